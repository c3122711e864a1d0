/*
 * Recommended textbook album or link that answers IRecommendViewItem from its public fields. Its
 * display answers come from two codes: type decides isH5 and showIcon, and albumType drives isPep,
 * isExampleClass, isRead and the icon type.
 */
package com.ximalaya.ting.kid.domain.model.column;

public class TextBookRecommend implements IRecommendViewItem {

    private static final long serialVersionUID = 3330901114186515582L;

    public long albumId;
    public String coverPath;
    public String link;
    public String title;
    public int labelType;
    public int type;
    public int vipType;
    public int albumType;

    public boolean isH5() {
        return type == 1;
    }

    public boolean isPep() {
        return albumType == 5;
    }

    public boolean isExampleClass() {
        return albumType == 3;
    }

    @Override
    public String getCoverPath() {
        return coverPath;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getLabelType() {
        return labelType;
    }

    @Override
    public int getIconType() {
        return albumType;
    }

    /**
     * Always null, so this item shows no ad text.
     */
    @Override
    public String getCoverAdText() {
        return null;
    }

    @Override
    public int getVipType() {
        return vipType;
    }

    /**
     * The icon is hidden exactly when type is 1.
     */
    @Override
    public boolean showIcon() {
        return !isH5();
    }

    /**
     * True only for albumType 1, so albums of type 3 or 5 report false.
     */
    @Override
    public boolean isRead() {
        return albumType == 1;
    }

    /**
     * Never time-limited; getSampleAlbumExpireTime returns -1 to match.
     */
    @Override
    public boolean isSampleAlbumTimeLimited() {
        return false;
    }

    @Override
    public long getSampleAlbumExpireTime() {
        return -1;
    }
}
