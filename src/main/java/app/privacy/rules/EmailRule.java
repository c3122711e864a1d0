/*
 * Flags email data. A value accepted by FileUtils2.isEmail yields level 3; otherwise a key that
 * matches a keyword once lowercased and stripped of underscores yields level 1, and no match
 * returns null.
 */
package app.privacy.rules;

import android.text.TextUtils;

import java.util.List;

import risk.rule.EntryItem;
import risk.rule.FieldRule;
import risk.result.RiskItem;
import risk.scan.FileUtils2;

public class EmailRule implements FieldRule{
    // 子项内容匹配关键字
    public String[] keywords = {
            "email",
            "emailnum"
    };

    @Override
    public RiskItem check(String key, String value, boolean isEntryMode, List<EntryItem> entries) {
        // The second argument is true whenever a key exists or entry mode is on.
        if(FileUtils2.isEmail(value,!TextUtils.isEmpty(key)|isEntryMode)){
            return new RiskItem(key,value,3,"当前条目email，请加密存储");
        }
        if(!TextUtils.isEmpty(key)){
            String s=key.toLowerCase().replace("_", "");
            for (String keyword : keywords) {
                if(FileUtils2.matchesRegex(s,keyword)){
                    return new RiskItem(key,value,1,"当前条目可能为email，请检查风险");
                }
            }
        }
        return null;
    }
}
