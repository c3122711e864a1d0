/*
 * Shows a knowledge summary for a track: a total count, four counts by category, and a flex list
 * of knowledge cards. The KnowledgeInfo comes from the fragment arguments in onCreate, or later
 * through updateKnowledgeInfo. renderKnowledge writes it into the view binding, which exists only
 * from onCreateView to onDestroyView. The binding is inflated in onCreateView, and its root is
 * handed to the base class through getCustomContentView. setupViews draws the first info and makes
 * a tap on firstLayout hide it. A change of user-visible hint also hides firstLayout.
 */
package com.ximalaya.ting.kid.container.knowledge

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.FlexDetailBinding
import app.util4.ResourceUtils
import com.google.android.flexbox.FlexboxLayout
import com.dortevio.ta_yxp_ac_sdk.R
import com.ximalaya.ting.kid.domain.model.knowledge.KnowledgeInfo
import com.ximalaya.ting.kid.domain.model.knowledge.StatisticInfo
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import util2.DisplayUtils

class TrackKnowledgeFragment : UpstairsFragment() {

    /**
     * Set from the arguments in onCreate, replaced by updateKnowledgeInfo, and read only by
     * renderKnowledge.
     */
    private var knowledgeInfo: KnowledgeInfo? = null
    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! below assumes it is
     * called inside that window.
     */
    private var binding: FlexDetailBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // Stays null when the arguments hold no parcelable under KEY_KNOWLEDGE_INFO.
            knowledgeInfo = getParcelable(KEY_KNOWLEDGE_INFO)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated before super.onCreateView, because getCustomContentView dereferences binding
        // with !!.
        binding = FlexDetailBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no views after they are destroyed; later calls to
        // updateKnowledgeInfo or setUserVisibleHint then return early.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setViewBackgroundRes(R.color.transparent)
        setupViews()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before the view exists, so a null binding returns here.
        if (binding == null) {
            return
        }
        binding!!.firstLayout.visibility = View.GONE
    }

    private fun onCloseClick(view: View) {
        binding!!.firstLayout.visibility = View.GONE
    }

    /**
     * When binding is null the method returns before storing its argument, so info passed before
     * the view exists is dropped and not kept.
     */
    fun updateKnowledgeInfo(knowledgeInfo: KnowledgeInfo?) {
        // 未触发 onCreateView 时 binding 为 null
        if (binding == null) {
            return
        }
        this.knowledgeInfo = knowledgeInfo
        renderKnowledge()
    }

    @SuppressLint("SetTextI18n")
    private fun setupViews() {
        // Draws the info taken from the arguments once the binding exists.
        updateKnowledgeInfo(knowledgeInfo)
        binding!!.firstLayout.setOnClickListener { onCloseClick(it) }
    }

    private fun renderKnowledge() {
        val data: KnowledgeInfo? = knowledgeInfo
        // Null info draws nothing, so the layout stays in its default state.
        data?.run {
        val knowledgeContents = data.knowledgeContents
        val statistic: StatisticInfo? = data.statistic
        // A null statistic skips only the count labels; the content cards below still render.
        statistic?.run {
            val idiomCount =  statistic?.idiomNum ?: 0
            val historicalFigureCount = statistic?.historicalFigureNum ?: 0
            val commonSayingCount = statistic?.commonSayingNum ?: 0
            val wisecrackCount = statistic?.wisecrackNum ?: 0
            // The total is the sum of the four counts, so 3, 1, 0 and 2 give 6.
            binding!!.labelThree.text = String.format(
                ResourceUtils.getString2(R.string
                    .knowledge_flag_info), idiomCount + historicalFigureCount + commonSayingCount + wisecrackCount)

            // Each category shows its count and name labels only when its count is positive;
            // otherwise both labels are GONE.
            if (idiomCount > 0) {
                binding!!.labelSeven.text = idiomCount.toString()
                binding!!.labelSix.text = ResourceUtils.getString2(R.string
                    .knowledge_flag_cynum)
                binding!!.labelSeven.visibility = View.VISIBLE
                binding!!.labelSix.visibility = View.VISIBLE
            } else {
                binding!!.labelSeven.visibility = View.GONE
                binding!!.labelSix.visibility = View.GONE
            }

            if (historicalFigureCount > 0) {
                binding!!.labelFive.text = historicalFigureCount.toString()
                binding!!.labelFour.text = ResourceUtils.getString2(R.string
                    .knowledge_flag_finum)
                binding!!.labelFive.visibility = View.VISIBLE
                binding!!.labelFour.visibility = View.VISIBLE
            } else {
                binding!!.labelFive.visibility = View.GONE
                binding!!.labelFour.visibility = View.GONE
            }

            if (commonSayingCount > 0) {
                binding!!.labelNine.text = commonSayingCount.toString()
                binding!!.labelEight.text = ResourceUtils.getString2(R.string
                    .knowledge_flag_clnum)
                binding!!.labelNine.visibility = View.VISIBLE
                binding!!.labelEight.visibility = View.VISIBLE
            } else {
                binding!!.labelNine.visibility = View.GONE
                binding!!.labelEight.visibility = View.GONE
            }

            if (wisecrackCount > 0) {
                binding!!.labelEleven.text = wisecrackCount.toString()
                binding!!.labelTen.text = ResourceUtils.getString2(R.string
                    .knowledge_flag_jbnum)
                binding!!.labelEleven.visibility = View.VISIBLE
                binding!!.labelTen.visibility = View.VISIBLE
            } else {
                binding!!.labelEleven.visibility = View.GONE
                binding!!.labelTen.visibility = View.GONE
            }
        }


        //计算每项的宽度
        val margin24Dp = ResourceUtils
            .getDimensionPixelSize(R.dimen.dimen_24dp)
        val margin20Dp = ResourceUtils
            .getDimensionPixelSize(R.dimen.dimen_20dp)
        // The full row width is the short screen side minus a 24dp margin on each side. Half width
        // also takes out a 20dp gap. With a 1080px short side, 72px margins and a 60px gap, this
        // gives 936px full and 438px half.
        val screenWidth = (DisplayUtils.getScreenShortSide(context) - 2 * margin24Dp)
        val width = (screenWidth - margin20Dp) / 2
        // Cleared first, so rendering again does not add the cards a second time.
        binding!!.tagsFlex.removeAllViews()
        for (item in knowledgeContents) {
            // Inflated with no parent, so the card only gets FlexboxLayout params from addView;
            // that is why the params are read after addView.
            val contentView= LayoutInflater.from(requireContext()).inflate(R.layout.item_flex_layout, null)
            val clItem: ConstraintLayout =contentView as ConstraintLayout
            val tvContent = clItem.findViewById<TextView>(R.id.tv_content)
            val tvTitle = clItem.findViewById<TextView>(R.id.tv_title)
            // Cards take the full row by default. A name containing the idiom or historical-figure
            // string gets half width, so two such cards share a row.
            var itemWidth = screenWidth
            if (item.name.orEmpty().contains(ResourceUtils.getString2(R.string
                .knowledge_flag_cynum)) || item.name.orEmpty().contains(ResourceUtils
                    .getString2(R.string
                            .knowledge_flag_finum))){
                itemWidth = width
            }
            tvContent.text = item.content
            tvTitle.text = item.name
            binding!!.tagsFlex.addView(clItem)
            val clLayoutParmas = clItem.layoutParams
            // Only FlexboxLayout params get the 24dp bottom margin and the computed width.
            if(clLayoutParmas is FlexboxLayout.LayoutParams){
                val gfLayoutParmas = clLayoutParmas as FlexboxLayout.LayoutParams
                gfLayoutParmas.setMargins(0,0,0,margin24Dp)
                gfLayoutParmas.width = itemWidth
            }
        }
        // Shows the cards and the counts section and hides the default view.
        binding!!.tagsFlex.visibility = View.VISIBLE
        binding!!.thirdLayout.visibility = View.VISIBLE
        binding!!.defaultView.visibility = View.GONE
        }
    }

    /**
     * These overrides give fixed answers to the base fragment: it is a child, has -1 as left icon
     * resource, and turns off loading, divider, edge drag and animation.
     */
    override fun isChild(): Boolean {
        return true
    }

    override fun getLeftIconRes(): Int {
        return -1
    }


    /**
     * Throws if called while binding is null, so the base class may call it only after
     * onCreateView has inflated the binding.
     */
    override fun getCustomContentView(): View {
        return binding!!.root
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.fragment_container
    }

    override fun isLoadingEnabled(): Boolean = false

    override fun isDividerEnabled(): Boolean {
        return false
    }

    override fun canEdgeDrag(): Boolean {
        return false
    }

    override fun isAnimationEnabled(): Boolean {
        return false
    }


    companion object {
        /**
         * Arguments key that onCreate reads the parcelable KnowledgeInfo from.
         */
        const val KEY_KNOWLEDGE_INFO = "arg_knowledge_info"
    }

}
