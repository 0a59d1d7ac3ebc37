package com.alriria.fishing.challenges;

import android.util.Log;

import com.alriria.fishing.levels.Round;
import com.alriria.util.RandomUtil;
import com.alriria.util.XmlNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Container for a group of challenges. 
 * Provides methods to search, select a 
 * random challenge, etc.
 * 
 */
public class Challenges extends XmlNode {

	public static final String ELEMENT_NAME = "Challenges";
	
	/**
	 * A challenge is offered only when the roll in the 1 to 100 range is at or below this value.
	 */
	private static final int CHALLENGE_CHANCE = 33;
	
	private List<Challenge> challengeList = new ArrayList<Challenge>();
	private Map<String, Challenge> challengeMap = new HashMap<String, Challenge>();
	
	/**
	 * constructor.
	 * 
	 * @param element XML Element
	 */
	public Challenges(Element element) {
		super(element);
		
		parseChildNodes(element);
		parse(element);
	}
	
	public void addChallenges(Challenges challengeListToAdd)
	{
		List<Challenge> challengesToAdd = challengeListToAdd.getChallengeList();
		
		for (Challenge challenge : challengesToAdd)
		{
			// Challenges whose id is already present are skipped, so existing entries win over
			// added ones.
			if (challengeMap.get(challenge.getId()) == null)
			{
				this.addChallenge(challenge);
			}
		}
	}
	
	private void parse(Element element) {
		
	}
	
	public void addChallenge(Challenge challengeToAdd)
	{
		challengeList.add(challengeToAdd);
		String challengeId = challengeToAdd.getId();
		
		// A null id is listed but not indexed, so getChallenge cannot find it.
		if (challengeId != null)
			challengeMap.put(challengeId, challengeToAdd);
	}
	
	/**
	 * Parses a tag children.
	 * 
	 * @param tagName XML Tag name
	 */
	@Override
	protected void onParseChildElement(Element child, String tagName) {
		if (tagName.equals(Challenge.ELEMENT_NAME)) {
			Challenge challenge = new Challenge(child);
			challengeList.add(challenge);
			// A later duplicate id replaces the earlier map entry, while both stay in the list.
			challengeMap.put(challenge.getId(), challenge);
		}
	}
	
	public List<Challenge> getChallengeList()
	{
		return challengeList;
	}
	
	/**
	 * Gets a random challenge.
	 * 
	 * @param roundData The round data.
	 * 
	 * @return The random challenge.
	 */
	public Challenge getRandomChallenge(Round roundData)
	{
		Challenge challenge = null;
		
		// Generates Random Number 
		int randomNumber = this.getRandomInt(1, 100);
		
		Log.i("Challenges", "Random Number: " + randomNumber);
		
		if (randomNumber <= CHALLENGE_CHANCE)
		{
			// Build Challenge List
			ArrayList<Challenge> challengeSelectionList = new ArrayList<Challenge>();
			
			for (Challenge currentChallenge : challengeList)
			{
				if (currentChallenge.isValidChallenge(roundData))
				{
					int chance = currentChallenge.getChance();
					
					// Add Challenge To Selection List Based On Chance
					for (int i = 0; i < chance; i++)
					{
						// Each valid challenge is added chance times to weight the pick. For
						// example, chances 3 and 1 give picks of 3 in 4 and 1 in 4, and chance 0
						// excludes it.
						challengeSelectionList.add(currentChallenge);
					}
				}
			}
			
			// Determine The Chosen Challenge
			int challengeListSize = challengeSelectionList.size();
						
			// The list is empty when no challenge fits the round or all chances are 0, and the
			// result is then null.
			if (challengeListSize > 0)
			{
				randomNumber = this.getRandomInt(0, challengeListSize - 1);
				
				// This bounds check keeps get from throwing if getRandomInt returns a value
				// outside 0 to size minus 1.
				if (randomNumber < challengeSelectionList.size() && randomNumber >= 0) 
				{
					// Set Chosen Challenge
					challenge = challengeSelectionList.get(randomNumber);
				}
			}
		}
		
		return challenge;
	}
	
	/**
	 * Gets the challenge.
	 * 
	 * @param challengeId The challenge id.
	 * 
	 * @return The challenge.
	 */
	public Challenge getChallenge(String challengeId)
	{
		return challengeMap.get(challengeId);
	}
	
	/**
	 * Gets a random integer in the given range.
	 * 
	 * @param min The minimum value.
	 * @param max The maximum value.
	 * 
	 * @return The random integer value.
	 */
	protected int getRandomInt(int min, int max) {
		// Random numbers go through this protected method, so a subclass can supply its own
		// values.
		return RandomUtil.getRandomInt(min, max, false);
	}
}
