/*
 * Turns COLLADA XML into a ColladaModel and supplies static helpers that convert
 * whitespace-separated text into float, int, short and color values. An input stream is parsed
 * into a DOM document, and a model is built only if the root element is named COLLADA. Failures
 * surface as a null result or as logged errors rather than as thrown exceptions, except where a
 * helper lets a parse error propagate. The counting parsers first count tokens so that they can
 * size the result array before filling it. Whitespace for token counting means only space,
 * carriage return and line feed.
 */
package com.alriria.engine.imports.collada;

import android.util.Log;

import com.alriria.engine.imports.collada.model.ColladaModel;
import com.alriria.engine.model.Color;
import com.alriria.util.Util;

import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class ColladaParser
{
    private static final String LOG_TAG = "ColladaParser";
    
    /*-----------------------------------------------*
     * Classwide Constants                           *
     *-----------------------------------------------*/
    
    public static final String VERTEX_SEMANTIC      = "VERTEX";
    /**
     * Public semantic names for COLLADA inputs; no method of this class reads them.
     */
    public static final String POSITION_SEMANTIC    = "POSITION";
    public static final String NORMAL_SEMANTIC      = "NORMAL";
    public static final String TEX_COORD_SEMANTIC   = "TEXCOORD";
    
    /**
     * Only a document whose root element has exactly this name, case included, becomes a model.
     */
    private static final String COLLADA_ROOT_ELEMENT = "COLLADA";
    private static final String SCENE                = "Scene";
            
    /*-----------------------------------------------*
     * Public Methods                                *
     *-----------------------------------------------*/
    
    public static ColladaModel parse(InputStream colladaModelData)
    {
        ColladaModel model = null;
        try
        {
            // IO and SAX failures are logged and the method returns null, so callers must
            // null-check the result instead of catching exceptions.
            model = parse(Util.parseXML(colladaModelData));
        }
        catch(IOException ioe)
        {
            Log.e(LOG_TAG, "IO Exception Parsing Collada File", ioe);
        }
        catch(SAXException saxe)
        {
            Log.e(LOG_TAG, "SAX Exception Parsing Collada File", saxe);
        }
        
        return model;
    }
    
    /**
     * A null document gives null, as does a root element not named COLLADA.
     */
    public static ColladaModel parse(Document colladaModelDocument)
    {
        ColladaModel model = null;
        
        if(colladaModelDocument != null)
        {
            Element rootElement = colladaModelDocument.getDocumentElement();
            model = parseCollada(rootElement);
        }
        
        return model;
    }
    
    /*-----------------------------------------------*
     * Protected/Private Methods                     *
     *-----------------------------------------------*/
    
    private static ColladaModel parseCollada(Element colladaRootElement)
    {
        ColladaModel model = null;
        
        if((colladaRootElement != null) &&
           (colladaRootElement.getNodeName().equals(COLLADA_ROOT_ELEMENT)))
        {
            model = new ColladaModel(colladaRootElement);
        }
        
        return model;
    }
    
    /**
     * The count is needed because the second overload allocates its array from it before parsing.
     */
    public static float[] parseFloatData(StringBuffer floatData)
    {
        float[] floatArray;
        boolean notInEntry = false;
        char currentFloatEntry;
        int length;
        int index;
        boolean whiteSpace;
        int numFound;
        
        numFound = 0;
        length = floatData.length();
        for(index = 0; index < length; index++)
        {
            currentFloatEntry = floatData.charAt(index);
            whiteSpace = isWhitespace(currentFloatEntry);
            // A token is counted on its first non-whitespace character; notInEntry is true while
            // inside a token, which suppresses counting the rest, and any whitespace clears it.
            // For example, "1.0  2.5\n3" counts 3.
            if(whiteSpace || notInEntry)
            {
                if(whiteSpace)
                {
                    notInEntry = false;
                }
            }
            else
            {
                notInEntry = true;
                numFound++;
            }
        }
        
        floatArray = parseFloatData(floatData, numFound);
        
        return floatArray;
    }
    
    /**
     * elements must be at least the number of non-empty tokens; each token fills the next slot in
     * order.
     */
    public static float[] parseFloatData(StringBuffer floatData, int elements)
    {
        float[] floatArray = new float[elements];
        int dataLength = floatData.length();
        // Newlines become spaces before splitting on single spaces, so runs of spaces yield empty
        // strings, which the length check below skips without using a slot.
        String[] floats = floatData.toString().replace('\n', ' ').split(" ");
        int numFloats = floats.length;
        int index;
        int arrayIndex;
        
        arrayIndex = 0;
        for(index = 0; index < numFloats; index++)
        {
            if(floats[index].length() > 0)
            {
                // Float.parseFloat throws NumberFormatException on a non-numeric token, and
                // nothing here catches it.
                floatArray[arrayIndex] = Float.parseFloat(floats[index]);
                arrayIndex++;
            }
        }
        
        return floatArray;
    }
    
    /**
     * Two passes over the buffer: the first counts whitespace-separated tokens to size the array,
     * and the second builds each value digit by digit.
     */
    public static int[] parseIntData(StringBuffer intData)
    {
        boolean negative        = false;
        boolean inEntry         = false;
        char currentIntEntry    = ' ';
        boolean whiteSpace      = false;
        int dataLength          = intData.length();
        int index;
        int intValue            = 0;
        int numFound            = 0;
        int arrayIndex          = 0;
        int[] intArray;
        
        // Count the number of integer values
        numFound = 0;
        for(index = 0; index < dataLength; index++)
        {
            currentIntEntry = intData.charAt(index);
            whiteSpace = isWhitespace(currentIntEntry);
            if((whiteSpace) || (inEntry))
            {
                if(whiteSpace)
                {
                    inEntry = false;
                }
            }
            else
            {
                inEntry = true;
                numFound++;
            }
        }
        
        // Allocate the array
        inEntry   = false;
        arrayIndex = 0;
        intArray  = new int[numFound];
        
        for(index = 0; index < dataLength; index++)
        {
            currentIntEntry = intData.charAt(index);
            whiteSpace = isWhitespace(currentIntEntry);
            
            // A '-' anywhere in a token makes it negative; characters other than digits, '-' and
            // whitespace are skipped, so "1x2" reads as 12.
            if(currentIntEntry == '-')
            {
                negative = true;
                inEntry = true;
            }
            else if((currentIntEntry >= '0') &&
                    (currentIntEntry <= '9'))
            {
                inEntry = true;
                intValue *= 10;
                intValue += currentIntEntry - '0';
            }
            else if(whiteSpace)
            {
                // A value is stored only when whitespace ends a token that had a digit or '-'. For
                // example, "3 -12\n7" stores 3, then -12 at the newline, and leaves 7 for the
                // end-of-buffer step below.
                if(inEntry)
                {
                    if(negative)
                    {
                        intValue *= -1;
                    }
                    // A counted token with no digit or '-' stores nothing, so later values shift
                    // down one slot and the final slot stays 0; the bound check keeps the index
                    // within the counted size.
                    if (arrayIndex < numFound)
                    {
                        intArray[arrayIndex] = intValue;
                    }
                    arrayIndex++;
                    
                    negative = false;
                    intValue = 0;
                }
                
                inEntry = false;
            }
            // else currentIntEntry is not numeric, white space, or a '-'
        }
        
        // Stores the last token when the buffer ends without trailing whitespace.
        if(inEntry)
        {
            if(negative)
            {
                intValue *= -1;
            }
            if (arrayIndex < numFound)
            {
                intArray[arrayIndex] = intValue;
            }
        }
        // else last value was delimited
        
        return intArray;
    }
    
    /**
     * Same two-pass tokenizer as parseIntData, but the value is accumulated in a short.
     */
    public static short[] parseShortData(StringBuffer shortData)
    {
        boolean negative        = false;
        boolean inEntry         = false;
        char currentIntEntry    = ' ';
        boolean whiteSpace      = false;
        int dataLength          = shortData.length();
        int index;
        short shortValue        = 0;
        int numFound            = 0;
        int arrayIndex          = 0;
        short[] shortArray;
        
        // Count the number of integer values
        numFound = 0;
        for(index = 0; index < dataLength; index++)
        {
            currentIntEntry = shortData.charAt(index);
            whiteSpace = isWhitespace(currentIntEntry);
            if((whiteSpace) || (inEntry))
            {
                if(whiteSpace)
                {
                    inEntry = false;
                }
            }
            else
            {
                inEntry = true;
                numFound++;
            }
        }
        
        // Allocate the array
        inEntry   = false;
        arrayIndex = 0;
        shortArray  = new short[numFound];
        
        for(index = 0; index < dataLength; index++)
        {
            currentIntEntry = shortData.charAt(index);
            whiteSpace = isWhitespace(currentIntEntry);
            
            if(currentIntEntry == '-')
            {
                negative = true;
                inEntry = true;
            }
            else if((currentIntEntry >= '0') &&
                    (currentIntEntry <= '9'))
            {
                inEntry = true;
                // Compound assignment narrows to short on each step, so values outside
                // -32768..32767 wrap. For example, 40000 is stored as -25536.
                shortValue *= 10;
                shortValue += (short)(currentIntEntry - '0');
            }
            else if(whiteSpace)
            {
                if(inEntry)
                {
                    if(negative)
                    {
                        shortValue *= -1;
                    }
                    if(arrayIndex < numFound)
                    {
                        shortArray[arrayIndex] = shortValue;
                    }
                    
                    arrayIndex++;
                    
                    negative = false;
                    shortValue = 0;
                }
                
                inEntry = false;
            }
            // else currentIntEntry is not numeric, white space, or a '-'
        }
        
        if(inEntry)
        {
            if(negative)
            {
                shortValue *= -1;
            }
            if (arrayIndex < numFound)
            {
                shortArray[arrayIndex] = shortValue;
            }
        }
        // else last value was delimited
        
        return shortArray;
    }
    
    /**
     * Returns null for null input. Otherwise components fill red, green, blue and alpha in order,
     * and any component not present keeps the value a new Color starts with.
     */
    public static Color parseColor(String colorEntries)
    {
        Color color = null;
        if(colorEntries != null)
        {
            color = new Color();
            float colorEntry             = 0.0f;
            char currentColorEntryChar   = ' ';
            float colorEntryFloat        = 0.0f;
            int length                  = colorEntries.length();
            int index;
            int fractDepth               = 0;
            int colorCount               = 0;
            boolean inEntry              = false;
            
            for(index = 0; index < length; index++)
            {
                currentColorEntryChar = colorEntries.charAt(index);
                
                if((currentColorEntryChar >= '0') &&
                   (currentColorEntryChar <= '9'))
                {
                    inEntry = true;
                    if(fractDepth <= 0)
                    {
                        colorEntry *= 10.0f;
                        colorEntry += (float)(currentColorEntryChar - '0');
                    }
                    else
                    {
                        colorEntryFloat = (float)(currentColorEntryChar - '0');
                        // Each fractional digit is scaled by its depth. For "0.25": after '.' the
                        // depth is 1, '2' adds 0.2, and '5' adds 0.05, giving 0.25.
                        colorEntry += colorEntryFloat / (float)Math.pow(10.0, fractDepth);
                        
                        fractDepth++;
                    }
                }
                else if(currentColorEntryChar == '.')
                {
                    inEntry = true;
                    fractDepth = 1;
                }
                else if(currentColorEntryChar == ' ')
                {
                    // Only a space separates components; a newline or tab is skipped like any
                    // other non-digit, so "1\n0" reads as 10. Each space also stores a value, so
                    // two spaces in a row store a 0 component and advance the index.
                    setColorComponent(color, colorCount, colorEntry);
                    
                    colorEntry = 0.0f;
                    fractDepth = 0;
                    inEntry = false;
                    colorCount++;
                }
            }
            
            // Store a trailing value that was not followed by a space
            if(inEntry)
            {
                setColorComponent(color, colorCount, colorEntry);
            }
        }
        
        return color;
    }
    
    /**
     * Indexes 0 to 3 map to red, green, blue and alpha; higher indexes, from a fifth or later
     * component, are ignored.
     */
    private static void setColorComponent(Color color, int index, float value)
    {
        // TODO: Verify the value remains between the ranges of 0.0f and 1.0f?
        
        switch(index)
        {
            case 0:
            {
                color.setRed(value);
            } // end case 0
            break; 
            
            case 1:
            {
                color.setGreen(value);
            } // end case 1
            break;
        
            case 2: 
            {
                color.setBlue(value);
            } // end case 2
            break;
            
            case 3:
            {
                color.setAlpha(value);
            } // end case 3
            break;
            
            default:
            break;
        } // end switch(index)
    } // end function: setColorComponent(Color, int, float)
    
    /**
     * Null, empty and unparseable strings all yield 0.0f, and an unparseable string is also
     * logged, so a 0 result cannot tell bad input from a real zero.
     */
    public static float parseFloat(String floatString)
    {
        float floatValue = 0.0f;
        
        if((floatString != null) && (floatString.length() != 0))
        {
            try
            {
                floatValue = Float.parseFloat(floatString);
            }
            catch(NumberFormatException nfe)
            {
                Log.e(LOG_TAG, "Number Format Exception Parsing Material Float: " + 
                               floatString, 
                               nfe);
            }
        }
        
        return floatValue;
    }
    
    /**
     * urlString must be non-null. Text after the last '#' is kept: "#mat1" and "file.dae#mat1"
     * both give "mat1". A string with no '#' is returned as is, and a trailing '#' as in "abc#" is
     * not stripped.
     */
    public static String getUrlId(String urlString)
    {
        int index = urlString.lastIndexOf('#');
        if((index >= 0) &&
           ((index + 1) < urlString.length()))
        {
            urlString = urlString.substring(index + 1);
        }
        
        // For "#" alone, the '#' is at index 0 and index + 1 equals the length, so the substring
        // above is skipped; this check maps that case to an empty id.
        if (urlString.equals("#"))
        {
            urlString = "";
        }
        return urlString;
    }
    
    /**
     * Tabs and other Unicode whitespace do not count, so the token counters treat a tab as part of
     * a token.
     */
    protected static boolean isWhitespace(char character)
    {
        return ((character == ' ') || 
                (character == '\r') ||
                (character == '\n'));
    }
}
