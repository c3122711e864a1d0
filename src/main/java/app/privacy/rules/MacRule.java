/*
 * Flags MAC addresses. isMacAddress on the value, with context true when a key exists or entry
 * mode is on, yields level 3; failing that, a keyword match on the key, lowercased without
 * underscores, yields level 1.
 */
package app.privacy.rules;

import android.text.TextUtils;

import java.util.List;

import risk.rule.EntryItem;
import risk.rule.FieldRule;
import risk.result.RiskItem;
import risk.scan.FileUtils2;

public class MacRule implements FieldRule{
    // 子项内容匹配关键字
    public String[] keywords = {
            "mac",
            "macaddress"
    };

    @Override
    public RiskItem check(String key, String value, boolean isEntryMode, List<EntryItem> entries) {
        if(FileUtils2.isMacAddress(value,!TextUtils.isEmpty(key)|isEntryMode)){
            return new RiskItem(key,value,3,"当前条目极有可能为mac地址，请检查风险");
        }
        if(!TextUtils.isEmpty(key)){
            // So Mac_Address becomes macaddress before keyword testing.
            String s=key.toLowerCase().replace("_", "");
            for (String keyword : keywords) {
                if(FileUtils2.matchesRegex(s,keyword)){
                    return new RiskItem(key,value,1,"当前条目可能为mac地址，请检查风险");
                }
            }
        }
        return null;
    }
}
