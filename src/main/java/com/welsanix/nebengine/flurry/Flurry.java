/*
 * Analytics interface: logEvent sends a named event with zero to three name/value parameter pairs.
 * logTimedEvent starts an event, with no parameters or one pair, and endTimedEvent ends it by the
 * same event name.
 */
package com.welsanix.nebengine.flurry;

/**
 * Analytics events.
 */
public interface Flurry {

	void logEvent(String event);

	void logEvent(String event, String paramName, String paramValue);

	void logEvent(String event, String paramName, String paramValue, String paramName2, String paramValue2);

	void logEvent(String event, String paramName, String paramValue, String paramName2, String paramValue2, String paramName3, String paramValue3);

	void logTimedEvent(String event);

	void logTimedEvent(String event, String paramName, String paramValue);

	void endTimedEvent(String event);
}
