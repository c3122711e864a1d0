/*
 * Shows a half-screen panel of system barrage suggestions for one album and track. When loading
 * finishes, DanMuViewModel fetches the list, renderDanMus inflates one chip per entry into the tag
 * flow layout, and exposure is reported. Tapping a chip reports the click, waits for login, asks
 * for confirmation if barrage is switched off, and then sends the chip text through the view model
 * with the current playback offset. On success it publishes a UserDanMuBean through
 * PlayStoreAccessor. newInstance arguments are copied into the view model in onCreate, and the
 * binding exists only between onCreateView and onDestroyView.
 */
package com.ximalaya.ting.kid.container.danmu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import fennoren.PlayStoreAccessor
import androidx.fragment.app.viewModels
import app.binding.DanMuItemBinding
import app.binding.TagFlowBinding
import app.trace2.reportBarrageContentClick
import app.trace2.reportBarrageContentSlide
import app.trace2.reportBarrageSourceSlide
import app.trace2.reportDanMuContentClick
import app.trace2.reportBarrageSlide as reportDanMuExposure
import app.util4.ClickGuard
import app.util4.ResourceUtils
import app.util4.vibrate2
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.domain.model.album.SystemDanMuBean
import com.ximalaya.ting.kid.domain.model.album.UserDanMuBean
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import danmu.DanMuHelper
import danmu.DanMuViewModel

/**
 * 弹幕的Fragment
 */
class DanMuFragment: UpstairsFragment(){

    companion object {
        /**
         * The argument keys must match the ones read in onCreate; albumId and recordId carry whole
         * AlbumDetail and ConcreteTrack objects, not ids.
         */
        fun newInstance(albumId: AlbumDetail,recordId: ConcreteTrack,enableBtn : Boolean): DanMuFragment{
            val fragment = DanMuFragment()
            val bundle = Bundle()
            bundle.putSerializable("arg_album_id",albumId)
            bundle.putSerializable("arg_record_id",recordId)
            // Stored as viewModel.isEnabled, which decides whether barrage or danmu tracking events
            // are sent.
            bundle.putBoolean("arg_from_comment",enableBtn)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var _binding: TagFlowBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding: TagFlowBinding
        get() = _binding!!

    private val viewModel by viewModels<DanMuViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Nullable casts leave album and track null when an argument is missing, and isEnabled
        // falls back to false.
        viewModel.album  = arguments?.getSerializable("arg_album_id") as AlbumDetail?
        viewModel.track  = arguments?.getSerializable("arg_record_id") as ConcreteTrack?
        viewModel.isEnabled = arguments?.getBoolean("arg_from_comment",false) ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated before the superclass call, so getCustomContentView finds a non-null binding if
        // it is asked for the view during that call.
        _binding = TagFlowBinding.inflate(inflater,container,false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the inflated views be freed once the view is destroyed.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setContainerBackgroundRes(com.dortevio.ta_yxp_ac_sdk.R.color.transparent)
        bindCloseButton()
    }

    /**
     * 渲染弹幕到界面上
     */
    private fun renderDanMus(systemDanmuList : List<SystemDanMuBean>) {
        // An empty list adds no chips and sends no reports, but the caller still shows the empty
        // flow layout.
        if (systemDanmuList.isEmpty()) return
        //将弹幕渲染到视图上
        systemDanmuList.forEach { danMuBean ->
            val itemBinding = DanMuItemBinding.inflate(LayoutInflater.from(context))
            // Type 2 shows only bizValue, with the name hidden. Type 3 shows the name and content
            // from knowledgeBulletScreenVO. Any other type keeps the item layout's default text
            // and colour.
            if(danMuBean.bizType==2)
            {
                itemBinding.nameText.visibility = View.GONE
                itemBinding.contentText.setTextColor(ResourceUtils.getColor(R.color.color_FCCD61))
                itemBinding.contentText.text = danMuBean.bizValue
            }else if(danMuBean.bizType==3)
            {
                val bean = danMuBean.knowledgeBulletScreenVO
                itemBinding.nameText.visibility = View.VISIBLE
                itemBinding.nameText.text = bean?.name
                itemBinding.contentText.text = bean?.content
                itemBinding.contentText.setTextColor(ResourceUtils.getColor(R.color.color_a7b0ff))
            }
            itemBinding.root.setOnClickListener {
                onDanMuClicked(danMuBean)
            }
            binding.tagFlowLayout.addView(itemBinding.root)
            // With isEnabled false, one exposure is sent per chip; with it true, a single combined
            // report is sent after the loop.
            if (!viewModel.isEnabled) {
                reportDanMuExposure(viewModel.album, viewModel.track, danMuBean.knowledgeBulletScreenVO?.content ?: danMuBean.bizValue, danMuBean.bizId, danMuBean.bizType, dataType = danMuBean.dataType)
            }
        }
        if (viewModel.isEnabled) {
            // Ids and values are deduplicated separately, so bizIds 5, 5, 7 become "5,7".
            reportBarrageContentSlide(viewModel.album, systemDanmuList.map { it.bizId }.distinct().joinToString(","), systemDanmuList.map { it.bizValue }.distinct().joinToString(","))
        }
    }

    /**
     * 点击弹幕时上报，并在登录后发送该弹幕
     */
    private fun onDanMuClicked(bean : SystemDanMuBean){
        // A rapid repeat tap is dropped before any report or send.
        if (ClickGuard.isFastClick()) return
        if (viewModel.isEnabled) {
            reportBarrageContentClick(viewModel.album, bean.bizId, bean.knowledgeBulletScreenVO?.content ?: bean.bizValue)
        } else {
            // Type 2 is labelled as a general text barrage, and every other type as a
            // knowledge-point barrage.
            reportDanMuContentClick(viewModel.album, viewModel.track, if (bean.bizType == 2) "通用文案弹幕" else "知识点弹幕", bean.knowledgeBulletScreenVO?.content ?: bean.bizValue, bean.bizId, dataType = bean.dataType)
        }
        // The click report above is sent whether or not the user is logged in; only sending waits
        // for login.
        runWhenLoggedIn {
            if(!DanMuHelper.isDanMuEnabled()) {
                // Confirming sends with fromComment true, which becomes the last field of the
                // published UserDanMuBean.
                DanMuDialogs.showConfirmDialog(requireActivity()) {
                    sendDanMu(bean, true)
                }
                return@runWhenLoggedIn
            }
            //发送弹幕
            sendDanMu(bean)
        }
    }

    //发送弹幕
    private fun sendDanMu(bean : SystemDanMuBean, fromComment: Boolean = false) {
        // The playback offset comes from the player snapshot and is 0 when there is no handle or
        // snapshot.
        viewModel.reportBulletScreen(bean.bizId,bean.bizType.toString(),bean.bizValue,
            tingApplication.getPlayerHelper().getPlayerHandle()?.snapshot?.offset?.toLong() ?: 0L,
            bean.knowledgeBulletScreenVO, onSuccess = {
                PlayStoreAccessor.getDownloadEnabled().value = true
                reportBarrageSourceSlide(viewModel.album, viewModel.track, bean.bizId, bean.bizType, false, "弹幕半浮层")
                showToastInCenter(R.string.send_rep_success)
                //震动一下
                val activity = TingApplication.getAppContext()
                vibrate2(activity)
                //加载用户的弹幕
                val app = TingApplication.getInstance()
                val user = app.getServiceManager().getAccountService()
                PlayStoreAccessor.getUserDanMu().value = UserDanMuBean(bean.bizType.toString(),3,bean.bizType,bean.knowledgeBulletScreenVO, bean.bizValue,System.currentTimeMillis(),tingApplication.getPlayerHelper().getPlayerHandle()?.snapshot?.offset?.toLong() ?: 0L,viewModel.track?.trackId ?: 0L,user?.selectedChild?.avatar,user.currentAccount?.id ?: 0L,user.isCurrentAccountVip, fromComment)
            }, onError = {
                PlayStoreAccessor.getDownloadEnabled().value = true
                showToastInCenter(R.string.send_rep_fail)
            })
    }

    override fun onLoadFinished() {
        super.onLoadFinished()
        // Each call fetches the list again; on success the chips are added first, and then the
        // flow layout is made visible.
        viewModel.loadSystemDanMuList(onSuccess = {
            renderDanMus(it)
            showLoading2()
            showContent(true)
        }, onError = {
            showLoading2()
            showContent(false)
        })
    }

    /**
     * The flow layout and contentContainer are shown one at a time: true shows the chips, and
     * false shows the container instead.
     */
    fun showContent(isSuccess : Boolean) {
        if (isSuccess) {
            binding.tagFlowLayout.visibility = View.VISIBLE
            binding.contentContainer.visibility = View.GONE
        }else {
            binding.tagFlowLayout.visibility = View.GONE
            binding.contentContainer.visibility = View.VISIBLE
        }
    }

    override fun isToolbarEnabled() = false

    override fun isDividerEnabled() = false

    override fun isChild() = true

    private fun bindCloseButton() {
        // Tapping the hint text runs onLoadFinished again, retrying the fetch and render.
        binding.hintText.setOnClickListener {
            onLoadFinished()
        }
    }

    override fun getContentLayoutRes(): Int = R.layout.fragment_tag_flow

    /**
     * Returns the view inflated in onCreateView, so it is only valid while the view exists.
     */
    override fun getCustomContentView(): View {
        return binding.root
    }

}
