/*
 * Renders one row of a menu list from a MenuItemData: either a normal item (title, body text, cost
 * badge, image and lock icon) or an end-of-round or end-of-tournament earnings summary.
 * setItemData is the entry point. It chooses the mode, loads the item's text size modifiers before
 * calling setTitle, setText and setCostText, and resolves the image from a supplied bitmap, the
 * image cache, a remote URL or a drawable resource. A remote image arrives later through
 * onImageUpdate, which applies it only while its URL still matches the stored imageFile.
 * setItemSelected briefly shows the selected color, restores the unselected color after 200 ms and
 * notifies the listener either at once or after that delay. Child views are looked up by id on
 * every call, so the row layout must already be inside this view before setItemData runs.
 */
package com.alriria.fishing;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alriria.display.menulist.EndOfRoundSummaryData;
import com.alriria.display.menulist.GameInfo;
import com.alriria.util.ImageCache;
import com.alriria.util.ImageUpdateInterface;
import com.alriria.util.Util;

public class MenuListItemView extends RelativeLayout implements ImageUpdateInterface {

	private static final String LOG_TAG = "MenuListItemView";
	/**
	 * Shared by every instance; it is loaded once, by the first initView that finds it null, and
	 * is the fallback wherever no other bitmap is available.
	 */
	private static Bitmap defaultImage = null;
	
	private MenuItemData menuItemData;
	private View menuItemView;
	private View endOfRoundSummaryView;
	private View endOfTournamentSummaryView;
	/**
	 * These summary labels are assigned only inside showEndOfRoundSummary, on the branch that uses
	 * them.
	 */
	private TextView roundEarnedText, roundEarned, locationEarnedText, locationEarned, totalEarnedText, totalEarned;
	private TextView tournamentEarnedText, tournamentEarned, endOfRoundMessageText, endOfTournamentMessageText;
	
	private Context context;
	/**
	 * On normal-size screens, a title longer than 26 characters drops from size 20 to 17.
	 */
	private final static int MAX_SHORT_TITLE_LENGTH = 26;
	private final static int DEFAULT_TITLE_SIZE = 20;
	private final static int DEFAULT_LONG_TITLE_SIZE = 17;
	private final static int DEFAULT_COST_SIZE = 18;
	private final static int DEFAULT_INFO_SIZE = 15;

	private int selectedColor;
	private int unselectedColor;
	private int defaultUnselectedColor;
	private int defaultCostColor;
	private Typeface titleTypeface;
	private float shadowRadius, shadowWidth, shadowHeight;
	private float imageHeight, smallImageHeight;
	private float costTextLeftPadding;
	/**
	 * These three multipliers scale the base text sizes. setItemData sets them before calling the
	 * text setters. With null data they are reset to 1 only after the empty setters run, so those
	 * calls still use the previous item's values.
	 */
	private float textSizeModifier = 1;
	private float titleTextSizeModifier = 1;
	private float costTextSizeModifier = 1;
	/**
	 * Assigned only for large and xlarge screens; it stays 0 otherwise, and it is read only on
	 * those screen branches.
	 */
	private int summaryVerticalMargin;
	/**
	 * Holds the file name or URL last requested for this row, or null when the data supplied a
	 * bitmap directly; onImageUpdate compares incoming URLs against it.
	 */
	private String imageFile;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the view; it is
	 * handed to Util.getRemoteImage in loadImage.
	 */
	private Handler displayHandler = new Handler();
	/**
	 * Created lazily on the first selection and reused after that.
	 */
	private Handler timeoutHandler;

	private boolean hasXLargeScreen;
	private boolean hasLargeScreen;
	
	public MenuListItemView(Context context) {
		super(context);
		
		initView(context);
	}
	
	public MenuListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initView(context);
	}
	
	public MenuListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initView(context);
	}

	/**
	 * Caches screen flags, the title font, dimensions and colors once, so the setters don't query
	 * resources again. The xlarge check comes first, so it wins if both screen flags are true.
	 */
	private void initView(Context context) {
		this.context = context;
		
		hasXLargeScreen = Util.hasXLargeScreen(context);
		hasLargeScreen = Util.hasLargeScreen(context);

		titleTypeface = getTypeface(context, "BPreplayBold.otf");
		Resources resources = context.getResources();
		defaultCostColor = resources.getColor(R.color.fadedGreenTransparent);
		shadowRadius = resources.getDimension(R.dimen.shadow_radius);
		shadowWidth = resources.getDimension(R.dimen.shadow_width);
		shadowHeight = resources.getDimension(R.dimen.shadow_height);
		imageHeight = resources.getDimension(R.dimen.menu_list_image_height);
		smallImageHeight = resources.getDimension(R.dimen.menu_list_small_image_height);
		costTextLeftPadding = resources.getDimension(R.dimen.cost_text_left_padding);
		selectedColor = resources.getColor(R.color.lightSkyBlueTransparent);
		defaultUnselectedColor = resources.getColor(R.color.fadedBlueTransparent);
		unselectedColor = defaultUnselectedColor;
		
		if(hasXLargeScreen) {
			summaryVerticalMargin = (int)resources.getDimension(R.dimen.xlarge_screen_summary_vertical_margin);
		} else if(hasLargeScreen) {
			summaryVerticalMargin = (int)resources.getDimension(R.dimen.large_screen_summary_vertical_margin);
		}
		
		if (defaultImage == null) {
			Log.i("Menu List Item View", "LOAD DEFAULT MENU ITEM IMAGE");
			defaultImage = ImageCache.getImage("faded_icon_128", context);
		}
	}

	private Typeface getTypeface(Context context, String typefaceName) {
		return Typeface.createFromAsset(context.getAssets(), "fonts/" + typefaceName);
	}
	
	public void setItemSelected(View parentMenu, boolean isSelected, MenuListSelectionInterface selectionInterface, boolean waitForChange) {
		setItemSelected(parentMenu, isSelected, selectionInterface, waitForChange, null);
	}

	/**
	 * Has no effect unless the item is selectable. A selection paints selectedColor now and posts
	 * a runnable that restores unselectedColor 200 ms later. unselectedColor is read when the
	 * runnable runs, not when it is posted. When waitForButtonChange is true, the listener is
	 * called from that runnable, after the flash; otherwise it is called immediately. itemId and
	 * stringId are captured before posting, so the delayed callback reports the item that was
	 * tapped even if the row is rebound meanwhile. A numeric id of 0 or more is preferred;
	 * otherwise the string id is sent with menuId.
	 */
	public void setItemSelected(final View parentMenu, boolean isSelected, final MenuListSelectionInterface selectionInterface, 
			final boolean waitForButtonChange, final String menuId) {
		final View itemBackgroundView = findViewById(R.id.menuItemBackground);
		final int itemId = getItemId();
		final String stringId = getStringId();

		if(menuItemData.isSelectable()) {
			if (isSelected) {
				// Set the view background to indicate the selection (selected mode)
				if(timeoutHandler == null) {
					timeoutHandler = new Handler();
				}
				
				timeoutHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Set the view background to indicate the selection (unselected mode)
						itemBackgroundView.setBackgroundColor(unselectedColor);
						
						if(waitForButtonChange) {
							// getItemId returns -1 when there is no data, which falls through to
							// the string id.
							if(itemId >= 0) {
								selectionInterface.onMenuListItemSelected(parentMenu, itemId);
							} else if(stringId != null) {
								selectionInterface.onMenuListItemSelected(parentMenu, stringId, menuId);
							}
						}						
					}
				}, 200);
				
				itemBackgroundView.setBackgroundColor(selectedColor);

				if(!waitForButtonChange) {
					if(itemId >= 0) {
						selectionInterface.onMenuListItemSelected(parentMenu, itemId);
					} else if(stringId != null) {
						selectionInterface.onMenuListItemSelected(parentMenu, stringId, menuId);
					}
				}
			} else {
				// Set the view background to indicate the selection (unselected mode)
				itemBackgroundView.setBackgroundColor(unselectedColor);
			}
		}
	}
	
	/**
	 * Returns false when no data is bound.
	 */
	public boolean useSmallImage() {
		boolean useSmallImage = false;
		
		if(menuItemData != null) {
			useSmallImage = menuItemData.useSmallImage();
		}

		return useSmallImage;
	}

	/**
	 * Takes one of three paths: a summary row, a normal item, or a blank row when data is null.
	 */
	public void setItemData(MenuItemData menuItemData) {
		this.menuItemData = menuItemData;

		menuItemView = findViewById(R.id.menuItemView);

		if(menuItemData != null) {
			// A summary is shown only when the flag is set and the object really is
			// EndOfRoundSummaryData; a flag without that type is drawn as a normal item.
			if(menuItemData.isEndOfRoundSummary() && menuItemData instanceof EndOfRoundSummaryData) {
				// The summary replaces the whole item view, so the cost badge and its border are
				// hidden as well.
				menuItemView.setVisibility(GONE);
				TextView costText = (TextView)findViewById(R.id.costText);
				View costBorder = findViewById(R.id.costBorder);
				
				costText.setVisibility(GONE);
				costBorder.setVisibility(GONE);
				
				showEndOfRoundSummary(true);
			} else {
				menuItemView.setVisibility(VISIBLE);
				showEndOfRoundSummary(false);
				
				// These must be set before the setters below, because setTitle, setText and
				// setCostText multiply their base sizes by these fields.
				textSizeModifier = menuItemData.getTextSizeModifier();
				titleTextSizeModifier = menuItemData.getTitleTextSizeModifier();
				costTextSizeModifier = menuItemData.getCostTextSizeModifier();
				
				setTitle(menuItemData.getMenuItemTitle());
				setText(menuItemData.getMenuItemText());
				setCostText(menuItemData.getCostText(), menuItemData.getCostColor());

				// The chosen color is stored in unselectedColor, so the restore after a selection
				// flash uses this item's background and not the default.
				Integer backgroundColor = menuItemData.getBackgroundColor(); 
				if(backgroundColor != null) {
					unselectedColor = backgroundColor.intValue();
				} else {
					unselectedColor = defaultUnselectedColor;
				}
				
				View itemBackgroundView = findViewById(R.id.menuItemBackground);
				if(itemBackgroundView != null) {
					itemBackgroundView.setBackgroundColor(unselectedColor);
				}
				
				// A supplied bitmap takes precedence. Clearing imageFile makes onImageUpdate
				// ignore a late download for the URL this row showed before.
				Bitmap bitmap = menuItemData.getMenuItemImage();
				if(bitmap != null) {
					imageFile = null;
					setImage(menuItemData.getMenuItemImage());
				} else {
					imageFile = menuItemData.getImageFilename();
					// An empty file name is treated the same as no file name.
					if(imageFile != null && imageFile.length() == 0) {
						imageFile = null;
					}
	
					setImage(imageFile);
				}
	
				ImageView menuItemImage = (ImageView)findViewById(R.id.menuItemImage);
				if(menuItemImage != null) {
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)menuItemImage.getLayoutParams();
	
					LinearLayout menuItemLayout = (LinearLayout)findViewById(R.id.menuItemLayout);

					TextView costText = (TextView)findViewById(R.id.costText);
					ViewGroup.MarginLayoutParams costTextParams = (ViewGroup.MarginLayoutParams)costText.getLayoutParams();
					ViewGroup.MarginLayoutParams itemLayoutParams = (ViewGroup.MarginLayoutParams)menuItemLayout.getLayoutParams();
	
					// The small image size is used only on normal-size screens. Large and xlarge
					// screens always use the full image height with 10 px margins above and below.
					if(menuItemData.useSmallImage() && !hasXLargeScreen && !hasLargeScreen) {
						params.width = (int)smallImageHeight;
						params.height = (int)smallImageHeight;
	
						itemLayoutParams.topMargin = 0;
						itemLayoutParams.bottomMargin = 5;
					} else {
						params.width = (int)imageHeight;
						params.height = (int)imageHeight;
	
						if(hasXLargeScreen || hasLargeScreen) {
							itemLayoutParams.topMargin = 10;
							itemLayoutParams.bottomMargin = 10;
						} else {
							itemLayoutParams.topMargin = 5;
							itemLayoutParams.bottomMargin = 5;
						}						
					}
					
					// LayoutParams heights are in pixels, so large and xlarge screens get a fixed
					// 55 px cost strip; on other screens the height from the layout is kept.
					if(hasXLargeScreen) {
						costTextParams.height = 55;
					} else if(hasLargeScreen) {
						costTextParams.height = 55;
					}
						
					menuItemView.invalidate();
				}
				
				setLocked(menuItemData.getLocked());				
			}
		} else {
			// With no data, the row is reset to a blank, unlocked item showing the default image.
			menuItemView.setVisibility(VISIBLE);
			showEndOfRoundSummary(false);
			
			setTitle("");
			setText("");
			setCostText("", null);
			setImage(defaultImage);
			setLocked(false);
			
			textSizeModifier = 1;
			titleTextSizeModifier = 1;
			costTextSizeModifier = 1;
		}		
	}
	
	/**
	 * With show false, both summary panels are hidden. Otherwise tournament mode shows only the
	 * tournament panel, with its total and with the completion message only when the tournament is
	 * complete. Other modes fill in the round, location and total amounts. The advance message
	 * appears only in CHALLENGE_MODE with a positive cost, for example a cost of 500 gives "Earn
	 * $500 in 5 rounds to advance."
	 */
	public void showEndOfRoundSummary(boolean show) {
		endOfRoundSummaryView = findViewById(R.id.endOfRoundSummary);
		endOfTournamentSummaryView = findViewById(R.id.endOfTournamentSummary);
		
		if(show) {
			endOfRoundSummaryView.setVisibility(VISIBLE);
			
			if(menuItemData instanceof EndOfRoundSummaryData) {
				EndOfRoundSummaryData roundData = (EndOfRoundSummaryData)menuItemData;
				GameInfo gameInfo = roundData.getGameInfo();
	
				if(gameInfo != null) {
					// Game mode 3 shows the tournament summary
					if(gameInfo.getGameMode() == SaveGameData.TOURNAMENT_MODE) {
						endOfRoundSummaryView.setVisibility(GONE);
						endOfTournamentSummaryView.setVisibility(VISIBLE);
						
						tournamentEarnedText = (TextView)findViewById(R.id.tournamentEarnedSummaryText);
						tournamentEarned = (TextView)findViewById(R.id.tournamentEarnedSummary);
						endOfTournamentMessageText = (TextView)findViewById(R.id.endOfTournamentMessageText);
						
						tournamentEarnedText.setTypeface(titleTypeface);
						tournamentEarned.setTypeface(titleTypeface);
						endOfTournamentMessageText.setTypeface(titleTypeface);
						
						tournamentEarnedText.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);
						tournamentEarned.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);
						endOfTournamentMessageText.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);
						
						// Xlarge screens use 46/46/59, large screens 40/40/50 and the rest
						// 28/28/36; only the two larger sizes apply summaryVerticalMargin.
						if(hasXLargeScreen) {
							tournamentEarnedText.setTextSize(46);
							tournamentEarned.setTextSize(46);
							endOfTournamentMessageText.setTextSize(59);
							
							setVerticalMargin(tournamentEarnedText, summaryVerticalMargin);
							setVerticalMargin(tournamentEarned, summaryVerticalMargin);
							setVerticalMargin(endOfTournamentMessageText, summaryVerticalMargin);
						} else if(hasLargeScreen) {
							tournamentEarnedText.setTextSize(40);
							tournamentEarned.setTextSize(40);
							endOfTournamentMessageText.setTextSize(50);
							
							setVerticalMargin(tournamentEarnedText, summaryVerticalMargin);
							setVerticalMargin(tournamentEarned, summaryVerticalMargin);
							setVerticalMargin(endOfTournamentMessageText, summaryVerticalMargin);
						} else {
							tournamentEarnedText.setTextSize(28);
							tournamentEarned.setTextSize(28);
							endOfTournamentMessageText.setTextSize(36);
						}

						if(gameInfo.isTournamentComplete()) {
							endOfTournamentMessageText.setVisibility(VISIBLE);
						} else {
							endOfTournamentMessageText.setVisibility(GONE);
						}
						
						tournamentEarned.setText("$" + gameInfo.getTotalEarned());				
					} else {
						endOfTournamentSummaryView.setVisibility(GONE);
						endOfRoundSummaryView.setVisibility(VISIBLE);
																		
						roundEarnedText = (TextView)findViewById(R.id.roundEarnedSummaryText);
						roundEarned = (TextView)findViewById(R.id.roundEarnedSummary);
						locationEarnedText = (TextView)findViewById(R.id.locationEarnedSummaryText);
						locationEarned = (TextView)findViewById(R.id.locationEarnedSummary);
						totalEarnedText = (TextView)findViewById(R.id.totalEarnedSummaryText);
						totalEarned = (TextView)findViewById(R.id.totalEarnedSummary);
						endOfRoundMessageText = (TextView)findViewById(R.id.endOfRoundSummaryMessageText);
						
						roundEarnedText.setTypeface(titleTypeface);
						roundEarned.setTypeface(titleTypeface);
						locationEarnedText.setTypeface(titleTypeface);
						locationEarned.setTypeface(titleTypeface);
						totalEarnedText.setTypeface(titleTypeface);
						totalEarned.setTypeface(titleTypeface);
						endOfRoundMessageText.setTypeface(titleTypeface);
						
						roundEarnedText.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);
						roundEarned.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);
						locationEarnedText.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);
						locationEarned.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);
						totalEarnedText.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);
						totalEarned.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);
						endOfRoundMessageText.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);
						
						// There is no branch for normal screens here, so those keep the sizes and
						// margins defined in the layout.
						if(hasXLargeScreen) {
							roundEarnedText.setTextSize(30);
							roundEarned.setTextSize(30);
							locationEarnedText.setTextSize(30);
							locationEarned.setTextSize(30);
							totalEarnedText.setTextSize(30);
							totalEarned.setTextSize(30);
							endOfRoundMessageText.setTextSize(22);
							
							setVerticalMargin(roundEarnedText, summaryVerticalMargin);
							setVerticalMargin(roundEarned, summaryVerticalMargin);
							setVerticalMargin(locationEarnedText, summaryVerticalMargin);
							setVerticalMargin(locationEarned, summaryVerticalMargin);
							setVerticalMargin(totalEarnedText, summaryVerticalMargin);
							setVerticalMargin(totalEarned, summaryVerticalMargin);
							setVerticalMargin(endOfRoundMessageText, summaryVerticalMargin);
						} else if(hasLargeScreen) {
							roundEarnedText.setTextSize(25);
							roundEarned.setTextSize(25);
							locationEarnedText.setTextSize(25);
							locationEarned.setTextSize(25);
							totalEarnedText.setTextSize(25);
							totalEarned.setTextSize(25);
							endOfRoundMessageText.setTextSize(19);
							
							setVerticalMargin(roundEarnedText, summaryVerticalMargin);
							setVerticalMargin(roundEarned, summaryVerticalMargin);
							setVerticalMargin(locationEarnedText, summaryVerticalMargin);
							setVerticalMargin(locationEarned, summaryVerticalMargin);
							setVerticalMargin(totalEarnedText, summaryVerticalMargin);
							setVerticalMargin(totalEarned, summaryVerticalMargin);
							setVerticalMargin(endOfRoundMessageText, summaryVerticalMargin);
						}
		
						// Amounts are shown unformatted after a dollar sign, e.g. 1250 becomes
						// "$1250".
						roundEarned.setText("$" + gameInfo.getRoundEarned());
						locationEarned.setText("$" + gameInfo.getLocationEarned());
						totalEarned.setText("$" + gameInfo.getTotalEarned());
						
						int costToAdvance = gameInfo.getCostToAdvance();
						if(costToAdvance > 0 && gameInfo.getGameMode() == SaveGameData.CHALLENGE_MODE) {
							endOfRoundMessageText.setText("Earn $" + costToAdvance + " in 5 rounds to advance.");
							endOfRoundMessageText.setVisibility(VISIBLE);
						} else {
							endOfRoundMessageText.setVisibility(GONE);
						}
					}
				} else {
					// Without game info, the round panel is shown with its three amounts blanked.
					endOfTournamentSummaryView.setVisibility(GONE);
					endOfRoundSummaryView.setVisibility(VISIBLE);
									
					roundEarned = (TextView)findViewById(R.id.roundEarnedSummary);
					locationEarned = (TextView)findViewById(R.id.locationEarnedSummary);
					totalEarned = (TextView)findViewById(R.id.totalEarnedSummary);
					roundEarned.setText("");
					locationEarned.setText("");
					totalEarned.setText("");
				}
			} else {
				// When the bound data is not summary data, the round panel is shown with empty
				// amounts.
				endOfTournamentSummaryView.setVisibility(GONE);
				endOfRoundSummaryView.setVisibility(VISIBLE);
								
				roundEarned.setText("");
				locationEarned.setText("");
				totalEarned.setText("");
			}
		} else {
			endOfRoundSummaryView.setVisibility(GONE);
			endOfTournamentSummaryView.setVisibility(GONE);
		}		
	}
	
	/**
	 * Changes the view's existing params object in place; the new margins take effect on the
	 * view's next layout pass.
	 */
	private void setVerticalMargin(View view, int margin) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
		params.topMargin = margin;
		params.bottomMargin = margin;
	}
	
	/**
	 * INVISIBLE hides the lock icon but keeps its space, so the rest of the row doesn't shift
	 * between locked and unlocked items.
	 */
	public void setLocked(boolean locked) {
		View lockView = findViewById(R.id.lockImage);
		if(locked) {
			lockView.setVisibility(View.VISIBLE);
		} else {
			lockView.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * The size is the base size times titleTextSizeModifier: xlarge gives 20 × 1.4 = 28, large
	 * gives 20 × 1.25 = 25, and a normal screen gives 20, or 17 for titles over 26 characters.
	 * With a modifier of 1.2 on xlarge, the result is 33.6.
	 */
	public void setTitle(String title) {
		TextView textView = (TextView) findViewById(R.id.menuItemTitle);
		
		if (textView != null) {
			textView.setText(title);
			textView.setTypeface(titleTypeface);
			textView.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);
			
			if(hasXLargeScreen) {
				textView.setTextSize(DEFAULT_TITLE_SIZE * 1.4f * titleTextSizeModifier);
			} else if(hasLargeScreen) {
				textView.setTextSize(DEFAULT_TITLE_SIZE * 1.25f * titleTextSizeModifier);
			} else {
				if (title.length() > MAX_SHORT_TITLE_LENGTH) {
					textView.setTextSize(DEFAULT_LONG_TITLE_SIZE * titleTextSizeModifier);
				} else {
					textView.setTextSize(DEFAULT_TITLE_SIZE * titleTextSizeModifier);
				}				
			}
		}
	}

	/**
	 * The body size is 20 on xlarge, 17 on large and 15 otherwise, each multiplied by
	 * textSizeModifier.
	 */
	public void setText(String text) {
		TextView textView = (TextView) findViewById(R.id.menuItemText);
		
		if (textView != null) {
			textView.setText(text);
			textView.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);
			
			if(hasXLargeScreen) {
				textView.setTextSize(20.0f * textSizeModifier);
			} else if(hasLargeScreen) {
				textView.setTextSize(17.0f * textSizeModifier);
			} else {
				textView.setTextSize(DEFAULT_INFO_SIZE * textSizeModifier);
			}
		}
	}

	/**
	 * A null or empty cost hides both the badge and its border. Otherwise a null color falls back
	 * to defaultCostColor. On large and xlarge screens the left padding is costTextLeftPadding
	 * plus imageHeight, so the text starts to the right of the image. The size is 26, 23 or 18
	 * times costTextSizeModifier, e.g. 26 × 1.5 = 39 on xlarge.
	 */
	public void setCostText(String costText, Integer color) {
		TextView textView = (TextView) findViewById(R.id.costText);
		View border = findViewById(R.id.costBorder);
		
		if (textView != null && border != null) {
			if (costText != null && costText.length() > 0) {
				if(color != null) {
					textView.setBackgroundColor(color);
				} else {
					textView.setBackgroundColor(defaultCostColor);
				}
				textView.setText(costText);
				textView.setTypeface(titleTypeface);
				textView.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);
				
				textView.setVisibility(View.VISIBLE);
				border.setVisibility(View.VISIBLE);
								
				if(hasXLargeScreen) {
					textView.setTextSize(26.0f * costTextSizeModifier);
					textView.setPadding((int)(costTextLeftPadding + imageHeight), textView.getPaddingTop(), textView.getPaddingRight(),textView.getPaddingBottom());
				} else if(hasLargeScreen) {
					textView.setTextSize(23.0f * costTextSizeModifier);
					textView.setPadding((int)(costTextLeftPadding + imageHeight), textView.getPaddingTop(), textView.getPaddingRight(),textView.getPaddingBottom());
				} else {
					textView.setTextSize(DEFAULT_COST_SIZE * costTextSizeModifier);
				}
			} else {
				textView.setVisibility(View.GONE);
				border.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * A null bitmap falls back to defaultImage. If that is also null, the ImageView keeps whatever
	 * it already shows.
	 */
	public void setImage(Bitmap bitmap) {
		if(bitmap == null) {
			bitmap = defaultImage;
		}
		
		if(bitmap != null) {
			ImageView imageView = (ImageView) findViewById(R.id.menuItemImage);
			
			if (imageView != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
	
	public void setImage(String imageFile) {
		setImage(loadImage(imageFile));
	}

	/**
	 * Tries the image cache first, then a remote fetch for http or https names, then a drawable
	 * resource with that name. A remote fetch returns defaultImage for now; the real bitmap
	 * arrives later through onImageUpdate. A resource id of 0 means the name was not found, and
	 * that, like an OutOfMemoryError while decoding, leaves defaultImage as the result.
	 */
	protected Bitmap loadImage(String imageFile) {
		Bitmap bitmap = defaultImage;
		
		if(imageFile != null && imageFile.length() > 0) {
			// Try to retrieve a previously cached image
			Bitmap cachedImage = ImageCache.getImage(imageFile, context);
			if(cachedImage != null) {
				bitmap = cachedImage;
			} else if (imageFile.startsWith("http://") || imageFile.startsWith("https://")) {
				Util.getRemoteImage(this, imageFile, displayHandler);
			} else {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// These options let the platform reclaim the decoded pixel memory and share the
				// input data.
				options.inPurgeable = true;
				options.inInputShareable = true;

				Resources res = context.getResources();
				int resourceId = res.getIdentifier(imageFile, "drawable", context.getPackageName());
		
				if (resourceId > 0) {
					try {
						bitmap = BitmapFactory.decodeResource(res, resourceId, options);
					} catch (OutOfMemoryError e) {
			        	Log.e(LOG_TAG, "Out of memory loading menu list item bitmap", e);
					}
				}
			}
		}
		
		return bitmap;
	}
	
	/**
	 * Returns -1 when no data is bound, which setItemSelected treats as having no numeric id.
	 */
	public int getItemId() {
		return menuItemData != null ? menuItemData.getId() : -1;
	}
	
	public String getStringId() {
		return menuItemData != null ? menuItemData.getStringId() : null;
	}

	/**
	 * Applies a delivered bitmap only when its URL equals the row's current imageFile. Downloads
	 * for URLs the row no longer shows, or any update while imageFile is null, are ignored.
	 */
	public void onImageUpdate(String imageUrl, Bitmap bitmap) {
		if(imageFile != null && imageUrl != null && imageFile.equals(imageUrl)) {
			setImage(bitmap);
		}
	}
}
