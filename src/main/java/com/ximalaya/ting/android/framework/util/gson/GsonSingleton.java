/*
 * Hands out one shared Gson instance, created lazily when the nested Holder class is first loaded.
 */
package com.ximalaya.ting.android.framework.util.gson;

import com.google.gson.Gson;

public class GsonSingleton {
    public static Gson get() {
        return Holder.sGson;
    }

    public static class Holder {
        private static final Gson sGson = new Gson();

        private Holder() {
        }
    }
}
