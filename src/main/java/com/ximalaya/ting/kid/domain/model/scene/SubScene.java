/*
 * Sub-scene with an id, name and icon; equals and hashCode use only the id.
 */
package com.ximalaya.ting.kid.domain.model.scene;

import com.ximalaya.ting.kid.domain.model.common.Name;

public class SubScene extends Name {

    public final String icon;

    private static final long serialVersionUID = 1L;

    public SubScene(long id, String name, String icon) {
        super(id, name);
        this.icon = icon;
    }

    @Override
    public boolean equals(Object obj) {
        // Name and icon are ignored, so two SubScenes with equal ids count as the same.
        return obj!=null && obj instanceof SubScene && id == ((SubScene)obj).id;
    }

    @Override
    public int hashCode() {
        // The cast keeps only the low 32 bits of id, e.g. ids 1 and 4294967297 both hash to 1.
        return (int)id;
    }

    @Override
    public String toString() {
        return "SubScene{" +
                "icon='" + icon + '\'' +
                ", name='" + name + '\'' +
                ", id=" + id +
                '}';
    }
}
