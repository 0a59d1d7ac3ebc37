/*
 * A list row that holds a bait icon, name and cost, styled with bundled fonts and a black text
 * shadow. The context is kept at construction. Each setter looks up its child view by id when
 * called, so the setters only work once the row's children exist, as in a view inflated from a
 * layout.
 */
package com.alriria.fishing;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BaitSelectionListItemView extends RelativeLayout {
	private Context context;
	private ImageView baitIcon;
	private TextView nameText;
	private TextView costText;
	
	public BaitSelectionListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public BaitSelectionListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public BaitSelectionListItemView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		this.context = context;
	}
	
	public void setBaitImage(Drawable imageIcon) {
		baitIcon = (ImageView)findViewById(R.id.baitIcon);
		baitIcon.setImageDrawable(imageIcon);
	}
	
	public void setBaitName(String name) {
	    nameText = (TextView)findViewById(R.id.baitName);
	    nameText.setText(name);
		
    	// Shadow values come from the same dimension resources as the dialog title, so list and
    	// dialog text look alike.
    	Resources res = context.getResources();
    	float radius = res.getDimension(R.dimen.shadow_radius);
    	float x = res.getDimension(R.dimen.shadow_width);
    	float y = res.getDimension(R.dimen.shadow_height);
    	nameText.setShadowLayer(radius, x, y, Color.BLACK);
	    
	    //set custom fonts
        Typeface typeface = this.getTypeface("BPreplayBold.otf");
        nameText.setTypeface(typeface);
	}
	
	public void setBaitCost(String costString) {
	    costText = (TextView)findViewById(R.id.baitCost);
	    
	    // An empty string hides the cost view with GONE, which the adapter uses for tacklebox
	    // rows.
	    if(costString.length() > 0) {
	    	costText.setVisibility(View.VISIBLE);
	    	
	    	costText.setText(costString);
	    	
	    	Resources res = context.getResources();
	    	float radius = res.getDimension(R.dimen.shadow_radius);
	    	float x = res.getDimension(R.dimen.shadow_width);
	    	float y = res.getDimension(R.dimen.shadow_height);
	    	costText.setShadowLayer(radius, x, y, Color.BLACK);
	    
	    	//Set custom fonts
	    	Typeface typeface = this.getTypeface("BPreplay.otf");
	    	costText.setTypeface(typeface);
	    }
	    else {
	    	costText.setVisibility(View.GONE);
	    }
	}
	
	/**
	 * Calls Typeface.createFromAsset with the file in the assets' fonts folder on every call.
	 */
	protected Typeface getTypeface(String fileName) {
		return Typeface.createFromAsset(context.getAssets(), "fonts/" + fileName);
	}
}
