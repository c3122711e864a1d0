/*
 * Flags identity card numbers by value, then by key, returning level 3 for a value isIdCard
 * accepts and level 1 for a keyword match on the key.
 */
package app.privacy.rules;

import android.text.TextUtils;

import java.util.List;

import risk.rule.EntryItem;
import risk.rule.FieldRule;
import risk.result.RiskItem;
import risk.scan.FileUtils2;

public class IdCardRule implements FieldRule{
    // 子项内容匹配关键字
    public String[] keywords = {
            "idcard",
            "idcardnum"
    };

    @Override
    public RiskItem check(String key, String value, boolean isEntryMode, List<EntryItem> entries) {
        // 如果属于imei子项
        if (TextUtils.equals(value, FileUtils2.imei)) {

        } else {
            if (FileUtils2.isIdCard(value,!TextUtils.isEmpty(key)|isEntryMode)) {
                return new RiskItem(key, value, 3, "当前条目极有可能为身份证号码，请检查风险");
            }
        }
        if(!TextUtils.isEmpty(key)){
            String s=key.toLowerCase().replace("_", "");
            for (String keyword : keywords) {
                if(FileUtils2.matchesRegex(s,keyword)){
                    return new RiskItem(key,value,1,"当前条目有可能为身份证号码，请检查风险");
                }
            }
        }
        return null;
    }
}
