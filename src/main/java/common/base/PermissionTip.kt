package common.base

import androidx.annotation.DrawableRes

/**
 * What a permission tip shows: a title, a line under it and an icon above.
 */
data class PermissionTip(val title: String, val subTitle: String, @DrawableRes val icon: Int)
