/*
 * Shows a new-user screen where the child's age is drawn from the stored birthday and the user
 * picks interest tags and hot IP tags from two three-column grids. Tag lists arrive through the
 * activity-scoped view model's hobbyTagListLiveData and are pushed into the two adapters. Each
 * adapter click or select callback comes back into the fragment, which re-checks the confirm
 * button and sends analytics events. The binding is built by hand in onCreateView before
 * super.onCreateView runs and cleared in onDestroyView, so binding access only works between those
 * two calls. Confirming calls the view model's submitSelectedTag.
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
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.blive.R
import com.ximalaya.ting.kid.domain.model.newuser.HobbyTagBean
import com.ximalaya.ting.kid.domain.model.newuser.UserHobbyConfig
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.widget.AppCommonDefaultView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import common.kid.core.app.age.AgeTextFormatter
import common.kid.core.app.databinding.SelectUserHobbyBinding
import common.kid.core.app.newuser.hobby.BabyBirthdayViewModel
import common.kid.core.app.report.HobbyTracker
import common.kid.core.base.storage.prefs.PreferenceHolder
import core.kid.base.analytics.tracker.EventTracker
import app.util2.AppContextHolder
import common.util.android.kit.runtime.json.JsonHelper

class SelectUserHobbyFragment : UpstairsFragment() {
    companion object {
        /**
         * Fallback selection count used by trackHobbyTagClick when the matching adapter is still
         * null.
         */
        const val DEFAULT_ZERO = 0
    }

    /**
     * Scoped to the host activity, so other fragments of the same activity share this instance and
     * its tag list.
     */
    val viewModel: BabyBirthdayViewModel by activityViewModels()
    private var bindingRef: SelectUserHobbyBinding? = null
    /**
     * Non-null view of bindingRef; it throws whenever it is read before onCreateView assigns
     * bindingRef or after onDestroyView clears it.
     */
    private val binding get() = bindingRef!!
    private var hobbyAdapter: SelectHobbyAdapter? = null
    private var hotIpAdapter: SelectHotIpAdapter? = null

    override fun onLoadFinished() {
        // Also called from the title bar's action listener, so that action resends the default
        // child's birthday to the view model.
        viewModel.setBirthday(appDelegate.defaultChild?.birthday)
    }

    override fun isToolbarEnabled(): Boolean {
        return false;
    }

    override fun getCustomContentView(): View {
        return binding.root
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.select_user_hobby
    }

    /**
     * 关闭页面
     */
    fun closePage() {
        activity?.finish()
    }

    /**
     * 每次数据发生变化都需要更新一下确认按钮状态
     */
    fun updateConfirmButton() {
        // A null adapter counts as having no selection, so the button stays disabled until an
        // adapter exists and reports a non-empty selection.
        val hasHobby = hobbyAdapter?.getSelectedHobbies()?.isNotEmpty() == true
        val hasHotIp = hotIpAdapter?.getSelectedHotIps()?.isNotEmpty() == true
        // Either kind of tag is enough: one hobby and zero hot IPs enables the button.
        binding.sureConfirm.isEnabled = hasHobby || hasHotIp
    }

    /**
     * 标签选中的打点，内部不校验是否是选中
     */
    fun trackHobbyTagSelect(
            item: HobbyTagBean,
            isHobbyTag: Boolean, // 是否是兴趣标签
            finishType: String
    ) {
        // Logged in, the flag comes from the selected child; logged out, it is true only when a
        // non-blank interest config is stored in preferences and parses.
        var hasBabyTag = false
        if (appDelegate.hasLogin()) {
            hasBabyTag = appDelegate.selectedChild?.babyHasTags ?: false
        } else {
            val config = try {
                PreferenceHolder.preferences.getString("NewUserFlowHelper.SAVE_NEW_USER_INTEREST", "")?.let {
                    if (it.isBlank()) return@let null
                    return@let JsonHelper.fromJson(it, UserHobbyConfig::class.java)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
            hasBabyTag = config != null
        }

        HobbyTracker.track(
                false,
                viewModel.hobbyTagListLiveData.value?.strategyId,
                item,
                isHobbyTag,
                hasBabyTag,
                finishType
        )
    }

    /**
     * 标签点击的打点
     */
    fun trackHobbyTagClick(item: HobbyTagBean, isHobbyTag: Boolean) {
        val strategyId = viewModel.hobbyTagListLiveData.value?.strategyId
        var hasInterest: Boolean? = null
        if (appDelegate.hasLogin()) {
            hasInterest = appDelegate.selectedChild?.babyHasTags
        } else {
            hasInterest = try {
                PreferenceHolder.preferences.getString("NewUserFlowHelper.SAVE_NEW_USER_INTEREST", "")?.let {
                    if (it.isBlank()) return@let null
                    return@let JsonHelper.fromJson(it, UserHobbyConfig::class.java)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            } != null
        }

        // Counts the current selection in the list the clicked tag belongs to, not the total
        // across both lists.
        val interestNumber = if (isHobbyTag) {
            hobbyAdapter?.getSelectedHobbies()?.size ?: DEFAULT_ZERO
        } else {
            hotIpAdapter?.getSelectedHotIps()?.size ?: DEFAULT_ZERO
        }

        val event = EventTracker.Builder()
        event.setItemIdWithPage(49061, "interestPreferencePage")
        event.put("sceneType", "新用户场景")
        event.put("strategyID", strategyId ?: "")
        event.put("labelName", item.tagName)
        event.put("labelyD", item.tagId.toString())
        event.put("interestType", if (hasInterest == true) "有偏好" else "无偏好")
        event.put("interestNumber", interestNumber.toString())
        event.put("labelType", if (isHobbyTag) "兴趣标签" else " IP标签")
        event.put("currPage", "interestPreferencePage")
        event.send()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.select_user_hobby, container, false)
        // Looks up every view of the layout; the id of the first missing one ends up in the exception
        var missingId = 2131362248
        // Each lookup that returns null leaves run early, so control reaches the throw below with
        // missingId still holding the id that was not found.
        run {
            val imageView = view.findViewById<ImageView>(missingId) ?: return@run
            missingId = 2131362654
            val textView1 = view.findViewById<TextView>(missingId) ?: return@run
            missingId = 2131362965
            val scrollView = view.findViewById<NestedScrollView>(missingId) ?: return@run
            missingId = 2131363234
            val defaultView = view.findViewById<AppCommonDefaultView>(missingId) ?: return@run
            missingId = 2131363459
            val textView2 = view.findViewById<TextView>(missingId) ?: return@run
            missingId = 2131363623
            val recyclerView1 = view.findViewById<RecyclerView>(missingId) ?: return@run
            missingId = 2131363624
            val textView3 = view.findViewById<TextView>(missingId) ?: return@run
            missingId = 2131363802
            val textView4 = view.findViewById<TextView>(missingId) ?: return@run
            missingId = 2131363803
            val recyclerView2 = view.findViewById<RecyclerView>(missingId) ?: return@run
            missingId = 2131364172
            val textView5 = view.findViewById<TextView>(missingId) ?: return@run
            missingId = 2131365176
            val textView6 = view.findViewById<TextView>(missingId) ?: return@run
            missingId = 2131365313
            val textView7 = view.findViewById<TextView>(missingId) ?: return@run
            // The views are passed by position, so this order has to match the order of the
            // binding constructor's parameters.
            bindingRef = SelectUserHobbyBinding(
                    view as ConstraintLayout, imageView, textView1, scrollView, defaultView,
                    textView2, recyclerView1, textView3, textView4, recyclerView2, textView5, textView6,
                    textView7
            )
            // bindingRef is assigned before handing over to super.onCreateView. getCustomContentView and
            // every other binding access dereference bindingRef with !!, which throws while it is
            // null.
            return super.onCreateView(inflater, container, savedInstanceState)
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so the base class can still use the views during its own teardown.
        // Any later read of binding throws.
        bindingRef = null

        // Sent every time the view is destroyed, including when the view is rebuilt while the
        // fragment stays alive.
        val event = EventTracker.Builder()
        event.setItemId(49062)
        event.put("sceneType", "app内场景")
        event.send()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.hobbyList.layoutManager = GridLayoutManager(context, 3)
        hobbyAdapter = SelectHobbyAdapter()
        binding.hobbyList.adapter = hobbyAdapter

        binding.hotIpList.layoutManager = GridLayoutManager(context, 3)
        hotIpAdapter = SelectHotIpAdapter()
        binding.hotIpList.adapter = hotIpAdapter

        // 初始化UI数据
        val birthday = appDelegate.defaultChild?.birthday
        if (!birthday.isNullOrBlank()) {
            // Whole years between the birth month and the current month
            val format = SimpleDateFormat("yyyy-MM", Locale.getDefault())
            val calendar = Calendar.getInstance()
            val currentYear = calendar.get(Calendar.YEAR)
            val currentMonth = calendar.get(Calendar.MONTH)
            calendar.time = format.parse(birthday)
            // Total month difference divided by 12. Calendar months are zero-based on both sides,
            // so the offset cancels. Example: five years apart, with the current month two earlier
            // in the year than the birth month, gives 5*12 - 2 = 58 months, so ageInYears is 4.
            val ageInYears = ((currentYear - calendar.get(Calendar.YEAR)) * 12 +
                    (currentMonth - calendar.get(Calendar.MONTH))) / 12

            // Years are shown at 24 dp, bold, in the highlight color. The months follow at 22 dp
            // in white.
            binding.sureAgeText.text = buildSpannedString {
                inSpans(
                        AbsoluteSizeSpan(24, true),
                        StyleSpan(Typeface.BOLD),
                        ForegroundColorSpan(ContextCompat.getColor(AppContextHolder.getContext(), R.color.color_ffeeb5))
                ) {
                    append(AgeTextFormatter.formatYears(ageInYears))
                }
                inSpans(
                        AbsoluteSizeSpan(22, true),
                        ForegroundColorSpan(ContextCompat.getColor(AppContextHolder.getContext(), R.color.white))
                ) {
                    // Recomputes the same month total and keeps the remainder. In the 58-month
                    // example this is 10, giving four years and ten months.
                    append("的" + AgeTextFormatter.formatMonths(((currentYear - calendar.get(Calendar.YEAR)) * 12 +
                            (currentMonth - calendar.get(Calendar.MONTH))) % 12))
                }
            }

            // Builds the stage sentence around the formatted stage text. Only the middle part is
            // bold and highlighted.
            binding.versionText.text = buildSpannedString {
                inSpans(ForegroundColorSpan(ContextCompat.getColor(AppContextHolder.getContext(), R.color.white))) {
                    append("正处在 ")
                }
                inSpans(
                        ForegroundColorSpan(ContextCompat.getColor(AppContextHolder.getContext(), R.color.color_ffeeb5)),
                        StyleSpan(Typeface.BOLD)
                ) {
                    append(AgeTextFormatter.formatStage(ageInYears))
                }
                inSpans(ForegroundColorSpan(ContextCompat.getColor(AppContextHolder.getContext(), R.color.white))) {
                    append(" 关键期")
                }
            }
        }

        binding.backLayout.setOnClickListener {
            closePage()
        }
        binding.sureConfirm.setOnClickListener {
            // The button only responds while updateConfirmButton has it enabled.
            viewModel.submitSelectedTag()
        }

        // Clicks change the selection, so the button state is re-checked before the click is
        // tracked with the new count.
        hobbyAdapter?.onItemClick = { bean ->
            updateConfirmButton()
            trackHobbyTagClick(bean, true)
        }

        hobbyAdapter?.onItemSelect = { bean, finishType ->
            trackHobbyTagSelect(bean, true, finishType)
        }

        hotIpAdapter?.onItemSelect = { bean, finishType ->
            trackHobbyTagSelect(bean, false, finishType)
        }

        hotIpAdapter?.onItemClick = { bean ->
            updateConfirmButton()
            trackHobbyTagClick(bean, false)
        }

        binding.titleBar.setActionListener {
            onLoadFinished()
        }

        // Tied to the view lifecycle. When the view is recreated, LiveData redelivers its last
        // value, so the grids are refilled without another request. Null values are ignored.
        viewModel.hobbyTagListLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                hobbyAdapter?.setData(it.tagConfigModels.orEmpty())
                hotIpAdapter?.setData(it.ipConfigModels.orEmpty())
                // Re-evaluated after new data, because the adapters' selections may differ after
                // setData.
                updateConfirmButton()
            }
        }
    }
}
