package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import app.ui.listeners.EditorialClickListener;
import app.ui.listeners.NotificationClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Impostazioni del feed: cosa seguire (zona, canali, argomenti) e gli utenti seguiti o bloccati.
 */
public class EditZoneActivity extends CoreActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, EditZoneActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act1_activity_edit_zone);

        ((TextView) findViewById(R.id.act1_header_title)).setText(R.string.edit_zone_toolbar_title);
        findViewById(R.id.act1_header_back).setOnClickListener(v -> finish());
        findViewById(R.id.act1_edit_contents_row).setOnClickListener(new EditorialClickListener(this, 2));
        findViewById(R.id.act1_edit_users_row).setOnClickListener(new NotificationClickListener(this, 2));
    }
}
