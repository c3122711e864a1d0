package com.ximalaya.ting.android.framework.view.snackbar.enums;

/**
 * Line layout of a snack bar's text. No caller names a value, so the bar shows its text as given.
 */
public enum SnackbarType {
}
