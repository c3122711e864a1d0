/*
 * Shows a view inflated from ConstraintImageBinding. The binding exists only between onCreateView
 * and onDestroyView, and reading it outside that window throws through the !! accessor.
 */
package com.ximalaya.ting.kid.container.readrecord

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.ConstraintImageBinding
import com.dortevio.ta_yxp_ac_sdk.R
import com.ximalaya.ting.kid.fragmentui.BaseFragment

class ReadRecordItemFragment : BaseFragment() {
    
    /**
     * This gives BaseFragment the test_smartrefresh_fragment id, while onCreateView returns the
     * binding's root as the view.
     */
    override fun getLayoutId(): Int {
        return R.layout.test_smartrefresh_fragment

    }

    private var _binding: ConstraintImageBinding? = null

    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ConstraintImageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding drops the view references held after the view is destroyed.
        _binding = null
    }

    companion object
}
