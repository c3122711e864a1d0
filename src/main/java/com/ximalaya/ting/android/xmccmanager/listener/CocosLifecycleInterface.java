package com.ximalaya.ting.android.xmccmanager.listener;

/**
 * Callbacks that follow the Cocos activity's lifecycle; create, resume and destroy fire after the
 * activity's own step.
 */
public interface CocosLifecycleInterface {

    /**
     * cocos activity创建后回调
     * activity onCreate之后回调
     */
    void onCocosActivityCreate();

    /**
     * cocos activity onResume回调
     * resume之后回调
     */
    void onCocosActivityResume();

    /**
     * cocos activity onStop回调
     */
    void onCocosActivityStop();

    /**
     * cocos activityDestroy回调
     * destroy之后回调
     */
    void onCocosActivityDestroy();

    /**
     * cocos activity onPause回调
     */
    void onCocosActivityPause();
}
