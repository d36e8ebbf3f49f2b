// Stand-in for part of the Gartetro consent SDK (com.gartetro.iab, not served); the SDK's entry points GartetroCMP and
// GartetroCMPInternal are in the app's first commit, its notice (ConsentActivity, AcceptConsentTask, TaskManager) in the app.
package com.gartetro.iab.internal.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/*
Reads the config json / custom css from the app assets or raw resources.
 */
public class AssetReader {
    private final Context context;

    public AssetReader(Context context) {
        this.context = context;
    }

    /**
     * @param fileName path of the file inside assets/
     * @return the file content, empty if it can't be read
     */
    public String loadFile(String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return read(in);
        } catch (IOException e) {
            Log.e("GartetroIAB", "Can't read asset " + fileName, e);
            return "";
        }
    }

    /**
     * @param resId id of a raw resource
     * @return the resource content, empty if it can't be read
     */
    public String loadRawResource(int resId) {
        try (InputStream in = context.getResources().openRawResource(resId)) {
            return read(in);
        } catch (Exception e) {
            Log.e("GartetroIAB", "Can't read raw resource " + resId, e);
            return "";
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1)
            out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }
}
