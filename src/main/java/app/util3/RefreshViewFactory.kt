/*
 * Supplies SmartRefreshLayout with default header and footer views, each built from the context
 * alone; the layout argument is unused. registerCreators passes both functions to the library's
 * static default creators, so layouts that need a header or footer after that call get these
 * views.
 */
package app.util3

import android.content.Context
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.ximalaya.ting.kid.widget.TransLoadMoreFooter as SmartLoadMoreFooterView
import com.ximalaya.ting.kid.widget.KidSmartRefreshHeader as SmartRefreshHeaderView

object RefreshViewFactory {

    fun createHeader(context: Context, layout: RefreshLayout): RefreshHeader = SmartRefreshHeaderView(context, null)

    fun createFooter(context: Context, layout: RefreshLayout): RefreshFooter = SmartLoadMoreFooterView(context, null)

    fun registerCreators() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(::createHeader)
        SmartRefreshLayout.setDefaultRefreshFooterCreator(::createFooter)
    }
}
