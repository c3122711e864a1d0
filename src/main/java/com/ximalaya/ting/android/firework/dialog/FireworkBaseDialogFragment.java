package com.ximalaya.ting.android.firework.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the dialog fragments that firework shows over a page.
 */
public class FireworkBaseDialogFragment extends DialogFragment {
}
