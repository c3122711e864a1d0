/*
 * Shows a two-column grid of timer choices in a popup and reports the tapped one to a listener the
 * caller supplies. onViewCreated builds the list and the adapter, so selectTimer and
 * setOnItemClickListener must be called after it. A tap goes from the adapter to
 * itemClickListener, which forwards the timer, calls clearCloseOnDismiss and then dismisses the
 * popup.
 */
package app.playlist

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.adapter.IpRadioTimerAdapter
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.playerservice.model.Timer
import com.ximalaya.ting.kid.widget.popup.BasePopupWindow
import com.ximalaya.ting.kid.widget.GridItemDecoration
import androidx.recyclerview.widget.RecyclerView

class IpRadioTimerPopup(activity: BaseActivity) : BasePopupWindow(activity) {

    companion object {
        private fun dismissOnClick(isp: IpRadioTimerPopup, v: View) {
            isp.dismiss()
        }
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: IpRadioTimerAdapter
    private var listener: IpRadioTimerAdapter.OnItemClickListener? = null

    fun setOnItemClickListener(listener: IpRadioTimerAdapter.OnItemClickListener) {
        this.listener = listener
        // The adapter gets the popup's own wrapper rather than the caller's listener, so every
        // pick also closes the popup.
        adapter.setOnItemClickListener(itemClickListener)
    }

    override fun getLayoutId(): Int {
        return R.layout.popup_radio_timer
    }

    override fun onViewCreated(view: View) {
        view.findViewById<View>(R.id.close_tv).setOnClickListener { dismissOnClick(this, it) }
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.addItemDecoration(GridItemDecoration())
        recyclerView.layoutManager= GridLayoutManager(activity, 2)
        adapter = IpRadioTimerAdapter()
        recyclerView.adapter= adapter
    }

    fun selectTimer(timer: Timer?) {
        adapter.setSelectedTimer(timer)
    }

    val itemClickListener = object :IpRadioTimerAdapter.OnItemClickListener{
        override fun onItemClick(timer : Timer?) {
            listener?.onItemClick(timer)
            // Only a picked timer calls this before dismissing; the close button dismisses without
            // it.
            clearCloseOnDismiss()
            dismiss()
        }
    }
}
