package com.ximalaya.ting.android.host.xdcs;

import androidx.annotation.Keep;

/**
 * Base of the event records that the app reports (CdnEventApp for CDN events).
 */
@Keep
public class EventRecordApp {
}
