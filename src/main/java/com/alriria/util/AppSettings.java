package com.alriria.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alriria.fishing.motion.OrientationSensor;
import com.alriria.fishing.rods.Rod;
import com.alriria.fishing.rods.RodList;

/**
 * All values live in one private SharedPreferences file named "AppSettings", reopened on every
 * call. Renaming this file or any key string below leaves existing stored values unreachable.
 */
public class AppSettings {
  private static final String LOG_TAG = "AppSettings";
  private static final String APP_SETTINGS = "AppSettings";

  public static final String DEFAULT_ROD = "rod_standard_rod";

  private static final String PURCHASE_INCOME = "PurchaseIncome";
  private static final String REWARD_INCOME = "RewardIncome";
  private static final String INCOME_REPORTED = "IncomeReported";
  private static final String CURRENT_ROD = "CurrentRod";
  private static final String FIRST_FISH_CAUGHT = "FIRST_FISH_CAUGHT";
  private static final String FIRST_ROUND_COMPLETE = "FirstRoundComplete";
  private static final String ORIENTATION_SENSOR_MODE = "OrientationSensorMode";


  public static String getSetting(Context context, String setting) {
    return getStringSetting(context, setting);
  }

  public static String getSetting(Context context, String setting, String defaultSetting) {
    return getStringSetting(context, setting, defaultSetting);
  }

  public static String getStringSetting(Context context, String setting) {
    // A missing key yields an empty string, not null.
    return getStringSetting(context, setting, "");
  }

  public static String getStringSetting(Context context, String setting, String defaultSetting) {
    SharedPreferences prefs = context.getSharedPreferences(APP_SETTINGS, Activity.MODE_PRIVATE);

    return prefs.getString(setting, defaultSetting);
  }

  public static int getIntSetting(Context context, String setting) {
    return getIntSetting(context, setting, 0);
  }

  public static int getIntSetting(Context context, String setting, int defaultSetting) {
    SharedPreferences prefs = context.getSharedPreferences(APP_SETTINGS, Activity.MODE_PRIVATE);

    return prefs.getInt(setting, defaultSetting);
  }

  public static long getLongSetting(Context context, String setting) {
    return getLongSetting(context, setting, 0);
  }

  public static long getLongSetting(Context context, String setting, long defaultSetting) {
    SharedPreferences prefs = context.getSharedPreferences(APP_SETTINGS, Activity.MODE_PRIVATE);

    return prefs.getLong(setting, defaultSetting);
  }

  public static float getFloatSetting(Context context, String setting) {
    return getFloatSetting(context, setting, 0.0f);
  }

  public static float getFloatSetting(Context context, String setting, float defaultSetting) {
    SharedPreferences prefs = context.getSharedPreferences(APP_SETTINGS, Activity.MODE_PRIVATE);

    return prefs.getFloat(setting, defaultSetting);
  }

  public static boolean getBooleanSetting(Context context, String setting) {
    return getBooleanSetting(context, setting, false);
  }

  public static boolean getBooleanSetting(Context context, String setting, boolean defaultSetting) {
    SharedPreferences prefs = context.getSharedPreferences(APP_SETTINGS, Activity.MODE_PRIVATE);

    return prefs.getBoolean(setting, defaultSetting);
  }

  public static void setSetting(Context context, String setting, String value) {
    SharedPreferences prefs = context.getSharedPreferences(APP_SETTINGS, Activity.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();

    editor.putString(setting,value);
    // commit() writes to disk before returning and blocks the calling thread; its boolean result
    // is ignored.
    editor.commit();
  }

  public static void setSetting(Context context, String setting, int value) {
    SharedPreferences prefs = context.getSharedPreferences(APP_SETTINGS, Activity.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();

    editor.putInt(setting,value);
    editor.commit();
  }

  public static void setSetting(Context context, String setting, long value) {
    SharedPreferences prefs = context.getSharedPreferences(APP_SETTINGS, Activity.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();

    editor.putLong(setting,value);
    editor.commit();
  }

  public static void setSetting(Context context, String setting, float value) {
    SharedPreferences prefs = context.getSharedPreferences(APP_SETTINGS, Activity.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();

    editor.putFloat(setting,value);
    editor.commit();
  }

  public static void setSetting(Context context, String setting, boolean value) {
    SharedPreferences prefs = context.getSharedPreferences(APP_SETTINGS, Activity.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();

    editor.putBoolean(setting,value);
    editor.commit();
  }

  /**
   * Get the total amount of income recieved from in app purchases.
   * @param context
   * @return
   */
  public static long getPurchaseIncome(Context context) {
    return getLongSetting(context, PURCHASE_INCOME);
  }

  /**
   * Increase the total amount of income recieved from in app purchases.
   * @param context
   * @param incomeToAdd
   * @return
   */
  public static long addToPurchaseIncome(Context context, long incomeToAdd) {
    // The total is always rebuilt from the stored value: 150 stored plus 99 saves and returns 249.
    // A negative incomeToAdd lowers the total.
    long previousIncome = getPurchaseIncome(context);

    long totalIncome = previousIncome + incomeToAdd;

    //Save the new value.
    setSetting(context, PURCHASE_INCOME, totalIncome);

    return totalIncome;
  }

  /**
   * Get the total amount of income recieved from rewards.
   * @param context
   * @return
   */
  public static long getRewardIncome(Context context) {
    return getLongSetting(context, REWARD_INCOME);
  }

  /**
   * Increase the total amount of income recieved from rewards.
   * @param context
   * @param incomeToAdd
   * @return
   */
  public static long addToRewardIncome(Context context, long incomeToAdd) {
    long previousIncome = getRewardIncome(context);

    long totalIncome = previousIncome + incomeToAdd;

    //Save the new value.
    setSetting(context, REWARD_INCOME, totalIncome);

    return totalIncome;
  }

  /**
   * Determine if the income was previously reported for this reward or in app purchases.
   * If not, record that it was reported.
   * @param context
   * @param sku
   * @return
   */
  public static boolean reportIncome(Context context, String reportType, String sku) {
    // The key is a plain join with no separator, e.g. type "Purchase" and sku "coins" give
    // "IncomeReportedPurchasecoins".
    String reportSetting = INCOME_REPORTED + reportType + sku;

    Log.i(LOG_TAG, "reportPurchaseIncome: " + sku);
    boolean previouslyReported =  getBooleanSetting(context, reportSetting);
    if(!previouslyReported) {
      Log.i(LOG_TAG, "Not Previously Reported");

      setSetting(context, reportSetting, true);
    }

    return previouslyReported;
  }

  /**
   * Returns the current rod being used.
   * @param context
   * @return
   */
  public static String getCurrentRod(Context context) {
    return getStringSetting(context, CURRENT_ROD, DEFAULT_ROD);
  }

  /**
   * Returns the current rod being used.
   * @param context
   * @return
   */
  public static Rod getCurrentRod(Context context, RodList rodList) {
    String rodName = getCurrentRod(context);
    // An empty stored value, e.g. from setCurrentRod(context, ""), falls back to the default rod.
    if(rodName == null || rodName.length() == 0) {
      rodName = DEFAULT_ROD;
    }
    Rod currentRod = rodList.getRod(rodName);
    // An id that is no longer in the list also falls back to the default. The result is still null
    // if the list has no default rod.
    if(currentRod == null) {
      currentRod = rodList.getRod(DEFAULT_ROD);
    }

    return currentRod;
  }

  /**
   * Sets the current rod being used.
   * @param context
   */
  public static void setCurrentRod(Context context, String newRod) {
    setSetting(context, CURRENT_ROD, newRod);
  }

  /**
   * Sets the current rod being used.
   * @param context
   */
  public static void setCurrentRod(Context context, Rod newRod) {
    // A null rod is ignored and the previous selection stays stored.
    if(newRod != null) {
      setCurrentRod(context, newRod.getId());
    }
  }

  /**
   * Whether or not the first fish has been caught.
   * @return
   */
  public static boolean isFirstFishCaught(Context context) {
    return getBooleanSetting(context, FIRST_FISH_CAUGHT);
  }

  /**
   * Set value indicating whether or not the first fish has been caught.
   */
  public static void setFirstFishCaught(Context context, boolean firstFishCaught) {
    setSetting(context, FIRST_FISH_CAUGHT, firstFishCaught);
  }

  /**
   * Whether or not the first round has been completed.
   * @return
   */
  public static boolean isFirstRoundComplete(Context context) {
    return getBooleanSetting(context, FIRST_ROUND_COMPLETE);
  }

  /**
   * Set value indicating whether or not the first round has been completed.
   */
  public static void setFirstRoundComplete(Context context, boolean firstRoundComplete) {
    setSetting(context, FIRST_ROUND_COMPLETE, firstRoundComplete);
  }

  /**
   * Returns the orientation sensor mode, storing the default mode if none was stored.
   * @param context
   * @return
   */
  public static int getSensorMode(Context context) {
    // -1 marks "never stored", so stored modes are expected to be non-negative.
    int storedSensorMode = getIntSetting(context, ORIENTATION_SENSOR_MODE, -1);

    // The default is computed once and persisted, so later calls return the same mode even if the
    // device default would change.
    if(storedSensorMode < 0) {
      //Sensor mode has not been previously stored, determine default setting.
      storedSensorMode = OrientationSensor.getDefaultSensorMode(context);

      //Store the setting.
      setSensorMode(context, storedSensorMode);
    }
    return storedSensorMode;
  }

  /**
   * Sets the orientation sensor mode.
   * @param context
   */
  public static void setSensorMode(Context context, int mode) {
    setSetting(context, ORIENTATION_SENSOR_MODE, mode);
  }
}
