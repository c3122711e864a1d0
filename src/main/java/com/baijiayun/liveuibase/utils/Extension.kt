/*
 * Android extension helpers: binding an RxJava Observable to a lifecycle, fetching the
 * activity-scoped RouterViewModel, opening a file picker once a storage permission is granted, and
 * showing centered toasts. The resource-id toast resolves its string and then defers to the String
 * version.
 */
package com.baijiayun.liveuibase.utils

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.baijiahulian.common.permission.AppPermissions
import com.baijiayun.bjyutils.toast.ToastCompat
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

/**
 * The returned proxy disposes its subscriptions once the owner's lifecycle reaches ON_DESTROY, not
 * on pause or stop.
 */
fun<T:Any> io.reactivex.Observable<T>.disposeUntilDestroy(lifecycleOwner: LifecycleOwner): ObservableSubscribeProxy<T> {
    return this.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner.lifecycle, Lifecycle.Event.ON_DESTROY)))
}

/**
 * Returns null when the dialog is not attached to an activity; the ViewModel is activity-scoped,
 * so fragments of that activity share one instance.
 */
fun BaseDialogFragment.getRouterViewModel(): RouterViewModel? {
    return activity?.let {
        return ViewModelProvider(it).get(RouterViewModel::class.java)
    }
}

fun Fragment.openSystemFileManager(requestCode:Int, useFragment:Boolean = false){
    // Android 13 and later asks for READ_MEDIA_IMAGES; older versions ask for
    // READ_EXTERNAL_STORAGE.
    AppPermissions.newPermissions(activity).request(if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
    else Manifest.permission.READ_EXTERNAL_STORAGE).subscribe {
        if (it) {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "*/*"
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            try {
                // Decides whether the result for requestCode reaches this fragment or its
                // activity.
                if(useFragment)
                    startActivityForResult(intent, requestCode)
                else
                    activity?.startActivityForResult(intent, requestCode)
            } catch (ex: ActivityNotFoundException) {
                activity?.showToastMessage("亲，木有文件管理器啊-_-!!")
            }
        } else {
            showSystemSettingDialog(activity,12345)
        }
    }
}

fun Activity.showToastMessage(message: String) {
    if (TextUtils.isEmpty(message)) {
        return
    }

    // Posting to the UI thread lets any thread call this; the finishing and destroyed state is
    // checked when the block runs.
    runOnUiThread {
        if (!isFinishing && !isDestroyed) {
            ToastCompat.showToastCenter(applicationContext, message, Toast.LENGTH_SHORT)
        }
    }
}

fun Activity.showToastMessage(@StringRes resId: Int) {
    val msg = resources.getString(resId)
    showToastMessage(msg)
}
