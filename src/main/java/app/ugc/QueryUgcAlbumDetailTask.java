/*
 * A background task that loads one FollowAlbum for albumId from contentService. albumId stays 0
 * unless setAlbumId is called before the task runs.
 */
package app.ugc;

import com.ximalaya.ting.kid.domain.model.upload.FollowAlbum;

import app.content.task.ContentTask;

public class QueryUgcAlbumDetailTask extends ContentTask<FollowAlbum> {

    public long albumId;

    @Override
    public FollowAlbum doInBackground() throws Throwable {
        return contentService.queryUgcAlbumDetail(albumId);
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }
}
