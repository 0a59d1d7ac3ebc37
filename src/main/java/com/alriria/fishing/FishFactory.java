package com.alriria.fishing;

import android.util.Log;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.fish.Amberjack;
import com.alriria.fishing.fish.Arandaspis;
import com.alriria.fishing.fish.ArcticChar;
import com.alriria.fishing.fish.Bass;
import com.alriria.fishing.fish.BlackCarp;
import com.alriria.fishing.fish.BluefinTuna;
import com.alriria.fishing.fish.Bluegill;
import com.alriria.fishing.fish.Carp;
import com.alriria.fishing.fish.Catfish;
import com.alriria.fishing.fish.Cichlid;
import com.alriria.fishing.fish.Cod;
import com.alriria.fishing.fish.Coelacanth;
import com.alriria.fishing.fish.Dogfish;
import com.alriria.fishing.fish.Dunkleosteus;
import com.alriria.fishing.fish.Flounder;
import com.alriria.fishing.fish.GiantCatfish;
import com.alriria.fishing.fish.GiantPaddlefish;
import com.alriria.fishing.fish.GoldenDorado;
import com.alriria.fishing.fish.GreatWhite;
import com.alriria.fishing.fish.Grouper;
import com.alriria.fishing.fish.Guppy;
import com.alriria.fishing.fish.Icthyosaur;
import com.alriria.fishing.fish.Jau;
import com.alriria.fishing.fish.Mackrel;
import com.alriria.fishing.fish.Marlin;
import com.alriria.fishing.fish.Megalodon;
import com.alriria.fishing.fish.NilePerch;
import com.alriria.fishing.fish.Osteostraci;
import com.alriria.fishing.fish.Paddlefish;
import com.alriria.fishing.fish.PeacockBass;
import com.alriria.fishing.fish.Perch;
import com.alriria.fishing.fish.Pike;
import com.alriria.fishing.fish.Piranha;
import com.alriria.fishing.fish.Pirarucu;
import com.alriria.fishing.fish.Plesiosaur;
import com.alriria.fishing.fish.Pliosaur;
import com.alriria.fishing.fish.Salmon;
import com.alriria.fishing.fish.SpottedRay;
import com.alriria.fishing.fish.Stingray;
import com.alriria.fishing.fish.Sturgeon;
import com.alriria.fishing.fish.Swordfish;
import com.alriria.fishing.fish.TigerFish;
import com.alriria.fishing.fish.TigerShark;
import com.alriria.fishing.fish.Toothfish;
import com.alriria.fishing.fish.Trout;
import com.alriria.fishing.fish.Tylosaurus;
import com.alriria.fishing.fish.Vundu;
import com.alriria.fishing.fish.Wahoo;
import com.alriria.fishing.fish.Whitefish;
import com.alriria.fishing.fish.Xiphactinus;

import java.util.HashMap;

/**
 * The Fish Factory creates a Fish Object given a Fish Index Id or Fish Id text string.
 */
public class FishFactory {
	
	/**
	 * Tag used for every info log written by this factory.
	 */
	private static final String LOG_TAG = "FishFactory";
	
	// A HashMap of Fish Ids, and Names indexed by Fish Id
	private final static HashMap<String, Integer> fishIdMap = buildFishIdMap();
	/**
	 * Both maps are filled once during class initialization and only read afterwards, so the
	 * HashMaps are shared without locking. Their key sets match. A new fish needs a key in each
	 * map and a case in buildFish(int).
	 */
	private final static HashMap<String, String> fishNameMap = buildFishNameMap();
	
	
	/**
	 * Use buildFish() to create a new fish based on given fish id and default size value of 1.0f.
	 * 
	 * @param modelLibrary		The ModelLibrary context from which the Model will be loaded from
	 * @param fishId			the fish id of the fish to create
	 * @return					an instance of a Fish class that will handle all system requests 
	 * 							for that fish 
	 */
	public static Fish buildFish(ModelLibrary modelLibrary, int fishId) {
		// The f suffix selects the float-size overload. A plain 1 would select the int-weight
		// overload instead. The weight ends up as -1.
		return buildFish(modelLibrary, fishId, 1.0f);
	}

	public static Fish buildFish(ModelLibrary modelLibrary, int fishId, int weight) {
		// Only a weight is given here, so size is passed as -1.0f. This mirrors the -1 weight that
		// the size-only overloads pass.
		return buildFish(modelLibrary, fishId, -1.0f, weight);
	}

	/**
	 * Use buildFish() to create a new fish based on given fish id and a given size value.
	 * 
	 * @param modelLibrary		The ModelLibrary context from which the Model will be loaded from
	 * @param fishId			the fish id of the fish to create
	 * @param size				the size value (1.0f = default)
	 * @return					an instance of a Fish class that will handle all system requests 
	 * 							for that fish 
	 */
	public static Fish buildFish(ModelLibrary modelLibrary, int fishId, float size) {
		// Every caller that has no weight passes -1 here.
		return buildFish(modelLibrary, fishId, size, -1);
	}

	/**
	 * Use buildFish() to create a new fish based on given fish id and a given size value.
	 * 
	 * @param modelLibrary		The ModelLibrary context from which the Model will be loaded from
	 * @param fishId			the fish id of the fish to create
	 * @param size				the size value (1.0f = default)
	 * @param weight			the weight to give the fish
	 * @return					an instance of a Fish class that will handle all system requests 
	 * 							for that fish, or null for an unknown id
	 */
	public static Fish buildFish(ModelLibrary modelLibrary, int fishId, float size, int weight) {
		
		// Stays null for any id without a case, including 9, 11, 14, 15, negatives and anything
		// above 53. Callers must check for null.
		Fish fish = null;
		switch(fishId) {
			case Fish.BLUEFIN_TUNA:	
				fish = new BluefinTuna(modelLibrary, size, weight);
				break;
			case Fish.DOGFISH:
				// Dogfish and Guppy take only the model library, so size and weight are dropped
				// for ids 1 and 3.
				fish = new Dogfish(modelLibrary);
				break;
			case Fish.FLOUNDER:
				fish = new Flounder(modelLibrary, size, weight);
				break;
			case Fish.GUPPY:
				fish = new Guppy(modelLibrary);
				break;
			case Fish.MARLIN:
				fish = new Marlin(modelLibrary, size, weight);
				break;
			case Fish.SWORDFISH:
				fish = new Swordfish(modelLibrary, size, weight);
				break;
			case Fish.WHITEFISH:
				fish = new Whitefish(modelLibrary, size, weight);
				break;
			case Fish.MACKREL:
				fish = new Mackrel(modelLibrary, size, weight);
				break;
			case Fish.TIGER_SHARK:
				fish = new TigerShark(modelLibrary, size, weight);
				break;
			case Fish.COD:
				fish = new Cod(modelLibrary, size, weight);
				break;
			case Fish.GREATWHITE:
				fish = new GreatWhite(modelLibrary, size, weight);
				break;
			case Fish.GROUPER:
				fish = new Grouper(modelLibrary, size, weight);
				break;
			case Fish.SALMON:
				fish = new Salmon(modelLibrary, size, weight);
				break;
			case Fish.COELACANTH:
				fish = new Coelacanth(modelLibrary, size, weight);
				break;
			case Fish.AMBERJACK:
				fish = new Amberjack(modelLibrary, size, weight);
				break;
			case Fish.ARCTICCHAR:
				fish = new ArcticChar(modelLibrary, size, weight);
				break;
			case Fish.STINGRAY:
				fish = new Stingray(modelLibrary, size, weight);
				break;
			case Fish.TOOTHFISH:
				fish = new Toothfish(modelLibrary, size, weight);
				break;
			case Fish.WAHOO:
				fish = new Wahoo(modelLibrary, size, weight);
				break;
			case Fish.SPOTTEDRAY:
				fish = new SpottedRay(modelLibrary, size, weight);
				break;
			case Fish.ICTHYOSAUR:
				fish = new Icthyosaur(modelLibrary, size, weight);
				break;
			case Fish.OSTEOSTRACI:
				fish = new Osteostraci(modelLibrary, size, weight);
				break;
			case Fish.DUNKLEOSTEUS:
				fish = new Dunkleosteus(modelLibrary, size, weight);
				break;
			case Fish.TYLOSAURUS:
				fish = new Tylosaurus(modelLibrary, size, weight);
				break;
			case Fish.ARANDASPIS:
				fish = new Arandaspis(modelLibrary, size, weight);
				break;
			case Fish.PLIOSAUR:
				fish = new Pliosaur(modelLibrary, size, weight);
				break;
			case Fish.XIPHACTINUS:
				fish = new Xiphactinus(modelLibrary, size, weight);
				break;
			case Fish.PLESIOSAUR:
				fish = new Plesiosaur(modelLibrary, size, weight);
				break;
			case Fish.MEGALODON:
				fish = new Megalodon(modelLibrary, size, weight);
				break;
			case Fish.PERCH:
				fish = new Perch(modelLibrary, size, weight);
				break;
			case Fish.BLUEGILL:
				fish = new Bluegill(modelLibrary, size, weight);
				break;
			case Fish.BASS:
				fish = new Bass(modelLibrary, size, weight);
				break;
			case Fish.CATFISH:
				fish = new Catfish(modelLibrary, size, weight);
				break;
			case Fish.PIKE:
				fish = new Pike(modelLibrary, size, weight);
				break;
			case Fish.TROUT:
				fish = new Trout(modelLibrary, size, weight);
				break;
			case Fish.CARP:
				fish = new Carp(modelLibrary, size, weight);
				break;
			case Fish.PIRANHA:
				fish = new Piranha(modelLibrary, size, weight);
				break;
			case Fish.GOLDEN_DORADO:
				fish = new GoldenDorado(modelLibrary, size, weight);
				break;
			case Fish.JAU:
				fish = new Jau(modelLibrary, size, weight);
				break;
			case Fish.NILE_PERCH:
				fish = new NilePerch(modelLibrary, size, weight);
				break;
			case Fish.VUNDU:
				fish = new Vundu(modelLibrary, size, weight);
				break;
			case Fish.TIGER_FISH:
				fish = new TigerFish(modelLibrary, size, weight);
				break;
			case Fish.PADDLEFISH:
				fish = new Paddlefish(modelLibrary, size, weight);
				break;
			case Fish.PEACOCK_BASS:
				fish = new PeacockBass(modelLibrary, size, weight);
				break;
			case Fish.STURGEON:
				fish = new Sturgeon(modelLibrary, size, weight);
				break;
			case Fish.CICHLID:
				fish = new Cichlid(modelLibrary, size, weight);
				break;
			case Fish.BLACK_CARP:
				fish = new BlackCarp(modelLibrary, size, weight);
				break;
			case Fish.GIANT_PADDLEFISH:
				fish = new GiantPaddlefish(modelLibrary, size, weight);
				break;
			case Fish.GIANT_CATFISH:
				fish = new GiantCatfish(modelLibrary, size, weight);
				break;
			case Fish.PIRARUCU:
				fish = new Pirarucu(modelLibrary, size, weight);
				break;
			default:	
				// An unknown id is only logged at info level. No exception is thrown.
				Log.i(LOG_TAG, "Invalid Fish ID: " + fishId);
				break;
		}
		return fish;
	}
	
	/**
	 *  Use to create a Fish Object from a Fish ID String.
	 * 
	 * @param modelLibrary		The ModelLibrary context from which the Model will be loaded from
	 * @param fishId			the fish id of the fish to create
	 * @return					an instance of a fish class that will handle all other system 
	 * 							requests that fish
	 */
	public static Fish buildFish(ModelLibrary modelLibrary, String fishId) {
		return buildFish(modelLibrary, fishId, 1.0f);
	}
	
	/**
	 *  Use to create a Fish Object from a Fish ID String.
	 * 
	 * @param modelLibrary		The ModelLibrary context from which the Model will be loaded from
	 * @param fishId			the fish id of the fish to create
	 * @param size				the size value (1.0f = default)
	 * @return					an instance of a fish class that will handle all other system 
	 * 							requests that fish
	 */
	public static Fish buildFish(ModelLibrary modelLibrary, String fishId, float size) {
		return buildFish(modelLibrary, fishId, size, -1);
	}
	
	/**
	 *  Use to create a Fish Object from a Fish ID String.
	 * 
	 * @param modelLibrary		The ModelLibrary context from which the Model will be loaded from
	 * @param fishId			the fish id of the fish to create
	 * @param size				the size value (1.0f = default)
	 * @param weight			the weight to give the fish
	 * @return					an instance of a fish class that will handle all other system 
	 * 							requests that fish, or null for an unknown id
	 */
	public static Fish buildFish(ModelLibrary modelLibrary, String fishId, float size, int weight) {
		
		Fish out_fish = null;
		
		// The lookup is exact and case-sensitive: only "mackerel" matches, not "Mackerel" or
		// "mackrel". A null id also misses, since HashMap accepts null keys.
		Integer fishIdInt = fishIdMap.get(fishId);
		if(fishIdInt != null){ // We have a known Fish ID
			// Size and weight are passed through unchanged. A mapped value with no matching case
			// still returns null.
			out_fish = buildFish(modelLibrary, fishIdInt, size, weight);
		} else {
			Log.i(LOG_TAG, "Unknown Fish Id: " + fishId);
		}

		return out_fish;
	}
	
	/**
	 * Creates a new fish of a given estimated weight, or returns null for an unknown id.
	 */
	public static Fish buildFish(ModelLibrary modelLibrary, String fishId, int estimatedWeight) {
		Fish out_fish = null;
		
		// Unlike the size overload, a miss here returns null without logging. The weight goes to
		// the int overload, which passes size -1.0f.
		Integer fishIdInt = fishIdMap.get(fishId);
		if(fishIdInt != null){
			out_fish = buildFish(modelLibrary, fishIdInt, estimatedWeight);
		}
		
		return out_fish;
	}
	
	private static HashMap<String, Integer> buildFishIdMap() {
		// Each value must have a matching case in buildFish(int). Otherwise the string lookup
		// succeeds but still yields null. Insertion order does not matter: grouper (13) is put
		// before greatwhite (12).
		HashMap<String, Integer> out_FishIdMap = new HashMap<String, Integer>();
		out_FishIdMap.put("bluefin_tuna", 			Fish.BLUEFIN_TUNA);
		out_FishIdMap.put("dogfish", 				Fish.DOGFISH);
		out_FishIdMap.put("flounder", 				Fish.FLOUNDER);
		out_FishIdMap.put("guppy", 					Fish.GUPPY);
		out_FishIdMap.put("marlin", 				Fish.MARLIN);
		out_FishIdMap.put("swordfish", 				Fish.SWORDFISH);
		out_FishIdMap.put("whitefish", 				Fish.WHITEFISH);
		// The key is spelled "mackerel" although the class is Mackrel. Callers must use the key
		// spelling.
		out_FishIdMap.put("mackerel", 				Fish.MACKREL);
		out_FishIdMap.put("tiger_shark", 			Fish.TIGER_SHARK);
		out_FishIdMap.put("cod", 					Fish.COD);
		out_FishIdMap.put("grouper", 				Fish.GROUPER);
		out_FishIdMap.put("greatwhite", 			Fish.GREATWHITE);
		out_FishIdMap.put("salmon", 				Fish.SALMON);
		out_FishIdMap.put("coelacanth", 			Fish.COELACANTH);
		out_FishIdMap.put("amberjack", 				Fish.AMBERJACK);
		out_FishIdMap.put("arcticchar", 			Fish.ARCTICCHAR);
		out_FishIdMap.put("stingray", 				Fish.STINGRAY);
		out_FishIdMap.put("toothfish", 				Fish.TOOTHFISH);
		out_FishIdMap.put("wahoo", 					Fish.WAHOO);
		out_FishIdMap.put("spottedray", 			Fish.SPOTTEDRAY);
		out_FishIdMap.put("icthyosaur", 			Fish.ICTHYOSAUR);
		out_FishIdMap.put("osteostraci", 			Fish.OSTEOSTRACI);
		out_FishIdMap.put("dunkleosteus", 			Fish.DUNKLEOSTEUS);
		out_FishIdMap.put("tylosaurus", 			Fish.TYLOSAURUS);
		out_FishIdMap.put("arandaspis", 			Fish.ARANDASPIS);
		out_FishIdMap.put("pliosaur", 				Fish.PLIOSAUR);
		out_FishIdMap.put("xiphactinus", 			Fish.XIPHACTINUS);
		out_FishIdMap.put("plesiosaur", 			Fish.PLESIOSAUR);
		out_FishIdMap.put("megalodon", 				Fish.MEGALODON);
		out_FishIdMap.put("perch", 					Fish.PERCH);
		out_FishIdMap.put("bluegill", 				Fish.BLUEGILL);
		out_FishIdMap.put("bass", 					Fish.BASS);
		out_FishIdMap.put("catfish", 				Fish.CATFISH);
		out_FishIdMap.put("pike", 					Fish.PIKE);
		out_FishIdMap.put("trout", 					Fish.TROUT);
		out_FishIdMap.put("carp", 					Fish.CARP);
		out_FishIdMap.put("piranha", 				Fish.PIRANHA);
		out_FishIdMap.put("goldendorado", 			Fish.GOLDEN_DORADO);
		out_FishIdMap.put("jau", 					Fish.JAU);
		out_FishIdMap.put("nileperch", 				Fish.NILE_PERCH);
		out_FishIdMap.put("vundu", 					Fish.VUNDU);
		out_FishIdMap.put("tigerfish", 				Fish.TIGER_FISH);
		out_FishIdMap.put("paddlefish", 			Fish.PADDLEFISH);
		out_FishIdMap.put("peacockbass", 			Fish.PEACOCK_BASS);
		out_FishIdMap.put("sturgeon", 				Fish.STURGEON);
		out_FishIdMap.put("cichlid", 				Fish.CICHLID);
		out_FishIdMap.put("blackcarp", 				Fish.BLACK_CARP);
		out_FishIdMap.put("giantpaddlefish", 		Fish.GIANT_PADDLEFISH);
		out_FishIdMap.put("giantcatfish", 			Fish.GIANT_CATFISH);
		out_FishIdMap.put("pirarucu", 				Fish.PIRARUCU);
		return out_FishIdMap;
	}
	
	private static HashMap<String, String> buildFishNameMap() {
		// Keys mirror buildFishIdMap. Display names may differ from the key, e.g. "cichlid" shows
		// as "Tilapia".
		HashMap<String, String> out_FishNameMap = new HashMap<String, String>();
		out_FishNameMap.put("bluefin_tuna", 		"Bluefin Tuna"); 
		out_FishNameMap.put("dogfish", 				"Dogfish");
		out_FishNameMap.put("flounder",				"Flounder");
		out_FishNameMap.put("guppy",				"Guppy");
		out_FishNameMap.put("marlin",				"Marlin");
		out_FishNameMap.put("swordfish",			"Swordfish");
		out_FishNameMap.put("whitefish",			"Whitefish");
		out_FishNameMap.put("mackerel",				"Mackerel");
		out_FishNameMap.put("tiger_shark",			"Tiger Shark");
		out_FishNameMap.put("cod",					"Cod");
		out_FishNameMap.put("grouper",				"Grouper");
		out_FishNameMap.put("greatwhite",			"Great White Shark");
		out_FishNameMap.put("salmon",				"Salmon");
		out_FishNameMap.put("coelacanth",			"Coelacanth");
		out_FishNameMap.put("amberjack",			"Amberjack");
		out_FishNameMap.put("arcticchar",			"Arctic Char");
		out_FishNameMap.put("stingray",				"Stingray");
		out_FishNameMap.put("toothfish",			"Patagonian Toothfish");
		out_FishNameMap.put("wahoo",				"Wahoo");
		out_FishNameMap.put("spottedray",			"Blue Spotted Ray");
		out_FishNameMap.put("icthyosaur",			"Icthyosaur");
		out_FishNameMap.put("osteostraci",			"Osteostraci");
		out_FishNameMap.put("dunkleosteus",			"Dunkleosteus");
		out_FishNameMap.put("tylosaurus",			"Tylosaurus");
		out_FishNameMap.put("arandaspis",			"Arandaspis");
		out_FishNameMap.put("pliosaur",				"Pliosaur");
		out_FishNameMap.put("xiphactinus",			"Xiphactinus");
		out_FishNameMap.put("plesiosaur",			"Plesiosaur");
		out_FishNameMap.put("megalodon",			"Megalodon");
		out_FishNameMap.put("perch",				"Perch");
		out_FishNameMap.put("bluegill",				"Bluegill");
		out_FishNameMap.put("bass",					"Largemouth Bass");
		out_FishNameMap.put("catfish",				"Catfish");
		out_FishNameMap.put("pike",					"Pike");
		out_FishNameMap.put("trout",				"Trout");
		out_FishNameMap.put("carp",					"Carp");
		out_FishNameMap.put("piranha",				"Piranha");	
		out_FishNameMap.put("goldendorado",			"Golden Dorado");
		out_FishNameMap.put("jau",					"Jau Catfish");
		out_FishNameMap.put("nileperch",			"Nile Perch");
		out_FishNameMap.put("vundu",				"Vundu Catfish");
		out_FishNameMap.put("tigerfish",			"Tigerfish");
		out_FishNameMap.put("paddlefish",			"American Paddlefish");
		out_FishNameMap.put("peacockbass",			"Peacock Bass");
		out_FishNameMap.put("sturgeon",				"Sturgeon");
		out_FishNameMap.put("cichlid",				"Tilapia");
		out_FishNameMap.put("blackcarp",			"Black Carp");
		out_FishNameMap.put("giantpaddlefish",		"Chinese Paddlefish");
		out_FishNameMap.put("giantcatfish",			"Giant Catfish");
		out_FishNameMap.put("pirarucu",				"Pirarucu");
		return out_FishNameMap;
	}
	
	/**
	 * Returns null for an unknown or null id. Every call writes an info log line.
	 */
	public static String getFishName(String fishId) {
		Log.i(LOG_TAG, "Fish Id: " + fishId);
		
		String fishName = null;
		if(fishNameMap != null) {
			fishName = fishNameMap.get(fishId);
		}
		
		return fishName;
	}
}
