/*
 * Hosts BoBoWorthDialogInterface in a DialogFragment by backing its abstract properties with
 * fields and forwarding onCreateView, onViewCreated and onDestroyView to the interface's
 * createView, viewCreated and destroyView.
 */
package com.ximalaya.ting.kid.container.boboball

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.xmplayeradapter.mediaplayer.SimpleAudioPlayer
import binding.BoBoWorthDialogBinding

class BoBoWorthDialogLand : DialogFragment(), BoBoWorthDialogInterface {

    override var binding: BoBoWorthDialogBinding? = null
    override var dialogFragment: DialogFragment? = null
    override var activity: KidActivity? = null
    override var mAudioPlayer: SimpleAudioPlayer? = null
    /**
     * Empty-string defaults fail the interface's blank checks, so without config the layout's own
     * text, background and no audio are kept.
     */
    override var mBackgroundUrl: String? = ""
    override var mAudioUrl: String? = ""
    override var mButtonText: String? = ""
    override var mButtonJumpLinkUrl: String? = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return createView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The host activity of the fragment, not the interface property
        (super.getActivity() as? KidActivity)?.let {
            this@BoBoWorthDialogLand.activity = it
        }

        // The interface dismisses through this property, so it must be set before viewCreated
        // wires the buttons.
        this.dialogFragment = this

        viewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        // The audio player is released before the fragment's own view teardown runs.
        destroyView()

        super.onDestroyView()
    }

}
