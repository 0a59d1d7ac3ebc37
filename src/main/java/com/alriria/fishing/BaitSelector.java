/*
 * An Android screen that shows baits as spinning 3D models in a GL scene and lets the user swipe
 * through them. It either returns the chosen bait's id as the activity result, or, when showCost()
 * is true, sells the bait for the saved balance. onCreate builds the model library, renderer and
 * saved game, then places three models (current, next, previous) side by side and hands them to a
 * BaitScrollAnimation run by the AnimationManager. Touches go through a MotionEventTracker: a tap
 * selects a bait or halts scrolling, and a swipe adds velocity and fades the info text. Purchases
 * update purchasedBaitList, balance and saveGameData, then write the save back.
 */
package com.alriria.fishing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.alriria.engine.animation.AnimationManager;
import com.alriria.engine.animation.BaitScrollAnimation;
import com.alriria.engine.animation.RotationController;
import com.alriria.engine.math.Vector;
import com.alriria.engine.model.Color;
import com.alriria.engine.model.Model;
import com.alriria.engine.model.ModelLibrary;
import com.alriria.engine.scenegraph.Renderer;
import com.alriria.engine.scenegraph.Scene;
import com.alriria.fishing.bait.Bait;
import com.alriria.fishing.bait.BaitList;
import com.alriria.renderer.GLRenderer;
import com.alriria.util.MotionEventTracker;
import com.alriria.util.Util;

public class BaitSelector extends Activity {
	
	private static final String BAIT_MODEL_PATH = "models/bait";	

	private static final String LOG_TAG = "BaitSelector";
	
	/**
	 * Acquired in onResume and released in onPause, so the screen is held on only while the
	 * activity is in the foreground.
	 */
	private PowerManager.WakeLock wakelock;
	private GLSurfaceView glSurfaceView;
	
	private Renderer renderer;
	private Scene scene;
	/**
	 * Together with nextBaitModel and previousBaitModel, this forms the three scene slots at x =
	 * 0, +BAIT_DISTANCE and -BAIT_DISTANCE.
	 */
	private Model currentBaitModel;
	private Model nextBaitModel;
	private Model previousBaitModel;
	
	private ModelLibrary modelLibrary;
	private AnimationManager animationManager;
	private MotionEventTracker motionEventTracker;
	private View contentView;	
	/**
	 * This Handler is created with the activity, on the main thread. setBait posts its view
	 * changes through it, so setBait can be called from a thread other than the UI thread.
	 */
	private Handler textHandler = new Handler();
	private View baitInfoView;
	/**
	 * This is the list the user scrolls: the whole bait library when showCost() is true, otherwise
	 * the purchased baits.
	 */
	private BaitList baitList;
	private BaitList baitLibrary;
	
	private TextView baitNameText;
	private TextView baitDescriptionText;
	private TextView baitCostText;
	private TextView baitSelectorTitle;
	private TextView balanceText;
	/**
	 * Mirrors the saved score and stays 0 when there is no save. A confirmed purchase reduces it
	 * and writes it back as the score.
	 */
	private int balance = 0;
	
	private BaitList purchasedBaitList;
	private Bait currentBait;
	private Bait nextBait;
	
	
	private BaitScrollAnimation baitScrollAnimation;
	/**
	 * With CAMERA_DISTANCE = -12, the next bait sits at (5, 2.5, -12) and the previous one at (-5,
	 * 2.5, -12).
	 */
	private static final float BAIT_DISTANCE = 5.0f;
	private static final float CAMERA_DISTANCE = -12.0f;
	/**
	 * This is null when no save exists. confirmPurchase writes the new score into it before
	 * saving.
	 */
	private SaveGameData saveGameData;

	

	@Override	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		Log.i(LOG_TAG, "onCreate");
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        this.wakelock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "KeepScreenActive");
        
		//Set the content view according to the layout we defined in XML
		setContentView(R.layout.bait_selector);	

		contentView = findViewById(R.id.baitSelectorView);			
		
		//Set the view that will be our graphics surface view
		glSurfaceView = (GLSurfaceView)findViewById(R.id.baitGlView);
		
		baitNameText = (TextView)findViewById(R.id.baitName);
		baitCostText = (TextView)findViewById(R.id.baitCost);
		baitSelectorTitle = (TextView)findViewById(R.id.baitSelectorTitle);
		// The title comes from the overridable getDialogTitle, which is empty in this class.
		baitSelectorTitle.setText(getDialogTitle());
		balanceText = (TextView) findViewById(R.id.balance);
		// When costs are hidden, the cost line and the balance line are removed from the layout
		// entirely.
		if (!showCost()){
			baitCostText.setVisibility(View.GONE);
			balanceText.setVisibility(View.GONE);
		}
		
		baitDescriptionText = (TextView)findViewById(R.id.baitDescription);
		baitInfoView = findViewById(R.id.baitInfo);
		
		scene = new Scene();
		modelLibrary = new ModelLibrary(this, null, null, null, BAIT_MODEL_PATH);
		// Models must be loaded before the renderer is built from this library and before
		// loadBaitModel asks it for bait models.
		modelLibrary.loadModels();
		renderer = new GLRenderer(this, null, null, modelLibrary, scene, null, new Color(1f, 1f, 1f, 1f), null);
		glSurfaceView.setRenderer((GLSurfaceView.Renderer)renderer);		
		
		animationManager = new AnimationManager();
		animationManager.startAnimationThread();
		     		

		baitLibrary = Util.loadBaitData(this);
		saveGameData = loadCurrentGame(baitLibrary);
		
		// With a save, the purchased list and the balance come from it. Without one, the player
		// owns nothing and the balance stays 0.
		if(saveGameData!=null) {
			purchasedBaitList = new BaitList(saveGameData.getBaitList());			
			saveGameData.getCurrentBait();			
			balance = saveGameData.getScore();
			setBalanceText();
		} else {
			purchasedBaitList = new BaitList();
		}		
		
		if (showCost()){
			// baitList is the same object as baitLibrary here, so removeTutorialBait changes the
			// library itself.
			baitList = baitLibrary;
			baitList.removeTutorialBait();
		} else {
			baitList = purchasedBaitList;
		}
		
		if(baitList != null) {
			
			currentBait = baitList.getFirstBait();
			// If the list has no first bait, no models are added and baitScrollAnimation stays
			// null. onTap and both swipe handlers check for that case.
			if(currentBait != null){
				currentBaitModel = loadBaitModel(currentBait);
				nextBait = baitList.getNextBait(currentBait);
				nextBaitModel = loadBaitModel(nextBait);
				// When the current bait is the last one, nextBait is null and loadBaitModel
				// returns null, so the current bait's model fills the next slot. For example, a
				// one-bait list shows the same bait in all three slots.
				if (nextBaitModel == null) {
					nextBaitModel = loadBaitModel(currentBait);
				}
				// The list starts at its first bait, so the previous slot also begins with the
				// current bait's model.
				previousBaitModel = loadBaitModel(currentBait);
				
				currentBaitModel.setPosition(0.0f,2.5f,CAMERA_DISTANCE);
				nextBaitModel.setPosition(BAIT_DISTANCE,2.5f,CAMERA_DISTANCE);
				previousBaitModel.setPosition(-1.0f*BAIT_DISTANCE,2.5f,CAMERA_DISTANCE);
				scene.addModel(currentBaitModel);
				scene.addModel(nextBaitModel);
				scene.addModel(previousBaitModel);
				
				// The scroll animation receives the three models, the starting bait, the list and
				// the model library.
				baitScrollAnimation = new BaitScrollAnimation(this, currentBaitModel, nextBaitModel, previousBaitModel, currentBait, baitList, modelLibrary);
				animationManager.add(baitScrollAnimation);
				baitScrollAnimation.startAnimation();
				
				// This fills the text panel for the bait shown first.
				setBait(currentBait);
			} 					
			
		}		
		
		
	}
	

	protected void onResume() {
		super.onResume();
		Log.i(LOG_TAG, "onResume");		
		wakelock.acquire();
		// Runs before glSurfaceView.onResume, so the surface restarts with the library's model
		// resources cleared.
		modelLibrary.clearModelResources();	
		
		animationManager.startAnimationThread();
		glSurfaceView.onResume();
		
	}
	
	protected void onPause() {
	
		super.onPause();
		Log.i(LOG_TAG, "onPause");
				
		// Animations stop while paused; onResume starts the thread again.
		animationManager.stopAnimationThread();
		glSurfaceView.onPause();
		wakelock.release();
		
		
	}
	
	
	
	protected void onDestroy() {		
		Log.i(LOG_TAG, "onDestroy");	
		animationManager.stopAnimationThread();
		modelLibrary.clearModelResources();
		super.onDestroy();
	}
	
	/**
	 * First blanks the three text fields on the UI thread, then fades the info panel in over 1000
	 * ms, filling in the new text when the fade starts. A null bait leaves the panel blank. With
	 * costs shown, an owned bait reads "Purchased" and an unowned bait costing 50 reads "$50".
	 */
	public void setBait(final Bait bait) {
		
		if(bait!=null){
			Log.i(LOG_TAG, "Set Bait: "+bait.getName());	
		} else {
			Log.i(LOG_TAG, "Set Bait: Null");
		}
		textHandler.post(new Runnable() {			
			@Override
			public void run() {
				
				baitNameText.setText("");
				baitCostText.setText("");
				baitDescriptionText.setText("");
				
				Animation animation = new AlphaAnimation(0,1);
				animation.setDuration(1000);
				animation.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						if(bait!=null){
							baitNameText.setText(bait.getName());		
							
							if (showCost()){
								if(purchasedBaitList.getBait(bait.getId())!=null){
									baitCostText.setText("Purchased");
								} else {
									baitCostText.setText("$"+bait.getCost());
								}
							}
							
							baitDescriptionText.setText(bait.getDescription());
						}
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {					
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {					
					}
				});
				
				baitInfoView.startAnimation(animation);
			}
		});
	}
	
	/**
	 * Fades the info panel out over 250 ms and clears its text when the fade ends. It runs
	 * directly from the swipe handlers, which are already on the UI thread.
	 */
	public void fadeText() {
		
		Animation animation = new AlphaAnimation(1,0);
		animation.setDuration(250);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {					
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {					
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				baitNameText.setText("");
				baitCostText.setText("");
				baitDescriptionText.setText("");
			}
		});
		
		baitInfoView.startAnimation(animation);
	
	}
	
	
	/**
	 * Returns null for a null bait. Otherwise it fetches the bait's model from the library, scales
	 * it to a third of its size, and starts two RotationControllers on it: a roll about the x axis
	 * and a spin about the z axis. Each call registers two more controllers with the
	 * AnimationManager.
	 */
	protected Model loadBaitModel(Bait bait){
		
		Model model = null;
		Vector rollAxis = new Vector(1,0,0);
		Vector spinAxis = new Vector(0,0,1);		
		if(bait!=null){			
			model = modelLibrary.getModel(bait.getModel());
			model.setScale(0.33f, 0.33f, 0.33f);
			
			RotationController baitRoll = new RotationController(0, rollAxis, 0f, 0.50f, 20, model);
			animationManager.add(baitRoll).startAnimation();
			RotationController baitSpin = new RotationController(0, spinAxis, 0f, 0.50f, 20, model);
			animationManager.add(baitSpin).startAnimation();
			
		}					
		return model;
		
	}
	
	/**
	 * Called after a confirmed purchase, once the new score has been stored in saveGameData.
	 */
	public void saveCurrentGame(){
		Util.saveCurrentGame(this, saveGameData, false);
	}
	
	/**
	 * Returns null when there is no save; onCreate handles that case.
	 */
	protected SaveGameData loadCurrentGame(BaitList library) {		
		return Util.loadCurrentGame(this, null, library, null, true, true, true);
	}	
	
	/**
	 * Only DOWN and UP events are tracked. The gesture is classified on UP, and the event is
	 * always passed on to the superclass.
	 */
	public boolean onTouchEvent(MotionEvent event) {		
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		event.getPressure();		
		switch(action) {
		case MotionEvent.ACTION_DOWN:			
			// The tracker is created on the first touch, when the content view has been laid out
			// and reports its real size.
			if(motionEventTracker==null) {
				motionEventTracker = new MotionEventTracker(contentView.getWidth(), contentView.getHeight());
			}
			motionEventTracker.postDownEvent(x, y, event.getEventTime());
			break;
		case MotionEvent.ACTION_UP:
			// An UP with no earlier DOWN is ignored.
			if(motionEventTracker!=null) {
				int motionEvent = motionEventTracker.postUpEvent(x, y, event.getEventTime());
				motionEventTracker.getDownEventY();
				// Gestures are dispatched only when the tracker is not reset.
				if(!motionEventTracker.isReset()){
					// 1: tap, 5: swipe right, 6: swipe left
					if (motionEvent == MotionEventTracker.TAP){
						onTap();
					} else if (motionEvent == MotionEventTracker.SWIPE_RIGHT){
						onSwipeRight();
					} else if (motionEvent == MotionEventTracker.SWIPE_LEFT){
						onSwipeLeft();		
					}
				}				
			}
			break;
		}
		
		return super.onTouchEvent(event);
	
	}
	
	protected void onTap(){	
		
		
		if(baitScrollAnimation!=null){
			
			if (baitScrollAnimation.getVelocity()==0){
				
				Bait selectedBait = baitScrollAnimation.getSelectedBait();
				Log.i(LOG_TAG, "Selected Bait"+selectedBait.getName());
				
				if (showCost()){
					confirmPurchase(selectedBait);					
				} else {
					Intent data = new Intent(BaitSelector.this, BaitSelector.class);
					Uri dataURI = Uri.parse("content://bait_id/"+Uri.encode(selectedBait.getId()));
					data.setData(dataURI);
					setResult(RESULT_OK, data);			
					finish();
				}
			} else {
				baitScrollAnimation.stopScrolling();
			}			
		}
		
	}
	
	/**
	 * Checks are made in order: already owned, then cost above balance, then confirmation. A cost
	 * equal to the balance passes, so a 50 bait with a balance of 50 can be bought and leaves 0. A
	 * null bait shows nothing.
	 */
	protected void confirmPurchase(final Bait bait){
	
		if (bait!=null){
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			if (purchasedBaitList.getBait(bait.getId())!=null){
				builder.setTitle("Bait Shop");
				builder.setMessage("You already own this item!");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {		
						dialog.dismiss();
					}
				});	
				
			} else if (bait.getCost()>balance){
				builder.setTitle("Bait Shop");
				builder.setMessage("You don't have enough money to buy this!");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {		
						dialog.dismiss();
					}
				});	
				
			} else {
				builder.setTitle("Confirm Purchase");
				builder.setMessage("Purchase "+bait.getName()+" for $"+bait.getCost()+"?");
				builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// On "Yes", the bait is added and the balance is reduced and shown. The
						// score is updated before saveCurrentGame, so the save holds the new
						// balance.
						purchasedBaitList.addBait(bait);
						balance = balance - bait.getCost();
						setBalanceText();
						saveGameData.setScore(balance);
						baitCostText.setText("Purchased");
						saveCurrentGame();
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
					}
				});			
			}
			
			AlertDialog dialog = builder.create();
			dialog.show();
		}		
	}
	
	/**
	 * For a balance of 120, the text reads "Balance: $120".
	 */
	protected void setBalanceText(){
		String balanceString = "Balance: $"+balance;
		balanceText.setText(balanceString);
	}
	
	/**
	 * Fades out the current text, then pushes the carousel with +10 velocity. onSwipeLeft adds
	 * -10, and repeated swipes add up.
	 */
	protected void onSwipeRight(){

		fadeText();		
		
		if(baitScrollAnimation!=null){				
			baitScrollAnimation.addVelocity(10);
			
		}		
		
	}
	
	protected void onSwipeLeft(){
		
		fadeText();		
		
		if(baitScrollAnimation!=null){				
			baitScrollAnimation.addVelocity(-10);			
		}
		
	}
	
	/**
	 * Returns an empty title here; the shop variant is selected by overriding this and showCost().
	 */
	public String getDialogTitle(){
		return "";
	}
	
	/**
	 * Returning false makes this class a picker over purchased baits only, with cost and balance
	 * hidden.
	 */
	public boolean showCost(){
		return false;
	}
	
}
