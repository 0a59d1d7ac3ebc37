/*
 * Builds the screen for saving the current game. onCreate loads the current game state through
 * Util, attaches the name of the saved location from the level data, then loads and sorts every
 * existing save into the list and proposes a default name that no save uses yet. Tapping a row
 * copies that save's name into the name field, and a long-press opens a context menu to rename or
 * delete that save. The Save button goes through onSave, which rejects empty names, asks before
 * overwriting an existing save, and closes the screen only when Util.saveGame succeeds.
 * saveGameData, saveGameList and expansionPackage are set in onCreate and then shared by the later
 * handlers.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alriria.fishing.bait.BaitList;
import com.alriria.fishing.levels.Levels;
import com.alriria.fishing.levels.Location;
import com.alriria.fishing.levels.Locations;
import com.alriria.util.OnTextEntryConfirm;
import com.alriria.util.Util;

import java.util.ArrayList;
import java.util.Collections;

public class SaveGameScreen extends ListActivity
{
	private static final String LOG_TAG = "SaveGameScreen";

	/**
	 * RENAME and DELETE_GAME are the item ids given to the context menu and switched on in
	 * onContextItemSelected, so the two values must stay distinct.
	 */
	private static final int RENAME = 1, DELETE_GAME = 2, HELP = 3;
	// Menu item ids (currently not used)
	private static final int RENAME_MENU_ITEM = 1,
							 DELETE_GAME_MENU_ITEM = 2,
							 HELP_MENU_ITEM = 1;

	protected Context context;
	protected ListView listView;

	/**
	 * Position of the row last long-pressed, or -1 until a context item is chosen; the delete
	 * callback reads it later, when the dialog is confirmed.
	 */
	protected int itemSelected = -1;

	/**
	 * Backs the list adapter and is the set that nameInUse searches, so adapter and name checks
	 * always see the same saves.
	 */
	private ArrayList<SaveGameData> saveGameList;

	private SaveGameListArrayAdapter saveGameListAdapter;

	/**
	 * Current game state loaded in onCreate; saveGame writes this object under whichever name the
	 * user confirms.
	 */
	private SaveGameData saveGameData;

	private EditText nameEditText;

	/**
	 * Taken from the "PackageName" extra, resolved through Util.getExpansionPackageName, and kept
	 * across recreation by onSaveInstanceState.
	 */
	private String expansionPackage;


	/**
	 * Creates a new Typeface from the app assets under fonts/ on each call.
	 */
	protected Typeface getTypeface(Context context, String type)
	{
		return Typeface.createFromAsset(context.getAssets(), "fonts/" + type);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		context = this;

		setContentView(R.layout.save_game_screen);

		TextView titleView = (TextView) findViewById(R.id.titleText);
		titleView.setTypeface(getTypeface(context, "BPreplayBold.otf"));

		TextView deleteInstructionsView = (TextView) findViewById(R.id.deleteGameInstructionText);


		// Get the package name for the expansion file
		Intent intent = getIntent();
		// The saved bundle is read only when there is no intent, so an intent without the extra
		// leaves the value null before it is resolved below.
		if (intent != null)
		{
			Bundle bundle = intent.getExtras();
			if (bundle != null)
			{
				expansionPackage = bundle.getString("PackageName");
			}
		}
		else
		{
			// Restore package name
			if (savedInstanceState != null)
			{
				expansionPackage = savedInstanceState.getString("PackageName");
			}
		}

		// Obtain the package name being used for this app
		expansionPackage = Util.getExpansionPackageName(this, expansionPackage);

		Resources resources = context.getResources();
		float radius = resources.getDimension(R.dimen.shadow_radius);
		float dx = resources.getDimension(R.dimen.shadow_width);
		float dy = resources.getDimension(R.dimen.shadow_height);

		titleView.setShadowLayer(radius, dx, dy, Color.BLACK);
		deleteInstructionsView.setShadowLayer(radius, dx, dy, Color.BLACK);


		// Must follow the assignments of context and expansionPackage, since loadCurrentGame reads
		// both.
		saveGameData = loadCurrentGame();

		String locationPackage = saveGameData.getLocationPackage();
		locationPackage = Util.getExpansionPackageName(this,
			locationPackage);


		// The levels are read through a Context for the saved location's own package, which is
		// resolved separately from expansionPackage.
		Context remoteContext = Util.getRemoteContext(this, locationPackage);
		GameData gameData = new GameData(this, remoteContext, expansionPackage);
		Levels levels = gameData.getLevels();

		// The level name is filled in only when the levels and a location for the saved level both
		// exist; otherwise the loaded data keeps its name as is.
		if (levels != null)
		{
			Locations locations = levels.getLocations();

			// Fill in the level information
			// Add a level name to the current data
			int saveLevel = saveGameData.getLevel();
			Log.i(LOG_TAG, "Save Level: " + saveLevel);
			Location location = locations.getLocation(saveLevel);

			if (location != null)
			{
				int saveRound = saveGameData.getRound();

				Log.i(LOG_TAG, "Save Round: " + saveRound);
				Log.i(LOG_TAG, "Save Level: " + saveLevel + ", SaveRound: " + saveRound);
				saveGameData.setRound(saveRound);
				saveGameData.setLevel(saveLevel);

				if (location != null)
				{
					String locationName = location.getName();
					Log.i(LOG_TAG, "Save Level Name: " + locationName);
					saveGameData.setLevelName(locationName);
				}
			}
		}

		// The adapter shows this sorted order, and list positions from clicks and context menus
		// index into this same list.
		saveGameList = Util.loadAllGames(this);
		Collections.sort(saveGameList, new SaveGameDataComparator());


		nameEditText = (EditText)findViewById(R.id.saveGameNameEditText);
		// Needs saveGameList loaded first; with "Game 1" and "Game 2" already saved this proposes
		// "Game 3".
		nameEditText.setText(findUnusedName("Game"));



		Button saveButton = (Button)findViewById(R.id.saveButton);
		saveButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				onSave();
			}
		});

		Button cancelButton = (Button)findViewById(R.id.saveGameCancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				onCancel();
			}
		});



		// The adapter wraps saveGameList itself, so removing an entry from the list shows up after
		// notifyDataSetChanged.
		saveGameListAdapter = new SaveGameListArrayAdapter(this, saveGameList);
		setListAdapter(saveGameListAdapter);


		listView = getListView();
		listView.setDivider(null);

		// Enable the rename/delete context menu on the list
		registerForContextMenu(listView);
	}


	@Override
	protected void onResume()
	{
		super.onResume();
	}

	protected void onSaveInstanceState(Bundle outState)
	{
		if (expansionPackage != null)
		{
			outState.putString("PackageName", expansionPackage);
		}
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

	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);

		// Items go in group 0 with order 0, using the RENAME and DELETE_GAME ids.
		menu.setHeaderTitle(getString(R.string.save_game_options_name));
		menu.add(0, RENAME, 0, getString(R.string.rename));
		menu.add(0, DELETE_GAME, 0, getString(R.string.delete_game));
	}


	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean handled = false;

		AdapterView.AdapterContextMenuInfo adapterInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();

		// Kept in a field because the rename and delete dialogs act after this method has
		// returned.
		itemSelected = adapterInfo.position;

		super.onContextItemSelected(item);

		switch (item.getItemId())
		{
			case RENAME:
			{
				final SaveGameData saveGameData = saveGameList.get(itemSelected);
				final String saveGameName = saveGameData.getSaveGameName();

				// The old name, the entry, the list view and the adapter go to Util.renameGame,
				// which runs only once the user confirms the new text.
				Util.displayTextRequestDialog(this, "Rename Game",
					"Enter a new name for the game:", saveGameName, new OnTextEntryConfirm()
				{
					public void onTextEntryConfirm(String text)
					{
						Util.renameGame(saveGameName, text, saveGameData,
							listView, saveGameListAdapter, context);
					}
				});

				handled = true;
				break;
			}
			case DELETE_GAME:
			{
				final SaveGameData saveGameData = saveGameList.get(itemSelected);
				final String saveGameName = saveGameData.getSaveGameName();

				// Nothing is deleted until the user confirms. The save is then removed through
				// Util, the row is removed from saveGameList by position, and the adapter is
				// notified.
				Util.confirmMessage(this, "Confirm Delete",
					"Are you sure you want to delete " + saveGameName + "?",
					new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						Util.deleteGame(saveGameName, context);
						saveGameList.remove(itemSelected);
						saveGameListAdapter.notifyDataSetChanged();

						listView.invalidate();
					}
				});

				handled = true;
				break;
			}
		}

		// True only for the two menu ids handled above.
		return handled;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode)
		{
			case (RENAME):
			{
				if (resultCode == Activity.RESULT_OK)
				{
					Uri contactData = data.getData();
					if (contactData != null)
					{
						contactData.getEncodedPath().substring(1);
					}
				}

				break;
			}
		}
	}

	private void renameGame(int tapNumber, String phoneId)
	{
	}

	private void renameGame(int tapNumber)
	{	
	}

	private void deleteGame(String name)
	{
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);

		// Putting an existing name in the field means the next Save asks whether to overwrite that
		// save.
		SaveGameData saveGameData = saveGameList.get(position);

		nameEditText.setText(saveGameData.getSaveGameName());
	}

	protected void onSave()
	{
		// Any file extension is stripped from the typed text before the empty-name and duplicate
		// checks.
		final String saveGameName = Util.removeFileExtension(nameEditText.getText().toString());

		if (saveGameName.length() == 0)
		{
			Util.displayMessage(this, "Invalid Name", "You must enter a name before saving the game.");
		}
		else
		{
			// Matches exactly against the names loaded in onCreate; saves made elsewhere since
			// then are not seen.
			if (nameInUse(saveGameName))
			{
				Util.confirmMessage(this, "Confirm Replace",
					"This game already exists. Are you sure you want to overwrite it?",
					new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						// The screen closes only on success, so a failed save leaves the error
						// dialog over the still-open screen.
						if (saveGame(saveGameName))
						{
							finish();
						}
					}
				}
				);
			}
			else
			{
				if (saveGame(saveGameName))
				{
					finish();
				}
			}
		}
	}

	/**
	 * Returns the result of Util.saveGame for saveGameData and shows either a toast or an error
	 * dialog.
	 */
	protected boolean saveGame(String saveGameName)
	{
		boolean success;

		if (Util.saveGame(saveGameName, saveGameData, this))
		{
			Util.displayToast(this, saveGameName + " has been saved.");
			success = true;
		}
		else
		{
			// Failed to save the game, so display an error message
			Util.displayMessage(this,
				"Save Failed",
				"An error occured while saving the game." + " " + 
				"Make sure your SD card is fully inserted and has space remaining," + " " + 
				"and that the name you chose does not contain invalid characters.");
			success = false;
		}

		return success;
	}


	protected SaveGameData loadCurrentGame()
	{
		// Passes a null remote context through to the two-argument version.
		return loadCurrentGame(null);
	}

	protected SaveGameData loadCurrentGame(Context remoteContext)
	{
		BaitList baitData = Util.loadBaitData(this);
        return Util.loadCurrentGame(context, remoteContext, baitData, expansionPackage, 
        	true, true, true);
	}

	protected void onCancel()
	{
		finish();
	}

	/**
	 * Counts up from 1, trying "Game 1", "Game 2" and so on until nameInUse is false. This ends
	 * because saveGameList is finite.
	 */
	protected String findUnusedName(String baseName)
	{
		String candidateName;
		int nameIndex = 1;
		candidateName = baseName + " " + nameIndex;

		while (nameInUse(candidateName))
		{
			nameIndex++;
			candidateName = baseName + " " + nameIndex;
		}

		return candidateName;
	}

	/**
	 * A linear scan with a case-sensitive equals, so "game 1" and "Game 1" count as different
	 * names.
	 */
	protected boolean nameInUse(String name)
	{
		boolean nameInUse = false;

		for (SaveGameData currentData: saveGameList)
		{
			if (currentData.getSaveGameName().equals(name))
			{
				nameInUse = true;
				break;
			}
		}

		return nameInUse;
	}


}
