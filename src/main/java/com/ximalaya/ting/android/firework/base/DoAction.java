package com.ximalaya.ting.android.firework.base;

/**
 * An action a firework can be tied to, found by its id.
 */
public interface DoAction {

    String getActionId();
}
