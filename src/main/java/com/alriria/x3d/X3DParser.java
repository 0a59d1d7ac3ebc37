package com.alriria.x3d;

import android.util.Log;

import com.alriria.engine.model.Color;
import com.alriria.engine.model.Position;
import com.alriria.engine.model.Rotation;
import com.alriria.util.Util;
import com.alriria.x3d.model.TextureCoordinate;
import com.alriria.x3d.model.X3DModel;

import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Static helpers that build an X3DModel from XML and read X3D attribute strings with hand-written
 * character scanners.
 */
public class X3DParser {
	private static final String LOG_TAG = "X3DParser";
	
	private static final String X3D_ROOT_ELEMENT = "X3D";
	private static final String SCENE = "Scene";

	
	
	/**
	 * Returns null if the stream cannot be read or parsed, in which case the error is logged. Also
	 * returns null if the root element is not X3D.
	 */
	public static X3DModel parse(InputStream modelData) {
		X3DModel x3dModel = null;
		
		try {
			Document x3dModelDocument = Util.parseXML(modelData);
			x3dModel = parse(x3dModelDocument);			
		}
		catch(IOException ioEx) {
			Log.e(LOG_TAG, "IO Exception Parsing X3D File", ioEx);
		}
		catch(SAXException saxEx) {
			Log.e(LOG_TAG, "SAX Exception Parsing X3D File", saxEx);
		}

		return x3dModel;
	}


	public static X3DModel parse(Document x3dModelDocument) {
		X3DModel x3dModel = null;
		
		if(x3dModelDocument != null) {
			Element rootNode = x3dModelDocument.getDocumentElement();
			x3dModel = parseX3D(rootNode);
		}
		
		return x3dModel;
	}
	

	
	private static X3DModel parseX3D(Element x3dRootElement) {
		X3DModel x3dModel = null;
		
		// The root name must be exactly "X3D"; any other root yields null.
		if((x3dRootElement != null) && x3dRootElement.getNodeName().equals(X3D_ROOT_ELEMENT))
			x3dModel = new X3DModel(x3dRootElement);

		return x3dModel;
	}



	/**
	 * Parses out Coordinate point data from a given String in the form '### ### ### -#.####'.  
	 * 
	 * @param str String of "floating point" entries to convert to short integer
	 * @param result Array where the converted entries are written. If passed as null, no data is written out, useful 
	 * 				 for getting the count of entries returned.
	 * @return Returns the number of parsed out entries for potential coordinates 
	 */
	public static int parseCoordEntries(String str, short[] result) {
		return parseCoordEntries(str, result, null);
	}

	/**
	 * Parses out Coordinate point data from a given String in the form '### ### ### -#.####' and adjust passed 
	 * in texture coordinates
	 * 
	 * @param str String of "floating point" entries to convert to short integer
	 * @param result Array where the converted entries are written. If passed as null, no data is written out, useful 
	 * 				 for getting the count of entries returned.
	 * @return Returns the number of parsed out entries for potential coordinates 
	 */

	public static int parseCoordEntries(String str, short[] result, TextureCoordinate textureCoord) {
		// An index is stored only when a space follows it. A value directly before ',' or at the
		// end of str waits for the next space, if there is one. A ',' ends a face. result needs
		// two extra slots for each face of four indexes, so call first with result and
		// textureCoord null to get the length.
		int j=0;
		short entryValue=0;
		byte numberOfEntries = 0;
		boolean anyValue = false, negative = false;
		int ttrIndex = 0;
		// Texture coordinates are rebuilt only when they don't already hold two floats per output
		// index. ttrIndex counts input indexes while j counts output slots, so each copy follows
		// its source vertex after faces are expanded.
		float[] oldTtrVertices=null, newTtrVertices=null;
		
		// If a texture coord set is passed to be adjusted if needed
		if((textureCoord != null) && (textureCoord.getVerticesLength() != result.length * 2)) {
			oldTtrVertices = textureCoord.getVertices();
			newTtrVertices = new float[result.length * 2];
		}				

		// Loop through string and pull out the data values that are grouped with a coordinate index
		int strLength = str.length();
		for(int i=0; i < strLength; i++) {
			char character = str.charAt(i);
			if(character == '-') {
				negative = true;
				anyValue = true;
			}
			else if((character >= '0') && (character <= '9')) {
				anyValue = true;
				if(result != null) {
					// A digit's value is its char code minus 48 ('0'), so "72" gives 7*10 + 2.
					entryValue *= 10;
					entryValue += (character - 48);
				}
			}
			else if(character == ' ') {
				if(anyValue) {					
					if(!negative) {
						if(result != null) {
							result[j]=entryValue;

							if(newTtrVertices != null) {
								newTtrVertices[j*2] = oldTtrVertices[ttrIndex*2];
								newTtrVertices[(j*2)+1] = oldTtrVertices[(ttrIndex*2)+1];
							}
						}

						j++;
						ttrIndex++;
						numberOfEntries++;
					}
					// Negative entries, such as the -1 face terminator of X3D coordIndex, are
					// neither counted nor stored.
					negative = false;
					
					// Reset for next value
					entryValue=0;
				}
				anyValue=false;
			}
			else if(character == ',') {
				// If more than 3 values passed in then we need to adjust the passed 
				// in arrays to match so the renderer behaves correctly
				if(numberOfEntries > 3) {
					// A four-index face a b c d becomes two triangles, a b d and d b c. They are
					// written over the last four slots plus two more.
					if(result != null) {
						result[j+1] = result[j-2];
						result[j-2] = result[j-1];
						result[j] = result[j-3];
						
						if(newTtrVertices != null) {
							newTtrVertices[(j+1)*2] = newTtrVertices[(j-2)*2];
							newTtrVertices[((j+1)*2)+1] = newTtrVertices[((j-2)*2)+1];
							newTtrVertices[(j-2)*2] = newTtrVertices[(j-1)*2];
							newTtrVertices[((j-2)*2)+1] = newTtrVertices[((j-1)*2)+1];
							newTtrVertices[j*2] = newTtrVertices[(j-3)*2];
							newTtrVertices[(j*2)+1] = newTtrVertices[((j-3)*2)+1];
						}
					}					
					j += 2;
				}
				numberOfEntries = 0;
			}
		}
		
		if((textureCoord != null) && (newTtrVertices != null))
			textureCoord.setVertices(newTtrVertices);
		
		// This is the count of output slots, including the two extra slots per expanded face.
		return j;
	}


	/**
	 * Loops through a string and extracts out the floating point values that represent vector points 
	 * 
	 * @param str Contains information about a vector point in the form '### ### ###.########'
	 * @param result float array where the parsed values are written.  If null is passed then no entries are added
	 *               to it but the count is still returned.  Useful for getting count only
	 * @return Returns the number of "vector entries" from the string
	 */
	public static int parsePointEntries(String str, float[] result) {
		// A space ends each value, and the sign is applied then. Fraction digits are added by
		// place, so "12.05" = 12 + 0/10 + 5/100. Other characters, commas included, are skipped
		// without ending a value. The last value needs a trailing space to be counted.
		float entryValue=0;
		boolean anyValue = false, negative = false;
		int numberOfDecimals = 0;
		
		// Loop through string finding all items for a vector point
		int strLength = str.length();
		int j = 0;
		for(int i=0; i < strLength; i++) {
			char character = str.charAt(i);
			if(character == '-') {
				negative = true;
				anyValue = true;
			}
			else if((character >= '0') && (character <= '9')) {	
				anyValue = true;
				if(result != null) {
					// We encountered a period before so we are now on the decimal portion of the number
					// so we stack on the other older to correctly getString the new value converted to float
					if(numberOfDecimals > 0) {
						entryValue = entryValue + ((float)(character - 48))/((float)Math.pow(10,numberOfDecimals));
						numberOfDecimals++;
					}
					else {
						entryValue *= 10;
						entryValue += (character - 48);
					}
				}
			}
			else if(character == '.') {
				anyValue = true;
				numberOfDecimals = 1;
			}
			else if(character == ' ') {
				if(anyValue) {
					if(result != null) {
						// A negative value was passed so we have to invert our current entry value.
						if(negative)
							entryValue *= -1;

						result[j]=entryValue;
					}

					j++;
					negative = false;
					entryValue = 0;
					numberOfDecimals = 0;
				}
				anyValue=false;
			}
		}
		
		return j;
	}

	
	/**
	 * Loops through a string and extracts out floating point values that represent the three color values:
	 * roughly '#.## #.### #.##.'
	 * 
	 * @param str Contains information about a color entry
	 * @return Color initialized with values passed in 
	 */
	public static Color parseColor(String str) {
		// Space-separated values fill red, green, blue and alpha in order. A '-' is skipped, so
		// signs are lost. A last value without a trailing space is stored as well.
		float entryValue=0;
		int numberOfDecimals = 0;
		boolean anyValue = false;
		Color color = null;
		
		if(str != null) {
			color = new Color();

			// Loop through string finding all items for a vector point
			int strLength = str.length();
			int j = 0;
			for(int i=0; i < strLength; i++) {
				char character = str.charAt(i);
				if((character >= '0') && (character <= '9')) {	
					anyValue = true;
					// We encountered a period before so we are now on the decimal portion of the number
					// so we stack on the other older to correctly getString the new value converted to float
					if(numberOfDecimals > 0) {
						entryValue = entryValue + ((float)(character - 48))/((float)Math.pow(10,numberOfDecimals));
						numberOfDecimals++;
					}
					else {
						entryValue *= 10;
						entryValue += (character - 48);
					}
				}
				else if(character == '.') 
					numberOfDecimals = 1;
				else if(character == ' ') {
					setColorComponent(color, j, entryValue);
					j++;

					// Reset values for next component
					entryValue = 0;
					numberOfDecimals = 0;
					anyValue = false;
				}
			}

			// Last entry in the string probably ends without trailing space.
			if(anyValue)
				setColorComponent(color, j, entryValue);
		}

		return color;
	}

	/**
	 * Helper method to assign a float value to a color object based on a index
	 * 
	 * @param color Color to assign a component to
	 * @param index Index representing the color's component (RED, GREEN, etc.)
	 * @param value Value to set the color component for
	 */
	private static void setColorComponent(Color color, int index, float value) {
		// Indexes above 3 are ignored, so extra values have no effect.
		switch(index) {
		case 0: // Red
			color.setRed(value);
			break;
		case 1: // Green
			color.setGreen(value);
			break;
		case 2: // Blue
			color.setBlue(value);
			break;
		case 3: // Alpha / Transparency
			color.setAlpha(value);
			break;
		}
	}
	
	/**
	 * Loops through a string and extracts out floating point values that represent a vector in space:
	 * roughly '###.## ###.### ###.##.'
	 * 
	 * @param str Contains information about a position in 3D space
	 * @return Position initialized with values passed in 
	 */
	public static Position parsePosition(String str) {
		// Uses the same scanning rules as parseColor, filling x, y and z, except that a '-'
		// makes the value negative.
		float entryValue=0;
		int numberOfDecimals = 0;
		boolean anyValue = false, negative = false;
		Position position = null;
		
		if(str != null) {
			position = new Position();

			// Loop through string finding all items for a vector point
			int strLength = str.length();
			int j = 0;
			for(int i=0; i < strLength; i++) {
				char character = str.charAt(i);
				if(character == '-')
					negative = true;
				else if((character >= '0') && (character <= '9')) {	
					anyValue = true;
					// We encountered a period before so we are now on the decimal portion of the number
					// so we stack on the other older to correctly getString the new value converted to float
					if(numberOfDecimals > 0) {
						entryValue = entryValue + ((float)(character - 48))/((float)Math.pow(10,numberOfDecimals));
						numberOfDecimals++;
					}
					else {
						entryValue *= 10;
						entryValue += (character - 48);
					}
				}
				else if(character == '.') 
					numberOfDecimals = 1;
				else if(character == ' ') {
					setPositionComponent(position, j, negative ? -entryValue : entryValue);
					j++;

					// Reset values for next component
					entryValue = 0;
					numberOfDecimals = 0;
					anyValue = false;
					negative = false;
				}
			}

			// Last entry in the string probably ends without trailing space.
			if(anyValue)
				setPositionComponent(position, j, negative ? -entryValue : entryValue);
		}

		return position;
	}

	/**
	 * Helper method to assign a float value to a position object based on a index
	 * 
	 * @param position Position to assign a component to
	 * @param index Index representing the postion's component (X,Y, Z)
	 * @param value Value to set the position component for
	 */
	private static void setPositionComponent(Position position, int index, float value) {
		// Values after the third are ignored.
		switch(index) {
		case 0: // X
			position.setX(value);
			break;
		case 1: // Y
			position.setY(value);
			break;
		case 2: // Z
			position.setZ(value);
			break;
		}
	}


	
	/**
	 * Loops through a string and extracts out floating point values that represent a rotation axis and angle:
	 * roughly '-###.## ##.### #.## -###.'
	 * 
	 * @param str Contains information about a rotation in 3D space
	 * @return Rotation initialized with values passed in 
	 */
	public static Rotation parseRotation(String str) {
		// Uses the same scanning rules as parseColor: the x, y and z axis, then the angle in
		// radians. A '-' makes the value negative.
		float entryValue=0;
		int numberOfDecimals = 0;
		boolean anyValue = false, negative = false;
		Rotation rotation = null;
		
		if(str != null) {
			rotation = new Rotation();

			// Loop through string finding all items for a vector point
			int strLength = str.length();
			int j = 0;
			for(int i=0; i < strLength; i++) {
				char character = str.charAt(i);
				if(character == '-')
					negative = true;
				else if((character >= '0') && (character <= '9')) {	
					anyValue = true;
					// We encountered a period before so we are now on the decimal portion of the number
					// so we stack on the other older to correctly getString the new value converted to float
					if(numberOfDecimals > 0) {
						entryValue = entryValue + ((float)(character - 48))/((float)Math.pow(10,numberOfDecimals));
						numberOfDecimals++;
					}
					else {
						entryValue *= 10;
						entryValue += (character - 48);
					}
				}
				else if(character == '.') 
					numberOfDecimals = 1;
				else if(character == ' ') {
					setRotationComponent(rotation, j, negative ? -entryValue : entryValue);
					j++;

					// Reset values for next component
					entryValue = 0;
					numberOfDecimals = 0;
					anyValue = false;
					negative = false;
				}
			}

			// Last entry in the string probably ends without trailing space.
			if(anyValue)
				setRotationComponent(rotation, j, negative ? -entryValue : entryValue);
		}

		return rotation;
	}

	/**
	 * Helper method to assign a float value to a rotation object based on a index
	 * 
	 * @param rotation Rotation to assign a component to
	 * @param index Index representing the postion's component (X, Y, Z, theta)
	 * @param value Value to set the rotation component for
	 */
	private static void setRotationComponent(Rotation rotation, int index, float value) {
		switch(index) {
		case 0: // X
			rotation.setX(value);
			break;
		case 1: // Y
			rotation.setY(value);
			break;
		case 2: // Z
			rotation.setZ(value);
			break;
		case 3:
			// Convert radians from file to degrees needed by rotation
			rotation.setAngle(Util.radiansToDegrees(value));
			break;
		}
	}	
	
	/**
	 * Parses a string into a single floating-point value
	 * 
	 * @param str Contains the number to be parsed into a single float entry
	 * @return Parsed float value, or 0 if the string is empty or not a valid number
	 */
	public static float parseFloat(String str) {
		// A return of 0 also stands for null, empty or malformed input, so it cannot be told apart
		// from a real 0.
		float value = 0;
		
		if((str != null) && (str.length() != 0)) {
			try {
				value = Float.parseFloat(str);
			}
			catch(NumberFormatException ex) {
				Log.e(LOG_TAG, "Number Format Exception Parsing Material Float: " + str, ex);
			}
					
		}
		
		return value;
	}
}
