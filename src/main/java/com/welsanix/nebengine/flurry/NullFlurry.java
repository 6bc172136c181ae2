/*
 * Implements Flurry with every method doing nothing, so code that takes a Flurry, such as the
 * interstitial provider's show and close logging, can call it without any analytics backend.
 */
package com.welsanix.nebengine.flurry;

public class NullFlurry implements Flurry {

	@Override
	public void logEvent(String event) {

	}

	@Override
	public void logEvent(String event, String paramName, String paramValue) {

	}

	@Override
	public void logEvent(String event, String paramName, String paramValue, String paramName2, String paramValue2) {

	}

	@Override
	public void logTimedEvent(String event) {

	}

	@Override
	public void logTimedEvent(String event, String paramName, String paramValue) {

	}

	/**
	 * Does nothing, so timed events started through logTimedEvent are never actually tracked or
	 * ended.
	 */
	@Override
	public void endTimedEvent(String event) {

	}

	@Override
	public void logEvent(String event, String paramName, String paramValue, String paramName2, String paramValue2, String paramName3, String paramValue3) {
		
	}
}
