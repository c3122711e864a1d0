/*
 * Holds one configuration entry and converts its string value to the type its metaType declares.
 * The scalar getters compare metaType with an expected code (1 boolean, 2 int, 3 float). On a
 * mismatch they log through ConfigureCenterImpl and throw ConfigStartup, and each overload with a
 * default swallows any exception and returns that default. The list and map getters require
 * metaType 6 or 7 and pick element types from metaSubType through Gson. update copies the value
 * and type codes from a newer Item, which Config's merge calls for matching names.
 */
package com.ximalaya.ting.android.configurecenter.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.configurecenter.ConfigureCenterImpl;
import com.ximalaya.ting.android.configurecenter.base.IVFetch;

import exception.ConfigStartup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Item implements IVFetch {
    public String group;
    /**
     * Identifies the item within its group; Config's merge matches items by this field with
     * case-sensitive equals.
     */
    public String name;
    public String value;
    //数据最原始类型
    public int metaType;
    //数据元二级类型
    public int metaSubType;


    @Override
    public boolean getBool(boolean defaultValue) throws Exception {
        // Any failure, whether a type mismatch or a parse error, falls back to defaultValue;
        // getBool still logs the mismatch before throwing.
        try {
            return getBool();
        } catch (Exception e) {

        }
        return defaultValue;
    }

    @Override
    public boolean getBool() throws Exception {
        if (metaType != 1) {
            onCaseValueError(genErrorMsg(1));
            throw new ConfigStartup();
        }
        // Boolean.valueOf never throws: any text other than "true" (ignoring case), including
        // null, gives false.
        return Boolean.valueOf(value);
    }

    @Override
    public void update(Item item) throws Exception {
        // group and name are kept; only the value and its two type codes are replaced.
        this.value = item.value;
        this.metaType = item.metaType;
        this.metaSubType = item.metaSubType;
    }

    @Override
    public Enum getEnum() throws Exception {
        return null;
    }

    @Override
    public float getFloat(float defaultValue) throws Exception {
        try {
            return getFloat();
        } catch (Exception e) {

        }
        return defaultValue;

    }

    @Override
    public float getFloat() throws Exception {
        if (metaType != 3) {
            onCaseValueError(genErrorMsg(3));
            throw new ConfigStartup();
        }
        // Float.valueOf throws NumberFormatException on unparsable text or null. The exception
        // propagates from here, and the overload with a default catches it.
        return Float.valueOf(value);
    }

    @Override
    public int getInt(int defaultValue) throws Exception {
        try {
            return getInt();
        } catch (Exception e) {

        }
        return defaultValue;

    }

    @Override
    public int getInt() throws Exception {
        if (metaType != 2) {
            onCaseValueError(genErrorMsg(2));
            throw new ConfigStartup();
        }
        // Integer.valueOf rejects decimals, so "1.5" with metaType 2 throws here.
        return Integer.valueOf(value);
    }

    @Override
    public List getList() throws Exception {
        if (metaType != 6) {
            return null;
        }
        // Also null when metaSubType is outside 1–4 or when the value fails to parse.
        return (List) getListOrMap(6);
    }

    @Override
    public String getJson() throws Exception {
        return value;
    }

    /**
     * metaSubType picks the element type (1 Boolean, 2 Integer, 3 Float, 4 String), and the
     * metaType argument picks either ArrayList or a HashMap with String keys. For example, subtype
     * 2 with 7 parses {"a":1} into a HashMap<String, Integer>. Parse errors are logged and give
     * null.
     */
    private Object getListOrMap(int metaType) {
        Object object = null;
        try {
            switch (metaSubType) {
                case 1:
                    if (metaType == 6) {
                        object = new Gson().fromJson(value, new TypeToken<ArrayList<Boolean>>() {
                        }.getType());
                    } else if (metaType == 7) {
                        object = new Gson().fromJson(value, new TypeToken<HashMap<String, Boolean>>() {
                        }.getType());
                    }
                    break;
                case 2:
                    if (metaType == 6) {
                        object = new Gson().fromJson(value, new TypeToken<ArrayList<Integer>>() {
                        }.getType());
                    } else if (metaType == 7) {
                        object = new Gson().fromJson(value, new TypeToken<HashMap<String, Integer>>() {
                        }.getType());
                    }
                    break;
                case 3:
                    if (metaType == 6) {
                        object = new Gson().fromJson(value, new TypeToken<ArrayList<Float>>() {
                        }.getType());
                    } else if (metaType == 7) {
                        object = new Gson().fromJson(value, new TypeToken<HashMap<String, Float>>() {
                        }.getType());
                    }
                    break;
                case 4:
                    if (metaType == 6) {
                        object = new Gson().fromJson(value, new TypeToken<ArrayList<String>>() {
                        }.getType());
                    } else if (metaType == 7) {
                        object = new Gson().fromJson(value, new TypeToken<HashMap<String, String>>() {
                        }.getType());
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            onCaseValueError(e.getMessage());
        }
        return object;
    }

    @Override
    public Map getMap() throws Exception {
        if (metaType != 7) {
            return null;
        }
        return (Map) getListOrMap(7);
    }

    @Override
    public String getString(String defaultString) throws Exception {
        try {
            return getString();
        } catch (Exception e) {
        }
        return defaultString;
    }

    @Override
    public String getString() throws Exception {
        // Rejects only a null or empty value whose metaType is not 4; any other value is returned
        // as stored.
        if (metaType != 4 && TextUtils.isEmpty(value)) {
            onCaseValueError(genErrorMsg(4));
            throw new ConfigStartup();
        }
        return value;
    }

    private String genErrorMsg(int targetType) {
        return metaType + "can`t cast to " + targetType;
    }

    public String getValue() {
        return value;
    }

    private void onCaseValueError(String message) {
        // Items without a positive metaType are not reported, although the calling getter still
        // throws.
        if (this.metaType <= 0) {
            return;
        }
        ConfigureCenterImpl.getInstance().logCastError(group, name, message);
    }

    private Class parseMetaType(int metaTypeIndex) {
        switch (metaTypeIndex) {
            case 1:
                return Boolean.class;
            case 2:
                return Integer.class;
            case 3:
                return Float.class;
            case 4:
                return String.class;
            case 5:
                return Enum.class;
            case 6:
                return List.class;
            case 7:
                return Map.class;
            case 10:
                return JSONObject.class;
            default:
                return Object.class;
        }
    }
}
