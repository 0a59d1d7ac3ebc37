/*
 * Hosts a menu screen built from data: menu definitions are parsed from XML asset files into
 * MenuListMenu trees, and the menu on show is flattened into MenuItemData rows of a ListView. Each
 * menu switches the title, header and footer banners, currency bars, difficulty slider and
 * navigation buttons on or off. updateMenuItemList is the single place that rebuilds the screen;
 * entering a submenu pushes the menu being left onto backStack and moveBack pops it. Row taps go
 * through onMenuListItemSelected, which chooses one action by the item's fields. initialize must
 * run after construction and before menus are rebuilt, because rows and titles read gameInfo.
 */
package com.alriria.display.menulist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.alriria.aarki.AarkiOfferProvider;
import com.alriria.actioncredits.ActionCredits;
import com.alriria.actioncredits.display.ActionCreditsUpdateDialog;
import com.alriria.actioncredits.display.NeedActionCreditsDialog;
import com.alriria.adcontrol.AdNetworkController;
import com.alriria.adcontrol.BannerAd;
import com.alriria.appcontrol.ACBillingItem;
import com.alriria.appcontrol.ACBillingItemProvider;
import com.alriria.appcontrol.ACBillingItems;
import com.alriria.appcontrol.ActionCreditBundleProvider;
import com.alriria.appcontrol.ActiveInstallOffers;
import com.alriria.appcontrol.AppControl;
import com.alriria.appcontrol.CatalogDisplay;
import com.alriria.appcontrol.Challenge;
import com.alriria.appcontrol.ChallengeListProvider;
import com.alriria.appcontrol.EntryNode;
import com.alriria.appcontrol.FlurryOfferProvider;
import com.alriria.appcontrol.InstallOffer;
import com.alriria.appcontrol.Item;
import com.alriria.appcontrol.Location;
import com.alriria.appcontrol.LocationCatalog;
import com.alriria.appcontrol.Offer;
import com.alriria.appcontrol.OfferListProvider;
import com.alriria.appcontrol.PontiflexRegistration;
import com.alriria.appcontrol.ProductListProvider;
import com.alriria.appcontrol.Products;
import com.alriria.appcontrol.VirtualItemProvider;
import com.alriria.billing.Billing;
import com.alriria.display.dialog.UpgradePromptDialog;
import com.alriria.display.message.OneTimeMessage;
import com.alriria.fishing.Fishing;
import com.alriria.fishing.FishingConfirmDialog;
import com.alriria.fishing.FishingPopup;
import com.alriria.fishing.MenuItemData;
import com.alriria.fishing.MenuListArrayAdapter;
import com.alriria.fishing.MenuListItemView;
import com.alriria.fishing.MenuListSelectionInterface;
import com.alriria.fishing.OptionsScreen;
import com.alriria.fishing.R;
import com.alriria.fishing.SaveGameData;
import com.alriria.fishing.difficulty.Difficulty;
import com.alriria.fishing.difficulty.DifficultyLevelParser;
import com.alriria.fishing.difficulty.DifficultyLevels;
import com.alriria.fishing.levels.LocationEntry;
import com.alriria.fishing.levels.LocationList;
import com.alriria.fishing.levels.LocationListParser;
import com.alriria.util.AppServer;
import com.alriria.util.AppSettings;
import com.alriria.util.ImageBackground;
import com.alriria.util.Metrics;
import com.alriria.util.RandomUtil;
import com.alriria.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

/**
 * Acts as its own list click listener and as the MenuListSelectionInterface handed to row views
 * and button shapes, so every selection path ends in this class.
 */
public class MenuListView extends FrameLayout implements AdapterView.OnItemClickListener, MenuListSelectionInterface {
	private static final String LOG_TAG = "MenuListView";
	
	private static final float DEFAULT_TEXT_SIZE_MODIFIER = 0.90f;
	
	/**
	 * Asset paths of menus handled specially. onContinue skips the two credit menus when credits
	 * are off or a tournament is running, and the constructor preloads the get-credits menu so it
	 * can be reached from any screen.
	 */
	private static final String EOR_CREDIT_CHALLENGE_MENU_FILE = "menus/eor_credit_challenge_menu.xml";
	private static final String USE_ACTION_CREDITS_MENU_FILE = "menus/use_action_credits_menu.xml";
	private static final String GET_ACTION_CREDITS_MENU_FILE = "menus/get_action_credits_menu.xml";
	/**
	 * Item ids compared with MenuListItem.getId in addMenuItem and onMenuListItemSelected to gate
	 * or special-case rows. They only take effect if the parsed menus carry exactly these ids.
	 */
	private static final String BUY_ACTION_CREDITS_MENU_ID = "buy_action_credits";
	private static final String BUY_CREDITS_WITH_POCKET_CHANGE_MENU_ID = "buy_action_credits_with_pocket_change";
	private static final String GET_FREE_ACTION_CREDITS_MENU_ID = "get_free_action_credits";
	private static final String BUY_CREDITS_WITH_GETJAR_GOLD_MENU_ID = "buy_action_credits_with_getjar_gold";
	private static final String BUY_FULL_VERSION_MENU_ID = "buy_full_version";
	private static final String FULL_PAGE_BSF_AD_MENU_ID = "full_page_bsf_ad";
	private static final String USE_ACTION_CREDITS_MENU_ID = "use_action_credits";
	private static final String ACTION_CREDITS_TEXT = "Action Credits";
	private static final String CHANGE_FISHING_ROD_MENU_ID = "change_fishing_rod";
	/**
	 * A menu whose name equals this text gets its title rewritten from gameInfo in
	 * updateMenuItemList; the same text is also the prefix for the round number.
	 */
	private static final String END_OF_ROUND_TITLE = "End of Round";
	/**
	 * XML attribute namespace from which the constructor reads the title and formatFile
	 * attributes. The layout declaring this view must use the same namespace string, or both
	 * attributes read as null.
	 */
	private static final String NAMESPACE = "http://schemas.alriria.com/apk/res/com.alriria.display.menulist";
	private static final String POCKET_CHANGE_TEXT = "Pocket Change";
	private static final String GETJAR_GOLD_TEXT = "GetJar Gold";
	/**
	 * File name of the location list. It is read from GAME_DATA_FOLDER in local or expansion
	 * assets, or fetched by bare name through Util.getRemoteData.
	 */
	private static final String LOCATION_LIST_FILE = "location_list.xml";
	private static final String GAME_DATA_FOLDER = "game_data";

	/**
	 * Created on the constructing thread, which for a view is the UI thread. The worker threads in
	 * onItemPurchased and the billing callback post their UI work through it.
	 */
	private Handler handler = null;
	private Context context;
	/**
	 * Set only by setExpansion. When non-null it supplies background images, location resources
	 * and the location list in place of context, and it is passed to every Util and AppServer call
	 * that needs the running package.
	 */
	private Context remoteContext;
	private String expansionPackage;
	private Activity activity;
	
	private MenuListInterface menuListInterface;
	private MenuListSelectionInterface menuListSelectionInterface;
	private GameInfo gameInfo;
	private ActiveInstallOffers activeInstallOffers;
	private DifficultyLevels difficultyLevels;
	private Billing billing;
	private GoogleAnalyticsTracker analytics;
	
	/**
	 * Self reference for use inside anonymous listeners, where this would name the listener
	 * instead of the view.
	 */
	private MenuListView thisMenuListView;

	private boolean hasXLargeScreen;
	private boolean hasLargeScreen;
	
	private View menuListView;
	private TextView titleTextView;
	private View footerView;
	private TextView footerTextView;
	private View footerAdView;
	private View headerAdView;
	private View footerButtonView;
	
	private View actionCreditsBar;
	private View actionCreditsBorder;
	private TextView actionCreditsBalance;
	private TextView actionCreditsText;
	private TextView getActionCreditsButtonText;
	private FrameLayout getActionCreditsButton;
	private GreenButton actionCreditsGreenButton;
	
	private View pocketChangeBar;
	private View pocketChangeBorder;
	private TextView pocketChangeBalance;
	private FrameLayout pocketChangeDisplay;
	private TextView pocketChangeText;
	private TextView pocketChangeButtonText;
	private FrameLayout getPocketChangeButton;
	private YellowButton pocketChangeYellowButton;

	private View getJarGoldBar;
	private View getJarGoldBorder;
	private TextView getJarGoldText;
	private TextView getJarGoldButtonText;
	private FrameLayout getGetJarGoldButton;
	private YellowButton getJarGoldYellowButton;

	private View subHeader;
	private View subFooter;
	
	private TextView subHeaderText;
	private TextView subFooterText;
	
	private View difficultySettingView;
	private TextView difficultyLevelText;
	private TextView difficultyDescriptionText;
	private SeekBar difficultySlider;
	
	private TextView continueButtonText;
	private FrameLayout continueButton;
	private NavigationButton continueButtonShape;
	
	private TextView backButtonText;
	private FrameLayout backButton;
	private NavigationButton backButtonShape;
	
	private TextView tryItButtonText;
	private FrameLayout tryItButton;
	private NavigationButton tryItButtonShape;
	
	private LinearLayout locationPreviewView;
	
	/**
	 * Title from the layout attribute; updateMenuItemList shows it whenever a menu has no name of
	 * its own.
	 */
	private String defaultTitle;

	/**
	 * Row and cost-text colors are resolved once here and handed to MenuItemData in addMenuItem.
	 * Reward and purchased share the same resource color.
	 */
	private int rewardColor;
	private int purchasedColor;
	private int insufficientFundsColor;
	private int challengeCompleteColor;
	private int greenColor;
	private int goldColor;
	
	private ImageView previewImage1;
	private ImageView previewImage2;
	
	private ProgressBar progressBar;
	
	/**
	 * Banner controllers and placement names attached most recently. updateMenuItemList compares
	 * against them so that an unchanged placement keeps its existing ad view instead of detaching
	 * and re-adding it.
	 */
	private AdNetworkController lastFooterBannerAd = null;
	private AdNetworkController lastHeaderBannerAd = null;
	private String lastBannerPlacement;
	private String lastFooterBannerPlacement;
	private String lastHeaderBannerPlacement;
	
	/**
	 * Both maps are keyed by item id and cleared on every rebuild. They hold only rows of the
	 * current menu, so an id from another menu resolves to null.
	 */
	private Map<String, MenuListItem> menuItemMap = new HashMap<String, MenuListItem>();
	private Map<String, MenuItemData> menuItemDataMap = new HashMap<String, MenuItemData>();
	/**
	 * Keyed by placement name; registering a second controller with the same placement replaces
	 * the first.
	 */
	private Map<String, AdNetworkController> bannerAdMap = new HashMap<String, AdNetworkController>();
	
	/**
	 * True once no provider of the current menu is still loading. addProviderItems holds back the
	 * rows of wait-for-load providers until it is set.
	 */
	private boolean menuLoadComplete = false;
	/**
	 * Set when a credit purchase is confirmed and cleared in onPurchaseComplete or
	 * onPurchaseFailed. purchaseItem ignores requests while it is set.
	 */
	private boolean purchaseInProgress = false;
	
	/**
	 * rootMenu is the menu from the layout or the last showMenu call; currentMenu is the one on
	 * screen; backStack holds menus to return to, newest on top.
	 */
	private MenuListMenu rootMenu;
	private MenuListMenu currentMenu;
	private Stack<MenuListMenu> backStack = new Stack<MenuListMenu>();
	
	/**
	 * Loaded once in the constructor so getActionCredits can jump to it from any menu. When the
	 * root menu is that same file, both fields point to one object, which initialize relies on.
	 */
	private MenuListMenu getActionCreditsMenu;

	private ACBillingItemProvider billingProvider;
	
	private MenuListArrayAdapter menuListArrayAdapter;
	private ListView listView;
	private String currentMenuId;
	
	/**
	 * Providers built for the current menu. It is cleared only when a different menu is shown, so
	 * load completion is judged for that menu alone.
	 */
	private List<MenuListProvider> providerList = new ArrayList<MenuListProvider>();
	
	private String backgroundImageFile;
	
	private LocationList locationList;
	private LocationCatalog locationCatalog = new LocationCatalog();
	private LocationPreview locationPreview;
	
	/**
	 * backgroundPlayer is the player last started; nextBackgroundPlayer is created ahead of time
	 * so the next playBackgroundSound call can start it at once.
	 */
	private MediaPlayer backgroundPlayer;
	private MediaPlayer nextBackgroundPlayer;
	
	/**
	 * Offers completed during one checkInstallOffers pass. Removal from activeInstallOffers waits
	 * until the iteration over its offers has finished, and the list is cleared afterwards.
	 */
	private List<InstallOffer> recordedOffers = new ArrayList<InstallOffer>();

	private View currentHeaderAd;
	private View currentFooterAd;
	
	/**
	 * Inflates menu_list into this frame and caches the child views. If the formatFile attribute
	 * names a menu that parses, that menu becomes rootMenu and the list adapter is wired; without
	 * it the adapter and list view stay null. The context is cast to Activity unconditionally, so
	 * the view must be inflated by an Activity.
	 */
	public MenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		activity = (Activity)context;
		handler = new Handler();
		thisMenuListView = this;
		
		Resources resources = context.getResources();
		
		// Attaching the layout to this view is what lets the findViewById calls below find its
		// children.
		LayoutInflater.from(context).inflate(R.layout.menu_list, this, true);

		// Both attributes are optional: a null title leaves defaultTitle unset, and a null
		// formatFile leaves rootMenu and the list unwired.
		String titleText = attrs.getAttributeValue(NAMESPACE, "title");
		String formatFile = attrs.getAttributeValue(NAMESPACE, "formatFile");
		
		// The xlarge case is tested first further down, so a device reporting both sizes gets only
		// the xlarge sizes.
		hasXLargeScreen = Util.hasXLargeScreen(context);
		hasLargeScreen = Util.hasLargeScreen(context);
		
		menuListView = findViewById(R.id.menuLayout);
		titleTextView = (TextView)findViewById(R.id.menuListTitle);
		footerView = findViewById(R.id.menuFooter);
		footerTextView = (TextView)findViewById(R.id.footerText);
		
		footerAdView = findViewById(R.id.footerAdLayout);
		headerAdView = findViewById(R.id.headerAdLayout);
		
		footerButtonView = findViewById(R.id.footerButtonLayout);
		
		actionCreditsBar = findViewById(R.id.actionCreditsBar);
		actionCreditsBorder = findViewById(R.id.actionCreditsBorder);
		actionCreditsBalance = (TextView)findViewById(R.id.actionCreditsBalance);
		actionCreditsText = (TextView)findViewById(R.id.actionCreditsText);
		getActionCreditsButtonText = (TextView)findViewById(R.id.getActionCreditsButtonText);
		getActionCreditsButton = (FrameLayout)findViewById(R.id.getActionCreditsButton);
		actionCreditsGreenButton = (GreenButton)findViewById(R.id.actionCreditsGreenButton);
		
		pocketChangeBar = findViewById(R.id.pocketChangeBar);
		pocketChangeBorder = findViewById(R.id.pocketChangeBorder);
		pocketChangeBalance = (TextView)findViewById(R.id.pocketChangeBalance);
		pocketChangeDisplay = (FrameLayout)findViewById(R.id.pocketChangeDisplay);
		pocketChangeText = (TextView)findViewById(R.id.pocketChangeText);
		pocketChangeButtonText = (TextView)findViewById(R.id.getPocketChangeButtonText);
		getPocketChangeButton = (FrameLayout)findViewById(R.id.getPocketChangeButton);
		pocketChangeYellowButton = (YellowButton)findViewById(R.id.pocketChangeButtonShape);

		getJarGoldBar = findViewById(R.id.getJarGoldBar);
		getJarGoldBorder = findViewById(R.id.getJarGoldBorder);
		getJarGoldText = (TextView)findViewById(R.id.getJarGoldText);
		getJarGoldButtonText = (TextView)findViewById(R.id.getGetJarGoldButtonText);
		getGetJarGoldButton = (FrameLayout)findViewById(R.id.getGetJarGoldButton);
		getJarGoldYellowButton = (YellowButton)findViewById(R.id.getJarGoldButtonShape);
		
		subHeader = findViewById(R.id.subHeader);
		subHeaderText = (TextView)findViewById(R.id.subHeaderText);

		subFooter = findViewById(R.id.subFooter);
		subFooterText = (TextView)findViewById(R.id.subFooterText);
		
		difficultySettingView = findViewById(R.id.difficultySetting);
		difficultyLevelText = (TextView)findViewById(R.id.difficultyLevel);
		difficultyDescriptionText = (TextView)findViewById(R.id.difficultyDescription);
		difficultySlider = (SeekBar)findViewById(R.id.difficultySlider);
		
		continueButtonText = (TextView)findViewById(R.id.continueButtonText);
		continueButton = (FrameLayout)findViewById(R.id.continueButton);
		continueButtonShape = (NavigationButton)findViewById(R.id.continueButtonShape);

		backButtonText = (TextView)findViewById(R.id.backButtonText);
		backButton = (FrameLayout)findViewById(R.id.backButton);
		backButtonShape = (NavigationButton)findViewById(R.id.backButtonShape);
		
		tryItButtonText = (TextView)findViewById(R.id.tryItButtonText);
		tryItButton = (FrameLayout)findViewById(R.id.tryItButton);
		tryItButtonShape = (NavigationButton)findViewById(R.id.tryItButtonShape);
		
		locationPreviewView = (LinearLayout)findViewById(R.id.locationPreview);
		
		rewardColor = resources.getColor(R.color.burntOrangeTransparent);
		purchasedColor = resources.getColor(R.color.burntOrangeTransparent);
		insufficientFundsColor = resources.getColor(R.color.fadedRedTransparent);
		challengeCompleteColor = resources.getColor(R.color.transparent_gray);
		greenColor = resources.getColor(R.color.fadedGreenTransparent);
		goldColor = resources.getColor(R.color.darkGoldenTransparent);
		
		previewImage1 = (ImageView)findViewById(R.id.previewImage1);
		previewImage2 = (ImageView)findViewById(R.id.previewImage2);
		
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		// Starts hidden; it is shown only while an async provider loads or a confirmed purchase
		// runs.
		showProgressBar(false);
        
        if (titleText != null) {
        	Log.i(LOG_TAG, "Title Text: " + titleText);
        	defaultTitle = titleText;
        	titleTextView.setText(defaultTitle);
        }

        if (formatFile != null) {
        	Log.i(LOG_TAG, "Menu Format File: " + formatFile);
        	rootMenu = loadMenu(context, formatFile);
        	if (rootMenu != null) {
        		// When the root menu is itself the credits menu it is reused rather than parsed
        		// twice. initialize then hides the get-credits button, because the user is already
        		// on that screen.
        		if (formatFile.equals(GET_ACTION_CREDITS_MENU_FILE)) {
        			getActionCreditsMenu = rootMenu;
        		} else {
        			getActionCreditsMenu = loadMenu(context, GET_ACTION_CREDITS_MENU_FILE);
        		}
        		
        		// Create an ArrayAdapter to put a list into the UI
            	menuListArrayAdapter = new MenuListArrayAdapter(context);
        		
        		listView = (ListView)findViewById(R.id.menuList);
        		// Set the adapter to fill the individual cells
                listView.setAdapter(menuListArrayAdapter);
                listView.setDivider(null);
                // Set the on click listener for the list item cells
                listView.setOnItemClickListener(this);
        	}
        }
        
		// One typeface, loaded from the app's own assets, is shared by every label below.
		Typeface bsfTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/BPreplayBold.otf");
		titleTextView.setTypeface(bsfTypeface);
		footerTextView.setTypeface(bsfTypeface);
		
		actionCreditsBalance.setTypeface(bsfTypeface);
		actionCreditsText.setTypeface(bsfTypeface);
		getActionCreditsButtonText.setTypeface(bsfTypeface);

		pocketChangeText.setTypeface(bsfTypeface);
		pocketChangeButtonText.setTypeface(bsfTypeface);
		
		getJarGoldText.setTypeface(bsfTypeface);
		getJarGoldButtonText.setTypeface(bsfTypeface);
		getJarGoldText.setText(GETJAR_GOLD_TEXT);
		
		subHeaderText.setTypeface(bsfTypeface);
		subFooterText.setTypeface(bsfTypeface);
		difficultyLevelText.setTypeface(bsfTypeface);
		difficultyDescriptionText.setTypeface(bsfTypeface);
		continueButtonText.setTypeface(bsfTypeface);
		backButtonText.setTypeface(bsfTypeface);
		tryItButtonText.setTypeface(bsfTypeface);
			    			
		// Shadow sizes come from dimension resources, so they scale with screen density; every
		// label gets the same black shadow.
		float shadowRadius = resources.getDimension(R.dimen.shadow_radius);
		float shadowWidth = resources.getDimension(R.dimen.shadow_width);
		float shadowHeight = resources.getDimension(R.dimen.shadow_height);

		titleTextView.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);
		footerTextView.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);
		actionCreditsBalance.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);
		getActionCreditsButtonText.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);
		pocketChangeButtonText.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);
		getJarGoldButtonText.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);
		
		subHeaderText.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);
		subFooterText.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);
		
		difficultyLevelText.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);
		difficultyDescriptionText.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);
		continueButtonText.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);
		backButtonText.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);
		tryItButtonText.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);
		
        // The one-argument setTextSize uses scaled pixels. The xlarge branch also resizes margins
        // and button widths from dimension resources; phones keep the sizes from the layout.
        if (hasXLargeScreen) {
			titleTextView.setTextSize(38);
			
			actionCreditsBalance.setTextSize(26);
			actionCreditsText.setTextSize(33);
			// The credits label text is set here only on large screens. On smaller screens
			// showGetActionCreditsButton clears it while the button is visible, to make room.
			actionCreditsText.setText(ACTION_CREDITS_TEXT);
			getActionCreditsButtonText.setTextSize(22);
			pocketChangeText.setTextSize(33);
			pocketChangeText.setText(POCKET_CHANGE_TEXT);
			pocketChangeButtonText.setTextSize(22);
			getJarGoldText.setTextSize(33);
			getJarGoldText.setText(GETJAR_GOLD_TEXT);
			getJarGoldButtonText.setTextSize(22);
			
			difficultyLevelText.setTextSize(25);
			difficultyDescriptionText.setTextSize(20);
			continueButtonText.setTextSize(22);
			backButtonText.setTextSize(22);
			tryItButtonText.setTextSize(22);

			MarginLayoutParams params = (MarginLayoutParams)titleTextView.getLayoutParams();
			params.topMargin = (int)resources.getDimension(R.dimen.xlarge_screen_header_vertical_margin);
			params.bottomMargin = (int)resources.getDimension(R.dimen.xlarge_screen_header_vertical_margin);
			
			params = (MarginLayoutParams)getActionCreditsButton.getLayoutParams();
			params.width = (int)resources.getDimension(R.dimen.xlarge_screen_get_more_button_width);

			params = (MarginLayoutParams)actionCreditsBalance.getLayoutParams();
			params.leftMargin = (int)resources.getDimension(R.dimen.xlarge_screen_ac_balance_margin);

			params = (MarginLayoutParams)getPocketChangeButton.getLayoutParams();
			params.width = (int)resources.getDimension(R.dimen.xlarge_screen_get_more_button_width);

			params = (MarginLayoutParams)footerButtonView.getLayoutParams();
			params.topMargin = (int)resources.getDimension(R.dimen.xlarge_screen_footer_vertical_margin);
			params.bottomMargin = (int)resources.getDimension(R.dimen.xlarge_screen_footer_vertical_margin);
        } else if (hasLargeScreen) {
			titleTextView.setTextSize(35);
			
			actionCreditsBalance.setTextSize(23);
			actionCreditsText.setTextSize(25);
			actionCreditsText.setText(ACTION_CREDITS_TEXT);
			getActionCreditsButtonText.setTextSize(20);
			pocketChangeBalance.setTextSize(23);
			pocketChangeText.setTextSize(25);
			pocketChangeText.setText(POCKET_CHANGE_TEXT);
			pocketChangeButtonText.setTextSize(20);
			getJarGoldText.setTextSize(25);
			getJarGoldText.setText(GETJAR_GOLD_TEXT);
			getJarGoldButtonText.setTextSize(20);
			difficultyLevelText.setTextSize(22);
			difficultyDescriptionText.setTextSize(17);
			continueButtonText.setTextSize(20);
			backButtonText.setTextSize(20);
			tryItButtonText.setTextSize(20);
			
			MarginLayoutParams params = (MarginLayoutParams)getActionCreditsButton.getLayoutParams();
			params.width = (int)resources.getDimension(R.dimen.large_screen_get_more_button_width);

			params = (MarginLayoutParams)getPocketChangeButton.getLayoutParams();
			params.width = (int)resources.getDimension(R.dimen.large_screen_get_more_button_width);

			params = (MarginLayoutParams)footerButtonView.getLayoutParams();
			params.topMargin = (int)resources.getDimension(R.dimen.large_screen_footer_vertical_margin);
			params.bottomMargin = (int)resources.getDimension(R.dimen.large_screen_footer_vertical_margin);
		}
        
        // Each button click goes to its shape view, which is given this view as its callback, so
        // the selection look and the resulting action are handled there.
        getActionCreditsButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				actionCreditsGreenButton.setSelected(true, thisMenuListView);				
			}
        });
        
        getPocketChangeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pocketChangeYellowButton.setSelected(true, thisMenuListView);				
			}
        });

        // Tapping the balance display itself calls getPocketChange directly, without the button
        // shape's selection effect.
        pocketChangeDisplay.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getPocketChange();				
			}
        });

        // This button both selects its shape and records the selection through getGetJarGold.
        getGetJarGoldButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getJarGoldYellowButton.setSelected(true, thisMenuListView);
				getGetJarGold();
			}
        });

        continueButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				continueButtonShape.continueSelected(thisMenuListView);				
			}
        });

        backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				backButtonShape.backSelected(thisMenuListView);				
			}
        });

        tryItButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				tryItButtonShape.tryItSelected(thisMenuListView);
			}
        });
        
        // onBackgroundClicked has an empty body here, so background taps have no effect unless a
        // subclass overrides it.
        View backgroundImage = findViewById(R.id.backgroundImage);
        backgroundImage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onBackgroundClicked();
			}
        });
	}
	
	public Billing getBilling() {
		return billing;
	}
	
	public Activity getActivity() {
		return activity;
	}
	
	/**
	 * Form with no host callback and a default GameInfo. Selections that fall through to the host
	 * are then dropped, and back on an empty stack returns false.
	 */
	public void initialize(Billing billing, GoogleAnalyticsTracker analytics) {
		initialize(null, new GameInfo(), billing, analytics);
	}
	
	/**
	 * Call once after construction, and after setExpansion when an expansion is used, because
	 * initLocationCatalog reads remoteContext. Loads saved install offers, builds the location
	 * catalog, sets up the difficulty slider, then rebuilds the root menu so titles and filters
	 * see gameInfo.
	 */
	public void initialize(MenuListInterface menuListInterface, GameInfo gameInfo, Billing billing, GoogleAnalyticsTracker analytics) {
		this.menuListInterface = menuListInterface;
		this.gameInfo = gameInfo;
		this.billing = billing;
		this.analytics = analytics;
		
		this.activeInstallOffers = Util.getActiveInstallOffers(context);

		initLocationCatalog();
		
		difficultyLevels = DifficultyLevelParser.parseAsset(context);
		
		// If difficulty parsing fails, the slider is left unconfigured and updateDifficultyLevel
		// is never reached, which matters because it dereferences difficultyLevels.
		if (difficultyLevels != null) {
			difficultySlider.setMax(difficultyLevels.getMaxIndex());
			difficultySlider.setProgress(gameInfo.getDifficultyLevel());
			// The explicit call is needed because the listener is attached only after setProgress,
			// so that first change never reaches it.
			updateDifficultyLevel(gameInfo.getDifficultyLevel());
			
			difficultySlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					updateDifficultyLevel(progress);
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
		}
		
		AppControl.isPocketChangeEnabled();
		
		// Load latest menu information
		updateMenuItemList(rootMenu);

		// Only show get action credits button if a way to get credits is enabled
		if ((rootMenu == getActionCreditsMenu) || (!AppControl.isInAppPurchasesEnabled() && !AppControl.isOfferWallEnabled() && !AppControl.isPocketChangeEnabled())) {
			// The identity test covers the case the constructor set up, where rootMenu and
			// getActionCreditsMenu are one parsed object; a screen already showing the credits
			// menu has no use for a button leading to it.
			showGetActionCreditsButton(false);
		} else {
			showGetActionCreditsButton(true);
		}
	}
	
	public String getCurrentMenuId() {
		return currentMenuId;
	}
	
	public void showMenu(String formatFile) {
		showMenu(formatFile, null);
	}
	
	/**
	 * Replaces rootMenu with a freshly parsed menu and shows it. backStack is left untouched, so
	 * back can still return to menus pushed earlier. A parse failure keeps the previous menu and
	 * visibility. The offer-wall path bypasses menus entirely and leaves through the exit
	 * interstitial.
	 */
	public void showMenu(String formatFile, String continueDestination) {
		if (formatFile != null) {
			Log.i(LOG_TAG, "Show Menu: " + formatFile);
			
			if (formatFile.equals("menus/flurry_offer_wall.xml")) {
				showExitGameInterstitial();
			} else {
				Log.i(LOG_TAG, "Menu Format File: " + formatFile);
	        	MenuListMenu newRootMenu = loadMenu(context, formatFile);
	        	if (newRootMenu != null) {
	        		rootMenu = newRootMenu;
	        		
	        		String menuId = rootMenu.getId();
	        		if (menuId != null) {
	        			currentMenuId = menuId;
	        		}
	        		
	        		// continueDestination overrides the destination declared in the menu file,
	        		// which lets a caller chain menus; it is ignored if the menu has no continue
	        		// button.
	        		if (continueDestination != null) {
	        			ContinueButton continueButton = rootMenu.getContinueButton();
	        			if (continueButton != null) {
	        				continueButton.setDestination(continueDestination);
	        			}
	        		}
	        		
	        		updateMenuItemList(rootMenu);
	        		setMenuVisible(true);
	        	}
			}
		}
	}
	
	/**
	 * Fills locationCatalog with Location products that appear in the locations display and are
	 * marked available in the location list, visiting them in display-list order. Preview image
	 * names are copied from the list entry onto the product. If any of the three sources is
	 * missing, the catalog stays empty and getNextAvailableLocation finds nothing.
	 */
	private void initLocationCatalog() {
		Log.i(LOG_TAG, "Init Location Catalog");
		
		locationList = loadLocationList();
	    
	    CatalogDisplay locationsDisplay = AppControl.getLocationsDisplay();	    
		Products products = AppControl.getProducts();
		
		if ((locationList == null) || (locationsDisplay == null) || (products == null)) {
			return;
		}

	    List<Item> displayItems = locationsDisplay.getItemList();
	    
	    for (Item item : displayItems) {
	    	String itemId = item.getId();
	        if (itemId != null) {
	        	Log.i(LOG_TAG, "Add Display Item: " + itemId);
	        	
	        	EntryNode entryNode = products.getProduct(itemId);
	        	// The product must exist and be a Location; other product kinds sharing the id are
	        	// skipped.
	        	if ((entryNode != null) && (entryNode instanceof Location)) {
	        		Log.i(LOG_TAG, "Found EntryNode: " + entryNode.getId());
	        		
		    		LocationEntry locationEntry = locationList.getLocation(itemId);
		        	if (locationEntry != null) {
		        		// Add if Location available
		        		if (locationEntry.isAvailable()) {
		        			Log.i(LOG_TAG, "Found LocationEntry: " + locationEntry.getId());
		        			
		        			Location location = (Location)entryNode;
		        			
		        			// Get preview images from Location list
		        			location.setLocationPreviewImage1(locationEntry.getPreviewImage1());
		        			location.setLocationPreviewImage2(locationEntry.getPreviewImage2());
		        			locationCatalog.add(location);
		        		}
		        	}
	        	}
	        }
	    }
	}

	/**
	 * Rebuilds the screen from rootMenu. backStack is not cleared here; clearBackStack does that
	 * separately.
	 */
	public void resetMenu() {
		updateMenuItemList(rootMenu);
	}
	
	public MenuListMenu getCurrentMenu() {
		return currentMenu;
	}
	
	public boolean isCurrentMenu(MenuListMenu menuToCheck) {
		return (menuToCheck == currentMenu);
	}

	public void displayMessage(String title, String message) {
		Util.displayMessage(context, title, message);
	}
	
	public void displayMessage(String title, String message, DialogInterface.OnClickListener onDismiss) {
		Util.displayMessage(context, title, message, onDismiss);
	}
	
	public void confirmMessage(String title, String message, DialogInterface.OnClickListener doConfirmedAction) {		
		Util.confirmMessage(context, title, message, doConfirmedAction);
	}

	/**
	 * Same path as onBack: pop a menu if one is stacked, otherwise let the host decide.
	 */
	public boolean onBackButtonPressed() {
		return onBack();
	}
	
	public boolean moveBack() {
		return moveBack(false);
	}
	
	/**
	 * Pops the previous menu and rebuilds it, returning false when the stack is empty or holds
	 * null. Leaving the credits menu restores the get-credits button. With resetMenu true the
	 * popped menu's own resetMenu runs first, which onPurchaseComplete requests after a location
	 * purchase.
	 */
	public boolean moveBack(boolean resetMenu) {
		boolean moveBackOk = true;

		showProgressBar(false);
		
		if (!backStack.isEmpty()) {
			MenuListMenu nextMenu = backStack.pop();
			if (nextMenu != null) {
				if (currentMenu == getActionCreditsMenu) {
					showGetActionCreditsButton(true);
				}
				
				if (resetMenu) {
					nextMenu.resetMenu();
				}
				
				// Clear the current menu id; the menu loaded sets it if it has one
				currentMenuId = null;
				updateMenuItemList(nextMenu);
			} else {
				moveBackOk = false;
			}
		} else {
			moveBackOk = false;
		}
		
		return moveBackOk;
	}
	
	/**
	 * GONE rather than INVISIBLE, so the hidden menu takes no layout space.
	 */
	public void setMenuVisible(boolean menuVisible) {
		if (menuVisible) {
			setVisibility(VISIBLE);
		} else {
			setVisibility(GONE);
		}
	}

	/**
	 * Controllers are looked up by placement name only when a menu is rebuilt, so one registered
	 * after that rebuild appears only at a later one. A null controller is ignored.
	 */
	public void addBannerAd(AdNetworkController bannerAd) {
		if (bannerAd != null) {
			bannerAdMap.put(bannerAd.getPlacementName(), bannerAd);
			Log.i(LOG_TAG, "Add Banner Ad: " + bannerAd.getPlacementName());
		}
	}
	
	/**
	 * Switches the background to the expansion's image and keeps the package for later asset,
	 * location, ad and market checks. Call it before initialize so the location list is read from
	 * the expansion.
	 */
	public void setExpansion(Context remoteContext, String expansionPackage) {
		this.remoteContext = remoteContext;
		this.expansionPackage = expansionPackage;
		
		ImageBackground imageBackground = (ImageBackground)findViewById(R.id.backgroundImage);
		if ((imageBackground != null) && (remoteContext != null)) {
			imageBackground.setRemoteImage(remoteContext, "expansion_menu_background");
		}		
	}
	
	/**
	 * Three cases: an explicit file, which also tints the header orange; no file with an
	 * expansion, which uses the expansion background; otherwise the bundled water drawable.
	 * backgroundImageFile records whether a custom file is on screen, so updateMenuItemList can
	 * revert it when a later menu names none.
	 */
	public void setBackgroundImage(String imageFile) {
		ImageBackground imageBackground = (ImageBackground)findViewById(R.id.backgroundImage);
		if (imageBackground != null) {
			if (imageFile != null) {
				imageBackground.setImageFile(imageFile);
				backgroundImageFile = imageFile;
				setHeaderBackgroundColor(getContext().getResources().getColor(R.color.burntOrange));
			} else if (remoteContext != null) {
				imageBackground.setRemoteImage(remoteContext, "expansion_menu_background");
				restoreDefaultHeaderBackgroundColor();
				backgroundImageFile = null;
			} else {
				Log.i(LOG_TAG, "Set water background");
				imageBackground.setImageResource(R.drawable.water_background);
				restoreDefaultHeaderBackgroundColor();
				backgroundImageFile = null;
			}
		}
	}
	
	public void setHeaderBackgroundColor(int headerBackgroundColor) {
		Log.i(LOG_TAG, "Set Header Background: " + headerBackgroundColor);
		View headerBackground = findViewById(R.id.headerBackground);
		if (headerBackground != null) {
			Log.i(LOG_TAG, "Set Header Background: " + headerBackground);
			headerBackground.setBackgroundColor(headerBackgroundColor);
			headerBackground.invalidate();
		}
	}
	
	public void restoreDefaultHeaderBackgroundColor() {
		View headerBackground = findViewById(R.id.headerBackground);
		headerBackground.setBackgroundColor(getContext().getResources().getColor(R.color.fadedBlueTransparent));
	}

	/**
	 * Returns the controller only when it is a BannerAd; other controller kinds under that
	 * placement give null.
	 */
	protected BannerAd getBannerAd(String bannerPlacementName) {
		BannerAd bannerAd = null;
		
		AdNetworkController bannerAdController = bannerAdMap.get(bannerPlacementName);
		if ((bannerAdController != null) && (bannerAdController instanceof BannerAd)) {
			bannerAd = (BannerAd)bannerAdController;
		}
		
		return bannerAd;
	}
	
	protected AdNetworkController getAdNetworkController(String adPlacementName) {
		return bannerAdMap.get(adPlacementName);
	}
	
	/**
	 * Only MenuListItemView rows react. The row view handles selection and is given this view as
	 * its selection callback.
	 */
	public void onItemClick(AdapterView<?> parent, View viewClicked, int position, long id) {
		if (viewClicked instanceof MenuListItemView) {
			MenuListItemView menuItemView = (MenuListItemView)viewClicked;
			menuItemView.setItemSelected(parent, true, this, true);
		}
	}
	
	/**
	 * Resolves the row by id in menuItemMap, so only ids that addMenuItem registered for the
	 * current menu resolve; clientGroupName is not used.
	 */
	public void onMenuListItemSelected(View parentMenu, String menuItemId, String clientGroupName) {
		onMenuListItemSelected(getMenuItem(menuItemId));
	}
	
	/**
	 * Uses the decimal position as an id: position 2 resolves only an item whose id is "2".
	 */
	public void onMenuListItemSelected(View parentMenu, int position) {
		onMenuListItemSelected(getMenuItem(Integer.toString(position)));
	}
		
	/**
	 * Handles one selected item. An upgrade requirement, or a buy-credits item while in-app
	 * purchases are turned off in the options, stops everything else. Otherwise some side effects
	 * that may combine run first: starting a store purchase for buy_ac_ items, the rod-change
	 * confirmation and the ping. Then the first matching branch of a priority chain runs: submenu,
	 * offer id, registration entry, catalog, link, credit cost, PC cost, gold cost, reward, the
	 * item's own onItemSelected, and finally the host callback.
	 */
	protected void onMenuListItemSelected(MenuListItem menuItem) {		
		if (menuItem != null) {
			String menuItemId = menuItem.getId();
			Log.i(LOG_TAG, "Current Menu Id: " + currentMenuId);
			Log.i(LOG_TAG, "Select Menu Item: " + menuItemId);
			
			if (menuItemId != null) {
				recordAnalytics("Menu List Select Metrics", AppControl.getClientGroupName(), menuItemId);
			}
			
			MenuListMenu subMenu = menuItem.getSubMenu();
			String link = menuItem.getLink();
			String catalogId = menuItem.getCatalogId();
			String upgradePromptVersion = menuItem.getUpgradePromptVersion();
			EntryNode entryNode = menuItem.getEntryNode();
			
			String pingUrl = menuItem.getPingUrl();
			
			if ((upgradePromptVersion != null) && (upgradePromptVersion.length() != 0)) {
				showUpgradePrompt(menuItem, upgradePromptVersion);
			} else if (menuItemId.equals(BUY_ACTION_CREDITS_MENU_ID) && !OptionsScreen.isInAppPurchasesEnabled(context)) {
				Util.displayFishingPopup(activity, "Disabled", "In-App Purchases have been disabled. Press the 'Menu' button on your device and use the Options menu to re-enable.");
			
				recordAnalytics("In App Purchases", "In App Purchases Disabled");
			} else {
				if  (menuItemId.equals(BUY_ACTION_CREDITS_MENU_ID)) {
					recordAnalytics("In App Purchases", "View In App Purchases");
				}
				
				// Store-billed credit packs are recognised by the buy_ac_ prefix and a positive
				// credit amount on their entry node, so such items must carry one. The store
				// product id is package name + ".item." + entry id, e.g. entry pack_100 in package
				// a.b gives a.b.item.pack_100. onBillingPurchasedComplete is where this class
				// credits such a purchase.
				if (menuItemId.startsWith("buy_ac_") && (entryNode.getACPurchase() > 0) && (billing != null)) {
					String productId = entryNode.getId();
					
					recordOneTimeUserMetric("SelectACPurchase");
					recordAnalytics("Action Credits", "Purchase AC", productId);

					String billingProductId = context.getPackageName() + ".item." + productId;
					Log.i(LOG_TAG, "Purchase Product: " + billingProductId);
					billing.requestPurchase(billingProductId);
				}
				
				// Applies only while the rod-change menu is current. Confirming stores the item id
				// as the current rod. This runs in addition to the branch chain below, not instead
				// of it.
				if (CHANGE_FISHING_ROD_MENU_ID.equals(currentMenuId)) {
					String itemName = menuItem.getName();
					final String rodId = menuItemId;
					
					final FishingConfirmDialog dialog = Util.getFishingConfirmDialog(activity, "Confirm Change", "Change your rod to the " + itemName + "?");  					
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {				
						public void onDismiss(DialogInterface dialogInterface) {
							if ((dialog.getDialogSelection() == FishingConfirmDialog.OK) && (rodId != null)) {
								AppSettings.setCurrentRod(context, rodId);

								FishingPopup popup = Util.getFishingPopup(activity, "Rod Changed", "Your rod has been changed to the " + itemName);
								popup.show();
							}
						}					
					});
					dialog.show();
				}
				
				if ((pingUrl != null) && (pingUrl.length() > 0)) {
					pingUrl(pingUrl);
				}
				
				// Entering a submenu pushes the menu being left so that moveBack can return to it.
				if (subMenu != null) {
					backStack.add(currentMenu);
					updateMenuItemList(subMenu);
				} else if (menuItem.hasFlurryId()) {
					FlurryOfferProvider.acceptOffer(context, menuItem.getFlurryId());
				} else if ((entryNode != null) && (entryNode instanceof PontiflexRegistration)) {
					recordAnalytics("Offer Select Metrics", AppControl.getClientGroupName(), "pontiflex_register");
				} else if ((catalogId != null) && (catalogId.length() > 0)) {
					// The next-location item shows a LocationPreviewMenu for the next purchasable
					// location. getNextAvailableLocation also loads that location's preview
					// bitmaps into the preview image views.
					if (menuItem.isNextLocationMenuItem()) {
						Location nextLocation = getNextAvailableLocation(true);
						
						if (nextLocation != null) {
							recordAnalytics("Product Select Metrics", AppControl.getClientGroupName(), nextLocation.getId());
							
							backStack.add(currentMenu);
							MenuListMenu newMenu = new LocationPreviewMenu(menuItem.getName(), currentMenu, nextLocation);
							updateMenuItemList(newMenu);
						} else {
							recordAnalytics("Product Select Metrics", AppControl.getClientGroupName(), "no more locations");
							
							Util.displayFishingPopup(activity, "No More Locations", "There are currently no more locations available for purchase. Make sure you have the most recent version of the game and try again later. You can also get more locations by purchasing the full version of the game.");
						}
					} else {
						// Other catalog items open a generated menu whose rows come from a
						// VirtualItemProvider set to catalogId; the credits bar is carried over
						// from the menu being left. A provider of any other type makes the
						// selection do nothing.
						MenuListProvider menuListProvider = menuItem.getMenuListProvider();
						
						if (menuListProvider instanceof VirtualItemProvider) {
							VirtualItemProvider virtualItemProvider = (VirtualItemProvider)menuListProvider;
							virtualItemProvider.setCatalogId(catalogId);
							
							backStack.add(currentMenu);
							MenuListMenu newMenu = new MenuListMenu(menuItem.getName(), currentMenu);
							if (currentMenu.hasActionCreditsBar()) {
								newMenu.addActionCreditsBar();
							}
							
							MenuProviderItemList providerList = new MenuProviderItemList(virtualItemProvider);
							newMenu.add(providerList);
							virtualItemProvider.getMenuItems(providerList);
							
							updateMenuItemList(newMenu);
						}
					}
				} else if ((link != null) && (link.length() > 0)) {
					String installPackage = menuItem.getInstallPackage();
					long offerAmount = menuItem.getOffer();
					String offerId = menuItem.getId();
					
					// Record offer for later completion by setting the package name
					if ((installPackage != null) && (offerId != null) && (installPackage.length() > 0) && (activeInstallOffers != null) && (offerAmount > 0) && !Util.isPackageInstalled(context, installPackage)) {
						recordOneTimeUserMetric("OfferSelected");
						recordAnalytics("Offer Select Metrics", AppControl.getClientGroupName(), offerId);
						
						activeInstallOffers.addOffer(installPackage, offerAmount, offerId);
						Util.saveActiveInstallOffers(context, activeInstallOffers);
					}
					
					openLink(link);
				} else if (menuItem.hasCost()) {
					if (menuItemId != null) {
						recordAnalytics("Product Select Metrics", AppControl.getClientGroupName(), menuItemId);
					}
					
					// A unique item already owned is refused before the balance is checked.
					// Otherwise a shortfall opens the need-credits dialog with the difference,
					// e.g. cost 50 against a balance of 30 asks for 20; with enough credits,
					// purchaseItem asks for confirmation.
					if ((entryNode != null) && entryNode.isUnique() && (ActionCredits.getPurchasedItemQuantity(menuItemId) > 0)) {
						Util.displayFishingPopup(activity, "Already Purchased", "You have already purchased this item.");
					} else {
						long cost = menuItem.getCost();
						long creditBalance = ActionCredits.getCreditBalance(); 
						
						if (cost > creditBalance) {
							showNeedCreditsDialog(cost - creditBalance);
						} else {
							purchaseItem(menuItem);
						}
					}
				} else if (menuItem.hasPCCost() && AppControl.isPocketChangeEnabled()) {
					// Pocket Change purchases are not handled from the menu
				} else if (menuItem.hasGetJarGoldCost() && AppControl.isGetJarGoldEnabled()) {
					if (menuItemId != null) {
						recordAnalytics("GetJarGold Select Metrics", AppControl.getClientGroupName(), menuItemId);
					}

					purchaseItemWithGetJarGold(menuItem);
				} else if (menuItem.hasReward()) {
					if (menuItemId != null) {
						recordAnalytics("Reward Select Metrics", AppControl.getClientGroupName(), menuItemId);
					}

					long reward = menuItem.getReward();
					
					if ((entryNode != null) && (entryNode instanceof Challenge)) {
						Challenge challenge = (Challenge)entryNode;
						
						if (challenge.isCompleted()) {
							Util.displayFishingPopup(activity, "Challenge Completed", "This challenge has already been completed for today. Complete this challenge again tomorrow to earn more Action Credits.");
						} else {
							Util.displayFishingPopup(activity, "Win Action Credits", "Complete this challenge in the game to win " + reward + " Action Credits! Each challenge will be rewarded only once per day.");
						}
					} else {
						Util.displayFishingPopup(activity, "Win Action Credits", "Complete this challenge in the game to win " + reward + " Action Credits! Each challenge will be rewarded only once per day.");
					}
				} else if (!menuItem.onItemSelected(context, gameInfo, this)) {
					if (menuListInterface != null) {
						menuListInterface.onMenuItemSelected(menuItem, currentMenuId);
					}
				}
			}			
		} else {
			Log.i(LOG_TAG, "Select Menu Item: Null");
		}
	}
	
	/**
	 * Both variants play the kaching sound, when background sounds are on, before showing the
	 * dialog.
	 */
	protected void showActionCreditsUpdateDialog(long creditsAdded) {
		showActionCreditsUpdateDialog("You just received " + creditsAdded + " Action Credits!");
	}
	
	protected void showActionCreditsUpdateDialog(String messageText) {		
		recordAnalytics("Action Credits", "Show Action Credits Update Dialog");

		ActionCreditsUpdateDialog actionCreditsUpdateDialog = Util.getActionCreditsUpdateDialog(activity, messageText);
		playBackgroundSound(R.raw.kaching);
		actionCreditsUpdateDialog.show();
	}
	
	/**
	 * Choosing GET_MORE opens the credits menu through getActionCredits once the dialog is
	 * dismissed; any other choice just closes it.
	 */
	protected void showNeedCreditsDialog(long creditsNeeded) {
		final NeedActionCreditsDialog dialog = Util.getNeedActionCreditsDialog(activity, creditsNeeded);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {				
			public void onDismiss(DialogInterface dialogInterface) {
				if (dialog.getDialogSelection() == NeedActionCreditsDialog.GET_MORE) {		
					getActionCredits();
				}
			}					
		});
		dialog.show();
	}
	
	protected void showNeedPocketChangeDialog(long tokensNeeded) {
		final NeedActionCreditsDialog dialog = Util.getNeedPocketChangeDialog(activity, tokensNeeded);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {				
			public void onDismiss(DialogInterface dialogInterface) {
				if (dialog.getDialogSelection() == NeedActionCreditsDialog.GET_MORE) {		
					getPocketChange();
				}
			}					
		});
		dialog.show();
	}

	/**
	 * Asks for confirmation and only then sets purchaseInProgress and hands off to
	 * onItemPurchased. The unit word is singular only for a cost of exactly 1, e.g. "for 1 Action
	 * Credit" but "for 0 Action Credits".
	 */
	protected void purchaseItem(final MenuListItem itemToPurchase) {
		if (purchaseInProgress) {
			return;
		}

		final String itemName = itemToPurchase.getName();
		final long itemCost = itemToPurchase.getCost();
		
		String messageEnd;
		if (itemCost == 1) {
			messageEnd = "Credit";
		} else {
			messageEnd = "Credits";			
		}
		
		final FishingConfirmDialog dialog = Util.getFishingConfirmDialog(activity, "Confirm Purchase", "Purchase " + itemName + " for " + itemCost + " Action " + messageEnd + "?");  					
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {				
			public void onDismiss(DialogInterface dialogInterface) {
				if (dialog.getDialogSelection() == FishingConfirmDialog.OK) {		
					purchaseInProgress = true;
					showProgressBar(true);
					onItemPurchased(itemToPurchase);
				}
			}					
		});
		dialog.show();		
	}
	
	/**
	 * Runs ActionCredits.purchaseItem on a new thread and posts onPurchaseComplete or
	 * onPurchaseFailed back through handler, so both callbacks touch views on the thread that
	 * created them.
	 */
	protected void onItemPurchased(final MenuListItem itemPurchased) {
		final String itemName = itemPurchased.getName();
		final long itemCost = itemPurchased.getCost();
		final String itemId = itemPurchased.getId();
		
		// One-time metrics chosen by id prefix; only the first matching prefix is recorded.
		if (itemId.startsWith("bucket_of_chum")) {
			recordOneTimeUserMetric("PurchasedChum");
		} else if (itemId.startsWith("dogfish_repellent")) {
			recordOneTimeUserMetric("PurchasedRepellent");
		} else if (itemId.startsWith("rod_")) {
			recordOneTimeUserMetric("PurchasedRod");
		} else if (itemId.startsWith("location_")) {
			recordOneTimeUserMetric("PurchasedLocation");
		}
		
		Log.i(LOG_TAG, "Item Purchased: " + itemId + ", Cost: " + itemCost);
		
		// Location items are first checked against the location list. The entry's 0-based index
		// becomes a 1-based level, e.g. index 4 is level 5, and the purchase goes ahead only if
		// that level does not exceed the maximum level of the installed game or expansion; every
		// other case fails with the same message.
		if (itemId.startsWith("location")) {
			LocationEntry locationEntry = locationList.getLocation(itemId);
			if (locationEntry != null) {
				int locationIndex = locationList.getLocationIndex(locationEntry);
				if (locationIndex >= 0) {
					// Convert index value (0 based) to level (1 based)
					final int locationLevel = locationIndex + 1;
					
					Log.i(LOG_TAG, "Purchase Location Level: " + locationLevel);
					
					if (locationLevel <= Util.getMaxLevel(remoteContext, expansionPackage)) {
						Util.setLastLocationPurchased(context, expansionPackage, locationLevel);
						
						Thread thread = new Thread(new Runnable() {
							public void run() {
								if (ActionCredits.purchaseItem(itemId, itemCost, "Buy Location " + itemName)) {
									handler.post(new Runnable() {
										public void run() {
											// Passing true makes dismissal of the popup pop back
											// to the previous menu, reset, after a location
											// purchase.
											onPurchaseComplete(itemPurchased, true);
										}
									});
								} else {
									handler.post(new Runnable() {
										public void run() {
											onPurchaseFailed("This item is not currently available in your version of the game. It may be available in a newer version.", itemId);
										}
									});
								}
							}
						});
						thread.start();
					} else {
						onPurchaseFailed("This item is not currently available in your version of the game. It may be available in a newer version.", itemId);
					}
				} else {
					onPurchaseFailed("This item is not currently available in your version of the game. It may be available in a newer version.", itemId);
				}
			} else {
				onPurchaseFailed("This item is not currently available in your version of the game. It may be available in a newer version.", itemId);
			}
		} else {
			Thread thread = new Thread(new Runnable() {
				public void run() {
					if (ActionCredits.purchaseItem(itemId, itemCost, "Buy " + itemName)) {
						handler.post(new Runnable() {
							public void run() {
								onPurchaseComplete(itemPurchased, false);
							}
						});
					} else {
						handler.post(new Runnable() {
							public void run() {
								onPurchaseFailed("This item is not currently available in your version of the game. It may be available in a newer version.", itemId);
							}
						});
					}
				}
			});
			thread.start();
		}
	}

	protected void onPurchaseComplete(final MenuListItem itemPurchased) {
		onPurchaseComplete(itemPurchased, false);
	}
	
	/**
	 * Clears the purchase guard, refreshes the balance, makes a bought rod the current rod, and
	 * rebuilds the current menu for unique items so they show as Purchased. Spending is reported
	 * to the host, analytics and the server only when the confirmation popup is dismissed.
	 */
	protected void onPurchaseComplete(final MenuListItem itemPurchased, boolean moveBack) {
		purchaseInProgress = false;
		
		String itemName = itemPurchased.getName();
		final long itemCost = itemPurchased.getCost();
		String itemId = itemPurchased.getId();
		
		recordAnalytics("Item Purchased", itemId);
    	recordAnalytics("Purchase Complete", Long.toString(itemCost));
    	// Analytics values are ints, so the long cost is narrowed with a cast, which keeps only
    	// its low 32 bits.
    	recordAnalytics("Client Group Metrics", AppControl.getClientGroupName(), "Complete Purchase", (int)itemCost);
    	recordAnalytics("Purchase Complete Metrics", AppControl.getClientGroupName(), itemId, (int)itemCost);
    	
		updateCreditBalance();
		showProgressBar(false);

		if (itemId.startsWith("rod_")) {
			AppSettings.setCurrentRod(context, itemId);
		}

		EntryNode entryNode = itemPurchased.getEntryNode();
		
		if ((entryNode != null) && entryNode.isUnique()) {
			// Update menu information to reflect item purchased
			updateMenuItemList();
		}
		
		FishingPopup popup = Util.getFishingPopup(activity, "Purchase Complete", itemName + " purchased for " + itemCost + " Action Credits");
		
		final boolean finalMoveBack = moveBack;
		
		popup.setOnDismissListener(new DialogInterface.OnDismissListener() {				
			public void onDismiss(DialogInterface dialogInterface) {
				if (finalMoveBack) {
					moveBack(true);
				}
				
				if (menuListInterface != null) {
					menuListInterface.onItemPurchased(itemPurchased.getProduct());
				}

				recordOneTimeUserMetric("ACSpent");
				
				recordAnalytics("Action Credits", "AC Metrics", "AC Spent", (int)itemCost);
				recordAnalytics("Client Group Metrics", AppControl.getClientGroupName(), "AC Spent", (int)itemCost);
				
				AppServer.postACSpent(context, remoteContext, expansionPackage, itemCost);
			}					
		});
		popup.show();
	}
	
	/**
	 * Releases the purchase guard and hides the progress bar before showing the error popup.
	 */
	protected void onPurchaseFailed(String errorMessage, String itemId) {
		purchaseInProgress = false;
		
		recordAnalytics("Purchase Failed", errorMessage, itemId);		
		showProgressBar(false);

		Util.displayFishingMessagePopup(activity, "Purchase Failed", errorMessage);
	}

	/**
	 * After confirmation the tokens are spent and, for items worth credits, value credits are
	 * added under the pocket_change source, the balance label is refreshed and income is posted to
	 * the server.
	 */
	protected void purchaseItemWithPocketChange(MenuListItem itemToPurchase) {
		final String itemName = itemToPurchase.getName();
		final long itemPCCost = itemToPurchase.getPCCost();
		final long value = itemToPurchase.getValue();
		final String itemId = itemToPurchase.getId();

		String messageEnd;
		if (itemPCCost == 1) {
			messageEnd = "Token";
		} else {
			messageEnd = "Tokens";			
		}
				
		final FishingConfirmDialog dialog = Util.getFishingConfirmDialog(activity, "Confirm Purchase", "Purchase " + itemName + " for " + itemPCCost + " Pocket Change " + messageEnd + "?");  					
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {				
			public void onDismiss(DialogInterface dialogInterface) {
				if (dialog.getDialogSelection() == FishingConfirmDialog.OK) {		
					recordAnalytics("Pocket Change Purchase Complete", Long.toString(itemPCCost));
					recordAnalytics("Client Group Metrics", AppControl.getClientGroupName(), "Complete Pocket Change Purchase", (int)itemPCCost);
					recordAnalytics("Pocket Change Purchase Complete Metrics", AppControl.getClientGroupName(), itemId, (int)itemPCCost);
					
					usePocketChangeTokens(itemPCCost);
					
					if (value > 0) {
						ActionCredits.addCredits(itemName, "pocket_change", itemId, value);
						updateCreditBalance();
						playBackgroundSound(R.raw.kaching);
						
						recordAnalytics("Action Credits", "AC Metrics", "AC Purchased", (int)value);
						recordAnalytics("Action Credits", "Income", "Pocket Change", (int)itemPCCost);
						recordAnalytics("Client Group Metrics", AppControl.getClientGroupName(), "AC Purchased", (int)value);
						
						AppServer.postACPurchased(context, remoteContext, expansionPackage, value);
						AppServer.postACPocketChangeIncome(context, remoteContext, expansionPackage, itemPCCost);
					}
					
					Util.displayFishingPopup(activity, "Purchase Complete", itemName + " purchased for " + itemPCCost + " tokens");
				}
			}					
		});
		dialog.show();
	}
	
	protected void purchaseItemWithGetJarGold(MenuListItem itemToPurchase) {
		itemToPurchase.getName();
		final long itemGetJarGoldCost = itemToPurchase.getGetJarGoldCost();
		itemToPurchase.getValue();
		itemToPurchase.getId();
		
		useGetJarGold(itemToPurchase, itemGetJarGoldCost);
	}
	
	
	/**
	 * Opens any URI with ACTION_VIEW. Only ActivityNotFoundException is caught; it shows a
	 * no-browser message whose button just closes it.
	 */
	protected void openLink(String link) {
		
		Log.i(LOG_TAG, "Open Link: " + link);
		
		try {
			Uri uri = Uri.parse(link);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Util.displayMessage(context, "Browser Not Found", "No web browser application is installed on this device!",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int arg1) {
					}
			});
		}
	}
	
	public boolean isMenuLoadComplete() {
		return menuLoadComplete;
	}
	
	/**
	 * A negative balance is treated as an error value and shown as "Error" instead of a number.
	 */
	public void setCreditBalance(long newBalance) {
		if (actionCreditsBalance != null) {
			if (newBalance >= 0) {
				actionCreditsBalance.setText(Long.toString(newBalance));
			} else {
				actionCreditsBalance.setText("Error");
			}
		}
	}
	
	/**
	 * Marks the registration offer as started when it has not been accepted; the amount returned
	 * stays 0.
	 */
	public long checkPontiflexRegistration() {
		long offerAmount = 0;
		
		// check for pontiflex registration
		if (!Util.pontiflexOfferAccepted(context)) {
			Util.pontiflexOfferStarted(context);
		}

		return offerAmount;
	}

	/**
	 * Awards credits for each saved install offer whose package is now installed, then removes
	 * those offers and saves the rest. An offer without an id gets one from its package, e.g. a.b
	 * becomes package_a.b. Installed offers with a zero amount add nothing and stay saved. Returns
	 * the total credits awarded.
	 */
	public long checkInstallOffers() {
		long totalOfferCredits = 0;
		
		if ((activeInstallOffers != null) && !activeInstallOffers.isEmpty()) {
			List<InstallOffer> installOffers = activeInstallOffers.getOffers();
			
			for (InstallOffer offer : installOffers) {
				String nextPackageName = offer.getPackageName();
				
				if (Util.isPackageInstalled(context, nextPackageName)) {
					long offerAmount = offer.getCreditOffer();					
					
					String offerId = offer.getOfferId();
					if ((offerId == null) || (offerId.length() == 0)) {
						offerId = "package_" + nextPackageName;
					}
					
					if (offerAmount > 0) {
						recordedOffers.add(offer);
						
						ActionCredits.completeOffer(offerId);
						
						Log.i(LOG_TAG, "Complete Installation of package " + nextPackageName + ", credits awarded: " + offerAmount);
						
						ActionCredits.addCredits("Complete Installation " + nextPackageName, "install_offer", offerId, offerAmount);

						recordOneTimeUserMetric("InstallOfferComplete");
						
						recordAnalytics("Install Offer Complete", offerId + ":" + nextPackageName, Long.toString(offerAmount));
				    	recordAnalytics("Client Group Metrics", AppControl.getClientGroupName(), "Custom Offer Complete", (int)offerAmount);
				    	recordAnalytics("Offer Complete Metrics", AppControl.getClientGroupName(), offerId, (int)offerAmount);
				    	
						recordAnalytics("Action Credits", "AC Metrics", "AC Rewarded", (int)offerAmount);
						recordAnalytics("Client Group Metrics", AppControl.getClientGroupName(), "AC Rewarded", (int)offerAmount);
				    	
				    	AppServer.postACRewarded(context, remoteContext, expansionPackage, offerAmount);
					}
					
					totalOfferCredits = totalOfferCredits + offerAmount;
				}
			}
			
			for (InstallOffer recordedOffer : recordedOffers) {
				activeInstallOffers.removeOffer(recordedOffer);
			}
			Util.saveActiveInstallOffers(context, activeInstallOffers);
			recordedOffers.clear();
		}
		
		return totalOfferCredits;
	}
	
	/**
	 * The pending amount is cleared right after reading, so the caller must show or apply the
	 * returned value; it is not kept here.
	 */
	public long checkBalanceUpdate() {
		long balanceUpdateAmount = ActionCredits.getBalanceUpdateAmount();
		ActionCredits.clearBalanceUpdateAmount();
		
		return balanceUpdateAmount;
	}
	
	/**
	 * Sums credits newly granted from the three sources. A positive total can be passed to
	 * updateCreditBalance(long), which shows the received-credits dialog.
	 */
	public long checkOffers() {
		long totalOfferCredits = 0;
		
		totalOfferCredits = totalOfferCredits + checkPontiflexRegistration();		
		totalOfferCredits = totalOfferCredits + checkInstallOffers();
		totalOfferCredits = totalOfferCredits + checkBalanceUpdate();
		
		return totalOfferCredits;
	}

	public void updateCreditBalance() {
		updateCreditBalance(0);
	}
	
	/**
	 * Always refreshes the label from ActionCredits; the dialog appears only for a positive
	 * amount.
	 */
	public void updateCreditBalance(long creditsUpdated) {
		setCreditBalance(ActionCredits.getCreditBalance());
		if (creditsUpdated > 0) {
			showActionCreditsUpdateDialog(creditsUpdated);
		}
	}
	
	public void clearBackStack() {
		backStack.clear();
	}
	
	public MenuListItem getMenuItem(String menuItemId) {
		return menuItemMap.get(menuItemId);
	}
	
	public void showProgressBar(boolean showProgressBar) {
		if (progressBar != null) {
			if (showProgressBar) {
				progressBar.setVisibility(VISIBLE);
			} else {
				progressBar.setVisibility(GONE);
			}
		}		
	}

	/**
	 * Only top-level rows of currentMenu are checked for provider lists.
	 */
	public void resetMenuProviders() {
		List<MenuListItem> menuItems = currentMenu.getMenuItemList();
        
		for (MenuListItem menuItem : menuItems) {
			if (menuItem instanceof MenuProviderItemList) {
				MenuProviderItemList menuProviderList = (MenuProviderItemList)menuItem;
				menuProviderList.reset();
			}
		}
	}
	
	public void updateMenuItemList() {
		// Get menu items from current menu
		updateMenuItemList(currentMenu);
	}
	
	/**
	 * Rebuilds everything on screen for newMenu: balance, background, rows, title, footer text or
	 * banner, header banner, currency bars, slider, navigation buttons, sub-texts, location
	 * preview and load state. A null menu refreshes only the balance. Rebuilding the same menu
	 * keeps its providers, so their loaded rows are added again rather than fetched again.
	 */
	protected void updateMenuItemList(MenuListMenu newMenu) {
		Log.i(LOG_TAG, "UpdateMenuItemList");
		
		updateCreditBalance();
		
		if (newMenu == null) {
			Log.i(LOG_TAG, "newMenu = null");
		}
		
		if (newMenu != null) {
			Log.i(LOG_TAG, "Load New Menu");
			
			// providerList is reset only when switching menus; rebuilding the same menu keeps its
			// providers so load completion still tracks them.
			if (newMenu != currentMenu) {
				Log.i(LOG_TAG, "Load New Menu");
				
				providerList.clear();
			}
						
			String menuId = newMenu.getId();
			if (menuId != null) {
				currentMenuId = menuId;
			}
			
			// A menu without its own background reverts a custom background left by an earlier
			// menu; if none was set, the current default stays.
			String background = newMenu.getBackground();
			if (background != null) {
				setBackgroundImage(background);
			} else if (backgroundImageFile != null) {
				setBackgroundImage(null);
			}
			
			// If clearing the adapter throws, the footer ad view is hidden and the clear is tried
			// once more; every failure is only logged and sent to analytics.
			try {
				menuListArrayAdapter.clear();
			} catch (Exception e) {	
				Log.e(LOG_TAG, "Exception clearing menu list: ", e);
				recordAnalytics("Error", "Error clearing menu list", Build.DEVICE);

				if (footerAdView != null) {
					try {
						footerAdView.setVisibility(GONE);
						
						try {
							menuListArrayAdapter.clear();
						} catch (Exception e2) {
							Log.e(LOG_TAG, "Exception clearing menu list: ", e2);
							recordAnalytics("Error", "Error clearing menu list 2", Build.DEVICE);
						}
					} catch (Exception e1) {	
						Log.e(LOG_TAG, "Exception hiding banner ad: ", e1);
						recordAnalytics("Error", "Error hiding banner ad 3", Build.DEVICE);
					}
				}
			}

			// Cleared with the rows, so ids from the previous menu cannot resolve after the
			// switch.
			menuItemMap.clear();
			menuItemDataMap.clear();
			
			currentMenu = newMenu;
			
			String title = currentMenu.getName();
			if (title != null && (title.length() != 0)) {
				// In normal mode round 3 shows "End of Round 3"; free-fishing and tournament modes
				// replace the title entirely.
				if (title.equals(END_OF_ROUND_TITLE)) {
					if (gameInfo.getGameMode() == SaveGameData.FREE_FISHING_MODE) {
						title =  "Free Fishing";
					} else if (gameInfo.getGameMode() == SaveGameData.TOURNAMENT_MODE) {
						title = "Tournament";
					} else {
						title = END_OF_ROUND_TITLE + " " + gameInfo.getRound();
					}
				}
				
				titleTextView.setText(title);
			} else if (defaultTitle != null) {
				titleTextView.setText(defaultTitle);
			}
			
			if (currentMenu.hideTitle()) {
				titleTextView.setVisibility(GONE);
			} else {
				titleTextView.setVisibility(VISIBLE);
			}
			
			AdNetworkController footerBannerAd = null;
			AdNetworkController headerBannerAd = null;
			
			String footerText = currentMenu.getFooterText();
			String footerAdPlacement =  currentMenu.getFooterAdPlacement();
			String headerAdPlacement = currentMenu.getHeaderAdPlacement();
			String bannerAdPlacement = currentMenu.getBannerAdPlacement();
			
			ContinueButton continueButtonInfo = currentMenu.getContinueButton();
			BackButton backButtonInfo = currentMenu.getBackButton();
			
			boolean showBackButton = false;
			boolean showContinueButton = false;

			// The previous menu may request a back button on its destination
			boolean addBackButton = false;
			if (!backStack.isEmpty()) {
				MenuListMenu lastMenu = backStack.peek();
				if (lastMenu != null) {
					addBackButton = lastMenu.addBackButtonToDestination();
				}
			}

			if ((backButtonInfo != null) || addBackButton) {
				showBackButton = true;
			}
			
			if (continueButtonInfo != null) {
				showContinueButton = true;
			}
			
			if (!showBackButton && !showContinueButton) {
				footerButtonView.setVisibility(GONE);
			} else {
				footerButtonView.setVisibility(VISIBLE);
			}
			
			// Placements resolve through bannerAdMap. A placement equal to the last one reuses the
			// last controller. The last placement name is stored only when the lookup succeeds, so
			// a missing controller is looked up again at the next rebuild.
			if (headerAdPlacement != null) {
				// Only show the header/footer ad if it is different from last one shown
				if (!headerAdPlacement.equals(lastHeaderBannerPlacement)) {
					Log.i(LOG_TAG, "Get Header Banner Ad: " + headerAdPlacement);
					
					headerBannerAd = getAdNetworkController(headerAdPlacement);
					if (headerBannerAd == null) {
						Log.i(LOG_TAG, "Header Banner Ad Not Found");
					} else {
						lastHeaderBannerPlacement = headerAdPlacement; 
					}
				} else {
					// Use the same banner ad controller as the last view
					headerBannerAd = lastHeaderBannerAd;
				}
			}
			
			if (footerAdPlacement != null) {
				// Only show the header/footer ad if it is different from last one shown
				if (!footerAdPlacement.equals(lastFooterBannerPlacement)) {
					Log.i(LOG_TAG, "Get Footer Banner Ad: " + footerAdPlacement);
					
					footerBannerAd = getAdNetworkController(footerAdPlacement);
					if (footerBannerAd == null) {
						Log.i(LOG_TAG, "Footer Banner Ad Not Found");
					} else {
						lastFooterBannerPlacement = footerAdPlacement; 
					}
				} else {
					// Use the same banner ad controller as the last view
					footerBannerAd = lastFooterBannerAd;
				}
			}

			// The generic banner fills the footer slot only when no footer-specific banner was
			// found. A repeated generic placement switches back to the last footer controller even
			// if a footer-specific one was just resolved.
			if (bannerAdPlacement != null) {
				// Only show the header/footer ad if it is different from last one shown
				if (!bannerAdPlacement.equals(lastBannerPlacement)) {
					Log.i(LOG_TAG, "Get Banner Ad: " + bannerAdPlacement);
					
					if (footerBannerAd == null) {
						footerBannerAd = getAdNetworkController(bannerAdPlacement);
						if (footerBannerAd == null) {
							Log.i(LOG_TAG, "Banner Ad Not Found");
						} else {
							lastBannerPlacement = bannerAdPlacement; 
						}
					}					
				} else {
					// Use the same banner ad controller as the last view
					footerBannerAd = lastFooterBannerAd;
				}
			}

			// Footer text takes priority over a footer banner. With neither, the footer stays
			// visible only if it has to hold navigation buttons.
			if (footerText != null) {		
				footerTextView.setText(footerText);
				try {
					footerAdView.setVisibility(GONE);
				} catch (Exception e) {	
					Log.e(LOG_TAG, "Exception in footer ad: ", e);
					recordAnalytics("Error", "Error hiding banner ad", Build.DEVICE);
				}

				footerTextView.setVisibility(VISIBLE);
				footerView.setVisibility(VISIBLE);
			} else if (footerBannerAd != null) {	
				footerTextView.setVisibility(GONE);

				try {
					footerAdView.setVisibility(VISIBLE);
					footerView.setVisibility(VISIBLE);
				} catch (Exception e) {	
					Log.e(LOG_TAG, "Exception showing banner ad: ", e);
					recordAnalytics("Error", "Error showing banner ad", Build.DEVICE);
				}
				
				// An ad view is attached only when the controller differs from the last one, so
				// returning to a menu with the same placement keeps the existing view in place.
				if (footerBannerAd != lastFooterBannerAd) {
					try {
						currentFooterAd = showBannerAd(footerAdView, footerBannerAd);
					} catch (Exception e) {	
						Log.e(LOG_TAG, "Exception showing banner ad: ", e);
						recordAnalytics("Error", "Error showing banner ad 2", Build.DEVICE);
					}
					
					lastFooterBannerAd = footerBannerAd;
				}
			} else {
				if (showBackButton || showContinueButton) {
					footerView.setVisibility(VISIBLE);
					
					footerTextView.setVisibility(GONE);
					try {
						footerAdView.setVisibility(GONE);
					} catch (Exception e) {	
						Log.e(LOG_TAG, "Exception hiding banner ad: ", e);
						recordAnalytics("Error", "Error hiding banner ad 2", Build.DEVICE);
					}
				} else {
					try {
						footerView.setVisibility(GONE);
					} catch (Exception e) {	
						Log.e(LOG_TAG, "Exception footer view: ", e);
						recordAnalytics("Error", "Error hiding footer view", Build.DEVICE);
					}
				}
			}
			
			if (headerBannerAd != null) {
				headerAdView.setVisibility(VISIBLE);
				
				if (headerBannerAd != lastHeaderBannerAd) {
					currentHeaderAd = showBannerAd(headerAdView, headerBannerAd);
					lastHeaderBannerAd = headerBannerAd;
				}
			} else {
				headerAdView.setVisibility(GONE);
			}
			
			showActionCreditsBar(currentMenu.hasActionCreditsBar());

			// These two bars also need their feature enabled in AppControl, not just the menu
			// flag.
			showPocketChangeBar(currentMenu.hasPocketChangeBar());
			showGetJarGoldBar(currentMenu.hasGetJarGoldBar());
			
			showDifficultySlider(currentMenu.hasDifficultySlider());
			
			showNavigationButtons(showBackButton, showContinueButton);
			
			String subHeaderTextString = currentMenu.getSubHeaderText();
			if (subHeaderTextString != null && (subHeaderTextString.length() > 0)) {
				subHeaderText.setText(subHeaderTextString);
				subHeader.setVisibility(VISIBLE);
				subHeader.setBackgroundColor(greenColor);
			} else {
				subHeader.setVisibility(GONE);
			}
			
			String subFooterTextString = currentMenu.getSubFooterText();			
			if (subFooterTextString != null && (subFooterTextString.length() > 0)) {
				subFooterText.setText(subFooterTextString);
				subFooter.setVisibility(VISIBLE);
				subFooter.setBackgroundColor(greenColor);
			} else {
				subFooter.setVisibility(GONE);
			}
			
			locationPreview = currentMenu.getLocationPreview();
			showLocationPreview(locationPreview);
			
			
			// Checked before rows are added. On the first build of a menu providerList is empty,
			// so menuLoadComplete starts false; a rebuild whose providers have all finished starts
			// true, and addProviderItems then shows wait-for-load rows at once.
			if (!providerList.isEmpty() && providerLoadComplete()) {
				menuLoadComplete = true;
				showProgressBar(false);
			} else {
				menuLoadComplete = false;
			}
			
			List<MenuListItem> menuItems = currentMenu.getMenuItemList();			
			for (MenuListItem menuItem : menuItems) {
				Log.i(LOG_TAG, "Add Menu Item: " + menuItem.getName());
				
				// Provider lists expand in place into their rows; they are never rows themselves.
				if (menuItem instanceof MenuProviderItemList) {
					MenuProviderItemList menuProviderList = (MenuProviderItemList)menuItem;
					addProviderItems(menuProviderList);
					
					continue;
				}
				
				// Plain items decide their own visibility first; addMenuItem then applies the
				// shared filters.
				if (menuItem.isVisible(context, gameInfo, this)) {
					addMenuItem(menuItem);
				}
			}
				
			listView.setSelectionAfterHeaderView();
			
			// providerLoadComplete is true for an empty providerList, so a menu without async
			// providers is complete after this one pass.
			if (providerLoadComplete()) {
				menuLoadComplete = true;
				showProgressBar(false);
			}
			
			invalidate();

			// A full-page ad is recognised by its menu id; its metric id is reported every time
			// one is built.
			if (isFullPageAd()) {
				String metricId = currentMenu.getMetricId(); 
				if (metricId != null) {
					recordAnalytics("Show Full Page Ad", metricId);	    		
				}
			}
		}
	}
	
	/**
	 * Returns true when no provider is loading, including when there are none.
	 */
	private boolean providerLoadComplete() {
		boolean loadComplete = true;
		
		// Make sure none of the providers are still loading content
		for (MenuListProvider provider : providerList) {
			if (provider.isLoadingContent()) {
				loadComplete = false;

				// At least one provider is still loading - don't continue checking
				break;
			}
		}
		
		return loadComplete;
	}
	
	/**
	 * Two cases. A list that already has a provider adds its items again, recursing into nested
	 * lists; rows of a wait-for-load provider are held back until menuLoadComplete, and once the
	 * menu is complete the provider stops waiting. A list without one gets a provider built from
	 * its source and asks it for items; async providers are marked loading and show the progress
	 * bar.
	 */
	public void addProviderItems(MenuProviderItemList menuProviderList) {
		MenuListProvider provider = menuProviderList.getProvider();
		
		if (provider != null) {
			if (menuLoadComplete) {
				provider.setWaitForLoad(false);
			}
			
			List<MenuListItem> menuItemList = menuProviderList.getMenuItemList();
			for (MenuListItem listItem : menuItemList) {
				if (listItem instanceof MenuProviderItemList) {
					MenuProviderItemList subMenuList = (MenuProviderItemList)listItem;					
					addProviderItems(subMenuList);
				} else if ((provider == null) || !provider.waitForLoad() || menuLoadComplete) {
					addMenuItem(listItem);
				}
			}
			
			return;
		}
		
		provider = buildProvider(menuProviderList);
		if (provider != null) {
			if (provider.isAsyncLoader()) {
				provider.setLoadingContent(true);
				showProgressBar(true);
			}
			
			menuProviderList.setProvider(provider);
			provider.getMenuItems();
		}
		
		providerList.add(provider);
	}

	/**
	 * Maps the source attribute to a provider class by exact name; an unknown or missing source
	 * gives null. The billing item provider is also kept in billingProvider.
	 */
	protected MenuListProvider buildProvider(MenuProviderItemList menuProviderList) {
		MenuListProvider provider = null;
				
		String providerSource = menuProviderList.getSource();
		
		if (providerSource != null) {
			if (providerSource.equals("AarkiOfferList")) {
				Log.i(LOG_TAG, "Build AarkiOfferProvider");
				
				provider = new AarkiOfferProvider(this, currentMenu, menuProviderList);
			} else if (providerSource.equals("FlurryOfferList")) {
				Log.i(LOG_TAG, "Build FlurryOfferProvider");

				provider = new FlurryOfferProvider(this, currentMenu, menuProviderList, "EndOfRoundBanner");
			} else if (providerSource.equals("ProductList")) {
				provider = new ProductListProvider(this, currentMenu, menuProviderList);
			} else if (providerSource.equals("OfferList")) {
				provider = new OfferListProvider(this, currentMenu, menuProviderList);
			} else if (providerSource.equals("ChallengeList")) {
				provider = new ChallengeListProvider(this, currentMenu, menuProviderList);
			} else if (providerSource.equals("ActionCreditBundleList")) {
				provider = new ActionCreditBundleProvider(this, currentMenu, menuProviderList);
			} else if (providerSource.equals("ACBillingItemList")) {
				provider = new ACBillingItemProvider(this, currentMenu, menuProviderList);
				billingProvider = (ACBillingItemProvider)provider;
			}
		}
		
		return provider;
	}
	
	/**
	 * True only when the current menu has a top-level provider list with source AarkiOfferList
	 * that has no provider yet; no other source makes a load required.
	 */
	protected boolean isLoadRequired() {
		boolean loadRequired = false;
		
		List<MenuListItem> menuItems = currentMenu.getMenuItemList();
        
		for (MenuListItem menuItem : menuItems) {
			if (menuItem instanceof MenuProviderItemList) {
				MenuProviderItemList menuProviderList = (MenuProviderItemList)menuItem;
				
				MenuListProvider provider = menuProviderList.getProvider();
				if (provider == null) {
					String source = menuProviderList.getSource();
					if (source != null) {
						if (source.equals("AarkiOfferList")) {
							loadRequired = true;
							break;
						}
					}
				}
			}
		}
		
		return loadRequired;
	}
	
	/**
	 * Runs a chain of filters, each able to drop the item silently: installed target package,
	 * missing required product, accepted registration, completed offer, credits hidden, disabled
	 * currency or store features, billing unsupported, rod change without credits or in a
	 * tournament, tournament-only hidden items, next location inside an expansion, cross-promotion
	 * links off, and full-version items in a paid tournament or full expansion. Items that pass
	 * become MenuItemData rows with cost text and colors.
	 */
	protected void addMenuItem(MenuListItem menuItem) {
		String installPackage = menuItem.getInstallPackage();
		String menuItemId = menuItem.getId();
		
		// Only display menu item if related app package is not yet installed
		if ((installPackage == null) || (installPackage.length() <= 0) || !Util.isPackageInstalled(context, installPackage)) {
			String hasProduct = menuItem.getHasProduct();
			
			// Only display menu item if all related products are present
			if ((hasProduct == null) || (hasProduct.length() <= 0) || (ActionCredits.getPurchasedItemQuantity(hasProduct) > 0)) {
				EntryNode entryNode = menuItem.getEntryNode();

				// Only display the Pontiflex registration if no offer has been accepted yet
				if ((entryNode == null) || !(entryNode instanceof PontiflexRegistration) || (!Util.pontiflexOfferAccepted(context) && !Util.previousPontiflexOfferAccepted(context))) {					
					if (entryNode != null) {
						String entryId = entryNode.getId();
						
						if (entryId != null) {
							if ((entryNode instanceof Offer)) {
								if (ActionCredits.isOfferComplete(entryId)) {
									return;
								}
							}
						}
					}
					
					if (!menuItem.isActionCreditsMenu() || Util.showActionCredits(context, remoteContext, expansionPackage)) {
						if (!menuItemId.equals(BUY_CREDITS_WITH_POCKET_CHANGE_MENU_ID) || AppControl.isPocketChangeEnabled()) {
							if (!menuItemId.equals(BUY_CREDITS_WITH_GETJAR_GOLD_MENU_ID) || AppControl.isGetJarGoldEnabled()) {
								if (!menuItemId.equals(GET_FREE_ACTION_CREDITS_MENU_ID) || AppControl.isOfferWallEnabled()) {
									if (!menuItemId.equals(BUY_ACTION_CREDITS_MENU_ID) || AppControl.isInAppPurchasesEnabled()) {
										// When billing is unavailable the buy item is not shown;
										// an analytics event is recorded with the device locale's
										// ISO3 country code, or "None".
										if (menuItemId.equals(BUY_ACTION_CREDITS_MENU_ID) && ((billing == null) || !billing.isBillingSupported())) {
											// Report that in-app billing is not supported instead of showing the item
											String localeString = null;
											try {
												Locale locale = getResources().getConfiguration().locale;
												if (locale != null) {
													localeString = locale.getISO3Country();
												}
												if (localeString == null) {
													localeString = "None";
												}
												recordAnalytics("Billing", "In-App Billing not supported", localeString);
												recordOneTimeUserMetric("BillingNotSupported");
											} catch (Exception e) {
												Log.e(LOG_TAG, "Exception reporting in-app billing not supported: ", e);
											}
										} else if (!menuItemId.equals(CHANGE_FISHING_ROD_MENU_ID) || (ActionCredits.isEnabled() && (gameInfo.getGameMode() != SaveGameData.TOURNAMENT_MODE))) {
											// Only show the change rod menu item if Action Credits are enabled and this is not a tournament game
												
											// Menu items to hide when in a tournament
											if (gameInfo.getGameMode() == SaveGameData.TOURNAMENT_MODE) {
												// In a tournament the save item is always hidden;
												// inside the game activity, bait and quit also
												// disappear once the tournament is complete.
												if (menuItemId.equals("save_game")) {
													return;
												} else if (context instanceof Fishing) {
													if (gameInfo.isTournamentComplete() && (menuItemId.equals("buy_bait") || menuItemId.equals("quit_game"))) {
														return;
													}
												}
											}
											
											// Only show next location purchase when not running an expansion
											if (!menuItem.isNextLocationMenuItem() || (expansionPackage == null)) {
												// Only show the Big River Fishing items if BRF links are enabled
												if (!(menuItemId.equals("try_big_river_fishing") || menuItemId.equals("buy_big_river_fishing")) || AppControl.showBRFLinks()) {
													if (menuItemId.equals(BUY_FULL_VERSION_MENU_ID)) {
														if (context instanceof Fishing) {
															Fishing fishing = (Fishing)context;
															
															// Do not show buy full version button if playing a paid tournament
															if (fishing.paidTournament) {
																return;
															}
														}
														
														// Change menu item icon for the expansion, or hide it for a full expansion
														if (expansionPackage != null) {
															if (expansionPackage.equals("com.alriria.nightfishing")) {
																menuItem.setImage("icon_arabian_nights_128");
															} else if (expansionPackage.equals("com.alriria.nightfishingfull")) {
																return;
															} else if (expansionPackage.equals("com.alriria.dinofishing")) {
																menuItem.setImage("icon_swamp_128");
															} else if (expansionPackage.equals("com.alriria.dinofishingfull")) {
																return;
															} else if (expansionPackage.equals("com.alriria.riverfishing")) {
																menuItem.setImage("icon_temple_128");
															} else if (expansionPackage.equals("com.alriria.riverfishingfull")) {
																return;
															}
														}
													}
													
													MenuItemData menuItemData;

													// Check if there is a cost associated with the menu item
													String costText = menuItem.getCostText();
													Integer costTextColor = null;
													
													// Cost 1 gives "Cost: 1 Action Credit" and cost 5
													// gives "Cost: 5 Action Credits". A unique item
													// already owned shows "Purchased" instead, and a
													// cost above the balance uses the insufficient-funds
													// color. Offer and reward texts are generated only
													// when the item has no cost text of its own.
													if (menuItem.hasCost()) {
														// Check if the item is uniquely purchasable
														if ((entryNode != null) && entryNode.isUnique() && (ActionCredits.getPurchasedItemQuantity(menuItem.getId()) > 0)) {
															costText = "Purchased";
															costTextColor = purchasedColor;
														} else {
															long itemCost = menuItem.getCost();
															costText = "Cost: " + itemCost + " Action Credit";
															if (itemCost != 1) {
																costText += "s";
															}
															
															long creditBalance = ActionCredits.getCreditBalance();

															// If there are not enough credits to purchase the item, show the cost text in red
															if (creditBalance < itemCost) {
																costTextColor = insufficientFundsColor;
															}
														}
													} else if (menuItem.hasOffer()) {
														if ((costText == null) || (costText.length() == 0)) {
															costText = "Get " + menuItem.getOffer() + " Action Credits";
														}
													} else if (menuItem.hasReward()) {
														if ((costText == null) || (costText.length() == 0)) {
															costText = "Reward: " + menuItem.getReward() + " Action Credits";
														}
														costTextColor = rewardColor;
													} else if (menuItem.hasPCCost()) {
														AppControl.isPocketChangeEnabled();
													}

													// Check if this is the end of round summary menu item
													if (menuItem instanceof EndOfRoundSummary) {
														menuItemData = new EndOfRoundSummaryData(gameInfo);
													} else {
														String menuItemImage = menuItem.getImage();
														menuItemData = new MenuItemData(menuItem.getId(), menuItem.getName(), menuItem.getDescription(), menuItemImage, costText, costTextColor);
														
														// A bitmap image is used only when no named image is
														// given.
														if ((menuItemImage == null) || (menuItemImage.length() == 0)) {
															Bitmap menuItemBitmap = menuItem.getImageBitmap();
															if (menuItemBitmap != null) {
																menuItemData.setMenuItemImage(menuItemBitmap);
															}
														}
														
														float textSizeModifier = menuItem.getTextSizeModifier();
														menuItemData.setTextSizeModifier(textSizeModifier);
														menuItemData.setTitleTextSizeModifier(textSizeModifier);
														menuItemData.setCostTextSizeModifier(textSizeModifier);
														
														// Completed challenges get a grey background and
														// replacement text at normal size.
														if ((entryNode != null) && (entryNode instanceof Challenge)) {
															Challenge challenge = (Challenge)entryNode;
															
															if (challenge.isCompleted()) {
																menuItemData.setBackgroundColor(challengeCompleteColor);
																menuItemData.setMenuItemText("Challenge Completed!");
																menuItemData.setTextSizeModifier(1.0f);
															}
														}
														
														menuItemData.setSmallImage(currentMenu.useSmallImages());
														if (menuItem.hasFlurryId()) {
															menuItemData.setFlurryId(menuItem.getFlurryId());
														}
														
														// Only rows with a non-empty id can be selected or
														// updated. A duplicate id overwrites the earlier map
														// entries while both rows stay in the list.
														String id = menuItem.getId();
														if ((id != null) && (id.length() > 0)) {
															menuItemMap.put(id, menuItem);
															menuItemDataMap.put(id, menuItemData); 
														}
													}
													
													menuListArrayAdapter.add(menuItemData);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Lets a provider set a bitmap on a row after it has been shown. It returns false when that
	 * menu is no longer current or the id is unknown. Only the data object changes here; the
	 * adapter is not notified.
	 */
	protected boolean updateMenuItemImage(MenuListMenu menu, String id, Bitmap image) {
		if (menu == currentMenu) {
			MenuItemData menuItemData = menuItemDataMap.get(id);
			if (menuItemData != null) {				
				menuItemData.setMenuItemImage(image);

				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * The try-it button appears whenever the menu has an ad package. A lone back or continue
	 * button on an xlarge screen gets 200-pixel side margins to narrow it, otherwise 4; layout
	 * margins are raw pixels, not scaled by density.
	 */
	protected void showNavigationButtons(boolean showBackButton, boolean showContinueButton) {
		String adPackage = currentMenu.getAdPackage();
		
		if ((adPackage != null) && (adPackage.length() > 0)) {
			tryItButton.setVisibility(VISIBLE);
		} else {
			tryItButton.setVisibility(GONE);
		}

		if (showBackButton) {
			BackButton backButtonInfo = currentMenu.getBackButton();
			// A back button added because the previous menu asked for one has no BackButton info,
			// so its label keeps whatever text was set last.
			if (backButtonInfo != null) {
				backButtonText.setText(backButtonInfo.getText());
			}
			
			backButton.setVisibility(VISIBLE);
			
			LinearLayout.LayoutParams backButtonLayoutParams = (LinearLayout.LayoutParams)backButton.getLayoutParams();
			
			if (!showContinueButton && hasXLargeScreen) {
				backButtonLayoutParams.leftMargin = 200;
				backButtonLayoutParams.rightMargin = 200;
			} else {
				backButtonLayoutParams.leftMargin = 4;
				backButtonLayoutParams.rightMargin = 4;
			}
		} else {
			backButton.setVisibility(GONE);
		}
		
		if (showContinueButton) {
			ContinueButton continueButtonInfo = currentMenu.getContinueButton();
			if (continueButtonInfo != null) {
				continueButtonText.setText(continueButtonInfo.getText());
			}

			continueButton.setVisibility(VISIBLE);

			LinearLayout.LayoutParams continueButtonLayoutParams = (LinearLayout.LayoutParams)continueButton.getLayoutParams();
			
			if (!showBackButton && hasXLargeScreen) {
				continueButtonLayoutParams.leftMargin = 200;
				continueButtonLayoutParams.rightMargin = 200;
			} else {
				continueButtonLayoutParams.leftMargin = 4;
				continueButtonLayoutParams.rightMargin = 4;
			}
		} else {
			continueButton.setVisibility(GONE);
		}
	}
	
	/**
	 * Parses a menu file from the given context's assets. A missing file or any parse exception is
	 * logged and gives null, so callers check the result before use.
	 */
	protected MenuListMenu loadMenu(Context context, String menuFile) {
		Log.i(LOG_TAG, "Load Menu");
		
		InputStream inputStream;
		AssetManager assetManager;
		MenuListMenu menu = null;
		
		assetManager = context.getAssets();
		
		try {
			inputStream = assetManager.open(menuFile);
			if (inputStream != null) {
				menu = MenuParser.parse(inputStream);
			}
		} catch (IOException e) {
			Log.e("Util", "Error Loading Menu Data: ", e);
		} catch (Exception e) {
			Log.e(LOG_TAG, "Exception parsing Menu Data", e);
		}
		
		return menu;
	}
	
	/**
	 * Moves the controller's ad view into the given RelativeLayout slot. It first detaches the
	 * view from a RelativeLayout parent, because a view can have only one parent, which lets one
	 * ad view move between header and footer. Returns null when ads are off, or the controller is
	 * uninitialized or not a BannerAd.
	 */
	protected View showBannerAd(View adView, AdNetworkController bannerAd) {
		Log.i(LOG_TAG, "Show Banner Ad");
		
		View bannerAdView = null;
		
		if (Util.showAds(context, remoteContext, expansionPackage) && (bannerAd != null) && bannerAd.isInitialized()) {
			RelativeLayout adLayout = (RelativeLayout)adView;

			if (adLayout != null) {
				Log.i(LOG_TAG, "Adding Banner");
				
				if (bannerAd instanceof BannerAd) {
					BannerAd bannerAdController = (BannerAd)bannerAd;
					bannerAdView = bannerAdController.getAdView();
				}
				
				if (bannerAdView != null) {
					Log.i(LOG_TAG, "Add");
					
					if (!bannerAdView.isShown()) {
						bannerAdView.setVisibility(VISIBLE);
					}
					ViewParent parent = bannerAdView.getParent();
					if ((parent != null) && (parent instanceof RelativeLayout)) {
						RelativeLayout parentLayout = (RelativeLayout)parent;
						parentLayout.removeView(bannerAdView);
					}
					adLayout.addView(bannerAdView);
				}
			}
		}
		
		return bannerAdView;
	}
	
	/**
	 * Pushes the current menu and shows the credits menu, hiding the get-credits button while
	 * there; moveBack restores it. When the credits menu exists, billing must already be set,
	 * since isBillingSupported is called on it.
	 */
	public void getActionCredits() {
		Log.i(LOG_TAG, "Get Action Credits");
		
		if (getActionCreditsMenu != null) {
			recordOneTimeUserMetric("SelectedGetActionCredits");
			recordAnalytics("Selected Get Action Credits", AppControl.getClientGroupName());
			
			if (billing.isBillingSupported()) {
				backStack.add(currentMenu);
				updateMenuItemList(getActionCreditsMenu);
				showGetActionCreditsButton(false);
			} else {
				Util.displayMessage(context, "In App Purchases are not currently available. Please check your internet connection and try again later.");
			}
		}
	}

	public void getPocketChange() {
		recordAnalytics("Selected Get Pocket Change", AppControl.getClientGroupName());
		
		AppControl.isPocketChangeEnabled();
	}

	/**
	 * Only records the selection in analytics.
	 */
	public void getGetJarGold() {
		recordAnalytics("Selected Get GetJar Gold", AppControl.getClientGroupName());
	}

	/**
	 * On phones the label is cleared while the button is shown, to make room; hiding the button
	 * lets the label fill the bar and restores its text.
	 */
	public void showGetActionCreditsButton(boolean showButton) {
		LinearLayout.LayoutParams actionCreditsTextLayoutParams = (LinearLayout.LayoutParams)actionCreditsText.getLayoutParams();
		
		if (showButton) {
			getActionCreditsButton.setVisibility(VISIBLE);
			actionCreditsTextLayoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			if (!hasXLargeScreen && !hasLargeScreen) {
				actionCreditsText.setText("");
			}
		} else {
			getActionCreditsButton.setVisibility(GONE);
			actionCreditsTextLayoutParams.width = LinearLayout.LayoutParams.FILL_PARENT;
			actionCreditsText.setText(ACTION_CREDITS_TEXT);
		}
	}

	/**
	 * Only toggles the preview container; the preview images themselves are set in
	 * getNextAvailableLocation.
	 */
	public void showLocationPreview(LocationPreview locationPreview) {
		try {
			if (locationPreview != null) {
				locationPreviewView.setVisibility(VISIBLE);
			} else {
				locationPreviewView.setVisibility(GONE);
			}
		} catch (OutOfMemoryError e) {
			showOutOfMemoryMessage();
		}
	}
	
	public void showActionCreditsBar(boolean showView) {
		if (showView) {
			actionCreditsBar.setVisibility(VISIBLE);
			actionCreditsBorder.setVisibility(VISIBLE);
		} else {
			actionCreditsBar.setVisibility(GONE);
			actionCreditsBorder.setVisibility(GONE);
		}
	}
	
	public void showPocketChangeBar(boolean showView) {
		if (showView && AppControl.isPocketChangeEnabled()) {
			updatePocketChangeBalance();
			
			pocketChangeBar.setVisibility(VISIBLE);
			pocketChangeBorder.setVisibility(VISIBLE);
		} else {
			pocketChangeBar.setVisibility(GONE);
			pocketChangeBorder.setVisibility(GONE);
		}
	}

	public void showGetJarGoldBar(boolean showView) {
		if (showView && AppControl.isGetJarGoldEnabled()) {
			getJarGoldBar.setVisibility(VISIBLE);
			getJarGoldBorder.setVisibility(VISIBLE);
		} else {
			getJarGoldBar.setVisibility(GONE);
			getJarGoldBorder.setVisibility(GONE);
		}
	}
	
	public void updatePocketChangeBalance() {
		AppControl.isPocketChangeEnabled();
	}

	private void usePocketChangeTokens(long tokensToSpend) {
		AppControl.isPocketChangeEnabled();
	}

	private void useGetJarGold(MenuListItem itemToPurchase, long getJarGoldToSpend) {
	}
	
	public void showDifficultySlider(boolean showView) {
		if (showView) {
			difficultySettingView.setVisibility(VISIBLE);
		} else {
			difficultySettingView.setVisibility(GONE);			
		}
	}
	
	/**
	 * A null difficulty leaves both labels as they were.
	 */
	private void updateDifficultyLevel(int level) {
		Difficulty difficulty = difficultyLevels.getDifficulty(level);
		
		if (difficulty != null) {
			difficultyLevelText.setText("Difficulty: " + difficulty.getName());			
			difficultyDescriptionText.setText(difficulty.getDescription());
		}
	}
	
	/**
	 * Replaces the game state used by titles and filters; the change shows at the next rebuild.
	 */
	public void updateGameInfo(GameInfo gameInfo) {
		this.gameInfo = gameInfo;
	}
	
	/**
	 * Follows the current menu's continue destination. Credit menus are skipped straight to the
	 * host when credits are off or a tournament is running; the offer-wall path leaves through the
	 * exit interstitial; any other destination is parsed and pushed like a submenu. An empty
	 * destination hands the continue to the host. Nothing happens if the menu has no continue
	 * button.
	 */
	public void onContinue() {
		Log.i(LOG_TAG, "onContinue");
		
		ContinueButton continueButton = currentMenu.getContinueButton();
		if (continueButton != null) {
			String destination = continueButton.getDestination();
			
			// Action Credits menus are skipped when Action Credits are off or in a tournament
			if ((destination != null) && (destination.length() > 0) && !(ActionCredits.isEnabled() && (gameInfo.getGameMode() != SaveGameData.TOURNAMENT_MODE)) && (destination.equals(EOR_CREDIT_CHALLENGE_MENU_FILE) || destination.equals(USE_ACTION_CREDITS_MENU_FILE))) {
				if (menuListInterface != null) {
					menuListInterface.onMenuContinue(currentMenuId);
				}
			} else if ((destination != null) && (destination.length() > 0)) {
				Log.i(LOG_TAG, "Continue to: " + destination);
				
				if (destination.equals("menus/flurry_offer_wall.xml")) {
					showExitGameInterstitial();
				} else {
					MenuListMenu nextMenu = loadMenu(context, destination);

					if (nextMenu != null) {
						backStack.add(currentMenu);
						updateMenuItemList(nextMenu);
						
						// Reaching the challenge menu shows the credits intro once and records in
						// AppControl that challenges were displayed.
						if (destination.equals(EOR_CREDIT_CHALLENGE_MENU_FILE)) {
							if (OneTimeMessage.showMessage(context, "action_credits_intro")) {
								recordAnalytics("Action Credits", "Show Action Credits Intro Message");
								
								recordOneTimeUserMetric("ACIntro");
							}
							
							AppControl.setChallengesDisplayed(true);
						}
					}				
				}
			} else if (menuListInterface != null) {
				menuListInterface.onMenuContinue(currentMenuId);
			}
		}
	}
	
	/**
	 * Returns true if a menu was popped. On an empty stack a full-page ad goes to the offer-wall
	 * path, which exits through showMenu, and false is returned; otherwise the host decides.
	 */
	public boolean onBack() {
		boolean handled = false;
		
		boolean menuMoved = moveBack();
		
		if (!menuMoved) {
			if (isFullPageAd()) {
				showMenu("menus/flurry_offer_wall.xml");
			} else if (menuListInterface != null) {
				handled = menuListInterface.onMenuBack(currentMenuId);
			}
		} else {
			handled = true;
		}
		
		return handled;
	}
	
	/**
	 * With an expansion, reads the location list through Util's remote data or the expansion's own
	 * assets; otherwise from this app's assets. IO errors give null, which leaves the catalog
	 * empty.
	 */
	protected LocationList loadLocationList() {
		LocationList locationList = null;
		
		AssetManager assetManager;
		
		try {
			if ((remoteContext != null)) {
				if (Util.useAlternateRemoteAssets(remoteContext, expansionPackage)) {
					return loadRemoteLocationList(remoteContext, expansionPackage);
				} else {
					assetManager = remoteContext.getAssets();
				}
			} else {
				assetManager = context.getAssets();				
			}
			
			InputStream inputStream = assetManager.open(GAME_DATA_FOLDER + "/" + LOCATION_LIST_FILE);
			if (inputStream != null) {
				locationList = LocationListParser.parse(inputStream);
				inputStream.close();
			}
		} catch (IOException e) {
			Log.e(LOG_TAG, "Error Loading Game Data: ", e);
		}
		
		return locationList;
	}
	
	/**
	 * Returns null when the remote data is unavailable; an IOException propagates to
	 * loadLocationList.
	 */
	private LocationList loadRemoteLocationList(Context remoteContext, String remotePackageName) throws IOException {
		LocationList locationList = null;
		
    	InputStream inputStream = Util.getRemoteData(remoteContext, remotePackageName, LOCATION_LIST_FILE);        		
    	if (inputStream != null) {
    		locationList = LocationListParser.parse(inputStream);
    		inputStream.close();
        } else {
        	Log.e(LOG_TAG, "Failed to load location data");
        }
		
		return locationList;
		
	}
	
	public Location getNextAvailableLocation() {
		return getNextAvailableLocation(false);
	}
	
	/**
	 * Picks the location after the last purchased level, counting levels from 1. If nothing beyond
	 * the free levels is bought, the first catalog location is offered; otherwise entry level-1
	 * names the last purchase and the catalog gives the next, e.g. last level 5 reads entry 4.
	 * Returns null at the max level. The preview bitmaps are loaded into both image views, from
	 * expansion resources when present.
	 */
	public Location getNextAvailableLocation(boolean loadBitmaps) {
		Log.i(LOG_TAG, "Get Next Available Location");
		
		Location nextLocation = null;
		
		try {
			int lastLocationPurchased = Util.getLastLocationPurchased(context, remoteContext, expansionPackage);
			int maxLevel = Util.getMaxLevel(remoteContext, expansionPackage);
			
			Log.i(LOG_TAG, "Last Location Purchased: " + lastLocationPurchased + ", Max Level: " + maxLevel);
			
			// Only offer a next location if the max level has not been reached
			if (lastLocationPurchased < maxLevel) {
				if (lastLocationPurchased <= Util.getLastFreeLocation()) {
					Log.i(LOG_TAG, "Get First Location");
					
					nextLocation = locationCatalog.getFirstLocation();
				} else {
					LocationEntry lastLocationEntry = locationList.getEntry(lastLocationPurchased - 1);
					
					if (lastLocationEntry != null) {
						Log.i(LOG_TAG, "Last Location: " + lastLocationEntry.getId());
						
						Log.i(LOG_TAG, "Get Next Location");
						
						nextLocation = locationCatalog.getNextLocation(lastLocationEntry.getId());
					}
				}
			}
			
			if (nextLocation != null) {
				Resources locationResources;
				String packageName;
				
				if (remoteContext != null) {
					locationResources = remoteContext.getResources();
					packageName = remoteContext.getPackageName();
				} else {
					locationResources = context.getResources();
					packageName = context.getPackageName();					
				}
				
				Bitmap previewBitmap1 = getPreviewBitmap(nextLocation.getLocationPreviewImage1(), packageName, locationResources);
				Bitmap previewBitmap2 = getPreviewBitmap(nextLocation.getLocationPreviewImage2(), packageName, locationResources);
				
				if ((previewImage1 != null) && (previewBitmap1 != null)) {
					previewImage1.setImageBitmap(previewBitmap1);
				}
				
				if ((previewImage2 != null) && (previewBitmap2 != null)) {
					previewImage2.setImageBitmap(previewBitmap2);
				}
				
				Log.i(LOG_TAG, "Next Location: " + nextLocation.getId());
			} else {
				Log.i(LOG_TAG, "Next Location: null");					
			}
		} catch (OutOfMemoryError e) {
			showOutOfMemoryMessage();
		}
		
		return nextLocation;
	}

	/**
	 * Resolves a drawable by name in the given package's resources; a zero id or a failed decode
	 * gives null. The purgeable and input-shareable options let older platforms free the decoded
	 * pixels under memory pressure.
	 */
	public Bitmap getPreviewBitmap(String previewImageName, String packageName, Resources locationResources) {
		Bitmap previewBitmap = null;
		
		if (previewImageName != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			options.inInputShareable = true;
			
			int resourceId = locationResources.getIdentifier(previewImageName, "drawable", packageName);
			if (resourceId > 0) {
				try {
					previewBitmap = BitmapFactory.decodeResource(locationResources, resourceId, options);
				} catch (OutOfMemoryError e) {
					showOutOfMemoryMessage();
				}
			} else {
				Log.i("Location", "previewBitmap resourceId = 0: " + previewImageName + " - " + packageName);
			}
		}
		
		return previewBitmap;
	}
	
	/**
	 * Non-cancelable dialog; its only button records the event and finishes the activity.
	 */
	private void showOutOfMemoryMessage() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Low Memory");
		builder.setCancelable(false);
		
		builder.setMessage("Your phone does not currently have enough memory to run Big Sport Fishing. Try freeing up some additional memory by restarting your phone, closing any other apps you have running or removing apps you don't use.");
		
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				recordAnalytics("Out of Memory", "MenuListView");
				
				activity.finish();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Sends the request on its own thread without waiting. Only errors while starting the thread
	 * are caught here, not failures inside it.
	 */
	public void pingUrl(final String pingUrl) {
		try {
			Thread thread = new Thread(new Runnable() {
				public void run() {
					Util.pingUrl(pingUrl);
				}
			});
			thread.start();
		} catch (OutOfMemoryError e) {
			Log.e(LOG_TAG, "Out of Memory Pinging URL " + pingUrl, e);
		} catch (Exception e) {
			Log.e(LOG_TAG, "Exception Pinging URL " + pingUrl, e);
		}
	}

	private MediaPlayer createBackgroundPlayer(int resourceId) {
		MediaPlayer mediaPlayer = null;
		
		if (resourceId != 0) {
			mediaPlayer = MediaPlayer.create(context, resourceId);
		}
		
		return mediaPlayer;
	}
	
	/**
	 * Keeps one player prepared ahead: the prepared player is started and releases itself on
	 * completion, then a new one is created for the next call. Nothing plays when background
	 * sounds are off or the player cannot be created.
	 */
	private void playBackgroundSound(int resourceId) {
		if (OptionsScreen.isBackgroundSoundsOn(context)) {
			try {
				if (nextBackgroundPlayer == null) {
					nextBackgroundPlayer = createBackgroundPlayer(resourceId);
				}
				
				backgroundPlayer = nextBackgroundPlayer;
				
				if (backgroundPlayer != null) {
					backgroundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {					
						public void onCompletion(MediaPlayer mediaPlayer) {
							if (mediaPlayer != null) {
								mediaPlayer.release();
							}
						}
					});
					
					backgroundPlayer.start();
				}
				
				nextBackgroundPlayer = createBackgroundPlayer(resourceId);
			} catch (Exception e) {
				Log.e(LOG_TAG, "Exception playing background sound", e);
			}
		}
	}
	
	/**
	 * Stops only a player still playing; isPlaying on a released player throws
	 * IllegalStateException, which is ignored here.
	 */
	public void stopBackgroundSound() {
		if (backgroundPlayer != null) {
			try {
				if (backgroundPlayer.isPlaying()) {
					backgroundPlayer.stop();
				}
			} catch (IllegalStateException e) {						
			}
		}
	}

	/**
	 * Falls back to "the game" when no app name is available.
	 */
	public void showUpgradePrompt(final MenuListItem menuItem, String upgradePromptVersion) {
		String appName = Util.getAppName(context);
		if (appName == null) {
			appName = "the game";
		}
		
		showUpgradePrompt(menuItem, "Update Required", "This features requires version " + upgradePromptVersion + " or later of " + appName + ". Please update your app to gain access to this feature.");
	}

	/**
	 * Only the UPGRADE choice starts an app update; a null item is reported with the id "null".
	 */
	public void showUpgradePrompt(final MenuListItem menuItem, String title, String message) {
		final UpgradePromptDialog dialog = Util.getUpgradePromptDialog(activity, title, message);  					
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {				
			public void onDismiss(DialogInterface dialogInterface) {
				if (dialog.getDialogSelection() == UpgradePromptDialog.UPGRADE) {
					String menuItemId;
					if (menuItem != null) {
						menuItemId = menuItem.getId();
					} else {
						menuItemId = "null";
					}

					recordAnalytics("Menu Item Upgrade Request", menuItemId);					
					Util.updateApp(activity, remoteContext, expansionPackage);
				}
			}					
		});
		dialog.show();
	}

	/**
	 * Credits a completed store purchase once per order. The transaction id is buy_ac_ plus the
	 * order id, e.g. order 12.34 becomes buy_ac_12.34; an existing transaction counts as a
	 * duplicate and still returns true. Returns false when no billing item matches the product or
	 * the credits could not be added. UI updates are posted through handler, so this can be called
	 * off the UI thread.
	 */
	public boolean onBillingPurchasedComplete(String productId, String orderId, long purchaseTime, String developerPayload) {
		recordAnalytics("Billing Purchase Complete", productId);		
		
		boolean success = false;		
		final long creditsPurchased;

		ACBillingItems acBillingItems = AppControl.getACBillingItems();
		
		if (acBillingItems != null) {
			ACBillingItem billingItem = acBillingItems.getACBillingItem(productId);
			
			if (billingItem != null) {
				creditsPurchased = billingItem.getACPurchase();
				int revenue = (int)billingItem.getRevenue();
				String itemName = billingItem.getName();
				
		    	recordAnalytics("Client Group Metrics", AppControl.getClientGroupName(), "Complete Billing Purchase", (int)creditsPurchased);
		    	recordAnalytics("Billing Purchase Complete Metrics", AppControl.getClientGroupName(), productId, (int)creditsPurchased);

		    	if (creditsPurchased > 0) {
		    		// Check to see if the purchase has not yet been recorded
					String orderItemId = "buy_ac_" + orderId;
					
					Log.i(LOG_TAG, "Check for order: " + orderItemId);
					
					if (!ActionCredits.itemTransactionExists(orderItemId)) {
						if (ActionCredits.addCredits(itemName, "purchase_credits" + productId, orderItemId, creditsPurchased)) {
							handler.post(new Runnable() {
								public void run() {
									updateCreditBalance();
									showActionCreditsUpdateDialog(creditsPurchased);
								}
							});
							success = true;
							
							recordOneTimeUserMetric("ACPurchased");
							
							recordAnalytics("Action Credits", "AC Metrics", "AC Purchased", (int)creditsPurchased);
							recordAnalytics("Action Credits", "Income", "In App Purchase", revenue);
							recordAnalytics("Client Group Metrics", AppControl.getClientGroupName(), "AC Purchased", (int)creditsPurchased);
							recordAnalytics("Client Group Metrics", AppControl.getClientGroupName(), "In-App Purchase Income", revenue);
							
					    	AppServer.postACPurchased(context, remoteContext, expansionPackage, creditsPurchased);
					    	AppServer.postACPurchaseIncome(context, remoteContext, expansionPackage, revenue);
						}
					} else {
						Log.i(LOG_TAG, "Duplicate Purchase Message for " + productId);
						
						success = true;
						recordAnalytics("Billing", "Duplicate Purchase Message", productId);					
					}
				} else {
					// No credits purchased
					success = true;
				}
			} else {
				Log.i(LOG_TAG, "No Billing Item found for product id: " + productId);
				recordAnalytics("Billing", "Billing Item Not Found", productId);					
			}
		} else {
			Log.i(LOG_TAG, "No Billing Items found");
			recordAnalytics("Billing", "Billing Items Not Found");					
		}

		return success;
	}
	
	/**
	 * Any menu whose id is full_page_bsf_ad counts, whichever ad file it was loaded from.
	 */
	public boolean isFullPageAd() {
		return (currentMenu != null) ? FULL_PAGE_BSF_AD_MENU_ID.equals(currentMenu.getId()) : false;
	}
	
	/**
	 * Builds a list of candidate ad menu files from the platform version and which related
	 * packages are installed, then shows one picked at random. A single candidate is shown
	 * directly, and an empty list shows nothing.
	 */
	public void showFullPageAd() {
		List<String> adList = new ArrayList<String>();
		
		if ((Util.getAndroidVersion() >= 17) && !Util.isPackageInstalled(context, "com.bigsportfishing.bsf2")) {
			adList.add("menus/full_page_bsf2_ad1.xml");
			adList.add("menus/full_page_bsf2_ad2.xml");
			adList.add("menus/full_page_bsf2_ad3.xml");
			adList.add("menus/full_page_bsf2_ad4.xml");
		} else {
			adList.add("menus/full_page_bsf_ad_coelacanth.xml");
			adList.add("menus/full_page_bsf_ad_shark.xml");
			adList.add("menus/full_page_bsf_ad_volcano.xml");
			
			if (!Util.isPackageInstalled(context, "com.alriria.riverfishing") && AppControl.showBRFLinks()) {
				adList.add("menus/full_page_brf_lite_ad_bass.xml");
				adList.add("menus/full_page_brf_lite_ad_trout.xml");
				adList.add("menus/full_page_brf_lite_ad_catfish.xml");
			} else if (!Util.isPackageInstalled(context, "com.alriria.riverfishingfull") && AppControl.showBRFLinks()) {
				adList.add("menus/full_page_brf_ad_carp.xml");
				adList.add("menus/full_page_brf_ad_piranha.xml");
				adList.add("menus/full_page_brf_ad_pirarucu.xml");
				adList.add("menus/full_page_brf_ad_tigerfish.xml");
			}
			
			if (!Util.isPackageInstalled(context, "com.alriria.dinofishing")) {
				adList.add("menus/full_page_bdf_lite_ad.xml");
			} else if (!Util.isPackageInstalled(context, "com.alriria.dinofishingfull")) {
				adList.add("menus/full_page_bdf_ad.xml");
			}
			
			if (!Util.isPackageInstalled(context, "com.alriria.nightfishing")) {
				adList.add("menus/full_page_bnf_lite_ad.xml");
			} else if (!Util.isPackageInstalled(context, "com.alriria.nightfishingfull")) {
				adList.add("menus/full_page_bnf_ad.xml");
			}
		}

		String adPath = null;
		int listSize = adList.size();
		
		if (listSize == 1) {
			// If only one ad to show, then show it
			adPath = adList.get(0);
		} else if (listSize > 0)   {
			// If more than one ad to show use a random Ad
			int adIndex = RandomUtil.getRandomInt(0, listSize - 1, false);
			adPath = adList.get(adIndex);
			
			if (adPath.equals("menus/full_page_skillz_ad_grouper.xml")) {
				if (context instanceof Fishing) {
					Fishing fishing = (Fishing)context;
					fishing.tournamentMetrics.tagScreen("ShowSkillzAd");
				}
			}
		}
		
		if (adPath != null) {
			// Tag the tracker page view name
			if (context instanceof Fishing) {
				Fishing fishing = (Fishing)context;
				fishing.tournamentMetrics.tagScreen("ShowAd");
			}

			showMenu(adPath);
		}
	}
	
	/**
	 * Opens the download for the current menu's ad package. When the menu has a metric id,
	 * purchase intent is recorded first, with a stored per-package flag so the first-selection
	 * event is sent only once.
	 */
	public void onTryIt() {
		if (currentMenu != null) {
			String adPackage = currentMenu.getAdPackage();
			if (adPackage != null) {
				String metricId = currentMenu.getMetricId();
				if ((metricId != null) && (metricId.length() > 0)) {
					String market = Util.getMarket(context, remoteContext, expansionPackage);
					
					if (adPackage.equals("com.alriria.fishingfull")) {
						recordOneTimeUserMetric("SelectPurchaseFullVersion");
						recordAnalytics("Purchase Full Version", market, metricId);
						
						Util.incrementPurchaseReqCount(context);

						Util.saveBSFTrialInfo(metricId, context);
						
						if (!Util.getSelectedPurchaseFullVersion(context)) {
							recordAnalytics("Select Purchase Full Version", market);
							Util.setSelectedPurchaseFullVersion(context, true);
						}
					} else if (adPackage.endsWith("full")) {
						recordAnalytics("Purchase Full Version", market, metricId);
						
						if (!Util.getSelectedPurchaseExpansionFullVersion(context, adPackage)) {
							recordAnalytics("Select Purchase Full Version " + adPackage, market);
							Util.setSelectedPurchaseExpansionFullVersion(context, adPackage, true);
						}
					}
				}
				
				Util.downloadPackage(adPackage, activity, remoteContext, expansionPackage);
			}
		}
	}
	
	public void onBackgroundClicked() {
	}
	
	/**
	 * Always returns false. Inside the game activity it shows the exit interstitial, and exits
	 * directly when none is shown.
	 */
	public boolean showExitGameInterstitial() {
		if (context instanceof Fishing) {
			Fishing fishing = (Fishing)context;
			if (!fishing.showExitGameInterstitialAd(false)) {
				fishing.exitGame();
			}
		}
		
		return false;
	}
	
	/**
	 * Uses the context passed in, not this view's field.
	 */
	public void recordIncomeAnalytics(Context context, String type, long income) {
		Util.recordIncomeAnalytics(context, analytics, type, income);
	}

	/**
	 * Every analytics call goes through Util with the tracker from initialize; before initialize
	 * that tracker is null.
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

	public void recordOneTimeUserMetric(String metricName) {
		recordOneTimeUserMetric(metricName, 0);
	}
	
	/**
	 * The one-argument form passes level 0.
	 */
	public void recordOneTimeUserMetric(String metricName, int level) {
		Metrics.recordOneTimeUserMetric(analytics, context, metricName, level);
	}
}
