package com.alriria.actioncredits;

/**
 * Receiver of GetJar gold results. GetJarGoldResultReceiver only keeps one; nothing is called
 * on it.
 */
public interface GetJarGoldResponseInterface {
}
