/*
 * Lets a live-room video item move between the max screen, the main video slot, the speak list and
 * full screen. Each move detaches the item's view from its current parent, hands the item to the
 * matching switch target on the RouterViewModel, and then records the new position in the shared
 * status and isInFullScreen fields. switchPPTVideoWithoutSync and replaceVideoSync build swaps out
 * of these single moves, reading the current max-screen item, main-screen item and PPT view from
 * the router. A gesture listener throttled to one accepted tap per second opens the option dialog
 * on a single tap and starts the PPT/video swap on a double tap.
 */
package com.baijiayun.liveuibase.speaklist;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.baijiayun.bjyutils.log.LPLogger;
import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.network.alilog.AliYunLogHelper;
import com.baijiayun.livecore.ppt.PPTView;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import kotlin.Pair;

/**
 * Subclasses supply the view, the switchable type and the option dialog; the router reference
 * gives access to the live room, the PPT view and the items now holding the max and main screens.
 */
public abstract class BaseSwitchItem implements Switchable {
    public RouterViewModel routerListener;
    public SpeakItemType itemType;
    /**
     * The position this item was last moved to; swap code also sets it to None just before taking
     * an item out of full screen.
     */
    public SwitchableStatus status = SwitchableStatus.None;
    /**
     * Independent of status: an item keeps a status such as MaxScreen while this flag is true.
     */
    public boolean isInFullScreen = false;

    public BaseSwitchItem(RouterViewModel routerListener) {
        this.routerListener = routerListener;
    }

    /**
     * Returns false whenever supportSwitchPPT() is false; otherwise a LIVE_WALL room allows the
     * swap in any layout but GALLERY, and any other template allows it unless it is VIDEO.
     */
    public boolean canSwitchPPTAndMainVideo() {
        if (!supportSwitchPPT()) {
            return false;
        }
        if (routerListener.getLiveRoom().getTemplateType() == LPConstants.TemplateType.LIVE_WALL) {
            return routerListener.getLiveRoom().getCurrentRoomLayout() != LPConstants.RoomLayoutMode.GALLERY;
        } else {
            return routerListener.getLiveRoom().getTemplateType() != LPConstants.TemplateType.VIDEO;
        }
    }

    /**
     * show clickItem context menu
     */
    public abstract void showOptionDialog();

    /**
     * remove from parent
     */
    public void removeSwitchableFromParent(Switchable switchable) {
        // Detaching first lets whoever receives the switch attach the view to a new container,
        // since an Android view can have only one parent; a null view or a view with no parent is
        // left as is, and the parent is assumed to be a ViewGroup.
        View view = switchable.getView();
        if (view == null) {
            return;
        }
        ViewParent viewParent = view.getParent();
        if (viewParent == null) {
            return;
        }
        ((ViewGroup) viewParent).removeView(view);
    }

    /**
     * @return positionInfo
     */
    @Override
    public int getPositionInParent() {
        // Returns -1 for a detached view, otherwise its index among its parent's children.
        View view = getView();
        ViewParent viewParent = getView().getParent();
        if (viewParent == null) {
            return -1;
        }
        return ((ViewGroup) viewParent).indexOfChild(view);
    }

    @Override
    public boolean isPlaceholderItem() {
        // Any item overriding this to return true sends replaceVideoSync down the placeholder
        // path, whichever side it is on.
        return false;
    }

    /**
     * current status in 3 pos
     */
    @Override
    public SwitchableStatus getSwitchableStatus() {
        return status;
    }

    @Override
    public void setSwitchableStatus(SwitchableStatus switchableStatus) {
        status = switchableStatus;
    }

    @Override
    public void switchToMaxScreen() {
        // In LiveEE a max-screen request becomes a main-screen move, so the status ends up
        // MainVideo, not MaxScreen.
        if (routerListener.isLiveEE()) {
            switchToMainScreen();
            return;
        }
        // The status field is assigned only after the value is set, so an observer run
        // synchronously by setValue still reads the previous position.
        removeSwitchableFromParent(this);
        routerListener.getSwitch2MaxScreen().setValue(this);
        status = SwitchableStatus.MaxScreen;
    }

    @Override
    public void switchToMainScreen() {
        removeSwitchableFromParent(this);
        routerListener.getSwitch2MainVideo().setValue(this);
        status = SwitchableStatus.MainVideo;
    }

    @Override
    public void switchToSpeakList() {
        removeSwitchableFromParent(this);
        routerListener.getSwitch2SpeakList().setValue(this);
        status = SwitchableStatus.SpeakList;
    }

    @Override
    public boolean isInFullScreen() {
        return isInFullScreen;
    }

    @Override
    public void switchToFullScreen(boolean isFullScreen) {
        removeSwitchableFromParent(this);
        // Both entering and leaving full screen detach the view; the Pair carries the requested
        // flag together with the item.
        routerListener.getSwitch2FullScreen().setValue(new Pair<>(isFullScreen, this));
        isInFullScreen = isFullScreen;
    }

    /**
     * asyn switch
     */
    @Override
    public void switchPPTVideoWithoutSync(boolean fullSystemSync) {
        // With PPT switching unsupported, the item swaps places with the main-screen item instead;
        // a null main item is only logged, because replaceVideoSync returns at once on null.
        if (!supportSwitchPPT()) {
            Switchable mainScreen = routerListener.getMainScreenItem();
            if (mainScreen == null) {
                LPLogger.e("mainScreen = null");
            }
            replaceVideoSync(mainScreen);
            return;
        }

        // With no max-screen occupant there is nothing to swap out, so the error is logged and
        // every position stays as it was.
        Switchable maxScreenItem = routerListener.getMaxScreenItem();
        if (maxScreenItem == null) {
            AliYunLogHelper.getInstance().addErrorLog("切换报错出错,ppt:" + routerListener.getPPTView() + "---main:" + routerListener.getMainScreenItem());
            return;
        }
        PPTView pptView = routerListener.getPPTView();
        //self
        switch (getSwitchableType()) {
            case SpeakItem:
                // If the PPT view is not Switchable, nothing is evicted here and only the tail
                // runs.
                if (pptView instanceof Switchable) {
                    //max
                    if (maxScreenItem.getSwitchableType() == SwitchableType.PPT) {
                        // Repeated rule: a full-screen item with fullSystemSync false only has its
                        // status rewritten and its view stays put; otherwise it leaves full screen
                        // first and then moves.
                        if (maxScreenItem.isInFullScreen() && !fullSystemSync) {
                            maxScreenItem.setSwitchableStatus(SwitchableStatus.SpeakList);
                        } else {
                            if (maxScreenItem.isInFullScreen()) {
                                this.setSwitchableStatus(SwitchableStatus.None);
                                maxScreenItem.switchToFullScreen(false);
                            }
                            maxScreenItem.switchToSpeakList();
                        }
                    }
                    else if (maxScreenItem.getSwitchableType() == SwitchableType.MainItem) {
                        Switchable switchable = (Switchable) pptView;
                        if (switchable.isInFullScreen() && !fullSystemSync) {
                            switchable.setSwitchableStatus(SwitchableStatus.SpeakList);
                        } else {
                            if (switchable.isInFullScreen()) {
                                this.setSwitchableStatus(SwitchableStatus.None);
                                switchable.switchToFullScreen(false);
                            }
                            switchable.switchToSpeakList();
                        }
                        if (maxScreenItem.isInFullScreen() && !fullSystemSync) {
                            maxScreenItem.setSwitchableStatus(SwitchableStatus.MainVideo);
                        } else {
                            if (maxScreenItem.isInFullScreen()) {
                                this.setSwitchableStatus(SwitchableStatus.None);
                                maxScreenItem.switchToFullScreen(false);
                            }
                            maxScreenItem.switchToMainScreen();
                        }
                    }
                    else if (maxScreenItem.getSwitchableType() == SwitchableType.SpeakItem) {
                        if (maxScreenItem.isInFullScreen() && !fullSystemSync) {
                            maxScreenItem.setSwitchableStatus(SwitchableStatus.SpeakList);
                        } else {
                            if (maxScreenItem.isInFullScreen()) {
                                this.setSwitchableStatus(SwitchableStatus.None);
                                maxScreenItem.switchToFullScreen(false);
                            }
                            maxScreenItem.switchToSpeakList();
                        }
                    }
                }
                break;
            // Only a SpeakItem or MainItem occupant is moved here: a speak item returns to the
            // list and the main item returns to the main slot.
            case PPT:
                if (maxScreenItem.getSwitchableType() == SwitchableType.SpeakItem) {
                    if (maxScreenItem.isInFullScreen() && !fullSystemSync) {
                        maxScreenItem.setSwitchableStatus(SwitchableStatus.SpeakList);
                    } else {
                        if (maxScreenItem.isInFullScreen()) {
                            this.setSwitchableStatus(SwitchableStatus.None);
                            maxScreenItem.switchToFullScreen(false);
                        }
                        maxScreenItem.switchToSpeakList();
                    }
                }
                else if (maxScreenItem.getSwitchableType() == SwitchableType.MainItem) {
                    if (maxScreenItem.isInFullScreen() && !fullSystemSync) {
                        maxScreenItem.setSwitchableStatus(SwitchableStatus.MainVideo);
                    } else {
                        if (maxScreenItem.isInFullScreen()) {
                            this.setSwitchableStatus(SwitchableStatus.None);
                            maxScreenItem.switchToFullScreen(false);
                        }
                        maxScreenItem.switchToMainScreen();
                    }
                }
                break;
            // A PPT occupant trades places with this main item; with a speak item on the max
            // screen, the PPT goes to the main slot and the speak item goes back to the list.
            case MainItem:
                if (pptView instanceof Switchable) {
                    //max
                    if (maxScreenItem.getSwitchableType() == SwitchableType.PPT) {
                        if (maxScreenItem.isInFullScreen() && !fullSystemSync) {
                            maxScreenItem.setSwitchableStatus(SwitchableStatus.MainVideo);
                        } else {
                            if (maxScreenItem.isInFullScreen()) {
                                this.setSwitchableStatus(SwitchableStatus.None);
                                maxScreenItem.switchToFullScreen(false);
                            }
                            maxScreenItem.switchToMainScreen();
                        }
                    }
                    else if (maxScreenItem.getSwitchableType() == SwitchableType.SpeakItem) {
                        Switchable switchable = (Switchable) pptView;
                        if (switchable.isInFullScreen() && !fullSystemSync) {
                            switchable.setSwitchableStatus(SwitchableStatus.MainVideo);
                        } else {
                            if (switchable.isInFullScreen()) {
                                this.setSwitchableStatus(SwitchableStatus.None);
                                switchable.switchToFullScreen(false);
                            }
                            switchable.switchToMainScreen();
                        }
                        if (maxScreenItem.isInFullScreen() && !fullSystemSync) {
                            maxScreenItem.setSwitchableStatus(SwitchableStatus.SpeakList);
                        } else {
                            if (maxScreenItem.isInFullScreen()) {
                                this.setSwitchableStatus(SwitchableStatus.None);
                                maxScreenItem.switchToFullScreen(false);
                            }
                            maxScreenItem.switchToSpeakList();
                        }
                    }
                }
                break;
            // Other types evict nothing before the tail runs.
            default:
                break;
        }
        // The same full-screen rule applies to this item. The isLiveEE() case returned early
        // through supportSwitchPPT(), so switchToMaxScreen really reaches the max screen here.
        if (this.isInFullScreen && !fullSystemSync) {
            this.setSwitchableStatus(SwitchableStatus.MaxScreen);
        } else {
            if (this.isInFullScreen) {
                this.setSwitchableStatus(SwitchableStatus.None);
                this.switchToFullScreen(false);
            }
            this.switchToMaxScreen();
        }
    }

    @Override
    public void switchPPTVideoSync() {
        // Passing true means no full-screen item is left in place with only its status changed;
        // each is taken out of full screen and physically moved.
        switchPPTVideoWithoutSync(true);
    }

    @Override
    public void syncPPTExtCamera(Switchable other) {
        // Puts this item in the other item's position and, if that one is full screen, also puts
        // this item in full screen; the other item itself is not moved.
        if (!supportSwitchPPT()) {
            return;
        }
        if (other.isInFullScreen()) {
            handleSwitchable(other.getSwitchableStatus(), this);
            switchToFullScreen(true);
        } else {
            handleSwitchable(other.getSwitchableStatus(), this);
        }
    }

    @Override
    public void replaceVideoSync(
            Switchable other) {
        // A null partner is ignored; passing the item itself re-applies its own status, which
        // re-attaches its view to the same slot.
        if (other == null) {
            return;
        }
        if (other == this) {
            handleSwitchable(other.getSwitchableStatus(), this);
            return;
        }
        if (isPlaceholderItem() || other.isPlaceholderItem()) {
            handlePlaceholderItemSync(other);
        } else {
            // Both statuses are read before any move because handleSwitchable changes this.status.
            // Example: this in SpeakList and other in MaxScreen end up as MaxScreen and SpeakList.
            SwitchableStatus otherStatus = other.getSwitchableStatus();
            SwitchableStatus selfStatus = this.status;
            //切换对还原具体的位置
            handleSwitchable(otherStatus, this);
            handleSwitchable(selfStatus, other);

            // Full screen is handed to the partner; only one side is checked, so if both were full
            // screen, only this item gives it up.
            if (this.isInFullScreen()) {
                this.switchToFullScreen(false);
                other.switchToFullScreen(true);
            } else if (other.isInFullScreen()) {
                other.switchToFullScreen(false);
                this.switchToFullScreen(true);
            }

            //同步ppt远端的切换
            if (getSwitchableType() == SwitchableType.MainItem && getSwitchableStatus() == SwitchableStatus.MaxScreen) {
                PPTView pptView = routerListener.getPPTView();
                if (pptView instanceof Switchable && ((Switchable) pptView).getSwitchableStatus() != SwitchableStatus.MainVideo) {
                    ((Switchable) pptView).switchToMainScreen();
                }
            }
        }
    }

    /**
     * This item takes the other's MaxScreen or MainVideo position, but a SpeakList target is only
     * logged; the other item is not moved by this switch.
     */
    private void handlePlaceholderItemSync(Switchable other) {
        switch (other.getSwitchableStatus()) {
            case MaxScreen:
                this.switchToMaxScreen();
                break;
            case MainVideo:
                this.switchToMainScreen();
                break;
            case SpeakList:
                LPLogger.e("handlePlaceholderItemSync", "presenter switch2SpeakList");
                break;
            default:
                break;
        }

        if (this.isInFullScreen()) {
            this.switchToFullScreen(false);
            other.switchToFullScreen(true);
        } else if (other.isInFullScreen()) {
            other.switchToFullScreen(false);
            this.switchToFullScreen(true);
        }

        // When a real item replaces a placeholder, the placeholder goes to the main slot if
        // neither item is full screen, and the PPT also goes to the main slot if this item now
        // holds the max screen.
        if (!isPlaceholderItem() && other.isPlaceholderItem()) {
            if (!isInFullScreen() && !other.isInFullScreen()) {
                other.switchToMainScreen();
            }
            PPTView pptView = routerListener.getPPTView();
            if (pptView instanceof Switchable) {
                if (this.getSwitchableStatus() == SwitchableStatus.MaxScreen) {
                    ((Switchable) pptView).switchToMainScreen();
                }
            }
        }
    }

    @Override
    public boolean supportSwitchPPT() {
        // False only while the router reports LiveEE; canSwitchPPTAndMainVideo and
        // switchPPTVideoWithoutSync both depend on it.
        return !routerListener.isLiveEE();
    }

    /**
     * None, or any other status, causes no move.
     */
    private void handleSwitchable(SwitchableStatus switchableStatus, Switchable switchable) {
        switch (switchableStatus) {
            case MaxScreen:
                switchable.switchToMaxScreen();
                break;
            case MainVideo:
                switchable.switchToMainScreen();
                break;
            case SpeakList:
                switchable.switchToSpeakList();
                break;
            default:
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void registerClickEvent(View view) {
        // The touch listener returns whatever the detector returns; each call makes a new
        // detector, so each registered view keeps its own throttle window.
        GestureDetector gestureDetector = new GestureDetector(view.getContext(), new ClickGestureDetector(this));
        view.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
    }

    public static class ClickGestureDetector extends GestureDetector.SimpleOnGestureListener {
        /**
         * Held weakly, so the view's listener does not keep the item reachable; once it is
         * cleared, every tap disposes any open window and is not consumed.
         */
        private WeakReference<BaseSwitchItem> baseSwitchItemWeakReference;
        /**
         * Non-null and not disposed exactly while the one-second window is open.
         */
        public Disposable subscriptionOfClickable;

        public ClickGestureDetector(BaseSwitchItem baseSwitchItem) {
            this.baseSwitchItemWeakReference = new WeakReference<>(baseSwitchItem);
        }

        // Blocks further clicks for one second after an accepted click
        private boolean clickableCheck() {
            // Returns false, letting the tap through, and opens a new window when none is open; a
            // blocked tap does not restart the timer. Example: taps at 0 s, 0.5 s and 1.2 s are
            // allowed, blocked and allowed, because the timer closes the window at 1 s.
            if (subscriptionOfClickable == null || subscriptionOfClickable.isDisposed()) {
                subscriptionOfClickable = Observable.timer(1, TimeUnit.SECONDS)
                        .subscribe(aLong -> RxUtils.dispose(subscriptionOfClickable));
                return false;
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            // Returns true for every tap that passes the throttle, even when no dialog is shown.
            BaseSwitchItem baseSwitchItem = baseSwitchItemWeakReference.get();
            boolean isReturn = false;
            if (baseSwitchItem != null) {
                if (clickableCheck()) {
                    return isReturn;
                }
                // The window is already open by now, so a tap on a max-screen item that is not
                // full screen still blocks taps for a second, though it shows no menu; full-screen
                // items do get the menu.
                if (baseSwitchItem.getSwitchableStatus() != SwitchableStatus.MaxScreen || baseSwitchItem.isInFullScreen()) {//大屏不需要弹出选择菜单
                    baseSwitchItem.showOptionDialog();
                }
                isReturn = true;
            } else {
                RxUtils.dispose(subscriptionOfClickable);
            }
            return isReturn;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            BaseSwitchItem baseSwitchItem = baseSwitchItemWeakReference.get();
            if (baseSwitchItem != null) {
                if (clickableCheck()) {
                    return false;
                }
                // Double taps on the max-screen item or on a full-screen item do nothing and are
                // not consumed.
                if (baseSwitchItem.getSwitchableStatus() == SwitchableStatus.MaxScreen || baseSwitchItem.isInFullScreen) {
                    return false;
                }
                // Only a Playable item that is streaming video, or a placeholder, can start the
                // swap; any other item falls through to the default handling at the end.
                if ((baseSwitchItem instanceof Playable && ((Playable) baseSwitchItem).isVideoStreaming()) || baseSwitchItem.isPlaceholderItem()) {
                    if (baseSwitchItem.canSwitchPPTAndMainVideo()) {
                        // Moves this item to the max screen and moves the current occupant out,
                        // taking any full-screen items out of full screen.
                        baseSwitchItem.switchPPTVideoSync();
                    } else {
                        return super.onDoubleTap(e);
                    }
                }
            } else {
                RxUtils.dispose(subscriptionOfClickable);
                return false;
            }
            return super.onDoubleTap(e);
        }
    }
}
