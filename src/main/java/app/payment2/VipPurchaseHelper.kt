package app.payment2

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.annotation.MainThread
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.binding.GiftDialogBinding
import app.binding.LottieCardBinding
import app.binding.DalteNixDetailBinding
import app.navigation.SchemeRouter
import app.util3.QrCodeUtils
import app.util4.LogUtil
import app.util4.doOnError
import app.util4.doOnNext
import app.webenv.ServiceEnvManager
import com.talreto.common.android.lib.widget.CommonDialog
import com.google.gson.JsonObject
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.payment.GiftBean
import com.ximalaya.ting.kid.domain.model.payment.VipPaymentInfo
import com.ximalaya.ting.kid.service.flow.BaseResponse
import com.ximalaya.ting.kid.service.flow.FlowApi
import f0.c_2
import kq.u_2
import mq.l0_2
import pq.y
import java.util.Timer
import java.util.TimerTask

object VipPurchaseHelper {

    private fun pollPayResult(activity: KidActivity, dialog: CommonDialog, binding: LottieCardBinding, retryCount: Int) {}

    private fun updateAgreementIcon(checked: Boolean, binding: DalteNixDetailBinding) {}

    private fun startPollTimer(activity: KidActivity, dialog: CommonDialog, orderInfo: JsonObject?) {}

    /**
     * Starts as true and can only be changed from inside this object.
     */
    var isAgreementChecked = true
        private set

    /**
     * Shared by every poll task. It is cleared after a successful status so a new timer can be
     * created.
     */
    var pollTimer: Timer? = null

    class OrderErrorRetryHandler(
        private val activity: KidActivity,
        private val dialog: CommonDialog,
        private val binding: LottieCardBinding,
        private val retryCount: Int
    ) : Function1<Throwable, Unit> {
        override fun invoke(throwable: Throwable) {
            // Retry on the main thread after one second with one attempt less
            Handler(Looper.getMainLooper()).postDelayed({
                VipPurchaseHelper.pollPayResult(activity, dialog, binding, retryCount - 1)
            }, 1000)
            LogUtil.instance.logDebug("VipPurchaseHelper", "扫码签约结果 doOnError $throwable")
        }
    }

    class ScanCodeQrHandler(
        private val binding: LottieCardBinding
    ) : suspend (JsonObject) -> Unit {
        override suspend fun invoke(result: JsonObject) {
            LogUtil.instance.logDebug("VipPurchaseHelper", "扫码签约结果: $result")
            // A missing key is not rejected: the string template writes it into the URL as the
            // text "null".
            val key = result["data"]?.asJsonObject?.get("key")?.asString
            val qrBitmap = QrCodeUtils.createQrCode(
                "${ServiceEnvManager.getInstance(TingApplication.getAppContext()).webServiceEnv.webHost}/gatekeeper/xmkp-xxm-pay/QRCode?key=$key",
                700,
                700
            )
            binding.iconThree.setImageBitmap(qrBitmap)
            binding.animationView.visibility = View.GONE
        }
    }

    class ScanCodeQrErrorHandler(
        private val binding: LottieCardBinding
    ) : Function1<Throwable, Unit> {
        override fun invoke(throwable: Throwable) {
            LogUtil.instance.logDebug("VipPurchaseHelper", "扫码签约结果 doOnError $throwable")
            binding.animationView.visibility = View.GONE
        }
    }

    class ScanCodeOrderResultHandler(
        private val binding: LottieCardBinding,
        private val activity: KidActivity,
        private val dialog: CommonDialog
    ) : suspend (JsonObject) -> Unit {
        override suspend fun invoke(result: JsonObject) {
            LogUtil.instance.logDebug("VipPurchaseHelper", "扫码单购结果: $result")
            val orderInfo = result["data"]?.asJsonObject
            val showUrl = orderInfo?.get("showUrl")?.asString
            // Only a non-null showUrl that passes u_2.w draws the QR code and starts polling.
            // Otherwise the loading animation stays visible and no poll timer is started.
            if (showUrl != null && !u_2.w(showUrl)) {
                val qrBitmap = QrCodeUtils.createQrCode(showUrl, 700, 700)
                binding.iconThree.setImageBitmap(qrBitmap)
                binding.animationView.visibility = View.GONE
                VipPurchaseHelper.startPollTimer(activity, dialog, orderInfo)
            }
        }
    }

    class ScanCodeOrderErrorHandler(
        private val binding: LottieCardBinding
    ) : Function1<Throwable, Unit> {
        override fun invoke(throwable: Throwable) {
            LogUtil.instance.logDebug("VipPurchaseHelper", "扫码单购结果 doOnError $throwable")
            binding.animationView.visibility = View.GONE
        }
    }

    class FindSubscriptionStatusHandler(
        private val activity: KidActivity,
        private val dialog: CommonDialog,
        private val binding: LottieCardBinding,
        private val retryCount: Int
    ) : suspend (JsonObject) -> Unit {
        override suspend fun invoke(result: JsonObject) {
            val data = result["data"]?.asJsonObject
            // A missing, null or non-numeric statusId is treated as 0, so it counts as "not yet
            // subscribed" and polling goes on.
            val statusId = try {
                data?.get("statusId")?.asInt ?: 0
            } catch (e: Exception) {
                0
            }
            // Only statusId 1 counts as success. Any other value polls again after one second with
            // one retry fewer.
            if (statusId == 1) {
                // Loading is hidden before routing to the success page and closing the dialog.
                activity.hideLoading()
                SchemeRouter.openUrl(activity, "itingkid://wireless/half_pay_success")
                dialog.dismiss()
            } else {
                Handler(Looper.getMainLooper()).postDelayed({
                    VipPurchaseHelper.pollPayResult(activity, dialog, binding, retryCount - 1)
                }, 1000)
            }
        }
    }

    class VipPaymentInfoHandler(
        private val onSuccess: (VipPaymentInfo) -> Unit,
        private val onEmpty: () -> Unit
    ) : suspend (BaseResponse<VipPaymentInfo>) -> Unit {
        /**
         * Null data goes to onEmpty. A thrown error goes to VipPaymentInfoErrorHandler instead, so
         * callers can tell the two apart.
         */
        override suspend fun invoke(response: BaseResponse<VipPaymentInfo>) {
            val paymentInfo = response.data
            if (paymentInfo != null) {
                onSuccess(paymentInfo)
            } else {
                onEmpty()
            }
        }
    }

    class VipPaymentInfoErrorHandler(
        private val onFailure: () -> Unit
    ) : Function1<Throwable, Unit> {
        override fun invoke(throwable: Throwable) {
            LogUtil.instance.logDebug("VipPurchaseHelper", "getVipPaymentInfo doOnError $throwable")
            onFailure()
        }
    }

    class GiftPageChangeListener(
        private val gifts: List<GiftBean>,
        private val binding: GiftDialogBinding
    ) : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageSelected(position: Int) {
            // gifts must match the pager pages in order and be at least as long as them, or
            // indexing throws.
            binding.tvGiftDesc.text = gifts[position].giftDesc
        }
        override fun onPageScrollStateChanged(state: Int) {}
    }

    class GiftPagerAdapter(
        private val views: ArrayList<View>
    ) : PagerAdapter() {
        override fun getCount(): Int = views.size
        /**
         * Identity check works because instantiateItem returns the page view itself as the key
         * object.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj
        /**
         * The same View instance is added each time, so it must have no other parent. destroyItem
         * removes it so it can be added again later.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = views[position]
            container.addView(view)
            return view
        }
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }

    class PaymentFallbackAction(
        private val binding: DalteNixDetailBinding
    ) : Function0<Unit> {
        override fun invoke() {
            // The flag and icon are set before the click, so whatever the click triggers already
            // sees the agreement as accepted.
            isAgreementChecked = true
            VipPurchaseHelper.updateAgreementIcon(true, binding)
            binding.leftPanel.performClick()
        }
    }

    class ImageLoadCallback(
        private val binding: DalteNixDetailBinding
    ) : c_2 {

        override fun a(result: Drawable) {
            super.a(result)
            // Errors from the view updates are caught and printed, so they do not escape the image
            // loader callback.
            try {
                binding.sectionTwoBinding.root.visibility = View.VISIBLE
                binding.sectionOneBinding.root.visibility = View.GONE
                binding.sectionTwoBinding.animationView.setImageDrawable(result)
                // Only animated drawables are started. A static image is just shown.
                if (result is Animatable) {
                    result.start()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        @MainThread
        override fun b(drawable: Drawable?) {
            super.b(drawable)
        }

        /**
         * This path also swaps section one for section two, but tints iconOne instead of setting
         * an image.
         */
        override fun c(drawable: Drawable?) {
            super.c(drawable)
            try {
                binding.sectionTwoBinding.root.visibility = View.VISIBLE
                binding.sectionOneBinding.root.visibility = View.GONE
                binding.sectionTwoBinding.iconOne.setColorFilter(2131099754)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    class OrderStatusPollTask(
        private val orderInfo: JsonObject,
        private val activity: KidActivity,
        private val dialog: CommonDialog
    ) : TimerTask() {
        /**
         * This runs on the Timer thread. Each tick starts a new request, and null order fields are
         * passed through unchanged.
         */
        override fun run() {
            val tradeOrderNo = orderInfo["tradeOrderNo"]?.asString
            val partnerId = orderInfo["partnerId"]?.asString
            val domain = orderInfo["domain"]?.asString
            FlowApi.getRecordJson(tradeOrderNo, partnerId, domain)
                .doOnNext(OrderStatusPollHandler(activity, dialog))
                .doOnError(OrderStatusErrorHandler)
                .y(l0_2.b())
                .start()
        }

        class OrderStatusPollHandler(
            private val activity: KidActivity,
            private val dialog: CommonDialog
        ) : suspend (JsonObject) -> Unit {
            override suspend fun invoke(result: JsonObject) {
                LogUtil.instance.logDebug("VipPurchaseHelper", "扫码单购结果: $result")
                val data = result["data"]?.asJsonObject
                val status = data?.get("status")?.asInt
                val success = result["success"]?.asBoolean
                // Status 3 ends the polling and opens the success page
                if (data != null && success == true && status != null && status == 3) {
                    // The timer is cancelled and cleared before navigating, so no later tick can
                    // open the success page a second time.
                    VipPurchaseHelper.pollTimer?.cancel()
                    VipPurchaseHelper.pollTimer = null
                    // Navigation and dismissing the dialog go through runOnUiThread because this
                    // handler is reached from a TimerTask, not from the main thread.
                    activity.runOnUiThread {
                        SchemeRouter.openUrl(activity, "itingkid://wireless/half_pay_success")
                        dialog.dismiss()
                    }
                }
            }
        }

        object OrderStatusErrorHandler : Function1<Throwable, Unit> {
            override fun invoke(throwable: Throwable) {
                LogUtil.instance.logDebug("VipPurchaseHelper", "扫码单购结果 doOnError $throwable")
            }
        }
    }
}
