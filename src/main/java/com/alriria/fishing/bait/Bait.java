/*
 * Holds one bait definition read from an XML element: display data, cost, catch modifiers, a level
 * range, an optional package and per-fish bite data. The constructor first walks the child
 * elements, turning each Bite child into a BiteData stored both in a list and in a map keyed by
 * its fish. It then reads the element's own attributes. getBiteData(fish) looks a fish up in that
 * map and falls back to an entry for all fish.
 */
package com.alriria.fishing.bait;

import android.util.Log;

import com.alriria.util.XmlNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;

public class Bait extends XmlNode {
    public static final String ELEMENT_NAME = "Bait";

    private static final String BAIT_PATH = "models/bait/";

    private static final String LOG_TAG = "Bait";
    
    private static final String NAME_ATTRIBUTE = "name";
    private static final String ID_ATTRIBUTE = "id";
    private static final String MODEL_ATTRIBUTE = "model";
    private static final String MODEL_TEXTURE_ATTRIBUTE = "texture";
    private static final String ICON_ATTRIBUTE = "icon";
    private static final String DESCRIPTION_ATTRIBUTE = "description";
    private static final String COST_ATTRIBUTE = "cost";
    private static final String HOOK_BONUS_ATTRIBUTE = "hookBonus";
    private static final String HOOK_TIME_BONUS_ATTRIBUTE = "hookTimeBonus";
    private static final String ESCAPE_SPEED_ATTRIBUTE = "escapeSpeed";
    private static final String PACKAGE_ATTRIBUTE = "package";
    private static final String MIN_LEVEL_ATTRIBUTE = "minLevel";
    private static final String MAX_LEVEL_ATTRIBUTE = "maxLevel";
    
    private String name;
    private String id;
    private String model;
    private String modelTexture;
    private String icon;
    private String description;
    private String locationPackage;
    private int cost;
    /**
     * These defaults stay when the matching attribute is absent or empty. A maxLevel of 0 means no
     * upper level limit, as BaitList.removeInvalidBait reads it, and minLevel defaults to 1.
     */
    private float hookBonus = 1.0f;
    private float hookTimeBonus = 1.0f;
    private float escapeSpeed = 1.0f;
    private int minLevel = 1;
    private int maxLevel = 0;
    
    /**
     * Every Bite child is kept here in document order. The map holds one entry per fish, so for
     * duplicate fish the later one wins in the map while both remain in the list.
     */
    private List<BiteData> biteDataList = new ArrayList<BiteData>();
    private HashMap<String, BiteData> biteDataMap = new HashMap<String, BiteData>();
    
    /**
     * Children are parsed before attributes; the two steps fill separate fields, so neither step
     * depends on the other's result.
     */
    public Bait(Element baitNode) {
        super(baitNode);

        // parse any child nodes
        parseChildNodes(baitNode);

        // parse the attributes
        parse(baitNode);
    }
    
    private void parse(Element baitNode) {
        // parse the attributes
        try {
            // DOM getAttribute returns an empty string rather than null for a missing attribute,
            // which is why the optional values below are parsed only when non-empty.
            name = baitNode.getAttribute(NAME_ATTRIBUTE);
            id = baitNode.getAttribute(ID_ATTRIBUTE);
            model = baitNode.getAttribute(MODEL_ATTRIBUTE);
            modelTexture = baitNode.getAttribute(MODEL_TEXTURE_ATTRIBUTE);
            icon = baitNode.getAttribute(ICON_ATTRIBUTE);
            description = baitNode.getAttribute(DESCRIPTION_ATTRIBUTE);
            locationPackage = baitNode.getAttribute(PACKAGE_ATTRIBUTE);
            // Cost is required: a missing or non-numeric value throws here and skips every later
            // attribute. Those keep their defaults and cost stays 0, while the string fields read
            // above are kept.
            cost = Integer.parseInt(baitNode.getAttribute(COST_ATTRIBUTE));
            String hookBonusString = baitNode.getAttribute(HOOK_BONUS_ATTRIBUTE);
            if((hookBonusString != null) && (hookBonusString.length() > 0)) {
                hookBonus = Float.parseFloat(hookBonusString);
            }
            String hookTimeBonusString = baitNode.getAttribute(HOOK_TIME_BONUS_ATTRIBUTE);
            if((hookTimeBonusString != null) && (hookTimeBonusString.length() > 0)) {
                hookTimeBonus = Float.parseFloat(hookTimeBonusString);
            }
            String escapeSpeedString = baitNode.getAttribute(ESCAPE_SPEED_ATTRIBUTE);
            if((escapeSpeedString != null) && (escapeSpeedString.length() > 0)) {
                escapeSpeed = Float.parseFloat(escapeSpeedString);
            }
            String minLevelString = baitNode.getAttribute(MIN_LEVEL_ATTRIBUTE);
            if((minLevelString != null) && (minLevelString.length() > 0)) {
                minLevel = Integer.parseInt(minLevelString);
            }
            String maxLevelString = baitNode.getAttribute(MAX_LEVEL_ATTRIBUTE);
            if((maxLevelString != null) && (maxLevelString.length() > 0)) {
                maxLevel = Integer.parseInt(maxLevelString);
            }
        }
        catch(NumberFormatException e) {
            // The failure is only logged; construction continues with whatever was parsed.
            Log.e(LOG_TAG, "Error Parsing Bait Data (Cost: " + baitNode.getAttribute(COST_ATTRIBUTE) +
                                                ", Hook Bonus: " + baitNode.getAttribute(HOOK_BONUS_ATTRIBUTE) +
                                                ", Escape Speed: " + baitNode.getAttribute(ESCAPE_SPEED_ATTRIBUTE) + ")", e);
        }
        
        // Sanity Checks
        if(cost < 0) {
            cost = 0;
        }
    }
    
    protected void onParseChildElement(Element childNode, String nodeName) {
        // Only children named Bite are kept; elements with any other name are ignored.
        if(nodeName.equals("Bite")) {
            BiteData biteData = new BiteData(childNode);
            biteDataList.add(biteData);
            biteDataMap.put(biteData.getFish(), biteData);
        }
    }
    
    public List<BiteData> getBiteData() {
        return biteDataList;
    }

    public String getName() {
        return name;
    }
    
    public String getId() {
        return id;
    }
    
    /**
     * Prefixes the model file name with the bait model folder, so a model attribute of worm.ref
     * yields models/bait/worm.ref.
     */
    public String getModel() {
        return BAIT_PATH + model;
    }
    
    public String getModelTexture() {
        return modelTexture;
    }
    
    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public int getCost() {
        return cost;
    }
    
    public void setCost(int newCost) {
        cost = newCost;
    }
    
    public float getHookBonus() {
        return hookBonus;
    }
    
    public float getHookTimeBonus() {
        return hookTimeBonus;
    }

    public float getEscapeSpeed() {
        return escapeSpeed;
    }

    public int getMinLevel() {
        return minLevel;
    }
    
    public void setMinLevel(int newLevel) {
        minLevel = newLevel;
    }

    public int getMaxLevel() {
        return maxLevel;
    }
    
    public void setMaxLevel(int newLevel) {
        maxLevel = newLevel;
    }

    /**
     * Tries the fish's own bite data first, then the entry keyed all, and returns null when
     * neither exists.
     */
    public BiteData getBiteData(String fish) {
        BiteData biteData = biteDataMap.get(fish);
        if(biteData == null) {
            biteData = biteDataMap.get("all");
        }
        return biteData;
    }
    
    /**
     * An empty package attribute is reported as null, so callers need only a null check to tell
     * packaged bait from base bait.
     */
    public String getPackage() {
    	return (locationPackage != null && locationPackage.length() > 0) ? locationPackage : null;
    }
}
