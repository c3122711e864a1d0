/*
 * Supplies the pages of an album details screen to a ViewPager: a track list at position 0 and a
 * recommendation page at position 1, each built from the current album details. Built fragments
 * are cached in a SparseArray by position until the pager destroys them, so getItem returns the
 * same instance while that page lives. Setting new details changes the page count and refreshes
 * the pager, but cached fragments keep the arguments they were created with.
 */
package com.ximalaya.ting.kid.container.album

import android.os.Bundle
import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.album.AlbumDetailsViewModel
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumDetailsInfo
import com.ximalaya.ting.kid.fragment.TracksFragment

class AlbumPagerAdapter(
    private val viewModel: AlbumDetailsViewModel,
    fragmentManager: FragmentManager,
    private var albumDetailsInfo: AlbumDetailsInfo?,
    private val fragments: SparseArray<Fragment> = SparseArray(),
    private val titles: Array<String> =
        TingApplication.getAppContext().resources.getStringArray(R.array.sl_album_details_pager_title_new)
) : FragmentStatePagerAdapter(fragmentManager) {

    fun setAlbumDetailsInfo(albumDetailsInfo: AlbumDetailsInfo?) {
        this.albumDetailsInfo = albumDetailsInfo
        notifyDataSetChanged()
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Dropping the cache entry makes a later getItem for this position build a new fragment
        // instead of returning the destroyed one.
        fragments.remove(position)
        super.destroyItem(container, position, obj)
    }

    override fun getItem(position: Int): Fragment {
        var fragment = fragments[position]
        if (fragment == null) {
            when (position) {
                0 -> {
                    fragment = TracksFragment(viewModel)
                    fragment.arguments = Bundle().apply {
                        // The details may be null here, and the fragment receives them under this
                        // key.
                        putParcelable("albumDetailNew", albumDetailsInfo)
                    }
                }
                1 -> {
                    // Each id is read with safe calls, so a null album or null detail passes nulls
                    // to the recommendation page.
                    fragment = AlbumRecommendFragment.newInstance(
                        albumDetailsInfo?.albumDetail?.albumId,
                        albumDetailsInfo?.albumDetail?.tracePaymentType,
                        albumDetailsInfo?.albumDetail?.albumType
                    )
                }
            }
            fragments.put(position, fragment)
        }
        return fragment!!
    }

    // Picture books only show the first page.
    override fun getCount() = if (albumDetailsInfo?.albumDetail?.isPicBook == true) 1 else titles.size

    /**
     * With a count of 1 only position 0 is requested, so the first title is the only one used.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles[position]
}
