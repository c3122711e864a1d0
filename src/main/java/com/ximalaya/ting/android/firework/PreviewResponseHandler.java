/*
 * Handles the preview response. A String body is parsed by Gson into a PreviewFirework, its
 * firework goes through compatibility(), and a PreviewRunnable carrying it is posted to
 * FireworkApi's mainHandler. Non-string results, empty parses and parse errors are dropped; errors
 * are only printed.
 */
package com.ximalaya.ting.android.firework;

import com.google.gson.Gson;
import com.ximalaya.ting.android.firework.model.Firework;

import app.http.ResultCallback;

public class PreviewResponseHandler extends ResultCallback {
    private final FireworkApi fireworkApi;

    public PreviewResponseHandler(FireworkApi fireworkApi, FireworkApi.PreviewCallback previewCallback) {
        this.fireworkApi = fireworkApi;
    }

    @Override
    public void onResult(int status, Object result) {
    }

    @Override
    public void onSuccess(int status, Object result) {
        if (!(result instanceof String)) {
            return;
        }
        try {
            Gson gson = new Gson();
            Firework.PreviewFirework preview = gson.fromJson((String) result, Firework.PreviewFirework.class);
            if (preview == null || preview.firework == null) {
                return;
            }
            preview.firework.compatibility();
            // Posted to the API's handler rather than run on the callback's thread.
            fireworkApi.mainHandler.post(new PreviewRunnable(this, preview));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Exception exception) {
    }
}
