/*
 * Checks which bundled asset PolicyActivity loads into its WebView and which title it sets,
 * depending on a boolean id extra.
 */
package com.galtarix.realdrum.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.galtarix.realdrum.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PolicyActivityTest {

    /**
     * Builds the screen and reads the last URL given to the WebView. It then opens the named
     * asset, so the test fails with an IOException if that file is not bundled. It returns the
     * title and the URL joined by a space.
     */
    private String shown(Intent intent) throws Exception {
        PolicyActivity a = Robolectric.buildActivity(PolicyActivity.class, intent).setup().get();
        String url = shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
        a.getAssets().open(url.substring("file:///android_asset/".length())).close();
        return a.getSupportActionBar().getTitle() + " " + url;
    }

    @Test
    public void privacyByDefaultTermsForIdFalse() throws Exception {
        // No extra gives the privacy page, while an explicit false gives the terms page, so a
        // missing id is read as true.
        assertEquals("Privacy Policy file:///android_asset/policy.html", shown(new Intent()));
        assertEquals("Terms of Use file:///android_asset/terms.html", shown(new Intent().putExtra("id", false)));
    }
}
