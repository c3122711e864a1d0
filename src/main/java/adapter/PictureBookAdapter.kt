package adapter

import android.content.Context
import android.view.ViewGroup
import book.BookAdapter
import com.ximalaya.ting.kid.daltenix.widget.PageView
import stage.player.StageProvider

/**
 * The pages of a picture book: one PageView for each screen of the stage the player has loaded,
 * which loads and shows that screen.
 */
class PictureBookAdapter(
    private val context: Context,
    private val interactivePlayer: StageProvider,
    private val subtitleEnabled: Boolean
) : BookAdapter() {

    override val count: Int
        get() = interactivePlayer.stageData?.screens?.size ?: 0

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val pageView = PageView(context, interactivePlayer, subtitleEnabled)
        pageView.showScreen(interactivePlayer.stageData.screens[position])
        return pageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {}
}
