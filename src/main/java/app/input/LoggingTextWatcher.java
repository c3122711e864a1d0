/*
 * Writes each Android text-change callback to LogUtil's shared instance at debug level under one
 * fixed tag, with the text and the offsets it is given. It never changes the text, so it can be
 * attached to any field to trace edits.
 */
package app.input;

import android.text.Editable;
import android.text.TextWatcher;

import app.util4.LogUtil;

/**
 * {@link TextWatcher} implementation default logging changes of charsequence.
 */
public class LoggingTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        LogUtil.instance.logDebug("DefaultTextWatcher", "onTextChanged " + s + " start " + start + " count " + count + " after " + after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LogUtil.instance.logDebug("DefaultTextWatcher", "onTextChanged " + s + " start " + start + " count " + count + " before " + before);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // String.valueOf writes the word null for a null Editable rather than throwing.
        LogUtil.instance.logDebug("DefaultTextWatcher", String.valueOf(s));
    }

}
