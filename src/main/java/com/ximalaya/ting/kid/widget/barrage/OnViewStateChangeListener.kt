/*
 * Callback that receives a barrage view together with its data source.
 */
package com.ximalaya.ting.kid.widget.barrage

import android.view.View

interface OnViewStateChangeListener {
    fun onViewDetach(view: View, dataSource: DataSource)
}
