/*
 * Turns one page of a recommendation feed into domain items. Data holds the page: a list of Mix
 * sections, paging counters, a group map, the textbook term and grade info, and the page title.
 * Each Mix is a flat record that carries the fields of every section kind at once. Its itemType
 * decides, inside convert, which fields are read and which RecommendCItem setters are called.
 * After that choice, a block of shared fields is copied for every kind. Nested wrappers become
 * domain objects through bulkConvert or their own convert, and the raw items array is parsed or
 * walked only by the kinds that need it.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.recommend;

import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.kid.data.web.internal.http.ApiCallback;
import com.ximalaya.ting.kid.data.web.internal.wrapper.BannerV2Wrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;
import com.ximalaya.ting.kid.data.web.internal.wrapper.HomeAlbumWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.ImageBlockInfoWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.IpRadioInfoWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.IpRadioMediaInfoWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.ReadStatWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.ReadWallWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.TagWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.course.CoursesWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.course.UserCoursesWrapper;
import com.ximalaya.ting.kid.domain.model.ComponentVipBarBean;
import com.ximalaya.ting.kid.domain.model.VideoAlbumSidebarTabDto;
import com.ximalaya.ting.kid.domain.model.album.AlbumBean;
import com.ximalaya.ting.kid.domain.model.album.BaJiDetail;
import com.ximalaya.ting.kid.domain.model.album.LimitFreeExtraInfo;
import com.ximalaya.ting.kid.domain.model.album.ReadAlbum;
import com.ximalaya.ting.kid.domain.model.album.SpecialInfo;
import com.ximalaya.ting.kid.domain.model.bobotask.BoboTaskCard;
import com.ximalaya.ting.kid.domain.model.column.Banner;
import com.ximalaya.ting.kid.domain.model.column.EducationBook;
import com.ximalaya.ting.kid.domain.model.column.EducationBookModule;
import com.ximalaya.ting.kid.domain.model.column.FeedItem;
import com.ximalaya.ting.kid.domain.model.column.HomeBg;
import com.ximalaya.ting.kid.domain.model.column.HomeYouZanImage;
import com.ximalaya.ting.kid.domain.model.column.HomeYouZanImageList;
import com.ximalaya.ting.kid.domain.model.column.ImageBlockInfo;
import com.ximalaya.ting.kid.domain.model.column.KidAllLikeTabInfo;
import com.ximalaya.ting.kid.domain.model.column.NonLoginRecommend;
import com.ximalaya.ting.kid.domain.model.column.Partition;
import com.ximalaya.ting.kid.domain.model.column.DalteNixCategoryInfo;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;
import com.ximalaya.ting.kid.domain.model.column.RecommendMatts;
import com.ximalaya.ting.kid.domain.model.column.TextBookGradeTermAndBook;
import com.ximalaya.ting.kid.domain.model.column.ThemeItemC;
import com.ximalaya.ting.kid.domain.model.column.VipRecommend;
import com.ximalaya.ting.kid.domain.model.column.WelfareCardSignActivity;
import com.ximalaya.ting.kid.domain.model.ella.QuanoZoItemInfo;
import com.ximalaya.ting.kid.domain.model.guide.UserInterestComponent;
import com.ximalaya.ting.kid.domain.model.ip.IpWallComponentDataBean;
import com.ximalaya.ting.kid.domain.model.knowledge.AlbumGroupTorreVelInfo;
import com.ximalaya.ting.kid.domain.model.knowledge.AlbumTorreVelInfo;
import com.ximalaya.ting.kid.domain.model.knowledge.KnowledgeRecommendBookInfo;
import com.ximalaya.ting.kid.domain.model.live.LiveLessonEntranceBean;
import com.ximalaya.ting.kid.domain.model.rank.Rank;
import com.ximalaya.ting.kid.domain.model.reading.CourseCommonComponentInfo;
import com.ximalaya.ting.kid.domain.model.reading.CourseVoucherComponentBean;
import com.ximalaya.ting.kid.domain.model.reading.NewUserPackageComponent;
import com.ximalaya.ting.kid.domain.model.reading.ReadingAloudArticleInfo;
import com.ximalaya.ting.kid.domain.model.reading.ReadingAloudTopicInfo;
import com.ximalaya.ting.kid.domain.model.reading.ReadingComponentBean;
import com.ximalaya.ting.kid.domain.model.recommend.AlbumGigCardInfo;
import com.ximalaya.ting.kid.domain.model.recommend.AnchorNavigationInfo;
import com.ximalaya.ting.kid.domain.model.recommend.PictureOperationInfo;
import com.ximalaya.ting.kid.domain.model.recommend.TrackRecommendInfo;
import com.ximalaya.ting.kid.domain.model.record.PlayRecordCampInfo;
import com.ximalaya.ting.kid.domain.model.record.PlayRecordInfo;
import com.ximalaya.ting.kid.domain.model.sound.RecommendSoundItem;
import com.ximalaya.ting.kid.domain.model.vip.MemberStatusComponentBean;
import com.ximalaya.ting.kid.domain.model.vip.MemberStatusComponentBeanV2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.util2.LandModeHelper;

/**
 * Declares only nested types, and all conversion logic sits in Mix.convert.
 */
public class RecommendCWrapper extends BaseWrapper<RecommendCWrapper.Data> {

    /**
     * One page of sections. content starts as an empty list, so a page whose sections are never
     * filled in can still be iterated without a null check. The page-level currentPage, pageSize,
     * totalSize and isLast are not read by Mix.convert, which uses the Mix's own paging fields
     * instead.
     */
    public static class Data {
        public List<Mix> content = Collections.emptyList();
        public Map<String, String> groupMap;
        public int currentPage;
        public int pageSize;
        public int totalSize;
        public boolean isLast;
        public TextBookGradeTermAndBook termAndGradeInfo;
        public String pageTitle;
    }

    /**
     * A section whose meaning depends on itemType. Most fields matter to one or a few kinds and
     * keep their defaults for the rest, and the grouped comments mark which kind a run of fields
     * belongs to.
     */
    public static class Mix implements Convertible<RecommendCItem> {
        //TextBookGradeTermAndBook
        int term;
        /**
         * term, grade, groupTitle, groupId, isMoreGroup, educationBook and recommend are read only
         * for itemType 10 and 11, where they fill an EducationBookModule.
         */
        int grade;
        String groupTitle;
        int groupId;
        boolean isMoreGroup;
        EducationBook educationBook;
        RecommendTextBookRecommendWrapper recommend;
        //AllLikeTabs
        KidAllLikeTabInfo tabInfo;
        //LISTEN
        AlbumTorreVelInfo listen;
        //TREASURE
        KnowledgeRecommendBookInfo treasure;
        //GROUP_LISTEN
        AlbumGroupTorreVelInfo groupListen;
        //IP_RADIO
        long radioId;
        /**
         * Together with radioId, contentList and hasNew, these fields build the radio info for
         * itemType 24. radioId and title are also copied onto every item after the switch.
         */
        String backgroundImgUrl;
        String jumpUrl;
        String radioType;
        String title;
        long playCount;
        //CHILDREN_RECORD
        List<RecommendSoundItem> childrenRecordList;
        //PICTURE_BOOK
        DalteNixCategoryInfo dalteNixVO;
        /**
         * The four ipWall fields are read only by itemType 25, where ipWallType is also stamped on
         * each converted image block.
         */
        private int ipWallType;
        private int ipWallHasMore;
        private String ipWallMoreUrl;
        private String ipWallMoreButtonName;
        //NEW_USER_LINK
        NewUserPackageComponent newUserLinkVO;

        List<IpRadioMediaInfoWrapper> contentList;
        boolean hasNew;
        int contentType;
        int componentType;
        String coverPath;
        long contentsId;
        String link;
        List<IpWallComponentDataBean> ipWallItemList;
        List<PlayRecordInfo> historyList;
        List<BoboTaskCard> cardList;
        private boolean showNewData;
        List<PlayRecordCampInfo> campList;
        /**
         * Defaults to an empty list. It is set inside the 6, 7, 17 and 100 branches and again
         * after the switch for every kind, and both writes carry the same value.
         */
        List<Long> albumIdList = Collections.emptyList();
        int type;
        /**
         * Defaults to 1 when the section sets no column count. It is copied into themed lists,
         * feeds and the kind 21 list, and again onto every item after the switch.
         */
        int column = 1;
        /**
         * Read only by itemType 2, where it becomes the partition's column count in place of
         * column.
         */
        int singleRowDisplayNum;
        int pageId;
        int currentPage;
        int pageSize;
        String moreLink;
        boolean hasMore;
        boolean hasChange;
        String moreText;
        String portraitUrl;
        String itemId;
        int itemType;
        String dataTag;
        int viewId;
        public String contentId4BuryingPoint;
        String labelStyle;
        int recommendedSize;
        /**
         * Nested banner block for kinds 6, 7 and 17; convert reads its banners only when this is
         * non-null.
         */
        BannersWrapper banner;

        private List<AlbumBean> hotList;
        private List<AlbumBean> tasteList;
        /**
         * picAspectRatio is read only by kind 25, while imageStyle becomes the image block style
         * for both kind 25 and kind 71.
         */
        float picAspectRatio;
        int imageStyle;
        /**
         * Copied inside the themed branches and again after the switch, so every kind ends up with
         * this swipe value.
         */
        int isSwipe;
        List<ImageBlockInfoWrapper> imageList;
        List<CoursesWrapper.RecommendItem> courses;
        List<UserCoursesWrapper.UserCourseWrapper> courseHistory;
        List<CourseVoucherComponentBean> courseVoucherList;
        List<Rank> ranks;
        List<TagWrapper> dataTagList;
        /**
         * Defaults to an empty list and is converted only for kind 2.
         */
        List<HomePartitionWrapper> homePartitionList = Collections.emptyList();
        private AlbumGigCardInfo albumBigCardModel;
        WelfareCardSignActivity welfareCardSignActivity;
        String viewCoverUrl;
        List<HomeAlbumWrapper> mostListens = Collections.emptyList();
        /**
         * Defaults to an empty list. Kinds 3, 6, 7, 9, 17, 21, 50 and 100 read it, so if it is
         * never set those kinds get empty album lists.
         */
        List<HomeAlbumWrapper> albumList = Collections.emptyList();
        int albumJumpType = 0;
        List<TingListWrapper> tingListList = Collections.emptyList();
        /**
         * bgInvoke and bgType are packed into a fresh HomeBg for every item, whatever its kind.
         */
        String bgInvoke;
        int bgType;
        List<ReadWallWrapper> readWorkList;
        ReadStatWrapper readPageCard;
        PictureOperationInfo newImageModel;
        private TrackRecommendInfo trackRecommendModel;
        private List<QuanoZoItemInfo> pictureBooks;
        /**
         * twoOrFour and baseMapPath feed the RecommendMatts built for kind 16.
         */
        int twoOrFour;
        String baseMapPath;
        int uiType;
        private List<BannerV2Wrapper> leftItems;
        private List<BannerV2Wrapper> rightItems;
        CourseCommonComponentInfo qqxBaseInfoVo;
        private List<ReadingComponentBean> hqgPackages;
        List<LiveLessonEntranceBean> livePackages;
        private List<QuanoZoItemInfo> dalteNixHistoryItems;
        LimitFreeExtraInfo limitFreeExtraInfo;
        ReadingAloudTopicInfo readingAloudTopicInfo;
        private SpecialInfo videoPlayVO;
        ReadingAloudArticleInfo readingAloudArticleInfo;
        List<ReadingComponentBean> readingPackages;
        AnchorNavigationInfo meowPointNaviVO;
        boolean isLast;
        //interest_preference
        private UserInterestComponent interestPreferenceComponent;
        //member_status
        MemberStatusComponentBeanV2 vipCardVO;
        MemberStatusComponentBean memberStatusComponent;

        List<VideoAlbumSidebarTabDto> sidebarTabs;

        private ComponentVipBarBean resourceSlot;

        List<BaJiDetail> wallPapers;

        /**
         * Raw JSON array kept unparsed, because its element shape depends on itemType. Kind 1
         * holds banner wrappers, kind 12 holds HomeYouZanImage entries, and kind 16 holds objects
         * with link and coverPath. It is null when absent, and each of those kinds checks for
         * that.
         */
        @Nullable
        JsonArray items;

        /**
         * Builds a RecommendCItem in two steps: the switch on itemType fills the kind-specific
         * parts, then the shared fields are copied for all kinds. An itemType with no case, such
         * as 0, skips the switch and yields an item that carries only the shared fields.
         */
        @Override
        public RecommendCItem convert() {
            RecommendCItem recommendCItem = new RecommendCItem();
            switch (itemType) {
                case 15:
                    // Declared at switch-block scope, this local shadows the banner field across
                    // the whole switch, which is why the themed branch below must write
                    // this.banner.
                    Banner banner;
                    // In landscape mode the capsule shows portraitUrl, otherwise coverPath; the
                    // other Banner arguments are the same in both branches.
                    if (LandModeHelper.INSTANCE.isLandscapeMode()) {
                        banner = new Banner(1, link, portraitUrl, null, 0L, null, null, null);
                    } else {
                        banner = new Banner(1, link, coverPath, null, 0L, null, null, null);
                    }
                    recommendCItem.setCapsule(banner);
                    break;
                case 1:
                    if (items != null) {
                        // TypeToken carries the generic List type past erasure, so Gson builds
                        // BannerV2Wrapper elements, which bulkConvert then turns into domain
                        // banners. Without items the banner list is set to an empty list rather
                        // than left unset.
                        recommendCItem.setBanners(bulkConvert(ApiCallback.GSON.<List<BannerV2Wrapper>> fromJson(items, new TypeToken<List<BannerV2Wrapper>>() {
                        }.getType())));
                    } else {
                        recommendCItem.setBanners(Collections.emptyList());
                    }
                    break;
                case 2:
                    Partition partition = new Partition();
                    partition.setHomePartitionList(bulkConvert(homePartitionList));
                    partition.setColumn(singleRowDisplayNum);
                    recommendCItem.setPartition(partition);
                    break;
                case 3:
                    NonLoginRecommend nonLoginRecommend = new NonLoginRecommend();
                    nonLoginRecommend.setHasMore(hasMore);
                    nonLoginRecommend.setAlbumList(bulkConvert(albumList));
                    nonLoginRecommend.setWelfareCardSignActivity(welfareCardSignActivity);
                    // virtualStepAwardList must be non-null whenever the activity is present,
                    // because both checks dereference it. The list is sorted first, and the
                    // activity is kept only if exactly three awards exist. For example, with two
                    // awards the list is sorted, then the activity is set to null, so the
                    // recommend is built without it.
                    if (welfareCardSignActivity != null) {
                        if (!welfareCardSignActivity.virtualStepAwardList.isEmpty()) {
                            Collections.sort(welfareCardSignActivity.virtualStepAwardList);
                        }
                        if (welfareCardSignActivity.virtualStepAwardList.size() != 3) {
                            nonLoginRecommend.setWelfareCardSignActivity(null);
                        }
                    }
                    recommendCItem.setNonLoginRecommend(nonLoginRecommend);
                    break;
                case 4:
                    recommendCItem.setMostListens(bulkConvert(mostListens));
                    break;
                case 5:
                    VipRecommend vipRecommend = new VipRecommend();
                    vipRecommend.setViewCoverUrl(viewCoverUrl);
                    recommendCItem.setVipRecommend(vipRecommend);
                    break;
                case 9:
                    FeedItem feedItem = new FeedItem();
                    feedItem.setAlbumList(bulkConvert(albumList));
                    feedItem.setUiType(uiType);
                    feedItem.setColumn(column);
                    // Feed paging comes from the Mix's own isLast, currentPage, pageSize and
                    // pageId, not from the enclosing Data.
                    feedItem.setLast(isLast);
                    feedItem.setCurrentPage(currentPage);
                    feedItem.setPageSize(pageSize);
                    feedItem.setPageId(pageId);
                    feedItem.setViewId(viewId);
                    feedItem.setContentsId(contentsId);
                    recommendCItem.setFeedItem(feedItem);
                    break;
                case 8:
                    recommendCItem.setRanks(ranks);
                    break;
                case 60:
                    recommendCItem.setCardList(cardList);
                    break;
                case 20:
                    if (courseHistory != null) {
                        recommendCItem.setCourseHistoryList(bulkConvert(courseHistory));
                    }
                    break;
                case 19:
                    if (courses != null) {
                        recommendCItem.setCourseList(bulkConvert(courses));
                    }
                    break;
                case 61:
                    recommendCItem.setLivePackages(livePackages);
                    break;
                case 24:
                    // Radio info is assembled from the flat IP_RADIO fields and converted at once,
                    // so contentList and hasNew reach the item only through this wrapper.
                    IpRadioInfoWrapper ipRadioInfoWrapper = new IpRadioInfoWrapper(radioId, backgroundImgUrl,
                            jumpUrl, radioType, title, playCount, contentList, hasNew);
                    recommendCItem.setIpRadioInfo(ipRadioInfoWrapper.convert());
                    break;
                case 16:
                    // If an element lacks link or coverPath, or holds JSON null there, getAsString
                    // throws. The catch then prints the trace and skips setMatts, leaving the item
                    // with only the shared fields. Elements that are not objects are skipped
                    // without error.
                    try {
                        List<Banner> bannerList = new ArrayList<>();
                        if (items != null) {
                            for (JsonElement item : items) {
                                if (item.isJsonObject()) {
                                    JsonObject object = item.getAsJsonObject();
                                    // These locals hide the link and coverPath fields inside the
                                    // loop, so each banner uses the element's own values. For
                                    // example, two object elements yield two banners in array
                                    // order.
                                    String link = object.get("link").getAsString();
                                    String coverPath = object.get("coverPath").getAsString();
                                    bannerList.add(new Banner(1, link, coverPath, null, 0, null, null, null));
                                }
                            }
                        }

                        // Matts are built even when items is null, in which case they carry an
                        // empty banner list.
                        RecommendMatts matts = new RecommendMatts(twoOrFour, bannerList, baseMapPath);
                        recommendCItem.setMatts(matts);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 23:
                    if (readPageCard != null) {
                        recommendCItem.setReadStat(readPageCard.convert());
                    }
                    break;
                case 38:
                    recommendCItem.setListen(listen);
                    break;
                case 7:
                case 6:
                case 17:
                    ThemeItemC recommend1 = new ThemeItemC();
                    recommend1.setUiType(uiType);
                    recommend1.setColumn(column);
                    // this.banner is needed here because the Banner local declared in case 15
                    // shadows the field across the whole switch.
                    if (this.banner != null) {
                        recommend1.setBanner(this.banner.convert().banners);
                    }
                    recommend1.setAlbumList(bulkConvert(albumList));
                    recommendCItem.setAlbumIdList(albumIdList);
                    recommendCItem.setRecommendList(recommend1);
                    recommendCItem.setSwipe(isSwipe);
                    recommendCItem.setAlbumJumpType(albumJumpType);
                    break;
                case 25:
                    if (imageList != null) {
                        List<ImageBlockInfo> imageBlockInfos = bulkConvert(imageList);
                        // Blocks are set only when conversion gives a non-empty list. The style,
                        // ratio and ip-wall fields are set whenever imageList exists, and nothing
                        // is set when imageList is null.
                        if (imageBlockInfos != null && imageBlockInfos.size() != 0) {
                            // Each block gets the section's ipWallType, so the blocks and the item
                            // report the same wall type.
                            for (int i = 0; i < imageBlockInfos.size(); i++) {
                                imageBlockInfos.get(i).setIpWallType(ipWallType);
                            }
                            recommendCItem.setImageBlockInfoList(imageBlockInfos);
                        }
                        recommendCItem.setImageBlockStyle(imageStyle);
                        recommendCItem.setPicAspectRatio(picAspectRatio);
                        recommendCItem.setIpWallType(ipWallType);
                        recommendCItem.setIpWallHasMore(ipWallHasMore);
                        recommendCItem.setIpWallMoreUrl(ipWallMoreUrl);
                        recommendCItem.setIpWallMoreButtonName(ipWallMoreButtonName);
                    }
                    break;
                case 26:
                    recommendCItem.setSoundRecommendList(childrenRecordList);
                    break;
                case 12:
                    if (items != null) {
                        // Parsed straight into domain images without a wrapper, and the section's
                        // type travels with them.
                        List<HomeYouZanImage> list = ApiCallback.GSON.fromJson(items, new TypeToken<List<HomeYouZanImage>>() {
                        }.getType());
                        HomeYouZanImageList homeYouZanImageList = new HomeYouZanImageList();
                        homeYouZanImageList.items = list;
                        homeYouZanImageList.type = type;
                        recommendCItem.setHomeYouZanImageList(homeYouZanImageList);
                    }
                    break;
                case 28:
                    recommendCItem.setMemberStatusComponent(memberStatusComponent);
                    break;
                case 29:
                    recommendCItem.setInterestPreferenceComponent(interestPreferenceComponent);
                    break;
                case 11:
                case 10:
                    // This local shadows the educationBook field, so the assignment below needs
                    // this.educationBook to reach the field.
                    EducationBookModule educationBook = new EducationBookModule();
                    educationBook.term = term;
                    educationBook.grade = grade;
                    educationBook.groupTitle = groupTitle;
                    educationBook.groupId = groupId;
                    educationBook.isMoreGroup = isMoreGroup;
                    educationBook.educationBook = this.educationBook;
                    // recommend supplies the converted recommendation and also the default more
                    // link and text for the section.
                    if (recommend != null) {
                        educationBook.recommend = recommend.convert();
                        recommendCItem.moreText = recommend.moreText;
                        recommendCItem.moreLink = recommend.moreLink;
                    }
                    recommendCItem.setTextBookModule(educationBook);
                    break;
                case 21:
                    if (albumList != null) {
                        List<ReadAlbum> list = new ArrayList<>();
                        ReadAlbum readAlbum;
                        // Each ReadAlbum is filled by hand from four wrapper fields instead of
                        // through bulkConvert. An empty albumList gives an empty read list, but
                        // the recommend list with uiType and column is still set.
                        for (HomeAlbumWrapper homeAlbumWrapper : albumList) {
                            readAlbum = new ReadAlbum();
                            readAlbum.id = homeAlbumWrapper.albumId;
                            readAlbum.coverPath = homeAlbumWrapper.coverPath;
                            readAlbum.isRead = homeAlbumWrapper.isRead;
                            readAlbum.title = homeAlbumWrapper.title;
                            list.add(readAlbum);
                        }
                        recommendCItem.setReadAlbumList(list);
                        ThemeItemC recommend2 = new ThemeItemC();
                        recommend2.setUiType(uiType);
                        recommend2.setColumn(column);
                        recommendCItem.setRecommendList(recommend2);
                    }
                    break;
                case 50:
                    recommendCItem.setAlbumList(bulkConvert(albumList));
                    recommendCItem.setLimitFreeExtraInfo(limitFreeExtraInfo);
                    break;
                case 100:
                    // Same shape as the 6, 7 and 17 branch, except that no banner is attached.
                    ThemeItemC itemC = new ThemeItemC();
                    itemC.setUiType(uiType);
                    itemC.setColumn(column);
                    itemC.setAlbumList(bulkConvert(albumList));
                    recommendCItem.setAlbumIdList(albumIdList);
                    recommendCItem.setRecommendList(itemC);
                    recommendCItem.setSwipe(isSwipe);
                    recommendCItem.setAlbumJumpType(albumJumpType);
                    break;
                case 22:
                    if (readWorkList != null) {
                        recommendCItem.setReadWallList(bulkConvert(readWorkList));
                    }
                    break;
                case 51:
                    recommendCItem.setTreasure(treasure);
                    break;
                case 52:
                    recommendCItem.setGroupListen(groupListen);
                    break;
                case 55:
                    recommendCItem.setReadingPackages(readingPackages);
                    break;
                case 73:
                    recommendCItem.setIpWallItemList(ipWallItemList);
                    break;
                case 71:
                    recommendCItem.setReadingAloudTopicInfo(readingAloudTopicInfo);
                    recommendCItem.setImageBlockStyle(imageStyle);
                    break;
                case 72:
                    recommendCItem.setReadingAloudArticleInfo(readingAloudArticleInfo);
                    break;
                case 80:
                    recommendCItem.setTabInfo(tabInfo);
                    break;
                case 82:
                    // Each side is converted only when present, while tabInfo is set regardless.
                    if (leftItems != null) {
                        recommendCItem.setLeftItems(bulkConvert(leftItems));
                    }
                    if (rightItems != null) {
                        recommendCItem.setRightItems(bulkConvert(rightItems));
                    }
                    recommendCItem.setTabInfo(tabInfo);
                    break;
                case 83:
                    recommendCItem.setCourseVoucherList(courseVoucherList);
                    break;
                case 84:
                // Kinds 84 to 88 share one payload, and only itemType, copied below, tells them
                // apart.
                case 85:
                case 86:
                case 87:
                case 88:
                    recommendCItem.setQqxBaseInfoVo(qqxBaseInfoVo);
                    break;
                case 89:
                    recommendCItem.setHqgPackages(hqgPackages);
                    break;
                case 95:
                    recommendCItem.setDalteNixHistoryItems(dalteNixHistoryItems);
                    break;
                case 96:
                    recommendCItem.setNewUserLinkVO(newUserLinkVO);
                    break;
                case 97:
                    recommendCItem.setVideoPlayVO(videoPlayVO);
                    break;
                case 98:
                    recommendCItem.setVipCardVO(vipCardVO);
                    break;
                case 99:
                    recommendCItem.setMeowPointNaviVO(meowPointNaviVO);
                    break;
                case 999:
                    // Kind 999 bundles the hot, camp, history and taste lists together with the
                    // showNewData flag into one item.
                    recommendCItem.setHotList(hotList);
                    recommendCItem.setCampList(campList);
                    recommendCItem.setShowNewData(showNewData);
                    recommendCItem.setHistoryList(historyList);
                    recommendCItem.setTasteList(tasteList);
                    break;
                case 101:
                    recommendCItem.setSidebarTabs(sidebarTabs);
                    break;
                case 102:
                    recommendCItem.setWallPapers(wallPapers);
                    break;
                case 93:
                    recommendCItem.setDalteNixCategoryInfo(dalteNixVO);
                    break;
            }
            // These writes run for every kind after the switch, so they overwrite anything a
            // branch set under the same name. The column and swipe values written here repeat what
            // the themed branches already wrote.
            recommendCItem.itemType = itemType;
            recommendCItem.pageId = pageId;
            recommendCItem.title = title;
            // The Mix's own moreLink and moreText replace those copied from recommend in cases 10
            // and 11 only when they are not null.
            recommendCItem.moreLink = moreLink != null ? moreLink : recommendCItem.moreLink;
            recommendCItem.hasMore = hasMore;
            recommendCItem.moreText = moreText != null ? moreText : recommendCItem.moreText;
            recommendCItem.itemId = itemId;
            recommendCItem.dataTag = dataTag;
            recommendCItem.viewId = viewId;
            // hasChange is stored in the item's hasChang field.
            recommendCItem.hasChang = hasChange;
            recommendCItem.contentType = contentType;
            recommendCItem.contentsId = contentsId;
            recommendCItem.labelStyle = labelStyle;
            recommendCItem.recommendedSize = recommendedSize;
            recommendCItem.albumIdList = albumIdList;
            recommendCItem.contentId4BuryingPoint = contentId4BuryingPoint;
            // Tags are converted from dataTagList for every kind, not only for kinds that display
            // them.
            recommendCItem.tags = bulkConvert(dataTagList);
            // These models are attached for every kind, whatever the itemType, and they stay null
            // when the section does not carry them.
            recommendCItem.setImageLoad(newImageModel);
            recommendCItem.setAlbumGigCard(albumBigCardModel);
            recommendCItem.setTrackRecommend(trackRecommendModel);
            recommendCItem.setPictureBooks(pictureBooks);
            recommendCItem.setColumn(column);
            recommendCItem.setSwipe(isSwipe);
            // A new HomeBg is created for every item, even when bgType is 0 and bgInvoke is null,
            // so the item always has a HomeBg.
            HomeBg homeBg = new HomeBg();
            homeBg.setBgType(bgType);
            homeBg.setBgInvoke(bgInvoke);
            recommendCItem.setHomeBg(homeBg);
            recommendCItem.setRadioId(radioId);
            recommendCItem.setResourceSlot(resourceSlot);
            return recommendCItem;
        }
    }
}
