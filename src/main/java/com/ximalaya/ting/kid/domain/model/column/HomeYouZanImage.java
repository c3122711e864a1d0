/*
 * Image entry with a link and a cover path; @Keep keeps it from being shrunk.
 */
package com.ximalaya.ting.kid.domain.model.column;

import androidx.annotation.Keep;

@Keep
public class HomeYouZanImage {

    public String link;
    public String coverPath;
}
