package com.alriria.aarki;

/**
 * Stand-in for the callbacks of the Aarki offer wall wrapper, which the credit code implements.
 */
public interface AarkiUpdateInterface {
	void onBalanceUpdated(long newBalance, AarkiResponse response);

	void onRequestFailed();
}
