/*
 * Callback that receives the stored network kind and SIM operator group after a connectivity
 * broadcast.
 */
package com.ximalaya.ting.android.xmutil;

import android.content.Context;
import android.content.Intent;

public interface NetworkChangeListener {

    public void onNetworkChanged(Context context, Intent intent, NetworkType.NetworkKind kind, int simOperatorType);

}
