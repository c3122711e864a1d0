/*
 * Keeps one shared list of SDK service objects and forwards activity lifecycle calls to each of
 * them. init stores the activity weakly and reads the asset service.json. It creates one instance
 * for each class name listed in that file's "serviceClasses" array and then calls init on each
 * one. Every other method loops over that list in file order, so init must run before any of them.
 */
package org.vallefen.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SDKWrapper {
    /**
     * Holder class, so the single instance is created on the first call to shared, and class
     * loading makes that creation thread safe.
     */
    public static class SDKWrapperInstance {
        public static final SDKWrapper mInstance = new SDKWrapper();

        private SDKWrapperInstance() {}
    }

    public static SDKWrapper shared() {
        return SDKWrapperInstance.mInstance;
    }

    /**
     * Held weakly so the wrapper does not keep a finished activity alive; after the activity is
     * collected, getActivity returns null.
     */
    private WeakReference<Activity> mActivity = null;
    /**
     * Null until init has run; after that it is a list, which may be empty.
     */
    private List<SDKInterface> serviceInstances = null;

    public Activity getActivity() {
        return mActivity.get();
    }

    public void init(Activity activity) {
        mActivity = new WeakReference<>(activity);
        loadSDKInterface();

        // Services receive init in the same order as their class names appear in the file.
        for (SDKInterface service : serviceInstances) {
            service.init(activity);
        }
    }

    private void loadSDKInterface() {
        List<SDKInterface> instances = new ArrayList<SDKInterface>();

        try {
            // read serviceClasses from service.json
            String content = getJson("service.json");

            JSONObject json = new JSONObject(content);
            JSONArray jsonArray = json.getJSONArray("serviceClasses");
            if (jsonArray == null) {
                return;
            }

            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                try {
                    // Each class needs a public no-argument constructor and must implement
                    // SDKInterface. A class that fails to load, construct or cast is skipped and
                    // the rest still load, so a list of three names whose second is missing gives
                    // two services.
                    Object obj = Class.forName(jsonArray.getString(i)).newInstance();
                    instances.add((SDKInterface) obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // A missing or malformed file ends up here and leaves an empty service list.
            e.printStackTrace();
        }

        serviceInstances = instances;
    }

    private String getJson(String fileName) {
        StringBuilder sb = new StringBuilder();
        // getAssets needs the activity to still be alive, and this runs only from init, right
        // after the reference is stored.
        AssetManager am = mActivity.get().getAssets();
        // Line breaks are dropped rather than replaced. A read error empties the buffer, so the
        // method returns an empty string, which then fails to parse.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(am.open(fileName)))) {
            String next;
            while (null != (next = br.readLine())) {
                sb.append(next);
            }
        } catch (IOException e) {
            sb.delete(0, sb.length());
        }
        return sb.toString().trim();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (SDKInterface service : serviceInstances) {
            service.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackPressed() {
        for (SDKInterface service : serviceInstances) {
            service.onBackPressed();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (SDKInterface service : serviceInstances) {
            service.onConfigurationChanged(newConfig);
        }
    }

    public void onDestroy() {
        for (SDKInterface service : serviceInstances) {
            service.onDestroy();
        }
    }

    public void onLowMemory() {
        for (SDKInterface service : serviceInstances) {
            service.onLowMemory();
        }
    }

    public void onNewIntent(Intent intent) {
        for (SDKInterface service : serviceInstances) {
            service.onNewIntent(intent);
        }
    }

    public void onPause() {
        for (SDKInterface service : serviceInstances) {
            service.onPause();
        }
    }

    public void onRestart() {
        for (SDKInterface service : serviceInstances) {
            service.onRestart();
        }
    }

    public void onRestoreInstanceState(Bundle outState) {
        for (SDKInterface service : serviceInstances) {
            service.onRestoreInstanceState(outState);
        }
    }

    public void onResume() {
        for (SDKInterface service : serviceInstances) {
            service.onResume();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (SDKInterface service : serviceInstances) {
            service.onSaveInstanceState(outState);
        }
    }

    public void onStart() {
        for (SDKInterface service : serviceInstances) {
            service.onStart();
        }
    }

    public void onStop() {
        for (SDKInterface service : serviceInstances) {
            service.onStop();
        }
    }

    public interface SDKInterface {
        void init(Context activity);

        void onActivityResult(int requestCode, int resultCode, Intent data);
        void onBackPressed();
        void onConfigurationChanged(Configuration newConfig);
        void onDestroy();
        void onLowMemory();
        void onNewIntent(Intent intent);
        void onPause();
        void onRestart();
        void onRestoreInstanceState(Bundle outState);
        void onResume();
        void onSaveInstanceState(Bundle outState);
        void onStart();
        void onStop();
    }

    private SDKWrapper() {}
}
