/*
 * Starts the game through the harness and checks the screens before play: loading into the menu,
 * the menu's buttons, the M mute key on each screen, the scrolling story, the options sliders and
 * level select. Each test builds its own harness.
 */
package com.ralrefen.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;

import org.junit.jupiter.api.Test;

/** Jobs 1 to 6: the start, the menu and the screens before the game. */
class MenuJobsTest {

    @Test
    void startLoadsEveryQueuedAssetThenShowsTheMenu() {
        Harness h = new Harness();
        // Right after create the loading screen shows with assets still queued; once the menu
        // appears, the queue is empty and the music volume starts at 1.
        assertSame(h.game.loadingScreen, h.game.getScreen());
        assertTrue(h.game.getManager().getQueuedAssets() > 0);
        h.until(() -> h.game.getScreen() == h.game.menuScreen, 30);
        assertEquals(0, h.game.getManager().getQueuedAssets());
        assertTrue(h.game.getManager().isLoaded("maps/tileset.png"));
        assertTrue(h.game.getManager().isLoaded("audio/bgmenu.mp3"));
        assertEquals(1f, h.game.optionsScreen.getBgVolumeValue());
        assertTrue(h.button("Play").isVisible());
    }

    @Test
    void menuButtonsOpenTheirScreensAndExitQuits() {
        Harness h = Harness.atMenu();
        h.press("Options");
        assertSame(h.game.optionsScreen, h.game.getScreen());
        h.press("Go to menu");
        h.press("Credits");
        assertSame(h.game.creditsScreen, h.game.getScreen());
        h.press("Back");
        // Returning from the credits must leave the level 1 music undisposed.
        verify(h.game.getManager().get("audio/lvl1.mp3", Music.class), never()).dispose();
        h.press("Play");
        assertSame(h.game.storyScreen, h.game.getScreen());
        // The menu is set directly, without running frames, to get back from the story.
        h.game.setScreen(h.game.menuScreen);
        assertFalse(h.exited);
        // Exit reaches the backend's exit, which the harness records.
        h.press("Exit");
        assertTrue(h.exited);
    }

    @Test
    void mMutesAndUnmutesOnEveryMenuScreen() {
        Harness h = Harness.atMenu();
        // M flips the mute on every screen: the first tap sets both volumes to 0, a tap on the
        // credits screen brings the music back to 1, a tap on options mutes again and shows 0%,
        // and one on level select unmutes.
        h.tap(Keys.M);
        assertEquals(0f, h.game.optionsScreen.getBgVolumeValue());
        assertEquals(0f, h.game.optionsScreen.getSoundVolumeValue());
        h.press("Credits");
        h.tap(Keys.M);
        assertEquals(1f, h.game.optionsScreen.getBgVolumeValue());
        h.press("Back");
        h.press("Options");
        h.tap(Keys.M);
        assertEquals(0f, h.game.optionsScreen.getSoundVolumeValue());
        assertTrue(h.hasLabel("0%"));
        h.press("Go to menu");
        h.press("Play");
        h.press("Skip");
        h.tap(Keys.M);
        assertTrue(h.game.optionsScreen.getBgVolumeValue() > 0);
    }

    @Test
    void storyScrollsUpAndSkipOpensLevelSelect() {
        Harness h = Harness.atMenu();
        h.press("Play");
        // One frame starts the scroll; ten more raise the story by exactly 5 pixels, 0.5 a frame,
        // although these frames run with almost no time between them.
        h.frames(1);
        Label story = storyLabel(h);
        float start = story.getY();
        h.frames(10);
        assertEquals(start + 5f, story.getY(), 0.01f);
        h.press("Skip");
        assertSame(h.game.selectLvlScreen, h.game.getScreen());
    }

    @Test
    void theEndOfTheStoryOpensLevelSelect() {
        Harness h = Harness.atMenu();
        h.press("Play");
        // After 2232 frames the story is still shown; two more frames reach its end and open level
        // select.
        h.frames(2232);
        assertSame(h.game.storyScreen, h.game.getScreen());
        h.frames(2);
        assertSame(h.game.selectLvlScreen, h.game.getScreen());
    }

    @Test
    void optionsSlidersSetTheVolumesAndShowThePercent() {
        Harness h = Harness.atMenu();
        h.press("Options");
        // The first slider sets the music volume and the second sets the sound; 0.3 shows as 30%.
        h.actors(Slider.class).get(0).setValue(0.3f);
        h.actors(Slider.class).get(1).setValue(0f);
        assertEquals(0.3f, h.game.optionsScreen.getBgVolumeValue(), 0.001f);
        assertEquals(0f, h.game.optionsScreen.getSoundVolumeValue());
        assertTrue(h.hasLabel("30%"));
        assertTrue(h.hasLabel("0%"));
        h.press("Go to menu");
        assertSame(h.game.menuScreen, h.game.getScreen());
    }

    @Test
    void levelSelectStartsLevelsOneAndTwoWithThreeLives() {
        Harness h = Harness.atMenu();
        h.press("Play");
        h.press("Skip");
        // Only levels 1 and 2 get image buttons; level 3 is shown by labels.
        assertEquals(2, h.actors(ImageButton.class).size());
        assertTrue(h.hasLabel("Level 3") && h.hasLabel("Coming soon"));
        h.press("Back to menu");
        assertSame(h.game.menuScreen, h.game.getScreen());
        // One life is left before play, yet the level starts with 3, and the clock of level 2
        // starts near 30, against 180 for level 1.
        h.game.gameScreen.setLivesRemain(1);
        h.play(2);
        assertSame(h.game.gameScreen, h.game.getScreen());
        assertEquals(2, h.game.gameScreen.getLvl());
        assertEquals(3, h.lives());
        assertEquals(30, h.clock(), 1);
        // Escape and one frame return to the menu before level 1 is played.
        h.tap(Keys.ESCAPE);
        h.frames(1);
        h.play(1);
        assertEquals(1, h.game.gameScreen.getLvl());
        assertEquals(180, h.clock(), 1);
    }

    private static Label storyLabel(Harness h) {
        // Finds the story label by its opening words.
        for (Label label : h.actors(Label.class)) if (label.getText().toString().startsWith("Year 2478")) return label;
        throw new AssertionError("no story text");
    }
}
