/*
 * Fills a startup popup's title, subtitle, button text and image from a StartupPopup, wires its
 * close and action buttons, and sends view and click tracking events. Callers set the binding and
 * popup before show, since requireBinding throws when no binding is set. show marks the popup
 * active in FlagStore and onCancelClick clears it; release removes the click listeners and drops
 * the binding, popup and fragment, after which show would fail.
 */
package app.ui.startup

import androidx.fragment.app.DialogFragment
import app.binding.StartupPopupBinding
import app.click.ClickDebounceListener
import app.core.ImageUrlResizer
import app.flags.FlagStore
import app.navigation.SchemeRouter
import app.util4.ImageUtil
import com.ximalaya.ting.android.xmtrace.XmTraceApi
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.StartupPopup
import util2.DisplayUtils

class StartupPopupPresenter(private var fragment: DialogFragment?) {

    private var binding: StartupPopupBinding? = null
    private var popup: StartupPopup? = null

    fun setBinding(binding: StartupPopupBinding?) {
        this.binding = binding
    }

    fun setPopup(popup: StartupPopup?) {
        this.popup = popup
    }

    fun requireBinding(): StartupPopupBinding {
        return binding!!
    }

    /**
     * The view event is sent before any view is filled and reads popup's title, so setPopup must
     * come first for the title to be tracked.
     */
    fun show() {
        FlagStore.setStartupPopupActive(true)
        trackView()
        requireBinding().tvTitle.text = popup?.title
        requireBinding().tvSubTitle.text = popup?.subTitle
        requireBinding().tvAction.text = popup?.buttonText
        // The image URL goes through ImageUrlResizer.resize at the default half-screen weight and
        // is drawn with 8dp rounded corners.
        ImageUtil.loadRequest(requireBinding().ivImage, ImageUrlResizer.resize(popup?.image),
            cornerRadius = DisplayUtils.dp2px(TingApplication.getAppContext(), 8f).toFloat())
        requireBinding().btnClose.setOnClickListener(ClickDebounceListener {
            fragment?.dismiss()
        })
        requireBinding().tvAction.setOnClickListener(ClickDebounceListener {
            XmTraceApi.EventBuilder().setMetaId(42492).setServiceId("dialogClick")
                .putProp("metaName", "")
                .putProp("loginState", if (isLoggedIn()) "1" else "0")
                .putProp("currPage", "")
                .send()
            // The scheme is opened only when the fragment's context is a KidActivity, but the
            // dialog is dismissed either way, using dismissAllowingStateLoss so it does not throw
            // after state has been saved.
            if (fragment?.context is KidActivity) {
                SchemeRouter.openUrl(fragment?.context as KidActivity, popup?.scheme)
            }
            fragment?.dismissAllowingStateLoss()
        })
    }

    fun release() {
        // Any exception while clearing the listeners is ignored, so the references below are
        // always nulled.
        runCatching {
            binding?.let {
                it.btnClose.setOnClickListener(null)
                it.tvAction.setOnClickListener(null)
            }
        }
        binding = null
        popup = null
        fragment = null
    }

    /**
     * Within this class only this method resets the active flag; closing through btnClose or the
     * action button does not.
     */
    fun onCancelClick() {
        FlagStore.setStartupPopupActive(false)
        XmTraceApi.EventBuilder().setMetaId(42494).setServiceId("dialogClick")
            .putProp("loginState", if (isLoggedIn()) "1" else "0")
            .putProp("metaName", "")
            .putProp("currPage", "")
            .send()
    }

    fun trackView() {
        XmTraceApi.EventBuilder().setMetaId(42491).setServiceId("dialogView")
            .putProp("loginState", if (isLoggedIn()) "1" else "0")
            .putProp("metaName", "")
            .putProp("adTitle", popup?.title)
            .putProp("currPage", "")
            .send()
    }

    /**
     * Login state is read anew on each call, so every event carries the state at the time it is
     * sent.
     */
    fun isLoggedIn(): Boolean {
        return TingApplication.getInstance().getServiceManager().getAccountService().hasLogin()
    }

}
