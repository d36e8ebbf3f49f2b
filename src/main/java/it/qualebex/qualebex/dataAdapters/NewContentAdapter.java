/*
 * Shows a form for creating one new content entry as a RecyclerView list, with one row per
 * NewContent item; the item's content type picks which nested ViewHolder layout draws it. Holders
 * copy each item's title, hint, value and error into their views on bind, and send taps, text
 * changes and the confirm action to the NewContentFormListener given to the adapter. Edits and
 * error messages are written back into the bound NewContent, so a rebind shows the latest state.
 * The adapter-level action flag is not tied to any item and only sets how the final confirm button
 * looks.
 */
package it.qualebex.qualebex.dataAdapters;

import android.graphics.drawable.Drawable;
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
import androidx.recyclerview.widget.ViewHolderInflater;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import app.ui.listeners.AddressCloseClickListener;
import app.ui.listeners.ConfirmClickListener;
import app.ui.listeners.ConfirmClickListener2;
import app.ui.listeners.ConfirmClickListener3;
import app.ui.listeners.ContentClickListener;
import app.ui.listeners.ContentMapReadyCallback2;
import app.ui.listeners.FilterContentClickListener;
import app.ui.listeners.FormClickListener;
import app.ui.listeners.ListItemClickListener;
import app.ui.listeners.MapCameraReadyCallback2;
import app.ui.listeners.NavigationClickListener;
import app.ui.listeners.ToolbarSkipClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.utils.touchhelper.RecyclerTouchHelper;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import java.util.ArrayList;

import listeners.ItemClickListener;

public class NewContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own list: both the constructor and setData copy the caller's elements into it,
     * so later adds or removes on the caller's list do not change what is shown.
     */
    public final ArrayList<NewContent> items = new ArrayList<>();
    public final NewContentFormListener formListener;
    /**
     * Read only when the ACTION row binds; setAction does not notify, so a change shows the next
     * time that row is bound.
     */
    public       boolean                 action;

    /**
     * The list is filled by copying rather than by keeping the caller's reference, because the
     * field is final and owned by the adapter.
     */
    public NewContentAdapter (ArrayList<NewContent> items, NewContentFormListener formListener) {
        this.items.clear();
        this.items.addAll(items);
        notifyItemRangeChanged(0, items.size());

        this.formListener = formListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Maps each item's content type to a holder type constant: DESCRIPTION 0, INPUT 1, DIV 2,
     * MEDIA 3, POP_UP 5, POSITION 6, ACTION 7.
     */
    @Override
    public int getItemViewType (int position) {
        switch (items.get(position).getContentType()) {
            case DIV:
                return DivHolder.DIV;

            case INPUT:
                return ContentFormHolder.INPUT_TYPE;

            case DESCRIPTION:
                return ContentDescHolder.DESC_TYPE;

            case MEDIA:
                return ContentMediaHolder.MEDIA_TYPE;

            case POP_UP:
                return ContentLabelHolder.POP_UP_TYPE;

            case POSITION:
                return ContentMapHolder.POSITION_TYPE;

            case ACTION:
                return ContentActionHolder.ACTION_TYPE;

            // Any other content type returns 0, which equals DESC_TYPE, so onCreateViewHolder
            // builds a description holder for it.
            default:
                return 0;
        }
    }

    /**
     * Picks the bind call from the holder's view type, which getItemViewType derived from the item
     * at the same position; DIV rows have no case and are left as inflated.
     */
    @Override
    public void onBindViewHolder (@NonNull RecyclerView.ViewHolder holder, int position) {

        // An empty list skips all binding.
        if (!items.isEmpty()) {
            switch (holder.getItemViewType()) {
                case ContentFormHolder.INPUT_TYPE: {
                    ((ContentFormHolder) holder).bind(items.get(position));
                    break;
                }

                case ContentDescHolder.DESC_TYPE: {
                    // Description and media rows are marked not recyclable, so RecyclerView does
                    // not put them back in its pool for reuse at another position; both wire their
                    // listeners once, in their constructors.
                    holder.setIsRecyclable(false);
                    ((ContentDescHolder) holder).bind(items.get(position));
                    break;
                }

                case ContentMediaHolder.MEDIA_TYPE: {
                    holder.setIsRecyclable(false);
                    ((ContentMediaHolder) holder).bind(items.get(position));
                    break;
                }

                case ContentLabelHolder.POP_UP_TYPE: {
                    ((ContentLabelHolder) holder).bind(items.get(position));
                    break;
                }

                case ContentMapHolder.POSITION_TYPE: {
                    ((ContentMapHolder) holder).bind(items.get(position));
                    break;
                }

                // The action row ignores the item at this position and shows the adapter-wide
                // action flag instead.
                case ContentActionHolder.ACTION_TYPE: {
                    ((ContentActionHolder) holder).bind(action);
                    break;
                }
            }
        }
    }

    /**
     * Every holder except DivHolder receives the adapter's formListener, and several of them call
     * it while being built, so the listener must be ready before the first layout pass.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case ContentFormHolder.INPUT_TYPE: {
                return new ContentFormHolder(parent, formListener);
            }

            case ContentDescHolder.DESC_TYPE: {
                return new ContentDescHolder(parent, formListener);
            }

            case ContentMediaHolder.MEDIA_TYPE: {
                return new ContentMediaHolder(parent, formListener);
            }

            case ContentLabelHolder.POP_UP_TYPE: {
                return new ContentLabelHolder(parent, formListener);
            }

            case ContentMapHolder.POSITION_TYPE: {
                return new ContentMapHolder(parent, formListener);
            }

            case ContentActionHolder.ACTION_TYPE: {
                return new ContentActionHolder(parent, formListener);
            }

            // DIV and any unknown view type both fall through to a divider row.
            case DivHolder.DIV:
            default: {
                return new DivHolder(parent);
            }
        }
    }

    /**
     * Call notifyItemChanged for the action row, or setData, afterwards if the button must change
     * at once.
     */
    public void setAction (boolean action) {
        this.action = action;
    }

    /**
     * Replaces all rows and redraws the whole list with notifyDataSetChanged, since the new list
     * may differ in size and types.
     */
    public void setData (ArrayList<NewContent> newContents) {
        items.clear();
        items.addAll(newContents);
        notifyDataSetChanged();
    }

    /**
     * Callback set that the holders use to hand user input and actions to the screen that owns the
     * form.
     */
    public interface NewContentFormListener {
        /**
         * Called from the input, description and map holders with their EditText and content type,
         * giving the listener a chance to attach its own handling to that field.
         */
        void     onTextChange (EditText et, NewContent.ContentType contentType);

        void     onShowKeyboard ();

        void     onItemSelected (NewContent.ContentType contentType);

        /**
         * Called once per media holder construction to obtain the adapter for that row's
         * horizontal media list.
         */
        NewContentMediaAdapter onContentMediaAdapter ();

        void     sendData ();
    }

    /**
     * TEXT FIELD
     * <p>
     * ViewHolder for new content view type
     */
    public static class ContentFormHolder extends RecyclerView.ViewHolder {
        /**
         * Private, yet still readable by the enclosing adapter because nested class members are
         * visible to it.
         */
        private static final int                               INPUT_TYPE = 1;
        public final         NewContentFormListener            formListener;
        public final         QualeBexTextView                  title;
        public final         QualeBexTextView                  error;
        public final         EditText                          value;
        public final         AppCompatImageView                confirmBtn;
        /**
         * Set by bind before any text is set, because errorListener writes to it when the text
         * changes.
         */
        public               NewContent                        content;
        /**
         * Clears the shown and stored error as soon as the field holds any text; empty text leaves
         * an existing error alone.
         */
        public TextWatcher errorListener = new TextWatcher() {
            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged (Editable s) {
                if (!s.toString().isEmpty()) {
                    error.setText("");
                    content.setError("");
                    error.setVisibility(View.GONE);
                }
            }
        };

        /**
         * ViewHolder for new content view type
         *
         * @param parent       ViewGroup
         * @param formListener form listener
         */
        public ContentFormHolder (ViewGroup parent, NewContentFormListener formListener) {
            // Only finds the views here; the tag, listeners and input mode are all set in bind,
            // because one holder may show either editable or read-only content types.
            super(ViewHolderInflater.inflate(parent, R.layout.item_new_content_form, parent, false));
            this.formListener = formListener;
            value             = itemView.findViewById(R.id.new_content_form);
            error             = itemView.findViewById(R.id.new_content_form_error);
            title             = itemView.findViewById(R.id.new_content_form_title);
            confirmBtn        = itemView.findViewById(R.id.new_content_form_btn);
        }

        /**
         * Bind data
         *
         * @param newContent NewContent
         */
        public void bind (NewContent newContent) {
            // The content type is stored as the view tag, and the checks below and in setFormEdit
            // read the type back from that tag.
            content = newContent;

            itemView.setTag(content.getContentType());
            formListener.onTextChange(value, (NewContent.ContentType) itemView.getTag());
            title.setText(content.getTitle());
            value.setHint(content.getDescription());

            confirmBtn.setImageDrawable(content.getIcon());

            // POSITION and POP_UP values are picked elsewhere, so the field becomes a read-only
            // tap target: not focusable, no keyboard input type, and a tap goes to
            // FilterContentClickListener.
            if (itemView.getTag().equals(NewContent.ContentType.POSITION) || itemView.getTag().equals(NewContent.ContentType.POP_UP)) {
                value.setFocusable(false);
                value.setFocusableInTouchMode(false);
                value.setClickable(false);
                // Hyphens are removed only for display; for example a stored value "12-34" shows
                // as "1234" while the model keeps "12-34".
                value.setText(content.getValue().replaceAll("-", ""));
                value.setInputType(InputType.TYPE_NULL);
                value.setOnClickListener(new FilterContentClickListener(this, 0));

                // Removing the watcher here means a read-only row keeps any error it already has
                // after binding.
                value.removeTextChangedListener(errorListener);
            } else {
                // Editable rows capitalize the first letter of each word.
                value.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                value.addTextChangedListener(errorListener);
                // setText runs errorListener, so a non-empty value clears a stored error before
                // the check below; for example value "Rome" with error "Required" ends with no
                // error shown, and only an empty value keeps the message.
                value.setText(content.getValue());
            }

            confirmBtn.setOnClickListener(new FormClickListener(this, 0));

            if (content.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(content.getError());
            }
        }

        /**
         * For POSITION rows the raw value, hyphens included, goes into the model and the view
         * shows it without hyphens; for other types only the EditText text changes.
         */
        public void setFormEdit (String value) {
            if (itemView.getTag().equals(NewContent.ContentType.POSITION)) {
                this.value.setText(value.replaceAll("-", ""));
                this.content.setValue(value);
            } else {
                this.value.setText(value);
            }
        }

        /**
         * Also clears the model's error, so a later bind will not show it again.
         */
        public void resetInputError () {
            error.setText("");
            content.setError("");
            error.setVisibility(View.GONE);
        }

        /**
         * Only changes the view; the message is not stored in the bound NewContent.
         */
        public void setInputError (@NonNull String message) {
            error.setVisibility(View.VISIBLE);
            error.setText(message);
        }
    }

    /**
     * CONTENT DESCRIPTION
     * <p>
     * ViewHolder for content description view type
     */
    public static class ContentDescHolder extends RecyclerView.ViewHolder {
        /**
         * Value 0 is shared with the default branch of getItemViewType.
         */
        private static final int                           DESC_TYPE = 0;
        public static final  int                           DEFAULT_VALUE = 0;
        public final         QualeBexTextView              title;
        public final         QualeBexTextView              error;
        public final         EditText                      desc;
        public               NewContent                    content;
        /**
         * Same rule as in the input holder: any non-empty text clears the stored and shown error.
         */
        public TextWatcher errorListener = new TextWatcher() {
            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged (Editable s) {
                if (!s.toString().isEmpty()) {
                    error.setText("");
                    content.setError("");
                    error.setVisibility(View.GONE);
                }
            }
        };

        /**
         * ViewHolder for content description view type
         *
         * @param parent       ViewGroup
         * @param formListener form listener
         */
        public ContentDescHolder (ViewGroup parent, NewContentFormListener formListener) {
            // Unlike the input holder, tag and listeners are set once here, which works because
            // this holder only ever shows DESCRIPTION items.
            super(ViewHolderInflater.inflate(parent, R.layout.item_new_content_desc, parent, false));

            CardView contentItem = itemView.findViewById(R.id.new_content_desc_bkg);
            desc  = itemView.findViewById(R.id.new_content_desc);
            error = itemView.findViewById(R.id.new_content_desc_error);
            title = itemView.findViewById(R.id.new_content_desc_title);

            // The tag is fixed to DESCRIPTION here and not updated in bind.
            itemView.setTag(NewContent.ContentType.DESCRIPTION);

            contentItem.setOnClickListener(new ListItemClickListener(this, formListener, 0));
            // The listener is told about this field only once, when the holder is created, not on
            // each bind.
            formListener.onTextChange(desc, NewContent.ContentType.DESCRIPTION);

            // Added before any item is bound; errorListener only runs once bind sets content and
            // then text.
            desc.addTextChangedListener(errorListener);

            itemView.setOnClickListener(new ConfirmClickListener2(formListener, 0));
        }

        /**
         * Bind data
         *
         * @param newContent NewContent
         */
        public void bind (NewContent newContent) {
            // content must be set before setText below, since setText fires errorListener, which
            // writes to it.
            content = newContent;
            title.setText(newContent.getTitle());
            desc.setHint(newContent.getDescription());
            // With a non-empty value the watcher clears the stored error first, so the error check
            // that follows shows a message only while the value is empty.
            desc.setText(newContent.getValue());
            if (newContent.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(newContent.getError());
            }
        }

        /**
         * Hides the label only; the model's error is cleared by errorListener, not here.
         */
        public void resetInputError () {
            this.error.setText("");
            this.error.setVisibility(View.GONE);
        }

        public void setInputError (@NonNull String message) {
            this.error.setVisibility(View.VISIBLE);
            this.error.setText(message);
        }
    }

    /**
     * MEDIA
     * <p>
     * ViewHolder for media new content view type
     */
    public static class ContentMediaHolder extends RecyclerView.ViewHolder {
        /**
         * Public, while the other holder type constants are private.
         */
        public static final  int                              MEDIA_TYPE    = 3;
        public static final  int                              DEFAULT_VALUE = 0;
        public final         QualeBexTextView                 title;
        /**
         * Holds the same view as the addBtn local in the constructor.
         */
        public final         QualeBexTextView                 editBtn; // Edit button
        public final         QualeBexTextView                 error; // Input error label

        /**
         * Bind data
         *
         * @param newContent NewContent
         */
        public void bind (NewContent newContent) {
            // Hides the error label first; the check below then shows it again if the item has an
            // error.
            title.setText(newContent.getTitle());

            error.setVisibility(View.GONE);

            if (newContent.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(newContent.getError());
            }
        }

        /**
         * ViewHolder for media new content view type
         *
         * @param parent       ViewGroup
         * @param formListener form listener
         */
        public ContentMediaHolder (ViewGroup parent, NewContentFormListener formListener) {
            // Builds a horizontal nested list for the media, using an adapter supplied by
            // formListener, and attaches an ItemTouchHelper driven by a RecyclerTouchHelper
            // wrapped around that same adapter.
            super(ViewHolderInflater.inflate(parent, R.layout.item_new_content_media, parent, false));

            QualeBexTextView addBtn   = itemView.findViewById(R.id.new_content_media_edit);
            RecyclerView     recycler = itemView.findViewById(R.id.new_content_media_recycler);
            title = itemView.findViewById(R.id.new_content_media_title);
            error = itemView.findViewById(R.id.new_content_media_error);
            editBtn = addBtn;

            itemView.setTag(NewContent.ContentType.MEDIA);

            recycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            // The nested adapter comes from the listener, so the owning screen keeps the media
            // data and this row only displays it.
            NewContentMediaAdapter newContentMediaAdapter = formListener.onContentMediaAdapter();
            recycler.setAdapter(newContentMediaAdapter);

            RecyclerTouchHelper            callback        = new RecyclerTouchHelper(newContentMediaAdapter);
            ItemTouchHelper                itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(recycler);

            // A tap anywhere on the row goes to ItemClickListener with the form listener and 1.
            itemView.setOnClickListener(new ItemClickListener(formListener, 1));
        }

        /**
         * Hides the edit button while editing is on and shows it when it is off.
         */
        public void onShowEditBtn (boolean isEditing) {
            editBtn.setVisibility(isEditing ? View.GONE : View.VISIBLE);
        }

        /**
         * The button reads "done" while editing and "edit" otherwise.
         */
        public void onEditBtnAction (boolean isEditing) {
            editBtn.setText(isEditing ? itemView.getContext().getString(R.string.done) : itemView.getContext().getString(R.string.edit));
        }

        /**
         * Clears only the label; this holder has no reference to the bound NewContent.
         */
        public void resetInputError () {
            error.setText("");
            error.setVisibility(View.GONE);
        }

        public void setInputError (@NonNull String message) {
            error.setVisibility(View.VISIBLE);
            error.setText(message);
        }
    }

    /**
     * POP_UP
     * <p>
     * ViewHolder for label new content view type
     */
    public static class ContentLabelHolder extends RecyclerView.ViewHolder {
        /**
         * Value 5 for POP_UP; 4 is not used by any holder.
         */
        public static final  int               POP_UP_TYPE = 5;
        public final         QualeBexTextView  error;
        public final         QualeBexTextView  desc;
        public               NewContent content;
        public final         NewContentFormListener formListener;


        /**
         * ViewHolder for label new content view type
         */
        public ContentLabelHolder (ViewGroup parent, NewContentFormListener formListener) {
            // Only finds views; the click listener is set on each bind.
            super(ViewHolderInflater.inflate(parent, R.layout.item_new_content_label, parent, false));

            desc = itemView.findViewById(R.id.new_content_label_desc);
            error = itemView.findViewById(R.id.new_content_label_error);
            this.formListener = formListener;
        }

        /**
         * Bind data
         *
         * @param newContent NewContent
         */
        public void bind (NewContent newContent) {
            // The tag is refreshed from the bound item on each bind.
            content = newContent;

            itemView.setTag(content.getContentType());

            desc.setText(content.getValue());

            // Taps on the text go to ContentClickListener, which gets this holder so that it can
            // call setFormEdit with the chosen value.
            desc.setOnClickListener(new ContentClickListener(this, 0));

            if (content.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(content.getError());
            }
        }

        /**
         * Updates both the shown text and the model, so a rebind shows the new value.
         */
        public void setFormEdit (String value) {
            desc.setText(value);
            content.setValue(value);
        }

        /**
         * Clears the model's error as well, unlike setInputError, which leaves the model alone.
         */
        public void resetInputError () {
            error.setText("");
            content.setError("");
            error.setVisibility(View.GONE);
        }

        public void setInputError (@NonNull String message) {
            error.setVisibility(View.VISIBLE);
            error.setText(message);
        }
    }

    /**
     * POSITION
     * <p>
     * ViewHolder for map new content view type
     */
    public static class ContentMapHolder extends RecyclerView.ViewHolder {
        /**
         * Value 6; onCreateViewHolder turns it into a map row.
         */
        public static final int                           POSITION_TYPE = 6;
        public static final int                           DEFAULT_VALUE = 0;
        public final         QualeBexTextView             title;
        public final         EditText                     value;
        public final         AppCompatImageView           confirmBtn;
        public final         View                         contentForm;
        public final         View                         mapContainer;
        public final         QualeBexTextView             mapTitle;
        public final         QualeBexTextView             mapAddress;
        public final         QualeBexTextView             mapError;
        public final         MapView                      map;
        /**
         * Made once per holder and kept in a field for the map callbacks, which get this holder.
         */
        public final         MarkerOptions                markerOptions;
        public               NewContent                   content;
        public final NewContentFormListener formListener;
        /**
         * Clears the map error text and the model's error once the field holds any text; the error
         * label's visibility is not changed.
         */
        public TextWatcher errorListener = new TextWatcher() {
            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged (Editable s) {
                if (!s.toString().isEmpty()) {
                    mapError.setText("");
                    content.setError("");
                }
            }
        };

        /**
         * Bind data
         *
         * @param newContent NewContent
         */
        public void bind (NewContent newContent) {
            // The row's text field is read-only: it has no input type and is neither focusable nor
            // clickable.
            this.content = newContent;
            itemView.setTag(content.getContentType());
            formListener.onTextChange(value, content.getContentType());
            title.setText(content.getTitle());
            mapTitle.setText(content.getTitle());
            value.setHint(content.getDescription());

            confirmBtn.setImageDrawable(content.getIcon());

            value.setFocusable(false);
            value.setFocusableInTouchMode(false);
            value.setClickable(false);
            // Shows the stored value without hyphens, as the input holder does for POSITION items.
            value.setText(content.getValue().replaceAll("-", ""));

            value.setInputType(InputType.TYPE_NULL);
            value.setOnClickListener(new ToolbarSkipClickListener(this, 0));

            value.removeTextChangedListener(errorListener);

            value.setOnClickListener(new NavigationClickListener(this, 0));

            // A stored value means a place has been chosen, so the map with its address is shown
            // in place of the empty form and its confirm button; an empty value shows the form
            // again.
            if (!content.getValue().isEmpty()) {
                contentForm.setVisibility(View.GONE);
                mapContainer.setVisibility(View.VISIBLE);
                confirmBtn.setVisibility(View.GONE);
            } else {
                contentForm.setVisibility(View.VISIBLE);
                mapContainer.setVisibility(View.GONE);
                confirmBtn.setVisibility(View.VISIBLE);
            }

            if (content.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(content.getError());
            }
        }

        /**
         * ViewHolder for map new content view type
         *
         * @param parent       ViewGroup
         * @param formListener form listener
         */
        public ContentMapHolder (ViewGroup parent, NewContentFormListener formListener) {
            // Views and click listeners are wired once here; bind only copies item data and sets
            // which of the form or map parts is visible.
            super(ViewHolderInflater.inflate(parent, R.layout.item_new_content_map, parent, false));

            confirmBtn = itemView.findViewById(R.id.new_content_form_btn);
            // The confirm tap goes straight to the listener through ConfirmClickListener3, using
            // the constructor parameter, because the formListener field is assigned only at the
            // end.
            confirmBtn.setOnClickListener(new ConfirmClickListener3(formListener, 0));

            value        = itemView.findViewById(R.id.new_content_form);
            contentForm  = itemView.findViewById(R.id.new_content_form_container);
            mapContainer = itemView.findViewById(R.id.new_content_map_container);
            title        = itemView.findViewById(R.id.new_content_form_title);
            mapTitle     = itemView.findViewById(R.id.new_content_map_title);
            mapAddress   = itemView.findViewById(R.id.map_address);
            mapError     = itemView.findViewById(R.id.new_content_error);

            View closeBtn = itemView.findViewById(R.id.map_address_close_btn_container);
            closeBtn.setOnClickListener(new AddressCloseClickListener(this, 0));

            map          = itemView.findViewById(R.id.map_view);
            // MapView needs its lifecycle calls forwarded; a new empty Bundle means no saved map
            // state is restored, and onStart runs at once, when the holder is created.
            Bundle mapBundle = new Bundle();
            map.onCreate(mapBundle);
            map.onStart();
            markerOptions = new MarkerOptions();
            // The map loads asynchronously, and ContentMapReadyCallback2 gets this holder once the
            // map is ready.
            map.getMapAsync(new ContentMapReadyCallback2(this));

            // A new row starts with the form showing until bind or setFormEdit learns that a place
            // is set.
            contentForm.setVisibility(View.VISIBLE);
            mapContainer.setVisibility(View.GONE);
            confirmBtn.setVisibility(View.VISIBLE);
            this.formListener = formListener;
        }

        /**
         * address is what is stored in the model, description is what the map label shows, and
         * latLng is where the camera goes once the map is ready.
         */
        public void setFormEdit (String address, String description, LatLng latLng) {
            if (!address.isEmpty()) {
                mapAddress.setText(description);
                content.setValue(address);
                contentForm.setVisibility(View.GONE);
                mapContainer.setVisibility(View.VISIBLE);
                confirmBtn.setVisibility(View.GONE);
                // The camera is moved in a new async callback, so it waits for the map even if it
                // is not loaded yet.
                map.getMapAsync(new MapCameraReadyCallback2(this, latLng));
            } else {
                value.setText("");
                contentForm.setVisibility(View.VISIBLE);
                mapContainer.setVisibility(View.GONE);
                confirmBtn.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Clears both the label and the model's error; this holder never changes the label's
         * visibility.
         */
        public void resetInputError () {
            mapError.setText("");
            content.setError("");
        }

        /**
         * Unlike the other holders, the message is also stored in the model, so it shows again
         * after a rebind.
         */
        public void setInputError (@NonNull String message) {
            mapError.setText(message);
            content.setError(message);
        }
    }

    /**
     * ACTION
     * <p>
     * ViewHolder for action layout view
     */
    public static class ContentActionHolder extends RecyclerView.ViewHolder {
        /**
         * Value 7; this row is bound from the adapter's action flag, not from an item.
         */
        public static final int                      ACTION_TYPE   = 7;
        public static final int                      DEFAULT_VALUE = 0;
        public final         QualeBexTextView        confirmBtn;
        public final         LinearLayout            confirmBtnContainer;

        /**
         * ViewHolder view of action layout
         *
         * @param parent       ViewGroup
         * @param formListener form listener
         */
        public ContentActionHolder (ViewGroup parent, NewContentFormListener formListener) {
            super(ViewHolderInflater.inflate(parent, R.layout.item_new_content_action, parent, false));
            confirmBtnContainer = itemView.findViewById(R.id.content_confirm_btn_container);
            confirmBtn = itemView.findViewById(R.id.content_confirm_btn);

            // The click is set on the container, not the text, so a tap anywhere on the button
            // area goes to ConfirmClickListener whether it looks active or not.
            confirmBtnContainer.setOnClickListener(new ConfirmClickListener(formListener, 0));
        }

        /**
         * Bind data
         *
         * @param action boolean
         */
        public void bind (boolean action) {
            // true gives the active text color and background, false gives the deactivated ones;
            // only the look changes, not the click handling.
            if (action) {
                confirmBtn.setTextColor(ContextCompat.getColor(confirmBtn.getContext(), R.color.buttonActiveTextColor));

                Drawable buttonDrawable = ContextCompat.getDrawable(confirmBtnContainer.getContext(), R.drawable.button_active);
                confirmBtnContainer.setBackground(buttonDrawable);
            } else {
                confirmBtn.setTextColor(ContextCompat.getColor(confirmBtn.getContext(), R.color.buttonDeactivatedTextColor));

                Drawable buttonDrawable = ContextCompat.getDrawable(confirmBtnContainer.getContext(), R.drawable.button_deactivated);
                confirmBtnContainer.setBackground(buttonDrawable);
            }
        }
    }

    /**
     * DIVIDER
     * <p>
     * ViewHolder for divider layout view
     */
    public static final class DivHolder extends RecyclerView.ViewHolder {
        /**
         * Value 2, and also the fallback type for unknown view types in onCreateViewHolder.
         */
        private static final int DIV = 2;

        /**
         * ViewHolder view for divider layout
         *
         * @param parent ViewGroup
         */
        public DivHolder (ViewGroup parent) {
            // Has no fields or bind method; onBindViewHolder has no case for this type.
            super(ViewHolderInflater.inflate(parent, R.layout.item_new_content_div, parent, false));
        }
    }
}
