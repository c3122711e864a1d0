/*
 * Single-method callback with no arguments, so a listener learns only that something changed.
 */
package com.ximalaya.ting.kid.service;

public interface EntryDetailChangeListener {
    /**
     * 条目改变监听
     */
    void onChange ();
}
