/*
 * Displays a cropped photo, uploads it in several chained steps, and submits the resulting remote
 * path as the answer to an example unit item. After the view is created, the image goes through
 * compression, and the photo is shown whether compression succeeds or fails. If the user is logged
 * in, the chain runs from token to picture upload to remote file creation to answer submission.
 * The returned stars are reported to the previous fragment, and the play controls appear two
 * seconds later. A failure at any step reveals a retry view, and retrying restarts the chain from
 * the login check.
 */
package com.ximalaya.ting.kid.fragment.exampleclass

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.ExamplePlayBinding
import app.rennodor.SimpleAudioPlayer2
import app.util4.ImageUtil
import app.util4.LogUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.data.web.internal.http.ApiCallback
import com.ximalaya.ting.kid.domain.model.example.ExampleUnitItem
import com.ximalaya.ting.kid.domain.model.example.ExampleUploadResult
import com.ximalaya.ting.kid.domain.model.example.ExampleUploadUnitItem
import com.ximalaya.ting.kid.domain.model.upload.Upload
import com.ximalaya.ting.kid.domain.model.upload.UploadToken
import com.ximalaya.ting.kid.domain.service.TingService
import com.ximalaya.ting.kid.fragment.LandscapeImmersiveFragment
import com.ximalaya.ting.kid.util.BitmapUtils
import com.ximalaya.ting.kid.widget.example.ExamplePlayCtlView
import coil.request.CachePolicy
import data.unit.ExamplePostService
import java.io.File
import java.net.URI
import java.net.URISyntaxException
import util2.DisplayUtils

class ExamplePhotoPreviewFragment : LandscapeImmersiveFragment() {

    companion object

    private lateinit var binding: ExamplePlayBinding
    private var imageUri: Uri? = null
    /**
     * Must be present from the arguments by the time the answer is submitted, because submitAnswer
     * dereferences it with !!.
     */
    private var exampleUnitItem: ExampleUnitItem? = null
    /**
     * The service and the player are created on first access through the getters at the bottom of
     * the class.
     */
    private val uploadServiceLazy = lazy { ExamplePostService() }
    private val playerControllerLazy = lazy { SimpleAudioPlayer2() }

    private fun readArguments(args: Bundle?) {
        args?.run {
            // The safe cast leaves imageUri null for a value that is not a Uri, which later leads
            // to the missing-image toast.
            imageUri = getParcelable<Parcelable>("crop_image_output_file.jpg") as? Uri
            exampleUnitItem = getParcelable("extra_example_unit_item")
        }
    }

    private fun showImage() {
        // Load the cropped image with rounded corners, bypassing both caches
        ImageUtil.loadRequest(
                binding.f,
                uri = imageUri,
                cornerRadius = DisplayUtils.dp2px(mBaseActivity, 22f).toFloat(),
                memoryCachePolicy = CachePolicy.DISABLED,
                diskCachePolicy = CachePolicy.DISABLED
        )
        // The upload starts right after the load request is issued and does not wait for the image
        // to finish loading.
        checkLoginAndProceed()
    }

    private fun checkLoginAndProceed() {
        // Logged-out users skip the upload entirely but still get the play controls, with the same
        // 2000 ms delay used after a successful upload.
        if (!accountService.hasLogin()) {
            dismissProgressDialog()
            postToUiHandler({ showPlayControls() }, 2000L)
            return
        }
        showProgressDialog()
        startUpload()
    }

    private fun startUpload() {
        val uri = imageUri
        if (uri != null) {
            uploadFromUri(uri)
        } else {
            showToast("图片不存在，请退出后重试~")
            dismissProgressDialog()
        }
    }

    private fun uploadFromUri(uri: Uri) {
        try {
            // Going through java.net.URI yields a File only for a file URI. A malformed string is
            // caught as URISyntaxException and only logged.
            val file = File(URI(uri.toString()))
            // First step: obtain an upload token for this file.
            accountService.getUploadFaceToken(file, object : TingService.Callback<UploadToken> {
                override fun onSuccess(data: UploadToken) {
                    uploadPicture(data, file)
                }

                override fun onError(error: Throwable) {
                    error.printStackTrace()
                    showUploadError(error.message)
                }

                override fun onCancel() = Unit
            })
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
    }

    private fun uploadPicture(token: UploadToken, file: File) {
        // Second step: upload the bytes with the token. The returned Upload supplies the ctx and
        // serverIp that createFile needs.
        accountService.uploadPic(token.token, file, object : TingService.Callback<Upload> {
            override fun onSuccess(upload: Upload) {
                createRemoteFile(upload, file, token)
            }

            override fun onError(error: Throwable) {
                error.printStackTrace()
                showUploadError(error.message)
            }

            override fun onCancel() = Unit
        })
    }

    private fun createRemoteFile(upload: Upload, file: File, token: UploadToken) {
        val name = file.name
        // The extension is everything after the first dot. For "a.b.jpg", index is 1 and ext is
        // "b.jpg". A name without a dot gives index -1, so ext becomes the whole name.
        val index = name.indexOf(".")
        val ext = name.substring(index + 1)
        // Third step: register the file with its byte length as a decimal string and its
        // extension. On success the callback receives the remote path that submitAnswer stores.
        accountService.createFile(
                upload.ctx,
                upload.serverIp,
                token.token,
                "${file.length()}",
                ext,
                object : TingService.Callback<String> {
                    override fun onSuccess(data: String) {
                        submitAnswer(data)
                    }

                    override fun onError(error: Throwable) {
                        error.printStackTrace()
                        showUploadError(error.message)
                    }

                    override fun onCancel() {
                    }
                }
        )
    }

    private fun submitAnswer(remoteFilePath: String) {
        val uploadUnitItem = ExampleUploadUnitItem(exampleUnitItem!!).also {
            // The answer is a JSON object with a single "picture" key holding the remote path, and
            // finishStatus 1 marks the item as done.
            it.answer = ApiCallback.GSON.toJson(mapOf("picture" to remoteFilePath))
            it.finishStatus = 1
        }
        // A null result is treated like a failure, so the user lands on the retry view instead of
        // getting stuck behind the progress dialog.
        uploadService.postUnitItem(uploadUnitItem).subscribe(
                { result: ExampleUploadResult? ->
                    if (result != null) {
                        onStarsReceived(result.stars)
                    } else {
                        showUploadError("ExampleUploadResult is null.")
                    }
                },
                { error -> showUploadError(error.message) }
        )
    }

    private fun onStarsReceived(stars: Int) {
        LogUtil.logDebug(logTag, "uploadSuccess stars=$stars")
        // Dismissing the dialog, reporting the stars and scheduling the controls all run inside
        // one postToUi block.
        postToUi {
            dismissProgressDialog()
            val prevFragment = prevFragment
            // Stars are reported only when the previous fragment is an ExamplePhotoFragment;
            // otherwise they are just logged.
            if (prevFragment is ExamplePhotoFragment) {
                prevFragment.reportItemComplete(stars)
            }
            postToUiHandler({ showPlayControls() }, 2000L)
        }
    }

    private fun showPlayControls() {
        binding.i.also {
            // The last-item flag picks the finishing label. Missing arguments or a missing flag
            // fall back to the next-section label.
            it.setNextText(if (arguments?.getBoolean("extra_is_last_item", false) == true) "完成" else "下一小节")
            it.visibility = View.VISIBLE
            it.showNextState()
        }
        playerController.play(context, ExampleDialogConfig.completeAudio(mBaseActivity))
    }

    private fun showUploadError(message: String?) {
        LogUtil.logDebug(logTag, "uploadError message=$message")
        postToUi {
            dismissProgressDialog()
            // binding.h is the retry view. Its button, binding.g, hides it again and reruns
            // checkLoginAndProceed.
            binding.h.visibility = View.VISIBLE
        }
    }

    private fun initView() {
        binding.e.setOnClickListener {
            finish()
        }
        binding.i.playCtlListener = object : ExamplePlayCtlView.OnPlayCtlListener {
            override fun nextClick() {
                val prevFragment = prevFragment
                if (prevFragment is ExamplePhotoFragment) {
                    prevFragment.onNextItem()
                }
            }

            // Sets RESULT_OK before finishing so the caller can tell that the user chose to try
            // again.
            override fun againClick() {
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun continueClick() = Unit

            override fun leaveClick() = Unit
        }
        binding.g.setOnClickListener {
            binding.h.visibility = View.GONE
            checkLoginAndProceed()
        }
    }

    override fun getContentLayoutRes() = R.layout.example_play

    override fun isAnimationEnabled() = false

    override fun isLoadingEnabled() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is inflated before delegating to super so the lateinit field is set whenever
        // getCustomContentView reads binding.root.
        binding = ExamplePlayBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getCustomContentView(): View = binding.root

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases both the player and the upload service when the view goes away.
        playerController.release()
        uploadService.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setSwipeBackEnable(false)
        initView()
        // The dialog shown here is dismissed by whichever path ends the chain: logged out, missing
        // image, error or success.
        showProgressDialog()
        compressThenUpload(
                { showImage() },
                { showImage() }
        )
    }

    private fun compressThenUpload(success: () -> Unit, error: () -> Unit) {
        // A null Uri calls the error callback right away and synchronously, skipping compression.
        val uri = imageUri ?: return error()
        // The compressed Uri passed to onSuccess is not used. Both outcomes are posted to the UI
        // thread before the image is shown.
        BitmapUtils.compressImageAsync(uri, object : BitmapUtils.CompressCallback {
            override fun onSuccess(result: Uri?) {
                postToUi { success() }
            }

            override fun onError() {
                postToUi { error() }
            }
        })
    }

    /**
     * These getters force the lazies, so the instances are created on first use, which includes
     * the release calls in onDestroyView.
     */
    private val playerController: SimpleAudioPlayer2 get() = playerControllerLazy.value
    private val uploadService: ExamplePostService get() = uploadServiceLazy.value
}
