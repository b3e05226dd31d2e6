// Stand-in for the anti-cheat SDK's client; it detects nothing.
package com.wellbia.garlarex;

import android.app.Activity;

public class GarlarexClient {
    private static final GarlarexClient instance = new GarlarexClient();
    private GarlarexClientSystem.Callback callback;

    public static GarlarexClient getInstance() {
        return instance;
    }

    public int initialize(Activity activity, String key, String param, GarlarexClientSystem.Callback callback) {
        this.callback = callback;
        log("initialize");
        return 0;
    }

    public void onPause() {
        log("onPause");
    }

    public void onResume() {
        log("onResume");
    }

    public void cleanup() {
        log("cleanup");
        callback = null;
    }

    private void log(String message) {
        if (callback != null) {
            callback.OnLog(message);
        }
    }
}
