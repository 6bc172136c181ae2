/*
 * Screen listing the level packs as buttons on a stretched 480x800 stage. Each time the state
 * becomes active it reloads each pack's unlocked level count from preferences and rebuilds the
 * table. Packs whose unlocked levels are all solved but still below the maximum get an extra
 * 'more' button in the same row. Clicking a pack opens its level selection, and clicking 'more'
 * raises that pack's count by 100 and rebuilds. An interstitial is shown on entering and on
 * leaving once any level has been solved.
 */
package com.welsanix.powerflow.levelselector;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.welsanix.powerflow.application.Application;
import com.welsanix.powerflow.application.State;
import com.welsanix.powerflow.level.LevelPack;
import com.welsanix.powerflow.levelselector.actor.LevelPackButton;
import com.welsanix.powerflow.levelselector.actor.MoreButton;
import com.welsanix.powerflow.levelselector.actor.TopPanel;
import com.welsanix.powerflow.menu.actor.Background;
import com.welsanix.powerflow.progress.ProgressManager;

public class LevelPackSelectState extends State {
    
    private Table table;
    private LevelPackButton[] levelPackButtons;
    
    /**
     * Fixed 480x800 virtual resolution stretched to the screen; all sizes below are in these
     * units.
     */
    private final Stage stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
    /**
     * One listener is shared by every pack and more button and dispatches on the type of the
     * clicked actor.
     */
    private final ClickListener clickListener = createClickListener();
    private final TopPanel topPanel;
    
    public LevelPackSelectState(Application application) {
        super(application);
        
        Skin skin = getAssetManager().getUiSkin();
        // These buttons are replaced by rebuildTable on activation; the table stays empty until
        // then.
        levelPackButtons = createLevelPackButtons(skin);
        
        topPanel = new TopPanel(this, "Level Packs", skin);
        setupStage(skin);
    }
    
    /**
     * Each call rereads the level counts from preferences through getLevelPacks, so new buttons
     * reflect the latest unlocked counts.
     */
    private LevelPackButton[] createLevelPackButtons(Skin skin){
        ProgressManager progressManager = getApplication().getProgressManager();
        LevelPack[] levelPacks = getLevelPacks();
        LevelPackButton[] levelPackButtons = new LevelPackButton[levelPacks.length];
        for(int i = 0; i < levelPacks.length; i++){
            levelPackButtons[i] = new LevelPackButton(levelPacks[i], skin, progressManager);
        }
        return levelPackButtons;
    }
    
    public void setupStage(Skin skin){      
        table = new Table();
        // The table covers the lower 700 of the 800 virtual units.
        table.setBounds(0, 0, 480, 700);
        table.padLeft(8).padRight(8).padTop(8).padBottom(8).center().top();
        
        // Add order sets draw order: the background first, then the panel and table on top of it.
        stage.addActor(new Background(false, getAssetManager()));
        stage.addActor(topPanel);
        stage.addActor(table);
    }
    
    private void rebuildTable(){
        // Clearing first drops the previous buttons so that rebuilding does not duplicate rows.
        table.clear();
        
        Skin skin = getAssetManager().getUiSkin();
        levelPackButtons = createLevelPackButtons(skin);
        
        ProgressManager progressManager = getApplication().getProgressManager();
        for(int i = 0; i < levelPackButtons.length; i++){
            LevelPack levelPack = levelPackButtons[i].getLevelPack();
            
            // Example: with 200 unlocked out of 500 and 200 solved, hasMore is true; once 500 are
            // unlocked it is false whatever the solved count.
            boolean hasMore = progressManager.getSolvedLevels(levelPack) >= levelPack.getLevels()
                    && (levelPack.getLevels() < levelPack.getMaxLevels());
            
            if(hasMore){
                MoreButton moreButton = new MoreButton(levelPackButtons[i].getLevelPack(), skin);
                moreButton.addListener(clickListener);
                // A 310-wide pack button plus a 150-wide more button matches the width of a
                // 460-wide pack button spanning both columns.
                table.add(levelPackButtons[i]).padBottom(8).width(310).height(70);
                table.add(moreButton).padBottom(8).width(150).height(70);
            }else{
                table.add(levelPackButtons[i]).padBottom(8).width(460).height(70).colspan(2);
            }
            table.row();
            levelPackButtons[i].addListener(clickListener);
        }
        table.row();
    }

    @Override
    public void initializeState() {
        // Shown only once at least one level in any pack has been solved.
        if(getApplication().getProgressManager().getSolvedLevels(LevelPack.getLevelPacks()) > 0)
            getApplication().getInterstitialDisplayer().showInterstitial();
        
        // The root starts fully transparent and fades to opaque over half a second.
        stage.getRoot().setColor(1, 1, 1, 0);
        AlphaAction alphaAction =  Actions.alpha(1, 0.5f, Interpolation.pow5In);
        stage.addAction(alphaAction);
    }

    @Override
    public void activateState() {
        getApplication().addInputProcessor(stage);
        // Rebuilding on every activation picks up progress and unlock changes made while other
        // states were on top.
        rebuildTable();
    }

    @Override
    public boolean keyDown(int keyCode) {
        if(keyCode == Input.Keys.BACK){
            // Back leaves through popState, so the interstitial check there applies here too.
            popState();
            return true;
        }
        return super.keyDown(keyCode);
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
    public void popState(){
        if(getApplication().getProgressManager().getSolvedLevels(LevelPack.getLevelPacks()) > 0)
            getApplication().getInterstitialDisplayer().showInterstitial();
        
        super.popState();
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
    
    /**
     * Writes the stored count from preferences into each shared static LevelPack, changing them
     * for all other users of the array.
     */
    private LevelPack[] getLevelPacks(){
        LevelPack[] levelPacks = LevelPack.getLevelPacks();
        for(int i = 0; i < levelPacks.length; i++){
            LevelPack levelPack = levelPacks[i];
            int levels = getApplication().getPreferencesManager().getLevelCount(levelPack.getName());
            levelPack.setLevels(levels);
        }
        
        return levelPacks;
    }
    
    private ClickListener createClickListener(){
        return new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                final Actor actor = event.getListenerActor();
                if(actor instanceof LevelPackButton){
                    LevelPackButton levelPackButton = (LevelPackButton)actor;
                    // Disabled pack buttons ignore clicks.
                    if(!levelPackButton.isDisabled())
                        pushState(new LevelSelectState(getApplication(), levelPackButton.getLevelPack()));
                }
                if(actor instanceof MoreButton){
                    MoreButton moreButton = (MoreButton)actor;
                    LevelPack levelPack = moreButton.getLevelPack();
                    // Example: a pack with 200 unlocked is stored as 300, and rebuildTable then
                    // rereads that value into the pack.
                    getApplication().getPreferencesManager().setLevelCount(levelPack.getName(),
                            levelPack.getLevels() + 100);
                    rebuildTable();
                }
            }
            
        };
    }
}
