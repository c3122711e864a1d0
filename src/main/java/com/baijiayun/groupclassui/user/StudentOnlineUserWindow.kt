package com.baijiayun.groupclassui.user

import android.content.Context
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.baijiayun.groupclassui.R
import com.baijiayun.groupclassui.global.EventKey
import com.baijiayun.groupclassui.global.IRouter
import com.baijiayun.groupclassui.window.InteractiveBaseWindow
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.ximalaya.ting.android.xmtrace.PluginAgent

class StudentOnlineUserWindow(context: Context, val router: IRouter) : InteractiveBaseWindow(context) {

    private var onlineUserListFragment: AllOnlineUserListFragment? = null

    private fun initView() {
        setAllowTouch(true)

        `$`.id(R.id.online_user_close_iv).clicked { view ->
            PluginAgent.click(view)
            router.getSubjectByKey(EventKey.DisplayUserList).onNext(UserStatus.Close)
        }

        onlineUserListFragment = AllOnlineUserListFragment.newInstance()

        context?.let {
            (it as AppCompatActivity).supportFragmentManager
                .beginTransaction()
                .replace(R.id.online_user_container, onlineUserListFragment!!)
                .commitAllowingStateLoss()
        }
    }

    private fun removeAllFragment() {
        context?.let {
            val fragments = (it as AppCompatActivity).supportFragmentManager.fragments

            for (fragment in fragments) {
                fragment?.takeIf { it === onlineUserListFragment }?.let {
                    (context as AppCompatActivity).supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
                }
            }
        }
    }

    override fun onCreateView(context: Context): View {
        val contentView = View.inflate(context, R.layout.bjy_group_dialog_student_online_user, null)
        contentView.background = ThemeDataUtil.getCommonWindowBg(context)
        return contentView
    }

    override fun onDestroy() {
        super.onDestroy()
        removeAllFragment()
    }

    override fun onRoomStatusChange(show: Boolean): Boolean {
        if (super.onRoomStatusChange(show)) {
            if (!show) {
                removeAllFragment()
            } else {
                initView()
            }
        }
        return true
    }
}
