/*
 * Adds delayed transitions to the engine state: a pop or a push of a next state is scheduled half
 * a second ahead and counted down in postUpdateState. A pending push is carried out in
 * postRenderState, not during the update.
 */
package com.welsanix.powerflow.application;

import com.welsanix.nebengine.application.BaseApplication;
import com.welsanix.nebengine.application.BaseState;
import com.welsanix.powerflow.assets.AssetManager;

public abstract class State extends BaseState {
    private boolean popState;
    private float popStateIn;

    private float nextStateIn;
    private State nextState;

    public State(BaseApplication application) {
        super(application);
    }

    public Application getApplication() {
        return (Application) super.getApplication();
    }

    public AssetManager getAssetManager() {
        return getApplication().getAssetManager();
    }

    public void beginPopState() {
        popState = true;
        popStateIn = 0.5f;
    }

    public void preActivateState() {
        // Clears any pending push, so coming back to this state does not push the old next state
        // again.
        nextState = null;
        nextStateIn = 0.f;
    }

    public void moveToNextState(State nextState) {
        this.nextState = nextState;
        nextStateIn = 0.5f;
    }

    public void postUpdateState(float deltaTime) {
        if (nextState != null) {
            nextStateIn -= deltaTime;
        }

        if (popState) {
            popStateIn -= deltaTime;
            // popState is never reset afterwards, so isChangingState keeps returning true for this
            // instance.
            if (popStateIn <= 0) {
                popState();
            }
        }
    }

    public void postRenderState(float deltaTime) {
        if (nextState != null) {
            if (nextStateIn <= 0) {
                pushState(nextState);
            }
        }
    }

    /**
     * Changing states after some delay.
     */
    public boolean isChangingState() {
        return popState || nextState != null;
    }
}
