/*
 * Plain holder naming one background sound by bgmId, with a start point and a duration, plus
 * getters, setters and a toString.
 */
package app.recorder;

public class BgSoundUsage {                                                                 // 背景音效用途

    public long bgmId;                                                                  // 背景音Id
    /**
     * The units of startAt and duration are up to callers; nothing here converts or checks them,
     * including negative values.
     */
    public int startAt;                                                                 // 从哪里开始
    public int duration;                                                                // 多长

    public long getBgmId() {
        return bgmId;
    }

    public int getDuration() {
        return duration;
    }

    public int getStartAt() {
        return startAt;
    }

    /**
     * The parameter is stored as bgmId despite its name.
     */
    public void setBgmId(long soundCode) {
        this.bgmId = soundCode;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setStartAt(int startAt) {
        this.startAt = startAt;
    }

    @Override
    public String toString() {
        return "BgSoundUsage{" +
                "bgmId=" + bgmId +
                ", startAt=" + startAt +
                ", duration=" + duration +
                '}';
    }
}
