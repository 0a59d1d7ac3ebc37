/*
 * Builds a themed calibration notice dialog and records whether the user confirmed it.
 * Builder.create inflates the layout and attaches it to a new dialog using the FishingDialog
 * style. It then styles the title with an asset font and a black shadow, cancels out the system
 * font scale on both text views, and wires the OK button. The OK click stores OK in
 * dialogSelection before dismissing, so a caller reading getDialogSelection after dismissal sees
 * OK, while any other way of closing leaves the default CANCEL.
 */
package com.alriria.fishing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

public class CompassCalibrationDialog extends Dialog {
	
	public CompassCalibrationDialog(Context context) {
		super(context);
	}

    public CompassCalibrationDialog(Context context, int theme) {
          super(context, theme);
    }
    
    /**
     * Starts as CANCEL (0); only the OK button handler changes it, to 1.
     */
    private int dialogSelection = CANCEL;
    public static final int CANCEL = 0;
    public static final int OK = 1;
    
    public int getDialogSelection() {
    	return dialogSelection;
    }
    
    public void setDialogSelection(int dialogSelection) {
    	this.dialogSelection = dialogSelection;
    }
	
	public static class Builder {
        private Context context;
        private View contentView;

        public Builder(Context context) {
              this.context = context;
        }
        
        /**
         * Loads a typeface from the assets fonts folder, creating a new Typeface on every call.
         */
        protected Typeface getTypeface(Context context, String typefaceName) {
        	return Typeface.createFromAsset(context.getAssets(), "fonts/" + typefaceName);
		}

        public CompassCalibrationDialog create() {
              LayoutInflater inflater = (LayoutInflater) context
                     .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
              // instantiate the dialog with the custom Theme
              View layout = inflater.inflate(R.layout.compass_calibration, null);
              // Uses the two-argument constructor so the FishingDialog style is applied to the
              // dialog.
              final CompassCalibrationDialog dialog = 
            		  	new CompassCalibrationDialog(context, R.style.FishingDialog);
              // Only an Activity context becomes the owner activity; any other context still gets
              // a dialog, just with no owner.
              if (context instanceof Activity) {
            	  Activity activity = (Activity)context;
            	  dialog.setOwnerActivity(activity);
              }
              ViewGroup.LayoutParams layoutParams = new LayoutParams(
                          LayoutParams.MATCH_PARENT,
                          LayoutParams.WRAP_CONTENT);
              // The layout is inflated without a parent, so these params give it full width and
              // wrapped height.
              dialog.addContentView(layout, layoutParams);
              
              TextView welcomeTitle = (TextView) layout.findViewById(R.id.welcomeTitle);
              welcomeTitle.setTypeface(getTypeface(context, "BPreplayBold.otf"));
              
              Resources resources = context.getResources();
              float shadowRadius = resources.getDimension(R.dimen.shadow_radius);
  			  float shadowWidth = resources.getDimension(R.dimen.shadow_width);
  			  float shadowHeight = resources.getDimension(R.dimen.shadow_height);
  			  // getDimension returns pixel values, so the shadow radius and offsets are already
  			  // converted for this screen.
  			  welcomeTitle.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);
              
              // Undo the system font scale so the text fits the dialog
  			  TextView welcomeText = (TextView) layout.findViewById(R.id.welcomeText);
  			  // getTextSize is in pixels and already includes the font scale, so dividing by
  			  // fontScale and setting the size in px restores the unscaled size. For example, 30px
  			  // at fontScale 1.5 becomes 20px. Failures are only logged, so the dialog is still
  			  // returned.
  			  try {
  				  if (context instanceof Activity) {
  					Activity activity = (Activity) context;
  					if (welcomeText != null) {
  						welcomeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
  								welcomeText.getTextSize() / activity.getResources().getConfiguration().fontScale);
  				 	}
  					if (welcomeTitle != null) {
  						welcomeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
  								welcomeTitle.getTextSize() / activity.getResources().getConfiguration().fontScale);
  					}
  			  	}
              } catch (Exception e) {
            	  Log.e("CompassCalibrationDialog", "Exception setting font scale");
              } catch (Error e) {
            	  Log.e("CompassCalibrationDialog", "Error setting font scale");
              }
              
              // OK Button
              
              Button okButton = (Button) layout.findViewById(R.id.okButton);
              okButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                          // The selection is stored before dismiss, so a dismiss listener already
                          // sees OK.
                          dialog.setDialogSelection(OK);
                    	  dialog.dismiss();
                    }
              });
              
              // Sets the same inflated layout as the dialog's whole content view.
              dialog.setContentView(layout);
              return dialog;
        }
  }
}
