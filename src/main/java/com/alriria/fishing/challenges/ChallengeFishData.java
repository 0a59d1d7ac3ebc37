/*
 * Reads one Fish element of a challenge into an id and four optional numbers. The constructor
 * first sets each number to -1, then calls parseChildNodes, then reads the attributes. Any absent
 * or empty attribute keeps its -1, and any value below 1 is logged and raised to 1. Getters return
 * the stored values unchanged.
 */
package com.alriria.fishing.challenges;

import android.util.Log;

import com.alriria.util.XmlNode;

import org.w3c.dom.Element;

public class ChallengeFishData extends XmlNode {
	
	public static final String ELEMENT_NAME = "Fish";
	
	/** Android Log Tag. */
	private final static String LOG_TAG = "ChallengeFishData";
	
	private static final String ID_ATTRIBUTE = "id";
	private static final String MULTIPLE_ATTRIBUTE = "multiple";
	private static final String AMOUNT_ATTRIBUTE = "amount";
	private static final String WEIGHT_ATTRIBUTE = "weight";
	private static final String MIN_COUNT_ATTRIBUTE = "minCount";
	
	private String id;
	private float multiple;
	private int amount;
	private int weight;
	private int minCount;
	
	/**
	 * constructor.
	 * 
	 * @param element XML Element
	 */
	public ChallengeFishData(Element element) {
		super(element);
		
		// -1 marks a value as not given, because parse only overwrites a field when its attribute
		// is non-empty.
		multiple = -1;
		amount = -1;
		weight = -1;
		minCount = -1;
		
		parseChildNodes(element);
		parse(element);
	}
	
	/**
	 * Parses the XML element
	 * 
	 * @param element The XML element to parse.
	 */
	private void parse(Element element) {
		try
		{
			id = element.getAttribute(ID_ATTRIBUTE);
			
			// A missing DOM attribute reads as an empty string, so this length check is what tells
			// absent from present.
			if (element.getAttribute(MULTIPLE_ATTRIBUTE).length() > 0)
			{
				multiple = Float.parseFloat(element.getAttribute(MULTIPLE_ATTRIBUTE));
				
				// Clamps rather than rejects: multiple="0.5" is stored as 1, so a present multiple
				// is never below 1.
				if (multiple < 1)
				{
					Log.e(LOG_TAG, "Invalid Multiple Detected: " + multiple);
					multiple = 1;
				}
			}
			
			if (element.getAttribute(AMOUNT_ATTRIBUTE).length() > 0)
			{
				amount = Integer.parseInt(element.getAttribute(AMOUNT_ATTRIBUTE));
				
				if (amount < 1)
				{
					Log.e(LOG_TAG, "Invalid Amount Detected: " + amount);
					amount = 1;
				}
			}
			
			if (element.getAttribute(WEIGHT_ATTRIBUTE).length() > 0)
			{
				weight = Integer.parseInt(element.getAttribute(WEIGHT_ATTRIBUTE));
				
				if (weight < 1)
				{
					Log.e(LOG_TAG, "Invalid Fish Weight Detected: " + weight);
					weight = 1;
				}
			}
			
			if (element.getAttribute(MIN_COUNT_ATTRIBUTE).length() > 0)
			{
				minCount = Integer.parseInt(element.getAttribute(MIN_COUNT_ATTRIBUTE));
				
				if (minCount < 1)
				{
					Log.e(LOG_TAG, "Invalid MinCount Detected: " + minCount);
					minCount = 1;
				}
			}
		}
		catch (NumberFormatException e)
		{
			// All four parses share one try, so a bad amount such as "x" keeps the id and any
			// multiple already read, but leaves amount, weight and minCount at -1.
			Log.e(LOG_TAG, "Error Parsing Challenge Fish Data (Multiple: " + element.getAttribute(MULTIPLE_ATTRIBUTE) + 
					", Amount: " + element.getAttribute(AMOUNT_ATTRIBUTE) + ", Weight: " + 
					element.getAttribute(WEIGHT_ATTRIBUTE) + 
					", minCount: " + element.getAttribute(MIN_COUNT_ATTRIBUTE) + ")", e);
		}
	}
	
	/**
	 * Gets the id.
	 * 
	 * @return The id.
	 */
	public String getId()
	{
		return id;
	}
	
	/**
	 * Gets the multiple.
	 * 
	 * @return The multiple.
	 */
	public float getMultiple()
	{
		return multiple;
	}
	
	/**
	 * Gets the amount.
	 * 
	 * @return The amount.
	 */
	public int getAmount()
	{
		return amount;
	}
		
	/**
	 * Gets the weight.
	 * 
	 * @return The weight.
	 */
	public int getWeight()
	{
		return weight;
	}
	
	/**
	 * Gets the min. count.
	 * 
	 * @return The min. count.
	 */
	public int getMinCount()
	{
		return minCount;
	}
}
