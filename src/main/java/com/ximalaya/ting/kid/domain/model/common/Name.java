/*
 * Adds a mutable public name to an Id, passing the id up to Id's constructor.
 */
package com.ximalaya.ting.kid.domain.model.common;

public abstract class Name extends Id {

    private static final long serialVersionUID = 4037147766043967355L;

    public String name;

    public Name(long id, String name) {
        super(id);
        this.name = name;
    }

}
