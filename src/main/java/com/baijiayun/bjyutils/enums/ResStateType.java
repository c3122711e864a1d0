/*
 * Pairs each Android view-state attribute with a small integer code, so a stored code can be
 * turned back into the matching state.
 */
package com.baijiayun.bjyutils.enums;

public enum ResStateType {
    enable(android.R.attr.state_enabled, 1), selected(android.R.attr.state_selected, 2),
    pressed(android.R.attr.state_pressed, 3);

    public int state;
    public int type;

    ResStateType(int state, int type) {
        this.state = state;
        this.type = type;
    }

    public int getState() {
        return state;
    }

    /**
     * Scans the constants in order and returns the first one whose code matches. An unknown code,
     * such as 4, returns null.
     */
    public static ResStateType valueOf(int type) {
        ResStateType[] resStateTypes = values();
        for (ResStateType resStateType : resStateTypes) {
            if (resStateType.type == type) {
                return resStateType;
            }
        }
        return null;
    }
}
