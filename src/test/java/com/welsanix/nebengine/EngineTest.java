/*
 * Plain JUnit tests for engine helpers. They cover FixedDeltaController step counts in its two
 * modes and with dropped updates, and AdsManager refresh timing, pausing, disabling and its
 * missing-rate error. The small utilities ArrayUtils, Array2D and StateProfiler are covered too.
 * The test doubles only count calls, so each assertion reads a count after a known input.
 */
package com.welsanix.nebengine;

import com.welsanix.nebengine.ads.AdsManager;
import com.welsanix.nebengine.ads.AdsProvider;
import com.welsanix.nebengine.controller.FixedDeltaController;
import com.welsanix.nebengine.utils.Array2D;
import com.welsanix.nebengine.utils.ArrayUtils;
import com.welsanix.nebengine.utils.StateProfiler;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class EngineTest {

    /**
     * Checks that every step gets exactly 1/60 s; after() clears the count, feeds one frame delta
     * and returns how many steps it produced.
     */
    private static class Steps extends FixedDeltaController {
        int steps;

        @Override
        protected void step(float delta) {
            assertEquals(1 / 60f, delta, 0f);
            steps++;
        }

        int after(float frameDelta) {
            steps = 0;
            update(frameDelta);
            return steps;
        }
    }

    @Test
    public void fixedDeltaControllerLegacyModeRunsAtLeastThreeSteps() {
        Steps controller = new Steps();
        // Legacy mode: 0.016 s still gives three steps, and 0.1 s gives 0.1 × 60 = 6, so the count
        // has a floor of three.
        assertEquals(3, controller.after(0.016f));
        assertEquals(6, controller.after(0.1f));
    }

    @Test
    public void fixedDeltaControllerFixedModeCarriesTimeAndCapsAtThreeSteps() {
        Steps controller = new Steps();
        controller.setBugFixed(true);
        // Fixed mode: 0.2 s would be 12 steps but gives three, and the excess is not carried,
        // since the next 0.01 s gives none; the one after gives one, as the banked 0.02 s exceeds
        // 1/60.
        assertEquals(3, controller.after(0.2f));
        assertEquals(0, controller.after(0.01f));
        assertEquals(1, controller.after(0.01f));
    }

    @Test
    public void fixedDeltaControllerDropsUpdatesWithTheirTime() {
        Steps controller = new Steps();
        controller.setBugFixed(true);
        controller.setDropUpdates(2);
        // The first two updates are dropped with no steps; the third runs as usual, capped at
        // three.
        assertEquals(0, controller.after(0.2f));
        assertEquals(0, controller.after(0.2f));
        assertEquals(3, controller.after(0.2f));
    }

    /**
     * Fake banner that counts calls to each AdsProvider method.
     */
    private static class Banner implements AdsProvider {
        int shows, hides, refreshes;

        public void show() { shows++; }
        public void hide() { hides++; }
        public void refresh() { refreshes++; }
    }

    @Test
    public void adsManagerRefreshesAVisibleBannerAtItsRate() {
        Banner banner = new Banner();
        AdsManager ads = new AdsManager(banner);
        ads.setRefreshRate(30);
        // A hidden banner is never refreshed, however much time passes.
        ads.update(1);
        assertEquals(0, banner.refreshes);
        ads.show();
        // A second show while already shown does not reach the banner again.
        ads.show();
        assertEquals(1, banner.shows);
        // The first update after showing refreshes at once even with zero elapsed; then 20 s falls
        // short of the rate of 30, and 10 more reach it.
        ads.update(0);
        assertEquals(1, banner.refreshes);
        ads.update(20);
        assertEquals(1, banner.refreshes);
        ads.update(10);
        assertEquals(2, banner.refreshes);
        ads.hide();
        // Once hidden, even 60 s brings no refresh.
        ads.update(60);
        assertEquals(1, banner.hides);
        assertEquals(2, banner.refreshes);
    }

    @Test
    public void adsManagerWaitsWhilePausedAndRefreshesOnUnpause() {
        Banner banner = new Banner();
        AdsManager ads = new AdsManager(banner);
        ads.setRefreshRate(30);
        // While paused, show and a long update bring no refresh; after unpausing, the next update
        // refreshes at once.
        ads.pauseAds();
        ads.show();
        ads.update(100);
        assertEquals(0, banner.refreshes);
        ads.unpauseAds();
        ads.update(0);
        assertEquals(1, banner.refreshes);
    }

    @Test
    public void adsManagerShowsNothingOnceDisabled() {
        Banner banner = new Banner();
        AdsManager ads = new AdsManager(banner);
        // disableAds blocks showForced as well as show.
        ads.disableAds();
        ads.show();
        ads.showForced();
        assertEquals(0, banner.shows);
    }

    @Test
    public void adsManagerFailsWhenTheRefreshRateWasNeverSet() {
        AdsManager ads = new AdsManager(new Banner());
        ads.show();
        // Updating a shown banner fails with this message when setRefreshRate was never called.
        RuntimeException error = assertThrows(RuntimeException.class, () -> ads.update(0));
        assertEquals("Ads refresh rate not set", error.getMessage());
    }

    @Test
    public void keyOfMaxValueTakesTheFirstLargestNotAboveTheLimit() {
        // Index of the first largest value not above the limit: with limit 8 it is the 5 at index
        // 2, with limit 9 the first 9 at index 1; when nothing fits, or the array is empty, 0.
        assertEquals(2, ArrayUtils.getKeyOfMaxValue(new int[]{3, 9, 5, 9}, 8));
        assertEquals(1, ArrayUtils.getKeyOfMaxValue(new int[]{3, 9, 5, 9}, 9));
        assertEquals(0, ArrayUtils.getKeyOfMaxValue(new int[]{10, 11}, 5));
        assertEquals(0, ArrayUtils.getKeyOfMaxValue(new int[0], 5));
    }

    @Test
    public void array2DReadsNullOutsideItsBounds() {
        // Four by three: the first index runs 0 to 3 and the second 0 to 2; reads outside these
        // give null instead of throwing.
        Array2D<String> array = new Array2D<>(String.class, 4, 3);
        array.set(0, 1, "a");
        array.set(3, 2, "b");
        assertEquals("a", array.get(0, 1));
        assertEquals("b", array.get(3, 2));
        assertNull(array.get(4, 0));
        assertNull(array.get(-1, 1));
        assertNull(array.get(0, 3));
    }

    @Test
    public void stateProfilerAveragesAFullWindowOnly() throws InterruptedException {
        // Window of three renders: the average is 0 until the window is full, then frames of at
        // least 25 ms give at most 1000 / 25 = 40 fps; update fps stays 0 because no update was
        // timed.
        StateProfiler profiler = new StateProfiler(3);
        for (int i = 0; i < 3; i++) {
            assertEquals(0, profiler.getAverageRenderFps());
            profiler.startRender();
            Thread.sleep(25);
            profiler.endRender();
        }
        int fps = profiler.getAverageRenderFps();
        assertTrue("fps " + fps, fps > 0 && fps <= 40);
        assertEquals(0, profiler.getAverageUpdateFps());
    }
}
