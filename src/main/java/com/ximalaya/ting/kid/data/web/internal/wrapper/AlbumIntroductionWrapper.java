package com.ximalaya.ting.kid.data.web.internal.wrapper;

import com.ximalaya.ting.kid.domain.model.albumdetails.IntroAlbumBean;

import java.util.List;

/**
 * Response of the album introduction request.
 */
public class AlbumIntroductionWrapper extends BaseWrapper<AlbumIntroductionWrapper.Data> {

    public static class Data {
        public List<TextPicture> textPictures;
    }

    /**
     * One section of the introduction: a title and its text or picture content.
     */
    public static class TextPicture implements Convertible<IntroAlbumBean> {
        public String content;
        public String title;
        public Integer type;

        @Override
        public IntroAlbumBean convert() {
            return new IntroAlbumBean(content, title, type);
        }
    }
}
