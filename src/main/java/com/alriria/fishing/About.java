/*
 * Shows an about screen for the game or, when started with a "PackageName" extra, for an expansion
 * pack whose name, version and icon replace the local ones. onCreate reads the package name and
 * gets a context for that package through Util. It then fills the layout, where a remote value
 * wins only when it is found and the local string resource stays otherwise. onSaveInstanceState
 * writes the package name back under the same key so it can be read again when the screen is
 * recreated. Web links are made clickable, headings get a font from the assets, and the two
 * buttons open the license screen or close this one.
 */
package com.alriria.fishing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alriria.util.Util;

public class About extends Activity {
	
	/**
	 * Context of the expansion package; stays null when no package name was given.
	 */
	Context remoteContext = null;
	/**
	 * Package name of the expansion pack being described, taken from the launching intent's extras
	 * or from saved state.
	 */
	String expansionPackage = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        
        // See if an expansion pack is being viewed
        Intent intent = getIntent();
    	// The saved state is only read when there is no intent at all; with an intent but no
    	// extras the name stays null.
    	if(intent != null) {
    		Bundle bundle = intent.getExtras();
    		if(bundle != null) {
    			expansionPackage = bundle.getString("PackageName");
    		}
    	}
    	else if(savedInstanceState != null) {
			expansionPackage = savedInstanceState.getString("PackageName");
    	}
    	
    	if(expansionPackage != null)
			remoteContext = Util.getRemoteContext(this, expansionPackage);
        
        Resources localRes = getResources();
        
        ImageView iconImageView = (ImageView)findViewById(R.id.iconImage); 
        
        String appName = localRes.getString(R.string.app_name);
        String versionName = localRes.getString(R.string.versionName);
        
        // Each remote lookup below falls back to the local value when it yields null, so an
        // expansion package that lacks some of these still shows a complete screen.
        if(remoteContext != null && expansionPackage != null) {
        	String name = Util.getRemoteString(remoteContext, expansionPackage, "app_name");
        	if(name != null)
        		appName = name;
        	
        	String version = Util.getVersionName(remoteContext);
        	if(version != null)
        		versionName = version;
        	
        	//Get icon image from the remote app
            Resources res = remoteContext.getResources();
            // Looks the drawable up by name inside the expansion package's own resources, not
            // through this app's R class.
            int iconImageId = res.getIdentifier("icon", "drawable", expansionPackage);
            
            if(iconImageId >= 0) {
            	try {
            		// Decoding a large image can run out of memory; the catch below then leaves
            		// the layout's default icon in place.
            		Bitmap iconBitmap = BitmapFactory.decodeResource(res, iconImageId);
            		if(iconBitmap != null)
            			iconImageView.setImageBitmap(iconBitmap);
            	}
            	catch(OutOfMemoryError e) {
            		// Keep the default icon if the remote one cannot be loaded
            	}
            }
        }
        
        ImageView rocketperchImageView = (ImageView) findViewById(R.id.alririaImage);
        rocketperchImageView.setImageResource(R.drawable.alriria_xsml);
        
        TextView nameTextView = (TextView)findViewById(R.id.appNameText);
        // getTypeface loads the font from the assets' fonts folder on each call.
        nameTextView.setTypeface(this.getTypeface(this, "BPreplayBold.otf"));
        nameTextView.setText(appName);
        
        String versionText = localRes.getString(R.string.versionText);
        
        TextView versionTextView = (TextView)findViewById(R.id.version);
        // Joins the local label and the chosen version name with one space between them.
        versionTextView.setText(versionText + " " + versionName);
        
        //Linkify text views
        TextView urlTextView = (TextView)findViewById(R.id.websiteUrl);
        // Makes any web address in the view's text a clickable link; the next four views are
        // handled the same way.
        Linkify.addLinks(urlTextView, Linkify.WEB_URLS);
        
        TextView danUrl = (TextView)findViewById(R.id.danUrl);
        Linkify.addLinks(danUrl, Linkify.WEB_URLS);
        
        TextView patrickUrl = (TextView)findViewById(R.id.patUrl);
        Linkify.addLinks(patrickUrl, Linkify.WEB_URLS);
        
        TextView samUrl = (TextView)findViewById(R.id.samUrl);
        Linkify.addLinks(samUrl, Linkify.WEB_URLS);
        
        TextView freesoundUrl = (TextView) findViewById(R.id.freesoundUrl);
        Linkify.addLinks(freesoundUrl, Linkify.WEB_URLS);
        
        //Set text view typeface to custom font
        TextView artistsTextView = (TextView)findViewById(R.id.artistsText);
        artistsTextView.setTypeface(this.getTypeface(this, "BPreplayBold.otf"));
        
        TextView soundTextView = (TextView)findViewById(R.id.soundText);
        soundTextView.setTypeface(this.getTypeface(this, "BPreplayBold.otf"));
        
        TextView moPubTextView = (TextView)findViewById(R.id.moPubText);
        moPubTextView.setTypeface(this.getTypeface(this, "BPreplayBold.otf"));
        
        Button licenseButton = (Button) findViewById(R.id.viewLicenseButton);
        licenseButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				displayLicenseAgreement();
			}
		});
        
        Button doneButton = (Button)findViewById(R.id.doneButton);
        doneButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
        });
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The key is only written when a package is set, so the plain about screen saves nothing
		// extra.
		if(expansionPackage != null)
			outState.putString("PackageName", expansionPackage);
		
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Opens the license screen on top of this one, which stays on the back stack.
	 */
	protected void displayLicenseAgreement() {
		Intent licenseAgreementIntent = new Intent(this, LicenseAgreement.class);
		startActivity(licenseAgreementIntent);
	}
	
	/**
	 * Resolves fileName inside the assets' fonts folder.
	 */
	protected Typeface getTypeface(Context context, String fileName) {
		return Typeface.createFromAsset(context.getAssets(), "fonts/" + fileName);
	}
}
