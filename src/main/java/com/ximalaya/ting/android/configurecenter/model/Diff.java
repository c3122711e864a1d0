package com.ximalaya.ting.android.configurecenter.model;

import androidx.collection.ArrayMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's batch diff: for each group name, what changed since the version the client sent.
 */
public class Diff {
    public ArrayMap<String, DiffData> diff;

    public static class DiffData {
        public String groupName;
        public int version;
        public int itemNum;
        public boolean refresh;
        public List<Item> addItems;
        public List<Item> updateItems;
        public List<Item> deleteItems;
        /**
         * "addItems", "updateItems" and "deleteItems" to their non-empty lists, filled by
         * parseDiffItems.
         */
        public Map<String, List<Item>> diffItems;

        public void parseDiffItems() {
            Map<String, List<Item>> items = new HashMap<>(3);
            if (addItems != null && addItems.size() > 0) {
                items.put("addItems", addItems);
            }
            if (updateItems != null && updateItems.size() > 0) {
                items.put("updateItems", updateItems);
            }
            if (deleteItems != null && deleteItems.size() > 0) {
                items.put("deleteItems", deleteItems);
            }
            diffItems = items;
        }
    }
}
