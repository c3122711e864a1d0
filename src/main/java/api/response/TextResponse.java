/*
 * Response with optional plain text; getText returns it, or the JSON from toString when the text
 * is empty.
 */
package api.response;

import android.text.TextUtils;

public class TextResponse extends Response2 {
    public String text;

    protected TextResponse() {
        super(0, null);
    }

    public String getText() {
        if (!TextUtils.isEmpty(text)) {
            return text;
        }
        return toString();
    }
}
