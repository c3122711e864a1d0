/*
 * A BaseDravaRenFragment that supplies its content through view binding. The binding is created in
 * onCreateView before the base-class call, exposed as the layout root, and released in
 * onDestroyView.
 */
package com.ximalaya.ting.vt.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ximalaya.ting.kid.huawei.support.bloom.fragment.BaseDravaRenFragment
import com.ximalaya.ting.vt.R
import vision.talk.DravaRenDeviceBinding

class DravaRenDeviceFragment : BaseDravaRenFragment() {

    private var binding: DravaRenDeviceBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Assigned before super.onCreateView, so getLayout can already return the root during that
        // call.
        binding = DravaRenDeviceBinding.inflate(inflater, container, false)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun getLayout(): View {
        return getBinding().root
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_vision_talk_device
    }

    fun getBinding(): DravaRenDeviceBinding {
        // Throws if called before onCreateView or after onDestroyView, because binding is null
        // outside that span.
        return binding!!
    }

    companion object
}
