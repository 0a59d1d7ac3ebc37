/*
 * Builds the first-run dialog that greets the player, shows a tappable license-agreement link and
 * offers OK and purchase buttons. Builder.create inflates the layout and wraps it in a themed
 * dialog. It then styles the title, cancels out the system font scale, wires the link and both
 * buttons, and returns the dialog. The dialog itself only carries the user's choice: it starts as
 * CANCEL and the OK button switches it to OK just before dismissing, so callers should read
 * getDialogSelection once the dialog has closed.
 */
package com.alriria.fishing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alriria.util.Util;

public class WelcomeScreenDialog extends Dialog {
    private static final String LOG_TAG = "WelcomeScreenDialog";
    
    /**
     * Selection codes stored in dialogSelection; CANCEL stays in place when the dialog closes
     * without the OK button or another setDialogSelection call changing it.
     */
    public static final int CANCEL = 0;
    public static final int OK = 1;
    public static final int PURCHASE_FULL = 2;

    private int dialogSelection = CANCEL;
    
    public WelcomeScreenDialog(Context context) {
        super(context);
    }

    public WelcomeScreenDialog(Context context, int theme) {
        super(context, theme);
    }
    
    public int getDialogSelection() {
        return dialogSelection;
    }
    
    /**
     * Public so the button listeners created in Builder.create, or other callers, can record a
     * choice before dismissing.
     */
    public void setDialogSelection(int newSelection) {
        dialogSelection = newSelection;
    }

    /**
     * Holds the context used for inflation, theming, resources and the button actions; each create
     * call inflates a fresh layout and builds a new dialog.
     */
    public static class Builder {
        Context context;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }
        
        protected Typeface getTypeface(Context context, String name) {
            return Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
        }

        public WelcomeScreenDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Get the layout
            final View layout = inflater.inflate(R.layout.welcome_screen_dialog, null);
            
            // Get the dialog
            final WelcomeScreenDialog dialog = new WelcomeScreenDialog(context, R.style.FishingDialog);
            // The owner activity is set only when the context is an Activity; with any other
            // context the dialog has none.
            if(context instanceof Activity) {
                Activity activity = (Activity) context;
                dialog.setOwnerActivity(activity);
            }
            // Width fills the window and height wraps the content, so the dialog spans the screen
            // horizontally but is only as tall as its layout.
            ViewGroup.LayoutParams windowLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                                   ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.addContentView(layout, windowLayoutParams);
            
            // Set the title font
            TextView titleTextView = (TextView) layout.findViewById(R.id.welcomeTitle);
            titleTextView.setTypeface(getTypeface(context, "BPreplayBold.otf"));
            Resources r = context.getResources();
            
            // Undo the system font scale on the dialog text
            TextView welcomeText = (TextView) layout.findViewById(R.id.welcomeText);
            TextView licenseAgreementText = (TextView) layout.findViewById(R.id.licenseAgreementText);
            // getTextSize returns pixels, so dividing by fontScale and setting the result in
            // pixels undoes the user's font scale; for example, 30px at a fontScale of 1.5 becomes
            // 20px. This only runs for an Activity context, and any exception or error is just
            // logged so the dialog is still built.
            try {
                if(context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if(welcomeText != null) {
                        welcomeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                                welcomeText.getTextSize() / activity.getResources().getConfiguration().fontScale);
                    }
                    if(licenseAgreementText != null) {
                        licenseAgreementText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                                         licenseAgreementText.getTextSize() / activity.getResources().getConfiguration().fontScale);
                    }
                    if(titleTextView != null) {
                        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                                  titleTextView.getTextSize() / activity.getResources().getConfiguration().fontScale);
                    }
                }
            }
            catch(Exception e) {
                Log.e(LOG_TAG, "Exception setting font scale");
            }
            catch(Error e) {
                Log.e(LOG_TAG, "Error setting font scale");
            }
            
            // Set the title shadow
            float radius = r.getDimension(R.dimen.shadow_radius);
            float dx = r.getDimension(R.dimen.shadow_width);
            float dy = r.getDimension(R.dimen.shadow_height);
            int shadowColor = android.graphics.Color.BLACK;
            titleTextView.setShadowLayer(radius, dx, dy, shadowColor);
            
         // Add a link to the license agreement
            CharSequence text = Html.fromHtml("By using this application you agree to our <u>License Agreement</u>.");
            SpannableStringBuilder strBuilder = new SpannableStringBuilder(text);
            UnderlineSpan[] underlines = strBuilder.getSpans(0, strBuilder.length(), UnderlineSpan.class);
            // Each underline range gets a ClickableSpan with the same start, end and flags. The
            // underline span itself stays, so the link keeps its underline and only gains a click
            // action.
            for(UnderlineSpan span : underlines) {
                int start = strBuilder.getSpanStart(span);
                int end = strBuilder.getSpanEnd(span);
                int flags = strBuilder.getSpanFlags(span);
                ClickableSpan myActivityLauncher = new ClickableSpan() {
                    public void onClick(View view) {
                        // Opens the license screen using the builder's context rather than the
                        // dialog.
                        displayLicenseAgreement(context);
                    }
                };
                strBuilder.setSpan(myActivityLauncher, start, end, flags);
            }
            licenseAgreementText.setText(strBuilder);
            // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
            licenseAgreementText.setMovementMethod(LinkMovementMethod.getInstance());

            // Set the Ok Button
            Button btnOk = (Button) layout.findViewById(R.id.okButton);
            btnOk.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The selection is recorded before dismiss so anything reacting to the
                    // dismissal already sees OK.
                    dialog.setDialogSelection(OK);
                    dialog.dismiss();
                }
            });
            
            // Set the Purchase Full Button
            Button btnPurchaseFull = (Button) layout.findViewById(R.id.purchaseFullButton);
            // Unlike OK, this button neither dismisses the dialog nor changes dialogSelection. It
            // records the request and starts the purchase only when the dialog was built from a
            // TitleScreen.
            btnPurchaseFull.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.i(LOG_TAG, "Purchase Full Update");
                    
                    // Log the purchase requests
                    Util.incrementPurchaseReqCount(context);
                    Util.saveBSFTrialInfo("ws", context);
                    
                    if(context instanceof TitleScreen) {
                        TitleScreen titleScreen = (TitleScreen) context;
                        titleScreen.purchaseFullVersion();
                    }
                }
            });

            // Return the dialog
            dialog.setContentView(layout);
            return dialog;
        }
        
        /**
         * Being protected, this can be overridden by a builder subclass; here it launches
         * LicenseAgreement as a new activity from the given context.
         */
        protected void displayLicenseAgreement(Context context) {
            Intent i = new Intent(context, LicenseAgreement.class);
            context.startActivity(i);
        }
    }
}
