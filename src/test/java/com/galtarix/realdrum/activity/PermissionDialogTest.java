/*
 * Checks the dialog MainActivity shows after a storage permission is refused. The record button
 * triggers a permission request. Each loop pass feeds back a denied result and clicks one of the
 * dialog's two buttons, and either button must close the dialog. Only the settings button should
 * start an activity: the app's details page in system settings. The tutorial flag is set first so
 * the main screen opens without the tutorial.
 */
package com.galtarix.realdrum.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.galtarix.realdrum.R;
import com.galtarix.realdrum.util.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionDialogTest {

    @After
    public void tearDown() {
        // Clears the static interstitial ad held by MainActivity so it does not carry into other
        // tests.
        MainActivity.interstitialAd = null;
    }

    @Test
    public void refusedStorageDialogOpensAppDetailsOrCloses() {
        AppPreferences.setTutorialShown(RuntimeEnvironment.getApplication(), true);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.btnRecordMain).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        // Drops anything started during setup, so the only intent queued afterwards comes from the
        // settings button.
        shadowOf(a).clearNextStartedActivities();
        for (int id : new int[]{R.id.tvGoToSettingDialogPermission, R.id.tvLaterDialogPermission}) {
            a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_DENIED});
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(id).performClick();
            assertFalse(dialog.isShowing());
        }
        // Settings was clicked in the first pass and Later in the second, so exactly one intent
        // should be queued.
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.galtarix.realdrum", settings.getDataString());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
