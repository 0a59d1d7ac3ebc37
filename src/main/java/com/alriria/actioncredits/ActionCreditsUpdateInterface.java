package com.alriria.actioncredits;

/**
 * Told when a request to the credit server fails, so a view showing the balance can react.
 */
public interface ActionCreditsUpdateInterface {
	public void onRequestFailed();
}
