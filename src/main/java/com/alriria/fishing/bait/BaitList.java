/*
 * Keeps an ordered collection of Bait together with an id-to-bait map for lookup. It is built from
 * a BaitList XML element, from a list, or by merging other lists. The list order drives
 * getFirstBait, getNextBait and getPreviousBait, while the map serves getBait; each add and remove
 * updates both. The remove methods filter out tutorial or test bait and bait outside the player's
 * level or expansion package.
 */
package com.alriria.fishing.bait;

import com.alriria.util.Util;
import com.alriria.util.XmlNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;

public class BaitList extends XmlNode {
    public static final String ELEMENT_NAME = "BaitList";
    private static final String LOG_TAG = "BaitList";
    
    private List<Bait> baitList = new ArrayList<Bait>();
    private HashMap<String, Bait> baitMap = new HashMap<String, Bait>();

    public BaitList() {
        // do nothing
    }

    /**
     * The given list is kept as is rather than copied, so later changes made through it or through
     * this object are shared. Null entries stay in the list but are left out of the map.
     */
    public BaitList(List<Bait> baitList) {
        this.baitList = baitList;
        for(Bait bait : baitList) {
            if(bait != null) {
                baitMap.put(bait.getId(), bait);
            }
        }
    }

    public BaitList(Element baitListNode) {
        super(baitListNode);
        
        // parse any child nodes
        parseChildNodes(baitListNode);
        
        // parse the attributes
        parse(baitListNode);
    }
    
    /**
     * Shares the source's underlying list through the list constructor while building a map of its
     * own.
     */
    public BaitList(BaitList baitList) {
        this(baitList.getBaitList());
    }
    
    /**
     * Merges by id: bait whose id is already mapped here is skipped, so the existing entry and its
     * position win.
     */
    public void addBaitList(BaitList baitListToAdd) {
        List<Bait> baitToAdd = baitListToAdd.getBaitList();
        
        // Add the bait not yet in the list
        for(Bait bait : baitToAdd) {
            Bait existingBait = baitMap.get(bait.getId());
            if(existingBait == null) {
                addBait(bait);
            }
        }
    }
    
    private void parse(Element baitNode) {
        // do nothing
    }
    
    protected void onParseChildElement(Element childNode, String nodeName) {
        if(nodeName.equals(Bait.ELEMENT_NAME)) {
            Bait bait = new Bait(childNode);
            baitList.add(bait);
            String id = bait.getId();
            if(id != null) {
                baitMap.put(id, bait);
            }
        }
    }
    
    public List<Bait> getBaitList() {
        return baitList;
    }
    
    /**
     * Shallow copy: a new list holding the same Bait objects, so reordering or removing from it
     * leaves this list alone.
     */
    public List<Bait> getBaitListCopy() {
        List<Bait> newBaitList = new ArrayList<Bait>();
        for(Bait bait : baitList) {
            newBaitList.add(bait);
        }
        return newBaitList;
    }
    
    public Bait getBait(String id) {
        return baitMap.get(id);
    }
    
    public Bait getFirstBait() {
        return (baitList.size() > 0) ? baitList.get(0) : null;
    }
    
    public Bait getNextBait(Bait currentBait) {
        return getNextBait(currentBait, 1);
    }
    
    /**
     * Steps forward deltaIndex places from the current bait's position. With three bait and the
     * current one at index 1, a delta of 1 gives index 2, while a delta of 2 reaches 3 and returns
     * null. A bait that is not in the list (index -1) also yields null.
     */
    public Bait getNextBait(Bait currentBait, int deltaIndex) {
        Bait nextBait = null;
        if(currentBait != null) {
            int index = baitList.indexOf(currentBait);
            if((index >= 0) && (index + deltaIndex < baitList.size())) {
                nextBait = baitList.get(index + deltaIndex);
            }
        }
        return nextBait;
    }
    
    public Bait getPreviousBait(Bait currentBait) {
        return getPreviousBait(currentBait, 1);
    }
    
    public Bait getPreviousBait(Bait currentBait, int deltaIndex) {
        Bait prevBait = null;
        if(currentBait != null) {
            int index = baitList.indexOf(currentBait);
            // A bait that is not found gives index -1, so with a positive delta the target index
            // is below zero and null is returned.
            if(index - deltaIndex >= 0) {
                prevBait = baitList.get(index - deltaIndex);
            }
        }
        return prevBait;
    }
    
    public void addBait(Bait baitToAdd) {
        baitList.add(baitToAdd);
        String baitId = baitToAdd.getId();
        if(baitId != null) {
            baitMap.put(baitId, baitToAdd);
        }
    }
    
    /**
     * Ids starting with TUTORIAL or TEST are gathered first and removed afterwards, because
     * removing inside the for-each would throw ConcurrentModificationException.
     */
    public void removeTutorialBait() {
        List<Bait> removeList = new ArrayList<Bait>();
        for(Bait bait : baitList) {
            String id = bait.getId();
            if(id.startsWith("TUTORIAL") || id.startsWith("TEST")) {
                removeList.add(bait);
            }
        }
        
        for(Bait bait : removeList) {
            baitList.remove(bait);
            baitMap.remove(bait.getId());
        }
    }
    
    /**
     * Removes bait the player may not use. A level below minLevel, or above a non-zero maxLevel,
     * always removes the bait; for example, level 5 removes bait with range 1 to 3. With an
     * expansion package, bait needing a level above 1 but having no package is removed, and so is
     * packaged bait whose package does not match. Without an expansion package, any packaged bait
     * is removed.
     */
    public void removeInvalidBait(int level, String expansionPackage) {
    	List<Bait> removeList = new ArrayList<Bait>();
    	for(Bait bait : baitList) {
    		String baitPackage = bait.getPackage();
    		if((level < bait.getMinLevel()) || ((bait.getMaxLevel() > 0) && (level > bait.getMaxLevel()))) {
    			removeList.add(bait);
    		}
    		else if(expansionPackage != null) {
    			if(bait.getMinLevel() > 1 && baitPackage == null) {
    				removeList.add(bait);
    			}
    			else if(baitPackage != null && !Util.packagesMatch(expansionPackage, baitPackage)) {
   					removeList.add(bait);
    			}
    		}
    		else if(baitPackage != null) {
    			removeList.add(bait);
    		}
    	}
    	
    	for(Bait bait : removeList) {
    		baitList.remove(bait);
    		baitMap.remove(bait.getId());
    	}
    }
}
