package com.alriria.util;

/**
 * Hears the text the player confirms in Util.displayTextRequestDialog.
 */
public interface OnTextEntryConfirm {
	void onTextEntryConfirm(String text);
}
