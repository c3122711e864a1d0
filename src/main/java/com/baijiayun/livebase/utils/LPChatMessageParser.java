/*
 * Classifies a chat message as text, emoji, named emoji or image from bracketed tags such as
 * [emoji:...] and [img:...]. setExpressions fills a URL table that bare emoji tags are checked
 * against. parseMessage resets and fills the result fields that the getters read, and
 * getDataFromContent wraps emoji and image results in a message data model.
 */
package com.baijiayun.livebase.utils;

import android.text.TextUtils;

import com.baijiayun.livebase.models.LPExpressionModel;
import com.baijiayun.livebase.models.LPMessageDataModel;

import java.util.HashMap;
import java.util.List;

/**
 * desc 聊天消息解析器
 */
public class LPChatMessageParser {
    public static final int MESSAGE_TYPE_TEXT = 0;//文本
    public static final int MESSAGE_TYPE_EMOJI = 1;//表情
    public static final int MESSAGE_TYPE_EMOJI_WITH_NAME = 2;//表情(带表情名)
    public static final int MESSAGE_TYPE_IMG = 3;//图片

    private String message;
    private String url;
    private String name;//可选字段，表情名
    private String key;//表情名
    private int type = -1;

    public LPChatMessageParser(){
    }
    public LPChatMessageParser(List<LPExpressionModel> hmEmojiLocal) {
        setExpressions(hmEmojiLocal);
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * Shared lookup from expression key, name or English name to URL. getHmEmojiServer hands out
     * this same map, so changes made through it affect later parses.
     */
    private HashMap<String, String> hmEmojiServer = new HashMap<>();

    public HashMap<String, String> getHmEmojiServer() {
        return hmEmojiServer;
    }

    /**
     * Resetting first keeps a previous message's URL, key or name from leaking into this result.
     */
    public void parseMessage(String hugeMessage) {
        message = hugeMessage;
        name = null;
        url =null;
        key = null;
        type = -1;
        analyzeMessage(hugeMessage);
    }
    
    private void analyzeMessage(String hugeMessage) {
        if (!TextUtils.isEmpty(hugeMessage) && hugeMessage.startsWith("[")
                && hugeMessage.endsWith("]")) {
            // Strips the outer brackets; the 6 and 4 offsets below are the lengths of "emoji:" and
            // "img:". Example: "[emoji:smile|u]" gives name "smile" and url "u". "[emoji:smile]"
            // gives key "smile" and is an emoji only if the table knows that key; otherwise it is
            // text.
            String tagInfo = hugeMessage.substring(1, hugeMessage.length() - 1);
            if (tagInfo.startsWith("emoji:")) {
                if (tagInfo.contains("|")) {//表情
                    type = MESSAGE_TYPE_EMOJI_WITH_NAME;
                    name = tagInfo.substring(6, tagInfo.indexOf("|"));
                    url = tagInfo.substring(tagInfo.indexOf("|") + 1);
                } else {
                    key = tagInfo.substring(6);
                    if (hmEmojiServer.containsKey(key)) {
                        type = MESSAGE_TYPE_EMOJI;
                        url = hmEmojiServer.get(key);
                    } else {
                        type = MESSAGE_TYPE_TEXT;
                    }
                }
            } else if (tagInfo.startsWith("img:")) {//图片
                type = MESSAGE_TYPE_IMG;
                url = tagInfo.substring(4);
            } else if (hmEmojiServer.containsKey(tagInfo)) {
                type = MESSAGE_TYPE_EMOJI;
                key = tagInfo;
                url = hmEmojiServer.get(tagInfo);
            } else {//文本
                type = MESSAGE_TYPE_TEXT;
            }
        } else {//文本
            type = MESSAGE_TYPE_TEXT;
        }

    }
    public static String toImageMessage(String url) {
        return  "[img:" + url + "]";
    }

    /**
     * Stores each model under its key, name and English name so any of them finds its URL; a
     * clashing entry takes the later model's URL.
     */
    public void setExpressions(List<LPExpressionModel> hmEmojiLocal) {
        if (hmEmojiLocal != null) {
            for (LPExpressionModel model : hmEmojiLocal) {
                hmEmojiServer.put(model.key, model.getUrl());
                hmEmojiServer.put(model.name, model.getUrl());
                hmEmojiServer.put(model.nameEn, model.getUrl());
            }
        }
    }

    public LPMessageDataModel getDataFromContent(String content, int width, int height) {
        parseMessage(content);
        // Text and named emojis yield null; emoji data carries only the key, while image data
        // carries the URL and the caller's size.
        if (type == MESSAGE_TYPE_TEXT || type == MESSAGE_TYPE_EMOJI_WITH_NAME) {
            return null;
        }
        LPMessageDataModel lpMessageDataModel = new LPMessageDataModel();
        if (type == MESSAGE_TYPE_EMOJI) {
            lpMessageDataModel.type = "emoji";
            lpMessageDataModel.key = key;
        } else if (type == MESSAGE_TYPE_IMG) {
            lpMessageDataModel.type = "image";
            lpMessageDataModel.url = url;
            lpMessageDataModel.height = height;
            lpMessageDataModel.width = width;
        }
        return lpMessageDataModel;
    }

}
