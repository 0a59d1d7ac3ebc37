/*
 * Runs the game's title screen. onCreate finds out which expansion package, if any, should supply
 * content, starts the analytics, message and control-data fetches, sizes the title buttons to the
 * screen, and builds four menu lists: game, mode, location and challenge. These lists replace the
 * buttons one level at a time. currentMenu records which list is visible; the back key, onResume
 * and the list callbacks move between lists until startNewGame or onResumeGame launches the
 * Fishing activity for a result. Most methods share expansionPackage and remoteContext, which
 * switchExpansionPackage rebuilds together with the lists, location data and backgrounds. Child
 * results return through onActivityResult by request code, and three fetch methods run worker
 * threads that hand stored results back through afterCreateHandler.
 */
package com.alriria.fishing;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.alriria.actioncredits.ActionCredits;
import com.alriria.adcontrol.AdControl;
import com.alriria.adcontrol.AdNetworkController;
import com.alriria.adcontrol.AdStatusInterface;
import com.alriria.adcontrol.BannerAd;
import com.alriria.appcontrol.AppControl;
import com.alriria.appcontrol.AppControlParser;
import com.alriria.appcontrol.AppCtrl;
import com.alriria.appcontrol.ClientInfo;
import com.alriria.display.message.OneTimeMessage;
import com.alriria.display.message.OneTimeMessageListener;
import com.alriria.fishing.bait.BaitList;
import com.alriria.fishing.levels.LocationEntry;
import com.alriria.fishing.levels.LocationList;
import com.alriria.fishing.levels.LocationListParser;
import com.alriria.util.AppSettings;
import com.alriria.util.ImageBackground;
import com.alriria.util.Metrics;
import com.alriria.util.AlririaMessage;
import com.alriria.util.SecurityUtil;
import com.alriria.util.Tournament;
import com.alriria.util.TournamentMetrics;
import com.alriria.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;

/**
 * Acts as the item-click listener of the four list views and as the MenuListSelectionInterface
 * given to each MenuListItemView. It also implements AdStatusInterface, whose callbacks at the end
 * of the class only log.
 */
public class TitleScreen extends Activity implements AdapterView.OnItemClickListener,
	MenuListSelectionInterface, AdStatusInterface {
	
	/**
	 * Item ids for the options menu built in onPrepareOptionsMenu and dispatched in
	 * onOptionsItemSelected. The ids must stay distinct from each other, because each case handles
	 * exactly one of them.
	 */
	private static final int OPTIONS_MENU_ITEM = 3;
	private static final int ALRIRIA_APPS_MENU_ITEM = 2;
	private static final int ABOUT_MENU_ITEM = 1;
	private static final int REPORT_PROBLEM_MENU_ITEM = 4;
	private static final int SUBMIT_SUGGESTION_MENU_ITEM = 5;
	private static final int CALIBRATION_MENU_ITEM = 6;
	private static final int HEYZAP_MENU_ITEM = 7;
	/**
	 * Request codes for startActivityForResult. onActivityResult switches on them, so each of the
	 * eight values, 1 to 8, must stay distinct within this group.
	 */
	private static final int LOAD_GAME = 1;
	private static final int PLAY_GAME = 2;
	private static final int EULA_SCREEN = 3;
	private static final int INTRO_SCREEN = 4;
	private static final int TUTORIAL = 5;
	private static final int UPGRADE_APP = 6;
	private static final int CHANGE_LOCATION_PACKAGE = 7;
	private static final int POCKET_CHANGE_REWARD = 8;
	/**
	 * Item ids only need to be unique inside their own list. ID_BIG_DINO_FISHING shares 2 with
	 * ID_FREE_FISHING, and ID_BIG_RIVER_FISHING shares 3 with ID_TOURNAMENT_MODE. This works
	 * because onMenuListItemSelected first checks which ListView produced the click and only then
	 * switches on the id.
	 */
	private static final int ID_BIG_SPORT_FISHING = 0;
	private static final int ID_BIG_NIGHT_FISHING = 1;
	private static final int ID_FREE_FISHING = 2;
	private static final int ID_BIG_RIVER_FISHING = 3;
	private static final int ID_BIG_DINO_FISHING = 2;
	/**
	 * Added to the game list only on API 17 and above. Choosing it goes to Util.tryBSF2017 instead
	 * of switching packages.
	 */
	private static final int ID_BSF2 = 6;
	/**
	 * Mode-list ids. Tutorial is listed only when tournament mode is enabled, and the Tournament
	 * Mode item is only ever inserted by addTournamentModeButton.
	 */
	private static final int ID_TOURNAMENT_MODE = 3;
	private static final int ID_TUTORIAL_MODE = 4;
	private static final int ID_SELECT_LOCATION = 1;
	private static final int ID_CHALLENGE_MODE = 0;
	/**
	 * Challenge-list ids. The from-scratch choice goes through a confirm dialog before the game
	 * starts with startFromScratch set to true.
	 */
	private static final int ID_CHALLENGE_MODE_CONTINUE = 0;
	private static final int ID_CHALLENGE_MODE_FROM_SCRATCH = 1;
	private static final int ID_MORE_GAMES = 4;
	
	/**
	 * Values of currentMenu. onKeyDown uses them to step back one list, and onPrepareOptionsMenu
	 * keeps the options menu closed while MENU_SELECT_GAME is current.
	 */
	private static final int MENU_NONE = 0;
	private static final int MENU_SELECT_GAME = 1;
	private static final int MENU_SELECT_MODE = 2;
	private static final int MENU_SELECT_LOCATION = 3;
	private static final int MENU_SELECT_CHALLENGE = 4;
	
	/**
	 * Together these give the asset path game_data/location_list.xml, read by loadLocationList
	 * whenever the location data comes from an AssetManager rather than Util.getRemoteData.
	 */
	private static final String GAME_DATA_FOLDER = "game_data";
	private static final String LOCATION_LIST_FILE = "location_list.xml";
	
	private static final String ADMOB_ID = "YOUR_ADMOB_ID";
	
	public static final int PONTIFLEX_ENABLE_SPONSOR_REQ_CODE = 4;
	public static final int PONTIFLEX_ENABLE_SPONSOR_NOT_REQ_CODE = 5;
	public static final int PONTIFLEX_DISABLE_CODE = 6;
	/**
	 * Hex-encoded key handed to SecurityUtil.dsaLoadPublicKey. It checks the signature of the
	 * stored message in displayAlririaMessage and of each downloaded message in getAlririaMessage.
	 */
	public static final String PUBLIC_KEY = 
		"308201B73082012C06072A8648CE3804013082011F02818100FD7F53811D75122952DF4A9C2EECE4E7F611B7523CEF4400C31E3F80B6512669455D402251FB593D8D58FABFC5F5BA30F6CB9B556CD7813B801D346FF26660B76B9950A5A49F9FE8047B1022C24FBBA9D7FEB7C61BF83B57E7C6A8A6150F04FB83F6D3C51EC3023554135A169132F675F3AE2B61D72AEFF22203199DD14801C70215009760508F15230BCCB292B982A2EB840BF0581CF502818100F7E1A085D69B3DDECBBCAB5C36B857B97994AFBBFA3AEA82F9574C0B3D0782675159578EBAD4594FE67107108180B449167123E84C281613B7CF09328CC8A6E13C167A8B547C8D28E0A3AE1E2BB3A675916EA37F0BFA213562F1FB627A01243BCCA4F1BEA8519089A883DFE15AE59F06928B665E807B552564014C3BFECF492A0381840002818058EFEC2498BE42924CE713376D0D084AE3CBF1CB54141C8CC4A4506666E66D816F28C0AD416767532410F7DCA50D7A5047D30F9F0C143A67724C9673B97F0954EDC16E0D872C1B395461DD4601A9BDCBCF36ECA18D248EC9DE92F597CAB44A2C97A061113850858B1E211BB9FB58F10E2B6976A39056F6A8129801A6DB98733A";

	
	private static final String LOG_TAG = "Title Screen";
	/**
	 * Reference size of the title artwork (520 by 900) and the height within it where the buttons
	 * begin. onCreate scales these figures to the real screen to compute the top padding of the
	 * button layout.
	 */
	private static final int BACKGROUND_WIDTH = 520;
	private static final int BACKGROUND_HEIGHT = 900;
	private static final int BUTTONS_OFFSET = 475;

	/**
	 * Title artwork view. It shows the expansion's image whenever a remote context exists, and its
	 * bitmap is recycled in onPause.
	 */
	ImageBackground titleBackground;

	/**
	 * Backdrop behind the menu lists. Every show method makes it visible and hideMenuListViews
	 * hides it again.
	 */
	ImageBackground waterBackground;
	private Button tutorialButton;
	private Button newGameButton;
	private Button multiplayerButton;
	private Button resumeGameButton;
	private Button loadSavedGameButton;
	private LocationList locationList;
	private BaitList baitLibrary;
	
	/**
	 * Screen-bright wake lock, created in onCreate, acquired in onResume and released in onPause.
	 * The two calls must stay paired, because releasing a reference-counted lock that is not held
	 * throws.
	 */
	private PowerManager.WakeLock wakelock;
	
	/**
	 * Each menu has an item list, an adapter built over its getList(), and a ListView. Locks set
	 * on the item list only become visible after notifyDataSetChanged is called on the adapter.
	 */
	private MenuItemList selectGameMenuItemList;
	private MenuListArrayAdapter selectGameArrayAdapter;
	private ListView selectGameMenuView;
	private MenuItemList selectModeMenuItemList;
	private MenuListArrayAdapter selectModeArrayAdapter;
	private ListView selectModeMenuView;
	private MenuItemList selectLocationMenuItemList;
	private MenuListArrayAdapter selectLocationArrayAdapter;
	private ListView selectLocationMenuView;
	private MenuItemList selectChallengeMenuItemList;
	private ListView selectChallengeMenuView;
	private GoogleAnalyticsTracker analytics;
	private Context context;
	private TournamentMetrics tournamentMetrics;
	/**
	 * Set only by the Options menu item. It is passed to Util.startNewGame for every later new
	 * game in this activity instance.
	 */
	private boolean testBait = false;
	/**
	 * While false, onPrepareOptionsMenu never adds the Options item, so testBait cannot be turned
	 * on from the menu.
	 */
	private boolean SHOW_OPTIONS_MENU = false;
	/**
	 * Set in onCreate from the launch counter. Almost every menu action clears it, and the reward
	 * method and the POCKET_CHANGE_REWARD result call the prompt method only while it is still
	 * set.
	 */
	private boolean showHeyzapPrompt = false;
	/**
	 * Cleared in onCreate when the app directory already exists, which marks a reinstall. The
	 * update analytics and displayWelcomeScreen read it to tell first installs from reinstalls.
	 */
	private boolean firstInstall = true;
	private int currentMenu = MENU_NONE;
	/**
	 * Mode handed to Util.startNewGame. The mode list sets it, PLAY_GAME results 1 and 2 set it,
	 * and startTournamentMode sets it to tournament mode.
	 */
	private int gameMode = SaveGameData.CHALLENGE_MODE;
	/**
	 * 1-based id from the location list; id n matches location entry n - 1. Using the challenge
	 * list always resets it to 1.
	 */
	private int selectedLocation = 1;
	/**
	 * Set by onActivityResult when a game ends with result 1, 2 or 3, and cleared in the next
	 * onResume. That onResume then reopens the location or game list instead of the title buttons.
	 */
	private boolean resumeLocationSelection = false;
	private boolean resumeStartNewGame = false;
	/**
	 * Context of the expansion package. It is non-null only while expansionPackage is non-null,
	 * because onCreate and switchExpansionPackage create it only from a package name. Resources,
	 * assets, strings and sounds come from it whenever it is set.
	 */
	private Context remoteContext = null;
	/**
	 * The current sound player and one created ahead of time; playBackgroundSound swaps between
	 * them.
	 */
	private MediaPlayer backgroundPlayer;
	private MediaPlayer nextBackgroundPlayer;
	private String alririaId;
	/**
	 * ISO3 country code of the current locale, or Unknown. It is appended to analytics, to server
	 * requests and to the support info.
	 */
	private String localeString;
	private static final String ALRIRIA_MESSAGE_SERVER_URL = "messages.example";
	/**
	 * Cap of 1,048,576 bytes passed to every HTTP fetch from the message server.
	 */
	private static final int MAX_ALRIRIA_MESSAGE_SIZE = 1024 * 1024;
	/**
	 * Package name of the expansion whose content is shown, or null for the base game. Every place
	 * that sets it passes the candidate through Util.getExpansionPackageName first.
	 */
	private String expansionPackage = null;
	/**
	 * Compared with the stored viewed version in onCreate. Raising it shows
	 * displayNewFeaturesMessage once more to users who have only seen an older version.
	 */
	private static final int NEW_FEATURES_MESSAGE_VERSION = 1;
	private String flurryId = "YOUR_FLURRY_ID";
	/**
	 * Built in onCreate before updateAppCtrl starts its worker thread, which uses it to parse the
	 * downloaded control document. It is also given to AppControl and AdControl during
	 * initialization.
	 */
	private ClientInfo clientInfo;
	/**
	 * True from onTutorial until the TUTORIAL result arrives. While it is set, the New Game button
	 * only records an analytics event.
	 */
	private boolean tutorialStarted = false;
	private ImageView menuIcon;

	/**
	 * Controller registered as SelectGameBanner in AdControl. It stays null when AdControl has no
	 * such controller or initialization threw, so every lifecycle forward checks it first.
	 */
	private AdNetworkController bannerAd;
	/**
	 * Chooses whether New Game and the mode list's back key lead to the game list (true) or bypass
	 * it (false). It is private and only assigned here, so the game list is always the path taken.
	 */
	private boolean bnfAvailable = true;
	/**
	 * Created and inserted at most once by addTournamentModeButton; a non-null value prevents a
	 * second insertion into the mode adapter.
	 */
	MenuItemData tournamentModeButton = null;
	/**
	 * Created together with the activity on the main thread, so posted runnables run on the UI
	 * thread after the current callback returns. It is used to defer dialogs until onCreate has
	 * finished and to hand results from worker threads back.
	 */
	private Handler afterCreateHandler = new Handler();
	/**
	 * Set when a purchase helper returns false. The UPGRADE_APP result then skips the upgrade
	 * explanation.
	 */
	private boolean marketApplicationMissing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Anonymous listeners and worker threads below use this field whenever they need a
        // Context.
        context = this;
        
        Log.i(LOG_TAG, "onCreate");
                
        Util.logMemoryInfo(this);
        
        analytics = Util.getAnalytics(this);

		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		// The lock is only created here; onResume acquires it and onPause releases it.
		wakelock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "KeepScreenActive");
        
        try {
        	// getISO3Country throws when the locale has no three-letter country code. Both the
        	// exception path and the error path leave localeString null, which the check below
        	// turns into Unknown.
        	Locale locale = getResources().getConfiguration().locale;
        	if (locale != null) {
        		localeString = locale.getISO3Country();
        	}
        } catch (Exception e) {
        	Log.e(LOG_TAG, "Exception getting Locale String: ", e);
        } catch (Error e) {
        	Log.e(LOG_TAG, "Error getting Locale String: ", e);
        }
        if (localeString == null) {
        	localeString = "Unknown";
        }
                
        // Tournament support is initialized, and push registration requested, only when tournament
        // mode is enabled and the device is not yet registered.
        if (AppControl.isTournamentModeEnabled(this, false)) {
        	Tournament.init(this);
        	if (!Tournament.isGCMRegistered(this)) {
        		Tournament.registerGCM(this);
        	}
        }
        
    	remoteContext = null;
		tutorialStarted = false;

        // Reports the first installed version only while Util says that value has not yet been
        // marked as set.
        if (!Util.isfirstInstallSet(this)) {
        	recordAnalytics("First Installed Version", 
        		Integer.toString(Util.getFirstInstalledVersion(this)));
        }
        
        baitLibrary = Util.loadBaitData(this);
        
        // Get Intent in case an expansion app started the Title Screen
    	Intent intent = getIntent();
    	// An expansion app that starts this screen passes its package name and play count as
    	// extras. A play count of exactly 1 also records a new expansion install.
    	if (intent != null) {
    		Bundle bundle = intent.getExtras();
    		if (bundle != null) {
    			expansionPackage = bundle.getString("PackageName");
    			int playCount = bundle.getInt("PlayCount");
    			Log.i(LOG_TAG, "Receive Play Count " + expansionPackage + " - " + playCount);
    			Util.recordExpansionPlayCountAnalytics(analytics, expansionPackage, playCount);
    			if (playCount == 1) {
    				recordAnalytics("New Expansion Install", expansionPackage);
    			}
   			}
    	} else if (savedInstanceState != null) {
    		expansionPackage = savedInstanceState.getString("PackageName");
    	}
    	
    	// Normalizes the name found so far, which may be null, into the package name the rest of
    	// onCreate relies on.
    	expansionPackage = Util.getExpansionPackageName(this, expansionPackage);
    	
    	Log.i(LOG_TAG, "Expansion Package: " + expansionPackage);
    	
    	if (expansionPackage != null) {
    		// The expansion's context exists only for a non-null package, and when it loads, the
    		// analytics agent id is replaced by the expansion's own string.
    		remoteContext = Util.getRemoteContext(this, expansionPackage);
    		if (remoteContext != null) {
            	flurryId = Util.getRemoteString(remoteContext, expansionPackage, "flurry_id");
    		}
    	}

    	// Opened and uploaded here so that the launch events tagged below are recorded. onPause
    	// closes and uploads it again, and onResume reopens it.
    	tournamentMetrics = new TournamentMetrics(this, analytics);
    	tournamentMetrics.open();
		tournamentMetrics.upload();

		// Market name reused below for the version analytics and for the launch-prompt counter,
		// which runs only for one market value.
		String market = Util.getMarket(this, remoteContext, expansionPackage);    	
		if (Util.getAndroidVersion() > 6) {
			market.equals("Amazon");
		}

		// Init Client Info
        clientInfo = new ClientInfo(this, remoteContext, expansionPackage, this, expansionPackage);
        
        // Update AppCtrl
        updateAppCtrl();

        // Update AdCtrl
        updateAdCtrl();
		
		// Launch counts of 20 or more are reported in buckets of ten. For example, 37 becomes 30
		// and is sent as 30-39, and 20 is sent as 20-29. Smaller counts such as 19 are sent
		// unchanged.
		int launches = Util.getLastPostCount(this);
        if (launches >= 20) {
        	launches = (launches / 10) * 10;
	        recordAnalytics("Post Count", launches + "-" + (launches + 9));
        } else {
	        recordAnalytics("Post Count", Integer.toString(launches));
        }
        
        // Initialize Action Credits
        ActionCredits.initialize(this, remoteContext, expansionPackage);
        
        // Analytics is attached after ActionCredits is initialized and before getCreditBalance
        // logs the balance.
        ActionCredits.setAnalytics(analytics);
		
		getCreditBalance();

    	if (Util.isPlayhavenEnabled()) {
    		
    	}
    	
		// AppControl is initialized before AdControl and before the banner lookup. An exception or
		// out-of-memory error anywhere in this block is only logged, and can leave bannerAd null,
		// which the later banner steps check.
		try {
			AppControl.initialize(context, remoteContext, expansionPackage, clientInfo);
			AdControl.initialize(context, clientInfo, Util.showAds(this, remoteContext, expansionPackage));
			bannerAd = AdControl.getAdController("SelectGameBanner");
			if (bannerAd != null) {
				Log.i(LOG_TAG, "Init Banner Ad");
				bannerAd.initAds(context, analytics);
			}
			
			AppControl.initTournaments(this);
		} catch (OutOfMemoryError e) {
			Log.e(LOG_TAG, "Out of Memory Initializing AdCtrl", e);
		} catch (Exception e) {
			Log.e(LOG_TAG, "Exception Initializing AdCtrl", e);
		}

        Resources res = getResources();
		
    	Metrics.recordOneTimeUserMetric(analytics, this, "Installed");

        // The banner receives its onCreate before loadBannerAd asks it for an ad.
        if (bannerAd != null) {
			bannerAd.onCreate();
		}

        if (bannerAd != null) {
	    	loadBannerAd();
	    } 
        
    	tournamentMetrics.tagEvent("AppLaunch", false);
		tournamentMetrics.tagScreen("AppLaunch");
    	
        String appDir = Util.getAppDir(this);
        // An app directory that already exists at this point means files survived from an earlier
        // install, so firstInstall is cleared and a reinstall metric is recorded.
        if (Util.fileExists(appDir)) {
        	firstInstall = false;
        	Metrics.recordOneTimeUserMetric(analytics, this, "Reinstalled");
        }
        
        // Must run after remoteContext is settled, because it chooses between the expansion's
        // location data and the app's own. setupMenuLists later builds the location menu from the
        // result.
        loadLocationList();
        
    	// When the reward feature is enabled, this block only logs which expansion id would apply.
    	if (AppControl.isPocketChangeEEEnabled()) {
    		try {
    			Log.i(LOG_TAG, "Enable Pocket Change: " + expansionPackage);
    			if (expansionPackage != null) {
    				if (expansionPackage.equals("com.alriria.nightfishing")) {
    					Log.i(LOG_TAG, "USE BNF ID");
   					} else if (expansionPackage.equals("com.alriria.dinofishing")) {
   						Log.i(LOG_TAG, "USE BDF ID");
    				}
    			}
    		} catch (Exception e) {
    			Log.e(LOG_TAG, "Exception initializing Pocket Change: ", e);
    		} catch (Error e) {
    			Log.e(LOG_TAG, "Error initializing Pocket Change: ", e);
    		}
    	}
        
    	currentMenu = MENU_NONE;

        // At most one first-run screen is chosen, in the order welcome, compass calibration,
        // new-features message. Background sound starts later in onCreate only when none was
        // chosen; otherwise the calibration dialog's OK path starts it.
        boolean showWelcomePage = false;
    	boolean showBetaInstructionsPage = false;
    	boolean showCompassCalibrationPage = false;
    	boolean showNewFeaturesMessage = false;
    	if (!Util.getWelcomeScreenViewed(this)) {
			showWelcomePage = true;
            // Display the Welcome Screen once the Title Screen
        	// views are set up
    		afterCreateHandler.post(new Runnable() {
    			public void run() {
    				displayWelcomeScreen();
    			}
            });
		} else if (!Util.getCompassCalibrationViewed(this)) {
			// Sensor/Compass Calibration
			showCompassCalibrationPage = true;
    		// Also deferred until after onCreate. When the dialog is dismissed with OK, it starts
    		// the background sound held back below.
    		afterCreateHandler.post(new Runnable() {
    			public void run() {
    				displayCompassCalibrationScreen();
    			}
            });
		} else if (Util.getNewFeaturesVersionViewed(this) < 
				NEW_FEATURES_MESSAGE_VERSION) {
			showNewFeaturesMessage = true;
			// Shown immediately. Its dismiss listener only stores the viewed version and does not
			// start any sound.
			displayNewFeaturesMessage();
		}

        // Every findViewById below depends on this layout, and nothing earlier in onCreate touches
        // a view.
        setContentView(R.layout.title_screen);

        menuIcon = (ImageView) findViewById(R.id.menuIcon);
        if (menuIcon != null) {
        	// The popup menu behind this icon needs API 11. On older versions the icon is hidden
        	// and the options menu from the menu key is the only menu.
        	if (Util.getAndroidVersion() >= 11) {
	        	menuIcon.setOnClickListener(new View.OnClickListener() {
	    		    public void onClick(View view) {
	    		    	onMenuIconClicked();
	    		    }
	        	});
        	} else {
        		menuIcon.setVisibility(View.INVISIBLE);
        	}
        }
        
        ImageView pocketChangeView = (ImageView) findViewById(R.id.pocketChangeIcon);
        // The reward icon stays visible only while the reward feature is enabled.
        if (pocketChangeView != null && !AppControl.isPocketChangeEEEnabled()) {
            pocketChangeView.setVisibility(View.GONE);
        }
		// With an expansion loaded, the expansion's title image replaces the built-in artwork.
		titleBackground = (ImageBackground) findViewById(R.id.bigSportFishingImage);
        if (titleBackground != null && remoteContext != null) {
			titleBackground.setRemoteImage(remoteContext, "expansion_title_background");
		}
		titleBackground.setTitleScreen(true);
		
		waterBackground = (ImageBackground) findViewById(R.id.waterBackgroundImage);
        if (waterBackground != null) {
			if (remoteContext != null) {
				waterBackground.setRemoteImage(remoteContext, "expansion_menu_background");
			}
		}
		
		
		tutorialButton = (Button) findViewById(R.id.tutorialButton);
		newGameButton = (Button) findViewById(R.id.startGameButton);
		multiplayerButton = (Button) findViewById(R.id.multiplayerButton);
		resumeGameButton = (Button) findViewById(R.id.resumeGameButton);
		loadSavedGameButton = (Button) findViewById(R.id.loadGameButton);
		
		// With tournament mode enabled, the Tutorial button gives way to Multiplayer.
		// hideMenuListViews repeats this choice whenever the title buttons come back.
		if (AppControl.isTournamentModeEnabled(context, false)) {
			tutorialButton.setVisibility(View.GONE);
			multiplayerButton.setVisibility(View.VISIBLE);
			Metrics.recordOneTimeUserMetric(analytics, this, "MultiplayerVisible");
		} else {
			tutorialButton.setVisibility(View.VISIBLE);
			multiplayerButton.setVisibility(View.GONE);
		}

		// The offset is the reference button height, plus any rows cut by newHeight, scaled to
		// screen height. Example 1080x1920: image ratio 0.578 is not below screen ratio 0.5625, so
		// newHeight stays 900. The offset stays 475 and scales by 1920/900 to 1013.
		DisplayMetrics displayMetrics = Util.getDisplayMetrics(this);
		int screenWidth = displayMetrics.widthPixels;
		int screenHeight = displayMetrics.heightPixels;
		float imageRatio = BACKGROUND_WIDTH / (float) BACKGROUND_HEIGHT;
		float screenRatio = (float) screenWidth / (float) screenHeight;
		int newHeight = BACKGROUND_HEIGHT;
		float density = displayMetrics.density;
		// A relatively wider screen shortens newHeight and pushes the buttons further down.
		// Example 800x1000: ratio 0.8 exceeds 0.578, so newHeight = 520 / 0.8 = 650. The offset
		// becomes 250 + 475 = 725, scaled by 1000/900 to 805.
		if (imageRatio < screenRatio) {
			newHeight = (int) (BACKGROUND_WIDTH / screenRatio);
		}
		int offset = (BACKGROUND_HEIGHT - newHeight) + BUTTONS_OFFSET;
		float bgRatio = (float) screenHeight / (float) BACKGROUND_HEIGHT;
		offset = (int) (offset * bgRatio);
		Log.i(LOG_TAG, "Screen Width: " + screenWidth + ", " +
				"Screen Height: " + screenHeight + ", " + "Image Ratio: " + imageRatio + ", " +
				"Screen Ratio: " + screenRatio + ", New Height: " + newHeight + ", " +
				"Offset: " + offset + ", " + "Density: " + density);

		LinearLayout buttonLayout = (LinearLayout) 
			findViewById(R.id.buttonLayout);
		LinearLayout newButtonLayout = null;
		// The threshold is 213 dp of space under the offset. In the 800x1000, density-1 example
		// only 1000 - 805 = 195 px remain, so this branch uses fixed 160x55 dp buttons with short
		// labels and 20 sp text.
		if ((screenHeight - offset) < 213 * density) {
			// Not enough room below the title: arrange the buttons in two rows
			buttonLayout.removeAllViews();
			// Tutorial and Multiplayer both go into the first row. Whichever one the tournament
			// check set to GONE takes no space, so that row shows two buttons.
			newButtonLayout = new LinearLayout(this);
			newButtonLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			newButtonLayout.setGravity(Gravity.CENTER);
			tutorialButton.setLayoutParams(new LinearLayout.LayoutParams(
					(int)(160 * density),
					(int)(55 * density)));
			tutorialButton.setTextSize(20);
			tutorialButton.setText("Tutorial");
			newGameButton.setText("New Game");
			newGameButton.setLayoutParams(new LinearLayout.LayoutParams(
					(int)(160 * density),
					(int)(55 * density)));
			newGameButton.setTextSize(20);
			multiplayerButton.setLayoutParams(new LinearLayout.LayoutParams(
					(int)(160 * density),
					(int)(55 * density)));
			multiplayerButton.setTextSize(20);
			multiplayerButton.setText("Multiplayer");
			resumeGameButton.setText("Resume Game");
			resumeGameButton.setLayoutParams(new LinearLayout.LayoutParams(
					(int)(160 * density),
					(int)(55 * density)));
			resumeGameButton.setTextSize(20);
			loadSavedGameButton.setText("Load Game");
			loadSavedGameButton.setLayoutParams(new LinearLayout.LayoutParams(
					(int)(160 * density),
					(int)(55 * density)));
			loadSavedGameButton.setTextSize(20);
			newButtonLayout.addView(tutorialButton);
			newButtonLayout.addView(newGameButton);
			newButtonLayout.addView(multiplayerButton);
			buttonLayout.addView(newButtonLayout);
			// A fresh LinearLayout is needed for the second row because the first one has already
			// been added to buttonLayout.
			newButtonLayout = new LinearLayout(this);
			newButtonLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			newButtonLayout.setGravity(Gravity.CENTER);
			newButtonLayout.addView(resumeGameButton);
			newButtonLayout.addView(loadSavedGameButton);
			buttonLayout.addView(newButtonLayout);

		} else {
			// Single column: each button is 87.5% of the screen width and one fifth of that width
			// tall, but no taller than a quarter of the space left under the offset. For 1080x1920
			// at density 3: width 945, height 189, available 907. A quarter of that is 226, so 189
			// is used.
			int buttonWidth = (int) (screenWidth * 0.875f);
			int buttonHeight = (int) (buttonWidth * .20);
			int availableHeight = screenHeight - offset;
			// availableHeight was taken before any offset change here, so only the extra-large
			// branch also shrinks it, by 65 px, while moving the buttons up 35 px. Normal screens
			// under 900 px tall move the buttons down by 10 dp.
			if (Util.hasXLargeScreen(this)) {
				tutorialButton.setTextSize(40);
				newGameButton.setTextSize(40);
				multiplayerButton.setTextSize(40);
				resumeGameButton.setTextSize(40);
				loadSavedGameButton.setTextSize(40);
				offset -= 35;
				availableHeight -= 65;
			} else if (Util.hasLargeScreen(this)) {
				tutorialButton.setTextSize(35);
				newGameButton.setTextSize(35);
				multiplayerButton.setTextSize(35);
				resumeGameButton.setTextSize(35);
				loadSavedGameButton.setTextSize(35);
			} else if (screenHeight < 900) {
				offset += (10 * density);
			}
			int maxHeight = availableHeight / 4; 
			if (maxHeight > buttonHeight) {
				maxHeight = buttonHeight;
			}
			tutorialButton.setLayoutParams(new LinearLayout.LayoutParams(
					buttonWidth,
					maxHeight));
			newGameButton.setLayoutParams(new LinearLayout.LayoutParams(
					buttonWidth,
					maxHeight));
			multiplayerButton.setLayoutParams(new LinearLayout.LayoutParams(
					buttonWidth,
					maxHeight));
			resumeGameButton.setLayoutParams(new LinearLayout.LayoutParams(
					buttonWidth,
					maxHeight));
			loadSavedGameButton.setLayoutParams(new LinearLayout.LayoutParams(
					buttonWidth,
					maxHeight));
		}		
		// In both layouts, the final offset becomes the top padding that places the buttons below
		// the title art.
		buttonLayout.setPadding(0, offset, 0, 0);

		// All five buttons share the bold font from the app's own assets, even when an expansion
		// is loaded.
		Typeface typeface = getTypeface("BPreplayBold.otf");
		tutorialButton.setTypeface(typeface);
		newGameButton.setTypeface(typeface);
		multiplayerButton.setTypeface(typeface);
		resumeGameButton.setTypeface(typeface);
		loadSavedGameButton.setTypeface(typeface);
		
        String androidVersion = Build.VERSION.RELEASE;
        Log.i(LOG_TAG, "Android Version: " + androidVersion);
        String phoneModel = Build.MODEL;
        Log.i(LOG_TAG, "Phone Model: " + phoneModel);
		
		tutorialButton.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View arg0) {
		    	onTutorial();
		    }
		});

		multiplayerButton.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View arg0) {
		    	onMultiplayer();
		    }
		});

		newGameButton.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View arg0) {
		    	onStartNewGameSelected();
		    }
		});
		
		resumeGameButton.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View arg0) {
		    	onResumeGame();
		    }
		});
		
		loadSavedGameButton.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View arg0) {
		    	onLoadGame();
		    }
		});
		
		// Runs after the buttons are laid out, and ends by hiding every list so that only the
		// title buttons remain.
		setupMenuLists(res);
		
        if (!showWelcomePage && !showBetaInstructionsPage && 
        		!showCompassCalibrationPage && !showNewFeaturesMessage) {
        	playBackgroundSound();
        }
             
        Util.trackPageView(analytics, "/titleScreen");
        
        // When the stored version differs from this build, an update is reported with the old
        // version. It reports ? for a reinstall that has no stored version, and nothing for a true
        // first install. The old value is saved as the last version before the new one is stored.
        String versionName = res.getString(R.string.versionName);
        String lastVersion = Util.getCurrentVersion(this);
        if (!versionName.equals(lastVersion)) {
        	if (lastVersion.length() > 0) {
		        recordAnalytics("Update", versionName + " " + market, lastVersion);
        	} else if (!firstInstall) {
		        recordAnalytics("Update", versionName + " " + market, "?");
        	}
	        Util.setLastVersion(this, lastVersion);
	        Util.setCurrentVersion(this, versionName);
        }
        recordAnalytics("Version", versionName + " " + market);
        
        // A current day or month number greater than the stored one starts a new period. The
        // counter sent in message requests restarts at 0 and the new number is stored.
        int lastDay = Util.getLastDayNumber(this);
        int currentDay = Util.calcDayNumber();
        Log.i(LOG_TAG, "Last Day Number: " + lastDay + ", Current Day Number: " + currentDay);
        if (currentDay > lastDay) {
        	Log.i(LOG_TAG, "Reset Day Count");
        	Util.setDayCount(this, 0);
        	Util.setLastDayNumber(this, currentDay);
        }
        
        int lastMonth = Util.getLastMonthNumber(this);
        int currentMonth = Util.calcMonthNumber();
        Log.i(LOG_TAG, "Last Month Number: " + lastMonth + ", Current Month Number: " + currentMonth);
        if (currentMonth > lastMonth) {
        	Log.i(LOG_TAG, "Reset Month Count");
        	Util.setMonthCount(this, 0);
        	Util.setLastMonthNumber(this, currentMonth);
        }
        
        // The stored counter is written only while the incremented value is 2 or less. Stored
        // values 0 and 1 therefore advance to 1 and 2. From a stored 2, each launch computes 3
        // without saving it and sets the prompt flag.
        if (market.equals("Android")) {
        	
        	int count = Util.getHeyzapCount(this);
        	Log.i(LOG_TAG, "Heyzap Count: " + count);
        	
        	if (count <= 2) {
        		count++;
	        	if (count <= 2) {
	            	Util.setHeyzapCount(this, count);        		
	        	}
        	}
        	
        	if (count > 2 && count <= 12) {
        		Log.i(LOG_TAG, "Show Heyzap Prompt");
        		showHeyzapPrompt = true;
        	}
        	
        }
        
        // Skipped whenever Util reports isNabi or isMeep for this package. Otherwise the stored
        // message is shown before a new one is fetched. The fetch only saves its result, and
        // displayAlririaMessage runs only from onCreate, so a fetched message appears on a later
        // creation.
        if (!Util.isNabi(this, remoteContext, expansionPackage) && 
        		!Util.isMeep(this, remoteContext, expansionPackage)) {
	        if (Util.getBSFTrialInfo(this) == null) {
	        	Util.saveBSFTrialInfo("ni", context);
	        }
	        Util.setTrialInstallRecorded(this, true);
	        
	        displayAlririaMessage();
	        getAlririaMessage();
	        
	        // Report Expansion Pack Installs
	        if (expansionPackage != null) {
		        // The else-if chain records at most one expansion install per launch, and each one
		        // only once because of its stored flag. getAlririaMessage(true) sends the
		        // expansion's short_name instead of the app's.
		        if (!Util.getBNFInstallRecorded(this) && 
		        		expansionPackage.equals("com.alriria.nightfishingfull")) { 
		        	getAlririaMessage(true);
		        	Util.setBNFInstallRecorded(this, true);
		        } else if (!Util.getBNFLInstallRecorded(this) && 
		        		expansionPackage.equals("com.alriria.nightfishing")) { 
		        	getAlririaMessage(true);
		        	Util.setBNFLInstallRecorded(this, true);
		        } else if (!Util.getBDFInstallRecorded(this) && 
		        		expansionPackage.equals("com.alriria.dinofishingfull")) { 
		        	getAlririaMessage(true);
		        	Util.setBDFInstallRecorded(this, true);
		        } else if (!Util.getBDFLInstallRecorded(this) && 
		        		expansionPackage.equals("com.alriria.dinofishing")) { 
		        	getAlririaMessage(true);
		        	Util.setBDFLInstallRecorded(this, true);
		        } else if (!Util.getBRFInstallRecorded(this) && 
		        		expansionPackage.equals("com.alriria.riverfishingfull")) { 
		        	getAlririaMessage(true);
		        	Util.setBRFInstallRecorded(this, true);
		        } else if (!Util.getBRFLInstallRecorded(this) && 
		        		expansionPackage.equals("com.alriria.riverfishing")) { 
		        	getAlririaMessage(true);
		        	Util.setBRFLInstallRecorded(this, true);
		        }
	        }
        }

		View view = findViewById(R.id.adBanner);
		// The banner area is collapsed when ads are off for this package, so it takes no layout
		// space.
		if (!Util.showAds(this, remoteContext, expansionPackage)) {
			view.setVisibility(View.GONE);
		}
	
	    if (bannerAd != null) {
	    	showBannerAd();
	    }	

    }
    
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Only a non-null package is saved. onCreate reads it back only when it is started without
        // an intent.
        if (expansionPackage != null) {
		    savedInstanceState.putString("PackageName", expansionPackage);
        }
        super.onSaveInstanceState(savedInstanceState);
    }
    
    /**
     * Rebuilds the location menu from locationList with ids 1, 2, 3 and so on in file order, so id
     * i matches entry index i - 1 as wasLocationPurchased expects. With no location data the menu
     * is empty. The adapter is replaced, so selectLocationMenuView must already be assigned.
     */
    protected void createSelectLocationMenuItemList() {
        selectLocationMenuItemList = new MenuItemList();
        
        if (locationList != null) {
			List<LocationEntry> list = locationList.getLocationList();
			
			int counter = 0;
			String packageName = getPackageName();
			
			// Purgeable, input-shareable decoding lets the system reclaim the icons' pixel memory
			// on older platforms.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			options.inInputShareable = true;
				
	        Resources resources = getResources();
			// Resources and package name switch together, so getIdentifier searches the package
			// those resources belong to.
			if (remoteContext != null) {
				resources = remoteContext.getResources();
				packageName = remoteContext.getPackageName();
			}
			
			for (LocationEntry entry : list) {
				Bitmap bitmap = null;
				String imageName = entry.getImage();				
				if (imageName != null) {
					int resId = resources.getIdentifier(imageName, "drawable", packageName);
					if (resId >= 0) {
						// An out-of-memory error while decoding only leaves that location without
						// an icon; the item is still added.
						try {
				        	bitmap = BitmapFactory.decodeResource(resources, resId, options);
						} catch (OutOfMemoryError e) {}
					}
				}
				selectLocationMenuItemList.addItem(counter + 1, entry.getName(), 
					entry.getDescription(), bitmap);
				counter++;
			}
        }
        selectLocationArrayAdapter = 
    		new MenuListArrayAdapter(TitleScreen.this, 
    		selectLocationMenuItemList.getList());
        selectLocationMenuView.setAdapter(selectLocationArrayAdapter);
	}

    /**
     * Inserts the tournament item at position 1 of the mode adapter the first time tournament mode
     * is enabled. It then locks the item while the play count is below 1, like the other mode
     * locks. It does nothing until setupMenuLists has created the mode list and adapter.
     */
    public void addTournamentModeButton() {
        if (selectModeArrayAdapter != null && selectModeMenuItemList != null) {
        	if (tournamentModeButton == null && 
        			AppControl.isTournamentModeEnabled(this)) {
        		Bitmap skillz_icon = null;
            	try {
            		skillz_icon = BitmapFactory.decodeResource(getResources(), 
                			R.drawable.skillz_faded_icon_128);
            	} catch (OutOfMemoryError e) {}
            	tournamentModeButton = new MenuItemData(
            			ID_TOURNAMENT_MODE, 
            			"Tournament Mode", 
            			"Compete against others and win prizes in tournaments powered by Skillz", 
            			skillz_icon);
            	selectModeArrayAdapter.insert(tournamentModeButton, 1);
            	tournamentMetrics.tagScreen("TournamentModeVisible");
        	}
        	boolean locked = false;
            int firstRun = Util.getPlayCount(this);
            if (firstRun < 1) {
    	        locked = true;
            }
            if (tournamentModeButton != null) {
    	        tournamentModeButton.setLocked(locked);
            }
            selectModeArrayAdapter.notifyDataSetChanged();
        }

	}
	
	/**
	 * Builds the game, mode, location and challenge menus in that order, each without dividers and
	 * with this activity as click listener. It then styles the titles and the info text with the
	 * bold font and a black shadow. Needs setContentView and loadLocationList to have run.
	 */
	protected void setupMenuLists(Resources res) {
        selectGameMenuView = (ListView) findViewById(R.id.selectGameMenuList);
        selectGameMenuItemList = new MenuItemList();
        addSelectGameListItems();
        selectGameArrayAdapter = 
    		new MenuListArrayAdapter(TitleScreen.this, 
    		selectGameMenuItemList.getList());
        selectGameMenuView.setAdapter(selectGameArrayAdapter);
        selectGameMenuView.setDivider(null);
        selectGameMenuView.setOnItemClickListener(this);
				        
        selectModeMenuView = (ListView) findViewById(R.id.selectModeMenuList);
        selectModeMenuItemList = new MenuItemList();
		
		// Mode order is Tutorial (tournament builds only), Challenge Mode, Choose a Location, Free
		// Fishing. addTournamentModeButton later inserts its item at position 1.
		if (AppControl.isTournamentModeEnabled(context, false)) {
			selectModeMenuItemList.addItem(ID_TUTORIAL_MODE, "Tutorial", 
					"Learn how to play Big Sport Fishing!");
		}
        selectModeMenuItemList.addItem(ID_CHALLENGE_MODE, "Challenge Mode", 
        		"Complete all locations in order and unlock new locations");
        selectModeMenuItemList.addItem(ID_SELECT_LOCATION, "Choose a Location", 
        		"Choose any previously unlocked location");
        selectModeMenuItemList.addItem(ID_FREE_FISHING, "Free Fishing", 
        		"Fish any unlocked location with no time limit");
        selectModeArrayAdapter = 
    		new MenuListArrayAdapter(TitleScreen.this, 
    		selectModeMenuItemList.getList());
        selectModeMenuView.setAdapter(selectModeArrayAdapter);
        selectModeMenuView.setDivider(null);
        selectModeMenuView.setOnItemClickListener(this);
		
        selectLocationMenuView = (ListView) findViewById(R.id.selectLocationMenuList);
        createSelectLocationMenuItemList();
        selectLocationMenuView.setDivider(null);
        selectLocationMenuView.setOnItemClickListener(this);
		
        selectChallengeMenuView = (ListView) findViewById(R.id.selectChallengeMenuList);
        selectChallengeMenuItemList = new MenuItemList();
        selectChallengeMenuItemList.addItem(ID_CHALLENGE_MODE_CONTINUE, "Continue", 
        		"Continue and keep all money and lures previously earned");
        selectChallengeMenuItemList.addItem(ID_CHALLENGE_MODE_FROM_SCRATCH, "Start from Scratch", 
        		"Start challenge mode from scratch with no money");
        // The challenge adapter is kept only in this local variable; nothing else in this class
        // changes its items after creation.
        MenuListArrayAdapter selectChallengeArrayAdapter = 
    		new MenuListArrayAdapter(TitleScreen.this, 
    		selectChallengeMenuItemList.getList());
        selectChallengeMenuView.setAdapter(selectChallengeArrayAdapter);
        selectChallengeMenuView.setDivider(null);
        selectChallengeMenuView.setOnItemClickListener(this);
        
		View view = findViewById(R.id.chooseGameTitle);
		TextView textView = (TextView) view;
		Typeface typeface = getTypeface("BPreplayBold.otf");
		textView.setTypeface(typeface);
		
		view = findViewById(R.id.chooseModeTitle);
		TextView modeTextView = (TextView) view;
		typeface = getTypeface("BPreplayBold.otf");
		modeTextView.setTypeface(typeface);

		view = findViewById(R.id.selectLocationTitle);
		TextView locationTextView = (TextView) view;
		typeface = getTypeface("BPreplayBold.otf");
		locationTextView.setTypeface(typeface);

		view = findViewById(R.id.selectChallengeTitle);
		TextView challengeTextView = (TextView) view;
		typeface = getTypeface("BPreplayBold.otf");
		challengeTextView.setTypeface(typeface);

		TextView startFromScratchInfoTextView = (TextView) 
			findViewById(R.id.startFromScratchInfoText);
		typeface = getTypeface("BPreplayBold.otf");
		startFromScratchInfoTextView.setTypeface(typeface);

		// A single shadow radius and offset from the dimension resources are shared by all five
		// text views.
		float radius = res.getDimension(R.dimen.shadow_radius);
		float dx = res.getDimension(R.dimen.shadow_width);
		float dy = res.getDimension(R.dimen.shadow_height);
		int color = Color.BLACK;
		textView.setShadowLayer(radius, dx, dy, color);
		modeTextView.setShadowLayer(radius, dx, dy, color);
		locationTextView.setShadowLayer(radius, dx, dy, color);
		challengeTextView.setShadowLayer(radius, dx, dy, color);
		startFromScratchInfoTextView.setShadowLayer(radius, dx, dy, color);

		hideMenuListViews();		
	}

	/**
	 * Clears and refills the game list so that the loaded game comes first: the base game when
	 * expansionPackage is null, otherwise dino or river by package root. Any other root falls into
	 * the last branch, which puts night fishing first. River fishing is listed when links are
	 * enabled or a river package is installed, except in the river branch, which always lists it.
	 */
	protected void addSelectGameListItems() {
		selectGameMenuItemList.clear();

    	Bitmap bsf_icon = null;
    	Bitmap bnf_icon = null;
    	Bitmap bdf_icon = null;
    	Bitmap brf_icon = null;
    	Bitmap bsf2_icon = null;
    	// The icons decode one after another, so an out-of-memory error keeps the icons decoded so
    	// far and leaves the rest null.
    	try {
    		bsf_icon = BitmapFactory.decodeResource(getResources(), 
        			R.drawable.bsf_faded_icon_128);
    		bnf_icon = BitmapFactory.decodeResource(getResources(), 
        			R.drawable.bnf_faded_icon_128);
    		bdf_icon = BitmapFactory.decodeResource(getResources(), 
        			R.drawable.bdf_faded_icon_128);
    		brf_icon = BitmapFactory.decodeResource(getResources(), 
        			R.drawable.brf_faded_icon_128);
    		bsf2_icon = BitmapFactory.decodeResource(getResources(), 
        			R.drawable.bsf2017_marlin_icon_128);
    	} catch (OutOfMemoryError e) {}
		
		if (expansionPackage == null) {
			selectGameMenuItemList.addItem(ID_BIG_SPORT_FISHING, "Big Sport Fishing", 
					"The original Big Sport Fishing",
					bsf_icon);
			if (Util.getAndroidVersion() >= 17) {
				selectGameMenuItemList.addItem(ID_BSF2, "Try Big Sport Fishing 2017", 
						"Try the all new sequel to Big Sport Fishing!",
						bsf2_icon);
			}
			if (AppControl.showBRFLinks() || 
					Util.isPackageInstalled(this, "com.alriria.riverfishing") || 
					Util.isPackageInstalled(this, "com.alriria.riverfishingfull")) {
				selectGameMenuItemList.addItem(ID_BIG_RIVER_FISHING, "Big River Fishing", 
						"Fish the world's greatest rivers",
						brf_icon);
			}
			selectGameMenuItemList.addItem(ID_BIG_DINO_FISHING, "Big Dino Fishing", 
					"Catch prehistoric fish and dinosaurs in this new expansion",
					bdf_icon);
			selectGameMenuItemList.addItem(ID_BIG_NIGHT_FISHING, "Big Night Fishing", 
					"The exciting night fishing expansion pack",
					bnf_icon);
		} else if (Util.getPackageRoot(expansionPackage).equals("com.alriria.dinofishing")) {
			selectGameMenuItemList.addItem(ID_BIG_DINO_FISHING, "Big Dino Fishing", 
					"Catch prehistoric fish and dinosaurs in this new expansion",
					bdf_icon);
			if (Util.getAndroidVersion() >= 17) {
				selectGameMenuItemList.addItem(ID_BSF2, "Try Big Sport Fishing 2017", 
						"Try the all new sequel to Big Sport Fishing!",
						bsf2_icon);
			}
			selectGameMenuItemList.addItem(ID_BIG_SPORT_FISHING, "Big Sport Fishing", 
					"The original Big Sport Fishing",
					bsf_icon);
			if (AppControl.showBRFLinks() || 
					Util.isPackageInstalled(this, "com.alriria.riverfishing") || 
					Util.isPackageInstalled(this, "com.alriria.riverfishingfull")) {
				selectGameMenuItemList.addItem(ID_BIG_RIVER_FISHING, "Big River Fishing", 
						"Fish the world's greatest rivers",
						brf_icon);
			}
			selectGameMenuItemList.addItem(ID_BIG_NIGHT_FISHING, "Big Night Fishing", 
					"The exciting night fishing expansion pack",
					bnf_icon);
		} else if (Util.getPackageRoot(expansionPackage).equals("com.alriria.riverfishing")) {
			selectGameMenuItemList.addItem(ID_BIG_RIVER_FISHING, "Big River Fishing", 
					"Fish the world's greatest rivers",
					brf_icon);
			if (Util.getAndroidVersion() >= 17) {
				selectGameMenuItemList.addItem(ID_BSF2, "Try Big Sport Fishing 2017", 
						"Try the all new sequel to Big Sport Fishing!",
						bsf2_icon);
			}
			selectGameMenuItemList.addItem(ID_BIG_SPORT_FISHING, "Big Sport Fishing", 
					"The original Big Sport Fishing",
					bsf_icon);
			selectGameMenuItemList.addItem(ID_BIG_DINO_FISHING, "Big Dino Fishing", 
					"Catch prehistoric fish and dinosaurs in this new expansion",
					bdf_icon);
			selectGameMenuItemList.addItem(ID_BIG_NIGHT_FISHING, "Big Night Fishing", 
					"The exciting night fishing expansion pack",
					bnf_icon);
		} else {
			selectGameMenuItemList.addItem(ID_BIG_NIGHT_FISHING, "Big Night Fishing", 
					"The exciting night fishing expansion pack",
					bnf_icon);
			if (Util.getAndroidVersion() >= 17) {
				selectGameMenuItemList.addItem(ID_BSF2, "Try Big Sport Fishing 2017", 
						"Try the all new sequel to Big Sport Fishing!",
						bsf2_icon);
			}
			selectGameMenuItemList.addItem(ID_BIG_SPORT_FISHING, "Big Sport Fishing", 
					"The original Big Sport Fishing",
					bsf_icon);
			if (AppControl.showBRFLinks() || 
					Util.isPackageInstalled(this, "com.alriria.riverfishing") || 
					Util.isPackageInstalled(this, "com.alriria.riverfishingfull")) {
				selectGameMenuItemList.addItem(ID_BIG_RIVER_FISHING, "Big River Fishing", 
						"Fish the world's greatest rivers",
						brf_icon);
			}
			selectGameMenuItemList.addItem(ID_BIG_DINO_FISHING, "Big Dino Fishing", 
					"Catch prehistoric fish and dinosaurs in this new expansion",
					bdf_icon);
		}

	}

	/**
	 * Each show method sets currentMenu, makes the backdrop and exactly one list container
	 * visible, and hides all five title buttons. This one also refreshes the game adapter after
	 * addSelectGameListItems may have refilled the list.
	 */
	protected void showSelectGameView() {
        currentMenu = MENU_SELECT_GAME;
		View waterBackgroundImage = findViewById(R.id.waterBackgroundImage);
		View selectGameView = findViewById(R.id.selectGameView);
		View selectModeView = findViewById(R.id.selectModeView);
		View selectLocationView = findViewById(R.id.selectLocationView);
		View selectChallengeView = findViewById(R.id.selectChallengeView);
		selectGameArrayAdapter.notifyDataSetChanged();
		waterBackgroundImage.setVisibility(View.VISIBLE);
		selectGameView.setVisibility(View.VISIBLE);
		selectModeView.setVisibility(View.GONE);
		selectLocationView.setVisibility(View.GONE);
		selectChallengeView.setVisibility(View.GONE);
		tutorialButton.setVisibility(View.GONE);
		newGameButton.setVisibility(View.GONE);
		multiplayerButton.setVisibility(View.GONE);
		resumeGameButton.setVisibility(View.GONE);
		loadSavedGameButton.setVisibility(View.GONE);
	}
	
	/**
	 * Choose a Location and Free Fishing stay locked while the play count is below 1. This matches
	 * the Mode Locked popups in onMenuListItemSelected.
	 */
	protected void showSelectModeView() {
		Log.i(LOG_TAG, "showSelectModeView");
        currentMenu = MENU_SELECT_MODE;
		View waterBackgroundImage = findViewById(R.id.waterBackgroundImage);
		View selectGameView = findViewById(R.id.selectGameView);
		View selectModeView = findViewById(R.id.selectModeView);
		View selectLocationView = findViewById(R.id.selectLocationView);
		View selectChallengeView = findViewById(R.id.selectChallengeView);
        boolean locked = false;
        int firstRun = Util.getPlayCount(this);
        if (firstRun < 1) {
	        locked = true;
	        tournamentMetrics.tagScreen("MenuLocked");
        }
        selectModeMenuItemList.lockItem(ID_SELECT_LOCATION, locked);
        selectModeMenuItemList.lockItem(ID_FREE_FISHING, locked);
        selectModeArrayAdapter.notifyDataSetChanged();
		waterBackgroundImage.setVisibility(View.VISIBLE);
		selectGameView.setVisibility(View.GONE);
		selectModeView.setVisibility(View.VISIBLE);
		selectLocationView.setVisibility(View.GONE);
		selectChallengeView.setVisibility(View.GONE);
		tutorialButton.setVisibility(View.GONE);
		newGameButton.setVisibility(View.GONE);
		multiplayerButton.setVisibility(View.GONE);
		resumeGameButton.setVisibility(View.GONE);
		loadSavedGameButton.setVisibility(View.GONE);
		
		tournamentMetrics.tagScreen("MenuScreen");
		
		// The tournaments-moved message is only requested once the intro has been viewed. The
		// analytics event needs both its true result and tournament mode being enabled.
		if (OneTimeMessage.wasMessageViewed(context, "tournament_intro") && 
				OneTimeMessage.showMessage(context, "tournaments_moved") &&
				AppControl.isTournamentModeEnabled(context, false)) {
			recordAnalytics("Tournament", "Show Tournament Moved Message");
		}
	}
	
	/**
	 * Locks every location above the last unlocked level, except that locations 2 to 4 stay open
	 * when their own entry was purchased. Example with last unlocked 2 and six locations: 1 and 2
	 * are open, 3 and 4 are open only if bought, and 5 and 6 are locked.
	 */
	protected void showSelectLocationView() {
        currentMenu = MENU_SELECT_LOCATION;
		View waterBackgroundImage = findViewById(R.id.waterBackgroundImage);
		View selectGameView = findViewById(R.id.selectGameView);
		View selectModeView = findViewById(R.id.selectModeView);
		View selectLocationView = findViewById(R.id.selectLocationView);
		View selectChallengeView = findViewById(R.id.selectChallengeView);
		
        boolean locked = false;
        int lastUnlockedLevel = Util.getLastUnlockedLevel(this, remoteContext, 
        		expansionPackage, baitLibrary, analytics);
        Log.i(LOG_TAG, "Last Unlocked Location: " + lastUnlockedLevel);
        for (int i = 1; i <= selectLocationMenuItemList.size(); i++) {
        	// Rows are visited in ascending order, so those at or below the unlocked level come
        	// first and keep locked false. Past that level, each branch sets the flag explicitly.
        	if (i > lastUnlockedLevel) {
        		if (i <= 4) {
        			if (wasLocationPurchased(i - 1)) {
        				locked = false;
        			} else {
        				locked = true;
        			}
        		} else {
        			locked = true;
        		}
        	}
	        selectLocationMenuItemList.lockItem(i, locked);
        }
        selectLocationArrayAdapter.notifyDataSetChanged();
		
		waterBackgroundImage.setVisibility(View.VISIBLE);
		selectGameView.setVisibility(View.GONE);
		selectModeView.setVisibility(View.GONE);
		selectLocationView.setVisibility(View.VISIBLE);
		selectChallengeView.setVisibility(View.GONE);
		tutorialButton.setVisibility(View.GONE);
		newGameButton.setVisibility(View.GONE);
		multiplayerButton.setVisibility(View.GONE);
		resumeGameButton.setVisibility(View.GONE);
		loadSavedGameButton.setVisibility(View.GONE);
	}

	protected void showSelectChallengeView() {
        currentMenu = MENU_SELECT_CHALLENGE;
		View waterBackgroundImage = findViewById(R.id.waterBackgroundImage);
		View selectGameView = findViewById(R.id.selectGameView);
		View selectModeView = findViewById(R.id.selectModeView);
		View selectLocationView = findViewById(R.id.selectLocationView);
		View selectChallengeView = findViewById(R.id.selectChallengeView);
		waterBackgroundImage.setVisibility(View.VISIBLE);
		selectGameView.setVisibility(View.GONE);
		selectModeView.setVisibility(View.GONE);
		selectLocationView.setVisibility(View.GONE);
		selectChallengeView.setVisibility(View.VISIBLE);
		tutorialButton.setVisibility(View.GONE);
		newGameButton.setVisibility(View.GONE);
		multiplayerButton.setVisibility(View.GONE);
		resumeGameButton.setVisibility(View.GONE);
		loadSavedGameButton.setVisibility(View.GONE);
	}

	/**
	 * Returns to the title buttons with currentMenu set to MENU_NONE, and repeats the
	 * tutorial/multiplayer choice made in onCreate.
	 */
	protected void hideMenuListViews() {
        currentMenu = MENU_NONE;
		View waterBackgroundImage = findViewById(R.id.waterBackgroundImage);
		View selectGameView = findViewById(R.id.selectGameView);
		View selectModeView = findViewById(R.id.selectModeView);
		View selectLocationView = findViewById(R.id.selectLocationView);
		View selectChallengeView = findViewById(R.id.selectChallengeView);
		waterBackgroundImage.setVisibility(View.GONE);
		selectGameView.setVisibility(View.GONE);
		selectModeView.setVisibility(View.GONE);
		selectLocationView.setVisibility(View.GONE);
		selectChallengeView.setVisibility(View.GONE);
		if (AppControl.isTournamentModeEnabled(context, false)) {
			tutorialButton.setVisibility(View.GONE);
			multiplayerButton.setVisibility(View.VISIBLE);
		} else {
			tutorialButton.setVisibility(View.VISIBLE);
			multiplayerButton.setVisibility(View.GONE);
		}
		newGameButton.setVisibility(View.VISIBLE);
		resumeGameButton.setVisibility(View.VISIBLE);
		loadSavedGameButton.setVisibility(View.VISIBLE);
    }
	
	protected void loadLocationList() {
		loadLocationList(false);
	}
	
	/**
	 * Loads the location data at most once per activity unless forceLoad clears it first. An
	 * IOException is only logged and leaves locationList null, which produces an empty location
	 * menu.
	 */
	protected void loadLocationList(boolean forceLoad) {
		if (forceLoad) {
			locationList = null;
		}
		
    	try {
			AssetManager assets;
    		if (remoteContext != null) {
        		// Expansions that use alternate remote assets supply the file through
        		// loadRemoteLocationList. The method returns even when that load gives null, so
        		// their asset folders are never tried.
        		if (Util.useAlternateRemoteAssets(remoteContext, expansionPackage)) {
        			if (locationList == null) {
        				locationList = loadRemoteLocationList(remoteContext, expansionPackage);
        			}
        			return;
        		}
				assets = remoteContext.getAssets();
			} else { 
				assets = getAssets();
			}
			if (locationList == null) {
				// Reads game_data/location_list.xml from the expansion's assets when a remote
				// context exists, otherwise from this app's own assets.
				InputStream is = assets.open(GAME_DATA_FOLDER + "/" + LOCATION_LIST_FILE);
				if (is != null) {
					locationList = LocationListParser.parse(is);
					is.close();
				}
			}
    	} catch (IOException e) {
    		Log.e(LOG_TAG, "Error Loading Game Data: ", e);
    	}		
	}

    /**
     * Parses the location file that Util.getRemoteData returns from the expansion. When no stream
     * comes back, it logs the failure and returns null.
     */
    private LocationList loadRemoteLocationList(Context remoteContext, String packageName) 
    		throws IOException {
		LocationList locationList = null;
		
		InputStream is = Util.getRemoteData(remoteContext, packageName, LOCATION_LIST_FILE);
		
		if (is != null) {	
			locationList = LocationListParser.parse(is);
			is.close();
		} else {
			Log.e(LOG_TAG, "Failed to load location data");
		}
		
		return locationList;
    }
	
	/**
	 * Takes a 0-based entry index, which is the location id minus one, and asks ActionCredits
	 * whether that entry's purchase id was bought. Missing data or an index with no entry gives
	 * false.
	 */
	public boolean wasLocationPurchased(int index) {
		if (locationList != null) {
			LocationEntry entry = locationList.getEntry(index);
			if (entry != null) {
				return ActionCredits.wasItemPurchased(entry.getId());
			}
		}
		return false;
	}

	public void heyzapPrompt() {
	}
	
	/**
	 * Posts the dialog to the UI thread through afterCreateHandler. Calls made during onCreate
	 * therefore show it only after the content view exists.
	 */
	public void displayInfoMessage(final AlririaMessage alririaMessage) {
        final TitleScreen screen = this;
        afterCreateHandler.post(new Runnable() {
			public void run() {
		        Util.displayInfoMessageDialog(alririaMessage, screen, 
		        		remoteContext, expansionPackage, analytics);
			}
        });
	}
	
	@Override
    protected void onStart() {
        super.onStart();
        
        Log.i(LOG_TAG, "onStart");

    	// The analytics agent session starts here and ends in onStop, and the banner follows the
    	// same start and stop calls.
    	Util.startFlurryAgent(this);

        if (bannerAd != null) {
			bannerAd.onStart();
		}
    }

	@Override
	protected void onResume() {
		super.onResume();
		
		tournamentMetrics.open();

    	if (bannerAd != null) {
			bannerAd.onResume();
		}

		// When a child activity returns, onActivityResult runs before onResume, so the flags it
		// set are seen here. They are cleared at once, so a later resume shows the title buttons
		// again.
		if (!resumeLocationSelection && !resumeStartNewGame) {
			hideMenuListViews();
		} else if (resumeStartNewGame) {
			resumeStartNewGame = false;
			if (!bnfAvailable) {
				showSelectModeView();
			} else {
				showSelectGameView();
			}
		} else {
			resumeLocationSelection = false;
			showSelectLocationView();
		}
		
        Log.i(LOG_TAG, "onResume");
		wakelock.acquire();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		Log.i(LOG_TAG, "onPause");
		
		// Pausing stops the sound and recycles both background bitmaps to release memory while the
		// screen is hidden. It also releases the wake lock, closes and uploads the tournament
		// metrics, and dispatches queued analytics. An analytics failure is only logged.
		stopBackgroundSound();
		
	    if (bannerAd != null) {
	    	bannerAd.onPause();
		}

		if (titleBackground != null) {
			titleBackground.recycleBitmap();
		}
		if (waterBackground != null) {
			waterBackground.recycleBitmap();
		}
		
		wakelock.release();
		tournamentMetrics.close();
		tournamentMetrics.upload();

		// Dispatch analytics to the server
		if (analytics != null) {
        	try {
        		analytics.dispatch();
        	} catch (OutOfMemoryError e) {
    			Log.e(LOG_TAG, "Out of Memory Dispatching Analytics", e);
        	} catch (Exception e) {
    			Log.e(LOG_TAG, "Exception Dispatching Analytics", e);
        	}
		}
		
		System.gc();
	}
	
	@Override
    protected void onStop() {
        super.onStop();

		if (bannerAd != null) {
			bannerAd.onStop();
		}

    	Util.stopFlurryAgent(this);		
    }
    
	@Override
	protected void onDestroy() {
        Log.i(LOG_TAG, "onDestroy");
		
		if (bannerAd != null) {
			bannerAd.onDestroy();
		}
		
	    // Credits are closed and both sound players released before super.onDestroy. Nulling the
	    // players keeps a later stopBackgroundSound from touching a released player.
	    ActionCredits.close(this);
	    
		if (backgroundPlayer != null) {
			backgroundPlayer.release();
			backgroundPlayer = null;
		}
		if (nextBackgroundPlayer != null) {
			nextBackgroundPlayer.release();
			nextBackgroundPlayer = null;
		}
	    
        super.onDestroy();
	}

	/**
	 * Records every purchase request, records the first one only once through a stored flag, and
	 * then hands off to the market flow.
	 */
	protected void purchaseFullVersion() {
		String marketAppName = Util.getMarket(this, null, null);		
		recordAnalytics("Purchase Full Version", marketAppName, "Welcome Screen");

		if (!Util.getSelectedPurchaseFullVersion(this)) {
	    	recordAnalytics("Select Purchase Full Version", marketAppName);
	    	Util.setSelectedPurchaseFullVersion(this, true);
		}
		displayPurchaseFullVersionDialog();
	}
	
	private void displayPurchaseFullVersionDialog() {
		// Passes the UPGRADE_APP request code to Util.purchaseFullVersion. A false result sets
		// marketApplicationMissing so the upgrade note is skipped.
		if (!Util.purchaseFullVersion(this, remoteContext, 
		        expansionPackage, UPGRADE_APP)) {
            marketApplicationMissing = true;
		}

	}

	/**
	 * Loads the named font from this app's fonts asset folder.
	 */
	protected Typeface getTypeface(String assetPath) {
        return Typeface.createFromAsset(getAssets(), "fonts/" + assetPath);
	}

	/**
	 * Starts the EULA activity when the signed version is below the current one, and reports
	 * whether it did. The EULA_SCREEN result then stores the signed version, or finishes on
	 * decline.
	 */
	private boolean displayEULA() {
		boolean result = false;
		int currentEulaVersion = Util.getCurrentEulaVersion(this);
		if (Util.getEulaVersionSigned(this) < currentEulaVersion) {
			Metrics.recordOneTimeUserMetric(analytics, this, "DisplayEULA");
			// Send user to the EULA Screen for approval
			Intent i = new Intent(this, EULA.class);
			startActivityForResult(i, EULA_SCREEN);
			result = true;
		}
		return result;
	}
	
	private void displayWelcomeScreen() {
		// The new-features message is marked as seen because a new user gets the welcome screen
		// instead. Reinstalls are tagged with whether a last trial game exists.
		setNewFeaturesViewed();
		String market = Util.getMarket(this, remoteContext, expansionPackage);
		String version = getResources().getString(R.string.versionName);
		if (!firstInstall) {
			String ltgString = "";
			boolean ltgExists = Util.lastTrialGameExists(this);
			if (ltgExists) {
				ltgString = "LTG";
			} else {
				ltgString = "No LTG";
			}
	        recordAnalytics("New Install", "Reinstall", version + " " + market + " " + ltgString);
		} else {
	        recordAnalytics("New Install", "First Install", version + " " + market);
		}
		recordAnalytics("Install Location", localeString, version + " " + market);
		final WelcomeScreenDialog welcomeScreenDialog = Util.getWelcomeScreenDialog(this);
		welcomeScreenDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				// Selection 1 accepts: it records the EULA metric, marks the welcome as viewed and
				// moves on to compass calibration. Any other selection closes the title screen.
				if (welcomeScreenDialog.getDialogSelection() == 1) {
					Metrics.recordOneTimeUserMetric(analytics, context, "EULASigned");
					setWelcomeScreenViewed();
					displayCompassCalibrationScreen();
				} else {
					finish();						
				}
			}
		});
		welcomeScreenDialog.show();
	}

	private void setWelcomeScreenViewed() {
		Util.setWelcomeScreenViewed(this, true);
	}
	
	private void displayNewFeaturesMessage() {
        String title = "New Ways to Fish!";
        String messageText = "When starting a new game, you now have the option to choose a location, or play without a time limit!\n\n" +
        		"Coming Soon: The first Big Sport Fishing expansion pack with new locations and fish!";
		recordAnalytics("Display New Feature Message", 
				Integer.toString(Util.getNewFeaturesVersionViewed(this)));
		
		// The dismiss listener stores the current NEW_FEATURES_MESSAGE_VERSION, so the message is
		// not shown again until that constant is raised.
		FishingPopup fishingPopup = Util.getFishingPopup(this, title, messageText);
		fishingPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				setNewFeaturesViewed();
			}
		});
		
		fishingPopup.show();
	}

	private void setNewFeaturesViewed() {
		Util.setNewFeaturesVersionViewed(this, NEW_FEATURES_MESSAGE_VERSION);
	}
	
	private void displayCompassCalibrationScreen() {
		final CompassCalibrationDialog compassCalibrationDialog = 
			Util.getCompassCalibrationDialog(this);
		compassCalibrationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				// OK stores the viewed flag, starts the background sound held back in onCreate and
				// runs the reward check. Any other selection closes the title screen.
				if (compassCalibrationDialog.getDialogSelection() == CompassCalibrationDialog.OK) {
					setCompassCalibrationViewed();
					playBackgroundSound();
					showPocketChangeReward();
				} else {
					finish();
				}
			}
		});
		compassCalibrationDialog.show();
	}

	private void setCompassCalibrationViewed() {
		Util.setCompassCalibrationViewed(this, true);

	}
	
	private void displayTutorialWarningDialog(final boolean startFromScratch) {
		final TutorialWarningDialog tutorialWarningDialog = 
			Util.getTutorialWarningDialog(this);
		tutorialWarningDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				// Try runs the tutorial. Skip marks the warning as viewed and starts the new game
				// with the startFromScratch value captured by the dialog. Any other selection
				// changes nothing, so the warning returns next time.
				if (tutorialWarningDialog.getDialogSelection() == TutorialWarningDialog.TRY_TUTORIAL) {
					recordAnalytics("Tutorial Warning", "Try Tutorial");
					onTutorial();
				} else if (tutorialWarningDialog.getDialogSelection() == TutorialWarningDialog.SKIP_TUTORIAL) {
					recordAnalytics("Tutorial Warning", "Skip Tutorial");
					setTutorialWarningViewed();
					startNewGame(startFromScratch);
				}
			}
		});
		tutorialWarningDialog.show();
	}

	private void displayMultiplayerTutorialWarningDialog() {
		final TutorialWarningDialog tutorialWarningDialog = 
			Util.getTutorialWarningDialog(this);
		tutorialWarningDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				// Same choice for the multiplayer path, except that Skip goes on to
				// startTournamentMode and each choice tags its own tournament screen.
				if (tutorialWarningDialog.getDialogSelection() == TutorialWarningDialog.TRY_TUTORIAL) {
					recordAnalytics("Tutorial Warning", "Multiplayer Try Tutorial");
					tournamentMetrics.tagScreen("MultiplayerTutorial");
					onTutorial();
				} else if (tutorialWarningDialog.getDialogSelection() == TutorialWarningDialog.SKIP_TUTORIAL) {
					recordAnalytics("Tutorial Warning", "Multiplayer Skip Tutorial");
					tournamentMetrics.tagScreen("MultiplayerTutorialSkipped");
					setTutorialWarningViewed();
					startTournamentMode();
				}
			}
		});
		tutorialWarningDialog.show();
	}

	private void setTutorialWarningViewed() {
		Util.setTutorialWarningViewed(this, true);
	}

	protected void onTutorial() {
		// The current game is backed up before Util.startTutorial so that the TUTORIAL result can
		// restore it. tutorialStarted blocks New Game until that result arrives.
		tutorialStarted = true;
		showHeyzapPrompt = false;
		Metrics.recordOneTimeUserMetric(analytics, this, "StartTutorial");
		recordAnalytics("Main Menu", "Tutorial");
		setTutorialWarningViewed();
		Util.backupCurrentGame(this, null);
		Util.startTutorial(this);
		Intent i = new Intent(this, Fishing.class);
		startActivityForResult(i, TUTORIAL);
	}
	
	protected void onStartNewGameSelected() {
		// While a tutorial is still running, the tap is only recorded and no menu opens.
		if (!tutorialStarted) {
			showHeyzapPrompt = false;
			recordAnalytics("Main Menu", "Start New Game");
			tournamentMetrics.tagScreen("StartNewGameSelected");

			if (!bnfAvailable) {
				showSelectModeView();
			} else {
				showSelectGameView();
			}
		} else {
			recordAnalytics("Main Menu", "Tutorial and Start New Game");
		}
	}
	
	protected void onMultiplayer() {
		showHeyzapPrompt = false;
		recordAnalytics("Main Menu", "Multiplayer");
		tournamentMetrics.tagScreen("Multiplayer");
		// The tutorial warning appears only until it has been viewed once; after that, tournaments
		// start directly.
		if (!Util.getTutorialWarningViewed(this)) {
			displayMultiplayerTutorialWarningDialog();
		} else {
			startTournamentMode();
		}
	}

	protected void onStartNewGame(boolean startFromScratch) {
		// Every new-game path ends here, so the tutorial warning can intercept any of them once.
		if (!Util.getTutorialWarningViewed(this)) {
			displayTutorialWarningDialog(startFromScratch);
		} else {
			startNewGame(startFromScratch);
		}
	}
	
	protected void startNewGame(boolean startFromScratch) {
		// Refreshes the last game and creates a new save using gameMode, selectedLocation,
		// startFromScratch and testBait. It then increments the play count that unlocks the other
		// modes and starts Fishing for PLAY_GAME.
		Util.refreshLastGamePlayed(this, remoteContext, baitLibrary, expansionPackage, false);
		Util.startNewGame(this, remoteContext, baitLibrary, expansionPackage, 
				gameMode, selectedLocation, startFromScratch, testBait);
		Util.incrementPlayCount(this, analytics, expansionPackage);
		Intent i = new Intent(this, Fishing.class);
		// A non-null remoteContext implies a non-null expansionPackage, so the equals checks
		// cannot meet null. Each exact package name gets its own one-time metric.
		if (remoteContext != null) {
		    i.putExtra("PackageName", expansionPackage);
			if (expansionPackage.equals("com.alriria.dinofishing")) {
				Metrics.recordOneTimeUserMetric(analytics, 
						this, "StartNewGameDinoFishing");
			} else if (expansionPackage.equals("com.alriria.dinofishingfull")) {
				Metrics.recordOneTimeUserMetric(analytics, 
						this, "StartNewGameDinoFishingFull");
			} else if (expansionPackage.equals("com.alriria.nightfishing")) {
				Metrics.recordOneTimeUserMetric(analytics, 
						this, "StartNewGameNightFishing");
			} else if (expansionPackage.equals("com.alriria.nightfishingfull")) {
				Metrics.recordOneTimeUserMetric(analytics, 
						this, "StartNewGameNightFishingFull");
			} else if (expansionPackage.equals("com.alriria.riverfishing")) {
				Metrics.recordOneTimeUserMetric(analytics, 
						this, "StartNewGameRiverFishing");
			} else if (expansionPackage.equals("com.alriria.riverfishingfull")) {
				Metrics.recordOneTimeUserMetric(analytics, 
						this, "StartNewGameRiverFishingFull");
			}
		} else {
			Metrics.recordOneTimeUserMetric(analytics, this, "StartNewGame");
		}
		startActivityForResult(i, PLAY_GAME);
	}
	
    protected void restoreLastTrialGame(String packageName) {
		Log.i(LOG_TAG, "Restore last trial game");
    	
        // When no last-played game exists, lastTrialGamePlayed.tsg is loaded and stored as the
        // last game. restoreCurrentGameData then fills an empty current game.
        SaveGameData saveGameData = Util.loadLastGamePlayed(this, baitLibrary);
		if (saveGameData == null) {
			saveGameData = Util.loadGame("lastTrialGamePlayed.tsg",
	        		baitLibrary, this);
			if (saveGameData != null) {
				Log.i(LOG_TAG, "Loaded last trial game played");
			    Util.saveLastGamePlayed(this, saveGameData);
			}
		}

    	restoreCurrentGameData(packageName);
    }
    
    protected void restoreCurrentGameData(String packageName) {
		SaveGameData saveGameData;

		// No Current Game, try restoring a previously played game 
		String currentGameString = Util.getCurrentSaveGameData(this, packageName);
        Log.i(LOG_TAG, "Get Current Save Game: " + currentGameString);
		// Acts only when the stored current game string is empty. The fallback file is chosen by
		// package root; any root other than the three expansions loads nothing. A loaded game
		// replaces the cleared current data.
		if (currentGameString.length() == 0) {
			Log.i(LOG_TAG, "No current game, try loading last saved game");
	        
			saveGameData = null;
			if (packageName == null) {
				saveGameData = Util.loadGame("lastTrialGame.tsg", baitLibrary, this, false);
				Log.i(LOG_TAG, "Loaded Last Trial Game");
			} else {
				String interpackagePackageString = 
						Util.getPackageRoot(packageName);
				if (interpackagePackageString.equals("com.alriria.nightfishing")) {
					saveGameData = Util.loadGame("lastTrialBnfGame.tsg", 
							baitLibrary, this, false);
					Log.i(LOG_TAG, "Loaded Last Trial BNF Game");
				} else if (interpackagePackageString.equals("com.alriria.dinofishing")) {
					saveGameData = Util.loadGame("lastTrialBdfGame.tsg", 
							baitLibrary, this, false);
					Log.i(LOG_TAG, "Loaded Last Trial BDF Game");
				} else if (interpackagePackageString.equals("com.alriria.riverfishing")) {
					saveGameData = Util.loadGame("lastTrialBrfGame.tsg", 
							baitLibrary, this, false);
					Log.i(LOG_TAG, "Loaded Last Trial BRF Game");
				}
			}
			if (saveGameData != null) {
				Util.clearCurrentGameData(context, packageName);
				Log.i(LOG_TAG, "Save last game as current game: " + packageName);
				Util.saveCurrentGame(this, saveGameData, true, false);
			}
		}
    }
	  
	protected void onResumeGame() {
		showHeyzapPrompt = false;
		recordAnalytics("Main Menu", "Resume Game");
		Metrics.recordOneTimeUserMetric(analytics, this, "ResumeGame");
		// The trial-game fallbacks run first, so Resume always has something to continue when a
		// trial save exists.
		restoreLastTrialGame(expansionPackage);

		Util.refreshLastGamePlayed(this, remoteContext, baitLibrary, expansionPackage, true);
		Util.incrementPlayCount(this, analytics, expansionPackage);
		Intent i = new Intent(this, Fishing.class);
		// The package extra is only added for an expansion; Fishing gets no extra for the base
		// game.
		if (remoteContext != null) {
		    i.putExtra("PackageName", expansionPackage);
		}
		startActivityForResult(i, PLAY_GAME);
	}
	
	protected void onLoadGame() {
		showHeyzapPrompt = false;
		recordAnalytics("Main Menu", "Load Game");
		Metrics.recordOneTimeUserMetric(analytics, this, "LoadGame");
		Intent i = new Intent(this, LoadGameScreen.class);
		startActivityForResult(i, LOAD_GAME);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A chosen save may belong to another package. The activity switches to that package
		// first, sends it the data broadcast and starts Fishing with its name.
		case LOAD_GAME:
			if (resultCode == Activity.RESULT_OK) {
				String packageName = null;
				if (data != null) {
					packageName = data.getStringExtra("PackageName");
				}
				
				packageName = switchExpansionPackage(packageName);
				
				Intent i = new Intent(this, Fishing.class);
				if (packageName != null) {
				    i.putExtra("PackageName", packageName);
					pingExpansionPackage(packageName);
				}
				Util.incrementPlayCount(this, analytics, packageName);
				startActivityForResult(i, PLAY_GAME);
			}
			break;
		// RESULT_OK resumes playing at once. Result 1 reopens the location list in select-location
		// mode, 2 in free-fishing mode, and 3 reopens the game list, through the flags read in
		// onResume. Result 0 returns to the title buttons, and 4 goes to tournaments.
		case PLAY_GAME:
			if (resultCode == Activity.RESULT_OK) {
				onResumeGame();
			} else if (resultCode == 1) {
				gameMode = SaveGameData.SELECT_LOCATION_MODE;
				resumeLocationSelection = true;
				showInterstitialAd();
			} else if (resultCode == 2) {
				gameMode = SaveGameData.FREE_FISHING_MODE;
				resumeLocationSelection = true;
				showInterstitialAd();
			} else if (resultCode == 3) {
				resumeStartNewGame = true;
				showInterstitialAd();
			} else if (resultCode == 0) {
				showInterstitialAd();
			} else if (resultCode == 4) {
				startTournamentMode();
			}
			break;
		case EULA_SCREEN:
			// Any result other than OK counts as declining and closes the app screen. Accepting
			// stores the current EULA version and shows the welcome screen if it was never viewed.
			if (resultCode != Activity.RESULT_OK) {
				recordAnalytics("EULA", "Canceled");
				finish();
			} else {
				recordAnalytics("EULA", "Agreed");
				Metrics.recordOneTimeUserMetric(analytics, this, "EULASigned");
				int currentEulaVersion = Util.getCurrentEulaVersion(this);
				Util.setEulaVersionSigned(this, currentEulaVersion);
				if (!Util.getWelcomeScreenViewed(this)) {
		    		afterCreateHandler.post(new Runnable() {
		    			public void run() {
		    				displayWelcomeScreen();
		    			}
		            });
				}
			}
			break;
		case CHANGE_LOCATION_PACKAGE:
			// Any result for the title screen relaunched by startNewLocationPackage also finishes
			// this instance.
			finish();
			break;
		case UPGRADE_APP:
			// The explanation appears only when the purchase call did not report a missing market
			// app; its OK button does nothing further.
			if (!marketApplicationMissing) {
				Util.displayMessage(this, "Application Upgrade", 
	            	"When you purchase the full version of Big Sport Fishing, " +
	            	"it will be installed as a separate application. " +
	            	"Any shortcuts you installed for the Lite version will " +
	            	"need to be replaced. The Lite version " +
	            	"will also remain until you delete it.", 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
						}
					});
			}
			break;
		case TUTORIAL:
			// Restores the game backed up in onTutorial. A player with no games played is then
			// sent straight into that game.
			tutorialStarted = false;
			Util.restoreCurrentGameFromBackup(this, null);
			if (Util.getPlayCount(this) == 0) {
				onResumeGame();
			}
			break;
		case POCKET_CHANGE_REWARD:
	    	if (showHeyzapPrompt) {
	    		heyzapPrompt();
	    	}
			break;
		}
	}
	
	public void showInterstitialAd() {
	}

	public String switchExpansionPackage(String packageName) {

	    // Makes packageName the active content. It resolves the name, replaces remoteContext (null
	    // for the base game), rebuilds the game list, and force-reloads the location data before
	    // rebuilding the location menu that reads it. Returns the resolved name, which may be
	    // null.
	    expansionPackage = Util.getExpansionPackageName(this, packageName);
		Log.i(LOG_TAG, "Expansion Package: " + expansionPackage);
		if (expansionPackage != null) {
			remoteContext = Util.getRemoteContext(this, expansionPackage);
		} else {
			remoteContext = null;
		}
		
	    addSelectGameListItems();
		
		loadLocationList(true);
		
		createSelectLocationMenuItemList();
				
		titleBackground = (ImageBackground) findViewById(R.id.bigSportFishingImage);
        // Backgrounds either load the expansion's named images or clear the remote image and
        // return to the built-in drawables, so switching back to the base game restores the
        // original art.
        if (titleBackground != null) {
			if (remoteContext != null) {
				titleBackground.setRemoteImage(remoteContext, "expansion_title_background");
			} else {
				titleBackground.clearRemoteImage();
				titleBackground.setImageResource(R.drawable.big_sport_fishing);
			}
			titleBackground.setTitleScreen(true);
		}
		
		waterBackground = (ImageBackground) findViewById(R.id.waterBackgroundImage);
        if (waterBackground != null) {
			if (remoteContext != null) {
				waterBackground.setRemoteImage(remoteContext, "expansion_menu_background");
			} else {
				waterBackground.clearRemoteImage();
				waterBackground.setImageResource(R.drawable.water_background);
			}
		}

	    Util.refreshLastGamePlayed(this, remoteContext, baitLibrary, expansionPackage, true);
	    
	    return expansionPackage;
	}
	
	/**
	 * Popup version of the options menu for API 11 and above. Each action clears the prompt flag
	 * and records the same category as onOptionsItemSelected. Any item, handled or not, returns
	 * true.
	 */
	@TargetApi(11)
	private void onMenuIconClicked() {
		recordAnalytics("GUI", "Menu Icon Clicked");
	    PopupMenu popupMenu = new PopupMenu(TitleScreen.this, menuIcon);
	    MenuInflater menuInflater = popupMenu.getMenuInflater();
	    menuInflater.inflate(R.menu.title_popup_menu, popupMenu.getMenu());
	    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
	    	public boolean onMenuItemClick(MenuItem item) {
	    		int id = item.getItemId();
	    		Log.i(LOG_TAG, "Item Selected: " + id);
    	        if (id == R.id.calibration_popup_menu_item) {
    	    		showHeyzapPrompt = false;
    	        	recordAnalytics("Options Menu", "Calibration");
    	        	displayCalibrationScreen();
    	        } else if (id == R.id.report_problem_popup_menu_item) {
    	    		showHeyzapPrompt = false;
    	        	recordAnalytics("Options Menu", "Report Problem");
    	        	reportProblem();
    	        } else if (id == R.id.submit_suggestion_popup_menu_item) {
    	    		showHeyzapPrompt = false;
    	        	recordAnalytics("Options Menu", "Submit Suggestion");
    	        	submitSuggestion();
    	        } else if (id == R.id.about_popup_menu_item) {
    	    		showHeyzapPrompt = false;
    	        	recordAnalytics("Options Menu", "About");
    	        	displayAboutDialog();
    	        } else if (id == R.id.privacy_policy_menu_item) {
    	    		showHeyzapPrompt = false;
    	        	recordAnalytics("Options Menu", "Privacy Policy");
    	    		Util.ShowPrivacyPolicy(context);
    	        }
    	        return true;
    	      }
    	    });
    	  popupMenu.show();
	}
	
	@Override 
	public boolean onPrepareOptionsMenu (Menu menu) {
		Log.i(LOG_TAG, "Prepare Options Menu");
		boolean result = false;
		// Returning false while the game list is visible keeps the options menu closed there.
		// Otherwise the menu is rebuilt every time it opens, so the About label follows the loaded
		// expansion.
		if (currentMenu != MENU_SELECT_GAME) {
			menu.clear();

	        Util.getMarket(this, remoteContext, expansionPackage);
			if (SHOW_OPTIONS_MENU) {
				MenuItem optionsMenu = 
				menu.add(Menu.NONE, OPTIONS_MENU_ITEM, Menu.NONE, "Options");
				optionsMenu.setIcon(R.drawable.preferences);
			}
			MenuItem calibrationMenu = 
				menu.add(Menu.NONE, CALIBRATION_MENU_ITEM, Menu.NONE, 
						"Calibration");
			calibrationMenu.setIcon(R.drawable.preferences);
			MenuItem reportProblemMenu = 
				menu.add(Menu.NONE, REPORT_PROBLEM_MENU_ITEM, Menu.NONE, 
					getString(R.string.report_problem_menu_item));
			MenuItem submitSuggestionMenu = 
				menu.add(Menu.NONE, SUBMIT_SUGGESTION_MENU_ITEM, Menu.NONE, 
						getString(R.string.submit_suggestion_menu_item));
			String appName = getString(R.string.app_name);
			if (remoteContext != null && expansionPackage != null) {
				String remoteAppName = Util.getRemoteString(remoteContext, 
						expansionPackage, "app_name");
				if (remoteAppName != null) {
					appName = remoteAppName;
				}
			}
			// Drops a trailing Lite from the About label. For example, Sea Lite (8 characters)
			// becomes Sea.
			if (appName.endsWith(" Lite") || 
					(appName.endsWith(" lite") && appName.length() > 5)) {
				appName = appName.substring(0, appName.length() - 5);
			}
			MenuItem aboutMenu = 
				menu.add(Menu.NONE, ABOUT_MENU_ITEM, Menu.NONE, 
					getString(R.string.about_name) + " " + appName);
			reportProblemMenu.setIcon(R.drawable.send);
			submitSuggestionMenu.setIcon(R.drawable.send);
			aboutMenu.setIcon(R.drawable.info_icon);

		    result = super.onPrepareOptionsMenu(menu);
		}
		return result;
	}
		
	@Override 
	public boolean onOptionsItemSelected (MenuItem item) {
		super.onOptionsItemSelected(item);
		boolean result = false;
		
    	// About is handled in the first switch and the remaining ids in the second. Any id matches
    	// at most one of them, and only handled ids return true.
    	switch (item.getItemId()) {
    	case ABOUT_MENU_ITEM:
    		showHeyzapPrompt = false;
        	recordAnalytics("Options Menu", "About");
    		displayAboutDialog();
    		result = true;
    	    break;
    	}
	    switch (item.getItemId()) {
    	case OPTIONS_MENU_ITEM:
			// Turns on test bait for every later new game started from this activity.
			testBait = true;
            result = true;
    		break;
    	case ALRIRIA_APPS_MENU_ITEM:
    		showHeyzapPrompt = false;
        	recordAnalytics("Options Menu", "Alriria Apps");
        	displayAlririaApps();
    		result = true;
    	    break;
    	case REPORT_PROBLEM_MENU_ITEM:
    		showHeyzapPrompt = false;
        	recordAnalytics("Options Menu", "Report Problem");
        	reportProblem();
            result = true;
    		break;
    	case SUBMIT_SUGGESTION_MENU_ITEM:
    		showHeyzapPrompt = false;
        	recordAnalytics("Options Menu", "Submit Suggestion");
        	submitSuggestion();
            result = true;
    		break;
    	case CALIBRATION_MENU_ITEM:
    		showHeyzapPrompt = false;
        	recordAnalytics("Options Menu", "Calibration");
        	displayCalibrationScreen();
            result = true;
    		break;
    	}	
    	return result;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only MenuListItemView rows react. The row is marked as selected and given this activity
		// as the selection listener. Animation is skipped for the mode row with id 0 and for every
		// location row.
		if (view instanceof MenuListItemView) {
			MenuListItemView menuItemView = (MenuListItemView) view;
			boolean animate = true;
			if ((parent == selectModeMenuView && id == 0) || 
					parent == selectLocationMenuView) {
				animate = false;
			}
			menuItemView.setItemSelected(parent, true, this, animate);
		}
	}

	public void startNewLocationPackage(String packageName) {
		// Switches packages by launching a fresh TitleScreen with the resolved name as extra and
		// finishing this instance; the new onCreate reads the extra. A null name relaunches the
		// base game.
		String actPackageName = Util.getExpansionPackageName(this, packageName);
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setComponent(new ComponentName(getPackageName(), 
                "com.alriria.fishing.TitleScreen"));
		if (actPackageName != null) {
		    intent.putExtra("PackageName", actPackageName);
			pingExpansionPackage(actPackageName);
		}
		startActivityForResult(intent, CHANGE_LOCATION_PACKAGE);
		finish();
	}
	
	public void pingExpansionPackage(String packageName) {
		Intent i = new Intent();
	    i.setAction("com.alriria.intent.action.GET_EXPANSION_DATA");
	    i.setData(Uri.parse("content://" + packageName));
	    ExpansionLoader expansionLoader = 
	    		new ExpansionLoader(analytics, packageName);
	    sendOrderedBroadcast(i, null, expansionLoader, null, Activity.RESULT_OK, 
	    		null, null);
	}
	
	@Override
	public void onMenuListItemSelected(View view, String itemTitle,
			String itemDescription) {
	}
	
	@Override
	public void onMenuListItemSelected(View view, int id) {
		Log.i(LOG_TAG, "Item Clicked: " + id);
		// Choices are dispatched by which ListView they came from, because ids overlap between
		// lists.
		if (view == selectGameMenuView) {
	        // The root is compared with null below to detect that the base game is currently
	        // loaded.
	        String rootPackageString = Util.getPackageRoot(expansionPackage);
			switch (id) {
			case ID_BIG_SPORT_FISHING:
				Log.i(LOG_TAG, "Select Big Sport Fishing");
				recordAnalytics("Select Game", "Big Sport Fishing");
				tournamentMetrics.tagScreen("BigSportFishingSelected");
				// With no expansion loaded the base game is already active, so the mode list
				// opens; otherwise the screen relaunches without a package.
				if (rootPackageString == null) {
					showSelectModeView();
				} else {
					startNewLocationPackage(null);
				}
				break;
			case ID_BIG_NIGHT_FISHING:
				Log.i(LOG_TAG, "Select Big Night Fishing");
				recordAnalytics("Select Game", "Big Night Fishing");
				// The expansion already loaded opens the mode list. When neither package of that
				// expansion is installed, a trial dialog is offered. Otherwise the screen
				// relaunches with the lite package name. The dino and river cases follow the same
				// pattern.
				if (rootPackageString != null && 
						rootPackageString.equals("com.alriria.nightfishing")) {
					showSelectModeView();
				} else if (!Util.isPackageInstalled(TitleScreen.this, "com.alriria.nightfishing") && 
						!Util.isPackageInstalled(TitleScreen.this, "com.alriria.nightfishingfull")) {
			        final TryBNFMessageDialog tryBNFMessageDialog = 
			        	Util.getTryBNFMessageDialog(TitleScreen.this);
			        tryBNFMessageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			        	public void onDismiss(DialogInterface dialog) {
			        		Log.i(LOG_TAG, "OnDismiss Round End Dialog");
			        		if (tryBNFMessageDialog.getDialogSelection() == TryBNFMessageDialog.TRY_IT) {
								recordAnalytics("Select Game", "Try Big Night Fishing");
			        			tryBigNightFishing();
			        		}
			        	}
			        });
			        tryBNFMessageDialog.show();
				} else {
					startNewLocationPackage("com.alriria.nightfishing");
				}
				break;
			case ID_BIG_DINO_FISHING:
				Log.i(LOG_TAG, "Select Big Dino Fishing");
				recordAnalytics("Select Game", "Big Dino Fishing");
				if (rootPackageString != null && 
						rootPackageString.equals("com.alriria.dinofishing")) {
					showSelectModeView();
				} else if (!Util.isPackageInstalled(TitleScreen.this, 
						"com.alriria.dinofishing") && 
						!Util.isPackageInstalled(TitleScreen.this, 
								"com.alriria.dinofishingfull")) {
			        final TryBDFMessageDialog tryBDFMessageDialog = 
			        	Util.getTryBDFMessageDialog(TitleScreen.this);
			        tryBDFMessageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			        	public void onDismiss(DialogInterface dialog) {
			        		Log.i(LOG_TAG, "OnDismiss Round End Dialog");
			        		if (tryBDFMessageDialog.getDialogSelection() == TryBDFMessageDialog.TRY_IT) {
								recordAnalytics("Select Game", "Try Big Dino Fishing");
			        			tryBigDinoFishing();
			        		}
			        	}
			        });
			        tryBDFMessageDialog.show();
				} else {
					startNewLocationPackage("com.alriria.dinofishing");
				}
				break;
			case ID_BIG_RIVER_FISHING:
				Log.i(LOG_TAG, "Select Big River Fishing");
				recordAnalytics("Select Game", "Big River Fishing");
				if (rootPackageString != null && 
						rootPackageString.equals("com.alriria.riverfishing")) {
					showSelectModeView();
				} else if (!Util.isPackageInstalled(TitleScreen.this, 
						"com.alriria.riverfishing") && 
						!Util.isPackageInstalled(TitleScreen.this, 
								"com.alriria.riverfishingfull")) {
			        final TryBRFMessageDialog tryBRFMessageDialog = 
			        	Util.getTryBRFMessageDialog(TitleScreen.this);
			        tryBRFMessageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			        	public void onDismiss(DialogInterface dialog) {
			        		Log.i(LOG_TAG, "OnDismiss Round End Dialog");
			        		if (tryBRFMessageDialog.getDialogSelection() == TryBRFMessageDialog.TRY_IT) {
								recordAnalytics("Select Game", "Try Big River Fishing");
			        			tryBigRiverFishing();
			        		}
			        	}
			        });
			        tryBRFMessageDialog.show();
				} else {
					startNewLocationPackage("com.alriria.riverfishing");
				}
				break;
			case ID_BSF2:
				Log.i(LOG_TAG, "Select Big Sport Fishing 2017");
				recordAnalytics("Select Game", "Big Sport Fishing 2017");
				Util.tryBSF2017(this, remoteContext, expansionPackage);
				break;
			}		
		} else if (view == selectModeMenuView) {
			switch (id) {
			case ID_CHALLENGE_MODE:
                Log.i(LOG_TAG, "Starting New Game");
                
                boolean showSelectChallenge = false;
                
				// If a game is already in progress, ask player if 
				// they would like to start from scratch
				SaveGameData gameData = Util.loadCurrentGame(this, 
						remoteContext, baitLibrary, expansionPackage,
						true, true, false);
				// Any progress in the current save offers Continue or Start from Scratch: a score
				// or saved score, more than 3 baits, a challenge level or round above 1, or any
				// game played. A fresh player starts challenge mode directly, not from scratch.
				PlayerData playerData = gameData.getPlayerData();
				if (playerData != null) {
					if (playerData.getScore() > 0 || 
							playerData.getSavedScore() > 0 ||
							playerData.getBaitCount() > 3 ||
							playerData.getLastChallengeLevel() > 1 ||
							playerData.getLastChallengeRound() > 1 ||
							Util.getPlayCount(this) > 0) {
						showSelectChallenge = true;
					}
				}
				
				if (showSelectChallenge) {					
					gameMode = SaveGameData.CHALLENGE_MODE;
					showSelectChallengeView();
				} else {
					recordAnalytics("Select Mode", "Challenge Mode", "Initial Mode");
					gameMode = SaveGameData.CHALLENGE_MODE;
					onStartNewGame(false);
				}
				break;
			case ID_FREE_FISHING:
		        int firstRun = Util.getPlayCount(this);
		        // Both locked modes require at least one played game, matching the locks drawn in
		        // showSelectModeView.
		        if (firstRun > 0) {
					recordAnalytics("Select Mode", "Free Fishing");
					gameMode = SaveGameData.FREE_FISHING_MODE;
					showSelectLocationView();
		        } else {
		        	Util.displayFishingPopup(this, "Mode Locked", 
		        			"Play at least one game in Challenge Mode to unlock this mode.");
		        }
				break;
			case ID_SELECT_LOCATION:
		        firstRun = Util.getPlayCount(this);
		        if (firstRun > 0) {
					recordAnalytics("Select Mode", "Select Location");
					gameMode = SaveGameData.SELECT_LOCATION_MODE;
					showSelectLocationView();
		        } else {
		        	Util.displayFishingPopup(this, "Mode Locked", 
		        			"Play at least one game in Challenge Mode to unlock this mode.");
		        }
				break;
			case ID_TOURNAMENT_MODE:
		        firstRun = Util.getPlayCount(this);
		        if (firstRun > 0) {
					startTournamentMode();
		        } else {
		        	Util.displayFishingPopup(this, "Mode Locked", 
		        			"Play at least one game in Challenge Mode to unlock this mode.");
		        }
				break;
			case ID_TUTORIAL_MODE:
				recordAnalytics("Select Mode", "Tutorial");
				onTutorial();
				break;
			}	
		} else if (view == selectLocationMenuView) {
			// The location id doubles as selectedLocation and as the 1-based position in
			// locationList.
			selectedLocation = id;
			
	        int lastUnlockedLevel = Util.getLastUnlockedLevel(this, 
	        		remoteContext, expansionPackage, baitLibrary, analytics);
	        Log.i(LOG_TAG, "Last Unlocked Location: " + lastUnlockedLevel);

	        // Refuses a location above the unlocked level that lies in 2 to 4 without its own
	        // purchase, and refuses every location above 4. Example: last unlocked 2, pick 3, not
	        // bought. Entry index 1 names the place to complete first, and maxLevel decides which
	        // message appears.
	        if ((selectedLocation > lastUnlockedLevel &&
	        		(selectedLocation > 1 && selectedLocation <= 4 && 
	        				!wasLocationPurchased(selectedLocation - 1))) ||
	        				(selectedLocation > 4)) {
	        	
	        	LocationEntry previousEntry = locationList.getEntry(selectedLocation - 2);
	        	String name = "";
	        	if (previousEntry != null) {
	        		name = previousEntry.getName();
	        	} else {
	        		name = "Location #" + (selectedLocation - 1);
	        	}
	    		// maxLevel starts as the last purchased location and is replaced by the
	    		// expansion's own level count when an expansion is loaded.
	    		int maxLevel = Util.getLastLocationPurchased(this, 
	    				remoteContext, expansionPackage);
	    		if (expansionPackage != null && remoteContext != null) {
	    			// Use the level count of the expansion pack
	        		Context myContext = Util.getRemoteContext(TitleScreen.this, expansionPackage);
	        		maxLevel = Util.getMaxLevel(myContext, expansionPackage);
	    		}
	    		// For an expansion past its level count or past 4, the end-of-lite dialog is
	    		// picked by exact lite package name, and night fishing serves any other package.
	    		// Selection 2 in the dialog starts the expansion purchase.
	    		if (expansionPackage != null && 
	    				(selectedLocation > maxLevel || selectedLocation > 4)) {
					if (expansionPackage.equals("com.alriria.riverfishing")) {
						final EndOfBRFLMessageDialog endOfBRFLMessageDialog = 
								Util.getEndOfBRFLMessageDialog(this, true);
						endOfBRFLMessageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								Log.i(LOG_TAG, "OnDismiss Round End Dialog");
								if (endOfBRFLMessageDialog.getDialogSelection() == 2) {
									recordAnalytics("Select Location", "BRF Purchase Full Version");
									purchaseExpansionFullVersion();
								}
							}
						});
						endOfBRFLMessageDialog.show();
	    			} else if (expansionPackage.equals("com.alriria.dinofishing")) {
						final EndOfBDFLMessageDialog endOfBDFLMessageDialog = 
								Util.getEndOfBDFLMessageDialog(this, true);
						endOfBDFLMessageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								Log.i(LOG_TAG, "OnDismiss Round End Dialog");
								if (endOfBDFLMessageDialog.getDialogSelection() == 2) {
									recordAnalytics("Select Location", "BDF Purchase Full Version");
									purchaseExpansionFullVersion();
								}
							}
						});
						endOfBDFLMessageDialog.show();
	    			} else {
						final EndOfBNFLMessageDialog endOfBNFLMessageDialog = 
								Util.getEndOfBNFLMessageDialog(this, true);
						endOfBNFLMessageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								Log.i(LOG_TAG, "OnDismiss Round End Dialog");
								if (endOfBNFLMessageDialog.getDialogSelection() == 2) {
									recordAnalytics("Select Location", "BNF Purchase Full Version");
									purchaseExpansionFullVersion();
								}
							}
						});
						endOfBNFLMessageDialog.show();
					}					
				} else if (selectedLocation > maxLevel || selectedLocation > 4) {
		    		final EndOfGameMessageDialog endOfGameMessageDialog = 
		    				Util.getEndOfGameMessageDialog(this, expansionPackage, true);
		    		endOfGameMessageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							Log.i(LOG_TAG, "OnDismiss Round End Dialog");
							if (endOfGameMessageDialog.getDialogSelection() == 2) {
								recordAnalytics("Select Location", "Purchase Full Version");
								Log.i(LOG_TAG, "Purchase Full Update");
							    // Before the purchase flow starts, the request count is
							    // incremented and the chosen location is saved as trial info. For
							    // example, location 5 is saved as sl5.
							    Util.incrementPurchaseReqCount(context);
								Util.saveBSFTrialInfo("sl" + selectedLocation, 
										context);
								purchaseFullVersion();
							}
						}
					});
					endOfGameMessageDialog.show();
				} else {
			        // The location is within range but not yet reached, so the popup names the
			        // location to finish first. It falls back to Location #n when that entry is
			        // missing.
			        Util.displayFishingPopup(this, "Location Locked", 
		        			"Complete '" + name + 
		        			"' in Challenge Mode to unlock this location.");
				}
	        } else {
	        	// The location is allowed. Its entry is looked up at index id - 1, and the game
	        	// starts through onStartNewGame in the mode chosen earlier.
	        	LocationEntry level = locationList.getEntry(selectedLocation - 1);
	        	if (level != null) {
					recordAnalytics("Select Mode", "Location Selected", level.getName());
	        	}
				onStartNewGame(false);
			}
		} else if (view == selectChallengeMenuView) {
			// Challenge mode always starts at the first location, whichever option follows.
			selectedLocation = 1;
			switch (id) {
			case ID_CHALLENGE_MODE_CONTINUE:
				recordAnalytics("Select Mode", "Challenge Mode", "Continue");
				onStartNewGame(false);
				break;
			case ID_CHALLENGE_MODE_FROM_SCRATCH:
				Util.confirmMessage(this, "Confirm", 
						"Start challenge mode from scratch with no money?", 
				        new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int arg1) {
								recordAnalytics("Select Mode", "Challenge Mode", "From Scratch");
								onStartNewGame(true);
							}
					    }
					);
				break;
			}

		}		
	}

	private void startTournamentMode() {
		recordAnalytics("Select Mode", "Tournament Mode");
		recordAnalytics("Tournament", "Start Tournament Mode");
		tournamentMetrics.tagEvent("TournamentModeSelected");
		tournamentMetrics.tagScreen("TournamentModeSelected");
		// When showMessage returns true, the tournament activity starts only once the intro is
		// closed. When it returns false, the tournament activity starts right away.
		gameMode = SaveGameData.TOURNAMENT_MODE;
		if (OneTimeMessage.showMessage(context, "multiplayer_intro", 
				new OneTimeMessageListener() {
					@Override
					public void onMessageClosed() {
				        Tournament.startTournamentActivity(context);
						Metrics.recordOneTimeUserMetric(analytics, context, "PlayTournamentMode");
					}
			})) {
			recordAnalytics("Tournament", "Show Multiplayer Intro Message");
		} else {
	        Tournament.startTournamentActivity(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	// Back steps out of the menu lists one level at a time
	    	Log.i(LOG_TAG, "Back Button Pressed");
	    	boolean result = false;
	    	// Location and challenge lists go back to the mode list, mode goes back to the game
	    	// list, and the game list goes back to the buttons. At MENU_NONE the key falls through
	    	// to the default handling.
	    	switch (currentMenu) {
	    	case MENU_SELECT_GAME:
	    		hideMenuListViews();
    	    	result = true;
	    		break;
	    	case MENU_SELECT_MODE:
	    		if (!bnfAvailable) {
		    		hideMenuListViews();
	    		} else {
		    		showSelectGameView();
	    		}
    	    	result = true;
	    		break;
	    	case MENU_SELECT_LOCATION:
	    		showSelectModeView();
    	    	result = true;
	    		break;
	    	case MENU_SELECT_CHALLENGE:
	    		showSelectModeView();
    	    	result = true;
	    		break;
	    	}
	        if (result) {
	        	return true;
	        } 
	        return super.onKeyDown(keyCode, event);
	    } 
	    
	    return super.onKeyDown(keyCode, event);
	}
	
	private void reportProblem() {
    	// Opens an email to the support address with device details. The body ends with a label
    	// line for the user to complete.
    	sendEmail(getString(R.string.supportEmail), 
    			"Problem with " + getAppName(), 
    			getPhoneInfo() + "Problem Description: " + 
    				System.getProperty("line.separator"));
	}

	private void submitSuggestion() {
    	sendEmail(getString(R.string.supportEmail), 
    			"Suggestion for " + getAppName(), 
    			getPhoneInfo() + "Suggestion: " + 
    				System.getProperty("line.separator"));
	}

	private String getAppName() {
		// The expansion's app_name is used whenever a remote context exists, so subjects name the
		// expansion rather than the base app.
		return remoteContext != null ? Util.getRemoteString(remoteContext, 
					expansionPackage, "app_name") : getString(R.string.app_name);
	}
	
	private String getPhoneInfo() {
		String sensorCalibration = 
			Util.getSensorCalibrationData(getApplicationContext());
		Integer screenRotation = Util.getScreenRotation(this);
		String screenRotationString = "";
		if (sensorCalibration == null) {
			sensorCalibration = "";
		}
		if (screenRotation != null) {
			screenRotationString = screenRotation.toString();
		}
		String newLine = System.getProperty("line.separator");
		String sensorString = "";
		// The sensor line is added only when calibration data or a rotation exists. Mode, code, a
		// colon, rotation and calibration are written without separators.
		if (sensorCalibration.length() > 0 || 
				screenRotationString.length() > 0) {
			sensorString = "Sensor Calibration: " + 
				AppSettings.getSensorMode(this) + Util.getSensorCode(this) + 
				":" + screenRotationString + sensorCalibration + newLine;
		}
		
		String installedString = "";
		ApplicationInfo applicationInfo = getApplicationInfo();
		if (applicationInfo != null) {
			// The external-storage flag is read by reflection so this still works where
			// ApplicationInfo lacks the field. A missing field only leaves out the SD card line.
			Class aic = applicationInfo.getClass();
			try {
				Field field = aic.getDeclaredField("FLAG_EXTERNAL_STORAGE");
				if (field != null) {
					Object obj = field.get(applicationInfo);
					if (obj != null && obj instanceof Integer) {
						Integer f = (Integer) obj;
						if ((applicationInfo.flags & f.intValue()) != 0) {
							installedString = "Installed on SD Card" + newLine;
						}
					}
				}
			} catch (NoSuchFieldException e) {
				// Do Nothing if field doesn't exist 
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		
		// Get Version and Market
		String version = getString(R.string.versionName);
		String market = Util.getMarket(this, null, null);
        // The base version gets the market code of this app, while the expansion line uses the
        // expansion's own market code.
        version = version + getMarketString(market);
        String remoteInfo = "";
        if (remoteContext != null && expansionPackage != null) {
        	String remoteMarket = getMarketString(Util.getMarket(this, remoteContext, expansionPackage));
        	remoteInfo = Util.getRemoteString(remoteContext, 
        			expansionPackage, "app_name") + 
        			" v" +
        			Util.getVersionName(remoteContext) +
	        		remoteMarket +
	        		newLine;
	 		}
        market = Util.getMarket(this, remoteContext, expansionPackage);
        
        // The public id has the locale appended directly, followed by the group and install ids.
        // With no public id the string starts with the space before the group id.
        String uid = Util.getAlririaPublicId(this);
        if (uid == null) {
        	uid = "";
        } else {
        	uid = uid + localeString;
        }
		uid += (" " + Integer.toString(Util.getGroupId(context)));
		uid += (" " + Integer.toString(Util.getInstallId(context)));

		// Report order: expansion line, app name and version, device model, Android version,
		// memory, sensor line, SD card line, ids, then a blank line.
		return remoteInfo +
				getString(R.string.app_name) + " v" + version +
				newLine +
				"Device Model: " + android.os.Build.MODEL + newLine +
				"Android Version: " + android.os.Build.VERSION.RELEASE + newLine + 
				Util.getMemoryString(getApplicationContext()) + newLine + 
				sensorString + installedString + uid + 
				newLine + newLine;
	}
	
	private String getMarketString(String market) {
		// Maps each known market name to a short code that is appended after the version. Null or
		// unlisted markets add nothing.
		String result = "";
		if (market != null) {	
        	if (market.equals("Amazon")) {
        		result = "A";
        	} else if (market.equals("MobiHand")) {
        		result = "MH";
        	} else if (market.equals("AndSpot")) {
        		result = "AS";
        	} else if (market.equals("MatchFuel")) {
        		result = "MF"; 
        	} else if (market.equals("Opera")) {
        		result = "OP"; 
        	} else if (market.equals("Nabi")) {
        		result = "NB"; 
        	} else if (market.equals("Meep")) {
        		result = "MP"; 
        	}
		}
        return result;
	}

	private void sendEmail(String address, String subject, String info) {
		String[] recipients = new String[] 
		     {address};
		// A missing email app only produces a short toast instead of an exception.
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_EMAIL, recipients); 
		i.putExtra(Intent.EXTRA_SUBJECT, subject);
		i.putExtra(Intent.EXTRA_TEXT, info);
		try {
		    startActivity(i);
		} catch (ActivityNotFoundException e) {
		    Toast.makeText(TitleScreen.this, "No email client found",
		    	    Toast.LENGTH_SHORT).show();
		}
	}
	
	private void displayAboutDialog() {
        Intent i = new Intent(this, About.class);
		// The About screen receives the package name so it can describe the loaded expansion.
		if (expansionPackage != null) {
		    i.putExtra("PackageName", expansionPackage);
		}
		startActivity(i);
	}
	
	private void displayCalibrationScreen() {
    	Metrics.recordOneTimeUserMetric(analytics, this, "OpenCalibrationScreen");
        Intent i = new Intent(this, SensorCalibrationScreen.class);
		startActivity(i);
	}

	private void displayAlririaApps() {
        try
        {
            // Opens a market search by publisher. Without a market app installed, a message is
            // shown instead.
            Intent intent = new Intent(Intent.ACTION_VIEW, 
            		Uri.parse("market://search?q=pub:ExampleStudio"));
            startActivity(intent);
        }
        catch (ActivityNotFoundException anfe)
        {
        	Util.displayMessage(this, 
    			"Market Not Found", "No market application is installed on this device!");
        }
	}

	protected void onQuit() {
		finish();
	}
	
	private MediaPlayer createBackgroundPlayer() {
		MediaPlayer player;
        // Dino and river roots play their own sound from the expansion's context, other expansions
        // play the wind sound from this app, and the base game plays gulls. Their volumes are 0.5,
        // 0.3, default and 0.05. A failed create returns a null player unchanged.
        if (remoteContext != null) {
			int resId;
	        if (expansionPackage != null && 
					Util.getPackageRoot(expansionPackage).equals("com.alriria.dinofishing")) {
				resId = Util.getAudioResourceId(remoteContext, "dinosaur_roar_1.mp3");
	        	player = MediaPlayer.create(remoteContext, resId);
			} else if (expansionPackage != null && 
					Util.getPackageRoot(expansionPackage).equals("com.alriria.riverfishing")) {
				resId = Util.getAudioResourceId(remoteContext, "river_sounds.mp3");
	        	player = MediaPlayer.create(remoteContext, resId);
        	} else {
	        	player = MediaPlayer.create(this, R.raw.wind);
        	}
        } else {
        	player = MediaPlayer.create(this, R.raw.gulls); 
        }
        if (player != null) {
        	if (remoteContext == null) {
        		player.setVolume(0.05f, 0.05f);
        	} else if (expansionPackage != null && 
					Util.getPackageRoot(expansionPackage).equals("com.alriria.dinofishing")) {
        		player.setVolume(0.5f, 0.5f);
        	} else if (expansionPackage != null && 
					Util.getPackageRoot(expansionPackage).equals("com.alriria.riverfishing")) {
        		player.setVolume(0.3f, 0.3f);
        	}
        }
		return player;
	}

	private void playBackgroundSound() {
		// Runs only while background sounds are on. The prepared player becomes the current one
		// and starts, then a new spare is created, so the next call starts without delay. Any
		// exception only skips the sound.
		if (OptionsScreen.isBackgroundSoundsOn(this)) {
			try {
				// Create Player and Get Next Player ready
				if (nextBackgroundPlayer == null) {
					nextBackgroundPlayer = createBackgroundPlayer();
				}
				backgroundPlayer = nextBackgroundPlayer;
				if (backgroundPlayer != null) {
					// Each player releases itself when it finishes, so sounds play once without
					// looping.
					backgroundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						
						@Override
						public void onCompletion(android.media.MediaPlayer mp) {
							if (mp != null) {
								mp.release();
							}
						}
					});
					backgroundPlayer.start();
				}
				nextBackgroundPlayer = createBackgroundPlayer();
			} catch (Exception e) {
				// If there any problems -- just don't play the music
				Log.e(LOG_TAG, "Exception playing background sound", e);
			}
		}
		
	}
	
	/**
	 * Only stops the player; it is not released here. An IllegalStateException from a player that
	 * already released itself on completion is ignored.
	 */
	public void stopBackgroundSound() {
		if (backgroundPlayer != null) {
			try {
				if (backgroundPlayer.isPlaying()) {
					backgroundPlayer.stop();
				}
			} catch (IllegalStateException e) {
				// Do nothing here...
			}
		}
	}
	
	public boolean displayAlririaMessage() {
		boolean displayed = false;
        // Loads the stored message and checks it with the public key. A new id is recorded and
        // processed; an id at or below the last one counts as a duplicate. A negative id resets
        // the stored last id to 0, and messages not handed to processMessage trigger the reward
        // check.
        AlririaMessage rm = Util.loadAlririaMessage(this, 
        		SecurityUtil.dsaLoadPublicKey(PUBLIC_KEY));
        if (rm != null) {
        	boolean delete = true;
        	int mid = rm.getMessageId();
			Log.i(LOG_TAG, "Load Message: " + mid);
        	// Example: last id 5 and message 7 stores 7 and processes it. Message 5 is a duplicate
        	// that is deleted without display.
        	if (mid >= 0) {
	        	int lastId = Util.getLastMessageId(this); 
	        	if (mid > lastId) {
	        		Util.setLastMessageId(this, mid);
	        		recordAnalytics("Display Message", "Message #" + mid);
	        		delete = processMessage(rm);
	        	} else {
	    	    	showPocketChangeReward();
	        		recordAnalytics("Duplicate Message", "Message #" + mid);
	        	}
        	} else {
        		showPocketChangeReward();
				Log.i(LOG_TAG, "Reset Message Id");
				recordAnalytics("Reset Message Id", "Message #" + mid);
        		Util.setLastMessageId(this, 0);
        	}
        	// The stored message is deleted unless processMessage asked to keep it. The method
        	// returns true for every message found, shown or not.
        	if (delete) {
        		Util.deleteAlririaMessage(this);
        	}
        	displayed = true;
        } else {
	    	showPocketChangeReward();
        }
        return displayed;
	}

	private boolean processMessage(AlririaMessage alririaMessage) {
    	boolean display = true;
       	boolean delete = true;
       	
       	// Starts with display and delete both true. Codes are applied in list order and each
       	// matching code overwrites both flags, so the last matching code decides; unknown codes
       	// change nothing.
       	List<String> codeList = alririaMessage.getCodeList();
       	for (String code : codeList) {
			Log.i(LOG_TAG, "Process Message Code: " + code);
       		int codeNumber = alririaMessage.getMessageCodeNumber(code);
			Log.i(LOG_TAG, "Message Code Number: " + codeNumber);
       		// 3 shows and keeps, and 2 hides and keeps. 7, 8 and 9 hide and delete when the night,
       		// dino or river expansion is installed. 10 hides for API below 14 or an installed
       		// drawdown app, 12 for API below 17, and 11 always.
       		if (codeNumber == 3) {
            	display = true;
           	delete = false;
       		} else if (codeNumber == 2) {
            	display = false;
           	delete = false;
            } else if (codeNumber == 7) {
            	if (Util.isPackageInstalled(this, "com.alriria.nightfishing") || 
            			Util.isPackageInstalled(this, "com.alriria.nightfishingfull")) {
                	display = false;
               		delete = true;
            	}
            } else if (codeNumber == 8) {
            	if (Util.isPackageInstalled(this, "com.alriria.dinofishing") || 
            			Util.isPackageInstalled(this, "com.alriria.dinofishingfull")) {
	              	display = false;
               		delete = true;
	            }
            } else if (codeNumber == 9) {
            	if (Util.isPackageInstalled(this, "com.alriria.riverfishing") || 
            			Util.isPackageInstalled(this, "com.alriria.riverfishingfull")) {
	              	display = false;
               		delete = true;
	            }
            } else if (codeNumber == 10) {
            	if (Util.getAndroidVersion() < 14 || 
            			Util.isPackageInstalled(this, "com.alriria.drawdown") || 
            			Util.isPackageInstalled(this, "com.alriria.drawdownfull")) {
	               	display = false;
               		delete = true;
	            }
            } else if (codeNumber == 12) {
            	if (Util.getAndroidVersion() < 17) {
	               	display = false;
               		delete = true;
	            }
            } else if (codeNumber == 11) {
            	display = false;
           		delete = true;
            }
        }

    	// A hidden message falls through to the reward check, like the no-message cases in
    	// displayAlririaMessage.
    	if (display) {
    		displayInfoMessage(alririaMessage);
    	} else {
	    	showPocketChangeReward();
    	}
        return delete;
	}
	
	public void getAlririaMessage() {
		getAlririaMessage(false);
	}

	public void getAlririaMessage(final boolean showExpansionPack) {
		
		final TitleScreen screen = this;
		// The expansion's short name is resolved on the calling thread before the worker starts,
		// and only for expansion-install reports.
		final String shortName = 
			((showExpansionPack && remoteContext != null && expansionPackage != null) ?
				Util.getRemoteString(remoteContext, expansionPackage, "short_name") : null);
		
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
			        recordAnalytics("Verified Install", localeString);
			        
					Log.i(LOG_TAG, "Get Message:");
					// Request path fields: last id, short name or unk, version code, market,
					// install state, play count, day count, month count and locale. Example:
					// rmm/7/<short name>/42/<market>/i/3/1/5/USA.
					StringBuilder request = new StringBuilder("rmm");
					request.append("/");
					request.append(Util.getLastMessageId(screen));
					String newShortName = screen.getString(R.string.short_name);
					if (shortName != null) {
						newShortName = shortName;
					}
					request.append("/");
					if (newShortName != null) {
						request.append(newShortName);
					} else {
						request.append("unk");
					}
					request.append("/");
					request.append(Util.getVersionCode(screen));
					request.append("/");
					request.append(Util.getMarketShortName(screen, 
							remoteContext, expansionPackage));
					request.append("/");
					// The install state is n for a new install, u before any request has been
					// sent, and i afterwards.
					if (Util.isNewInstall(screen)) {
						request.append("n");
					} else if (!Util.messageRequestWasSent(screen)) {
					    request.append("u");
					} else {
					    request.append("i");
					}
					request.append("/");
					request.append(Util.getPlayCount(screen));
					request.append("/");
					request.append(Util.getDayCount(screen));
					request.append("/");
					request.append(Util.getMonthCount(screen));
					request.append("/");
					request.append(localeString);
					byte[] stringBytes = Util.getHttpData(ALRIRIA_MESSAGE_SERVER_URL, 
							request.toString(), MAX_ALRIRIA_MESSAGE_SIZE);
					if (stringBytes == null) {
						Log.i(LOG_TAG, "Message = null");
					}
					// The request counts as sent even when no reply came back, so later requests
					// report i.
					Util.setMessageRequestSent(screen, true);
					if (stringBytes != null) {
						try {
							// Only a message that passes the key check is saved, as the original
							// bytes, for displayAlririaMessage. An invalid one is only recorded.
							AlririaMessage rm = 
								AlririaMessage.loadMessage(stringBytes,
										SecurityUtil.dsaLoadPublicKey(PUBLIC_KEY));
							if (rm != null) {
								Log.i(LOG_TAG, "Get Message:");
								recordAnalytics("Get Message", "Message #" + rm.getMessageId());
								Log.i(LOG_TAG, "Valid: true");
				            	Log.i(LOG_TAG, "Version: " + rm.getVersion());
				        		Log.i(LOG_TAG, "MessageId: " + rm.getMessageId());
				        		List<String> codeList = rm.getCodeList();
				        		for (String code : codeList) {
				        			Log.i(LOG_TAG, "Code: " + code);
				        		}
				        		Log.i(LOG_TAG, "Title: " + rm.getTitle());
				        		Log.i(LOG_TAG, "Message1: " + rm.getMessage1());
				        		Log.i(LOG_TAG, "Message2: " + rm.getMessage2());
				                byte[] imageData = rm.getImageData();
				                if (imageData != null) {
					        		Log.i(LOG_TAG, "Image: " + imageData.length + " bytes");
				                } else {
					        		Log.i(LOG_TAG, "Image: None");
				                }

				                if (Util.saveAlririaMessage(stringBytes, screen)) {
				                	Log.i(LOG_TAG, "Saved Message");
				                } else {
							        recordAnalytics("Get Message", "Failed to Save Message");
								    Log.e(LOG_TAG, "Failed to Save Message");
				                }
				                
							} else {
						        recordAnalytics("Get Message", "Invalid Message");
								Log.i(LOG_TAG, "Get Message: null");
							}
						} catch (OutOfMemoryError ome) {
							Log.e(LOG_TAG, "Out of Memory Reading Message", ome);
						} catch (Exception e) {
							Log.e(LOG_TAG, "Exception Reading Message", e);
						}
					}
				} catch (OutOfMemoryError ome) {
					Log.e(LOG_TAG, "Out of Memory Reading Message", ome);
				} catch (Exception e) {
					Log.e(LOG_TAG, "Exception Reading Message", e);
					String device = Build.DEVICE;
					recordAnalytics("Error", "Exception Reading RM Message", device);
				}
			}
		});
		thread.start();
	}

	public void getAdCtrl() {
		
		final TitleScreen screen = this;
		
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.i(LOG_TAG, "Get AdCtrl:");
					// Request path: last ad-control serial, 1, version code, market and install
					// id. The reply is stored on the UI thread through afterCreateHandler.
					String request = "rmadctrl";
					request += "/" + Util.getLastAdCtrlSerialNumber(screen);
					request += "/1";
					request += "/" + Util.getVersionCode(screen);
					request += "/" + Util.getMarketShortName(screen, remoteContext, expansionPackage);
					request += "/" + Util.getInstallId(screen);
					final String adCtrlString = Util.getHttpString(ALRIRIA_MESSAGE_SERVER_URL, 
							request, MAX_ALRIRIA_MESSAGE_SIZE);
					if (adCtrlString != null) {
						afterCreateHandler.post(new Runnable() {
							public void run() {
				                Util.setLatestAdCtrlString(context, adCtrlString);
								Log.i(LOG_TAG, "AdCtrl Updated");
								recordAnalytics("AdCtrl Updated", 
										Integer.toString(Util.getLastAdCtrlSerialNumber(screen)));
							}
						});
					}
				} catch (OutOfMemoryError ome) {
					Log.e(LOG_TAG, "Out of Memory Reading AdCtrl", ome);
				} catch (Exception e) {
					Log.e(LOG_TAG, "Exception Reading AdCtrl", e);
					String device = Build.DEVICE;
					recordAnalytics("Error", "Exception Reading AdCtrl", device);
				}
			}
		});
		thread.start();
	}

	public void getAppCtrl() {
		
		final TitleScreen screen = this;
		
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.i(LOG_TAG, "Get AppCtrl: ");
					// Request path: last app-control serial, 1, version code, market, group id and
					// locale.
					String request = "rmappctrl";
					request += "/" + Util.getLastAppCtrlSerialNumber(screen);
					request += "/1";
					request += "/" + Util.getVersionCode(screen);
					request += "/" + Util.getMarketShortName(screen, remoteContext, expansionPackage);
					request += "/" + Util.getGroupId(screen);
					request += "/" + localeString;
					final String appCtrlString = Util.getHttpString(ALRIRIA_MESSAGE_SERVER_URL, 
							request, MAX_ALRIRIA_MESSAGE_SIZE);
					// The reply is stored only when it parses, has version 1 or lower, and passes
					// appctrl.verify. Storing happens on the UI thread; a null document stops
					// here.
					Document document = Util.getAppCtrlDocument(appCtrlString);
					if (document != null) {
						AppCtrl appctrl = AppControlParser.parse(document, clientInfo);
						if (appctrl != null) {
					        if (appctrl.getVersion() > 1) {
								Log.i(LOG_TAG, "Invalid Appctrl version");
					        } else if (!appctrl.verify(appCtrlString)) {
								Log.i(LOG_TAG, "Appctrl verify failed");
					        } else {
								if (appCtrlString != null) {
									afterCreateHandler.post(new Runnable() {
										public void run() {
							                Util.setLatestAppCtrlString(context, appCtrlString);
											Log.i(LOG_TAG, "AppCtrl Updated");
											recordAnalytics("AppCtrl Updated", 
													Integer.toString(Util.getLastAppCtrlSerialNumber(screen)));
										}
									});
								}
					        }
						}

					}
				} catch (OutOfMemoryError ome) {
					Log.e(LOG_TAG, "Out of Memory Reading AppCtrl", ome);
				} catch (Exception e) {
					Log.e(LOG_TAG, "Exception Reading AppCtrl", e);
					String device = Build.DEVICE;
					recordAnalytics("Error", "Exception Reading AppCtrl", device);
				}
			}
		});
		thread.start();
	}

	public void getCreditBalance() {
        	// Logs the current balance, then asks ActionCredits to refresh it.
        	long actionCredits = ActionCredits.getCreditBalance();
        	Log.i(LOG_TAG, "Credit Balance: " + actionCredits);
        		ActionCredits.updateCreditBalance();
        	boolean transactionPosted = false;
        	Log.i(LOG_TAG, "Transaction Posted: " + transactionPosted);
	}

	protected void purchaseExpansionFullVersion() {
		// Works only with an expansion loaded. The first request for each expansion is recorded
		// once through a stored flag, then the expansion purchase flow starts.
		if (remoteContext != null && expansionPackage != null) {		
			String marketAppName = Util.getMarket(this, remoteContext, expansionPackage);
			if (!Util.getSelectedPurchaseExpansionFullVersion(this, expansionPackage)) {
		    	recordAnalytics("Select Purchase Full Version", marketAppName);
		    	Util.setSelectedPurchaseExpansionFullVersion(this, expansionPackage, true);
			}
			displayPurchaseExpansionFullVersionDialog();
		}
	}
	
	private void displayPurchaseExpansionFullVersionDialog() {
		// A false result from the purchase helper sets marketApplicationMissing, which the
		// UPGRADE_APP result checks.
		if (!Util.purchaseExpansionFullVersion(TitleScreen.this, remoteContext, 
						expansionPackage, expansionPackage, UPGRADE_APP)) {
            marketApplicationMissing = true;
		}

	}

	protected void tryBigNightFishing() {
		// The three try methods hand the current package and context to Util so that it can offer
		// the requested expansion.
		Util.tryBigNightFishing(this, remoteContext, expansionPackage);
	}
	
	protected void tryBigDinoFishing() {
		Util.tryBigDinoFishing(this, remoteContext, expansionPackage);
	}

	protected void tryBigRiverFishing() {
		Util.tryBigRiverFishing(this, remoteContext, expansionPackage);
	}

	/**
	 * The overloads forward to Util with the shared tracker. The fetch methods also call them from
	 * their worker threads.
	 */
	public void recordAnalytics(String category, String action) {
		Util.recordAnalytics(analytics, category, action);
	}
	
	public void recordAnalytics(String category, String action, String label) {
		Util.recordAnalytics(analytics, category, action, label);
	}
	
	public void recordAnalytics(String category, String action, int value) {
		Util.recordAnalytics(analytics, category, action, value);
	}
	
	public void recordAnalytics(String category, String action, String label, int value) {
		Util.recordAnalytics(analytics, category, action, label, value);
	}
	
	protected void updateAdCtrl() {
		// The fetches only start background threads. onCreate calls them right after clientInfo is
		// built, which the app-control parser needs.
		getAdCtrl();
	}
	
	protected void updateAppCtrl() {
		getAppCtrl();
	}
	
	protected boolean loadBannerAd() {
		boolean result = false;		
	    // Loads an ad only when ads are on for this package and the controller reports itself
	    // initialized. Returns the controller's result, or false when skipped.
	    if (Util.showAds(this, remoteContext, expansionPackage) && 
	    		(bannerAd != null && bannerAd.isInitialized())) {
	    	recordAnalytics("Load Ad", localeString,
	    			"Title Banner Ad");
			result = bannerAd.loadAd();
	    }
	    return result;
	}

	protected void showBannerAd() {
		Log.i(LOG_TAG, "showBannerAd");
	    // Uses the same conditions as loadBannerAd. Without an adLayout in the layout nothing is
	    // shown.
	    if (Util.showAds(this, remoteContext, expansionPackage) && 
	    		(bannerAd != null && bannerAd.isInitialized())) {
			Log.i(LOG_TAG, "Getting adLayout");
			RelativeLayout adLayout = (RelativeLayout) 
					findViewById(R.id.adLayout);
			if (adLayout != null) {
				Log.i(LOG_TAG, "Getting Banner Ad");
				View fishingAdView = null;
					// Only a BannerAd exposes its view. For other controllers fishingAdView stays
					// null, and the ad is loaded straight into adLayout.
					if (bannerAd instanceof BannerAd ) {
						Log.i(LOG_TAG, "Getting ad view");
						BannerAd bAd = (BannerAd) bannerAd;
						fishingAdView = bAd.getAdView();
					}
				if (fishingAdView != null) {
					// Move an existing ad view into this layout
					ViewParent viewParent = fishingAdView.getParent();
					if (viewParent != null && 
							viewParent instanceof RelativeLayout) {
						RelativeLayout parentLayout = 
							(RelativeLayout) viewParent;
						parentLayout.removeView(fishingAdView);
					}
				    // addView throws when the child still has a parent, which the removal from a
				    // RelativeLayout parent prevents.
				    adLayout.addView(fishingAdView);
				} else {
				    bannerAd.loadAdToViewGroup(adLayout);
				}
		   }
	    }
	}

	/**
	 * All ad callbacks only log; no state changes here.
	 */
	@Override
	public void onAdLoadFailed(AdNetworkController adController) {
		Log.i(LOG_TAG, "Ad Failed");
	}

	@Override
	public void onAdLoaded(AdNetworkController adController) {
		Log.i(LOG_TAG, "Ad Loaded");
	}

	@Override
	public void onAdClicked(AdNetworkController adController) {
		Log.i(LOG_TAG, "Ad Clicked");
	}

	@Override
	public void onAdClosed(AdNetworkController adController) {
		Log.i(LOG_TAG, "Ad Closed");
	}

	@Override
	public void onAdShown(AdNetworkController adController) {
		Log.i(LOG_TAG, "Ad Shown");
	}

	@Override
	public void onInterstitialAdDismissed(AdNetworkController adController) {
		Log.i(LOG_TAG, "Interstitial Ad Dismissed: " + adController.getName());
	}
	
	public boolean showPocketChangeReward() {
    	// Called after message handling and calibration. It logs when the reward feature is on and
    	// calibration has been viewed, calls the prompt method while the prompt flag is set, and
    	// always returns false.
    	if (AppControl.isPocketChangeEEEnabled()) {
    		if (Util.getCompassCalibrationViewed(this)) {
		    	Log.i(LOG_TAG, "Show Pocket Change Reward");
    			}
    	}
    	if (showHeyzapPrompt) {
    		heyzapPrompt();
    	}
    	return false;
    }
	
	public void startKiipSession() {
	}
	
	public void stopKiipSession() {
	}
	
}
