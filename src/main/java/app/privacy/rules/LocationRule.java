/*
 * Flags location data when isLongitude accepts the value (level 3) or when the lowercased key
 * equals one of the keywords (level 1).
 */
package app.privacy.rules;

import android.text.TextUtils;

import java.util.List;

import risk.rule.EntryItem;
import risk.rule.FieldRule;
import risk.result.RiskItem;
import risk.scan.FileUtils2;

public class LocationRule implements FieldRule{
    // 子项内容匹配关键字
    public String[] keywords = {
            "location",
            "latitude",
            "longitude",
            "lat",
            "lon"
    };

    @Override
    public RiskItem check(String key, String value, boolean isEntryMode, List<EntryItem> entries) {
        if(FileUtils2.isLongitude(value, !TextUtils.isEmpty(key) | isEntryMode)){
            return new RiskItem(key,value,3,"当前条目极有可能为位置信息，请检查风险");
        }
        if(!TextUtils.isEmpty(key)){
            String s=key.toLowerCase();
            for (String keyword : keywords) {
               // This uses exact equality rather than matchesRegex, and underscores are kept: Lat
               // becomes lat and matches, but user_lat does not.
               if(TextUtils.equals(keyword,s)){
                   return new RiskItem(key,value,1,"当前条目可能为位置信息，请检查风险");
               }
            }
        }
        return null;
    }

}
