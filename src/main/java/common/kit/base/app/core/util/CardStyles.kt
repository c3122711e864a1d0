package common.kit.base.app.core.util

import androidx.cardview.widget.CardView

/**
 * The card look shared by dialogs: the elevation of a CardView.
 */
object CardStyles {
    fun defaultElevation(): Float =
        ResourceHolder.sResources.getDimension(androidx.cardview.R.dimen.cardview_default_elevation)

    fun apply(card: CardView, elevation: Float) {
        card.cardElevation = elevation
    }
}
