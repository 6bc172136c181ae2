/*
 * Shows a rating prompt once the player has solved at least ten levels across all packs, with the
 * preferences manager storing whether it was already shown. Callers invoke ask(); the session flag
 * set in the constructor and cleared in askForRate allows at most one prompt per session.
 */
package com.welsanix.powerflow.rateasker;

import com.welsanix.nebengine.nativeui.ClickListener;
import com.welsanix.powerflow.application.Application;
import com.welsanix.powerflow.level.LevelPack;

public class RateAsker {
    private final Application application;
    private boolean canAskInThisSession;

    public RateAsker(Application application) {
        this.application = application;
        // Starts disabled when an earlier session already recorded a prompt.
        canAskInThisSession = !application.getPreferencesManager().isRateAsked();
    }

    private boolean isPlayerReady() {
        return application.getProgressManager().getSolvedLevels(LevelPack.getLevelPacks()) >= 10;
    }

    private void askForRate() {
        if (!Application.googlePlayVersion) return;
        // Cleared before the dialog so later ask() calls this session return early, whatever the
        // answer.
        canAskInThisSession = false;
        application.getPreferencesManager().rememberRateAskedDate();
        application.getNativeUi().showQuestionBox("Hello!", "What about spending a minute and rate this game on Google Play?\n\n(you can rate later by selecting Rate option in Contact menu)", "Sure!", "No / Already rated", "Ask me later", new ClickListener() {
            @Override
            public void onClick() {
                application.getNativeUi().openGooglePlay("com.welsanix.powerflow");
            }
        }, new ClickListener() {
            @Override
            public void onClick() {
                //nothing
            }
        }, new ClickListener() {
            @Override
            public void onClick() {
                // Erasing the record lets the next session prompt again; the other two buttons
                // leave it stored.
                application.getPreferencesManager().forgetRateAskedDate();
            }
        });
    }

    public void ask() {
        if (!canAskInThisSession) return;
        if (!isPlayerReady()) return;
        askForRate();
    }
}
