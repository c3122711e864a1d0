/*
 * Specializes RecordAlbumTask with getRecordType fixed at 1.
 */
package app.content.task;

public final class RecordAlbumType1Task extends RecordAlbumTask {

    @Override
    public int getRecordType() {
        return 1;
    }
}
