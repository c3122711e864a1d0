/*
 * Turns item clicks from a ColumnAdapter into navigation to the player. Album, album package and
 * frequently playing items each open the play screen for their album type and album id, and all
 * other types are ignored.
 */
package com.ximalaya.ting.kid.adapter.column

import android.view.View
import app.navigation.Navigator
import com.ximalaya.ting.kid.AnalyticFragment
import com.ximalaya.ting.kid.domain.model.album.Album
import com.ximalaya.ting.kid.domain.model.column.ColumnItem
import com.ximalaya.ting.kid.domain.model.column.FrequentlyPlaying

/**
 * 模块的点击事件处理类
 */
class ColumnClickHandler(private val fragment: AnalyticFragment) : ColumnAdapter.OnItemClickListener {

    /**
     * data must be of the class that matches type, or the cast throws; view is not used.
     */
    override fun onItemClick(view: View?, column: ColumnItem, type: Int, data: Any?) {
        if (type == ColumnAdapter.TYPE_ALBUM) {
            val temp = data as Album
            Navigator.openPlayByTypeFragment(fragment, temp.albumType, temp.id)
        }
        else if (type == ColumnAdapter.TYPE_ALBUM_PACKAGE){
            val temp = data as Album
            Navigator.openPlayByTypeFragment(fragment, temp.albumType, temp.id)
        }else if(type == ColumnAdapter.TYPE_FREQUENTLY_PLAYING){
            val frequentlyPlaying = data as FrequentlyPlaying
            // FrequentlyPlaying carries the album id in albumId, whereas Album uses id.
            Navigator.openPlayByTypeFragment(fragment, frequentlyPlaying.albumType, frequentlyPlaying.albumId)
        }
    }
}
