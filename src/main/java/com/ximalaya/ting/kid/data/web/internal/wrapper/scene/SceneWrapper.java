/*
 * Converts a deserialized scene type and its sub-scene categories into a Scene, choosing a color
 * and an animation asset from the type id.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.scene;

import android.graphics.Color;

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;
import com.ximalaya.ting.kid.domain.model.scene.Scene;

import java.util.List;

public class SceneWrapper implements Convertible<Scene> {

    public long typeId;
    public String typeName;
    public List<SubSceneWrapper> categories;

    @Override
    public Scene convert() {
        // Type id 2 gets the first color literal and the sleeping animation; any other id,
        // including 0 when the field is absent, gets the second color and the default animation.
        return Scene.obtainBuilder()
                .setId(typeId)
                .setName(typeName)
                .setSubScenes(BaseWrapper.bulkConvert(categories))
                .setColor(Color.parseColor(typeId == 2 ? "#3869B3" : "#348A65"))
                .setAnim(typeId == 2 ? "scene/sleeping.json" : "scene/default.json")
                .build();
    }
}
