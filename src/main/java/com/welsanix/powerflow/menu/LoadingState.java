/*
 * Splash screen showing "Loading" with cycling dots until it hands over to the main menu.
 * initializeState sets the countdown and the dot timer, and each updateState then counts down and
 * animates the label. Once the time runs out or an interstitial can be shown, it shows ads, hides
 * the native loading text and replaces itself with a new MainMenuState.
 */
package com.welsanix.powerflow.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.welsanix.powerflow.application.Application;
import com.welsanix.powerflow.application.State;

public class LoadingState extends State {
    private final Stage stage;
    private final Label label;

    private float loadingLeft;
    private int framesToChangeDots;
    private int dots;

    public LoadingState(Application application) {
        super(application);
        this.stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
        this.label = new Label("Loading", getAssetManager().getUiSkin().get("large", Label.LabelStyle.class));
        label.setAlignment(Align.left);
        label.setBounds(150, 400, 480, 30);

        stage.addActor(label);
    }

    @Override
    public void activateState() {
    }

    @Override
    public void initializeState() {
        loadingLeft = 3;
        framesToChangeDots = 30;
    }

    @Override
    public void updateState(float delta) {
        // Each frame counts for at most 1/15 s, so a long hitch cannot cut the wait short: the 3 s
        // countdown takes at least 45 updates.
        loadingLeft -= Math.min(delta, 1 / 15f);
        if (loadingLeft < 0 || getApplication().getInterstitialDisplayer().canShowInterstitial()) {
            getApplication().getAdsManager().show();
            getApplication().clampFpsForNextFrames(30, 60);
            getApplication().getNativeUi().hideLoadingTextView();
            getApplication().replaceState(new MainMenuState(getApplication()));
        }

        // Counts frames, not time: every 30 updates the dot count steps 0, 1, 2, 3 and back to 0,
        // showing "Loading ." up to "Loading ...".
        framesToChangeDots--;
        if (framesToChangeDots == 0) {
            dots = dots == 3 ? 0 : dots + 1;
            label.setText("Loading " + getDots());
            framesToChangeDots = 30;
        }
    }

    @Override
    public void renderState(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }

    private String getDots() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < dots; i++) {
            sb.append(".");
        }
        return sb.toString();
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
