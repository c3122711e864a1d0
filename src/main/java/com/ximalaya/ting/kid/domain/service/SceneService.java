package com.ximalaya.ting.kid.domain.service;

import com.ximalaya.ting.kid.domain.model.scene.Scene;
import com.ximalaya.ting.kid.domain.model.scene.ScenePlaylist;

import params.ScenePlaylistRequest;

import java.util.List;

/**
 * Does not extend TingService. Both calls block and report failure by throwing.
 */
public interface SceneService {

    /**
     * 场景列表
     *
     * @return 场景数据
     * @throws Throwable 网络或者服务端错误
     */
    List<Scene> getScenes() throws Throwable;

    /**
     * 获取场景电台列表(或电台列表)
     *
     * @param scenePlaylistRequest 请求
     * @return 列表数据
     * @throws Throwable 网络或者服务端错误
     */
    ScenePlaylist getScenePlaylist(ScenePlaylistRequest scenePlaylistRequest) throws Throwable;

}
