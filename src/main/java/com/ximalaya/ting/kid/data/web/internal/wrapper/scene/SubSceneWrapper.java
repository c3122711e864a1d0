package com.ximalaya.ting.kid.data.web.internal.wrapper.scene;

import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;
import com.ximalaya.ting.kid.domain.model.scene.SubScene;

/**
 * One category inside a listening scene.
 */
public class SubSceneWrapper implements Convertible<SubScene> {
    public long categoryId;
    public String categoryName;
    public String icon;

    @Override
    public SubScene convert() {
        return new SubScene(categoryId, categoryName, icon);
    }
}
