package com.ximalaya.ting.kid.fragment.record

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.service.TingService
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Creates a record album, or with "arg:album_id" edits the name and introduction of that album.
 */
class RecordAlbumEditFragment : UpstairsFragment() {

    private var content: LinearLayout? = null
    private var nameEdit: EditText? = null
    private var descEdit: EditText? = null
    private var saveButton: Button? = null
    private var albumId = 0L
    private var coverPath = ""

    override fun getContentLayoutRes(): Int = R.layout.fragment_record_album_edit

    override fun getCustomContentView(): View = content!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            nameEdit = EditText(context).apply {
                hint = "专辑名称"
                maxLines = 1
            }
            addView(nameEdit, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            descEdit = EditText(context).apply { hint = "专辑简介" }
            addView(descEdit, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            saveButton = Button(context).apply {
                text = "保存"
                setOnClickListener { save() }
            }
            addView(saveButton, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading2()
        albumId = arguments?.getLong(ARG_ALBUM_ID, 0L) ?: 0L
        if (albumId > 0) {
            viewLifecycleOwner.lifecycleScope.launch {
                val album = withContext(Dispatchers.IO) {
                    runCatching { contentService2.queryUgcAlbumDetail(albumId) }.getOrNull()
                }
                if (album == null) {
                    showLoadError()
                    return@launch
                }
                coverPath = album.coverPath
                nameEdit?.setText(album.title)
                descEdit?.setText(album.shortInfo)
            }
        }
    }

    private fun save() {
        val name = nameEdit?.text?.toString()?.trim() ?: ""
        if (TextUtils.isEmpty(name)) {
            showToast("请输入专辑名称")
            return
        }
        val desc = descEdit?.text?.toString()?.trim() ?: ""
        saveButton?.isEnabled = false
        val callback = object : TingService.Callback<Boolean> {
            override fun onSuccess(t: Boolean?) {
                content?.post {
                    if (t == true) {
                        // Back to the recordings page, which reloads its albums on this flag.
                        startFragment(Intent(context, RecordManageFragment::class.java)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("arg:from_album_edit", 1))
                    } else {
                        saveButton?.isEnabled = true
                        showToast("保存失败")
                    }
                }
            }

            override fun onError(t: Throwable?) {
                content?.post {
                    saveButton?.isEnabled = true
                    showToast("保存失败")
                }
            }

            override fun onCancel() {
                content?.post { saveButton?.isEnabled = true }
            }
        }
        if (albumId > 0) {
            contentService2.updateUgcAlbum(albumId, name, desc, coverPath, callback)
        } else {
            contentService2.createUgcAlbum(name, desc, coverPath, callback)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        content = null
        nameEdit = null
        descEdit = null
        saveButton = null
    }

    companion object {
        private const val ARG_ALBUM_ID = "arg:album_id"
    }
}
