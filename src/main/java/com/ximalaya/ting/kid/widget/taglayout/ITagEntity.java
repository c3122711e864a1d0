/*
 * Supplies the text that a TagView shows for one tag.
 */
package com.ximalaya.ting.kid.widget.taglayout;

public interface ITagEntity {
    String getTagString();
}
