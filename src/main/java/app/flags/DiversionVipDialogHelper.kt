/*
 * Builds and shows a full-screen, non-cancelable dialog with a transparent background around an
 * inflated Lottie-animation layout. Which of two animation views becomes visible depends on
 * orientation, and three icons pop in with an overshoot scale animation. showDiversionVipDialog is
 * the entry point, and the private helpers handle the close click and the dismiss callback.
 */
package app.flags

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import androidx.fragment.app.FragmentManager
import com.talreto.common.android.lib.widget.CommonDialog
import com.ximalaya.ting.kid.domain.model.DiversionBusinessBean
import app.util2.LandModeHelper
import app.binding.LottieAnimationBinding
import app.util4.LogUtil

object DiversionVipDialogHelper {

    private fun dismissDialog(dialog: CommonDialog?, view: View) {
        dialog?.dismissAllowingStateLoss()
    }

    private fun onDialogDismissed(
        onDisMissCallback: () -> Unit,
        di: DialogInterface
    ) {
        onDisMissCallback()
        LogUtil.logDebug("MainPageDialog", "showDiversionVipDialog dismiss")
    }

    /**
     * Scales both axes from 0 to 1 together. OvershootInterpolator with tension 2 makes the view
     * grow briefly past full size before settling at 1, over 600 ms unless another duration is
     * passed.
     */
    fun View.scaleInView(duration: Long = 600) {
        ObjectAnimator.ofPropertyValuesHolder(
            this,
            PropertyValuesHolder.ofFloat("scaleX", 0f, 1f),
            PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
        ).apply {
            interpolator = OvershootInterpolator(2f)
            setDuration(duration)
            start()
        }
    }

    fun showDiversionVipDialog(
        context: Context,
        fm: FragmentManager,
        bean: DiversionBusinessBean?,
        onDisMissCallback: () -> Unit
    ): CommonDialog {

        // Declared nullable and assigned later so the thirdIcon click listener can close over it.
        // A click before create returns would pass null, and dismissDialog's safe call then does
        // nothing.
        var dialog: CommonDialog? = null

        val binding = LottieAnimationBinding.inflate(LayoutInflater.from(context))
        binding.apply {
            // secondIcon keeps its layout image when the bean, its downLoadApp or the drawable is
            // null.
            bean?.downLoadApp?.imageUrlDrawable?.let { secondIcon.setImageDrawable(it) }
            thirdIcon.setOnClickListener { dismissDialog(dialog, it) }
        }

        (if (LandModeHelper.isLandscapeMode()) binding.secondAnimation else binding.firstAnimation)
            .also { it.visibility = View.VISIBLE }

        // With cancelable false, back press and outside taps do not close the dialog, so the
        // thirdIcon click is the only close path set up here.
        dialog = CommonDialog.create(
            contentView = binding.root,
            cancelable = false,
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ),
            transparentBackground = true
        )

        binding.firstIcon.scaleInView()
        binding.secondIcon.scaleInView()
        binding.thirdIcon.scaleInView()

        dialog.commitDialog(fm, "DiversionVipDialog")
        // The listener is attached after commitDialog. On dismiss, onDialogDismissed runs the
        // caller's callback first and then logs.
        dialog.setDismissListener { onDialogDismissed(onDisMissCallback, it) }
        return dialog
    }
}
