// Stands in for the playback UI SDK's player component (its SDK is not served by any registry): a
// piece of the player's overlay with its own view, known by its key; the player's container hands
// it player, component and custom events, answers its state questions and carries out its
// requests (a seek).
package com.baijiayun.videoplayer.ui.component;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public abstract class BaseComponent {

    /** Answers the player's state to a component. */
    public interface StateGetter {
        int getDuration();
    }

    /** Carries a component's requests to the player. */
    public interface RequestListener {
        void onRequestSeek(Bundle bundle);
    }

    protected String key;
    protected boolean isLandscape;
    private final Context context;
    private final View view;
    private StateGetter stateGetter;
    private RequestListener requestListener;

    public BaseComponent(Context context) {
        this.context = context;
        this.view = onCreateComponentView(context);
        setKey();
    }

    public abstract View onCreateComponentView(Context context);

    public abstract void setKey();

    public String getKey() {
        return key;
    }

    public Context getContext() {
        return context;
    }

    public View getView() {
        return view;
    }

    public View findViewById(int id) {
        return view.findViewById(id);
    }

    public StateGetter getStateGetter() {
        return stateGetter;
    }

    public void setStateGetter(StateGetter stateGetter) {
        this.stateGetter = stateGetter;
    }

    public void setRequestListener(RequestListener requestListener) {
        this.requestListener = requestListener;
    }

    /** Asks the player to seek to the second in the bundle's "int_data". */
    public void requestSeek(Bundle bundle) {
        if (requestListener != null) {
            requestListener.onRequestSeek(bundle);
        }
    }

    public void onPlayerEvent(int eventCode, Bundle bundle) {
    }

    public void onComponentEvent(int eventCode, Bundle bundle) {
    }

    public void onCustomEvent(int eventCode, Bundle bundle) {
    }
}
