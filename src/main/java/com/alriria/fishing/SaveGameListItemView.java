/*
 * The row layout for one saved game. Each setter looks up its child by id on every call, so the
 * inflated layout must contain saveGameNameText and saveGameLevelText, or those setters throw. The
 * icon view is optional.
 */
package com.alriria.fishing;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SaveGameListItemView extends RelativeLayout {

	public SaveGameListItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public SaveGameListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SaveGameListItemView(Context context) {
		super(context);
	}
	
	public void setSavedGameName(String savedGameName) {
		TextView nameText = (TextView)findViewById(R.id.saveGameNameText);
		nameText.setText(savedGameName);
	}
	
	public void setGameLevel(String gameLevel) {
		TextView gameLevelText = (TextView)findViewById(R.id.saveGameLevelText);
		gameLevelText.setText(gameLevel);
	}
	
	/**
	 * Null images and a missing icon view are ignored, leaving whatever image the row showed
	 * before.
	 */
	public void setImage(Bitmap image) {
		if(image != null) {
			ImageView itemImage = (ImageView)findViewById(R.id.saveGameIconImage);
			if(itemImage != null) {
				itemImage.setImageBitmap(image);
			}
		}
	}
}
