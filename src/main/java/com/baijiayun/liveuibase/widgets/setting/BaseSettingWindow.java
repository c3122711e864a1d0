/*
 * A settings popup with a column of category tabs (camera, mic, room control, PPT, beauty, other)
 * beside one shared content area. Clicking a tab highlights it, clears the content area and
 * inflates that category's layout into it. Beauty and "other" panels are bound here, while
 * subclasses bind the camera, mic, PPT and room-control panels through abstract hooks. The
 * presenter supplies room data and receives changes such as beauty levels and music mode. Beauty
 * slider levels are kept in static fields, and a per-message two-second flag map throttles
 * repeated actions.
 */
package com.baijiayun.liveuibase.widgets.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.baijiayun.bjyutils.drawable.StateListDrawableBuilder;
import com.baijiayun.bjyutils.query.QueryPlus;
import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.utils.ThemeDataUtil;
import com.baijiayun.livecore.models.LPBleDevice;
import com.baijiayun.livecore.models.LPMirrorModeModel;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.base.BaseTitleWindow;
import com.baijiayun.liveuibase.widgets.SettingSwitch;
import com.baijiayun.liveuibase.widgets.switchCompat.MultiSwitchCompat;
import com.ximalaya.ting.android.xmtrace.PluginAgent;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

public abstract class BaseSettingWindow extends BaseTitleWindow implements BaseSettingContract.BaseSettingView {
    /**
     * Query over the camera panel, assigned each time the camera tab is shown; initView shows that
     * tab, so it is set once construction finishes, while the other panel queries stay null until
     * their tab is first opened.
     */
    public QueryPlus $camera;
    public QueryPlus $mic;
    private QueryPlus $navigation;
    public QueryPlus $ppt;
    public QueryPlus $other;
    public QueryPlus $roomControl;
    public QueryPlus $beauty;
    /**
     * Beauty and whiteness levels in the range 0 to 1, static so every window in the process
     * restores the same slider positions; the default 0.5 becomes slider progress 50.
     */
    public static float lastWhitenessLevel = 0.5f;
    public static float lastBeautyLevel = 0.5f;
    public Context context;
    public BaseSettingContract.BaseSettingPresenter presenter;
    private ViewGroup settingContainer;
    /**
     * The tab currently highlighted; each show method reads it to un-highlight the previous tab,
     * so a tab's click handler updates it only after showing the panel.
     */
    private TextView lastSelectedView;
    private ClipboardManager clipboardManager;
    public SettingSwitch beautySwitch;
    public AppCompatImageView beautyIcon;
    public AppCompatImageView whitenessIcon;
    public AppCompatSeekBar beautySeekbar;
    public AppCompatSeekBar whitenessSeekbar;
    private MusicModeChangeListener musicModeChangeListener;
    /**
     * Holds only the most recently started throttle timer, which is disposed in onDestroy.
     */
    private Disposable disposableOfTimer;
    /**
     * The last non-null mirror model passed to onMirrorModeChange, compared against the next
     * per-user update; it starts as a fresh default model.
     */
    private LPMirrorModeModel lastMirrorModeModel = new LPMirrorModeModel();
    /**
     * Throttle flags keyed by the toast text given to checkClickable, so callers passing the same
     * message share one throttle.
     */
    private final Map<String, AtomicBoolean> clickableWithKey = new ConcurrentHashMap<>();

    /**
     * initChildData runs before initView so that subclass data is ready when initView opens the
     * camera panel and calls initCameraContainer.
     */
    public BaseSettingWindow(Context context) {
        super(context);
        allowTouch = true;
        this.context = context;
        setTitle(getString(R.string.bjy_base_setting_title));
        initChildData();
        initView();
    }

    /**
     * Builds the navigation column, wires the room-id copy button and every tab, opens the camera
     * panel as the default, then hides tabs that the room type, role or configuration rule out. It
     * dereferences presenter, so presenter must already be set.
     */
    private void initView() {
        settingContainer = (ViewGroup) $.id(R.id.fl_setting_container).view();
        ViewGroup navigationContainer = (ViewGroup) $.id(R.id.fl_navigation_container).view();
        // Clearing first keeps the navigation layout from being added twice if the container
        // already holds children.
        navigationContainer.removeAllViews();
        $navigation = QueryPlus.with(LayoutInflater.from(context).inflate(R.layout.fragment_setting_navigation, navigationContainer));
        TextView roomId = (TextView) $.id(R.id.bjy_base_setting_room_id_textview).view();
        roomId.setText(context.getResources().getString(R.string.bjy_base_setting_class_id, presenter.getRoomId()));
        $.id(R.id.bjy_base_setting_copy_room_id).view().setOnClickListener(v -> {
            PluginAgent.click(v);
            ClipData clipData = ClipData.newPlainText("roomId", roomId.getText().toString());
            // clipboardManager comes from onCreateContentView; the copied text is the formatted
            // label, not the bare room id.
            clipboardManager.setPrimaryClip(clipData);
            showToastMessage(context.getResources().getString(R.string.bjy_base_setting_copy_class_id));
        });
        // At this point lastSelectedView is still null, so showCameraContainer un-highlights
        // nothing; it is pointed at the camera tab right after.
        showCameraContainer($navigation.id(R.id.bjy_base_setting_type_camera).view());
        lastSelectedView = (TextView) $navigation.id(R.id.bjy_base_setting_type_camera).view();
        // With the handwriting board disabled the whole "other" tab is hidden, so the music-mode
        // switch on that panel cannot be reached either.
        if(!presenter.getPartnerConfig().liveEnableUseHandWritingBoard){
            $navigation.id(R.id.bjy_base_setting_type_other).visibility(View.GONE);
        }
        // Each handler shows its panel first and records the tab afterwards, because the show
        // method needs the old lastSelectedView to reset its colour.
        $navigation.id(R.id.bjy_base_setting_type_camera).clicked(v -> {
            PluginAgent.click(v);
            showCameraContainer(v);
            lastSelectedView = (TextView) $navigation.id(R.id.bjy_base_setting_type_camera).view();
        });
        $navigation.id(R.id.bjy_base_setting_type_mic).clicked(v -> {
            PluginAgent.click(v);
            showMicContainer(v);
            lastSelectedView = (TextView) $navigation.id(R.id.bjy_base_setting_type_mic).view();
        });
        $navigation.id(R.id.bjy_base_setting_type_room_control).clicked(v -> {
            PluginAgent.click(v);
            showRoomControlContainer(v);
            lastSelectedView = (TextView) $navigation.id(R.id.bjy_base_setting_type_room_control).view();
        });
        $navigation.id(R.id.bjy_base_setting_type_ppt).clicked(v -> {
            PluginAgent.click(v);
            showPPTContainer(v);
            lastSelectedView = (TextView) $navigation.id(R.id.bjy_base_setting_type_ppt).view();
        });
        $navigation.id(R.id.bjy_base_setting_type_beauty).clicked(v->{
            PluginAgent.click(v);
            showBeautyContainer(v);
            lastSelectedView = (TextView) $navigation.id(R.id.bjy_base_setting_type_beauty).view();
        });
        $navigation.id(R.id.bjy_base_setting_type_other).clicked(v -> {
            PluginAgent.click(v);
            showOtherContainer(v);
            lastSelectedView = (TextView) $navigation.id(R.id.bjy_base_setting_type_other).view();
        });
        updateBeautyVisible();
        // 如果是新小班直播且，自己不老师或助教，且没有开学生隐藏自己其他学生视频，隐藏房间控制
        if(presenter.getLiveRoom().getRoomInfo().roomType == LPConstants.LPRoomType.NewSmallGroup){
            // In NewSmallGroup rooms the mic tab is always hidden, and the room-control tab is
            // hidden too for users who are neither teacher nor assistant unless
            // enableHideOtherStudentVideo is on.
            $navigation.id(R.id.bjy_base_setting_type_mic).visibility(View.GONE);
            if(!presenter.getLiveRoom().isTeacherOrAssistant() && !presenter.getLiveRoom().getPartnerConfig().enableHideOtherStudentVideo){
                $navigation.id(R.id.bjy_base_setting_type_room_control).visibility(View.GONE);
            }
        }
    }

    /**
     * Shows or hides the music-mode label, debug text and switch together; it needs $other to have
     * been inflated.
     */
    private void setMusicModeVisible(int visible){
        $other.id(R.id.bjy_base_setting_music_mode_text).visibility(visible);
        $other.id(R.id.bjy_base_setting_music_mode_debug_tv).visibility(visible);
        $other.id(R.id.bjy_base_setting_music_mode_switch).visibility(visible);
    }

    /**
     * Shows or hides the four handwriting-board views as a group on the "other" panel.
     */
    private void setWritingBoardVisible(int visible){
        $other.id(R.id.bjy_base_setting_bluetooth_text).visibility(visible);
        $other.id(R.id.bjy_base_setting_connected_device_tv).visibility(visible);
        $other.id(R.id.bjy_base_setting_connected_checkbox).visibility(visible);
        $other.id(R.id.bjy_base_setting_connect_tv).visibility(visible);
    }


    /**
     * The show methods share one pattern: the chosen tab text turns white, the previous tab
     * returns to the theme text colour and loses selection unless it is the same view, the content
     * area is emptied and the panel is inflated fresh, then rebound. Every visit therefore
     * rebuilds the panel from presenter state instead of reusing old views.
     */
    private void showBeautyContainer(View view){
        ((TextView) $navigation.id(R.id.bjy_base_setting_type_beauty).view()).setTextColor(Color.WHITE);
        if(lastSelectedView != null && lastSelectedView != view){
            lastSelectedView.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color));
            lastSelectedView.setSelected(false);
        }
        $navigation.id(R.id.bjy_base_setting_type_beauty).view().setSelected(true);
        // Without clearing, each inflate would stack another panel on top of the previous ones.
        settingContainer.removeAllViews();
        // Inflating with a root attaches the layout and returns that root, so this query is built
        // on settingContainer itself.
        $beauty = QueryPlus.with(LayoutInflater.from(context).inflate(R.layout.bjy_base_layout_setting_beauty, settingContainer));
        initBeautyContainer();
    }

    /**
     * Same steps as showBeautyContainer for the camera panel, rebound by the subclass hook
     * initCameraContainer.
     */
    private void showCameraContainer(View view) {
        ((TextView) $navigation.id(R.id.bjy_base_setting_type_camera).view()).setTextColor(Color.WHITE);
        if (lastSelectedView != null && lastSelectedView != view) {
            lastSelectedView.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color));
            lastSelectedView.setSelected(false);
        }
        $navigation.id(R.id.bjy_base_setting_type_camera).view().setSelected(true);
        settingContainer.removeAllViews();
        $camera = QueryPlus.with(LayoutInflater.from(context).inflate(R.layout.bjy_base_layout_setting_camera, settingContainer));
        initCameraContainer();
    }

    /**
     * Same steps for the mic panel, rebound by the subclass hook initMicContainer.
     */
    private void showMicContainer(View view) {
        ((TextView) $navigation.id(R.id.bjy_base_setting_type_mic).view()).setTextColor(Color.WHITE);
        if (lastSelectedView != null && lastSelectedView != view) {
            lastSelectedView.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color));
            lastSelectedView.setSelected(false);
        }
        $navigation.id(R.id.bjy_base_setting_type_mic).view().setSelected(true);
        settingContainer.removeAllViews();
        $mic = QueryPlus.with(LayoutInflater.from(context).inflate(R.layout.bjy_base_layout_setting_mic, settingContainer));
        initMicContainer();
    }

    /**
     * Same steps for the "other" panel, rebound by initOtherContainer in this class.
     */
    private void showOtherContainer(View view) {
        ((TextView) $navigation.id(R.id.bjy_base_setting_type_other).view()).setTextColor(Color.WHITE);
        if (lastSelectedView != null && lastSelectedView != view) {
            lastSelectedView.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color));
            lastSelectedView.setSelected(false);
        }
        $navigation.id(R.id.bjy_base_setting_type_other).view().setSelected(true);
        settingContainer.removeAllViews();
        $other = QueryPlus.with(LayoutInflater.from(context).inflate(R.layout.bjy_base_layout_setting_other, settingContainer));
        initOtherContainer();
    }

    /**
     * Same steps for the PPT panel, rebound by the subclass hook initPPTContainer.
     */
    private void showPPTContainer(View view) {
        ((TextView) $navigation.id(R.id.bjy_base_setting_type_ppt).view()).setTextColor(Color.WHITE);
        if (lastSelectedView != null && lastSelectedView != view) {
            lastSelectedView.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color));
            lastSelectedView.setSelected(false);
        }
        $navigation.id(R.id.bjy_base_setting_type_ppt).view().setSelected(true);
        settingContainer.removeAllViews();
        $ppt = QueryPlus.with(LayoutInflater.from(context).inflate(R.layout.bjy_base_layout_setting_ppt, settingContainer));
        initPPTContainer();
    }

    /**
     * Same steps for the room-control panel; after it runs, hideMirrorMenu and onMirrorModeChange
     * have a $roomControl to work on.
     */
    private void showRoomControlContainer(View view) {
        ((TextView) $navigation.id(R.id.bjy_base_setting_type_room_control).view()).setTextColor(Color.WHITE);
        if (lastSelectedView != null && lastSelectedView != view) {
            lastSelectedView.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color));
            lastSelectedView.setSelected(false);
        }
        $navigation.id(R.id.bjy_base_setting_type_room_control).view().setSelected(true);
        settingContainer.removeAllViews();
        $roomControl = QueryPlus.with(LayoutInflater.from(context).inflate(R.layout.bjy_base_layout_setting_room_control, settingContainer));
        initRoomControlContainer();
    }


    /**
     * Selecting the icons switches them to the "on" drawable of the state lists built in
     * initBeautyContainer; disabled sliders get an empty ColorDrawable thumb, so no thumb is
     * drawn.
     */
    private void updateBeautyStatus(boolean isEnabled) {
        whitenessIcon.setSelected(isEnabled);
        beautyIcon.setSelected(isEnabled);
        beautySeekbar.setEnabled(isEnabled);
        whitenessSeekbar.setEnabled(isEnabled);
        if (isEnabled) {
            beautySeekbar.setThumb(AppCompatResources.getDrawable(context, R.drawable.bjy_base_seekbar_thumb));
            whitenessSeekbar.setThumb(AppCompatResources.getDrawable(context, R.drawable.bjy_base_seekbar_thumb));
        } else {
            beautySeekbar.setThumb(new ColorDrawable());
            whitenessSeekbar.setThumb(new ColorDrawable());
        }
    }

    private void updateBeautyVisible(){
        // A WebRTC type of 3 or higher shows the beauty tab; for example type 2 hides it.
        boolean show = presenter.getWebrtcType() >= 3;
        if(show){
            $navigation.id(R.id.bjy_base_setting_type_beauty).visible();
        }else{
            $navigation.id(R.id.bjy_base_setting_type_beauty).gone();
        }
    }

    /**
     * Returns true and closes the key's flag for two seconds, or shows the text as a toast and
     * returns false while the flag is closed. Trace: the first call with key "X" creates an open
     * flag, closes it, starts a timer and returns true; a second call one second later finds it
     * closed and toasts "X"; once the timer fires the next call succeeds again.
     */
    public boolean checkClickable(String text) {
        if (!clickableWithKey.containsKey(text)) {
            clickableWithKey.put(text, new AtomicBoolean(true));
        }
        AtomicBoolean clickable = clickableWithKey.get(text);
        if (clickable != null && clickable.get()) {
            clickable.set(false);
            // A one-element array lets the lambda dispose its own subscription, which only exists
            // once subscribe has returned.
            final Disposable[] timer = new Disposable[1];
            // Observable.timer emits on RxJava's computation scheduler by default, so the flag is
            // reset off the UI thread, which the AtomicBoolean allows.
            timer[0] = disposableOfTimer = Observable
                    .timer(2, TimeUnit.SECONDS)
                    .subscribe(aLong -> {
                        clickable.set(true);
                        RxUtils.dispose(timer[0]);
                    });
            return true;
        } else {
            showToastMessage(text);
            return false;
        }
    }

    /**
     * Hides the horizontal and vertical "mirror all" label, open and close buttons; it reads
     * $roomControl, so the room-control panel must have been shown.
     */
    public void hideMirrorMenu(){
        $roomControl.id(R.id.bjy_base_setting_all_horizontal_mirror_text).visibility(View.GONE);
        $roomControl.id(R.id.bjy_base_setting_all_horizontal_mirror_open).visibility(View.GONE);
        $roomControl.id(R.id.bjy_base_setting_all_horizontal_mirror_close).visibility(View.GONE);
        $roomControl.id(R.id.bjy_base_setting_all_vertical_mirror_text).visibility(View.GONE);
        $roomControl.id(R.id.bjy_base_setting_all_vertical_mirror_open).visibility(View.GONE);
        $roomControl.id(R.id.bjy_base_setting_all_vertical_mirror_close).visibility(View.GONE);
    }

    /**
     * Binds the freshly inflated beauty panel: icons with on/off states, sliders that push levels
     * to the presenter when a drag ends, and a switch whose initial state depends on whether video
     * is attached and beauty is enabled.
     */
    public void initBeautyContainer(){
        $beauty.clearRefCache();
        beautySwitch = (SettingSwitch) $beauty.id(R.id.bjy_base_setting_beauty_switch).view();

        beautyIcon = (AppCompatImageView) $beauty.id(R.id.bjy_base_setting_beauty_icon).view();
        // Normal state shows the "off" icon and selected state the "on" icon; updateBeautyStatus
        // picks between them with setSelected.
        StateListDrawable beautyIconDrawable = new StateListDrawableBuilder()
                .normal(AppCompatResources.getDrawable(context, R.drawable.bjy_base_vector_beauty_off))
                .selected(AppCompatResources.getDrawable(context, R.drawable.bjy_base_vector_beauty_on))
                .build();
        beautyIcon.setImageDrawable(beautyIconDrawable);

        whitenessIcon = (AppCompatImageView) $beauty.id(R.id.bjy_base_setting_whiteness_icon).view();
        StateListDrawable whilineIconDrawable = new StateListDrawableBuilder()
                .normal(AppCompatResources.getDrawable(context, R.drawable.bjy_base_vector_whiteness_off))
                .selected(AppCompatResources.getDrawable(context, R.drawable.bjy_base_vector_whiteness_on))
                .build();
        whitenessIcon.setImageDrawable(whilineIconDrawable);

        beautySeekbar = (AppCompatSeekBar) $beauty.id(R.id.bjy_base_setting_beauty_seekbar).view();
        beautySeekbar.setThumb(AppCompatResources.getDrawable(context, R.drawable.bjy_base_seekbar_thumb));
        beautySeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is scaled to 0..1 by the slider's max, for example 30 of 100 gives 0.3;
                // it is sent only when a drag ends, and the stored level is read back from the
                // presenter.
                presenter.setBeautyLevel(seekBar.getProgress() * 1.0f / seekBar.getMax());
                lastBeautyLevel = presenter.getBeautyLevel();
            }
        });

        whitenessSeekbar = (AppCompatSeekBar) $beauty.id(R.id.bjy_base_setting_whiteness_seekbar).view();
        whitenessSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Same scaling for whiteness; for example 75 of 100 gives 0.75, stored in
                // lastWhitenessLevel from the presenter's value.
                presenter.setWhitenessLevel(seekBar.getProgress() * 1.0f / seekBar.getMax());
                lastWhitenessLevel = presenter.getWhitenessLevel();
            }
        });

        // Three cases: no video leaves the switch off and disabled; video with beauty enabled
        // restores the saved levels to both sliders and the presenter; video with beauty disabled
        // leaves the switch off with the sliders locked.
        if (presenter.isVideoAttached()) {
            beautySwitch.setEnabled(true);
            if(presenter.enableBeauty()){
                beautySwitch.setCheckedStatus(true);
                // The int cast truncates, so a saved 0.337 becomes progress 33, while 0.5 becomes
                // 50.
                beautySeekbar.setProgress((int) (lastBeautyLevel * 100));
                presenter.setBeautyLevel(lastBeautyLevel);
                whitenessSeekbar.setProgress((int) (lastWhitenessLevel * 100));
                presenter.setWhitenessLevel(lastWhitenessLevel);
                updateBeautyStatus(true);
            }else{
                beautySwitch.setCheckedStatus(false);
                updateBeautyStatus(false);
            }
        } else {
            beautySwitch.setCheckedStatus(false);
            beautySwitch.setEnabled(false);
            updateBeautyStatus(false);
        }


        // Registered after the initial state is set, so that setup never reaches this listener.
        // Turning beauty off zeroes the sliders and presenter levels but keeps the static saved
        // levels, so turning it back on restores them.
        beautySwitch.setOnCheckedChangeListener((MultiSwitchCompat.OnCheckedChangeListener) (button, status) -> {
            // Status 0 turns beauty on, any other status turns it off.
            if (status == 0) {
                beautySeekbar.setProgress((int) (lastBeautyLevel * 100));
                presenter.setBeautyLevel(lastBeautyLevel);
                whitenessSeekbar.setProgress((int) (lastWhitenessLevel * 100));
                presenter.setWhitenessLevel(lastWhitenessLevel);
            } else {
                beautySeekbar.setProgress(0);
                whitenessSeekbar.setProgress(0);
                presenter.setBeautyLevel(0);
                presenter.setWhitenessLevel(0);
            }
            updateBeautyStatus(status == 0);
            // The choice is written into the live room's partner config through setEnableBeauty.
            setEnableBeauty(status == 0);
        });

    }

    /**
     * Binds the "other" panel: handwriting-board device info when that feature is enabled, then
     * the music-mode switch, which is always shown.
     */
    public void initOtherContainer(){
        $other.clearRefCache();
        if(presenter.getPartnerConfig().liveEnableUseHandWritingBoard){
            setWritingBoardVisible(View.VISIBLE);
            // The name shown is that of the first recent device; the list is expected to be
            // non-null.
            List<LPBleDevice> devices = presenter.getRecentBleDevices();
            if (!devices.isEmpty()) {
                $other.id(R.id.bjy_base_setting_connected_device_tv).text(devices.get(0).name);
            }
            // Three cases: no recent devices hides the name and check mark; devices but nothing
            // connected greys the name and hides the check mark; a connected device gets the theme
            // text colour and a visible check mark.
            if (devices.isEmpty()) {
                $other.id(R.id.bjy_base_setting_connected_device_tv).visibility(View.GONE);
                $other.id(R.id.bjy_base_setting_connected_checkbox).visibility(View.GONE);
            } else if (presenter.getConnectedDevice() == null) {
                $other.id(R.id.bjy_base_setting_connected_device_tv).textColor(R.color.base_live_bluetooth_gray);
                $other.id(R.id.bjy_base_setting_connected_checkbox).visibility(View.GONE);
            } else {
                $other.id(R.id.bjy_base_setting_connected_device_tv).setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color));
                $other.id(R.id.bjy_base_setting_connected_checkbox).visibility(View.VISIBLE);
            }
            $other.id(R.id.bjy_base_setting_connect_tv).view().setSelected(true);
            $other.id(R.id.bjy_base_setting_connect_tv).enable(true);
            // The connect button stays selected and enabled and opens the Bluetooth device dialog
            // through the presenter.
            $other.id(R.id.bjy_base_setting_connect_tv).clicked(v -> {
                PluginAgent.click(v);
                presenter.showBleDialog();
            });
        }else{
            setWritingBoardVisible(View.GONE);
        }

        // The switch is shown but only usable once class has started; the debug text is always
        // hidden here.
        $other.id(R.id.bjy_base_setting_music_mode_switch).enable(presenter.isClassStart());
        setMusicModeVisible(View.VISIBLE);
        $other.id(R.id.bjy_base_setting_music_mode_debug_tv).visibility(View.GONE);
        ((SettingSwitch) $other.id(R.id.bjy_base_setting_music_mode_switch).view()).setCheckedStatus(presenter.isMusicModeOn());

        ((SettingSwitch) $other.id(R.id.bjy_base_setting_music_mode_switch).view()).setOnCheckedChangeListener((MultiSwitchCompat.OnCheckedChangeListener) (button, status) -> {
            // Status 0 means on, so a callback that matches the current mode is ignored; for
            // example with music mode on, status 0 returns at once.
            if ((presenter.isMusicModeOn() && status == 0) || (!presenter.isMusicModeOn() && status == 1)) {
                return;
            }
            // Throttled under the "frequent music mode" message; on success the mode flips and the
            // listener, which must have been set through setMusicModeChangeListener, gets the new
            // value; when throttled the switch is set back to the presenter's actual mode.
            if (checkClickable(context.getString(R.string.bjy_base_frequent_music_mode))) {
                presenter.changeMusicMode(!presenter.isMusicModeOn());
                musicModeChangeListener.onMusicModeChange(presenter.isMusicModeOn());
            } else {
                ((SettingSwitch) $other.id(R.id.bjy_base_setting_music_mode_switch).view()).setCheckedStatus(presenter.isMusicModeOn(), false);
            }
        });
    }

    /**
     * Inflates the window body, gets the clipboard service used by the copy button and creates the
     * presenter through the subclass hook.
     */
    @Override
    public void onCreateContentView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.uibase_setting_fragment, clContentContainer);
        allowTouch = false;
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        presenter = initPresenter();
    }

    /**
     * Disposes only the latest throttle timer and drops all throttle flags.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RxUtils.dispose(disposableOfTimer);
        clickableWithKey.clear();
    }

    @Override
    public void setEnableBeauty(boolean isOpen) {
        // Writes straight into the partner config object held by the live room.
        presenter.getLiveRoom().getPartnerConfig().enableBeauty = isOpen;
    }

    public void setMusicModeChangeListener(MusicModeChangeListener musicModeChangeListener) {
        this.musicModeChangeListener = musicModeChangeListener;
    }

    /**
     * Replaces the presenter that onCreateContentView created.
     */
    public void setPresenter(BaseSettingContract.BaseSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setWhichCameraEnable(boolean enable) {
        // Works on $camera, which initView always sets, so this can be called any time after
        // construction.
        $camera.id(R.id.bjy_base_setting_camera_orientation_switch).enable(enable);
    }

    /**
     * Called from onCreateContentView; the result becomes the presenter used by every panel.
     */
    public abstract BaseSettingContract.BaseSettingPresenter initPresenter();

    /**
     * Called in the constructor before any view is bound.
     */
    public abstract void initChildData();

    /**
     * Called each time the camera layout has just been inflated into the content area, after
     * $camera is set.
     */
    public abstract void initCameraContainer();

    /**
     * Called after the mic layout is inflated and $mic is set.
     */
    public abstract void initMicContainer();

    /**
     * Called after the PPT layout is inflated and $ppt is set.
     */
    public abstract void initPPTContainer();

    /**
     * Called after the room-control layout is inflated and $roomControl is set.
     */
    public abstract void initRoomControlContainer();

    /**
     * Updates the "mirror all" buttons. A model with isToAll treats each open/close pair like a
     * radio pair, the active choice disabled and selected: horizonMirrorMode 1 disables and
     * selects horizontal-open and re-enables horizontal-close. A null model re-enables both open
     * buttons unselected. Any other model re-enables open buttons by comparing against the
     * previous model; the close buttons then follow the two user-id sets.
     */
    @Override
    public void onMirrorModeChange(LPMirrorModeModel mirrorModeModel, Set<String> upStreamUserId, Set<String> downStreamUserId) {
        // 切换到设置全体的状态
        if (mirrorModeModel != null && mirrorModeModel.isToAll) {
            // 全部设置后是否支持进行互斥操作
            if (mirrorModeModel.horizonMirrorMode == 1) {
                $roomControl.id(R.id.bjy_base_setting_all_horizontal_mirror_open).enable(false);
                $roomControl.id(R.id.bjy_base_setting_all_horizontal_mirror_open).setSelected(true);
                $roomControl.id(R.id.bjy_base_setting_all_horizontal_mirror_close).enable(true);
                $roomControl.id(R.id.bjy_base_setting_all_horizontal_mirror_close).setSelected(false);
            } else {
                $roomControl.id(R.id.bjy_base_setting_all_horizontal_mirror_close).enable(false);
                $roomControl.id(R.id.bjy_base_setting_all_horizontal_mirror_close).setSelected(true);
                $roomControl.id(R.id.bjy_base_setting_all_horizontal_mirror_open).enable(true);
                $roomControl.id(R.id.bjy_base_setting_all_horizontal_mirror_open).setSelected(false);
            }
            if (mirrorModeModel.verticalMirrorMode == 1) {
                $roomControl.id(R.id.bjy_base_setting_all_vertical_mirror_open).enable(false);
                $roomControl.id(R.id.bjy_base_setting_all_vertical_mirror_open).setSelected(true);
                $roomControl.id(R.id.bjy_base_setting_all_vertical_mirror_close).enable(true);
                $roomControl.id(R.id.bjy_base_setting_all_vertical_mirror_close).setSelected(false);
            } else {
                $roomControl.id(R.id.bjy_base_setting_all_vertical_mirror_close).enable(false);
                $roomControl.id(R.id.bjy_base_setting_all_vertical_mirror_close).setSelected(true);
                $roomControl.id(R.id.bjy_base_setting_all_vertical_mirror_open).enable(true);
                $roomControl.id(R.id.bjy_base_setting_all_vertical_mirror_open).setSelected(false);
            }
        }
        // 切换到指定id的状态（包括取消反转标记）
        else {
            if (mirrorModeModel == null) {
                // 全部取消标记
                $roomControl.id(R.id.bjy_base_setting_all_vertical_mirror_open).enable(true);
                $roomControl.id(R.id.bjy_base_setting_all_vertical_mirror_open).setSelected(false);
                $roomControl.id(R.id.bjy_base_setting_all_horizontal_mirror_open).enable(true);
                $roomControl.id(R.id.bjy_base_setting_all_horizontal_mirror_open).setSelected(false);
            } else {
                // 如果与上次的镜像模式相同，则恢复对应的全体镜像按钮可用
                if (mirrorModeModel.horizonMirrorMode == lastMirrorModeModel.horizonMirrorMode) {
                    // When the new horizontal mode equals the previous one, the vertical "open
                    // all" button is re-enabled; the next check does the same for the horizontal
                    // button when the vertical mode is unchanged.
                    $roomControl.id(R.id.bjy_base_setting_all_vertical_mirror_open).enable(true);
                }
                if (mirrorModeModel.verticalMirrorMode == lastMirrorModeModel.verticalMirrorMode) {
                    $roomControl.id(R.id.bjy_base_setting_all_horizontal_mirror_open).enable(true);
                }
            }
            // Each close button is enabled only while its id set is non-empty, for example an
            // empty upStreamUserId set disables horizontal-close; both sets must be non-null in
            // this branch.
            $roomControl.id(R.id.bjy_base_setting_all_horizontal_mirror_close).enable(!upStreamUserId.isEmpty());
            $roomControl.id(R.id.bjy_base_setting_all_vertical_mirror_close).enable(!downStreamUserId.isEmpty());
        }
        // A null model is never stored, so the next per-user comparison still uses the last real
        // model.
        if (mirrorModeModel != null) {
            lastMirrorModeModel = mirrorModeModel;
        }
    }

    /**
     * Receives the music mode as it stands after a successful toggle from the "other" panel.
     */
    public interface MusicModeChangeListener {
        void onMusicModeChange(boolean on);
    }
}
