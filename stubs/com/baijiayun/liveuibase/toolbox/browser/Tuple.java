// Stands in for the live UI SDK's window event (its SDK is not served by any registry): what happened
// to a window ("move", "scale"...), the window's id and the new position or size.
package com.baijiayun.liveuibase.toolbox.browser;

public class Tuple {

    public final String action;
    public final String id;
    public final int x;
    public final int y;

    public Tuple(String action, String id, int x, int y) {
        this.action = action;
        this.id = id;
        this.x = x;
        this.y = y;
    }
}
