package com.ximalaya.ting.kid.container

import android.app.PendingIntent
import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Writes a card's serial number onto an NFC tag: the number goes into an external-type record
 * whose type names "xmkid", the record NfcHelper reads back when a card is tapped.
 */
class NfcWriteActivity : AppCompatActivity() {

    private var nfcAdapter: NfcAdapter? = null
    private lateinit var snEdit: EditText
    private lateinit var stateView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        snEdit = EditText(this).apply { hint = "SN" }
        stateView = TextView(this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(snEdit)
            addView(stateView)
        })
        nfcAdapter = NfcAdapter.getDefaultAdapter(this)
        stateView.text = if (nfcAdapter == null) "此设备不支持NFC" else "输入SN后将卡片贴近手机"
    }

    override fun onResume() {
        super.onResume()
        val adapter = nfcAdapter ?: return
        val intent = Intent(this, javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
        adapter.enableForegroundDispatch(this, PendingIntent.getActivity(this, 0, intent, flags), null, null)
    }

    override fun onPause() {
        super.onPause()
        nfcAdapter?.disableForegroundDispatch(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val tag: Tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG) ?: return
        val sn = snEdit.text.toString().trim()
        if (TextUtils.isEmpty(sn)) {
            stateView.text = "请先输入SN"
            return
        }
        stateView.text = if (write(tag, sn)) "写入成功：$sn" else "写入失败"
    }

    private fun write(tag: Tag, sn: String): Boolean {
        val ndef = Ndef.get(tag) ?: return false
        val message = NdefMessage(arrayOf(NdefRecord.createExternal("xmkid", "sn", sn.toByteArray(Charsets.UTF_8))))
        return try {
            ndef.connect()
            if (!ndef.isWritable || ndef.maxSize < message.toByteArray().size) {
                false
            } else {
                ndef.writeNdefMessage(message)
                true
            }
        } catch (e: Exception) {
            false
        } finally {
            try {
                ndef.close()
            } catch (ignored: Exception) {
            }
        }
    }
}
