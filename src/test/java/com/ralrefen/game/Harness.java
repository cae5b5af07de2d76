/*
 * Starts MainGame on a headless backend whose own loop never renders, and lets tests run its
 * frames one at a time on the test thread. Keys come from two sets: held keys answer isKeyPressed
 * on every frame, and tapped keys answer isKeyJustPressed for a single frame. The stage that the
 * current screen sets as input processor is captured, so that tests can find its actors, press its
 * buttons and read private fields of the game screen through reflection.
 */
package com.ralrefen.game;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.ralrefen.game.entities.PlayerEntity;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Runs MainGame on the headless backend as the launcher does, frame by frame. A Mockito GL20 stands
 * for the graphics device, and Mockito audio for the sound device, so that a test can see what is
 * disposed; Gdx.input is a mock whose keys the tests hold or tap.
 */
class Harness {

    final MainGame game = new MainGame();
    final Set<Integer> held = new HashSet<>();
    final Set<Integer> tapped = new HashSet<>();
    boolean exited;
    private InputProcessor processor;
    private final HeadlessApplication app;

    Harness() {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // A negative rate keeps the backend's loop from calling render, so only frame() renders
        // the game.
        config.updatesPerSecond = -1;
        // Its listener is empty because the harness creates and renders MainGame itself; exit()
        // records the request and does not stop, so a test can check the Exit button.
        app = new HeadlessApplication(new ApplicationAdapter() {}, config) {
            @Override
            public void exit() {
                exited = true;
            }
        };
        // These are set after the backend is built, so they replace the ones it installs before
        // the game starts. Shaders, programs and textures get handle 1 instead of 0, and compile
        // and link checks report success through the status buffer, so the game can build them;
        // every other call returns Mockito's defaults.
        Gdx.gl = Gdx.gl20 = mock(GL20.class, invocation -> {
            String name = invocation.getMethod().getName();
            if (name.equals("glCreateShader") || name.equals("glCreateProgram") || name.equals("glGenTexture")) return 1;
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                int parameter = invocation.getArgument(1);
                if (parameter == GL20.GL_COMPILE_STATUS || parameter == GL20.GL_LINK_STATUS) ((IntBuffer) invocation.getArgument(2)).put(0, 1);
                return null;
            }
            return RETURNS_DEFAULTS.answer(invocation);
        });
        // Each audio factory that returns an interface, such as Music or Sound, returns a new
        // mock, so a test can verify whether dispose was called on it.
        Gdx.audio = mock(Audio.class, invocation -> invocation.getMethod().getReturnType().isInterface()
                ? mock(invocation.getMethod().getReturnType()) : RETURNS_DEFAULTS.answer(invocation));
        Input input = mock(Input.class);
        // Remembers each processor a screen sets, so that stage() returns the current screen's
        // stage.
        doAnswer(invocation -> processor = invocation.getArgument(0)).when(input).setInputProcessor(any());
        when(input.isKeyPressed(anyInt())).thenAnswer(invocation -> held.contains(invocation.<Integer>getArgument(0)));
        when(input.isKeyJustPressed(anyInt())).thenAnswer(invocation -> tapped.contains(invocation.<Integer>getArgument(0)));
        Gdx.input = input;
        // The game is created last, once the mocks are in place, because creating it queues assets
        // and builds objects on them.
        game.create();
    }

    /** A started game, past the loading screen, on the main menu. */
    static Harness atMenu() {
        Harness harness = new Harness();
        // Loading runs frame by frame until the menu shows, for up to 30 seconds.
        harness.until(() -> harness.game.getScreen() == harness.game.menuScreen, 30);
        return harness;
    }

    /** Goes from the menu through the story to level select, and plays that level. */
    Harness play(int level) {
        // Play opens the story and Skip opens level select, whose image buttons are in level
        // order, so level 1 is index 0.
        press("Play");
        press("Skip");
        actors(com.badlogic.gdx.scenes.scene2d.ui.ImageButton.class).get(level - 1).toggle();
        // One frame lets the game screen run once before the test takes over.
        frames(1);
        return this;
    }

    void frame() {
        // Runnables posted to the app run first, as the backend would run them; updateTime makes
        // the delta time the real time since the last frame.
        app.executeRunnables();
        ((MockGraphics) Gdx.graphics).updateTime();
        ((MockGraphics) Gdx.graphics).incrementFrameId();
        game.render();
        // The set is cleared after render, so one frame alone sees a tap.
        tapped.clear();
    }

    void frames(int count) {
        for (int i = 0; i < count; i++) frame();
    }

    /** Runs frames at about 60 a second until the condition holds; fails after the given seconds. */
    void until(BooleanSupplier condition, double seconds) {
        // The deadline is wall-clock time and is checked before each frame; the 16 ms sleep keeps
        // the deltas near those of 60 frames a second.
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) throw new AssertionError("not reached in " + seconds + " s");
            frame();
            sleep(16);
        }
    }

    /**
     * Runs frames at about 60 a second for the given time, whatever the game does.
     */
    void seconds(double seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (System.nanoTime() < end) {
            frame();
            sleep(16);
        }
    }

    void tap(int key) {
        tapped.add(key);
        frame();
    }

    Stage stage() {
        // Valid only while the current processor is a Stage; otherwise the cast fails.
        return (Stage) processor;
    }

    <T extends Actor> List<T> actors(Class<T> type) {
        List<T> found = new ArrayList<>();
        // Only the stage's top-level actors are searched, in stage order.
        for (Actor actor : stage().getActors()) if (type.isInstance(actor)) found.add(type.cast(actor));
        return found;
    }

    TextButton button(String text) {
        // Returns the first button whose text matches; no match fails the test.
        for (TextButton button : actors(TextButton.class)) if (button.getText().toString().equals(text)) return button;
        throw new AssertionError("no button " + text);
    }

    void press(String text) {
        // toggle() fires a change event as a click would, so the button's change listener runs.
        button(text).toggle();
    }

    boolean hasLabel(String text) {
        for (Label label : actors(Label.class)) if (label.getText().toString().equals(text)) return true;
        return false;
    }

    /** Fires a touch on an on-screen button, as a finger would. */
    static void touch(Actor actor, boolean down) {
        // The touch lands 1 pixel inside the button's lower left corner and is fired at the button
        // directly, not found by a hit test on the stage.
        InputEvent event = new InputEvent();
        event.setType(down ? InputEvent.Type.touchDown : InputEvent.Type.touchUp);
        event.setStage(actor.getStage());
        event.setStageX(actor.getX() + 1);
        event.setStageY(actor.getY() + 1);
        actor.fire(event);
    }

    PlayerEntity player() {
        return (PlayerEntity) field(game.gameScreen, "player");
    }

    /** Puts the player at a map point, in pixels, at rest. */
    void placePlayer(float x, float y) {
        // Pixels become metres at 100 to 1: a point of (1690, 60) puts the body at (16.9, 0.6).
        player().getBody().setTransform(x / 100f, y / 100f, 0);
        player().getBody().setLinearVelocity(0, 0);
        player().getBody().setAwake(true);
    }

    /** The text of a HUD label of the game screen, which it draws itself rather than on its stage. */
    String hud(String name) {
        return ((Label) field(game.gameScreen, name)).getText().toString();
    }

    int lives() {
        return (Integer) field(game.gameScreen, "livesRemain");
    }

    int clock() {
        return (Integer) field(game.gameScreen, "lvlTimerValue");
    }

    /**
     * Looks the field up on the object's own class only, so a field inherited from a superclass is
     * not found; any failure fails the test.
     */
    static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set for the caller.
            Thread.currentThread().interrupt();
        }
    }
}
