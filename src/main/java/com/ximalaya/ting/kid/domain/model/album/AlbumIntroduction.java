package com.ximalaya.ting.kid.domain.model.album;

import com.ximalaya.ting.kid.domain.model.albumdetails.IntroAlbumBean;

import java.util.List;

/**
 * An album's introduction: its sections of text and pictures, in the server's order.
 */
public class AlbumIntroduction {

    public final List<IntroAlbumBean> textPictures;

    public AlbumIntroduction(List<IntroAlbumBean> textPictures) {
        this.textPictures = textPictures;
    }
}
