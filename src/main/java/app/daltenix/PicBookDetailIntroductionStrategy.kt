/*
 * Shows an introduction fragment for the loaded detail and otherwise ignores lifecycle and
 * playback events. onDataLoadSuccess must run before onShowUI, because onShowUI reads the detail.
 */
package app.daltenix

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.ximalaya.ting.kid.domain.model.book.DalteNixDetail
import com.ximalaya.ting.kid.fragment.album.OnPicBookRecordSyncContract
import com.ximalaya.ting.kid.fragment.album.PicBookDetailIntroductionFragment
import com.ximalaya.ting.kid.fragment.album.daltenix.PicBookDetailStrategy
import com.ximalaya.ting.kid.xmplayeradapter.media.DalteNixMedia

class PicBookDetailIntroductionStrategy :
    PicBookDetailStrategy {
    private lateinit var listener: OnPicBookRecordSyncContract
    private lateinit var dalteNixDetail: DalteNixDetail
    private var fragment: PicBookDetailIntroductionFragment? = null

    /**
     * Replaces whatever is in the container, tags it by class name, and tolerates an already saved
     * state.
     */
    private fun FragmentManager.replaceFragment(id: Int, fragment: Fragment) {
        this.beginTransaction().replace(id, fragment, fragment.javaClass.simpleName)
            .commitAllowingStateLoss()
    }

    override fun onDataLoadSuccess(detail: DalteNixDetail) {
        dalteNixDetail = detail
    }

    override fun onDestroyView() {

    }

    override fun onInit(albumId: Long, listener: OnPicBookRecordSyncContract) {
        // Stored but not read anywhere in this class.
        this.listener = listener
    }

    override fun onDalteNixChanged(dalteNixMedia: DalteNixMedia) {

    }

    override fun onResumeView() {
    }

    override fun onShowUI(fragmentManager: FragmentManager, containerViewId: Int) {
        // The fragment is created and added only on the first call; later calls change nothing,
        // even if newer detail has arrived.
        if (fragment == null) {
            fragment = PicBookDetailIntroductionFragment.newInstance(dalteNixDetail, false, true)
                .also {
                    fragmentManager.replaceFragment(containerViewId, it)
                }
        }
    }
}
