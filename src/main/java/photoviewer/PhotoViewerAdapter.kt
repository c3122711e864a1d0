/*
 * Feeds a prepared list of PhotoViewerFragment pages to a ViewPager through
 * FragmentStatePagerAdapter: the page count is the size of the list, and each position returns the
 * fragment at that index.
 */
package photoviewer

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.ximalaya.ting.kid.photoviewer.PhotoViewerFragment

internal class PhotoViewerAdapter(mData: List<PhotoViewerFragment>, fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager) {

    var photoViewers: List<PhotoViewerFragment> = mData

    override fun getCount() = photoViewers.size

    override fun getItem(position: Int): Fragment = photoViewers[position]

}
