/*
 * Decides whether an album is blocked, either from an id list kept in MMKV storage or from a flag
 * on a loaded detail object. It also builds and shows a full-screen single-text dialog. Tapping
 * the text dismisses the dialog and then runs the caller's action, or, with no action, sends a
 * back event to the fragment.
 */
package app.album

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.SingleTextBinding
import app.util2.PreferenceStore
import app.util4.LogUtil
import com.talreto.common.android.lib.widget.CommonDialog
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumDetailsInfo
import com.ximalaya.ting.kid.domain.model.book.DalteNixDetail
import com.ximalaya.ting.kid.fragmentui.BaseFragment

object BlackListDialogHelper {

    private const val ALBUM_BLACK_ID_LIST_KEY = "album_black_id_list_key"

    /**
     * Dismisses first so the dialog is gone before the listener or back navigation runs; a
     * fragment that is not a BaseFragment and has no listener only gets the dismiss.
     */
    private fun CommonDialog.onDialogClick(
            clickListener: View.OnClickListener?,
            fragment: Fragment,
            view: View
    ) {
        dismissAllowingStateLoss()

        if (clickListener != null) {
            clickListener.onClick(view)
        } else if (fragment is BaseFragment) {
            fragment.sendKeyBackEvent()
        }
    }

    private fun onActionButtonClick(actionCallback: () -> Unit, view: View) {
        actionCallback.invoke()
    }

    fun createDialog(
            fragment: Fragment,
            clickListener: View.OnClickListener? = null
    ): CommonDialog {
        val binding = SingleTextBinding.inflate(LayoutInflater.from(fragment.context))

        val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )

        val dialog = CommonDialog.create(
                contentView = binding.root,
                canceledOnTouchOutside = false,
                cancelable = true,
                layoutParams = layoutParams
        )

        //功能按钮的点击回调
        binding.textView.setOnClickListener {
            dialog.onDialogClick(clickListener, fragment, it)
        }

        return dialog
    }

    /**
     * 是否在屏蔽内容列表中
     */
    fun isAlbumIdInBlackList(albumId: Long): Boolean {
        // Non-positive ids never count as blocked and skip the storage read.
        if (albumId <= 0) {
            return false
        }
        val albumIdListString = PreferenceStore.getMmkv().getString(ALBUM_BLACK_ID_LIST_KEY, "") ?: ""
        // The stored string is cut at every run of non-digits and whole tokens are compared, so
        // "12,345;7" yields 12, 345 and 7 and id 34 does not match; an empty store gives a single
        // empty token and no match.
        val isAlbumIdInBlackList = albumIdListString.split(Regex("[^0-9]+")).contains(albumId.toString())
        LogUtil.logDebug("AlbumBlackListDialogHelper", "-----isAlbumIdInBlackList albumId $albumId || albumIdListString = $albumIdListString || isAlbumIdInBlackList = $isAlbumIdInBlackList")
        return isAlbumIdInBlackList
    }

    /**
     * 展示是否在屏蔽列表判断，status
     */
    fun isInBlackList(detail: Any?): Boolean {
        // Type checks run in order; null or an unrecognised type gives false, and an AlbumDetail
        // with no extra counts as not blocked.
        detail ?: return false

        if (detail is DalteNixDetail) {
            return detail.inAlbumBlackList
        }
        if (detail is AlbumDetail) {

            return detail.extra?.isInAlbumBlackList == true
        }
        if (detail is AlbumDetailsInfo) {
            return detail.inAlbumBlackList
        }

        return false
    }

    fun showBlackListDialog(activity: KidActivity, actionCallback: () -> Unit) {
        // Without a top fragment no dialog is shown and actionCallback never runs.
        val fragment = activity.getTopFragment() ?: return
        val dialog =
                createDialog(
                        fragment,
                        View.OnClickListener { view ->
                            onActionButtonClick(actionCallback, view)
                        }
                )
        val fragmentManager = activity.supportFragmentManager
        dialog.commitDialog(fragmentManager, "BlackListDialog")
    }
}
