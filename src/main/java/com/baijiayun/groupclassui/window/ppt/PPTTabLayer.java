/*
 * Tab strip shown at the top over the PPT windows when one of them is maximized, either in the
 * full layer or the sync layer, and more than one exists; only admins get it built. refreshTabs
 * reads the window queue and the full-screen and max-screen windows shared through the router,
 * then rebuilds one tab per window with its document name. Tab clicks switch the maximized
 * window's content, close buttons post a ClosePPTWindow event, and two buttons toggle full-layer
 * or sync-layer maximizing. refreshBtn updates those buttons' icons using views that refreshTabs
 * inflates; show only toggles visibility.
 */
package com.baijiayun.groupclassui.window.ppt;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.baijiayun.bjyutils.drawable.DrawableBuilder;
import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.layer.BaseLayerOfProfessionalClass;
import com.baijiayun.liveuibase.toolbox.browser.Tuple;
import com.baijiayun.liveuibase.utils.BaseUtilsKt;
import com.ximalaya.ting.android.xmtrace.PluginAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PPTTabLayer extends BaseLayerOfProfessionalClass {
    private final Context context;
    /**
     * Built lazily once and reused as the background of the selected tab on every rebuild.
     */
    private Drawable tabSelectedDrawable;

    /**
     * Tab width in dp, converted with getDp before use.
     */
    private static final int TAB_WIDTH = 200;

    public PPTTabLayer(Context context) {
        this(context, null);
    }

    public PPTTabLayer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PPTTabLayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public PPTTabLayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    @Override
    public boolean isDestroyRouter() {
        return false;
    }

    public Drawable fullDrawable;
    public Drawable fullResetDrawable;
    public Drawable maxResetDrawable;

    private void initDrawables() {
        fullDrawable = ContextCompat.getDrawable(context, R.drawable.ic_title_full_to_full_layer);
        fullResetDrawable = ContextCompat.getDrawable(context, R.drawable.ic_title_full_reset_to_sync_layer);
        maxResetDrawable = ContextCompat.getDrawable(context, R.drawable.ic_title_max_reset_to_sync_layer);
    }

    public void refreshBtn(boolean isFullScreen) {
        // Does nothing for non-admins or before refreshTabs has inflated the buttons. In
        // full-layer mode the sync button is hidden and the full button shows the reset-from-full
        // icon; otherwise the sync button shows its reset icon and the full button offers going
        // full.
        if (!BaseUtilsKt.isAdmin(router.getLiveRoom())) return;
        // Drawables load on first use and stay cached.
        if (fullDrawable == null) {
            initDrawables();
        }
        if (isFullScreen) {
            if (ivMaxSync != null) {
                ivMaxSync.setVisibility(INVISIBLE);
                ivMaxFull.setImageDrawable(fullResetDrawable);
            }
        } else {
            if (ivMaxSync != null) {
                ivMaxSync.setVisibility(VISIBLE);
                ivMaxSync.setImageDrawable(maxResetDrawable);
                ivMaxFull.setImageDrawable(fullDrawable);
            }
        }
    }

    private ImageView ivMaxFull;
    private ImageView ivMaxSync;

    public void refreshTabs() {
        if (!BaseUtilsKt.isAdmin(router.getLiveRoom())) return;
        // Every call inflates a fresh strip and clears the old one, so at most one strip is
        // attached to this layer.
        View tabView = View.inflate(context, R.layout.bjy_group_layout_ppt_tab, null);
        ivMaxFull = tabView.findViewById(R.id.window_titled_max_in_full_layer);
        ivMaxSync = tabView.findViewById(R.id.window_titled_max_in_sync_layer);
        LinearLayout tabContainer = tabView.findViewById(R.id.window_titled_title_container);
        removeAllViews();
        tabContainer.removeAllViews();
        ConcurrentLinkedQueue<PPTWindow> pptWindows =
                router.getQueueByKey(EventKey.PPTWindows, PPTWindow.class);
        if (pptWindows != null && !pptWindows.isEmpty()) {
            PPTWindow fullScreenPPTWindow = router.getValueByKey(EventKey.FullScreenPPTWindow, PPTWindow.class);
            PPTWindow maxScreenPPTWindow = router.getValueByKey(EventKey.MaxScreenPPTWindow, PPTWindow.class);
            if (fullScreenPPTWindow == null && maxScreenPPTWindow == null) {//没有最大化的PPT
                // With nothing maximized, each window shows its own title bar and the strip hides.
                for (PPTWindow pptWindow : pptWindows) {
                    pptWindow.showTitle();
                }
                setVisibility(GONE);
                return;
            }
            // Snapshot of the concurrent queue so size and indexes stay fixed while tabs and close
            // handlers use them.
            ArrayList<PPTWindow> pptWindowsList = new ArrayList<>(pptWindows);
            // A lone window keeps its own title bar and needs no tabs.
            if (pptWindowsList.size() == 1) {
                PPTWindow pptWindow = pptWindowsList.get(0);
                if (pptWindow != null) {
                    pptWindow.showTitle();
                }
                setVisibility(GONE);
                return;
            } else {
                // With several windows the tabs stand in for the individual title bars.
                for (PPTWindow pptWindow : pptWindowsList) {
                    pptWindow.hideTitle();
                }
            }
            setVisibility(VISIBLE);
            if (tabSelectedDrawable == null) {
                tabSelectedDrawable = new DrawableBuilder()
                        .solidColor(1714501703)
                        .cornerRadii(UtilsKt.getDp(6), UtilsKt.getDp(6), 0, 0)
                        .build();
            }
            int size = pptWindowsList.size();
            int i = 0;
            // Tabs shrink evenly when 200dp each would exceed the full-screen width less 100dp:
            // with 800dp available and 5 windows, 5 × 200 = 1000 > 800, so each tab gets 160dp.
            // When FullScreenWidth is unset the default 0 makes totalWidth negative and tabs keep
            // their full width.
            int totalWidth = router.getValueByKey(EventKey.FullScreenWidth, Integer.class, 0) - UtilsKt.getDp(100);
            int width = UtilsKt.getDp(TAB_WIDTH);
            if (totalWidth > 0 && width * size > totalWidth) {
                width = totalWidth / size;
            }
            boolean isMaxInFull = false;
            // A full-layer window takes precedence over a max-screen one and becomes the window
            // the tabs and buttons act on.
            if (fullScreenPPTWindow != null) {
                maxScreenPPTWindow = fullScreenPPTWindow;
                isMaxInFull = true;
            }
            refreshBtn(isMaxInFull);
            // Divider of the previous tab, hidden when the next tab is the selected one so no
            // divider borders the highlighted tab.
            View viewDivLast = null;
            final List<PPTWindow> windowList = pptWindowsList;
            for (final PPTWindow pptWindow : pptWindowsList) {
                View clearScreenTitleFragment = View.inflate(context, R.layout.bjy_group_item_ppt_title, null);
                // The last tab never shows a trailing divider.
                if (i == size - 1) {
                    View viewDiv = clearScreenTitleFragment.findViewById(R.id.view_div);
                    viewDiv.setVisibility(INVISIBLE);
                }
                if (pptWindow == maxScreenPPTWindow) {
                    // Only highlighted while it is actually maximized in either layer.
                    if (maxScreenPPTWindow.isMaxInSync() || maxScreenPPTWindow.isMaxInFull()) {
                        View viewDiv = clearScreenTitleFragment.findViewById(R.id.view_div);
                        viewDiv.setVisibility(INVISIBLE);
                        if (viewDivLast != null) {
                            viewDivLast.setVisibility(INVISIBLE);
                        }
                        clearScreenTitleFragment.setBackground(tabSelectedDrawable);
                    } else {
                        clearScreenTitleFragment.setBackground(null);
                    }
                } else {
                    clearScreenTitleFragment.setBackground(null);
                }
                TextView tvTitle = clearScreenTitleFragment.findViewById(R.id.tv_title);
                tvTitle.setText(pptWindow.getDocName());
                clearScreenTitleFragment.findViewById(R.id.iv_close).setOnClickListener(v -> {
                    PluginAgent.click(v);
                    // Closing the maximized window first switches it to the last other window:
                    // with [A, B, C] and A maximized, closing A leaves [B, C] in a copy, switches
                    // to C, then posts the close. If the snapshot holds one window, nothing is
                    // posted.
                    if (pptWindow.isMaxInSync() || pptWindow.isMaxInFull()) {
                        if (windowList.isEmpty() || windowList.size() <= 1) {
                            return;
                        }
                        ArrayList<PPTWindow> remainingWindows = new ArrayList<>(windowList);
                        if (remainingWindows.remove(pptWindow)) {
                            PPTWindow pptWindowNew = remainingWindows.get(remainingWindows.size() - 1);
                            // Guards against the same window appearing twice in the list, since
                            // remove drops only the first occurrence.
                            if (pptWindowNew == pptWindow) {
                                return;
                            }
                            pptWindow.switchTab(pptWindowNew);
                        }
                    }
                    router.getSubjectByKey(EventKey.ClosePPTWindow).onNext(new Tuple(pptWindow.getId()));
                });
                // Copied because maxScreenPPTWindow is reassigned above and a lambda needs an
                // effectively final variable; a tab click asks that maximized window to switch to
                // this tab's window.
                PPTWindow finalMaxScreenPPTWindow = maxScreenPPTWindow;
                clearScreenTitleFragment.setOnClickListener(v -> {
                    PluginAgent.click(v);
                    finalMaxScreenPPTWindow.switchTab(pptWindow);
                });

                // -1 is MATCH_PARENT, so each tab fills the strip's height.
                tabContainer.addView(clearScreenTitleFragment, width, -1);
                viewDivLast = clearScreenTitleFragment.findViewById(R.id.view_div);
                i++;
            }
            // The strip is 30dp tall and pinned to the top of this layer.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, UtilsKt.getDp(30));
            layoutParams.gravity = Gravity.TOP;
            addView(tabView, layoutParams);
            final PPTWindow finalMaxScreenPPTWindow = maxScreenPPTWindow;
            ivMaxFull.setOnClickListener(v -> {
                PluginAgent.click(v);
                // The full button toggles: a window already maximized in the full layer is reset,
                // otherwise it is maximized there.
                finalMaxScreenPPTWindow.setReceiveOrder(false);
                //全屏逻辑
                if (finalMaxScreenPPTWindow.isMaxInFull()) {
                    finalMaxScreenPPTWindow.resetInFull();
                } else {
                    finalMaxScreenPPTWindow.maxInFull();
                }
            });
            ivMaxSync.setOnClickListener(v -> {
                PluginAgent.click(v);
                // The sync button, hidden in full-layer mode by refreshBtn, resets the sync-layer
                // maximizing.
                finalMaxScreenPPTWindow.setReceiveOrder(false);
                finalMaxScreenPPTWindow.resetInSync();
            });
        } else {
            setVisibility(GONE);
        }
    }

    public void show(boolean isMaxInSync) {
        // Changes visibility only, without rebuilding tabs: visible just when some window is
        // maximized and isMaxInSync is true.
        ConcurrentLinkedQueue<PPTWindow> pptWindows =
                router.getQueueByKey(EventKey.PPTWindows, PPTWindow.class);
        if (pptWindows != null && !pptWindows.isEmpty()) {
            PPTWindow fullScreenPPTWindow = router.getValueByKey(EventKey.FullScreenPPTWindow, PPTWindow.class);
            PPTWindow maxScreenPPTWindow = router.getValueByKey(EventKey.MaxScreenPPTWindow, PPTWindow.class);
            if (fullScreenPPTWindow == null && maxScreenPPTWindow == null) {//没有最大化的PPT
                setVisibility(GONE);
                return;
            }
            setVisibility(isMaxInSync ? VISIBLE : GONE);
        } else {
            setVisibility(GONE);
        }
    }
}
