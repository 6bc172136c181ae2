/*
 * Runs one puzzle session inside a level pack. It loads a level into the Game model, drives the
 * GameController and Renderer each frame, and lays a scene2d Stage of four panels over the grid.
 * Touches are unprojected through the camera and passed to the fields controller. When the game
 * starts finishing, continuous rendering is switched on. When it has finished, finishGame records
 * the solve, swaps the control bar for the result panel and may push an installer prompt.
 * Previous, next and reset all go through startGame, which reloads the level and resets all four
 * panels and the help flag.
 */
package com.welsanix.powerflow.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.welsanix.nebengine.ads.AdsManager;
import com.welsanix.powerflow.application.Application;
import com.welsanix.powerflow.application.State;
import com.welsanix.powerflow.game.actor.HelpAlmostPanel;
import com.welsanix.powerflow.game.actor.MiddlePanel;
import com.welsanix.powerflow.game.actor.ResultPanel;
import com.welsanix.powerflow.game.actor.TopPanel;
import com.welsanix.powerflow.game.controller.GameController;
import com.welsanix.powerflow.game.model.Game;
import com.welsanix.powerflow.game.renderer.GridLayout;
import com.welsanix.powerflow.game.renderer.Renderer;
import com.welsanix.powerflow.installer.Installer;
import com.welsanix.powerflow.installer.InstallerState;
import com.welsanix.powerflow.level.Level;
import com.welsanix.powerflow.level.LevelLoader;
import com.welsanix.powerflow.level.LevelPack;
import com.welsanix.powerflow.progress.ProgressManager;

public class GameState extends State {

    /**
     * Pack that the level number indexes into; it is fixed for the life of this state.
     */
    private final LevelPack levelPack;

    /**
     * Orthographic camera with a 480x800 viewport centred at (240, 400), so world coordinates run
     * from 0 to 480 across and 0 to 800 up, the same space the stage panels use.
     */
    private final Camera camera;

    private final Renderer renderer;
    private final LevelLoader levelLoader;
    private final Game game;
    private final GridLayout gridLayout;
    private final GameController controller;
    private final Stage stage;
    private final ClickListener clickListener;
    private final TopPanel topPanel;
    private final MiddlePanel middlePanel;
    private final ResultPanel resultPanel;
    private final HelpAlmostPanel helpAlmostPanel;

    /**
     * Scratch vector reused by every touch, so unprojecting allocates nothing.
     */
    private final Vector3 tmpVector3;

    /**
     * Current level number. canMoveToPreviousLevel treats 1 as the first level and loadLevel
     * treats levelPack.getLevels() as the last.
     */
    private int level;

    /**
     * Set by loadLevel. ResultPanel and canMoveToNextLevel read it, so it must be refreshed before
     * any panel is updated.
     */
    private boolean lastLevel;

    /**
     * Limits the "almost" help panel to at most one showing per level start; startGame clears it.
     */
    private boolean helpAlmostShown;


    public GameState(Application application, LevelPack levelPack, int level) {
        super(application);
        this.levelPack = levelPack;
        this.level = level;
        this.levelLoader = new LevelLoader();


        camera = new OrthographicCamera(480, 800);
        camera.position.set(240, 400, 0);
        camera.update();

        game = new Game();
        gridLayout = new GridLayout();
        renderer = new Renderer(game, camera, gridLayout, getAssetManager());

        controller = new GameController(game, gridLayout);

        // Stretches a 480x800 virtual area over the screen so that panel bounds match the camera's
        // world coordinates.
        stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
        clickListener = createClickListener();
        topPanel = new TopPanel(this, levelPack, getApplication().getProgressManager());
        middlePanel = new MiddlePanel(this);
        resultPanel = new ResultPanel(this);
        helpAlmostPanel = new HelpAlmostPanel(this);

        tmpVector3 = new Vector3();

        setupStage();
    }

    @Override
    public void dispose() {
        stage.dispose();
        renderer.dispose();
    }


    /**
     * Actors added later are drawn on top and hit-tested first, so the help panel covers the
     * others. The result and middle panels share the same bounds and are never visible together.
     */
    private void setupStage() {
        stage.addActor(resultPanel);
        stage.addActor(topPanel);
        stage.addActor(middlePanel);
        stage.addActor(helpAlmostPanel);
    }

    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.P) {
            handleQuitButton();
        }
        return true;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        tmpVector3.set(x, y, 0);
        camera.unproject(tmpVector3);
        if (controller.getFieldsController().touchDown(tmpVector3.x, tmpVector3.y)) {
            if (game.getGrid().areAllHousePowered() && !game.getGrid().isWholeGridPowered() && !helpAlmostShown) {
                helpAlmostPanel.show();
                game.setState(Game.State.PAUSED);
                helpAlmostShown = true;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void initializeState() {
        startGame();
    }

    @Override
    public void activateState() {
        getApplication().addInputProcessor(stage);
    }

    @Override
    public void updateState(float delta) {
        boolean stateFinishing = game.isStateFinishing();
        boolean stateFinished = game.isStateFinished();

        stage.act();
        controller.update(delta);

        if (!stateFinishing && game.isStateFinishing()) {
            getApplication().enableContinousRendering();
        }

        if (!stateFinished && game.isStateFinished()) {
            finishGame();
            getApplication().disableContinousRendering();
        }
    }

    @Override
    public void renderState(float delta) {
        // The grid is drawn first and the stage second so the panels overlay the grid.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        renderer.render();
        stage.draw();
    }

    public void resetLevel() {
        startGame();
    }

    /**
     * Decrements unconditionally; MiddlePanel only calls it after canMoveToPreviousLevel passes.
     */
    public void startPrevLevel() {
        level--;
        startGame();
    }


    public void startNextLevel() {
        level++;
        startGame();
    }


    /**
     * loadLevel must come first. It sets lastLevel, which middlePanel.update reads through
     * canMoveToNextLevel. Clearing helpAlmostShown lets the help appear once on the new level.
     */
    public void startGame() {
        loadLevel();
        resultPanel.hide();
        topPanel.setLevel(level);
        middlePanel.show();
        middlePanel.update();
        helpAlmostPanel.hide();
        helpAlmostShown = false;
        controller.startGame();
    }

    private void loadLevel() {
        // The local level object shadows the field, so the field is read as this.level. Power is
        // computed right after the grid is filled, so the first frame already shows which pieces
        // are lit.
        Level level = levelLoader.load(levelPack, this.level);
        game.createGrid(level.getWidth(), level.getHeight(), level.isWrapped());
        level.dataToGrid(game.getGrid());
        game.getGrid().updatePower();
        gridLayout.updateLayout(level.getWidth(), level.getHeight());
        renderer.updateLayout();
        // With a 30-level pack, level 30 makes this true and level 29 makes it false.
        lastLevel = this.level >= levelPack.getLevels();
    }

    public void quitGame() {
        popState();
    }

    /**
     * The solve is marked with the move count before unpauseAdsIfReady, so the current solve
     * counts toward that check. The installer prompt comes last because it may push another state.
     */
    private void finishGame() {
        middlePanel.hide();
        resultPanel.show();
        getApplication().getProgressManager().markLevelAsSolved(levelPack, level, game.getMoves());
        unpauseAdsIfReady();
        getApplication().getRateAsker().ask();
        getApplication().getInterstitialDisplayer().prepareInterstitial();
        askForInstallBetweenLevels();
    }

    /**
     * Every fifth solve from the fifteenth on, offers the first game not yet asked for, once a
     * session.
     */
    private void askForInstallBetweenLevels() {
        // enoughLevelsSolvedForInstaller advances a persistent counter on each eligible solve,
        // even when no game below qualifies. It must therefore run exactly once per solve.
        if (!enoughLevelsSolvedForInstaller()) return;

        Installer.Game game;
        // The order of the checks sets priority: LinkyDots, then ColorBlock, MathPieces and
        // OcusPuzzle. Each check also requires that nothing was asked yet this session.
        if (shouldAskForLinkyDotsInstall()) {
            game = Installer.Game.LinkyDots;
        } else if (shouldAskForColorBlockInstall()) {
            game = Installer.Game.ColorBlock;
        } else if (shouldAskForMathPiecesInstall()) {
            game = Installer.Game.MathPieces;
        } else if (shouldAskForOcusPuzzleInstall()) {
            game = Installer.Game.OcusPuzzle;
        } else {
            return;
        }
        InstallerState installerState = new InstallerState(getApplication(), game);
        installerState.setBetweenLevels(true);
        // The session flag is set before pushing, so later solves in this session skip all four
        // games.
        getApplication().getInstaller().setAskedBetweenLevelsInThisSession(true);
        pushState(installerState);
    }

    private boolean shouldAskForLinkyDotsInstall() {
        return getApplication().getInstaller().canShowButtonLinkyDots() && !getApplication().getInstaller().isAskedBetweenLevelsInThisSession();
    }

    private boolean shouldAskForColorBlockInstall() {
        return getApplication().getInstaller().canShowButtonColorBlock() && !getApplication().getInstaller().isAskedBetweenLevelsInThisSession();
    }

    private boolean shouldAskForMathPiecesInstall() {
        return getApplication().getInstaller().canShowButtonMathPieces() && !getApplication().getInstaller().isAskedBetweenLevelsInThisSession();
    }

    private boolean shouldAskForOcusPuzzleInstall() {
        return getApplication().getInstaller().canShowButtonOcusPuzzle() && !getApplication().getInstaller().isAskedBetweenLevelsInThisSession();
    }

    private boolean enoughLevelsSolvedForInstaller() {
        // Below 15 solved levels across all packs, the counter is left untouched. From then on the
        // value read before the increment decides. Counter values 0, 1, 2, 3, 4, 5 on six eligible
        // solves give true, false, false, false, false, true.
        if (getApplication().getProgressManager().getSolvedLevels(LevelPack.getLevelPacks()) < 15) {
            return false;
        } else {
            int levelsSolvedForInstaller = getApplication().getPreferencesManager().getLevelsSolvedForInstaller();
            getApplication().getPreferencesManager().increaseLevelsSolvedForInstaller();
            return levelsSolvedForInstaller % 5 == 0;
        }
    }

    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.getListenerActor();
            }
        };
    }

    private void handleQuitButton() {
        // Yes passes quitGame through getApplication().postRunnable instead of popping the state
        // inside the native dialog callback. No and the remaining arguments get null.
        getApplication().getNativeUi().showQuestionBox("Quit", "You sure you want to quit?", "Yes", "No", null,
                new com.welsanix.nebengine.nativeui.ClickListener() {
                    @Override
                    public void onClick() {
                        getApplication().postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                quitGame();
                            }
                        });
                    }
                }, null, null
        );
    }

    public boolean isLastLevel() {
        return lastLevel;
    }

    public boolean canMoveToPreviousLevel() {
        return level > 1;
    }

    /**
     * A level past the last one is never checked. Otherwise the result depends on whether the
     * progress manager still locks level + 1.
     */
    public boolean canMoveToNextLevel() {
        if (lastLevel) {
            return false;
        } else {
            return !getApplication().getProgressManager().isLevelLocked(levelPack, level + 1);
        }
    }

    public Game getGame() {
        return game;
    }

    private void unpauseAdsIfReady() {
        // Ads are unpaused only when they are paused and at least one level in any pack has been
        // solved.
        AdsManager adsManager = getApplication().getAdsManager();
        ProgressManager progressManager = getApplication().getProgressManager();
        if (!adsManager.isAdsPaused()) {
            return;
        }
        if (progressManager.getSolvedLevels(LevelPack.getLevelPacks()) < 1) {
            return;
        }
        adsManager.unpauseAds();
    }
}
