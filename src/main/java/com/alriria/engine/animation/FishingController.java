/*
 * Runs one fishing session as a per-frame state machine. update() moves gameState from loading
 * through aiming, casting, waiting for a bite and fighting the fish, then to reeling it in and the
 * end-of-round or end-of-location screens. Input callbacks (sensor heading and pulls, swipes,
 * taps, reel speed, and cast or animation completion events) mostly set fields or switch
 * gameState, and the matching update method acts on it next frame. initScene builds the scene,
 * camera rotations and animations once, while FishController and ChumController keep the fish
 * population and chum. Scores, round, level and a colon-separated snapshot of the round (time
 * left, challenge, fish list) go to GameInfo, the Fishing host and the save data so an interrupted
 * round can resume.
 */
package com.alriria.engine.animation;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;

import com.alriria.actioncredits.ActionCredits;
import com.alriria.appcontrol.AppControl;
import com.alriria.appcontrol.Gift;
import com.alriria.display.menulist.GameInfo;
import com.alriria.display.message.OneTimeMessage;
import com.alriria.engine.math.Vector;
import com.alriria.engine.model.BaitModel;
import com.alriria.engine.model.CaughtFishModel;
import com.alriria.engine.model.FishModel;
import com.alriria.engine.model.LineModel;
import com.alriria.engine.model.Model;
import com.alriria.engine.model.ModelLibrary;
import com.alriria.engine.model.PoleModel;
import com.alriria.engine.model.Position;
import com.alriria.engine.model.Rotation;
import com.alriria.engine.model.TestModel;
import com.alriria.engine.scene.SceneData;
import com.alriria.engine.scene.SceneModel;
import com.alriria.engine.scene.SceneNode;
import com.alriria.engine.scene.SceneObject;
import com.alriria.engine.scene.data.CoordData;
import com.alriria.engine.scenegraph.Scene;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishFactory;
import com.alriria.fishing.Fishing;
import com.alriria.fishing.GameData;
import com.alriria.fishing.R;
import com.alriria.fishing.SaveGameData;
import com.alriria.fishing.TournamentInfo;
import com.alriria.fishing.bait.Bait;
import com.alriria.fishing.bait.BaitList;
import com.alriria.fishing.bait.BiteData;
import com.alriria.fishing.challenges.Challenge;
import com.alriria.fishing.challenges.ChallengeFishData;
import com.alriria.fishing.challenges.Challenges;
import com.alriria.fishing.fish.Guppy;
import com.alriria.fishing.help.HelpController;
import com.alriria.fishing.help.TutorialController;
import com.alriria.fishing.levels.Audio;
import com.alriria.fishing.levels.FishData;
import com.alriria.fishing.levels.Levels;
import com.alriria.fishing.levels.Location;
import com.alriria.fishing.levels.Locations;
import com.alriria.fishing.levels.Round;
import com.alriria.fishing.levels.Sound;
import com.alriria.fishing.motion.MotionInterface;
import com.alriria.fishing.motion.OrientationInterface;
import com.alriria.fishing.motion.OrientationSensor;
import com.alriria.fishing.rods.Rod;
import com.alriria.fishing.rods.RodList;
import com.alriria.util.AppServer;
import com.alriria.util.AppSettings;
import com.alriria.util.RandomUtil;
import com.alriria.util.Sounds;
import com.alriria.util.Tournament;
import com.alriria.util.Util;
import com.alriria.util.VibrationController;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Main engine logic for the game
 */
public class FishingController extends GameController implements MotionInterface, OrientationInterface, AnimationEventListener, CastListener {

	private static final String LOG_TAG = "Fishing Controller";
	
	/**
	 * Start point of the line in the scene; the cast, caught-fish and bait animations take it as
	 * their origin, and the bait, line and caught fish are first placed at this x.
	 */
	private static final float LINE_ORIGIN_X = -0.5F;
	private static final float LINE_ORIGIN_Y = 4F;
	private static final float LINE_ORIGIN_Z = 0F;
	
	/**
	 * Offset handed to BaitModel together with the bait mesh shown while aiming.
	 */
	private static final float BAIT_MODEL_OFFSET = 3.8F;

	/**
	 * Depth at which the bait, line and caught fish sit in front of the camera. updateBaitPosition
	 * adds it back when it measures the bait's distance from the line origin.
	 */
	public static final float CAMERA_DISTANCE = -12F;

	/**
	 * Lowest height for the cast animation; it is passed to CastAnimation both inside a vector and
	 * as the last argument.
	 */
	private static final float FLOOR = -7F;

	/**
	 * onCast clamps cast speed to this range. For example, 2.0 becomes 1.5 minus a random amount
	 * up to 0.1, and 0.1 becomes 0.3.
	 */
	private static final float MIN_CAST_VELOCITY = 0.3F;
	private static final float MAX_CAST_VELOCITY = 1.5F;
		
	/**
	 * The smaller scale is for the bait on the line (cast and river bait); the larger one is for
	 * the bait model that swings from the rod while aiming.
	 */
	private static final float CAST_BAIT_SCALE = 0.0105F;
	private static final float BAIT_SCALE = 0.015F;
	
	private static final float FISH_CAUGHT_SCALE = 1.0F;
	
	/**
	 * In escapeFish, when a fish escapes with the bait farther than this, fishing resumes at
	 * START_FISHING. When the bait is closer, it is reeled in empty.
	 */
	private static final float MIN_ESCAPE_BAIT_DISTANCE = 5F;
	
	/**
	 * While hook strength is below 60, the fight help message is shown, and reeling with onReelIn
	 * flags the stop-reeling warning.
	 */
	private static final int MIN_GREEN_HOOK_STRENGTH = 60;
	/**
	 * When the cast animation finishes with a fish on, updateStartReelingCaughtFish lands the fish
	 * only at 50 or more; below that the fish escapes.
	 */
	private static final int MIN_HOOK_STRENGTH_TO_CATCH = 50;
	
	/**
	 * getFight uses these two values. The bait distance is floored at 20, so the extra fight is at
	 * most 20 / (6 × 20) = one sixth of the fish's base fight.
	 */
	private static final int FIGHT_INCREASE_DISTANCE = 20;
	private static final float MIN_FIGHT_INCREASE_DISTANCE = 20F;
	private static final float FIGHT_INCREASE = 1.5F;
	
	/**
	 * A round lasts 5 × 60000 = 300000 ms unless a tournament sets its own length through
	 * getRoundTime.
	 */
	public static final int ROUND_TIME = 5 * 60000;
	/**
	 * Each applyRepellent call adds one minute of repellent time, and update() counts it down with
	 * the round clock.
	 */
	public static final int REPELLENT_DOSE_TIME = 1 * 60000;
	
	/**
	 * The value 10 is also used as a game state. It is the bite-waiting state between
	 * START_FISHING (9) and FISHING (11), which is why no other state uses 10.
	 */
	private static final int BITE_DELAY = 10;
	
	/**
	 * The drag slows swipe velocity by 0.05 per panning frame, and the clamp keeps it within ±2
	 * degrees per frame. The increment size makes the heading and pitch cover a tenth of the
	 * remaining difference on each step.
	 */
	private static final float MIN_ORIENTATION_CHANGE = 1F;
	private static final float MAX_ORIENTATION_VELOCITY = 2F;
	private static final float ORIENTATION_DRAG = 0.05F;
	private static final float ORIENTATION_INCREMENT_SIZE = 10F;
	private static final float ORIENTATION_OFFSET = 0F;

	private static final int KEYPAD_ORIENTATION_CHANGE = 5;
	private static final int MAX_ORIENTATION_UPDATE = 20;
		
	/**
	 * Limits the on-screen clock refresh to one update every 300 ms or more.
	 */
	private static final long TIME_UPDATE_INTERVAL = 300;
	
	/**
	 * onReelIn replaces any reel speed below 0.05 with 0.15 rather than 0.05, so a very slow reel
	 * still moves the line at the default rate.
	 */
	private static final float MIN_REEL_SPEED = 0.05F;
	private static final float DEFAULT_REEL_SPEED = 0.15F;

	/**
	 * update() plays an ambient sound when a random draw from 0 to 3000 is at most this value, so
	 * roughly 10 in 3000 frames.
	 */
	private static final int PLAY_BACKGROUND_SOUND_CHANCE = 10;
	
	/**
	 * getFreeFishingFish keeps drawing random fish entries until their counts add up to more than
	 * this.
	 */
	private static final int MAX_FREE_FISHING_FISH = 18;
	
	public static final int HELP_MESSAGE_DISPLAY_TIME = 5000;
	
	//Compass heading
	private static final int N = 0;
	private static final int NE = 1;
	private static final int E = 2;
	private static final int SE = 3;
	private static final int S = 4;
	private static final int SW = 5;
	private static final int W = 6;
	private static final int NW = 7;
	
	/**
	 * On devices without a compass, onPull multiplies each hook increase by 1.1.
	 */
	private static final float NO_COMPASS_HOOK_ADJUST = 1.1F;
	
	//Game States
	private static final int LOADING = 0;
	private static final int START_ROUND = 1;
	private static final int STARTING = 2;
	private static final int PANNING = 3;
	private static final int CAST = 4;
	private static final int CASTING = 5;
	private static final int START_CAST_REELING = 6;
	private static final int CAST_REELING = 7;
	private static final int REELING = 8;

	private static final int START_FISHING = 9;
	private static final int FISHING = 11;
	private static final int START_REELING_FISH = 12;
	private static final int REELING_FISH = 13;
	private static final int RESTING_FISH = 14;
	private static final int PULLING_FISH = 15;
	private static final int START_REELING_EMPTY = 16;
	private static final int REELING_EMPTY = 17;
	private static final int START_REELING_CAUGHT_FISH = 18;
	private static final int REELING_CAUGHT_FISH = 19;
	private static final int CAUGHT_FISH = 20;
	private static final int FISH_SWINGING = 21;
	private static final int END_ROUND = 22;
	private static final int ROUND_ENDED = 23;
	private static final int END_LOCATION = 24;
	private static final int LOCATION_ENDED = 25;
	private static final int RESET_END_ROUND = 26;
	
	/**
	 * Written as the first field of the saved round string. parseCurrentGameDataString treats
	 * older versions as having no challenge field.
	 */
	private static final int CURRENT_GAME_DATA_VERSION = 2;
	
	/**
	 * Written in place of a challenge id when no challenge is active. Parsing it back clears
	 * currentChallenge.
	 */
	private static final String NO_CHALLENGE = "NO_CHALLENGE";
	
	private Random random = new SecureRandom();
	
	private Fishing fishing;
	private GameData gameData;
	private String expansionPackage;
	
	private Vibrator vibrator;
	
	private HelpController helpController;
	
	private GameInfo gameInfo;
	
	private OrientationSensor orientationSensor;
	private VibrationController vibrationController;
	private AnimationManager animationManager;
	private Sounds sounds;
	
	private BaitList baitList;
	private Rod currentRod;
	private RodList rodList;
	
	private SceneObject rootSceneObject;
	
	private FishController fishController;
	
	private Bait currentBait;

	private Round roundData;
	private Round freeFishingRoundData;
	private Location location;
	
	private ChumController chumController;

	private Model background;
	private Model dome;
	private Model water;
	private Model water2;
	private Model water3;
	private WaterAnimation waterAnimation;
	
	private Model cameraModel;
	private Rotation cameraRotation;
	private Rotation cameraPitch;
	
	private Model transparentModel;
	private Rotation transparentRotation;
	private Rotation transparentPitch;
	
	private Model poleHandle;
	private PoleHandleAnimation poleHandleAnimation;
	private PoleModel poleModel;
	
	private Model bait;
	private Model transparentBait;
	private Model fish;
	private Model pole;

	private Model caughtFish;
	private BaitAnimation baitAnimation;
	private BaitModel baitAnimationModel;
	private Model baitModel;
	private FishCaughtAnimation fishCaughtAnimation;
	
	private CastAnimation castAnimation;
	
	private Model paddleWheelModel;
	
	private CaughtFishModel caughtFishModel;

	private FishModel guppyModel;
	private FishModel flounderModel;
	private FishModel whitefishModel;
	private FishModel dogfishModel;
	private FishModel bluefinTunaModel;
	private FishModel swordfishModel;
	private FishModel marlinModel;
	
	private Position position0;
	
	private MediaPlayer backgroundPlayer;
	private MediaPlayer nextBackgroundPlayer;
	
	/**
	 * River locations get an extra transparent bait for the cast and three scrolling water copies
	 * instead of one.
	 */
	private boolean isRiver = false;
	
	//Scene origin
	private float lineOriginX = LINE_ORIGIN_X;
	private float lineOriginY = LINE_ORIGIN_Y;
	private float lineOriginZ = LINE_ORIGIN_Z;

	private int orientationUpdateCount = 0;
	
	private int timeSinceLastFramePause = 0;
	
	/**
	 * The previous reel speed. onReelIn uses it so the speed never drops while the cast animation
	 * still has line reeled.
	 */
	private float lastReelSpeed = 0F;
	
	//Game logic members
	private int gameMode = SaveGameData.CHALLENGE_MODE;
	/**
	 * Fields written by both input callbacks and update() are volatile, so changes are visible
	 * across the threads that call them.
	 */
	private volatile int roundNumber = 1;
	private volatile int level = 1;
	private volatile int costToAdvance = 0;
	private volatile boolean newRound = false;
	private volatile boolean completedRound = false;
	private volatile int score = 0;
	private volatile int locationScore = 0;
	private volatile int roundScore = 0;
	
	/**
	 * Milliseconds left in the round. It counts down only while the timer runs and is cut to 0
	 * rather than going negative.
	 */
	private long timeLeft = ROUND_TIME;
	
	/**
	 * Remaining repellent milliseconds. A value above 0 means isRepellentActive returns true.
	 */
	private long repellentTime = 0L;
	
	private volatile String currentBaitId = "BAIT1";
	/**
	 * Bait chosen in the tackle box. It is held here and applied at the start of the next panning
	 * frame, then cleared.
	 */
	private String newBaitId;
	
	/**
	 * When this is false, escapeFish only sends a pulling fish back to REELING_FISH, and the fish
	 * is not lost.
	 */
	private boolean fishEscapes = true;

	/**
	 * The round clock does not run until startTimer() sets this.
	 */
	private boolean startTimer = false;
	
	/**
	 * Horizontal distance from the bait to the viewer, floored at 20. It is set when casting ends
	 * and again when a fish is hooked.
	 */
	private float fightDistance = 10F; 
	
	/**
	 * Distance reported by the cast animation while a fish is on, floored at 1 in
	 * updateReelingFish. getFight and the fish speed limits depend on it.
	 */
	private float baitDistance;
	
	private boolean showLeaderboard = false;
	
	//Description for fish caught screenshot
	private String fishCaughtDescription;
	private boolean displayedFishingBitingMessage = false;
	private boolean displayedHookStrengthWarning = false;
	private boolean displayedHookStrengthWarning2 = false;
	private boolean displayedHookStrengthReelWarning = false;
	
	private String locationName;
	
	/**
	 * The camera pitch moves a tenth of the way toward pitchTarget on each updatePitch call.
	 */
	private float pitchTarget = 0F;
	private float currentPitch = 0F;
	
	/**
	 * Reused for every updateBaitPosition call and passed to FishController as the bait's world
	 * position.
	 */
	private Position baitPosition = new Position();
	
	//Orientation
	private boolean freezeRotation = false;
	public boolean lockCompass = false;
	
	/**
	 * Set when the cast animation finishes. If it is already true when a fish is hooked, the fish
	 * goes straight to landing.
	 */
	private boolean castAnimationComplete = false;
	
	/**
	 * Marks that the tutorial just began. update() shows the starting clock and pauses animations
	 * once 2 seconds have passed.
	 */
	private boolean tutorialStart = false;
	private boolean resumeGame = false;
	
	private float domeScale = 1.33F;
	private Position backgroundPosition;
	private Position domePosition;
	
	//Rod
	private float rodBonus = 1F;
	
	//Animations
	private static final float START_PITCH = 90;
	private static final float MAX_PITCH = 14F;
	private static final float MIN_PITCH = -16F;
	
	private long elapsedTime = 0;
	private long reelingTime = 0;
	private long biteDelay = 0;
	private long fishPullTime = 0;
	private long timeSinceLastDirectionChange = 0L;
	private long timeSinceLastTimeUpdate = 0L;
	
	private volatile long tutorialStartTime = 0L;
	private volatile boolean tutorialActive = false;
	
	/**
	 * Hook strength on a 0–100 scale. Pulls raise it (capped at 100); fish direction changes and
	 * reeling lower it. At 0 or below when a pull window ends, the fish escapes.
	 */
	private volatile float hookStrength = 0F;
	
	private volatile int gameState = LOADING;
	private volatile boolean animationActive = false;
	private volatile float castVelocity = 0F;
	private volatile boolean fishBiting = false;
	/**
	 * The first sensor reading after the animation starts becomes the reference for heading 0, and
	 * this flag records that it was taken.
	 */
	private volatile boolean orientationRead = false;
	private volatile float currentOrientation = ORIENTATION_OFFSET;
	private volatile float newOrientation = currentOrientation;
	/**
	 * initOrientationOffset is the raw heading of the first reading. orientationOffset absorbs
	 * sensor turning while the view must stay still. touchOrientationOffset holds the swipe
	 * turning when the compass is not locked.
	 */
	private volatile float initOrientationOffset = 0F;
	private volatile float orientationOffset = 0F;
	private volatile float lastOrientationOffset = 0F;
	private volatile float orientationChangeIncrement;
	private volatile float orientationVelocity = 0F;

	private volatile float touchOrientationOffset = 0F;

	private Challenges challenges;
	private Challenge currentChallenge;
	private Fish currentFish;
	private Fish lastBitingFish;
	
	private TutorialController tutorialController;
	
	/**
	 * Set by resumeTutorial(). update() then ends the current tutorial try on the next frame.
	 */
	private volatile boolean resumeTutorial = false;
	
	/**
	 * Set by captureScreenshot(). It is consumed by the next update(), which takes the picture.
	 */
	private volatile boolean captureScreenshot = false;
	
	private volatile boolean liteVersionEnded = false;
	
	private boolean showStartReelingMessage = true;
	private boolean stopReelingMessageShown = false;
	
	/**
	 * The fish's sideways speed changes once this many milliseconds have passed. The wait is
	 * re-rolled each time from 1000–2000 ms divided by the fish's fight.
	 */
	private int timeSinceLastVelocityChange = 0;
	private int nextVelocityChangeTime = 100;
	
	/**
	 * Last heading the camera was set to while panning. Later bait position calculations use it as
	 * the cast direction.
	 */
	private float lastOrientation  = currentOrientation;
	private int castQuadrant = 1;
	
	private int direction = 0;
	
	private float castOrientation = 0F;
	
	/**
	 * The first panning sensor reading snaps the camera straight to the sensor heading instead of
	 * easing toward it.
	 */
	private boolean firstOrientation = true;
	
	public FishingController(Fishing fishing, GameData gameData, GameInfo gameInfo, SaveGameData saveGameData, 
							 ModelLibrary modelLibrary, Scene scene, AnimationManager animationManager, 
							 OrientationSensor orientationSensor, VibrationController vibrationController,
							 Sounds sounds) {
		super(modelLibrary, scene);
		this.fishing = fishing;
		this.gameInfo = gameInfo;
		this.vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
		this.gameData = gameData;
		// Registers this object for both motion and orientation callbacks before the saved game is
		// loaded.
		orientationSensor.setInterface(this, this);
		// Loads score, round, level, mode and bait id into fields before the scene is built.
		// initScene reads currentBaitId and level.
		loadSavedGame(saveGameData);
		
		// Sets the compass lock before initScene so panning starts in swipe-only mode on devices
		// without a compass.
		if (orientationSensor != null && orientationSensor.hasNoCompass()) {  //Do this early so that it is accessible when we initScene.
			this.lockCompass = true;
		}
		
		rodList = Util.loadRodData(fishing);
		
		Levels levels = gameData.getLevels();
		Locations locations = levels.getLocations();

		// This local level shadows the field and is read from the same save data. A value of 0 or
		// less means the tutorial, with no location.
		int level = saveGameData.getLevel();
		
		if (level > 0) {
			gameMode = saveGameData.getMode();
			location = locations.getLocation(level);
			
			// An unknown saved level falls back to location 1 instead of leaving location null.
			if (location == null) {
				location = locations.getLocation(1);
			}
			
			locationName = location.getName();
			costToAdvance = location.getCostToAdvance();
			
			this.gameInfo.setGameMode(gameMode);
			this.gameInfo.setLevel(level);
			this.gameInfo.setCostToAdvance(costToAdvance);
			isRiver = location.isRiver();
		} 
		else {
			location = null;
			locationName = "Tutorial";
		}

		this.orientationSensor = orientationSensor;
		this.animationManager = animationManager;
		this.vibrationController = vibrationController;
		this.sounds = sounds;
		this.baitList = gameData.getBaitList();
		this.challenges = gameData.getChallenges();
		
		// Must come last because it reads isRiver, location, baitList and gameInfo's scene data,
		// all set above.
		initScene();
	}
	
	private void initScene() {
		Scene scene = getScene();
		ModelLibrary modelLibrary = getModelLibrary();
		Context context = getContext();
				
		// The chum controller is created first because the fish controller is given it. Both are
		// added to the animation manager further down.
		chumController = new ChumController(this);
		fishController = new FishController(this, chumController);
		
		helpController = fishing.getHelpController();

		//Test Model
		TestModel test = new TestModel();
		Model testModel = null;
		
		//Show test model
		if (test.showModel()) {
			testModel = modelLibrary.addModel(test.getModelFilename(), "TestModel");
			String textureName = test.getTextureImage();
			
			if (textureName != null) {
				testModel.setTexture(modelLibrary.getResourceLibrary(), textureName);
			}
			testModel.setPosition(test.getPosition());
			
			float testScale = test.getScale();
			testModel.setScale(testScale, testScale, testScale);
			test.addRotations(testModel);
			
			scene.addStationaryModel(testModel);
		}
		
		//Background image
		background = modelLibrary.getBackgroundModel();
		background.setName("background");
		scene.addModel(background);
		
		//Dome model
		dome = modelLibrary.getDomeModel();
		if (dome != null) {
			scene.addModel(dome);
		}
		
		//Build scene from scene data
		SceneData sceneData = gameInfo.getSceneData();
		
		if (sceneData != null) {
			Log.i(LOG_TAG, "Build Scene");
			Model sceneModel = buildScene(sceneData, modelLibrary);
			scene.addModel(sceneModel);
		}
		
		//Bait
		Log.i(LOG_TAG, "Current Bait Id: " + currentBaitId);
		// Tutorial bait ids are replaced with BAIT1 outside the tutorial. An id missing from the
		// bait list also falls back to BAIT1 below.
		if (currentBaitId.startsWith("TUTORIAL") && level > 0) {
			currentBaitId = "BAIT1";
		}
		
		currentBait = baitList.getBait(currentBaitId);
		
		if (currentBait == null) {
			Log.i(LOG_TAG, "Current Bait: null");
			currentBaitId = "BAIT1";
			currentBait = baitList.getBait(currentBaitId);
		}
		
		bait = modelLibrary.getModel(currentBait.getModel());
		bait.setName("bait");

		// River casts use a second bait model drawn in the transparent pass.
		if (isRiver) {
			transparentBait = modelLibrary.getModel(currentBait.getModel());
			transparentBait.setName("transparent_bait");
		}
		
		//Pole
		poleModel = new PoleModel(modelLibrary);
		pole = poleModel.getModel();
		pole.setName("pole");
		
		poleHandle = modelLibrary.getModel("models/rod_and_reel/handle/handle.ref");
		poleHandle.setName("pole handle");
		
		//Fishing line and tip top
		LineModel lineModel = modelLibrary.getLineModel();

		// Used when the location gives no background height (a value of 0 or less).
		float backgroundYPos = 30.6F;  //For levels that don't specify a background pos
		
		// The caught-fish model starts with the first fish of round 1 so that a model exists
		// before any fish is hooked. updateStartReelingFish replaces it with the hooked fish's
		// model.
		if (location != null) {
			Round firstRound = location.getRound(1);
			
			if (firstRound != null) {
				Fish firstFish = getFirstFish(firstRound);
				
				if (firstFish != null) {
					caughtFishModel = new CaughtFishModel(firstFish.getFishModel());
				}
			}
			
			float backgroundPos = location.getBackgroundPos();
			
			if (backgroundPos > 0F) {
				backgroundYPos = backgroundPos;
			}
		}
		
		// Falls back to a guppy model when there is no location (tutorial) or round 1 lists no
		// fish.
		if (caughtFishModel == null) {  //Didn't get default fish from round 1
			Fish guppy = new Guppy(modelLibrary);
			caughtFishModel = new CaughtFishModel(guppy.getFishModel());
		}
		
		// The rod-dangling bait uses a separate copy of the bait mesh from the cast bait.
		baitAnimationModel = new BaitModel(modelLibrary.getModel(currentBait.getModel()), BAIT_MODEL_OFFSET);
		
		//Set positions and rotations
		float backgroundXPos = 0;
		float backgroundZPos = 0;
		
		lineModel.setPosition(0F, 0F, CAMERA_DISTANCE);
		caughtFishModel.setPosition(LINE_ORIGIN_X, -50F, CAMERA_DISTANCE);
		
		background.addRotation(1.0f, 0f, 0f, 90f);
		backgroundPosition = new Position(backgroundXPos, backgroundYPos, backgroundZPos);
		background.setPosition(backgroundPosition);
		
		// The dome is larger and higher when the location comes with scene data: scale 3 at height
		// 145, otherwise 1.33 at height 58.
		if (dome != null) {
			dome.addRotation(1.0f, 0f, 0f, -90f);
			
			if (sceneData != null) {
				domeScale = 3F;
				domePosition = new Position(0F, 145F, 0F);
			}
			else {
				domePosition = new Position(0F, 58F, 0F);
			}
			dome.setScale(domeScale, domeScale, domeScale);
			dome.setPosition(domePosition);
		}
		
		bait.setPosition(LINE_ORIGIN_X, 3.5F, CAMERA_DISTANCE);
		if (isRiver && transparentBait != null) {
			transparentBait.setPosition(LINE_ORIGIN_X, 3.5F, CAMERA_DISTANCE);
			transparentBait.setScale(CAST_BAIT_SCALE, CAST_BAIT_SCALE, CAST_BAIT_SCALE);
			scene.addStationaryTransparentModel(transparentBait);
		}
		
		scene.addStationaryModel(bait);
		scene.addModel(fish);
		
		scene.addStationaryModel(caughtFishModel);
		scene.addStationaryTransparentModel(baitAnimationModel);
		scene.addStationaryModel(lineModel);
		scene.addStationaryTransparentModel(pole);
		scene.addStationaryTransparentModel(poleHandle);
		
		//Rotations
		cameraModel = scene.getCameraModel();
		cameraRotation = cameraModel.addRotation(0F, 1F, 0F, 0f);
		cameraPitch = cameraModel.addRotation(1F, 0F, 0F, 90f);

		transparentModel = scene.getTransparentModel();
		transparentRotation = transparentModel.addRotation(0F, 1F, 0F, 0f);
		transparentPitch = transparentModel.addRotation(1F, 0F, 0F, 90f);
		
		pole.setPosition(-0.4f, -1.65f, -9f);
		poleHandle.setPosition(-0.45f, -3f, -9f);
		pole.addRotation(1f, 0f, 0f, -15f);
		pole.addRotation(0f, 0f, 1f, 90f);
		
		poleHandle.setScale(0.4F,  0.4F,  0.4F);
		poleHandle.addRotation(1f, 0f, 0f, -10f);
		poleHandle.addRotation(0f, 0f, 1f, 90f);
		
		// The caught fish and the dangling bait start hidden. showBaitAnimation and
		// startFishCaughtAnimation reveal them when needed.
		caughtFishModel.hideModel(true);
		baitAnimationModel.hideModel(true);
		
		//Scales
		caughtFish = caughtFishModel.getFishModel().getModel();
		FishModel cFishModel = caughtFishModel.getFishModel();
		
		// The caught fish is drawn at 0.7 of the fish model's scale, adjusted per axis by the
		// model's scale factors.
		float caughtFishScale = caughtFishModel.getFishModel().getModelScale() * 0.7F;
		
		caughtFish.addRotation(0f, 0f, 1f, 180);
		caughtFish.setScale(cFishModel.getXScaleAdjust() * caughtFishScale, 
							cFishModel.getYScaleAdjust() * caughtFishScale, 
							cFishModel.getZScaleAdjust() * caughtFishScale);
		
		baitModel = baitAnimationModel.getModel();
		baitModel.addRotation(0f, 0f, 1f, -90f);
		baitModel.setScale(BAIT_SCALE, BAIT_SCALE, BAIT_SCALE);
		
		bait.setScale(CAST_BAIT_SCALE, CAST_BAIT_SCALE, CAST_BAIT_SCALE);
		
		position0 = new Position(bait.getPosition());

		animationManager.add(fishController);
		animationManager.add(chumController);
		
		// As cast listener and animation listener, this object receives onCastComplete,
		// onReelComplete and onAnimationComplete, which move gameState when the cast lands, the
		// line is reeled taut, or the line is fully reeled in.
		castAnimation = new CastAnimation(0L,
									      12000L,
									      bait,
									      transparentBait,
									      lineModel,
									      new Vector(LINE_ORIGIN_X, LINE_ORIGIN_Y, LINE_ORIGIN_Z),
									      new Vector(3F, 12F, -20F),
									      new Vector(0F, FLOOR, 0.5F),
										  new Position(1F, 0F, 0F),
									      0F,
										  -2f,
										  40L,
									      FLOOR);

		castAnimation.addCastListener(this);
		castAnimation.addAnimationListener(this);
		
		animationManager.add(castAnimation);
		
		fishCaughtAnimation = new FishCaughtAnimation(0L, 
				new Position(LINE_ORIGIN_X, LINE_ORIGIN_Y, CAMERA_DISTANCE + LINE_ORIGIN_Z), 180F, 
				0.5F, 40L, caughtFishModel,
				40);
		animationManager.add(fishCaughtAnimation);
		
		baitAnimation = new BaitAnimation(0L, 
				new Position(LINE_ORIGIN_X, LINE_ORIGIN_Y, CAMERA_DISTANCE + LINE_ORIGIN_Z), 180F, 
				-0.5F, 40L, baitAnimationModel,
				40);
		animationManager.add(baitAnimation);
		
		poleHandleAnimation = new PoleHandleAnimation(poleHandle);
		// The reel handle animation runs from the start so onReelIn can change its spin speed at
		// any time.
		animationManager.add(poleHandleAnimation).startAnimation();

		if (testModel != null && test.showModel() && test.rotateModel()) {
			animationManager.add(new RotationController(0L, new Vector(1F, 0F, 0F), 0F, 0.5F, 20L, new Position(0F, 0F, 1.8F), testModel)).startAnimation();
			animationManager.add(new RotationController(0L, new Vector(0F, 0F, 1F), 0F, 0.5F, 20L, testModel)).startAnimation();
		}
		
		// Set during buildScene only when the scene has a node named paddlewheel. The wheel then
		// turns continuously.
		if (paddleWheelModel != null) {
			animationManager.add(new RotationController(0L, new Vector(0F, 1F, 0F), 0F, 0.25F, 20L, paddleWheelModel)).startAnimation();
		}
		
		fishing.loadExitGameInterstitialAd();
		fishing.loadEndOfRoundInterstitialAd();
	}
	
	private Model buildScene(SceneData sceneData, ModelLibrary modelLibrary) {
		// Kept in a field so setModelTransforms can tell the root node apart from its children.
		rootSceneObject = sceneData.getRootObject();
		
		return buildSceneModel(rootSceneObject, modelLibrary);
	}

	/**
	 * Builds a model tree recursively from scene data. Model file names are switched to a
	 * lowercase .ref file, and the static water and basic dome files are skipped because initWater
	 * and initScene add those separately. Nodes without a mesh get an empty Model so their
	 * transforms still apply to their children.
	 */
	private Model buildSceneModel(SceneObject sceneObject, ModelLibrary modelLibrary) {	
		Model model = null;
		boolean hasMesh = false;
		
		if (sceneObject instanceof SceneModel) {
			SceneModel sceneModel = (SceneModel) sceneObject;
			String modelFile = sceneModel.getModelFile();
			
			if (modelFile != null) {
				modelFile = Util.replaceFileExtension(modelFile, "ref").toLowerCase();
			}
			
			if (modelFile == null || modelFile.equals("skysea_water_static.ref") || modelFile.equals("dome_basic.ref")) {
				//Water and dome are added separately - don't load ref
			}
			else {
				model = modelLibrary.getModel(modelFile);
				hasMesh = true;
				
				String modelName = sceneModel.getName();
				
				if (modelName != null && modelName.equals("paddlewheel")) {
					paddleWheelModel = model;
				}
			}
		}
		
		if (model == null) {
			model = new Model();
		}
		
		setModelTransforms(model, sceneObject, hasMesh);
		
		addChildModels(model, sceneObject, modelLibrary);
		
		return model;
	}

	private void addChildModels(Model parentModel, SceneObject parentObject, ModelLibrary modelLibrary) {
		List<SceneObject> childList = parentObject.getNewChildList();
		
		for (SceneObject childObject: childList) {
			Model childModel = buildSceneModel(childObject, modelLibrary);
			parentModel.addModel(childModel);
		}
	}

	/**
	 * Converts scene-node transforms into the engine's axes. For translation, y becomes x and the
	 * negated x becomes y: a child at (10, 5, 2) is placed at (5, −10, 2), and the root is moved
	 * 200 further along x, to (−195, −10, 2). The root also gets extra 90-degree turns and applies
	 * rotations in y, x, z order instead of z, x, y.
	 */
	private void setModelTransforms(Model model, SceneObject modelObject, boolean hasMesh) {
		if (modelObject instanceof SceneNode) {
			SceneNode modelNode = (SceneNode) modelObject;
			
			CoordData translationData = modelNode.getTranslationCoordData();
			if (translationData != null) {
				if (modelObject == rootSceneObject) {
					model.setPosition(translationData.newY - 200F, translationData.newX * -1F, translationData.newZ);
				}
				else {
					model.setPosition(translationData.newY, translationData.newX * -1F, translationData.newZ);
				}
			}
			
			CoordData rotationData = modelNode.getRotationCoordData();
			if (rotationData != null) {
				if (modelObject == rootSceneObject) {
					model.addRotation(0f, 1f, 0f, rotationData.newX * -1);
					model.addRotation(1f, 0f, 0f, rotationData.newY + 90F);
					model.addRotation(0f, 0f, 1f, rotationData.newZ + 90F);
				}
				else {
					model.addRotation(0f, 0f, 1f, rotationData.newZ);
					model.addRotation(1f, 0f, 0f, rotationData.newY);
					model.addRotation(0f, 1f, 0f, rotationData.newX * -1);
				}
			}
			
			CoordData scaleData = modelNode.getScaleCoordData();
			if (scaleData != null) {
				// Mesh nodes keep their scale axes. Group nodes swap x and y, matching the
				// translation swap.
				if (hasMesh) {
					model.setScale(scaleData.newX, scaleData.newY, scaleData.newZ);
				}
				else {
					model.setScale(scaleData.newY, scaleData.newX, scaleData.newZ);
				}
			}
		}
	}
	
	//Help messages
	public void clearHelpMessages() {
		if (helpController != null) {
			helpController.clearMessageQueue();
		}
	}

	public boolean showHelpMessage(String helpMessageId) {
		return showHelpMessage(helpMessageId, false);
	}
	
	/**
	 * Messages are forced on until the first fish is caught with score still 0, and always in the
	 * tutorial. They appear only on devices with a memory class of 32 or more (or in the
	 * tutorial), and only in the tutorial or in round 1 of level 1 in challenge mode. Returns
	 * whether the help controller showed it.
	 */
	public boolean showHelpMessage(String helpMessageId, boolean alwaysShow) {
		
		boolean shown = false;
		
		//Always show messages until the first fish is caught
		
		if (score == 0 && !this.fishing.caughtAFish) {
			alwaysShow = true;
		}
		
		if (!alwaysShow) {
			//If we're in the tutorial
			
			alwaysShow = isTutorial();
		}
		
		if (Util.getMemoryClass(getContext()) >= 32 || isTutorial()) {
			if ((helpController != null && isTutorial()) || (gameInfo.getGameMode() == SaveGameData.CHALLENGE_MODE && roundNumber == 1 && level == 1)) {
				shown = helpController.showHelpMessage(helpMessageId, alwaysShow);
			}
		}
		
		return shown;
	}
	
	public void hideHelpMessage(String helpMessageId) {
		if (helpController != null) {
			Log.i(LOG_TAG, "Hide help message: " + helpMessageId);
			helpController.hideMessage(helpMessageId);
		}
	}
	
	public void removeHelpMessage(String helpMessageId) {
		if (helpController != null) {
			Log.i(LOG_TAG, "Remove help message: " + helpMessageId);
			helpController.removeMessage(helpMessageId);
		}
	}
	
	public void hideHelpMessage(String helpMessageId, int delay) {
		Log.i(LOG_TAG, "Hide help message: " + helpMessageId + " with delay: " + delay);
		helpController.hideMessage(helpMessageId, delay);
	}

	public boolean hideAllHelpMessages() {
		Log.i(LOG_TAG, "Hide all help messages");
		return helpController.hideAllMessages();
	}
	
	/**
	 * Each score setter also updates GameInfo so the displayed totals match the field.
	 */
	public void setScore(int score) {
		this.score = score;
		gameInfo.setTotalEarned(score);
	}

	public void setLocationScore(int locationScore) {
		this.locationScore = locationScore;
		gameInfo.setLocationEarned(locationScore);
	}
	
	public int getLocationScore() {
		return locationScore;
	}
	
	public void setRoundScore(int roundScore) {
		this.roundScore = roundScore;
		gameInfo.setRoundEarned(roundScore);
	}
	
	public int getRoundScore() {
		return roundScore;
	}
	
	/**
	 * The round starts fresh (newRound) only when the save is neither at the end of a round nor a
	 * current game. Otherwise updateStartRound restores the round from the stored game string.
	 */
	public void loadSavedGame(SaveGameData saveGameData) {
		Log.i(LOG_TAG, "Load Saved Game");
		expansionPackage = saveGameData.getLocationPackage();
		
		expansionPackage = Util.getExpansionPackageName(fishing, expansionPackage);
		
		if (expansionPackage != null) {
			Log.i(LOG_TAG, "Expansion Package: " + expansionPackage);
		}
		
		score = saveGameData.getScore();
		roundNumber = saveGameData.getRound();

		Log.i(LOG_TAG, "isEndOfRound: " + saveGameData.isEndOfRound());
		Log.i(LOG_TAG, "isCurrentGame: " + saveGameData.isCurrentGame());
		
		if (!saveGameData.isEndOfRound() && !saveGameData.isCurrentGame()) {
			Log.i(LOG_TAG, "newRound = true");
			newRound = true;
		}
		else {
			Log.i(LOG_TAG, "newRound = false");
			newRound = false;
		}
		
		// Clears the end-of-round flag on the passed save object so it is not seen again on the
		// next load.
		saveGameData.setEndOfRound(false);
		
		roundScore = saveGameData.getRoundScore();
		Log.i(LOG_TAG, "Round Score: " + roundScore);
		locationScore = saveGameData.getLocationScore();
		Log.i(LOG_TAG, "Location Score: " + locationScore);
		
		//Game mode
		level = saveGameData.getLevel();
		Log.i(LOG_TAG, "Load Saved Game Level: " + level);
		gameMode = saveGameData.getMode();
		Log.i(LOG_TAG, "Load Saved Game Mode: " + gameMode);
		
		currentBaitId = saveGameData.getCurrentBait();
		
		gameInfo.setRound(roundNumber);
		gameInfo.setTotalEarned(score);
		gameInfo.setLocationEarned(locationScore);
		gameInfo.setRoundEarned(roundScore);
		gameInfo.setLevel(level);
		gameInfo.setGameMode(gameMode);
	}

	public String loadCurrentGameDataString() {
		return Util.getCurrentGameData(getContext(), expansionPackage);
	}
	
	/**
	 * The tutorial is defined by the presence of a TutorialController, which updateStartRound
	 * creates when there is no location.
	 */
	public boolean isTutorial() {
		return tutorialController != null;
	}
	
	public TutorialController getTutorialController() {
		return tutorialController;
	}
	
	public void resumeTutorial() {
		resumeTutorial = true;
	}
	
	/**
	 * Starting, stopping and resuming also pause or unpause vibration. Stopping and resuming also
	 * reach the fish and chum controllers, whose animations the manager would otherwise keep
	 * running.
	 */
	@Override
	public void startAnimation() {
		elapsedTime = 0;
		animationActive = true;
		vibrationController.pause(false);
		super.startAnimation();
	}
	
	@Override
	public void stopAnimation() {
		animationActive = false;
		vibrationController.pause(true);
		fishController.stopAnimation();
		chumController.stopAnimation();
		super.stopAnimation();
	}
	
	@Override
	public void resumeAnimation() {
		animationActive = true;
		vibrationController.pause(false);
		fishController.resumeAnimation();
		chumController.resumeAnimation();
		super.resumeAnimation();
	}
	
	@Override
	public void update(long timeSinceLastUpdate) {
		
		// Nothing advances while the controller is stopped; elapsedTime and all state work wait
		// for animationActive.
		if (animationActive) {
			elapsedTime += timeSinceLastUpdate;
			timeSinceLastFramePause += timeSinceLastUpdate;
			
			// The screenshot request is handled here on the update thread. It pauses and unpauses
			// the game, then captures with the caught-fish text or "Caught Fish" as a default.
			if (captureScreenshot) {
				fishing.pauseGame(true, false, false);
				captureScreenshot = false;
				fishing.pauseGame(false, false, false);
				
				if (fishCaughtDescription == null) {
					fishCaughtDescription = "Caught Fish";
				}
				
				fishing.captureScreenshot(fishCaughtDescription);
			}
			
			if (tutorialStart && elapsedTime > 2000L) {
				fishing.showTime("5:00");
				fishing.pauseAnimations(true);
				tutorialStart = false;
			}
			
			//Time remaining in round
			if (!isTutorial() && gameMode != SaveGameData.FREE_FISHING_MODE && startTimer) {
				timeLeft -= timeSinceLastUpdate;

				//Repellent time
				if (repellentTime > 0) {
					repellentTime -= timeSinceLastUpdate;
					
					if (repellentTime < 0) {
						repellentTime = 0L;
					}
				}
				
				timeSinceLastTimeUpdate += timeSinceLastUpdate;
				
				if (timeLeft <= 0) {
					timeLeft = 0;

					// Time running out ends the round only from states after START_ROUND that are
					// outside the fish-fight span START_REELING_FISH–FISH_SWINGING and not already
					// ending. For example, if time expires during REELING_FISH (13), the fish is
					// finished first; after the tap in FISH_SWINGING sets STARTING (2), the next
					// frame switches to END_ROUND.
					if (gameState > START_ROUND && (gameState < START_REELING_FISH || gameState > FISH_SWINGING)
							&& gameState != END_ROUND && gameState != ROUND_ENDED
							&& gameState != END_LOCATION && gameState != LOCATION_ENDED) {
						gameState = END_ROUND;
					}
				}
				
				if (timeSinceLastTimeUpdate > TIME_UPDATE_INTERVAL) {
					timeSinceLastTimeUpdate = 0;
					fishing.showTime(Util.getTimeString(timeLeft));
				}
			}
			else if (tutorialActive) {
				if (tutorialController.tryTimeExpired(elapsedTime - tutorialStartTime) || resumeTutorial) {
					Log.i(LOG_TAG, "Resume Tutorial: " + tutorialController.getTryTime());
					
					tutorialActive = false;
					resumeTutorial = false;
					
					vibrationController.stopVibration();
					castAnimation.stopAnimation();
					hideAllHelpMessages();
					
					fishing.showTacklebox(false);
					fishing.showCompass(false);
					fishing.showChum(false);
					fishing.showRepellent(false);
					
					fishing.pauseAnimations(true);
					fishing.displayTutorialDialog(tutorialController);

					gameState = STARTING;
				}
			}
			
			//Play random region background ambient sounds
			if (gameState > STARTING && getRandomInt(0, 3000) <= PLAY_BACKGROUND_SOUND_CHANCE) {
				playBackgroundSound(location);
			}
			
			// One handler per state runs each frame. Handlers that only change gameState take
			// effect on the next frame, and states with empty handlers wait for a callback to move
			// them on.
			switch (gameState) {
				case LOADING: 				updateLoading(timeSinceLastUpdate);
											break;
				case START_ROUND:			updateStartRound(timeSinceLastUpdate);
											break;
				case STARTING: 				updateStarting(timeSinceLastUpdate);
					 			    		break;
				case PANNING: 				updatePanning(timeSinceLastUpdate);
											break;
				case CAST:	 				updateCast(timeSinceLastUpdate);
											break;
				case CASTING:				updateCasting(timeSinceLastUpdate);
											break;
				case START_CAST_REELING:	updateStartCastReeling(timeSinceLastUpdate);
											break;
				case CAST_REELING:			updateCastReeling(timeSinceLastUpdate);
											break;
				case REELING:				updateReeling(timeSinceLastUpdate);
											break;
				case START_FISHING:			updateStartFishing(timeSinceLastUpdate);
											break;
				case BITE_DELAY: 			updateBiteDelay(timeSinceLastUpdate);
											break;
				case FISHING:				updateFishing(timeSinceLastUpdate);
											break;
				case START_REELING_FISH:	updateStartReelingFish(timeSinceLastUpdate);
											break;
				case REELING_FISH:			updateReelingFish(timeSinceLastUpdate);
											break;
				case RESTING_FISH:			updateRestingFish(timeSinceLastUpdate);
											break;
				case PULLING_FISH:			updatePullingFish(timeSinceLastUpdate);
											break;
				case START_REELING_EMPTY:	updateStartReelingEmpty(timeSinceLastUpdate);
											break;
				case REELING_EMPTY:			updateReelingEmpty(timeSinceLastUpdate);
											break;
				case START_REELING_CAUGHT_FISH: updateStartReelingCaughtFish(timeSinceLastUpdate);
											break;
				case REELING_CAUGHT_FISH:	updateReelingCaughtFish(timeSinceLastUpdate);
											break;
				case CAUGHT_FISH:	   		updateCaughtFish(timeSinceLastUpdate);
											break;
				case FISH_SWINGING:			updateFishSwinging(timeSinceLastUpdate);
											break;
				case END_ROUND:				updateEndRound(timeSinceLastUpdate);
											break;
				case ROUND_ENDED:			updateRoundEnded(timeSinceLastUpdate);
											break;
				case END_LOCATION:			updateEndLocation(timeSinceLastUpdate);
											break;
				case LOCATION_ENDED:		updateLocationEnded(timeSinceLastUpdate);
											break;
				default:
			}
		}
	}
	
	public void captureScreenshot() {
		captureScreenshot = true;
	}
	
	/**
	 * The tutorial pond gets a fixed set of fish: 10 each of three kinds.
	 */
	protected void initTutorial() {

		ModelLibrary modelLibrary = getModelLibrary();
		
		chumController.clear();
		fishController.clear();
		
		fishController.addFishAtRandomLocation(modelLibrary, Fish.DOGFISH, 10);
		fishController.addFishAtRandomLocation(modelLibrary, Fish.WHITEFISH, 10);
		fishController.addFishAtRandomLocation(modelLibrary, Fish.MACKREL, 10);
	}
	
	/**
	 * Returns null when the round lists no fish or the first entry has no id.
	 */
	protected Fish getFirstFish(Round roundData) {
		ModelLibrary modelLibrary = getModelLibrary();
		Fish fish = null;
		
		List<FishData> fishDataList = roundData.getFishData();
		
		if (fishDataList != null && fishDataList.size() > 0) {
			FishData fishData = fishDataList.get(0);
			String fishId = fishData.getId();
			
			if (fishId != null) {
				fish = FishFactory.buildFish(modelLibrary, fishId);
			}
		}
		
		return fish;
	}
	
	/**
	 * The true argument selects the other RandomUtil overload for picking an index from 0 to size
	 * − 1.
	 */
	protected FishData getRandomFishData(Round roundData) {
		int randomFish = getRandomInt(0, roundData.size() - 1, true);
		FishData fishData = roundData.getFish(randomFish);

		if (fishData != null) {
			Log.i(LOG_TAG, "Add Random Fish Data: " + fishData.getId() + ", Size: " + fishData.getSize());
		}
		
		return fishData;
	}
	
	/**
	 * Builds a random free-fishing list. Entries are drawn with repeats, and each draw adds its
	 * count to i until i passes 18; any fish id never drawn is then added once. For example, with
	 * A (count 5), B (10) and C (4), drawing A, B, A gives i = 5, 15, 20, so the loop stops and C
	 * is appended, giving A, B, A, C.
	 */
	protected List<FishData> getFreeFishingFish(Round roundData) {
		List<FishData> freeFishingData = new ArrayList<FishData>();
		Map<String, FishData> fishMap = new HashMap<String, FishData>();
		
		List<FishData> roundFishList = roundData.getFishData();
		
		for (FishData fish : roundFishList) {
			String fishId = fish.getId();
			
			if (!fishMap.containsKey(fishId)) {
				fishMap.put(fishId, fish);
			}
		}
		
		// A null draw still advances the counter by 1, so the loop ends even if the round returns
		// no data.
		for (int i = 0; i <= MAX_FREE_FISHING_FISH; ) {
			FishData fishData = getRandomFishData(roundData);
			
			if (fishData != null) {
				freeFishingData.add(fishData);
				fishMap.remove(fishData.getId());
				
				i += fishData.getCount();
			}
			else {
				i++;
			}
		}
		
		Set<String> missingFishIds = fishMap.keySet();
		
		for (String fishId : missingFishIds) {
			FishData missingFish = fishMap.get(fishId);
			
			if (missingFish != null) {
				freeFishingData.add(missingFish);
			}
		}
		
		return freeFishingData;
	}
	
	/**
	 * A null round sets up the tutorial fish. Otherwise the saved fish list is tried first, and
	 * only if it is missing or fails to load is a new population built from the round. Both
	 * controllers are started at the end either way.
	 */
	protected void initFish(Round roundData, String currentFishListString) {

		if (roundData == null) {
			initTutorial();
		}
		else {
			ModelLibrary modelLibrary = getModelLibrary();
			
			fishController.clear();
			chumController.clear();
			
			boolean loaded = false;
			
			if (currentFishListString != null && currentFishListString.length() > 0) {
				loaded = fishController.addFish(currentFishListString, modelLibrary);
			}
			
			//If currentFishListString was null or invalid
			if (!loaded && roundData != null) {
				List<FishData> fishData;
				
				// Free fishing and tournaments use the random subset; challenge mode places every
				// listed fish.
				if (gameMode == SaveGameData.FREE_FISHING_MODE || gameMode == SaveGameData.TOURNAMENT_MODE) {
					fishData = getFreeFishingFish(roundData);
				}
				else {
					fishData = roundData.getFishData();
				}
				
				for (FishData fish : fishData) {
					fishController.addFishAtRandomLocation(modelLibrary, fish);
				}
				
				// For each challenge fish that the round also lists, extra fish are added: the
				// challenge's minimum count, plus a weighted entry when a weight is set. Challenge
				// fish missing from the round data are skipped.
				if (currentChallenge != null) {
					Log.i(LOG_TAG, "Current Challenge = " + currentChallenge.getName());
					List<ChallengeFishData> challengeFishList = currentChallenge.getFishData();
					FishData challengeFish;
					
					for (ChallengeFishData challengeFishData : challengeFishList) {
						challengeFish = null;
							
						for (FishData fish : fishData) {
							if (fish.getId().equals(challengeFishData.getId())) {
								challengeFish = fish;
								break;
							}
						}
						
						if (challengeFish != null) {
							int minChallengeFish = challengeFishData.getMinCount();
							
							if (minChallengeFish > 0) {
								Log.i(LOG_TAG, "Add " + minChallengeFish + " " + challengeFishData.getId());
								fishController.addFishAtRandomLocation(modelLibrary, challengeFishData.getId(), minChallengeFish);
							}
							
							//Add fish with weight
							int weight = challengeFishData.getWeight();
							
							if (weight > 0) {
								Log.i(LOG_TAG, "Add " + challengeFishData.getId() + " with weight: " + weight);
								fishController.addFishWithWeightAtRandomLocation(modelLibrary, challengeFishData.getId(), weight);
							}
						}
					}
				}
			}
		}
		
		fishController.startAnimation();
		chumController.startAnimation();
	}

	public void throwChum() {
		if (chumController != null) {
			// Chum is thrown along the current heading at the negated camera pitch plus 5 degrees,
			// with 3 as the last argument.
			chumController.throwChum(currentOrientation + ORIENTATION_OFFSET, (-1F * currentPitch) + 5F, 3);
		}
	}
	
	public void applyRepellent() {
		// Doses stack: two uses in a row give 120000 ms of repellent.
		repellentTime += REPELLENT_DOSE_TIME;
	}
	
	public boolean isRepellentActive() {
		return repellentTime > 0L;
	}
	
	/**
	 * Builds the water only once. Rivers get three 3×3 copies scrolled together, and other
	 * locations one 2×2 plane, each handed to a WaterAnimation that starts right away.
	 */
	public void initWater() {
		if (water == null) {
			ModelLibrary modelLibrary = getModelLibrary();
			water = modelLibrary.getWaterModel().copy(true);
			water.setName("water");
			getScene().addTransparentModel(water);

			water.addRotation(1f, 0f, 0f, 90f);

			if (isRiver) {
				water.setScale(3F, 3F, 1F);
				
				if (water2 == null) {
					water2 = modelLibrary.getWaterModel().copy(true);
					water2.setName("water2");
					getScene().addTransparentModel(water2);
					water2.setScale(3F, 3F, 1F);
				}
				
				if (water3 == null) {
					water3 = modelLibrary.getWaterModel().copy(true);
					water3.setName("water3");
					getScene().addTransparentModel(water3);
					water3.setScale(3F, 3F, 1F);
				}
				waterAnimation = new WaterAnimation(water, 0F, -10F, -100F, 599.97F, isRiver, water2, water3);
			}
			else {
				water.setScale(2F, 2F, 1F);
				waterAnimation = new WaterAnimation(water, 0F, -10F, 0F, 400F, isRiver, null, null);
			}
			
			animationManager.add(waterAnimation);
			waterAnimation.startAnimation();
		}
	}
	
	public long getRoundTime() {
		return gameMode == SaveGameData.TOURNAMENT_MODE ? fishing.getTournamentLength() : ROUND_TIME;
	}
	
	/**
	 * Saves the round as ":2:<ms left>:<challengeId>#<catch count>:<fish list>". Two seconds are
	 * added to the time left but the result is capped at the round length: 59000 ms saves as
	 * 61000, and 299500 saves as 300000. A round that already ran out stays at 0.
	 */
	public String getCurrentGameDataString() {

		StringBuilder currentGameDataString = new StringBuilder();
		
		currentGameDataString.append(":" + CURRENT_GAME_DATA_VERSION + ":");
		
		//Round time left
		long timeToSave = timeLeft + 2000L;
		long roundTime = getRoundTime();
		
		if (timeToSave > roundTime) {
			timeToSave = roundTime;
		}
		else if (timeLeft == 0L) {  //Preserve timeLeft == 0
			timeToSave = 0L;
		}
		
		currentGameDataString.append(timeToSave + ":");
		
		//Challenge
		if (currentChallenge != null) {
			currentGameDataString.append(currentChallenge.getId());
			currentGameDataString.append("#" + currentChallenge.getCatchCount());
			currentGameDataString.append(":");
		}
		else {
			currentGameDataString.append(NO_CHALLENGE + "#0:");
		}
		
		//Fish
		if (fishController != null) {
			currentGameDataString.append(fishController.getFishListString());
		}
		
		return currentGameDataString.toString();
	}

	/**
	 * Walks the colon-separated fields: field 0 is the version, 1 the time left, 2 the challenge
	 * and catch count. Text after that is returned as the fish list. Versions below 2 have no
	 * challenge field, so the text from field 2 on is returned instead. A field after the third is
	 * returned only when a further colon follows it; otherwise, as on a number error, the result
	 * is null.
	 */
	public String parseCurrentGameDataString(String currentGameDataString) {

		Log.i(LOG_TAG, "Parse Current Game Data String: " + currentGameDataString);
		
		//Format is :<version>:<time>:challengeId#catchCount:<fishString>
		
		try {
			int currentGameDataVersion = 0;
					
			int count;
			String nextData;
			
			count = 0;
			
			int lastIndex = currentGameDataString.indexOf(':');
			int index = currentGameDataString.indexOf(':', lastIndex + 1);

			while (index >= 0) {
				nextData = currentGameDataString.substring(lastIndex + 1, index);
				
				if (count == 0) {
					currentGameDataVersion = Integer.parseInt(nextData);
				}
				else if (count == 1) {  //Time remaining
					timeLeft = Long.parseLong(nextData);
					
					Log.i(LOG_TAG, "Game Time Left: " + timeLeft);
					
					// Only more than 3 seconds left counts as a resumable game.
					if (timeLeft > 3000L) {
						resumeGame = true;
					}
					else {
						resumeGame = false;
					}
				}
				else if (count == 2) {  //Challenge
					if (currentGameDataVersion < CURRENT_GAME_DATA_VERSION) {
						return currentGameDataString.substring(lastIndex + 1);
					}
					else {
						String challengeId = nextData;
						
						if (challengeId != null && challengeId.length() > 0) {
							int catchCount = 0;
							
							// The catch count after '#' defaults to 0 when it is missing or not a
							// number. The id part before '#' is then looked up, and NO_CHALLENGE
							// or an empty id clears the challenge.
							int poundPos = challengeId.indexOf('#');
							
							if (poundPos >= 0) {
								if (challengeId.length() > poundPos + 1) {
									String catchCountString = challengeId.substring(poundPos + 1);
									
									try {
										catchCount = Integer.parseInt(catchCountString);
									}
									catch (NumberFormatException e) {
										Log.i(LOG_TAG, "Parsed Invalid Catch Count: " + catchCountString);
									}
								}
								
								challengeId = challengeId.substring(0, poundPos);
							}
							
							if (challengeId.length() > 0 && !challengeId.equals(NO_CHALLENGE)) {
								Log.i(LOG_TAG, "Add Challenge: " + challengeId);
								currentChallenge = getChallenge(challengeId);
								
								if (currentChallenge != null) {
									Log.i(LOG_TAG, "Challenge Found: " + currentChallenge.getName());
									
									if (catchCount >= 0) {
										currentChallenge.setCatchCount(catchCount);
									}
				
									Log.i(LOG_TAG, "Catch Count: " + currentChallenge.getCatchCount());
								}
							}
							else {
								currentChallenge = null;
							}
						}
						else {
							currentChallenge = null;
						}
					}
				}
				else if (count >= 3) {
					return currentGameDataString.substring(lastIndex + 1);
				}
				
				lastIndex = index;
				index = currentGameDataString.indexOf(':', lastIndex + 1);
				
				count++;
			}
		}
		catch (NumberFormatException e) {
			Log.e(LOG_TAG, "Exception Parsing Current Game Data String", e);
		}
		
		return null;
	}
	
	/**
	 * Bait changes are accepted only while aiming. updatePanning swaps the models on its next
	 * frame.
	 */
	public void changeBait(String baitId) {
		if (gameState == PANNING) {
			newBaitId = baitId;
		}
	}
	
	public int getCostToAdvance() {
		return costToAdvance;
	}
	
	public boolean availableInLiteVersion() {
		return availableInLiteVersion(level);
	}
	
	/**
	 * A level counts as available when it is below the last location purchased.
	 */
	private boolean availableInLiteVersion(int currentLevel) {
		
		return currentLevel < Util.getLastLocationPurchased(fishing, fishing.getRemoteContext(), fishing.getExpansionPackage());
	}
	
	public Round getNextRound() {
		return location != null ? location.getRound(roundNumber + 1) : null;
	}
	
	public int getCurrentRoundNumber() {
		return roundNumber;
	}
	
	public int getCurrentLevelNumber() {
		return level;
	}
	
	public String getLocationName() {
		return locationName;
	}
	
	public boolean isLastFreeLevel() {
		Log.i(LOG_TAG, "Is Last Lite Level: " + level);
		return level >= 2;
	}
	
	/**
	 * Moves straight to START_ROUND, so the next update loads the new round's fish and data.
	 */
	public int startNextRound() {
		roundNumber++;
		newRound = true;
		gameState = START_ROUND;
		gameInfo.setRound(roundNumber);
		Log.i(LOG_TAG, "Start Next Round");
		
		return roundNumber;
	}
	
	/**
	 * Pays the advance cost from the total score, resets the location score and moves to
	 * END_LOCATION. There, updateEndLocation shows game over if the level just left is not
	 * available.
	 */
	public int startNextLevel(int costToAdvance) {
		//Increment level and set roundNumber = 1
		level++;
		roundNumber = 1;
		score -= costToAdvance;
		locationScore = 0;
		newRound = true;
		gameState = END_LOCATION;
		
		//Update gameinfo
		gameInfo.setRound(roundNumber);
		gameInfo.setTotalEarned(score);
		gameInfo.setRoundEarned(0);
		gameInfo.setLocationEarned(0);
		gameInfo.setLevel(level);
		
		Log.i(LOG_TAG, "Start Next Level: " + level);
		
		return level;
	}
	
	/**
	 * Starts a tutorial try by resetting the cast with the current bait, clearing hook strength
	 * and unpausing animations. The tacklebox opens for the BAIT step, the cast hint shows if
	 * casting is allowed, and the state returns to STARTING.
	 */
	public void tutorialStart() {
		tutorialStartTime = elapsedTime;
		tutorialActive = true;
		resumeTutorial = false;
		
		if (castAnimation != null) {
			castAnimation.reset();
			castAnimation.setBaitModel(getModelLibrary().getModel(currentBait.getModel()), CAST_BAIT_SCALE, 0);
		}
		
		castAnimationComplete = false;
		hookStrength = 0F;
		fishing.hideHookStrength();
		
		fishing.pauseAnimations(false);
		
		if (tutorialController != null) {
			String tutorialState = tutorialController.getTutorialState();
			
			if (tutorialState != null) {
				if (tutorialState.equals("BAIT")) {
					fishing.showTacklebox(true);
				}
				else if (tutorialState.equals("REEL")) {
				}
			}
		}
		
		if (tutorialController.isCastAllowed()) {
			showHelpMessage("CAST");
		}
		
		gameState = STARTING;
	}
	
	public void addAnimation(AnimationController animationToAdd) {
		animationManager.add(animationToAdd);
	}
	
	/**
	 * Loading takes a single frame before the round setup runs.
	 */
	private void updateLoading(long timeSinceLastUpdate) {
		gameState = START_ROUND;
	}
	
	public void startTimer() {
		startTimer = true;
	}
	
	public void setTimeLeft(long timeLeft) {
		this.timeLeft = timeLeft;
	}
	
	private Challenge getChallenge(Round roundData) {
		return challenges != null ? challenges.getRandomChallenge(roundData) : null;
	}
	
	private Challenge getChallenge(String challengeId) {
		return challenges != null ? challenges.getChallenge(challengeId) : null;
	}
	
	public void resumeGame(boolean resetEndGame) {
		
		Log.i(LOG_TAG, "Resume Game");
		
		if (resetEndGame) {
			gameState = END_ROUND;
		}
	}
	
	/**
	 * Sets up a round in a single frame. It clears the challenge and repellent, restarts the clock
	 * and picks the round data, or creates the tutorial when there is no location. It then either
	 * restores the saved round or starts a new one with a possible challenge, places fish and
	 * water, waits for resources, shows the start screens and moves to STARTING.
	 */
	private void updateStartRound(long timeSinceLastUpdate) {
		Util.logMemoryInfo(getContext());
		
		this.currentChallenge = null;
		this.timeLeft = getRoundTime();
		Log.i(LOG_TAG, "Update Start Round: " + timeLeft);
		repellentTime = 0L;
		
		if (location != null) {
			location.resetAudio();

			//Load round data
			if (gameMode == SaveGameData.FREE_FISHING_MODE || gameMode == SaveGameData.TOURNAMENT_MODE) {
				// The free-fishing round data is also kept separately so escapeFish and
				// updateCaughtFish can add replacement fish from it.
				roundData = location.getFreeFishingRoundData();
				freeFishingRoundData = roundData;
			}
			else {
				roundData = location.getRound(roundNumber);
			}
		}
		else {
		//Start the tutorial
			tutorialController = new TutorialController(getContext());
			tutorialStart = true;
		}
		
		String currentFishListString = null; 
		
		// With no saved game string outside the tutorial, the time is set to 0, so the round ends
		// as soon as the clock runs.
		if (!newRound) {  //!newRound means we should load last game
			Log.i(LOG_TAG, "New Round: false");
			String currentGameDataString = loadCurrentGameDataString();
			
			if (currentGameDataString != null && currentGameDataString.length() > 0) {
				Log.i(LOG_TAG, "Load Current Game Data");
				currentFishListString = parseCurrentGameDataString(currentGameDataString);
				
				Log.i(LOG_TAG, "Time Left: " + timeLeft);
				
				// completedRound is reported through completedRound() and cleared with
				// clearCompletedRound().
				if (timeLeft > 0) {
					completedRound = true;
				}
			}
			else {
				if (!tutorialStart) {
					//Tutorial starts where it left off
					//If its not the tutorial and no game data (e.g. game time has expired)
					Log.i(LOG_TAG, "Time Left = 0");
					timeLeft = 0L;
				}
			}
		}
		else {
			completedRound = true;
			this.roundScore = 0;
			gameInfo.setRoundEarned(roundScore);
			Log.i(LOG_TAG, "New Round: true");
			
			if (roundData != null && !tutorialStart) {  //Assign a new challenge
				// Level 1, round 1 never gets a challenge, and neither do free fishing or
				// tournaments.
				boolean isFirstRound = level == 1 && roundNumber == 1;
				
				if (!isFirstRound && gameMode != SaveGameData.FREE_FISHING_MODE && gameMode != SaveGameData.TOURNAMENT_MODE) {
					currentChallenge = getChallenge(roundData);
				
					if (currentChallenge != null) {
						fishing.recordAnalytics("Challenge", currentChallenge.getName(), location.getName() + " " + roundNumber);
					}
				}
			}
		}
		
		resumeGame = false;
		
		initFish(roundData, currentFishListString);
		initWater();

		fishing.loadModelResources();
		
		int loadProgress = 90;
		
		// Blocks this update call, polling every 100 ms until the model resources are loaded. The
		// progress bar climbs by 1 per poll from 90 and stops at 100, reached after 10 polls.
		while (!fishing.modelResourcesLoaded()) {
			//Wait
			sleep(100L);
			
			if (loadProgress < 100) {
				loadProgress++;
			}
			
			fishing.showLoadProgress(loadProgress);
		}

		fishing.showLoadProgress(100);
		
		Log.i(LOG_TAG, "Load Progress Complete");
		Util.logMemoryInfo(getContext());
		if (isTutorial()) {
			
			fishing.displayTutorialDialog(tutorialController);
		}
		else {
			// A new round shows the start screen unless the credit challenge menu takes its place.
			// A resumed round is saved again instead.
			if (newRound) {
				fishing.startRound();
				
				if (!fishing.showCreditChallengeMenu()) {
					fishing.showRoundStartText(locationName, roundNumber);
				}

				if (currentChallenge != null) {
					fishing.displayChallengeMessage(currentChallenge);
				}
			}
			else {
				if (gameMode == SaveGameData.FREE_FISHING_MODE && !fishing.showCreditChallengeMenu()) {
					fishing.showRoundStartText(locationName, roundNumber);
				}
				
				fishing.saveRound();
			}
		}

		updateRod();
		
		newRound = false;
		
		fishing.recordOneTimeUserMetric("StartRound" + roundNumber);
		
		gameState = STARTING;
	}

	/**
	 * Picks the player's rod. In a tournament, the tournament's rod replaces it, falling back to
	 * the standard rod if that id is unknown. The rod's texture is applied and its hook bonus is
	 * kept, floored at 0.
	 */
	public void updateRod() {
		currentRod = AppSettings.getCurrentRod(fishing, rodList);

		if (gameMode == SaveGameData.TOURNAMENT_MODE) {
			TournamentInfo tournamentInfo = fishing.getTournamentInfo();
			
			if (tournamentInfo != null) {
				Rod tournamentRod = rodList.getRod(tournamentInfo.getRod());
				
				if (tournamentRod == null) {
					tournamentRod = rodList.getRod("rod_standard_rod");
				}
				
				currentRod = tournamentRod;
			}
		}
		
		if (currentRod != null) {
			fishing.changeRodTexture(currentRod.getTexture());  
			rodBonus = currentRod.getHookBonus();
			
			if (rodBonus <= 0F) {
				rodBonus = 0F;
			}
		}
	}
	
	/**
	 * Resets everything for a new cast in one frame, then moves to PANNING. It straightens the
	 * pole, resets the cast and bait animations, hides the line bait and clears the hook meter and
	 * biting fish. It then shows the dangling bait and the aiming controls and arms cast detection
	 * on the sensor.
	 */
	private void updateStarting(long timeSinceLastUpdate) {
		Log.i(LOG_TAG, "Update Starting");
		
		poleModel.setBend(0F);
		castAnimation.setLineStart(poleModel.getLineStartX(), poleModel.getLineStartY(), poleModel.getLineStartZ());
		
		gameState = PANNING;
		
		castAnimationComplete = false;
		vibrationController.stopVibration();
		castAnimation.reset();
		baitAnimation.reset();
		
		bait.hideModel(true);
		
		if (isRiver && transparentBait != null) {
			transparentBait.hideModel(true);
		}
		
		stopFishCaughtAnimation();
		freezeRotation = false;
		
		// Devices without a compass always stay in swipe mode. Others unlock the compass again
		// when automatic compass is turned on.
		if (orientationSensor != null && orientationSensor.hasNoCompass()) {
			this.lockCompass = true;
		}
		else {
			if (fishing.isAutoCompassOn) {
				lockCompass = false;
			}
		}

		hookStrength = 0F;
		lastBitingFish = null;
		fishing.hideHookIndicator();
		fishing.hideHookStrength();
		fishController.setBaitPosition(null, currentBait);
		
		showBaitAnimation();

		orientationSensor.detectCast();
		
		playBackgroundSound(location);
		
		if (tutorialController == null || tutorialController.isTackleboxVisible()) {
			fishing.showTacklebox(true);
		}
		
		fishing.showCompass(true);
		
		if (!isTutorial() && !showHelpMessage("CAST")) {
			hideAllHelpMessages();
		}

		//Action Credits
		if (tutorialController == null) {
			Log.i(LOG_TAG, "Show Chum/Repellent");
			
			if (OneTimeMessage.wasMessageViewed(fishing, "action_credits_intro")) {
				fishing.showChum(true);
				fishing.showRepellent(true);
				
				fishing.showFreeChumMessage();
			}
			else if (gameInfo != null && gameInfo.getGameMode() == SaveGameData.TOURNAMENT_MODE){
				Log.i(LOG_TAG, "Show Tournament Chum");
				fishing.showChum(true);
				fishing.showRepellent(true);
			}
		}
	}
	
	/**
	 * Runs every aiming frame. A queued bait change is applied first. Swipe velocity is then
	 * slowed by the drag and clamped to ±2: a swipe of 3.0 becomes 2.95, is clamped to 2, then
	 * falls 0.05 per frame and stops after about 40 frames.
	 */
	private void updatePanning(long timeSinceLastUpdate) {
		
		if (newBaitId != null) {
			currentBait = baitList.getBait(newBaitId);

			castAnimation.setBaitModel(getModelLibrary().getModel(currentBait.getModel()), CAST_BAIT_SCALE, 0);
			baitAnimation.setBaitModel(getModelLibrary().getModel(currentBait.getModel()), BAIT_SCALE);
			
			newBaitId = null;
		}
		
		if (orientationVelocity != 0F) {
			if (orientationVelocity > 0F) {
				if (orientationVelocity < ORIENTATION_DRAG) {
					orientationVelocity = 0F;
				}
				else {
					orientationVelocity -= ORIENTATION_DRAG;
					
					if (orientationVelocity > MAX_ORIENTATION_VELOCITY) {
						orientationVelocity = MAX_ORIENTATION_VELOCITY;
					}
				}
			}
			else {
				if (orientationVelocity > -1F * ORIENTATION_DRAG) {
					orientationVelocity = 0F;
				}
				else {
					orientationVelocity += ORIENTATION_DRAG;
					
					if (orientationVelocity < - 1F * MAX_ORIENTATION_VELOCITY) {
						orientationVelocity = - 1F * MAX_ORIENTATION_VELOCITY;
					}
				}
			}
			
			// With the compass unlocked, swipes add to an offset that onOrientationChange
			// subtracts from the sensor heading. With it locked, the velocity turns the target
			// heading directly and the offset is dropped.
			if (!lockCompass) {
				touchOrientationOffset += orientationVelocity;
			}
		}
		
		if (lockCompass) {
			newOrientation -= orientationVelocity;
			touchOrientationOffset = 0F;
			
			while (newOrientation < 0F) {
				newOrientation += 360F;
			}
			
			while (newOrientation >= 360F) {
				newOrientation -= 360F;
			}
		}
		
		// The heading eases toward the target by a tenth of the signed shortest turn, wrapped into
		// 0–360. From 350 to a target of 10 the turn is +20, so the heading becomes 352. The
		// camera does not move before the first sensor reading or while rotation is frozen.
		if (newOrientation != currentOrientation) {
			float orientationChange = getOrientationChange(newOrientation, currentOrientation);
			
			if (lockCompass) {
				orientationChangeIncrement = orientationChange / ORIENTATION_INCREMENT_SIZE;
			}

			if (freezeRotation || !orientationRead) {
				baitAnimation.setRotationAdjustment(0F);
			}
			else {
				// The dangling bait swings by twice the remaining turn, so it lags visibly behind
				// fast pans.
				baitAnimation.setRotationAdjustment(orientationChange * 2F);
				if (Math.abs(orientationChange) < Math.abs(orientationChangeIncrement)) {
					currentOrientation = newOrientation;
				}
				else {
					currentOrientation += orientationChangeIncrement;
					
					while (currentOrientation < 0F) {
						currentOrientation += 360F;
					}

					while (currentOrientation >= 360F) {
						currentOrientation -= 360F;
					}
				}
				
				cameraRotation.setAngle(currentOrientation + ORIENTATION_OFFSET);
				transparentRotation.setAngle(currentOrientation + ORIENTATION_OFFSET);
				
				lastOrientation = currentOrientation;
			}
		}
		
		adjustPitch();
		
		baitAnimation.setPitch(currentPitch);

		cameraModel.updateRotations();
		transparentModel.updateRotations();
	}
	
	/**
	 * The sensor pitch is shifted by 90 and clamped to −16 to 14. A sensor pitch of −80 gives a
	 * target of 10, which the camera approaches over several frames.
	 */
	private void adjustPitch() {
		pitchTarget = orientationSensor.getPitch() + 90F;

		if (pitchTarget < MIN_PITCH) {
			pitchTarget = MIN_PITCH;
		}
		else if (pitchTarget > MAX_PITCH) {
			pitchTarget = MAX_PITCH;
		}
		
		updatePitch();
	}
	
	/**
	 * Moves a tenth of the remaining distance per call: from 0 toward 10 the pitch goes 1.0, 1.9,
	 * 2.71 and so on.
	 */
	private void updatePitch() {
		currentPitch += (pitchTarget - currentPitch) / ORIENTATION_INCREMENT_SIZE;
		
		cameraPitch.setAngle(currentPitch);
		transparentPitch.setAngle(currentPitch);
	}
	
	/**
	 * Starts the cast in one frame. Aiming controls are hidden, the line bait is shown (the
	 * transparent copy at rivers), the cast animation starts and the camera pitch target is set to
	 * 0 so the view levels out. The sound speed is the cast speed clamped to 1–1.4, so 0.8 plays
	 * at 1.0.
	 */
	private void updateCast(long timeSinceLastUpdate) {
		
		fishing.recordOneTimeUserMetric("Cast");
		
		displayedHookStrengthReelWarning = false;
		
		pitchTarget = 0F;
		
		fishing.showTacklebox(false);
		fishing.showCompass(false);
		fishing.showRepellent(false);

		vibrate(23L);

		stopBaitAnimation();

		if (isRiver && transparentBait != null) {
			transparentBait.hideModel(false);
		}
		else {
			bait.hideModel(false);
		}
		
		showCastAnimation();
		
		Log.i(LOG_TAG, "Cast Velocity: " + castVelocity);
		float soundSpeed = castVelocity;
		
		if (soundSpeed > 1.4F) {
			soundSpeed = 1.4F;
		}
		else if (soundSpeed < 1F) {
			soundSpeed = 1F;
		}
		
		playCastSound(soundSpeed);
		vibrationController.vibrateCasting();
		
		gameState = CASTING;
	}
	
	/**
	 * While the cast is in flight, only the pitch eases toward level. Rotations are rebuilt only
	 * when the pitch moved by more than 0.1.
	 */
	private void updateCasting(long timeSinceLastUpdate) {
		float lastPitch = currentPitch;
		updatePitch();
		
		if (Math.abs(currentPitch - lastPitch) > 0.1F) {
			cameraModel.updateRotations();
			transparentModel.updateRotations();
		}
	}
	
	/**
	 * Runs once when the bait lands. The splash volume is 10 divided by the bait's horizontal
	 * distance, with the distance floored at 10 so the volume never exceeds 1: a bait at 25
	 * splashes at 0.4. A tutorial try that ends at this step is resumed here.
	 */
	private void updateStartCastReeling(long timeSinceLastUpdate) {
		Position castBaitPosition = castAnimation.getBaitPosition();
		float baitDistance = (float) Math.sqrt(castBaitPosition.x * castBaitPosition.x + castBaitPosition.z * castBaitPosition.z);
		
		fightDistance = baitDistance;
		
		if (fightDistance < MIN_FIGHT_INCREASE_DISTANCE) {
			fightDistance = MIN_FIGHT_INCREASE_DISTANCE;
		}
		
		float soundDistance = baitDistance;
		
		if (soundDistance < 10F) {
			soundDistance = 10F;
		}
		
		playSplashSound3(10F/soundDistance);
		
		castOrientation = lastOrientation;
		
		updateBaitPosition();
		
		gameState = CAST_REELING;
		
		if (isTutorial() && tutorialController.getTryEnd().equals("START_CAST_REELING")) {
			Log.i(LOG_TAG, "Resume Tutorial: " + "START_CAST_REELING");
			resumeTutorial();
		}
		else {
			showHelpMessage("REEL_UNTIL_TAUT");
		}
	}
	
	private void updateCastReeling(long timeSinceLastUpdate) {
	}
	
	private void updateReeling(long timeSinceLastUpdate) {
	}
	
	/**
	 * Runs once after the line is reeled taut and moves to waiting for a bite, with the "wait for
	 * hook" hint outside tutorial tries that end here.
	 */
	private void updateStartFishing(long timeSinceLastUpdate) {
		updateBaitPosition();

		gameState = BITE_DELAY;
		
		biteDelay = 0L;
		
		if (isTutorial() && tutorialController.getTryEnd().equals("START_FISHING")) {
			Log.i(LOG_TAG, "Resume Tutorial: " + "START_FISHING");
			resumeTutorial();
		}
		else {
			showHelpMessage("WAIT_FOR_HOOK");
		}
	}
	
	/**
	 * Each frame the fish controller may pick a fish near the bait. That fish becomes the biting
	 * fish, pull detection is armed and the biting vibration starts. The fish is hooked only if
	 * onPull fires while that vibration is active.
	 */
	private void updateBiteDelay(long timeSinceLastUpdate) {
		updateBaitPosition();
		
		//Check list of fish here
		Fish randomFish = fishController.getRandomFishNearBait(currentBait);
		
		if (randomFish != null) {
			lastBitingFish = randomFish;
			orientationSensor.detectPull();
			showHelpMessage("FISH_BITING");
			vibrationController.vibrateBiting(currentBait.getHookTimeBonus());
			gameState = FISHING;
		}
	}
	
	/**
	 * If every fish leaves the bait, the bite ends and the state goes back to waiting for one.
	 */
	private void updateFishing(long timeSinceLastUpdate) {
		updateBaitPosition();

		int numberOfFish = fishController.numberOfFishNearBait(currentBait);
		
		if (numberOfFish == 0) {
			gameState = BITE_DELAY;
			vibrationController.stopVibration();
		}
	}
	
	/**
	 * Hooks the fish that bit last; with none, it goes back to waiting for a bite. The hooked
	 * fish's model replaces the caught-fish model and hangs from the cast line, and the pole bends
	 * 60–100. If the line has already been fully reeled, the fish goes straight to landing.
	 * Otherwise hook strength starts at 20 × (bait hook bonus + rod bonus), so bonuses of 1.0 and
	 * 1.0 give 40.
	 */
	private void updateStartReelingFish(long timeSinceLastUpdate) {
		showStartReelingMessage = true;
		stopReelingMessageShown = false;
		
		updateBaitPosition();
		
		Fish randomFish = lastBitingFish;
		
		if (randomFish != null) {
			showHelpMessage("FISH_HOOKED");
			showHelpMessage("FIGHT_FISH");
			
			currentFish = randomFish;

			fishing.recordOneTimeUserMetric("HookedFish");
			fishing.recordAnalytics("Hooked Fish", currentFish.getName(), locationName + " " + roundNumber);
			
			fishController.reelingFish(currentFish);
			
			FishModel fishModel = currentFish.getFishModel();
			
			if (fishModel != null) {
				Log.i(LOG_TAG, "Fish: " + currentFish.getName());
				
				caughtFishModel.replaceFishModel(fishModel);
				
				float fishScale = fishModel.getModelScale() * FISH_CAUGHT_SCALE;
				castAnimation.setFishModel(fishModel, 
									  fishScale,
									  currentFish.getBaitOffset() * FISH_CAUGHT_SCALE);
			}
			
			fishController.setBaitPosition(null, currentBait);
			
			float vibrateCount = 200F;
			
			//Calculate fightDistance
			baitDistance = castAnimation.getBaitDistance();
			fightDistance = baitDistance;
			
			if (fightDistance < MIN_FIGHT_INCREASE_DISTANCE) {
				fightDistance = MIN_FIGHT_INCREASE_DISTANCE;
			}
			
			vibrationController.vibrateFishCaught((int) vibrateCount);
			
			poleModel.setBend(getRandomFloat(60F, 100F));
			castAnimation.setLineStart(poleModel.getLineStartX(), poleModel.getLineStartY(), poleModel.getLineStartZ());
			
			reelingTime = 0L;
			
			//Cast animation already complete
			if (castAnimationComplete) {
				gameState = START_REELING_CAUGHT_FISH;
			}
			else {
				float hookBonus;
				hookBonus = currentBait.getHookBonus() + rodBonus;
				Log.i(LOG_TAG, "Hook Bonus: " + hookBonus);
				hookStrength = 20F * hookBonus;
				
				fishing.showHookStrength((int) hookStrength);
				gameState = REELING_FISH;
			}
		}
		else {
			gameState = BITE_DELAY;
		}
	}

	/**
	 * Runs each frame of the fight. The line angle drifts by the fish's speed and bounces off
	 * limits 0.4 above and 0.1 below the cast angle. At each scheduled speed change, and at each
	 * bounce, hook strength drops by the bait's escape speed × fight, and the fish gets a new
	 * random speed.
	 */
	private void updateReelingFish(long timeSinceLastUpdate) {

		float fishVelocity = castAnimation.getFishVelocity();
		float lineAngle = castAnimation.getLineAngle();
		float baitDirectionAngle = castAnimation.getBaitDirectionAngle();
		float castAngle = castAnimation.getCastAngle();
		baitDistance = castAnimation.getBaitDistance();
		boolean reachedScreenEdge = false;
		
		if (baitDistance < 1F) {
			baitDistance = 1F;
		}
		
		//Adjust pole bend
		
		float bend = poleModel.getBend();
		float bendDelta = getRandomFloat(-10F, 10F);
		
		poleModel.setBend(bend + bendDelta);
		castAnimation.setLineStart(poleModel.getLineStartX(), poleModel.getLineStartY(), poleModel.getLineStartZ());
		
		if (hookStrength < MIN_GREEN_HOOK_STRENGTH) {
			showStartReelingMessage = true;

			if (!helpController.isMessageInQueue("FIGHT_FISH")) {
				showHelpMessage("FIGHT_FISH", stopReelingMessageShown);
			}
		}
		else if (showStartReelingMessage) {
			showStartReelingMessage = false;
			removeHelpMessage("HOOKED_STOP_REELING");
			removeHelpMessage("FIGHT_FISH");
			
			if (!showHelpMessage("REEL_IN_THE_FISH")) {
				hideAllHelpMessages();
			}
		}

		float fight = getFight();

		lineAngle += fishVelocity;
		
		float lastVelocity = fishVelocity;
		
		if (lineAngle > castAngle + 0.4) {
			fishVelocity *= -1;
			reachedScreenEdge = true;
		}
		else if (lineAngle < castAngle - 0.1) {
			fishVelocity *= -1;
			reachedScreenEdge = true;
		}

		timeSinceLastVelocityChange += timeSinceLastUpdate;
		timeSinceLastDirectionChange += timeSinceLastUpdate;
		
		if (timeSinceLastVelocityChange > nextVelocityChangeTime || reachedScreenEdge) {
			
			hookStrength -= (currentBait.getEscapeSpeed() * fight);
			
			// Speed is limited to ±0.2 divided by the bait distance, so far fish move the line
			// more slowly. The minimum angle scales with the share of that limit: at distance 10
			// the limit is 0.02, so a speed of 0.01 gives 22.5 degrees.
			float maxVelocity = 0.2F / baitDistance;
			
			if (!reachedScreenEdge) {
				fishVelocity = getRandomFloat(-0.2F / baitDistance, 0.2F / baitDistance);
			}

			float minAngle = 0F;
			if (fishVelocity != 0F) {
				minAngle = (Math.abs(fishVelocity) / maxVelocity) * 45F;
			}
			castAnimation.setMinAngle(minAngle);
			
			// A reversal less than 1 second after the last one is undone unless it came from a
			// bounce. A real reversal counts as a pull: the pole bends 10–40 more, pull detection
			// and vibration start, and the fight moves to PULLING_FISH with the bait turned ±80
			// degrees away.
			if ((fishVelocity > 0F && lastVelocity < 0F) || (fishVelocity < 0F && lastVelocity > 0F)) {
				
				if (timeSinceLastDirectionChange < 1000L && !reachedScreenEdge) {
					fishVelocity = lastVelocity;
				}
				else {
					timeSinceLastDirectionChange = 0L;

					fishPullTime = 0L;
					
					//Adjust pole bend
					bend = poleModel.getBend();
					bendDelta = getRandomFloat(10F, 40F);
					
					poleModel.setBend(bend + bendDelta);
					castAnimation.setLineStart(poleModel.getLineStartX(), poleModel.getLineStartY(), poleModel.getLineStartZ());
					
					orientationSensor.detectPull();
					vibrationController.vibrateBiting(3, currentBait.getHookTimeBonus());
					
					gameState = PULLING_FISH;
					
					baitDirectionAngle = -80F;

					if (fishVelocity < 0F) {
						baitDirectionAngle = 80F;
					}
					castAnimation.setBaitDirectionAngle(baitDirectionAngle);
				}
			}
			
			if (fight < 1F) {
				fight = 1F;
			}
			
			// A stronger fish changes speed sooner: with fight 2, the next change comes after
			// 500–1000 ms. Fight is floored at 1 here so the wait is never longer than 2000 ms.
			nextVelocityChangeTime = (int) (getRandomInt(1000, 2000) / fight);
			timeSinceLastVelocityChange = 0;
			
			fishing.showHookStrength((int) hookStrength);
		}
		
		castAnimation.setFishVelocity(fishVelocity);
		castAnimation.setLineAngle(lineAngle);
	}
	
	private boolean displayHelpPopups() {
		return isTutorial() || (roundNumber == 1 && level == 1);
	}
	
	/**
	 * The fish's base fight increases by 20 / (6 × distance), with the distance floored at 20,
	 * then is multiplied by the bait's fight modifier for that fish. For example, base 2 at
	 * distance 40 gives 2 + 2 × 20/240 ≈ 2.17, and at 20 or less it gives about 2.33.
	 */
	private float getFight() {
		float fight;

		fight = currentFish.getFight();
		
		float fightIncreaseDistance = baitDistance;

		if (fightIncreaseDistance < MIN_FIGHT_INCREASE_DISTANCE) {
			fightIncreaseDistance = MIN_FIGHT_INCREASE_DISTANCE;
		}
		
		fight += (FIGHT_INCREASE_DISTANCE / (6F * fightIncreaseDistance)) * fight;

		BiteData biteData = currentBait.getBiteData(currentFish.getId());
		if (biteData != null) {
			fight *= biteData.getFightMod();
		}
		
		return fight;
	}
	
	private void updateRestingFish(long timeSinceLastUpdate) {
	}
	
	/**
	 * A pull window lasts 1 second, during which onPull can raise hook strength. After it, the
	 * fight goes back to reeling if strength is above 0; otherwise the fish escapes.
	 */
	private void updatePullingFish(long timeSinceLastUpdate) {
		fishPullTime += timeSinceLastUpdate;

		if (hookStrength >= MIN_GREEN_HOOK_STRENGTH && showStartReelingMessage) {
			showStartReelingMessage = false;
			removeHelpMessage("HOOKED_STOP_REELING");
			removeHelpMessage("FIGHT_FISH");
			
			if (!showHelpMessage("REEL_IN_THE_FISH")) {
				hideAllHelpMessages();
			}
		}
		
		if (fishPullTime > 1000L) {
			fishPullTime = 0L;

			if (hookStrength > 0) {
				gameState = REELING_FISH;
			}
			else { //Fish gets away
				escapeFish();
			}
		}
	}
	
	/**
	 * With the bait more than 5 units out, the fish leaves and the bait stays in the water, so
	 * fishing resumes. Closer in, the line is reeled in empty. The fish is removed and, in free
	 * fishing and tournaments, replaced by one random fish. Hook strength and the meter are
	 * cleared.
	 */
	private void escapeFish() {
		poleModel.setBend(0F);
		castAnimation.setLineStart(poleModel.getLineStartX(), poleModel.getLineStartY(), poleModel.getLineStartZ());
		fishing.hideHookIndicator();
		
		if (fishEscapes) { //Fish gets away
			Position castBaitPosition = castAnimation.getBaitPosition();
			float baitDistance = (float) Math.sqrt(castBaitPosition.x * castBaitPosition.x + castBaitPosition.z * castBaitPosition.z); 
			
			castAnimation.setBaitModel(getModelLibrary().getModel(currentBait.getModel()), CAST_BAIT_SCALE, 0);
			
			if (baitDistance > MIN_ESCAPE_BAIT_DISTANCE) {
				castAnimation.setFishVelocity(0.001F);
				
				gameState = START_FISHING;
			}
			else {
				castAnimation.stopAnimation();
				castAnimation.reset();
				
				castAnimationComplete = false;
				
				gameState = START_REELING_EMPTY;
			}

			vibrationController.stopVibration();
			
			displayToast("The fish got away!");
			removeHelpMessage("HOOKED_STOP_REELING");
			removeHelpMessage("FIGHT_FISH");
			if (showHelpMessage("FISH_ESCAPED")) {
				hideHelpMessage("FISH_ESCAPED", HELP_MESSAGE_DISPLAY_TIME);
			}
			
			if (this.currentFish != null) {
				if (baitDistance > MIN_ESCAPE_BAIT_DISTANCE) {
					fishing.recordAnalytics("Fish Escaped Fighting", currentFish.getName(), locationName + " " + roundNumber);
				}
				else {
					fishing.recordAnalytics("Fish Escaped at the Boat", currentFish.getName(), locationName + " " + roundNumber);
				}
			}
			
			fishController.removeFish(currentFish);
			
			//Add more fish
			if (gameMode == SaveGameData.FREE_FISHING_MODE || gameMode == SaveGameData.TOURNAMENT_MODE) {
				Log.i(LOG_TAG, "Add more fish for free fishing mode");
				
				ModelLibrary modelLibrary = getModelLibrary();
				
				if (freeFishingRoundData != null && modelLibrary != null) {
					fishController.addFishAtRandomLocation(modelLibrary, getRandomFishData(freeFishingRoundData), 1);
				}
			}
			
			hookStrength = 0F;
			fishing.hideHookStrength();
		}
		else {
			if (gameState == PULLING_FISH) {
				gameState = REELING_FISH;
			}
		}
	}
	
	/**
	 * Shared cleanup before reeling in empty or landing: hides the hook indicator, stops
	 * vibration, and resets the cast animation with the current bait.
	 */
	private void stopFishing() {
		fishing.hideHookIndicator();
		vibrationController.stopVibration();
		castAnimation.stopAnimation();
		castAnimation.reset();
		castAnimation.setBaitModel(getModelLibrary().getModel(currentBait.getModel()), CAST_BAIT_SCALE, 0);
		castAnimationComplete = false;
	}
	
	/**
	 * The dangling bait reel starts here and is driven by onReelIn. updateReelingEmpty returns to
	 * STARTING when it finishes.
	 */
	private void updateStartReelingEmpty(long timeSinceLastUpdate) {
		baitAnimation.startBaitReel();
		stopFishing();
		
		removeHelpMessage("FISH_BITING");
		removeHelpMessage("CAST_STOP_REELING");
		removeHelpMessage("WAIT_FOR_HOOK");
		fishController.setBaitPosition(null, currentBait);
		showBaitAnimation();
		gameState = REELING_EMPTY;
	}
	
	private void updateReelingEmpty(long timeSinceLastUpdate) {
		adjustPitch();

		baitAnimation.setPitch(currentPitch);
		
		cameraModel.updateRotations();
		transparentModel.updateRotations();
		
		if (baitAnimation != null && baitAnimation.isReelingComplete()) {
			Log.i(LOG_TAG, "Reeling Bait Complete");
			gameState = STARTING;
		}
	}
	
	/**
	 * Landing needs hook strength of at least 50; less lets the fish escape at the boat.
	 */
	private void updateStartReelingCaughtFish(long timeSinceLastUpdate) {
		
		if (hookStrength < MIN_HOOK_STRENGTH_TO_CATCH) {
			escapeFish();
		}
		else {
			stopFishing();
			hideAllHelpMessages();
			startFishCaughtAnimation();
			
			gameState = REELING_CAUGHT_FISH;
		}
	}

	/**
	 * The caught-fish animation is moved by onReelIn. Once it reports reeling complete, the catch
	 * is scored.
	 */
	private void updateReelingCaughtFish(long timeSinceLastUpdate) {
		poleModel.setBend(0F);
		castAnimation.setLineStart(poleModel.getLineStartX(), poleModel.getLineStartY(), poleModel.getLineStartZ());
		adjustPitch();
		
		cameraModel.updateRotations();
		transparentModel.updateRotations();

		if (fishCaughtAnimation != null && fishCaughtAnimation.isReelingComplete()) {
			Log.i(LOG_TAG, "Reeling Caught Fish Complete");
			gameState = CAUGHT_FISH;
		}
	}

	/**
	 * Scores the catch once. A challenge fish's listed amount (if 0 or more) replaces its value,
	 * and a multiple above 0 scales it, with the float product truncated back into the int. The
	 * challenge completes when the catch count reaches its minimum or the fish weight equals the
	 * listed weight, which adds its bonus. For example, value 75 with multiple 1.5 scores 112.
	 */
	private void updateCaughtFish(long timeSinceLastUpdate) {
		
		Log.i(LOG_TAG, "Update Caught Fish");
		poleModel.setBend(0F);
		castAnimation.setLineStart(poleModel.getLineStartX(), poleModel.getLineStartY(), poleModel.getLineStartZ());
		
		if (currentFish != null) {
			
			int fishValue = currentFish.getValue();
			int fishWeight = currentFish.getWeight();

			//Action Credits stats
			fishing.recordOneTimeUserMetric("CaughtFish");
			if (fishWeight > 200) {
				fishing.recordOneTimeUserMetric("CaughtBigFish");
			}
			
			Log.i(LOG_TAG, "Caught a " + fishWeight + " pound " + currentFish.getName() + " worth $" + fishValue);
			
			int bonus = 0;
			boolean fishingChallengeComplete = false;
			
			if (currentChallenge != null) {
				Log.i(LOG_TAG, "currentChallenge != null");
				ChallengeFishData challengeFishData = currentChallenge.getChallengeFishData(currentFish);
			
				if (challengeFishData != null) {	
					currentChallenge.incrementCatchCount();
					Log.i(LOG_TAG, "CatchCount == " + currentChallenge.getCatchCount());
					int amount = challengeFishData.getAmount();
					
					if (amount >= 0) {
						fishValue = amount;
					}
					
					float multiple = challengeFishData.getMultiple();
					
					if (multiple > 0F) {
						fishValue *= multiple;
					}
					
					int minCatch = currentChallenge.getMinCatch();
					int weight = challengeFishData.getWeight();
					Log.i(LOG_TAG, "Min Catch = " + minCatch + ", Fish Weight = " + weight);
					
					if (minCatch == currentChallenge.getCatchCount() || fishWeight == weight) {
						Log.i(LOG_TAG, "Challenge Complete!");
						bonus = currentChallenge.getBonus();
						
						fishing.displayChallengeCompleteMessage(currentChallenge);
						fishing.recordAnalytics("Challenge Complete", currentChallenge.getName(), location.getName() + " " + roundNumber);
						currentChallenge = null;
						
						fishingChallengeComplete = true;
					}
				}
				else {
					Log.i(LOG_TAG, "currentFishData == null");
				}
			}
			else {
				Log.i(LOG_TAG, "currentChallenge == null");
			}
			
			//Action Credits Challenges
			if (AppControl.isActionCreditsEnabled() && OneTimeMessage.wasMessageViewed(fishing, "action_credits_intro")) {
				com.alriria.appcontrol.Challenges challenges = AppControl.getChallenges();
				List<com.alriria.appcontrol.Challenge> challengeList = challenges.getChallengeList();
				
				for (com.alriria.appcontrol.Challenge challenge : challengeList) {
					if (!challenge.isCompleted()) {
						if (challenge.getId().equals("catch_a_fish")) {
							completeChallenge(challenge, "catching your first fish today!");
						}	
						else if (challenge.getId().equals("catch_a_big_fish") && fishWeight >= challenge.getMinFishWeight()) {
							completeChallenge(challenge, "catching your first fish over " + challenge.getMinFishWeight() + " pounds today!");
						}
						else if (challenge.getId().equals("fish_of_the_day") && currentFish.getId().equals(challenge.getFishType())) {
							completeChallenge(challenge, "catching your first " + currentFish.getName() + " today!");
						}
						else if (challenge.getId().equals("complete_fishing_challenge") && fishingChallengeComplete) {
							completeChallenge(challenge, "completing your first fishing challenge today!");
						}
					}
				}
			}
			
			Log.i(LOG_TAG, "Display caught fish toast");
			if (fishWeight > 0) {
				displayToast("You caught a " + fishWeight + " pound " + currentFish.getName() + " worth $" + fishValue);
				fishCaughtDescription = fishWeight + " lb " + currentFish.getName();
			}
			else {
				displayToast("You caught a " + currentFish.getName() + " worth $" + fishValue);
				fishCaughtDescription = currentFish.getName();
			}

			Log.i(LOG_TAG, "Remove Fish");
			fishController.removeFish(currentFish);
			
			//Add more fish
			if (gameMode == SaveGameData.FREE_FISHING_MODE || gameMode == SaveGameData.TOURNAMENT_MODE) {
				Log.i(LOG_TAG, "Add more fish for free fishing mode");
				
				ModelLibrary modelLibrary = getModelLibrary();
				
				if (freeFishingRoundData != null && modelLibrary != null) {
					fishController.addFishAtRandomLocation(modelLibrary, getRandomFishData(freeFishingRoundData), 1);
				}
			}

			Log.i(LOG_TAG, "Update Score");
			// Value plus any challenge bonus is added to the total, location and round scores
			// alike.
			score += fishValue + bonus;
			locationScore += fishValue + bonus;
			roundScore += fishValue + bonus;

			Log.i(LOG_TAG, "Show Score");
			fishing.showScore(score);
			Log.i(LOG_TAG, "Update Round Score");
			fishing.updateRoundScore(roundScore, locationScore, score);
			
			fishing.caughtAFish = true;
			
			// Tournament mode also reports the new total score.
			if (gameMode == SaveGameData.TOURNAMENT_MODE) {
				updateSkillz(score);
			}
			
			if (!isTutorial()) {
				fishing.recordAnalytics("Caught Fish", currentFish.getName(), locationName + " " + roundNumber);
				
				if (!AppSettings.isFirstFishCaught(fishing)) {
					AppSettings.setFirstFishCaught(fishing, true);
					fishing.recordAnalytics("Caught First Fish", locationName + " " + roundNumber);
				}
				
				Log.i(LOG_TAG, "Show Camera");
				fishing.showCamera(true);
				Log.i(LOG_TAG, "Show Take Picture Instructions");
				fishing.showTakePictureInstructions();
			}
			else {
				fishing.recordAnalytics("Caught Tutorial Fish", currentFish.getName());
			}
		}

		hookStrength = 0F;
		
		Log.i(LOG_TAG, "Hide Hook Strength Meter");
		fishing.hideHookStrength();
		
		Log.i(LOG_TAG, "Change Game State to FISH_SWINGING");
		// The fish hangs on screen until onTap moves the state back to STARTING.
		gameState = FISH_SWINGING;
	}
	
	/**
	 * Marks the challenge complete whether or not it pays. The sound, credits, dialog, analytics
	 * and server report happen only for a reward above 0.
	 */
	private void completeChallenge(com.alriria.appcontrol.Challenge challengeCompleted, String completeMessage) {
		AppControl.completeChallenge(challengeCompleted);
		
		long reward = challengeCompleted.getReward();
		if (reward > 0) {
			playKachingSound();
			fishing.recordOneTimeUserMetric("ACChallengeComplete");
			ActionCredits.addCredits("Challenge Completed", "complete_challenge", challengeCompleted.getId(), reward);
			
			fishing.showCreditChallengeCompleteDialog("You just won " + reward + " Action Credits for " + completeMessage);
			
			fishing.recordAnalytics("Challenge Complete", challengeCompleted.getId());
			
			fishing.recordAnalytics("Action Credits", "AC Metrics", "AC Earned", (int) reward);
			fishing.recordAnalytics("Client Group Metrics", AppControl.getClientGroupName(), "AC Earned", (int) reward);
			
			AppServer.postACEarned(fishing, fishing.getRemoteContext(), expansionPackage, reward);
		}
	}
	
	/**
	 * Each gift id is redeemed once. Later calls only log. Credits and the dialog follow only when
	 * the gift amount is above 0.
	 */
	public void showGift(Gift gift) {
		
		String giftId = gift.getId();
		Log.i(LOG_TAG, "Show Gift: " + giftId);
		
		if (!ActionCredits.isOfferComplete(giftId)) {
			ActionCredits.completeOffer(giftId);
			
			long giftAmount = gift.getGiftAmount();
			
			if (giftAmount > 0) {
				playKachingSound();
				ActionCredits.addCredits("Gift Received", "receive_gift", gift.getId(), giftAmount);
				fishing.showGiftDialog(gift);
				fishing.recordAnalytics("Gift Received", gift.getId(), Long.toString(giftAmount));
				
				fishing.recordAnalytics("Action Credits", "AC Metrics", "AC Gifted", (int) giftAmount);
				fishing.recordAnalytics("Client Group Metrics", AppControl.getClientGroupName(), "AC Gifted", (int) giftAmount);
				
				AppServer.postACGifted(fishing, fishing.getRemoteContext(), expansionPackage, giftAmount);
			}
		}
		else {
			Log.i(LOG_TAG, "Gift Already Received: " + giftId);
		}
	}
	
	/**
	 * While the fish is shown, only the camera pitch keeps following the device.
	 */
	private void updateFishSwinging(long timeSinceLastUpdate) {
		adjustPitch();
		cameraModel.updateRotations();
		transparentModel.updateRotations();
		
	}

	/**
	 * Runs once when a round ends. It stops the cast and vibration and clears the saved round data
	 * so a restart does not resume this round, then shows the round summary and idles in
	 * ROUND_ENDED until the host starts the next round or level.
	 */
	private void updateEndRound(long timeSinceLastUpdate) {
		hideAllHelpMessages();
		Log.i(LOG_TAG, "Update End Round: " + roundNumber);
		
		if (location != null) {
			Log.i(LOG_TAG, "Location: " + location.getName());
		}
		else {
			Log.i(LOG_TAG, "Location: null");
		}
		
		vibrationController.stopVibration();
		castAnimation.stopAnimation();
		castAnimation.reset();
		castAnimation.setBaitModel(getModelLibrary().getModel(currentBait.getModel()), CAST_BAIT_SCALE, 0);
		castAnimationComplete = false;
		
		Util.clearCurrentGameData(getContext(), expansionPackage);
		
		if (location != null) {
			costToAdvance = location.getCostToAdvance();
		}
		
		fishing.recordOneTimeUserMetric("EndRound");
		
		fishing.recordAnalytics("End of Round", locationName + " " + roundNumber);
		fishing.displayRoundEndDialog("Round " + roundNumber + " Complete", roundScore, costToAdvance, true);
		gameState = ROUND_ENDED;
	}

	private void updateRoundEnded(long timeSinceLastUpdate) {
		
	}

	private void updateEndLocation(long timeSinceLastUpdate) {
		Log.i(LOG_TAG, "Update End Location");

		// Shows game over when there is no location or the level just finished was the last one
		// purchased. For example, with 3 purchased, leaving level 2 passes because 2 < 3, while
		// leaving level 3 does not. Otherwise it only logs and the state is left as it is.
		if (location == null || !availableInLiteVersion(level - 1)) {
			//No further location available - display game over
			showGameOver();
		}
	}
	
	private void updateLocationEnded(long timeSinceLastUpdate) {
		
	}
	
	/**
	 * Marks the session finished: round set to 5 for display, no time left, ambient audio
	 * restarted, and LOCATION_ENDED set so no further states run before the end-of-game options
	 * appear.
	 */
	public void showGameOver() {
		Log.i(LOG_TAG, "Show Game Over");

		roundNumber = 5;
		gameInfo.setRound(roundNumber);
		timeLeft = 0L;

		if (location != null) {
			location.resetAudio();
		}
		
		playBackgroundSound(location);
		
		fishing.showInfoText("Game Over", false);
		
		gameState = LOCATION_ENDED;
		
		if (expansionPackage == null) {
			Log.i(LOG_TAG, "expansionPackage = null");
		}
		else {
			Log.i(LOG_TAG, "Is Full Version: " + Util.isFullVersion(expansionPackage));
		}
		
		fishing.displayEndOfGameOptions();
	}

	public void resetEndOfGame() {
		Log.i(LOG_TAG, "Reset End Of Game");
		fishing.showInfoText("", false);

		//Limit level to the last location purchased
		int lastLocationPurchased = Util.getLastLocationPurchased(fishing, fishing.getRemoteContext(), fishing.getExpansionPackage());
		
		// Caps the level at the last location purchased.
		if (level > lastLocationPurchased) {  //Reset level
			level = lastLocationPurchased;
		}
	}
	
	@Override
	public void onAnimationComplete(AnimationController animationCompleted) {
		// The cast animation ends when the line is fully reeled in. With a fish on, it moves to
		// landing; otherwise the bait is reeled in empty.
		if (animationCompleted == castAnimation) {
			castAnimationComplete = true;
			Log.i(LOG_TAG, "Cast Animation Complete");
			
			if (gameState == REELING_FISH || gameState == PULLING_FISH) {
				gameState = START_REELING_CAUGHT_FISH;
				playSplashSound1();
			}
			else {
				gameState = START_REELING_EMPTY;
			}
		}
	}

	@Override
	public void reset() {
		elapsedTime = 0;
		fishController.reset();
		chumController.reset();
	}
	
	/**
	 * Converts the cast animation's bait position into a world position around the player for
	 * FishController. The horizontal distance from the line origin is scaled by 1.15 and
	 * truncated. The direction is the last heading plus 5 degrees (as radians) plus 3 minus the
	 * line angle. For heading 0, line angle 3 and distance 20, x ≈ 1.74 and z ≈ −19.9.
	 */
	private void updateBaitPosition() {
		Position castBaitPosition = castAnimation.getBaitPosition();
		float baitDistance = (float) Math.sqrt((castBaitPosition.x + lineOriginX) * (castBaitPosition.x + lineOriginX) + 
				(castBaitPosition.z + CAMERA_DISTANCE + lineOriginZ) * (castBaitPosition.z + CAMERA_DISTANCE + lineOriginZ)) * 1.15F; 
		int castDistance = (int) baitDistance;
		castOrientation = lastOrientation;
		
		float angle = Util.degreesToRadians(castOrientation + 5F) + (3F - castAnimation.getLineAngle());
		
		baitPosition.y = castBaitPosition.getY();
		baitPosition.x = (float) Math.sin(angle) * castDistance;
		baitPosition.z = -1 * (float) Math.cos(angle) * castDistance;
		fishController.setBaitPosition(baitPosition, currentBait);
	}
	
	public void showCastAnimation() {
		castAnimation.reset();
		castAnimation.startAnimation();
	}
	
	/**
	 * Sleeps 100 ms on the calling thread before revealing the fish, so the animation can start
	 * first.
	 */
	public void startFishCaughtAnimation() {
		fishCaughtAnimation.startAnimation();
		sleep(100L);
		caughtFishModel.hideModel(false);
	}
	
	public void updateFishCaughtAnimation(int reelAmount) {
	}
	
	public void stopFishCaughtAnimation() {
		fishCaughtAnimation.stopAnimation();
		caughtFishModel.hideModel(true);
	}
	
	public void showBaitAnimation() {
		baitAnimation.startAnimation();
		baitAnimationModel.hideModel(false);
	}
	
	public void stopBaitAnimation() {
		baitAnimationModel.hideModel(true);
		baitAnimation.stopAnimation();
	}

	//Left is negative orientation
	public void onSwipeLeft(float motionVelocity) {
		
		if (gameState == PANNING) {
			orientationVelocity -= motionVelocity * 3;
		}
	}

	public void onSwipeRight(float motionVelocity) {
		if (gameState == PANNING) {
			orientationVelocity += motionVelocity * 3;
		}
	}

	/**
	 * Tapping while the caught fish is shown starts the next cast. In the tutorial it also resumes
	 * a try that ends on the catch; otherwise it hides the camera button.
	 */
	public void onTap(float eventX, float eventY) {
		
		if (animationActive) {
			if (gameState == FISH_SWINGING) {
				Log.i(LOG_TAG, "FISH_SWINGING: onTap");
				
				if (isTutorial()) {
					Log.i(LOG_TAG, "Tutorial: Set Game State to STARTING");
					gameState = STARTING;
					
					if (tutorialController.getTryEnd().equals("FISH_CAUGHT")) {
						Log.i(LOG_TAG, "Resume Tutorial: " + "FISH_CAUGHT");
						resumeTutorial();
					}
				}
				else {
					Log.i(LOG_TAG, "Set Game State to STARTING");
					gameState = STARTING;
					fishing.showCamera(false);
				}
			}
		}
	}
	
	public void onLongTap() {
		
	}
	
	/**
	 * Toggles between compass-driven and swipe-only aiming. Devices without a compass stay locked
	 * and get a toast explaining swipe aiming instead.
	 */
	public void onTapCompass() {
		if (gameState == PANNING) {
			Log.i(LOG_TAG, "onTapCompass");
			if (lockCompass) {
				if (orientationSensor != null && orientationSensor.hasNoCompass()) {
					Util.displayToast(fishing, "The compass feature is not supported on this device. Swipe across the screen to change the direction of your cast.");
				}
				else {
					fishing.uncrossCompass();
					Log.i(LOG_TAG, "lockCompass = false");
					vibrate(30L);
					lockCompass = false;
				}
			}
			else {
				fishing.crossCompass();
				Log.i(LOG_TAG, "lockCompass = true");
				lockCompass = true;
				vibrate(30L);
			}
		}
	}

	public void onTapTackleBox() {
		if (gameState == PANNING) {
			fishing.recordOneTimeUserMetric("OpenTackleBox");
			playOpenTackleboxSound();
			vibrate(30L);
			fishing.displayTackleBoxDialog();
		}
	}
	
	public void onTapCamera() {
		
		if (gameState == FISH_SWINGING) {
			Log.i(LOG_TAG, "Take a picture");
			fishing.recordOneTimeUserMetric("TakePicture");
			playCameraSound();
			vibrate(30L);
			captureScreenshot();
			fishing.showPictureTakenDialog();
			
			if (currentFish != null) {
				fishing.recordAnalytics("Picture Taken", currentFish.getName());
			}
		}
	}
	
	/**
	 * Chum can be thrown in any state before END_ROUND. In mode 3 with tournament info, the
	 * tournament's own count is used and saved, and purchases are not touched. Otherwise one
	 * purchased bucket is removed first, and the out-of-chum dialog appears when none is left.
	 */
	public void onTapChum() {
		if (gameState < END_ROUND) {
			Log.i(LOG_TAG, "onTapChum");
			
			TournamentInfo tournamentInfo = fishing.getTournamentInfo();
			long chumCount = ActionCredits.getPurchasedItemQuantity("bucket_of_chum");
			
			if (gameMode == 3 && tournamentInfo != null) {
				chumCount = tournamentInfo.getChumCount();
			}
			
			if (chumCount > 0 && (gameMode == 3 || ActionCredits.removePurchasedItem("bucket_of_chum", 1))) {
				
				fishing.recordOneTimeUserMetric("ThrowChum");
				playSwipeSound();
				vibrate(30L);
				chumCount--;

				fishing.updateChumCount(chumCount);
				throwChum();
				
				if (gameMode == 3 && tournamentInfo != null) {
					tournamentInfo.setChumCount(chumCount);
					Util.setTournamentChum(fishing, chumCount, expansionPackage);
					
					if (chumCount <= 0) {
						fishing.showChum(false);
					}
				}
			}
			else {
				if (chumCount <= 0 && gameMode != 3) {
					fishing.recordOneTimeUserMetric("OutOfChum");
					fishing.showOutOfChumDialog();
				}
			}
		}
	}
	
	/**
	 * Like onTapChum, but only while aiming, and each use adds one repellent dose to the lure.
	 */
	public void onTapRepellent() {
		if (gameState == PANNING) {
			Log.i(LOG_TAG, "onTapRepellent");
			
			TournamentInfo tournamentInfo = fishing.getTournamentInfo();
			long repellentCount = ActionCredits.getPurchasedItemQuantity("dogfish_repellent");
			
			if (gameMode == 3 && tournamentInfo != null) {
				repellentCount = tournamentInfo.getRepellentCount();
			}
			
			if (repellentCount > 0 && (gameMode == 3 || ActionCredits.removePurchasedItem("dogfish_repellent", 1))) {
				
				fishing.recordOneTimeUserMetric("UseRepellent");
				playSpraySound();
				vibrate(30L);
				applyRepellent();
				repellentCount--;
				fishing.updateRepellentCount(repellentCount);

				displayToast("Dogfish Repellent has been applied to your lure");
				
				if (gameMode == 3 && tournamentInfo != null) {
					tournamentInfo.setRepellentCount(repellentCount);
					Util.setTournamentRepellent(fishing, repellentCount, expansionPackage);
					
					if (repellentCount <= 0) {
						fishing.showRepellent(false);
					}
				}
			}
			else {
				if (repellentCount <= 0 && gameMode != 3) {
					fishing.recordOneTimeUserMetric("OutOfRepellent");
					fishing.showOutOfRepellentDialog();
				}
			}
		}
	}
	
	@Override
	public void onOrientationChange(float orientation, float pitch, float roll) {
		
		if (isTutorial()) {
			if (tutorialController.isHookDetectionOn()) {
				orientationSensor.tutorialDetectPull();
			}
			fishing.updateTutorialTiltMeter(tutorialController, (int) pitch);
		}
		
		if (animationActive) {
			
			// The first reading while the game runs becomes the reference direction: heading 0,
			// with swipe velocity cleared and the camera reset to face it.
			if (!orientationRead) {
				orientationRead = true;

				//Keep computed orientation between 0 and 359
				while (orientation < 0F) {
					orientation += 360F;
				}
				while (orientation >= 360F) {
					orientation -= 360F;
				}

				orientationVelocity = 0F;
				
				initOrientationOffset = orientation;
				orientationOffset = 0F;
				newOrientation = 0F;
				currentOrientation = 0F;
				cameraRotation.setAngle(currentOrientation + ORIENTATION_OFFSET);
				transparentRotation.setAngle(currentOrientation + ORIENTATION_OFFSET);

				
				lastOrientation = currentOrientation;
				
				lastOrientationOffset = orientationOffset;
			}
			
			orientation -= initOrientationOffset;
			
			while (orientation < 0F) {
				orientation += 360F;
			}
			
			while (orientation >= 360F) {
				orientation -= 360F;
			}
			
			// When the view must not follow the sensor (frozen, compass locked, or not aiming),
			// the sensor's difference from the camera heading is absorbed into orientationOffset.
			// When aiming resumes, turning continues from where the camera is rather than jumping.
			if (freezeRotation || lockCompass || gameState != PANNING) {
				orientationOffset = getOrientationChange(orientation, currentOrientation);
			}
			
			orientation -= orientationOffset + touchOrientationOffset;

			while (orientation < 0F) {
				orientation += 360F;
			}
			
			while (orientation >= 360F) {
				orientation -= 360F;
			}
			
			float orientationChange = getOrientationChange(orientation, currentOrientation);
			
			if (orientationChange > 180F) {
				Log.i(LOG_TAG, "Orienation Change: " + orientationChange + ", Orientation: " + orientation + ", Current Orientation: " + currentOrientation);
			}
			
			// Only while aiming with the compass on does the sensor drive the camera. The heading
			// moves a tenth of the shortest turn per reading, and the first reading snaps
			// directly.
			if (gameState == PANNING && !lockCompass && !freezeRotation) {
				newOrientation = orientation;
				
				if (firstOrientation) {
					currentOrientation = newOrientation;
					
					firstOrientation = false;
				}
				
				orientationChangeIncrement = orientationChange / ORIENTATION_INCREMENT_SIZE;
			
				currentOrientation += orientationChangeIncrement;
				while (currentOrientation < 0F) {
					currentOrientation += 360F;
				}
				while (currentOrientation >= 360F) {
					currentOrientation -= 360F;
				}
				
				cameraRotation.setAngle(currentOrientation + ORIENTATION_OFFSET);
				transparentRotation.setAngle(currentOrientation + ORIENTATION_OFFSET);
				
				cameraModel.updateRotations();
				transparentModel.updateRotations();

				if (orientationChange > MIN_ORIENTATION_CHANGE) {
					orientationUpdateCount = 0;
				}
				
				orientationUpdateCount++;
			}
		}
	}
	
	/**
	 * Returns the signed shortest turn from currentOrientation to newOrientation, between −180 and
	 * 180 degrees. For example, (10, 350) gives +20, (350, 10) gives −20 and (200, 10) gives −170.
	 */
	public float getOrientationChange(float newOrientation, float currentOrientation) {
		float change;
		
		if (newOrientation == currentOrientation) {
			change = 0F;
		}
		else if (newOrientation > currentOrientation) {
			change = newOrientation - currentOrientation;
			
			if (change > 180F) {
				change = -1F * (360F - change);
			}
		}
		else {
			change = currentOrientation - newOrientation;
			
			if (change > 180F) {
				change = 360F - change;
			}
			else {
				change *= -1F;
			}
		}
		return change;
	}
	
	@Override
	public void onCast(float castVelocity) {
		Log.i(LOG_TAG, "Fishing Controller: onCast");
		if (animationActive && (!isTutorial() || (tutorialController.isCastAllowed()))) {
			if (gameState == PANNING) {
				if (castVelocity > MAX_CAST_VELOCITY) {
					castVelocity = MAX_CAST_VELOCITY - getRandomFloat(0F, 0.1F);
				}
				else if (castVelocity < MIN_CAST_VELOCITY) {
					castVelocity = MIN_CAST_VELOCITY;
				}
				
				Log.i(LOG_TAG, "Read Cast: " + castVelocity);
				castAnimation.setCastVelocity(castVelocity);
				this.castVelocity = castVelocity;
				gameState = CAST;
			}
		}
	}
	
	public void pauseTutorial(boolean pauseTutorial) {
		if (tutorialController != null) {
			tutorialController.setTutorialPaused(pauseTutorial);
		}
	}

	@Override
	public void onPull() {
		boolean tutorialPull = false;

		if (isTutorial() && !tutorialController.isTutorialPaused()) {
			if (tutorialController.isHookDetectionOn()) {
				fishing.updateTutorialTiltMeterPull(tutorialController);
				vibrate(30L);
				
				tutorialPull = true;
			}
		}
		
		if (!isPaused() || tutorialPull) {
			
			if (animationActive) {
				
				Log.i(LOG_TAG, "onPull: " + gameState);
				// While waiting for or feeling a bite, a pull during the bite vibration hooks the
				// fish. A pull at any other time is a miss with no penalty.
				if (gameState == FISHING || gameState == BITE_DELAY) {
					vibrate(30L);
					
					if (vibrationController.isFishBiting()) {
						Log.i(LOG_TAG, "Hit");
						gameState = START_REELING_FISH;
					}
					else {  //No hit
						Log.i(LOG_TAG, "Missed");
					}
				}
				else if (gameState == PULLING_FISH) {
					
					if (vibrationController.isFishBiting()) {
						vibrate(30L);
						
						// During a pull window, a timely pull raises hook strength: (50 − reaction
						// ms / 10) × (bait bonus + rod bonus), where reaction time is the ms since
						// the bite vibration started plus 30–100 random ms. For example, 170 + 30
						// = 200 ms with a bonus of 2.0 adds 60. Past 500 ms the increase turns
						// negative. The pole bends twice the increase, and strength is capped at
						// 100.
						long pullTime = System.currentTimeMillis() - vibrationController.getFishBiteTime();
						pullTime += getRandomInt(30, 100);
						
						Log.i(LOG_TAG, "Pull Time: " + pullTime);
						Log.i(LOG_TAG, "Rod Bonus: " + rodBonus);
						
						float hookBonus;
						hookBonus = currentBait.getHookBonus() + rodBonus;
						Log.i(LOG_TAG, "Hook Bonus: " + hookBonus);
						
						int hookIncrease = (int) ((50 - (int) (pullTime / 10)) * hookBonus);
						
						if (orientationSensor.hasNoCompass()) {
							hookIncrease = (int) (hookIncrease * NO_COMPASS_HOOK_ADJUST);
						}
						
						float bend = poleModel.getBend();
						float bendDelta = hookIncrease * 2;
						
						poleModel.setBend(bend + bendDelta);
						castAnimation.setLineStart(poleModel.getLineStartX(), poleModel.getLineStartY(), poleModel.getLineStartZ());
						
						vibrationController.vibrateFishCaught(hookIncrease * 10);
						
						hookStrength += hookIncrease;
						Log.i(LOG_TAG, "Hook +" + hookIncrease);
						
						if (hookStrength > 100F) {
							hookStrength = 100F;
						}
						
						fishing.showHookStrength((int) hookStrength);
					}
					else { //No hit
						Log.i(LOG_TAG, "Show Miss Indicator");
						vibrate(30L);
					}
				}
				else if (gameState == REELING_FISH) {
					vibrate(30L);
					
				}
			}
		}
	}

	@Override
	public void onPullStart() {
		if (isTutorial() && tutorialController.isHookDetectionOn()) {
			fishing.updateTutorialTiltMeterPullStart(tutorialController);
		}
	}
	
	/**
	 * Reel input counts from CAST_REELING through REELING_CAUGHT_FISH. The reel speed cannot fall
	 * while the cast animation has line reeled, and too slow a speed becomes 0.15.
	 */
	public void onReelIn(float reelSpeed) {
		
		if (animationActive) {
			if (gameState >= CAST_REELING && gameState < CAUGHT_FISH) {
				
				//Keep reel speed increasing only
				if (castAnimation.getReelAmount() > 0F && reelSpeed < lastReelSpeed) {
					reelSpeed = lastReelSpeed;
				}
				
				if (reelSpeed < MIN_REEL_SPEED) {
					reelSpeed = DEFAULT_REEL_SPEED;
				}
				
				// Matches only the bite-wait state (10), where reeling triggers the stop-reeling
				// hint.
				if (gameState > START_FISHING && gameState < FISHING && !helpController.isMessageInQueue("CAST_STOP_REELING")) {
					removeHelpMessage("WAIT_FOR_HOOK");
					removeHelpMessage("FISH_BITING");
					showHelpMessage("CAST_STOP_REELING");
					showHelpMessage("WAIT_FOR_HOOK");
				}

				// Reeling while a fish is fighting drains hook strength by speed × 5 × escape
				// speed × half the fight. Dropping below 60 raises the stop-reeling warning unless
				// it, or the escape message, is already queued.
				if (gameState < START_REELING_CAUGHT_FISH && hookStrength > 0) {
					float fight = getFight();
					
					fight = fight * 0.5F;
					hookStrength -= (reelSpeed * 5F) * currentBait.getEscapeSpeed() * fight;
					fishing.showHookStrength((int) hookStrength);
					if (hookStrength < MIN_GREEN_HOOK_STRENGTH) {
						showStartReelingMessage = true;
						stopReelingMessageShown = true;
						
						if (!helpController.isMessageInQueue("HOOKED_STOP_REELING") &&
								!helpController.isMessageInQueue("FISH_ESCAPED")) {
							clearHelpMessages();
							showHelpMessage("HOOKED_STOP_REELING", true);
						}
					}
				}
				
				lastReelSpeed = reelSpeed;
				
				// Handle spin is 50 × speed, capped at 20. Reel sound speed is 10 × speed − 0.5,
				// clamped to 1–1.5, and one of two reel sounds is chosen at random.
				float rotationSpeed = 50F * reelSpeed;

				if (rotationSpeed > 20F) {
					rotationSpeed = 20F;
				}
				
				poleHandleAnimation.setRotationSpeed(rotationSpeed);

				int randomInt = getRandomInt(1, 2);
				
				float soundSpeed = (10F * reelSpeed) - 0.5F;
				
				if (soundSpeed > 1.5F) {
					soundSpeed = 1.5F;
				}
				else if (soundSpeed < 1F) {
					soundSpeed = 1F;
				}
				
				if (randomInt == 1) {
					playReelSound1(soundSpeed);
				}
				else {
					playReelSound2(soundSpeed);
				}
				
				// The reel amount goes to whichever animation is active. Before reeling empty it
				// goes to the cast line as an int of 50 × speed, so 0.15 gives 7. While reeling
				// empty it goes to the dangling bait (6 × speed), and while landing to the caught
				// fish (2 × speed).
				if (gameState < START_REELING_EMPTY) {
					int reelAmount = (int) (50F * reelSpeed);
					castAnimation.reel(reelAmount);
				}
				else if (gameState < START_REELING_CAUGHT_FISH) {
					if (baitAnimation != null) {
						float reelAmount = 6F * reelSpeed;
						baitAnimation.updateReeling(reelAmount);
					}
				}
				else if (gameState < CAUGHT_FISH) {
					
					if (fishCaughtAnimation != null) {
						float reelAmount = 2F * reelSpeed;
						fishCaughtAnimation.updateReeling(reelAmount);
					}
				}
			}
		}
	}
	
	@Override
	public void onCastComplete() {
		gameState = START_CAST_REELING;
		Log.i(LOG_TAG, "Cast Complete");
	}

	@Override
	public void onReelComplete() {
		gameState = START_FISHING;
		Log.i(LOG_TAG, "Reel Complete");
	}
	
	/**
	 * Vibrates only when the player's vibration setting is on and the system vibrator was found.
	 */
	protected void vibrate(long vibrateLength) {
		
		if (fishing.isVibrationsOn && vibrator != null) {
			
			vibrator.vibrate(vibrateLength);
		}
	}
	
	protected void displayToast(String textToDisplay) {
		if (fishing != null) {
			fishing.displayToast(textToDisplay);
		}
	}
	
	/**
	 * An interrupt just ends the sleep early and is otherwise ignored.
	 */
	protected void sleep(long sleepLength) {
		try {
			Thread.sleep(sleepLength);
		}
		catch (InterruptedException e) {
			
		}
	}
	
	private void playCastSound(float speed) {
		sounds.playSound(Sounds.CAST_SOUND, speed);
	}
	
	private void playReelSound1(float speed) {
		sounds.playSound(Sounds.REEL_SOUND_1, speed);
	}
	
	private void playReelSound2(float speed) {
		sounds.playSound(Sounds.REEL_SOUND_2, speed);
	}
	
	public void playSplashSound1() {
		sounds.playSound(Sounds.SPLASH_SOUND_1);
	}
	
	public void playSplashSound2() {
		playSplashSound2(1F);
	}
	
	public void playSplashSound2(float volume) {
		sounds.playSound(Sounds.SPLASH_SOUND_2, volume, volume);
	}
	
	public void playSplashSound3() {
		playSplashSound3(1F);
	}
	
	public void playSplashSound3(float volume) {
		sounds.playSound(Sounds.SPLASH_SOUND_3, volume, volume);
	}
	
	public void playOpenTackleboxSound() {
		sounds.playSound(Sounds.OPEN_TACKLEBOX, 0.2F, 0.2F);
	}
	
	public void playCameraSound() {
		sounds.playSound(Sounds.CAMERA_SOUND, 1F, 1F);
	}
	
	public void playSwipeSound() {
		sounds.playSound(Sounds.SWIPE_SOUND, 1F, 1F);
	}
	
	public void playSpraySound() {
		sounds.playSound(Sounds.SPRAY_SOUND, 1F, 1F);
	}
	
	public void playKachingSound() {
		sounds.playSound(Sounds.KACHING_SOUND, 1F, 1F);
	}
	
	/**
	 * Picks the location's next ambient sound. It tries a file on the SD card first, then an app
	 * resource, then a resource in the remote context when the app has none. If there is no
	 * location, audio or sound, or the resource lookup throws, it falls back to the built-in waves
	 * loop at 0.05 volume.
	 */
	private MediaPlayer createBackgroundPlayer(Location location) {
		MediaPlayer mp;
		float volume = 0.05F;
		
		if (location != null) {
			Audio audio = location.getAudio();
			
			if (audio != null) {
				Sound sound = audio.getNextSound();

				if (sound != null) {
					try {
						String soundFile = sound.getFile();
						
						Uri sdCardResource = Util.getSDCardAudioUri(getContext(), soundFile);
						
						if (sdCardResource != null) {
							mp = MediaPlayer.create(getContext(), sdCardResource);
						}
						else {
						
							int resId = Util.getAudioResourceId(getContext(), soundFile);
							
							if (resId == 0 && getRemoteContext() != null) {
								resId = Util.getAudioResourceId(getRemoteContext(), soundFile);
							
								mp = MediaPlayer.create(getRemoteContext(), resId);
							}
							else {
								mp = MediaPlayer.create(getContext(), resId);
							}
						}
						
						if (mp != null) {
							mp.setVolume(sound.getVolume(), sound.getVolume());
						}
						
						return mp;
					}
					catch (Resources.NotFoundException e) {
						Log.e(LOG_TAG, "Resource Not Found: " + sound.getFile(), e);
					}
				}
			}
		}
		
		mp = MediaPlayer.create(getContext(), R.raw.waves3);
		
		if (mp != null) {
			mp.setVolume(volume, volume);
		}
		
		return mp;
	}
	
	/**
	 * Starts ambient audio only when the setting is on and nothing is playing. The prepared next
	 * player starts now and a new one is prepared for the following track. Each player releases
	 * itself when it finishes.
	 */
	private void playBackgroundSound(Location location) {
		
		if (fishing.isBackgroundSoundsOn && !isPlaying(backgroundPlayer)) {
			try {
				if (nextBackgroundPlayer == null) {
					nextBackgroundPlayer = createBackgroundPlayer(location);
				}
				
				backgroundPlayer = nextBackgroundPlayer;
				
				if (backgroundPlayer != null) {
					backgroundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							if (mp != null) {
								mp.release();
							}
						}
					});
					
					backgroundPlayer.start();
				}
				
				nextBackgroundPlayer = createBackgroundPlayer(location);
			}
			catch (Exception e) {
				Log.e(LOG_TAG, "Exception playing background sound", e);
			}
		}
	}

	/**
	 * A player that was already released throws IllegalStateException from isPlaying, and that
	 * case is treated as not playing.
	 */
	private boolean isPlaying(MediaPlayer mediaPlayer) {
		boolean isPlaying = false;

		if (mediaPlayer != null) {
			try {
				isPlaying = mediaPlayer.isPlaying();
			}
			catch (IllegalStateException e) {
				
			}
		}
		
		return isPlaying;
	}
	
	/**
	 * Stops and releases the current ambient player. The prepared next player is kept for the
	 * following playBackgroundSound call.
	 */
	public void stopBackgroundSound() {
		if (backgroundPlayer != null) {
			try {
				if (backgroundPlayer.isPlaying()) {
					backgroundPlayer.stop();
				}
			}
			catch (IllegalStateException e) {
				
			}
			
			backgroundPlayer.release();
			backgroundPlayer = null;
		}
	}
	
	protected int getRandomInt(int minValue, int maxValue) {
		return getRandomInt(minValue, maxValue, false);
	}
	
	/**
	 * The flag chooses between the two RandomUtil overloads; callers pass true only when picking
	 * round fish data.
	 */
	protected int getRandomInt(int minValue, int maxValue, boolean useSkillzRandom) {
		return useSkillzRandom ? RandomUtil.getRandomInt(minValue, maxValue) : 
								 RandomUtil.getRandomInt(minValue, maxValue, false);
	}
	
	protected float getRandomFloat(float minValue, float maxValue) {
		return getRandomFloat(minValue, maxValue, false);
	}
	
	protected float getRandomFloat(float minValue, float maxValue, boolean useSkillzRandom) {
		return useSkillzRandom ? RandomUtil.getRandomFloat(minValue, maxValue) : 
								 RandomUtil.getRandomFloat(minValue, maxValue, false);
	}
	
	public boolean completedRound() {
		return completedRound;
	}
	
	public void clearCompletedRound() {
		completedRound = false;
	}
	
	public boolean showLeaderboard() {
		return showLeaderboard;
	}
	
	public void setShowLeaderboard(boolean showLeaderboard) {
		this.showLeaderboard = showLeaderboard;
	}
	
	/**
	 * Reports the tournament score one second later on the host's display handler. Both exceptions
	 * and errors are caught, logged and recorded with the device name so a failed report does not
	 * reach the game loop.
	 */
	public void updateSkillz(final long score) {
		
		if (fishing != null) {
			Handler displayHandler = fishing.getDisplayHandler();
			
			displayHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						HashMap<String, String> metrics = new HashMap<String, String>();
				        metrics.put("score", String.valueOf(score));
				        
				        Tournament.reportScore(fishing, metrics);
					}
					catch (Exception e) {
						Log.e(LOG_TAG, "Exception submiting Skillz Intermediate Score: ", e);
						
						fishing.recordAnalytics("Error", "Exception submiting Skills Intermediate Score", Build.DEVICE);
					}
					catch (Error e) {
						Log.e(LOG_TAG, "Error submiting Skillz Intermediate Score: ", e);
						
						fishing.recordAnalytics("Error", "Error submiting Skills Intermediate Score", Build.DEVICE);
					}			
				}
			}, 1000L);
		}
	}
}
