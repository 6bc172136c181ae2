/*
 * Drives a libGDX application as a stack of states, where only the top state receives input and
 * per-frame update and render calls. Pushing, replacing or popping a state rewires the shared
 * input multiplexer to that state and activates it, and popping the last state exits the app. Each
 * render call updates the ad manager, may clamp the frame delta, updates the current state unless
 * it is frozen, and renders it only if the update did not change state. It also owns the native UI
 * bridge, ad manager and EU consent helper that states reach through the getters.
 */
package com.welsanix.nebengine.application;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.welsanix.nebengine.ads.AdsManager;
import com.welsanix.nebengine.ads.AdsProvider;
import com.welsanix.nebengine.nativeui.NativeUi;

import java.util.Stack;

public abstract class BaseApplication implements ApplicationListener {

	private BaseState currentState = null;
	private final Stack<BaseState> states = new Stack<>();
	private final InputMultiplexer inputMultiplexer = new InputMultiplexer();
	private Application application;

	private final NativeUi nativeUi;
	private final AdsManager adsManager;
	private final EuConsent euConsent;

	private boolean stateChanged;
	private boolean continousRendering;
	private boolean stateFrozen;
	private int framesToClampFps;
	private int clampFps;

	public BaseApplication(NativeUi nativeUi, AdsProvider adsProvider){
		this.nativeUi = nativeUi;
		this.adsManager = new AdsManager(adsProvider);
		this.euConsent = new EuConsent(this);
		this.continousRendering = true;
		this.stateFrozen = false;
		framesToClampFps = 0;
		clampFps = 0;
	}

	public void setApplication(Application application) {
		this.application = application;
	}

	public Application getApplication() {
		return application;
	}

	/**
	 * The state below stays on the stack without being disposed and becomes current again when
	 * this one is popped.
	 */
	public void pushState(BaseState baseState) {
		stateChanged = true;
		states.push(baseState);
		baseState.initializeState();
		setCurrentState(baseState);
	}

	/**
	 * The replaced state is popped and disposed. The stack must be non-empty.
	 */
	public void replaceState(BaseState baseState) {
		stateChanged = true;
		states.pop().dispose();
		states.push(baseState);
		baseState.initializeState();
		setCurrentState(baseState);
	}

	public void popState() {
		stateChanged = true;
		BaseState baseState = states.pop();
		baseState.dispose();
		if (states.empty()) {
			inputMultiplexer.clear();
			Gdx.app.exit();
		} else {
			setCurrentState(states.lastElement());
		}
	}

	private void setCurrentState(BaseState newState) {
		// Clearing drops every processor added through addInputProcessor, so those must be added
		// again after each state change; the new state comes first, and later plain adds queue
		// behind it.
		inputMultiplexer.clear();
		inputMultiplexer.addProcessor(newState);
		currentState = newState;
		newState.preActivateState();
		newState.activateState();
	}

	public void addInputProcessor(InputProcessor inputProcessor) {
		inputMultiplexer.addProcessor(inputProcessor);
	}

	public void addInputProcessor(int index, InputProcessor inputProcessor) {
		inputMultiplexer.addProcessor(index, inputProcessor);
	}

	public void create() {
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setInputProcessor(inputMultiplexer);
	}

	public void dispose() {
	}

	public void render() {
		if (currentState == null) {
			throw new NullPointerException("Current state is null");
		}
		float delta = Gdx.graphics.getDeltaTime();

		// Ads get the real, unclamped delta.
		adsManager.update(delta);

		// E.g. clampFpsForNextFrames(5, 30) caps the next five deltas at 1/30 s, so a 0.2 s stall
		// reaches the state as about 0.033 s.
		if (framesToClampFps > 0) {
			--framesToClampFps;
			delta = Math.min(delta, 1f / clampFps);
		}

		// Reset before updating, so a pushState, replaceState or popState call made during the
		// update can be detected below.
		stateChanged = false;
		// A frozen state is still rendered, just not advanced.
		if (!stateFrozen) {
			currentState.updateState(delta);
			currentState.postUpdateState(delta);
		}

		// Skip rendering when the update switched to another state
		if (!stateChanged) {
			currentState.renderState(delta);
			currentState.postRenderState(delta);
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
		currentState.pauseState();
	}

	@Override
	public void resume() {
		currentState.resumeState();
	}

	public void postRunnable(Runnable runnable) {
		application.postRunnable(runnable);
	}

	public NativeUi getNativeUi() {
		return nativeUi;
	}

	public AdsManager getAdsManager() {
		return adsManager;
	}

	public EuConsent getEuConsent() {
		return euConsent;
	}

	public void disableContinousRendering() {
		Gdx.graphics.setContinuousRendering(false);
		Gdx.graphics.requestRendering();
		continousRendering = false;
	}

	public void enableContinousRendering() {
		Gdx.graphics.setContinuousRendering(true);
		Gdx.graphics.requestRendering();
		continousRendering = true;
	}

	public void freezeState() {
		stateFrozen = true;
	}

	public void unfreezeState() {
		stateFrozen = false;
	}

	public boolean isContinousRendering() {
		return continousRendering;
	}

	public void clampFpsForNextFrames(int frames, int maxFps) {
		this.framesToClampFps = frames;
		this.clampFps = maxFps;
	}

	public void interstitialClosed() {
		currentState.interstitialClosed();
	}
}
