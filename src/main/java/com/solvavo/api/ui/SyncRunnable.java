/*
 * Wraps a Runnable so another thread can block until it has run. run executes the task and, when
 * autoSignal is true, calls signal. signal sets finished and wakes every thread waiting in await
 * or awaitTimeout. When autoSignal is false, signal has to be called separately, or await never
 * returns.
 */
package com.solvavo.api.ui;

public final class SyncRunnable implements Runnable {
	private boolean finished;
	private final Runnable task;
	private boolean autoSignal = true;

	public SyncRunnable(Runnable target) {
		task = target;
	}

	public SyncRunnable(Runnable target, boolean asynchronous) {
		task = target;
		autoSignal = false;
	}

	/**
	 * Interrupts are swallowed and the loop keeps waiting, so this returns only once finished has
	 * been set.
	 */
	public final void await() {
		synchronized (this) {
			while (!finished) {
				try {
					this.wait();
				} catch (InterruptedException x) {
				}
			}
		}
	}
	
	// Waits up to 3.5 seconds once, then treats the task as finished.
	public final void awaitTimeout(int i) {
		synchronized (this) {
			while (!finished) {
				try {
					this.wait(3500);
					finished = true;
				} catch (InterruptedException x) {
				}
			}
		}
	}


	public final void signal() {
		synchronized (this) {
			finished = true;
			this.notifyAll();
		}
	}

	public final void run() {
		task.run();
		if (autoSignal) {
			signal();
		}
	}
}
