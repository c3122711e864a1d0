/*
 * Defines what a share destination must do: perform the share, release held data, and report
 * failure or success. It also lists the built-in destination kinds, each with an icon, a display
 * title, a position index and an English name key.
 */
package com.ximalaya.ting.android.shareservice.base;

import android.app.Activity;

import androidx.annotation.DrawableRes;

import com.ximalaya.ting.android.shareservice.R;

import java.io.Serializable;

import app.share.ShareContent;

public interface IShareDstType extends Serializable {

    /**
     * English name keys that CommonShareType constants carry as enName; no constant here uses the
     * download key.
     */
    String SHARE_TYPE_DOWNLOAD = "download";
    String SHARE_TYPE_SINA_WB = "tSina";
    String SHARE_TYPE_QQ = "qq";
    String SHARE_TYPE_QZONE = "qzone";
    String SHARE_TYPE_WX_CIRCLE = "weixinGroup";
    String SHARE_TYPE_WX_FRIEND = "weixin";

    void doShareAction(Activity context, ShareContent content, IShareResultCallBack callBack);

    void releaseData();

    void shareFail(ShareFailMsg msg);

    void shareSuccess();

    interface IShareTypeEnum {
        int getIconResId();
        String getTitle();
        int getIndex();
        String getEnName();
    }

    /**
     * Each constant's index runs from 1 to 5 in declaration order; ShareService.init registers
     * destinations for four of them, leaving out TYPE_SINA_WB.
     */
    enum CommonShareType implements IShareTypeEnum {

        @DrawableRes
        TYPE_WX_CIRCLE(R.drawable.share_sv_main_share_weixin_circle, "微信朋友圈", 1, SHARE_TYPE_WX_CIRCLE),
        @DrawableRes
        TYPE_WX(R.drawable.share_sv_main_share_weixin, "微信好友", 2, SHARE_TYPE_WX_FRIEND),
        @DrawableRes
        TYPE_SINA_WB(R.drawable.share_sv_main_share_weibo, "新浪微博", 3, SHARE_TYPE_SINA_WB),
        @DrawableRes
        TYPE_QQ(R.drawable.share_sv_main_share_qq_friend, "QQ好友", 4, SHARE_TYPE_QQ),
        @DrawableRes
        TYPE_QZONE(R.drawable.share_sv_main_share_qq_zone, "QQ空间", 5, SHARE_TYPE_QZONE);

        @DrawableRes
        public int iconResId;
        public String title;
        public int index;
        public String enName;

        /**
         * Arguments are the icon resource id, display title, index and English name key, in that
         * order.
         */
        CommonShareType(@DrawableRes int i, String t, int index, String enName) {
            this.iconResId = i;
            this.title = t;
            this.index = index;
            this.enName = enName;
        }

        @Override
        public String getEnName() {
            return enName;
        }

        @Override
        public int getIconResId() {
            return iconResId;
        }

        @Override
        public int getIndex() {
            return index;
        }

        @Override
        public String getTitle() {
            return title;
        }
    }
}
