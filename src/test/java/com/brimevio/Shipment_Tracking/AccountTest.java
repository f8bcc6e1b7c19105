/*
 * Robolectric tests of the account screens, driven through their views: welcome, registration, the
 * locked login with its remember box, and password reset. Tests type into fields and click
 * buttons, then follow the screen that opened or read "LoginData" directly. The lock flag in
 * "myPreference" decides whether a launch lands on the login or the home page, so tests set or
 * clear it before launching.
 */
package com.brimevio.Shipment_Tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences loginData = context.getSharedPreferences("LoginData", Context.MODE_PRIVATE);

    /**
     * Package-visible and static so the other test classes reuse it and click; setText replaces
     * whatever the field held.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Lets the work the click posted run before the caller checks its results.
        Screens.idle();
    }

    /** Registers through the welcome screen's register link, with the app lock on. */
    private LoginActivity register(String name, String email, String password) {
        // commit() writes at once, so the lock is already on when registration opens the login and
        // when logIn launches the app again.
        context.getSharedPreferences("myPreference", Context.MODE_PRIVATE).edit().putBoolean("isENABLE", true).commit();
        FirstActivity welcome = (FirstActivity) Screens.launch();
        click(welcome, R.id.tvRegister);
        RegistrationActivity registration = Screens.next(welcome);
        type(registration, R.id.edtRegName, name);
        type(registration, R.id.edtRegEmail, email);
        type(registration, R.id.edtRegPassword, password);
        click(registration, R.id.btnRegister);
        return Screens.next(registration);
    }

    /**
     * With the lock on and an account saved, the launch lands on the login; the screen is returned
     * so a failed attempt can be checked on its fields.
     */
    private Activity logIn(String email, String password) {
        LoginActivity login = (LoginActivity) Screens.launch();
        type(login, R.id.loginEmail, email);
        type(login, R.id.loginPassword, password);
        click(login, R.id.btnLogin);
        return login;
    }

    @Test
    public void welcomeCreatesTheDatabaseAndGoesHome() {
        FirstActivity welcome = (FirstActivity) Screens.launch();
        // The create button stands for using the app without an account: the test expects the
        // database file, a username of "none" and OldUser set, and later launches going straight
        // home.
        click(welcome, R.id.createBtn);
        assertTrue(context.getDatabasePath("tracking_list.db").exists());
        assertEquals("none", loginData.getString("username", null));
        assertTrue(loginData.getBoolean("OldUser", false));
        assertEquals(HomePageActivity.class, Screens.next(welcome).getClass());
        assertEquals(HomePageActivity.class, Screens.launch().getClass());
    }

    @Test
    public void registrationStoresTheAccountAndFillsTheLogin() {
        LoginActivity login = register("Asha", "asha@example.com", "secret");
        assertEquals("asha@example.com", ((EditText) login.findViewById(R.id.loginEmail)).getText().toString());
        assertEquals("Asha", loginData.getString("username", null));
        assertEquals("secret", loginData.getString("userpassword", null));

        // Clearing "myPreference" turns the lock off, so the launch opens the home page, whose
        // drawer header shows the stored account.
        context.getSharedPreferences("myPreference", Context.MODE_PRIVATE).edit().clear().commit();
        HomePageActivity home = (HomePageActivity) Screens.launch();
        assertEquals("Asha", home.Username_nav.getText().toString());
        assertEquals("asha@example.com", home.Email_nav.getText().toString());
        assertEquals("Logout", home.btn_exit_nav.getText().toString());
    }

    @Test
    public void registrationRefusesAnInvalidEmail() {
        Activity welcome = Screens.launch();
        click(welcome, R.id.tvRegister);
        RegistrationActivity registration = Screens.next(welcome);
        type(registration, R.id.edtRegName, "Asha");
        // An address without an @ fails the email pattern, so the error is set, no screen starts
        // and no email is stored.
        type(registration, R.id.edtRegEmail, "asha");
        type(registration, R.id.edtRegPassword, "secret");
        click(registration, R.id.btnRegister);
        assertEquals("Invalid Email address", ((EditText) registration.findViewById(R.id.edtRegEmail)).getError().toString());
        assertNull(Screens.started(registration));
        assertFalse(loginData.contains("useremail"));
    }

    @Test
    public void lockedAppLogsInWithTheRightPasswordOnly() {
        register("Asha", "asha@example.com", "secret");

        Activity login = logIn("asha@example.com", "wrong");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        // The wrong password is cleared and the login button is expected disabled afterwards.
        assertEquals("", ((EditText) login.findViewById(R.id.loginPassword)).getText().toString());
        assertFalse(login.findViewById(R.id.btnLogin).isEnabled());

        login = logIn("bob@example.com", "secret");
        assertEquals("Email address bob@example.com not in record", ShadowToast.getTextOfLatestToast());

        login = Screens.launch();
        // An invalid email keeps the button disabled even with a password typed, so no click is
        // needed.
        type(login, R.id.loginEmail, "not an email");
        type(login, R.id.loginPassword, "secret");
        assertFalse(login.findViewById(R.id.btnLogin).isEnabled());

        // The remember box is ticked before logging in; afterwards no "password" key is expected
        // in "prefs", yet a fresh login screen fills the password in and enables the button.
        login = Screens.launch();
        ((CheckBox) login.findViewById(R.id.pwdRemember)).setChecked(true);
        type(login, R.id.loginEmail, "asha@example.com");
        type(login, R.id.loginPassword, "secret");
        click(login, R.id.btnLogin);
        assertEquals(HomePageActivity.class, Screens.next(login).getClass());

        assertFalse(login.getSharedPreferences("prefs", Context.MODE_PRIVATE).contains("password"));
        login = Screens.launch();
        assertEquals("secret", ((EditText) login.findViewById(R.id.loginPassword)).getText().toString());
        assertTrue(login.findViewById(R.id.btnLogin).isEnabled());
    }

    @Test
    public void resetPasswordReplacesTheOldOne() {
        register("Asha", "asha@example.com", "secret");
        LoginActivity login = (LoginActivity) Screens.launch();
        click(login, R.id.tvHelp);
        ResetPasswordActivity reset = Screens.next(login);
        type(reset, R.id.edtResetEmail, "bob@example.com");
        type(reset, R.id.edtResetPassword, "better");
        click(reset, R.id.btnResetPassword);
        assertEquals("Email address bob@example.com not in record", ShadowToast.getTextOfLatestToast());
        // Only the email changes here; the new password is still in its field from the first
        // attempt.
        type(reset, R.id.edtResetEmail, "asha@example.com");
        click(reset, R.id.btnResetPassword);
        assertEquals(LoginActivity.class, Screens.next(reset).getClass());

        // The old password is now refused with no screen started, while the new one reaches the
        // home page.
        assertNull(Screens.started(logIn("asha@example.com", "secret")));
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertEquals(HomePageActivity.class, Screens.next(logIn("asha@example.com", "better")).getClass());
    }
}
