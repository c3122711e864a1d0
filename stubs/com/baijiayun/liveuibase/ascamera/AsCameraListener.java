// Stands in for the live UI SDK's "as camera" host (its SDK is not served by any registry): what the
// error screen asks of the activity that shows it.
package com.baijiayun.liveuibase.ascamera;

public interface AsCameraListener {

    /** Whether the room is being entered again after a lost connection. */
    boolean isReconnect();

    /** Enters the room again; the error screen passes false and whether this is not a reconnect. */
    void reEnterRoom(boolean first, boolean second);

    /** Closes the error screen. */
    void dismissErrorDlg();
}
