/*
 * Passes each page's scroll position to its PageContainer, which then redraws itself; every page
 * must be a PageContainer.
 */
package com.ximalaya.ting.kid.bookview.internal

import android.view.View

internal class BookPageTransformer : BookViewPager.PageTransformer {
    
    override fun transformPage(page: View, position: Float) {
        (page as PageContainer).setPageOffset(position)
    }
    
}
