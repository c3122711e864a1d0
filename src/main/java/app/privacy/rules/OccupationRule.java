/*
 * Flags occupation data by value, then by key. A value exactly equal to a listed job title yields
 * level 3; otherwise a lowercased key matching the keyword yields level 1.
 */
package app.privacy.rules;

import android.text.TextUtils;

import java.util.List;

import risk.rule.EntryItem;
import risk.rule.FieldRule;
import risk.result.RiskItem;
import risk.scan.FileUtils2;

public class OccupationRule implements FieldRule {
    // 子项内容匹配关键字
    public String[] keywords = {
            "occupation"
    };

    /**
     * Matched by whole-string equality; a null or empty value matches none of these, so the loop
     * needs no separate empty check.
     */
    public String[] jobTitles = {
            "教师",
            "护士",
            "作家",
            "快递员",
            "农民",
            "银行职员",
            "设计师",
            "白领",
            "酒店经理",
            "演员",
            "工程师",
            "歌手"
    };

    @Override
    public RiskItem check(String key, String value, boolean isEntryMode, List<EntryItem> entries) {
        for (String jobTitle : jobTitles) {
            if (TextUtils.equals(value, jobTitle)) {
                return new RiskItem(key, value, 3, "当前条目极可能为职业信息，请检查风险");
            }
        }
        if (!TextUtils.isEmpty(key)) {
            String s = key.toLowerCase();
            for (String keyword : keywords) {
                if (FileUtils2.matchesRegex(s, keyword)) {
                    return new RiskItem(key, value, 1, "当前条目可能为职业信息，请检查风险");
                }
            }
        }
        return null;
    }
}
