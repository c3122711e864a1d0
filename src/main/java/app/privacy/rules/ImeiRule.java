/*
 * Detects IMEIs in three tiers. Exact equality with FileUtils2.imei gives level 3, a value isImei
 * accepts gives 2, and a keyword match on the normalized key gives 1; otherwise the result is
 * null.
 */
package app.privacy.rules;

import android.text.TextUtils;

import java.util.List;

import risk.rule.EntryItem;
import risk.rule.FieldRule;
import risk.result.RiskItem;
import risk.scan.FileUtils2;

public class ImeiRule implements FieldRule {
    // 子项内容匹配关键字
    public String[] keywords = {
            "imei"
    };

    @Override
    public RiskItem check(String key, String value, boolean isEntryMode, List<EntryItem> entries) {
        // 如果属于imei子项
        if (TextUtils.equals(value, FileUtils2.imei)) {
            return new RiskItem(key, value, 3, "当前条目为imei，请加密存储");
        } else {
            // Here the context flag depends only on whether a key exists; isEntryMode does not
            // feed into it.
            if (FileUtils2.isImei(value, !TextUtils.isEmpty(key))) {
                return new RiskItem(key, value, 2, "当前条目极有可能为imei，请检查风险");
            }
            // 如果子项键值不为空，进行相关含义的内容排查
        }
        if (!TextUtils.isEmpty(key)) {
            String s = key.toLowerCase().replace("_", "");
            for (String keyword : keywords) {
                if (FileUtils2.matchesRegex(s, keyword)) {
                    return new RiskItem(key, value, 1, "当前条目可能为imei，请检查风险");
                }
            }
        }
        return null;
    }
}
