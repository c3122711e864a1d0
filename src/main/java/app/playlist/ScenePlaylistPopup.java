/*
 * Bottom popup that shows a scene playlist in a ScenePlaylistView, which createCustomView builds
 * and the base class keeps as panelView. Each public method casts that panel back and forwards to
 * it: the event listener, the playing info, and the playlist and download view models with their
 * lifecycle owner. setEventListener and bindData return this, so calls can be chained.
 * onViewCreated fixes the popup's height at 400dp.
 */
package app.playlist;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import viewmodel.DownloadViewModel;
import viewmodel.PlaylistViewModel;

import com.ximalaya.ting.kid.domain.model.scene.ScenePlaylist;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;
import com.ximalaya.ting.kid.widget.popup.BasePopupWindow;
import com.ximalaya.ting.kid.widget.scene.ScenePlaylistView;

import lanlalia.PlayingInfo;

import util2.DisplayUtils;

/**
 * 场景播放列表Popup
 */
public class ScenePlaylistPopup extends BasePopupWindow {

    public ScenePlaylistPopup(BaseActivity activity) {
        super(activity);
    }

    public ScenePlaylist getPlaylist() {
        return getPlaylistView().getScenePlaylist();
    }

    /**
     * The panel comes from createCustomView, which builds a ScenePlaylistView (the content view is
     * the base class's wrapper around the scrim and the panel).
     */
    public final ScenePlaylistView getPlaylistView() {
        // Throws ClassCastException if createCustomView is changed to return a different view
        // type.
        return (ScenePlaylistView) panelView;
    }

    public ScenePlaylistPopup setEventListener(ScenePlaylistView.EventListener listener) {
        getPlaylistView().setEventListener(listener);
        return this;
    }

    public void setPlayingInfo2(PlayingInfo playingInfo) {
        getPlaylistView().setPlayingInfo(playingInfo);
    }

    public ScenePlaylistPopup bindData(PlaylistViewModel mModel, DownloadViewModel mDownloadViewModel, LifecycleOwner owner) {
        ScenePlaylistView view = getPlaylistView();
        view.setViewModels(mModel, mDownloadViewModel, owner);
        return this;
    }

    @Override
    public View createCustomView() {
        return new ScenePlaylistView(activity);
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        // The 400dp height is converted to pixels for this activity's screen density.
        setHeight(DisplayUtils.dp2px(activity, 400.0F));
    }
}
