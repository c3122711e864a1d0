// Stands in for the live UI SDK's switchable view (its SDK is not served by any registry): a video or
// courseware view that moves between the main window, the maximised window, full screen and the
// speakers' list.
package com.baijiayun.liveuibase.speaklist;

import android.view.View;

public interface Switchable {

    View getView();

    SwitchableType getSwitchableType();

    /** Index of the view in its parent, or -1 when it has none. */
    int getPositionInParent();

    /** Whether this is the stand-in shown while the presenter is away. */
    boolean isPlaceholderItem();

    SwitchableStatus getSwitchableStatus();

    void setSwitchableStatus(SwitchableStatus switchableStatus);

    void switchToMaxScreen();

    void switchToMainScreen();

    void switchToSpeakList();

    boolean isInFullScreen();

    void switchToFullScreen(boolean isFullScreen);

    /** Swaps this view with the maximised one on this device; fullSystemSync also leaves full screen. */
    void switchPPTVideoWithoutSync(boolean fullSystemSync);

    void switchPPTVideoSync();

    /** Follows the place of the other view (the courseware's external camera follows the courseware). */
    void syncPPTExtCamera(Switchable other);

    /** Takes the place (window and status) of the other view, which takes this one's. */
    void replaceVideoSync(Switchable other);

    /** Whether this view may swap places with the courseware. */
    boolean supportSwitchPPT();
}
