/*
 * Flags possible password fields from the key alone, lowercased with underscores kept. Any keyword
 * match yields level 3, and the value never affects the outcome.
 */
package app.privacy.rules;

import android.text.TextUtils;

import java.util.List;

import risk.rule.EntryItem;
import risk.rule.FieldRule;
import risk.result.RiskItem;
import risk.scan.FileUtils2;

public class PasswordRule implements FieldRule{
    // 子项内容匹配关键字
    public String[] keywords = {
            "pwd",
            "password"
    };

    @Override
    public RiskItem check(String key, String value, boolean isEntryMode, List<EntryItem> entries) {
        // A null or empty key returns null at once, since there is nothing else to test.
        if (!TextUtils.isEmpty(key)) {
            String s = key.toLowerCase();
            for (String keyword : keywords) {
                if (FileUtils2.matchesRegex(s, keyword)) {
                    return new RiskItem(key, value, 3, "当前条目可能为密码项，请检查风险");
                }
            }
        }

        return null;
    }
}
