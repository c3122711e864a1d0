package lrc;

/**
 * One line of a lyric or reading text: the time it starts at (ms) and its text.
 */
public class LrcRow {

    public final long time;
    public final String content;

    public LrcRow(long time, String content) {
        this.time = time;
        this.content = content;
    }
}
