/*
 * Holds int codes for album kinds and for album ticket kinds as static constants. The two groups
 * are separate, so 0 means ALBUM_TYPE_ALBUM in one group and ALBUM_TICKET_TYPE_NONE in the other.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails;

public final class AlbumDetailConstant {

    private AlbumDetailConstant(){
    }

    /**
     * Only instance, because the constructor is private; every code is static, so the instance
     * carries no state.
     */
    public static final AlbumDetailConstant INSTANCE=new AlbumDetailConstant();

    public static final int ALBUM_TYPE_ALBUM = 0;
    public static final int ALBUM_TYPE_READ = 1;//绘读
    public static final int ALBUM_TYPE_PIC_BOOK = 2;//绘本
    public static final int ALBUM_TYPE_EXAMPLE_CLASS = 3;//示范课
    public static final int ALBUM_TYPE_CLASS = 4;//正式课
    public static final int ALBUM_TYPE_PEP = 5;//人教版
    public static final int ALBUM_TYPE_LIVE = 6;//直播
    public static final int ALBUM_TYPE_LIVE_1V1 = 7;//直播互动课
    public static final int ALBUM_TYPE_PUBLISH= 9;//出版

    public static final int ALBUM_TICKET_TYPE_NONE = 0; // 没有体验券概念
    public static final int ALBUM_TICKET_TYPE_FREE = 1;  // 免费领取
    public static final int ALBUM_TICKET_TYPE_TING = 2;  // 听豆

}
