// Stands in for the live UI SDK's window layer (its SDK is not served by any registry): a layer of the
// room's screen that holds floating windows.
package com.baijiayun.liveuibase.base;

public interface ILayer {

    /** Places the window's view in this layer. */
    void addWindow(BaseWindow window);
}
