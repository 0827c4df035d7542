/*
 * Runs the app's main screen, a navigation drawer over a WebView that shows the book stored under
 * "mainBook" in the firstBookPref preferences, and sends other drawer picks to separate
 * activities. onCreate routes on two preference values. An unconfigured install goes to
 * BookListActivity. So does one whose stored version name is not "4.6", after its app data is
 * wiped. A matching install loads the book choice, then builds the toolbar, drawer and WebView in
 * that order and starts an update check through WVersionManager. onResume and onPause register and
 * unregister two DownloadManager receivers kept in WVersionManager's static fields; the completion
 * receiver installs the downloaded APK only when its package name and signatures match this app.
 */
package com.braterio.Kouvas.activities;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.braterio.Kouvas.R;
import com.braterio.Kouvas.analytics.AnalyticsApplication;
import com.braterio.Kouvas.versionManager.WVersionManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.pushbots.push.Pushbots;

import java.io.File;
import java.util.Arrays;

/**
 * Implementing the drawer listener lets initDrawer pass this activity to
 * setNavigationItemSelectedListener, so every drawer tap arrives in onNavigationItemSelected.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Key in the default shared preferences; once it is stored as true, the drawer is no longer
     * opened on its own at startup.
     */
    private static final String FIRST_TIME = "first_time";

    /**
     * Assigned at the very start of onCreate, before any redirect, so it refers to the most
     * recently created instance even when that instance finishes at once.
     */
    public static MainActivity ma;

    private DrawerLayout mDrawerLayout;
    /**
     * Static so other code can reach the drawer menu; assigned in initDrawer and read again in
     * onResume to re-check the main book's item.
     */
    public static NavigationView mDrawer;
    private Toolbar mToolbar;
    private Tracker mTracker;
    /**
     * Resource id of the last drawer item picked; it comes from the saved state on re-creation and
     * is written back in onSaveInstanceState.
     */
    private int mSelectedId;
    /**
     * Set by loadBookPreferences and used as the screen title, in the analytics screen name and in
     * the shared-link subject; it stays null when mainBook matches none of the known names.
     */
    private String toolBarTitle;
    /**
     * Position of the main book in the drawer menu; it keeps its default of 0 when mainBook
     * matches no name, so the first item is checked in that case.
     */
    private int itemNo;

    /**
     * Display names for the drawer entries; the last two are passed as toolbar titles for the
     * item_odds and item_tziroi pages.
     */
    private static final String KOUVAS_STOIXIMAN = "Stoiximan";
    private static final String KOUVAS_BET365 = "BET365";
    private static final String KOUVAS_SPORTINGBET = "SportingBet";
    private static final String KOUVAS_VISTABET = "VistaBet";
    private static final String KOUVAS_INTERWETTEN = "InterWetten";
    private static final String KOUVAS_NOVIBET = "NoviBet";
    private static final String KOUVAS_BETSHOP = "BetShop";
    private static final String KOUVAS_NETBET = "NetBet";
    private static final String KOUVAS_GOALBET = "GoalBet";
    private static final String KOUVAS_MAGICBET = "MagicBet";
    private static final String KOUVAS_MERIDIANBET = "MeridianBet";
    private static final String KOUVAS_BETREBELS = "BetRebels";
    private static final String KOUVAS_LIVESCORE = "LiveScore";
    private static final String KOUVAS_ODDS = "Πτώση Αποδόσεων";
    private static final String KOUVAS_TZIROI = "Τζίροι Αγώνων";

    /**
     * Start pages for each book: the matching one is loaded straight into this WebView when it is
     * the main book, otherwise it is handed to WebViewActivity as "mUrl".
     */
    private String url_stoiximan = "https://wlstoiximan.adsrv.eacdn.com/C.ashx?btag=YOUR_BTAG&affid=YOUR_AFFILIATE_ID&siteid=YOUR_SITE_ID&adid=YOUR_AD_ID&c=";
    private String url_bet365 = "https://mobile.bet365.gr/";
    private String url_sportingbet = "http://partner.sbaffiliates.com/processing/clickthrgh.asp?btag=YOUR_BTAG&aid=";
    private String url_vistabet = "https://partner.sbaffiliates.com/processing/clickthrgh.asp?btag=YOUR_BTAG&aid=";
    private String url_interwetten = "https://m.interwetten.gr/el";
    private String url_novibet = "https://m.novibet.com/el/";
    private String url_betshop = "https://www.betshop.gr/";
    private String url_netbet = "https://m.netbet.gr/#home";
    private String url_goalbet = "http://www.goalbetint.com/login/livebet/m/index.php";
    private String url_magicbet = "https://www.magicbet.gr/";
    private String url_meridianbet = "https://old.meridianbet.gr/mobile.jsp";
    private String url_betrebels = "http://m.betrebel.com/SportBet.aspx";
    private String url_livescore = "http://t.escore.gr/#!/";
    private String url_odds = "http://www.oddscheck.net/f_dropping.php";
    private String url_tziroi = "http://www.infobeto.com/tools/soccer.php?" +
            "bgcolor=303f9f&fcolor=ffffff&bbcolor=caddf0&bfcolor=ffffff&lbcolor=ffbb55&lfcolor=ffffff&linkcolor=e96e00";

    /**
     * False until LiveScore is first picked from the drawer; that first pick sends mInitLiveScore
     * true and later picks send false. As an instance field it resets whenever the activity is
     * re-created.
     */
    private boolean liveScoreOpened = false;

    private WebView mWebView;
    private ProgressBar mProgressBar;

    /**
     * In-memory copy of the FIRST_TIME preference, refreshed by didUserSeeDrawer and set by
     * markDrawerSeen.
     */
    private boolean mUserSawDrawer = false;

    /**
     * These three addresses are given to WVersionManager both for the startup check in onCreate
     * and for the manual check in checkForUpdates.
     */
    private static final String VERSION_URL = "http://downloads.example/kouvas/apk/version.json";
    private static final String VERSION_ALTERNATIVE_URL = "http://downloads.example/kouvas/apk/Kouvas.apk";
    private static final String APK_URL = "http://downloads.example/kouvas/apk/Kouvas.apk";

    /**
     * Bundle key under which mSelectedId survives re-creation.
     */
    private static final String SELECTED_ITEM_ID = "selected";

    /**
     * True for 4000 ms after a back press that found no WebView history; a second press inside
     * that window leaves the activity.
     */
    private boolean doubleBackToExitPressedOnce = false;

    /**
     * Built at the end of onCreate in every branch, so onStart and onStop can use it even when
     * onCreate has redirected and finished.
     */
    private GoogleApiClient client;

    /**
     * The setup branch runs only when appConfigurated is true and versionName equals "4.6"; both
     * other branches start BookListActivity and finish this one, leaving the toolbar, drawer,
     * WebView and tracker unset.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ma = this;

        // appConfigurated is read with default false, so an install that has never written it is
        // treated as unconfigured.
        SharedPreferences appConfiguratedPref = getSharedPreferences("appConfiguratedPref", MODE_PRIVATE);
        boolean appConfigurated = appConfiguratedPref.getBoolean("appConfigurated", false);

        if (appConfigurated == false) {
            SharedPreferences checkVersionPref = getSharedPreferences("checkVersionPref", MODE_PRIVATE);
            SharedPreferences.Editor editorVn = checkVersionPref.edit();
            // Storing "4.6" before the redirect means the first launch after configuration takes
            // the setup branch and does not wipe the data just created.
            editorVn.putString("versionName", "4.6");
            editorVn.apply();

            Intent intent = new Intent(this, BookListActivity.class);
            startActivity(intent);
            finish();
        } else {
            //check version and possibly clear data
            SharedPreferences checkVersionPref = getSharedPreferences("checkVersionPref", MODE_PRIVATE);
            // The "EMPTY" default covers a missing key; it differs from "4.6", so such an install
            // falls into the wipe branch.
            String versionName = checkVersionPref.getString("versionName", "EMPTY");

            if (versionName.equals("4.6")) {
                // Must run before initToolBar and initDrawer, which read toolBarTitle and itemNo
                // that this call sets.
                loadBookPreferences();
                setContentView(R.layout.activity_main);
                Log.w("MainActivity", "onCreated");

                // The version manager gets both content addresses and the APK address before
                // checkVersion starts the startup check.
                WVersionManager versionManager = new WVersionManager(this);
                versionManager.setVersionContentUrl(VERSION_URL);
                versionManager.setVersionAlternativeContentUrl(VERSION_ALTERNATIVE_URL);
                versionManager.setUpdateUrl(APK_URL);

                versionManager.checkVersion();

                // The cast needs the manifest's application class to be AnalyticsApplication; the
                // tracker is later used in onResume.
                AnalyticsApplication application = (AnalyticsApplication) getApplication();
                mTracker = application.getDefaultTracker();

                // initToolBar comes first because initDrawer hands mToolbar to the
                // ActionBarDrawerToggle.
                initToolBar();
                initDrawer();

                // A fresh start selects item_stoiximan; a re-created activity restores the id
                // saved by onSaveInstanceState.
                mSelectedId = savedInstanceState == null ? R.id.item_stoiximan : savedInstanceState.getInt(SELECTED_ITEM_ID);

                initWebView();

                Pushbots.sharedInstance().init(this);
            }else {
                // The version name is written after the wipe so that it is stored again once the
                // old preference files are gone.
                clearApplicationData();
                SharedPreferences.Editor editorVn = checkVersionPref.edit();
                editorVn.putString("versionName", "4.6");
                editorVn.apply();

                Intent intent = new Intent(this, BookListActivity.class);
                startActivity(intent);
                finish();
            }
        }

        // Index client is built here, outside both branches, so it exists for onStart whatever
        // path onCreate took.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * The flag is re-read here because onResume also runs on an instance that onCreate has already
     * sent on to BookListActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getSharedPreferences("appConfiguratedPref", MODE_PRIVATE).getBoolean("appConfigurated", false)) {
            // Re-checks the main book's entry each time the screen returns, since picking another
            // drawer item opens a separate activity.
            mDrawer.getMenu().getItem(itemNo).setChecked(true);

            // Online resumes send a screen view named by getDeviceName; offline ones show a dialog
            // instead.
            if (isOnline()) {
                mTracker.setScreenName(getDeviceName());
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            } else {
                // Offline notice with the app icon; its positive button only dismisses the dialog.
                AlertDialog.Builder adb = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
                adb.setIcon(getApplicationInfo().loadIcon(getPackageManager()));
                adb.setTitle("Χωρίς πρόσβαση στο Ίντερνετ");
                adb.setMessage("Δοκίμασε να συνδεθείς μέ Wi-Fi ή δεδομένα και κάνε ανανέωση τη σελίδα.");
                adb.setPositiveButton("\u039f\u039a", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                adb.show();
            }
        }

        // Receiver for taps on download notifications; it compares each clicked id with the
        // reference WVersionManager stored.
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        WVersionManager.receiverNotificationClicked = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String extraId = DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS;
                long[] references = intent.getLongArrayExtra(extraId);
                for (long reference : references) {
                    if (WVersionManager.myDownloadReference == reference) {
                    }
                }
            }
        };
        // Both receivers are registered here and unregistered in onPause, so broadcasts that
        // arrive while the activity is paused reach neither of them.
        registerReceiver(WVersionManager.receiverNotificationClicked, intentFilter);

        intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Handles the end of the update download: it checks the broadcast's id, looks up the
        // download's status and acts on it.
        WVersionManager.receiverDownloadComplete = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                //check if the broadcast message is for our Enqueued download

                long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

                // Only the download whose id WVersionManager stored in myDownloadReference is
                // handled; other apps' downloads are ignored.
                if (WVersionManager.myDownloadReference == referenceId) {
                    DownloadManager.Query myDownloadQuery = new DownloadManager.Query();
                    //set the query filter to our previously Enqueued download
                    myDownloadQuery.setFilterById(referenceId);

                    //Query the download manager about downloads that have been requested.
                    Cursor cursor = WVersionManager.downloadManager.query(myDownloadQuery);
                    // The query is filtered to one id, so at most one row is expected, and none
                    // once the user has cancelled the download.
                    if (!cursor.moveToFirst()) {
                        cursor.close();
                        return;
                    }
                    // Status and reason columns are read from the single matching row; reason is
                    // shown only for the paused and failed states.
                    int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    int status = cursor.getInt(columnIndex);
                    int columnReason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
                    int reason = cursor.getInt(columnReason);

                    switch (status) {

                        case DownloadManager.STATUS_PAUSED:
                            Toast.makeText(MainActivity.this, "PAUSED: " + reason, Toast.LENGTH_LONG).show();
                            break;
                        case DownloadManager.STATUS_PENDING:
                            Toast.makeText(MainActivity.this, "PENDING!", Toast.LENGTH_LONG).show();
                            break;
                        case DownloadManager.STATUS_RUNNING:
                            Toast.makeText(MainActivity.this, "RUNNING!", Toast.LENGTH_LONG).show();
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            //start install intent
                            Intent install = new Intent(Intent.ACTION_VIEW);
                            // Path of the APK in the public download directory; it is checked
                            // before any install intent is sent.
                            String APP_PATH = Environment.getExternalStorageDirectory() + "/download/Kouvas.apk";
                            // A file that fails the package and signature check is not offered for
                            // install, and a failure toast is shown instead.
                            if (!isSignedLikeThisApp(APP_PATH)) {
                                Toast.makeText(MainActivity.this, "FAILED", Toast.LENGTH_LONG).show();
                                break;
                            }
                            // The package-archive MIME type sends the file to the system
                            // installer, and the new-task flag allows the start from a receiver.
                            install.setDataAndType(Uri.fromFile(new File(APP_PATH)), "application/vnd.android.package-archive");
                            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(install);
                            // Finishing lets the installer replace the running app without this
                            // screen staying behind it.
                            finish();
                            break;
                        case DownloadManager.STATUS_FAILED:
                            Toast.makeText(MainActivity.this, "FAILED: " + reason, Toast.LENGTH_LONG).show();
                            break;
                    }
                    // The cursor is closed after every status case; the empty-cursor path closes
                    // it before returning.
                    cursor.close();
                }
            }
        };
        registerReceiver(WVersionManager.receiverDownloadComplete, intentFilter);
    }

    /**
     * Returns true only when the archive can be parsed, has at least one signature, names this
     * app's package and carries exactly the installed app's signatures.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            // Any parse failure, a missing or empty signature list, or a different package name
            // rejects the file before the installed signatures are read.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares signatures element by element in order, so a count or order
            // difference also returns false.
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Thrown if this app's own package cannot be found; treated as a failed check.
            return false;
        }
    }

    /**
     * Builds the analytics screen name; e.g. manufacturer "acme", model "acme x1", release "9",
     * API 28 and title T give "Kouvas v4.6 - Acme x1 - 9 - API 28 on T". The startsWith test is
     * case-sensitive, so "Acme" with model "acme x1" repeats the brand.
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String osVersion = Build.VERSION.RELEASE;
        int osAPI = Build.VERSION.SDK_INT;

        if (model.startsWith(manufacturer)) {
            return "Kouvas v4.6 - " + capitalize(model) + " - " + osVersion + " - API " + osAPI + " on " + toolBarTitle;
        } else {
            return "Kouvas v4.6 - " + capitalize(manufacturer) + " " + model + " - " + osVersion + " - API " + osAPI + " on " + toolBarTitle;
        }
    }

    /**
     * Upper-cases only the first character: "acme" gives "Acme", "Acme" comes back unchanged, and
     * null or "" give "".
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Releases the two receivers registered in onResume; the pairing keeps each registration
     * matched by one unregister call.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(WVersionManager.receiverDownloadComplete);
        unregisterReceiver(WVersionManager.receiverNotificationClicked);
    }

    /**
     * Maps the stored mainBook name to a title and a drawer position; these positions must match
     * the order of items in the drawer menu, since itemNo indexes that menu.
     */
    private void loadBookPreferences(){
        SharedPreferences firstBookPref = getSharedPreferences("firstBookPref", MODE_PRIVATE);
        if (firstBookPref.getString("mainBook", "EMPTY").equals("Stoiximan")){
            toolBarTitle = "Stoiximan";
            itemNo = 0;
        }else if(firstBookPref.getString("mainBook", "EMPTY").equals("BET365")){
            toolBarTitle = "BET365";
            itemNo = 1;
        }else if (firstBookPref.getString("mainBook", "EMPTY").equals("SportingBet")) {
            toolBarTitle = "SportingBet";
            itemNo = 2;
        } else if (firstBookPref.getString("mainBook", "EMPTY").equals("VistaBet")) {
            toolBarTitle = "VistaBet";
            itemNo = 3;
        } else if (firstBookPref.getString("mainBook", "EMPTY").equals("InterWetten")) {
            toolBarTitle = "InterWetten";
            itemNo = 4;
        } else if (firstBookPref.getString("mainBook", "EMPTY").equals("NoviBet")) {
            toolBarTitle = "NoviBet";
            itemNo = 5;
        } else if (firstBookPref.getString("mainBook", "EMPTY").equals("BetShop")) {
            toolBarTitle = "BetShop";
            itemNo = 6;
        } else if (firstBookPref.getString("mainBook", "EMPTY").equals("NetBet")) {
            toolBarTitle = "NetBet";
            itemNo = 7;
        } else if (firstBookPref.getString("mainBook", "EMPTY").equals("GoalBet")) {
            toolBarTitle = "GoalBet";
            itemNo = 8;
        } else if (firstBookPref.getString("mainBook", "EMPTY").equals("MagicBet")) {
            toolBarTitle = "MagicBet";
            itemNo = 9;
        } else if (firstBookPref.getString("mainBook", "EMPTY").equals("MeridianBet")) {
            toolBarTitle = "MeridianBet";
            itemNo = 10;
        } else if (firstBookPref.getString("mainBook", "EMPTY").equals("BetRebels")) {
            toolBarTitle = "BetRebels";
            itemNo = 11;
        }
    }
    /**
     * Counts a network that is still connecting as online; no active network gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * The toolbar becomes the action bar before setTitle, so the title set from toolBarTitle
     * appears on it.
     */
    private void initToolBar() {
        mToolbar = findViewById(R.id.app_bar);
        mToolbar.setLogo(R.mipmap.ic_toolbar);
        setSupportActionBar(mToolbar);
        setTitle(toolBarTitle);
    }

    /**
     * Checks the main book's entry, hides books not enabled in bookListPref, wires the toggle and
     * opens the drawer on the first launch only.
     */
    private void initDrawer() {

        mDrawer = findViewById(R.id.main_drawer);

        mDrawer.getMenu().getItem(itemNo).setChecked(true);

        SharedPreferences bookListPref = getSharedPreferences("bookListPref", MODE_PRIVATE);
        // Each active flag defaults to false, so a book without a stored flag is hidden; menu
        // positions 0 to 11 follow the same order as loadBookPreferences.
        if (!bookListPref.getBoolean("stoiximanActive", false)) {
            mDrawer.getMenu().getItem(0).setVisible(false);
        }
        if (!bookListPref.getBoolean("bet365Active", false)) {
            mDrawer.getMenu().getItem(1).setVisible(false);
        }
        if (!bookListPref.getBoolean("sportingbetActive", false)) {
            mDrawer.getMenu().getItem(2).setVisible(false);
        }
        if (!bookListPref.getBoolean("vistabetActive", false)) {
            mDrawer.getMenu().getItem(3).setVisible(false);
        }
        if (!bookListPref.getBoolean("interwettenActive", false)) {
            mDrawer.getMenu().getItem(4).setVisible(false);
        }
        if (!bookListPref.getBoolean("novibetActive", false)) {
            mDrawer.getMenu().getItem(5).setVisible(false);
        }
        if (!bookListPref.getBoolean("betshopActive", false)) {
            mDrawer.getMenu().getItem(6).setVisible(false);
        }
        if (!bookListPref.getBoolean("netbetActive", false)) {
            mDrawer.getMenu().getItem(7).setVisible(false);
        }
        if (!bookListPref.getBoolean("goalbetActive", false)) {
            mDrawer.getMenu().getItem(8).setVisible(false);
        }
        if (!bookListPref.getBoolean("magicbetActive", false)) {
            mDrawer.getMenu().getItem(9).setVisible(false);
        }
        if (!bookListPref.getBoolean("meridianbetActive", false)) {
            mDrawer.getMenu().getItem(10).setVisible(false);
        }
        if (!bookListPref.getBoolean("betrebelsActive", false)) {
            mDrawer.getMenu().getItem(11).setVisible(false);
        }

        mDrawer.setNavigationItemSelectedListener(this);

        mDrawerLayout = findViewById(R.id.drawer_layout);

        // The toggle links the drawer to the toolbar's navigation button; syncState then shows the
        // indicator that matches the drawer's current open state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close);

        mDrawerLayout.addDrawerListener(mDrawerToggle);

        mDrawerToggle.syncState();

        // The first launch opens the drawer and records it in FIRST_TIME; later launches keep it
        // closed.
        if (!didUserSeeDrawer()) {
            showDrawer();

            markDrawerSeen();
        } else {
            hideDrawer();
        }
    }

    /**
     * Applies the WebView settings, then loads the main book's page with the same name-to-address
     * mapping as loadBookPreferences.
     */
    private void initWebView() {
        SharedPreferences firstBookPref = getSharedPreferences("firstBookPref", MODE_PRIVATE);

        mWebView = findViewById(R.id.webview);
        mProgressBar = findViewById(R.id.progress_bar);

        // With this mode, a cached copy is served until it expires, and the network is used
        // when nothing fresh is cached.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); //if fresh data is on cache, don't load again
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // DOM storage and JavaScript are turned on because the loaded pages are full web sites
        // running in the view.
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // A wide viewport lets pages use their own viewport width instead of the view's width.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSaveFormData(true);

        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.setWebViewClient(new HelloWebViewClient(mProgressBar)); //stop opening external browser when link is clicked

        // If mainBook matches none of these names, no page is loaded and the view stays empty.
        if (firstBookPref.getString("mainBook", "EMPTY").equals("Stoiximan")) {
            mWebView.loadUrl(url_stoiximan);
        } else if(firstBookPref.getString("mainBook", "EMPTY").equals("BET365")){
            mWebView.loadUrl(url_bet365);
        }  else if (firstBookPref.getString("mainBook", "EMPTY").equals("SportingBet")) {
            mWebView.loadUrl(url_sportingbet);
        }else if (firstBookPref.getString("mainBook", "EMPTY").equals("VistaBet")) {
            mWebView.loadUrl(url_vistabet);
        }else if (firstBookPref.getString("mainBook", "EMPTY").equals("InterWetten")) {
            mWebView.loadUrl(url_interwetten);
        }else if (firstBookPref.getString("mainBook", "EMPTY").equals("NoviBet")) {
            mWebView.loadUrl(url_novibet);
        }else if (firstBookPref.getString("mainBook", "EMPTY").equals("BetShop")) {
            mWebView.loadUrl(url_betshop);
        }else if (firstBookPref.getString("mainBook", "EMPTY").equals("NetBet")) {
            mWebView.loadUrl(url_netbet);
        }else if (firstBookPref.getString("mainBook", "EMPTY").equals("GoalBet")) {
            mWebView.loadUrl(url_goalbet);
        }else if (firstBookPref.getString("mainBook", "EMPTY").equals("MagicBet")) {
            mWebView.loadUrl(url_magicbet);
        }else if (firstBookPref.getString("mainBook", "EMPTY").equals("MeridianBet")) {
            mWebView.loadUrl(url_meridianbet);
        }else if (firstBookPref.getString("mainBook", "EMPTY").equals("BetRebels")) {
            mWebView.loadUrl(url_betrebels);
        }
    }

    /**
     * Describes this screen for the App Indexing API.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("Main Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    /**
     * Connects the index client, then starts the view action; onStop ends it before disconnecting,
     * in reverse order.
     */
    @Override
    public void onStart() {
        super.onStart();
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    /**
     * Back first steps through WebView history; with no history left, it needs two presses within
     * 4000 ms to leave.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                if (doubleBackToExitPressedOnce) {
                    super.onBackPressed();
                } else {
                    this.doubleBackToExitPressedOnce = true;
                    Toast.makeText(this, "Πιέστε πάλι πίσω για έξοδο από τον Κουβά", Toast.LENGTH_SHORT).show();
                    // The handler posts to the calling thread's looper, so the flag is reset on
                    // the main thread after the delay.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doubleBackToExitPressedOnce = false;
                        }
                    }, 4000);
                }
            }
            // Returning true consumes every back press, so the default back handling runs only
            // through super.onBackPressed.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads FIRST_TIME with default false, so a new install counts as not having seen the drawer.
     */
    private boolean didUserSeeDrawer() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        mUserSawDrawer = sp.getBoolean(FIRST_TIME, false);

        return mUserSawDrawer;
    }

    /**
     * Written with apply, so the flag is stored in the background and the call does not wait on
     * disk.
     */
    private void markDrawerSeen() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        mUserSawDrawer = true;

        sp.edit().putBoolean(FIRST_TIME, mUserSawDrawer).apply();
    }

    private void showDrawer() {
        mDrawerLayout.openDrawer(Gravity.START);
    }

    private void hideDrawer() {
        mDrawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Assigned in initDrawer and used in onConfigurationChanged; it is null on instances that
     * skipped setup.
     */
    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * The parent of the cache directory is the app's data directory; every entry in it except
     * "lib" is deleted, preference files included.
     */
    public void clearApplicationData() {
        File cache = getCacheDir();
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (!s.equals("lib")) {
                    deleteDir(new File(appDir, s));
                    Log.i("TAG", "**************** File /data/data/APP_PACKAGE/" + s + " DELETED *******************");
                }
            }
        }
    }

    /**
     * Depth-first delete: children go before their directory, and the first failure stops the walk
     * and returns false, leaving the rest in place. A plain file skips the loop and is deleted
     * directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                boolean success = deleteDir(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
        }
        assert dir != null;
        return dir.delete();
    }

    /**
     * Forwarded so the drawer toggle can adjust its indicator after a configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Each book item opens WebViewActivity with a title and an address, except the main book,
     * which this screen already shows; for that book only the drawer closes.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        Log.d("MenuItemID", "" + menuItem.getItemId());
        mSelectedId = menuItem.getItemId();

        // The drawer closes before any activity starts, so it is shut when the user comes back.
        hideDrawer();

        SharedPreferences firstBookPref = getSharedPreferences("firstBookPref", MODE_PRIVATE);

        if (mSelectedId == R.id.item_stoiximan) {
            if (!firstBookPref.getString("mainBook", "EMPTY").equals("Stoiximan")) {
                Intent myIntent = new Intent(this, WebViewActivity.class);
                Bundle b = new Bundle();
                b.putString("mToolbarTitle", "Stoiximan");
                b.putString("mUrl", url_stoiximan);
                myIntent.putExtras(b);
                startActivity(myIntent);
            }
        }else if(mSelectedId == R.id.item_bet365){
            if(!firstBookPref.getString("mainBook", "EMPTY").equals("BET365")) {
                Intent myIntent = new Intent(this, WebViewActivity.class);
                Bundle b = new Bundle();
                b.putString("mToolbarTitle", "BET365");
                b.putString("mUrl", url_bet365);
                myIntent.putExtras(b);
                startActivity(myIntent);
            }
        } else if (mSelectedId == R.id.item_sportingbet) {
            if(!firstBookPref.getString("mainBook", "EMPTY").equals("SportingBet")) {
                Intent myIntent = new Intent(this, WebViewActivity.class);
                Bundle b = new Bundle();
                b.putString("mToolbarTitle", "SportingBet");
                b.putString("mUrl", url_sportingbet);
                myIntent.putExtras(b);
                startActivity(myIntent);
            }
        }  else if (mSelectedId == R.id.item_vistabet) {
            if(!firstBookPref.getString("mainBook", "EMPTY").equals("VistaBet")) {
                Intent myIntent = new Intent(this, WebViewActivity.class);
                Bundle b = new Bundle();
                b.putString("mToolbarTitle", "VistaBet");
                b.putString("mUrl", url_vistabet);
                myIntent.putExtras(b);
                startActivity(myIntent);
            }
        }else if (mSelectedId == R.id.item_interwetten) {
            if(!firstBookPref.getString("mainBook", "EMPTY").equals("InterWetten")) {
                Intent myIntent = new Intent(this, WebViewActivity.class);
                Bundle b = new Bundle();
                b.putString("mToolbarTitle", "InterWetten");
                b.putString("mUrl", url_interwetten);
                myIntent.putExtras(b);
                startActivity(myIntent);
            }
        }else if (mSelectedId == R.id.item_novibet) {
            if(!firstBookPref.getString("mainBook", "EMPTY").equals("NoviBet")) {
                Intent myIntent = new Intent(this, WebViewActivity.class);
                Bundle b = new Bundle();
                b.putString("mToolbarTitle", "NoviBet");
                b.putString("mUrl", url_novibet);
                myIntent.putExtras(b);
                startActivity(myIntent);
            }
        }else if (mSelectedId == R.id.item_betshop) {
            if(!firstBookPref.getString("mainBook", "EMPTY").equals("BetShop")) {
                Intent myIntent = new Intent(this, WebViewActivity.class);
                Bundle b = new Bundle();
                b.putString("mToolbarTitle", "BetShop");
                b.putString("mUrl", url_betshop);
                myIntent.putExtras(b);
                startActivity(myIntent);
            }
        }else if (mSelectedId == R.id.item_netbet) {
            if(!firstBookPref.getString("mainBook", "EMPTY").equals("NetBet")) {
                Intent myIntent = new Intent(this, WebViewActivity.class);
                Bundle b = new Bundle();
                b.putString("mToolbarTitle", "NetBet");
                b.putString("mUrl", url_netbet);
                myIntent.putExtras(b);
                startActivity(myIntent);
            }
        }else if (mSelectedId == R.id.item_goalbet) {
            if(!firstBookPref.getString("mainBook", "EMPTY").equals("GoalBet")) {
                Intent myIntent = new Intent(this, WebViewActivity.class);
                Bundle b = new Bundle();
                b.putString("mToolbarTitle", "GoalBet");
                b.putString("mUrl", url_goalbet);
                myIntent.putExtras(b);
                startActivity(myIntent);
            }
        }else if (mSelectedId == R.id.item_magicbet) {
            if(!firstBookPref.getString("mainBook", "EMPTY").equals("MagicBet")) {
                Intent myIntent = new Intent(this, WebViewActivity.class);
                Bundle b = new Bundle();
                b.putString("mToolbarTitle", "MagicBet");
                b.putString("mUrl", url_magicbet);
                myIntent.putExtras(b);
                startActivity(myIntent);
            }
        }else if (mSelectedId == R.id.item_meridianbet) {
            if(!firstBookPref.getString("mainBook", "EMPTY").equals("MeridianBet")) {
                Intent myIntent = new Intent(this, WebViewActivity.class);
                Bundle b = new Bundle();
                b.putString("mToolbarTitle", "MeridianBet");
                b.putString("mUrl", url_meridianbet);
                myIntent.putExtras(b);
                startActivity(myIntent);
            }
        }else if (mSelectedId == R.id.item_betrebels) {
            if(!firstBookPref.getString("mainBook", "EMPTY").equals("BetRebels")) {
                Intent myIntent = new Intent(this, WebViewActivity.class);
                Bundle b = new Bundle();
                b.putString("mToolbarTitle", "BetRebels");
                b.putString("mUrl", url_betrebels);
                myIntent.putExtras(b);
                startActivity(myIntent);
            }
        }else if (mSelectedId == R.id.item_livescore) {
            // Both branches open LiveScoreWebViewActivity; only the mInitLiveScore value differs,
            // true just for the first pick since this instance was created.
            if (liveScoreOpened) {
                Intent myIntent = new Intent(this, LiveScoreWebViewActivity.class);
                Bundle b = new Bundle();
                b.putString("mToolbarTitle", "LiveScore");
                b.putString("mUrl", url_livescore);
                b.putBoolean("mInitLiveScore", false);
                myIntent.putExtras(b);
                startActivity(myIntent);
            }else{
                liveScoreOpened = true;
                Intent myIntent = new Intent(this, LiveScoreWebViewActivity.class);
                Bundle b = new Bundle();
                b.putString("mToolbarTitle", "LiveScore");
                b.putString("mUrl", url_livescore);
                b.putBoolean("mInitLiveScore", true);
                myIntent.putExtras(b);
                startActivity(myIntent);
            }
        }else if (mSelectedId == R.id.item_odds) {
            Intent myIntent = new Intent(this, WebViewActivity.class);
            Bundle b = new Bundle();
            b.putString("mToolbarTitle", KOUVAS_ODDS);
            b.putString("mUrl", url_odds);
            myIntent.putExtras(b);
            startActivity(myIntent);
        } else if (mSelectedId == R.id.item_tziroi) {
            Intent myIntent = new Intent(this, WebViewActivity.class);
            Bundle b = new Bundle();
            b.putString("mToolbarTitle", KOUVAS_TZIROI);
            b.putString("mUrl", url_tziroi);
            myIntent.putExtras(b);
            startActivity(myIntent);
        } else if (mSelectedId == R.id.item_tipsters) {
            Intent myIntent = new Intent(this, TipstersActivity.class);
            startActivity(myIntent);
        } else if (mSelectedId == R.id.item_edit_book) {
            Intent myIntent = new Intent(this, ChangeBookListActivity.class);
            startActivity(myIntent);
        } else if (mSelectedId == R.id.item_notes) {
            Intent myIntent = new Intent(this, NotesActivity.class);
            startActivity(myIntent);
        } else if (mSelectedId == R.id.item_about) {
            Intent myIntent = new Intent(this, AboutKouvasActivity.class);
            startActivity(myIntent);
        } else if (mSelectedId == R.id.item_bug_report) {
            Intent myIntent = new Intent(this, BugReportActivity.class);
            startActivity(myIntent);
        } else if (mSelectedId == R.id.item_share) {
            // The share text is sent through the system chooser with a fixed subject and body.
            String shareBody = "Κατέβασε την στοιχηματική εφαρμογή 'Κουβάς' στην android συσκευή σου" +
                    " και παίξε στοίχημα εύκολα και γρήγορα στις μεγαλύτερες στοιχηματικές εταιρίες " +
                    "της αγοράς. http://www.betapp.example/";
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Κουβάς: Στοιχηματική Εφαρμογή για Android");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share)));
        } else if (mSelectedId == R.id.item_info) {
            Intent myIntent = new Intent(this, InfoActivity.class);
            startActivity(myIntent);
        } else if (mSelectedId == R.id.item_contact) {
            Intent myIntent = new Intent(this, ContactActivity.class);
            startActivity(myIntent);
        }

        // Returning true marks the tapped item as the drawer's selected item.
        return true;
    }

    /**
     * Saves the picked drawer item so onCreate can restore it after re-creation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(SELECTED_ITEM_ID, mSelectedId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Each handled toolbar action returns true; unknown ids go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.refresh_page) {
            refreshPage();
            return true;
        } else if (id == R.id.action_notes) {
            Intent myIntent = new Intent(this, NotesActivity.class);
            startActivity(myIntent);
            return true;
        } else if (id == R.id.action_share) {
            shareLink();
            return true;
        } else if (id == R.id.action_update) {
            checkForUpdates();
            return true;
        } else if (id == R.id.action_exit) {
            showExitDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses the same three addresses as the startup check, but calls checkVersionManually.
     */
    private void checkForUpdates() {
        WVersionManager versionManager = new WVersionManager(this);
        versionManager.setVersionContentUrl(VERSION_URL);
        versionManager.setVersionAlternativeContentUrl(VERSION_ALTERNATIVE_URL);
        versionManager.setUpdateUrl(APK_URL);
        versionManager.checkVersionManually();
    }

    /**
     * Reloads the page the WebView currently shows, which may be a page reached by links and not
     * the book's start page.
     */
    private void refreshPage() {
        mWebView.loadUrl(mWebView.getUrl());
    }

    /**
     * Shares the current WebView address, with the toolbar title as subject and as a prefix to the
     * text.
     */
    private void shareLink() {
        String shareBody = mWebView.getUrl();
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, toolBarTitle);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, toolBarTitle + " " + shareBody);
        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_link)));
    }

    /**
     * Confirmation dialog; the positive button finishes the activity and then ends the process
     * with System.exit(0), and the negative button only dismisses it.
     */
    public void showExitDialog() {
        AlertDialog.Builder adb = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        adb.setIcon(getApplicationInfo().loadIcon(getPackageManager()));
        adb.setTitle("Έξοδος από τον Κουβά");
        adb.setMessage("Είστε σίγουροι ότι θέλετε να κλείσετε την εφαρμογή;");
        adb.setPositiveButton("ΝΑΙ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                System.exit(0);
            }
        });
        adb.setNegativeButton("ΟΧΙ", null);
        adb.show();
    }
}
