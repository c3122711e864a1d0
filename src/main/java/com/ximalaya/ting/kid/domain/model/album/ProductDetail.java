package com.ximalaya.ting.kid.domain.model.album;

import com.ximalaya.ting.kid.domain.model.course.CourseDetail;

public class ProductDetail {

    /**
     * Values for type.
     */
    public static final int TYPE_ALBUM = 0;

    public static final int TYPE_READ_ALBUM = 1;

    public static final int TYPE_PICTURE_BOOK = 2;

    public static final int TYPE_COURSE = 3;

    public static final int TYPE_CLASS = 4;

    private int type;

    private AlbumDetail albumDetail;

    private CourseDetail courseDetail;

    /**
     * When an album detail with extra and a course detail are both present, the album's blacklist
     * flag is copied into courseDetail on every call. Without a course detail this returns null.
     */
    public CourseDetail getCourseDetail() {
        if (albumDetail != null) {
            AlbumBeanExtra extra = albumDetail.extra;
            if (extra != null && courseDetail != null) {
                courseDetail.setInAlbumBlackList(extra.isInAlbumBlackList());
            }
        }
        return courseDetail;
    }

    public AlbumDetail getAlbumDetail() {
        return albumDetail;
    }

    public int getType() {
        return type;
    }

    public void setAlbumDetail(AlbumDetail albumDetail) {
        this.albumDetail = albumDetail;
    }

    public void setCourseDetail(CourseDetail courseDetail) {
        this.courseDetail = courseDetail;
    }

    public void setType(int type) {
        this.type = type;
    }
}
