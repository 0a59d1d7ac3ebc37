/*
 * An ArrayAdapter that draws each SaveGameData as a SaveGameListItemView row. It shows the name, a
 * level label that depends on the mode, and an icon picked from the root of the save's location
 * package. The four icon bitmaps are decoded once per adapter in init and shared by every row. Row
 * views are reused when Android passes back one of the right type.
 */
package com.alriria.fishing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.alriria.util.Util;

import java.util.List;

public class SaveGameListArrayAdapter extends ArrayAdapter<SaveGameData> {

	private static final String LOG_TAG = "SaveGameListArrayAdapter";
	/**
	 * Any of these can stay null if decoding ran out of memory. setImage ignores null, so a reused
	 * row then keeps its previous image.
	 */
	private Bitmap bsfIcon;
	private Bitmap bnfIcon;
	private Bitmap bdfIcon;
	private Bitmap brfIcon;
	
	public SaveGameListArrayAdapter(Context context, int resource) {
		super(context, resource, R.id.saveGameNameText);
		init(context);
	}

	public SaveGameListArrayAdapter(Context context, int textViewResourceId,
			List<SaveGameData> objects) {
		super(context, textViewResourceId, R.id.saveGameNameText, objects);
		init(context);
	}

	public SaveGameListArrayAdapter(Context context, List<SaveGameData> objects) {
		super(context, R.id.saveGameNameText, objects);
		init(context);
	}

	public SaveGameListArrayAdapter(Context context) {
		super(context, R.id.saveGameNameText);
		init(context);
	}

	/**
	 * When an OutOfMemoryError is caught, icons decoded before the failure remain set and the
	 * later ones stay null.
	 */
	private void init(Context context) {
		try {
			bsfIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.bsf_icon);
			bnfIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.bnf_icon);
			bdfIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.bdf_icon);
			brfIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.brf_icon);
		} catch(OutOfMemoryError ex) {
			Log.e(LOG_TAG, "Out of memory loading save game icon:", ex);
		}
	}
	
	/**
	 * Subclasses can override this to use another layout, but its root must be a
	 * SaveGameListItemView or the cast in getView fails.
	 */
	protected int getItemViewLayoutId() {
		return R.layout.save_game_list_item;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SaveGameListItemView saveGameItemView;
		// A recycled view of another type is not reused; a fresh row is inflated instead.
		if(convertView == null || !(convertView instanceof SaveGameListItemView)) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			saveGameItemView = (SaveGameListItemView)inflater.inflate(getItemViewLayoutId(), null);
		} else {
			saveGameItemView = (SaveGameListItemView)convertView;
		}
		
		SaveGameData saveGame = getItem(position);
		if(saveGame != null) {
			saveGameItemView.setSavedGameName(saveGame.getSaveGameName());
			// Free fishing and tournament saves show "<level> - Free Fishing"; the other modes
			// show the round, for example "<level> - Round 3".
			if(saveGame.getMode() == SaveGameData.FREE_FISHING_MODE || saveGame.getMode() == SaveGameData.TOURNAMENT_MODE) {
				saveGameItemView.setGameLevel(saveGame.getLevelName() + " - Free Fishing");
			} else {
				saveGameItemView.setGameLevel(saveGame.getLevelName() + " - Round " + saveGame.getRound());
			}
			String locationPackage = saveGame.getLocationPackage();
			if(locationPackage == null) {
				saveGameItemView.setImage(bsfIcon);
			} else {
				// A package whose root matches none of the three names falls through to the
				// default icon, as a null package does.
				if(Util.getPackageRoot(locationPackage).equals("com.alriria.nightfishing")) {
					saveGameItemView.setImage(bnfIcon);
				} else if(Util.getPackageRoot(locationPackage).equals("com.alriria.dinofishing")) {
					saveGameItemView.setImage(bdfIcon);
				} else if(Util.getPackageRoot(locationPackage).equals("com.alriria.riverfishing")) {
					saveGameItemView.setImage(brfIcon);
				} else {
					saveGameItemView.setImage(bsfIcon);
				}
			}
		} else {
			// A null item still gets a blank name and level and the default icon, so a recycled
			// row shows nothing stale.
			saveGameItemView.setSavedGameName("");
			saveGameItemView.setGameLevel("");
			saveGameItemView.setImage(bsfIcon);
		}
		return saveGameItemView;
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}	
}
