/*
 * Shows the new-user hobby picker. It builds the view binding by hand, shows the current child's
 * avatar and an age line worked out from the birthday, and lists hobby tags in a two-column grid.
 * onCreateView must assign the binding before the superclass asks getCustomContentView for the
 * root view. onViewCreated then sets up the adapter, passes this fragment to each listener and
 * observer object, and starts observing the view model's hobby info and the shared store's report
 * result. onLoadFinished fetches hobby info for the child's birthday, and onReportSuccess marks
 * the hobby as reported and closes the screen.
 */
package com.ximalaya.ting.kid.container.newuserflow

import android.graphics.Typeface
import android.os.Bundle
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ximalaya.ting.kid.domain.model.account.Child
import com.ximalaya.ting.kid.domain.model.newuser.HobbyTagBean
import com.ximalaya.ting.kid.domain.model.newuser.UserHobbyConfig
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.ort.R
import com.ximalaya.ting.kid.widget.RoundCornerImageView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import core.kid.base.analytics.tracker.EventTracker
import appcore.storage.prefs.PrefsHolder
import kidapp.report.HobbyReporter
import kidapp.container.avatar.DefaultAvatars
import kidapp.container.newuserflow.BabyBirthdayViewModel
import kidapp.container.newuserflow.ConfirmClickListener
import kidapp.container.newuserflow.HobbyInfoObserver
import kidapp.container.newuserflow.HobbyItemClickListener
import kidapp.container.newuserflow.HobbySelectionListener
import kidapp.container.newuserflow.PrevClickListener
import kidapp.container.newuserflow.SkipClickListener
import kidapp.container.newuserflow.StoreStateObserver
import kidapp.view.bothSidesAssign1
import kidapp.store.StoreHolder
import kidapp.databinding.SelectHobbyBinding
import kidapp.age.BabyAgeFormatter
import app.preload2.ImageLoader2
import baselib.utils.JsonUtils
import app.util4.LogUtil as Logger
import common.kit.base.app.core.util.ResourceHolder
import app.util2.AppContextHolder

class SelectHobbyInAppFragment : UpstairsFragment() {

    companion object {
        const val ZERO_CODE = 0
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun getContentLayoutRes() = R.layout.select_hobby

    /**
     * Holds the binding only between onCreateView and onDestroyView; outside that window it is
     * null.
     */
    private var _binding: SelectHobbyBinding? = null

    /**
     * The non-null assertion throws a NullPointerException if the binding is read before
     * onCreateView assigns it or after onDestroyView clears it.
     */
    private val binding get() = _binding!!

    private val viewModel by viewModels<BabyBirthdayViewModel>()

    /**
     * Nullable so onDestroyView can drop it; every call goes through ?., so after that the calls
     * do nothing instead of throwing.
     */
    private var adapter: SelectHobbyAdapter? = null

    /**
     * Inflates the layout without attaching it, then finds each required child view; a missing
     * child fails here with that resource's name rather than later as a null view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.select_hobby, container, false)

        // Error for a view that the layout is required to contain
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        val avatarBg = view.findViewById<View>(2131362125) ?: throw missingView(2131362125)
        val avatarIv = view.findViewById<RoundCornerImageView>(2131362126) ?: throw missingView(2131362126)
        val backIv = view.findViewById<ImageView>(2131362596) ?: throw missingView(2131362596)
        val confirmTv = view.findViewById<TextView>(2131363459) ?: throw missingView(2131363459)
        val skipTv = view.findViewById<TextView>(2131363799) ?: throw missingView(2131363799)
        val titleTv = view.findViewById<TextView>(2131363802) ?: throw missingView(2131363802)
        val hobbyRv = view.findViewById<RecyclerView>(2131363803) ?: throw missingView(2131363803)
        val selectTipsTv = view.findViewById<TextView>(2131364176) ?: throw missingView(2131364176)
        val defaultTipsTv = view.findViewById<TextView>(2131364786) ?: throw missingView(2131364786)
        val stageTv = view.findViewById<TextView>(2131365176) ?: throw missingView(2131365176)
        val ageTv = view.findViewById<TextView>(2131365313) ?: throw missingView(2131365313)
        // getCustomContentView returns binding.root, so _binding has to be assigned before
        // super.onCreateView runs. The binding getter throws until this line has run.
        _binding = SelectHobbyBinding(
            view as ConstraintLayout, avatarBg, avatarIv, backIv, confirmTv, skipTv,
            titleTv, hobbyRv, selectTipsTv, defaultTipsTv, stageTv, ageTv
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Two spans per row, so the hobby tags lay out as a two-column grid.
        binding.hobbyRv.layoutManager = GridLayoutManager(context, 2)
        adapter = SelectHobbyAdapter()
        binding.hobbyRv.adapter = adapter

        showBirthdayInfo()
        loadAvatar()

        // Each listener and observer is built with this fragment instance rather than a lambda.
        binding.backIv.setOnClickListener(PrevClickListener(this))
        binding.confirmTv.setOnClickListener(ConfirmClickListener(this))
        adapter?.onItemClickListener = HobbyItemClickListener(this)
        adapter?.onSelectChangedListener = HobbySelectionListener(this)
        binding.skipTv.setOnClickListener(SkipClickListener(this))

        // Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // and do not touch the binding after onDestroyView clears it.
        viewModel.hobbyInfo.observe(viewLifecycleOwner, HobbyInfoObserver(this))
        StoreHolder.storeViewModel.interestReportResult.observe(viewLifecycleOwner, StoreStateObserver(this))
    }

    fun updateConfirmButton() {
        // A null adapter or a null selection list counts as empty, so the confirm button is
        // disabled unless at least one tag is selected.
        binding.confirmTv.isEnabled = adapter?.getSelectedList()?.isNotEmpty() == true
    }

    /**
     * The fifth argument says whether the child already has tags. When logged in, it is the
     * selected child's babyHasTags, or false if no child is selected. When logged out, it is true
     * only if the saved interest JSON is not blank and parses to a config. If parsing throws, the
     * error is printed and the value is false. strategyId is null until hobby info has loaded.
     */
    fun reportHobbyTag(bean: HobbyTagBean, source: String) {
        HobbyReporter.reportHobbyTag(
            false,
            viewModel.hobbyInfo.value?.strategyId,
            bean,
            true,
            if (getAccountService().hasLogin()) {
                getAccountService().selectedChild?.let {
                    it.babyHasTags
                } ?: false
            } else {
                var config: UserHobbyConfig? = null
                try {
                    val json = PrefsHolder.preferences.getString("NewUserFlowHelper.SAVE_NEW_USER_INTEREST", "")
                    if (!json.isNullOrBlank()) {
                        config = JsonUtils.fromJson(json, UserHobbyConfig::class.java)
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                config != null
            },
            source
        )
    }

    fun onReportSuccess() {
        Logger.i(TAG, "onInterestReportSuccess")
        // The store flag is set before finish(), so anything watching hobbyReported sees true by
        // the time this screen closes.
        StoreHolder.storeViewModel.hobbyReported.value = true
        finish()
    }

    override fun onLoadFinished() {
        // The birthday may be null when there is no current child or it has no birthday; it is
        // passed on as is.
        viewModel.fetchHobbyInfo(getCurrentChild()?.birthday)
    }

    override fun getCustomContentView(): View {
        // Valid only after onCreateView has assigned the binding; this returns the inflated
        // ConstraintLayout.
        return binding.root
    }

    private fun loadAvatar() {
        val child = getCurrentChild()
        // A missing child or avatar gives an empty URL. The same default drawable is used as both
        // the placeholder and the error image.
        ImageLoader2.loadImage(binding.avatarIv, child?.avatar ?: "", getDefaultAvatarRes(child), getDefaultAvatarRes(child))
        binding.avatarIv.bothSidesAssign1(ResourceHolder.sResources.getDimensionPixelSize(R.dimen.size_40))
    }

    /**
     * A non-blank birthday turns on the stage and selection tips and shows the age text. A blank
     * or null birthday shows the default birthday tip at 18sp and hides those tips.
     */
    private fun showBirthdayInfo() {
        getCurrentChild()?.birthday?.let { birthday ->
            if (birthday.isNotBlank()) {
                // 保存Baby
                setTipsVisible(true)

                // Only the year-month prefix is used; text that does not parse from the start
                // makes parse throw a ParseException.
                val sdf = SimpleDateFormat("yyyy-MM", Locale.getDefault())

                // Month differ
                val calendar = Calendar.getInstance()
                // The current year and month are read before calendar.time is overwritten with the
                // birthday, since the same Calendar is reused for both.
                val nowYear = calendar[Calendar.YEAR]
                val nowMonth = calendar[Calendar.MONTH]
                calendar.time = sdf.parse(birthday)
                // Calendar.MONTH is zero-based, but only differences are used, so the offset
                // cancels out. For example, born in year Y at month index 10 with the current date
                // in year Y+3 at month index 2 gives 3*12 + (2-10) = 28 months.
                val monthDiff =
                    (nowYear - calendar.get(Calendar.YEAR)) * 12 + (nowMonth - calendar.get(Calendar.MONTH))
                // Integer division keeps whole years: 28 months gives 2. A birthday up to 11
                // months in the future gives 0 because the division truncates toward zero.
                val yearDiff = monthDiff / 12
                val primaryColor = ContextCompat.getColor(AppContextHolder.getContext(), 2131099998)
                val black = ContextCompat.getColor(AppContextHolder.getContext(), R.color.color_D9111432)
                binding.ageTv.text = buildSpannedString {
                    // The age value is set at 24dp, bold, in the primary color; the title that
                    // follows is set at 22dp in the dark color.
                    inSpans(AbsoluteSizeSpan(24, true), StyleSpan(Typeface.BOLD), ForegroundColorSpan(primaryColor)) { append(BabyAgeFormatter.getAgeText(yearDiff)) }
                    inSpans(AbsoluteSizeSpan(22, true), ForegroundColorSpan(black)) { append("的${BabyAgeFormatter.getAgeTitle(yearDiff)}") }
                }
                binding.stageTv.text = buildSpannedString {
                    inSpans(ForegroundColorSpan(black)) { append("正处在 ") }
                    bold { inSpans(ForegroundColorSpan(primaryColor)) { append(BabyAgeFormatter.getKeyPeriod(yearDiff)) } }
                    inSpans(ForegroundColorSpan(black)) { append(" 关键期") }
                }
            } else {
                // 未保存Baby
                binding.ageTv.text = ResourceHolder.sResources.getString(R.string.new_user_flow_baby_default_birthday_tips)
                binding.ageTv.textSize = 18f
                setTipsVisible(false)
            }
        } ?: run {
            // getCurrentChild()?.birthday == null -> 未保存Baby
            binding.ageTv.text = ResourceHolder.sResources.getString(R.string.new_user_flow_baby_default_birthday_tips)
            binding.ageTv.textSize = 18f
            setTipsVisible(false)
        }
    }

    private fun setTipsVisible(showTips: Boolean) {
        // Skip and the default tip appear only when tips are hidden, that is, only when no
        // birthday is available.
        binding.skipTv.visibility = if (showTips) View.GONE else View.VISIBLE
        binding.defaultTipsTv.visibility = if (showTips) View.GONE else View.VISIBLE
        binding.stageTv.visibility = if (showTips) View.VISIBLE else View.GONE
        binding.selectTipsTv.visibility = if (showTips) View.VISIBLE else View.GONE
    }

    fun getViewModel() = viewModel

    /**
     * Logged-in users get the selected child and others get the default child; either can be null.
     */
    fun getCurrentChild() = if (getAccountService().hasLogin()) getAccountService().selectedChild else getAccountService().defaultChild

    fun getDefaultAvatarRes(child: Child?): Int {
        // Female gets one drawable and any other non-null sex gets another. A null child or null
        // sex falls back to DefaultAvatars.defaultAvatar().
        return child?.sex?.run {
            if (this == Child.Sex.Female) {
                2131230929
            } else {
                2131230927
            }
        } ?: DefaultAvatars.defaultAvatar()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Sent every time the view is destroyed, before the adapter and binding references are
        // released.
        val event = EventTracker.TrackEvent()
        event.setEventId(49062)
        event.put("sceneType", "新用户场景")
        event.send()
        adapter = null
        // Drops the view references so the fragment does not hold the destroyed views; reading
        // binding after this throws.
        _binding = null
    }
}
