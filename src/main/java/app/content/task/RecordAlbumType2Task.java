/*
 * Specializes RecordAlbumTask with getRecordType fixed at 2.
 */
package app.content.task;

public final class RecordAlbumType2Task extends RecordAlbumTask {

    @Override
    public int getRecordType() {
        return 2;
    }
}
