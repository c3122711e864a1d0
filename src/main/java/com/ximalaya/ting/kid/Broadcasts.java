/*
 * Groups intent action strings for app broadcasts: two are on the BroadcastActions singleton,
 * reachable through Companion, and one is on the interface itself.
 */
package com.ximalaya.ting.kid;

public interface Broadcasts {

    final class BroadcastActions {

        public static final BroadcastActions INSTANCE = new BroadcastActions();
        public static final String ACTION_PUNCH_INFO_CHANGED = "action.punch_info_changed";
        public static final String ACTION_SPLASH_DISMISS = "action.splash_dismiss";
    }

    BroadcastActions Companion = BroadcastActions.INSTANCE;

    String ACTION_DEFAULT_CHILD_SET = "action.default_child_set";
}
