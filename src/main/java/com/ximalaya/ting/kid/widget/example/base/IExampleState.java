/*
 * Declares pause and resume hooks for an example's running state.
 */
package com.ximalaya.ting.kid.widget.example.base;

public interface IExampleState {
    void pause();
    void resume();
}
