/*
 * Plays a list of media courseware items inside a titled window through the live room's shared
 * player, and reports each change (playing, paused, stopped, speed, position) to the room through
 * the media view model broadcasts. The constructor seeds the list with one item; initView binds
 * the views, builds the playlist adapter, wires every listener and starts playback.
 * startPlay(model) switches items by stopping the current stream before the new one starts. While
 * a stream plays, a one-second poll drives the time label, the seek bar and the time broadcast.
 * When a stream finishes, the static LOOP_TYPE chooses between the next item, the same item again,
 * or stopping.
 */
package com.baijiayun.groupclassui.window.coursewaremanage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.bjyutils.query.QueryPlus;
import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.bjyutils.screen.DisplayUtils;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.util.FECompatUtil;
import com.baijiayun.groupclassui.util.InteractiveUtils;
import com.baijiayun.groupclassui.window.BaseTitledWindow;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.models.LPPlayerViewUpdateModel;
import com.baijiayun.livecore.models.courseware.LPMediaCoursewareModel;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.impl.LPVideoView;
import com.baijiayun.livecore.wrapper.listener.LPRTMPPlayerListener;
import com.baijiayun.liveuibase.base.BaseWindow;
import com.ximalaya.ting.android.xmtrace.PluginAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lib.common.app.helper.RouterHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Shared state is read and written by the listeners, the adapter and the public start and stop
 * methods alike: currentMediaCourseware, selectedItemPosition and isPlaying.
 */
public class MediaCoursewarePlayerWindow extends BaseTitledWindow {

    private View emptyView;
    private RecyclerView playerListRv;
    private LPVideoView videoView;
    public ImageView playIv;
    public TextView playTimeTv;
    private TextView rateTv;
    private ImageView loopIv;
    private ImageView menuIv;
    public SeekBar seekBar;

    /**
     * Rows of the playlist map one to one onto this list's indices. It is cleared when the close
     * button is pressed.
     */
    public List<LPMediaCoursewareModel> mediaCoursewareModelList = new ArrayList<>();
    /**
     * Null after pause(). startPlay() does nothing while it is null, and every player call takes
     * this item's videoInfo.fid as the stream id.
     */
    public LPMediaCoursewareModel currentMediaCourseware;
    /**
     * The one-second poll. It is disposed before a new one is created, so at most one poll runs at
     * a time.
     */
    public Disposable disposableOfInterval;
    public LPPlayer player;
    private LPRTMPPlayerListener rtmpPlayerListener;

    /**
     * Last polled playback position, in the same units the seek bar and the duration use.
     */
    private int currentTime;
    /**
     * -1 means no row is highlighted. The index is the adapter position of the item being played.
     */
    public int selectedItemPosition = -1;
    /**
     * Set true by startPlay() and onReadyToPlay and false by completion. The play button and the
     * seek release decide pause or resume from it.
     */
    public boolean isPlaying;
    private boolean isShowPlayList;
    /**
     * Chosen speed, reapplied in startPlay() so a newly started item keeps the last selected rate.
     */
    private float playRate = 1;
    public CoursewareListAdapter coursewareListAdapter;
    /**
     * Flipped by each single tap while the window is not minimized, and shows or hides the title
     * and footer.
     */
    private boolean showTopBottomMenu = true;


    public enum LoopType {
        NO_LOOP,
        LOOP_IN_ORDER,
        LOOP_SELF,
    }

    /**
     * Static, so the choice is shared by every instance and survives closing the window. initView
     * picks the matching icon for it.
     */
    public static LoopType LOOP_TYPE = LoopType.LOOP_IN_ORDER;

    /**
     * Playback starts inside the constructor, because initView ends with startPlay(), so the
     * room's player must already be available here.
     */
    public MediaCoursewarePlayerWindow(Context context, LPMediaCoursewareModel currentMediaCourseware) {
        super(context);
        this.currentMediaCourseware = currentMediaCourseware;
        mediaCoursewareModelList.add(currentMediaCourseware);
        hideContentMask();
        setCanScale(false);
        initView();

        // Applied after initView so the window cannot be dragged or resized on top of
        // setCanScale(false).
        dragScaleRelativeLayout.setCanScaleOrDrag(false);
    }

    @Override
    public LPPlayerViewUpdateModel.PlayerPosition getPlayerPosition() {
        LPPlayerViewUpdateModel.PlayerPosition playerPosition = super.getPlayerPosition();
        // Position updates carry an id derived from the current user's id and the Media source
        // type, so receivers match this window to that media stream and not to a generic window
        // id.
        playerPosition.id = playerPosition.mediaId = FECompatUtil.getIOSMediaIdFromMediaId(FECompatUtil.getMediaId(RouterHelper.getCurrentUserId(iRouter), LPConstants.MediaSourceType.Media.getValue()));
        return playerPosition;
    }

    private void initListener() {
        // Both scaling and moving publish the recomputed position on the MoveVideoWindow subject,
        // so the rendered video can follow the window.
        setOnWindowRepositionListener(new BaseWindow.OnWindowRepositionListener() {
            @Override
            public void OnWindowScale(int newWidth, int newHeight) {
                iRouter.getSubjectByKey(EventKey.MoveVideoWindow)
                        .onNext(getPlayerPosition());
            }

            @Override
            public void onWindowMove(int x, int y) {
                iRouter.getSubjectByKey(EventKey.MoveVideoWindow)
                        .onNext(getPlayerPosition());
            }
        });
        setOnSingleTapListener(getSingleTapListener());
        // Registered on the shared room player, so callbacks arrive by streamId. The handlers act
        // on currentMediaCourseware rather than on the id passed in.
        rtmpPlayerListener = new LPRTMPPlayerListener() {
            @Override
            public void onReadyToPlay(String streamId) {
                // The poll only starts once the stream reports it is ready, not in startPlay().
                // Before the first frame, no time is shown or broadcast.
                isPlaying = true;
                startInterval();
            }

            @Override
            public void onBufferingUpdate(String streamId, int percent) {

            }

            @Override
            public void onPlayComplete(String streamId) {
                isPlaying = false;
                // Pins the label and the bar to the full duration before the poll is stopped,
                // because the last one-second tick can lag behind the real end.
                int duration = player.getDurationOfRtmpStream(streamId);
                playTimeTv.setText(context.getString(R.string.bjy_group_media_time, InteractiveUtils.formatDuration(duration), InteractiveUtils.formatDuration(duration)));
                seekBar.setProgress(duration);
                RxUtils.dispose(disposableOfInterval);

                switch (LOOP_TYPE) {
                    case LOOP_IN_ORDER:
                        // With a single item, NOT_PLAY is sent before that same item restarts, as
                        // in LOOP_SELF. With more items, the next item's startPlay() broadcasts
                        // PLAYING for the new fid.
                        if (mediaCoursewareModelList.size() == 1) {
                            iRouter.getLiveRoom().getMediaVM().sendBroadcastOfCloudVideoStatus(currentMediaCourseware.videoInfo.fid, LPConstants.LPCloudVideoStatus.NOT_PLAY);
                        }
                        // Example: three items with the current one at index 2 gives (2 + 1) % 3 =
                        // 0, so playback wraps to the first item.
                        int nextId = getNextMediaId(currentMediaCourseware.videoInfo.fid);

                        // The old row is refreshed, then the index moves, then the new row is
                        // refreshed, so both rows rebind with the right highlight.
                        coursewareListAdapter.notifyItemChanged(selectedItemPosition);
                        selectedItemPosition = nextId;
                        coursewareListAdapter.notifyItemChanged(nextId);
                        currentMediaCourseware = mediaCoursewareModelList.get(nextId);
                        startPlay();
                        break;
                    case LOOP_SELF:
                        iRouter.getLiveRoom().getMediaVM().sendBroadcastOfCloudVideoStatus(currentMediaCourseware.videoInfo.fid, LPConstants.LPCloudVideoStatus.NOT_PLAY);
                        startPlay();
                        break;
                    case NO_LOOP:
                        // Shows the empty view, rewinds the bar, hides the controls and clears the
                        // highlight. currentMediaCourseware stays set to the finished item.
                        setEmptyViewVisibility(true);
                        seekBar.setProgress(0);
                        playIv.setVisibility(View.GONE);
                        playTimeTv.setVisibility(View.GONE);

                        coursewareListAdapter.notifyItemChanged(selectedItemPosition);
                        selectedItemPosition = -1;
                        iRouter.getLiveRoom().getMediaVM().sendBroadcastOfCloudVideoStatus(currentMediaCourseware.videoInfo.fid, LPConstants.LPCloudVideoStatus.NOT_PLAY);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSeekComplete(String streamId) {

            }
        };
        player.addPlayerListener(rtmpPlayerListener);
        // Pausing disposes the poll first so the label freezes, and resuming restarts it. The flag
        // is flipped only after both branches, so each branch reads the state from before the
        // click.
        playIv.setOnClickListener(v -> {
            PluginAgent.click(v);
            if (isPlaying) {

                RxUtils.dispose(disposableOfInterval);
                player.pauseRtmpStream(currentMediaCourseware.videoInfo.fid);
                iRouter.getLiveRoom().getMediaVM().sendBroadcastOfCloudVideoStatus(currentMediaCourseware.videoInfo.fid, LPConstants.LPCloudVideoStatus.PAUSE);
                playIv.setImageResource(R.drawable.bjy_group_ic_media_player_play);
            } else {

                player.resumeRtmpStream(currentMediaCourseware.videoInfo.fid);
                startInterval();
                iRouter.getLiveRoom().getMediaVM().sendBroadcastOfCloudVideoStatus(currentMediaCourseware.videoInfo.fid, LPConstants.LPCloudVideoStatus.PLAYING);
                playIv.setImageResource(R.drawable.bjy_group_ic_media_player_pause);
            }


            isPlaying = !isPlaying;
        });
        // Only empties the list and publishes true on closeMediaPlayerWindow. The window does not
        // tear itself down here.
        ivClose.setOnClickListener(v -> {
            PluginAgent.click(v);
            mediaCoursewareModelList.clear();
            iRouter.getSubjectByKey(EventKey.closeMediaPlayerWindow).onNext(true);
        });

        rateTv.setOnClickListener(v -> {
            PluginAgent.click(v);
            // A new popup is built on each click, 80dp wide. Example: a rateTv measured at 40dp
            // gives a horizontal offset of -(80 - 40) / 2 = -20dp, which centres the list under
            // the label. The -6dp vertical offset pulls it slightly upward.
            ListPopupWindow listPopupWindow = new ListPopupWindow(context);
            List<String> list = Arrays.asList("0.75x", "1.00x", "1.25x", "1.50x", "2.00x");
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.bjy_group_media_player_rate_item_layout, list);
            listPopupWindow.setAdapter(adapter);
            listPopupWindow.setWidth(UtilsKt.getDp(80));
            listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            listPopupWindow.setAnchorView(rateTv);
            int hOffset = -(UtilsKt.getDp(80) - rateTv.getMeasuredWidth()) / 2;
            listPopupWindow.setHorizontalOffset(hOffset);
            int vOffset = -UtilsKt.getDp(6);
            listPopupWindow.setVerticalOffset(vOffset);
            listPopupWindow.setModal(true);
            listPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
                PluginAgent.itemClick(parent, view, position, id);
                rateTv.setText(list.get(position));
                // position is the index into the label list; for example 3 means "1.50x", which
                // sets 1.5f. After the switch, the chosen rate is broadcast for the current fid.
                switch (position) {
                    case 0:
                        playRate = 0.75f;
                        player.setRateOfRtmpStream(currentMediaCourseware.videoInfo.fid, 0.75f);
                        break;
                    case 4:
                        playRate = 2f;
                        player.setRateOfRtmpStream(currentMediaCourseware.videoInfo.fid, 2f);
                        break;
                    case 3:
                        playRate = 1.5f;
                        player.setRateOfRtmpStream(currentMediaCourseware.videoInfo.fid, 1.5f);
                        break;
                    case 2:
                        playRate = 1.25f;
                        player.setRateOfRtmpStream(currentMediaCourseware.videoInfo.fid, 1.25f);
                        break;
                    case 1:
                        // the normal rate shows the rate label instead of "1.00x"
                        playRate = 1;
                        rateTv.setText(context.getString(R.string.bjy_group_media_rate));
                        player.setRateOfRtmpStream(currentMediaCourseware.videoInfo.fid, 1);
                        break;
                }
                iRouter.getLiveRoom().getMediaVM().sendBroadcastOfCloudVideoSpeed(currentMediaCourseware.videoInfo.fid, playRate);
                listPopupWindow.dismiss();
            });
            listPopupWindow.show();
        });
        loopIv.setOnClickListener(v -> {
            PluginAgent.click(v);
            // Each option overwrites the static LOOP_TYPE, so the choice also applies to later
            // windows, then swaps the icon and dismisses the popup.
            PopupWindow popupWindow = new PopupWindow(context);
            View view = LayoutInflater.from(context).inflate(R.layout.bjy_group_media_player_loop_layout, null);
            QueryPlus.with(view)
                    .id(R.id.bjy_group_player_no_loop_ll)
                    .clicked(clickedView -> {
                        PluginAgent.click(clickedView);
                        LOOP_TYPE = LoopType.NO_LOOP;
                        loopIv.setImageResource(R.drawable.bjy_group_ic_media_player_no_loop);
                        popupWindow.dismiss();
                    })
                    .id(R.id.bjy_group_player_loop_in_order_ll)
                    .clicked(clickedView -> {
                        PluginAgent.click(clickedView);
                        LOOP_TYPE = LoopType.LOOP_IN_ORDER;
                        loopIv.setImageResource(R.drawable.bjy_group_ic_media_player_loop_in_order);
                        popupWindow.dismiss();
                    })
                    .id(R.id.bjy_group_player_loop_ll)
                    .clicked(clickedView -> {
                        PluginAgent.click(clickedView);
                        LOOP_TYPE = LoopType.LOOP_SELF;
                        loopIv.setImageResource(R.drawable.bjy_group_ic_media_player_loop_one);
                        popupWindow.dismiss();
                    });
            // The content view is not laid out yet, so its width and height are measured up front
            // to place the popup before it is shown.
            int[] size = DisplayUtils.getUnDisplayViewSize(view);
            popupWindow.setContentView(view);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // Centres the popup on the button. Example: a 100px-wide popup over a 30px button
            // gives -(100 - 30) / 2 = -35px. The vertical offset lifts it by its own height plus
            // the button's height plus 8dp, because showAsDropDown places it below the anchor.
            int hOffset = -(size[0] - loopIv.getMeasuredWidth()) / 2;
            // show the popup above the loop button
            popupWindow.showAsDropDown(loopIv, hOffset, -size[1] - loopIv.getMeasuredHeight() - UtilsKt.getDp(8));
        });
        menuIv.setOnClickListener(v -> {
            PluginAgent.click(v);
            // Only toggles the playlist's visibility; nothing is reloaded.
            isShowPlayList = !isShowPlayList;
            playerListRv.setVisibility(isShowPlayList ? View.VISIBLE : View.GONE);

        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens only when the thumb is released, not on each progress change.
                // The new time is broadcast straight away, so others jump together.
                player.seekRtmpStream(currentMediaCourseware.videoInfo.fid, seekBar.getProgress());
                iRouter.getLiveRoom().getMediaVM().sendBroadcastOfCloudVideoTime(currentMediaCourseware.videoInfo.fid, seekBar.getProgress());
                // A seek made while paused also resumes playback, so any seek leaves the stream
                // playing with polling running.
                if (!isPlaying) {
                    player.resumeRtmpStream(currentMediaCourseware.videoInfo.fid);
                    startInterval();
                    iRouter.getLiveRoom().getMediaVM().sendBroadcastOfCloudVideoStatus(currentMediaCourseware.videoInfo.fid, LPConstants.LPCloudVideoStatus.PLAYING);
                    playIv.setImageResource(R.drawable.bjy_group_ic_media_player_pause);
                    isPlaying = true;
                }
            }
        });
    }

    /** Index of the item after the one with the given fid, wrapping around; 0 if not found. */
    public int getNextMediaId(String mediaId) {
        // Linear scan by fid equality, and mediaId must be non-null because equals is called on
        // it. With one item, (0 + 1) % 1 = 0 returns that same item.
        for (int i = 0; i < mediaCoursewareModelList.size(); i++) {
            if (mediaId.equals(mediaCoursewareModelList.get(i).videoInfo.fid)) {
                return (i + 1) % mediaCoursewareModelList.size();
            }
        }
        return 0;
    }

    private void initView() {
        // The player is fetched before initListener registers on it. The adapter is created before
        // initListener and startPlay(), because the completion handler and startPlay(model) both
        // notify it.
        player = iRouter.getLiveRoom().getPlayer();
        title(getString(R.string.bjy_group_media_courseware_player));
        // The list holds the constructor's item at this point, so this hides the empty view.
        // Before the view is ever inflated, hiding does nothing.
        setEmptyViewVisibility(mediaCoursewareModelList.isEmpty());
        playerListRv = $.id(R.id.media_player_list_rv).view();
        videoView = $.id(R.id.media_player_videoView).view();
        playIv = $.id(R.id.media_player_play_btn).view();
        playTimeTv = $.id(R.id.media_player_time_tv).view();
        rateTv = $.id(R.id.media_player_rate_tv).view();
        loopIv = $.id(R.id.media_player_loop_iv).view();
        menuIv = $.id(R.id.media_player_menu_iv).view();
        seekBar = $.id(R.id.media_player_seekbar).view();
        playerListRv.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        playerListRv.setLayoutManager(new LinearLayoutManager(context));
        coursewareListAdapter = new CoursewareListAdapter();
        playerListRv.setAdapter(coursewareListAdapter);
        // Restores the icon for the LOOP_TYPE left over from any earlier window, since the field
        // is static.
        switch (LOOP_TYPE) {
            case LOOP_IN_ORDER:
                loopIv.setImageResource(R.drawable.bjy_group_ic_media_player_loop_in_order);
                break;
            case LOOP_SELF:
                loopIv.setImageResource(R.drawable.bjy_group_ic_media_player_loop_one);
                break;
            case NO_LOOP:
                loopIv.setImageResource(R.drawable.bjy_group_ic_media_player_no_loop);
                break;
            default:
                break;
        }
        initListener();
        startPlay();
    }

    /**
     * A ViewStub can inflate only once, so the inflated view is cached and later shown or hidden
     * through its visibility.
     */
    public void setEmptyViewVisibility(boolean show) {
        if (show) {
            if (emptyView == null) {
                emptyView = ((ViewStub) $.id(R.id.media_player_empty_viewStub).view()).inflate();
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    public void startPlay(LPMediaCoursewareModel coursewareModel) {
        // Presence is checked with indexOf, so a model equal to one already listed is not added
        // twice.
        int index = mediaCoursewareModelList.indexOf(coursewareModel);
        if (index == -1) {
            // A new item is appended and becomes the highlighted last row. Example: with two
            // items, it lands at index 2 and selectedItemPosition becomes 2.
            mediaCoursewareModelList.add(coursewareModel);
            coursewareListAdapter.notifyItemChanged(selectedItemPosition);
            selectedItemPosition = mediaCoursewareModelList.size() - 1;
            coursewareListAdapter.notifyItemInserted(selectedItemPosition);
        } else {
            coursewareListAdapter.notifyItemChanged(selectedItemPosition);
            selectedItemPosition = index;
            coursewareListAdapter.notifyItemChanged(index);
        }
        // Must run before the assignment below, since pause() stops and announces the old item's
        // stream and then nulls the current item.
        pause();
        currentMediaCourseware = coursewareModel;
        startPlay();
    }

    public void startPlay() {
        // Binds the stream to the video view, reapplies playRate, broadcasts PLAYING and the
        // speed, and marks the state as playing. The poll waits for onReadyToPlay.
        if (currentMediaCourseware != null) {
            setEmptyViewVisibility(false);
            playIv.setVisibility(View.VISIBLE);
            playTimeTv.setVisibility(View.VISIBLE);
            player.playVideoOfRtmpStream(currentMediaCourseware.videoInfo.fid, videoView);
            player.setRateOfRtmpStream(currentMediaCourseware.videoInfo.fid, playRate);
            iRouter.getLiveRoom().getMediaVM().sendBroadcastOfCloudVideoStatus(currentMediaCourseware.videoInfo.fid, LPConstants.LPCloudVideoStatus.PLAYING);
            iRouter.getLiveRoom().getMediaVM().sendBroadcastOfCloudVideoSpeed(currentMediaCourseware.videoInfo.fid, playRate);
            playIv.setImageResource(R.drawable.bjy_group_ic_media_player_pause);
            isPlaying = true;
        }
    }

    /**
     * Stops the stream rather than pausing it, broadcasts NOT_PLAY and ends the poll. It clears
     * the current item even when it was already null, so startPlay() stays inert until a new item
     * is assigned.
     */
    public void pause() {
        if (currentMediaCourseware != null) {
            iRouter.getLiveRoom().getPlayer().stopRtmpStream(currentMediaCourseware.videoInfo.fid);
            iRouter.getLiveRoom().getMediaVM().sendBroadcastOfCloudVideoStatus(currentMediaCourseware.videoInfo.fid, LPConstants.LPCloudVideoStatus.NOT_PLAY);
            RxUtils.dispose(disposableOfInterval);
        }
        currentMediaCourseware = null;
    }

    public void startInterval() {
        // Any earlier poll is dropped first so two subscriptions never update the views at once.
        RxUtils.dispose(disposableOfInterval);
        // Ticks every second starting one second from now; updates are moved onto the main thread
        // because they touch views. Each tick reads currentMediaCourseware, so the poll must be
        // disposed before that field becomes null, as pause() does.
        disposableOfInterval = Observable.interval(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    currentTime = player.getCurrentPositionOfRtmpStream(currentMediaCourseware.videoInfo.fid);
                    int max = player.getDurationOfRtmpStream(currentMediaCourseware.videoInfo.fid);
                    playTimeTv.setText(context.getString(R.string.bjy_group_media_time, InteractiveUtils.formatDuration(currentTime), InteractiveUtils.formatDuration(max)));
                    seekBar.setProgress(currentTime);
                    seekBar.setMax(max);
                    // Each tick also broadcasts the position, so others follow at one-second
                    // granularity.
                    iRouter.getLiveRoom().getMediaVM().sendBroadcastOfCloudVideoTime(currentMediaCourseware.videoInfo.fid, currentTime);
                });
    }

    /**
     * The three overrides below inflate the top, content and footer layouts into the base window's
     * containers that initView later queries by id.
     */
    @Override
    public void onCreateTopView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bjy_group_media_player_top, rlTitleContainer);
    }

    @Override
    public void onCreateContentView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bjy_group_media_player_content, rlContentContainer);
    }

    @Override
    public void onCreateFooterView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bjy_group_media_player_footer, rlFooterContainer);
    }

    /**
     * Has no data of its own: it reads the outer list and selectedItemPosition directly, so it
     * must be notified whenever either changes.
     */
    public class CoursewareListAdapter extends RecyclerView.Adapter<CoursewareListAdapter.PlayerItemViewHolder> {

        public class PlayerItemViewHolder extends RecyclerView.ViewHolder {

            public TextView itemTv;

            public PlayerItemViewHolder(@NonNull View itemView) {
                super(itemView);
                itemTv = itemView.findViewById(R.id.bjy_group_player_item_tv);
            }


        }

        @Override
        public int getItemCount() {
            return mediaCoursewareModelList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull PlayerItemViewHolder holder, int position) {
            holder.itemTv.setText(mediaCoursewareModelList.get(position).name);
            // The background is cleared explicitly in the else branch because recycled rows may
            // still carry an earlier highlight.
            if (selectedItemPosition == position) {
                holder.itemView.setBackground(new ColorDrawable(context.getResources().getColor(R.color.base_item_foreground_color)));
            } else {
                holder.itemView.setBackground(null);
            }
            // Tapping a row stops the current stream directly, with no NOT_PLAY broadcast as
            // pause() would send, then plays the tapped row's item. startPlay() then broadcasts
            // PLAYING for it.
            holder.itemView.setOnClickListener(v -> {
                PluginAgent.click(v);
                holder.itemView.setBackground(new ColorDrawable(context.getResources().getColor(R.color.base_item_foreground_color)));
                notifyItemChanged(selectedItemPosition);
                selectedItemPosition = holder.getAdapterPosition();
                notifyItemChanged(selectedItemPosition);
                if (currentMediaCourseware != null) {
                    player.stopRtmpStream(currentMediaCourseware.videoInfo.fid);
                }
                currentMediaCourseware = mediaCoursewareModelList.get(position);
                startPlay();
            });
        }

        @NonNull
        @Override
        public PlayerItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PlayerItemViewHolder(LayoutInflater.from(context).inflate(R.layout.bjy_group_media_player_list_item_layout, parent, false));
        }
    }

    /**
     * While minimized, the full-size button gives way to the sync button and single taps no longer
     * toggle the menus.
     */
    @Override
    public void minInSync() {
        ivMaxFull.setVisibility(View.GONE);
        ivMaxSync.setVisibility(View.VISIBLE);
        setOnSingleTapListener(null);
        super.minInSync();
    }


    /**
     * Undoes minInSync: the full-size button and the tap toggle come back.
     */
    @Override
    public void resetMinInSync() {
        ivMaxFull.setVisibility(View.VISIBLE);
        setOnSingleTapListener(getSingleTapListener());
        super.resetMinInSync();
    }

    /**
     * Hiding the menus also hides the playlist. Showing them again does not reopen it.
     */
    private BaseWindow.OnSingleTapListener getSingleTapListener() {
        return event -> {
            showTopBottomMenu = !showTopBottomMenu;
            rlTitleContainer.setVisibility(showTopBottomMenu ? View.VISIBLE : View.GONE);
            rlFooterContainer.setVisibility(showTopBottomMenu ? View.VISIBLE : View.GONE);
            if (!showTopBottomMenu)
                playerListRv.setVisibility(View.GONE);
        };
    }

    @Override
    public void initTopTitleView() {
        super.initTopTitleView();
        // Sets isReceiveOrder to false, then cycles the sync state: minimized goes back to normal,
        // maximized goes back to normal, and anything else maximizes.
        ivMaxSync.setOnClickListener(v -> {
            PluginAgent.click(v);
            isReceiveOrder = false;
            if (isMinInSync) {
                resetMinInSync();
            } else if (isMaxInSync) {
                resetInSync();
            } else {
                maxInSync();
            }
        });
        // The minimize layer is looked up inside dragScaleRelativeLayout, and tapping it minimizes
        // the window.
        minIv = dragScaleRelativeLayout.findViewById(R.id.window_titled_min_in_sync_layer);
        minIv.setOnClickListener(v -> {
            PluginAgent.click(v);
            minInSync();
        });
    }

    @Override
    public void onDestroy() {
        // pause() stops the stream and announces NOT_PLAY. The listener is then removed so the
        // shared room player no longer calls back into this window.
        super.onDestroy();
        pause();
        player.removePlayerListener(rtmpPlayerListener);
    }
}
