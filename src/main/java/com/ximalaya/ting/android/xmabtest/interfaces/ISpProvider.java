package com.ximalaya.ting.android.xmabtest.interfaces;

import android.content.Context;

/**
 * Opens the named key-value store.
 */
public interface ISpProvider {

    ISpUtils spProvide(Context context, String name);
}
