/*
 * Runs the help screen: a stage with a fixed 800x480 virtual area draws a background, a text panel
 * and a Return button. The constructor builds and lays out the stage, and `activateState` then
 * registers it for input so the button can receive touches. Each frame, `updateState` advances the
 * actors and `renderState` clears the screen and draws them. Pressing Return or the device back
 * key calls `popState` to leave the screen.
 */
package com.welsanix.powerflow.help;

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
import com.welsanix.powerflow.help.actor.HelpPanel;
import com.welsanix.powerflow.menu.actor.Background;

public class HelpState extends State implements EventListener {

    private final Stage stage;
    private final HelpPanel helpPanel;
    private final TextButton returnButton;

    public HelpState(Application application) {
        super(application);

        // Layout uses fixed 800x480 virtual units stretched to the real screen, so the sizes and
        // paddings below stay the same on any device, and the aspect ratio is not kept.
        stage = new Stage(new ScalingViewport(Scaling.stretch, 800, 480));
        helpPanel = new HelpPanel(getAssetManager());
        Skin skin = getAssetManager().getUiSkin();
        returnButton = new TextButton("Return", skin.get(TextButton.TextButtonStyle.class));

        setupStage();
    }

    private void setupStage() {
        // The root table covers the whole virtual screen. The 80-unit top padding leaves the upper
        // band showing only the background.
        Table mainTab = new Table();
        mainTab.setBounds(0, 0, 800, 480);

        mainTab.padTop(80f).padBottom(8f).padLeft(8f).padRight(8f);
        // Expanding both ways gives this cell all spare space, so the panel sits centred above the
        // button row.
        mainTab.add(helpPanel).expandX().expandY().padBottom(10f);
        mainTab.row();
        mainTab.add(returnButton).width(300).height(69).right();

        // Added before the table, so it is drawn underneath it; the stage draws actors in the
        // order they were added.
        stage.addActor(new Background(true, getAssetManager()));
        stage.addActor(mainTab);

        // Only the button gets this listener, so `handle` sees events whose listener actor is the
        // button.
        returnButton.addListener(this);
    }

    @Override
    public void initializeState() {
    }

    @Override
    public void activateState() {
        // Without this registration touches never reach the stage, and `handle` is never called.
        getApplication().addInputProcessor(stage);
    }

    @Override
    public boolean keyDown(int keycode) {
        // Handle back key.
        if (keycode == Input.Keys.BACK) {
            // Consumes the back key by returning true; any other key falls through to the base
            // state.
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
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }

    @Override
    public boolean handle(Event event) {
        boolean result = false;
        if (event instanceof InputEvent) {
            InputEvent ie = (InputEvent) event;
            // Reacts on touchDown rather than on a completed click, so the screen closes as soon
            // as the finger goes down.
            if (ie.getType() == InputEvent.Type.touchDown) {
                Actor actor = event.getListenerActor();
                if (actor == returnButton) {
                    popState();
                }
                // Any touchDown reaching this listener is reported as handled, which marks the
                // event handled in scene2d.
                result = true;
            }
        }
        return result;
    }
}
