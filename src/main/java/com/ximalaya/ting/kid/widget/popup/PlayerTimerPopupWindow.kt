/*
 * Dialog that lists timer options from PlayerTimerAdapter. It slides up from the bottom in
 * portrait and appears as a side panel at the end in landscape. Callers set the selected timer,
 * the running flag and a click listener, and may do so before or after the view exists: the values
 * are kept in fields and applied to the adapter built in onViewCreated, and later calls update the
 * adapter directly. Choosing an item notifies the caller's listener and then dismisses the dialog.
 */
package com.ximalaya.ting.kid.widget.popup

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.adapter.PlayerTimerAdapter
import com.ximalaya.ting.kid.playerservice.model.Timer
import app.util2.LandModeHelper
import app.util4.ScreenUtils

class PlayerTimerPopupWindow : CommonDialogFragment() {

    private var recyclerView: RecyclerView? = null
    private var adapter: PlayerTimerAdapter? = null
    /**
     * Kept together with timerRunning so that values set before onViewCreated still reach the
     * adapter created there.
     */
    private var selectedTimer: Timer? = null
    private var timerRunning = false
    private var userItemClickListener: PlayerTimerAdapter.OnItemClickListener? = null
    private val timerItemClickListener = TimerItemClickListener()

    /**
     * Wraps the caller's listener so the dialog always dismisses after an item is chosen, even
     * when no caller listener is set.
     */
    private inner class TimerItemClickListener : PlayerTimerAdapter.OnItemClickListener {
        override fun onItemClick(t: Timer?) {
            userItemClickListener?.onItemClick(t)
            dismissAllowingStateLoss()
        }
    }

    /**
     * Read in the base class's onCreateDialog, where the fragment is attached, so requireContext
     * has a context to return.
     */
    override val backgroundDrawable: Drawable?
        get() {
            return if (LandModeHelper.isLandscapeMode()) {
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_popup_window_land)
            } else {
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_popup_window)
            }
        }

    /**
     * Landscape uses the full height with a width taken from the screen width. For example, a
     * 1920-pixel screen gives about 767.99995, which toInt truncates to 767.
     */
    override val windowLayoutParams: ViewGroup.LayoutParams
        get() {
            return if (LandModeHelper.isLandscapeMode()) {
                // Roughly 40% of the screen width in landscape
                ViewGroup.LayoutParams(
                    (ScreenUtils.getScreenWidth() * 0.39999998f).toInt(),
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            } else {
                // Portrait spans the full width and wraps its height; together with BOTTOM gravity
                // this makes a bottom sheet.
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }

    /**
     * Before the view is created the adapter is null, so the value is only stored and is applied
     * later in onViewCreated.
     */
    fun setSelectedTimer(t: Timer?) {
        selectedTimer = t
        adapter?.setSelectedTimer(t)
    }

    /**
     * Reloads the adapter's options for the new running state when the adapter exists; otherwise
     * the flag waits for onViewCreated.
     */
    fun setTimerRunning(running: Boolean) {
        timerRunning = running
        adapter?.loadTimerOptions(running)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates through the fragment's context rather than the inflater parameter.
        return LayoutInflater.from(context).inflate(R.layout.popup_player_timer, container, false)
    }

    /**
     * The superclass call adds the privacy handling and the navigation bar padding for the chosen
     * gravity before the list is set up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.cancel).setOnClickListener {
            dismissAllowingStateLoss()
        }
        recyclerView = view.findViewById(R.id.list)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        adapter = PlayerTimerAdapter(requireContext())
        // Applies the state that callers may have set before the view existed.
        adapter?.loadTimerOptions(timerRunning)
        adapter?.setSelectedTimer(selectedTimer)
        adapter?.setOnItemClickListener(timerItemClickListener)
        recyclerView?.adapter = adapter
    }

    /**
     * The base class reads this in onCreate to choose the slide animation and in onViewCreated to
     * choose which side to pad.
     */
    override val gravity: Int
        get() {
            return if (LandModeHelper.isLandscapeMode()) {
                Gravity.END
            } else {
                Gravity.BOTTOM
            }
        }

    /**
     * Returns null until onViewCreated has created the adapter.
     */
    fun getTimerLabel(timer: Timer?): String? {
        return adapter?.formatTimerLabel(timer)
    }

    /**
     * Can be set at any time, because TimerItemClickListener reads the field only when an item is
     * clicked.
     */
    fun setItemClickListener(itemClickListener: PlayerTimerAdapter.OnItemClickListener?) {
        userItemClickListener = itemClickListener
    }
}
