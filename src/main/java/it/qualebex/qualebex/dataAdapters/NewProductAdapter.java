/*
 * Renders a product-creation form in a RecyclerView from a list of NewContent items, one row per
 * item. getItemViewType maps each item's content type to a numeric view type, onCreateViewHolder
 * builds the matching holder class, and onBindViewHolder hands it the item. Every holder except
 * the divider receives the shared NewProductFormListener when it is built and passes its inputs to
 * it through onTextChange, while row clicks go to listener classes that receive either the holder
 * or the form listener. Error text is stored on each NewContent; binding shows or hides it, and
 * typed text clears it. The confirm row is drawn from the adapter's actionEnabled flag rather than
 * from its item.
 */
package it.qualebex.qualebex.dataAdapters;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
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

import listeners.DescriptionClickListener;
import app.ui.listeners.MultiActionClickListener;
import app.ui.listeners.SettingsActionClickListener;
import app.ui.listeners.ProductMapReadyCallback;
import app.ui.listeners.ProductMapCameraCallback;
import app.ui.listeners.ProductClickHandler;
import app.ui.listeners.ProductCheckedListener;
import app.ui.listeners.EditorialClickListener;
import app.ui.listeners.NotificationClickListener;
import app.ui.listeners.SettingsClickListener;
import app.ui.listeners.SwitchClickListener;
import app.ui.listeners.MediaClickListener;
import app.ui.listeners.WizardClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.utils.touchhelper.RecyclerTouchHelper;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import java.util.ArrayList;

import clicks.AddressClickListener;

/**
 * The view-type numbers are shared by three places: getItemViewType, onCreateViewHolder and
 * onBindViewHolder. Any new number must be added to all three.
 */
public class NewProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /* LISTENER */
    public interface NewProductFormListener {
        /**
         * Called by holders to hand over their EditText and the item's ContentId, so the
         * implementer can watch edits to that field.
         */
        void onTextChange(EditText input, NewContent.ContentId type);
        void onShowKeyboard();
        void onHideKeyboard();

        /**
         * Part of the form contract; no holder shown here calls it directly.
         */
        void onItemSelected(NewContent.ContentType id);

        /**
         * Part of the form contract; no holder shown here calls it directly.
         */
        void sendData();

        /**
         * Supplies the adapter for the horizontal media strip. It is called once per
         * ContentMediaHolder, when the holder is constructed.
         */
        NewContentMediaAdapter onContentMediaAdapter();
    }

    /**
     * Read only when the confirm row is bound, so a change takes effect on that row's next bind.
     */
    public boolean actionEnabled;

    /**
     * The same instance is passed to every holder this adapter creates.
     */
    public final NewProductFormListener formListener;

    /**
     * The adapter's own list. Constructor and setData copy into it, so later changes to the
     * caller's list are not seen until setData is called again.
     */
    public final ArrayList<NewContent> items = new ArrayList<>();

    /**
     * Copies the given items rather than keeping the caller's list.
     */
    public NewProductAdapter(ArrayList<NewContent> items, NewProductFormListener listener) {
        this.items.clear();
        this.items.addAll(items);
        notifyItemRangeChanged(0, items.size());
        formListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Type numbers: ACTION → 7, DIV → 2, INPUT → 1, MEDIA → 3, POP_UP → 5, POSITION → 6, SWITCH →
     * 8. Any other type falls through to 0, which onCreateViewHolder turns into a
     * ContentDescHolder.
     */
    @Override
    public int getItemViewType(int position) {
        switch (items.get(position).getContentType()){
            case DIV: return 2;
            case INPUT: return 1;
            case MEDIA: return 3;
            case POP_UP: return 5;
            case POSITION: return 6;
            case SWITCH: return 8;
            case ACTION: return 7;
        }
        // Reached for every content type not listed in the switch above, for example the
        // DESCRIPTION type that ContentDescHolder tags itself with.
        return 0;
    }

    /**
     * Casts the holder by its view type. The cast only holds because onCreateViewHolder built that
     * holder from the same number.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Stops the method from reading past the end of the list when it has been emptied before a
        // pending bind runs.
        if (items.isEmpty()){
            return;
        }

        // There is no case 2, so divider rows are inflated but never bound. The description, form,
        // media and switch holders are marked non-recyclable, so RecyclerView will not hand them
        // to another position.
        switch (holder.getItemViewType()){

            case 0:{
                ((ContentDescHolder) holder).setIsRecyclable(false);
                ((ContentDescHolder) holder).bind(items.get(position));
                break;
            }

            case 1:{
                ((ContentFormHolder) holder).setIsRecyclable(false);
                ((ContentFormHolder) holder).bind(items.get(position));
                break;
            }

            case 3:{
                ((ContentMediaHolder) holder).setIsRecyclable(false);
                ((ContentMediaHolder) holder).bind(items.get(position));
                break;
            }

            case 5:{
                ((ContentLabelHolder) holder).bind(items.get(position));
                break;
            }

            case 6:{
                ((ContentMapHolder) holder).bind(items.get(position));
                break;
            }

            // The action row ignores its NewContent and is drawn only from actionEnabled.
            case 7:{
                ((ContentActionHolder) holder).bind(actionEnabled);
                break;
            }

            case 8:{
                ((ContentSwitchHolder) holder).setIsRecyclable(false);
                ((ContentSwitchHolder) holder).bind(items.get(position));
                break;
            }
        }
    }

    /**
     * Type 2 (DIV), and any number not listed, falls to default and yields a plain divider.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType){

            case 0:{
                return new ContentDescHolder(parent, formListener);
            }

            case 1:{
                return new ContentFormHolder(parent, formListener);
            }

            case 3:{
                return new ContentMediaHolder(parent, formListener);
            }

            case 5:{
                return new ContentLabelHolder(parent, formListener);
            }

            case 6:{
                return new ContentMapHolder(parent, formListener);
            }

            case 7:{
                return new ContentActionHolder(parent, formListener);
            }

            case 8:{
                return new ContentSwitchHolder(parent, formListener);
            }

            default:{
                return new ContentDividerHolder(parent);
            }
        }
    }

    /**
     * Does not notify the adapter. The caller must trigger a rebind of the action row, for example
     * with setData or a notify call, before the button changes look.
     */
    public void setAction(boolean enabled) {
        this.actionEnabled = enabled;
    }

    /**
     * Replaces the whole list and redraws every row, so each holder's bind runs again for its
     * position.
     */
    public void setData(ArrayList<NewContent> newData) {
        items.clear();
        items.addAll(newData);
        notifyDataSetChanged();
    }

    /* HOLDERS */
    public static class ContentActionHolder extends RecyclerView.ViewHolder{

        public static final int placeholder = 0;

        /**
         * Text colour and container background are switched together in bind, so the two always
         * show the same enabled or disabled state.
         */
        public final QualeBexTextView confirmButton;
        public final LinearLayout confirmContainer;

        /**
         * The click listener is attached once here, on the container rather than the text, with
         * the form listener and the code 1.
         */
        public ContentActionHolder(ViewGroup parent, NewProductFormListener listener) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_content_action, parent , false));

            /* HOLDER */
            confirmButton = itemView.findViewById(R.id.content_confirm_btn);
            confirmContainer = itemView.findViewById(R.id.content_confirm_btn_container);
            confirmContainer.setOnClickListener(new AddressClickListener(listener, 1));

        }

        /**
         * true applies the active colour and drawable; false applies the deactivated pair. The
         * container stays clickable in both cases.
         */
        public void bind(boolean actionEnabled) {

            if (actionEnabled){
                confirmButton.setTextColor(ContextCompat.getColor(confirmButton.getContext(), R.color.buttonActiveTextColor));
                confirmContainer.setBackground(ContextCompat.getDrawable(confirmContainer.getContext(), R.drawable.button_active));
            }
            else {
                confirmButton.setTextColor(ContextCompat.getColor(confirmButton.getContext(), R.color.buttonDeactivatedTextColor));
                confirmContainer.setBackground(ContextCompat.getDrawable(confirmContainer.getContext(), R.drawable.button_deactivated));
            }

        }

    }

    // Helper Class for recyclerView
    public static final class ContentDividerHolder extends RecyclerView.ViewHolder {
        /**
         * Inflates the divider layout only; it has no fields and no bind method.
         */
        public ContentDividerHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_content_div, parent , false));
        }
    }

    /**
     * Row for a single labelled text field with an icon button and an error line. The bound
     * NewContent is kept in content so that the watcher and the click listeners can update it.
     */
    public static class ContentFormHolder extends RecyclerView.ViewHolder {

        public final QualeBexTextView formTitle;
        public final EditText formInput;
        public final QualeBexTextView errorView;
        public final AppCompatImageView formButton;

        /* LISTENER */
        public TextWatcher errorListener = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            // Clears the error, on the screen and in the item, as soon as the field holds any
            // text. Emptying the field again does not bring the error back.
            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty()) {
                    errorView.setText("");
                    content.setError("");
                    errorView.setVisibility(View.GONE);

                }
            }
        };

        public final NewProductFormListener listener;
        /**
         * Set on each bind. The watcher and resetInputError dereference it, so they must not run
         * before the first bind.
         */
        public NewContent content;

        public ContentFormHolder(ViewGroup parent, NewProductFormListener listener) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_content_form, parent , false));

            /* HOLDER */
            this.listener = listener;

            /* UI */
            formTitle = itemView.findViewById(R.id.new_content_form_title);
            formInput = itemView.findViewById(R.id.new_content_form);
            errorView = itemView.findViewById(R.id.new_content_form_error);
            formButton = itemView.findViewById(R.id.new_content_form_btn);

        }

        /**
         * Also clears the error stored in the bound item, so it stays hidden on later binds.
         */
        public void resetInputError() {
            errorView.setText("");
            content.setError("");
            errorView.setVisibility(View.GONE);
        }

        /**
         * Only changes the screen; the item's stored error is left as it is.
         */
        public void setInputError(String error) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(error);
        }

        /**
         * For a POSITION-tagged row, the dashes are removed only from the displayed text, while
         * the item stores the full string: "45-12" shows as "4512" and is saved as "45-12". Other
         * rows only change the displayed text, and the item's value is not touched here.
         */
        public void setFormEdit(String newText){

            if (itemView.getTag().equals(NewContent.ContentType.POSITION)){
                formInput.setText(newText.replaceAll("-", ""));
                content.setValue(newText);
            }else {
                formInput.setText(newText);
            }
        }

        /**
         * The tag set here is read by setFormEdit and by the POSITION branch below to pick between
         * a read-only field and a free-text field.
         */
        public void bind(NewContent content) {

            this.content = content;
            itemView.setTag(content.getContentType());

            /* SET LISTENER FOR TEXT CHANGE */
            listener.onTextChange(formInput, content.getContentId());

            /* SET UI TEXT */
            formTitle.setText(content.getTitle());
            formInput.setHint(content.getDescription());
            formInput.setText(content.getValue());
            formButton.setImageDrawable(content.getIcon());

            // POSITION rows turn the field into a non-editable, tap-only control that opens
            // EditorialClickListener instead of the keyboard.
            if (itemView.getTag().equals(NewContent.ContentType.POSITION)){
                formInput.setFocusable(false);
                formInput.setFocusableInTouchMode(false);
                formInput.setClickable(false);
                formInput.setInputType(InputType.TYPE_NULL);
                formInput.setOnClickListener(new EditorialClickListener(this, 1));
            }else{
                // Free-text rows capitalise sentences and get the error-clearing watcher. Each
                // bind calls addTextChangedListener, and no removal is shown in this holder.
                formInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                formInput.addTextChangedListener(errorListener);
                formInput.setText(content.getValue());
            }

            // The icon button's click handler receives this holder and the code 1.
            formButton.setOnClickListener(new NotificationClickListener(this, 1));

            // An empty stored error hides the error line and resets it in the item; otherwise the
            // stored text is shown.
            if (content.getError().isEmpty()){
                resetInputError();
            }else{
                setInputError(content.getError());
            }
        }
    }

    /**
     * Row that holds either an on/off switch or a price-style text field, chosen from the item's
     * value. descriptionInput is assigned the same EditText as priceInput, so both names refer to
     * one view.
     */
    public static class ContentSwitchHolder extends RecyclerView.ViewHolder{

        public static final int placeholder = 0;

        public final QualeBexTextView priceTitle;
        public final EditText priceInput;
        public final EditText descriptionInput;
        public final SwitchCompat switchView;
        public final QualeBexTextView errorView;

        public final NewProductFormListener listener;
        public NewContent content;

        /* LISTENER */
        public TextWatcher errorListener = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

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

        public ContentSwitchHolder(ViewGroup parent, NewProductFormListener listener) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_content_switch, parent , false));

            this.listener = listener;

            /* UI */
            priceTitle = itemView.findViewById(R.id.new_content_switch_price_title);
            priceInput = itemView.findViewById(R.id.new_content_switch_price);
            descriptionInput = priceInput;
            switchView = itemView.findViewById(R.id.new_content_switch);
            errorView = itemView.findViewById(R.id.new_content_switch_error);

        }

        /**
         * Unlike the form holder, this leaves the item's stored error unchanged.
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
         * A value of "true" or "false", in any letter case, drives the switch. Any other value
         * goes into the text field with the switch off: "TRUE" checks the switch, while "12.50"
         * shows 12.50 and leaves it unchecked.
         */
        public void bind(NewContent content) {

            this.content = content;
            itemView.setTag(content.getContentType());

            /* UI TEXT */
            priceTitle.setText(content.getTitle());
            priceInput.setHint(content.getDescription());
            if (content.getValue().equalsIgnoreCase("true") || (content.getValue().equalsIgnoreCase("false"))){
                try {
                    // Boolean.parseBoolean ignores case and does not throw, so the guarded value
                    // always parses to the matching boolean here.
                    boolean newConte = Boolean.parseBoolean(content.getValue());
                    switchView.setChecked(newConte);
                } catch (Exception ex){
                    priceInput.setText(content.getValue());
                    switchView.setChecked(false);
                }
            }else {
                // Only the text-value branch attaches the error watcher and registers the field
                // through onTextChange. A boolean-valued row does neither.
                priceInput.setText(content.getValue());
                switchView.setChecked(false);
                priceInput.addTextChangedListener(errorListener);

                /* SET LISTENER FOR TEXT CHANGE */
                listener.onTextChange(priceInput, content.getContentId());
            }

            // Set after the checked state above, so the setChecked calls made during bind do not
            // reach this listener. It receives both the holder and the item.
            switchView.setOnCheckedChangeListener(new ProductCheckedListener(this, content));

            if (content.getError().isEmpty()){
                resetInputError();
            }else{
                setInputError(content.getError());
            }
        }
    }

    /**
     * Row showing the item's value as read-only text. Tapping it opens SettingsClickListener,
     * which gets this holder and can write a new value back through setFormEdit.
     */
    public static class ContentLabelHolder extends RecyclerView.ViewHolder {

        public final QualeBexTextView descView;
        public final QualeBexTextView errorView;
        public final NewProductFormListener listener;
        public NewContent content;

        public ContentLabelHolder(ViewGroup parent, NewProductFormListener listener) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_content_label, parent , false));
            /* LISTENER */
            this.listener = listener;

            descView = itemView.findViewById(R.id.new_content_label_desc);
            errorView = itemView.findViewById(R.id.new_content_label_error);

        }

        /**
         * Clears the stored error on the item as well as the view, so it stays hidden on later
         * binds.
         */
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
         * Updates the label and the item's value together, so a rebind shows the same text.
         */
        public void setFormEdit(String newText){
            descView.setText(newText);
            content.setValue(newText);
        }

        /**
         * The label shows the item's value, not its title or description.
         */
        public void bind(NewContent content) {
            this.content = content;

            itemView.setTag(content.getContentType());
            descView.setText(content.getValue());

            descView.setOnClickListener(new SettingsClickListener(this, 1));

            if (content.getError().isEmpty()){
                resetInputError();
            }else{
                setInputError(content.getError());
            }

        }
    }

    /**
     * Row with a title and a multi-line description field. Its tag and text listener are fixed in
     * the constructor rather than taken from the bound item.
     */
    public static class ContentDescHolder extends RecyclerView.ViewHolder{

        public final QualeBexTextView title;
        public final EditText descInput;
        public final QualeBexTextView errorView;

        /* LISTENER */
        public TextWatcher errorListener = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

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

        public static final int placeholder = 0;

        public NewContent content;

        /**
         * Registers descInput with onTextChange using ContentId.DESCRIPTION, whatever ContentId
         * the bound item carries. This happens once per holder, not on each bind.
         */
        public ContentDescHolder(ViewGroup parent, NewProductFormListener listener) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_content_desc, parent , false));

            /* UI */
            CardView containerView = itemView.findViewById(R.id.new_content_desc_bkg);
            title = itemView.findViewById(R.id.new_content_desc_title);
            descInput = itemView.findViewById(R.id.new_content_desc);
            errorView = itemView.findViewById(R.id.new_content_desc_error);

            // The tag is fixed here; bind does not overwrite it.
            itemView.setTag(NewContent.ContentType.DESCRIPTION);

            /* SET CLICK LISTENER */
            containerView.setOnClickListener(new DescriptionClickListener(this, listener, 0));

            /* SET LISTENER FOR TEXT CHANGE */
            listener.onTextChange(descInput, NewContent.ContentId.DESCRIPTION);
            // The error watcher is added once, here, so rebinding does not stack watchers on this
            // field.
            descInput.addTextChangedListener(errorListener);
            // Clicks on the whole row go to MultiActionClickListener, while clicks on the card
            // container go to DescriptionClickListener with this holder.
            itemView.setOnClickListener(new MultiActionClickListener(listener, 0));

        }

        /**
         * Leaves the item's stored error unchanged, so a later bind shows it again unless
         * something else clears it.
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
         * Only refreshes the texts and the error line; all listeners were set up in the
         * constructor.
         */
        public void bind(NewContent newContent) {

            this.content = newContent;

            /* SET DESCRIPTION UI */
            title.setText(content.getTitle());
            descInput.setHint(content.getDescription());
            descInput.setText(content.getValue());

            if (content.getError().isEmpty()){
                resetInputError();
            }else{
                setInputError(content.getError());
            }

        }

    }

    /**
     * Location row with two states: a tap-only address field, or a map with the resolved address
     * and a close button. The item's value decides which one shows; a non-empty value means a
     * location is set.
     */
    public static class ContentMapHolder extends RecyclerView.ViewHolder{

        public static final int placeholder = 0;
        public final MapView mapView;
        public final EditText formInput;
        public final View formContainer;
        public final View mapContainer;
        public final QualeBexTextView formTitle;
        public final QualeBexTextView mapTitle;
        public final QualeBexTextView addressView;
        public final QualeBexTextView errorView;
        public final AppCompatImageView formButton;
        public final MarkerOptions markerOptions;
        public NewContent content;
        public final NewProductFormListener listener;
        /* LISTENER */
        public TextWatcher errorListener = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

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
         * The map view's onCreate and onStart run here, and the map is requested asynchronously,
         * so the holder is usable before the map is ready.
         */
        public ContentMapHolder(ViewGroup parent, NewProductFormListener listener) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_content_map, parent , false));

            /* UI */
            formContainer = itemView.findViewById(R.id.new_content_form_container);
            formTitle = itemView.findViewById(R.id.new_content_form_title);
            formInput = itemView.findViewById(R.id.new_content_form);
            formButton = itemView.findViewById(R.id.new_content_form_btn);
            formButton.setOnClickListener(new SwitchClickListener(listener, 1));
            mapContainer = itemView.findViewById(R.id.new_content_map_container);
            mapTitle = itemView.findViewById(R.id.new_content_map_title);
            addressView = itemView.findViewById(R.id.map_address);
            errorView = itemView.findViewById(R.id.new_content_error);

            // The close button's handler gets this holder and the code 1, so it can switch the row
            // back through setFormEdit.
            itemView.findViewById(R.id.map_address_close_btn_container).setOnClickListener(new WizardClickListener(this, 1));

            mapView = itemView.findViewById(R.id.map_view);
            mapView.onCreate(new Bundle());
            mapView.onStart();
            markerOptions = new MarkerOptions();
            // The MarkerOptions above are created before this call, so ProductMapReadyCallback can
            // use them once it gets the holder.
            mapView.getMapAsync(new ProductMapReadyCallback(this));

            // The form state is the starting state until the first bind or setFormEdit picks one.
            formContainer.setVisibility(View.VISIBLE);
            mapContainer.setVisibility(View.GONE);
            formButton.setVisibility(View.VISIBLE);

            this.listener = listener;
        }

        /**
         * Keeps the error line's visibility as it is and only empties its text and the item's
         * error.
         */
        public void resetInputError() {
            errorView.setText("");
            content.setError("");
        }

        /**
         * Also copies the error into the item, unlike the other holders' setInputError.
         */
        public void setInputError(String error) {
            errorView.setText(error);
            content.setError(error);
        }

        /**
         * A non-empty newText stores it as the item value, shows newAddress, switches to the map
         * and moves the camera to latLng once the map is ready. An empty newText only returns to
         * the form state and leaves the value as it was.
         */
        public void setFormEdit(String newText, String newAddress, LatLng latLng){

            if (!newText.isEmpty()){
                addressView.setText(newAddress);
                content.setValue(newText);
                formContainer.setVisibility(View.GONE);
                mapContainer.setVisibility(View.VISIBLE);
                formButton.setVisibility(View.GONE);
                mapView.getMapAsync(new ProductMapCameraCallback(this, latLng));
            }else{
                formContainer.setVisibility(View.VISIBLE);
                mapContainer.setVisibility(View.GONE);
                formButton.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Unlike setFormEdit, bind never moves the map camera; it only picks the visible state
         * from the stored value.
         */
        public void bind(NewContent content) {

            this.content = content;

            /* ADD TAG */
            itemView.setTag(content.getContentType());

            /* SET LISTENER FOR TEXT CHANGE */
            listener.onTextChange(formInput, content.getContentId());

            formTitle.setText(content.getTitle());
            mapTitle.setText(content.getTitle());
            formInput.setHint(content.getDescription());
            formButton.setImageDrawable(content.getIcon());

            formInput.setFocusable(false);
            formInput.setFocusableInTouchMode(false);
            formInput.setClickable(false);
            // Dashes are stripped only for display, as in the form holder: "45-12" is shown as
            // "4512".
            formInput.setText(content.getValue().replaceAll("-", ""));
            formInput.setInputType(InputType.TYPE_NULL);
            formInput.setOnClickListener(new MediaClickListener(this, 1));
            formInput.removeTextChangedListener(errorListener);
            // A view keeps one click listener, so this call replaces the MediaClickListener set
            // two lines above; taps reach SettingsActionClickListener with code 0.
            formInput.setOnClickListener(new SettingsActionClickListener(this, 0));

            // A stored value switches to the map state; an empty value shows the address field and
            // its icon button.
            if (!content.getValue().isEmpty()){
                formContainer.setVisibility(View.GONE);
                mapContainer.setVisibility(View.VISIBLE);
                formButton.setVisibility(View.GONE);
            }else{
                formContainer.setVisibility(View.VISIBLE);
                mapContainer.setVisibility(View.GONE);
                formButton.setVisibility(View.VISIBLE);
            }

            if (content.getError().isEmpty()){
                resetInputError();
            }else{
                setInputError(content.getError());
            }

        }

    }

    /**
     * Row with a title, an edit toggle and a horizontal strip of media. The strip's adapter comes
     * from the form listener, so its contents are managed outside this adapter.
     */
    public static class ContentMediaHolder extends RecyclerView.ViewHolder{

        public static final int placeholder = 0;
        public final QualeBexTextView editBtn;
        public final QualeBexTextView title;
        public final QualeBexTextView errorView;

        /**
         * The inner RecyclerView, its adapter and its touch helper are set up once here; bind only
         * updates the title and error line.
         */
        public ContentMediaHolder(ViewGroup parent, NewProductFormListener listener) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_content_media, parent , false));

            /* UI */
            title = itemView.findViewById(R.id.new_content_media_title);
            editBtn = itemView.findViewById(R.id.new_content_media_edit);
            RecyclerView mRecyclerView = itemView.findViewById(R.id.new_content_media_recycler);
            errorView = itemView.findViewById(R.id.new_content_media_error);

            itemView.setTag(NewContent.ContentType.MEDIA);

            mRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // onContentMediaAdapter is called once per holder built, so its result becomes this
            // holder's strip adapter.
            NewContentMediaAdapter mediaAdapter = listener.onContentMediaAdapter();
            mRecyclerView.setAdapter(mediaAdapter);
            // The touch callback wraps the same adapter shown in the strip, so gestures act on
            // that adapter's items.
            ItemTouchHelper.Callback callback = new RecyclerTouchHelper(mediaAdapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(mRecyclerView);

            /* SET LISTENER */
            itemView.setOnClickListener(new ProductClickHandler(listener, 0));

        }

        public void resetInputError() {
            errorView.setText("");
            errorView.setVisibility(View.GONE);
        }

        public void setInputError(String error) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(error);
        }

        /**
         * true shows the "done" label and false the "edit" label, both read from string resources.
         */
        public void onEditBtnAction(boolean isEdit) {
            editBtn.setText(isEdit? itemView.getContext().getString(R.string.done) : itemView.getContext().getString(R.string.edit));
        }

        /**
         * The flag is inverted: false shows the edit button and true hides it.
         */
        public void onShowEditBtn(boolean showBtn) {
            editBtn.setVisibility(!showBtn? View.VISIBLE : View.GONE);
        }

        /**
         * Does not keep the item, so this holder cannot write an error back to it.
         */
        public void bind(NewContent contentData) {

            /* SET TITLE */
            title.setText(contentData.getTitle());

            // Hidden before the check; an empty error keeps it hidden and any other error makes it
            // visible again.
            errorView.setVisibility(View.GONE);
            if (contentData.getError().isEmpty()){
                resetInputError();
            }else {
                setInputError(contentData.getError());
            }

        }
    }
}
