package com.alriria.util;

/**
 * Runs threadLoop() on its own thread, sleeping sleepMilliSeconds between passes, until
 * stopThread is called. It owns a Thread rather than being one, so subclasses may declare their own
 * sleep, pause and isPaused. A stopped thread can be started again.
 */
public abstract class CommonThread implements Runnable {
	private static final int DEFAULT_SLEEP_MILLISECONDS = 10;

	private int sleepMilliSeconds;
	private volatile Thread thread;

	public CommonThread() {
		this(DEFAULT_SLEEP_MILLISECONDS);
	}

	public CommonThread(int sleepMilliSeconds) {
		this.sleepMilliSeconds = sleepMilliSeconds;
	}

	/**
	 * Does nothing while the thread is already running.
	 */
	public synchronized void startThread() {
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	/**
	 * Waits at most maxWaitMs for the current pass to finish. A pass still running after that ends
	 * the old thread's loop anyway, so a restart never leaves two loops running.
	 */
	public synchronized void stopThread(long maxWaitMs) {
		Thread stoppingThread = thread;
		if (stoppingThread != null) {
			thread = null;
			try {
				stoppingThread.join(maxWaitMs);
			} catch (InterruptedException e) { }
		}
	}

	/**
	 * Milliseconds from a monotonic clock, for measuring time between passes.
	 */
	public long getTime() {
		return System.nanoTime() / 1000000;
	}

	public void run() {
		Thread currentThread = Thread.currentThread();
		while (thread == currentThread) {
			threadLoop();
			try {
				Thread.sleep(sleepMilliSeconds);
			} catch (InterruptedException e) { }
		}
		onThreadStop();
	}

	public abstract void onThreadStop();

	protected abstract void threadLoop();
}
