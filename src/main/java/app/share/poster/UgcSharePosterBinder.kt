/*
 * Binds a user-work share poster: bindPosterView parses the optional score JSON, inserts the
 * poster view hidden into rootView, fills either the rating layout or the no-rating layout, and
 * starts the avatar and cover image loads. Each load callback marks its flag and calls
 * postRefresh, and needsImageWait reports true once both loads have ended, whether they succeeded
 * or failed. onPosterReady shows the poster and onShareFinished hides it again. Subclasses supply
 * the child whose avatar, sex and name appear on the poster.
 */
package app.share.poster

import android.graphics.Bitmap
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import coil.request.ImageRequest
import com.google.gson.Gson
import com.ximalaya.ting.kid.domain.model.account.Child
import com.ximalaya.ting.kid.domain.model.share.UgcShareDetail
import com.ximalaya.ting.kid.domain.model.upload.ScoreInfo
import com.ximalaya.ting.kid.widget.TestScoreViewGroup
import coil.request.ImageResult
import com.ximalaya.ting.kid.R
import app.util3.DateTimeUtils
import app.util3.NumberUtils
import app.util3.QrCodeUtils
import app.util4.ImageUtil
import app.util4.LogUtil as Logger2
import app.core.ImageUrlResizer

abstract class UgcSharePosterBinder(
    private val rootView: ViewGroup,
    private val scoreHidden: Boolean = false
) :
    PosterShare<UgcShareDetail>() {


    /**
     * Set by the avatar load on success and on error, so a failed avatar still lets needsImageWait
     * become true.
     */
    private var avatarLoaded = false
    private var imageLoaded = false
    /**
     * Assigned only when hasScoreInfo is true, and read only in the score branch of
     * bindPosterView.
     */
    private var scoreInfo: ScoreInfo? = null
    private var hasScoreInfo = false


    override fun onPosterReady() {
        super.onPosterReady()
        getPosterView().visibility = View.VISIBLE
    }

    override fun onShareFinished() {
        super.onShareFinished()
        getPosterView().visibility = View.INVISIBLE
    }

    override fun getShareUrl(model: UgcShareDetail): String {
        return model.shareUrl
    }

    override fun bindPosterView(model: UgcShareDetail, v: View) {
        //评分信息
        hasScoreInfo = !model.ugcInfo.scoreInfo.isNullOrEmpty()
        //排名
        val readRank = model.ugcInfo.rankInfo?.readRank ?: 0L
        if (hasScoreInfo) {
            // A string that Gson cannot parse as ScoreInfo makes fromJson throw, which stops the
            // bind before any view is filled.
            scoreInfo = Gson().fromJson(model.ugcInfo.scoreInfo, ScoreInfo::class.java)
        }

        //解析每一个 view
        rootView.addView(v, 0)
        v.visibility = View.INVISIBLE
        val avatarView = v.findViewById<ImageView>(R.id.iv_avatar)
        val nameView = v.findViewById<TextView>(R.id.tv_name)
        val statusView = v.findViewById<View>(R.id.status_view)
        val imageView = v.findViewById<ImageView>(R.id.iv_image)
        val readTitle = v.findViewById<TextView>(R.id.tv_readTitle)
        val durationView = v.findViewById<TextView>(R.id.tv_duration)
        val ratingGroup = v.findViewById<Group>(R.id.group_has_rating)
        val scoreTitleView = v.findViewById<TextView>(R.id.tv_score_title)
        val ratingRankView = v.findViewById<TextView>(R.id.tv_rating_rank)
        val qrCode = v.findViewById<ImageView>(R.id.iv_qr)

        //评分面板
        val levelView = v.findViewById<TextView>(R.id.tv_level)
        val scoreNameView1 = v.findViewById<TextView>(R.id.tv_score_name_1)
        val scoreView1 = v.findViewById<ProgressBar>(R.id.sb_score_1)
        val scoreNameView2 = v.findViewById<TextView>(R.id.tv_score_name_2)
        val scoreView2 = v.findViewById<ProgressBar>(R.id.sb_score_2)
        val scoreNameView3 = v.findViewById<TextView>(R.id.tv_score_name_3)
        val scoreView3 = v.findViewById<ProgressBar>(R.id.sb_score_3)

        val noRatingGroup = v.findViewById<Group>(R.id.group_no_rating)
        val unScoreView = v.findViewById<TextView>(R.id.tv_un_score)
        val readView = v.findViewById<TextView>(R.id.tv_read)

        // Only the matching group is made visible; the other keeps its layout visibility. The rank
        // text set later is shown unless scoreHidden hides it.
        if (hasScoreInfo) {
            ratingGroup.visibility = View.VISIBLE
            ratingRankView.visibility = View.VISIBLE
        } else {
            noRatingGroup.visibility = View.VISIBLE
            unScoreView.visibility = View.VISIBLE
        }

        // INVISIBLE hides the rank text in either layout but keeps its space, so the surrounding
        // layout does not shift.
        if (scoreHidden) {
            ratingRankView.visibility = View.INVISIBLE
            unScoreView.visibility = View.INVISIBLE
        }


        val child = getChild()
        // A null child or an empty avatar becomes an empty URL, which is still resized and
        // requested, leaving the placeholder in place.
        val avatarUrl = if (TextUtils.isEmpty(child?.avatar)) "" else child?.avatar ?: ""
        // Any child that is not Male, including a null child, gets the female portrait as
        // placeholder and size reference.
        val placeHolder =
            if (child?.sex == Child.Sex.Male) R.drawable.ic_circle_portrait_m else R.drawable.ic_circle_portrait_f

        // onStart and onCancel only defer to super, so a cancelled request leaves avatarLoaded
        // false and needsImageWait stays false.
        ImageUtil.loadRequest(
            target = avatarView, url = ImageUrlResizer.resize(avatarUrl),
            listener = object : ImageRequest.Listener {
                override fun onStart(request: ImageRequest) {
                    super.onStart(request)
                }

                override fun onCancel(request: ImageRequest) {
                    super.onCancel(request)
                }

                override fun onSuccess(request: ImageRequest, metadata: ImageResult.Metadata) {
                    super.onSuccess(request, metadata)
                    Logger2.logDebug("RecordPosterShare", "avatar load success.")
                    avatarLoaded = true
                    postRefresh()
                }

                override fun onError(request: ImageRequest, throwable: Throwable) {
                    super.onError(request, throwable)
                    Logger2.logError("RecordPosterShare", "avatar load failed.")
                    avatarLoaded = true
                    postRefresh()
                }
            },
            placeholderRes = placeHolder,
            sizeRes = placeHolder,
            bitmapConfig = Bitmap.Config.RGB_565
        )
        // Worked example: a child named Mia with score info and readType 1 gives "Mia 的朗读作品"; with
        // readType 0 and practiceType 2 it gives "背诵练习"; without score info and isRead false it
        // gives "背诵".
        var title = "${child?.name} 的${if (hasScoreInfo) {
            if (model.ugcInfo.readType == 1) "朗读" else {
                if (model.ugcInfo.practiceType == 1 || model.ugcInfo.practiceType == 2) "背诵练习" else "背诵"
            }
        } else {
            if (model.ugcInfo.isRead) "朗读" else "背诵"
        }
        }作品"

        nameView.text = title


        // Same flag-and-refresh pattern as the avatar load, here tracked by imageLoaded.
        ImageUtil.loadRequest(
            target = imageView,
            url = ImageUrlResizer.resize(model.albumInfo.coverImageUrl),
            listener = object : ImageRequest.Listener {
                override fun onStart(request: ImageRequest) {
                    super.onStart(request)
                }

                override fun onCancel(request: ImageRequest) {
                    super.onCancel(request)
                }

                override fun onSuccess(request: ImageRequest, metadata: ImageResult.Metadata) {
                    super.onSuccess(request, metadata)
                    Logger2.logDebug("RecordPosterShare", "image load success.")
                    imageLoaded = true
                    postRefresh()
                }

                override fun onError(request: ImageRequest, throwable: Throwable) {
                    super.onError(request, throwable)
                    Logger2.logError("RecordPosterShare", "image load failed.")
                    imageLoaded = true
                    postRefresh()
                }
            }, bitmapConfig = Bitmap.Config.RGB_565)
        readTitle.text = model.readInfo.readTitle
        durationView.text = String.format("%s", DateTimeUtils.formatHms(model.ugcInfo.duration))
        // Works that are not readings get the gradient background on the status view; readings
        // keep the layout's default.
        if (!model.ugcInfo.isRead) {
            statusView.setBackgroundResource(R.drawable.shape_consumption_record_img_gradient_color)
        }
        if (hasScoreInfo) {
            // A missing overall score counts as 0. For example, 85 takes the cheer text from
            // TestScoreViewGroup, while 79 or 0 shows the fixed encouragement text.
            val totalScore = scoreInfo?.overall?:0
            scoreTitleView.text =
                if (totalScore >= 80)
                    TestScoreViewGroup.getCheerText(totalScore) else "小朋友，\n继续加油！"
            ratingRankView.text =
                getContext().getString(R.string.poster_share_ugc_read_rank, NumberUtils.formatCountCn(readRank))
            val drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_rating_rank)
            if (drawable != null) {
                // Bounds are in pixels, so the icon is 36 by 36 px whatever the screen density.
                drawable.setBounds(0, 0, 36, 36)
                ratingRankView.setCompoundDrawablesRelative(drawable, null, null, null)
            }

            // These dereference the scoreInfo parsed above, which this branch relies on being
            // non-null.
            val acRate = scoreInfo!!.accuracyScore
            val fluencyRate = scoreInfo!!.fluencyScore
            val integrityRate = scoreInfo!!.integrityScore

            scoreNameView1.text = ""
            // Each bar shows its score plus 30. For example, an accuracy score of 50 gives a
            // progress of 80, so a zero score still shows a partly filled bar.
            scoreView1.progress = acRate + 30
            scoreNameView2.text = ""
            scoreView2.progress = fluencyRate + 30
            scoreNameView3.text = ""
            scoreView3.progress = integrityRate + 30

            ContextCompat.getDrawable(
                getContext(),
                R.drawable.ic_historyshare_cd
            )?.apply {
                // The level icon is set with fixed 32 by 32 px bounds;
                // setCompoundDrawablesRelative needs bounds set beforehand to draw it.
                setBounds(0, 0, 32, 32)
                levelView.setCompoundDrawablesRelative(this, null, null, null)
            }

        } else {
            // Without a score, the same rank string and icon go on unScoreView, and the read text
            // replaces the score panel.
            unScoreView.text =
                getContext().getString(R.string.poster_share_ugc_read_rank, NumberUtils.formatCountCn(readRank))
            val drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_rating_rank)
            if (drawable != null) {
                drawable.setBounds(0, 0, 36, 36)
                unScoreView.setCompoundDrawablesRelative(drawable, null, null, null)
            }
            readView.text = model.readInfo.readText
        }
        // The dimension is already in pixels, so it is used as is for the QR code size.
        val qrWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_PX,
            getContext().resources.getDimensionPixelSize(app.share.R.dimen.poster_share_qr_width)
                .toFloat(), getContext().resources.displayMetrics
        ).toInt()
        // When createQrCode returns null, the QR image view keeps whatever image the layout gave
        // it.
        QrCodeUtils.createQrCode(buildQrContent(), qrWidth, qrWidth)?.also {
            qrCode.setImageBitmap(it)
        }
    }

    /**
     * May return null; the avatar then falls back to the placeholder, and the title interpolates
     * the null name.
     */
    abstract fun getChild(): Child?;

    /**
     * Becomes true only after both image callbacks have run, whatever their result; before
     * bindPosterView starts the loads, it is false.
     */
    override fun needsImageWait(): Boolean {
        return avatarLoaded && imageLoaded
    }

    companion object
}
