/*
 * Captures HashMap<String, PageTraceInfo> as a Gson TypeToken subclass so the full parameterized
 * type is kept for deserialization.
 */
package com.ximalaya.ting.android.xmtrace.ubt;

import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.xmtrace.model.PageTraceInfo;

import java.util.HashMap;

class UbtSourceManager$1 extends TypeToken<HashMap<String, PageTraceInfo>> {
    UbtSourceManager$1() {
    }
}
