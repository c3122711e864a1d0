/*
 * Holds one application-wide set of room callbacks, with one slot per listener type, which host
 * code fills through setters and reads back through getters. The single instance lives in a nested
 * holder class. It is created the first time getInstance or the holder is touched, and JVM class
 * initialization makes that creation happen once. Every slot starts null, and destroy returns all
 * nine to null, so a getter yields null whenever its slot was never set or has been cleared. The
 * room-conflict slot can be filled in two ways, and whichever write comes last wins.
 */
package com.baijiayun.liveuibase.listeners;

import android.content.Context;
import android.widget.Toast;

import com.baijiayun.liveuibase.listeners.share.LPShareListener;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.listeners.share.LPSimpleShareListener;

public class CallbackManager {
    private LPShareListener shareListener;
    private LPRoomListener.RoomEnterConflictListener enterRoomConflictListener;
    private LPRoomListener.LPRoomExitListener exitListener;
    private LPLiveShowRoomListener.LPRoomGiftClickListener giftClickListener;
    private LPLiveShowRoomListener.LPRoomCashClickListener cashClickListener;
    private LPSimpleShareListener simpleShareListener;
    private LPLiveShowRoomListener.LPShopProductCallback shopProductCallback;
    private LPRoomListener.LPRoomCustomPageShowListener customPageShowListener;
    private LPRoomListener.LPRoomCustomPageListener customPageListener;

    /**
     * Private so that the holder's instance is the only one.
     */
    private CallbackManager() {
    }

    /**
     * The holder and its INSTANCE field are public, so code can reach the same object without
     * calling getInstance.
     */
    public static class CallbackManagerHolder {
        public static final CallbackManager INSTANCE = new CallbackManager();

        private CallbackManagerHolder() {
        }
    }

    public static CallbackManager getInstance() {
        return CallbackManagerHolder.INSTANCE;
    }

    /**
     * Overwrites any listener set through setEnterRoomConflictListener, and a later call to that
     * setter overwrites this one. The lambda keeps the given context until the slot is replaced or
     * destroy runs.
     */
    public void addDefaultLoginConflictCallback(final Context context) {
        // Tells the user that the account entered the room elsewhere, then leaves the room.
        enterRoomConflictListener = (activity, endType, exitCallback) -> {
            // The toast uses the captured context, not the activity passed to onConflict, and
            // endType is ignored. The exit is always confirmed and never cancelled.
            Toast.makeText(context, R.string.bjy_base_login_conflict, Toast.LENGTH_LONG).show();
            exitCallback.exit();
        };
    }

    /**
     * Passing null clears just this slot, and the same holds for every setter below.
     */
    public void setShareListener(LPShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setEnterRoomConflictListener(LPRoomListener.RoomEnterConflictListener enterRoomConflictListener) {
        this.enterRoomConflictListener = enterRoomConflictListener;
    }


    public void setExitListener(LPRoomListener.LPRoomExitListener exitListener) {
        this.exitListener = exitListener;
    }

    public void setSimpleShareListener(LPSimpleShareListener simpleShareListener) {
        this.simpleShareListener = simpleShareListener;
    }

    public void setGiftClickListener(LPLiveShowRoomListener.LPRoomGiftClickListener giftClickListener) {
        this.giftClickListener = giftClickListener;
    }

    public void setCashClickListener(LPLiveShowRoomListener.LPRoomCashClickListener cashClickListener) {
        this.cashClickListener = cashClickListener;
    }

    public void setShopProductCallback(LPLiveShowRoomListener.LPShopProductCallback shopProductCallback) {
        this.shopProductCallback = shopProductCallback;
    }

    public void setCustomPageShowListener(LPRoomListener.LPRoomCustomPageShowListener customPageShowListener) {
        this.customPageShowListener = customPageShowListener;
    }

    public void setCustomPageListener(LPRoomListener.LPRoomCustomPageListener customPageListener) {
        this.customPageListener = customPageListener;
    }

    public LPRoomListener.RoomEnterConflictListener getEnterRoomConflictListener() {
        return enterRoomConflictListener;
    }

    public LPRoomListener.LPRoomExitListener getExitListener() {
        return exitListener;
    }

    public LPLiveShowRoomListener.LPRoomGiftClickListener getGiftClickListener() {
        return giftClickListener;
    }

    public LPLiveShowRoomListener.LPRoomCashClickListener getCashClickListener() {
        return cashClickListener;
    }

    public LPShareListener getShareListener() {
        return shareListener;
    }

    public LPSimpleShareListener getSimpleShareListener() {
        return simpleShareListener;
    }

    public LPLiveShowRoomListener.LPShopProductCallback getShopProductCallback() {
        return shopProductCallback;
    }

    public LPRoomListener.LPRoomCustomPageShowListener getCustomPageShowListener() {
        return customPageShowListener;
    }

    public LPRoomListener.LPRoomCustomPageListener getCustomPageListener() {
        return customPageListener;
    }

    /**
     * Clears every slot but keeps the singleton, so listeners must be set again before anything
     * reads them.
     */
    public void destroy() {
        enterRoomConflictListener = null;
        shareListener = null;
        simpleShareListener = null;
        exitListener = null;
        customPageListener = null;
        customPageShowListener = null;
        giftClickListener = null;
        cashClickListener = null;
        shopProductCallback = null;
    }
}
