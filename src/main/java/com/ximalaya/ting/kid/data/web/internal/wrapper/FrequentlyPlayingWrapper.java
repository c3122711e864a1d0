/*
 * Holds one frequently played album entry parsed from JSON and converts it into a
 * FrequentlyPlaying.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper;

import com.ximalaya.ting.kid.domain.model.column.FrequentlyPlaying;

public class FrequentlyPlayingWrapper implements Convertible<FrequentlyPlaying> {
    //专辑id
    public long albumId;
    //专辑标题
    public String title;
    //单放声音id
    public long trackId;
    //最近听到的位置(秒)
    public int breakSecond;
    //单放声音时长
    public int length;
    //专辑类型
    public int albumType;
    //专辑封面图的url
    public String coverPath;
    public int vipType;

    public int labelType;
    public boolean isPaid;

    @Override
    public FrequentlyPlaying convert() {
        return FrequentlyPlaying.createBuilder()
                .setAlbumId(albumId)
                .setAlbumName(title)
                .setDuration(length)
                .setVipType(vipType)
                .setAlbumType(albumType)
                .setTrackId(trackId)
                .setCoverImageUrl(coverPath)
                .setBreakSecond(breakSecond)
                .setPaid(isPaid)
                .setLabelType(labelType)
                .build();
    }
}
