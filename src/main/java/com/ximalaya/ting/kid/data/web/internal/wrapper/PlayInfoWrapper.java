/*
 * Holds the play information for one track: playback and paster paths, pay and authorization
 * flags, signing fields and display extras. It has no conversion method and exposes only public
 * fields. Its toString prints just the identity and authorization fields.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper;

import com.ximalaya.ting.kid.domain.model.track.AiTrackUrlData;

import java.util.List;

public class PlayInfoWrapper {

    /**
     * Cause codes for noAuthorizedReason.
     */
    public static final int NO_AUTH_VIP = 1; // 无权限，原因：VIP
    public static final int NO_AUTH_ALBUM = 2; // 无权限，原因：专辑未授权

    public long trackUid;

    public long trackId;

    public String title;

    /**
     * coverPath, dalteNixContent, languageSupport and currentLanguage start as an empty string, an
     * empty string, an empty array and 0, rather than null.
     */
    public String coverPath = "";

    public String playPath;

    public String prePasterPlayPath;

    public String suffPasterPlayPath;

    public boolean isFree;

    public boolean isPaid;

    public boolean isAuthorized;

    public int freePages;

    /**
     * Holds a cause code such as NO_AUTH_VIP or NO_AUTH_ALBUM.
     */
    public int noAuthorizedReason;

    public boolean isLearnPracticeAvailable;

    public List<AiTrackUrlData> aiTrackList;

    public String signature;

    public String buyKey;

    public String domain;

    public String ep;

    public String fileId;

    public String apiVersion;

    public long seed;

    public long duration;

    public boolean isVideo;

    public int status;

    public long downloadSize;

    public long sampleDuration;

    public int audioTranscodeStatus;

    public boolean isTryOut;

    public int hasRichIntro;

    public boolean isSubscribe;

    public String richIntroUrl;

    public boolean albumIsInTellStoryWhiteList;

    public String dalteNixContent = "";

    public int recordType;

    /**
     * Starts as an empty array, so it is not null unless set to null.
     */
    public int[] languageSupport = {};

    public String personalizedAudioStickers;

    public int currentLanguage = 0;

    public String bgImgForPhone;

    public String bgImgForPad;

    public int whetherHasKnowlegde;

    /**
     * Prints only trackUid, trackId, title, the three pay and authorization flags and
     * noAuthorizedReason, leaving out paths and signing fields.
     */
    @Override
    public String toString() {
        return "PlayInfoWrapper{"
                + "trackUid=" + trackUid
                + ", trackId=" + trackId
                + ", title='" + title + '\''
                + ", isFree=" + isFree
                + ", isPaid=" + isPaid
                + ", isAuthorized=" + isAuthorized
                + ", noAuthorizedReason=" + noAuthorizedReason
                + '}';
    }
}
