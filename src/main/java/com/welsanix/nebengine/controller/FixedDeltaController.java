/*
 * Turns variable frame times into a series of fixed 1/60 s step calls for subclasses, carrying
 * leftover time between frames and able to skip a set number of incoming frames.
 */
package com.welsanix.nebengine.controller;

public abstract class FixedDeltaController {

	private static int simulationFps = 60;
	private final float deltaFrame = 1.0f /  simulationFps;
	private float deltaAccumulator = 0;
	private boolean bugFixed = false;
	private int updatesToDrop;
	
	public void setBugFixed(boolean bugFixed) {
		this.bugFixed = bugFixed;
	}

	protected void resetAccumulator() {
		deltaAccumulator = 0;
	}
	
	public void setDropUpdates(int updates) {
		this.updatesToDrop = updates;
	}
	
	public void update(float frameDelta) {

		// Dropped frames add nothing to the accumulator, so their time is lost rather than caught
		// up.
		if (updatesToDrop > 0) {
			--updatesToDrop;
			return;
		}
		
		// Fixed mode caps the added time at three frames; legacy mode adds at least three frames
		if (bugFixed) {
			deltaAccumulator += Math.min(frameDelta, 3 * deltaFrame);
		}
		else {
			deltaAccumulator += Math.max(frameDelta, 3 * deltaFrame);
		}
		
		while (deltaAccumulator >= deltaFrame) {
			step(deltaFrame);
			deltaAccumulator -= deltaFrame;
		}
		
	}
	
	protected abstract void step(float delta);
}
