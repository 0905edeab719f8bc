/*
 * Hosts the app's navigation, menus and bookmark flow. onCreate ties a navigation controller to
 * the bottom bar, the drawer and the action bar, tracks the label of the current destination,
 * schedules a rating notification, and shows a consent panel until it has been accepted once. Menu
 * items then act on the shared webView field, which setWebView or the JavaScript item fills in.
 * The bookmark item opens a dialog whose fields are validated and saved through Database, and
 * openLink sends a chosen bookmark URL to a navigation destination.
 */
package com.evvatra.cydogbrowser;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.util.Objects;

public class MainActivity extends AppCompatActivity implements BookmarkInterface, OpenBookMarkInterface {

    /**
     * Looked up again each time the bottom-bar menu item is used.
     */
    BottomNavigationView navView;
    /**
     * Built once in onCreate and reused for every bookmark; showAddBookmarkDialog rebinds its
     * button listener on each show.
     */
    Dialog bookMarkDialog;

    private Database sqlite; //our SQL database
    private AppBarConfiguration mAppBarConfiguration;
    /**
     * Label of the latest navigation destination, written by the listener in onCreate and read by
     * the bookmark menu item and dialog to refuse bookmarking from the Bookmarks screen.
     */
    private String currentFragmentLabel;
    private ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;

    /**
     * Page view the menu items act on; set through setWebView and refreshed by the JavaScript
     * item, and null before either happens.
     */
    WebView webView;
    /**
     * Runs the delayed rating notification on the thread that created it, the main thread here.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        BottomNavigationView bottomNav = findViewById(R.id.nav_view);

        // The dialog's views are later found through the dialog itself, not through the activity
        // layout.
        this.bookMarkDialog = new Dialog(this, R.style.FullHeightDialog);
        this.bookMarkDialog.setContentView(R.layout.bookmark_edit_dialog);

        this.bookMarkDialog.setCancelable(true);
        this.sqlite = new Database(this);

        // The three bottom-bar destinations are top level in this configuration, so they show no
        // Up arrow; the action bar is set up again below with a wider configuration.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(R.id.navigation_search, R.id.navigation_browser, R.id.navigation_about).build();
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(bottomNav, navController);

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view2);

// Passing each menu ID as a set of Ids because each
// menu should be considered as top level destinations.
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_search, R.id.navigation_browser, R.id.navigation_about, R.id.nav_tfwp,R.id.nav_intensifies,R.id.nav_happycydoggy,R.id.nav_cydogchannel,R.id.nav_exit,R.id.nav_gifs,R.id.nav_home)
                .setOpenableLayout(drawerLayout)
                .build();
        // This second setup also connects the drawer, so on any listed destination the top-left
        // button opens it instead of going Up.
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);

// remember the current fragment's label whenever the destination changes
        navController.addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
            @Override
            public void onDestinationChanged(@NonNull NavController controller, @NonNull NavDestination destination, @Nullable Bundle arguments) {

                // Reads the label from the controller rather than the destination argument; the
                // label must be non-null here, since toString is called on it directly.
                currentFragmentLabel = Objects.requireNonNull(navController.getCurrentDestination()).getLabel().toString();
            }
        });

        handler = new Handler();
        // The rating request is scheduled only on Android 9 (API 28) and newer; older versions
        // never see it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showNotification("Quick request", "Will you please rate us?");
                }
            }, 600000); // Displays after 10 minutes
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.cydogblue));
        }
        LinearLayout linearLayout2 = findViewById(R.id.linearlayout2);
        Button agree = findViewById(R.id.button9);
        // Consent state lives in the private preferences file MyPref2 under the key cydogbrowser;
        // any value other than "ended", including the missing-key default, keeps the consent panel
        // up.
        SharedPreferences sharedPref2 = this.getSharedPreferences("MyPref2", MODE_PRIVATE);
        String consentState = sharedPref2.getString("cydogbrowser", "");
        assert consentState != null;

        if (consentState.equals("ended")) {
            linearLayout2.setVisibility(View.GONE);
            Objects.requireNonNull(getSupportActionBar()).show();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            bottomNav.setVisibility(View.VISIBLE);
        }
        else {
            // Until consent is given the panel covers the screen: action bar hidden, full-screen
            // flag set, drawer locked shut and bottom bar removed, so no navigation is reachable.
            linearLayout2.setVisibility(View.VISIBLE);
            Objects.requireNonNull(getSupportActionBar()).hide();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            bottomNav.setVisibility(View.GONE);
        }
        agree.setOnClickListener((View view) -> {
            SharedPreferences.Editor editor = sharedPref2.edit();

            editor.putString("cydogbrowser", "ended");
            // commit writes synchronously, so the value is stored before the activity restarts;
            // the fresh instance then reads "ended" and takes the unlocked branch.
            editor.commit();
            finish();
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        });

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // Swaps the Up indicator icon before delegating; navigateUp opens the drawer on top-level
        // destinations and otherwise moves up, with the default behaviour as fallback.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_iconhome);
        return NavigationUI.navigateUp(navController, mAppBarConfiguration) || super.onSupportNavigateUp();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.

        if(item.getItemId() == R.id.action_about) {
            startActivity(new Intent(getApplicationContext(), About.class)); }
        // Each item check is a separate if rather than an else-if; only one matches a given ID,
        // and every click still reaches super.onOptionsItemSelected at the end.
        if(item.getItemId() == R.id.action_rateus) {
            Intent storeIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.example.cydogbrowser"));
            // setPackage restricts the intent to the store app; when it is absent startActivity
            // throws ActivityNotFoundException, which becomes a toast instead of a crash.
            storeIntent.setPackage("com.android.vending");
            try {
                startActivity(storeIntent);
                Toast.makeText(getApplicationContext(),"Thank you! \uD83D\uDC99" , Toast.LENGTH_SHORT).show();
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), "No app store found", Toast.LENGTH_SHORT).show();
            }

        }
        if(item.getItemId() == R.id.action_thecreator) {
            Intent storeIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer"));
            storeIntent.setPackage("com.android.vending");
            try {
                startActivity(storeIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), "No app store found", Toast.LENGTH_SHORT).show();
            }

        }
        if(item.getItemId() == R.id.action_privacypolicy) {
            startActivity(new Intent(getApplicationContext(), PrivacyPolicy.class)); }
        if(item.getItemId() == R.id.action_bookmark) {
            // Bookmarking is skipped on any destination whose label contains "Bookmarks";
            // showAddBookmarkDialog checks for an exact match again.
            if (!currentFragmentLabel.contains("Bookmarks")) {
            showAddBookmarkDialog();} }
        if (item.getItemId() == R.id.action_clear_cookies) {
            new AlertDialog.Builder(this)
                    .setTitle("Log-out Menu")
                    .setMessage("Are you sure you want to log-out of all your websites? If you press the log-out button below, it will clear all cookies within the application.")
                    .setPositiveButton(R.string.dialog_yes1, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Removes every cookie from the app's WebView cookie store, signing
                            // the user out of all sites; the negative button only closes the
                            // dialog.
                            CookieManager.getInstance().removeAllCookie();

                        }
                    })
                    .setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                    .setIcon(R.drawable.ic_alert)
                    .show();
        }
        if (item.getItemId() == R.id.action_bottombar) {
            navView = findViewById(R.id.nav_view);
            // isShown decides the direction: hiding the bar also sets full-screen mode and showing
            // it clears that flag, so both change together, and the navigation bar colour is
            // reapplied either way.
            if (navView.isShown()) {
            navView.setVisibility(View.GONE);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.cydogblue));
                }
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            else {
                navView.setVisibility(View.VISIBLE);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.cydogblue));
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

        }
        if (item.getItemId() == R.id.action_script2) {
            // The WebView is looked up in the current layout each time and stored in the shared
            // field; nothing happens when the current screen has none.
            webView = findViewById(R.id.webView);
            if (webView != null) {
                // On a URL containing "index", JavaScript is forced on without a reload and only
                // an explanation is shown; elsewhere the setting is flipped and the page reloaded
                // so it runs under the new setting.
                if (webView.getUrl().contains("index")) {
                    webView.getSettings().setJavaScriptEnabled(true);
                    Snackbar.make(webView, "This button disables/enables JavaScript in your session when eligible.\uD83E\uDD16", Snackbar.LENGTH_LONG).show();
                }
                else {
                    if (webView.getSettings().getJavaScriptEnabled()) {
                        webView.getSettings().setJavaScriptEnabled(false);
                        webView.reload();
                        Snackbar.make(webView, "JavaScript has been disabled in this session.\uD83E\uDD16", Snackbar.LENGTH_SHORT).show();
                    }
                    else {
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.reload();
                        Snackbar.make(webView, "JavaScript has been enabled in this session.\uD83E\uDD16", Snackbar.LENGTH_SHORT).show();
                    }
                }
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the bookmark dialog only when the current destination is not exactly "Bookmarks", a
     * WebView is known and its URL does not contain "index"; with an "index" URL nothing is shown
     * at all.
     */
    private void showAddBookmarkDialog() {
        if (!currentFragmentLabel.equals("Bookmarks")) {
            if (this.webView != null) {
                final String title = this.webView.getTitle();
                final String url =  this.webView.getUrl();
                if(!url.contains("index")) {
                    this.bookMarkDialog.show();
                    final EditText titleField = this.bookMarkDialog.findViewById(R.id.url_title);
                    final EditText urlField = this.bookMarkDialog.findViewById(R.id.url_url);
                    Button bookmarkNow = this.bookMarkDialog.findViewById(R.id.bookmarkNow);
                    // Asks the keyboard not to learn from what is typed into either field.
                    titleField.setImeOptions(EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING);
                    urlField.setImeOptions(EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING);
                    // Prefills from the page, substituting text for empty values; an empty URL
                    // becomes "index", which attemptAddingBookMark refuses, so such a page cannot
                    // be saved without editing the field.
                    if (!title.isEmpty()) {
                        titleField.setText(title);
                    } else {
                        titleField.setText("No Title Found");
                    }
                    if (!url.isEmpty()) {
                        urlField.setText(url);
                    } else {
                        urlField.setText("index");
                    }
                    // Set anew on each show, replacing the listener bound for the previous page;
                    // on success the dialog is cancelled, on failure it stays open so the fields
                    // can be corrected.
                    bookmarkNow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (attemptAddingBookMark(titleField, urlField)) {
                                Snackbar.make(webView, "Bookmark Added Successfully!", Snackbar.LENGTH_SHORT).show();
                                MainActivity.this.bookMarkDialog.cancel();
                            } else {
                                Snackbar.make(webView, "Some error occurred!", Snackbar.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            } else {
                Snackbar.make(findViewById(android.R.id.content), "Some error occurred while creating bookmark!", Snackbar.LENGTH_SHORT).show();
            }
        } else {
            Snackbar.make(this.webView, "No pages found to bookmark!", Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Validates the title, then the URL, marking only the first empty field with an error and
     * focusing it; the row is saved only when both are filled and the URL lacks "index", returning
     * the insert result, else false. Example: title "News" with an empty URL sets the URL error
     * and returns false without touching the database.
     */
    public boolean attemptAddingBookMark(EditText title, EditText url) {
        if (title.getText().toString().isEmpty()) {
            title.setError("Please Enter a title!");
            title.requestFocus();
        } else if (url.getText().toString().isEmpty()) {
            url.setError("Please enter a url");
            url.requestFocus();
        } else {
            String titleText = title.getText().toString();
            String urlText = url.getText().toString();
            if (!urlText.contains("index")) {
                return this.sqlite.insertData(urlText, titleText);
            }else {
                url.setError("Can't bookmark this URL!");
                url.requestFocus();
                return false;
            }
        }
        return false;
    }


    @Override
    public void openLink(String url) {
        // Hands the bookmark URL to the navigation_about destination as the string argument "url";
        // the current destination stays on the back stack.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);

        Bundle mBundle = new Bundle();
        mBundle.putString("url", url);
        navController.navigate(R.id.navigation_about, mBundle);
    }

    private void deleteAllBookMarks() {
        if (this.sqlite != null) {
            this.sqlite.truncateDatabase();
            Snackbar.make(webView, "All bookmarks shredded!", Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // The pending rate-us request goes with this activity; a recreated one posts its own.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Back closes an open drawer first and only otherwise falls through to the default back
        // handling.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setWebView(WebView web) {
        this.webView = web;

    }

    void showNotification(String title, String text) {
        NotificationCompat.Builder notificationBuilder;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8 (API 26); creating the channel again with the same ID
        // on later calls leaves the existing one in place.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("Notification", "Some Information", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription("Cydog Browser sometimes sends notifications in order to give you valuable information quickly.");

            notificationManager.createNotificationChannel(mChannel);
        }
        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "Notification")
                .setSmallIcon(R.drawable.ic_iconhome)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true);

        // Tapping the notification opens the app's store listing, restricted to the store app like
        // the menu item.
        Intent storeIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.example.cydogbrowser"));
        storeIntent.setPackage("com.android.vending");

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras; notify ID 0 likewise replaces any earlier notification instead of stacking
        // another.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, storeIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder.setContentIntent(pendingIntent);
        notificationManager.notify(0, notificationBuilder.build());

    }


}
