// Stand-in for the registrar of firebase-iid (not served): it gives FirebaseMessaging its FirebaseInstanceIdInternal.
// Google's messaging service (the FCM registration done by Play services) is not rebuilt: the push token is made on the
// device, kept in the app's preferences, and nothing is sent over the network.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class Registrar implements ComponentRegistrar {

    @Override
    public List<Component<?>> getComponents() {
        return Collections.singletonList(Component.builder(FirebaseInstanceIdInternal.class)
                .add(Dependency.required(FirebaseApp.class))
                .factory(c -> new LocalInstanceId(c.get(FirebaseApp.class).getApplicationContext()))
                .build());
    }

    /** The push token of this install: made once, kept until deleteToken. */
    static final class LocalInstanceId implements FirebaseInstanceIdInternal {
        private static final String PREFS = "com.google.firebase.iid.standin";
        private final SharedPreferences prefs;

        LocalInstanceId(Context context) {
            prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }

        @Override
        public String getId() {
            return id("id");
        }

        @Override
        public synchronized String getToken() {
            return id("token");
        }

        @Override
        public Task<String> getTokenTask() {
            return Tasks.forResult(getToken());
        }

        @Override
        public synchronized void deleteToken(String senderId, String scope) {
            prefs.edit().remove("token").commit();
        }

        @Override
        public void addNewTokenListener(NewTokenListener listener) {
        }

        private synchronized String id(String key) {
            String value = prefs.getString(key, null);
            if (value == null) {
                value = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(key, value).commit();
            }
            return value;
        }
    }
}
