/*
 * Keep-annotated model of a baby profile: an id and an age group id, whose field names also serve
 * as the serialized keys.
 */
package com.sylador.xiaoyasmartdevice.reversecontrol.model;

import androidx.annotation.Keep;

@Keep
public final class XxmBabyInfo {

    private long id;//宝贝id
    private int age_group_id;//年龄组

    public final int getAge_group_id() {
        return age_group_id;
    }

    public final long getId() {
        return id;
    }

    public final void setAge_group_id(int age_group_id) {
        this.age_group_id = age_group_id;
    }

    public final void setId(long id) {
        this.id = id;
    }
}
