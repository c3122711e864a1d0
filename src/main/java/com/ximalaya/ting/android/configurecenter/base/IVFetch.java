package com.ximalaya.ting.android.configurecenter.base;

import com.ximalaya.ting.android.configurecenter.model.Item;

import java.util.List;
import java.util.Map;

/**
 * Typed reads of a configure item's value.
 */
public interface IVFetch {

    boolean getBool(boolean defaultValue) throws Exception;

    boolean getBool() throws Exception;

    void update(Item item) throws Exception;

    Enum getEnum() throws Exception;

    float getFloat(float defaultValue) throws Exception;

    float getFloat() throws Exception;

    int getInt(int defaultValue) throws Exception;

    int getInt() throws Exception;

    List getList() throws Exception;

    String getJson() throws Exception;

    Map getMap() throws Exception;

    String getString(String defaultString) throws Exception;

    String getString() throws Exception;
}
