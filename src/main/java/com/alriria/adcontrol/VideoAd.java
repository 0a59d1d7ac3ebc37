/*
 * Declares video ad playback, with or without a minimum-length argument.
 */
package com.alriria.adcontrol;

public interface VideoAd
{
	public boolean playVideo();
	public boolean playVideo(int min_length);
}
