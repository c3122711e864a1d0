/*
 * Reads the clipboard once and takes the text between its first and last '#'. If that text starts
 * with "Xm", it clears the clipboard and asks ContentService to resolve it into a ShareCommand on
 * the io scheduler. Back on the main thread, it pulls the pageUrl query parameter and passes it to
 * the consumer only if SchemeRouter accepts it. A shared guard flag, set through
 * updateClipboardGuard, blocks delivery while true. The flag is checked only after the lookup, so
 * the clipboard is still cleared and the lookup still runs when guarded. Any error in the chain is
 * printed and dropped.
 */
package app.core

import android.net.Uri
import android.text.TextUtils
import app.navigation.SchemeRouter
import app.util4.ClipboardUtils
import app.util4.LogUtil
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.share.ShareCommand
import com.ximalaya.ting.kid.domain.service.ContentService
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class ClipboardHelper {

    companion object {

        /**
         * Shared by every caller of the companion and read only by the delivery filter in
         * readClipboard.
         */
        private var sClipboardGuard = false

        fun updateClipboardGuard(guard: Boolean) {
            ClipboardHelper.sClipboardGuard = guard
        }

        fun readClipboard(contentService: ContentService, linkConsumer: Consumer<String>) {
            // Completes empty when the clipboard text is null or empty, so no later stage runs.
            Maybe.create { h: MaybeEmitter<String> ->
                val clipText = ClipboardUtils.getClipboardText(TingApplication.getAppContext())
                if (clipText.isNullOrEmpty()) {
                    h.onComplete()
                    return@create
                }
                h.onSuccess(clipText.toString())
            }.subscribeOn(AndroidSchedulers.mainThread())
                .map { this.cutContent(it) }
                .filter { it.startsWith("Xm") }
                .doOnSuccess { ClipboardUtils.clearClipboard(TingApplication.getAppContext()) }
                .observeOn(Schedulers.io())
                .map { contentService.getShareBackFlow(it) }
                .doOnSuccess { }
                .observeOn(AndroidSchedulers.mainThread())
                .filter { !sClipboardGuard }
                .map { this.extractPageUrl(it) }
                .filter { SchemeRouter.isItingKidUrl(it) }
                .doOnSuccess(linkConsumer)
                .subscribe({ }, { it.printStackTrace() })
        }

        fun cutContent(originContent: String): String {
            val cutContent = extractHashSegment(originContent)
            LogUtil.logDebug("ClipboardService", "originContent: $originContent, cut=$cutContent")
            return cutContent
        }

        fun extractPageUrl(command: ShareCommand): String {
            var result = ""
            val link = command.link
            val linkIsEmpty = link.isNullOrEmpty()

            if (!linkIsEmpty) {
                val uri = Uri.parse(command.link.toString())
                val pageUrl = uri.getQueryParameter("pageUrl")
                if (pageUrl != null) {
                    result = pageUrl
                }
            }
            return result
        }

        /**
         * URL-decodes the input first. If decoding throws, decodeInput stays empty and has no '#',
         * so the raw input comes back unchanged. Input with no '#' is also returned undecoded, and
         * input with exactly one '#' gives "". Otherwise the decoded text between the first and
         * last '#' is trimmed of chars <= ' '. For example, "a# Xm12 #b" gives "Xm12".
         */
        fun extractHashSegment(input: String): String {
            if (TextUtils.isEmpty(input)) {
                return ""
            }
            var decodeInput = ""
            try {
                decodeInput = URLDecoder.decode(input, "utf-8")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
            if (!decodeInput.contains("#")) {
                return input
            }
            val start = decodeInput.indexOf("#")
            val end = decodeInput.lastIndexOf("#")
            // A single '#' makes the first and last index equal, which leaves no segment to cut.
            if (start < 0 || start == end) {
                return ""
            }
            val cut = decodeInput.substring(start + 1, end)
            // Trim leading and trailing whitespace of the text between the first and last '#'
            var startIndex = 0
            var endIndex = cut.length - 1
            var started = false
            // First moves startIndex past leading whitespace, then, once a visible char is found,
            // moves endIndex back past trailing whitespace. If the segment is all whitespace,
            // startIndex overtakes endIndex and the result is empty.
            while (startIndex <= endIndex) {
                val ch = if (started) cut[endIndex] else cut[startIndex]
                val isEdgeWhitespace = ch <= ' '
                if (!started) {
                    if (!isEdgeWhitespace) {
                        started = true
                    } else {
                        startIndex++
                    }
                } else if (!isEdgeWhitespace) {
                    break
                } else {
                    endIndex--
                }
            }
            return cut.subSequence(startIndex, endIndex + 1).toString()
        }
    }
}
