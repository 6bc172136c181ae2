/*
 * Shows a high-score menu of three buttons on a scene2d stage laid out in fixed 800x480
 * coordinates. The state itself listens to its buttons. A touch on the personal button pushes a
 * personal high-score state, and a touch on the return button or the back key pops this state. The
 * stage takes input only once the application activates this state.
 */
package com.welsanix.powerflow.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.welsanix.powerflow.application.Application;
import com.welsanix.powerflow.application.State;
import com.welsanix.powerflow.highscore.PersonalHighScoresState;
import com.welsanix.powerflow.menu.actor.Background;

public class HighScoresMenuState extends State implements EventListener {

    private final Stage stage;

    private final TextButton personalHighScoresButton, onlineHighScoresButton, returnButton;

    public HighScoresMenuState(Application app) {
        super(app);
        // Stretch scaling maps the 800x480 virtual area onto the whole screen without keeping its
        // aspect ratio, so the sizes below are in these virtual units.
        stage = new Stage(new ScalingViewport(Scaling.stretch, 800, 480));
        Skin skin = getAssetManager().getUiSkin();
        personalHighScoresButton = new TextButton("Personal", skin.get(TextButton.TextButtonStyle.class));
        onlineHighScoresButton = new TextButton("Online", skin.get(TextButton.TextButtonStyle.class));
        returnButton = new TextButton("Return", skin.get(TextButton.TextButtonStyle.class));
        setupStage();
    }

    private void setupStage() {
        Table contents = new Table();
        contents.setBounds(0f, 0f, 800f, 480f);
        // right() aligns the column of cells against the table's right edge, inside 8 units of
        // padding.
        contents.padLeft(8f).padRight(8f).padTop(8f).padBottom(8f).right();
        contents.add(personalHighScoresButton).padBottom(10f).width(300f).height(69f);
        contents.row();
        contents.add(onlineHighScoresButton).width(300f).height(69f);
        contents.row();
        // expandY gives this last row all spare height, and bottom() pins the return button to the
        // table's bottom.
        contents.add(returnButton).width(300f).height(69f).expandY().bottom();
        // Added before the table so it is drawn beneath the buttons.
        stage.addActor(new Background(true, getAssetManager()));
        stage.addActor(contents);
        personalHighScoresButton.addListener(this);
        onlineHighScoresButton.addListener(this);
        returnButton.addListener(this);
    }

    @Override
    public void initializeState() {
    }

    @Override
    public void activateState() {
        getApplication().addInputProcessor(stage);
    }

    @Override
    public boolean keyDown(int keycode) {
        boolean result;
        // Only the back key is consumed here; every other key goes to the base class.
        if (keycode == Input.Keys.BACK) {
            popState();
            result = true;
        } else {
            result = super.keyDown(keycode);
        }
        return result;
    }

    @Override
    public void updateState(float delta) {
    }

    @Override
    public void renderState(float delta) {
        // Actors are updated before the screen is cleared and drawn, so each frame shows their
        // current state.
        stage.act(delta);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }

    @Override
    public boolean handle(Event event) {
        boolean result = false;
        if (event instanceof InputEvent) {
            InputEvent inputEvent = (InputEvent) event;
            // Reacting on touchDown fires on press, without waiting for release.
            if (inputEvent.getType() == InputEvent.Type.touchDown) {
                Actor listenerActor = event.getListenerActor();
                if (listenerActor == personalHighScoresButton) {
                    pushState(new PersonalHighScoresState(getApplication()));
                }
                if (listenerActor == returnButton) {
                    popState();
                }
                // Any touchDown that reaches a listened button is reported as handled.
                result = true;
            }
        }
        return result;
    }
}
