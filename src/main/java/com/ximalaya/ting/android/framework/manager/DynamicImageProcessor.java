/*
 * Rewrites remote image URLs so the image server returns webp at a requested size, gated by a
 * remote config switch. A lazily created singleton reads the switch once at construction,
 * defaulting to false. It refreshes the switch each time the config center reports a successful
 * update, keeping it in a volatile field that every rewrite reads. fitNoWebpImage unifies the
 * image host and then appends size and webp parameters after a '!' separator, handing size-less
 * requests to fitNoWebpImageWithoutSize. transformWebp2JPG turns such a URL back to jpg whatever
 * the switch says.
 */
package com.ximalaya.ting.android.framework.manager;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ximalaya.ting.android.configurecenter.ConfigureCenterImpl;
import com.ximalaya.ting.android.configurecenter.base.IConfigureCenter;

import app.config2.ServiceException;

import java.io.File;

import app.util5.Logger2;

/**
 * 特殊处理动态图片url的工具类
 */
public class DynamicImageProcessor {

    private volatile boolean mIsFitNoWebpImage;
    private static volatile DynamicImageProcessor sDynamicImageProcessor;

    private DynamicImageProcessor() {
        // The callback is registered before the first read so that later config fetches update the
        // switch; if the read inside it throws, the previous value is kept.
        ConfigureCenterImpl.getInstance().registerConfigFetchCallback(new IConfigureCenter.ConfigFetchCallback() {
            @Override
            public void onUpdateSuccess() {
                try {
                    mIsFitNoWebpImage = ConfigureCenterImpl.getInstance().getBool("android", "is_fit_no_webp_image_2");
                    Logger2.i("cf_test", "mIsFitNoWebpImage=" + mIsFitNoWebpImage);
                } catch (ServiceException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestError() {
            }
        });
        // Takes the initial value from whatever config is already loaded, falling back to false,
        // so rewriting stays off until the switch is known to be on.
        mIsFitNoWebpImage = ConfigureCenterImpl.getInstance().getBool("android", "is_fit_no_webp_image_2", false);
    }

    /**
     * Double-checked locking: the volatile static lets a thread that sees a non-null instance also
     * see its constructed state, and the lock ensures one instance and one config callback are
     * created.
     */
    public static DynamicImageProcessor getSingleInstance() {
        if (sDynamicImageProcessor == null) {
            synchronized (DynamicImageProcessor.class) {
                if (sDynamicImageProcessor == null) {
                    sDynamicImageProcessor = new DynamicImageProcessor();
                }
            }
        }
        return sDynamicImageProcessor;
    }

    /**
     * 按传入的尺寸参数对url做兼容处理，拼接尺寸与webp参数。 <br/>
     * 关闭开关则不做处理。
     *
     * @param url 原始url
     * @return 处理过后的新url
     */
    public String fitNoWebpImage(@NonNull String url, int width, int height) {
        //如果为空则不做处理，直接返回空
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (!mIsFitNoWebpImage) {
            return url;
        }
        //统一imagev2域名
        if (url.contains("fdfs.xmcdn.com")) {
            // The host swap happens before the marker check, so a URL that returns early below
            // still comes back with the unified host.
            url = url.replace("fdfs.xmcdn.com", "imagev2.xmcdn.com");
        }
        if (!url.contains("imagev2.xmcdn.com")) {
            return url;
        }
        // A URL that already carries a size, webp or rewrite-off marker is left as is, so
        // parameters are never appended twice.
        if (!url.contains("url_rewrite=0") && !url.contains("xmagick") && !url.contains("xcolumns")
                && !url.contains("xrows")
        ) {
            //不指定尺寸，直接返回webp
            if (width <= 0 && height <= 0) {
                return fitNoWebpImageWithoutSize(url);
            }
            //如果是本地文件则不拼接后缀名
            if (!new File(url).exists() && url.startsWith("http")) {
                int startIndex = url.indexOf("!");
                StringBuilder builder = new StringBuilder(url);
                if (startIndex < 0) {
                    builder.append("!");
                    if (width > 0) {
                        builder.append("xcolumns=");
                        builder.append(width);
                    } else if (height > 0) {
                        builder.append("xrows=");
                        builder.append(height);
                    }
                } else {
                    // A '!' already present means parameters exist, so the size is joined with
                    // '&'; for example, .../a.jpg!q=80 with width 0 and height 60 gives
                    // .../a.jpg!q=80&xrows=60&xmagick=webp.
                    if (width > 0) {
                        builder.append("&xcolumns=");
                        builder.append(width);
                    } else if (height > 0) {
                        builder.append("&xrows=");
                        builder.append(height);
                    }
                }
                builder.append("&xmagick=webp");
                url = builder.toString();
            }
        }
        return url;
    }


    /**
     * 当图片没有传递尺寸参数时，对url做兼容处理。 <br/>
     * 关闭开关则不做处理。
     *
     * @param url 原始url
     * @return 处理过后的新url
     */
    private String fitNoWebpImageWithoutSize(@NonNull String url) {
        //如果是本地文件则不拼接后缀名
        if (mIsFitNoWebpImage
                && url.contains("imagev2.xmcdn.com")
                && !new File(url).exists()
                && url.startsWith("http")
                && !url.contains("webp")) {
            // The guard above repeats the switch and host checks and also skips any URL that
            // already mentions webp. For example, .../a.jpg becomes .../a.jpg!xmagick=webp, and
            // .../a.jpg!q=80 becomes .../a.jpg!q=80&xmagick=webp.
            if (url.contains("!")) {
                url += "&xmagick=webp";
            } else {
                url += "!xmagick=webp";
            }
        }
        return url;
    }

    /**
     * URL webp格式转换成JPG格式
     */
    public String transformWebp2JPG(String url) {
        // Works whether or not the switch is on. String.replace changes every occurrence, and null
        // or empty input is returned unchanged.
        if (!TextUtils.isEmpty(url) && url.contains("magick=webp")) {
            url = url.replace("magick=webp", "magick=jpg");
        }
        return url;
    }

}
