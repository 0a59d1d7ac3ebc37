/*
 * Builds a settings screen whose five checkboxes show and change stored on/off flags for sound
 * effects, background sounds, vibrations, compass and in-app purchases. In onCreate, each box
 * reads its value through Util.getBooleanProperty using a string key and a default. Each box then
 * gets a listener that writes every toggle straight back through Util.setBooleanProperty. The
 * static isXxx methods read the same keys with the same defaults, so other code can query a
 * setting without this activity and gets the same value the checkbox shows.
 */
package com.alriria.fishing;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alriria.util.Util;

public class OptionsScreen extends Activity {

	/**
	 * Fallback used when no value has been stored yet. The checkboxes and the static readers both
	 * use it, so a fresh install shows every option checked and reports it as on.
	 */
	private static boolean SOUND_EFFECTS_DEFAULT = true;
	private static boolean BACKGROUND_SOUNDS_DEFAULT = true;
	private static boolean VIBRATIONS_DEFAULT = true;
	private static boolean COMPASS_DEFAULT = true;
	private static boolean IN_APP_PURCHASES_DEFAULT = true;

	private static final String LOG_TAG = "OptionsScreen";
	/**
	 * Storage keys shared by the checkbox listeners and the static readers. Renaming one would
	 * leave values saved under the old key unread, so the setting would fall back to its default.
	 */
	private static final String SOUND_EFFECTS_PROPERTY = "SoundEffects";
	private static final String BACKGROUND_SOUNDS_PROPERTY = "BackgroundSounds";
	private static final String VIBRATIONS_PROPERTY = "Vibrations";
	private static final String COMPASS_PROPERTY = "Compass";
	private static final String IN_APP_PURCHASES_PROPERTY = "InAppPurchases";
	    
	/**
	 * Set to this activity at the start of onCreate; the font and resource lookups below rely on
	 * it being set first.
	 */
	protected Context context;
    
    protected Typeface getTypeface(Context con,String fontName)
    {
    	// Loads the font file from the assets "fonts/" folder and builds a new Typeface on every
    	// call.
    	return Typeface.createFromAsset(con.getAssets(), "fonts/"+fontName);
    }
    
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
    	super.onCreate(savedInstanceState);
    	// Must come before getTypeface and getResources below, which read this field.
    	context = this;
        setContentView(R.layout.options_screen);
        
        //Setup TextViews with typefaces
        TextView textView = (TextView) findViewById(R.id.optionsTitleText);
    	Typeface bPreplayTypeface = getTypeface(context,"BPreplayBold.otf");
        textView.setTypeface(bPreplayTypeface);
        Resources rs= context.getResources();
        // getDimension returns pixel values already scaled for the device's display.
        float radius=rs.getDimension(R.dimen.shadow_radius);
        float width=rs.getDimension(R.dimen.shadow_width);
        float height=rs.getDimension(R.dimen.shadow_height);
       
        textView.setShadowLayer(radius,width,height , Color.BLACK);
        
        //Setup checkboxes
        CheckBox soundEffects = (CheckBox) findViewById(R.id.soundEffectsCheckbox);
        setCheckboxPadding(soundEffects);
        // The stored value is applied before the listener is attached, so loading it does not fire
        // a write back to storage.
        soundEffects.setChecked(getCheckedProperty(SOUND_EFFECTS_PROPERTY,SOUND_EFFECTS_DEFAULT));
        // Each toggle is saved at once, so there is no separate save step on leaving the screen.
        soundEffects.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	setCheckedProperty(SOUND_EFFECTS_PROPERTY, isChecked);
            }
        });
        
        CheckBox backgroundSounds = (CheckBox) findViewById(R.id.backgroundSoundsCheckbox);
        setCheckboxPadding(backgroundSounds);
        backgroundSounds.setChecked(getCheckedProperty(BACKGROUND_SOUNDS_PROPERTY,BACKGROUND_SOUNDS_DEFAULT));
        backgroundSounds.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	setCheckedProperty(BACKGROUND_SOUNDS_PROPERTY, isChecked);
            }
        });
        
        CheckBox vibrations = (CheckBox) findViewById(R.id.vibrationsCheckbox);
        setCheckboxPadding(vibrations);
        vibrations.setChecked(getCheckedProperty(VIBRATIONS_PROPERTY,VIBRATIONS_DEFAULT));
        vibrations.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	setCheckedProperty(VIBRATIONS_PROPERTY, isChecked);
            }
        });
        
        CheckBox compass = (CheckBox) findViewById(R.id.compassCheckbox);
        setCheckboxPadding(compass);
        compass.setChecked(getCheckedProperty(COMPASS_PROPERTY,COMPASS_DEFAULT));
        compass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	setCheckedProperty(COMPASS_PROPERTY, isChecked);
            }
        });
        
        CheckBox inAppPurchases = (CheckBox) findViewById(R.id.inAppPurchasesCheckbox);
        setCheckboxPadding(inAppPurchases);
        inAppPurchases.setChecked(getCheckedProperty(IN_APP_PURCHASES_PROPERTY,IN_APP_PURCHASES_DEFAULT));
        inAppPurchases.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	setCheckedProperty(IN_APP_PURCHASES_PROPERTY, isChecked);
            }
        });
        
    }
    
    /**
     * Converts 10dp to pixels and adds it to the existing left padding. With density 1.5, 10 * 1.5
     * + 0.5 = 15.5, which truncates to 15px; with density 2.0, 20.5 truncates to 20px. The added
     * 0.5 rounds to the nearest pixel.
     */
    private void setCheckboxPadding(CheckBox checkbox) {
    	
    	//Add 10dp of extra left padding
        float scale = this.getResources().getDisplayMetrics().density;
        checkbox.setPadding(checkbox.getPaddingLeft() + (int) ((10.0f * scale) + 0.5f),
        		checkbox.getPaddingTop(),
        		checkbox.getPaddingRight(),
        		checkbox.getPaddingBottom());
    	
    }
    
    /**
     * These lifecycle overrides only delegate to the superclass; nothing needs saving here because
     * every toggle was already stored by its listener.
     */
    @Override
    protected void onResume()
    {
    	super.onResume();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause()
    {
    	super.onPause();
    }

    @Override
    protected void onStop()
    {
    	super.onStop();
    }

    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    }
    
    /**
     * Reads a flag with this activity as the context; the default applies only when nothing is
     * stored under the key.
     */
    private boolean getCheckedProperty(String property, boolean defaultValue) {
    	
    	return Util.getBooleanProperty(this,property,defaultValue);
    	
    }
    
    private void setCheckedProperty(String property, boolean checked) {
    	
    	Util.setBooleanProperty(this, property, checked);
    	
    }
    
    /**
     * Lets other code check the setting with any Context, without an instance of this screen.
     */
    public static boolean isSoundEffectsOn(Context context) {
    	
    	return Util.getBooleanProperty(context, SOUND_EFFECTS_PROPERTY,SOUND_EFFECTS_DEFAULT);

    }
    
    public static boolean isBackgroundSoundsOn(Context context) {
    	
    	return Util.getBooleanProperty(context, BACKGROUND_SOUNDS_PROPERTY,BACKGROUND_SOUNDS_DEFAULT);
    	
    }
    
    public static boolean isVibrationsOn(Context context) {
    	
    	return Util.getBooleanProperty(context, VIBRATIONS_PROPERTY,VIBRATIONS_DEFAULT);
    	
    }
    
    public static boolean isAutoCompassOn(Context context) {
    	
    	return Util.getBooleanProperty(context, COMPASS_PROPERTY,COMPASS_DEFAULT);
    	
    }
    
    public static boolean isInAppPurchasesEnabled(Context context) {
    	
    	return Util.getBooleanProperty(context, IN_APP_PURCHASES_PROPERTY, IN_APP_PURCHASES_DEFAULT);
    	
    }

}
