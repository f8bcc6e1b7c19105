/*
 * Robolectric tests of the home page: the direct tracking box, the drawer's items, the header's
 * account button, the toolbar menu and the order in which back presses unwind. Screens opened are
 * checked through the intents the home page started. Requests to exit the JVM are caught by a
 * temporary security manager in exits, which always removes it again.
 */
package com.brimevio.Shipment_Tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Marks a returning user so the launcher skips the welcome screen; with no lock flag set it
     * opens the home page.
     */
    @Before
    public void oldUser() {
        context.getSharedPreferences("LoginData", Context.MODE_PRIVATE).edit().putBoolean("OldUser", true).commit();
    }

    @After
    public void allowExit() {
        System.setSecurityManager(null);
    }

    /** Runs the action and tells whether the app asked the JVM to exit. */
    @SuppressWarnings("removal")
    static boolean exits(Runnable action) {
        // Every permission is allowed except exiting; without the empty checkPermission, the
        // default manager would refuse ordinary actions with a SecurityException that this method
        // would misread as an exit.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // The exception stops the exit call, so the JVM stays up and the catch below
                // reports that an exit was asked for.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            return false;
        } catch (SecurityException e) {
            return true;
        } finally {
            System.setSecurityManager(null);
        }
    }

    private static Intent drawer(HomePageActivity home, int item) {
        // Acts as a tap on the drawer item with that id, then lets posted work run and returns the
        // intent the home page started, if any.
        home.navigationView.getMenu().performIdentifierAction(item, 0);
        Screens.idle();
        return Screens.started(home);
    }

    @Test
    public void searchIconOpensTheParcelSearchOrAsksForInput() {
        HomePageActivity home = (HomePageActivity) Screens.launch();
        // A tap one pixel inside the field's right edge lands on the icon at its end; with the
        // field empty the page shows "Need input" instead of opening anything.
        ScanTest.tapAt(home.edt_track_direct, home.edt_track_direct.getRight() - 1);
        assertTrue(Screens.texts(home).contains("Need input"));
        home.edt_track_direct.setText("EE123456789IN");
        ScanTest.tapAt(home.edt_track_direct, home.edt_track_direct.getRight() - 1);
        Intent page = Screens.started(home);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://parcelsapp.com/en/tracking/EE123456789IN", page.getStringExtra("url"));
    }

    @Test
    public void drawerItemsOpenTheirScreensAndMails() {
        HomePageActivity home = (HomePageActivity) Screens.launch();
        home.drawer.openDrawer(GravityCompat.START, false);
        assertTrue(Screens.texts(home).contains("version : 14092020.3"));
        assertEquals(SettingsActivity.class.getName(), drawer(home, R.id.nav_settings).getComponent().getClassName());
        Intent rate = drawer(home, R.id.nav_rate);
        assertEquals("https://play.google.com/store/apps/details?id=com.brimevio.Shipment_Tracking", rate.getDataString());
        // The share item starts a chooser; the wrapped share intent carries text ending with this
        // app's store address.
        Intent share = drawer(home, R.id.nav_Share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.brimevio.Shipment_Tracking"));
        assertEquals("message/rfc822", drawer(home, R.id.nav_contactUs).getType());

        drawer(home, R.id.nav_suggestion);
        // Sending an empty suggestion only shows a "cancel" toast; with text typed, a mail is
        // started whose body ends with that text.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSuggestion).performClick();
        assertEquals("cancel", ShadowToast.getTextOfLatestToast());
        drawer(home, R.id.nav_suggestion);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtSuggestion)).setText("Blue Dart");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSuggestion).performClick();
        Intent mail = Screens.started(home);
        assertEquals("message/rfc822", mail.getType());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("Blue Dart"));
    }

    @Test
    public void signUpOpensRegistrationAndLogoutExits() {
        HomePageActivity home = (HomePageActivity) Screens.launch();
        // With no username stored the header button reads "Sign Up" and opens registration; once a
        // username exists, the same button asks the JVM to exit.
        assertEquals("Sign Up", home.btn_exit_nav.getText().toString());
        home.btn_exit_nav.performClick();
        assertEquals(RegistrationActivity.class.getName(), Screens.started(home).getComponent().getClassName());

        context.getSharedPreferences("LoginData", Context.MODE_PRIVATE).edit().putString("username", "Asha").commit();
        HomePageActivity signedIn = (HomePageActivity) Screens.launch();
        assertTrue(exits(() -> signedIn.btn_exit_nav.performClick()));
    }

    @Test
    public void privacyPolicyOpensFromTheToolbarMenu() {
        Orders.add("Shoes", "DHL", "1234567890", "no", "Unpaid", "pending");
        HomePageActivity home = OrderListTest.list(0);
        // A long press on the first card starts the contextual mode seen in the back test; the
        // policy item is then used from the toolbar menu.
        OrderListTest.card(home, 0).itemView.performLongClick();
        home.toolbar.getMenu().performIdentifierAction(R.id.policyMenu, 0);
        PrivacyActivity policy = Screens.next(home);
        assertTrue(Screens.texts(policy).stream().anyMatch(text -> text.startsWith("Privacy policy\n")));
    }

    @Test
    public void backUnwindsDrawerSelectionAndListThenExitsOnASecondPress() throws InterruptedException {
        Orders.add("Shoes", "DHL", "1234567890", "no", "Unpaid", "pending");
        HomePageActivity home = OrderListTest.list(0);
        OrderListTest.card(home, 0).itemView.performLongClick();
        home.drawer.openDrawer(GravityCompat.START, false);

        // Back presses unwind in a set order: the open drawer closes first, then contextual mode
        // ends, then the list tab gives way to the home tab, and only then do presses count toward
        // exiting.
        home.onBackPressed();
        // Sixty 16 ms steps give the drawer about a second to finish closing.
        for (int frame = 0; frame < 60; frame++) {
            // The host draws no frames: the drawer's slide runs on from each frame's scroll step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            home.drawer.computeScroll();
        }
        assertFalse(home.drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(home.isContexualModeEnabled);
        home.onBackPressed();
        assertFalse(home.isContexualModeEnabled);
        assertFalse(home.isHomePageSelected);
        home.onBackPressed();
        assertTrue(home.isHomePageSelected);
        // After the pause, the first press only shows the exit hint; a second press right after it
        // exits.
        Thread.sleep(2100);
        assertFalse(exits(home::onBackPressed));
        Screens.idle();
        assertTrue(Screens.texts(home).contains("Press back again to exit"));
        assertTrue(exits(home::onBackPressed));
    }
}
