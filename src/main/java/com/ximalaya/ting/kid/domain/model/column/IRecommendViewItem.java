/*
 * Read-only view of a recommended item for display: cover, title, label and icon codes, ad text,
 * VIP type, read flag and sample-album expiry.
 */
package com.ximalaya.ting.kid.domain.model.column;

public interface IRecommendViewItem {

    String getCoverPath();

    String getTitle();

    int getLabelType();

    int getIconType();

    String getCoverAdText();

    int getVipType();

    boolean showIcon();

    boolean isRead();

    boolean isSampleAlbumTimeLimited();

    long getSampleAlbumExpireTime();
}
