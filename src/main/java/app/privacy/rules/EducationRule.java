/*
 * Detects education data first by value, then by key. A value equal to one of the listed degree
 * names gives level 3; otherwise a key matching the keyword gives level 1, and null means no
 * match.
 */
package app.privacy.rules;

import android.text.TextUtils;

import java.util.List;

import risk.rule.EntryItem;
import risk.rule.FieldRule;
import risk.result.RiskItem;
import risk.scan.FileUtils2;

public class EducationRule implements FieldRule {
    // 子项内容匹配关键字
    public String[] keywords = {
            "education"
    };
    /**
     * Compared by exact equality, so a value such as 本科学历 does not match 本科.
     */
    public String[] degrees = { "初中", "高中", "专科", "本科", "硕士", "博士", "博士后" };

    @Override
    public RiskItem check(String key, String value, boolean isEntryMode, List<EntryItem> entries) {
        // value存在
        if (!TextUtils.isEmpty(value)) {
            for (String degree : degrees) {
                if (TextUtils.equals(value, degree)) {
                    return new RiskItem(key, value, 3, "当前条目极有可能为学历信息，请检查风险");
                }
            }
        }
        if (!TextUtils.isEmpty(key)) {
            // Unlike most rules here, underscores are kept in the key.
            String s = key.toLowerCase();
            for (String keyword : keywords) {
                if (FileUtils2.matchesRegex(s, keyword)) {
                    return new RiskItem(key, value, 1, "当前条目可能为学历信息，请检查风险");
                }
            }
        }
        return null;
    }
}
