/*
 * Wraps an existing toolbar view tree, found by resource ids, in a fluent helper whose setters
 * return the same instance so titles, prefix, action text, back arrow and colors can be set in one
 * chain. The constructor hides the optional parts. When a search layout is present, it also
 * connects the search icon, close icon, delete button and text field to one shared
 * OnSearchListener. Open or closed search is not kept in a field. It is read from whether the
 * content view is GONE, and toggleSearch swaps content and search layout with fade and slide
 * animations. enableSearch or enableStikySearch must set searchEnabled first, or toggleSearch and
 * setSearchValue do nothing.
 */
package it.qualebex.qualebex.ui.utils;

import android.app.Activity;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.utils.KeyboardUtil;

public class CNToolbar {
    /**
     * GRAVITY_CENTER has no initializer, so it is 0. setTitle compares the gravity it is given
     * against these two values.
     */
    public static int GRAVITY_LEFT = 1;
    public static int GRAVITY_CENTER;

    public final ImageView backArrow;

    public final View content;
    public final View root;
    public final View backIconContainer;
    public final TextView leftTitle;
    public final TextView centerTitle;
    public final TextView actionText;
    public final View actionLayout;
    public final View topLine;
    public final TextView suffixTitle;

    public final View searchLayout;
    public final AppCompatEditText searchEdit;
    public final View searchIcon;

    public OnSearchListener searchListener;
    public boolean searchEnabled;
    public final Activity activity;
    /**
     * The IME search action and the Enter or DPAD center keys submit only when the text length is
     * at least this value; 0 lets even empty text through.
     */
    public int minSearchLength = 0;
    public final KeyboardUtil keyboardUtil;

    public static CNToolbar build(Activity activity) {
        return build(activity, activity.findViewById(android.R.id.content));
    }

    /**
     * Returns null when the container has no R.id.toolbar, so callers of both build methods have
     * to check for null.
     */
    public static CNToolbar build(Activity activity, View container) {
        View root = container.findViewById(R.id.toolbar);
        return root != null ? new CNToolbar(activity, root) : null;
    }

    public CNToolbar(Activity activity, View root) {
        this.activity = activity;
        this.root = root;
        this.keyboardUtil = new KeyboardUtil(activity);

        // Each optional part starts out hidden, and the matching setter below makes it visible.
        this.suffixTitle = root.findViewById(R.id.suffix_title);
        this.suffixTitle.setVisibility(View.GONE);
        this.leftTitle = root.findViewById(R.id.title_left);
        this.leftTitle.setVisibility(View.GONE);
        this.centerTitle = root.findViewById(R.id.title_center);
        this.centerTitle.setVisibility(View.GONE);
        this.actionText = root.findViewById(R.id.action_text);
        this.actionLayout = root.findViewById(R.id.action_layout);
        this.actionLayout.setVisibility(View.GONE);
        this.topLine = root.findViewById(R.id.topline);
        this.backArrow = root.findViewById(R.id.back_arrow);
        this.backArrow.setVisibility(View.GONE);
        this.backIconContainer = root.findViewById(R.id.back_icon_container);
        this.content = root.findViewById(R.id.toolbar_content);

        this.searchLayout = root.findViewById(R.id.search_layout);
        this.searchIcon = root.findViewById(R.id.search_icon);
        this.searchEdit = root.findViewById(R.id.search_edit);
        // With no search layout the constructor stops here, and none of the search listeners below
        // are attached.
        if(root.findViewById(R.id.search_layout) == null)
            return;
        // The closed-state icon opens search and the opened-state icon closes it, both through
        // toggleSearch.
        this.searchIcon.setOnClickListener(v -> startSearch());
        root.findViewById(R.id.opened_search_icon).setOnClickListener(v -> endSearch());
        // Clearing the text runs onTextChanged with a count of 0, which hides this delete button
        // and reports an empty string to onType.
        root.findViewById(R.id.search_delete).setOnClickListener(v -> searchEdit.setText(""));
        this.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // i2 is the number of characters that replaced the changed range. onType receives
                // the whole current text on every change.
                root.findViewById(R.id.search_delete).setVisibility(i2 > 0 ? View.VISIBLE : View.GONE);
                if(searchListener != null)
                    searchListener.onType(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Returning false when the action is not a search or the text is too short leaves the
        // event to default handling. For example, with minSearchLength 3, "ab" is not submitted.
        this.searchEdit.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if(actionId == EditorInfo.IME_ACTION_SEARCH && textView.getText().length() >= minSearchLength) {
                if(searchListener != null)
                    searchListener.onSubmit(textView.getText().toString());
                keyboardUtil.hideKeyboard();
                return true;
            }
            return false;
        });
        // Hardware Enter or DPAD center submits on key down under the same length rule as the IME
        // action.
        this.searchEdit.setOnKeyListener((view, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        if(((EditText)view).getText().length() >= minSearchLength) {
                            if (searchListener != null) {
                                searchListener.onSubmit(((EditText) view).getText().toString());
                            }
                            keyboardUtil.hideKeyboard();
                            return true;
                        }
                    // Text that is too short falls through to here and the method returns false,
                    // so the key event is not consumed.
                    default:
                        break;
                }
            }
            return false;
        });
        // Losing focus reports onClose on its own, apart from toggleSearch(false), so a listener
        // can receive onClose from both paths.
        this.searchEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if(!hasFocus && searchListener != null)
                searchListener.onClose();
        });
    }

    public CNToolbar setTopLineColor(@ColorRes int color) {
        this.topLine.setBackgroundColor(ContextCompat.getColor(activity,color));
        return this;
    }

    /**
     * Swaps in the white arrow drawable for use on dark toolbar colors.
     */
    public CNToolbar setBackLight() {
        this.backArrow.setImageDrawable(
                ContextCompat.getDrawable(activity,R.drawable.arrow_left_white));
        return this;
    }
    public CNToolbar setToolbarColor(@ColorRes int color) {
        this.root.setBackgroundColor(ContextCompat.getColor(activity,color));
        return this;
    }

    /**
     * Colors both title views, so the color holds whichever gravity setTitle later picks.
     */
    public CNToolbar setTitleColor(@ColorRes int color) {
        this.centerTitle.setTextColor(ContextCompat.getColor(activity,color));
        this.centerTitle.setTextColor(ContextCompat.getColor(activity,color));
        this.leftTitle.setTextColor(ContextCompat.getColor(activity,color));
        return this;
    }



    public CNToolbar setPrefix(@StringRes int title) {
        return setPrefix(activity.getString(title));
    }

    /**
     * Null hides the view held in suffixTitle; any other string is shown there.
     */
    public CNToolbar setPrefix(@Nullable String title) {
        if(title == null)
            this.suffixTitle.setVisibility(View.GONE);
        else {
            this.suffixTitle.setText(title);
            this.suffixTitle.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public CNToolbar setTitle(@StringRes int title) {
        return setTitle(activity.getString(title));
    }

    /**
     * Titles set without a gravity go to the left title view.
     */
    public CNToolbar setTitle(String title) {
        return setTitle(title, GRAVITY_LEFT);
    }

    public CNToolbar setTitle(@StringRes int title, int gravity) {
        return setTitle(activity.getString(title), gravity);
    }

    /**
     * Any gravity other than GRAVITY_CENTER picks the left title. The other title view is made
     * INVISIBLE, not GONE, so it keeps its space. The text is parsed as HTML, so markup such as
     * bold tags renders; API 24 and up use the variant that takes a mode flag.
     */
    public CNToolbar setTitle(@Nullable String title, int gravity) {
        TextView textView = gravity == GRAVITY_CENTER ? centerTitle : leftTitle;
        (gravity == GRAVITY_CENTER ? leftTitle : centerTitle).setVisibility(View.INVISIBLE);
        if(title == null) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                    Html.fromHtml(title,Html.FROM_HTML_MODE_LEGACY) :
                    Html.fromHtml(title));
            textView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public CNToolbar setActionText(@StringRes int title) {
        return setActionText(activity.getString(title));
    }

    public CNToolbar setActionText(@Nullable String title) {
        if(title == null)
            this.actionLayout.setVisibility(View.GONE);
        else {
            this.actionText.setText(title);
            this.actionLayout.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * The listener goes on the whole content view, not just the action layout.
     */
    public CNToolbar setAction(View.OnClickListener listener) {
        this.content.setOnClickListener(listener);
        return this;
    }

    public CNToolbar setOnIconClickListener(View.OnClickListener listener) {
        this.backIconContainer.setOnClickListener(listener);
        return this;
    }

    /**
     * Replaces any listener set earlier by setOnIconClickListener with finishing the activity.
     * Call setOnIconClickListener after this to override it.
     */
    public CNToolbar showBack() {
        this.backArrow.setVisibility(View.VISIBLE);
        this.backIconContainer.setOnClickListener(v -> activity.finish());
        return this;
    }

    /**
     * Shows only the search icon; the field opens when the icon is tapped and startSearch runs.
     */
    public CNToolbar enableSearch(@StringRes int hint) {
        this.searchEnabled = true;
        this.searchIcon.setVisibility(View.VISIBLE);
        this.searchEdit.setHint(hint);
        return this;
    }

    public CNToolbar enableStikySearch(@StringRes int hint) {

        return enableStikySearch(hint, this.searchLayout, this.searchEdit);
    }

    /**
     * Shows the search layout at once, with no tap on the icon. The hint is wrapped in small tags
     * to render at a reduced size. The constructor attached its listeners only to this.searchEdit,
     * not to a field passed in here.
     */
    public CNToolbar enableStikySearch(@StringRes int hint, View searchLayout, EditText searchEdit) {
        this.searchEnabled = true;
        searchLayout.setVisibility(View.VISIBLE);
        searchEdit.setHint(Html.fromHtml("<small>" + root.getContext().getString(hint) + "</small>"));
        return this;
    }

    /**
     * Ignored unless search is enabled. Moving the selection to value.length() puts the cursor
     * after the inserted text.
     */
    public CNToolbar setSearchValue(String value, EditText searchEdit) {
        if(this.searchEnabled) {
            searchEdit.setText(value);
            searchEdit.setSelection(value.length());
        }
        return this;
    }

    public CNToolbar setSearchValue(String value) {
        return setSearchValue(value, this.searchEdit);
    }

    /**
     * Derived from content visibility, so hideAction, which also sets content GONE, makes this
     * return true.
     */
    public boolean isSearchOpen() {
        return this.content.getVisibility() == View.GONE;
    }

    public void startSearch() {
        toggleSearch(true);
    }

    public void endSearch() {
        toggleSearch(false);
    }

    public final void toggleSearch(boolean open) {
        // Does nothing when search is disabled or already in the requested state, so repeated
        // calls do not notify the listener again.
        if(this.searchEnabled && open != isSearchOpen()) {
            if(searchListener != null) {
                if(open)
                    searchListener.onOpen();
                else
                    searchListener.onClose();
            }
            // Content fades out when opening and fades in when closing. Visibility is set right
            // after the animation starts, so the final state holds at once.
            Animation a = AnimationUtils.loadAnimation(this.activity, open ? android.R.anim.fade_out : android.R.anim.fade_in);
            a.setDuration(this.activity.getResources().getInteger(android.R.integer.config_shortAnimTime));
            this.content.startAnimation(a);
            this.content.setVisibility(open ? View.GONE : View.VISIBLE);

            // Slides the search layout horizontally from where the icon sits. With content 1000 px
            // wide and the icon 100 px, opening moves it from x 900 to 0, and closing moves it
            // back from 0 to 900.
            a = new TranslateAnimation(Animation.ABSOLUTE, open ? this.content.getWidth() - this.searchIcon.getWidth() : 0, Animation.ABSOLUTE, open ? 0 : this.content.getWidth() - this.searchIcon.getWidth(), Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
            a.setDuration(this.activity.getResources().getInteger(android.R.integer.config_mediumAnimTime));
            this.searchLayout.startAnimation(a);
            this.searchLayout.setVisibility(open ? View.VISIBLE : View.GONE);
            // The keyboard follows the search state: hidden on close, shown for searchEdit on
            // open.
            if(!open)
                this.keyboardUtil.hideKeyboard();
            else
                this.keyboardUtil.showKeyboard(searchEdit);
        }
    }

    public CNToolbar setOnSearchListener(@Nullable OnSearchListener searchListener) {
        this.searchListener = searchListener;
        return this;
    }

    public CNToolbar setMinSearchLength(int value) {
        this.minSearchLength = value;
        return this;
    }

    /**
     * Hides the whole toolbar root, not just its content.
     */
    public void hide() {
        this.root.setVisibility(View.GONE);
    }
    public void setVisibility(int visibility) {
        this.root.setVisibility(visibility);
    }

    /**
     * Hides only the content view, which isSearchOpen then reads as search being open.
     */
    public void hideAction() {
        this.content.setVisibility(View.GONE);
    }

    public CNToolbar setLayoutParams(FrameLayout.LayoutParams params) {
        this.root.setLayoutParams(params);
        return this;
    }

    /**
     * A class with empty bodies rather than an interface, so callers override only the callbacks
     * they need.
     */
    public static class OnSearchListener {
        public void onType(String text) {}
        public void onSubmit(String text) {}
        public void onOpen() {}
        public void onClose() {}
    }
}
