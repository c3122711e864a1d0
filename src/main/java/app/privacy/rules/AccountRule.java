/*
 * Flags a field as possible account data from its key alone. The key is lowercased, stripped of
 * underscores and tested against each keyword, and the first hit yields a level 3 RiskItem. The
 * value is never examined, and null means no match.
 */
package app.privacy.rules;

import android.text.TextUtils;

import java.util.List;

import risk.rule.EntryItem;
import risk.rule.FieldRule;
import risk.result.RiskItem;
import risk.scan.FileUtils2;

public class AccountRule implements FieldRule {
    // 子项内容匹配关键字
    public String[] keywords = {
            "account",
            "username",
            "usernum",
            "accountnum",
            "accountname"
    };

    @Override
    public RiskItem check(String key, String value, boolean isEntryMode, List<EntryItem> entries) {
        if (!TextUtils.isEmpty(key)) {
            // Removing underscores lets a key like user_name be tested as username.
            String s = key.toLowerCase().replace("_", "");
            for (String keyword : keywords) {
                if (FileUtils2.matchesRegex(s, keyword)) {
                    return new RiskItem(key, value, 3, "当前条目可能为账号信息，请检查是否加密存储，有隐私泄漏风险");
                }
            }
        }
        return null;
    }
}
