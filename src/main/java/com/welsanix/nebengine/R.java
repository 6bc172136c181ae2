package com.welsanix.nebengine;

public final class R {
	private R() {
	}
}
