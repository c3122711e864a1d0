/*
 * Fetches the scene list and a scene's playlist synchronously, tagging each request with the
 * signed-in user and the selected child. Failures are thrown through ResponseConverter.
 * getScenePlaylist posts a JSON body, while getScenes sends a GET with the ids as parameters.
 */
package com.ximalaya.ting.kid.data.web;

import com.tencent.mmkv.MMKV;
import com.ximalaya.ting.kid.data.web.internal.BaseTingService;
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient;
import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.scene.ScenePlaylistWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.scene.ScenesWrapper;
import com.ximalaya.ting.kid.domain.model.scene.Scene;
import com.ximalaya.ting.kid.domain.model.scene.ScenePlaylist;
import com.ximalaya.ting.kid.domain.service.SceneService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import params.ScenePlaylistRequest;

public class SceneServiceImpl extends BaseTingService implements SceneService {

    public ServiceHttpClient httpClient;
    public AccountManager accountManager;

    public SceneServiceImpl(AccountManager accountManager, ServiceHttpClient httpClient, MMKV mmkv) {
        super(httpClient.getEnv(), mmkv);
        this.httpClient = httpClient;
        this.accountManager = accountManager;
    }

    /**
     * Adds uid and babyId independently: each is left out when there is no account or no selected
     * child, so a signed-out call with no child carries neither.
     */
    public final void putUserAndBabyIds(Map<String, Object> params) {
        if (accountManager.getAccount() != null) {
            params.put("uid", accountManager.getAccount().getId());
        }
        if (accountManager.getSelectedChild() != null) {
            params.put("babyId", accountManager.getSelectedChild().getId());
        }
    }

    @Override
    public ScenePlaylist getScenePlaylist(ScenePlaylistRequest req) throws Throwable {
        Map<String, Object> params = new HashMap<>();
        putUserAndBabyIds(params);
        params.put("categoryId", req.subSceneId);
        // A playlistId of -1 is treated as no current playlist, so currentTingListId is left out.
        if (req.playlistId != -1) {
            params.put("currentTingListId", req.playlistId);
        }
        // History is sent as already only when it holds at least one entry; null and empty both
        // leave it out.
        if (req.playlistHistory != null && req.playlistHistory.size() != 0) {
            params.put("already", req.playlistHistory);
        }
        return new ResponseConverter<ScenePlaylist, ScenePlaylistWrapper>(httpClient.postSync(ApiPaths.getScenePlaylistUrl(), params)) {
            @Override
            public ScenePlaylist handleWrapper(ScenePlaylistWrapper wrapper) {
                return wrapper.convert();
            }
        }.convert();
    }

    @Override
    public List<Scene> getScenes() throws Throwable {
        Map<String, Object> params = new HashMap<>();
        putUserAndBabyIds(params);
        return new ResponseConverter<List<Scene>, ScenesWrapper>(httpClient.getSync(ApiPaths.getScenesUrl(), params)) {
            @Override
            public List<Scene> handleWrapper(ScenesWrapper wrapper) {
                // Only wrapper.data.types is converted, and bulkConvert turns each element into a
                // Scene.
                return BaseWrapper.bulkConvert(wrapper.data.types);
            }
        }.convert();
    }
}
