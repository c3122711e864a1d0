/*
 * Registers four storage action names, setItem, getItem, removeItem and clear, and maps each to
 * its own class, with clear going to ClearItemAction. A page call using any of these names is
 * passed to that class.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.provider;

import com.ximalaya.ting.android.hybridview.provider.AuthorizedProvider;
import com.ximalaya.ting.kid.jsapi.jssdk.storage.ClearItemAction;
import com.ximalaya.ting.kid.jsapi.jssdk.storage.GetItemAction;
import com.ximalaya.ting.kid.jsapi.jssdk.storage.RemoveItemAction;
import com.ximalaya.ting.kid.jsapi.jssdk.storage.SetItemAction;

public class JsSdkStorageProvider extends AuthorizedProvider {

    public JsSdkStorageProvider() {
        addAction("setItem", SetItemAction.class);
        addAction("getItem", GetItemAction.class);
        addAction("removeItem", RemoveItemAction.class);
        addAction("clear", ClearItemAction.class);

    }
}
