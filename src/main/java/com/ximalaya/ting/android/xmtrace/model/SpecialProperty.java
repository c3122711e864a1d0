package com.ximalaya.ting.android.xmtrace.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Properties read off a view or a page when a trace event is built. Trace configs name them as
 * "special.&lt;field&gt;" (and "special.subText.&lt;key&gt;"), and Event reads them by field name.
 */
public class SpecialProperty {
    public String text;
    public Map<String, String> subText;
    public String contentDescription;
    public String switchButton;
    public String position;
    public String index;
    public String heatMapIndex;
    public String vpIndex;
    public String exploreType;
    public String currPage;
    public String prePage;
    public String lastPage;
    public String srcModule;
    public String pageShowNum;
    public String pageStayTime;
    public String dragStartValue;
    public String dragStopValue;
    public String topLeftPosition;
    public String lowerRightPosition;
    public String dimension;
    public String direction;

    /**
     * A new property holding this one's non-empty values.
     */
    public SpecialProperty copyNotEmptyValue() {
        SpecialProperty copy = new SpecialProperty();
        copy.text = notEmpty(text);
        copy.subText = subText == null || subText.isEmpty() ? null : new HashMap<>(subText);
        copy.contentDescription = notEmpty(contentDescription);
        copy.switchButton = notEmpty(switchButton);
        copy.position = notEmpty(position);
        copy.index = notEmpty(index);
        copy.heatMapIndex = notEmpty(heatMapIndex);
        copy.vpIndex = notEmpty(vpIndex);
        copy.exploreType = notEmpty(exploreType);
        copy.currPage = notEmpty(currPage);
        copy.prePage = notEmpty(prePage);
        copy.lastPage = notEmpty(lastPage);
        copy.srcModule = notEmpty(srcModule);
        copy.pageShowNum = notEmpty(pageShowNum);
        copy.pageStayTime = notEmpty(pageStayTime);
        copy.dragStartValue = notEmpty(dragStartValue);
        copy.dragStopValue = notEmpty(dragStopValue);
        copy.topLeftPosition = notEmpty(topLeftPosition);
        copy.lowerRightPosition = notEmpty(lowerRightPosition);
        copy.dimension = notEmpty(dimension);
        copy.direction = notEmpty(direction);
        return copy;
    }

    private static String notEmpty(String value) {
        return TextUtils.isEmpty(value) ? null : value;
    }
}
