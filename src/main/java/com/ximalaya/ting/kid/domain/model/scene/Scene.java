/*
 * Scene value built through Builder: obtainBuilder gives an empty Builder, its setters fill id,
 * name, color, animation and sub-scenes, and build copies them into final fields. isSameScene
 * compares only ids, and isLongTimeScene is true for every id except SCENE_SLEEPING.
 */
package com.ximalaya.ting.kid.domain.model.scene;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.ximalaya.ting.kid.domain.model.common.Name;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Scene extends Name {

    private static final long serialVersionUID = 1L;

    public static final long SCENE_SLEEPING = 2;

    public final String anim;
    public final int color;
    public final List<SubScene> subScenes;

    private Scene(Builder builder) {
        super(builder.id, builder.name);
        // Null if setSubScenes was never called, not an empty list; the empty-list and
        // unmodifiable wrapping happen only inside setSubScenes.
        subScenes = builder.subScenes;
        color = builder.color;
        anim = builder.anim;
    }

    public static Builder obtainBuilder() {
        return new Builder();
    }

    public boolean isLongTimeScene() {
        // With SCENE_SLEEPING = 2, a scene with id 2 returns false and ids such as 1 or 3 return
        // true.
        return id != SCENE_SLEEPING;
    }

    public boolean isSameScene(Scene scene) {
        if (scene == null) {
            return false;
        }
        // Null gives false; otherwise only ids are compared, so name, color, anim and subScenes
        // may differ.
        return id == scene.id;
    }

    @Override
    public String toString() {
        return "Scene{" +
                "subScenes=" + subScenes +
                ", color=" + color +
                ", anim='" + anim + '\'' +
                ", name='" + name + '\'' +
                ", id=" + id +
                '}';
    }

    public static final class Builder {

        private long id;
        private String name;
        private int color;
        private String anim;
        private List<SubScene> subScenes;

        private Builder() {
        }

        public Scene build() {
            return new Scene(this);
        }

        public Builder setAnim(@NonNull String anim) {
            this.anim = anim;
            return this;
        }

        public Builder setColor(@ColorInt int color) {
            this.color = color;
            return this;
        }

        public Builder setId(@IntRange(from = 1) long id) {
            this.id = id;
            return this;
        }

        public Builder setName(@NonNull String name) {
            this.name = name;
            return this;
        }

        public Builder setSubScenes(@NonNull List<SubScene> subScenes) {
            // Wraps the caller's list in an unmodifiable view rather than copying it, so later
            // edits to the original still show; a null argument becomes an empty list even though
            // the parameter is marked @NonNull.
            this.subScenes = Collections.unmodifiableList(subScenes == null ? new ArrayList<>() : subScenes);
            return this;
        }
    }

}
