/*
 * Declares a cursor over non-negative long positions: the move methods step it and may throw
 * IndexOutOfBoundsException, the matching can-methods test a step first, and fork returns a
 * non-null Index.
 */
package com.ximalaya.ting.kid.playerservice.internal.camera.index;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

public interface Index {

    @IntRange(from = 0)
    long getCurrent();

    @IntRange(from = 0)
    long moveNext() throws IndexOutOfBoundsException;

    @IntRange(from = 0)
    long moveForward() throws IndexOutOfBoundsException;

    @IntRange(from = 0)
    long moveBackward() throws IndexOutOfBoundsException;

    boolean canMoveNext();

    boolean canMoveForward();

    boolean canMoveBackward();

    @NonNull
    Index fork();

}
