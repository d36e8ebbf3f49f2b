/*
 * Drives the new-event form list: each NewContent item is mapped by its content type to an integer
 * view type, which picks one of nine holder classes that inflate a row layout and show the item's
 * title, hint, value and error. The adapter keeps its own list holding the caller's NewContent
 * objects, so holders that clear errors or store edits write straight into those shared objects.
 * setData swaps the list and rebinds every row, while setAction only stores the flag the confirm
 * row reads when it is bound. Every holder but the divider gets the shared NewEventFormListener,
 * through which EditText fields are registered with onTextChange and the media row gets its nested
 * adapter.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import app.ui.listeners.AddressCloseClickListener;
import app.ui.listeners.CalendarHolderClickListener;
import app.ui.listeners.ConfirmClickListener2;
import app.ui.listeners.ConfirmClickListener3;
import app.ui.listeners.ContactIconClickListener;
import app.ui.listeners.ContentClickListener;
import app.ui.listeners.ContentMapReadyCallback;
import app.ui.listeners.FilterContentClickListener;
import app.ui.listeners.FormClickListener;
import app.ui.listeners.FragmentClickListener;
import app.ui.listeners.ListItemClickListener;
import app.ui.listeners.MapCameraReadyCallback;
import app.ui.listeners.NavigationClickListener;
import app.ui.listeners.SkipClickListener;
import listeners.SwitchCheckedChangeListener;
import app.ui.listeners.ToolbarSkipClickListener;
import app.ui.listeners.ViewClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.utils.touchhelper.RecyclerTouchHelper;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import java.util.ArrayList;

/**
 * The integers returned by getItemViewType, switched on in onCreateViewHolder and again in
 * onBindViewHolder, must stay in step: a new content type needs a number in all three places.
 */
public class NewEventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One instance is handed to every holder this adapter creates, so all rows report to the same
     * form owner.
     */
    public final NewEventFormListener listener;
    /**
     * Filled by copying references out of the list passed in, so adding to or removing from the
     * caller's list later has no effect here, but changing a NewContent object shows on the next
     * bind.
     */
    public final ArrayList<NewContent> items = new ArrayList<>();
    /**
     * Read only when the confirm row (view type 9) is bound; it is not stored per item.
     */
    public boolean actionEnabled;

    /**
     * The list is cleared and refilled from itemList in the same way setData does it; the listener
     * is set last.
     */
    public NewEventAdapter(ArrayList<NewContent> itemList, NewEventFormListener listener) {
        this.items.clear();
        this.items.addAll(itemList);
        notifyItemRangeChanged(0, itemList.size());
        this.listener = listener;
    }

    /**
     * Only stores the flag and sends no change notification, so the confirm row keeps its old look
     * until it is bound again, for example through a notifyItemChanged on its position.
     */
    public void setAction(boolean enabled){
        this.actionEnabled = enabled;
    }

    /**
     * itemList must not be this adapter's own items list: clear() would empty it first and addAll
     * would then copy nothing. notifyDataSetChanged makes every visible row bind again.
     */
    public void setData(ArrayList<NewContent> itemList) {
        this.items.clear();
        this.items.addAll(itemList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // DROP_MENU and INPUT share type 1 because ContentFormHolder tells them apart by the tag
        // set in bind. Any type not listed falls through to 0. For example, POSITION gives 5 and
        // so a ContentMapHolder.
        switch (items.get(position).getContentType()) {
            case DIV:
                return 3;
            case DROP_MENU:
            case INPUT:
                return 1;
            case CALENDAR:
                return 4;
            case MEDIA:
                return 6;
            case DESCRIPTION:
                return 2;
            case POSITION:
                return 5;
            case POP_UP:
                return 7;
            case SWITCH:
                return 8;
            case ACTION:
                return 9;
            default:
                break;
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 3 and the fallback 0 both produce a DivHolder, so an unknown content type shows as a
        // divider and does not fail.
        switch (viewType) {
            case 1:
                return new ContentFormHolder(parent, listener);
            case 2:
                return new ContentDescHolder(parent, listener);
            case 4:
                return new ContentCalendarHolder(parent, listener);
            case 5:
                return new ContentMapHolder(parent, listener);
            case 6:
                return new ContentMediaHolder(parent, listener);
            case 7:
                return new ContentLabelHolder(parent, listener);
            case 8:
                return new ContentSwitchHolder(parent, listener);
            case 9:
                return new ContentActionHolder(parent, listener);
            case 3:
            default:
                return new DivHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Guards against binding while the list is empty.
        if (items.isEmpty())
            return;

        // Switches on the type fixed when the holder was created. Dividers (3 and 0) have no case
        // and are never bound.
        switch (holder.getItemViewType()) {
            case 1:
                // Form, description, calendar and media holders are kept out of the recycled pool,
                // so each stays with its own row and the listeners and text registrations made for
                // it are not moved onto another item.
                holder.setIsRecyclable(false);
                ((ContentFormHolder) holder).bind(items.get(position));
                break;
            case 2:
                holder.setIsRecyclable(false);
                ((ContentDescHolder) holder).bind(items.get(position));
                break;
            case 4:
                holder.setIsRecyclable(false);
                ((ContentCalendarHolder) holder).bind(items.get(position));
                break;
            case 5:
                ((ContentMapHolder) holder).bind(items.get(position));
                break;
            case 6:
                holder.setIsRecyclable(false);
                ((ContentMediaHolder) holder).bind(items.get(position));
                break;
            case 7:
                ((ContentLabelHolder) holder).bind(items.get(position));
                break;
            case 8:
                ((ContentSwitchHolder) holder).bind(items.get(position));
                break;
            case 9:
                ((ContentActionHolder) holder).bind(actionEnabled);
                break;
        }

    }

    /**
     * Holds a static divider layout with no data and no listeners.
     */
    public static final class DivHolder extends RecyclerView.ViewHolder {

        public DivHolder(ViewGroup parent) {
            super(androidx.recyclerview.widget.ViewHolderInflater.inflate(
                    parent,
                    R.layout.item_new_content_div, parent, false)
            );
        }

    }

    /**
     * Description row. Its tag, listeners and the DESCRIPTION id given to onTextChange are set
     * once in the constructor, not per bind.
     */
    public static class ContentDescHolder extends RecyclerView.ViewHolder {

        public final QualeBexTextView title;
        public final QualeBexTextView errorView;
        public final EditText input;
        public NewContent content;

        public static final int defaultValue = 0;

        public ContentDescHolder(ViewGroup parent, NewEventFormListener listener) {
            super(androidx.recyclerview.widget.ViewHolderInflater.inflate(
                    parent,
                    R.layout.item_new_content_desc,
                    parent,
                    false)
            );

            title = itemView.findViewById(R.id.new_content_desc_title);
            CardView bkgButton = itemView.findViewById(R.id.new_content_desc_bkg);
            input = itemView.findViewById(R.id.new_content_desc);
            errorView = itemView.findViewById(R.id.new_content_desc_error);

            // The tag is fixed to DESCRIPTION here, whatever item is bound later.
            itemView.setTag(NewContent.ContentType.DESCRIPTION);

            // The second constructor argument, 1, is passed as it stands. Taps on the background
            // card and on the whole row both go to listener-backed click classes.
            bkgButton.setOnClickListener(new ListItemClickListener(this, listener, 1));
            // Registered once per holder and always with ContentId.DESCRIPTION.
            listener.onTextChange(input, NewContent.ContentId.DESCRIPTION);
            // Attached before any bind. Its callback reads content, which bind assigns before
            // calling setText, so the watcher sees the item being bound.
            input.addTextChangedListener(errorListener);

            itemView.setOnClickListener(new ConfirmClickListener2(listener, 1));
        }

        /**
         * Must run before any edit, since the watcher and error handling rely on content being
         * set.
         */
        public void bind(NewContent content){
            this.content = content;

            title.setText(content.getTitle());
            input.setHint(content.getDescription());
            // The watcher fires here: a non-empty value clears the item's error before the check
            // below. For example, value "Party" with error "Required" ends with no error shown; a
            // stored error appears only when the value is empty.
            input.setText(content.getValue());
            if (content.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(content.getError());
            }
        }

        /**
         * Shows the message only; the item's error field is left as it is.
         */
        public void setInputError(String errorCodeString) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(errorCodeString);
        }

        /**
         * Hides the message without changing the item's error field.
         */
        public void resetInputError() {
            errorView.setText("");
            errorView.setVisibility(View.GONE);
        }

        /**
         * Typing a non-empty text clears both the shown error and the item's error. Deleting all
         * text does not bring the error back.
         */
        public TextWatcher errorListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //no-op
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //no-op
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
     * Shared by INPUT and DROP_MENU rows; bind sets editability and click handling each time from
     * the item's content type.
     */
    public static class ContentFormHolder extends RecyclerView.ViewHolder {

        public final QualeBexTextView title;
        public final QualeBexTextView errorView;
        public final EditText input;
        public final AppCompatImageView button;
        public NewContent content;
        public final NewEventFormListener listener;

        public ContentFormHolder(ViewGroup parent, NewEventFormListener listener) {
            super(androidx.recyclerview.widget.ViewHolderInflater.inflate(
                    parent,
                    R.layout.item_new_content_form,
                    parent,
                    false)
            );

            this.title = itemView.findViewById(R.id.new_content_form_title);
            this.input = itemView.findViewById(R.id.new_content_form);
            this.errorView = itemView.findViewById(R.id.new_content_form_error);
            this.button = itemView.findViewById(R.id.new_content_form_btn);

            this.listener = listener;
        }

        public void bind(NewContent content) {
            this.content = content;
            // Set on every bind; setFormEdit later reads this tag to choose how to write text.
            itemView.setTag(content.getContentType());

            // Registers the field with the form owner on every bind, using the bound item's own
            // id.
            listener.onTextChange(input, content.getContentId());

            title.setText(content.getTitle());
            input.setHint(content.getDescription());
            // On the holder's first bind the watcher is not yet attached at this point, so a
            // stored error is still present for the check below.
            input.setText(content.getValue());
            button.setImageDrawable(content.getIcon());

            // A drop-down row can't be typed into: focus and the keyboard are turned off, and a
            // value comes only through the click listeners set here.
            if(itemView.getTag().equals(NewContent.ContentType.DROP_MENU)){
                input.setFocusable(false);
                input.setFocusableInTouchMode(false);
                input.setClickable(false);
                // TYPE_NULL stops the soft keyboard from opening when the field is touched.
                input.setInputType(InputType.TYPE_NULL);
                input.setOnClickListener(new FilterContentClickListener(this, 1));
                button.setOnClickListener(new FormClickListener(this, 1));
            } else {
                // Free text with sentence capitalisation; the error watcher is added only in this
                // branch.
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                input.addTextChangedListener(errorListener);
                button.setOnClickListener(new ContentClickListener(this, 1));
            }

            if (content.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(content.getError());
            }
        }

        public void setInputError(String errorCodeString) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(errorCodeString);
        }

        /**
         * Also clears the item's error, so it needs bind to have run first, or content is null.
         */
        public void resetInputError() {
            errorView.setText("");
            errorView.setVisibility(View.GONE);
            content.setError("");
        }

        /**
         * Writes only the EditText, not content's value. Drop-down text loses every hyphen:
         * "Rock-Pop" becomes "RockPop". The tag check needs bind to have run first.
         */
        public void setFormEdit(String toString) {
            if(itemView.getTag().equals(NewContent.ContentType.DROP_MENU))
                input.setText(toString.replaceAll("-", ""));
            else
                input.setText(toString);
        }

        /**
         * Attached only to non-drop-down fields in bind.
         */
        public TextWatcher errorListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //no-op
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //no-op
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
     * Price row with a switch: the item's value holds either a boolean string for the switch or
     * price text for the field.
     */
    public static class ContentSwitchHolder extends RecyclerView.ViewHolder {

        public final QualeBexTextView priceTitle;
        public final EditText priceInput;
        public final SwitchCompat switchView;
        public final QualeBexTextView errorView;
        public NewContent content;
        public final NewEventFormListener listener;

        public static final int defaultValue = 0;

        public ContentSwitchHolder(ViewGroup parent, NewEventFormListener listener) {
            super(androidx.recyclerview.widget.ViewHolderInflater.inflate(
                    parent,
                    R.layout.item_new_content_switch,
                    parent,
                    false)
            );
            priceTitle = itemView.findViewById(R.id.new_content_switch_price_title);
            priceInput = itemView.findViewById(R.id.new_content_switch_price);
            switchView = itemView.findViewById(R.id.new_content_switch);
            errorView = itemView.findViewById(R.id.new_content_switch_error);

            this.listener = listener;
        }

        public void bind(NewContent content) {
            this.content = content;
            itemView.setTag(content.getContentType());

            priceTitle.setText(content.getTitle());
            priceInput.setHint(content.getDescription());

            // Case is ignored: "TRUE" or "false" sets the switch, while any other value, such as
            // "12.50", is treated as price text with the switch off.
            if (content.getValue().equalsIgnoreCase("true") ||
                    content.getValue().equalsIgnoreCase("false")) {
                // Boolean.parseBoolean does not throw, so this path fills no price text and does
                // not call onTextChange for this bind.
                try {
                    switchView.setChecked(Boolean.parseBoolean(content.getValue()));
                    priceInput.setHint(priceInput.getHint());
                } catch (Exception e) {
                    priceInput.setText(content.getValue());
                    switchView.setChecked(false);
                }
            } else {
                priceInput.setText(content.getValue());
                switchView.setChecked(false);
                // Only the price-text branch registers the field with onTextChange.
                listener.onTextChange(priceInput, content.getContentId());
            }
            // A new listener built for the current item replaces the previous one on every bind.
            switchView.setOnCheckedChangeListener(new SwitchCheckedChangeListener(this, content));

            if (content.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(content.getError());
            }

        }

        public void setInputError(String errorCodeString) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(errorCodeString);
        }

        /**
         * Leaves the item's error field unchanged.
         */
        public void resetInputError() {
            errorView.setText("");
            errorView.setVisibility(View.GONE);
        }

        public TextWatcher errorListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //no-op
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //no-op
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
     * Date row. The tag, the DATE id given to onTextChange and both click listeners are set once
     * here, not per bind.
     */
    public static class ContentCalendarHolder extends RecyclerView.ViewHolder {

        public final AppCompatImageView button;
        public final EditText input;
        public final QualeBexTextView title;
        public final QualeBexTextView errorView;
        public NewContent content;

        public static final int defaultValue = 0;

        public ContentCalendarHolder(ViewGroup parent, NewEventFormListener listener) {
            super(androidx.recyclerview.widget.ViewHolderInflater.inflate(
                    parent,
                    R.layout.item_new_content_calendar,
                    parent,
                    false)
            );
            this.title = itemView.findViewById(R.id.new_content_calendar_title);
            this.input = itemView.findViewById(R.id.new_content_calendar);
            this.errorView = itemView.findViewById(R.id.new_content_calendar_error);
            this.button = itemView.findViewById(R.id.new_content_calendar_btn);

            itemView.setTag(NewContent.ContentType.CALENDAR);

            // Registered once per holder and always with ContentId.DATE.
            listener.onTextChange(input, NewContent.ContentId.DATE);

            // Taps on the field and on the icon go to separate listener classes, with 0 as the
            // second argument.
            input.setOnClickListener(new FragmentClickListener(this, 0));
            button.setOnClickListener(new CalendarHolderClickListener(this, listener, 0));
        }

        public void bind(NewContent content) {
            this.content = content;

            title.setText(content.getTitle());
            input.setHint(content.getDescription());
            // No text watcher is attached to this field, so setText leaves the stored error for
            // the check below.
            input.setText(content.getValue());
            button.setImageDrawable(content.getIcon());

            if (content.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(content.getError());
            }
        }

        /**
         * Changes only the displayed text; content's value is not updated here.
         */
        public void setFormEdit(String toString) {
            input.setText(toString);
        }

        public void setInputError(String errorCodeString) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(errorCodeString);
        }

        /**
         * Also clears the item's error, so it must not run before bind assigns content.
         */
        public void resetInputError() {
            errorView.setText("");
            content.setError("");
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Media row. It keeps no NewContent reference: bind uses the item only for its title and
     * error.
     */
    public static class ContentMediaHolder extends RecyclerView.ViewHolder {

        public final QualeBexTextView title;
        public final QualeBexTextView editButton;
        public final QualeBexTextView errorView;
        public static final int defaultValue = 0;

        public ContentMediaHolder(ViewGroup parent, NewEventFormListener listener) {
            super(androidx.recyclerview.widget.ViewHolderInflater.inflate(
                    parent,
                    R.layout.item_new_content_media,
                    parent,
                    false)
            );

            this.title = itemView.findViewById(R.id.new_content_media_title);
            editButton = itemView.findViewById(R.id.new_content_media_edit);

            RecyclerView mediaRecyclerView = itemView.findViewById(R.id.new_content_media_recycler);
            errorView = itemView.findViewById(R.id.new_content_media_error);
            itemView.setTag(NewContent.ContentType.MEDIA);
            // The nested list scrolls horizontally and is not reversed.
            mediaRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));

            // The form owner supplies the adapter, so the media items live outside this holder.
            NewContentMediaAdapter adapter = listener.onContentMediaAdapter();
            mediaRecyclerView.setAdapter(adapter);

            // The same adapter backs the touch callback, so drag or swipe gestures act on the list
            // shown.
            RecyclerTouchHelper touchHelperCallback = new RecyclerTouchHelper(adapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(touchHelperCallback);
            touchHelper.attachToRecyclerView(mediaRecyclerView);

            itemView.setOnClickListener(new ContactIconClickListener(listener, 0));
        }

        public void bind(NewContent content) {
            title.setText(content.getTitle());
            // Hidden first; the branch below then either keeps it hidden or shows the item's
            // error.
            errorView.setVisibility(View.GONE);
            if (content.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(content.getError());
            }
        }

        public void resetInputError() {
            errorView.setText("");
            errorView.setVisibility(View.GONE);
        }

        public void setInputError(String errorCodeString) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(errorCodeString);
        }

        /**
         * true shows the "done" label, false the "edit" label.
         */
        public void onEditBtnAction(boolean isEnterModifyMode) {
            if (isEnterModifyMode)
                editButton.setText(itemView.getContext().getString(R.string.done));
            else
                editButton.setText(itemView.getContext().getString(R.string.edit));
        }

        /**
         * true hides the edit button, false shows it.
         */
        public void onShowEditBtn(boolean isAdded) {
            editButton.setVisibility(isAdded ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Address row with two modes: with an empty value it shows an input row and a button, and with
     * a value it shows a map and the address.
     */
    public static class ContentMapHolder extends RecyclerView.ViewHolder {

        public final QualeBexTextView title;
        public final MapView mapView;
        public final EditText input;
        public final AppCompatImageView button;
        public final View container;
        public final View mapContainer;
        public final MarkerOptions markerOptions;
        public final QualeBexTextView errorText;
        public final QualeBexTextView mapTitle;
        public final QualeBexTextView address;
        public NewContent content;
        public final NewEventFormListener listener;

        public static final int defaultValue = 0;

        public ContentMapHolder(ViewGroup parent, NewEventFormListener listener) {
            super(androidx.recyclerview.widget.ViewHolderInflater.inflate(
                    parent,
                    R.layout.item_new_content_map,
                    parent,
                    false)
            );

            title = itemView.findViewById(R.id.new_content_form_title);

            container = itemView.findViewById(R.id.new_content_form_container);
            input = itemView.findViewById(R.id.new_content_form);

            button = itemView.findViewById(R.id.new_content_form_btn);
            // The button's listener is set once here, not per bind.
            button.setOnClickListener(new AddressCloseClickListener(listener, 1));

            mapContainer = itemView.findViewById(R.id.new_content_map_container);
            mapTitle = itemView.findViewById(R.id.new_content_map_title);
            address = itemView.findViewById(R.id.map_address);
            errorText = itemView.findViewById(R.id.new_content_error);
            View mapBin = itemView.findViewById(R.id.map_address_close_btn_container);
            mapBin.setOnClickListener(new ToolbarSkipClickListener(this, 1));

            mapView = itemView.findViewById(R.id.map_view);
            // A MapView needs lifecycle calls passed on to it; onCreate, with an empty state
            // Bundle, and onStart run once when the holder is built.
            mapView.onCreate(new Bundle());
            mapView.onStart();

            // Kept as a field so that callbacks given this holder can reach it.
            markerOptions = new MarkerOptions();
            // The ready callback gets this holder, so it can use mapView, markerOptions and the
            // bound item.
            mapView.getMapAsync(new ContentMapReadyCallback(this));

            // The starting mode is the input row until bind or setFormEdit chooses otherwise.
            container.setVisibility(View.VISIBLE);
            mapContainer.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);

            this.listener = listener;
        }

        public void bind(NewContent content) {
            this.content = content;
            itemView.setTag(content.getContentType());

            // Registered again on every bind, since this holder can be recycled onto another item.
            listener.onTextChange(input, content.getContentId());

            title.setText(content.getTitle());
            mapTitle.setText(content.getTitle());
            input.setHint(content.getDescription());
            button.setImageDrawable(content.getIcon());

            input.setFocusable(false);
            input.setFocusableInTouchMode(false);
            input.setClickable(false);
            // Shown with every hyphen removed, for example "Main-Street" becomes "MainStreet". The
            // field is read-only and TYPE_NULL keeps the keyboard closed.
            input.setText(content.getValue().replaceAll("-", ""));
            input.setInputType(InputType.TYPE_NULL);
            // A view holds a single click listener, so the ViewClickListener set two lines below
            // is the one in effect.
            input.setOnClickListener(new NavigationClickListener(this, 1));
            input.removeTextChangedListener(errorListener);
            input.setOnClickListener(new ViewClickListener(this, 0));

            // A non-empty value switches to map mode and hides the input row and button.
            if(!content.getValue().isEmpty()) {
                container.setVisibility(View.GONE);
                mapContainer.setVisibility(View.VISIBLE);
                button.setVisibility(View.GONE);
            } else {
                container.setVisibility(View.VISIBLE);
                mapContainer.setVisibility(View.GONE);
                button.setVisibility(View.VISIBLE);
            }

            if (content.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(content.getError());
            }
        }

        /**
         * Clears the text and the item's error but leaves the error view's visibility unchanged.
         */
        public void resetInputError() {
            errorText.setText("");
            content.setError("");
        }

        /**
         * Unlike most holders here, this writes the message both to the view and into the item.
         */
        public void setInputError(String coords) {
            errorText.setText(coords);
            content.setError(coords);
        }

        /**
         * A non-empty param is stored as the item's value, the address text is shown, the row goes
         * to map mode and the camera is moved to position once the map is ready. An empty param
         * clears the field and goes back to input mode, leaving the item's value unchanged.
         */
        public void setFormEdit(String param, String address, LatLng position) {
            if(!param.isEmpty()){
                this.address.setText(address);
                content.setValue(param);
                container.setVisibility(View.GONE);
                mapContainer.setVisibility(View.VISIBLE);
                button.setVisibility(View.GONE);
                mapView.getMapAsync(new MapCameraReadyCallback(this, position));
            } else {
                input.setText("");
                container.setVisibility(View.VISIBLE);
                mapContainer.setVisibility(View.GONE);
                button.setVisibility(View.VISIBLE);
            }
        }

        public TextWatcher errorListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //no-op
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //no-op
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    errorText.setText("");
                    content.setError("");
                }
            }
        };

    }

    /**
     * Pop-up row: shows the item's value as text, and taps on it go to a click class built with
     * this holder.
     */
    public static class ContentLabelHolder extends RecyclerView.ViewHolder {

        public final QualeBexTextView description;
        public final QualeBexTextView errorView;
        public NewContent content;
        public final NewEventFormListener listener;

        public ContentLabelHolder(ViewGroup parent, NewEventFormListener listener) {
            super(androidx.recyclerview.widget.ViewHolderInflater.inflate(
                    parent,
                    R.layout.item_new_content_label,
                    parent,
                    false)
            );

            this.description = itemView.findViewById(R.id.new_content_label_desc);
            this.errorView = itemView.findViewById(R.id.new_content_label_error);
            this.listener = listener;
        }

        public void bind(NewContent pop_up) {
            content = pop_up;

            // The tag comes from the bound item's content type.
            itemView.setTag(content.getContentType());

            description.setText(content.getValue());
            description.setOnClickListener(new ConfirmClickListener3(this, 1));
            if (content.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(content.getError());
            }
        }

        public void setInputError(String errorCodeString) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(errorCodeString);
        }

        /**
         * Also clears the item's error, so it needs content bound first.
         */
        public void resetInputError() {
            errorView.setText("");
            content.setError("");
            errorView.setVisibility(View.GONE);
        }

        /**
         * Unlike the form and calendar holders, this writes both the displayed text and the item's
         * value.
         */
        public void setFormEdit(String toString) {
            description.setText(toString);
            content.setValue(toString);
        }
    }

    /**
     * Confirm row; it stores no item, and its look depends only on the flag passed to bind.
     */
    public static class ContentActionHolder extends RecyclerView.ViewHolder {

        public static final int defaultValue = 0;
        public final QualeBexTextView button;
        public final LinearLayout container;

        public ContentActionHolder(ViewGroup parent, NewEventFormListener listener) {
            super(androidx.recyclerview.widget.ViewHolderInflater.inflate(
                    parent,
                    R.layout.item_new_content_action,
                    parent,
                    false)
            );
            this.button = itemView.findViewById(R.id.content_confirm_btn);
            this.container = itemView.findViewById(R.id.content_confirm_btn_container);

            // Set once, whatever the flag; actionEnabled changes only the colours and background
            // in bind.
            container.setOnClickListener(new SkipClickListener(listener, 0));
        }

        /**
         * true gives the active text colour and background, false the deactivated ones.
         */
        public void bind(boolean actionEnabled) {
            if(actionEnabled){
                button.setTextColor(ContextCompat.getColor(button.getContext(), R.color.buttonActiveTextColor));
                container.setBackground(ContextCompat.getDrawable(container.getContext(), R.drawable.button_active));
            } else {
                button.setTextColor(ContextCompat.getColor(button.getContext(), R.color.buttonDeactivatedTextColor));
                container.setBackground(ContextCompat.getDrawable(container.getContext(), R.drawable.button_deactivated));
            }
        }
    }

    /**
     * Within this file only onTextChange and onContentMediaAdapter are called directly; otherwise
     * the listener is handed to click and checked-change classes.
     */
    public interface NewEventFormListener{
        void onShowKeyboard();

        void onHideKeyboard();

        NewContentMediaAdapter onContentMediaAdapter();

        void onItemSelected(NewContent.ContentType contentType);

        /**
         * Called from the description and date constructors with fixed ids, on every bind for form
         * and map rows with the item's id, and for the switch row only when its value is not a
         * boolean string.
         */
        void onTextChange(EditText editText, NewContent.ContentId contentId);

        void sendData();
    }
}
