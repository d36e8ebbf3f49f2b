/*
 * Builds the settings menu and keeps its user area in step with the login state. onAttach creates
 * the CityHelper. onCreateView stores the rows and sections in fields, fixes the version text,
 * picks the title and icon of the disabled-contents row, attaches a click listener to each element
 * and tracks the screen. onResume calls updateUserSection on every resume. That method shows or
 * hides tagged views according to the session and fills in the zone titles, the avatar or a
 * placeholder letter, and the username. showProfileDialog and openPublicProfile are called with
 * this fragment from outside, and they depend on the fields set in onCreateView.
 */
package it.qualebex.qualebex.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.ui.listeners.FabClickListener;
import app.ui.listeners.SkipClickListener;
import app.ui.listeners.ContactIconClickListener;
import app.ui.listeners.MultiActionClickListener;
import app.ui.listeners.SettingsActionClickListener;
import app.ui.listeners.ProductClickHandler;
import app.ui.listeners.MultiActionClickListener2;
import app.ui.listeners.NotificationClickListener;
import app.ui.listeners.SettingsClickListener;
import app.ui.listeners.MediaClickListener;
import app.ui.listeners.WizardClickListener;
import app.ui.listeners.EditorialClickListener;
import app.ui.listeners.SwitchClickListener;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.GuestSessionCtrl;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.uielements.CoreFragment;

import app.content.MultiClickListener;

import actions.ChannelHeaderClickListener;
import clicks.AddressClickListener;
import actions.AreaClickListener;
import listeners.ItemClickListener2;


import app.callbacks2.AvatarLoadListener;

/**
 * Settings fragment
 */
public class SettingsFragment extends CoreFragment {

    public static final int SIGN_OUT_ACTION_RESULT = 1023;

    /**** UI ELEMENTS ****/
    public View rootView;
    /**
     * Assigned in onCreateView. updateUserSection dereferences them, so it must run only after the
     * view exists, as it does from onResume.
     */
    public UserRowView newsFromRow, usersFromRow, accountRow, changePasswordRow, followUsersRow;
    public View  userLoggedView, loggedSection, logoutSection, loggedOutSection, followSection;
    public AppCompatImageView avatarView;
    public QualeBexTextView usernameText, placeholderText;
    public QualeBexSession session;
    public CityHelper cityHelper;
    public GuestSessionCtrl guestSessionCtrl;
    public View progressContainer;

    /**
     * Finds a {@link UserRowView} in the root view by id.
     */
    public final <T extends View> UserRowView findRow(@IdRes int ref){
        // Returns null when the id is absent. Because the result is typed as UserRowView, a view
        // of any other class at that id fails with a ClassCastException.
        return rootView.findViewById(ref);
    }

    /**
     * Uses session, cityHelper and the view fields, so onAttach and onCreateView must both have
     * run first.
     */
    public final void updateUserSection(){

        boolean sessionAvailable = session.isLoggedIn();

        // Each of these seven views is expected to carry a String tag. A tag of another type makes
        // the cast below throw, and a view with a null tag keeps its current visibility.
        View[] toHide = new View[]{accountRow, changePasswordRow, followSection, followUsersRow, userLoggedView, loggedOutSection, logoutSection};

        View v;
        String tag;
        for (int i = 0; i < toHide.length; i++) {
            v = toHide[i];
            tag = (String) v.getTag();
            Log.d("UserProfile", tag);

            if (tag != null) {
                // Sections tagged for logged users are shown only with a session, the others only without
                boolean showSection = tag.equals("LOGGED") || tag.equals("ACCOUNT") || tag.equals("CHANGE_PASSWORD") ||
                        tag.equals("EDIT_FOLLOW_USER");
                // A view tagged "LOGGED", "ACCOUNT", "CHANGE_PASSWORD" or "EDIT_FOLLOW_USER" is
                // shown only with a session, and any other tag is shown only without one. For
                // example, "ACCOUNT" while logged out gives true == false, so the view is GONE.
                v.setVisibility(showSection == sessionAvailable ? View.VISIBLE : View.GONE);
            }
        }

        if(session.isLoggedIn()){

            UserModel user = session.getUser();

            //Hides the zone section for users outside the Udine province without a city, otherwise shows the user zone
            if(!cityHelper.getProvinceForCity("UDINE").equalsIgnoreCase(cityHelper.getProvinceForCity(user.getCity()))
                    && (user.getCity() == null || user.getCity().isEmpty())){

                // Hide the views
                loggedSection.setVisibility(View.GONE);
            }else if(user.getZone() != null ){
                // The zone is appended directly to the resource strings, so any space between them
                // must come from the strings themselves.
                newsFromRow.setTitle(getString(R.string.new_from_area) + user.getZone());
                usersFromRow.setTitle(getString(R.string.users_from) + user.getZone());

                // Show the views
                loggedSection.setVisibility(View.VISIBLE);
            }

            //Loads user image
            if (session != null) {

                if(session.getUser() != null && session.getUser().isHasImage()){
                    // The user's image is loaded into the avatar view through a mask, and the load
                    // outcome goes to an AvatarLoadListener.
                    ImageLoader.loadUrlWithMask(session.getUser().getImage(), R.drawable.placeholder_mask_50, (ImageViewWithMask)avatarView, new AvatarLoadListener(this));
                }else {
                    //Setting first Char's username as placeholder
                    UserModel sessionUser = session.getUser();
                    if(sessionUser != null){
                        // If there is no image, a placeholder derived from the display name stands
                        // in for the avatar.
                        String letter = UserUtils.getAuthorPlaceholder(sessionUser.getDisplayName());
                        placeholderText.setText(letter);
                        placeholderText.setVisibility(View.VISIBLE);
                    }
                    // The avatar is hidden in this branch even when there is no session user to
                    // build a placeholder from.
                    avatarView.setVisibility(View.GONE);
                }

                //Sets username
                usernameText.setText(session.getUser().getDisplayName());

                avatarView.setImageURI(null);
            }
        }
    }


    public static void showProfileDialog(SettingsFragment fragment){

        // The dialog is shown before its content is set, so the custom view set afterwards
        // replaces the AlertDialog's own content.
        Dialog dialog = new AlertDialog.Builder(fragment.getContext()).create();
        dialog.show();

        // The view is inflated with no parent, so layout parameters that depend on a parent are
        // not applied to its root.
        View v = fragment.getLayoutInflater().inflate(R.layout.view_profile_dialog, null);

        dialog.getWindow().setContentView(v);

        LinearLayout cancelBtn =  v.findViewById(R.id.user_dialog_dismiss_btn);
        LinearLayout confirmBtn = v.findViewById(R.id.user_dialog_confirm_btn);

        cancelBtn.setOnClickListener(new SkipClickListener(dialog, 2));
        // This uses the fully qualified SettingsActionClickListener from app.feed.listeners, not
        // the imported one from app.ui.listeners.
        confirmBtn.setOnClickListener(new app.feed.listeners.SettingsActionClickListener(fragment, dialog, 1));
    }

    public final void openPublicProfile(){
        // Needs a logged-in session, because it reads the user's id directly from
        // session.getUser().
        PublicProfileActivity.startActivity(getContext(), session.getUser().getId());
    }



    public static SettingsFragment getInstance() {
        return new SettingsFragment();
    }

    /**** CORE FRAGMENTS OVERRIDDEN ****/
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // CityHelper is created at attach time so that it exists before onResume calls
        // updateUserSection.
        cityHelper = CityHelper.newInstance(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_settings, container, false);

        ((QualeBexTextView)rootView.findViewById(R.id.toolbar_title)).setText(R.string.menu);

        // The session is fetched here, so updateUserSection depends on onCreateView having run.
        session = QualeBexSession.getInstance(getContext());
        placeholderText = rootView.findViewById(R.id.user_placeholder_name);
        accountRow = findRow(R.id.row_account);
        userLoggedView = rootView.findViewById(R.id.user_logged);
        changePasswordRow = findRow(R.id.row_change_password);
        loggedOutSection = rootView.findViewById(R.id.user_logged_out);
        followSection = rootView.findViewById(R.id.section_user_follow);

        loggedSection = rootView.findViewById(R.id.section_logged);
        logoutSection = rootView.findViewById(R.id.section_logout);
        usernameText = rootView.findViewById(R.id.username);
        avatarView = rootView.findViewById(R.id.user_avatar);
        newsFromRow = rootView.findViewById(R.id.news_from);
        usersFromRow = rootView.findViewById(R.id.users_from);
        followUsersRow = findRow(R.id.row_follow_users);
        progressContainer = rootView.findViewById(R.id.progress_container);
        guestSessionCtrl = new GuestSessionCtrl(this);

        RelativeLayout signIn =  rootView.findViewById(R.id.signIn_button);
        final QualeBexTextView showProfile =  rootView.findViewById(R.id.show_profile);

        QualeBexTextView versionApp = rootView.findViewById(R.id.app_version);
        // The version label is built from fixed literals, not read at run time.
        versionApp.setText(String.format("%s v%s", "UdineToday", "7.0.5"));

        UserRowView row;
        row = findRow(R.id.row_saved_contents);
        UserRowView rowDisabled = findRow(R.id.row_disabled);
        UserRowView rowNotification = findRow(R.id.row_notification);
        UserRowView rowUiOptions = findRow(R.id.row_ui_options);
        UserRowView rowPrivacy = findRow(R.id.row_privacy_row);
        UserRowView rowContactUs = findRow(R.id.row_contact_us);
        UserRowView rowCities = findRow(R.id.row_cities);
        UserRowView rowSupport = findRow(R.id.row_support);
        UserRowView row2 = findRow(R.id.row_logout);

        // The title and icon are chosen once when the view is built, and updateUserSection does
        // not change them. A login or logout while the view exists leaves them as they were.
        rowDisabled.setTitle(getString(session.isLoggedIn() ? R.string.edit_contents : R.string.manage_disactivations));
        rowDisabled.setIcon(session.isLoggedIn() ? R.drawable.tag : R.drawable.slash_gray);

        /**** ADD CLICK LISTENERS ****/

        row2.setOnSectionClickListener(new ContactIconClickListener(this, 5));

        avatarView.setOnClickListener(new WizardClickListener(this, 5));

        usernameText.setOnClickListener(new MediaClickListener(this, 4));

        usersFromRow.setOnSectionClickListener(new SettingsActionClickListener(this, 2));

        newsFromRow.setOnSectionClickListener(new AreaClickListener(this, 4));

        signIn.setOnClickListener(new ItemClickListener2(this, 4));

        // This NotificationClickListener is the app.feed.listeners class. The one on
        // rowNotification is the imported app.ui.listeners class.
        row.setOnSectionClickListener(new app.feed.listeners.NotificationClickListener(this, 1));

        rowUiOptions.setOnSectionClickListener(new MultiClickListener(this, 1));

        rowContactUs.setOnSectionClickListener(new ProductClickHandler(this, 4));

        rowPrivacy.setOnSectionClickListener(new FabClickListener(this, 3));

        rowSupport.setOnSectionClickListener(new ChannelHeaderClickListener(this, 3));

        rowDisabled.setOnSectionClickListener(new AddressClickListener(this, 5));

        followUsersRow.setOnSectionClickListener(new MultiActionClickListener2(this, 2));

        accountRow.setOnSectionClickListener(new MultiActionClickListener(this, 2));

        changePasswordRow.setOnSectionClickListener(new EditorialClickListener(this, 6));

        rowNotification.setOnSectionClickListener(new NotificationClickListener(this, 3));

        rowCities.setOnSectionClickListener(new SettingsClickListener(this, 3));

        showProfile.setOnClickListener(new SwitchClickListener(this, 6));

        // The cast requires the application object to be a MainAppLauncher, and it throws
        // otherwise.
        MainAppLauncher app = (MainAppLauncher) rootView.getContext().getApplicationContext();
        app.getAnalytics().trackScreen("SETTINGS");

        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume lets the user section reflect a login or logout made on other
        // screens.
        updateUserSection();
        if (getActivity() != null)
            QualeBexAnalytics.getInstance(getContext()).trackScreen(getActivity(), "Private profile");
    }

}
