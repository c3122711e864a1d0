/*
 * Turns a product response into a ProductDetail that can carry an album detail, a course detail or
 * both, plus a type. Data itself extends AlbumBeanExtra, so convert hands the whole Data object to
 * the album detail wrapper as its extra. The shop-window resource and the share activity are also
 * set on that wrapper. All three are set before albumDetail.convert(isPurchased) runs, so that
 * call happens with them in place.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper;

import android.text.TextUtils;

import com.ximalaya.ting.kid.domain.model.album.AlbumBeanExtra;
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail;
import com.ximalaya.ting.kid.domain.model.album.AlbumDetailRankInfo;
import com.ximalaya.ting.kid.domain.model.album.AlbumDetailReadRankInfo;
import com.ximalaya.ting.kid.domain.model.album.ProductDetail;
import com.ximalaya.ting.kid.domain.model.album.YellowBars;
import com.ximalaya.ting.kid.domain.model.biz.BizShopWindowInfo;
import com.ximalaya.ting.kid.domain.model.course.CourseDetail;

import java.util.ArrayList;
import java.util.List;

public class ProductWrapper extends BaseWrapper<ProductWrapper.Data> {

    /**
     * Doubles as the album extra: convert assigns this to albumDetail.extra, so the inherited
     * AlbumBeanExtra fields travel with the album detail.
     */
    public static class Data extends AlbumBeanExtra implements Convertible<ProductDetail>  {

        /**
         * Kept as a raw wrapper; convert turns it into a BizShopWindowInfo only when both imageUrl
         * and redirectUrl are non-empty.
         */
        public BizShopWindowInfoWrapper resourceVO;

        public AlbumShareActivityVo albumShareActivity;

        public AlbumDetailWrapper albumDetail;

        public CourseDetail courseDetail;

        /**
         * Passed to albumDetail.convert and not stored on the ProductDetail itself.
         */
        public boolean isPurchased;

        public int type;

        private AlbumBeanExtra mockExtraData() {
            AlbumBeanExtra albumBeanExtra = new AlbumBeanExtra();
            albumBeanExtra.setListOrIntroduction(2);
            List<String> headShowTags = new ArrayList<>();
            headShowTags.add("13-15岁");
            headShowTags.add("哄睡");
            headShowTags.add("叫早");
            headShowTags.add("哈哈");
            albumBeanExtra.setHeadShowTags(headShowTags);

            AlbumDetailRankInfo albumRankInfo = new AlbumDetailRankInfo();
            albumRankInfo.setInRank(true);
            albumRankInfo.setRankName("排行榜");
            albumRankInfo.setRankType(1);
            albumRankInfo.setRanking("10");
            albumBeanExtra.setAlbumRankInfo(albumRankInfo);

            List<String> abilityTags = new ArrayList<>();
            abilityTags.add("诗词国学");
            abilityTags.add("文化自信");
            abilityTags.add("国学启蒙");
            albumBeanExtra.setAbilityTags(abilityTags);

            AlbumDetailReadRankInfo readRankInfo = new AlbumDetailReadRankInfo();

            readRankInfo.setInRank(true);
            readRankInfo.setLink("http://www.baidu.com");
            readRankInfo.setReadType(1);
            readRankInfo.setRanking("10");
            readRankInfo.setReadRankNote("宝宝本季最佳成绩是 朗读 NO.10");
            albumBeanExtra.setReadRankInfo(readRankInfo);

            YellowBars yellowBars = new YellowBars();
            yellowBars.setNote("【限时福利】关注公众号，领取7天会员，解锁故事");
            yellowBars.setLink("http://www.baidu.com");
            YellowBars.YellowBarsButton yellowBarsButton = new YellowBars.YellowBarsButton();
            yellowBarsButton.setShow(true);
            yellowBarsButton.setButtonNote("测试");
            yellowBars.setYellowBarsButton(yellowBarsButton);
            albumBeanExtra.setYellowBarsVO(yellowBars);
            return albumBeanExtra;
        }

        private BizShopWindowInfoWrapper mockResource() {
            BizShopWindowInfoWrapper bizShopWindowInfoWrapper = new BizShopWindowInfoWrapper();
            bizShopWindowInfoWrapper.name = "测试";
            bizShopWindowInfoWrapper.imageUrl = "https://images.example/storages/sample/cover.png";
            bizShopWindowInfoWrapper.redirectUrl = "http://www.baidu.com";
            return bizShopWindowInfoWrapper;
        }

        @Override
        public ProductDetail convert() {
            ProductDetail productDetail = new ProductDetail();
            if (albumDetail != null) {
                // These assignments change the albumDetail wrapper itself and come before its
                // convert call below.
                albumDetail.mAlbumShareActivityVo = albumShareActivity;
                albumDetail.extra = this;
                // TextUtils.isEmpty treats null and "" alike. For example, an imageUrl with an
                // empty redirectUrl gives null, while both set with a null name give a
                // BizShopWindowInfo whose name is an empty string.
                BizShopWindowInfo bizShopWindowInfo = resourceVO != null && !TextUtils.isEmpty(resourceVO.imageUrl) && !TextUtils.isEmpty(resourceVO.redirectUrl)
                        ? new BizShopWindowInfo(resourceVO.name == null ? "" : resourceVO.name, resourceVO.imageUrl, resourceVO.redirectUrl) : null;
                albumDetail.bizShopWindowInfo = bizShopWindowInfo;
                AlbumDetail detail = albumDetail.convert(isPurchased);
                productDetail.setAlbumDetail(detail);
            }
            // Course detail is already a domain object and is set as it is; when albumDetail and
            // courseDetail are both null, only the type ends up set.
            if (courseDetail != null) {
                productDetail.setCourseDetail(courseDetail);
            }
            productDetail.setType(type);
            return productDetail;
        }
    }

    /**
     * Plain holder read by Data.convert: name may be null, and imageUrl and redirectUrl decide
     * whether a shop-window entry is built.
     */
    public static class BizShopWindowInfoWrapper {

        /**
         * 跳转链接
         */
        public String redirectUrl;

        /**
         * 商品卖点文案
         */
        public String name;

        /**
         * 商品卖点图标
         */
        public String imageUrl;
    }

    /**
     * Attached unchanged to the album detail wrapper by Data.convert; labelType starts at 0.
     */
    public static class AlbumShareActivityVo {
        // 活动类型
        public int labelType = 0;

        /**
         * 活动说明文字
         */
        public String content;

        /**
         * 活动结束时间
         */
        public String expireTime;

        /**
         * 活动链接
         */

        public String linkUrl;
    }
}
