/*
 * Robolectric tests of the settings screen and the profile screens, both reached from the home
 * screen's drawer. Before each test, OldUser is stored as true in the LoginData preferences;
 * signIn adds a username, email and password to the same file. A stored account decides whether
 * the app lock and the profile lead to registration or to login. Tests change state through
 * preference taps and dialogs, then launch the app again to see which screen the stored state
 * leads to. Orders are seeded and checked with Orders.
 */
package com.brimevio.Shipment_Tracking;

import static com.brimevio.Shipment_Tracking.AccountTest.click;
import static com.brimevio.Shipment_Tracking.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsProfileTest {
    /**
     * The application context, so these preferences are the file the app's screens read.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences loginData = context.getSharedPreferences("LoginData", Context.MODE_PRIVATE);

    @Before
    public void oldUser() {
        // commit writes synchronously, so the flag is stored before any activity starts.
        loginData.edit().putBoolean("OldUser", true).commit();
    }

    private void signIn() {
        loginData.edit().putString("username", "Asha").putString("useremail", "asha@example.com")
                .putString("userpassword", "secret").commit();
    }

    /** The settings screen, opened from the drawer. */
    private static PreferenceFragment settings() {
        // The cast holds only while the stored state lets launch end on the home screen.
        HomePageActivity home = (HomePageActivity) Screens.launch();
        // Selects the drawer's settings item as a tap would. The fragment is then found in the
        // content container of the screen it started.
        home.navigationView.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        return (PreferenceFragment) Screens.next(home).getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** A tap on one of its preferences. */
    private static void tap(PreferenceFragment settings, String key) {
        // performClick on the preference screen runs the same handling as a tap. Idling lets the
        // dialog or intent it starts appear.
        settings.findPreference(key).performClick(settings.getPreferenceScreen());
        Screens.idle();
    }

    private static String shown(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void appLockNeedsAnAccountThenAsksForTheLogin() {
        PreferenceFragment settings = settings();
        tap(settings, "security");
        // With no account, accepting the dialog starts registration and leaves the lock unchecked.
        // A relaunch still ends on the home screen.
        OrderListTest.press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(((CheckBoxPreference) settings.findPreference("security")).isChecked());
        assertEquals(RegistrationActivity.class.getName(), Screens.started(settings.getActivity()).getComponent().getClassName());
        assertEquals(HomePageActivity.class, Screens.launch().getClass());

        signIn();
        settings = settings();
        tap(settings, "security");
        // Once an account is stored, turning the lock on makes the next launch end on the login
        // screen.
        assertEquals(LoginActivity.class, Screens.launch().getClass());
    }

    @Test
    public void currencyChosenShowsInTheAmountHintAndIsStored() {
        tap(settings(), "CURRENCY");
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the second currency in the list. The amount hint shows it as "$", and it is stored
        // with a trailing space as "$ ".
        choices.getListView().performItemClick(null, 1, 1);
        Screens.idle();
        TrackingActivity form = Screens.open(TrackingActivity.class);
        assertEquals("Amount ( in $  )", ((EditText) form.findViewById(R.id.edtAmount)).getHint().toString());
        OrderFormTest.chooseCourier(form, 1);
        type(form, R.id.edtOrderName, "Shoes");
        type(form, R.id.edtTrackingId, "1234567890");
        click(form, R.id.btnTrackingNow);
        // The form's save is the first insert into this test's table, so the new order has ID 1.
        assertEquals("$ ", Orders.get(1, "CURRENCY"));
    }

    @Test
    public void resetApplicationEmptiesTheListAndWelcomesAgain() {
        signIn();
        Orders.add("Shoes", "DHL", "1234567890", "no", "Unpaid", "pending");
        PreferenceFragment settings = settings();
        // Reset starts MainActivity again and empties tracking_list. The next launch ends on
        // FirstActivity, not the home screen.
        tap(settings, "reset");
        assertEquals(MainActivity.class.getName(), Screens.started(settings.getActivity()).getComponent().getClassName());
        assertEquals(0, Orders.count());
        assertEquals(FirstActivity.class, Screens.launch().getClass());
    }

    @Test
    public void profileShowsTheAccountAndSavesItsEdits() throws Exception {
        HomePageActivity home = (HomePageActivity) Screens.launch();
        home.dp_nav.performClick();
        UserProfileActivity nobody = Screens.next(home);
        // With no account, the profile screen shows a dialog at once. Its positive button starts
        // registration.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        OrderListTest.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(RegistrationActivity.class.getName(), Screens.started(nobody).getComponent().getClassName());

        signIn();
        home = (HomePageActivity) Screens.launch();
        home.dp_nav.performClick();
        UserProfileActivity profile = Screens.next(home);
        assertEquals("asha@example.com", shown(profile, R.id.tvEmailProfile));
        // Tapping the password field shows the stored password in plain text.
        click(profile, R.id.tvPasswordProfile);
        assertEquals("secret", shown(profile, R.id.tvPasswordProfile));

        click(profile, R.id.btnEditProfile);
        Profile_Update_Activity edit = Screens.next(profile);
        click(edit, R.id.edtUpdateDOB);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 4 is May and the profile shows "21-5-1990".
        picker.updateDate(1990, 4, 21);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        click(edit, R.id.tvImagePicker);
        Screens.pick(edit, Orders.picture(40, 40, Color.GREEN));
        type(edit, R.id.edtUpdateMobile, "+91 9876543210");
        type(edit, R.id.edtUpdateLocation, "Pune");
        click(edit, R.id.btnUpdateProfile);

        UserProfileActivity saved = Screens.next(edit);
        assertEquals("21-5-1990", shown(saved, R.id.tvDOBProfile));
        assertEquals("+91 9876543210", shown(saved, R.id.tvMobileProfile));
        assertEquals("Pune", shown(saved, R.id.tvLocationProfile));
        // Picking a picture stores something under ProfilePicture, replacing the "none" default.
        assertNotEquals("none", loginData.getString("ProfilePicture", "none"));
    }
}
