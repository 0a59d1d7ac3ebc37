/*
 * Shows the saved games as a sorted list. A tap loads a game and a long press opens a menu to
 * rename or delete it. A tap first compares the save's level against the maximum level. That
 * maximum is MAX_LEVEL unless an installed expansion package supplies its own. After the player
 * confirms, loadGame checks the save's version and its required expansion package. It then writes
 * the save as the current game and finishes with RESULT_OK. saveGameList is shared by the adapter,
 * the context menu and the click handlers, and list positions index it directly.
 */
package com.alriria.fishing;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alriria.util.OnTextEntryConfirm;
import com.alriria.util.Util;

import java.util.ArrayList;
import java.util.Collections;

public class LoadGameScreen extends ListActivity {
	
	private static final String LOG_TAG = "LoadGameScreen";
	
	/**
	 * Item ids added to the context menu in onCreateContextMenu and matched in
	 * onContextItemSelected.
	 */
	private static final int RENAME = 1;
    private static final int DELETE_GAME = 2;
	private static final int HELP = 3;
	
    private static final int RENAME_MENU_ITEM 	= 1;
    private static final int DELETE_GAME_MENU_ITEM 	= 2;
    private static final int HELP_MENU_ITEM 	= 1;
	
    /**
     * Highest playable level when no expansion package provides its own limit through
     * Util.getMaxLevel.
     */
    public static final int MAX_LEVEL = 4;
    
	protected Context context;
	protected ListView listView;
	/**
	 * Row position of the last long-pressed item, set in onContextItemSelected. The delete
	 * confirmation reads it later, when the player confirms.
	 */
	protected int itemSelected = -1;
	
	/**
	 * The same list instance is handed to the adapter. Removing an entry and then notifying the
	 * adapter keeps the rows and indexes in step.
	 */
	ArrayList<SaveGameData> saveGameList;

	private SaveGameListArrayAdapter saveGameListAdapter;

	protected boolean loadSuccess = false;
	
	protected Typeface getTypeface(Context context, String typefaceName) {
		return Typeface.createFromAsset(context.getAssets(), "fonts/" + typefaceName);
	}

	 @Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.load_game_screen);
        
        // The list is sorted before the adapter is created, so adapter positions follow the sorted
        // order.
        saveGameList = Util.loadAllGames(this);
        Collections.sort(saveGameList, new SaveGameDataComparator());

		saveGameListAdapter = new SaveGameListArrayAdapter(this, saveGameList);
		setListAdapter(saveGameListAdapter);
		
		listView = getListView();
		// A null divider removes the separator lines between rows.
		listView.setDivider(null);
		
		// Makes a long press on a row open the menu built in onCreateContextMenu.
		registerForContextMenu(listView);

		
		TextView titleView = (TextView)findViewById(R.id.titleText);
		titleView.setTypeface(getTypeface(context, "BPreplayBold.otf"));
		
		TextView instructionsView = (TextView)findViewById(R.id.deleteGameInstructionText);

        Resources resources = context.getResources();
        float radius = resources.getDimension(R.dimen.shadow_radius);
		float xOffset = resources.getDimension(R.dimen.shadow_width);
		float yOffset = resources.getDimension(R.dimen.shadow_height);

		titleView.setShadowLayer(radius, xOffset, yOffset, Color.BLACK);
		instructionsView.setShadowLayer(radius, xOffset, yOffset, Color.BLACK);		
	 }
	 
	 @Override
	 protected void onResume() {
		 super.onResume();
	 }
	 
	 @Override
	 protected void onSaveInstanceState(Bundle outState) {
	     super.onSaveInstanceState(outState);
	 }
	 
		
		 @Override
	 protected void onPause() {
		super.onPause();
	 }
	 
	 @Override
	 protected void onStop() {
		 super.onStop();
	 }
	 
	 @Override
	 protected void onDestroy() {
		 super.onDestroy();
	 }
	 
	 
	 @Override public void onCreateContextMenu(ContextMenu menu, View v,
	            ContextMenu.ContextMenuInfo menuInfo) {
	        super.onCreateContextMenu(menu, v, menuInfo);
	        
	        menu.setHeaderTitle(getString(R.string.save_game_options_name));
	        menu.add(0, LoadGameScreen.RENAME, 0, getString(R.string.rename));
	        menu.add(0, LoadGameScreen.DELETE_GAME, 0, getString(R.string.delete_game));
	 }
	 
	 @Override public boolean onContextItemSelected(MenuItem item) {
		 boolean handled = false;

	        AdapterView.AdapterContextMenuInfo info;
	        
	            info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	            
	        // The row position is used directly as an index into saveGameList by both the rename
	        // and the delete branches.
	        itemSelected = info.position;

	        super.onContextItemSelected(item);

	        switch (item.getItemId()) {
	        case RENAME: {
	            
	            final SaveGameData saveGameData = saveGameList.get(itemSelected);
	            final String saveGameName = saveGameData.getSaveGameName();
                // The prompt is prefilled with the current name. The old name, the new text, the
                // data object, the list view and the adapter all go to Util.renameGame once the
                // player confirms.
                Util.displayTextRequestDialog(this, "Rename Game", "Enter a new name for the game:", saveGameName, new OnTextEntryConfirm() {
					@Override
					public void onTextEntryConfirm(String text) {
						Util.renameGame(saveGameName, text, saveGameData, listView, saveGameListAdapter, context);
					}
                });
                handled = true;
	            break;
	        }
	        case DELETE_GAME: {
	            SaveGameData saveGameData = saveGameList.get(itemSelected);
	            final String saveGameName = saveGameData.getSaveGameName();

	            // Nothing is deleted until the player confirms. The stored game is removed first,
	            // then its row is removed.
	            Util.confirmMessage(this, "Confirm Delete", "Are you sure you want to delete " + saveGameName + "?",
	    	    		new DialogInterface.OnClickListener() {
	    	    	 		@Override
	    	    	        public void onClick(DialogInterface dialog, int arg1) { 
	    	    	 		
	    	    	 			Util.deleteGame(saveGameName, context);
	    	    	 	        Util.displayToast(context, saveGameName + " has been deleted.");
	    	    				// itemSelected is an int, so this removes by position, not by
	    	    				// object.
	    	    				saveGameList.remove(itemSelected);
	    	    				saveGameListAdapter.notifyDataSetChanged();
	    	    				listView.invalidate();
	    	    	 			
	    	    	        } 
	    	    	 	});
	            handled = true;
	            break;
	        }
	        default:
	            break;
	        }
	        
			
			return handled;
	 }
	 
	 @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    switch (requestCode) {
	    case RENAME:
	      if (resultCode == Activity.RESULT_OK) {
	        Uri contactData = data.getData();
	        if (contactData != null) {
	        	contactData.getEncodedPath().substring(1);
	        }
	      }
	      break;
	    default:
	      break;
	    }
	  }
	 
	 
		private void renameGame(int tapNumber, String phoneId) {
		}
		 
		private void renameGame(int gameNumber) {
		}
		
		private void deleteGame(int gameNumber) {
			
		}
	 
	 /**
	  * Example: a save at level 5 with no expansion package is checked against MAX_LEVEL 4 and
	  * refused. If the package name resolves but no remote context is returned, the limit stays at
	  * 4.
	  */
	 @Override protected void onListItemClick(ListView l, View v, int position, long id) {
		 super.onListItemClick(l, v, position, id);
		 SaveGameData saveGameData = saveGameList.get(position);
		 
		 int maxLevel = LoadGameScreen.MAX_LEVEL;
		 String expansionPackage = saveGameData.getLocationPackage();
		 expansionPackage = Util.getExpansionPackageName(this, expansionPackage);
		 Log.i(LOG_TAG, "Expansion Package: " + expansionPackage);
		 if (expansionPackage != null) {
			Context remoteContext = Util.getRemoteContext(this, expansionPackage);
			if (remoteContext != null) {
				maxLevel = Util.getMaxLevel(remoteContext, expansionPackage);
			}
		 }
		 
		 if (saveGameData.getLevel() > maxLevel) { 
			// A package name that does not end in "full" gets the expansion-lite message. A full
			// package, or no package at all, gets the base-game lite message.
			if (expansionPackage != null && !expansionPackage.endsWith("full")) {
				Util.displayMessage(context, "Sorry, this level is not available in the lite version of the expansion pack.");
			} else {
				Util.displayMessage(context, "Sorry, this level is not available in the Lite version of the game.");
			}
		 } else {
			
			 String filename = saveGameData.getSaveGameName();
			 // A save with no name is ignored and no confirmation is shown.
			 if (filename != null) {
				 loadGame(filename);
			 }
		 }
	 }
	 
	 public void saveCurrentGame(SaveGameData saveGameData, boolean newLevel) {
		 Util.saveCurrentGame(context, saveGameData, newLevel);
	 }
	 
	 /**
	  * Every check runs only after the player confirms. A failed check shows a message and leaves
	  * the screen open.
	  */
	 protected void loadGame(final String filename) {
		 final LoadGameScreen screen = this;
		 Util.confirmMessage(this, "Confirm Load", "Load " + filename + "?\n\n" +
		"You will lose your current money and lures and they will revert back what they were in " + filename +
		". This will affect both original and expansion pack games.",
		    		new DialogInterface.OnClickListener() {
		    	 		@Override
		    	        public void onClick(DialogInterface dialog, int arg1) { 
		    	 		
		    	 		SaveGameData saveGameData;
		    	 			
		    	 	        // A null result from Util.loadGame leads to the SD card error message.
		    	 	        saveGameData = Util.loadGame(filename, Util.loadBaitData(screen), screen);
		    	 			if (saveGameData != null) {
		    	 				
			    	 	        // Checks run in this order: an invalid version flag, then the
			    	 	        // app's version code against the save's minimum, with "1.0" shown
			    	 	        // when the save has no version text.
			    	 	        if (!saveGameData.isInvalidVersion()) {
			    	 				int minGameVersion = saveGameData.getMinGameVersion();
			    	 				int gameVersion = Util.getVersionCode(screen);
			    	 				if (gameVersion >= minGameVersion) {
			    	 					
			    	 			    	boolean packageValid = true;
		    	 			    		
		    	 		    			String saveGamePackage = saveGameData.getLocationPackage();
		    	 		    			// A null package means a base-game save, so packageValid
		    	 		    			// stays true. Otherwise the full name is the root plus
		    	 		    			// "full". For example, a root ending in "nightfishing"
		    	 		    			// passes if either "…nightfishingfull" or "…nightfishing"
		    	 		    			// is installed. Any other root fails with a message naming
		    	 		    			// the package.
		    	 		    			if (saveGamePackage != null) {
		    		    	 				packageValid = false;
		    	 		    	    		String currentLitePackage = Util.getPackageRoot(saveGamePackage);
		    	 		    	    		String currentFullPackage = currentLitePackage + "full";
		    	 		    				if (currentLitePackage.endsWith("nightfishing")) {
		    	 		    					if (Util.isPackageInstalled(screen, currentFullPackage)) {
		    	 		    						packageValid = true;
		    	 		    					} else if (Util.isPackageInstalled(screen, currentLitePackage)) {
		    	 		    						packageValid = true;
		    	 		    					} else {
		    	 		    						Util.displayMessage(screen, "Load Failed", "This saved game requires the Big Night Fishing Expansion Package.");
		    	 		    					}
		    	 		    				} else if (currentLitePackage.endsWith("dinofishing")) {
		    	 		    					if (Util.isPackageInstalled(screen, currentFullPackage)) {
		    	 		    						packageValid = true;
		    	 		    					} else if (Util.isPackageInstalled(screen, currentLitePackage)) {
		    	 		    						packageValid = true;
		    	 		    					} else {
		    	 		    						Util.displayMessage(screen, "Load Failed", "This saved game requires the Big Dino Fishing Expansion Package.");
		    	 		    					}
		    	 		    				} else if (currentLitePackage.endsWith("riverfishing")) {
		    	 		    					if (Util.isPackageInstalled(screen, currentFullPackage)) {
		    	 		    						packageValid = true;
		    	 		    					} else if (Util.isPackageInstalled(screen, currentLitePackage)) {
		    	 		    						packageValid = true;
		    	 		    					} else {
		    	 		    						Util.displayMessage(screen, "Load Failed", "This saved game requires the Big River Fishing Expansion Package.");
		    	 		    					}
		    	 		    				} else {
	    	 		    						Util.displayMessage(screen, "Load Failed", "This saved game requires the following Expansion Package: " + saveGamePackage);
		    	 		    				}
		    	 		    			}
	    	 			    			if (packageValid) {
			    	 	    				// The save becomes the current game as a new level.
			    	 	    				// The result intent carries PackageName only when the
			    	 	    				// save names an expansion package, and finishing
			    	 	    				// returns control to the caller.
			    	 	    				saveCurrentGame(saveGameData, true);
			    	 	    		        Util.displayToast(screen, "Loading " + filename + "....");
			    	 	    		        Intent i = new Intent();
			    	 	    		        String expansionPackagePath = saveGameData.getLocationPackage();
			    	 	    		        Log.i(LOG_TAG, "Save Game Expansion Package: " + expansionPackagePath);
			    	 	    		        if (expansionPackagePath != null) {
			    	 	    		        	i.putExtra("PackageName", expansionPackagePath);
			    	 	    		        }
			    	 	    		        setResult(Activity.RESULT_OK, i);
			    	 	    	    		screen.finish();	    	 			    		
	    	 			    		}
								} else {
									String minVersionText = saveGameData.getMinGameVersionText();
									if (minVersionText == null) {
										minVersionText = "1.0";
									}
									Util.displayMessage(screen, "Load Failed", "This saved game requires version " + minVersionText + " of Big Sport Fishing. Update your app to the latest version and try again.");
								}
							} else {
								Util.displayMessage(screen, "Load Failed", "This game was saved with a newer version of Big Sport Fishing. Update your app to the latest version and try again.");
							}
		    	 		} else {
							Util.displayMessage(screen, "Load Failed", "An error occured while loading the game. Make sure your SD card is fully inserted and try again.");
						}
		    	 	} });
		 
	 }


}
