package com.ximalaya.privacy.risk.parse;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import m.c0.d.a.c;
import m.c0.d.a.d.a;
import m.c0.d.a.d.b;

public class MmkvInnerParser implements b {
    public MmkvInnerParser(Context context) {
    }

    @Override
    public boolean a(Context context, File file) {
        return false;
    }

    @Override
    public Map<String, Object> b(Context context, File file, List<a> list) throws Exception {
        String mmkvId = c.b(file);
        MMKV mmkv = MMKV.mmkvWithID(mmkvId);
        HashMap<String, Object> hashMap = new HashMap<>();
        if (null != mmkv) {
            String[] keys = mmkv.allKeys();
            for (String key : keys) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                String value = mmkv.decodeString(key);
                Set<String> oldSet = null;
                Object putValue = null;
                if (!TextUtils.isEmpty(value)) {
                    char c = value.charAt(0);
                    if (c == '\u0001') {
                        oldSet = mmkv.decodeStringSet(key);
                        putValue = oldSet;
                    } else {
                        putValue = value;
                    }
                } else {
                    // 可能是空字符串，也可能是数组,更有可能是其他的类型的值
                    oldSet = mmkv.decodeStringSet(key);
                    // oldSet != null && oldSet.size() == 0 可能是0个字符串，也可能是其他不是字符串的值
                    // null == oldSet 被设置值其他类型数值
                    if (null != oldSet && oldSet.size() == 0) {
                        Float value_float = mmkv.decodeFloat(key);
                        if (Float.compare(value_float, 0.0f) != 0
                                && Float.compare(value_float, Float.NaN) != 0) {
                            putValue = value_float;
                        } else {
                            Double value_double = mmkv.decodeDouble(key);
                            putValue = value_double;
                        }
                    } else {
                        // 数字类型也得分数字还是时间戳
                        int value_int = mmkv.decodeInt(key);
                        long value_timestamp = mmkv.decodeLong(key);
                        if (value_int != value_timestamp) {
                            putValue = value_timestamp;
                        } else {
                            putValue = value_int;
                        }
                    }
                }
                hashMap.put(key, putValue);
            }
        }
        return hashMap;
    }
}
