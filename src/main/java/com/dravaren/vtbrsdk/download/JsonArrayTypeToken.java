/*
 * A Gson TypeToken for JsonArray that also holds a DownloaderDeamon, passed in through its
 * constructor, in the owner field.
 */
package com.dravaren.vtbrsdk.download;

import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

class JsonArrayTypeToken extends TypeToken<JsonArray> {
    public JsonArrayTypeToken(NewDownloader.DownloaderDeamon deamon) {
        owner = deamon;
    }
    NewDownloader.DownloaderDeamon owner;
}
