/*
 * Serializable record of one album's id, title, cover path and whether it has been read.
 */
package com.ximalaya.ting.kid.domain.model.album;

import java.io.Serializable;

public class ReadAlbum implements Serializable {
    public long id;
    public boolean isRead;
    public String title;
    public String coverPath;
}
