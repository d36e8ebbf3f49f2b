/*
 * Thank-you screen shown after profile setup, with a confirm button and a skip button. The
 * "navigation_key" argument sets fromNavigation. Confirm then reports either a completed profile
 * or a completed first-time configuration to the host activity, while skip always reports a
 * completed profile.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.listener.ProfileEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.uielements.CoreFragment;

public class ProfileThankYouFragment extends CoreFragment {

    public ProfileEventListener listener;
    public boolean fromNavigation;

    /**
     * A host context that does not implement ProfileEventListener leaves the listener null, and
     * both buttons then do nothing.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            listener = (ProfileEventListener) context;
        } catch (Exception e) {
            listener = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_profile_thank_you, container, false);

        CNToolbar toolbar = CNToolbar.build(getActivity(), root);
        if (toolbar != null) {
            toolbar.showBack();
        }

        if (getArguments() != null) {
            // Without arguments, fromNavigation stays false, so confirm reports the first-time
            // configuration.
            fromNavigation = getArguments().getBoolean("navigation_key");
        }

        QualeBexTextView confirmBtn = root.findViewById(R.id.profile_thank_you_confirm_btn);
        confirmBtn.setOnClickListener(v -> {
            if (listener != null) {
                if (fromNavigation) {
                    listener.onProfileCompleted();
                } else {
                    listener.onFirstProfileConfigurationCompleted();
                }
            }
        });

        QualeBexTextView confirmBtn2 = root.findViewById(R.id.profile_thank_you_skip);
        confirmBtn2.setOnClickListener(v -> {
            if (listener != null) {
                listener.onProfileCompleted();
            }
        });

        return root;
    }
}
