/*
 * Shows a bottom dialog that lists room users so one can be picked for an @-mention. A
 * ChatUsersPresenter loads pages of users and filters them by name, and ChatUserAdapter renders
 * them. onViewCreated gives the presenter the activity's router, asks for the first page and then
 * subscribes. Scrolling near the end of the list asks for more pages. Tapping a user publishes it
 * through the router's chooseAtUser and closes the dialog.
 */
package com.baijiayun.liveuibase.chat

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.bjyutils.widgets.SimpleTextWatcher
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.LiveRoomBaseActivity
import com.baijiayun.liveuibase.chat.privatechat.ChatUserAdapter
import com.baijiayun.liveuibase.chat.privatechat.ChatUsersContract
import com.baijiayun.liveuibase.chat.privatechat.ChatUsersPresenter
import com.baijiayun.liveuibase.databinding.BjyBaseFragmentChooseAtuserBinding
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager
import com.ximalaya.ting.android.xmtrace.PluginAgent

class ChooseAtUserDialog : BaseDialogFragment(), ChatUsersContract.View {
    val binding: BjyBaseFragmentChooseAtuserBinding
            by lazy { BjyBaseFragmentChooseAtuserBinding.bind(contentView) }
    /**
     * Lazy, so the dialog and the adapter built from it share this one presenter instance.
     */
    val presenter: ChatUsersPresenter by lazy { ChatUsersPresenter(this, true) }
    private val adapter: ChatUserAdapter by lazy { ChatUserAdapter(context, presenter) }

    /**
     * Number of rows left below the last visible one at which the next page is requested.
     */
    @JvmField
    val visibleThreshold = 5
    @JvmField
    var totalItemCount = 0
    @JvmField
    var lastVisibleItem = 0
    override fun getLayoutId(): Int {
        return R.layout.bjy_base_fragment_choose_atuser
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun notifyDataChanged() {
        adapter.notifyDataSetChanged()
    }

    override fun setPresenter(presenter: ChatUsersContract.Presenter?) {
        super.setBasePresenter(presenter)
    }
    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {

    }

    /**
     * In the LiveEE layout the height is the screen height minus the main video height, so the
     * dialog fills the space under the video; otherwise it is a fixed 228dp. The dialog spans the
     * full width and is pinned to the bottom.
     */
    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        val router = presenter.router
        if (router.isLiveEE) {
            windowParams.height = DisplayUtils.getScreenHeightPixels(context!!) - context!!.resources.getDimensionPixelSize(R.dimen.bjy_base_ee_main_video_height)
        } else {
            windowParams.height = getDp(228)
        }
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        windowParams.gravity = Gravity.BOTTOM
        windowParams.windowAnimations = R.style.BJYBaseSendMsgDialogAnim
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the dialog is not hosted by a LiveRoomBaseActivity.
        val activity = (activity as LiveRoomBaseActivity?)!!
        val router = activity.routerListener
        if (router.isLiveEE) {
            binding.titleContainer.visibility = View.VISIBLE
            binding.dialogTitleTv.setText(R.string.bjy_base_choose_you_want_at)
            binding.dialogCloseContainer.setOnClickListener {
                PluginAgent.click(it)
                dismissAllowingStateLoss()
            }
        }
        hideTitleBar()
        val presenter = presenter
        // The router is set first, then the first page is requested, then the presenter
        // subscribes.
        presenter.setRouter(router)
        presenter.loadMore()
        setPresenter(presenter)
        presenter.subscribe()
        // The chosen user is written to the router's chooseAtUser value for other code to read,
        // and the dialog closes.
        adapter.setItemClickListener { _, user, _ ->
            router.chooseAtUser.value = user
            dismissAllowingStateLoss()
        }
        binding.recyclerView.layoutManager = LinearLayoutWrapManager(requireActivity())
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                totalItemCount = layoutManager.itemCount
                lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                // Runs only when the scroll state changes. For example, with 20 items and the last
                // visible at position 15, 20 <= 15 + 5 is true and another page is loaded. The
                // isLoading check stops a second request while one is still running.
                if (!presenter.isLoading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                    presenter.loadMore()
                }
            }
        })
        binding.userSearchContainer.background = DrawableBuilder().solidColor(ContextCompat.getColor(view.context, R.color.base_main_color_layer_10))
                .cornerRadius(view.context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius)).build()
        // Clearing the text fires the watcher below, which hides this icon. It does not run a new
        // search.
        binding.closeIv.setOnClickListener {
            PluginAgent.click(it)
            binding.userSearchEt.setText("")
        }
        // A search runs only on the keyboard's search action, then the keyboard is hidden.
        // Returning false lets the default editor handling still run.
        binding.userSearchEt.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                presenter.searchByName(binding.userSearchEt.text.toString())
                val imm = this@ChooseAtUserDialog.activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (imm.isActive) {
                    imm.hideSoftInputFromWindow(binding.userSearchEt.windowToken, 0)
                }
            }
            false
        }
        binding.userSearchEt.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear icon is visible only while the search field has text.
                binding.closeIv.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })

    }

    /**
     * These contract callbacks do nothing in this dialog.
     */
    override fun showPrivateChatLabel(s: String?) {}
    override fun privateChatUserChanged(show: Boolean) {}
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
