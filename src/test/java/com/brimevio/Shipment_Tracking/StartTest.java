/*
 * Checks, under Robolectric, which activity Screens.launch() returns as saved preferences change:
 * FirstActivity with none set, HomePageActivity once LoginData marks OldUser, and LoginActivity
 * once myPreference sets isENABLE.
 */
package com.brimevio.Shipment_Tracking;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstRunWelcomesAnOldUserGoesHomeALockedAppAsksForTheLogin() {
        assertEquals(FirstActivity.class, Screens.launch().getClass());

        // commit() writes synchronously, so the very next launch already sees the flag.
        context.getSharedPreferences("LoginData", Context.MODE_PRIVATE).edit().putBoolean("OldUser", true).commit();
        Activity home = Screens.launch();
        assertEquals(HomePageActivity.class, home.getClass());
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_layout).getVisibility());
        // The home screen must hold exactly one view in its banner container.
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.banner_container)).getChildCount());

        // OldUser stays true here, so this step checks that isENABLE takes precedence over it.
        context.getSharedPreferences("myPreference", Context.MODE_PRIVATE).edit().putBoolean("isENABLE", true).commit();
        assertEquals(LoginActivity.class, Screens.launch().getClass());
    }
}
