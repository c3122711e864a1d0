package com.ximalaya.ting.kid.data.web.internal.wrapper.scene;

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;

import java.util.List;

/**
 * Response listing the listening scenes.
 */
public class ScenesWrapper extends BaseWrapper<ScenesWrapper.Data> {

    public static class Data {
        public List<SceneWrapper> types;
    }
}
