package com.dravaren.vtbrsdk.audio.base;

/**
 * Holds one value handed over from another thread.
 */
class ObjectWrapper<T> {
    private volatile T value;

    void set(T value) {
        this.value = value;
    }

    T get() {
        return value;
    }
}
