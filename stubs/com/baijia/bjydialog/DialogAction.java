// Stands in for the vendor dialog library's button kinds (its library is not served by any registry).
package com.baijia.bjydialog;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
