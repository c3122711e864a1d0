/*
 * A background task that passes albumId and albumIds to contentService.delUgcAlbumRecords and
 * returns its Boolean. Both setters must be called before it runs, since albumIds starts out null.
 */
package app.ugc;

import java.util.List;

import app.content.task.ContentTask;

public class DeleteUgcAlbumRecordsTask extends ContentTask<Boolean> {

    public List<Long> albumIds;
    public long albumId;

    @Override
    public Boolean doInBackground() throws Throwable {
        return contentService.delUgcAlbumRecords(albumId, albumIds);
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setAlbumIds(List<Long> albumIds) {
        this.albumIds = albumIds;
    }
}
