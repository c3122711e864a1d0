/*
 * Describes one audio clip and orders clips by their effective start time.
 */
package com.dravaren.basesdk.service.base.book;

public class VTAudioBean implements Comparable<VTAudioBean> {
    private String fileName;
    private String clientFileName;
    private int loop;
    private float startAt = 0f;
    /**
     * startAt_f has no setter, so setStartAt changes only startAt.
     */
    private float startAt_f = 0f;
    private int type;

    /**
     * Sorts in ascending order of getStartAt. For example, start times 1.5 and 3.0 give a
     * difference of -1.5, so the result is -1; equal times give 0.
     */
    @Override
    public int compareTo(VTAudioBean other) {
        float temp = getStartAt() - other.getStartAt();
        return temp > 0 ? 1 : (temp == 0 ? 0 : -1);
    }

    public String getClientFileName() {
        return clientFileName;
    }

    public String getFileName() {
        return fileName;
    }

    public int getLoop() {
        return loop;
    }

    /**
     * Returns the larger of startAt_f and startAt. With startAt 2.0 and startAt_f 0, the result is
     * 2.0; with startAt 1.0 and startAt_f 3.0, it is 3.0.
     */
    public float getStartAt() {
        return startAt_f >= startAt ? startAt_f : startAt;
    }

    public int getType() {
        return type;
    }

    public void setClientFileName(String clientFileName) {
        this.clientFileName = clientFileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setLoop(int loop) {
        this.loop = loop;
    }

    public void setStartAt(float atTime) {
        this.startAt = atTime;
    }

    public void setType(int type) {
        this.type = type;
    }
}
