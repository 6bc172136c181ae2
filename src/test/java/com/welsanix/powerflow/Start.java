package com.welsanix.powerflow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the game on the Phone and follows the steps given in -Dsteps, separated by
 * ';' (see Phone.step). Without steps it waits for the main menu and saves its screenshot.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() {
        Phone phone = Phone.launch();
        for (String step : System.getProperty("steps", "wait 240; shot target/main-menu.png").split(";")) {
            phone.step(step.trim());
        }
    }
}
