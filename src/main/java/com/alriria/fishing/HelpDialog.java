/*
 * Runs a paged tutorial inside a themed dialog. The Builder inflates the help layout, sets the
 * button labels and renders the controller's current page, and only then attaches the Previous,
 * Next and Try listeners. Each navigation step first asks TutorialController to move and then
 * passes the returned page to setDialogData. setDialogData refills the title, message, optional
 * image, after-image text, tilt meter and button labels, and records whether the last page is
 * showing. Tilt angle and pull events come from outside and reach the tilt meter only when its
 * view was found in the layout. Closing sets the controller's close flag before dismissing.
 */
package com.alriria.fishing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alriria.adcontrol.AdNetworkController;
import com.alriria.fishing.help.TutorialController;
import com.alriria.fishing.help.TutorialPage;
import com.alriria.util.TiltSensorView;
import com.alriria.util.Util;

import java.io.IOException;
import java.io.InputStream;

public class HelpDialog extends Dialog {
	
    /**
     * Button labels. setDialogData switches the Next button between NEXT_TEXT and FINISH_TEXT, and
     * the Try button between TRY_TEXT and CALIBRATE_TEXT, for each page.
     */
    private static final String NEXT_TEXT = "Next";
    private static final String FINISH_TEXT = "Finish";
    private static final String PREVIOUS_TEXT = "Previous";
    private static final String TRY_TEXT = "Try It";
    private static final String CALIBRATE_TEXT = "Calibrate Sensors";
    private static final String DRAWABLE_TYPE_NAME = "drawable";
    private static final int EXIT_MENU_ITEM = 1;
    
    
	/**
	 * Holds the page position and the close flag. This dialog only moves through it and reads it;
	 * it keeps no page index of its own.
	 */
	private TutorialController tutorialController;
	private View layout;
	private View imageLayout;
	private View afterImageLayout;
	private Button nextButton;
	private Button previousButton;
	private Button tryButton;
	private TextView titleView;
	private TextView messageView;
	private TextView afterImageTextView;
	private ImageView imageView;
	private TiltSensorView tiltSensorView;
	private View tiltMeterLayout;
	/**
	 * Copy of tutorialController.onLastPage() taken when a page was last rendered. It stays false
	 * until setDialogData first runs.
	 */
	private boolean onLastPage = false;
	private AdNetworkController bannerAd;
	/**
	 * The constructor's context is kept so onKeyDown can check whether it is an Activity before
	 * choosing which exit confirmation to show.
	 */
	private Context context;
	
	/**
	 * The fields are assigned before init because init reads the layout field to look up the child
	 * views.
	 */
	public HelpDialog(Context context, int theme, View layout, TutorialController tutorialController, AdNetworkController bannerAd) {
		super(context, theme);
		this.tutorialController = tutorialController;
		this.layout = layout;
		this.bannerAd = bannerAd;
		this.context = context;
		init(context);
	}

	public HelpDialog(Context context, View layout, TutorialController tutorialController, AdNetworkController bannerAd) {
		super(context);
		this.tutorialController = tutorialController;
		this.layout = layout;
		this.bannerAd = bannerAd;
		this.context = context;
		init(context);
	}
	
	/**
	 * Looks up each child view once. The image, after-image and tilt-meter sections start hidden
	 * until a page asks for them. Only tiltSensorView is null-checked later, so the layout must
	 * contain every other id used here.
	 */
	private void init(Context context) {
	    boolean largeScreen = Util.hasXLargeScreen(context);
	    boolean mediumScreen = Util.hasLargeScreen(context);
	    
		titleView = (TextView) layout.findViewById(R.id.dialog_title);
		imageLayout = layout.findViewById(R.id.help_image_layout);
		afterImageLayout = layout.findViewById(R.id.after_image_layout);
		tiltMeterLayout = layout.findViewById(R.id.help_tilt_meter_layout);
        tiltSensorView = (TiltSensorView) layout.findViewById(R.id.tiltSensorView);
        Log.i("HelpDialog", "tileSensorView: "+tiltSensorView);
		imageLayout.setVisibility(View.GONE);
		afterImageLayout.setVisibility(View.GONE);
		tiltMeterLayout.setVisibility(View.GONE);
		
        Resources r = context.getResources();
        int shadowColor = 0xFF000000;
        float shadowRadius = r.getDimension(R.dimen.shadow_radius);
        float shadowWidth = r.getDimension(R.dimen.shadow_width);
        float shadowHeight = r.getDimension(R.dimen.shadow_height);
        titleView.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, shadowColor);
		
		messageView = (TextView) layout.findViewById(R.id.message);
        imageView = (ImageView) layout.findViewById(R.id.helpImage);
        afterImageTextView = (TextView) layout.findViewById(R.id.afterImageMessage);
        // Extra-large and large screens both get message text of size 20, which setTextSize treats
        // as sp. All other screens keep the size set in the layout.
        if (largeScreen) {
            messageView.setTextSize(20);
            afterImageTextView.setTextSize(20);
        }
        else if (mediumScreen) {
            messageView.setTextSize(20);
            afterImageTextView.setTextSize(20);
        }
            

		tryButton = (Button) layout.findViewById(R.id.tryButton);		
		
		previousButton = (Button) layout.findViewById(R.id.previousButton);
		nextButton = (Button) layout.findViewById(R.id.nextButton);
	}
	
	/**
	 * Loads a font from the assets "fonts/" folder. For example, "A.otf" resolves to
	 * "fonts/A.otf".
	 */
	protected Typeface getTypeface(Context context, String typefaceName) {
		return Typeface.createFromAsset(context.getAssets(), "fonts/" + typefaceName);
	}

    /**
     * Translate a filename into resource Id for a drawable resource
     */
    public int getDrawableResourceId(String resourceFilename) {
        // Resolves the name inside this application's own package.
        return getResourceId(DRAWABLE_TYPE_NAME, resourceFilename);
    }
    
    /**
     * Translate a filename into a resource Id for any resource type within the
     * application's namespace.
     */

    public int getResourceId(String resourceType, String resourceFilename) {
        Context context = getContext();
        return getResourceId(context, context.getPackageName(), resourceType, resourceFilename);
    }
    
    /**
     * Return resource id given the name of the resource and it's expected resource
     * type and namespace.
     * 
     * @param resourceContext - Context for namespace to retreive resource.
     * @param resourcePackage - Package name of the application to retrieve resource.
     * @param resourceType - Type of resource (ex. drawable)
     * @param resourceFilename - Name of the resource to retrieve.
     * @return Resource Id, 0 if not found, or -1 if the resource name is empty.
     */
    public static int getResourceId(Context resourceContext, String resourcePackage, String resourceType, String resourceFilename) {

        int resourceId = -1;

        Resources resources = resourceContext.getResources();

        // Drop any file path/extension
        String resourceBasename = Util.removeFilePath(resourceFilename);
        resourceBasename = Util.removeFileExtension(resourceBasename);

        // An empty basename skips the lookup and keeps -1, while getIdentifier returns 0 for a
        // name it cannot find. setDialogData's "> 0" test treats both cases as "no image".
        if (resourceBasename.length() > 0) {  
            resourceId = resources.getIdentifier(resourceBasename, resourceType, resourcePackage);
        }
           
        return resourceId;
    }
    
    /**
     * Decodes a resource into a Bitmap, which is null if decoding fails. The stream is closed in
     * finally even when decoding throws, and a failure to close is only printed.
     */
    static Bitmap loadBitmapResource(Context context, int resource) {
        Bitmap bitmap = null;
        InputStream inputStream = context.getResources().openRawResource(resource);
        try {
            bitmap = BitmapFactory.decodeStream(inputStream);
        } finally {
            try{inputStream.close();}catch(IOException e){e.printStackTrace();}
        }
        return bitmap;
    }

    /**
     * Redraws every section for one page, so nothing from the previous page survives. Hook
     * detection is switched off first and switched back on only for a page that both shows the
     * tilt meter and asks for hook detection.
     */
    protected void setDialogData(TutorialPage page) {
		titleView.setText(page.getTitle());
		messageView.setText(page.getText());
		
		if (tiltSensorView != null) tiltSensorView.setHookDetection(false);
		 
		String imageFilename = page.getImageFile();
		if (imageFilename != null && imageFilename.length() > 0) {
		    // The section is hidden first. A name that resolves to no drawable, or a bitmap that
		    // fails to decode, therefore leaves the section hidden instead of showing the previous
		    // page's image.
		    imageLayout.setVisibility(View.GONE);
	        int drawableId = getDrawableResourceId(imageFilename);
	        if (drawableId > 0) {
    	        Bitmap bitmap = loadBitmapResource(getContext(), drawableId);
    	        if (bitmap != null) {
    	            imageView.setImageBitmap(bitmap);
    		        imageLayout.setVisibility(View.VISIBLE);
    	        }
	        }
		}
		else {
		    imageLayout.setVisibility(View.GONE);
		}
		

		String afterImageMessage = page.getAfterImageText();
		if (afterImageMessage != null && afterImageMessage.length() > 0) {
		    afterImageTextView.setText(afterImageMessage);
			afterImageLayout.setVisibility(View.VISIBLE);
		}
		else {
			afterImageLayout.setVisibility(View.GONE);
		}
		
		if (page.isTiltMeterVisible()) {
		    if (page.isHookDetectionOn()) {
		        if (tiltSensorView != null) tiltSensorView.setHookDetection(true);
		    }
		    tiltMeterLayout.setVisibility(View.VISIBLE);		    
		}
		else {
		    tiltMeterLayout.setVisibility(View.GONE);
		}
		
		// Try button rules: a page with no state shows either nothing (INVISIBLE keeps its space
		// in the layout) or "Calibrate Sensors"; a page with any state shows "Try It". Example:
		// state null with calibration visible gives "Calibrate Sensors".
		if (page.getState() == null) {
		    if(page.isCalibrationButtonVisible() == false) {
		        Log.i("Help Dialog", "Remove try button");
		        tryButton.setVisibility(View.INVISIBLE);
		    }
		    else {
	            Log.i("Help Dialog", "Add calibrate button");
		        tryButton.setText(CALIBRATE_TEXT);
		        tryButton.setVisibility(View.VISIBLE);		        
		    }
		}
		else {
		    Log.i("Help Dialog", "Add try button");
		    tryButton.setText(TRY_TEXT);
	        tryButton.setVisibility(View.VISIBLE); 
		}
		
        // These checks read the controller's position after it has moved, so the callers must move
        // the controller before calling this method.
        if (tutorialController.onLastPage() == true) {
        	nextButton.setText(FINISH_TEXT);
        	onLastPage = true;
        }
        else {
        	nextButton.setText(NEXT_TEXT);
            onLastPage = false;
        }
        // Hiding Previous with GONE on the first page removes its space from the layout.
        if (tutorialController.onFirstPage() == true) {
        	previousButton.setVisibility(View.GONE);
        }
        else {
        	previousButton.setVisibility(View.VISIBLE);
        }
        
        layout.invalidate();
	}

	/**
	 * Returns the flag saved by the last setDialogData call; it does not query the controller.
	 */
	public boolean isOnLastPage() {
		return onLastPage;
	}
	
	/**
	 * The controller moves first, and the page it returns is what gets rendered.
	 */
	protected void onPrevious() {
		TutorialPage page = tutorialController.previousPage();
		setDialogData(page);
	}

	/**
	 * Analytics run after rendering, so getCurrentPageId reports the page just shown. They are
	 * recorded only when the owner activity is a Fishing.
	 */
	protected void onNext() {
		TutorialPage page = tutorialController.nextPage();
		setDialogData(page);

	    Activity activity = this.getOwnerActivity();
		if (activity != null && activity instanceof Fishing) {
		    ((Fishing) activity).recordAnalytics("Tutorial", "Next Page", tutorialController.getCurrentPageId());
		}
	}

	/**
	 * Returns whether the caller should close the tutorial: true for an ordinary Try page, false
	 * for a calibration page. For a calibration page the tutorial stays open and a confirmation is
	 * requested; its listener opens the calibration screen.
	 */
	protected boolean onTry() {
	    // Track analytics
	    Activity activity = this.getOwnerActivity();
	    if (activity != null && activity instanceof Fishing) {
	        ((Fishing) activity).recordAnalytics("Tutorial", "Try", tutorialController.getCurrentPageId());
	    }
	    
	    boolean closeTutorial = true;
	    TutorialPage tutorialPage = tutorialController.getCurrentTutorialPage();
	    if (tutorialPage.isCalibrationButtonVisible()) {
	        closeTutorial = false;
	        Util.confirmMessage(getContext(), 
    	                        "Open Calibration Screen?", 
    	                        "Please note that you do not need to open the calibration screen if your tilt sensor is working properly.", 
    	                        new DialogInterface.OnClickListener() {
    	                            public void onClick(DialogInterface dialog, int arg1) {
    	                                HelpDialog.this.displayCalibrationScreen();
    	                            }
	        });

	    }
	    
	    return closeTutorial;
	    
	}
	
   /*
     * Launches calibration screen
     */
    private void displayCalibrationScreen() {
        // Track analytics
        Activity activity = this.getOwnerActivity();
        if (activity != null && activity instanceof Fishing) {
            ((Fishing) activity).recordOneTimeUserMetric("OpenTutorialCalibrationScreen");
        }

        Intent intent = new Intent(getContext(), SensorCalibrationScreen.class);
        getContext().startActivity(intent);        
    }

	
	
	/**
	 * Back is always consumed, because the method returns true without calling super, so Back
	 * never closes the dialog directly. It shows an exit confirmation instead, and only a
	 * confirmed exit calls closeTutorial. All other keys go to super.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean callSuper = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			callSuper = false;
			String message = "Exit the tutorial?";
			// An Activity context gets the ExitConfirmDialog with the banner ad. Any other context
			// gets a plain Yes/No AlertDialog built from getContext().
			if (context instanceof Activity) {
			    final Activity activity = (Activity) context;
			    final ExitConfirmDialog confirmDialog = Util.getExitConfirmDialog(activity, bannerAd, message);
		        confirmDialog.setOnDismissListener(new OnDismissListener() {
                    public void onDismiss(DialogInterface dialogInterface) {
                        // YES confirms leaving the tutorial
                        if (confirmDialog.getDialogSelection() == ExitConfirmDialog.YES) {
                            HelpDialog.this.closeTutorial();
                        }
                        else {
                            // Any answer other than YES just cancels the confirm dialog and leaves
                            // the tutorial showing.
                            confirmDialog.cancel();
                        }
                    }
                });
		        
		        confirmDialog.show();
			}
			else {
			    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		        builder.setTitle("Confirm");
		        builder.setMessage(message);
		        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int id) {
		                HelpDialog.this.closeTutorial();
		            }
		        });
		        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		            }
		        });
		        AlertDialog alert = builder.create();
		        alert.show();
            }
		}
		if (callSuper) return super.onKeyDown(keyCode, event);
		else return true;
	}
	
	/**
	 * The flag is set before dismiss, so code that reacts to the dismissal through
	 * getCloseTutorial sees true.
	 */
	protected void closeTutorial() {
		tutorialController.setCloseTutorial(true);
		dismiss();
	}
	
	/**
	 * Reads the controller's flag rather than a field of this dialog.
	 */
	public boolean getCloseTutorial() {
		return tutorialController.getCloseTutorial();
	}
	
    /**
     * @param angle  (Tilt angle in degrees) The pitch angle of the tilt sensor.
     */
	public void setTiltAngle(int angle) {
		if (tiltSensorView != null) tiltSensorView.setAngle(angle);	    
	}
	

	public void onPull() {
	    if (tiltSensorView != null) tiltSensorView.onPull();
	}

    public void onPullStart() {
        if (tiltSensorView != null) tiltSensorView.onPullStart();
    }

	
	/**
	 * Collects the controller, context and exit ad. Each create() call inflates a fresh layout and
	 * builds a new dialog.
	 */
	public static class Builder {
		private TutorialController tutorialController;
		private Context context;
		private String previousButtonText = PREVIOUS_TEXT;
		private String nextButtonText = NEXT_TEXT;
		private String tryButtonText = TRY_TEXT;
		private View contentView;
		private AdNetworkController exitBannerAd;

		public Builder(Context context, TutorialController tutorialController, AdNetworkController exitBannerAd) {
			this.context = context;
			this.tutorialController = tutorialController;
			this.exitBannerAd = exitBannerAd;
		}
		
		public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }
		
		/**
		 * Creates a dialog with the arguments supplied to this builder
		 */
		public HelpDialog create() {
			// The owner activity is set only for an Activity context. onNext, onTry and
			// displayCalibrationScreen read getOwnerActivity for analytics and skip them when it
			// is null.
			LayoutInflater inflater = (LayoutInflater)
		    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			// Inflate the layout
			View layout = inflater.inflate(R.layout.help_dialog, null);
			
			// instantiate the dialog with the custom Theme
			final HelpDialog dialog = new HelpDialog(context, R.style.FishingDialog, layout, tutorialController, exitBannerAd);
            
			if (context instanceof Activity) {
                Activity owner = (Activity) context;
                dialog.setOwnerActivity(owner);
            }

			
            ViewGroup.LayoutParams parms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 
                                                                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.addContentView(layout, parms);
            
			TutorialPage currentPage = tutorialController.getCurrentTutorialPage();
			
			Button buttonPrevious = (Button) layout.findViewById(R.id.previousButton);
			buttonPrevious.setText(previousButtonText);
			Button buttonNext = (Button) layout.findViewById(R.id.nextButton);
			buttonNext.setText(nextButtonText);
			Button buttonTry = (Button) layout.findViewById(R.id.tryButton);
            buttonTry.setText(tryButtonText);
            // The starting page is rendered after the builder's labels, so its own ("Finish",
            // "Calibrate Sensors") stand, and before the button listeners exist, so no navigation
            // can run against half-built views.
            dialog.setDialogData(currentPage);
			
			buttonPrevious.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.onPrevious();
				}
			});
			
			buttonNext.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.onNext();
				}
			});
			
            // The tutorial closes only when onTry returns true, so a calibration page keeps it
            // open while its confirmation is showing.
            buttonTry.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    boolean closeTutorial = dialog.onTry();
                    if (closeTutorial) {
                        dialog.closeTutorial();
                    }
                }
            });
            
            // An optional contentView replaces every child of the dialog_content container, which
            // the cast requires to be a LinearLayout.
            if (contentView != null) {
                ViewGroup.LayoutParams contentParms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
                                                                                 ViewGroup.LayoutParams.WRAP_CONTENT);
                ((LinearLayout) layout.findViewById(R.id.dialog_content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.dialog_content)).addView(contentView, contentParms);
            }
            			
			dialog.setContentView(layout);
			return dialog;
		}

	}


}
