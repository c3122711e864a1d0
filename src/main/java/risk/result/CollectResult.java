/*
 * Groups scan findings by the file they came from. A caller first sets resultMap, keyed by check
 * key, and then collectGroupedByPath goes through only the keys given at construction. It drops
 * items below the requested level, puts the rest into lists keyed by a path derived from basePath,
 * and sorts each list with the highest level first.
 */
package risk.result;

import risk.scan.FileUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聚合RiskItem
 */
public class CollectResult {
    public Map<String, List<RiskItem>> resultMap;
    public String[] keys;
    public String basePath;

    public CollectResult(String[] keys, String basePath) {
        this.keys = keys;
        this.basePath = basePath;
    }

    public List<Map.Entry<String, List<RiskItem>>> collectGroupedByPath(int riskLevel) {
        List<Map.Entry<String, List<RiskItem>>> result = new ArrayList<>();
        Map<String, List<RiskItem>> filePathMap = new HashMap<>();

        // 聚合文件方式
        for (String key : keys) {
            // resultMap must be set before this runs; otherwise resultMap.get throws here.
            List<RiskItem> riskItemList = resultMap.get(key);
            if (FileUtils2.isEmptyList(riskItemList)) {
                continue;
            }
            for (RiskItem riskItem : riskItemList) {
                // 保存简短的path
                String shortPath = FileUtils2.substringAfter(riskItem.path, basePath);

                // 忽略非risk项
                if (riskItem.getRiskLevel() < riskLevel) {
                    continue;
                }

                if (filePathMap.get(shortPath) == null) {
                    List<RiskItem> temp = new ArrayList<>();
                    temp.add(riskItem);
                    filePathMap.put(shortPath, temp);
                } else {
                    filePathMap.get(shortPath).add(riskItem);
                }
            }
        }

        // The entries come out in HashMap iteration order, so the order of the files in the result
        // is not defined.
        for (Map.Entry<String, List<RiskItem>> entry : filePathMap.entrySet()) {
            Collections.sort(entry.getValue(), new RiskItemComparator());
            result.add(entry);
        }
        return result;
    }

    public void setResultMap(Map<String, List<RiskItem>> resultMap) {
        this.resultMap = resultMap;
    }

    @Override
    public String toString() {
        return "CollectResult{" +
                "result=" + resultMap +
                '}';
    }
}
