/*
 * Word lookup result passed between Android components as a Parcelable. All ten fields are public
 * strings. The Parcel constructor reads them in exactly the order writeToParcel writes them, and
 * CREATOR rebuilds instances and arrays from a Parcel.
 */
package com.quanozo.saassdk.data;

import android.os.Parcel;
import android.os.Parcelable;

public class WordDetails implements Parcelable {

    /**
     * 单词
     */
    public String word;
    /**
     * 释义
     */
    public String explains;

    /**
     * 中文朗读 URL地址
     */
    public String chSpeech;
    /**
     * 首字母
     */
    public String initial;

    /**
     * 国际音标
     */
    public String phonetic;
    /**
     * 美式音标
     */
    public String usPhonetic;
    /**
     * 英式音标
     */
    public String ukPhonetic;
    /**
     * 美式朗读 URL地址
     */
    public String usSpeech;

    /**
     * 英式朗读 URL地址
     */
    public String ukSpeech;

    /**
     * 描述
     */
    public String wordDesc;

    /**
     * Leaves every field null for callers that fill them directly.
     */
    public WordDetails() {
    }

    /**
     * Read order must mirror writeToParcel field for field; it differs from declaration order
     * (initial follows explains, chSpeech is last), so a new field has to be inserted at the same
     * position in both methods. Null strings survive the round trip.
     */
    public WordDetails(Parcel in) {
        word = in.readString();
        explains = in.readString();
        initial = in.readString();
        phonetic = in.readString();
        ukPhonetic = in.readString();
        ukSpeech = in.readString();
        usPhonetic = in.readString();
        usSpeech = in.readString();
        wordDesc = in.readString();
        chSpeech = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(word);
        dest.writeString(explains);
        dest.writeString(initial);
        dest.writeString(phonetic);
        dest.writeString(ukPhonetic);
        dest.writeString(ukSpeech);
        dest.writeString(usPhonetic);
        dest.writeString(usSpeech);
        dest.writeString(wordDesc);
        dest.writeString(chSpeech);
    }

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        // Lists the fields in parcel order; null fields print as 'null' inside the quotes.
        return "WordDetails{" +
                "word='" + word + '\'' +
                ", explains='" + explains + '\'' +
                ", initial='" + initial + '\'' +
                ", phonetic='" + phonetic + '\'' +
                ", ukPhonetic='" + ukPhonetic + '\'' +
                ", ukSpeech='" + ukSpeech + '\'' +
                ", usPhonetic='" + usPhonetic + '\'' +
                ", usSpeech='" + usSpeech + '\'' +
                ", wordDesc='" + wordDesc + '\'' +
                ", chSpeech='" + chSpeech + '\'' +
                '}';
    }

    /**
     * The framework uses this static CREATOR to rebuild instances; newArray supplies an array of
     * nulls of the requested size.
     */
    public static final Creator<WordDetails> CREATOR = new Creator<WordDetails>() {
        @Override
        public WordDetails createFromParcel(Parcel in) {
            return new WordDetails(in);
        }

        @Override
        public WordDetails[] newArray(int size) {
            return new WordDetails[size];
        }
    };
}
