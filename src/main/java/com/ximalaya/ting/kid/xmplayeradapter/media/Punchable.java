/*
 * Declares a punch-enabled flag and an entry id for media that implement it.
 */
package com.ximalaya.ting.kid.xmplayeradapter.media;

public interface Punchable {
    boolean isPunchEnabled();

    long getEntryId();
}
