/*
 * Tracks, for each cross-promoted game, whether the player has already been offered it. It learns
 * whether a game is installed by asking the native UI about its package, and it reads and writes
 * per-game flags through the preferences manager. On the Google Play build, check() records games
 * that are already installed as asked. askedForInstall sets a game's asked flag, and askLater
 * clears only its stored date. The canShowButton methods combine install state with the asked
 * flag. A flag that lives only in memory records whether the offer was shown between levels in
 * this session.
 */
package com.welsanix.powerflow.installer;

import com.welsanix.powerflow.application.Application;

public class Installer {

    /**
     * Each value maps to one package name in the isXInstalled checks and to its own set of
     * preference methods.
     */
    public enum Game {
        LinkyDots,
        ColorBlock,
        MathPieces,
        OcusPuzzle
    }

    private final Application app;
    private boolean askForInstall;
    private Game gameToInstall;
    private boolean askedBetweenLevelsInThisSession;

    public Installer(Application app) {
        this.app = app;
        // Each construction counts as one run in preferences, so creating a second Installer
        // counts the run twice.
        app.getPreferencesManager().increaseTimesRunForInstaller();
    }

    /**
     * Asks the device each time it is called, so the result follows installs or removals made
     * while the app runs.
     */
    public boolean isLinkyDotsInstalled() {
        return app.getNativeUi().isPackageInstalled("com.welsanix.linkydots");
    }

    public boolean isColorBlockInstalled() {
        return app.getNativeUi().isPackageInstalled("com.welsanix.colorblockpuzzle");
    }

    public boolean isMathPiecesInstalled() {
        return app.getNativeUi().isPackageInstalled("com.welsanix.mathpieces");
    }

    public boolean isOcusPuzzleInstalled() {
        return app.getNativeUi().isPackageInstalled("com.welsanix.ocuspuzzle");
    }

    // marks games that are already installed as asked, so they are not offered
    public void check() {
        // Cleared before the build check, so builds other than Google Play also leave this false.
        askForInstall = false;
        if (!Application.googlePlayVersion)
            return;

        // Writes only when the flag is still unset, so repeated calls do not rewrite preferences.
        if (isLinkyDotsInstalled() && !app.getPreferencesManager().isInstallerLinkyDotsAsked()) {
            askedForInstall(Game.LinkyDots);
        }

        if (isColorBlockInstalled() && !app.getPreferencesManager().isInstallerColorBlockAsked()) {
            askedForInstall(Game.ColorBlock);
        }

        if (isMathPiecesInstalled() && !app.getPreferencesManager().isInstallerMathPiecesAsked()) {
            askedForInstall(Game.MathPieces);
        }

        if (isOcusPuzzleInstalled() && !app.getPreferencesManager().isInstallerOcusPuzzleAsked()) {
            askedForInstall(Game.OcusPuzzle);
        }

        app.getPreferencesManager().getTimesRunForInstaller();
    }


    /**
     * Uses the stored gameToInstall; if that is null, no branch below matches and only
     * askForInstall is cleared.
     */
    public void askedForInstall() {
        askedForInstall(gameToInstall);
    }

    /**
     * A non-null game matches exactly one branch. The asked flag is kept in preferences, and that
     * flag hides the game in the matching canShowButton method.
     */
    public void askedForInstall(Game game) {
        askForInstall = false;
        if (game == Game.LinkyDots) {
            app.getPreferencesManager().rememberInstallerLinkyDotsAsked();
        }
        if (game == Game.ColorBlock) {
            app.getPreferencesManager().rememberInstallerColorBlockAsked();
        }
        if (game == Game.MathPieces) {
            app.getPreferencesManager().rememberInstallerMathPiecesAsked();
        }
        if (game == Game.OcusPuzzle) {
            app.getPreferencesManager().rememberInstallerOcusPuzzleAsked();
        }
    }

    public boolean shouldAskForInstall() {
        return askForInstall;
    }

    public Game getGameToInstall() {
        return gameToInstall;
    }

    /**
     * Unlike askedForInstall, this leaves the asked flag untouched and only clears the date stored
     * for the game.
     */
    public void askLater(Game game) {
        if (game == Game.LinkyDots) {
            app.getPreferencesManager().forgetInstallerLinkyDotsDate();
        }
        if (game == Game.ColorBlock) {
            app.getPreferencesManager().forgetInstallerColorBlockDate();
        }
        if (game == Game.MathPieces) {
            app.getPreferencesManager().forgetInstallerMathPiecesDate();
        }
        if (game == Game.OcusPuzzle) {
            app.getPreferencesManager().forgetInstallerOcusPuzzleDate();
        }
    }

    /**
     * True only while the game is missing and not yet asked. For example, installed-but-unasked
     * gives false, and so does uninstalled-but-asked.
     */
    public boolean canShowButtonLinkyDots() {
        return !isLinkyDotsInstalled() && !app.getPreferencesManager().isInstallerLinkyDotsAsked();
    }

    public boolean canShowButtonColorBlock() {
        return !isColorBlockInstalled() && !app.getPreferencesManager().isInstallerColorBlockAsked();
    }

    public boolean canShowButtonMathPieces() {
        return !isMathPiecesInstalled() && !app.getPreferencesManager().isInstallerMathPiecesAsked();
    }

    public boolean canShowButtonOcusPuzzle() {
        return !isOcusPuzzleInstalled() && !app.getPreferencesManager().isInstallerOcusPuzzleAsked();
    }

    /**
     * Held only in this object, not in preferences, so it starts false for every new Installer.
     */
    public void setAskedBetweenLevelsInThisSession(boolean askedBetweenLevelsInThisSession) {
        this.askedBetweenLevelsInThisSession = askedBetweenLevelsInThisSession;
    }

    public boolean isAskedBetweenLevelsInThisSession() {
        return askedBetweenLevelsInThisSession;
    }
}
