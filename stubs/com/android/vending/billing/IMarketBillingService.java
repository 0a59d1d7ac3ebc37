package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for Google Play's in-app billing v2 service interface (the AIDL interface of the
 * market's MarketBillingService), with the members the billing code calls. There is no market
 * here: every request is answered RESULT_BILLING_UNAVAILABLE (3), so billing reads as
 * unsupported and a purchase request opens no purchase page.
 */
public interface IMarketBillingService extends IInterface {

	Bundle sendBillingRequest(Bundle request) throws RemoteException;

	public static abstract class Stub extends Binder implements IMarketBillingService {

		public static IMarketBillingService asInterface(final IBinder binder) {
			if (binder == null) {
				return null;
			}
			return new Stub() {
				public Bundle sendBillingRequest(Bundle request) {
					Bundle response = new Bundle();
					response.putInt("RESPONSE_CODE", 3);
					return response;
				}
			};
		}

		public IBinder asBinder() {
			return this;
		}
	}
}
