/*
 * Turns XML bait data into a BaitList: the stream is parsed into a DOM document whose root must be
 * a BaitList element. Null is returned instead of a list for IO or XML errors, a null document or
 * a different root, so callers must check for null.
 */
package com.alriria.fishing.bait;

import android.util.Log;

import com.alriria.util.Util;

import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class BaitParser {
    private static final String LOG_TAG = "BaitParser";
    
    private static final String BAIT_ROOT_ELEMENT = "BaitList";
    
    public static BaitList parse(InputStream baitData) {
        BaitList baitList = null;
        try {
            // Parse the document
            Document document = Util.parseXML(baitData);
            
            // Parse the bait list
            baitList = parse(document);
        } 
        catch (IOException e) {
            // Errors are logged and null is returned, so a bad file yields no list instead of an
            // exception.
            Log.e(LOG_TAG, "IO Exception Parsing Bait Data", e);
        } 
        catch (SAXException e) {
            Log.e(LOG_TAG, "SAX Exception Parsing Bait Data", e);
        }
        
        return baitList;
    }
    
    public static BaitList parse(Document baitDocument) {
        BaitList baitList = null;
        
        if(baitDocument != null) {
            // Parse the document
            Element rootElement = baitDocument.getDocumentElement();
            baitList = parseBaitList(rootElement);
        }
        
        return baitList;
    }
    
    private static BaitList parseBaitList(Element rootElement) {
        BaitList baitList = null;
        
        if(rootElement != null) {
            String rootNodeName = rootElement.getNodeName();
            // Any other root name yields null rather than an empty list.
            if(rootNodeName.equals(BAIT_ROOT_ELEMENT)) {
                baitList = new BaitList(rootElement);
            }
        }
        
        return baitList;
    }
}
