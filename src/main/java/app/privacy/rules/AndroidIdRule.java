/*
 * Detects Android IDs in three falling tiers. An exact match with FileUtils2.androidId gives level
 * 3, a value passing isLowerAndNumber gives 2, and a key matching a keyword gives 1; otherwise the
 * result is null.
 */
package app.privacy.rules;

import android.text.TextUtils;

import java.util.List;

import risk.rule.EntryItem;
import risk.rule.FieldRule;
import risk.result.RiskItem;
import risk.scan.FileUtils2;

public class AndroidIdRule implements FieldRule {
    // 子项内容匹配关键字
    public String[] keywords = {
            "androidid",
            "deviceid"
    };

    @Override
    public RiskItem check(String key, String value, boolean isEntryMode, List<EntryItem> entries) {
        if (TextUtils.equals(value, FileUtils2.androidId)) {
            return new RiskItem(key, value, 3, "当前条目为androidId，请加密存储");
        }
        // The flag is true when a key is present or the scan is in entry mode; both sides of | are
        // always evaluated, which has no effect here.
        if (FileUtils2.isLowerAndNumber(value, !TextUtils.isEmpty(key) | isEntryMode)) {
            return new RiskItem(key, value, 2, "当前条目极可能为androidId，请检查风险");
        }
        if (!TextUtils.isEmpty(key)) {
            String s = key.toLowerCase().replace("_", "");
            for (String keyword : keywords) {
                if (FileUtils2.matchesRegex(s, keyword)) {
                    return new RiskItem(key, value, 1, "当前条目有可能为androidId，请检查风险");
                }
            }
        }
        return null;
    }
}
