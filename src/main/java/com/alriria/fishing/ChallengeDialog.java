/*
 * Builds a themed dialog that introduces a challenge by showing its name and description. Its
 * Builder inflates the challenge message layout, styles the dialog title with an asset font and a
 * black shadow sized from dimension resources, and makes the OK button dismiss the dialog. Apart
 * from the layout it inflates and the text it shows, the steps match the challenge-complete
 * dialog.
 */
package com.alriria.fishing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alriria.fishing.challenges.Challenge;

public class ChallengeDialog extends Dialog {

	public ChallengeDialog(Context context, int theme) {
		super(context, theme);		
	}
	
	public ChallengeDialog(Context context) {
		super(context);
	}

	public static class Builder {
	
	    private Context context;
	    private Challenge challenge;
	    

	    public Builder(Context context, Challenge challenge){
	        this.context = context;
	        this.challenge = challenge;
	    }
	    
	    
	    /**
	     * Loads the font from the app's assets/fonts folder.
	     */
	    protected Typeface getTypeface(Context context, String typefaceName){
	    	return Typeface.createFromAsset(context.getAssets(), "fonts/" + typefaceName);
	    }

	    /**
	     * Each call inflates a fresh layout and returns a new dialog themed with FishingDialog.
	     */
	    public ChallengeDialog create(){
	    	
	        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        final View layout = inflater.inflate(R.layout.challenge_message, null);	        
	        
	        final ChallengeDialog dialog = new ChallengeDialog(context, R.style.FishingDialog);
	        
	        // The owner activity is set only when the Builder's context is an Activity.
	        if (context instanceof Activity){
	            Activity activity = (Activity) context;
	            dialog.setOwnerActivity(activity);	            
	        }
	        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	        dialog.addContentView(layout, layoutParams);
	        //set the title typeface
	        TextView welcomeTitle = (TextView) layout.findViewById(R.id.challengeDialogTitle);
	        welcomeTitle.setTypeface(getTypeface(context, "BPreplayBold.otf"));
	        
	        //get shadow attributes
	        Resources res = context.getResources();
	        // The resource values are returned in pixels, which is the unit setShadowLayer uses.
	        float radius = res.getDimension(R.dimen.shadow_radius);
	        float dx = res.getDimension(R.dimen.shadow_width);
	        float dy = res.getDimension(R.dimen.shadow_height);
	        welcomeTitle.setShadowLayer(radius, dx, dy, Color.BLACK);
	        
	        TextView challengeTitle = (TextView) layout.findViewById(R.id.challengeTitle);
			TextView challengeText = (TextView) layout.findViewById(R.id.challengeText);
			// With a null challenge, the title and body keep the layout's own text. Otherwise the
			// challenge name also gets the bold asset font.
			if (challenge!=null){
				challengeTitle.setText(challenge.getName());
				challengeTitle.setTypeface(getTypeface(context, "BPreplayBold.otf"));
				challengeText.setText(challenge.getDescription());
			}
	        
	        Button okButton = (Button) layout.findViewById(R.id.okButton);
	        
	        // The button only closes the dialog.
	        okButton.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
	    	});
	        
	       
	        dialog.setContentView(layout);
	        return dialog;
	    }
	    
	    
	}	
}
