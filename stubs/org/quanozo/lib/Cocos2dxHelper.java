// Stands in for the picture-book reader's Cocos2d-x helper (the reader engine is not shipped): it
// only holds the activity that the engine draws in.
package org.quanozo.lib;

import android.app.Activity;

public class Cocos2dxHelper {
    public static Activity sActivity;
}
