package lib.common.app.helper;

import com.baijiayun.groupclassui.global.IRouter;

/**
 * What the group-class windows read of the room through their router.
 */
public class RouterHelper {

    private RouterHelper() {
    }

    /** The id of the user signed in to the router's room. */
    public static String getCurrentUserId(IRouter router) {
        return router.getLiveRoom().getCurrentUser().getUserId();
    }
}
