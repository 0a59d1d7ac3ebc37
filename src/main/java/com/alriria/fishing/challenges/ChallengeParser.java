package com.alriria.fishing.challenges;

import android.util.Log;

import com.alriria.util.Util;

import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Parser for the challenge data.
 * 
 */
public class ChallengeParser {
	
	/** Android Log Tag. */
	private final static String LOG_TAG = "ChallengeParser";
	
	private static final String CHALLENGES_ROOT_ELEMENT = "Challenges";

	/**
	 * Parses the challenge data and returns a Challenges object.
	 *
	 * @param challengeData The challenge text data.
	 * 
	 * @return The challenge object or null if error.
	 */
	public static Challenges parse(InputStream challengeData) 
	{
		// Stays null when reading or parsing the stream fails. Both exceptions are logged and not
		// rethrown, so callers must check for null.
		Challenges challenges = null;
		
		try
		{
			Document challengeDocument = Util.parseXML(challengeData);
			
			challenges = parse(challengeDocument);
		}
		catch (IOException e)
		{
			Log.e(LOG_TAG, "IO Exception Parsing Challenge Data", e);
		}
		catch (SAXException e)
		{
			Log.e(LOG_TAG, "SAX Exception Parsing Challenge Data", e);
		}
		
		return challenges;
	}
	
	/**
	 * Parse the XML document.
	 *  
	 * @param challengeDocument The document to parse.
	 * 
	 * @return The Challenges.
	 */
	public static Challenges parse(Document challengeDocument)
	{
		Challenges challenges = null;
		
		// A null document gives null rather than an exception.
		if (challengeDocument != null)
		{
			// Get the root element
			Element rootElement = challengeDocument.getDocumentElement();
			
			// Parse the challenges
			challenges = parseChallenges(rootElement);
		}
		
		return challenges;	
	}
	
	/**
	 * Parse the challenges element in the XML document.
	 * 
	 * @param challengesRootElement The DOM root element for the challenges.
	 * 
	 * @return The challenges.
	 */
	private static Challenges parseChallenges(Element challengesRootElement)
	{
		Challenges challenges = null;
		
		// Only a root named Challenges is accepted. Any other root gives null instead of an empty
		// set of challenges.
		if ((challengesRootElement != null) && (challengesRootElement.getNodeName().equals(CHALLENGES_ROOT_ELEMENT)))
		{
			challenges = new Challenges(challengesRootElement);
		}
		
		return challenges;
	}
}
