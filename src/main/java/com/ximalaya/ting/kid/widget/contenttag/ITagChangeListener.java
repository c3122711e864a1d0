/*
 * Single no-argument callback for a tag change; it carries no payload.
 */
package com.ximalaya.ting.kid.widget.contenttag;

public interface ITagChangeListener {

    void onTagChange();
}
