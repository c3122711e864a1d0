/*
 * Tints a series card's two stroke layouts with its cover's main color. When Coil reports success,
 * the bitmap is read from the cover view and its main color is extracted through a callback. The
 * adapter's alpha rule is then applied before both layouts get the color.
 */
package com.ximalaya.ting.kid.container.searchAlbumList

import coil.request.ImageRequest

import com.ximalaya.ting.kid.util.GetMainColorUtil

import coil.request.ImageResult

import app.util4.BitmapHelper

class CoverColorCallback(
    private val holder: SearchHotAlbumSeriesAdapter.AlbumViewHolder,
    private val adapter: SearchHotAlbumSeriesAdapter
) : ImageRequest.Listener {

    override fun onSuccess(request: ImageRequest, metadata: ImageResult.Metadata) {
        // Depends on the request targeting ivSeriesBg, so the loaded image is already in this
        // view.
        val bitmap = BitmapHelper.toBitmap(holder.ivSeriesBg.drawable)
        GetMainColorUtil.extractMainColor(bitmap) { color ->
            updateStrokeColor(holder,adapter,color)
        }
    }

    companion object {
        private fun updateStrokeColor(
            holder: SearchHotAlbumSeriesAdapter.AlbumViewHolder,
            adapter: SearchHotAlbumSeriesAdapter,
            color: Int
        ) {
            holder.shadowLayout.setStrokeColor(adapter.withStrokeAlpha(color))
            holder.strokeLayout.setStrokeColor(adapter.withStrokeAlpha(color))
        }
    }
}
