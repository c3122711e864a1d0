/*
 * Contract for URL checks: it returns the QR-code allow list, tests a URL against it, and
 * recognizes preview URLs.
 */
package com.ximalaya.ting.kid.domain.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface WhiteListService {

    @NonNull String getWhiteListForQRCode();

    boolean inWhiteListForQRCode(@NonNull String url);

    /**
     * Accepts null, unlike the QR-code check, whose URL must be non-null.
     */
    boolean isFireworkManagerPreviewUrl(@Nullable String url);

}
