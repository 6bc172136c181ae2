/*
 * Shows personal best scores, with Easy/Hard buttons to switch levels and a Return button.
 * `ScoreList` reads from the application's high score manager. `initializeState` selects Easy and
 * fills the list, and `activateState` registers the stage for input. In `handle`, a touchDown on
 * Easy or Hard reloads the list for that level and checks the button. A `ButtonGroup` keeps at
 * most one of the two checked. Return and the back key pop the state.
 */
package com.welsanix.powerflow.highscore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.welsanix.powerflow.application.Application;
import com.welsanix.powerflow.application.State;
import com.welsanix.powerflow.game.DifficultyLevel;
import com.welsanix.powerflow.highscore.actor.ScoreList;
import com.welsanix.powerflow.menu.actor.Background;

public class PersonalHighScoresState extends State implements EventListener {

    private final Stage stage;
    private final ScoreList scoreList;
    private final TextButton easyButton;
    private final TextButton hardButton;
    private final TextButton returnButton;

    public PersonalHighScoresState(Application application) {
        super(application);

        // The same 800x480 stretched virtual area as the other menu screens, so the widths below
        // are in virtual units.
        stage = new Stage(new ScalingViewport(Scaling.stretch, 800, 480));
        scoreList = new ScoreList(getApplication().getHighScoreManager(), getAssetManager());

        Skin skin = getAssetManager().getUiSkin();
        easyButton = new TextButton("Easy", skin.get(TextButton.TextButtonStyle.class));
        hardButton = new TextButton("Hard", skin.get(TextButton.TextButtonStyle.class));
        returnButton = new TextButton("Return", skin.get(TextButton.TextButtonStyle.class));

        setupStage();
    }

    private void setupStage() {
        Table mainTab = new Table();
        mainTab.setBounds(0, 0, 800, 480);

        mainTab.padTop(80f).padBottom(8f).padLeft(8f).padRight(8f);
        // Spans all three button columns so the list is centred over the whole bottom row.
        mainTab.add(scoreList).colspan(3).expandX().expandY().padBottom(10f);
        mainTab.row();
        // Button widths 232 + 232 + 300 = 764 plus 16 units of side padding give 780, which fits
        // inside the 800-unit width.
        mainTab.add(easyButton).width(232).height(69).left();
        mainTab.add(hardButton).width(232).height(69).center();
        mainTab.add(returnButton).width(300).height(69).right();

        // The background goes in first so it is drawn beneath the table.
        stage.addActor(new Background(true, getAssetManager()));
        stage.addActor(mainTab);

        easyButton.addListener(this);
        hardButton.addListener(this);
        returnButton.addListener(this);

        // Grouping makes checking one level button uncheck the other. Return stays outside the
        // group and is never toggled.
        ButtonGroup group = new ButtonGroup();
        group.add(easyButton, hardButton);
    }

    @Override
    public void initializeState() {
        // Shows Easy as the selected level, to match the list that is loaded next.
        easyButton.setChecked(true);
        scoreList.showScores(DifficultyLevel.EASY);

        scoreList.showScores(DifficultyLevel.EASY);
    }

    @Override
    public void activateState() {
        getApplication().addInputProcessor(stage);
    }

    @Override
    public boolean keyDown(int keycode) {
        // Handle back key.
        if (keycode == Input.Keys.BACK) {
            // Consumes the back key; other keys go to the base state.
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
            // Only touchDown is acted on, so the level switches when the finger goes down.
            if (ie.getType() == InputEvent.Type.touchDown) {
                Actor actor = event.getListenerActor();
                if (actor == easyButton) {
                    // The list is rebuilt first and the button is checked second; the group then
                    // unchecks the other level button.
                    scoreList.showScores(DifficultyLevel.EASY);
                    easyButton.setChecked(true);
                }
                if (actor == hardButton) {
                    scoreList.showScores(DifficultyLevel.HARD);
                    hardButton.setChecked(true);
                }
                if (actor == returnButton) {
                    popState();
                }
                // Every touchDown on any of the three buttons is reported as handled.
                result = true;
            }
        }
        return result;
    }
}
