/*
 * Gson-mapped emoji entry that implements IExpressionModel with plain getters. Its English name
 * comes from the JSON key "name_en".
 */
package com.baijiayun.livebase.models;

import com.baijiayun.livebase.widgets.emoji.IExpressionModel;
import com.google.gson.annotations.SerializedName;

public class LPExpressionModel implements IExpressionModel {

    public String key;
    public String name;
    @SerializedName("name_en")
    public String nameEn;
    public String url;

    @Override
    public String getBoxName() {
        // A name "smile" gives "[smile]"; a null name gives "[null]", because string concatenation
        // is used.
        return "[" + name + "]";
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getNameEn() {
        return nameEn;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
