/*
 * Builds a settings row from the setting_row layout: a title, an optional icon, dividers and one
 * trailing control chosen by a type attribute. That control is a master image, a switch or a radio
 * button. bindViews inflates the layout into the row and caches its children, then applyAttributes
 * reads the XML attributes and configures them, so binding must come first. Setters let callers
 * change the title, font, icon and check state, and attach listeners to the switch or radio button
 * either directly or wrapped together with the row.
 */
package it.qualebex.qualebex.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import viewhelpers.UserRowRadioCheckedListener;

import app.clicklisteners.EditZoneCheckedListener;

import it.qualebex.qualebex.R;

public class UserRowView extends LinearLayout {

    public interface OnUserRowViewChanged {
        void onUserRowViewChanged(UserRowView userRowView, CompoundButton buttonView, boolean isChecked);
    }

    public static final int DEFAULT_VALUE = 0;

    /**
     * Child views from the inflated layout, set by bindViews in every constructor.
     */
    public AppCompatImageView masterView, iconView;
    public SwitchCompat switchView;
    public View startDivider;
    public View endDivider;
    public AppCompatRadioButton radioButton;
    public String fontPath;
    public QualeBexTextView titleView;

    public UserRowView(Context context) {
        super(context);
        // The context-only constructor binds the views but applies no attributes, so the layout's
        // own defaults stay.
        bindViews(context);
    }

    public UserRowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        bindViews(context);
        applyAttributes(context, attrs);
    }

    public UserRowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews(context);
        applyAttributes(context, attrs);
    }

    public final void applyAttributes(Context context, AttributeSet attrs) {
        // Styleable indices read here: 0 end divider, 1 start divider, 2 type, 3 icon, 4 font, 5
        // text size, 6 title, 7 icon shown, 8 checked.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.UserRowView, 0, 0);
        String title = a.getString(6);
        // -1 means no icon, and setIcon returns early on it.
        int iconRes = a.getResourceId(3, -1);
        int columnType = a.getInt(2, 0);
        boolean hasStartDivider = a.getBoolean(1, true);
        boolean hasEndDivider = a.getBoolean(0, false);
        boolean hasIcon = a.getBoolean(7, true);
        boolean isChecked = a.getBoolean(8, false);
        // The default size is 16 scaled by the system display density and truncated. For example,
        // density 2.75 gives 44 px.
        int defaultFontSize = (int) (16 * Resources.getSystem().getDisplayMetrics().density);
        int fontSize = a.getDimensionPixelSize(5, defaultFontSize);
        setFont(a.getString(4));
        setType(columnType);
        setTitle(title);
        // The size is applied in pixels because getDimensionPixelSize has already converted it.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        setIcon(iconRes);
        // The defaults (start true, end false) show endDivider and hide startDivider. Setting the
        // end flag hides endDivider and shows startDivider, and with both flags false both are
        // hidden.
        setViewVisible(endDivider, hasStartDivider && !hasEndDivider);
        setViewVisible(startDivider, hasEndDivider);
        setViewVisible(iconView, hasIcon);
        // The checked state is set before any listener can be attached, so no change callback
        // fires here.
        switchView.setChecked(isChecked);
        a.recycle();
    }

    public final void bindViews(Context context) {
        // inflate attaches the layout to this row and returns the row, so the lookups below search
        // its children.
        View container = inflate(context, R.layout.setting_row, this);
        titleView = container.findViewById(R.id.option_title);
        iconView = container.findViewById(R.id.option_icon);
        switchView = container.findViewById(R.id.option_switch);
        radioButton = container.findViewById(R.id.option_radio);
        masterView = container.findViewById(R.id.option_master);
        endDivider = container.findViewById(R.id.divider);
        startDivider = container.findViewById(R.id.center_divider);
    }

    /**
     * Hiding the icon gives the title new layout params with weight 1 and no left margin. Showing
     * the icon again leaves those params as they are.
     */
    public final void setViewVisible(View view, boolean visible) {
        view.setVisibility(visible ? VISIBLE : GONE);
        if (view.getId() == R.id.option_icon && !visible) {
            // LayoutParams here resolves to LinearLayout.LayoutParams, because the row extends
            // LinearLayout.
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = 0;
            params.weight = 1;
            titleView.setLayoutParams(params);
        }
    }

    private void setType(int type) {
        View viewToShow = null;
        // Type 1 shows the master view, 2 the switch and 3 the radio button; 0 or any other value
        // shows none. This only makes a view visible and never hides one, so the other controls
        // keep the visibility set in the layout.
        switch (type) {
            case 0:
                break;
            case 1:
                viewToShow = masterView;
                break;
            case 2:
                viewToShow = switchView;
                break;
            case 3:
                viewToShow = radioButton;
                break;
        }
        if (viewToShow != null)
            setViewVisible(viewToShow, true);
    }

    public String getFont() {
        return fontPath;
    }

    public void setOnSectionClickListener(View.OnClickListener clickListener) {
        setOnClickListener(clickListener);
    }

    public void setCheckBoxOnChange(OnUserRowViewChanged listener) {
        // The row and the listener are wrapped in an EditZoneCheckedListener. Each overload
        // replaces the switch's single checked-change listener.
        switchView.setOnCheckedChangeListener(new EditZoneCheckedListener(this, listener, 1));
    }

    public void setCheckBoxOnChange(CompoundButton.OnCheckedChangeListener listener) {
        switchView.setOnCheckedChangeListener(listener);
    }

    public void setRadioOnChange(OnUserRowViewChanged listener) {
        // The row and the listener are wrapped in a UserRowRadioCheckedListener, which replaces
        // any earlier radio listener.
        radioButton.setOnCheckedChangeListener(new UserRowRadioCheckedListener(this, listener));
    }

    public void setRadioOnChange(CompoundButton.OnCheckedChangeListener listener) {
        radioButton.setOnCheckedChangeListener(listener);
    }

    public void setRadioChecked(boolean checked) {
        radioButton.setChecked(checked);
    }

    public boolean isRadioChecked() {
        return radioButton.isChecked();
    }

    public void setRadioEnabled(boolean enabled) {
        radioButton.setEnabled(enabled);
    }

    public void setChekBoxEnabled(boolean enabled) {
        switchView.setEnabled(enabled);
    }

    public void setSwitchChecked(boolean isChecked) {
        switchView.setChecked(isChecked);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    //per impostare il font programmaticamente
    public void setFont(@Nullable String font) {
        //se non esiste nessun font devo continuare a mettere quello originario.
        if (font == null) return;
        // The font applies to the title only, and fontPath is recorded so that getFont can return
        // it.
        this.fontPath = font;
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), font);
        titleView.setTypeface(typeface);
    }

    //PER IMPOSTARE LE ICONE
    public void setIcon(@DrawableRes int iconRes) {
        // The -1 sentinel matches the default in applyAttributes; any other id is loaded through
        // ContextCompat.
        if (iconRes == -1) return;
        iconView.setImageDrawable(ContextCompat.getDrawable(getContext(), iconRes));
    }

}
