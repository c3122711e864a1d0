/*
 * Hosts the album detail screen: on creation it reads the album id from the launching intent and
 * shows an AlbumFactoryFragment in R.id.content with that id as its argument.
 */
package com.ximalaya.ting.kid.container.album

import android.os.Bundle
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.fragment.album.AlbumFactoryFragment
import app.util4.FragmentUtils

class AlbumDetailActivity : KidActivity() {

    companion object {
        const val ALBUM_ID = "albumId"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        showAlbumFragment()
    }

    fun showAlbumFragment() {
        // An AlbumFactoryFragment already registered under its class simple name is reused rather
        // than adding a second one; its arguments are replaced on every call.
        val fragment =
            supportFragmentManager.findFragmentByTag(AlbumFactoryFragment::class.java.simpleName)
                    as AlbumFactoryFragment? ?: AlbumFactoryFragment()
        // A missing extra gives album id 0, which is still passed on to the fragment.
        val albumId = intent.getLongExtra(ALBUM_ID, 0)
        val arguments = Bundle()
        arguments.putLong(ALBUM_ID, albumId)
        fragment.arguments = arguments

        FragmentUtils.show(supportFragmentManager, fragment, R.id.content, false)
    }
}
