/*
 * Holds the data for one block of a recommendation page: an int itemType that callers compare with
 * the TYPE_ and ITEM_TYPE_ constants, plus many payload fields of which a block may fill only a
 * few. The class does not link any field to any itemType value and has no validation, so which
 * fields mean something for a given type is decided by whoever fills and reads the object. Data
 * comes in through setters or direct writes to the public fields, and goes out through getters
 * that return the stored reference itself, so a list read back is the same object the setter
 * received. The only logic is the group of image block style checks, which all read
 * mImageBlockStyle through getImageBlockStyle.
 */
package com.ximalaya.ting.kid.domain.model.column;

import com.ximalaya.ting.kid.domain.model.ComponentVipBarBean;
import com.ximalaya.ting.kid.domain.model.VideoAlbumSidebarTabDto;
import com.ximalaya.ting.kid.domain.model.album.AlbumBean;
import com.ximalaya.ting.kid.domain.model.album.BaJiDetail;
import com.ximalaya.ting.kid.domain.model.album.HomeAlbum;
import com.ximalaya.ting.kid.domain.model.album.LimitFreeExtraInfo;
import com.ximalaya.ting.kid.domain.model.album.ReadAlbum;
import com.ximalaya.ting.kid.domain.model.album.SpecialInfo;
import com.ximalaya.ting.kid.domain.model.bobotask.BoboTaskCard;
import com.ximalaya.ting.kid.domain.model.common.Tag;
import com.ximalaya.ting.kid.domain.model.course.Course;
import com.ximalaya.ting.kid.domain.model.course.UserCourse;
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
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord;
import com.ximalaya.ting.kid.domain.model.vip.MemberStatusComponentBean;
import com.ximalaya.ting.kid.domain.model.vip.MemberStatusComponentBeanV2;

import java.util.List;

/**
 * Has only the implicit no-argument constructor, so a new instance starts with every reference
 * field null except ifCouponShow, every int, long and float at 0 and every boolean false;
 * everything else is filled in afterwards.
 */
public class RecommendCItem  {
  /**
   * Values for albumJumpType, not for itemType. Because an unset int is 0, a new item reads as
   * ALBUM_JUMP_TYPE_ALBUM until setAlbumJumpType changes it; the 1 here shares its number with
   * TYPE_FOCUS, but the two belong to different fields and are never compared with each other
   * here.
   */
  public static final int ALBUM_JUMP_TYPE_ALBUM = 0;
  public static final int ALBUM_JUMP_TYPE_PRACTICE = 1;

  /**
   * Values compared with itemType. They are declared out of numeric order and leave gaps, but
   * checked one by one, no two TYPE_ or ITEM_TYPE_ constants in this class share a number, so a
   * switch over them has no duplicate case. None of them is 0, so an item whose itemType was never
   * set matches none.
   */
  public static final int TYPE_FOCUS = 1;
  public static final int TYPE_PARTITION = 2;
  public static final int TYPE_NO_LOGIN = 3;
  public static final int TYPE_MOST_LISTEN = 4;
  public static final int TYPE_VIP = 5;
  public static final int TYPE_THEME_H = 6;
  public static final int TYPE_THEME_V = 7;
  public static final int TYPE_THEME_RANK = 8;
  public static final int TYPE_THEME_FEED = 9;
  public static final int TYPE_TEXTBOOK = 10;
  public static final int TYPE_TEXTBOOK_RECOMMEND = 11;
  public static final int TYPE_YZ_IMAGE = 12;
  public static final int TYPE_THEME_H_V2 = 17;
  public static final int TYPE_IMAGE_RESOURCES = 16;
  public static final int TYPE_IMAGE_BLOCK = 25;
  public static final int TYPE_COURSE_RECOMMEND = 19;
  public static final int TYPE_COURSE_LEARN = 20;
  public static final int TYPE_SOUND_RECOMMEND = 26;
  public static final int TYPE_READ_ALBUM = 21;
  public static final int TYPE_IP_RADIO = 24;
  public static final int TYPE_READ_WALL = 22;
  public static final int TYPE_READ_STAT = 23;
  public static final int TYPE_CAPSULE = 15;
  public static final int TYPE_VIP_COMPONENT = 28;
  public static final int TYPE_NEW_USER_INTEREST = 29;

  public static final int TYPE_BOBO_TASK = 60;
  public static final int TYPE_ALBUM_TIME_LIMITED = 50;
  public final static int TYPE_NEW_IMAGE_OPERATE = 56;
  public final static int TYPE_READING_PACKAGE = 55;

  public static final int TYPE_LIVE = 61;

  /**
   * The numbers 51 here and 52 in TYPE_LISTEN_CARD_GROUP also appear as mImageBlockStyle values.
   * The two fields are compared separately, so an item with itemType 51 is not thereby
   * isLanreVan_n, and an item with style 51 is not thereby a TYPE_KNOWLEDGE_PUBLISH_BOOK block.
   */
  public static final int TYPE_KNOWLEDGE_PUBLISH_BOOK = 51;

  public static final int TYPE_LISTEN_CARD_NORMAL = 38;

  public static final int TYPE_LISTEN_CARD_GROUP = 52;

  public static final int TYPE_NEW_USER_PACKAGE = 96;

  public static final int TYPE_ELLA_HORIZONTAL_RECOMMEND = 92;
  public static final int TYPE_PICTURE_BOOK_CATEGORY = 93;

  public static final int TYPE_ELLA_BOOK_HISTORY = 95;

  public static final int TYPE_ALBUM_VIDEO = 97;

  public static final int TYPE_VIP_COMPONENT_V2 = 98;
  public static final int TYPE_ANCHOR_NAVIGATION = 99;
  public static final int TYPE_IP_WALL = 73;
  public static final int TYPE_VIDEO_ALBUM_TING_COMPONENT = 101;
  public static final int TYPE_BA_JI_HORIZONTAL = 102;
  public static final int TYPE_HORIZONTAL_VERTICAL_ALBUM = 100;

  public static final int TYPE_DOUBLE_BANNER = 82;
  public static final int TYPE_COURSE_VOUCHER_PACKAGE = 83;
  public static final int TYPE_COURSE_BCK1_PACKAGE = 84;
  public static final int TYPE_COURSE_BCK2_PACKAGE = 85;
  public static final int TYPE_COURSE_SWKD_PACKAGE = 86;  //上文快读
  public static final int TYPE_COURSE_MDMS_PACKAGE = 87;  //名著名师包
  public static final int TYPE_COURSE_BCK4_PACKAGE = 88;
  public final static int TYPE_COURSE_HQG_PACKAGE = 89;

  /**
   * Named with an ITEM_TYPE_ prefix, yet meant for the same itemType field as the TYPE_ constants;
   * 41 and 43 clash with none of them.
   */
  public static final int ITEM_TYPE_AI_SOUND = 41;
  public static final int ITEM_TYPE_AI_ALBUM_BIG_CARD = 43;

  public static final int TYPE_LIKE_TING = 80;

  public final static int TYPE_READING_ALOUD_TOPIC = 71; //领读话题
  public final static int TYPE_READING_ALOUD_ARTICLE = 72; //领读文章

  /**
   * 999 is far above every other type value, so adding a new constant anywhere below it will not
   * collide with this one.
   */
  public static final int TYPE_PLAY_RECORD = 999;

  /**
   * Public and also wrapped by getItemType and setItemType; both routes touch the same field, so a
   * direct write is seen by getItemType at once.
   */
  public int itemType;
  /**
   * A String kept apart from the numeric contentsId below; setting one never updates the other, so
   * code that needs both must set both.
   */
  public String contentId4BuryingPoint;

  /**
   * contentType, contentsId, pageId and viewId are public with their own accessors too, and each
   * reads 0 until something writes it.
   */
  public int contentType;
  public long contentsId;   //非埋点使用
  public int pageId;
  public int viewId;
  public String dataTag;
  public int recommendedSize;

  /**
   * Private with no accessor in this class, so nothing shown here reads or writes it.
   */
  private int uiType;

  private List<VideoAlbumSidebarTabDto> sidebarTabs;

  /**
   * Has no access modifier, so other classes in the same package can touch it directly besides
   * getGroupListen and setGroupListen.
   */
  AlbumGroupTorreVelInfo groupListen;
  public List<Long> albumIdList;
  public boolean hasChang;

  private List<BoboTaskCard> cardList;

  /**
   * A single Banner, unlike the three Banner lists below; reached through getCapsule and
   * setCapsule, whose names drop the m prefix.
   */
  private Banner mCapsule;

  //备课券
  private List<CourseVoucherComponentBean> courseVoucherList;

  /**
   * Three separate Banner lists. setBanners, setLeftItems and setRightItems each replace only
   * their own reference and leave the other two as they were, so filling one never clears another.
   */
  private List<Banner> mBanners;
  private List<Banner> leftItems;
  private List<Banner> rightItems;

  /**
   * Fields for the IP wall block. ipWallHasMore is an int, not a boolean, and isIpWallHasMore
   * hands it back as that int, so callers compare it with a number; it is unrelated to the boolean
   * hasMore further down.
   */
  private List<IpWallComponentDataBean> ipWallItemList;
  private int ipWallHasMore;
  private String ipWallMoreUrl;
  private String ipWallMoreButtonName;
  private int ipWallType;

  private CourseCommonComponentInfo qqxBaseInfoVo;

  //体验官
  private List<AlbumBean> tasteList;

  //分区
  private Partition mPartition;

  //热门ip
  private List<AlbumBean> hotList;

  //未登陆
  private NonLoginRecommend mNonLoginRecommend;

  //最多播放
  private List<HomeAlbum> mMostListens;

  //VIP推荐
  private VipRecommend mVipRecommend;

  private RecommendMatts mMatts;

  //有赞商品插屏
  private HomeYouZanImageList mHomeYouZanImageList;

  //有赞商品背景信息
  private HomeBg mHomeBg;

  private List<TingList> mTingList;

  //排行榜
  private List<Rank> mRanks;

  //教辅
  private EducationBookModule mTextBookModule;

  /**
   * An int whose getter is named isSwipe() and returns the int as is; setSwipe writes it. Reads 0
   * until set.
   */
  private int isSwipe;

  private boolean showNewData;

  /**
   * The only field with an initializer: it starts as Boolean.FALSE through autoboxing.
   * setIfCouponShow accepts null, after which getIfCouponShow returns null and unboxing that into
   * a boolean throws NullPointerException, so callers unboxing it must rule null out first.
   */
  private Boolean ifCouponShow = false;

  private List<PlayRecordInfo> historyList;

  private List<HomeAlbum> albumList;

  /**
   * Meant to hold one of the ALBUM_JUMP_TYPE_ values, but setAlbumJumpType stores any int without
   * a check; for example 5 is kept as 5.
   */
  private int albumJumpType;

  //推荐的课程
  private List<Course> mCourseList;

  /**
   * Separate from mCourseList above; setCourseList and setCourseHistoryList each replace only
   * their own list.
   */
  private  List<UserCourse> mCourseHistoryList;

  //当前播放记录
  private PlayRecord mCurrentPlayRecord;
  //免费听
  private LimitFreeExtraInfo limitFreeExtraInfo;

  private FeedItem mFeedItem;

  private List<ReadAlbum> mReadAlbumList;

  private List<ReadWall> mReadWallList;

  private ReadStat mReadStat;

  private IpRadioInfo mIpRadioInfo;

  /**
   * A long that reads 0 until setRadioId runs. It is independent of mIpRadioInfo, so setting one
   * does not fill in the other.
   */
  private long mRadioId;

  //新用户信息
  private NewUserPackageComponent newUserLinkVO;

  private UserInterestComponent interestPreferenceComponent;

  /**
   * itemId is public and also has accessors, while tags below is public with no getter or setter
   * in this class, so it is only ever read and written as a field.
   */
  public String itemId;

  public List<Tag> tags;

  /**
   * Reads 0 until setColumn runs; the setter accepts any int, including 0 or a negative number.
   */
  private int column;

  private List<LiveLessonEntranceBean> livePackages;

  private KnowledgeRecommendBookInfo  treasure;

  private AlbumTorreVelInfo  listen;

  private List<RecommendSoundItem> mSoundRecommendList;

  /**
   * pictureBooks and dalteNixHistoryItems hold the same element type but are two separate lists,
   * each with its own setter and getter.
   */
  private List<QuanoZoItemInfo> pictureBooks;

  private List<QuanoZoItemInfo> dalteNixHistoryItems;

  private DalteNixCategoryInfo dalteNixCategoryInfo;

  private ComponentVipBarBean resourceSlot;

  //会员状态组件
  private MemberStatusComponentBean memberStatusComponent;

  //模块名称
  public String title;

  //更多跳转链接
  public String moreLink;

  //见更多按钮文案
  public String moreText;

  /**
   * Reached through getImageLoad and setImageLoad, whose names do not match the field, so a search
   * for the field name alone misses its accessors.
   */
  private PictureOperationInfo newImage;

  private KidAllLikeTabInfo tabInfo;

  private SpecialInfo videoPlayVO;

  /**
   * Same element type as hqgPackages below but a separate list; setReadingPackages and
   * setHqgPackages each replace only their own reference.
   */
  private List<ReadingComponentBean> readingPackages;

  private List<ReadingComponentBean> hqgPackages;

  /**
   * Only mImageBlockStyle feeds the isDalteNix* checks below. The listed values are not the
   * only ones checked, since 12 and 13 are tested as well.
   */
  private int mImageBlockStyle;//图书模块样式 19：1*N 51：2*N  52：3*N

  private List<ImageBlockInfo> mImageBlockInfoList;
  /**
   * Reads 0.0f until setPicAspectRatio runs; the setter stores whatever float it gets, with no
   * range check.
   */
  private float picAspectRatio;

  private ReadingAloudArticleInfo readingAloudArticleInfo;
  private ReadingAloudTopicInfo readingAloudTopicInfo;

  private AnchorNavigationInfo meowPointNaviVO;
  /**
   * Public and also wrapped by getLabelStyle and setLabelStyle; both routes read and write this
   * one field.
   */
  public String labelStyle;

  private List<BaJiDetail> wallPapers;

  //会员状态组件V2
  private MemberStatusComponentBeanV2 vipCardVO;

  /**
   * Reached through getAlbumGigCard and setAlbumGigCard, and trackRecommendModel through
   * getTrackRecommend and setTrackRecommend; field and accessor names differ, so rename both
   * together.
   */
  private AlbumGigCardInfo albumBigCardModel;
  private TrackRecommendInfo trackRecommendModel;
  public AlbumGigCardInfo getAlbumGigCard() {
    return albumBigCardModel;
  }
  public TrackRecommendInfo getTrackRecommend() {
    return trackRecommendModel;
  }
  public List<QuanoZoItemInfo> getDalteNixHistoryItems() {
    return dalteNixHistoryItems;
  }

  public MemberStatusComponentBeanV2 getVipCardVO() {
    return vipCardVO;
  }

  public List<BaJiDetail> getWallPapers() {
    return wallPapers;
  }

  public AnchorNavigationInfo getMeowPointNaviVO() {
    return meowPointNaviVO;
  }

  public ReadingAloudArticleInfo getReadingAloudArticleInfo() {
    return readingAloudArticleInfo;
  }

  public ReadingAloudTopicInfo getReadingAloudTopicInfo() {
    return readingAloudTopicInfo;
  }

  public float getPicAspectRatio() {
    return picAspectRatio;
  }

  public List<ImageBlockInfo> getImageBlockInfoList() {
    return mImageBlockInfoList;
  }

  public String getMoreLink() {
    return moreLink;
  }

  public String getMoreText() {
    return moreText;
  }


  public void setPictureBooks(List<QuanoZoItemInfo> pictureBooks) {
    this.pictureBooks = pictureBooks;
  }

  public void setDalteNixHistoryItems(
      List<QuanoZoItemInfo> dalteNixHistoryItems) {
    this.dalteNixHistoryItems = dalteNixHistoryItems;
  }

  public DalteNixCategoryInfo getDalteNixCategoryInfo() {
    return dalteNixCategoryInfo;
  }

  public void setDalteNixCategoryInfo(
      DalteNixCategoryInfo dalteNixCategoryInfo) {
    this.dalteNixCategoryInfo = dalteNixCategoryInfo;
  }

  public CourseCommonComponentInfo getQqxBaseInfoVo() {
    return qqxBaseInfoVo;
  }

  public void setQqxBaseInfoVo(CourseCommonComponentInfo qqxBaseInfoVo) {
    this.qqxBaseInfoVo = qqxBaseInfoVo;
  }

  public List<CourseVoucherComponentBean> getCourseVoucherList() {
    return courseVoucherList;
  }

  public void setCourseVoucherList(List<CourseVoucherComponentBean> courseVoucherList) {
    this.courseVoucherList = courseVoucherList;
  }

  public SpecialInfo getVideoPlayVO() {
    return videoPlayVO;
  }

  public void setVideoPlayVO(SpecialInfo videoPlayVO) {
    this.videoPlayVO = videoPlayVO;
  }

  public List<ReadingComponentBean> getReadingPackages() {
    return readingPackages;
  }

  public void setReadingPackages(List<ReadingComponentBean> readingPackages) {
    this.readingPackages = readingPackages;
  }

  public List<ReadingComponentBean> getHqgPackages() {
    return hqgPackages;
  }

  public void setHqgPackages(List<ReadingComponentBean> hqgPackages) {
    this.hqgPackages = hqgPackages;
  }

  public int getIpWallType() {
    return ipWallType;
  }

  public void setIpWallType(int ipWallType) {
    this.ipWallType = ipWallType;
  }

  public String getLabelStyle() {
    return labelStyle;
  }

  public void setLabelStyle(String labelStyle) {
    this.labelStyle = labelStyle;
  }

  public Banner getCapsule() {
    return mCapsule;
  }

  public void setCapsule(Banner capsule) {
    mCapsule = capsule;
  }

  /**
   * Declared among the accessors rather than with the other fields; with no initializer its
   * position has no effect. It is written by setCampList, whose parameter is named
   * albumCampCardList.
   */
  private List<PlayRecordCampInfo> campList;

  public AlbumGroupTorreVelInfo getGroupListen() {
    return groupListen;
  }

  public List<Long> getAlbumIdList() {
    return albumIdList;
  }

  public void setAlbumIdList(List<Long> albumIdList) {
    this.albumIdList = albumIdList;
  }

  public List<PlayRecordCampInfo> getCampList() {
    return campList;
  }

  public List<BoboTaskCard> getCardList() {
    return cardList;
  }

  public ComponentVipBarBean getResourceSlot() {
    return resourceSlot;
  }

  public void setResourceSlot(ComponentVipBarBean resourceSlot) {
    this.resourceSlot = resourceSlot;
  }

  public MemberStatusComponentBean getMemberStatusComponent() {
    return memberStatusComponent;
  }

  public void setMemberStatusComponent(MemberStatusComponentBean memberStatusComponent) {
    this.memberStatusComponent = memberStatusComponent;
  }

  public void setIfCouponShow(Boolean ifCouponShow) {
    this.ifCouponShow = ifCouponShow;
  }

  public Boolean getIfCouponShow() {
    return ifCouponShow;
  }

  public int isSwipe() {
    return isSwipe;
  }

  public void setSwipe(int swipe) {
    isSwipe = swipe;
  }

  public String getContentId4BuryingPoint() {
    return contentId4BuryingPoint;
  }

  public void setCampList(List<PlayRecordCampInfo> albumCampCardList) {
    this.campList = albumCampCardList;
  }

  public List<QuanoZoItemInfo> getPictureBooks() {
    return pictureBooks;
  }

  public KnowledgeRecommendBookInfo getTreasure() {
    return treasure;
  }

  public AlbumTorreVelInfo getListen() {
    return listen;
  }

  public List<RecommendSoundItem> getSoundRecommendList() {
    return mSoundRecommendList;
  }

  public List<LiveLessonEntranceBean> getLivePackages() {
    return livePackages;
  }

  public NewUserPackageComponent getNewUserLinkVO() {
    return newUserLinkVO;
  }

  public UserInterestComponent getInterestPreferenceComponent() {
    return interestPreferenceComponent;
  }

  public long getRadioId() {
    return mRadioId;
  }

  public IpRadioInfo getIpRadioInfo() {
    return mIpRadioInfo;
  }

  public ReadStat getReadStat() {
    return mReadStat;
  }

  public List<ReadWall> getReadWallList() {
    return mReadWallList;
  }

  public int getPageId() {
    return pageId;
  }

  public void setPageId(int pageId) {
    this.pageId = pageId;
  }

  public List<ReadAlbum> getReadAlbumList() {
    return mReadAlbumList;
  }

  public FeedItem getFeedItem() {
    return mFeedItem;
  }

  public HomeBg getHomeBg() {
    return mHomeBg;
  }

  public PlayRecord getCurrentPlayRecord() {
    return mCurrentPlayRecord;
  }

  public List<Course> getCourseList() {
    return mCourseList;
  }

  public List<AlbumBean> getTasteList() {
    return tasteList;
  }
  public List<UserCourse> getCourseHistoryList() {
    return mCourseHistoryList;
  }

  public List<PlayRecordInfo> getHistoryList() {
    return historyList;
  }

  public List<HomeAlbum> getAlbumList() {
    return albumList;
  }

  public LimitFreeExtraInfo getLimitFreeExtraInfo() {
    return limitFreeExtraInfo;
  }

  public List<AlbumBean> getHotList() {
    return hotList;
  }

  public List<Banner> getBanners() {
    return mBanners;
  }

  public List<HomeAlbum> getMostListens() {
    return mMostListens;
  }

  public RecommendMatts getMatts() {
    return mMatts;
  }

  public HomeYouZanImageList getHomeYouZanImageList() {
    return mHomeYouZanImageList;
  }

  public VipRecommend getVipRecommend() {
    return mVipRecommend;
  }

  public List<TingList> getTingList() {
    return mTingList;
  }

  public List<Rank> getRanks() {
    return mRanks;
  }

  public EducationBookModule getTextBookModule() {
    return mTextBookModule;
  }

  public List<Banner> getLeftItems() {
    return leftItems;
  }

  public List<Banner> getRightItems() {
    return rightItems;
  }

  public PictureOperationInfo getImageLoad() {
    return newImage;
  }

  public NonLoginRecommend getNonLoginRecommend() {
    return mNonLoginRecommend;
  }

  /**
   * Returns mRecommendList, a single ThemeItemC declared further down, not a java.util.List.
   */
  public ThemeItemC getRecommendList() {
    return mRecommendList;
  }

  public String getItemId() {
    return itemId;
  }

  public String getTitle() {
    return title;
  }

  public KidAllLikeTabInfo getTabInfo() {
    return tabInfo;
  }

  public Partition getPartition() {
    return mPartition;
  }

  private ThemeItemC mRecommendList;

  /**
   * Every style check below calls this getter rather than reading the field, so all five follow
   * whatever it returns; it gives 0 until setImageBlockStyle runs, and 0 makes every check false.
   */
  public int getImageBlockStyle() {
    return mImageBlockStyle;
  }

  /**
   * The isDalteNix* checks each compare mImageBlockStyle with one fixed value: 12, 13, 19, 51
   * and 52, matching the names 1_2, 1_3, 1_n, 2_n and 3_n. At most one of them is true. Any other
   * value, including the unset 0, makes all five false.
   */
  public boolean isDalteNix1_2() {
    return 12 == getImageBlockStyle();
  }

  public boolean isDalteNix1_3() {
    return 13 == getImageBlockStyle();
  }

  public boolean isDalteNix1_n() {
    return 19 == getImageBlockStyle();
  }

  /**
   * Works the same way as the four isDalteNix checks but has a different name, so search for this
   * name when looking for the style 51 check.
   */
  public boolean isLanreVan_n() {
    return 51 == getImageBlockStyle();
  }

  public boolean isDalteNix3_n() {
    return 52 == getImageBlockStyle();
  }

  public int getRecommendedSize() {
    return recommendedSize;
  }

  public List<IpWallComponentDataBean> getIpWallItemList() {
    return ipWallItemList;
  }

  /**
   * Returns the raw int ipWallHasMore; it is not the same state as isHasMore.
   */
  public int isIpWallHasMore() {
    return ipWallHasMore;
  }

  /**
   * Returns the public hasMore field declared just below; default false until set here or by a
   * direct write.
   */
  public boolean isHasMore() {
    return hasMore;
  }

  public void setHasMore(boolean hasMore) {
    this.hasMore = hasMore;
  }

  public String getIpWallMoreUrl() {
    return ipWallMoreUrl;
  }

  public String getIpWallMoreButtonName() {
    return ipWallMoreButtonName;
  }

  public boolean isHasChang() {
    return hasChang;
  }

  public boolean hasMore;
  public int getItemType() {
    return itemType;
  }

  public int getContentType() {
    return contentType;
  }

  public long getContentsId() {
    return contentsId;
  }

  public int getViewId() {
    return viewId;
  }

  public String getDataTag() {
    return dataTag;
  }

  public boolean isShowNewData() {
    return showNewData;
  }

  public void setRecommendList(ThemeItemC recommendList) {
    mRecommendList = recommendList;
  }

  public void setItemType(int itemType) {
    this.itemType = itemType;
  }

  /**
   * Writes the newImage field; getImageLoad reads it back.
   */
  public void setImageLoad(PictureOperationInfo imageLoad) {
    newImage = imageLoad;
  }

  public int getAlbumJumpType() {
    return albumJumpType;
  }

  /**
   * No range check: any int is stored, not only the two ALBUM_JUMP_TYPE_ values.
   */
  public void setAlbumJumpType(int albumJumpType) {
    this.albumJumpType = albumJumpType;
  }

  public void setRecommendedSize(int recommendedSize) {
    this.recommendedSize = recommendedSize;
  }

  public void setIpWallItemList(List<IpWallComponentDataBean> ipWallDataList) {
    this.ipWallItemList = ipWallDataList;
  }

  public void setIpWallHasMore(int ipWallHasMore) {
    this.ipWallHasMore = ipWallHasMore;
  }

  public void setIpWallMoreUrl(String ipWallMoreUrl) {
    this.ipWallMoreUrl = ipWallMoreUrl;
  }

  public void setIpWallMoreButtonName(String ipWallMoreButtonName) {
    this.ipWallMoreButtonName = ipWallMoreButtonName;
  }

  public void setItemId(String itemId) {
    this.itemId = itemId;
  }

  public void setHasChang(boolean hasChang) {
    this.hasChang = hasChang;
  }

  public void setContentType(int contentType) {
    this.contentType = contentType;
  }

  /**
   * Stores the given String as the tracking id; contentsId is left untouched.
   */
  public void setContentId4BuryingPoint(String value) {
    this.contentId4BuryingPoint = value;
  }

  public void setContentsId(long contentsId) {
    this.contentsId = contentsId;
  }

  public void setViewId(int viewId) {
    this.viewId = viewId;
  }

  public void setDataTag(String dataTag) {
    this.dataTag = dataTag;
  }

  public void setBanners(List<Banner> banners) {
    mBanners = banners;
  }

  public int getColumn() {
    return column;
  }

  public void setColumn(int column) {
    this.column = column;
  }

  public List<VideoAlbumSidebarTabDto> getSidebarTabs() {
    return sidebarTabs;
  }

  public void setSidebarTabs(List<VideoAlbumSidebarTabDto> sidebarTabs) {
    this.sidebarTabs = sidebarTabs;
  }

  public void setLeftItems(List<Banner> leftItems) {
    this.leftItems = leftItems;
  }

  public void setRightItems(List<Banner> rightItems) {
    this.rightItems = rightItems;
  }

  public void setShowNewData(boolean showNewData) {
    this.showNewData = showNewData;
  }

  public void setHistoryList(List<PlayRecordInfo> historyList) {
    this.historyList = historyList;
  }

  /**
   * The parameter is named card but holds the whole list, which replaces cardList as a reference.
   */
  public void setCardList(List<BoboTaskCard> card) {
    this.cardList = card;
  }

  public void setAlbumList(List<HomeAlbum> albumList) {
    this.albumList = albumList;
  }

  /**
   * Stores a single AlbumTorreVelInfo in listen; groupListen is a separate field set by
   * setGroupListen.
   */
  public void setListen(AlbumTorreVelInfo card) {
    this.listen = card;
  }

  public void setTreasure(KnowledgeRecommendBookInfo treasure) {
    this.treasure = treasure;
  }

  public void setPartition(Partition partition) {
    mPartition = partition;
  }

  public void setTabInfo(KidAllLikeTabInfo tabInfo) {
    this.tabInfo = tabInfo;
  }

  public void setHomeYouZanImageList(HomeYouZanImageList youZanImageList) {
    mHomeYouZanImageList = youZanImageList;
  }

  public void setGroupListen(AlbumGroupTorreVelInfo groupListen) {
    this.groupListen = groupListen;
  }

  public void setTingList(List<TingList> tingList) {
    mTingList = tingList;
  }

  public void setRanks(List<Rank> ranks) {
    mRanks = ranks;
  }

  public void setTextBookModule(EducationBookModule textBookModule) {
    mTextBookModule = textBookModule;
  }

  public void setMatts(RecommendMatts matts) {
    mMatts = matts;
  }

  public void setLivePackages(List<LiveLessonEntranceBean> livePackages) {
    this.livePackages = livePackages;
  }

  public void setVipRecommend(VipRecommend vipRecommend) {
    mVipRecommend = vipRecommend;
  }

  public void setNonLoginRecommend(NonLoginRecommend nonLoginRecommend) {
    mNonLoginRecommend = nonLoginRecommend;
  }

  public void setMostListens(List<HomeAlbum> mostListens) {
    mMostListens = mostListens;
  }

  public void setHomeBg(HomeBg homeBg) {
    mHomeBg = homeBg;
  }

  public void setLimitFreeExtraInfo(LimitFreeExtraInfo limitFreeExtraInfo) {
    this.limitFreeExtraInfo = limitFreeExtraInfo;
  }

  public void setFeedItem(FeedItem feedItem) {
    mFeedItem = feedItem;
  }

  public void setMeowPointNaviVO(AnchorNavigationInfo meowPointNaviVO) {
    this.meowPointNaviVO = meowPointNaviVO;
  }

  public void setReadAlbumList(List<ReadAlbum> readAlbumList) {
    mReadAlbumList = readAlbumList;
  }

  public void setRadioId(long radioId) {
    mRadioId = radioId;
  }

  public void setIpRadioInfo(IpRadioInfo ipRadioInfo) {
    mIpRadioInfo = ipRadioInfo;
  }

  public void setReadWallList(List<ReadWall> readWallList) {
    mReadWallList = readWallList;
  }

  public void setReadStat(ReadStat readStat) {
    mReadStat = readStat;
  }

  public void setInterestPreferenceComponent(UserInterestComponent component) {
    interestPreferenceComponent = component;
  }

  public void setNewUserLinkVO(NewUserPackageComponent newUserLinkVO) {
    this.newUserLinkVO = newUserLinkVO;
  }

  public void setSoundRecommendList(List<RecommendSoundItem> soundRecommendList) {
    mSoundRecommendList = soundRecommendList;
  }

  public void setCurrentPlayRecord(PlayRecord currentPlayRecord) {
    mCurrentPlayRecord = currentPlayRecord;
  }

  public void setCourseHistoryList(List<UserCourse> courseHistoryList) {
    mCourseHistoryList = courseHistoryList;
  }

  public void setCourseList(List<Course> courseList) {
    mCourseList = courseList;
  }

  public void setTasteList(List<AlbumBean> tasteList) {
    this.tasteList = tasteList;
  }

  public void setHotList(List<AlbumBean> hotList) {
    this.hotList = hotList;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setMoreLink(String moreLink) {
    this.moreLink = moreLink;
  }

  public void setMoreText(String moreText) {
    this.moreText = moreText;
  }

  /**
   * The only writer of the style; for example setImageBlockStyle(51) makes isLanreVan_n true and
   * the other four checks false, and setImageBlockStyle(19) makes only isDalteNix1_n true.
   */
  public void setImageBlockStyle(int imageBlockStyle) {
    this.mImageBlockStyle = imageBlockStyle;
  }

  public void setImageBlockInfoList(
      List<ImageBlockInfo> imageBlockInfoList) {
    this.mImageBlockInfoList = imageBlockInfoList;
  }

  public void setPicAspectRatio(float picAspectRatio) {
    this.picAspectRatio = picAspectRatio;
  }

  public void setReadingAloudArticleInfo(ReadingAloudArticleInfo readingAloudArticleInfo) {
    this.readingAloudArticleInfo = readingAloudArticleInfo;
  }

  public void setReadingAloudTopicInfo(ReadingAloudTopicInfo readingAloudTopicInfo) {
    this.readingAloudTopicInfo = readingAloudTopicInfo;
  }

  public void setWallPapers(List<BaJiDetail> wallPapers) {
    this.wallPapers = wallPapers;
  }

  /**
   * Stores the V2 member status bean in vipCardVO; the older memberStatusComponent field is set
   * separately by setMemberStatusComponent.
   */
  public void setVipCardVO(
      MemberStatusComponentBeanV2 memberStatusComponentBeanV2) {
    this.vipCardVO = memberStatusComponentBeanV2;
  }

  /**
   * Writes albumBigCardModel, which getAlbumGigCard returns.
   */
  public void setAlbumGigCard(
      AlbumGigCardInfo albumBigCardModel) {
    this.albumBigCardModel = albumBigCardModel;
  }

  /**
   * Writes trackRecommendModel, which getTrackRecommend returns.
   */
  public void setTrackRecommend(
      TrackRecommendInfo trackRecommendModel) {
    this.trackRecommendModel = trackRecommendModel;
  }
}
