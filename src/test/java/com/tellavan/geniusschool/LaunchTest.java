/*
 * Checks a guest's cold start: the launcher intent resolves to MainActivity, which shows the guest
 * label and opens the login dialog by itself.
 */
package com.tellavan.geniusschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherShowsTheHomeScreenWithTheLoginDialogToAGuest() throws Exception {
        // fresh clears any stored token, so the app starts as a guest.
        Host.fresh();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // start also runs the looper for 1.5 seconds, so the dialog has been shown before the
        // checks.
        MainActivity home = Host.start(MainActivity.class, launch);

        assertTrue(Host.texts(home).contains("Belum login"));
        Dialog login = Host.dialog();
        assertTrue(login.isShowing());
        assertNotNull(login.findViewById(R.id.btnLoginPop));
    }
}
