/*
 * A Name that adds nothing of its own and is built from an id and a name.
 */
package com.ximalaya.ting.kid.domain.model.common;

public class Tag extends Name {

    public Tag(long id, String name) {
        super(id, name);
    }
}
