/*
 * Main menu: a column of text buttons plus two absolutely placed social buttons on a background,
 * all sharing one ClickListener that tells them apart by identity. initializeState may show a
 * one-time share prompt. activateState registers input and fades the whole stage in, and
 * moveToNextState fades it out when Play leads to the level pack screen. Clicks are ignored while
 * a state change is under way, and the back key leaves the menu as Exit does.
 */
package com.welsanix.powerflow.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.welsanix.powerflow.application.Application;
import com.welsanix.powerflow.application.State;
import com.welsanix.powerflow.levelselector.LevelPackSelectState;
import com.welsanix.powerflow.menu.actor.Background;

public class MainMenuState extends State {
    private final Stage stage;
    private final ClickListener clickListener;
    private final TextButton playGameButton;
    private final TextButton moreGamesButton;
    private final TextButton shareButton;
    private final TextButton contactButton;
    private final TextButton exitGameButton;
    private final ImageButton fbButton;
    private final ImageButton twButton;
    /**
     * Not final because it is built in setupStage, which the constructor calls once every button
     * exists.
     */
    private Table table;

    public MainMenuState(Application application) {
        super(application);
        this.stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
        this.clickListener = createClickListener();
        Skin skin = getAssetManager().getUiSkin();
        playGameButton = new TextButton("Play", skin.get(TextButton.TextButtonStyle.class));
        moreGamesButton = new TextButton("More Games", skin.get(TextButton.TextButtonStyle.class));
        shareButton = new TextButton("Share", skin.get(TextButton.TextButtonStyle.class));
        contactButton = new TextButton("Contact", skin.get(TextButton.TextButtonStyle.class));
        exitGameButton = new TextButton("Exit", skin.get(TextButton.TextButtonStyle.class));
        this.fbButton = new ImageButton(skin.get("soc-fb", ImageButton.ImageButtonStyle.class));
        this.twButton = new ImageButton(skin.get("soc-tw", ImageButton.ImageButtonStyle.class));
        setupStage();
    }

    private void setupStage() {
        table = new Table();
        table.setBounds(0, 0, 480, 800);
        table.padLeft(8).padRight(8).padTop(20).padBottom(8).top().center();
        table.add(playGameButton).padBottom(10).width(300).height(70);
        table.row();
        // More Games and Share are laid out only when Application.googlePlayVersion is set.
        if (Application.googlePlayVersion) {
            table.add(moreGamesButton).padBottom(10).width(300).height(70);
            table.row();
            table.add(shareButton).padBottom(10).width(300).height(70);
            table.row();
        }
        table.add(contactButton).padBottom(10).width(300).height(70);
        table.row();
        table.add(exitGameButton).width(300).height(70);
        table.row();

        // Actors draw in the order added: background first, then the button column, then the two
        // social buttons on top.
        stage.addActor(new Background(true, getAssetManager()));
        stage.addActor(table);
        stage.addActor(fbButton);
        // Bounds are in the stretched viewport's 480 by 800 units, measured from the bottom left:
        // both icons are 48 square, sit 16 units from the left edge and are 80 units apart
        // vertically.
        fbButton.setBounds(16, 336, 48, 48);
        stage.addActor(twButton);
        twButton.setBounds(16, 416, 48, 48);

        playGameButton.addListener(clickListener);
        moreGamesButton.addListener(clickListener);
        shareButton.addListener(clickListener);
        contactButton.addListener(clickListener);
        exitGameButton.addListener(clickListener);
        twButton.addListener(clickListener);
        fbButton.addListener(clickListener);
    }

    @Override
    public void initializeState() {
        // When googlePlayVersion is not set the method returns here, so neither the prompt nor the
        // change to continuous rendering happens.
        if (!Application.googlePlayVersion) {
            return;
        }

        // The prompt appears only once getTimesRun exceeds 3, and the flag is stored before the
        // alert is shown so the prompt comes up at most once.
        if (getApplication().getPreferencesManager().getTimesRun() > 3
                && !getApplication().getPreferencesManager().isShareAsked()) {
            getApplication().getPreferencesManager().setShareAsked(true);

            getApplication()
                    .getNativeUi()
                    .showAlertBox(
                                  "",
                                  "If you like Power Line, please consider sharing it with your friends, family.\n\nYou can do it, by pressing share button in main menu.",
                                  "Ok");
        }
        getApplication().disableContinousRendering();
    }

    @Override
    public void activateState() {
        getApplication().addInputProcessor(stage);
        stage.getRoot().setColor(1, 1, 1, 1f);
        getApplication().enableContinousRendering();
        getApplication().clampFpsForNextFrames(120, 60);
        // The root starts fully transparent and is animated to opaque over 0.5 s with pow5Out
        // easing, advanced by stage.act in updateState.
        stage.getRoot().setColor(1, 1, 1, 0f);
        AlphaAction alphaAction = Actions.alpha(1f, 0.5f, Interpolation.pow5Out);
        stage.getRoot().addAction(alphaAction);
        getApplication().getNativeUi().showAdConsentRevokeButton(500L);
    }

    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK) {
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
    public void popState() {
        super.popState();
    }

    @Override
    public void renderState(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }

    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Actor listenerActor = event.getListenerActor();
                // Skips every button while a transition is in progress, such as a second tap on
                // Play during the fade-out.
                if (isChangingState()) {
                    return;
                }

                // Play goes through this class's moveToNextState override, which adds the
                // fade-out; Contact uses pushState instead, and ContactMenuState leaves again
                // through popState.
                if (listenerActor == playGameButton) {
                    moveToNextState(new LevelPackSelectState(getApplication()));
                }

                if (listenerActor == moreGamesButton) {
                    getApplication().getNativeUi().openGooglePlayMoreGames();
                }

                if (listenerActor == shareButton) {
                    getApplication().getNativeUi().share();
                }

                if (listenerActor == contactButton) {
                    pushState(new ContactMenuState(getApplication()));
                }

                if (listenerActor == twButton) {
                    getApplication().getNativeUi().followTwitter();
                }

                if (listenerActor == fbButton) {
                    getApplication().getNativeUi().openFacebookPage();
                }

                // Exit pops the menu, the same path the back key takes.
                if (listenerActor == exitGameButton) {
                    popState();
                }
            }
        };
    }

    @Override
    public void moveToNextState(State newState) {
        // After the base transition starts, the ad-consent button is hidden and the root fades to
        // transparent over 0.5 s, the reverse of the fade-in in activateState.
        super.moveToNextState(newState);
        getApplication().getNativeUi().hideAdConsentRevokeButton();
        getApplication().enableContinousRendering();
        getApplication().clampFpsForNextFrames(120, 60);
        AlphaAction alphaAction = Actions.alpha(0f, 0.5f, Interpolation.pow5Out);
        stage.getRoot().addAction(alphaAction);
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
