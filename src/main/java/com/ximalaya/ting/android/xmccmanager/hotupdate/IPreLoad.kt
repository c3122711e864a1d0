/*
 * Lets the host reorder bundles; CocosPreLoad checks them in the returned order.
 */
package com.ximalaya.ting.android.xmccmanager.hotupdate

import com.ximalaya.ting.android.xmccmanager.bean.BundleDetailInfo

interface IPreLoad {
    fun prioritySort(data: List<BundleDetailInfo>): List<BundleDetailInfo>
}
