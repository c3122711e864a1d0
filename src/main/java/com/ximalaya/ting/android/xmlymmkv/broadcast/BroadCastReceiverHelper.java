/*
 * Creates one instance each of the save, delete, update and global refresh receivers and keeps
 * them next to the given Context. The constructor does not register any of them with the Context.
 */
package com.ximalaya.ting.android.xmlymmkv.broadcast;

import android.content.Context;

import com.ximalaya.ting.android.xmlymmkv.broadcast.receiver.DeleteBroadCastReceiver;
import com.ximalaya.ting.android.xmlymmkv.broadcast.receiver.GlobalRefreshBroadCastReceiver;
import com.ximalaya.ting.android.xmlymmkv.broadcast.receiver.SaveBroadCastReceiver;
import com.ximalaya.ting.android.xmlymmkv.broadcast.receiver.UpdateBroadCastReceiver;

/**
 * @Description: 统一的广播管理类
 */
public class BroadCastReceiverHelper {

    /**
     * The Context is only stored; no method in this class uses it.
     */
    public Context context;

    public SaveBroadCastReceiver saveReceiver;
    public DeleteBroadCastReceiver deleteReceiver;
    public UpdateBroadCastReceiver updateReceiver;
    public GlobalRefreshBroadCastReceiver globalRefreshReceiver;

    public BroadCastReceiverHelper(Context context) {
        this.context = context;
        saveReceiver = new SaveBroadCastReceiver();
        deleteReceiver = new DeleteBroadCastReceiver();
        updateReceiver = new UpdateBroadCastReceiver();
        globalRefreshReceiver = new GlobalRefreshBroadCastReceiver();
    }
}
