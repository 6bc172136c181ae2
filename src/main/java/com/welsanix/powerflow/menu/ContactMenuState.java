/*
 * Contact screen: a column of buttons over a background, each routed to this state's own handle
 * method, which calls native UI actions or pops the state. The stage uses a stretched 480 by 800
 * virtual viewport, so all bounds here are in those units whatever the screen size. The stage
 * receives input only once activateState registers it with the application. The hardware back key
 * pops the state just as Return does.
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
import com.welsanix.powerflow.menu.actor.Background;

public class ContactMenuState extends State implements EventListener {
    private final Stage stage;
    private final TextButton followButton;
    private final TextButton emailButton;
    private final TextButton rateButton;
    private final TextButton returnButton;

    public ContactMenuState(Application application) {
        super(application);
        this.stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
        Skin skin = getAssetManager().getUiSkin();
        followButton = new TextButton("Twitter", skin.get(TextButton.TextButtonStyle.class));
        emailButton = new TextButton("Email", skin.get(TextButton.TextButtonStyle.class));
        rateButton = new TextButton("Rate game", skin.get(TextButton.TextButtonStyle.class));
        returnButton = new TextButton("Return", skin.get(TextButton.TextButtonStyle.class));
        setupStage();
    }

    public void setupStage() {
        Table table = new Table();
        table.setBounds(0, 0, 480, 800);
        table.padLeft(8).padRight(8).padTop(8).padBottom(8).top().center();
        table.add(followButton).padBottom(10).width(300).height(70);
        table.row();
        table.add(emailButton).padBottom(10).width(300).height(70);
        table.row();
        // The rate button is laid out only when Application.googlePlayVersion is set; the other
        // three rows are always present.
        if (Application.googlePlayVersion) {
            table.add(rateButton).padBottom(10).width(300).height(70);
            table.row();
        }
        table.add(returnButton).width(300).height(70);
        table.row();

        // Added before the table so it draws underneath the buttons.
        stage.addActor(new Background(true, getAssetManager()));
        stage.addActor(table);
        followButton.addListener(this);
        emailButton.addListener(this);
        rateButton.addListener(this);
        returnButton.addListener(this);
    }

    @Override
    public void activateState() {
        getApplication().addInputProcessor(stage);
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
    public void renderState(float delta) {
        // Clears to the current clear color each frame before the stage draws its background and
        // buttons.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }

    @Override
    public void initializeState() {
    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    @Override
    public boolean handle(Event e) {
        // Only input events are acted on; anything else is left unhandled.
        if (!(e instanceof InputEvent)) {
            return false;
        }

        InputEvent ie = (InputEvent) e;
        switch (ie.getType()) {
        // Acts on touchDown, so an action fires as soon as a button is pressed rather than on
        // release. Returning true marks the event handled, which makes the stage give this
        // listener touch focus for the rest of that touch; other input event types return false.
        case touchDown:
            Actor listenerActor = e.getListenerActor();
            if (listenerActor == followButton) {
                getApplication().getNativeUi().followTwitter();
            }
            if (listenerActor == emailButton) {
                getApplication().getNativeUi().email("Power Line");
            }
            if (listenerActor == rateButton) {
                getApplication().getNativeUi().openGooglePlay("com.welsanix.powerflow");
            }
            if (listenerActor == returnButton) {
                popState();
            }
            return true;
        }
        return false;
    }

}
