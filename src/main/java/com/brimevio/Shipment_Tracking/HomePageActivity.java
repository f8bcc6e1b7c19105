/*
 * Home screen for orders stored in the local SQLite table "tracking_list". From here the user can
 * filter, search, select, delete, mark delivered or paid, share and open each order. onCreate
 * wires the views, restores the saved filter index and lock flag from preferences, then loads rows
 * through showValuesFromDatabase, which rebuilds the list adapter in setup_to_spinner according to
 * rv_type. Each edit writes to the table and then calls showValuesFromDatabase, so the list always
 * follows the database. Position-based actions (swipe, delete, update, share, copy, full view)
 * resolve the position through the current objDatabaseRecyclerAdapter, so they act on whatever row
 * it shows. Public static fields carry the chosen order's details and the typed tracking number to
 * other screens.
 */
package com.brimevio.Shipment_Tracking;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.brimevio.Shipment_Tracking.DatabaseClasses.MyDataBaseClass;
import com.brimevio.Shipment_Tracking.RecyclerViewClasses.DatabaseRecyclerAdapter;
import com.brimevio.Shipment_Tracking.RecyclerViewClasses.ModelClass;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

/**
 * One instance receives four kinds of events: row taps from the adapter, drawer menu picks, search
 * text changes and filter spinner picks. All of them work on the same shared lists and adapter.
 */
public class HomePageActivity extends AppCompatActivity
        implements DatabaseRecyclerAdapter.SelectedUser,
        NavigationView.OnNavigationItemSelectedListener,
        SearchView.OnQueryTextListener,
        AdapterView.OnItemSelectedListener {

    BottomNavigationView bottomNavigationView;
    DrawerLayout drawer;
    Toolbar toolbar;
    /**
     * True while multi-select mode is on. Swipes, back presses and item_select_counter check it,
     * and it is set and cleared only by ContextualActionMode and Remove_ContextualActionMode.
     */
    public boolean isContexualModeEnabled = false;
    /**
     * When true, rv_locked_check stores the current filter index, so the next onCreate restores
     * it. When false, it stores 0, so the next start shows all orders.
     */
    public boolean isRV_TYPE_LOCK = false;
    ProgressDialog progressDialog;
    ExtendedFloatingActionButton track_new;
    LinearLayout home_layout, rv_searchBar_Layout;
    SearchView searchView;
    /*=========================*/
    TextView Username_nav, Email_nav, version_nav,alert_app;
    CircleImageView dp_nav;
    Button btn_exit_nav;
    NavigationView navigationView;
    //  ViewFlipper view playing (Banner images )
    ViewFlipper v_flipper;
    Button start_track;
    /**
     * Preferences file that holds the "rv_type" index and the "lock_rv" flag between launches.
     */
    public static final String MyPREFERENCES_home = "home_data";
    TextInputEditText edt_track_direct;
    /**
     * Filled by GoToTrackingPage just before the tracking screen starts. Being static, it stays
     * readable from other classes without an intent extra.
     */
    public static String directTrackingNumber = "";
    String direct_tracking_id;
    RelativeLayout rv_layout;
    Spinner rv_type_spinner;
    ImageView rv_type_lock;
    /**
     * Index of the chosen spinner entry, from 0 to 5 in the order the categories are added in
     * onCreate. setup_to_spinner switches on this value.
     */
    int rv_type = 0;
    // Search With Selection
    public static String SearchWithOrder = "date";
    AdView AdmobView;
    /*============================================================*/
    MyDataBaseClass objMyDataBaseClass;
    /**
     * objectModelClassArrayList is replaced by a new list on every database read.
     * selected_itemList collects the rows toggled in multi-select mode, and delete_selected_item
     * deletes by their IDs.
     */
    ArrayList<ModelClass> objectModelClassArrayList, selected_itemList;
    /**
     * Rows kept by the current spinner filter. In the default case it ends up holding every row
     * that was read.
     */
    ArrayList<ModelClass> newModelClass_itemList;
    DatabaseRecyclerAdapter objDatabaseRecyclerAdapter;
    RecyclerView rv;
    /**
     * Set to false when a read finds the table empty. The List tab checks it to decide between
     * list mode and the start prompt.
     */
    Boolean isDataAvailable = true;
    /**
     * Tells onBackPressed whether to jump back to the Home tab or start the double-press exit.
     */
    Boolean isHomePageSelected = true;
    /**
     * Copied from the chosen row by updateDialogShow and SharingData. They are public static, so
     * the values stay readable from other classes after the dialog is gone.
     */
    public static String uName, uCourier_name, uTracking_number, uPrice, uQty, uId_item, uDelivery, uPayment, uFavourite;
    public static byte[] uImage;
    /*=============Swipe to delete==============*/
    ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // Returning false refuses every move, so rows keep their order.
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // The adapter position is passed on; delete and the status change act on the row
            // shown there.
            int id = viewHolder.getAdapterPosition();
            // A left swipe asks to delete the row; a right swipe asks for its delivery status.
            switch (direction) {
                case ItemTouchHelper.LEFT:
                    // Multi-select is ended first, so the toolbar and the adapter leave selection
                    // mode before the row is changed.
                    if (isContexualModeEnabled) {
                        Remove_ContextualActionMode();
                    }
                    deleteRow(id);
                    break;
                case ItemTouchHelper.RIGHT:
                    if (isContexualModeEnabled) {
                        Remove_ContextualActionMode();
                    }
                    // The dialog cannot be cancelled, so one of the two buttons must be pressed.
                    // Each one rewrites the row and, when the update goes through, reloads the
                    // list. That reload builds a new adapter and brings back the row that the
                    // swipe moved off screen.
                    AlertDialog.Builder builder = new AlertDialog.Builder(HomePageActivity.this);
                    builder.setTitle("Delivery status");
                    builder.setMessage("This order was delivered already ");
                    builder.setIcon(R.drawable.shopping_cart_10);
                    builder.setCancelable(false);
                    builder.setPositiveButton("Make as delivered", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // "complete" also stores "paid" as the payment value in
                            // Make_as_delivered.
                            Make_as_delivered(id, "complete");

                        }
                    });
                    builder.setNegativeButton("Pending", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // "pending" also stores "Unpaid" as the payment value, so the row
                            // shows in the Pending and Unpaid filters.
                            Make_as_delivered(id, "pending");
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    break;
            }
        }
    };

    /** REVIEW APPLICATION SDK */
    ReviewManager manager;
    /**
     * Time in milliseconds of the last back press outside the drawer, multi-select and list cases;
     * a second press within 2000 ms of it exits.
     */
    private long backPressedTime;

    @Override
    protected void onResume() {
        // Runs after onCreate and on every return from another screen. Rows are therefore read
        // again and home mode comes back, which shows edits made elsewhere.
        super.onResume();
        HomeViewMode();
    }
    /*============*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        // The dialog is created once here; later code only sets its title and dismisses it.
        progressDialog = new ProgressDialog(this);
        /*=============Review managers==========*/
        manager = ReviewManagerFactory.create(this);
        alert_app=findViewById(R.id.alert_app);
        Review_application();

        /*==========Admob init and facebook banner ad=============*/
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        // The banner view is built in code and added to the banner_container layout before loadAd
        // is called.
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
        /*==========Sql lite================*/
        objMyDataBaseClass = new MyDataBaseClass(this);
        objectModelClassArrayList = new ArrayList<>();
        selected_itemList = new ArrayList<>();
        newModelClass_itemList = new ArrayList<>();

        // floting action track_new layout
        track_new = findViewById(R.id.track_new);
        // The extended floating button and the start_track button both lead to GoToTrackingPage,
        // which passes on the typed number.
        track_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoToTrackingPage();
            }
        });
        /*=============SPINNER==========================*/
        rv_type_lock=findViewById(R.id.rv_type_lock);
        rv = findViewById(R.id.rv);
        rv_type_spinner = findViewById(R.id.rv_type_spinner);
        // The order here fixes the indices that setup_to_spinner tests: 0 all, 1 favourite, 2
        // delivered, 3 pending, 4 paid, 5 unpaid.
        ArrayList<String> categories = new ArrayList<String>();
        categories.add("All orders");
        categories.add("Favourite orders");
        categories.add("Delivered orders");
        categories.add("Pending orders");
        categories.add("Paid orders");
        categories.add("Unpaid orders");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        rv_type_spinner.setAdapter(dataAdapter);
        SharedPreferences home_sharedPreferences = getSharedPreferences(MyPREFERENCES_home, Context.MODE_PRIVATE);
        // The index and the lock flag are read before the listener is attached at the end of this
        // block, so setSelection does not call onItemSelected directly.
        rv_type = home_sharedPreferences.getInt("rv_type", 0);
        isRV_TYPE_LOCK=home_sharedPreferences.getBoolean("lock_rv",false);
        rv_type_spinner.setSelection(rv_type);
        rv_type_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the lock icon flips the flag; rv_locked_check then updates the icon and
                // stores the current index or 0.
                isRV_TYPE_LOCK=!isRV_TYPE_LOCK;
                rv_locked_check();
            }
        });
        // Brings the icon in line with the restored flag and writes the same preference values
        // back.
        rv_locked_check();
        rv_type_spinner.setOnItemSelectedListener(this);

        /*=============Recycler view layout=============================*/
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Attaches the swipe callback above to the list, so left and right swipes reach onSwiped.
        new ItemTouchHelper(simpleCallback).attachToRecyclerView(rv);
        /*==========Show content from sql==================*/
        showValuesFromDatabase();

        // bottomNavigationView
        bottomNavigationView = findViewById(R.id.bottomNavigationView);
        // Bottom tab taps go to navListener, which switches between home and list modes.
        bottomNavigationView.setOnNavigationItemSelectedListener(navListener);

        // view_flipper
        v_flipper = findViewById(R.id.v_flipper);
        /*================*/
        start_track = findViewById(R.id.start_track);
        start_track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoToTrackingPage();
            }
        });
        Integer[] flipper_images = {
                R.drawable.slide1,
                R.drawable.slide3
        };
        // Each drawable becomes one child of the flipper, so here two slides rotate.
        for (int images : flipper_images) {
            flipperImages(images);
        }
        // home layout menu setup
        home_layout = findViewById(R.id.home_layout);
        rv_searchBar_Layout = findViewById(R.id.rv_searchBar_Layout);
        searchView = findViewById(R.id.searchView);
        // Every keystroke reaches onQueryTextChange, which reloads rows and filters the new
        // adapter.
        searchView.setOnQueryTextListener(this);

        // Toolbar
        drawer = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);

        // navigation view
        navigationView = findViewById(R.id.nav_view);
        // The handler is called directly for the first drawer item before the drawer listener is
        // attached. If that item is not checked yet, its case runs and the drawer is closed.
        Menu menu = navigationView.getMenu();
        MenuItem menuItem = menu.getItem(0);

        onNavigationItemSelected(menuItem);
        rv_layout = findViewById(R.id.rv_layout);
        /*==========To track new order=============*/
        edt_track_direct = findViewById(R.id.edt_track_direct);
         // Must run after edt_track_direct is found, because it writes scanned text into that
         // field.
         FromAnotherScreen();
        /*==========To start Scanner from EditText===========*/
        edt_track_direct.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a finger lift is checked, so a tap on either icon acts once.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // getRawX() = touch position, getLeft()+ getPaddingLeft() + getCompoundDrawables()[0].getBounds().width() = position for drawable QRscan;
                   if(event.getRawX() <= (edt_track_direct.getCompoundDrawables()[0].getBounds().width()) + edt_track_direct.getPaddingLeft() + edt_track_direct.getLeft()){
                        Intent goToScanner = new Intent(HomePageActivity.this, ScannerActivity.class);
                        // The "direct_scan" extra marks that the scanner was opened from this
                        // field.
                        goToScanner.putExtra("direct_scan", "direct_scan");
                        startActivity(goToScanner);
                        return true;
                    }
                   // getRawX() = touch position, getRight() - getCompoundDrawables()[2].getBounds().width() = position of drawable paste link;
                    else if (event.getRawX() >= (edt_track_direct.getRight() - edt_track_direct.getCompoundDrawables()[2].getBounds().width())){
                        String link_track =  edt_track_direct.getText().toString().trim();
                        // The trimmed text is appended to a fixed tracking web address. Empty
                        // input only shows a snackbar and opens nothing.
                        String concatenatedString = "http://parcelsapp.com/en/tracking/" + link_track;
                        if(link_track.isEmpty()){
                            Snackbar.make(findViewById(R.id.drawer_layout), "Need input", Snackbar.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(HomePageActivity.this, "Tracking start for " + link_track, Toast.LENGTH_SHORT).show();
                            Intent goToWebView = new Intent(HomePageActivity.this, WebViewActivity.class);
                            goToWebView.putExtra("url",concatenatedString);
                            goToWebView.putExtra("name","Search with QR");
                            startActivity(goToWebView);

                        }
                        // Both icon regions consume the touch. Touches elsewhere return false, so
                        // the field still gets focus and cursor handling.
                        return true;
                    }
                }
                return false;
            }
        });
        /*=============End===============*/
        // navigation_item Home menu setup
        if (savedInstanceState == null) {
            // Only a fresh start checks Home. After a recreation the navigation view restores its
            // own checked item.
            navigationView.setCheckedItem(R.id.nav_home);
        }
        navigationView.setNavigationItemSelectedListener(this);
        // This lookup must come before updateNavHeader, which sets the button's label to "Sign Up"
        // or "Logout".
        btn_exit_nav = navigationView.findViewById(R.id.btn_exit_nav);
        btn_exit_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the button's current label against the two texts updateNavHeader can
                // give it, to choose between registration and exit.
                if (btn_exit_nav.getText() == "Sign Up") {
        Intent goTORegistrationActivity = new Intent(HomePageActivity.this, RegistrationActivity.class);
                    startActivity(goTORegistrationActivity);

                } else if (btn_exit_nav.getText() == "Logout") {
                    Exit_Application();
                }
            }
        });
        // Both layouts are inflated as header views of the drawer, the profile header first and
        // the version footer after it.
        updateNavHeader(); // update the nav bar detail and profile
        updateNavFooter(); // update the nav footer with the version
    }

    /**
     * Updates the lock icon and saves the state. When locked, it stores the current index and
     * true; when unlocked, it stores 0 and false. Example: locking while "Paid orders" (4) is
     * shown brings back Paid on the next launch, and unlocking brings back All.
     */
    private void rv_locked_check() {
        if (isRV_TYPE_LOCK){
            rv_type_lock.setImageResource(R.drawable.ic_lock_outline_black_24dp);
            SharedPreferences.Editor editor = getSharedPreferences(MyPREFERENCES_home, Context.MODE_PRIVATE).edit();
            editor.putInt("rv_type", rv_type);
            editor.putBoolean("lock_rv",true);
            editor.apply();
        }else{
            rv_type_lock.setImageResource(R.drawable.unlock_24);
            SharedPreferences.Editor editor = getSharedPreferences(MyPREFERENCES_home, Context.MODE_PRIVATE).edit();
            editor.putInt("rv_type", 0);
            editor.putBoolean("lock_rv",false);
            editor.apply();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Picking a different entry drops the lock, so a lock only holds for the entry it was set
        // on. Picking the same index keeps it.
        if (rv_type!=position){
            isRV_TYPE_LOCK=false;
            rv_locked_check();
        }
        rv_type=position;
        // After the unlock above, this branch only runs when the chosen index equals the old one
        // while still locked.
        if (isRV_TYPE_LOCK){
            SharedPreferences.Editor editor = getSharedPreferences(MyPREFERENCES_home, Context.MODE_PRIVATE).edit();
            editor.putInt("rv_type", rv_type);
            editor.putBoolean("lock_rv",true);
            editor.apply();
        }
        // Reloads the rows so that setup_to_spinner applies the new rv_type.
        showValuesFromDatabase();

    }

    /**
     * id is an adapter position, not a database ID. Delivery status and payment are written
     * together: "complete" brings "paid" and "pending" brings "Unpaid". Because the Paid filter
     * keeps anything other than "Unpaid", a "paid" row counts as paid.
     */
    private void Make_as_delivered(int id , String Delivery_status) {

        SQLiteDatabase sqLiteDatabase = objMyDataBaseClass.getWritableDatabase();
        // id is the swiped row's adapter position; that row's ID is used for the update.
        Cursor cursor = sqLiteDatabase.query("tracking_list", null, "ID=?", new String[]{String.valueOf(objDatabaseRecyclerAdapter.getItem(id).getId_item())}, null, null, null);
        // If the row is no longer in the table, nothing is updated and the list is not reloaded.
        if (cursor.moveToFirst()) {
            String del_id = cursor.getString(cursor.getColumnIndex("ID"));
            ContentValues values = new ContentValues();
            values.put("DELIVERY_STATUS", Delivery_status);
            if (Delivery_status.equals("pending")) {
                values.put("PAYMENT", "Unpaid");
            } else {
                values.put("PAYMENT", "paid");
            }
            // A result of -1 shows a toast. Any other count, including 0, reloads the list.
            long rows = sqLiteDatabase.update("tracking_list", values, "ID=" + del_id, null);
            if (rows != -1) {
                showValuesFromDatabase();
            } else {
                Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
            }
        }
        // Both are closed after the update; the helper opens the database again on the next get
        // call.
        cursor.close();
        sqLiteDatabase.close();
    }

    /** **************REVIEW APPLICATION*/
    private void Review_application() {
       // Asks the Play review API for a review flow. Only a successful request goes on to launch
       // it; failures are ignored.
       final Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    // We got the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                    review_result(reviewInfo);
                }
            }
        });
    }
    /**
     * Starts the review flow with the info just received. The completion listener is empty, so the
     * outcome does not change this screen.
     */
    private void review_result(ReviewInfo reviewInfo) {
        Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
        flow.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
            }
        });
    }

    /**
     * Fills the input field from a "scanned_item" extra. Text in the SharingData share format is
     * reduced to its tracking number; any other text is used as it is.
     */
    private void FromAnotherScreen() {
        Intent intent = getIntent();
        if (getIntent() != null && intent.getStringExtra("scanned_item")!=null) {
            String _result=intent.getStringExtra("scanned_item");
            // This marker, with its trailing newline, matches the text built in SharingData, so
            // only QR codes made by that method take this branch.
            if (_result.contains("Application ( Track my Order ) download link : \n")) {
                Toast.makeText(this, "QR scanned", Toast.LENGTH_LONG).show();
                String  search_str="Tracking Number :";
                String  search_end="Courier name :";
                // The number is the text between the end of "Tracking Number :" (17 characters,
                // hence +17) and the start of "Courier name :". Example: "Tracking Number
                // :AB12\nCourier name :X" gives "AB12\n". The newline is kept in the field and
                // removed later by the trim in GoToTrackingPage or in the right-icon handler.
                String scannedNumber_formatted=_result.substring(_result.indexOf(search_str) + 17, _result.indexOf(search_end));
                edt_track_direct.setText(scannedNumber_formatted);
            }else{
                // Any scan not in the share format is copied into the field unchanged.
                direct_tracking_id = intent.getStringExtra("scanned_item");
                edt_track_direct.setText(direct_tracking_id);
            }
        }
    }

    /*====== Create and show database on screen================*/
    public void createDatabase() {
        // Opening the database through the helper makes it create the file and tables when they
        // are absent. Failures are only shown as a toast.
        try {
            objMyDataBaseClass.getReadableDatabase();
        } catch (Exception exce) {
            Toast.makeText(this, "Exception while creating database :" + exce.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    /*===============*/
    public void showValuesFromDatabase() {
        // A new list is made on every call, so objectModelClassArrayList always holds exactly the
        // latest read. An empty read leaves the old adapter in place.
        objectModelClassArrayList = new ArrayList<>();
        try {
                  SQLiteDatabase dataBase = objMyDataBaseClass.getReadableDatabase();
            // This branch runs only if the helper returns no database. The screen then creates
            // one, hands over to the tracking screen and closes itself.
            if (dataBase != null) {
                Cursor cursor = dataBase.rawQuery("select * from tracking_list", null);
                // An empty table only clears the flag and leaves the current adapter untouched. The
                // list tab then falls back to the start prompt until rows are read again.
                if (cursor.getCount() == 0) {
                    isDataAvailable = false;
                } else {
                    while (cursor.moveToNext()) {
                        // Rows are read with select *, so column positions are fixed: 0 is the
                        // integer ID, 11 is the image blob, and the rest are strings. The table's
                        // column order must stay the same.
                        ModelClass objectModelClass = new ModelClass(cursor.getInt(0), cursor.getString(1),
                                cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5),
                                cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9),
                                cursor.getString(10), cursor.getBlob(11),cursor.getString(12));
                        objectModelClassArrayList.add(objectModelClass);
                    }
                    isDataAvailable = true;
                    // Builds and attaches the adapter for the current rv_type from the rows just
                    // read.
                    setup_to_spinner(objectModelClassArrayList);
                }
                cursor.close();
            } else {
                createDatabase();
                Intent goToTracking = new Intent(HomePageActivity.this, TrackingActivity.class);
                startActivity(goToTracking);
                finish();
            }
        } catch (SQLiteException e) {
            // A database that cannot be read is deleted and recreated empty.
            Remove_data();
        } catch (Exception e) {
            // Any other failure while reading keeps the stored orders and is only reported.
            Toast.makeText(this, "Error while reading orders :" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the adapter for the spinner category in rv_type, from a copy of the rows. In cases 1
     * to 4 the adapter is rebuilt on every pass of the loop. This method runs only with a
     * non-empty list, so the last pass always leaves the full filtered list attached. Example:
     * three rows with favourites "yes", "no", "yes" under index 1 give an adapter of two rows.
     */
    private void setup_to_spinner(ArrayList<ModelClass> modelClass_list) {
        // The loops read from the copy; its size equals that of the list used as the loop bound.
        ArrayList<ModelClass> modelClass_list_copy = new ArrayList<>();
        newModelClass_itemList =new ArrayList<>();
        modelClass_list_copy.addAll(modelClass_list);
        switch (rv_type) {
            // spinner show value
           case 1:
                // According to spinner changes the recycler view type
                for (int i = 0; i < modelClass_list.size(); i++) {
                    ModelClass objectModelClass = modelClass_list_copy.get(i);
                    // Only the exact text "yes" counts as a favourite.
                    if (objectModelClass.getFavourite_item().equals("yes")){
                        newModelClass_itemList.add(objectModelClass);
                    }
                    objDatabaseRecyclerAdapter = new DatabaseRecyclerAdapter(newModelClass_itemList, this, this, this);
                    rv.setAdapter(objDatabaseRecyclerAdapter);
                }// end For loop
                break;
            case 2:
                // According to spinner changes the recycler view type
                for (int i = 0; i < modelClass_list.size(); i++) {
                    ModelClass objectModelClass = modelClass_list_copy.get(i);
                    // Delivered means the exact status "complete", as written by a right swipe's
                    // "Make as delivered".
                    if (objectModelClass.getDelivery_status().equals("complete")){
                        newModelClass_itemList.add(objectModelClass);
                    }
                    objDatabaseRecyclerAdapter = new DatabaseRecyclerAdapter(newModelClass_itemList, this, this, this);
                    rv.setAdapter(objDatabaseRecyclerAdapter);
                }// end For loop
                break;
            case 3:
                // According to spinner changes the recycler view type
                for (int i = 0; i < modelClass_list.size(); i++) {
                    ModelClass objectModelClass = modelClass_list_copy.get(i);
                    // Pending means the exact status "pending", as written by Make_as_delivered or
                    // by update_payment with "OFF".
                    if (objectModelClass.getDelivery_status().equals("pending")){
                        newModelClass_itemList.add(objectModelClass);
                    }
                    objDatabaseRecyclerAdapter = new DatabaseRecyclerAdapter(newModelClass_itemList, this, this, this);
                    rv.setAdapter(objDatabaseRecyclerAdapter);
                }// end For loop
                break;
            case 4:
                // According to spinner changes the recycler view type
                for (int i = 0; i < modelClass_list.size(); i++) {
                    ModelClass objectModelClass = modelClass_list_copy.get(i);
                    // Any payment value except exactly "Unpaid" counts as paid.
                    if (!objectModelClass.getPayment_item().equals("Unpaid")){
                        newModelClass_itemList.add(objectModelClass);
                    }
                    objDatabaseRecyclerAdapter = new DatabaseRecyclerAdapter(newModelClass_itemList, this, this, this);
                    rv.setAdapter(objDatabaseRecyclerAdapter);
                }// end For loop
                break;
            case 5:
                // According to spinner changes the recycler view type
                for (int i = 0; i < modelClass_list.size(); i++) {
                    ModelClass objectModelClass = modelClass_list_copy.get(i);
                    if (objectModelClass.getPayment_item().equals("Unpaid")){
                        newModelClass_itemList.add(objectModelClass);
                    }
                }// end For loop
                // This case builds the adapter once, after the loop, from the unpaid rows.
                objDatabaseRecyclerAdapter = new DatabaseRecyclerAdapter(newModelClass_itemList, this, this, this);
                rv.setAdapter(objDatabaseRecyclerAdapter);
                break;
            default:
                // Index 0, and any index outside 1 to 5, shows every row read.
                objDatabaseRecyclerAdapter = new DatabaseRecyclerAdapter(modelClass_list, this, this, this);
                rv.setAdapter(objDatabaseRecyclerAdapter);
                newModelClass_itemList.addAll(modelClass_list);
                break;
        }
    }

    /**
     * Prompt shown when there are no orders. Its width is 95% of the screen width and its height
     * is 80% of the screen width. Example: a 1080 px wide screen gives a 1026 by 864 dialog. The
     * button closes it and opens the tracking screen.
     */
    private void show_dialogue_to_start() {
        final Dialog dialog_start_tracking = new Dialog(this);
        dialog_start_tracking.setContentView(R.layout.empty_new_create_dialoge);
        dialog_start_tracking.setTitle("Start to Tracking");
        dialog_start_tracking.setCancelable(true);
        //Setting the height and width of dialog box
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.95);
        int height = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        dialog_start_tracking.getWindow().setLayout(width, height);
        final Button btn_goTo_track = dialog_start_tracking.findViewById(R.id.btn_goToTrack);
        dialog_start_tracking.show();

        btn_goTo_track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_start_tracking.dismiss();
                Intent goToTrack = new Intent(HomePageActivity.this, TrackingActivity.class);
                startActivity(goToTrack);
            }
        });
    }

    private void Remove_data() {
        // Deletes the database file named here and opens the helper again so that it builds an
        // empty one; every stored order is lost.
        deleteDatabase("tracking_list.db");
        createDatabase();
    }

    /** ************* Start sort arrayList**********/
    private void sortListByName(ArrayList<ModelClass> modelClass_list) {
        // Sorts the given list in place and shows it in a new adapter, ignoring the spinner
        // filter. The next showValuesFromDatabase reloads rows in table order and undoes the sort.
        Collections.sort(modelClass_list, new EventDetailSortByName());
        objDatabaseRecyclerAdapter = new DatabaseRecyclerAdapter(modelClass_list, this, this, this);
        rv.setAdapter(objDatabaseRecyclerAdapter);
    }

    private static class EventDetailSortByName implements Comparator<ModelClass> {
        @Override
        public int compare(ModelClass item1, ModelClass item2) {
            // Courier names are compared after lower-casing and trimming. Example: "  zeta" and
            // "Alpha" become "zeta" and "alpha", so Alpha sorts first.
            return item1.getCourier_name_item().toLowerCase().trim().compareTo(item2.getCourier_name_item().toLowerCase().trim());//sorting on the basis of courier_name_item
        }
    }

    /***************End sort arrayList*************************/


    public void update_payment(String payment, int pay_item) {
        // pay_item is a database ID used straight in the WHERE clause, not an adapter position.
        String id_item = String.valueOf(pay_item);
        SQLiteDatabase sqLiteDatabase = objMyDataBaseClass.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("PAYMENT", payment);
        // The value "OFF" also resets the delivery status to "pending".
        if (payment.equals("OFF")) {
            values.put("DELIVERY_STATUS", "pending");

        }
        String condition_string = "ID=" + id_item;
        long rows = sqLiteDatabase.update("tracking_list", values, condition_string, null);
        sqLiteDatabase.close();
        // Only a result other than -1 reloads the list, so the screen shows the new payment value.
        if (rows != -1) {
            showValuesFromDatabase();
        }
    }

    public void favourite_update(int id_item, String favourite_value) {
        // id_item is a database ID, as in update_payment. Any failure while writing is only shown
        // as a toast.
        String fv_id_item = String.valueOf(id_item);
        try {
            SQLiteDatabase sqLiteDatabase = objMyDataBaseClass.getWritableDatabase();
            if (sqLiteDatabase != null) {

                ContentValues values = new ContentValues();
                values.put("FAVOURITE", favourite_value);
                String condition_string = "ID=" + fv_id_item;
                // The new favourite value is written only to the row with this ID; the list
                // reloads unless the update returns -1.
                long rows = sqLiteDatabase.update("tracking_list", values, condition_string, null);
                sqLiteDatabase.close();
                if (rows != -1) {
                    showValuesFromDatabase();
                }
            }
        } catch (Exception exce) {
            Toast.makeText(this, "Insert value into database :" + exce.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void GoToTrackingPage() {
        // The trimmed field text, which may be empty, is stored in the static field before the
        // tracking screen starts, so that screen can read it.
        directTrackingNumber = edt_track_direct.getText().toString().trim();
        Intent goTrackingPage = new Intent(HomePageActivity.this, TrackingActivity.class);
        startActivity(goTrackingPage);
    }

    private void updateNavFooter() {
        // Adds the footer layout as another drawer header and shows the installed version name. A
        // missing package only prints a stack trace and leaves the label unset.
        View headerView = navigationView.inflateHeaderView(R.layout.footer_navigation_menu);
        version_nav = headerView.findViewById(R.id.version_nav);
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            version_nav.setText("version : " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void updateNavHeader() {
        // Fills the drawer header from the "LoginData" preferences. The default "none" for
        // "username" means no sign-in, which gives the "Sign Up" label and leaves the header texts
        // unchanged. Otherwise the name, email and stored picture are shown with a "Logout" label.
        // Tapping the picture opens the profile screen.
        View headerView = navigationView.inflateHeaderView(R.layout.nav_header_main);
        Username_nav = headerView.findViewById(R.id.user_name_nav);
        Email_nav = headerView.findViewById(R.id.email_nav);
        dp_nav = headerView.findViewById(R.id.imageProfile_nav);
        dp_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomePageActivity.this, UserProfileActivity.class));
            }
        });
        SharedPreferences sharedPreferences = getSharedPreferences("LoginData", Context.MODE_PRIVATE);
        String u_NickName = sharedPreferences.getString("username", "none");
        if (u_NickName.equals("none")) {
            btn_exit_nav.setText("Sign Up");
        } else {
            btn_exit_nav.setText("Logout");
            Username_nav.setText(u_NickName);
            String u_email = sharedPreferences.getString("useremail", "Jon.doye@example.com");
            Email_nav.setText(u_email);
            String profile_picture = sharedPreferences.getString("ProfilePicture", "none");
            LoadProfilePicture(profile_picture);
        }
    }

    // On Bottom item clicked on navigation bar
    private BottomNavigationView.OnNavigationItemSelectedListener navListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // The Home tab always switches to home mode, which also reloads rows.
            if (item.getItemId() == R.id.bottom_Home) {
                HomeViewMode();
            }
            if (item.getItemId() == R.id.bottom_List) {
                // isDataAvailable comes from the last read. With no rows, the screen stays in home
                // mode and shows the start prompt instead of an empty list.
                if (isDataAvailable) {
                    listViewMode();
                } else {
                    HomeViewMode();
                    show_dialogue_to_start();
                }
            }
            // Returning true marks the tapped tab as selected in every case, even when the List
            // tab fell back to home mode.
            return true;
        }
    };


    /**
     * Shows the list, the search bar and the floating button, hides the home layout and the alert
     * text, reloads rows, and refreshes the lock icon and its stored value.
     */
    public void listViewMode() {
        track_new.setVisibility(View.VISIBLE);
        home_layout.setVisibility(View.GONE);
        rv_searchBar_Layout.setVisibility(View.VISIBLE);
        showValuesFromDatabase();
        isHomePageSelected = false;
        alert_app.setVisibility(View.GONE);
        rv_locked_check();
    }

    /**
     * Chooses which branch show_actionBar takes; the two contextual-mode methods set it just
     * before calling it.
     */
    public boolean isSHOW_ACTIONBAR = false;

    /**
     * When true, makes the toolbar the support action bar with the contextual menu and an up
     * arrow. When false, hides the toolbar, checks the first drawer item and restores the normal
     * colour. ContextualActionMode calls this first so that getSupportActionBar returns the
     * toolbar afterwards.
     */
    private void show_actionBar() {
        if (isSHOW_ACTIONBAR) {
            toolbar.setTitle(R.string.app_name);
            setSupportActionBar(toolbar);
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.contexual_menu);
            toolbar.setVisibility(View.VISIBLE);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            toolbar.setVisibility(View.GONE);
            toolbar.setTitle(R.string.app_name);
            navigationView.getMenu().getItem(0).setChecked(true);
            toolbar.setBackgroundColor(getColor(R.color.actionBar));
        }
    }

    public void HomeViewMode() {

        // Shows the home layout and the alert text, hides the list controls and reloads rows, so
        // the data is fresh when the user switches to the list.
        alert_app.setVisibility(View.VISIBLE);
        track_new.setVisibility(View.GONE);
        showValuesFromDatabase();
        home_layout.setVisibility(View.VISIBLE);
        rv_searchBar_Layout.setVisibility(View.GONE);
        isHomePageSelected = true;
        rv_searchBar_Layout.setBackgroundResource(R.color.background);
    }

    /*========================================*/
    // Menu toolbar on item clicked
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Tapping the item that is already checked only closes the drawer, and returning false
        // keeps its checked state as it is.
        if (item.isChecked()) {
            drawer.closeDrawer(GravityCompat.START);
            return false;
        }
        switch (item.getItemId()) {
            case R.id.nav_home:
                HomeViewMode();
                break;
            case R.id.nav_settings:
                Intent settings = new Intent(HomePageActivity.this, SettingsActivity.class);
                startActivity(settings);
                break;
            case R.id.nav_rate:
                Toast.makeText(this, "Rate this Application..", Toast.LENGTH_LONG).show();
                // Opens the store page address kept in the string resources with a plain view
                // intent.
                String rate_url = getResources().getString(R.string.Application_Url_PlayStore);
                Intent rate_intent = new Intent(Intent.ACTION_VIEW);
                rate_intent.setData(Uri.parse(rate_url));
                startActivity(rate_intent);
                break;
            case R.id.nav_suggestion:
                SendSuggestion();
                break;
            case R.id.nav_Share:
                Toast.makeText(this, "Sharing..", Toast.LENGTH_LONG).show();
                Intent share_intent = new Intent();
                share_intent.setAction(Intent.ACTION_SEND);
                share_intent.setType("text/plain");
                String Application_Url_ = getResources().getString(R.string.Application_Url_PlayStore);
                // The shared text has no newline after the colon, so it does not match the marker
                // that FromAnotherScreen looks for.
                share_intent.putExtra(Intent.EXTRA_TEXT, "Application ( Track my Order ) download link : " + Application_Url_);
                startActivity(Intent.createChooser(share_intent, "Share via"));
                break;
            case R.id.nav_contactUs:
                GoToGmail();
                break;
        }
        // Every unchecked item that gets handled also closes the drawer and is marked checked by
        // returning true.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Turns on multi-select. The toolbar is set up as the action bar before getSupportActionBar is
     * used, the floating button is hidden, and the adapter is refreshed and told to show
     * selection. The title starts at zero selected, and item_select_counter updates it later.
     * objDatabaseRecyclerAdapter must already exist, which only happens after a read that found
     * rows.
     */
    public void ContextualActionMode() {
        isSHOW_ACTIONBAR = true;
        show_actionBar();
        isContexualModeEnabled = true;
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.contexual_menu);
        track_new.setVisibility(View.GONE);
        toolbar.setBackgroundColor(getColor(R.color.contexual_actionbar));
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        objDatabaseRecyclerAdapter.notifyDataSetChanged();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        objDatabaseRecyclerAdapter.contexual_mode_view_ON();
        toolbar.setTitle("Item selected " + 0);
    }

    /**
     * Reverses ContextualActionMode. The toolbar is hidden again through show_actionBar, the
     * floating button returns, and the adapter leaves selection mode. Like its counterpart, it
     * needs an adapter to exist.
     */
    public void Remove_ContextualActionMode() {
        isSHOW_ACTIONBAR = false;
        show_actionBar();
        isContexualModeEnabled = false;
        toolbar.getMenu().clear();
        track_new.setVisibility(View.VISIBLE);
        toolbar.setBackgroundColor(getColor(R.color.actionBar));
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        objDatabaseRecyclerAdapter.notifyDataSetChanged();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        objDatabaseRecyclerAdapter.contexual_mode_view_OFF();
        toolbar.setTitle(R.string.app_name);
    }
    /*============================================*/

    // current page change with home button
    @Override
    public void onBackPressed() {
        // Back closes, in this order: the drawer, then multi-select, then list mode (by selecting
        // the Home tab), and only then starts the double-press exit.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (isContexualModeEnabled) {
            Remove_ContextualActionMode();
        } else if (!isHomePageSelected) {
            bottomNavigationView.setSelectedItemId(R.id.bottom_Home);
        } else {
            // Example: a press at 10000 ms is stored; a second press at 11500 ms exits because
            // 12000 > 11500, while one at 12500 ms only shows the snackbar again.
            if (backPressedTime + 2000 > System.currentTimeMillis()) {
                super.onBackPressed();
                Exit_Application();
                return;
            } else {
                Snackbar.make(findViewById(R.id.drawer_layout), "Press back again to exit", Snackbar.LENGTH_SHORT).show();
            }
        }
        // Reached by every branch except the exit, so closing the drawer or leaving list mode also
        // starts the 2-second window.
        backPressedTime = System.currentTimeMillis();
    }

    /*=============Exit from application==================================*/
    public void Exit_Application() {
        // to kill the application
        finish();
        // finishAffinity closes the other activities of this task below this one, and System.exit
        // then ends the whole process.
        finishAffinity();
        System.exit(0);

    }

    /**
     * Adds one image as a flipper child. The interval and animations are set again on each call,
     * with the same values every time.
     */
    public void flipperImages(int image) {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(image);
        v_flipper.addView(imageView);
        //Setting the auto flipping time, 12000 is equal to 12 seconds
        v_flipper.setFlipInterval(12000);
        v_flipper.setAutoStart(true);
        //set animation 
        v_flipper.setInAnimation(this, android.R.anim.slide_in_left);
        v_flipper.setOutAnimation(this, android.R.anim.slide_out_right);
    }

    /**
     * A stored profile picture is a Base64 string, decoded to bytes and then to a bitmap. The
     * value "none" shows the default account icon as the background instead.
     */
    private void LoadProfilePicture(String image_str) {
        if (!image_str.equals("none")) {
            byte[] image = Base64.decode(image_str.getBytes(), Base64.DEFAULT);
            Bitmap bmp = BitmapFactory.decodeByteArray(image, 0, image.length);
            dp_nav.setImageBitmap(bmp);
        } else {
            dp_nav.setBackgroundResource(R.drawable.ic_account_circle_black_24dp);
        }
    }

    /** ***********************Create Toolbar Context menu************************************/

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The contextual menu is also used as the options menu, so the filter, privacy and select
        // items come from the same resource.
        getMenuInflater().inflate(R.menu.contexual_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Expands the search field, switches to the List tab (which runs navListener) and opens
        // the filter dialog.
        if (item.getItemId() == R.id.filter) {
            // Start search view
            searchView.onActionViewExpanded();
            bottomNavigationView.setSelectedItemId(R.id.bottom_List);
            ShowFilterLayoutDialogue();
        }
        // Privacy_Policy
        if (item.getItemId() == R.id.policyMenu) {
            Intent privacy_Page = new Intent(this, PrivacyActivity.class);
            startActivity(privacy_Page);
        }
        // The toolbar's up arrow returns to home mode.
        if (item.getItemId() == android.R.id.home) {
            HomeViewMode();
        }
        // contexual action menu
        if (item.getItemId() == R.id.deleteSelectionItem) {
            delete_selected_item();
        }

        // The item's current title decides the action, and the title is flipped so the next tap
        // does the opposite.
        if (item.getItemId() == R.id.cb_select) {
            if (item.getTitle().toString().equals("Select All")) {
                objDatabaseRecyclerAdapter.selectAll();
                item.setTitle("Unselect All");
            } else {
                objDatabaseRecyclerAdapter.unselectall();
                item.setTitle("Select All");
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Toggles the given item in the list of selected recycler view items
     */
    public void add_selected_ItemList(ModelClass objectModelClass) {
        progressDialog.setTitle("Selecting ..");

        // Toggles: an item already in the list is removed and one not in it is added. The progress
        // dialog is dismissed either way.
        if (!selected_itemList.contains(objectModelClass)) {

            selected_itemList.add(objectModelClass);
            progressDialog.dismiss();
        } else {
            selected_itemList.remove(objectModelClass);
            progressDialog.dismiss();
        }

    }


    /**
     * Delete the selected items from the database
     */
    private void delete_selected_item() {
        // Deletes every selected row by its database ID, then reloads, closes the database and
        // leaves multi-select. If no rows remain, the screen goes home and shows the start prompt.
        SQLiteDatabase sqLiteDatabase = objMyDataBaseClass.getWritableDatabase();
        ArrayList<ModelClass> deleteValues = selected_itemList;
        if (deleteValues != null) {
            for (int i = 0; i < deleteValues.size(); i++) {
                int id = deleteValues.get(i).getId_item();
                String id_str = String.valueOf(id);
                progressDialog.setTitle("Delete in progress ..");
                sqLiteDatabase.delete("tracking_list", "ID=" + id_str, null);

            }
        } else {
            Toast.makeText(this, "Total selected Item  " + selected_itemList.size(), Toast.LENGTH_LONG).show();
        }
        showValuesFromDatabase();
        sqLiteDatabase.close();
        progressDialog.dismiss();
        Remove_ContextualActionMode();
        // The list was just rebuilt by the reload, so a size of 0 means the table is now empty.
        if (objectModelClassArrayList.size() == 0) {
            HomeViewMode();
            show_dialogue_to_start();
        }

    }

    /*=======================Filter with AlertDialog=======================*/

    private void ShowFilterLayoutDialogue() {

        // Insert the selection item in the charSequence
        final CharSequence[] items = {"Search with Id",    "Search with Name",    "Courier name wise"};
        // Build the alert dialog with the builder class
        AlertDialog.Builder builder = new AlertDialog.Builder(HomePageActivity.this);
        // Set title
        builder.setTitle("Search filter");
        // Set icon
        builder.setIcon(R.drawable.filter_atoz);
        // Set the selection item as a single choice with pre selection as -1
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // show the selected item
                Toast.makeText(getApplicationContext(),
                        items[which], Toast.LENGTH_SHORT).show();
                // Change the selection to a string
                String item = items[which].toString();
                // The search hint shows the chosen option. "Courier name wise" searches by ID and
                // sorts the full list read last by courier name, replacing any spinner filter on
                // screen.
                searchView.setQueryHint(item);
                if (item == "Search with Id") {
                    SearchWithOrder = "id";
                } else if (item == "Search with Name") {
                    SearchWithOrder = "name";
                } else if (item == "Courier name wise") {
                    SearchWithOrder = "id";
                    searchView.setQueryHint("Search with Id");
                    sortListByName(objectModelClassArrayList);
                }
                // close the dialog
                dialog.dismiss();
            }
        });
        // The dialog cannot be dismissed outside its buttons, so the user either picks an option
        // or presses Cancel.
        builder.setCancelable(false);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel collapses the search field and returns to the Home tab that the filter
                // action had left.
                searchView.onActionViewCollapsed();
                bottomNavigationView.setSelectedItemId(R.id.bottom_Home);
                dialog.dismiss();
            }
        });
        /*===================================================================*/
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void selectedUser(ModelClass item, int position) {
        // Tapping a row opens the web screen with the row's stored URL, and its courier name as
        // the title.
        String url_item = item.getUrl_item();
        String courier_name_item = item.getCourier_name_item();
        Intent goToWebView = new Intent(HomePageActivity.this, WebViewActivity.class);
        goToWebView.putExtra("url", url_item);
        goToWebView.putExtra("name", courier_name_item);
        startActivity(goToWebView);
    }

    /*===============Delete with id=================*/
    public void deleteRow(final int select_index) {
        // create a AlertBox
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Asks before deleting the row at this adapter position. The dialog cannot be cancelled,
        // and Cancel reloads the list so that a swiped-away row comes back.
        builder.setTitle("Warning !!");
        builder.setCancelable(false);
        builder.setMessage("Are you sure want to delete ?");
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Delete_item(select_index);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showValuesFromDatabase();
            }
        });

        // create the instance of alertdialog
        AlertDialog alert = builder.create();
        alert.show();
    }
    // Delete_item
    public void Delete_item(int id) {
        // Looks up the row's ID through the current adapter, confirms the row still exists, and
        // deletes it. After the reload, if no rows are left, the screen returns to home mode.
        SQLiteDatabase sqLiteDatabase = objMyDataBaseClass.getWritableDatabase();
        // id is the swiped or touched row's adapter position; that row's ID is what gets deleted.
        Cursor cursor = sqLiteDatabase.query("tracking_list", null, "ID=?", new String[]{String.valueOf(objDatabaseRecyclerAdapter.getItem(id).getId_item())}, null, null, null);
        if (cursor.moveToFirst()) {
            String del_id = cursor.getString(cursor.getColumnIndex("ID"));
            sqLiteDatabase.delete("tracking_list", "ID=" + del_id, null);
            sqLiteDatabase.close();

        }
        cursor.close();
        Snackbar.make(findViewById(R.id.drawer_layout), "Successfully deleted", Snackbar.LENGTH_SHORT).show();
        showValuesFromDatabase();
        if (objectModelClassArrayList.size() == 0) {
            HomeViewMode();
        }
    }

    /*========DETAIL IMAGE IN FULLSCREEN=============*/
    public void Full_view_image(int index) {
        // index is a position in the adapter, so the row shown there is the one opened.
        ModelClass detailItem = objDatabaseRecyclerAdapter.getItem(index);
        // The raw image bytes and the order name go to the full-screen viewer as extras.
        byte[] full_image = detailItem.getImage();
        String order_name = detailItem.getName_item();
        Intent showImageFullScreen = new Intent(HomePageActivity.this, FullScreenImageActivity.class);
        showImageFullScreen.putExtra("full", full_image);
        showImageFullScreen.putExtra("order_name",order_name);
        startActivity(showImageFullScreen);
    }

    /*================Update Alert Dialog==================================*/

    public void updateDialogShow(int selectedPosition) {
        // Represent row index in the list
        ModelClass detailItem = objDatabaseRecyclerAdapter.getItem(selectedPosition);
        // Copies every field of the chosen row into the static fields, then shows them in a dialog
        // that cannot be cancelled. The Update button opens the tracking screen with the "update"
        // extra while the static values are still set. Cancel reloads the list before closing.
        uImage = detailItem.getImage();
        uName = detailItem.getName_item();
        uCourier_name = detailItem.getCourier_name_item();
        uTracking_number = detailItem.getTracking_id_item();
        uPrice = detailItem.getPrice_item();
        uQty = detailItem.getQty_item();
        uId_item = String.valueOf(detailItem.getId_item());
        uDelivery = String.valueOf(detailItem.getDelivery_status());
        uPayment = String.valueOf(detailItem.getPayment_item());
        uFavourite = String.valueOf(detailItem.getFavourite_item());
        final Dialog dialog = new Dialog(HomePageActivity.this);
        dialog.setContentView(R.layout.update_item_layout);
        dialog.setTitle("Update Details");
        dialog.setCancelable(false);

        // 95 width of screen
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.95);
        // height equal to the screen width
        int height = (int) (getResources().getDisplayMetrics().widthPixels * 1.0);
        // Width is 95% of the screen width and height equals the screen width. Example: a 1080 px
        // wide screen gives a 1026 by 1080 dialog.
        dialog.getWindow().setLayout(width, height);
        //change that dialog layout
        ImageView vimage = dialog.findViewById(R.id.vimage);
        // The stored blob must be present, because its length is read to decode the picture.
        Bitmap itemImage = BitmapFactory.decodeByteArray(uImage, 0, uImage.length);
        vimage.setImageBitmap(itemImage);
        TextView vName = dialog.findViewById(R.id.vName);
        vName.setText(uName);
        TextView vCourier_name = dialog.findViewById(R.id.vCourier_name);
        vCourier_name.setText(uCourier_name);
        TextView vTracking_number = dialog.findViewById(R.id.vTracking_number);
        String url_amazon = "www.amazon.in";
        // A tracking value that contains this fixed web domain is shown as just the domain, not
        // the full stored text.
        if (uTracking_number.contains(url_amazon)) {
            vTracking_number.setText(url_amazon);
        } else {
            vTracking_number.setText(uTracking_number);
        }
        TextView vPrice = dialog.findViewById(R.id.vPrice);
        vPrice.setText(uPrice);
        TextView vQty = dialog.findViewById(R.id.vQty);
        vQty.setText(uQty);
        TextView v_id_item= dialog.findViewById(R.id.v_id_item);
        v_id_item.setText(uId_item);
        TextView vDelivery = dialog.findViewById(R.id.vDelivery);
        vDelivery.setText(uDelivery);
        TextView vPayment = dialog.findViewById(R.id.vPayment);
        vPayment.setText(uPayment);
        TextView vFavourite = dialog.findViewById(R.id.vFavourite);
        vFavourite.setText(uFavourite);

        /*========================End==============================*/
        Button Update,btn_cancel;
        Update = dialog.findViewById(R.id.vUpdate);
        btn_cancel=dialog.findViewById(R.id.vCancel);
        Update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // intent to get update Activity for save again
                Intent goForUpdate = new Intent(HomePageActivity.this, TrackingActivity.class);
                // The "update" extra asks the tracking screen to edit the order held in the static
                // fields instead of adding a new one.
                goForUpdate.putExtra("update", "update");
                startActivity(goForUpdate);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValuesFromDatabase();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public void item_select_counter() {
        // The title is only updated in multi-select mode; it takes its count from the adapter's
        // aCount.
        if (isContexualModeEnabled) {
            toolbar.setTitle("Item selected " + objDatabaseRecyclerAdapter.aCount);
        }

    }

    /*======================End Update================*/
    /*========Copy order ID to clipboard==============*/
    public void CopyItemNumber(int index) {
        // Copies the tracking value of the row at this adapter position to the clipboard and shows
        // it in a snackbar.
        ModelClass detailItem = objDatabaseRecyclerAdapter.getItem(index);
        String CopyItemNumber = detailItem.getTracking_id_item();
        ClipboardManager objClipboardManager = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData objClipData = ClipData.newPlainText("Copied Text", CopyItemNumber);
        Snackbar.make(findViewById(R.id.drawer_layout), CopyItemNumber, Snackbar.LENGTH_SHORT).show();
        objClipboardManager.setPrimaryClip(objClipData);
    }


    /**
     * Show the order details with a QR code for sharing
     */

    public void SharingData(int selectedPosition) {

        // Represent row index in the list
        ModelClass detailItem = objDatabaseRecyclerAdapter.getItem(selectedPosition);
        // Reuses the update dialog layout for sharing. The order picture is hidden, a QR image is
        // shown, the two buttons are relabelled, and the height is 80% of the screen width.
        uImage = detailItem.getImage();
        uName = detailItem.getName_item();
        uCourier_name = detailItem.getCourier_name_item();
        uTracking_number = detailItem.getTracking_id_item();
        uPrice = detailItem.getPrice_item();
        uQty = detailItem.getQty_item();
        uId_item = String.valueOf(detailItem.getId_item());
        uDelivery = String.valueOf(detailItem.getDelivery_status());
        uPayment = String.valueOf(detailItem.getPayment_item());
        uFavourite = String.valueOf(detailItem.getFavourite_item());

        final Dialog dialog = new Dialog(HomePageActivity.this);
        dialog.setContentView(R.layout.update_item_layout);
        dialog.setTitle("Order Details");
        dialog.setCancelable(true);
        // 95 width of screen
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.95);
        // height 80 of screen width
        int height = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        dialog.getWindow().setLayout(width, height);
        //change that dialog layout
        TextView title_dialog=dialog.findViewById(R.id.title_dialog);
        title_dialog.setText("Do you want to Share ?");
        ImageView vimage = dialog.findViewById(R.id.vimage);
        Bitmap itemImage = BitmapFactory.decodeByteArray(uImage, 0, uImage.length);
        vimage.setImageBitmap(itemImage);vimage.setVisibility(View.GONE);
        ImageView qr_share = dialog.findViewById(R.id.qr_share);
        qr_share.setVisibility(View.VISIBLE);
        TextView vName = dialog.findViewById(R.id.vName);
        vName.setText(uName);
        TextView vCourier_name = dialog.findViewById(R.id.vCourier_name);
        vCourier_name.setText(uCourier_name);
        TextView vTracking_number = dialog.findViewById(R.id.vTracking_number);
        String url_amazon = "www.amazon.in";
        if (uTracking_number.contains(url_amazon)) {
            vTracking_number.setText(url_amazon);
        } else {
            vTracking_number.setText(uTracking_number);
        }
        TextView vPrice = dialog.findViewById(R.id.vPrice);
        vPrice.setText(uPrice);
        TextView vQty = dialog.findViewById(R.id.vQty);
        vQty.setText(uQty);
        TextView vDelivery = dialog.findViewById(R.id.vDelivery);
        vDelivery.setText(uDelivery);
        TextView vPayment = dialog.findViewById(R.id.vPayment);
        vPayment.setText(uPayment);
        TextView vFavourite = dialog.findViewById(R.id.vFavourite);
        vFavourite.setText(uFavourite);

        /*========================End==============================*/
        Button btn_share_details_with_qr, btn_share_Image;
        btn_share_details_with_qr = dialog.findViewById(R.id.vUpdate);
        btn_share_details_with_qr.setText("Share with QR");
        btn_share_Image=dialog.findViewById(R.id.vCancel);
        btn_share_Image.setText("Share with image");
        btn_share_Image.setTextColor(Color.WHITE);
        // FromAnotherScreen parses this exact layout. "Tracking Number :" is followed directly by
        // the number, then "\nCourier name :", and the text ends with the download-link marker.
        // Changing these labels breaks the scan-back path.
        String share_text="Tracking details for "+uName+" with Qty: "+uQty+", \n\n"+"Tracking Number :"+uTracking_number+"\nCourier name :"+uCourier_name+"\nOrder value(Rs.) :"+uPrice+"\nPayment status :"+uPayment+"\nDelivered status :"+uDelivery+
                "\n\nApplication ( Track my Order ) download link : \n"+getResources().getString(R.string.Application_Url_PlayStore);
        /*==============QR CODE Generated from String=============================================================*/
        QRCodeWriter writer = new QRCodeWriter();
        try {
            // Encodes the share text into a 512 by 512 matrix and paints each module black or
            // white into an RGB_565 bitmap, which is 262,144 setPixel calls. An encoding error
            // only prints a stack trace.
            BitMatrix b_matrix = writer.encode(share_text, BarcodeFormat.QR_CODE, 512, 512);
            int width2 = b_matrix.getWidth();
            int height2 = b_matrix.getHeight();
           Bitmap bmp = Bitmap.createBitmap(width2, height2, Bitmap.Config.RGB_565);
            for (int x = 0; x < width2; x++) {
                for (int y = 0; y < height2; y++) {
                    bmp.setPixel(x, y, b_matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            qr_share.setImageBitmap(bmp);

        } catch (WriterException e) {
            e.printStackTrace();
        }/*=================================================================================================*/
        btn_share_details_with_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Takes the QR bitmap from its view, saves it to the device's image store, and
                // shares its URI together with the text.
                Bitmap bitmap = ((BitmapDrawable) qr_share.getDrawable()).getBitmap();
                Uri uri;
                uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Tracking Details", null));
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.putExtra(Intent.EXTRA_TEXT,share_text);
                startActivity(Intent.createChooser(share, "Share via"));
            }

        });
        btn_share_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Bitmap bitmap;
                Uri uri;
                // An order picture that did not decode leaves no drawable, and only the text is shared.
                if (vimage.getDrawable() != null) {
                    // The picture decoded from the stored blob is saved to the image store and
                    // shared with the same text as the QR option.
                    bitmap = ((BitmapDrawable) vimage.getDrawable()).getBitmap();
                    uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Tracking Details", null));
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/jpeg");
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.putExtra(Intent.EXTRA_TEXT,share_text);
                    startActivity(Intent.createChooser(share, "Share via"));
                } else{
                    Intent sharing = new Intent(Intent.ACTION_SEND);
                    sharing.putExtra(Intent.EXTRA_TEXT,share_text);
                    startActivity(Intent.createChooser(sharing, "Share via"));
                }
            }
        });

        dialog.show();
    }
    /*================End SharingData()===================*/

    /*===================Search View ==================*/
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting only collapses the field. Returning false lets the search view run its
        // default submit handling.
        searchView.onActionViewCollapsed();
        return false;

    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each change reloads rows, which builds a fresh adapter for rv_type, then filters that
        // adapter. The text filter therefore applies on top of the spinner category, and clearing
        // the text brings the full category back.
        showValuesFromDatabase();
        objDatabaseRecyclerAdapter.getFilter().filter(newText);


        return false;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    /*===================End=========================*/

    public void GoToGmail() {
        // Builds a mail intent to a fixed address and subject with a short greeting, aimed at one
        // fixed mail app package.
        Intent Mail_Intent = new Intent(Intent.ACTION_SEND);
        String[] TO = {"contact@mail.example"};
        Mail_Intent.putExtra(Intent.EXTRA_EMAIL, TO);
        Mail_Intent.putExtra(Intent.EXTRA_SUBJECT, "Need more improvement to this application");
        String content = "Hello Developer,\n\n";
        Mail_Intent.putExtra(Intent.EXTRA_TEXT, content);
        Mail_Intent.setType("message/rfc822");
        Mail_Intent.setPackage("com.google.android.gm");
        startActivity(Mail_Intent);
    }


    public void SendSuggestion() {

        // The sender line uses the login preferences, with defaults when no sign-in is stored.
        SharedPreferences sharedPreferences = getSharedPreferences("LoginData", Context.MODE_PRIVATE);
        String u_NickName = sharedPreferences.getString("username", "User Name");
        String u_Email = sharedPreferences.getString("useremail", "Jon.doye@example.com");

        final Dialog dialog = new Dialog(HomePageActivity.this);
        dialog.setContentView(R.layout.suggestion_layout);
        dialog.setTitle("Send Suggestion");
        dialog.setCancelable(true);

        // 95 width of screen
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.95);
        // height equal to the screen width
        int height = (int) (getResources().getDisplayMetrics().widthPixels * 1.0);
        // Width is 95% of the screen width and height equals the screen width, as in
        // updateDialogShow.
        dialog.getWindow().setLayout(width, height);
        //change that dialog layout
        TextView  txtEmailSuggestion = dialog.findViewById(R.id.txtEmailSuggestion);
        txtEmailSuggestion.setText("From ,"+u_Email+" ( " + u_NickName + " )");
        TextInputEditText  edtSuggestion = dialog.findViewById(R.id.txtSuggestion);
        TextInputEditText edtAddCourier = dialog.findViewById(R.id.txtAddCourier);
        Button btnSuggestion= dialog.findViewById(R.id.btnSuggestion);
        btnSuggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty suggestion becomes "Suggestion to add Courier : <courier>" followed
                // by a blank line and the text, sent to the same fixed mail package. An empty
                // suggestion only shows "cancel", and the dialog closes in both cases.
                if (!edtSuggestion.getText().toString().equals("")) {
                    String tool_suggestion=edtSuggestion.getText().toString();
                    String addCourierName=edtAddCourier.getText().toString();
                    String message = "Suggestion to add Courier : " +
                            addCourierName  + "\n\n" + tool_suggestion;
                    Intent Mail_Intent = new Intent(Intent.ACTION_SEND);
                    String[] TO = {"contact@mail.example"};
                    Mail_Intent.putExtra(Intent.EXTRA_EMAIL, TO);
                    Mail_Intent.putExtra(Intent.EXTRA_SUBJECT, "Add more courier details");
                    Mail_Intent.putExtra(Intent.EXTRA_TEXT, message+"");
                    Mail_Intent.setType("message/rfc822");
                    Mail_Intent.setPackage("com.google.android.gm");
                    startActivity(Mail_Intent);
                    Toast.makeText(HomePageActivity.this, "Send with gmail application", Toast.LENGTH_LONG).show();
                    edtSuggestion.setText("");
                    edtAddCourier.setText("");
                }else{
                    Toast.makeText(HomePageActivity.this, "cancel", Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
