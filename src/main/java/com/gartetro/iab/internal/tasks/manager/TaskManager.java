package com.gartetro.iab.internal.tasks.manager;

import android.os.Handler;
import android.os.Looper;

import com.gartetro.iab.internal.tasks.AcceptConsentTask;

/*
Runs the CMP tasks one after the other on the main thread
(they end up notifying the GartetroCMPChangeListeners).
 */
public class TaskManager {
    private Handler handler;

    public TaskManager() {
    }

    public void addTask(AcceptConsentTask task) {
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
        handler.post(task);
    }
}
