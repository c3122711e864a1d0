/*
 * Detects phone numbers by value, then by key. A value isPhoneNumber accepts is reported at level
 * 3 with context or 2 without; otherwise a keyword match on the normalized key gives level 1.
 */
package app.privacy.rules;

import android.text.TextUtils;

import java.util.List;

import risk.rule.EntryItem;
import risk.rule.FieldRule;
import risk.result.RiskItem;
import risk.scan.FileUtils2;

public class PhoneRule implements FieldRule {
    // 子项内容匹配关键字
    public String[] keywords = {
            "phone",
            "mobile",
            "phonenum",
            "mobilenum"
    };

    @Override
    public RiskItem check(String key, String value, boolean isEntryMode, List<EntryItem> entries) {
        // value存在
        if (!TextUtils.isEmpty(value)) {
            // Context means a key exists or entry mode is on; a keyless value outside entry mode,
            // if accepted, gets level 2.
            boolean hasContext = isEntryMode | !TextUtils.isEmpty(key);
            if (FileUtils2.isPhoneNumber(value, hasContext)) {
                // value极有可能为手机号
                return new RiskItem(key, value, hasContext ? 3 : 2, "当前值很有可能为手机号码，请检查风险");
            }
        }
        // 如果子项键值不为空，进行相关含义的内容排查
        if (!TextUtils.isEmpty(key)) {
            // Underscores are removed before trim, so Mobile_Num becomes mobilenum.
            String s = key.toLowerCase().replace("_", "").trim();
            for (String keyword : keywords) {
                if (FileUtils2.matchesRegex(s, keyword)) {
                    return new RiskItem(key, value, 1, "当前字段对应值可能为手机号码，检查是否存在风险");
                }
            }
        }


        return null;
    }
}
