/*
 * Serializable holder of a single int error value.
 */
package app.offline.model;

import java.io.Serializable;

public final class LoadError implements Serializable {

    public int value;

    public LoadError(int value) {
        this.value = value;
    }
}
