/*
 * A full-screen state that offers one game. A libGDX stage scaled to a 480x800 virtual area holds
 * the background, the game's picture and caption, and the buttons. Entering the state marks the
 * game as asked. Later and the back key call askLater and pop the state. Play opens the store page
 * and sets popOnResume, so the state pops itself when the app resumes. Ads are hidden while the
 * state is active and shown again by the overridden popState.
 */
package com.welsanix.powerflow.installer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.welsanix.powerflow.application.Application;
import com.welsanix.powerflow.application.State;
import com.welsanix.powerflow.installer.actor.InstallerScreen;
import com.welsanix.powerflow.menu.actor.Background;

public class InstallerState extends State {

    /**
     * Chooses the button layout, the store package opened by Play and the picture and caption
     * shown.
     */
    private final Installer.Game gameToInstall;
    private final Stage stage;
    private final ClickListener clickListener;

    private final Background background;
    private final InstallerScreen screen;
    private final TextButton returnButton;
    private final TextButton installButton;
    private final TextButton askLaterButton;
    private boolean popOnResume;
    private boolean betweenLevels;

    public InstallerState(Application application, Installer.Game gameToInstall) {
        super(application);

        this.gameToInstall = gameToInstall;
        // Scaling.stretch fills the window with the 480x800 space whatever the aspect ratio, so
        // every size and position below is in that space.
        stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));

        // The listener compares the clicked actor to the button fields only when a click happens,
        // so creating it before the buttons exist is fine.
        clickListener = createClickListener();
        background = new Background(false, getAssetManager());
        screen = new InstallerScreen(gameToInstall, getAssetManager());
        Skin uiSkin = getAssetManager().getUiSkin();
        returnButton = new TextButton("No", uiSkin.get(TextButton.TextButtonStyle.class));
        installButton = new TextButton("Play !", uiSkin.get(TextButton.TextButtonStyle.class));
        askLaterButton = new TextButton("Later", uiSkin.get(TextButton.TextButtonStyle.class));

        setupStage();
    }

    public void setupStage() {
        Table table = new Table();
        // center().top() places the cells at the top middle of the table's bounds.
        table.padLeft(8).padRight(8).padTop(8).padBottom(8).center().top();

        // For these four games, Play and Later sit side by side, each 220 wide and 70 tall with 10
        // padding below, in a 480x200 strip at the bottom of the stage.
        if (gameToInstall == Installer.Game.LinkyDots ||
                gameToInstall == Installer.Game.ColorBlock ||
                gameToInstall == Installer.Game.MathPieces ||
                gameToInstall == Installer.Game.OcusPuzzle) {

            table.setBounds(0, 0, 480, 200);

            table.add(installButton).padBottom(10).fillX().width(220).height(70);
            table.add(askLaterButton).padBottom(10).fillX().width(220).height(70);
            table.row();

        } else {
            table.setBounds(0, 0, 480, 380);

            table.add(installButton).padBottom(10).fillX().width(420).height(70);
            table.row();
            table.add(askLaterButton).padBottom(10).fillX().width(420).height(70);
            table.row();
            table.add(returnButton).expandY().top().fillX().width(420).height(70);
            table.row();
        }

        // Added in this order, so the background draws first, then the picture, then the buttons
        // on top; hit testing checks the top-most actor first.
        stage.addActor(background);
        stage.addActor(screen);
        stage.addActor(table);

        // One shared listener serves all three buttons and tells them apart by identity.
        returnButton.addListener(clickListener);
        installButton.addListener(clickListener);
        askLaterButton.addListener(clickListener);
    }

    @Override
    public void initializeState() {
        // Marking the game as asked on entry means the offer counts as shown even if the player
        // leaves through Later or back, since askLater only clears the date.
        getApplication().getInstaller().askedForInstall(gameToInstall);
        popOnResume = false;
    }

    @Override
    public void activateState() {
        // The stage only gets input once the state is active.
        getApplication().addInputProcessor(stage);
        getApplication().getAdsManager().hide();
    }

    @Override
    public boolean keyDown(int keycode) {
        // Back acts like Later. Returning true consumes the key so the base class does not also
        // handle it.
        if (keycode == Input.Keys.BACK) {
            getApplication().getInstaller().askLater(gameToInstall);
            popState();
            return true;
        }
        return super.keyDown(keycode);
    }

    @Override
    public void updateState(float delta) {
        stage.act(delta);
    }

    @Override
    public void renderState(float delta) {
        // Only the colour buffer is cleared; the background actor covers the whole stage.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }

    @Override
    public void dispose() {
        // Only the stage is disposed; the skin and atlas come from the asset manager.
        stage.dispose();
    }


    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // This is the button the listener was added to, even when the hit landed on the
                // button's inner label.
                Actor listenerActor = event.getListenerActor();

                if (listenerActor == returnButton) {
                    popState();
                }

                if (listenerActor == installButton) {
                    if (gameToInstall == Installer.Game.LinkyDots) {
                        getApplication().getNativeUi().openGooglePlay("com.welsanix.linkydots", "powerline");
                    } else if (gameToInstall == Installer.Game.ColorBlock) {
                        getApplication().getNativeUi().openGooglePlay("com.welsanix.colorblockpuzzle", "powerline");
                    } else if (gameToInstall == Installer.Game.MathPieces) {
                        getApplication().getNativeUi().openGooglePlay("com.welsanix.mathpieces", "powerline");
                    } else if (gameToInstall == Installer.Game.OcusPuzzle) {
                        getApplication().getNativeUi().openGooglePlay("com.welsanix.ocuspuzzle", "powerline");
                    }
                    // The state stays on screen while the store opens; resumeState pops it when
                    // the app comes back to the foreground.
                    popOnResume = true;
                }

                if (listenerActor == askLaterButton) {
                    getApplication().getInstaller().askLater(gameToInstall);
                    popState();
                }
            }
        };
    }

    /**
     * Builds a key such as "installer_mathpieces", with "_bl" appended when betweenLevels is set,
     * as in "installer_ocuspuzzle_bl".
     */
    private String getEventName() {
        String eventName = "";
        if (gameToInstall == Installer.Game.LinkyDots)
            eventName = "installer_linkydots";
        else if (gameToInstall == Installer.Game.ColorBlock)
            eventName = "installer_colorblock";
        else if (gameToInstall == Installer.Game.MathPieces)
            eventName = "installer_mathpieces";
        else if (gameToInstall == Installer.Game.OcusPuzzle)
            eventName = "installer_ocuspuzzle";

        if (betweenLevels)
            eventName += "_bl";

        return eventName;
    }

    @Override
    public void resumeState() {
        if (popOnResume)
            popState();
    }

    @Override
    public void popState() {
        // Every close path (the No, Later and Play buttons, the back key and resume) goes through
        // here, so ads reappear after being hidden in activateState.
        getApplication().getAdsManager().show();
        super.popState();
    }

    /**
     * Only changes the suffix built in getEventName.
     */
    public void setBetweenLevels(boolean betweenLevels) {
        this.betweenLevels = betweenLevels;
    }
}
