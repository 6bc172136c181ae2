/*
 * Screen showing one pack's unlocked levels as a scrollable grid of buttons, five per row. On each
 * activation it refreshes every button's solved label, redoes the layout and scrolls to the last
 * solved level. Continuous rendering is kept on only while the scroll pane can scroll vertically
 * and turned off otherwise. Clicking an enabled level button pushes the game state for that level.
 */
package com.welsanix.powerflow.levelselector;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.welsanix.powerflow.application.Application;
import com.welsanix.powerflow.application.State;
import com.welsanix.powerflow.game.GameState;
import com.welsanix.powerflow.level.LevelPack;
import com.welsanix.powerflow.levelselector.actor.LevelButton;
import com.welsanix.powerflow.levelselector.actor.TopPanel;
import com.welsanix.powerflow.menu.actor.Background;
import com.welsanix.powerflow.progress.ProgressManager;

public class LevelSelectState extends State {
    
    private final LevelPack levelPack;
    private final Stage stage;
    private final ClickListener clickListener;
    private final LevelButton[] levelButtons;
    private final TopPanel topPanel;
    private ScrollPane pane;
    private Table innerTable;
    
    public LevelSelectState(Application application, LevelPack levelPack){
        super(application);
        this.levelPack = levelPack;
        stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
        // The listener must exist before the buttons, because createLevelButtons attaches it to
        // each one.
        clickListener = createClickListener();
        
        Skin skin = getAssetManager().getUiSkin();
        // The button count is fixed from the pack's unlocked levels at construction; a later
        // unlock shows up only in a new instance of this state.
        levelButtons = createLevelButtons(skin);
        
        topPanel = new TopPanel(this, "Levels", skin);
        setupStage(skin);
    }
    
    private LevelButton[] createLevelButtons(Skin skin){
        ProgressManager progressManager = getApplication().getProgressManager();
        int levelCount = levelPack.getLevels();
        LevelButton[] levelButtons = new LevelButton[levelCount];
        for(int i = 0; i < levelCount; i++){
            // Level numbers are 1-based: button i stands for level i + 1.
            levelButtons[i] = new LevelButton(levelPack, i + 1, skin, progressManager);
            levelButtons[i].addListener(clickListener);
        }
        return levelButtons;
    }
    
    private void setupStage(Skin skin){
        int levelCount = levelPack.getLevels();
        
        Table table = new Table();
        table.setBounds(0, 0, 480, 700);
        table.padTop(8).padBottom(8).center().top();
        
        innerTable = new Table();
        innerTable.padLeft(40).padRight(40).padTop(8).padBottom(8).top().center();
        int i = 0;
        while(i < levelCount){
            innerTable.add(levelButtons[i]).width(70).height(70).padBottom(10).padRight(10);
            i++;
            // A row break follows every fifth button; for example, 12 levels give rows of 5, 5 and
            // 2.
            if(i % 5 == 0){
                innerTable.row();
            }
        }
        innerTable.row();
        
        pane = new ScrollPane(innerTable);
        // Turning off overscroll stops the content from moving past its edges.
        pane.setOverscroll(false, false);
        
        table.add(pane).height(500).padBottom(15);
        table.row();
        
        stage.addActor(new Background(false, getAssetManager()));
        stage.addActor(topPanel);
        stage.addActor(table);
        
        // Laying out here sizes the content inside the pane from the start.
        innerTable.layout();
        pane.layout();
    }

    @Override
    public void initializeState() {
        // Rendering starts non-continuous, and updateState turns it on once the pane can scroll.
        getApplication().disableContinousRendering();
    }

    @Override
    public void activateState() {
        getApplication().addInputProcessor(stage);
        
        int levelCount = levelButtons.length;
        for(int i = 0; i < levelCount; i++){
            levelButtons[i].updateSolvedLabel();
        }
        // Layout is redone after the label updates so that cell positions are current before
        // scrolling.
        innerTable.layout();
        pane.layout();
        
        int lastSolvedLevel = getApplication().getProgressManager().getLastSolvedLevel(levelPack);
        // Skipped when nothing is solved or the last solved level is the final unlocked one; for
        // example, a last solved level of 7 scrolls to button index 6, the second button in the
        // second row.
        if(lastSolvedLevel > 0 && lastSolvedLevel < levelPack.getLevels()){
            pane.scrollTo(0, innerTable.getCell(levelButtons[lastSolvedLevel - 1]).getActorY(), 0, 0);
        }
        
    }

    @Override
    public boolean keyDown(int keyCode) {
        if(keyCode == Input.Keys.BACK){
            popState();
            return true;
        }
        return super.keyDown(keyCode);
    }
    
    @Override
    public void updateState(float delta) {
        stage.act(delta);
        // The rendering mode is switched only when it differs from what the pane needs, not on
        // every frame.
        boolean isVerticallyScrollable = pane.isScrollY();
        if(isVerticallyScrollable){
            if(!getApplication().isContinousRendering())
                getApplication().enableContinousRendering();
        }else{
            if(getApplication().isContinousRendering())
                getApplication().disableContinousRendering();
        }
    }

    @Override
    public void renderState(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }
    
    private ClickListener createClickListener(){
        return new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                final Actor actor = event.getListenerActor();
                if(actor instanceof LevelButton){
                    LevelButton levelButton = (LevelButton)actor;
                    // Disabled buttons ignore clicks; getLevel supplies the level number handed to
                    // the game state.
                    if(!levelButton.isDisabled())
                        pushState(new GameState(getApplication(), levelPack,
                                levelButton.getLevel()));
                }
            }
            
        };
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
    
}
