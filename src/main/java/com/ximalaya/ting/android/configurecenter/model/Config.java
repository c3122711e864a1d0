/*
 * Verifies configuration responses and merges them into locally cached groups. createConfig and
 * parseBatchDiffData require ret to be 0, sign the "json" text through ICreateSignature under the
 * key "json", and deserialize it only if that matches the response signature. createConfig yields
 * whole groups; parseBatchDiffData yields per-group diffs. mergeCacheAndLocal applies each diff to
 * the cached groups in place. It collects fully refreshed group names into delGroups and count
 * mismatches into exceptionGroupList, via checkException and isException. Its boolean result tells
 * the caller whether the cached groups changed.
 */
package com.ximalaya.ting.android.configurecenter.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.configurecenter.base.ICreateSignature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Config {

    public int ret;
    public String msg;
    public String json;
    public String signature;
    @SerializedName("json")
    public ArrayMap<String, Group> groups;

    /**
     * Returns null when ret is non-zero, when a member is missing or malformed (the exceptions are
     * caught and printed), or when the signature check fails; content must be the full response
     * text.
     */
    @Nullable
    public static Config createConfig(@NonNull String content, ICreateSignature iCreateSignature) {
        Config config = new Config();
        try {
            JSONObject jsonObject = new JSONObject(content);
            config.ret = jsonObject.getInt("ret");
            if (config.ret != 0) {
                return null;
            }
            config.signature = jsonObject.getString("signature");
            config.json = jsonObject.getString("json");
            Map<String, String> map = new HashMap<>();
            map.put("json", config.json);
            // The signature covers the json text exactly as received, and groups are deserialized
            // only after it matches.
            String sign = iCreateSignature.createSignature(map);
            if (!config.signature.equals(sign)) {
                return null;
            }
            config.groups = new Gson().fromJson(config.json, new TypeToken<ArrayMap<String, Group>>() {
            }.getType());
            return config;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Handles each group in the diff in one of two ways. When refresh is true, it clears the local
     * items, resets version to 0 and adds the name to delGroups. Otherwise it appends addItems,
     * overwrites matching names with updateItems (appending those with no match), removes every
     * item named in deleteItems and takes the diff's version. The local count is then checked
     * against the server's itemNum. An exception in one group is printed and the loop continues
     * with the next group.
     */
    public static boolean mergeCacheAndLocal(@NonNull Diff diff, @NonNull ArrayMap<String, Group> groups,
                                             @NonNull List<String> delGroups,
                                             @NonNull List<ExceptionGroup> exceptionGroupList, int checkHash)
            throws Exception {
        boolean isChange = false;
        Iterator<Map.Entry<String, Diff.DiffData>> iterator1 = diff.diff.entrySet().iterator();
        while (iterator1.hasNext()) {
            try {
                Map.Entry<String, Diff.DiffData> entry = iterator1.next();
                Diff.DiffData diffData = entry.getValue();
                // Copies the map key into the entry so that delGroups and exception reports can
                // name the group.
                diffData.groupName = entry.getKey();
                diffData.parseDiffItems();
                Group group = groups.get(entry.getKey());
                if (group == null) {
                    group = new Group();
                    // A group first seen in the diff is created and put into the map before
                    // merging, so later steps edit the same object that the map holds.
                    groups.put(entry.getKey(), group);
                }
                int serverItemNum = diffData.itemNum;
                boolean exceptionFlag = false;
                group.refresh = diffData.refresh;
                //1.刷新全部
                if (group.refresh) {
                    delGroups.add(diffData.groupName);
                    group.version = 0;
                    group.items.clear();
                    exceptionFlag = true;
                    isChange = true;
                } else {
                    //2.正常更新
                    boolean hasLocalData = group.items.size() != 0 ? true : false;
                    //2.1 无差异时无需更新
                    if (diffData.diffItems != null && diffData.diffItems.size() > 0) {
                        //2.2 新增 item
                        List<Item> addItems = diffData.diffItems.get("addItems");
                        if (addItems != null && addItems.size() > 0) {
                            //直接将新的item加入
                            group.items.addAll(addItems);
                            exceptionFlag = true;
                        }
                        //2.3 更新 item
                        List<Item> updateItems = diffData.diffItems.get("updateItems");
                        if (updateItems != null && updateItems.size() > 0) {
                            for (Item itemNew : updateItems) {
                                boolean exist = false;
                                for (Item itemOld : group.items) {
                                    // Matching uses exact, case-sensitive names, and only the
                                    // first match is updated. Example: local [a, b] with updates
                                    // [b', c] becomes [a, b'], then c is appended.
                                    if (itemOld.name.equals(itemNew.name)) {
                                        group.version = diffData.version;
                                        itemOld.update(itemNew);
                                        exist = true;
                                        break;
                                    }
                                }
                                if (!exist) {
                                    //未找到对应的 item 时作为新 item 加入
                                    group.items.add(itemNew);
                                }
                            }

                            exceptionFlag = true;
                        }
                        //2.4 删除 item
                        List<Item> deleteItems = diffData.diffItems.get("deleteItems");
                        if (deleteItems != null && deleteItems.size() > 0) {
                            List<Item> removeItemList = new ArrayList<>();
                            for (Item itemNew : deleteItems) {
                                for (Item itemOld : group.items) {
                                    if (itemOld.name.equals(itemNew.name)) {
                                        // Every local item with a listed name is collected, not
                                        // just the first. Removal happens after both loops, so
                                        // group.items is not modified while it is being iterated.
                                        removeItemList.add(itemOld);
                                    }
                                }
                            }
                            if (removeItemList.size() > 0) {
                                group.items.removeAll(removeItemList);
                            }
                            exceptionFlag = true;
                        }
                        if (exceptionFlag) {
                            if (!group.refresh) {
                                //更新版本号
                                group.version = diffData.version;
                            } else {
                                //全部刷新
                                group.items.clear();
                            }
                            isChange = true;
                        } else {
                            group.version = diffData.version;
                        }
                        //异常检测
                        if (serverItemNum == 0) {
                            // A server count of zero forces the local group empty, whatever the
                            // diff produced.
                            group.items.clear();
                            isChange = true;
                        } else {
                            // The count check runs only if the group had items before this merge;
                            // a group that started empty skips it.
                            if (hasLocalData) {
                                if (checkException(group, diffData.groupName, serverItemNum, exceptionGroupList, checkHash)) {
                                    isChange = true;
                                }
                            }
                        }
                        groups.put(entry.getKey(), group);
                    } else {
                        //模块没有更新时，检查本地数据是否异常
                        if (hasLocalData) {
                            // With no diff items the version is left unchanged, and only the count
                            // check can alter the group.
                            if (checkException(group, diffData.groupName, serverItemNum, exceptionGroupList, checkHash)) {
                                isChange = true;
                                groups.put(entry.getKey(), group);
                                isChange = true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isChange;
    }

    /**
     * Returns a Diff only when ret is 0, the serialized json object signs to the response
     * signature, and at least one group entry parses. Every other case, including any exception,
     * yields null without logging.
     */
    @Nullable
    public static Diff parseBatchDiffData(String jsonObj, ICreateSignature iCreateSignature) {
        Config config = new Config();
        boolean verifySuc = false;
        try {
            JsonParser jsonParser = new JsonParser();
            JsonObject object = jsonParser.parse(jsonObj).getAsJsonObject();
            config.ret = object.get("ret").getAsInt();
            if (config.ret != 0) {
                return null;
            }
            config.signature = object.get("signature").getAsString();
            // The json member must be a JSON object here; if it is a string or missing, the call
            // throws and the method returns null.
            String json = object.get("json").getAsJsonObject().toString();
            Map<String, String> map = new HashMap<>();
            map.put("json", json);
            String sign = iCreateSignature.createSignature(map);
            verifySuc = config.signature.equals(sign);
            Diff diff = null;
            if (verifySuc) {
                diff = new Diff();
                diff.diff = new Gson().fromJson(json, new TypeToken<ArrayMap<String, Diff.DiffData>>() {
                }.getType());
                return diff != null && diff.diff != null && diff.diff.size() > 0 ? diff : null;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Records the group as an ExceptionGroup and then empties it (items cleared, version 0), but
     * only when it is not being refreshed, its local count differs from serverItemNum, and
     * checkHash is below 1. Example: 5 local items, server says 4, checkHash 0 gives a report with
     * clientItemNum 5 and serverItemNum 4, then the group is emptied and true is returned.
     */
    private static boolean checkException(Group group, String groupName, int serverItemNum,
                                          List<ExceptionGroup> exceptionGroupList, int checkHash) throws Exception {
        if (!group.refresh && isException(group.items.size(), serverItemNum) && checkHash < 1) {
            ExceptionGroup exceptionGroup = new ExceptionGroup();
            exceptionGroup.groupName = groupName;
            exceptionGroup.version = group.version;
            exceptionGroup.clientItemNum = group.items.size();
            exceptionGroup.serverItemNum = serverItemNum;
            StringBuilder builder = new StringBuilder();
            for (Item item : group.items) {
                builder.append(item.name).append(",");
            }
            String itemValues = builder.toString();
            // The comma-joined item names are attached only if they fit in 16 × 1024 = 16384
            // characters; a longer list is reported without names.
            if (itemValues.length() <= 16 * 1024) {
                exceptionGroup.itemValues = itemValues;
            }
            exceptionGroupList.add(exceptionGroup);
            group.items.clear();
            group.version = 0;
            return true;
        }
        return false;
    }

    /**
     * A negative server count disables the check; otherwise any difference counts. For example (3,
     * 0) is an exception, while (0, 0) and (2, 2) are not.
     */
    private static boolean isException(int clintCount, int serverCount) throws Exception {
        boolean isException = false;
        if (serverCount < 0) {
            return isException;
        }
        if (clintCount == 0 && serverCount == 0) {
            //两端都是0不报异常
            return isException;
        }
        if (clintCount != serverCount) {
            isException = true;
        }
        return isException;
    }

    private static boolean isExceptionGroup(ICreateSignature iCreateSignature, Group group, String sign,
                                            int serverItemCount) throws Exception {
        if (iCreateSignature == null) {
            return false;
        }
        Map<String, String> signItem = new HashMap<>(group.items.size());
        for (Item item : group.items) {
            signItem.put(item.name.toLowerCase(), item.value);
        }
        if (sign == null) {
            //没签名时只比较数量
            return isException(group.items.size(), serverItemCount);
        }
        return !sign.equals(iCreateSignature.createSignature(signItem));
    }
}
