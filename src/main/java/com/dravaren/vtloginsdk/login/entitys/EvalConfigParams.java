/*
 * Stores per-language timing settings and turns a text's length into a read-aloud duration in
 * milliseconds. The formula is length × interval + space, scaled by 1000 and truncated. getTime
 * picks the Chinese or the English formula by a language code.
 */
package com.dravaren.vtloginsdk.login.entitys;

public class EvalConfigParams {

    /**
     * 中文朗读中，汉字插件间隔
     */
    private double zh_interval;
    /**
     * 中文朗读中，开始到第一个汉字之间的间隔
     */
    private double zh_space;
    /**
     * 英文朗读中，英文单词插件间隔
     */
    private double en_interval;
    /**
     * 英文朗读中，开始到第一个英文单词之间的间隔
     */
    private double en_space;


    /**
     * The multiply happens before the cast, so fractional seconds are kept. For example, 5 chars at 0.3
     * plus 0.6 gives 2.1, which becomes 2100 ms. A null text throws.
     */
    public long getEnTime(String text) {
        return (long) ((text.length() * en_interval + en_space) * 1000L);
    }

    public double getEn_interval() {
        return en_interval;
    }

    public double getEn_space() {
        return en_space;
    }

    /**
     * Only code 1 selects the Chinese settings; 0, 2 or any other value falls through to English.
     */
    public long getTime(String text, int mLanguage) {
        if (mLanguage == 1) {
            return getZhTime(text);
        } else {
            return getEnTime(text);
        }
    }

    /**
     * Uses the same formula with the Chinese settings: 10 chars at 0.2 plus 0.5 gives 2.5 s, so
     * 2500 ms. length() counts UTF-16 units, so a character outside the basic plane counts twice.
     */
    public long getZhTime(String text) {
        return (long) ((text.length() * zh_interval + zh_space) * 1000L);
    }

    public double getZh_interval() {
        return zh_interval;
    }

    public double getZh_space() {
        return zh_space;
    }

    public void setEn_interval(double en_interval) {
        this.en_interval = en_interval;
    }

    public void setEn_space(double en_space) {
        this.en_space = en_space;
    }

    public void setZh_interval(double zh_interval) {
        this.zh_interval = zh_interval;
    }

    public void setZh_space(double zh_space) {
        this.zh_space = zh_space;
    }
}
