package com.ximalaya.ting.android.framework.util;

import java.lang.ref.WeakReference;

/**
 * A weak reference that is equal to another one holding the same object, and hashes like that
 * object, so a set keeps at most one reference per object.
 */
public class CheckHashCodeAndEqualWeakReference<T> extends WeakReference<T> {

    private final int hashCode;

    public CheckHashCodeAndEqualWeakReference(T referent) {
        super(referent);
        hashCode = referent == null ? 0 : referent.hashCode();
    }

    @Override
    public int hashCode() {
        return hashCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CheckHashCodeAndEqualWeakReference)) {
            return false;
        }
        Object mine = get();
        return mine != null && mine == ((CheckHashCodeAndEqualWeakReference<?>) obj).get();
    }
}
