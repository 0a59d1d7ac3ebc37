/*
 * Holds the fish of one level round, either read from an XML element whose child elements named
 * Fish each become a FishData, or built empty and filled through addFish.
 */
package com.alriria.fishing.levels;

import com.alriria.util.XmlNode;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class Round extends XmlNode {
	
	public static final String ELEMENT_NAME = "Round";
	
	private List<FishData> fishDataList = new ArrayList<FishData>();
	
	public Round() {
		
	}
	
	public Round(Element xmlNode) {
		super(xmlNode);
		
		parseChildNodes(xmlNode);
		parse(xmlNode);
	}
	
	private void parse(Element xmlNode) {
		
	}
	
	protected void onParseChildElement(Element element, String name) {
		if( name.equals("Fish") ) {
			fishDataList.add( new FishData(element) );
		}
	}
	
	public List<FishData> getFishData() {
		return fishDataList;
	}

	public void addFish(FishData fishData) {
		fishDataList.add(fishData);
	}

	/**
	 * Index is zero-based; an index at or past size, such as 3 with three fish, yields null
	 * instead of throwing.
	 */
	public FishData getFish(int fish) {
		return fish < fishDataList.size()
			? fishDataList.get(fish)
			: null;
	}

	public int size() {
		return fishDataList.size();
	}
}
