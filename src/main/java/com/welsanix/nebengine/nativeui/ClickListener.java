package com.welsanix.nebengine.nativeui;

/**
 * A button of a native dialog was pressed.
 */
public interface ClickListener {

	void onClick();
}
