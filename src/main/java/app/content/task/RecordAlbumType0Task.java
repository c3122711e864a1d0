/*
 * Specializes RecordAlbumTask with getRecordType fixed at 0.
 */
package app.content.task;

public final class RecordAlbumType0Task extends RecordAlbumTask {

    @Override
    public int getRecordType() {
        return 0;
    }
}
