/*
 * Draws its single child page through a PageTransformer instead of drawing it directly, using a
 * cached RGB_565 snapshot of the child. Any layout, size change or child invalidation recycles the
 * snapshot, and dispatchDraw rebuilds it lazily on the next draw. setPageOffset stores the offset
 * from the pager and triggers a redraw. bookView and pageTransformer must be set before the first
 * draw.
 */
package com.ximalaya.ting.kid.bookview.internal

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.ximalaya.ting.kid.bookview.BookView
import com.ximalaya.ting.kid.bookview.transformer.PageTransformer

internal class PageContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
    ) : FrameLayout(context, attrs, defStyleAttr) {
    
    lateinit var bookView: BookView
    lateinit var pageTransformer: PageTransformer
    var cachedBitmap: Bitmap? = null
    /**
     * Starts at 1, the edge of the range that dispatchDraw will draw.
     */
    private var pageOffset = 1f
    private val bitmapCanvas = Canvas()
    
    override fun onDescendantInvalidated(child: View, target: View) {
        super.onDescendantInvalidated(child, target)
        // Any change inside the child makes the snapshot stale, so it is dropped and a redraw is
        // requested.
        recycleBitmap()
        invalidate()
    }
    
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        recycleBitmap()
        super.onLayout(changed, l, t, r, b)
    }
    
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        recycleBitmap()
    }
    
    fun recycleBitmap() {
        if (cachedBitmap != null) {
            cachedBitmap!!.recycle()
            cachedBitmap = null
        }
    }
    
    fun setPageOffset(pageOffset: Float) {
        this.pageOffset = pageOffset
        invalidate()
    }
    
    override fun dispatchDraw(canvas: Canvas) {
        // Offsets outside -1..1, such as 1.5, draw nothing at all, because the child is never
        // drawn directly.
        if (width <= 0 || height <= 0 || pageOffset > 1 || pageOffset < -1) return
        
        val bitmap = if (cachedBitmap != null) {
            cachedBitmap
        } else {
            // RGB_565 keeps no alpha channel, so transparent areas of the child come out opaque in
            // the snapshot.
            val bitmap1 = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            bitmapCanvas.setBitmap(bitmap1)
            getChildAt(0).draw(bitmapCanvas)
            cachedBitmap = bitmap1
            bitmap1
        }
        pageTransformer.transform(this, canvas, bitmap!!, pageOffset, bookView.pageDragFactor)
    }
    
}
