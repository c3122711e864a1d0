/*
 * Type entry exposing an id, title and subtitle through getters only; nothing in the class assigns
 * them.
 */
package com.ximalaya.ting.kid.domain.model.column;

public class TingType {

    private int typeId;
    private String title;
    private String subTitle;

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public int getTypeId() {
        return typeId;
    }

}
