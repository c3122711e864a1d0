/*
 * The firework popup model extends FireworkShowInfo with timing, a jump target, clickable buttons
 * and the media Resource to display. update() refreshes configuration from a newer copy of the
 * same firework while keeping its id and show state. compatibility() turns the single
 * jumpUrl/jumpType form into one full-area FireworkButton. Resource is parcelled on its own with a
 * fixed field order, and small holder classes wrap preview responses and per-event show info.
 */
package com.ximalaya.ting.android.firework.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Firework extends FireworkShowInfo {

    protected int id;

    protected String name;

    /**
     * 上一个烟花广告
     */
    public int prevFireworkId;

    public long startAt;//开始投放时间 ms long

    public String resCallback;

    public long preDelayMilliseconds;

    public boolean ignoreFrequencyControl;//烟花是否忽略频控

    /**
     * 跳转地址
     */
    public String jumpUrl;

    /**
     * 跳转方式
     */
    public int jumpType;

    /**
     * The JSON key is "buttons".
     */
    @SerializedName(value = "buttons")
    public ArrayList<FireworkButton> fireworkButtons;

    public Resource resource;

    /**
     * 烟花过期时间 单位时间毫秒
     */
    public long expireMilliseconds;

    public String httpCheckCallback;

    /**
     * All reading is delegated to the parent constructor.
     */
    public Firework(Parcel in) {
        super(in);
    }

    /**
     * Fills in only when the button list is null or empty. Example: with no buttons, jumpUrl "u"
     * and jumpType 1, it adds one button for "u" with type 1 spanning 0 to 1 on both axes.
     */
    public void compatibility() {
        if (fireworkButtons == null || fireworkButtons.size() == 0) {
            fireworkButtons = new ArrayList<>(1);
            fireworkButtons.add(new FireworkButton(jumpUrl, jumpType));
        }
    }

    /**
     * The flag is a static in FireworkShowInfo, so it is shared with every other FireworkShowInfo
     * subclass.
     */
    public static boolean isChanged() {
        return FireworkShowInfo.changed;
    }

    public static void setChanged(boolean changed) {
        FireworkShowInfo.changed = changed;
    }

    public void update(Firework firework) {
        // Copies references, so resource and fireworkButtons are shared with the argument
        // afterwards; id, jumpUrl, jumpType and show state are not copied.
        this.contentType = firework.contentType;
        this.expireMilliseconds = firework.expireMilliseconds;
        this.httpCheckCallback = firework.httpCheckCallback;
        this.name = firework.name;
        this.resource = firework.resource;
        this.preDelayMilliseconds = firework.preDelayMilliseconds;
        this.prevFireworkId = firework.prevFireworkId;
        this.startAt = firework.startAt;
        this.resCallback = firework.resCallback;
        this.fireworkButtons = firework.fireworkButtons;
        this.ignoreFrequencyControl = firework.ignoreFrequencyControl;
    }

    public static class Resource implements Parcelable{
        /**
         * Values compared against type; only RES_OFF_LINE is tested here.
         */
        public static final int RES_ON_LINE = 1;
        public static final int RES_OFF_LINE = 2;

        public String md5;

        public String url;

        public int type;
        //全屏预览图
        public String previewPictureUrl;
        public String previewPictureMD5;

        //第一屏后背景图
        public String backgroundPictureUrl;
        public String backgroundPictureMD5;

        public long flexboxId;

        public String largeVideoUrl, middleVideoUrl, smallVideoUrl;

        public String largeMD5, middleMD5, smallMD5;//视频播放

        public boolean music;

        public boolean defaultOpenMusic;

        /**
         * Reads in writeToParcel's order, which differs from the declaration order (largeMD5
         * before largeVideoUrl, middleVideoUrl before middleMD5), so both methods must change
         * together.
         */
        public Resource(Parcel in) {
            md5 = in.readString();
            url = in.readString();
            type = in.readInt();
            previewPictureUrl = in.readString();
            previewPictureMD5 = in.readString();
            backgroundPictureUrl = in.readString();
            backgroundPictureMD5 = in.readString();
            largeMD5 = in.readString();
            largeVideoUrl = in.readString();
            middleVideoUrl = in.readString();
            middleMD5 = in.readString();
            smallVideoUrl = in.readString();
            smallMD5 = in.readString();
            music = in.readByte() != 0;
            defaultOpenMusic = in.readByte() != 0;
            flexboxId = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(md5);
            dest.writeString(url);
            dest.writeInt(type);
            dest.writeString(previewPictureUrl);
            dest.writeString(previewPictureMD5);
            dest.writeString(backgroundPictureUrl);
            dest.writeString(backgroundPictureMD5);
            dest.writeString(largeMD5);
            dest.writeString(largeVideoUrl);
            dest.writeString(middleVideoUrl);
            dest.writeString(middleMD5);
            dest.writeString(smallVideoUrl);
            dest.writeString(smallMD5);
            dest.writeByte((byte) (music ? 1 : 0));
            dest.writeByte((byte) (defaultOpenMusic ? 1 : 0));
            dest.writeLong(flexboxId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Resource> CREATOR = new Creator<Resource>() {
            @Override
            public Resource createFromParcel(Parcel in) {
                return new Resource(in);
            }

            @Override
            public Resource[] newArray(int size) {
                return new Resource[size];
            }
        };

        /**
         * Any other type, including 0 when unset, counts as not offline.
         */
        public boolean isOffLineRes() {
            return RES_OFF_LINE == type;
        }
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public boolean isHasShow() {
        return hasShow;
    }

    @NonNull
    @Override
    public String toString() {
        // Example: hasShow true and name "a" give "show:true ida".
        return "show:" + hasShow + " id" + getName();
    }

    /**
     * 预览数据
     */
    public static class PreviewFirework {

        /**
         * Holds ret and the firework as delivered for a preview.
         */
        public int ret;

        public Firework firework;
    }

    public static class EventFireworkShowInfo{
        /**
         * Show info for each event plan, keyed by string.
         */
        public ArrayMap<String,EventPlanShowInfo> eventPlanShowInfoArrayMap;
    }

}
