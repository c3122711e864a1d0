package com.ximalaya.ting.kid.fragment.book

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.DalteNixViewBinding
import app.navigation.Navigator
import app.util3.SubscriptionHelper
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.MainActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.daltenix.DalteNixDetailView
import com.ximalaya.ting.kid.daltenix.widget.KidDalteNixView
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.model.book.DalteNix
import com.ximalaya.ting.kid.domain.model.payment.AlbumPaymentInfo
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.playing.PlayingRequest
import com.ximalaya.ting.kid.widget.dialog.BaseDialog
import com.ximalaya.ting.kid.widget.picturebook.PictureBookDetailViewImpl

/**
 * Plays a picture book full screen: the book's pages with its audio, from the PlayingRequest that
 * PlayerLauncher hands over in "key.playing_request".
 */
class PictureBookPlayingFragment : UpstairsFragment(), KidDalteNixView.HostSupport, KidDalteNixView.AnalyticSupport {

    private var binding: DalteNixViewBinding? = null
    private var notOnShelfDialog: BaseDialog? = null

    override fun getContentLayoutRes(): Int = R.layout.fragment_picture_book_playing

    override fun getCustomContentView(): View = binding!!.root

    override fun isToolbarEnabled(): Boolean = false

    override fun isLoadingEnabled(): Boolean = false

    override fun isPortrait(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DalteNixViewBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val request: PlayingRequest? = arguments?.getParcelable("key.playing_request")
        with(binding!!.dalteNixView) {
            init(ServiceHttpClient.getInstance().client)
            hostSupport = this@PictureBookPlayingFragment
            analyticSupport = this@PictureBookPlayingFragment
            actionListener = object : KidDalteNixView.ActionListener {
                override fun onPlayClick() {}
                override fun onPauseClick() {}
                override fun onLanguageChanged(isZh: Boolean) {}
                override fun onAutoTurnPageConfigChanged(enabled: Boolean) {}
                override fun onShareClick(dalteNix: DalteNix?) {}
                override fun onFreeFlowClick() {
                    Navigator.openWoReader(mBaseActivity as KidActivity)
                }
                override fun onDataUsageAllowClick() {
                    tingApplication.playingMonitor.grantMobileDataNow()
                }
                override fun onDataUsageAllowAlwaysClick() {
                    tingApplication.playingMonitor.grantMobileData()
                }
                override fun onActionButtonShow() {}
                override fun onDalteNixDetailClick() {}
            }
            showControls()
            if (request != null) {
                prepareByPosition(request.resId, request.startPosition, true)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun prepare(resId: ResId, position: Int) {
        binding?.dalteNixView?.prepareByPosition(resId, position, true)
    }

    override fun getCurrentPlayingPosition(): Long = binding?.dalteNixView?.getCurrentPlayingPosition() ?: 0L

    override fun isCurrentAccountVip(): Boolean = accountService.isCurrentAccountVip

    override val isFreeFlowEnabled: Boolean
        get() {
            val activity = activity
            return activity is MainActivity && activity.shouldShowFreeFlowButton()
        }

    override fun onMediaClick(resId: ResId, daltenix: DalteNix) = prepare(resId, 0)

    override fun onPlayWithoutDataTrack(resId: ResId, playingPosition: Long, daltenix: DalteNix) =
        prepare(resId, playingPosition.toInt())

    override fun onPlayNext(resId: ResId, playingPosition: Long, daltenix: DalteNix) = prepare(resId, 0)

    override fun onReplay(resId: ResId, playingPosition: Long, daltenix: DalteNix) = prepare(resId, 0)

    override fun onShare(daltenix: DalteNix) {}

    override fun onShowVipEntrance(daltenix: DalteNix) {}

    override fun onBuyVip(daltenix: DalteNix) {
        Navigator.openVipPurchaseForFragment(this, daltenix.resId.groupId)
    }

    override fun onExit(daltenix: DalteNix) {
        finish()
    }

    override fun toDalteNixDetailPage(resId: ResId, daltenix: DalteNix) {
        Navigator.openAlbumDetail(this, daltenix.resId.groupId)
    }

    override fun getPaymentButtonText(paymentInfo: AlbumPaymentInfo?): CharSequence {
        return paymentInfo?.let {
            if (isCurrentAccountVip()) {
                return Html.fromHtml(getString(R.string.text_format_payment_vip, SubscriptionHelper.formatPrice(it.vipPrice)))
            }
            getString(R.string.text_format_payment, SubscriptionHelper.formatPrice(it.price))
        } ?: ""
    }

    override fun onPayment(daltenix: DalteNix) {
        Navigator.openAlbumDetail(this, daltenix.resId.groupId)
    }

    override fun getVipButtonText(): CharSequence = SubscriptionHelper.getTitleText()

    override fun getVipButtonTextForPayment(paymentInfo: AlbumPaymentInfo?): CharSequence {
        return paymentInfo?.let {
            Html.fromHtml(getString(R.string.text_format_payment_vip_only, SubscriptionHelper.formatPrice(it.vipPrice)))
        } ?: ""
    }

    override fun showMediaNotOnShelfDialog() {
        if (notOnShelfDialog == null) {
            notOnShelfDialog = BaseDialog.Builder().setMessage(R.string.txt_media_not_on_shelf)
                .setLayoutId(R.layout.dialog_pic_book_not_on_shelf)
                .setPositiveButton(R.string.dialog_known)
                .setCancelable(false).build()
        }
        showDialog(notOnShelfDialog, DIALOG_NOT_ON_SHELF)
    }

    override fun getDalteNixDetailView(): DalteNixDetailView {
        val view = PictureBookDetailViewImpl(mBaseActivity)
        view.setFragmentManager(childFragmentManager)
        return view
    }

    override fun onUserPaging(pageIndex: Int, begin: Long, end: Long) {}

    companion object {
        private const val DIALOG_NOT_ON_SHELF = 4
    }
}
