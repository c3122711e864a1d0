/*
 * Declares typed lookups of configuration values addressed by a group name and a key. Each scalar
 * getter comes in a pair: one form declares ServiceException, and the other takes a fallback
 * default instead. The list, map and JSON getters are nullable. Two asynchronous variants hand
 * their result to an IConfigureCenter.AsyncConfigCallback instead of returning it.
 */
package com.ximalaya.ting.android.configurecenter.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.android.configurecenter.model.Item;

import app.config2.ServiceException;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface IQuery extends IRequest {

    boolean getBool(@NonNull String group, @NonNull String key) throws ServiceException;

    boolean getBool(@NonNull String group, @NonNull String key, boolean defaultValue);

    Enum getEnum(@NonNull String group, @NonNull String key);

    float getFloat(@NonNull String group, @NonNull String key) throws ServiceException;

    float getFloat(@NonNull String group, @NonNull String key, float defaultValue);

    int getInt(@NonNull String group, @NonNull String key) throws ServiceException;

    int getInt(@NonNull String group, @NonNull String key, int defaultValue);

    @Nullable
    List getList(@NonNull String group, @NonNull String key);

    String getJsonString(@NonNull String group, @NonNull String key,String defaultValue);

    @Nullable
    JSONObject getJson(@NonNull String group, @NonNull String key);

    void getJsonByAsync(@NonNull String group, @NonNull String key,@Nullable IConfigureCenter.AsyncConfigCallback callback);

    void getJsonStringByAsync(@NonNull String group, @NonNull String key,@Nullable IConfigureCenter.AsyncConfigCallback callback);

    @Nullable
    Map getMap(@NonNull String group, @NonNull String key);

    String getString(@NonNull String group, @NonNull String key) throws ServiceException;

    String getString(@NonNull String group, @NonNull String key, String defaultValue);

    /**
     * Returns the raw Item, whose own typed getters check its metaType before converting the
     * stored string value.
     */
    Item getItemSetting(@NonNull String group, @NonNull String key);

}
