/*
 * Formats durations as zero-padded clock text: MM:SS under an hour, and HH:MM:SS from an hour up,
 * with hours widening past two digits.
 */
package app.util2;

public final class TimeFormatter {

  public static final TimeFormatter instance = new TimeFormatter();

  /**
   * A timer's remaining time, given in milliseconds, in the form of formatDuration.
   */
  public static String formatTimer(long remainMillis) {
    // Integer division drops the sub-second part: 65999 ms gives 65 s, shown as "01:05".
    return formatDuration(remainMillis / 1000);
  }

  /**
   * 00:05 01:10 01:09:06
   */
  public static String formatDuration(long durationSeconds) {
    // e.g. 3665 s gives 1 h with 65 s left, then 1 min 5 s, so "01:01:05".
    if (durationSeconds >= 3600) {
      // include hours
      int hours = (int) (durationSeconds / 3600);
      int remaining = (int) (durationSeconds % 3600);
      if (remaining >= 60) {
        // minutes not zero
        int minutes = remaining / 60;
        int seconds = remaining % 60;
        String hoursStr = (hours < 10) ? "0" + hours : String.valueOf(hours);
        String minutesStr = (minutes < 10) ? "0" + minutes : String.valueOf(minutes);
        String secondsStr = (seconds < 10) ? "0" + seconds : String.valueOf(seconds);
        return hoursStr + ':' + minutesStr + ':' + secondsStr;
      } else {
        // Under a minute past the hour, the minutes are written as a literal "00": 3605 s gives
        // "01:00:05".
        String hoursStr = (hours < 10) ? "0" + hours : String.valueOf(hours);
        String secondsStr = (remaining < 10) ? "00:0" + remaining : "00:" + remaining;
        return hoursStr + ':' + secondsStr;
      }
    } else {
      if (durationSeconds >= 60) {
        // minutes not zero
        int minutes = (int) (durationSeconds / 60);
        int seconds = (int) (durationSeconds % 60);
        String minutesStr = (minutes < 10) ? "0" + minutes : String.valueOf(minutes);
        String secondsStr = (seconds < 10) ? "0" + seconds : String.valueOf(seconds);
        return minutesStr + ':' + secondsStr;
      } else {
        // Under a minute, the minutes are always "00": 5 gives "00:05", and 42 gives "00:42".
        String secondsStr = (durationSeconds < 10) ? "00:0" + (int) durationSeconds : "00:" + (int) durationSeconds;
        return secondsStr;
      }
    }
  }
}
