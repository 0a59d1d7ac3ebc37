package com.alriria.fishing.challenges;

import android.util.Log;

import com.alriria.fishing.Fish;
import com.alriria.fishing.levels.FishData;
import com.alriria.fishing.levels.Round;
import com.alriria.util.XmlNode;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * The challenge object that is part of the round.
 * 
 */
public class Challenge extends XmlNode {

	public static final String ELEMENT_NAME = "Challenge";
	
	/** Android Log Tag. */
	private final static String LOG_TAG = "Challenge";
	
	private static final String NAME_ATTRIBUTE = "name";
	private static final String ID_ATTRIBUTE = "id";
	private static final String CHANCE_ATTRIBUTE = "chance";
	private static final String DESCRIPTION_ATTRIBUTE = "description";
	private static final String BONUS_ATTRIBUTE = "bonus";
	private static final String PACKAGE_ATTRIBUTE = "package";
	private static final String MIN_CATCH_ATTRIBUTE = "minCatch";
	
	private String id;
	private String name;
	private String description;
	private int chance;
	private int bonus;
	private int catchCount;
	private int minCatch;
	private String locationPackage;
	
	private List<ChallengeFishData> challengeFishDataList = new ArrayList<ChallengeFishData>();
	
	/**
	 * constructor.
	 * 
	 * @param element XML Element
	 */
	public Challenge(Element element) {
		super(element);
		
		// -1 marks bonus and minCatch as absent. Parse only overwrites them when the attribute is
		// non-empty, and clamps given values to at least 1.
		bonus = -1;
		catchCount = 0;
		minCatch = -1;
		
		parseChildNodes(element);
		parse(element);
	}
	
	/**
	 * Parses the XML element.
	 * 
	 * @param element The XML element to parse.
	 */
	private void parse(Element element) {
		try
		{
			name = element.getAttribute(NAME_ATTRIBUTE);
			id = element.getAttribute(ID_ATTRIBUTE);
			// Chance is required. A missing attribute reads as an empty string, which fails to
			// parse and skips every attribute after this one.
			chance = Integer.parseInt(element.getAttribute(CHANCE_ATTRIBUTE));
			description = element.getAttribute(DESCRIPTION_ATTRIBUTE);
			locationPackage = element.getAttribute(PACKAGE_ATTRIBUTE);
			
			if (element.getAttribute(BONUS_ATTRIBUTE).length() > 0)
			{
				bonus = Integer.parseInt(element.getAttribute(BONUS_ATTRIBUTE));
				
				if (bonus < 1)
				{
					Log.e(LOG_TAG, "Invalid Bonus Detected: " + bonus);
					bonus = 1;
				}
			}
			
			if (element.getAttribute(MIN_CATCH_ATTRIBUTE).length() > 0)
			{
				minCatch = Integer.parseInt(element.getAttribute(MIN_CATCH_ATTRIBUTE));
				
				if (minCatch < 1)
				{
					Log.e(LOG_TAG, "Invalid MinCatch Detected: " + minCatch);
					minCatch = 1;
				}
			}
		}
		catch (NumberFormatException e)
		{
			// A bad number stops parsing at that attribute. Fields not yet read keep their
			// defaults: 0 for chance, -1 for bonus and minCatch, null for description and package.
			Log.e(LOG_TAG, "Error Parsing Challenge (Chance: " + element.getAttribute(CHANCE_ATTRIBUTE) + 
					", Bonus: " + element.getAttribute(BONUS_ATTRIBUTE) + ", minCatch: " + 
					element.getAttribute(MIN_CATCH_ATTRIBUTE) + ")");
		}
		
		// This runs even after a parse error. A negative chance becomes 0, which keeps the
		// challenge out of random selection.
		if (chance < 0)
		{
			Log.e(LOG_TAG, "Invalid Chance Detected: " + chance);
			chance = 0;
		}
	}
	
	/** 
	 * Handles the opening of a tag.
	 * 
	 * @param tagName XML Tag name
	 */
	@Override
	protected void onParseChildElement(Element child, String tagName) {
		if (tagName.equals(ChallengeFishData.ELEMENT_NAME)) {
			challengeFishDataList.add(new ChallengeFishData(child));
		}
	}
	
	/**
	 * Gets the list of the challenge fish data.
	 * 
	 * @return The challenge fish data.
	 */
	public List<ChallengeFishData> getFishData()
	{
		return challengeFishDataList;
	}
	
	/**
	 * Gets the challenge name.
	 * 
	 * @return The challenge name.
	 */
	public String getName()
	{
		return name;
	}
	
	/**
	 * Gets the challenge id.
	 * 
	 * @return The challenge id.
	 */
	public String getId()
	{
		return id;
	}
	
	/**
	 * Gets the challenge chance.
	 * 
	 * @return The challenge chance.
	 */
	public int getChance()
	{
		return chance;
	}
	
	/**
	 * Gets the challenge description.
	 * 
	 * @return The challenge description.
	 */
	public String getDescription()
	{
		return description;
	}
	
	/**
	 * Gets the challenge bonus.
	 * 
	 * @return The level challenge bonus.
	 */
	public int getBonus()
	{
		return bonus;
	}
	
	/**
	 * Checks to see if the challenge is valid for the selected round.
	 * 
	 * @param roundData The round data.
	 * 
	 * @return TRUE if valid; FALSE Otherwise.
	 */
	public boolean isValidChallenge(Round roundData)
	{
		boolean valid = false;
		
		List<FishData> fishList = roundData.getFishData();
		
		for (FishData fishData : fishList)
		{
			for (ChallengeFishData challengeFishData : challengeFishDataList)
			{
				// Valid if any round fish matches any challenge fish by id. Empty lists on either
				// side give false. The break leaves only the inner loop, so scanning goes on, but
				// the result cannot change back.
				if (fishData.getId().equals(challengeFishData.getId()))
				{
					valid = true;
					break;
				}
			}
		}
		
		return valid;
	}
	
	/**
	 * Gets the challenge fish data.
	 * 
	 * @param fish The fish to get the challenge data for.
	 * 
	 * @return The challenge fish data.
	 */
	public ChallengeFishData getChallengeFishData(Fish fish)
	{
		ChallengeFishData challengeFishData = null;
		
		for (ChallengeFishData fishData : challengeFishDataList)
		{
			// The first entry with the fish's id wins. The result is null when the fish is not
			// part of this challenge.
			if (fish.getId().equals(fishData.getId()))
			{
				challengeFishData = fishData;
				break;
			}
		}
		
		return challengeFishData;
	}
	
	public void incrementCatchCount()
	{
		catchCount++;
	}
	
	public int getCatchCount()
	{
		return catchCount;
	}
	
	public void setCatchCount(int catchCount)
	{
		this.catchCount = catchCount;
	}
	
	/**
	 * -1 when the XML gave no minCatch, otherwise at least 1.
	 */
	public int getMinCatch()
	{
		return minCatch;
	}
	
	public String getPackage()
	{
		return locationPackage;
	}
}
