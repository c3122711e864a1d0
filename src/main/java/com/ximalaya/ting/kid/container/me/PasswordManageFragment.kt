package com.ximalaya.ting.kid.container.me

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import app.passwordmanager.PasswordManagerViewModel
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.fragment.UpstairsFragment

/**
 * The parents' password: type 0 sets a new one (typed twice), type 1 changes it (the current one,
 * then the new one).
 */
class PasswordManageFragment : UpstairsFragment() {

    private val viewModel by viewModels<PasswordManagerViewModel>()
    private var content: LinearLayout? = null
    private var firstEdit: EditText? = null
    private var secondEdit: EditText? = null
    private var confirmButton: Button? = null
    private var type = TYPE_SET

    override fun getContentLayoutRes(): Int = R.layout.fragment_password_manage

    override fun getCustomContentView(): View = content!!

    override fun getTitleRes() = if (type == TYPE_MODIFY) R.string.title_modify_password else R.string.title_set_password

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        type = arguments?.getInt(ARG_TYPE, TYPE_SET) ?: TYPE_SET
        val context = inflater.context
        val passwordInput = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            firstEdit = EditText(context).apply {
                hint = if (type == TYPE_MODIFY) "请输入当前密码" else "请输入新密码"
                inputType = passwordInput
            }
            addView(firstEdit, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            secondEdit = EditText(context).apply {
                hint = if (type == TYPE_MODIFY) "请输入新密码" else "请再次输入新密码"
                inputType = passwordInput
            }
            addView(secondEdit, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            confirmButton = Button(context).apply {
                text = "确定"
                setOnClickListener { confirm() }
            }
            addView(confirmButton, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading2()
    }

    private fun confirm() {
        val first = firstEdit?.text?.toString() ?: ""
        val second = secondEdit?.text?.toString() ?: ""
        if (first.length != 6 || second.length != 6) { // the parent check reads six digits
            showToast("请输入6位数字密码")
            return
        }
        val onResult: (Boolean, String?) -> Unit = { success, msg ->
            confirmButton?.isEnabled = true
            if (success) {
                showToast("设置成功")
                finish()
            } else {
                showToast(if (msg.isNullOrEmpty()) "设置失败" else msg)
            }
        }
        if (type == TYPE_MODIFY) {
            confirmButton?.isEnabled = false
            viewModel.modifyPassword(second, first, onResult)
        } else {
            if (first != second) {
                showToast("两次输入的密码不一致")
                return
            }
            confirmButton?.isEnabled = false
            viewModel.setPwd(first, onResult)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        content = null
        firstEdit = null
        secondEdit = null
        confirmButton = null
    }

    companion object {
        private const val ARG_TYPE = "arg.type"
        private const val TYPE_SET = 0
        private const val TYPE_MODIFY = 1

        fun start(activity: KidActivity, type: Int) {
            val intent = Intent(activity, PasswordManageFragment::class.java)
            intent.putExtra(ARG_TYPE, type)
            activity.startFragment(intent)
        }

        fun open(activity: KidActivity, type: Int) = start(activity, type)
    }
}
