/*
 * Runs the verification-code step of sign-up. While the view is being built, startSignUp asks the
 * server to send a code to the contact (an email address or a phone number) and shows the server's
 * description. The user types the code into six single-digit fields; once the sixth field has
 * content, the six texts are joined into code and sent with check(). Some server codes and every
 * start error return the user to the previous screen through eventListener, and requestInProgress
 * is true while the start request is pending.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.android.volley.VolleyError;

import app.ui.listeners.FabClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.listener.SignEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.utils.textwatcher.UserCodeTextWatcher;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.CoreFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import app.callbacks2.OtpDigitWatcher;
import app.callbacks2.SignUpCodeResponseListener;

public class SignUpUserCodeFragment extends CoreFragment {

	/**
	 * Set in onAttach and null when the host is not a SignEventListener. The startSignUp callbacks
	 * call it without a null check.
	 */
	public SignEventListener eventListener;

	// pass data
	public String contact, code;

	/**
	 * Six fields, one digit each, in code order.
	 */
	public AppCompatEditText codeField1;
	public AppCompatEditText codeField2;
	public AppCompatEditText codeField3;
	public AppCompatEditText codeField4;
	public AppCompatEditText codeField5;
	public AppCompatEditText codeField6;

	// sign up
	public boolean requestInProgress;

	// keyboard
	public KeyboardUtil keyboardUtil;

	// sign up
	public SignActivity.SignUpType signUpType;

	// network
	public UserController userController;

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);

		try {
			eventListener = (SignEventListener) context;
		} catch (Exception e) {
			eventListener = null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user_code, container, false);

		final CNToolbar cnToolbar = CNToolbar.build(getActivity(), view);
		if (cnToolbar != null) cnToolbar.showBack();

		// get bundle arguments
		if (getArguments() != null) {
			contact = getArguments().getString("data.key");
			// A missing type string leaves signUpType null, or makes valueOf throw, and the
			// description code below calls equals on it.
			signUpType = SignActivity.SignUpType.valueOf(getArguments().getString("data.type.key"));
		}

		// init vars.
		userController = new UserController(this);

		// init helper to hide keyboard.
		if (getActivity() != null) {
			keyboardUtil = new KeyboardUtil(getActivity());
		}

		// start sign up and show the response description
		startSignUp(true);

		//description text
		QualeBexTextView codeDesc = view.findViewById(R.id.user_code_desc);
		// An email contact is shown as is. Any other contact is shown with a plus prefix, for
		// example contact 391234 gives "... +391234".
		codeDesc.setText(
			signUpType.equals(SignActivity.SignUpType.EMAIL)
				? String.format("%s %s", getString(R.string.user_code_number_desc), contact)
				: String.format("%s +%s", getString(R.string.user_code_number_text), contact)
		);

		// resend code button
		QualeBexTextView resendBtn = view.findViewById(R.id.user_code_resend_btn);
		// Tapping this button sends the code again.
		resendBtn.setOnClickListener(new FabClickListener(this, 4));

		// code numbers
		codeField1 = view.findViewById(R.id.user_code_number_1);
		codeField2 = view.findViewById(R.id.user_code_number_2);
		codeField3 = view.findViewById(R.id.user_code_number_3);
		codeField4 = view.findViewById(R.id.user_code_number_4);
		codeField5 = view.findViewById(R.id.user_code_number_5);
		codeField6 = view.findViewById(R.id.user_code_number_6);

		// link each code field to the next one
		codeField1.addTextChangedListener(new UserCodeTextWatcher(codeField2, codeField1));
		codeField2.addTextChangedListener(new UserCodeTextWatcher(codeField3, codeField2));
		codeField3.addTextChangedListener(new UserCodeTextWatcher(codeField4, codeField3));
		codeField4.addTextChangedListener(new UserCodeTextWatcher(codeField5, codeField4));
		codeField5.addTextChangedListener(new UserCodeTextWatcher(codeField6, codeField5));
		// When the last field gets text, this hides the keyboard, clears focus from all six fields
		// and joins their texts, so digits 1 to 6 give "123456". Empty fields add nothing, so a
		// shorter code can be sent.
		codeField6.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				if (!s.toString().isEmpty()) {

					if (keyboardUtil != null) keyboardUtil.hideKeyboard();

					// build code
					AppCompatEditText[] fields = {codeField1, codeField2, codeField3, codeField4, codeField5, codeField6};
					StringBuilder builder = new StringBuilder();
					for (AppCompatEditText field : fields) {
						field.clearFocus();
						if (field.getText() != null) {
							builder.append(field.getText().toString());
						}
					}
					code = builder.toString();

					// check user code
					userController.check(userController.getSignUpType(signUpType), UserController.EndPoint.AUTH, contact, code, new SignUpCodeResponseListener(SignUpUserCodeFragment.this));
				}
			}
		});

		// Each field also gets an OtpDigitWatcher that knows its index and all six fields. These
		// run after the watchers added above, because watchers fire in the order they were added.
		AppCompatEditText[] otpFields = new AppCompatEditText[6];
		otpFields[0] = codeField1;
		otpFields[1] = codeField2;
		otpFields[2] = codeField3;
		otpFields[3] = codeField4;
		otpFields[4] = codeField5;
		otpFields[5] = codeField6;

		for (int i = 0; i < otpFields.length; i++) {
			otpFields[i].addTextChangedListener(new OtpDigitWatcher(i, otpFields));
		}

		return view;
	}

	/**
	 * Sets requestInProgress, sends the start request, and clears the flag in both success and
	 * error. hasDescription decides whether the server description is shown as a toast.
	 */
	public final void startSignUp(boolean hasDescription) {
		requestInProgress = true;

		userController.start(userController.getSignUpType(signUpType), UserController.EndPoint.AUTH, contact, new CoreResponseListener() {
			@Override
			public void onSuccess(Object response) {
				// parse response
				JSONObject data = (JSONObject) response;

				Log.d("SignUp_Start", data.toString());

				// optString returns an empty string when the key is missing, so the comparisons
				// below never meet null.
				String code = data.optString("code");

				if (hasDescription && getContext() != null) {
					String description = data.optString("description");

					if (!SignUpUserCodeFragment.this.signUpType.equals(SignActivity.SignUpType.EMAIL)) {
						Pattern p;
						Matcher m;

						// Captures the first run of digits, for example "sent to 391234" gives
						// 391234, and every occurrence of it then gets a plus prefix. Because .
						// does not match a line break, a line break after that number makes the
						// match fail, and the text is shown as is.
						p = Pattern.compile("[^0-9]*([0-9]+).*");
						m = p.matcher(description);
						String number = null;
						if (m.matches() && !m.group().isEmpty()) {
							number = m.group(1);
						}

						if (number != null && !number.isEmpty()) {
							Toast.makeText(getContext(), description.replaceAll(number, "+" + number), Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(getContext(), description, Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(getContext(), description, Toast.LENGTH_LONG).show();
					}
				}

				// These three server codes mean this step cannot go on, so the user is sent back.
				if (code.equalsIgnoreCase(UserController.USER_ALREADY_REGISTERED) || code.equalsIgnoreCase(UserController.USER_ALREADY_REGISTERED_BY_OAUTH) || code.equalsIgnoreCase(UserController.INVALID_FIELDS)) {
					eventListener.onBackPressed();
				}

				requestInProgress = false;
			}

			@Override
			public void onError(VolleyError error) {
				// Once detached, no toast is shown and the fragment does not navigate back; only
				// the flag is cleared.
				if (getContext() == null) {
					requestInProgress = false;
					return;
				}
				if (error.getMessage() != null) {
					Toast.makeText(SignUpUserCodeFragment.this.getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(SignUpUserCodeFragment.this.getContext(), R.string.server_error, Toast.LENGTH_LONG).show();
				}

				// Every start error, with or without a message, returns to the previous screen.
				eventListener.onBackPressed();
				requestInProgress = false;
			}
		});
	}
}
