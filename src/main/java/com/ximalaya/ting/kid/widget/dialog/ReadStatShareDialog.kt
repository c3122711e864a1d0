/*
 * Shows a reading-stat poster passed in as a Parcelable argument and shares it to WeChat, WeChat
 * group, QQ or download through a ReadStatPosterShare helper. onCreate reads the poster,
 * onViewCreated creates the helper and then initView wires the buttons, attaches the poster to the
 * helper and binds it into the view, and onDestroyView cancels any pending share. Open it through
 * show, because mReadStatPoster is set only from the arg_bean argument.
 */
package com.ximalaya.ting.kid.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.ximalaya.ting.android.shareservice.base.IShareResultCallBack
import com.ximalaya.ting.android.shareservice.base.ShareFailMsg
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.column.ReadStatPoster
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment
import com.ximalaya.ting.kid.widget.ReadStatPosterView
import app.click.ClickDebounceListener
import app.share.LoadingView
import app.share.poster.ReadStatPosterShare
import app.binding.ReadStatPosterBinding

class ReadStatShareDialog : BaseDialogFragment() {

    /**
     * Both lateinit fields throw if read before they are set: the poster comes from onCreate, the
     * share helper from onViewCreated.
     */
    private lateinit var mReadStatPoster: ReadStatPoster
    private lateinit var mReadStatPosterShare: ReadStatPosterShare
    private var binding: ReadStatPosterBinding? = null

    companion object {
        fun show(fragmentActivity: FragmentActivity, readStatPoster: ReadStatPoster) {
            ReadStatShareDialog().apply {
                arguments = Bundle().also { bundle ->
                    bundle.putParcelable("arg_bean", readStatPoster)
                }
            }.show(fragmentActivity.supportFragmentManager, "ReadStatShareDialog")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arg_bean leaves mReadStatPoster unset, and initView then throws when it reads
        // it.
        arguments?.getParcelable<ReadStatPoster>("arg_bean")?.let {
            this.mReadStatPoster = it
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ReadStatPosterBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    /**
     * Cancels any pending share before the view goes away; relies on onViewCreated having created
     * the helper.
     */
    override fun onDestroyView() {
        mReadStatPosterShare.cancelShare()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // A new helper is made on each view creation, so a recreated view gets a fresh one after
        // the old one was cancelled in onDestroyView.
        mReadStatPosterShare = ReadStatPosterShare()
        initView()
    }

    fun initView() {
        getBinding().iconImage.setOnClickListener { dismiss() }

        // One debounced listener serves all four targets and picks the channel string passed to
        // share from the clicked view's id; other ids do nothing.
        val shareClickListener = ClickDebounceListener {
            when (it.id) {
                R.id.shareToWx -> {
                    mReadStatPosterShare.share("weixin")
                }
                R.id.shareToWxGroup -> {
                    mReadStatPosterShare.share("weixinGroup")
                }
                R.id.shareToQq -> {
                    mReadStatPosterShare.share("qq")
                }
                R.id.shareToDownload -> {
                    mReadStatPosterShare.share("download")
                }
            }
        }
        getBinding().posterView.run {
            findViewById<View>(R.id.shareToWx).setOnClickListener(shareClickListener)
            findViewById<View>(R.id.shareToWxGroup).setOnClickListener(shareClickListener)
            findViewById<View>(R.id.shareToQq).setOnClickListener(shareClickListener)
            findViewById<View>(R.id.shareToDownload).setOnClickListener(shareClickListener)
        }
        // Runs before bindPoster, so the helper already holds the poster and callbacks when the
        // on-screen poster is bound.
        setupShare()
        getBinding().posterView.apply {
            bindPoster(mReadStatPoster)
        }
    }

    private fun setupShare() {
        // Gives the helper a newly created ReadStatPosterView, not the displayed posterView; the
        // cast throws if the host activity is not a BaseActivity.
        mReadStatPosterShare.attachPoster(
            this.activity as BaseActivity,
            mReadStatPoster,
            ReadStatPosterView(requireContext()),
            null
        )
        mReadStatPosterShare.setShareLoading(EmptyShareCallback())
        // Success shows a toast only while attached to a BaseActivity host; failures are ignored.
        mReadStatPosterShare.setShareResultCallback(object : IShareResultCallBack {
            override fun onShareSuccess() {
                activity?.let {
                    if (it is BaseActivity) {
                        it.showToast(R.string.share_success)
                    }
                }
            }

            override fun onShareFail(msg: ShareFailMsg?) {
            }
        })
    }

    private fun getBinding(): ReadStatPosterBinding {
        return binding!!
    }

    /**
     * No-op loading view, so this dialog shows no loading indicator while sharing.
     */
    class EmptyShareCallback : LoadingView {
        override fun showLoading() {

        }

        override fun hideLoading() {

        }
    }
}
