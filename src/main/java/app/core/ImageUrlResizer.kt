/*
 * Rewrites image URLs on a few allowed hosts to the images.cdn.example host and appends a WebP
 * format flag and a target width taken from the shorter screen side times a weight. resize does
 * all the work; every other method only fixes the weight. URLs that are blank, already carry
 * xmagick, sit on another host, contain url_rewrite=0 or lack a jpg, jpeg, png or gif first
 * segment come back without rewriting, apart from the UnicomFreeFlowHelper.identity step for
 * non-blank ones.
 */
package app.core

import android.net.Uri
import app.util3.UnicomFreeFlowHelper
import app.util4.ScreenUtils
import kotlin.math.min

/**
 *
 * 图片URLResize相关的
 *
 */
object ImageUrlResizer {

    /**
     * Only the keys are looked up; images.cdn.example is accepted by a separate check in resize.
     */
    private val DOMAIN_WHITELIST = hashMapOf(
        "static.cdn.example" to "1",
        "media.cdn.example" to "1"
    )

    /**
     * 默认认为图片的长度(或宽度)将占据一半的屏幕高宽基准
     *
     * @param url 图片原链接
     * @param weight 图片长度(宽度)占据屏幕长度/宽度的比例
     *
     * @return url 图片转化后的链接
     */
    fun resize(url: String?, weight: Float = 0.5f): String? {
        // 空url或空白url均视为非图片链接
        if (url.isNullOrBlank()) {
            return url
        }
        var newUrl = UnicomFreeFlowHelper.identity(url)
        // 忽略已经做过处理的图片URL
        if (newUrl.contains("xmagick")) {
            return newUrl
        }
        // 取出图片url的host部分
        val host = Uri.parse(newUrl).host
        // 空域名不进行转换
        if (host.isNullOrBlank()) {
            return newUrl
        }
        // 仅过滤以下允许做处理的host
        if (!DOMAIN_WHITELIST.containsKey(host) && host != "images.cdn.example") {
            return newUrl
        }

        if (newUrl.contains("url_rewrite=0")) {
            return newUrl
        }
        // 处理正常格式的图片链接
        val mutableQueries = newUrl.split("!").toMutableList()
        // 图片链接首段须以jpg/jpeg/png/gif结尾
        if (mutableQueries.isEmpty()) return newUrl
        val first = mutableQueries[0]
        if (!first.endsWith(".jpg") && !first.endsWith(".jpeg")
            && !first.endsWith(".png") && !first.endsWith(".gif")
        ) return newUrl

        // 将host替换为图片处理域名
        val first2 = first.replace(host, "images.cdn.example")
        mutableQueries[0] = first2
        newUrl = mutableQueries.joinToString("!")
        // GIFs get only the host swap, without format or size parameters.
        if (first2.endsWith(".gif")) return newUrl

        // 根据业务规则按照权重计算图片目标尺寸
        val tail = if (mutableQueries.size == 1) "!" else "&"
        newUrl += "${tail}xmagick=webp"

        // On a 1080 by 2340 screen, weight 0.5 gives 540, 0.35 gives 378 and 1.0 gives 1080;
        // weight 0 gives 0, so resizeAuto adds no xcolumns at all.
        val columns = (min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()) * weight).toInt()
        if (columns > 0) {
            newUrl += "&xcolumns=$columns"
        }

        return newUrl
    }

    /**
     * 获取缩放图片
     */
    fun resizeFull(url: String?): String? {
        return resize(url, 1.0f)
    }

    /**
     * 获取缩放图片
     */
    fun resizeThumb(url: String?): String? {
        return resize(url, 0.35f)
    }

    /**
     * 获取缩放图片
     */
    fun resizeAuto(url: String?): String? {
        return resize(url, 0.0f)
    }

    // Names by which callers reach the sizes above: covers take the default half-screen size,
    // backgrounds the full one.

    fun resizeDefault(url: String?): String? = resize(url)

    fun resizeCover(url: String?): String? = resize(url)

    fun buildUrl(url: String?): String? = resize(url)

    fun resizeBackground(url: String?): String? = resizeFull(url)
}
