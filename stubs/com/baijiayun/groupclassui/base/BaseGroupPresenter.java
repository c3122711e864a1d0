// Stands in for the group-class UI SDK's presenter base (its SDK is not served by any registry): a
// presenter is given the router, subscribes to the room while its view shows, and is destroyed
// with it.
package com.baijiayun.groupclassui.base;

import com.baijiayun.groupclassui.global.IRouter;

public interface BaseGroupPresenter {

    void setRouter(IRouter router);

    void subscribe();

    void unSubscribe();

    void destroy();
}
