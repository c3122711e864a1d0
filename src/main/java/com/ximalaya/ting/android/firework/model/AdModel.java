/*
 * An ad payload that extends FireworkShowInfo with ad-specific fields and moves between components
 * as a Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them, after the parent's own fields, so any added, removed or reordered field must change both
 * methods together. Gson annotations let resMd5, music and defaultOpenMusic map to other JSON
 * keys. ShareData holds the share-link details and is parcelled as a nested Parcelable inside the
 * ad.
 */
package com.ximalaya.ting.android.firework.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AdModel extends FireworkShowInfo{
    /**
     * Not parcelled, so it is null on any AdModel rebuilt from a Parcel; set and read only through
     * its accessors.
     */
    private String commonPath;
    public int adid;
    public String adpr;
    public String adMark;
    public String apkUrl;
    public boolean auto;
    public ArrayList<String> thirdClickStatUrls;
    public ArrayList<String> thirdShowStatUrls;
    public String thirdStatUrl;
    public String bgCover;
    public String bgCoverMD5;
    public ShareData shareData;
    /**
     * Parcelled right after isLandScape, not next to shareData.
     */
    public boolean isShareFlag;

    /**
     * Lets Android rebuild an AdModel from a Parcel through the Parcel constructor.
     */
    public static final Creator<AdModel> CREATOR = new Creator<AdModel>() {
        @Override
        public AdModel createFromParcel(Parcel source) {
            return new AdModel(source);
        }

        @Override
        public AdModel[] newArray(int size) {
            return new AdModel[size];
        }
    };

    public String videoUrl;
    public int adType;
    public String bucketIds;
    public List<String> clickTokens;
    public int clickType;
    public String cover;
    public String dpRealLink;
    public long endAt;
    public String h5Link;
    public String h5MD5;
    /**
     * The JSON key is "sourceMD5" for both reading and writing.
     */
    @SerializedName("sourceMD5")
    public String resMd5;
    public String videoMD5;
    public int isInternal;
    public boolean isLandScape;
    public String link;
    public int linkType;
    public int loadingShowTime;
    public int openLinkType;
    public int planId;
    public String realLink;
    public String recSrc;
    public String recTrack;
    public String scheme;
    public List<String> showTokens;
    public long startAt;
    /**
     * Written as "music"; "loopVideoHasSound" is also accepted when reading.
     */
    @SerializedName(alternate = "loopVideoHasSound", value = "music")
    public boolean music;
    /**
     * Written as "defaultOpenMusic"; "loopVideoDefaultPlay" is also accepted when reading.
     */
    @SerializedName(alternate = "loopVideoDefaultPlay", value = "defaultOpenMusic")
    public boolean defaultOpenMusic;

    public static class ShareData implements Parcelable {
        public String linkUrl;
        public String linkTitle;
        public String linkCoverPath;
        public String linkContent;
        public boolean isExternalUrl;

        /**
         * Reads the four strings and then the flag byte, matching writeToParcel; any non-zero byte
         * means true.
         */
        public ShareData(Parcel in) {
            linkUrl = in.readString();
            linkTitle = in.readString();
            linkCoverPath = in.readString();
            linkContent = in.readString();
            isExternalUrl = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(linkUrl);
            dest.writeString(linkTitle);
            dest.writeString(linkCoverPath);
            dest.writeString(linkContent);
            // Booleans travel as one byte, 1 or 0.
            dest.writeByte((byte) (isExternalUrl ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ShareData> CREATOR = new Creator<ShareData>() {
            @Override
            public ShareData createFromParcel(Parcel in) {
                return new ShareData(in);
            }

            @Override
            public ShareData[] newArray(int size) {
                return new ShareData[size];
            }
        };
    }

    public AdModel(Parcel in) {
        // Parent fields come first, so super.writeToParcel must also run first on the writing
        // side.
        super(in);
        adMark = in.readString();
        adType = in.readInt();
        adid = in.readInt();
        adpr = in.readString();
        apkUrl = in.readString();
        auto = in.readByte() != 0;
        bucketIds = in.readString();
        // A list written as null comes back null, not empty.
        clickTokens = in.createStringArrayList();
        clickType = in.readInt();
        cover = in.readString();
        dpRealLink = in.readString();
        endAt = in.readLong();
        isInternal = in.readInt();
        isLandScape = in.readByte() != 0;
        isShareFlag = in.readByte() != 0;
        link = in.readString();
        linkType = in.readInt();
        loadingShowTime = in.readInt();
        openLinkType = in.readInt();
        planId = in.readInt();
        realLink = in.readString();
        recSrc = in.readString();
        recTrack = in.readString();
        scheme = in.readString();
        // shareData may be null, and then it reads back as null; AdModel's class loader is used to
        // find ShareData.
        shareData = in.readParcelable(AdModel.class.getClassLoader());
        showTokens = in.createStringArrayList();
        startAt = in.readLong();
        thirdClickStatUrls = in.createStringArrayList();
        thirdShowStatUrls = in.createStringArrayList();
        thirdStatUrl = in.readString();
        // isPreview is inherited, but its byte sits here near the end rather than among the
        // parent's fields.
        isPreview = in.readByte() != 0;
        music = in.readByte() != 0;
        defaultOpenMusic = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay first to match super(in) in the reading constructor.
        super.writeToParcel(dest,flags);
        dest.writeString(adMark);
        dest.writeInt(adType);
        dest.writeInt(adid);
        dest.writeString(adpr);
        dest.writeString(apkUrl);
        dest.writeByte((byte) (auto ? 1 : 0));
        dest.writeString(bucketIds);
        dest.writeStringList(clickTokens);
        dest.writeInt(clickType);
        dest.writeString(cover);
        dest.writeString(dpRealLink);
        dest.writeLong(endAt);
        dest.writeInt(isInternal);
        dest.writeByte((byte) (isLandScape ? 1 : 0));
        dest.writeByte((byte) (isShareFlag ? 1 : 0));
        dest.writeString(link);
        dest.writeInt(linkType);
        dest.writeInt(loadingShowTime);
        dest.writeInt(openLinkType);
        dest.writeInt(planId);
        dest.writeString(realLink);
        dest.writeString(recSrc);
        dest.writeString(recTrack);
        dest.writeString(scheme);
        dest.writeParcelable(shareData, flags);
        dest.writeStringList(showTokens);
        dest.writeLong(startAt);
        dest.writeStringList(thirdClickStatUrls);
        dest.writeStringList(thirdShowStatUrls);
        dest.writeString(thirdStatUrl);
        dest.writeByte((byte) (isPreview ? 1 : 0));
        dest.writeByte((byte) (music ? 1 : 0));
        dest.writeByte((byte) (defaultOpenMusic ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getId() {
        // The ad id serves as the FireworkShowInfo id.
        return adid;
    }

    @Override
    public String getName() {
        // Ads carry no name, so callers get null.
        return null;
    }

    public String getCommonPath() {
        return commonPath;
    }

    public void setCommonPath(String commonPath) {
        this.commonPath = commonPath;
    }
}
