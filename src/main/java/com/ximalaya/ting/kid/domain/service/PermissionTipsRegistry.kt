/*
 * Maps Android permission names to a title and explanation pair and shows them in a
 * PermissionTipsDialog. The layout id stored by setResId is shared by every dialog created later,
 * so it must be set before showPermissionTips is called for the dialog to show its content. A
 * permission that is not in the map gets a generic title and text.
 */
package com.ximalaya.ting.kid.domain.service

import android.content.Context

import androidx.fragment.app.FragmentManager

object PermissionTipsRegistry {
   /**
    * The value is 0 until setResId is called, and with 0 the dialog falls back to the base view
    * instead of a custom layout.
    */
   private var resId: Int = 0
   fun setResId(resId: Int) {
      this.resId = resId
   }

   /**
    * Keys are full permission strings. In each pair, first is the title and second is the
    * explanation. Read and write storage, both Bluetooth permissions and both location permissions
    * each share identical text.
    */
   private val permissionTips =
      HashMap<String, Pair<String, String>>().apply {
         this["android.permission.CAMERA"] =
            "相机权限申请说明" to "为了您能正常使用上传头像、作品、照片、评论功能发图、举报功能选择截图、建议反馈上传图片和扫一扫等功能，需要您授权"
         this["android.permission.RECORD_AUDIO"] =
            "录音权限申请说明" to "为了您能正常录制、发表语音、语音搜索、跟读、语音对话，需要您授权"
         this["android.permission.READ_EXTERNAL_STORAGE"] =
            "存储权限申请说明" to "下载音频、分享海报、剪裁图片、上传图片、评论功能发图、举报功能选择截图、建议反馈上传图片和分享海报时，需要您授权"
         this["android.permission.WRITE_EXTERNAL_STORAGE"] =
            "存储权限申请说明" to "下载音频、分享海报、剪裁图片、上传图片、评论功能发图、举报功能选择截图、建议反馈上传图片和分享海报时，需要您授权"
         this["android.permission.BLUETOOTH"] =
            "蓝牙权限申请说明" to "需要通过蓝牙连接智能设备，需要您授权"
         this["android.permission.BLUETOOTH_ADMIN"] =
            "蓝牙权限申请说明" to "需要通过蓝牙连接智能设备，需要您授权"
         this["android.permission.ACCESS_COARSE_LOCATION"] =
            "定位权限申请说明" to "为了确定所在地区的版权情况、为您的早教机等设备进行联网，需要您授权"
         this["android.permission.ACCESS_FINE_LOCATION"] =
            "定位权限申请说明" to "为了确定所在地区的版权情况、为您的早教机等设备进行联网，需要您授权"
         this["android.permission.READ_PHONE_STATE"] =
            "通话权限申请说明" to "为保证您账号登录安全，以及通话时自动暂停播放，需要您授权通话权限"
         this["android.permission.WRITE_CALENDAR"] =
            "日历权限申请说明" to "活动签到提醒，需要您授权日历权限"
      }

   /**
    * The dialog is returned even when fragmentManager is null; it is then created but not shown,
    * and the caller can show it later. For example, "android.permission.CAMERA" gets its camera
    * pair, while any unlisted string gets the fallback pair.
    */
   fun showPermissionTips(context: Context, fragmentManager: FragmentManager?, permission: String): PermissionTipsDialog {
      val pair = permissionTips.get(permission) ?: ("权限申请说明" to "该功能需要您授权")
      val dialog = PermissionTipsDialog.newInstance(resId,pair.first, pair.second)
      fragmentManager?.let {
         // The fixed tag lets callers find this dialog with findFragmentByTag.
         dialog.show(fragmentManager, "PermissionTipsDialog")
      }
      return dialog
   }
}
