/*
 * Binds AI voice role rows and turns taps on them into role switches, voice conversions or a
 * customization page, reporting each outcome through actionListener. For each row, convert fills
 * in the texts and cover, then picks the button label, background and animation from
 * soundCategory, soundProduceStatus and aiTrackConvertStatus. A tap passes through a repeat-click
 * guard, then onSoundSelected. That path follows the same status fields as binding: preset roles
 * switch directly, while other roles need a logged-in child account. Binding and selection both
 * compare the row with the current role held by PelvoZaManager.
 */
package com.ximalaya.ting.kid.container.player.pelvoza

import android.app.Activity
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.data.web.AccountManager
import com.ximalaya.ting.kid.domain.model.palypage.KidPelvoZaBean

import app.util4.ImageUtil
import app.util4.ToastUtil

import app.trace2.AiStoryTracker

import app.util5.Logger2

import app.navigation.SchemeRouter

/**
 * Binds one KidPelvoZaBean per row and reports each click outcome through actionListener, using
 * the codes below.
 */
class KidPelvoZaRoleAdapter
    : BaseQuickAdapter<KidPelvoZaBean, PelvoZaItemViewHolder>(R.layout.play_rv_item_ai_sound_role) {

    companion object

    // Base URL of the customization page; while it is empty, openPelvoZaPage neither navigates nor
    // reports code 1.
    var pageUrl: String? = ""

    // Action codes: 1 = handled, 2 = not entitled, 3 = login required
    var actionListener: (Int, KidPelvoZaBean) -> Unit = { _, _ -> }

    // OneClickHelper returns false for a repeated tap, which drops it entirely. Tracking runs
    // after the selection logic, so it records whatever button text is shown at that moment.
    private fun onItemViewClick(vh: PelvoZaItemViewHolder, item: KidPelvoZaBean, view: View) {
        if (!OneClickHelper.getInstance().onClick(view)) return
        onSoundSelected(vh, item)
        trackItemClick(vh, item)
    }

    // Inflates the same layout given to the superclass constructor, wrapped in the custom holder
    // type.
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): PelvoZaItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.play_rv_item_ai_sound_role, parent, false)
        return PelvoZaItemViewHolder(view)
    }

    override fun convert(vh: PelvoZaItemViewHolder, item: KidPelvoZaBean) {
        vh.coverImage?.apply {
            ImageUtil.loadRequest(this, item.soundHeaderPic)
        }
        vh.nameText?.text = item.soundRoleName
        vh.descText?.text = item.soundDesc

        vh.resetState()
        // The listener is set again on every bind so the lambda captures this row's item, not the
        // item a recycled holder showed before.
        vh.root?.setOnClickListener { view -> onItemViewClick(vh, item, view) }

        bindStatus(vh, item)
        // A soundPayType of 0 hides the badge. Any other value shows the limited-free icon when
        // limitFree is set, or the member-free icon otherwise.
        if (item.soundPayType == 0) {
            vh.payIcon?.visibility = View.GONE
        } else {
            vh.payIcon?.visibility = View.VISIBLE
            vh.payIcon?.setImageResource(
                if (item.limitFree) R.drawable.play_ic_ai_sound_limited_free
                else R.drawable.play_ic_ai_sound_member_free
            )
        }
        // Exposure is tracked after bindStatus, so the reported button text is the label just
        // bound.
        trackItemExpose(vh, item)
    }

    // The status icon is hidden first. A produce status outside 0 to 3 binds no label at all.
    // Example: category 1, produce status 2, convert status 1 gives the converting label plus
    // showConverting.
    private fun bindStatus(vh: PelvoZaItemViewHolder, item: KidPelvoZaBean) {
        vh.statusIcon?.visibility = View.GONE
        vh.statusIcon?.clearAnimation()
        // Category 0 is a preset role; the rest depend on the produce status (1 = in production, 2 = produced)
        if (item.soundCategory == 0) {
            bindRoleState(vh, item)
        } else when (item.soundProduceStatus) {
            0,
            3 ->
                bindButton(vh, R.string.play_ai_sound_apply, false)
            1 ->
                bindButton(vh, R.string.play_ai_sound_shooting, true)
            2 ->
                bindConvertStatus(vh, item)
        }
    }

    // A row counts as selected when its soundRole equals the role currently held by
    // PelvoZaManager. Selected rows get the selected style and a tinted, playing Lottie animation;
    // other rows get the try-listen label and a stopped, hidden animation.
    private fun bindRoleState(vh: PelvoZaItemViewHolder, item: KidPelvoZaBean) {
        val currentRole = PelvoZaManager.getCurrentRole()
        if (item.soundRole == currentRole?.role) {
            bindButton(vh, R.string.play_ai_sound_listened, true)
            vh.lottieView?.visibility = View.VISIBLE
            vh.lottieView?.playAnimation()
            applyLottieColor(vh.lottieView)
        } else {
            bindButton(vh, R.string.play_ai_sound_try_listen, false)
            vh.lottieView?.visibility = View.GONE
            vh.lottieView?.cancelAnimation()
        }
    }

    // Convert status: 1 = converting, 2 = converted
    private fun bindConvertStatus(vh: PelvoZaItemViewHolder, item: KidPelvoZaBean) {
        when (item.aiTrackConvertStatus) {
            0,
            3 ->
                bindButton(vh, R.string.play_ai_sound_try_listen, false)
            1 -> {
                bindButton(vh, R.string.play_ai_sound_converting, false)
                vh.showConverting()
            }
            2 -> {
                bindRoleState(vh, item)
            }
        }
    }

    // Click counterpart of bindConvertStatus: 0 or 3 starts a conversion, 1 ignores the tap while
    // conversion runs, and 2 applies the role.
    private fun handleConvertStatus(vh: PelvoZaItemViewHolder, item: KidPelvoZaBean) {
        when (item.aiTrackConvertStatus) {
            0,
            3 ->
                convertPelvoZa(vh, item)
            1 -> {
            }
            2 ->
                applyRoleSelection(item)
        }
    }

    // A blank or missing current role never matches. Tapping the active role cancels the transform
    // and reloads the track. A row without canUseAiTrack reports code 2. Otherwise the role is
    // saved and the track reloaded. Code 1 is then reported after every branch, including after
    // code 2.
    private fun applyRoleSelection(item: KidPelvoZaBean) {
        val currentRole = PelvoZaManager.getCurrentRole()?.role
        val isCurrentRole = (!currentRole.isNullOrBlank() && item.soundRole == currentRole)
        if (isCurrentRole) {
            PelvoZaManager.cancelTransform()
            PelvoZaManager.reloadCurrentTrack()
        } else if (!item.canUseAiTrack) {
            actionListener.invoke(2, item)
        } else {
            // A null role or name is saved as an empty string.
            PelvoZaManager.saveRole(
                PelvoZaRole.create(
                    item.soundRole ?: "",
                    item.soundRoleName ?: "",
                    item.soundCategory
                )
            )
            PelvoZaManager.reloadCurrentTrack()
        }
        actionListener.invoke(1, item)
    }

    // The label comes from the application context. isSelected switches both the row background
    // and the button text color.
    private fun bindButton(vh: PelvoZaItemViewHolder, @StringRes label: Int, isSelected: Boolean) {
        vh.buttonText?.text = TingApplication.getAppContext().resources.getString(label)
        vh.root?.setBackgroundResource(
            if (isSelected) R.drawable.play_bg_ai_sound_role_selected
            else R.drawable.play_bg_ai_sound_role_unselect
        )
        vh.buttonText?.setTextColor(
            ContextCompat.getColor(
                TingApplication.getAppContext(),
                if (isSelected) R.color.cR3F5E5E else R.color.c9BEBC5
            )
        )
    }

    // KeyPath("**") matches every layer, and SRC_IN repaints each one in the single color while
    // keeping its alpha.
    private fun applyLottieColor(view: LottieAnimationView?) {
        val red = ContextCompat.getColor(context, R.color.c9BEBC5)
        val redFilter = PorterDuffColorFilter(red, PorterDuff.Mode.SRC_IN)
        view?.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER, LottieValueCallback<ColorFilter>(redFilter))
    }

    // Preset roles (category 0) skip the login check. Every other category reports code 3 when no
    // child account is logged in.
    private fun onSoundSelected(vh: PelvoZaItemViewHolder, item: KidPelvoZaBean) {
        if (item.soundCategory == 0) {
            applyRoleSelection(item)
            return
        }

        if (!AccountManager.getInstance().isLoggedInWithChild) {
            actionListener.invoke(3, item)
            return
        }

        when (item.soundProduceStatus) {
            0,
            3 ->
                openPelvoZaPage(vh.root, item)
            1 -> {
                ToastUtil.showToast("音色定制中，请稍后再试", TingApplication.getAppContext(), gravity = Gravity.CENTER)
            }
            2 ->
                handleConvertStatus(vh, item)
        }
    }

    // Without canAiProduceSound the row reports code 2. Otherwise the URL gets soundRole,
    // isHideNavBar=true and source=halfPanel appended. It opens only when the current activity is
    // a KidActivity, yet code 1 is reported either way.
    private fun openPelvoZaPage(view: View?, item: KidPelvoZaBean) {
        if (!item.canAiProduceSound) {
            actionListener.invoke(2, item)
            return
        }
        if (!TextUtils.isEmpty(pageUrl)) {
            val url = Uri.parse(pageUrl).buildUpon()
                .appendQueryParameter("soundRole", item.soundRole)
                .appendQueryParameter("isHideNavBar", "true")
                .appendQueryParameter("source", "halfPanel")
                .build().toString()
            val activity: Activity? = TingApplication.getInstance().currentActivity
            if (activity is KidActivity) SchemeRouter.openUrl(activity, url)
            actionListener.invoke(1, item)
        }
    }

    // On success the row switches to the converting label and state without waiting for a rebind.
    // A fail code of 1 maps to code 2; any other code shows the returned text as a toast.
    private fun convertPelvoZa(vh: PelvoZaItemViewHolder, item: KidPelvoZaBean) {
        PelvoZaManager.covertCurrentSound(item,
            onSuccess = {
                Logger2.log("toCovertPelvoZa", "success")
                bindButton(vh, R.string.play_ai_sound_converting, false)
                vh.showConverting()
            },
            onFail = { code, text ->
                Logger2.log("toCovertPelvoZa", "onFail  $text")
                if (code == 1) {
                    actionListener.invoke(2, item)
                } else {
                    ToastUtil.showToast(text, TingApplication.getAppContext(), gravity = Gravity.CENTER)
                }
            }
        )
    }

    // Nothing is tracked unless playingInfo is non-null. A null button text is sent as an empty
    // string.
    private fun trackItemExpose(vh: PelvoZaItemViewHolder, item: KidPelvoZaBean) {
        val info = TingApplication.getInstance().playingInfo
        val btnText = vh.buttonText?.text ?: ""
        if (info != null) {
            AiStoryTracker.trackPelvoZaItemExpose(info.track, item.soundRoleName, btnText.toString(), item.paymentType)
        }

    }

    // Sends the same fields as exposure tracking plus item.ifClickToLoad().
    private fun trackItemClick(vh: PelvoZaItemViewHolder, item: KidPelvoZaBean) {
        val info = TingApplication.getInstance().playingInfo
        val btnText = vh.buttonText?.text ?:""
        if (info != null) {
            AiStoryTracker.trackPelvoZaItemClick(info.track, item.soundRoleName, btnText.toString(), item.paymentType, item.ifClickToLoad())
        }
    }
}
