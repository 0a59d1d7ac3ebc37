package com.alriria.aarki;

import android.content.Context;

/**
 * Stand-in for the wrapper around the Aarki offer wall service, which keeps a server copy of the
 * credit balance. The service isn't here: no call is sent (each answers false) and no callback
 * comes, so the credit code keeps its transactions queued and its balance local.
 */
public class Aarki {

	public static void initialize(Context context, AarkiUpdateInterface updateInterface) {
	}

	public static boolean updateCreditBalance() {
		return false;
	}

	public static boolean withdrawCredits(long amount) {
		return false;
	}

	public static boolean addCredits(long amount) {
		return false;
	}
}
