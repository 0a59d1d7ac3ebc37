/*
 * Keeps a list of pending install offers that round-trips through a comma-separated string. The
 * constructor splits the string and builds an InstallOffer from each piece. encode joins each
 * offer's own encoding back together with commas.
 */
package com.alriria.appcontrol;

import com.alriria.actioncredits.ActionCredits;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActiveInstallOffers {

	private List<InstallOffer> installOffers = new ArrayList<InstallOffer>();
	
	public ActiveInstallOffers(String offersString)
	{
		if (offersString != null && offersString.length() > 0) {
			String[] offerList = offersString.split(",");
			for (String s : offerList) {
				installOffers.add(new InstallOffer(s));
			}
		}
	}
	
	public String encode()
	{
		// An empty list encodes to an empty string, which the constructor turns back into an empty
		// list.
		StringBuilder buf = new StringBuilder();
		boolean firstOffer = true;
		
		for (InstallOffer offer : installOffers) {
			if (!firstOffer) {
				buf.append(",");
			}
			else {
				firstOffer = false;
			}
			buf.append(offer.encode());
		}

		return buf.toString();
	}
	
	public boolean isEmpty()
	{
		return installOffers.isEmpty();
	}
	
	public boolean addOffer(String packageName, long acBonus, String offerId)
	{
		// Completed offers and packages already present are rejected with false; true means a new
		// offer was appended.
		if (!ActionCredits.isOfferComplete(offerId)) {
			for (Iterator<InstallOffer> it = installOffers.iterator(); it.hasNext();) {
				InstallOffer offer = it.next();
				if (offer.getPackageName().equals(packageName)) {
					return false;
				}			
			}
			
			installOffers.add(new InstallOffer(packageName, acBonus, offerId));
			return true;
		}
		
		return false;
	}
	
	public List<InstallOffer> getOffers() {
		return installOffers;
	}

	public void removeOffer(InstallOffer iOffer) {
		installOffers.remove(iOffer);
	}



}
