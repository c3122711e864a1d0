package com.ximalaya.ting.android.xmlog.manager;

import java.util.Map;

/**
 * Supplies extra head fields for a log line of the given type and sub type.
 */
public interface IExpendInquiry {

    Map<String, Object> logHeadExpend(String type, String subType);
}
