package lrc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses LRC text ("[mm:ss.xx]text" lines) into rows ordered by time. A line may carry several
 * time tags; tags such as [ti:...] are skipped, and a line without a time tag keeps the time of the
 * row before it.
 */
public class LrcParser {

    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?]");
    private static final Pattern OTHER_TAG = Pattern.compile("^\\[[a-zA-Z]+:.*]$");

    public List<LrcRow> parse(String text, LrcHandler handler) {
        List<LrcRow> rows = new ArrayList<>();
        if (text == null) {
            return rows;
        }
        long lastTime = 0;
        for (String line : text.split("\\r?\\n")) {
            String trimmed = line.trim();
            if (trimmed.isEmpty() || OTHER_TAG.matcher(trimmed).matches()) {
                continue;
            }
            Matcher matcher = TIME_TAG.matcher(trimmed);
            List<Long> times = new ArrayList<>();
            int end = 0;
            while (matcher.find() && matcher.start() == end) {
                times.add(toMillis(matcher));
                end = matcher.end();
            }
            String content = trimmed.substring(end).trim();
            if (times.isEmpty()) {
                rows.add(new LrcRow(lastTime, content));
                continue;
            }
            for (Long time : times) {
                rows.add(new LrcRow(time, content));
                lastTime = time;
            }
        }
        Collections.sort(rows, (a, b) -> Long.compare(a.time, b.time));
        return rows;
    }

    private static long toMillis(Matcher matcher) {
        long minutes = Long.parseLong(matcher.group(1));
        long seconds = Long.parseLong(matcher.group(2));
        long millis = 0;
        String fraction = matcher.group(3);
        if (fraction != null) {
            // "5" is 500 ms, "05" is 50 ms, "005" is 5 ms.
            millis = Long.parseLong((fraction + "00").substring(0, 3));
        }
        return (minutes * 60 + seconds) * 1000 + millis;
    }
}
