/*
 * Shows a custom toast on the main thread. showToast packs the text, a long-duration flag and a
 * gravity into a message, and the main-looper handler cancels any previous toast, then builds,
 * fills and shows a new one. Only one toast is kept at a time, through the shared toast and
 * messageView fields. On Android 7.x the handler also replaces the toast's internal handler by
 * reflection before showing it.
 */
package com.ximalaya.ting.kid.fragmentui.internal;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.ximalaya.ting.kid.fragmentui.R;

import lib.kid.app.core.ui.toast.SafeToastHandler;

import java.lang.reflect.Field;

public class BaseToast {

    public Context context;
    public TextView messageView;
    public Toast toast;

    public BaseToast(Context context){
        // The application context is kept rather than the caller's context; the handler later
        // inflates views and builds toasts from it.
        this.context = context.getApplicationContext();
    }

    /**
     * Bound to the main looper, so showToast may be called from any thread while all toast work
     * happens on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:{
                    if(toast != null){
                        // Cancelling first makes a new message replace the visible toast instead
                        // of queuing behind it.
                        toast.cancel();
                    }
                    toast = new Toast(context);
                    // Android 7.x：通过反射替换Toast内部TN对象的mHandler
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        try {
                            // Any reflection failure is caught below and only printed, so the
                            // toast is still shown with its default handler.
                            Field field = toast.getClass().getDeclaredField("mTN");
                            if (null != field) {
                                field.setAccessible(true);
                                Object obj = field.get(toast);
                                if (null != obj) {
                                    Field mHandler = obj.getClass().getDeclaredField("mHandler");
                                    if (null != mHandler) {
                                        mHandler.setAccessible(true);
                                        mHandler.set(obj, new SafeToastHandler(obj));
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    // The layout root must be a TextView, because it is cast and used directly as
                    // the toast view.
                    messageView = (TextView) LayoutInflater.from(context)
                            .inflate(R.layout.fragment_ui_base_toast, null);
                    toast.setView(messageView);
                    // The array layout comes from showToast: [0] is the text, [1] a Boolean long
                    // flag, [2] an Integer gravity.
                    Object[] params = (Object[])msg.obj;
                    messageView.setText((String)params[0]);
                    toast.setDuration(((Boolean)params[1])?Toast.LENGTH_LONG:Toast.LENGTH_SHORT);
                    int gravity = (Integer) params[2];
                    // Gravity 0 leaves the toast at its default position; any other value places
                    // it with zero offsets.
                    if(gravity!=0){
                        toast.setGravity(gravity,0,0);
                    }
                    toast.show();
                    break;
                }
            }
        }
    };

    public void showToast(String message, int duration, int gravity){
        if(message==null){
            return;
        }
        // Only duration 1 gives a long toast; 0 or 2, for example, give a short one. Message code
        // 0 matches the handler's only case.
        handler.obtainMessage(0, new Object[]{message, duration==1, gravity}).sendToTarget();
    }

}
