/*
 * Lists the account's children with the selected one passed to the adapter, and lets the user open
 * a child's edit screen or switch the selected child. A children listener, registered in
 * onViewCreated and removed in onDestroyView before binding is cleared, reloads the list on the UI
 * thread whenever children change. Tracking events are sent when the screen resumes, when edit or
 * switch is tapped, and when the view is destroyed.
 */
package com.ximalaya.ting.kid.fragment.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ChildManagerBinding
import app.trace2.BabyAccountTrace
import com.ximalaya.ting.kid.adapter.ChildManagerAdapter
import com.ximalaya.ting.kid.container.me.ChildInfoFlutterFragment
import com.ximalaya.ting.kid.domain.model.account.Child
import com.ximalaya.ting.kid.domain.service.listener.ChildrenListener
import com.ximalaya.ting.kid.fragment.UpstairsFragment

class ChildManagerFragment : UpstairsFragment() {

    private lateinit var adapter: ChildManagerAdapter

    private var binding: ChildManagerBinding? = null

    val maxChildCount = 5

    /**
     * Reloads on the UI thread, since children events may arrive from elsewhere and the adapter
     * may only be updated there.
     */
    private val childrenListener = ChildrenListener {
        postToUi {
            updateChildList()
        }
    }

    override fun getTitleRes(): Int {
        return 2131953261
    }

    override fun isLoadingEnabled(): Boolean {
        return false
    }

    override fun getCustomContentView(): View {
        return binding!!.root
    }

    override fun getContentLayoutRes(): Int {
        return 2131558662
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ChildManagerBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // Removed before binding is nulled so no reload can run against a destroyed view.
        accountService.unregisterChildrenListener(childrenListener)
        super.onDestroyView()
        binding = null
        BabyAccountTrace.trackBabyAccountClick()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered before adapter is assigned below, so updateChildList relies on no children
        // event arriving in between.
        accountService.registerChildrenListener(childrenListener)
        onListRefreshed()
        binding!!.b.layoutManager = LinearLayoutManager(context)
        adapter = ChildManagerAdapter(mBaseActivity)
        binding!!.b.adapter = adapter
        val children = accountService.getChildren()
        // The selected child is passed along with the list so the adapter can mark which child is
        // current.
        adapter.setData(children, accountService.selectedChild)
        adapter.setOnEditClickListener(object : ChildManagerAdapter.OnEditClickListener {
            override fun onEditClick(child: Child) {
                ChildInfoFlutterFragment.launchEdit(mBaseActivity, child.getId())
                BabyAccountTrace.trackBabyAccountCardExpose()
            }

            override fun onSwitchChild(child: Child) {
                // Only changes the selection; the list itself is redrawn when the service reports
                // the change through childrenListener.
                accountService.selectChild(child.getId())
                BabyAccountTrace.trackBabyAccountCardClick()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        BabyAccountTrace.trackBabyAccountView()
    }

    /**
     * Fetches fresh children and selection from the service each time instead of patching the
     * adapter's data, then calls the onListRefreshed hook.
     */
    private fun updateChildList() {
        val children = accountService.getChildren()
        adapter!!.setData(children, accountService.selectedChild)
        onListRefreshed()
    }

    /**
     * Empty hook called after the first load and after every reload.
     */
    protected fun onListRefreshed() {
    }
}
