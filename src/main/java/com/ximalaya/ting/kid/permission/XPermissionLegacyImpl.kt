/*
 * Runs permission requests through a framework (non-androidx) Fragment. Every IXPermission call is
 * forwarded to one PermissionDelegate. The delegate gets two inner function objects so it can make
 * this fragment call requestPermissions or startActivityForResult. The system returns the outcome
 * to this fragment's onRequestPermissionsResult or onActivityResult, which pass it back to the
 * delegate. Callers set the permissions first and then call request, and attach and
 * activity-created events are forwarded so the delegate follows the lifecycle. Each method body is
 * bracketed by AppMethodBeat.i and AppMethodBeat.o with the same argument.
 */
package com.ximalaya.ting.kid.permission

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

import com.ximalaya.ting.android.xmuimonitorbase.core.AppMethodBeat

class XPermissionLegacyImpl : Fragment(), IXPermission {

    private var cache: HashMap<Any, Any>? = null

    /**
     * Built at construction, before the fragment is attached; the inner actions capture this
     * fragment, so any request they issue is answered through this fragment's result callbacks.
     */
    private val delegate = PermissionDelegate(RequestPermissionsAction(), StartActivityAction())

    /**
     * Function object the delegate invokes with the permissions and a request code to start a
     * runtime permission prompt.
     */
    private inner class RequestPermissionsAction : (Array<String>, Int) -> Unit {
        override fun invoke(permissions: Array<String>, requestCode: Int) {
            AppMethodBeat.i(12602)
            requestPermissionsAt(permissions, requestCode)
            AppMethodBeat.o(12602)
        }

        fun requestPermissionsAt(permissions: Array<String>, requestCode: Int) {
            AppMethodBeat.i(12603)
            // Below API 23, performRequest reports the request to the delegate as skipped, so no
            // system prompt and no onRequestPermissionsResult follow.
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(permissions, requestCode)
            } else {
                // requestPermissions is only available from API 23
                performRequest()
            }
            AppMethodBeat.o(12603)
        }
    }

    /**
     * Function object the delegate invokes to launch an Intent for result; the answer comes back
     * in onActivityResult below.
     */
    private inner class StartActivityAction : (Intent, Int) -> Unit {
        override fun invoke(intent: Intent, requestCode: Int) {
            AppMethodBeat.i(12604)
            startActivityAt(intent, requestCode)
            AppMethodBeat.o(12604)
        }

        fun startActivityAt(intent: Intent, requestCode: Int) {
            AppMethodBeat.i(12605)
            startActivityForResult(intent, requestCode)
            AppMethodBeat.o(12605)
        }
    }

    /**
     * Returns this fragment typed as the interface, so a call like permissions(a, b).request(cb)
     * chains.
     */
    override fun permissions(vararg permissions: String): IXPermission {
        AppMethodBeat.i(12608)
        val permission = addPermissions(*permissions)
        AppMethodBeat.o(12608)
        return permission
    }

    private fun performRequest() {
        AppMethodBeat.i(12606)
        delegate.onRequestSkipped()
        AppMethodBeat.o(12606)
    }

    /**
     * request() takes no permission list, so the permissions stored here are the ones the delegate
     * acts on; returns this for chaining.
     */
    fun addPermissions(vararg permissions: String): XPermissionLegacyImpl {
        AppMethodBeat.i(12607)
        delegate.setPermissions(*permissions)
        AppMethodBeat.o(12607)
        return this
    }

    override fun request(callback: OnPermissionRequestCallback) {
        AppMethodBeat.i(12609)
        delegate.request(callback)
        AppMethodBeat.o(12609)
    }

    override fun request(callback: (isAllGranted: Boolean, grantedList: List<String>, deniedList: List<String>) -> Unit) {
        AppMethodBeat.i(12610)
        delegate.request(callback)
        AppMethodBeat.o(12610)
    }

    override fun hasPermissions(vararg permissions: String): Boolean {
        AppMethodBeat.i(12611)
        val hasPermissions = delegate.hasPermissions(*permissions)
        AppMethodBeat.o(12611)
        return hasPermissions
    }

    override fun canDrawOverlays(): Boolean {
        AppMethodBeat.i(12612)
        val canDrawOverlays = delegate.canDrawOverlays()
        AppMethodBeat.o(12612)
        return canDrawOverlays
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        AppMethodBeat.i(12613)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // getHost exists on the platform Fragment only from API 23, so older releases test
        // activity instead. A detached fragment drops the result without telling the delegate, and
        // o is called before the early return so every i stays paired.
        if (Build.VERSION.SDK_INT >= 23) {
            if (host == null) {
                AppMethodBeat.o(12613)
                return
            }
        } else {
            if (activity == null) {
                AppMethodBeat.o(12613)
                return
            }
        }

        delegate.onRequestPermissionsResult(requestCode, permissions, grantResults)
        AppMethodBeat.o(12613)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(12614)
        super.onActivityResult(requestCode, resultCode, data)
        // Same attachment check as for permission results, applied before activity results reach
        // the delegate.
        if (Build.VERSION.SDK_INT >= 23) {
            if (host == null) {
                AppMethodBeat.o(12614)
                return
            }
        } else {
            if (activity == null) {
                AppMethodBeat.o(12614)
                return
            }
        }

        delegate.onActivityResult(requestCode, resultCode, data)
        AppMethodBeat.o(12614)
    }

    /**
     * On newer releases the framework's onAttach(Context) also calls onAttach(Activity) through
     * super, so the delegate may receive both overloads for one attach.
     */
    override fun onAttach(context: Context) {
        AppMethodBeat.i(12615)
        super.onAttach(context)
        delegate.onAttach(context)
        AppMethodBeat.o(12615)
    }

    override fun onAttach(activity: Activity) {
        AppMethodBeat.i(12616)
        super.onAttach(activity)
        delegate.onAttach(activity)
        AppMethodBeat.o(12616)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        AppMethodBeat.i(12617)
        super.onActivityCreated(savedInstanceState)
        delegate.onActivityCreated(savedInstanceState)
        AppMethodBeat.o(12617)
    }

    fun clearCache() {
        AppMethodBeat.i(12620)
        cache?.clear()
        AppMethodBeat.o(12620)
    }

    /**
     * Clears the cache once the view is gone; when cache is null nothing happens.
     */
    override fun onDestroyView() {
        AppMethodBeat.i(12621)
        super.onDestroyView()
        clearCache()
        AppMethodBeat.o(12621)
    }

}
