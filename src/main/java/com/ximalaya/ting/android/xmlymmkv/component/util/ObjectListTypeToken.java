/*
 * Carries the runtime type List<Object> for Gson's generic deserialization.
 */
package com.ximalaya.ting.android.xmlymmkv.component.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class ObjectListTypeToken extends TypeToken<List<Object>> {


}
