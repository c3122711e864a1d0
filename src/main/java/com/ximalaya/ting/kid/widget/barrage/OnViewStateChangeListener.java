/*
 * Single callback that receives a detached view together with its DataSource.
 */
package com.ximalaya.ting.kid.widget.barrage;

import android.view.View;

public interface OnViewStateChangeListener {

    void onViewDetach(View v, DataSource dataSource);
}
