/*
 * Runs a daily check-in inside a full-screen share popup, driven by a single state field. Showing
 * the popup loads activity info from the account service. On success, PunchShareManager renders a
 * poster, and when the poster bitmap arrives the share actions appear. A share result, success or
 * failure, submits joinActivity. The result is saved in the data store and shown as either a prize
 * or a no-prize message. Dismissing the popup from the completed state notifies the success
 * listener. Network and poster callbacks post to the content view so that state changes run on the
 * UI thread, and setState ignores a repeat of the current state.
 */
package com.ximalaya.ting.kid.widget.popup;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.ximalaya.ting.android.shareservice.base.IShareResultCallBack;
import com.ximalaya.ting.android.shareservice.base.ShareFailMsg;
import app.media.ShareController;
import app.share.ShareContent;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.anaytics.Event;
import com.ximalaya.ting.kid.model.DailyClickInfo;
import com.ximalaya.ting.kid.data.DataStore;
import com.ximalaya.ting.kid.domain.model.activity.KidActivityInfo;
import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;
import com.ximalaya.ting.kid.util.PunchShareManager;

import java.io.ByteArrayOutputStream;

public class DailyClickPopupWindow extends BaseSharePopupWindow {

    public interface OnDailyClickSuccessListener {

        void onDailyClickSuccess();
    }

    /**
     * The numeric order matters: startLoad treats every state from STATE_LOADING_START upward as
     * busy, except STATE_ACTIVITY_INFO_LOAD_FAIL.
     */
    private static final int STATE_IDLE = -1;
    private static final int STATE_LOADING_START = 1;
    private static final int STATE_ACTIVITY_INFO_LOAD_OK = 2;
    private static final int STATE_ACTIVITY_INFO_LOAD_FAIL = 3;
    private static final int STATE_SHARE_IMAGE_LOAD_OK = 4;
    private static final int STATE_DAILY_CLICK_SUBMITTED = 5;
    private static final int STATE_COMPLETED = 6;
    private static final int STATE_DAILY_CLICK_FAIL = 7;

    private DataStore dataStore;
    private PunchShareManager shareManager;
    private AccountService accountService;

    private View noPrizeGroup;
    private View processingGroup;
    private View prizeGroup;
    private View actionBarGroup;
    private View contentGroup;
    private View loadingView;
    private View loadingIndicatorGroup;
    private TextView messageText;
    private TextView prizeDescText;
    private TextView stateDescText;
    private View.OnClickListener clickListener;
    private ImageView prizeImage;
    private SVGAImageView prizeAnimation;

    private int state = STATE_IDLE;
    /**
     * Set when a share channel is chosen and cleared by either join result. onShareFinish only
     * submits the check-in while it is true.
     */
    private boolean pendingJoin = false;

    /**
     * posterBitmap is assigned before the state change because the STATE_SHARE_IMAGE_LOAD_OK
     * branch compresses it in sharePoster.
     */
    private PunchShareManager.Callback shareCallback = new PunchShareManager.Callback() {
        @Override
        public void onSuccess(final Bitmap image, final Bitmap poster) {
            getContentView().post(new Runnable() {
                @Override
                public void run() {
                    posterBitmap = poster;
                    setState(STATE_SHARE_IMAGE_LOAD_OK);
                    prizeImage.setImageBitmap(image);
                }
            });
        }

        @Override
        public void onFail() {
            getContentView().post(new Runnable() {
                @Override
                public void run() {
                    // A poster failure reuses the load-failure state, so tapping the indicator
                    // restarts the whole load, beginning with the activity info.
                    setState(STATE_ACTIVITY_INFO_LOAD_FAIL);
                }
            });
        }
    };

    private OnDailyClickSuccessListener successListener;

    public DailyClickPopupWindow(BaseActivity activity, AccountService accountService, DataStore dataStore) {
        super(activity);
        this.accountService = accountService;
        this.dataStore = dataStore;
    }

    public void setSuccessListener(OnDailyClickSuccessListener successListener) {
        this.successListener = successListener;
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        // The popup is not closed by outside touches; it covers the whole screen with a
        // transparent background.
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Must run before bindViews, which attaches clickListener to the buttons; the other order
        // would attach null listeners.
        initClickListener();
        bindViews();
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Only a dismissal from the completed state counts as success. successListener is
                // dereferenced without a null check, so it must be set before then.
                if (state == DailyClickPopupWindow.STATE_COMPLETED) {
                    successListener.onDailyClickSuccess();
                    // The visible result group decides which confirm event is logged: the no-prize
                    // layout or the prize layout.
                    if (noPrizeGroup.getVisibility() == View.VISIBLE) {
                        new Event()
                                .setServiceId("click")
                                .setCurItem(new Event.Item()
                                        .setModule("checkSuccess-popup")
                                        .setItem("confirm"))
                                .send();
                    } else {
                        new Event()
                                .setServiceId("click")
                                .setCurItem(new Event.Item()
                                        .setModule("accept-popup")
                                        .setItem("confirm"))
                                .send();
                    }
                }
            }
        });
    }

    /**
     * Each id looked up here must exist in popup_daily_click, because later code uses these views
     * without null checks.
     */
    private void bindViews() {
        View contentView = getContentView();
        noPrizeGroup = contentView.findViewById(R.id.grp_no_prize);
        processingGroup = contentView.findViewById(R.id.grp_processing);
        prizeGroup = contentView.findViewById(R.id.grp_prize);
        actionBarGroup = contentView.findViewById(R.id.grp_action_bar);
        contentGroup = contentView.findViewById(R.id.grp_content);
        loadingView = contentView.findViewById(R.id.loading_view);

        contentView.findViewById(R.id.btn_ok).setOnClickListener(clickListener);

        messageText = contentView.findViewById(R.id.txt_daily_click_msg);

        contentView.findViewById(R.id.btn_get_prize).setOnClickListener(clickListener);
        prizeDescText = contentView.findViewById(R.id.txt_daily_click_prize_desc);
        prizeAnimation = contentView.findViewById(R.id.img_prize_animation);
        prizeImage = contentView.findViewById(R.id.image);

        stateDescText = contentView.findViewById(R.id.txt_state_desc);
        loadingIndicatorGroup = contentView.findViewById(R.id.grp_loading_indicator);
        loadingIndicatorGroup.setOnClickListener(clickListener);
    }

    private void initClickListener() {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                switch (id) {
                    // Both buttons only dismiss; the completion handling happens in the dismiss
                    // listener.
                    case R.id.btn_get_prize:
                    case R.id.btn_ok:
                        dismiss();
                        break;
                    case R.id.grp_loading_indicator:
                        // Tapping the indicator retries after a failed load
                        if (state == STATE_ACTIVITY_INFO_LOAD_FAIL) {
                            startLoad();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void showInPlace() {
        super.showInPlace();
        // Loading starts after the base class shows the window, because setState changes the views
        // bound in onViewCreated.
        startLoad();
    }

    /**
     * Only starts from STATE_IDLE (-1) or STATE_ACTIVITY_INFO_LOAD_FAIL (3). For example, state 4
     * gives 4 >= 1 and 4 != 3, so it returns. It shares this object's lock with setState.
     */
    private synchronized void startLoad() {
        if (state >= STATE_LOADING_START && state != STATE_ACTIVITY_INFO_LOAD_FAIL) return;
        setState(DailyClickPopupWindow.STATE_LOADING_START);
    }

    private synchronized void setState(int state) {
        // The early return keeps a repeated transition from issuing its request a second time.
        if (this.state == state) return;
        this.state = state;
        if (this.state == DailyClickPopupWindow.STATE_LOADING_START) {
            processingGroup.setVisibility(View.VISIBLE);
            contentGroup.setVisibility(View.GONE);
            loadingIndicatorGroup.setVisibility(View.VISIBLE);
            actionBarGroup.setVisibility(View.INVISIBLE);
            stateDescText.setText(R.string.tips_daily_click_loading);
            // The result arrives in activityInfoCallback; the same id 1L is later passed to
            // joinActivity.
            accountService.getActivityInfo(1L, activityInfoCallback);
        } else if (this.state == DailyClickPopupWindow.STATE_ACTIVITY_INFO_LOAD_OK) {
            // Relies on activityInfo having been assigned just before this state was set.
            generatePoster();
        } else if (this.state == DailyClickPopupWindow.STATE_ACTIVITY_INFO_LOAD_FAIL) {
            // Only the text changes; the indicator stays visible, so tapping it retries through
            // startLoad.
            stateDescText.setText(R.string.tips_daily_click_load_failure);
        } else if (this.state == DailyClickPopupWindow.STATE_SHARE_IMAGE_LOAD_OK) {
            loadingView.setVisibility(View.INVISIBLE);
            loadingIndicatorGroup.setVisibility(View.GONE);
            processingGroup.setVisibility(View.VISIBLE);
            contentGroup.setVisibility(View.VISIBLE);
            actionBarGroup.setVisibility(View.VISIBLE);
            // Builds the share content from posterBitmap, so the share buttons work from this
            // state on.
            sharePoster();
        } else if (this.state == DailyClickPopupWindow.STATE_DAILY_CLICK_SUBMITTED) {
            // Shows the loading view and hides both result groups while the join request is in
            // flight.
            actionBarGroup.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            processingGroup.setVisibility(View.VISIBLE);
            contentGroup.setVisibility(View.VISIBLE);
            noPrizeGroup.setVisibility(View.INVISIBLE);
            prizeGroup.setVisibility(View.INVISIBLE);
            accountService.joinActivity(1L, joinCallback);
        } else if (this.state == DailyClickPopupWindow.STATE_COMPLETED) {
            loadingView.setVisibility(View.INVISIBLE);
            processingGroup.setVisibility(View.INVISIBLE);
            contentGroup.setVisibility(View.INVISIBLE);
            actionBarGroup.setVisibility(View.INVISIBLE);
            // activityInfo is now the join result. A prize counts only when it exists and has a
            // non-empty item name; otherwise the next-prize tip is shown.
            if (activityInfo.prize != null && !TextUtils.isEmpty(activityInfo.prize.itemName)) {
                prizeGroup.setVisibility(View.VISIBLE);
                prizeDescText.setText(activityInfo.prize.itemName);
                loadPrizeAnimation();
            } else {
                noPrizeGroup.setVisibility(View.VISIBLE);
                messageText.setText(activityInfo.nextPrizeRemainDaysTips);
            }
        } else if (this.state == DailyClickPopupWindow.STATE_DAILY_CLICK_FAIL) {
            loadingView.setVisibility(View.INVISIBLE);
            // The action bar comes back so the user can share again; onShareFinish accepts this
            // state as a starting point for another submit.
            actionBarGroup.setVisibility(View.VISIBLE);
            activity.showToast(R.string.tips_daily_click_failure);
        }
    }

    /**
     * The SVGA asset is parsed only once; later calls replay the cached drawable.
     */
    private void loadPrizeAnimation() {
        if (svgaDrawable == null) {
            SVGAParser svgaParser = new SVGAParser(activity);
            svgaParser.parse("activities/daily_click_success.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    svgaDrawable = new SVGADrawable(videoItem);
                    playAnimation();
                }

                @Override
                public void onError() {

                }
            });
        } else {
            playAnimation();
        }
    }

    /**
     * Cached after the first successful parse.
     */
    private SVGADrawable svgaDrawable;
    /**
     * Holds the loaded activity info until the join result replaces it. It is set to null on a
     * load error.
     */
    private KidActivityInfo activityInfo;
    private Bitmap posterBitmap;
    private DailyClickInfo dailyClickInfo;

    /**
     * Encodes the poster as a JPEG at quality 100 and gives the bytes to the base class as the
     * share content.
     */
    private void sharePoster() {
        ShareContent shareData = new ShareContent();
        shareData.setShareType(1);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        posterBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        shareData.setImageBytes(outputStream.toByteArray());
        setShareHandler(shareData);
    }

    @Override
    public void onCloseClick() {
        super.onCloseClick();
        // Logged after the base close handling.
        new Event()
                .setServiceId("click")
                .setCurItem(new Event.Item()
                        .setModule("check-popup")
                        .setItem("close"))
                .send();
    }

    private void playAnimation() {
        prizeAnimation.setImageDrawable(svgaDrawable);
        // Plays once and keeps the last frame on screen, because clearsAfterStop is false.
        prizeAnimation.setLoops(1);
        prizeAnimation.setClearsAfterStop(false);
        prizeAnimation.startAnimation();
    }

    /**
     * Created lazily and reused, so a retry after a failure does not build a second manager.
     */
    private void generatePoster() {
        if (shareManager == null) {
            shareManager = new PunchShareManager(activity);
        }
        shareManager.sharePunchCard(activityInfo, shareCallback);
    }

    /**
     * Arms pendingJoin before anything is shared, then logs the chosen channel. Ids other than
     * circle and QQ are reported as the friend channel.
     */
    protected void onShareClick(int shareType) {
        pendingJoin = true;
        String channel;
        switch (shareType) {
            case R.id.iv_wx_circle:
                channel = "wechatCircle_share";
                break;
            case R.id.iv_qq:
                channel = "QQ_share";
                break;
            default:
                channel = "wechatFriend_share ";
        }
        new Event()
                .setServiceId("click")
                .setCurItem(new Event.Item()
                        .setModule("check-popup")
                        .setItem("share")
                        .setItem(channel))
                .send();
    }

    /**
     * Created on the first share; its result callback is registered only then.
     */
    private ShareController shareController;

    /**
     * The tapped share button is reported first, then the poster is shared; the share result, either
     * way, finishes the share.
     */
    @Override
    public void shareToChannel(String channel) {
        // Maps channel strings back to button ids: "weixinGroup" becomes the circle id, "qq"
        // becomes the QQ id, and anything else becomes iv_wx.
        onShareClick("weixinGroup".equals(channel) ? R.id.iv_wx_circle
                : "qq".equals(channel) ? R.id.iv_qq : R.id.iv_wx);
        if (shareController == null) {
            shareController = new ShareController(activity);
            shareController.setShareCallback(new IShareResultCallBack() {
                @Override
                public void onShareFail(ShareFailMsg failMsg) {
                    shareResultCallback.onShareFail(failMsg);
                    onShareFinish();
                }

                @Override
                public void onShareSuccess() {
                    shareResultCallback.onShareSuccess();
                    onShareFinish();
                }
            });
        }
        // shareHandler was set by sharePoster when the poster became ready.
        shareController.shareContent(shareHandler, channel);
    }

    protected void onShareFinish() {
        // Submit the daily click once the poster has been shared
        if (pendingJoin && (state == STATE_SHARE_IMAGE_LOAD_OK || state == STATE_DAILY_CLICK_FAIL)) {
            setState(DailyClickPopupWindow.STATE_DAILY_CLICK_SUBMITTED);
        }
    }

    private TingService.Callback<KidActivityInfo> activityInfoCallback = new TingService.SimpleCallback<KidActivityInfo>() {
        @Override
        protected void handleResult(final KidActivityInfo activity) {
            getContentView().post(new Runnable() {
                @Override
                public void run() {
                    activityInfo = activity;
                    setState(DailyClickPopupWindow.STATE_ACTIVITY_INFO_LOAD_OK);
                }
            });
        }

        @Override
        protected void handleError(Throwable t) {
            getContentView().post(new Runnable() {
                @Override
                public void run() {
                    // Cleared so a later state cannot read stale info from an earlier load.
                    activityInfo = null;
                    setState(DailyClickPopupWindow.STATE_ACTIVITY_INFO_LOAD_FAIL);
                }
            });
        }
    };

    private TingService.Callback<KidActivityInfo> joinCallback = new TingService.SimpleCallback<KidActivityInfo>() {
        @Override
        protected void handleResult(final KidActivityInfo activity) {
            getContentView().post(new Runnable() {
                @Override
                public void run() {
                    // activityInfo is assigned before STATE_COMPLETED because that branch reads
                    // it. A missing saved DailyClickInfo is replaced by a new one, so the save
                    // always has an object to store.
                    accountService.refreshAccountState(null);
                    pendingJoin = false;
                    activityInfo = activity;
                    dailyClickInfo = (DailyClickInfo) dataStore.load("daily_click_info");
                    if (dailyClickInfo == null) {
                        dailyClickInfo = new DailyClickInfo();
                    }
                    dailyClickInfo.activityInfo = activity;
                    dataStore.save("daily_click_info", dailyClickInfo);
                    setState(DailyClickPopupWindow.STATE_COMPLETED);
                }
            });
        }

        @Override
        protected void handleError(Throwable t) {
            getContentView().post(new Runnable() {
                @Override
                public void run() {
                    // Clearing pendingJoin means a new share choice is needed before the next
                    // submit.
                    pendingJoin = false;
                    setState(DailyClickPopupWindow.STATE_DAILY_CLICK_FAIL);
                }
            });
        }
    };

    protected boolean shouldDimBackground() {
        return true;
    }

    protected boolean isCancelable() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_daily_click;
    }

    @Override
    public boolean shouldDismissAfterShare() {
        // Keeps the popup open after a share so the join progress and result can be shown.
        return false;
    }
}
