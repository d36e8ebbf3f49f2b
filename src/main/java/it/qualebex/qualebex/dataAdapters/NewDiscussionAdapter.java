/*
 * Renders the form for composing a new discussion as a RecyclerView list, one row per NewContent
 * item. getItemViewType maps each item's content type to one of seven holder classes,
 * onCreateViewHolder builds the matching holder and onBindViewHolder fills it from the item,
 * except the divider, which has nothing to bind. Holders do not act on input themselves: taps, the
 * nested media adapter and the text fields go through the NewDiscussionFormListener the host
 * supplies. The setFormEdit methods let a caller write a picked value back into a row and its
 * item. Error text is stored on each NewContent, so a rebind shows or hides it again, and one
 * adapter-wide flag decides whether the confirm row looks active.
 */
package it.qualebex.qualebex.dataAdapters;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.utils.touchhelper.RecyclerTouchHelper;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import java.util.ArrayList;

public class NewDiscussionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own list: the constructor and setData clear it and copy the caller's items in,
     * so later adds or removals on the caller's list do not reach the adapter until setData runs
     * again.
     */
    public final ArrayList<NewContent> items = new ArrayList<>();
    public final NewDiscussionFormListener listener;
    /**
     * Read only by the ACTION row during bind; changing it does not notify the adapter by itself.
     */
    public boolean action;

    /**
     * Callbacks through which every holder reaches the host: the media row gets its nested adapter
     * here, picker rows report taps by content type, text rows hand over their EditText with the
     * item's id, and the confirm row calls sendData.
     */
    public interface NewDiscussionFormListener {
        NewContentMediaAdapter onContentMediaAdapter();
        void onItemSelected(NewContent.ContentType contentType);
        void onShowKeyboard();
        void onTextChange(EditText editText, NewContent.ContentId contentId);
        void sendData();
    }

    /**
     * Clears and then fills the adapter's own list, so it starts with the same rows in the same
     * order as the argument.
     */
    public NewDiscussionAdapter(ArrayList<NewContent> items, NewDiscussionFormListener listener) {
        this.items.clear();
        this.items.addAll(items);
        notifyItemRangeChanged(0, items.size());
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * INPUT and DROP_MENU share the form holder, which tells them apart at bind time through the
     * tag it stores. A type with no case returns 0, which matches no holder constant, so
     * onCreateViewHolder's default branch builds a DivHolder for it.
     */
    @Override
    public int getItemViewType(int position) {
        switch (items.get(position).getContentType()) {
            case DIV:
                return DivHolder.viewType;
            case INPUT:
            case DROP_MENU:
                return ContentFormHolder.viewType;
            case DESCRIPTION:
                return ContentDescHolder.viewType;
            case MEDIA:
                return ContentMediaHolder.viewType;
            case POP_UP:
                return ContentLabelHolder.viewType;
            case POSITION:
                return ContentMapHolder.viewType;
            case ACTION:
                return ContentActionHolder.viewType;
            default:
                return 0;
        }
    }

    /**
     * DivHolder has no case of its own: its viewType 3 and the fallback 0 both reach the default
     * branch.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case ContentDescHolder.viewType:
                return new ContentDescHolder(parent, listener);
            case ContentFormHolder.viewType:
                return new ContentFormHolder(parent, listener);
            case ContentMapHolder.viewType:
                return new ContentMapHolder(parent, listener);
            case ContentLabelHolder.viewType:
                return new ContentLabelHolder(parent, listener);
            case ContentActionHolder.viewType:
                return new ContentActionHolder(parent, listener);
            case ContentMediaHolder.viewType:
                return new ContentMediaHolder(parent, listener);
            default:
                return new DivHolder(parent);
        }
    }

    /**
     * Dispatches on the holder's view type rather than the item's type, so each cast matches the
     * class onCreateViewHolder built. Divider rows match no case and are left as they are.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!items.isEmpty()) {
            switch (holder.getItemViewType()) {
                case ContentDescHolder.viewType:
                    // Description, form and media holders are kept out of the reuse pool, so each
                    // one, and the EditText or nested adapter it handed to the host, stays tied to
                    // a single row.
                    holder.setIsRecyclable(false);
                    ((ContentDescHolder) holder).bind(items.get(position));
                    break;
                case ContentFormHolder.viewType:
                    holder.setIsRecyclable(false);
                    ((ContentFormHolder) holder).bind(items.get(position));
                    break;
                // Map and label rows may be reused; their bind methods set the text, click
                // handlers and error state from the item each time.
                case ContentMapHolder.viewType:
                    ((ContentMapHolder) holder).bind(items.get(position));
                    break;
                case ContentLabelHolder.viewType:
                    ((ContentLabelHolder) holder).bind(items.get(position));
                    break;
                case ContentMediaHolder.viewType:
                    holder.setIsRecyclable(false);
                    ((ContentMediaHolder) holder).bind(items.get(position));
                    break;
                case ContentActionHolder.viewType:
                    ((ContentActionHolder) holder).bind(action);
                    break;
            }
        }
    }

    /**
     * Replaces all rows and redraws the whole list at once, with no per-item change events.
     */
    public void setData(ArrayList<NewContent> news) {
        items.clear();
        items.addAll(news);
        notifyDataSetChanged();
    }

    /**
     * Stores the flag only; the confirm button restyles once the action row is bound again.
     */
    public void setAction(boolean action) {
        this.action = action;
    }

    /**
     * Divider row with no fields and no bind method; all its work is in the constructor.
     */
    public static final class DivHolder extends RecyclerView.ViewHolder {

        public static final int viewType = 3;

        public DivHolder(ViewGroup parent) {
            super(androidx.recyclerview.widget.ViewHolderInflater.inflate(parent, R.layout.item_new_content_div, parent, false));
        }
    }

    /**
     * Description row. Its EditText is handed to the host once, in the constructor, under
     * ContentId.DESCRIPTION, not on each bind.
     */
    public static class ContentDescHolder extends RecyclerView.ViewHolder {

        public static final int viewType = 2;
        public NewContent content;
        public final QualeBexTextView errorView;
        public final EditText input;
        public final QualeBexTextView title;

        public ContentDescHolder(ViewGroup parent, NewDiscussionFormListener listener) {
            super(androidx.recyclerview.widget.ViewHolderInflater.inflate(parent, R.layout.item_new_content_desc, parent, false));
            title = itemView.findViewById(R.id.new_content_desc_title);
            CardView bkg = itemView.findViewById(R.id.new_content_desc_bkg);
            input = itemView.findViewById(R.id.new_content_desc);
            // Puts the cursor at the start before any text is bound.
            input.setSelection(0);
            errorView = itemView.findViewById(R.id.new_content_desc_error);
            // The tag can be fixed here because this holder is created only for DESCRIPTION items.
            itemView.setTag(NewContent.ContentType.DESCRIPTION);
            // Tapping the card around the field focuses the input and asks the host to show the
            // keyboard, so the whole card acts as the touch target.
            bkg.setOnClickListener(view -> {
                input.requestFocus();
                listener.onShowKeyboard();
            });
            listener.onTextChange(input, NewContent.ContentId.DESCRIPTION);
            // Added once per holder; because description rows are not recycled, this one watcher
            // serves the row's single item.
            input.addTextChangedListener(errorListener);
            itemView.setOnClickListener(view -> listener.onShowKeyboard());
        }

        /**
         * content is set first because setText below fires errorListener, which writes to it. A
         * non-empty value makes the watcher clear the item's error, so the check that follows
         * finds it empty: an item with value "abc" and a stored error binds with the message
         * hidden.
         */
        public void bind(NewContent item) {
            content = item;
            title.setText(item.getTitle());
            input.setHint(item.getDescription());
            input.setText(item.getValue());
            if (item.getError().isEmpty())
                resetInputError();
            else
                setInputError(item.getError());
        }

        /**
         * Hides the message but, unlike the form and label holders, leaves the item's error text
         * unchanged.
         */
        public void resetInputError() {
            errorView.setText("");
            errorView.setVisibility(View.GONE);
        }

        public void setInputError(String error) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(error);
        }

        /**
         * Clears both the shown message and the item's error as soon as the field holds any text;
         * emptying the field again does not bring the error back.
         */
        public TextWatcher errorListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    errorView.setText("");
                    content.setError("");
                    errorView.setVisibility(View.GONE);
                }
            }
        };

    }

    /**
     * Single-line row shared by INPUT items, which are typed into, and DROP_MENU items, whose
     * field only opens a chooser; the tag set in bind records which of the two it holds.
     */
    public static class ContentFormHolder extends RecyclerView.ViewHolder {

        public static final int viewType = 1;
        public final QualeBexTextView title;
        public final EditText input;
        public final QualeBexTextView errorView;
        public NewContent content;
        public final NewDiscussionFormListener listener;
        public final AppCompatImageView formButton;

        public ContentFormHolder(ViewGroup parent, NewDiscussionFormListener listener) {
            super(androidx.recyclerview.widget.ViewHolderInflater.inflate(parent, R.layout.item_new_content_form, parent, false));
            title = itemView.findViewById(R.id.new_content_form_title);
            input = itemView.findViewById(R.id.new_content_form);
            errorView = itemView.findViewById(R.id.new_content_form_error);
            formButton = itemView.findViewById(R.id.new_content_form_btn);
            this.listener = listener;
        }

        public void bind(NewContent item) {
            content = item;
            itemView.setTag(item.getContentType());
            // The EditText is handed to the host on every bind, paired with the id of the item now
            // bound.
            listener.onTextChange(input, item.getContentId());
            title.setText(item.getTitle());
            input.setHint(item.getDescription());
            formButton.setImageDrawable(item.getIcon());
            if (itemView.getTag().equals(NewContent.ContentType.DROP_MENU) || itemView.getTag().equals(NewContent.ContentType.POP_UP)) {
                // Selection fields are not typed into: a tap opens the chooser instead
                input.setFocusable(false);
                input.setFocusableInTouchMode(false);
                input.setClickable(false);
                // Hyphens are removed from the shown text only; a stored value of "12-34" shows as
                // "1234" while the item keeps "12-34".
                input.setText(item.getValue().replaceAll("-", ""));
                // TYPE_NULL keeps the soft keyboard from opening for this field.
                input.setInputType(InputType.TYPE_NULL);
                input.setOnClickListener(view -> listener.onItemSelected(content.getContentType()));
                // Detaches a watcher left by an earlier INPUT bind of this holder; removing a
                // watcher that is not attached does nothing.
                input.removeTextChangedListener(errorListener);
            } else {
                // Typed rows capitalise each word. The watcher is attached before setText, so a
                // non-empty bound value already clears a stored error before the check below.
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                input.addTextChangedListener(errorListener);
                input.setText(item.getValue());
            }
            // The side button opens the chooser for both kinds of form row, reporting the type of
            // the item currently bound.
            formButton.setOnClickListener(view -> listener.onItemSelected(content.getContentType()));
            if (item.getError().isEmpty())
                resetInputError();
            else
                setInputError(item.getError());
        }

        /**
         * Also clears the item's error, so the message stays gone after a rebind.
         */
        public void resetInputError() {
            errorView.setText("");
            content.setError("");
            errorView.setVisibility(View.GONE);
        }

        /**
         * Shows the message only; the item keeps whatever error it already holds.
         */
        public void setInputError(String error) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(error);
        }

        public TextWatcher errorListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty()) {
                    errorView.setText("");
                    content.setError("");
                    errorView.setVisibility(View.GONE);
                }
            }
        };


        /**
         * Writes a value picked elsewhere into the field. With a POSITION tag, the item stores the
         * raw value and the field shows it without hyphens; any other tag changes only the shown
         * text and leaves the item's value as it was.
         */
        public void setFormEdit(String value) {
            if (itemView.getTag().equals(NewContent.ContentType.POSITION)) {
                input.setText(value.replaceAll("-", ""));
                content.setValue(value);
            } else {
                input.setText(value);
            }
        }
    }

    /**
     * Position row with two faces: with an empty value it shows a read-only field and a picker
     * button, with a value it shows a map container with the address, and the close button on that
     * container returns to the empty face.
     */
    public static class ContentMapHolder extends RecyclerView.ViewHolder {

        public static final int viewType = 6;
        public final View formContainer;
        public final View mapContainer;
        public final QualeBexTextView title;
        public final EditText form;
        public final MapView mapView;
        public final QualeBexTextView mapTitle;
        public final QualeBexTextView mapAddress;
        public final QualeBexTextView errorView;
        public final NewDiscussionFormListener listener;
        public final AppCompatImageView formButton;
        public final MarkerOptions markerOptions;
        public NewContent content;

        public ContentMapHolder(ViewGroup parent, NewDiscussionFormListener listener) {
            super(androidx.recyclerview.widget.ViewHolderInflater.inflate(parent, R.layout.item_new_content_map, parent, false));
            formContainer = itemView.findViewById(R.id.new_content_form_container);
            title = itemView.findViewById(R.id.new_content_form_title);
            form = itemView.findViewById(R.id.new_content_form);
            formButton = itemView.findViewById(R.id.new_content_form_btn);
            formButton.setOnClickListener(view -> listener.onItemSelected(NewContent.ContentType.POSITION));
            mapContainer = itemView.findViewById(R.id.new_content_map_container);
            mapTitle = itemView.findViewById(R.id.new_content_map_title);
            mapAddress = itemView.findViewById(R.id.map_address);
            errorView = itemView.findViewById(R.id.new_content_error);
            // Clears the item's value and switches back to the field; the empty address takes
            // setFormEdit's else branch, so the null position is never used.
            itemView.findViewById(R.id.map_address_close_btn_container).setOnClickListener(view -> {
                content.setValue("");
                setFormEdit("", "", null);
            });
            mapView = itemView.findViewById(R.id.map_view);
            // The MapView lives outside a fragment, so its lifecycle is driven by hand
            mapView.onCreate(new Bundle());
            mapView.onStart();
            // One MarkerOptions is reused for every marker; setFormEdit only moves its position.
            markerOptions = new MarkerOptions();
            // The callback only initialises the maps SDK with this row's context; markers are
            // placed later, in setFormEdit.
            mapView.getMapAsync(googleMap -> MapsInitializer.initialize(itemView.getContext()));
            formContainer.setVisibility(View.VISIBLE);
            mapContainer.setVisibility(View.GONE);
            formButton.setVisibility(View.VISIBLE);
            this.listener = listener;
        }

        /**
         * The field here is always a read-only chooser. Its click listener is set twice, and the
         * second assignment, which reports the item's type to onItemSelected, is the one that
         * stays.
         */
        public void bind(NewContent item) {
            content = item;
            itemView.setTag(item.getContentType());
            listener.onTextChange(form, item.getContentId());
            title.setText(item.getTitle());
            mapTitle.setText(item.getTitle());
            form.setHint(item.getDescription());
            formButton.setImageDrawable(item.getIcon());
            form.setFocusable(false);
            form.setFocusableInTouchMode(false);
            form.setClickable(false);
            form.setText(item.getValue().replaceAll("-", ""));
            form.setInputType(InputType.TYPE_NULL);
            form.setOnClickListener(v -> listener.onShowKeyboard());
            form.removeTextChangedListener(errorListener);
            form.setOnClickListener(view -> listener.onItemSelected(content.getContentType()));
            // The face is chosen from the stored value alone. The map and address text are not
            // redrawn here, so they keep whatever the last setFormEdit on this holder put there.
            if (!item.getValue().isEmpty()) {
                formContainer.setVisibility(View.GONE);
                mapContainer.setVisibility(View.VISIBLE);
                formButton.setVisibility(View.GONE);
            } else {
                formContainer.setVisibility(View.VISIBLE);
                mapContainer.setVisibility(View.GONE);
                formButton.setVisibility(View.VISIBLE);
            }
            if (item.getError().isEmpty())
                resetInputError();
            else
                setInputError(item.getError());
        }

        /**
         * The map row's error methods change text only, never visibility, and setInputError also
         * copies the message into the item.
         */
        public void resetInputError() {
            errorView.setText("");
            content.setError("");
        }

        public void setInputError(String error) {
            errorView.setText(error);
            content.setError(error);
        }

        public TextWatcher errorListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty()) {
                    errorView.setText("");
                    content.setError("");
                    errorView.setVisibility(View.GONE);
                }
            }
        };

        /**
         * A non-empty address becomes the item's value, while the description is what the row
         * shows; the map is cleared, one marker is placed at latlng and the camera moves there, so
         * this branch needs a real position. An empty address only switches faces and leaves the
         * item's value untouched.
         */
        public void setFormEdit(String address, String description, LatLng latlng) {
            if (!address.isEmpty()) {
                mapAddress.setText(description);
                content.setValue(address);
                formContainer.setVisibility(View.GONE);
                mapContainer.setVisibility(View.VISIBLE);
                formButton.setVisibility(View.GONE);
                // The callback runs once the map is ready, which can be after this method has
                // returned.
                mapView.getMapAsync(googleMap -> {
                    googleMap.clear();
                    googleMap.addMarker(markerOptions.position(latlng));
                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(latlng));
                });
            } else {
                formContainer.setVisibility(View.VISIBLE);
                mapContainer.setVisibility(View.GONE);
                formButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Row for POP_UP items: it shows the item's value as plain text, and a tap reports the type to
     * the host instead of editing in place.
     */
    public static class ContentLabelHolder extends RecyclerView.ViewHolder {

        public static final int viewType = 5;
        public final QualeBexTextView description;
        public final QualeBexTextView errorView;
        public NewContent content;
        public final NewDiscussionFormListener listener;

        public ContentLabelHolder(ViewGroup parent, NewDiscussionFormListener listener) {
            super(androidx.recyclerview.widget.ViewHolderInflater.inflate(parent, R.layout.item_new_content_label, parent, false));
            description = itemView.findViewById(R.id.new_content_label_desc);
            errorView = itemView.findViewById(R.id.new_content_label_error);
            this.listener = listener;
        }

        public void bind(NewContent item) {
            content = item;
            itemView.setTag(item.getContentType());
            description.setText(item.getValue());
            description.setOnClickListener(view -> listener.onItemSelected(content.getContentType()));
            if (item.getError().isEmpty())
                resetInputError();
            else
                setInputError(item.getError());
        }

        public void resetInputError() {
            errorView.setText("");
            content.setError("");
            errorView.setVisibility(View.GONE);
        }

        public void setInputError(String error) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(error);
        }

        /**
         * Updates the shown text and the item's value together, so a later rebind shows the same
         * category.
         */
        public void setFormEdit(String category) {
            description.setText(category);
            content.setValue(category);
        }
    }


    /**
     * Confirm row. Its click handler, set in the constructor, calls sendData whatever flag was
     * last bound, so the flag changes only the colours.
     */
    public static class ContentActionHolder extends RecyclerView.ViewHolder {

        public static final int viewType = 7;
        public final QualeBexTextView confirmButton;
        public final LinearLayout container;

        public ContentActionHolder(ViewGroup parent, NewDiscussionFormListener listener) {
            super(androidx.recyclerview.widget.ViewHolderInflater.inflate(parent, R.layout.item_new_content_action, parent, false));
            confirmButton = itemView.findViewById(R.id.content_confirm_btn);
            container = itemView.findViewById(R.id.content_confirm_btn_container);
            container.setOnClickListener(view -> listener.sendData());
        }

        /**
         * true picks the active text colour and background, false the deactivated pair; both
         * resources are looked up from the view's own context.
         */
        public void bind(boolean confirm) {
            if (confirm) {
                confirmButton.setTextColor(ContextCompat.getColor(confirmButton.getContext(), R.color.buttonActiveTextColor));
                container.setBackground(ContextCompat.getDrawable(container.getContext(), R.drawable.button_active));
            } else {
                confirmButton.setTextColor(ContextCompat.getColor(confirmButton.getContext(), R.color.buttonDeactivatedTextColor));
                container.setBackground(ContextCompat.getDrawable(container.getContext(), R.drawable.button_deactivated));
            }
        }
    }

    /**
     * Media row holding a horizontal nested list. The nested adapter comes from the host through
     * onContentMediaAdapter each time a holder is built, and the RecyclerTouchHelper attached to
     * the nested list wraps that same adapter.
     */
    public static class ContentMediaHolder extends RecyclerView.ViewHolder {

        public static final int viewType = 4;
        public final QualeBexTextView title;
        public final QualeBexTextView errorView;

        public final QualeBexTextView editButton;

        public ContentMediaHolder(ViewGroup parent, NewDiscussionFormListener listener) {
            super(androidx.recyclerview.widget.ViewHolderInflater.inflate(parent, R.layout.item_new_content_media, parent, false));
            title = itemView.findViewById(R.id.new_content_media_title);
            editButton = itemView.findViewById(R.id.new_content_media_edit);
            RecyclerView mediaRecycler = itemView.findViewById(R.id.new_content_media_recycler);
            errorView = itemView.findViewById(R.id.new_content_media_error);
            itemView.setTag(NewContent.ContentType.MEDIA);
            mediaRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            NewContentMediaAdapter newContentMediaAdapter = listener.onContentMediaAdapter();
            mediaRecycler.setAdapter(newContentMediaAdapter);
            RecyclerTouchHelper itemTouchHelperCallback = new RecyclerTouchHelper(newContentMediaAdapter);
            new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(mediaRecycler);
            // A tap anywhere on the row reports MEDIA to the host.
            itemView.setOnClickListener(view -> listener.onItemSelected(NewContent.ContentType.MEDIA));
        }

        public void bind(NewContent item) {
            title.setText(item.getTitle());
            // The check below then either keeps the message hidden or shows the item's error.
            errorView.setVisibility(View.GONE);
            if (item.getError().isEmpty())
                resetInputError();
            else
                setInputError(item.getError());
        }

        /**
         * bind never touches the edit button; its visibility and label change only through this
         * method and onEditBtnAction.
         */
        public void onShowEditBtn(boolean editing) {
            editButton.setVisibility(editing ? View.GONE : View.VISIBLE);
        }

        public void onEditBtnAction(boolean showEdit) {
            editButton.setText(showEdit ? itemView.getContext().getString(R.string.done) : itemView.getContext().getString(R.string.edit));
        }

        /**
         * The media row's error methods change only the view; the item's error text is left as it
         * is.
         */
        public void setInputError(String error) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(error);
        }

        public void resetInputError() {
            errorView.setText("");
            errorView.setVisibility(View.GONE);
        }
    }

}
