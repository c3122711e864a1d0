/*
 * Holds one statistics record of layout inflate times for a time window: a map from layout name to
 * its time as a decimal string. toJsonString and fromJson turn the record into JSON and back.
 * inflateCountMap is transient and never written, so a parsed item has no counts and each key
 * counts as one. add returns a merged copy with the times summed and per-key counts tracked.
 * multiply divides each summed time by its count. bigger and less keep the per-key maximum or
 * minimum.
 */
package com.ximalaya.ting.android.apm.inflate;

import com.ximalaya.ting.android.apmbase.statistic.AbsStatData;
import com.ximalaya.ting.android.xmuimonitorbase.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InflateUploadItem extends AbsStatData{

    private long startTime;
    private long endTime;

    //布局名~布局耗时
    private Map<String,String> inflateDetailMap;

    //布局名-加载次数
    private transient Map<String,Integer> inflateCountMap;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Stores the given map as the inflate detail map without copying it.
     */
    public void setDroppedFrameDetail(Map<String, String> detail){
        this.inflateDetailMap = detail;
    }

    /**
     * The inflateDetailMap key is left out when the map is null or empty, and the counts are never
     * written. A JSONException is printed and the partly filled object is still returned.
     */
    public String toJsonString() {
        AppMethodBeat.i(24697);
        JSONObject object = new JSONObject();
        try {
            object.put("startTime",startTime);
            object.put("endTime",endTime);

            JSONObject object2;
            if(inflateDetailMap != null && inflateDetailMap.size() > 0){
                object2 = new JSONObject();
                for(String key : inflateDetailMap.keySet()){
                    object2.put(key,inflateDetailMap.get(key));
                }
                object.put("inflateDetailMap",object2);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String string = object.toString();
        AppMethodBeat.o(24697);
        return string;
    }

    /**
     * Returns null when the text is not valid JSON. A failure after that point is printed and the
     * partly filled item is returned.
     */
    public static InflateUploadItem fromJson(String json){
        AppMethodBeat.i(24698);
        InflateUploadItem itemData = null;
        try {
            JSONObject object = new JSONObject(json);
            itemData = new InflateUploadItem();
            itemData.startTime = object.optLong("startTime");
            itemData.endTime = object.optLong("endTime");

            if(object.has("inflateDetailMap")){
                JSONObject object2 = object.optJSONObject("inflateDetailMap");
                Iterator<String> iterator = object2.keys();
                itemData.inflateDetailMap = new HashMap<>();
                while (iterator.hasNext()){
                    String next = iterator.next();
                    itemData.inflateDetailMap.put(next,object2.getString(next));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(24698);
        return itemData;
    }

    @Override
    public AbsStatData add(AbsStatData data) {
        AppMethodBeat.i(24699);
        if(!(data instanceof InflateUploadItem)){
            AppMethodBeat.o(24699);
            return this;
        }

        InflateUploadItem other = (InflateUploadItem) data;

        // When either side has no details, this item is returned as it is instead of a merged one.
        if(inflateDetailMap == null || other.inflateDetailMap == null){
            AppMethodBeat.o(24699);
            return this;
        }

        InflateUploadItem newItem = new InflateUploadItem();
        newItem.startTime = Math.min(startTime,other.startTime);
        newItem.endTime = Math.max(endTime,other.endTime);
        newItem.inflateDetailMap = new HashMap<>(inflateDetailMap);

        // Side effect on this item: the first merge gives every existing key a count of 1.
        if(this.inflateCountMap == null){
            inflateCountMap = new HashMap<>();
            for(Map.Entry<String,String> entry : inflateDetailMap.entrySet()){
                inflateCountMap.put(entry.getKey(),1);
            }
        }
        newItem.inflateCountMap = new HashMap<>(inflateCountMap);

        // Example: this item {a:"10"} with count a=1, and other {a:"30", b:"5"} without counts,
        // give {a:"40", b:"5"} with counts a=2 and b=1.
        for(Map.Entry<String,String> entry : other.inflateDetailMap.entrySet()){
            String key = entry.getKey();
            if(newItem.inflateDetailMap.containsKey(key)){
                String originString = newItem.inflateDetailMap.get(key);
                Long value=0L;
                try {
                    // If either value does not parse, the key is stored as "0". Sums past the Long
                    // range wrap silently.
                    value = Long.parseLong(originString) + Long.parseLong(entry.getValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                newItem.inflateDetailMap.put(key, String.valueOf(value));
            }else{
                newItem.inflateDetailMap.put(entry.getKey(), entry.getValue());
            }
            Integer otherCountInteger = other.inflateCountMap == null ? null : other.inflateCountMap.get(key);
            // An other item without a count map counts each of its keys as 1.
            int otherCount = otherCountInteger == null ? 1 : otherCountInteger.intValue();
            if(newItem.inflateCountMap.containsKey(key)){
                Integer countInteger = (Integer) newItem.inflateCountMap.get(key);
                int countValue = countInteger == null ? 0 : countInteger.intValue();
                newItem.inflateCountMap.put(entry.getKey(), countValue + otherCount);
            }else{
                newItem.inflateCountMap.put(entry.getKey(), otherCount);
            }
        }
        AppMethodBeat.o(24699);
        return newItem;
    }

    @Override
    public AbsStatData multiply(double factor) {
        AppMethodBeat.i(24700);
        if(inflateDetailMap == null){
            AppMethodBeat.o(24700);
            return this;
        }

        InflateUploadItem newItem = new InflateUploadItem();
        newItem.startTime = startTime;
        newItem.endTime = endTime;
        newItem.inflateDetailMap = new HashMap<>();

        for(Map.Entry<String,String> entry : this.inflateDetailMap.entrySet()){
            Long value = 0L;
            // Without a count map each key divides by 1, so the value is unchanged. A key that has
            // a count map but no entry gets count 0 and is dropped from the result.
            Integer count = this.inflateCountMap == null ? 1 :this.inflateCountMap.get(entry.getKey());
            int countValue = count == null ? 0 : count.intValue();
            if(countValue == 0){
                continue;
            }

            try {
                Long origin = Long.valueOf(entry.getValue());
                // Integer division, for example "41" with count 2 gives "20". An unparsable value
                // is stored as "0".
                value = origin / countValue;
            } catch (Exception e) {
                e.printStackTrace();
            }
            newItem.inflateDetailMap.put(entry.getKey(), String.valueOf(value));
        }
        AppMethodBeat.o(24700);
        return newItem;
    }

    @Override
    public boolean needStatistic() {
        return true;
    }

    @Override
    public String serialize() {
        AppMethodBeat.i(24701);
        String json = this.toJsonString();
        AppMethodBeat.o(24701);
        return json;
    }

    @Override
    public AbsStatData bigger(AbsStatData data) {
        AppMethodBeat.i(24702);
        AbsStatData absStatData = compareResult(data, true);
        AppMethodBeat.o(24702);
        return absStatData;
    }

    @Override
    public AbsStatData less(AbsStatData data) {
        AppMethodBeat.i(24703);
        AbsStatData absStatData = compareResult(data, false);
        AppMethodBeat.o(24703);
        return absStatData;
    }

    /**
     * Keys found only in other are copied as they are. Keys in both get the numeric max or min,
     * and an unparsable pair keeps this item's value. The times come from this item, and counts
     * are not carried over. For example, {a:"10"} against {a:"25", b:"3"} gives {a:"25", b:"3"}
     * for bigger and {a:"10", b:"3"} for less.
     */
    private AbsStatData compareResult(AbsStatData data,boolean bigger){
        AppMethodBeat.i(24704);
        if(!(data instanceof InflateUploadItem)){
            AppMethodBeat.o(24704);
            return this;
        }

        InflateUploadItem other = (InflateUploadItem) data;
        // Returns this item itself rather than a copy when other has no details.
        if(other.inflateDetailMap == null){
            AppMethodBeat.o(24704);
            return this;
        }

        InflateUploadItem result = new InflateUploadItem();
        result.startTime = startTime;
        result.endTime = endTime;
        result.inflateDetailMap = this.inflateDetailMap == null
                ? new HashMap<String, String>() : new HashMap<String, String>(this.inflateDetailMap);

        for(Map.Entry<String,String> entry : other.inflateDetailMap.entrySet()){
            if(result.inflateDetailMap.containsKey(entry.getKey())){
                try {
                    Long value1 = Long.parseLong(entry.getValue());
                    Long value2 = Long.parseLong(result.inflateDetailMap.get(entry.getKey()));
                    if(bigger){
                        result.inflateDetailMap.put(entry.getKey(),String.valueOf(Math.max(value2,value1)));
                    }else{
                        result.inflateDetailMap.put(entry.getKey(),String.valueOf(Math.min(value2,value1)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                result.inflateDetailMap.put(entry.getKey(),entry.getValue());
            }
        }
        AppMethodBeat.o(24704);
        return result;
    }


}
