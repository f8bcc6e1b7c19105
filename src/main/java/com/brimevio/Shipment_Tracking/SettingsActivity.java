/*
 * Shows the app settings through a PreferenceFragment placed directly into the activity's content
 * area. Every change is also written by hand into the "myPreference" SharedPreferences file under
 * the public key constants. Turning security on requires a saved username in "LoginData". Without
 * one, a dialog unchecks the box, stores false and can open registration. Reset deletes the
 * tracking database and both preference files, and Back returns to HomePageActivity.
 */
package com.brimevio.Shipment_Tracking;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.brimevio.Shipment_Tracking.DatabaseClasses.MyDataBaseClass;

public class SettingsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replacing android.R.id.content lets the fragment fill the activity's root without a
        // layout of its own.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new MyPreferenceFragment()).commit();
    }
    /**
     * finish ends this screen, finishAffinity closes the activities below it in the task, and
     * System.exit then ends the process.
     */
    public void Exit_Application(){
        finish();
        finishAffinity();
        System.exit(0);
    }
    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(this, HomePageActivity.class));
        super.onBackPressed();
    }

    public static class MyPreferenceFragment extends PreferenceFragment {
        /**
         * Name of the file that the save helpers write to, which is separate from the store where
         * the preference widgets keep their own state.
         */
        public static final String  MyPREFERENCES ="myPreference" ;

        public static final String KEY_SECURITY_ENABLE="isENABLE";
        public static final String KEY_SECURITY_FINGERPRINT_MODE="isENABLE_fingerprint";
        public static final String KEY_CURRENCY="currency_set";

        CheckBoxPreference cb_security,cb_night;
        ListPreference CurrencyList_pref;
        MyDataBaseClass myDataBaseClass;
        SharedPreferences sharedPreferences;

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_main);

            myDataBaseClass=new MyDataBaseClass(getContext());
            sharedPreferences = getContext().getSharedPreferences(MyPREFERENCES,Context.MODE_PRIVATE);
            final SharedPreferences profile_sharedPreferences = getContext().getSharedPreferences("LoginData",Context.MODE_PRIVATE);

            // The keys "NIGHT", "security", "CURRENCY" and "reset" must exist in pref_main,
            // because the listeners below are attached without null checks.
            cb_night = (CheckBoxPreference) findPreference("NIGHT");
            cb_security =(CheckBoxPreference) findPreference("security");
            CurrencyList_pref=(ListPreference) findPreference("CURRENCY");

            cb_security.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    boolean newState=(boolean)newValue;
                    if(newState){
                        if(profile_sharedPreferences.getString("username", "none").equals("none")){
                            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                            alertDialog.setTitle("Welcome !!");
                            alertDialog.setCancelable(false);
                            alertDialog.setMessage("Your account is till not created");
                            alertDialog.setPositiveButton("Create account", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    cb_security.setChecked(false);
                                    saveSecurityState(false);
                                    startActivity(new Intent(getContext(), RegistrationActivity.class));
                                }
                            });
                            alertDialog.setNegativeButton("Not yet", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    cb_security.setChecked(false);
                                    saveSecurityState(false);
                                }
                            });
                            alertDialog.show();
                        }
                        else{
                            saveSecurityState(true);
                        }
                    }
                    else{
                        saveSecurityState(false);
                    }
                    return true;
                }
            });
            findPreference("reset").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Reset_Application();
                    return true;
                }
            });
            // The summary shows the raw stored value of the chosen entry, and the same string is
            // saved under KEY_CURRENCY.
            CurrencyList_pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    final String new_currency=(String)newValue;
                    CurrencyList_pref.setSummary(new_currency);
                    saveCurrency_set(new_currency);
                    return true;
                }
            });
        }

        /**
         * Deletes "tracking_list.db", then clears this fragment's file, then clears "LoginData"
         * through a local that shadows the field, and finally opens MainActivity; the clears use
         * apply, so they are written asynchronously.
         */
        private void Reset_Application(){
            getContext().deleteDatabase("tracking_list.db");
            sharedPreferences.edit().clear().apply();
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("LoginData",Context.MODE_PRIVATE);
            sharedPreferences.edit().clear().apply();
            startActivity(new Intent(getActivity(), MainActivity.class));
        }
        /**
         * Stores the given string under KEY_SECURITY_FINGERPRINT_MODE in the "myPreference" file.
         */
        private void saveFingerprint_status(String str_value){
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(KEY_SECURITY_FINGERPRINT_MODE,str_value);
            editor.apply();
        }

        private void saveCurrency_set(String currency_type){
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(KEY_CURRENCY,currency_type);
            editor.apply();
        }

        /**
         * Writes the security flag as a boolean under KEY_SECURITY_ENABLE; each dialog path writes
         * false here so the file matches the unchecked box.
         */
        private void saveSecurityState(boolean new_state){
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(KEY_SECURITY_ENABLE,new_state);
            editor.apply();
        }
    }
}
