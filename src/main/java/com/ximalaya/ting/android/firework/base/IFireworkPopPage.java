package com.ximalaya.ting.android.firework.base;

/**
 * A page that shows a firework itself; it reports its actions like any pop action callback.
 */
public interface IFireworkPopPage extends PopActionCallback {
}
