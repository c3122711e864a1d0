/*
 * Runs a headless fragment that asks for runtime permissions or the overlay permission and reports
 * the outcome to a listener, a lambda, or both. A caller gets the shared instance from
 * getOrCreate, sets the permissions, then sets a callback; setting the callback is what starts the
 * request. If the fragment is not attached yet, the request is held and resumed in
 * onActivityCreated. Results arrive in onRequestPermissionsResult or onActivityResult. Each result
 * handler calls every callback that is set and then clears the request, so the same instance can
 * take the next one.
 */
package com.ximalaya.ting.kid.permission

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.ximalaya.ting.android.xmuimonitorbase.core.AppMethodBeat

@Suppress("unused")
class XPermission : Fragment() {

    /**
     * Set in onAttach. hasPermissions() and canDrawOverlays() read it with !!, so they need the
     * fragment to be attached.
     */
    private var context: Context? = null
    private var permissions: Array<out String>? = null
    private var callback: OnPermissionRequestCallback? = null
    private var callbackFunction: ((Boolean, List<String>, List<String>) -> Unit)? = null

    /**
     * Marks a request that arrived before attach; onActivityCreated consumes it once.
     */
    private var pendingRequest = false

    companion object {
        /**
         * These are the codes the two result callbacks check to tell their own requests apart.
         */
        const val REQUEST_CODE_NORMAL_PERMISSION = 0x501
        const val REQUEST_CODE_OVERLAY_PERMISSION = 0x502
        @JvmStatic
        @Suppress("DEPRECATION")
        fun getOrCreate(activity: FragmentActivity): XPermission {
            AppMethodBeat.i(72409)
            // The fixed tag makes repeated calls reuse one fragment. The add is committed
            // asynchronously, so a freshly created instance is returned before it is attached.
            var result: XPermission? = activity.supportFragmentManager.findFragmentByTag("PermissionRequestFragment") as XPermission?
            if (result == null) {
                result = XPermission()
                activity.supportFragmentManager
                        .beginTransaction()
                        .add(result,"PermissionRequestFragment")
                        .commitAllowingStateLoss()
            }
            AppMethodBeat.o(72409)
            return result
        }

        @JvmStatic
        fun hasPermissions(context: Context, vararg permissions: String): Boolean {
            AppMethodBeat.i(72410)
            // Stops at the first permission that is not granted; an empty list yields true.
            var result = true
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    result = false
                    break
                }
            }
            AppMethodBeat.o(72410)
            return result
        }

        fun canDrawOverlays(context: Context): Boolean {
            AppMethodBeat.i(72411)
            // Below API 23 there is no runtime overlay check, so it counts as granted.
            val ret = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Settings.canDrawOverlays(context)
            } else {
                true
            }
            AppMethodBeat.o(72411)
            return ret
        }
    }

    /**
     * Must be called before setCallback or setCallbackFunction, because those start the request at
     * once.
     */
    fun setPermissions(vararg permissions: String): XPermission {
        AppMethodBeat.i(72391);
        this.permissions = permissions
        AppMethodBeat.o(72391);
        return this
    }

    /**
     * Both callback kinds may be set, and each one set is notified.
     */
    fun setCallback(callback: OnPermissionRequestCallback) {
        AppMethodBeat.i(72392);
        this.callback = callback
        dispatchRequest()
        AppMethodBeat.o(72392);
    }

    fun setCallbackFunction(callback: ((result: Boolean,
                                        permissionsGranted: List<String>,
                                        permissionsDenied: List<String>) -> Unit)) {
        AppMethodBeat.i(72393);
        this.callbackFunction = callback
        dispatchRequest()
        AppMethodBeat.o(72393);
    }

    /**
     * Throws if called before onAttach has set context.
     */
    fun hasPermissions(vararg permissions: String) : Boolean {
        AppMethodBeat.i(72394);
        val ret = Companion.hasPermissions(context!!,*permissions)
        AppMethodBeat.o(72394);
        return ret
    }

    fun canDrawOverlays(): Boolean {
        AppMethodBeat.i(72395);
        val ret = Companion.canDrawOverlays(context!!)
        AppMethodBeat.o(72395);
        return ret
    }

    private fun dispatchRequest() {
        AppMethodBeat.i(72396);
        // && binds tighter than ||, so this returns when there are no permissions, or when neither
        // callback is set.
        if (permissions == null || callback == null && callbackFunction == null) {
            AppMethodBeat.o(72396);
            return;
        }

        // Not attached yet, which is the usual case right after getOrCreate adds the fragment;
        // onActivityCreated retries.
        if (context == null) {
            pendingRequest = true
            AppMethodBeat.o(72396);
            return;
        }

        // The marker "PERMISSION_OVERLAY" switches to the overlay flow only when it is the single
        // element; mixed with others it goes down the runtime path.
        if (permissions!!.contentEquals(arrayOf("PERMISSION_OVERLAY"))) {
            requestOverlayPermission(context!!)
        } else {
            requestRuntimePermissions()
        }
        AppMethodBeat.o(72396);

    }

    @SuppressLint("InlinedApi")
    private fun requestOverlayPermission(context: Context) {
        AppMethodBeat.i(72397);
        if (canDrawOverlays()) {
            callback?.onRequest(true, emptyList(), emptyList())
            callbackFunction?.invoke(true, emptyList(), emptyList())
            clearRequest()
        } else {
            // Opens the system overlay settings for this package; the answer comes back in
            // onActivityResult.
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${context.packageName}"))
            startActivityForResult(intent, REQUEST_CODE_OVERLAY_PERMISSION)
        }
        AppMethodBeat.o(72397);
    }

    private fun requestRuntimePermissions() {
        AppMethodBeat.i(72398);
        val p = permissions!!
        // When everything is already granted, success is reported with empty lists rather than the
        // granted names.
        if (hasPermissions(*p)) {
            callback?.onRequest(true, emptyList(), emptyList())
            callbackFunction?.invoke(true, emptyList(), emptyList())
            clearRequest()
        } else {
            // Uses the fragment's own requestPermissions so the result is routed to this
            // fragment's onRequestPermissionsResult.
            requestPermissions(p,REQUEST_CODE_NORMAL_PERMISSION)
        }
        AppMethodBeat.o(72398);
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>,
                                            grantResults: IntArray) {
        AppMethodBeat.i(72399);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == REQUEST_CODE_NORMAL_PERMISSION) {

            // all() is true for an empty array, so an empty grantResults is excluded and reported as failure.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                // On a full grant, every requested name is reported as granted.
                callback?.onRequest(true, permissions.toList(), emptyList())
                callbackFunction?.invoke(true, permissions.toList(), emptyList())
            } else {
                // Splits the names by index. For example, [CAMERA, RECORD_AUDIO] with [GRANTED,
                // DENIED] gives g=[CAMERA], d=[RECORD_AUDIO] and result false. An empty
                // grantResults gives two empty lists.
                val g = ArrayList<String>()
                val d = ArrayList<String>()
                for (i in permissions.indices) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        g.add(permissions[i])
                    } else {
                        d.add(permissions[i])
                    }
                }
                callback?.onRequest(false, g, d)
                callbackFunction?.invoke(false, g, d)
            }
        }

        // After clearing, a later setCallback without a new setPermissions returns early in
        // dispatchRequest.
        clearRequest()
        AppMethodBeat.o(72399);
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(72400);
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_OVERLAY_PERMISSION) {
            // The outcome is decided by re-checking the setting; resultCode is not consulted.
            if (canDrawOverlays()) {
                callback?.onRequest(true, emptyList(), emptyList())
                callbackFunction?.invoke(true, emptyList(), emptyList())
            } else {
                callback?.onRequest(false, emptyList(), emptyList())
                callbackFunction?.invoke(false, emptyList(), emptyList())
            }
        }
        clearRequest()
        AppMethodBeat.o(72400);
    }

    /**
     * pendingRequest is left alone here; it is reset only in onActivityCreated.
     */
    private fun clearRequest() {
        permissions = null
        callback = null
        callbackFunction = null
    }

    /**
     * Both onAttach overloads store the host, so context is set whichever one the framework calls.
     */
    override fun onAttach(context: Context) {
        AppMethodBeat.i(72401);
        super.onAttach(context)
        this.context = context
        AppMethodBeat.o(72401);
    }

    @Suppress("DEPRECATION")
    override fun onAttach(activity: Activity) {
        AppMethodBeat.i(72402);
        super.onAttach(activity)
        this.context = activity
        AppMethodBeat.o(72402);
    }

    /**
     * Resumes a deferred request now that context is set.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        AppMethodBeat.i(72403);
        super.onActivityCreated(savedInstanceState)
        if (pendingRequest) {
            pendingRequest = false
            dispatchRequest()
        }
        AppMethodBeat.o(72403);
    }

    override fun onDestroyView() {
        AppMethodBeat.i(72406);
        super.onDestroyView()
        AppMethodBeat.o(72406);
    }

}
