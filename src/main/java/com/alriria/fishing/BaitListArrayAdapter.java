/*
 * Feeds bait rows to a list that shows either the shop's full bait list with prices or only the
 * player's tacklebox. The constructors hand ArrayAdapter a copy of the bait list. Then init sets
 * cost -1 on each tacklebox bait's entry in baitList, and the row and dialog code read a negative
 * cost as already purchased. setTacklebox swaps the adapter's contents between the two sources and
 * refreshes the list, while getView fills one reusable row view per position.
 */
package com.alriria.fishing;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.alriria.fishing.bait.Bait;
import com.alriria.fishing.bait.BaitList;
import com.alriria.util.Util;

import java.util.List;

public class BaitListArrayAdapter extends ArrayAdapter<Bait> {
	@SuppressWarnings("unused")
	private static final String LOG_TAG = "BaitListArrayAdapter";
	/**
	 * Starts false, so a new adapter shows the shop list until setTacklebox(true) is called.
	 */
	private boolean isTacklebox = false;
	private BaitList baitList;
	private List<Bait> tackleboxList;
	
	
	public BaitListArrayAdapter(Context context, int resource, BaitList baitList, List<Bait> tackleboxList) {
		super(context, resource, R.id.baitName, baitList.getBaitListCopy());
		this.baitList = baitList;
		this.tackleboxList = tackleboxList;
		init();
	}
	
	public BaitListArrayAdapter(Context context, BaitList baitList, List<Bait> tackleboxList) {
		super(context, R.id.baitName, baitList.getBaitListCopy());
		this.baitList = baitList;
		this.tackleboxList = tackleboxList;
		init();
	}
	
	/**
	 * Matching is by id, so a tacklebox bait with no entry in baitList is skipped; the cost is
	 * changed on baitList's own entries.
	 */
	private void init() {
		//Set purchased baits to cost -1
		for(Bait bait : tackleboxList) {
			Bait baitListEntry = baitList.getBait(bait.getId());
			if(baitListEntry != null)
				baitListEntry.setCost(-1);
		}
	}
	
	protected int getItemViewLayoutId() {
        return R.layout.bait_selection_list_item;
    }
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		BaitSelectionListItemView baitSelectionItemView = null;
		
		Context context = getContext();
		
		// A recycled view is reused only when it is the custom row type; the inflated layout's
		// root must also be that type, or the cast fails.
		if(convertView != null && (convertView instanceof BaitSelectionListItemView)) {
			baitSelectionItemView = (BaitSelectionListItemView)convertView;
		}
		else {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			baitSelectionItemView = (BaitSelectionListItemView)inflater.inflate(getItemViewLayoutId(), null);
		}
		
        Bait bait = this.getItem(position);
        if(bait != null) {
        	
        	baitSelectionItemView.setBaitName(bait.getName());
        	
        	int resourceId = Util.getDrawableResourceId(context, bait.getIcon());
        	
        	if(resourceId >= 0) {
        		Resources res = context.getResources();
        		baitSelectionItemView.setBaitImage(res.getDrawable(resourceId));
        	}
        	
        	// In tacklebox mode the empty cost string makes the row hide its cost text.
        	if(!this.isTacklebox) {
	        	int cost = bait.getCost();
	        	if(cost < 0)
	        		baitSelectionItemView.setBaitCost("Purchased");
	        	else
	        		baitSelectionItemView.setBaitCost("$" + cost);
        	}
        	else
        		baitSelectionItemView.setBaitCost("");
        }
        else {
        	baitSelectionItemView.setBaitName("");
        	baitSelectionItemView.setBaitCost("");
        }
        
        return baitSelectionItemView;
    }
	 
	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}
	
	public void setTacklebox(boolean isTacklebox) {
		this.isTacklebox = isTacklebox;
		
		// Clearing before adding rebuilds the contents from scratch, so switching to the same mode
		// twice gives no duplicates.
		this.clear();
		if(isTacklebox) {
			for(Bait bait : tackleboxList) {
	        	this.add(bait);
	        }
		}
		else {
	        List<Bait> list = baitList.getBaitList();
	        for(Bait bait : list) {
	        	this.add(bait);
	        }
		}
		
		this.notifyDataSetChanged();
	}
	
	public boolean isTacklebox() {
		return this.isTacklebox;
	}
}
