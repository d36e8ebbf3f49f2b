/*
 * Lets the user write a message to another user about a given object and sends it through
 * FeedCtrl.sendUserMessage. The recipient id, their display name (shown as the header title) and
 * the object id arrive as intent extras set by open. While sending, a progress overlay is shown.
 * Success toasts a confirmation, hides the keyboard and closes the screen. An error toasts the
 * server's message and keeps the text for another attempt.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import app.ui.listeners.ContentClickListener;
import app.ui.listeners.FormClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Messaggio privato all'autore di un annuncio.
 */
public class ContactUserActivity extends CoreActivity {

    public static final String USER_ID_KEY = "contact.user.id";
    public static final String USER_NAME_KEY = "contact.user.name";
    public static final String OBJECT_ID_KEY = "contact.object.id";

    public EditText messageInput;
    public KeyboardUtil keyboardUtil;
    public FeedCtrl feedCtrl;
    public View progressContainer;
    public String userId;
    public String objectId;

    /**
     * Packs the three values under the same keys that onCreate reads them from.
     */
    public static void open(Context context, String userId, String userName, String objectId) {
        Intent intent = new Intent(context, ContactUserActivity.class);
        intent.putExtra(USER_ID_KEY, userId);
        intent.putExtra(USER_NAME_KEY, userName);
        intent.putExtra(OBJECT_ID_KEY, objectId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act1_activity_contact_user);

        userId = getIntent().getStringExtra(USER_ID_KEY);
        objectId = getIntent().getStringExtra(OBJECT_ID_KEY);

        ((TextView) findViewById(R.id.act1_header_title)).setText(getIntent().getStringExtra(USER_NAME_KEY));
        findViewById(R.id.act1_header_back).setOnClickListener(new ContentClickListener(this, 2));

        messageInput = findViewById(R.id.act1_message_input);
        progressContainer = findViewById(R.id.progress_container);
        keyboardUtil = new KeyboardUtil(this);
        feedCtrl = new FeedCtrl(this);

        findViewById(R.id.act1_send_btn).setOnClickListener(v -> sendMessage());
        findViewById(R.id.act1_message_container).setOnClickListener(new FormClickListener(this, 2));
    }

    public void sendMessage() {
        // The text is trimmed, so a message made only of spaces or newlines counts as empty and
        // nothing is sent, with no feedback to the user.
        String text = messageInput.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        progressContainer.setVisibility(View.VISIBLE);
        // userId and objectId come straight from the intent extras and are passed on unchanged.
        // They are null if the activity was started without those extras.
        feedCtrl.sendUserMessage(userId, objectId, text, new CoreController.ParsedResponse<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                progressContainer.setVisibility(View.GONE);
                Toast.makeText(ContactUserActivity.this, R.string.act1_message_sent, Toast.LENGTH_SHORT).show();
                // The keyboard is hidden before finish so it does not stay open over the screen
                // underneath.
                keyboardUtil.hideKeyboard();
                finish();
            }

            @Override
            public void onError(String error) {
                progressContainer.setVisibility(View.GONE);
                Toast.makeText(ContactUserActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
