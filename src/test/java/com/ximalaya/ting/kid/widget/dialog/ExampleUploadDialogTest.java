package com.ximalaya.ting.kid.widget.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.util4.PreferenceDelegate;

import com.ximalaya.ting.kid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A camp class's upload dialog told of a failed upload before it is shown opens on that failure. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExampleUploadDialogTest {

    @Test
    public void aFailureToldBeforeTheDialogShowsIsShown() {
        // As the app's start does, for the dialogs' eye-care filter setting.
        PreferenceDelegate.Companion.init(RuntimeEnvironment.getApplication(), "TingKid");
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ExampleUploadDialog dialog = ExampleUploadDialog.Companion.newInstance();
        dialog.showUploadFailed();
        dialog.show(page.getSupportFragmentManager(), "upload");
        ShadowLooper.idleMainLooper();
        // The failed form: the uploading row and its cancel icon are gone.
        assertEquals(View.GONE, dialog.requireView().findViewById(R.id.llBtn).getVisibility());
        assertEquals(View.GONE, dialog.requireView().findViewById(R.id.id_7f0a0567).getVisibility());
    }
}
