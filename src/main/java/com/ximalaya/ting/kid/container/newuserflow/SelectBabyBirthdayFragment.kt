/*
 * Fragment for the new-user flow where a baby's sex and birth year and month are picked. The
 * finish button is enabled only once a sex is chosen and both the year and month pickers report
 * completion. That check reruns on every sex tap, picker change, load-state change and save error.
 * The binding is built by hand in onCreateView before the base class builds its view. Finishing
 * either closes the fragment and flags changed child info (in-app mode), or clears the shared view
 * model's birthdayPageShown flag.
 */
package com.ximalaya.ting.kid.container.newuserflow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import com.ximalaya.ting.kid.domain.model.account.Child
import com.ximalaya.ting.kid.domain.service.TingService
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.widget.picker.date.DatePicker
import l.k.a.a.a.d.p_2
import lib.kid.core.analytics.tracker.event.TrackEvent
import lib.kid.core.main.container.newuserflow.BabyBirthdayViewModel
import lib.kid.core.main.container.newuserflow.LoadFinishBlock
import lib.kid.core.main.container.newuserflow.LoadStepBlock
import lib.kid.core.main.data.flow.LoadSourceBlock
import lib.kid.core.main.databinding.SelectBabyBirthdayBinding
import lib.kid.core.main.store.StoreHolder
import lib.base.extension.module.util.DisplayUtils2
import n.r.a
import o.a.m1

class SelectBabyBirthdayFragment : UpstairsFragment() {

    /**
     * Null until onCreateView assigns it; every use dereferences it with !!, so nothing may touch
     * it before then.
     */
    var binding: SelectBabyBirthdayBinding? = null
    /**
     * Stays null until a sex image is tapped, and while null the finish button stays disabled.
     */
    var sex: Child.Sex? = null
    /**
     * Set in onViewCreated from the "arg.in_app" argument, and false when there are no arguments
     * or no such key.
     */
    var isInApp: Boolean = false
    /**
     * Scoped to the activity, so loadState and birthdayPageShown are shared with the other
     * fragments of the flow.
     */
    val viewModel by activityViewModels<BabyBirthdayViewModel>()

    /**
     * Both outcomes are reposted to the UI handler with zero delay, so the view work runs on the
     * UI thread wherever the result arrives: an error re-evaluates the button and success goes on
     * through finishOrProceed.
     */
    val saveCallback: TingService.Callback<Void> = object : TingService.CallbackAdapter<Void>() {
        override fun doOnError(error: Throwable) {
            this@SelectBabyBirthdayFragment.postToUiHandler({ updateNextButtonState() }, 0L)
        }

        override fun doOnSuccess(result: Void?) {
            this@SelectBabyBirthdayFragment.postToUiHandler({ finishOrProceed() }, 0L)
        }
    }

    override fun getContentLayoutRes(): Int {
        return 2131558934
    }

    override fun isLoadingEnabled(): Boolean {
        return false
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    /**
     * The source, step and finish blocks all share the activity-scoped view model and are passed
     * with that model's viewModelScope; the returned object is then started explicitly.
     */
    override fun onLoadFinished() {
        val model = viewModel
        (a.O(
            p_2.a(p_2.b(p_2.c(LoadSourceBlock(null)), LoadStepBlock(model, null)), LoadFinishBlock(model)),
            model.viewModelScope
        ) as m1).start()
    }


    override fun getCustomContentView(): View {
        return binding!!.root
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = layoutInflater.inflate(2131558934, container, false)
        // Id of the first required view that is not found in the layout
        var missingId = 2131362583
        // Each failed lookup leaves the block through return@run with missingId still holding that
        // view's id, so the throw below names the first missing view; when all views are found,
        // the block returns from onCreateView itself.
        run {
            val ivMan = view.findViewById<ImageView>(2131362583) ?: return@run
            missingId = 2131362584
            val ivManMark = view.findViewById<ImageView>(2131362584) ?: return@run
            missingId = 2131362585
            val tvMan = view.findViewById<TextView>(2131362585) ?: return@run
            missingId = 2131362654
            val icDoBack = view.findViewById<TextView>(2131362654) ?: return@run
            missingId = 2131363055
            val datePicker = view.findViewById<DatePicker>(2131363055) ?: return@run
            missingId = 2131363450
            val ivWoman = view.findViewById<ImageView>(2131363450) ?: return@run
            missingId = 2131363451
            val ivWomanMark = view.findViewById<ImageView>(2131363451) ?: return@run
            missingId = 2131363452
            val tvWoman = view.findViewById<TextView>(2131363452) ?: return@run
            missingId = 2131363459
            val btnFinish = view.findViewById<TextView>(2131363459) ?: return@run
            missingId = 2131363656
            val ivBackground = view.findViewById<ImageView>(2131363656) ?: return@run
            missingId = 2131364176
            val tvTitle = view.findViewById<TextView>(2131364176) ?: return@run
            missingId = 2131365113
            val space = view.findViewById<Space>(2131365113) ?: return@run
            missingId = 2131365176
            val tvSubTitle = view.findViewById<TextView>(2131365176) ?: return@run
            missingId = 2131365313
            val tvTip = view.findViewById<TextView>(2131365313) ?: return@run
            // The binding is assigned before super.onCreateView, because getCustomContentView reads it
            // with !! and would throw while it is still null.
            binding = SelectBabyBirthdayBinding(
                view as ConstraintLayout, ivMan, ivManMark,
                tvMan, icDoBack, datePicker, ivWoman, ivWomanMark, tvWoman,
                btnFinish, ivBackground, tvTitle, space, tvSubTitle, tvTip
            )

            return super.onCreateView(inflater, container, savedInstanceState)
        }
        // Reached only after a lookup returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onPause() {
        super.onPause()
        // Logs an event on every pause, tagged with the same version attribute as the resume
        // event.
        TrackEvent().run{
            eventId(32952)
            attr("newDatumVersion", "2.0")

            commit()
        }
    }

    override fun onResume() {
        super.onResume()
        // Logs a page view on every resume, including each return to this page.
        TrackEvent().run{
            viewEvent(32951, "user_lead")
            attr("currPage", "user_lead")
            attr("newDatumVersion", "2.0")

            commit()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isInApp = arguments?.getBoolean("arg.in_app", false) ?: false
        binding!!.datePicker.run {
            // Years run from 1970 to the current year as given by DisplayUtils2, and the safe call
            // skips this when there is no year picker.
            yearPicker?.setRange(1970, DisplayUtils2.currentYear())
        }
        binding!!.run {
            // INVISIBLE rather than GONE keeps the icon's space in the layout, so in-app mode does
            // not shift the other views.
            icDoBack.visibility = if (isInApp) View.INVISIBLE else View.VISIBLE
            icDoBack.setOnClickListener {
                requireActivity().onBackPressed()
            }
            btnFinish.setOnClickListener {
                finishOrProceed()
            }
            // The two sex images act as a pair: choosing one selects it and clears the other
            // before the button is re-evaluated.
            ivMan.setOnClickListener {
                sex = Child.Sex.Male
                ivMan.isSelected = true
                ivWoman.isSelected = false
                updateNextButtonState()
            }
            ivWoman.setOnClickListener {
                sex = Child.Sex.Female
                ivMan.isSelected = false
                ivWoman.isSelected = true
                updateNextButtonState()
            }
        }
        binding!!.datePicker.setOnPickerChangeListener{
            updateNextButtonState()
        }
        // Tied to viewLifecycleOwner, so no updates reach a destroyed view's binding.
        viewModel.loadState.observe(viewLifecycleOwner) {
            updateNextButtonState()
        }
    }

    /**
     * In-app, it signals the store that child info changed and closes; in the new-user flow it
     * only flips the shared flag, leaving navigation to whoever observes it.
     */
    fun finishOrProceed() {
        if (isInApp) {
            StoreHolder.storeViewModel.childInfoChanged.value = true
            finishFragment()
        } else {
            viewModel.birthdayPageShown.value = false
        }
    }

    /**
     * Only year and month completion are checked. For example, with Male chosen and the year done
     * but the month not, the button stays disabled.
     */
    fun updateNextButtonState() {
        binding!!.btnFinish.isEnabled = sex != null &&
            binding!!.datePicker.yearPicker.isCompleted &&
            binding!!.datePicker.monthPicker.isCompleted
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

}
