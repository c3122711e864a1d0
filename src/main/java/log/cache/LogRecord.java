/*
 * Holds one cached log row's id and content, plus a sent flag and a builder that callers set.
 */
package log.cache;

import com.ximalaya.ting.android.xmlog.XmLogger;

public class LogRecord {

    public long id;
    public String content;
    public boolean sent;

    public XmLogger.Builder builder;

    public LogRecord(long id, String content) {
        this.id = id;
        this.content = content;
    }
}
