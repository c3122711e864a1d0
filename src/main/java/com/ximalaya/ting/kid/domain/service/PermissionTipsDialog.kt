/*
 * Shows a full-screen, top-anchored dialog that explains why a permission is being requested,
 * using a layout chosen by the caller. newInstance stores the layout id, title and subtitle in the
 * fragment arguments. Those arguments are read back across the lifecycle: onCreate applies the
 * style, onCreateDialog sizes and dims the window, onCreateView inflates the stored layout, and
 * onViewCreated fills two text views. Keeping the data in arguments means it survives the fragment
 * being recreated.
 */
package com.ximalaya.ting.kid.domain.service

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.ximalaya.ting.kid.domain.R

class PermissionTipsDialog : DialogFragment() {

   companion object {
      /**
       * The keys written here must match the keys read in onCreateView and onViewCreated exactly,
       * or those reads get defaults.
       */
      fun newInstance(resId: Int, title: String, subTitle: String): PermissionTipsDialog {
         val fragment = PermissionTipsDialog()
         val bundle = Bundle()
         bundle.putInt("arg_res_id", resId)
         bundle.putString("arg_title", title)
         bundle.putString("arg_sub_title", subTitle)
         fragment.arguments = bundle
         return fragment;
      }
   }

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      // The style has to be set here, before onCreateDialog builds the dialog, or the theme will
      // not apply to it.
      setStyle(STYLE_NORMAL, R.style.TopDialogStyle)
   }

   override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
      val dialog = super.onCreateDialog(savedInstanceState)
      // The window can be null, so every change is null-safe. Writing attributes back to the
      // window is what applies the new size and gravity.
      val attributes = dialog.window?.attributes

      attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
      attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
      attributes?.gravity = Gravity.TOP
      dialog.window?.attributes = attributes

      // This is called before DialogFragment sets the dialog content, which is early enough for
      // the feature request to take effect.
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
      dialog.setCanceledOnTouchOutside(true)
      // The window is MATCH_PARENT, so this translucent colour covers the whole screen as a dim
      // backdrop. A tap anywhere outside the content views cancels the dialog.
      dialog.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(requireContext(), R.color.color66000000)))
      return dialog

   }

   override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
      // With no arguments the id is -1. An id of 0, the registry's default, also falls back to the
      // base implementation, so no custom layout is shown.
      val arg_res_id = arguments?.getInt("arg_res_id") ?: -1
      if (arg_res_id <= 0) {
         return super.onCreateView(inflater, container, savedInstanceState)
      }
      // attachToRoot is false because the fragment machinery adds the returned view itself.
      return LayoutInflater.from(context).inflate(arg_res_id, container, false)
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      // The inflated layout must contain TextViews with both of these ids, because the lookups are
      // used as non-null.
      val xpermissionTitle = view.findViewById<TextView>(R.id.xpermissionTitle)
      val xpermissionDesc = view.findViewById<TextView>(R.id.xpermissionDesc)
      xpermissionDesc.text = arguments?.getString("arg_sub_title")
      xpermissionTitle.text = arguments?.getString("arg_title")
   }
}
