/*
 * Declares what a web-page host supplies: toast, closing, loading and error views, activity.
 */
package com.ximalaya.ting.kid.common

import com.ximalaya.ting.kid.fragmentui.BaseActivity

interface WebSupport {

    fun showToast(msg: String)

    fun close()

    fun showLoadingView()

    fun hideLoadingView()

    fun showErrorView()

    fun hideErrorView()

    fun getActivity():BaseActivity?
}
