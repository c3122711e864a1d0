/*
 * Captures the generic type ArrayList<Long> in a TypeToken subclass, so Gson can parse a JSON
 * array into a list of Long ids.
 */
package com.ximalaya.ting.kid.xmplayeradapter.utils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class PlayModeSettingHelperForPlayer$getVideoModeAlbumList$$inlined$fromJsonArray$1 extends TypeToken<ArrayList<Long>> {
}
