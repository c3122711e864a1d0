/*
 * Flattens the data for one page item into a single object with public fields, so callers can read
 * album ids, titles and page context without knowing which source type produced it. Each
 * constructor fills only the fields its source provides and leaves the rest null or 0. Most
 * constructors copy itemType, pageId, itemId and dataTag from a RecommendCItem. All of them except
 * the album and rank constructors also copy its title. Null arguments are skipped, so a wrapper
 * may hold nothing but defaults.
 */
package com.ximalaya.ting.kid.domain.model.point;

import com.ximalaya.ting.kid.domain.model.album.Album;
import com.ximalaya.ting.kid.domain.model.album.HomeAlbum;
import com.ximalaya.ting.kid.domain.model.album.ReadAlbum;
import com.ximalaya.ting.kid.domain.model.column.Banner;
import com.ximalaya.ting.kid.domain.model.column.EducationBookModule;
import com.ximalaya.ting.kid.domain.model.column.HomeAlbumAd;
import com.ximalaya.ting.kid.domain.model.column.ReadStat;
import com.ximalaya.ting.kid.domain.model.column.ReadWall;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;
import com.ximalaya.ting.kid.domain.model.column.TextBookGrade;
import com.ximalaya.ting.kid.domain.model.column.TextBookGradeTermAndBook;
import com.ximalaya.ting.kid.domain.model.column.TextBookRecommend;
import com.ximalaya.ting.kid.domain.model.column.TextBookTerm;
import com.ximalaya.ting.kid.domain.model.course.Course;
import com.ximalaya.ting.kid.domain.model.rank.RankAlbum;

public class AlbumPointWrapper {
    //专辑id 专辑名
    public long albumId;
    public String albumName;
    /**
     * Copied from the source item, or passed in directly by the rank constructor.
     */
    public int itemType;
    public int albumType;
    /**
     * Comes from Album.type, TextBookRecommend.type or, in the rank constructor, the album's vip
     * type, so its meaning depends on which constructor was used.
     */
    public int type;
    /**
     * Set only for a HomeAlbum whose albumAd is present.
     */
    public String adTitle;

    public ReadAlbum readAlbum;
    public Banner banner;

    public String dataTag;
    //分组标题
    public String groupTitle;
    //年级与学期
    public String grade;
    public String term;

    public Course course;
    public ReadStat stat;
    public ReadWall read;
    public int pageId;
    private String rankListTitle;
    private int rankType;
    public String recommendTitle;
    /**
     * Copied from the item in every constructor except the album and rank ones, which leave it
     * null.
     */
    public String title;
    public String itemId;

    /**
     * Item fields are filled first and then album fields. Either argument may be null, in which
     * case its part is skipped.
     */
    public AlbumPointWrapper(Album album, RecommendCItem item) {
        if (item != null) {
            this.itemType = item.itemType;
            this.pageId = item.pageId;
            this.itemId = item.itemId;
            this.dataTag = item.dataTag;
        }
        if (album != null) {
            this.albumId = album.id;
            this.albumName = album.name;
            this.albumType = album.albumType;
            this.type = album.type;
            // Only the HomeAlbum subtype carries an ad, so for a plain Album adTitle stays null.
            if (album instanceof HomeAlbum) {
                HomeAlbumAd albumAd = ((HomeAlbum) album).albumAd;
                if (albumAd != null) {
                    this.adTitle = albumAd.getName();
                }
            }
        }
    }

    /**
     * Fills the group title plus the grade and term names. albumId stays 0 because no album is
     * involved.
     */
    public AlbumPointWrapper(EducationBookModule educationBookModule, RecommendCItem item, TextBookGradeTermAndBook textBookGradeTermAndBook) {
        if (item != null) {
            this.itemType = item.itemType;
            this.pageId = item.pageId;
            this.itemId = item.itemId;
            this.dataTag = item.dataTag;
            this.title = item.title;
        }
        if (educationBookModule != null) {
            this.groupTitle = educationBookModule.groupTitle;
        }
        // Grade and term are checked separately, so one may be set while the other stays null.
        if (textBookGradeTermAndBook != null) {
            TextBookGrade grade = textBookGradeTermAndBook.grade;
            if (grade != null) {
                this.grade = grade.getName();
            }
            TextBookTerm term = textBookGradeTermAndBook.term;
            if (term != null) {
                this.term = term.getName();
            }
        }
    }

    /**
     * Handles grade and term like the education-module constructor, but also takes albumId, type
     * and recommendTitle from the recommendation.
     */
    public AlbumPointWrapper(TextBookRecommend textBookRecommend, RecommendCItem item, TextBookGradeTermAndBook textBookGradeTermAndBook) {
        if (item != null) {
            this.itemType = item.itemType;
            this.pageId = item.pageId;
            this.itemId = item.itemId;
            this.dataTag = item.dataTag;
            this.title = item.title;
        }
        if (textBookRecommend != null) {
            this.recommendTitle = textBookRecommend.title;
            this.albumId = textBookRecommend.albumId;
            this.type = textBookRecommend.type;
        }
        if (textBookGradeTermAndBook != null) {
            TextBookGrade grade = textBookGradeTermAndBook.grade;
            if (grade != null) {
                this.grade = grade.getName();
            }
            TextBookTerm term = textBookGradeTermAndBook.term;
            if (term != null) {
                this.term = term.getName();
            }
        }
    }

    /**
     * Stores the ReadStat reference as given, null included, and leaves the album fields at their
     * defaults.
     */
    public AlbumPointWrapper(ReadStat readStat, RecommendCItem item) {
        if (item != null) {
            this.itemType = item.itemType;
            this.pageId = item.pageId;
            this.itemId = item.itemId;
            this.dataTag = item.dataTag;
            this.title = item.title;
        }
        this.stat = readStat;
    }

    /**
     * Keeps the ReadWall reference as given, null included.
     */
    public AlbumPointWrapper(ReadWall readWall, RecommendCItem item) {
        if (item != null) {
            this.itemType = item.itemType;
            this.pageId = item.pageId;
            this.itemId = item.itemId;
            this.dataTag = item.dataTag;
            this.title = item.title;
        }
        this.read = readWall;
    }

    /**
     * Keeps the ReadAlbum reference as given, null included.
     */
    public AlbumPointWrapper(ReadAlbum readAlbum, RecommendCItem item) {
        if (item != null) {
            this.itemType = item.itemType;
            this.pageId = item.pageId;
            this.itemId = item.itemId;
            this.dataTag = item.dataTag;
            this.title = item.title;
        }
        this.readAlbum = readAlbum;
    }

    /**
     * Keeps the Banner reference as given, null included.
     */
    public AlbumPointWrapper(Banner banner, RecommendCItem item) {
        if (item != null) {
            this.itemType = item.itemType;
            this.pageId = item.pageId;
            this.itemId = item.itemId;
            this.dataTag = item.dataTag;
            this.title = item.title;
        }
        this.banner = banner;
    }

    /**
     * Keeps the Course reference as given, null included.
     */
    public AlbumPointWrapper(Course course, RecommendCItem item) {
        if (item != null) {
            this.itemType = item.itemType;
            this.pageId = item.pageId;
            this.itemId = item.itemId;
            this.dataTag = item.dataTag;
            this.title = item.title;
        }
        this.course = course;
    }

    /**
     * Takes no RecommendCItem, so pageId, itemId and dataTag stay unset. itemType and the rank
     * title come from the arguments instead.
     */
    public AlbumPointWrapper(RankAlbum album, int itemType, String title, int rankType) {
        this.itemType = itemType;
        this.rankListTitle = title;
        this.rankType = rankType;
        if (album != null) {
            albumId = album.getAlbumId();
            albumName = album.getTitle();
            albumType = album.getAlbumType();
            // Stores the rank album's vip type in the shared type field, whereas the album
            // constructor uses Album.type.
            type = album.getVipType();
        }
    }
}
