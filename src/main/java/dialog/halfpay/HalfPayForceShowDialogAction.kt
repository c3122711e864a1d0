/*
 * Decides whether to show a half-pay popup for an album and reports the outcome through
 * DialogTaskCallback. execute requests half-pay info for the album id as a flow collected in the
 * fragment's lifecycleScope. It then checks, in order, the server's allowPopup flag, network
 * availability and player popup suppression, and reports false at the first that fails. When all
 * pass, it adds the titles to the popup URL and reports whether SchemeRouter opened it.
 */
package dialog.halfpay

import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.navigation.SchemeRouter
import app.player.popup.PlayerPopupManager
import app.util4.doOnError
import app.util4.doOnNext
import fennoren.PlayStoreAccessor
import com.ximalaya.ting.kid.dialog.core.DialogTask
import com.ximalaya.ting.kid.dialog.core.DialogTaskCallback
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.fragmentui.BaseFragment
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.flow.launchIn

class HalfPayForceShowDialogAction(
    private val albumDetail: AlbumDetail?
) : DialogTask {


    override fun onClear() {
        super.onClear()
    }

    override fun execute(fragment: Fragment, callback: DialogTaskCallback) {
        val albumId = albumDetail?.id
        // A null detail or id ends the task at once with false, and no request is made.
        if (albumId == null) {
            callback.callback(false)
        } else {
            FlowApi.getKidHalfPay(albumId)
                .doOnNext {
                    val info = it.data
                    if (info == null || !info.allowPopup) {
                        callback.callback(false)
                        return@doOnNext
                    }
                    // Only an explicit true counts as online, so a null network value is treated
                    // as offline.
                    if (PlayStoreAccessor.getNetworkAvailable().value != true) {
                        callback.callback(false)
                        return@doOnNext
                    }
                    if (PlayerPopupManager.shouldSuppressPopups()) {
                        callback.callback(false)
                        return@doOnNext
                    }
                    // url stays null when popupUrl is null, and it is still handed to the router.
                    var url: String? = null
                    info.popupUrl?.let {
                        val mainTitle = info.mainTitle
                        val subTitle = info.subTitle

                        url = Uri.parse(it).buildUpon()
                            .appendQueryParameter("mainTitle", mainTitle)
                            .appendQueryParameter("subTitle", subTitle)
                            .build()
                            .toString()
                    }
                    // A fragment that is not a BaseFragment is passed as null.
                    callback.callback(
                        SchemeRouter.openUrlFromFragment(fragment as? BaseFragment, url)
                    )
                }
                .doOnError {
                    // Any error in the request flow reports false instead of opening the popup.
                    callback.callback(false)
                }
                .launchIn(fragment.lifecycleScope)
                .start()
        }
    }
}
