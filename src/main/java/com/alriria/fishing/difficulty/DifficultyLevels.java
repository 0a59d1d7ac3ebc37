/*
 * Collects the Difficulty children of a DifficultyLevels element into a list, in the order they
 * are handed over, and gives index access to them.
 */
package com.alriria.fishing.difficulty;

import com.alriria.util.XmlNode;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class DifficultyLevels extends XmlNode {
	
	public static final String ELEMENT_NAME			= "DifficultyLevels";

	public static final int DEFAULT_DIFFICULTY		= 3;
	
	private static final String LOG_TAG 			= "DifficultyLevels";
	
	/**
	 * Initialized at declaration, so the list already exists when the constructor body calls
	 * parseChildNodes.
	 */
	private List<Difficulty> difficultyList 		= new ArrayList<Difficulty>();
	
	public DifficultyLevels(Element element) {
		super(element);
		parseChildNodes(element);
		parse(element);
	}
	
	private void parse(Element element) {
		
	}
	
	/**
	 * Indexes outside 0..getMaxIndex() throw IndexOutOfBoundsException from the list.
	 */
	public Difficulty getDifficulty(int index) {
		return difficultyList.get(index);
	}
	
	/**
	 * Size minus one, so an empty list gives -1 and any getDifficulty call would then fail.
	 */
	public int getMaxIndex() {
		return difficultyList.size() - 1;
	}

	@Override
	protected void onParseChildElement(Element childElement, String elementName) {
		// Children with any other element name are skipped without error.
		if (elementName.equals(Difficulty.ELEMENT_NAME)) {
			difficultyList.add(new Difficulty(childElement));
		}
	}
}
