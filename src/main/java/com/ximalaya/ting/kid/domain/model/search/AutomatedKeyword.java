/*
 * A suggested search keyword that adds a type code to the id and name it passes to the Name
 * constructor.
 */
package com.ximalaya.ting.kid.domain.model.search;

import com.ximalaya.ting.kid.domain.model.common.Name;

/**
 * 智能化联想搜索
 */
public class AutomatedKeyword extends Name {

    /**
     * The type value for an album suggestion, to be compared with the type field.
     */
    public static final int TYPE_ALBUM = 1;

    /** 联想搜索词类型 */
    public final int type;

    public AutomatedKeyword(long id, String name, int type) {
        super(id, name);
        this.type = type;
    }

    @Override
    public String toString() {
        return "AutomatedKeyword{" +
                "type=" + type +
                ", name='" + name + '\'' +
                ", id=" + id +
                '}';
    }
}
