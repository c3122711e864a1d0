// Stands in for the live SDK's presenter base (its SDK is not served by any registry): a presenter
// subscribes to the room while its view shows and is destroyed with it.
package com.baijiayun.livebase.base;

public interface BasePresenter {

    void subscribe();

    void unSubscribe();

    void destroy();
}
