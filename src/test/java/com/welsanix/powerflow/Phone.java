package com.welsanix.powerflow;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.ScreenUtils;
import com.google.android.gms.ads.AdView;
import com.welsanix.nebengine.ads.admob.consent.RevokeButtonView;
import com.welsanix.nebengine.application.BaseApplication;
import com.welsanix.nebengine.application.BaseState;
import com.welsanix.powerflow.application.Application;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GLCapabilities;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part that Robolectric lacks: a 480 x 800 portrait screen with real OpenGL (a
 * hidden GLFW window, run under Xvfb), the GL thread that draws frames at 60 a second, a finger
 * and the back key. It launches AndroidLauncher and prints what the phone shows besides the game:
 * dialogs, started intents and the native views over the game.
 */
public class Phone {

    public static final int WIDTH = 480;
    public static final int HEIGHT = 800;
    private static final long FRAME_NANOS = 16_666_667L;

    private static long window;
    private static GLCapabilities capabilities;

    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher activity;
    public final Application game;
    private final AndroidGraphics graphics;
    private final View view;
    private final GL10 gl10;
    /**
     * Everything printed, for tests to read.
     */
    public final List<String> shown = new ArrayList<>();
    private AlertDialog lastDialog;
    private String lastOverlays = "";
    private boolean finishing;
    private int surfaceWidth;
    private int surfaceHeight;

    /**
     * Takes over the screen for a launcher that is set up; nothing is drawn yet.
     */
    public Phone(ActivityController<AndroidLauncher> controller) throws ReflectiveOperationException {
        openScreen();
        this.controller = controller;
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        game = (Application) activity.getApplicationListener();
        view = graphics.getView();
        gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[]{GL10.class}, (proxy, method, args) -> {
            if (method.getName().equals("glGetString")) {
                String value = GL11.glGetString((Integer) args[0]);
                return (Integer) args[0] == GL10.GL_VERSION ? "OpenGL ES 2.0 " + value : value;
            }
            if (method.getName().equals("glViewport")) {
                GL11.glViewport((Integer) args[0], (Integer) args[1], (Integer) args[2], (Integer) args[3]);
            }
            return null;
        });
        Constructor<?> gl20 = Class.forName("com.badlogic.gdx.backends.lwjgl3.Lwjgl3GL20").getDeclaredConstructor();
        gl20.setAccessible(true);
        graphics.setGL20((GL20) gl20.newInstance());
        graphics.onSurfaceCreated(gl10, null);
    }

    /**
     * Starts the game's launcher, as tapping its icon does.
     */
    public static Phone launch() {
        try {
            Phone phone = new Phone(Robolectric.buildActivity(AndroidLauncher.class).setup());
            phone.frames(1);
            return phone;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void openScreen() {
        if (window != 0) {
            GLFW.glfwMakeContextCurrent(window);
            GL.setCapabilities(capabilities);
            return;
        }
        if (!GLFW.glfwInit()) throw new IllegalStateException("no display: run under xvfb-run");
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        window = GLFW.glfwCreateWindow(WIDTH, HEIGHT, "phone", 0, 0);
        GLFW.glfwMakeContextCurrent(window);
        capabilities = GL.createCapabilities();
    }

    /**
     * One step as the command line gives it: "wait N", "tap X Y", "back", "key NAME", "press TEXT",
     * "shot FILE", "pause", "resume".
     */
    public void step(String step) {
        String[] words = step.split(" ", 2);
        String argument = words.length > 1 ? words[1].trim() : "";
        System.out.println("[phone] > " + step);
        switch (words[0]) {
            case "wait": frames(Integer.parseInt(argument)); break;
            case "tap": tap(Integer.parseInt(argument.split(" +")[0]), Integer.parseInt(argument.split(" +")[1])); break;
            case "back": back(); break;
            case "key": key(Input.Keys.valueOf(argument)); break;
            case "press": press(argument); break;
            case "shot": screenshot(new File(argument)); break;
            case "pause": pause(); break;
            case "resume": resume(); break;
            default: throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    /**
     * The UI thread's share of a 60th of a second, then one frame drawn by the game.
     */
    private void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(FRAME_NANOS));
        if (view.getWidth() != surfaceWidth || view.getHeight() != surfaceHeight) {
            surfaceWidth = view.getWidth();
            surfaceHeight = view.getHeight();
            graphics.onSurfaceChanged(gl10, surfaceWidth, surfaceHeight);
        }
        try {
            Field lastFrameTime = AndroidGraphics.class.getDeclaredField("lastFrameTime");
            lastFrameTime.setAccessible(true);
            lastFrameTime.setLong(graphics, System.nanoTime() - FRAME_NANOS);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        graphics.onDrawFrame(gl10);
        GL11.glFinish();
        report();
    }

    /**
     * A finger down and up at a point of the screen, in pixels from the top left.
     */
    public void tap(int x, int y) {
        long time = SystemClock.uptimeMillis();
        touch(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        frames(2);
        touch(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        frames(2);
    }

    private void touch(MotionEvent event) {
        int[] origin = new int[2];
        view.getLocationOnScreen(origin);
        event.offsetLocation(-origin[0], -origin[1]);
        view.dispatchTouchEvent(event);
    }

    /**
     * A tap at a point of the game's 480 x 800 space (y up).
     */
    public void tapAt(float x, float y) {
        tap(Math.round(x * surfaceWidth / 480f), Math.round((800 - y) * surfaceHeight / 800f));
    }

    /**
     * The screen on top of the game's stack.
     */
    public BaseState state() {
        try {
            Field currentState = BaseApplication.class.getDeclaredField("currentState");
            currentState.setAccessible(true);
            return (BaseState) currentState.get(game);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public void back() {
        key(Input.Keys.BACK);
    }

    /**
     * A key press; the back key is the same code in libGDX and Android.
     */
    public void key(int gdxKeyCode) {
        int keyCode = gdxKeyCode == Input.Keys.P ? KeyEvent.KEYCODE_P : gdxKeyCode;
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        frames(2);
    }

    /**
     * Presses the button with this text on the dialog that is showing.
     */
    public void press(String text) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) throw new IllegalStateException("no dialog is showing");
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            Button button = dialog.getButton(which);
            if (button != null && button.getVisibility() == View.VISIBLE && text.contentEquals(button.getText())) {
                button.performClick();
                frames(2);
                return;
            }
        }
        throw new IllegalStateException("no button " + text + " on the dialog");
    }

    /**
     * Saves what the game view shows as a PNG.
     */
    public void screenshot(File file) {
        byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, surfaceWidth, surfaceHeight, true);
        for (int i = 3; i < pixels.length; i += 4) {
            pixels[i] = (byte) 255;
        }
        Pixmap pixmap = new Pixmap(surfaceWidth, surfaceHeight, Pixmap.Format.RGBA8888);
        pixmap.getPixels().put(pixels).position(0);
        PixmapIO.writePNG(new FileHandle(file.getAbsoluteFile()), pixmap);
        pixmap.dispose();
        print("screenshot " + file);
    }

    /**
     * The phone goes to another app (the store, a browser) and stays there.
     */
    public void pause() {
        onGlThread(() -> controller.pause().stop());
    }

    public void resume() {
        controller.restart().start().resume();
        frames(2);
    }

    /**
     * The game ends, as the system ends it after Exit.
     */
    public void finish() {
        onGlThread(() -> controller.pause().stop().destroy());
    }

    /**
     * AndroidGraphics hands pause and destroy to the GL thread and waits for it: the GL context
     * moves to a thread that draws while one is asked for, as long as the step takes.
     */
    private void onGlThread(Runnable step) {
        GLFW.glfwMakeContextCurrent(0);
        AtomicBoolean done = new AtomicBoolean();
        Thread glThread = new Thread(() -> {
            GLFW.glfwMakeContextCurrent(window);
            GL.setCapabilities(capabilities);
            while (!done.get()) {
                boolean destroying = flag("destroy");
                if (destroying || flag("pause")) {
                    graphics.onDrawFrame(gl10);
                    if (destroying) break;
                }
                Thread.onSpinWait();
            }
            GLFW.glfwMakeContextCurrent(0);
        });
        glThread.start();
        step.run();
        done.set(true);
        try {
            glThread.join();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        GLFW.glfwMakeContextCurrent(window);
        GL.setCapabilities(capabilities);
        report();
    }

    private boolean flag(String name) {
        try {
            Field field = AndroidGraphics.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.getBoolean(graphics);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Prints each new dialog, each started intent, and the native views when they change.
     */
    private void report() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            StringBuilder buttons = new StringBuilder();
            for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
                Button button = dialog.getButton(which);
                if (button != null && button.getVisibility() == View.VISIBLE) buttons.append(" [").append(button.getText()).append("]");
            }
            ShadowAlertDialog shadow = shadowOf(dialog);
            print("dialog: " + shadow.getTitle() + " | " + shadow.getMessage() + " |" + buttons);
        }
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            StringBuilder extras = new StringBuilder();
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                for (String key : bundle.keySet()) extras.append(' ').append(key).append('=').append(bundle.get(key));
            }
            print("intent: " + intent.getAction() + " " + intent.getDataString() + extras);
        }
        if (activity.isFinishing() && !finishing) {
            finishing = true;
            print("the game has ended");
        }
        String overlays = overlays();
        if (!overlays.equals(lastOverlays)) {
            lastOverlays = overlays;
            print("native views:" + overlays);
        }
    }

    /**
     * The native view of exactly this class over or under the game, or null.
     */
    public <T extends View> T nativeView(Class<T> type) {
        for (View child : nativeViews()) {
            if (child.getClass() == type) return type.cast(child);
        }
        return null;
    }

    /**
     * The views beside the game's, the banner taken out of its slot.
     */
    private List<View> nativeViews() {
        List<View> views = new ArrayList<>();
        android.view.ViewGroup layout = (android.view.ViewGroup) view.getParent();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof android.widget.FrameLayout) child = ((android.widget.FrameLayout) child).getChildAt(0);
            if (child != view) views.add(child);
        }
        return views;
    }

    private String overlays() {
        StringBuilder overlays = new StringBuilder();
        for (View child : nativeViews()) {
            if (child.getVisibility() != View.VISIBLE) continue;
            String kind = child instanceof AdView ? "banner" : child instanceof RevokeButtonView ? "button" : "text";
            overlays.append(" [").append(kind).append(" \"").append(((TextView) child).getText().toString().replaceAll("[. ]+$", "")).append("\"]");
        }
        return overlays.length() == 0 ? " none" : overlays.toString();
    }

    private void print(String line) {
        shown.add(line);
        System.out.println("[phone] " + line);
    }

    public String lastShown() {
        return shown.isEmpty() ? "" : shown.get(shown.size() - 1);
    }
}
