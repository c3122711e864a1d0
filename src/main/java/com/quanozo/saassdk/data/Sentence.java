package com.quanozo.saassdk.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 一句字幕：按顺序排列的词
 */
public class Sentence {

    /**
     * 词列表
     */
    public List<String> wordList = new ArrayList<>();

    /**
     * 文本中含有汉字即为中文
     */
    public static boolean isChinese(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (Character.UnicodeScript.of(str.codePointAt(i)) == Character.UnicodeScript.HAN) {
                return true;
            }
        }
        return false;
    }

    /**
     * 句中任一词为中文即为中文句
     */
    public boolean isChineseSentence() {
        if (wordList == null) {
            return false;
        }
        for (String word : wordList) {
            if (isChinese(word)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "Sentence{wordList=" + wordList + '}';
    }
}
