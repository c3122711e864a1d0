/*
 * Callback notified when the network-setup flow is closed.
 */
package com.sylador.xiaoyasmartdevice.bleconnect.callback;

/**
 * 用于关闭配网的时候通知
 */

public interface CloseCallBack {
	void onCloseDialog();
}
