/*
 * Shows a read-only info screen for a connected speaker. It takes the serial number, device name
 * and speaker version from the launching intent, then fills the title, model, version and serial
 * labels. It also lets the user copy the serial to the system clipboard. initData must run before
 * initView, because the labels are built from the fields that initData sets.
 */
package com.sylador.xiaoyasmartdevice.childrenstorymachine.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.sylador.xiaoyasmartdevice.R
import com.ximalaya.ting.android.framework.base.activity.BaseFragmentActivity2
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.toast.ToastManager

import app.util2.PreferenceStore

/**
 *@desc   : 关于本机
 */
class AboutTheMachineActivity :BaseFragmentActivity2(){

	override fun getContainerLayoutId(): Int {
		return R.layout.activity_about_the_machine
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Moves the title bar below the status bar by making that height its top padding; the
		// bottom padding is set to 0.
		findViewById<RelativeLayout>(R.id.rl_title_layout).setPadding(
			findViewById<RelativeLayout>(R.id.rl_title_layout).paddingLeft,
			BaseUtil.getStatusBarHeight(this),
			findViewById<RelativeLayout>(R.id.rl_title_layout).paddingLeft,
			0
		)

		initData()
		initView()
	}

	/**
	 * These stay null until initData runs, and remain null when the matching extra is absent from
	 * the intent.
	 */
	private var mDeviceSn:String?=null   //SN号
	private var mDeviceName:String?=null  //设备名
	private var mSpeakerVersion:String?=null  // 当前的音箱版本号

	companion object{

		/**
		 * Extra keys a caller must use when starting this activity, so that initData can find the
		 * values.
		 */
		const val INTENT_TAG_SN = "INTENT_TAG_SN"
		const val INTENT_TAG_DEVICE_NAME = "INTENT_TAG_DEVICE_NAME"
		const val INTENT_TAG_SPEAKER_VERSION = "INTENT_TAG_SPEAKER_VERSION"

		const val INTENT_TAG_LATEST_SPEAKER_VERSION = "INTENT_TAG_LATEST_SPEAKER_VERSION"
		const val INTENT_TAG_HIDDEN_OTA_UPDATE = "INTENT_TAG_HIDDEN_OTA_UPDATE"

	}


	private fun initData() {
		mDeviceSn = intent.getStringExtra(INTENT_TAG_SN)
		mDeviceName = intent.getStringExtra(INTENT_TAG_DEVICE_NAME)
		mSpeakerVersion = intent.getStringExtra(INTENT_TAG_SPEAKER_VERSION)
	}

	private fun initView() {


		findViewById<ImageView>(R.id.iv_back).setOnClickListener {
			finish()
		}

		// Copying depends on the "key_clipboard_enabled" preference, which defaults to true; when
		// it is off, a tip is shown and the clipboard is left untouched.
		findViewById<TextView>(R.id.tv_copy).setOnClickListener {
			val enableClipboard: Boolean =
				PreferenceStore.getPreferences().getBoolean("key_clipboard_enabled", true)
			if (!enableClipboard) {
				ToastManager.showToast(this, getString(R.string.tips_disable_clipboard))
				return@setOnClickListener
			}
			// Copies the text currently shown in the serial label, so the clipboard gets exactly
			// what the user sees.
			val text: String = findViewById<TextView>(R.id.tv_device_number).text.toString()
			// 得到剪贴板管理器
			val cmb =
				getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
			cmb.setPrimaryClip(ClipData.newPlainText(null, text))
			ToastManager.showToast(this, getString(R.string.copy_to_system))
		}

		// The title is the fixed prefix plus the last four characters of the SN, so SN "AB123456"
		// gives "3456"; a null SN gives an empty suffix.
		findViewById<TextView>(R.id.tv_device_name).text = "波波球点读音箱-${mDeviceSn?.substring(mDeviceSn!!.length-4,mDeviceSn!!.length)?:""}"



		findViewById<TextView>(R.id.tv_device_type).text = "XMBBSPK01"

		findViewById<TextView>(R.id.tv_device_version).text = mSpeakerVersion

		// This label is also the source of the copy action above.
		findViewById<TextView>(R.id.tv_device_number).text = mDeviceSn
	}
}
