/*
 * Measures update and render durations with paired start and end calls, keeps the most recent
 * framesToProfile samples of each in seconds, and derives an average frames-per-second figure from
 * them. Each end call must follow its matching start, since it subtracts the stored start
 * timestamp.
 */
package com.welsanix.nebengine.utils;

import java.util.LinkedList;

public class StateProfiler {
    private final LinkedList<Float> updateTimes;
    private final LinkedList<Float> renderTimes;

    private final int framesToProfile;
    private long updateStart;
    private long renderStart;

    public StateProfiler(int framesToProfile) {
        this.framesToProfile = framesToProfile;
        updateTimes = new LinkedList<>();
        renderTimes = new LinkedList<>();
    }

    public void startUpdate() {
        updateStart = System.nanoTime();
    }

    public void endUpdate() {
        addUpdateTime((System.nanoTime() - updateStart) / 1000000000f);
    }

    public void startRender() {
        renderStart = System.nanoTime();
    }

    public void endRender() {
        addRenderTime((System.nanoTime() - renderStart) / 1000000000f);
    }

    private void addUpdateTime(float timeInSeconds) {
        addTo(updateTimes, timeInSeconds);
    }

    private void addRenderTime(float timeInSeconds) {
        addTo(renderTimes, timeInSeconds);
    }

    private void addTo(LinkedList<Float> timeList, float timeInSeconds) {
        // Drops the oldest sample once the window is full, so each list holds at most
        // framesToProfile entries.
        if (timeList.size() == framesToProfile) {
            timeList.remove();
        }
        timeList.add(timeInSeconds);
    }

    public int getAverageUpdateFps() {
        return getAvgFps(updateTimes);
    }

    public int getAverageRenderFps() {
        return getAvgFps(renderTimes);
    }

    private int getAvgFps(LinkedList<Float> timeList) {
        // Reports 0 until a full window exists; for example, framesToProfile samples averaging
        // 0.03125 s give floor(1 / 0.03125) = 32.
        if (timeList.size() < framesToProfile) return 0;
        float total = 0;
        for (int i = 0; i < framesToProfile; i++) {
            total += timeList.get(i);
        }
        return (int) Math.floor(1.f / (total / framesToProfile));
    }
}
