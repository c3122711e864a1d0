/*
 * Defines the app-level capability: subclasses keep SpeakerPlayerListener callbacks through
 * addSpeakerListener and removeSpeakerListener, and hand them speaker models received for the app.
 * In the other direction, reportContext reports the app's current state as a package name, a page
 * and a parameter map. The speaker models arrive through listener callbacks, while app state goes
 * out through a direct call.
 */
package com.ximalaya.evtaria.kid.connection.capability_agents.app;

import com.ximalaya.evtaria.kid.connection.capability_agents.app.bean.model.SpeakerPlayer;
import com.ximalaya.evtaria.kid.connection.capability_agents.app.bean.model.SpeakerPlaying;
import com.ximalaya.evtaria.kid.connection.capability_agents.app.bean.model.SpeakerPower;
import com.ximalaya.evtaria.kid.connection.capability_agents.app.bean.model.SpeakerVolume;

import java.util.Map;

import com.ximalaya.evtaria.sdk.connection.controller.Ability;

/**
 * app能力
 */
public abstract class AppAbility implements Ability {
    /**
     * Each callback takes one model type, and these match the four fields of ReversePlayPayload;
     * onReceiveVolume gets the SpeakerVolume that the payload stores under the name speaker.
     */
    public interface SpeakerPlayerListener {
        /**
         * 收到player命令
         *
         * @param player
         */
        void onReceivePlayer(SpeakerPlayer player);

        /**
         * 收到 speaker 命令
         *
         * @param speaker
         */
        void onReceiveVolume(SpeakerVolume speaker);

        /**
         * 收到playing命令
         *
         * @param playing
         */
        void onReceivePlaying(SpeakerPlaying playing);

        /**
         * 收到电池命令
         *
         * @param power
         */
        void onReceivePower(SpeakerPower power);
    }

    /**
     * 添加监听
     *
     * @param playerListener
     */
    public abstract void addSpeakerListener(SpeakerPlayerListener playerListener);

    /**
     * 删除监听
     *
     * @param playerListener
     */
    public abstract void removeSpeakerListener(SpeakerPlayerListener playerListener);


    /**
     * 上报app层状态
     *
     * @param packageName 包名
     * @param page        页面
     * @param params      参数
     */
    public abstract void reportContext(String packageName, String page, Map<String, ? extends Object> params);

}
