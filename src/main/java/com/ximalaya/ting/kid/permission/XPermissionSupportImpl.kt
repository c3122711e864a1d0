/*
 * Runs permission requests through an androidx Fragment, with no API-level branches. Every
 * IXPermission call goes to a single PermissionDelegate, which calls back into this fragment
 * through two inner function objects to request permissions or start an activity for result. The
 * system's answers return to this fragment's result callbacks. They reach the delegate only while
 * the fragment still has a host. Permissions are set before request, and attach and
 * activity-created events are forwarded so the delegate tracks the lifecycle.
 */
package com.ximalaya.ting.kid.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.ximalaya.ting.android.xmuimonitorbase.core.AppMethodBeat

class XPermissionSupportImpl : Fragment(), IXPermission {

    private var cache: HashMap<Any, Any>? = null

    /**
     * Created together with the fragment; the inner actions hold this fragment, so the delegate's
     * requests are answered in this fragment's result callbacks.
     */
    private val delegate = PermissionDelegate(RequestPermissionsAction(), StartActivityAction())

    private inner class RequestPermissionsAction : (Array<String>, Int) -> Unit {
        override fun invoke(permissions: Array<String>, requestCode: Int) {
            AppMethodBeat.i(12622)
            requestPermissionsAt(permissions, requestCode)
            AppMethodBeat.o(12622)
        }

        // Prompt outcomes arrive in onRequestPermissionsResult below, tagged with this request
        // code.
        fun requestPermissionsAt(permissions: Array<String>, requestCode: Int) {
            AppMethodBeat.i(12623)
            requestPermissions(permissions, requestCode)
            AppMethodBeat.o(12623)
        }
    }

    private inner class StartActivityAction : (Intent, Int) -> Unit {
        override fun invoke(intent: Intent, requestCode: Int) {
            AppMethodBeat.i(12624)
            startActivityAt(intent, requestCode)
            AppMethodBeat.o(12624)
        }

        /**
         * The launched activity's result comes back through onActivityResult with the same request
         * code.
         */
        fun startActivityAt(intent: Intent, requestCode: Int) {
            AppMethodBeat.i(12625)
            startActivityForResult(intent, requestCode)
            AppMethodBeat.o(12625)
        }
    }

    /**
     * Returns this as IXPermission, so permissions(...) can be followed directly by request(...).
     */
    override fun permissions(vararg permissions: String): IXPermission {
        AppMethodBeat.i(12627)
        val permission = addPermissions(*permissions)
        AppMethodBeat.o(12627)
        return permission
    }

    /**
     * Stores the list in the delegate for the next request; call it before request(), which takes
     * no list of its own.
     */
    fun addPermissions(vararg permissions: String): XPermissionSupportImpl {
        AppMethodBeat.i(12626)
        delegate.setPermissions(*permissions)
        AppMethodBeat.o(12626)
        return this
    }

    override fun request(callback: OnPermissionRequestCallback) {
        AppMethodBeat.i(12628)
        delegate.request(callback)
        AppMethodBeat.o(12628)
    }

    override fun request(callback: (isAllGranted: Boolean, grantedList: List<String>, deniedList: List<String>) -> Unit) {
        AppMethodBeat.i(12629)
        delegate.request(callback)
        AppMethodBeat.o(12629)
    }

    override fun hasPermissions(vararg permissions: String): Boolean {
        AppMethodBeat.i(12630)
        val hasPermissions = delegate.hasPermissions(*permissions)
        AppMethodBeat.o(12630)
        return hasPermissions
    }

    override fun canDrawOverlays(): Boolean {
        AppMethodBeat.i(12631)
        val canDrawOverlays = delegate.canDrawOverlays()
        AppMethodBeat.o(12631)
        return canDrawOverlays
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        AppMethodBeat.i(12632)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A fragment without a host is detached, so the result is dropped without reaching the
        // delegate; o runs before the early return to keep the i/o pair balanced.
        if (host == null) {
            AppMethodBeat.o(12632)
            return
        }
        delegate.onRequestPermissionsResult(requestCode, permissions, grantResults)
        AppMethodBeat.o(12632)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(12633)
        super.onActivityResult(requestCode, resultCode, data)
        // Activity results get the same host check before the delegate sees them.
        if (host == null) {
            AppMethodBeat.o(12633)
            return
        }
        delegate.onActivityResult(requestCode, resultCode, data)
        AppMethodBeat.o(12633)
    }

    override fun onAttach(context: Context) {
        AppMethodBeat.i(12634)
        super.onAttach(context)
        delegate.onAttach(context)
        AppMethodBeat.o(12634)
    }

    /**
     * androidx's onAttach(Context) calls this overload when the host is an Activity, so the
     * delegate may get both calls for one attach.
     */
    override fun onAttach(activity: Activity) {
        AppMethodBeat.i(12635)
        super.onAttach(activity)
        delegate.onAttach(activity)
        AppMethodBeat.o(12635)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        AppMethodBeat.i(12636)
        super.onActivityCreated(savedInstanceState)
        delegate.onActivityCreated(savedInstanceState)
        AppMethodBeat.o(12636)
    }

    fun clearCache() {
        AppMethodBeat.i(12638)
        cache?.clear()
        AppMethodBeat.o(12638)
    }

    /**
     * The cache is cleared after the view is torn down; a null cache is skipped.
     */
    override fun onDestroyView() {
        AppMethodBeat.i(12639)
        super.onDestroyView()
        clearCache()
        AppMethodBeat.o(12639)
    }

}
