package com.alriria.util;

/**
 * Told how far a long load has got, from 0 to 100.
 */
public interface IProgressUpdate {
	void onUpdateProgress(int progress);
}
