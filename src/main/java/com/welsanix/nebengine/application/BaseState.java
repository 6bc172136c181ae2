package com.welsanix.nebengine.application;

import com.badlogic.gdx.InputAdapter;

/**
 * One screen on BaseApplication's stack. While it is on top it is the first input processor, and
 * it is updated and rendered every frame.
 */
public abstract class BaseState extends InputAdapter {

	private final BaseApplication application;

	public BaseState(BaseApplication application) {
		this.application = application;
	}

	public BaseApplication getApplication() {
		return application;
	}

	/**
	 * Runs once, when the state is pushed.
	 */
	public abstract void initializeState();

	/**
	 * Runs each time the state becomes the top one, after preActivateState.
	 */
	public abstract void activateState();

	public void preActivateState() {
	}

	public abstract void updateState(float delta);

	public void postUpdateState(float delta) {
	}

	public abstract void renderState(float delta);

	public void postRenderState(float delta) {
	}

	public void pauseState() {
	}

	public void resumeState() {
	}

	public void interstitialClosed() {
	}

	public void dispose() {
	}

	public void pushState(BaseState state) {
		application.pushState(state);
	}

	public void popState() {
		application.popState();
	}
}
