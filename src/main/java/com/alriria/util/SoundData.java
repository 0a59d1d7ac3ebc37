package com.alriria.util;

/**
 * One loaded sound: its SoundPool id and the priority and volume it plays with.
 */
public class SoundData {
	public int id;
	public int priority;
	public float volume;

	public SoundData(int soundId, int priority, float volume) {
		this.id = soundId;
		this.priority = priority;
		this.volume = volume;
	}
}
