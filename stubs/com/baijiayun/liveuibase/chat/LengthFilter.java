// Stands in for the live UI SDK's chat input length filter (its SDK is not served by any registry):
// keeps an input box to at most the given number of characters.
package com.baijiayun.liveuibase.chat;

import android.content.Context;
import android.text.InputFilter;

public class LengthFilter extends InputFilter.LengthFilter {

    public LengthFilter(Context context, int max) {
        super(max);
    }
}
