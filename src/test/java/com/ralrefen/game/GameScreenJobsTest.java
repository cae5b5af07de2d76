/*
 * Plays levels of the game through the headless harness and checks the game screen and the screens
 * after it: movement and the camera, the HUD and its oxygen clock, pickups, blocks, enemies,
 * deaths and respawns, the moving platform, level complete, game over, the mute and debug keys,
 * and the on-screen buttons. Each test builds its own harness, so no state passes from one test to
 * the next. Positions are in map pixels, and the physics bodies sit at a hundredth of them, a
 * conversion that placePlayer and some asserts make.
 */
package com.ralrefen.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ralrefen.game.entities.BlockEntity;
import com.ralrefen.game.entities.EnemyEntity;
import com.ralrefen.game.entities.LifeEntity;
import com.ralrefen.game.entities.OxygenEntity;
import com.ralrefen.game.entities.PlatformEntity;
import com.ralrefen.game.entities.PlayerEntity;
import com.ralrefen.game.entities.WaterEntity;

import org.junit.jupiter.api.Test;

/** Jobs 7 to 17: playing a level on the game screen, and the screens that follow it. */
class GameScreenJobsTest {

    /** Level 1 of the map, with the player standing at the spawn. */
    private static Harness level1() {
        // Sixty frames let the new level settle, with the player standing at the spawn, before a
        // test acts.
        Harness h = Harness.atMenu().play(1);
        h.frames(60);
        return h;
    }

    private static void walkTo(Harness h, float x) {
        // Holds D when the target lies to the right and A when it lies to the left, then runs
        // frames until the player reaches or passes the target, failing after 10 seconds; the key
        // is let go only after that check, so the player may end a little past the target.
        int key = h.player().getX() < x ? Keys.D : Keys.A;
        h.held.add(key);
        h.until(() -> key == Keys.D ? h.player().getX() >= x : h.player().getX() <= x, 10);
        h.held.remove(key);
    }

    private static BlockEntity block(Harness h, int index) {
        // The index follows the order in which the blocks were added to the stage.
        return h.actors(BlockEntity.class).get(index);
    }

    @Test
    void keysMoveAndJumpThePlayerAndTheCameraFollows() {
        Harness h = level1();
        // No option was changed, so the desktop mode is still on.
        assertTrue(h.game.gameScreen.isDesktopVersion());
        assertEquals("WATER 0", h.hud("waterScore"));
        assertEquals("Level  1", h.hud("scenarioLevel"));
        assertEquals("OXYGEN 179", h.hud("oxygenTimer"));
        float start = h.player().getX();
        walkTo(h, 500);
        // The camera centre stays within 5 pixels of the player while it walks.
        assertEquals(h.player().getX(), h.stage().getCamera().position.x, 5f);
        walkTo(h, 400);
        assertTrue(h.player().getX() < 420 && h.player().getX() > start);
        // W, and Space after 80 more frames, each start a jump, seen as an upward speed above 1
        // two frames later.
        h.tap(Keys.W);
        h.frames(2);
        assertTrue(h.player().getBody().getLinearVelocity().y > 1f);
        h.frames(80);
        h.tap(Keys.SPACE);
        h.frames(2);
        assertTrue(h.player().getBody().getLinearVelocity().y > 1f);
    }

    @Test
    void oxygenClockTurnsOrangeAtThirtyAndRedAtTen() {
        Harness h = level1();
        // The clock label is read through reflection so that its colour can be checked after each
        // threshold.
        Label clock = (Label) Harness.field(h.game.gameScreen, "oxygenTimer");
        assertEquals(Color.GREEN, clock.getColor());
        // Each new value needs one frame before the label takes its colour: 30 gives orange (1,
        // 0.5, 0) and 10 gives red.
        h.game.gameScreen.setLvlTimerValue(30);
        h.frames(1);
        assertEquals(new Color(1, 0.5f, 0, 1), clock.getColor());
        h.game.gameScreen.setLvlTimerValue(10);
        h.frames(1);
        assertEquals(Color.RED, clock.getColor());
    }

    @Test
    void waterDropGivesAHundredAndOxygenFifteenSecondsThenTheyGo() {
        Harness h = level1();
        // Walking to x 230 passes a water drop, worth 100, which leaves the stage; walking on to
        // 310 picks up an oxygen item, which adds 15 seconds to the clock and leaves the score at
        // 100, with a tolerance of 1 for a tick that may fall during the walk.
        walkTo(h, 230);
        assertEquals(100, h.game.gameScreen.getScore());
        assertTrue(h.actors(WaterEntity.class).isEmpty());
        int before = h.clock();
        walkTo(h, 310);
        assertEquals(before + 15, h.clock(), 1);
        assertTrue(h.actors(OxygenEntity.class).isEmpty());
        assertEquals(100, h.game.gameScreen.getScore());
    }

    @Test
    void bricksLoseTheirTileAndBoxesGiveOutTheirItemOnce() {
        Harness h = level1();
        // At x 318 a jump strikes the first block: its map cell loses its tile, and its texture
        // becomes the same floor.png instance the asset manager holds.
        walkTo(h, 318);
        h.tap(Keys.W);
        h.frames(40);
        assertNull(block(h, 0).getCell().getTile());
        assertSame(h.game.getManager().get("floor.png"), Harness.field(block(h, 0), "texture"));

        // The block at x 446 shows tile 218 once struck and pays 100 only once, since a second
        // jump leaves the score at 200.
        walkTo(h, 446);
        h.tap(Keys.W);
        h.frames(40);
        assertEquals(218, block(h, 1).getCell().getTile().getId());
        assertEquals(200, h.game.gameScreen.getScore());
        h.tap(Keys.W);
        h.frames(60);
        assertEquals(200, h.game.gameScreen.getScore());

        // The block at x 574 releases a life that moves left on its own; setting it caught stops
        // its horizontal speed on the next act, and walking left into it raises the lives from 3
        // to 4 and removes it.
        walkTo(h, 574);
        h.tap(Keys.W);
        h.frames(40);
        assertEquals(218, block(h, 2).getCell().getTile().getId());
        LifeEntity life = h.actors(LifeEntity.class).get(0);
        float x = life.getX();
        h.frames(30);
        assertTrue(life.getX() < x);
        life.setCatched(true);
        life.act(0);
        assertEquals(0, life.getBody().getLinearVelocity().x);
        life.setCatched(false);
        h.held.add(Keys.A);
        h.until(() -> h.lives() == 4, 5);
        h.held.clear();
        assertTrue(h.actors(LifeEntity.class).isEmpty());
    }

    @Test
    void landingOnAnEnemyGivesAHundredAndRemovesIt() {
        Harness h = level1();
        // A touched enemy stops its horizontal speed on its next act; the flag is then cleared so
        // the enemy walks again before the player lands.
        EnemyEntity enemy = h.actors(EnemyEntity.class).get(0);
        enemy.setTouched(true);
        enemy.act(0);
        assertEquals(0, enemy.getBody().getLinearVelocity().x);
        enemy.setTouched(false);
        // Dropping the player 45 pixels above the enemy lands it on top: the enemy leaves the
        // stage, the score gains 100 and no life is lost.
        h.placePlayer(enemy.getX(), enemy.getY() + 45);
        h.until(() -> !enemy.hasParent(), 3);
        assertEquals(100, h.game.gameScreen.getScore());
        assertEquals(3, h.lives());
        assertTrue(h.player().isAlive());
    }

    @Test
    void touchingAnEnemyOrASpikeOrFallingCostsALifeAndRestartsTheLevel() {
        Harness h = level1();
        EnemyEntity enemy = h.actors(EnemyEntity.class).get(0);
        PlayerEntity player = h.player();
        // Placing the player 30 pixels left of the enemy at a height of 60 makes a side contact,
        // which drops the lives from 3 to 2 and restarts the level on the same screen.
        h.placePlayer(enemy.getX() - 30, 60);
        h.until(() -> h.lives() == 2, 5);
        h.frames(1);
        assertSame(h.game.gameScreen, h.game.getScreen());
        // The player and enemy from before the restart now read handle 0 on every texture: the
        // mock GL hands out handle 1 when a texture is made, so 0 shows that each was disposed at
        // the restart.
        for (String name : new String[] {"idleTexture", "walkTexture", "jumpTexture", "idleRevTexture", "walkRevTexture", "jumpRevTexture"}) {
            assertEquals(0, ((Texture) Harness.field(player, name)).getTextureObjectHandle(), name);
        }
        assertEquals(0, ((Texture) Harness.field(enemy, "walkTexture")).getTextureObjectHandle());
        assertEquals(0, ((Texture) Harness.field(enemy, "walkRevTexture")).getTextureObjectHandle());
        // The new player's body stands at x 0.64 metres, which is the spawn at 64 pixels.
        assertEquals(64, h.player().getBody().getPosition().x * 100, 1);

        // Walking right from x 1690 costs the second life, the spike case in the test's name.
        h.placePlayer(1690, 60);
        h.held.add(Keys.D);
        h.until(() -> h.lives() == 1, 5);
        h.held.clear();

        // After one frame for the restart, a fall from x -100, left of the map, costs the last
        // life; one more fall with no lives left opens the game over screen.
        h.frames(1);
        h.placePlayer(-100, 60);
        h.until(() -> h.lives() == 0, 5);
        h.frames(1);
        h.placePlayer(-100, 60);
        h.until(() -> h.game.getScreen() == h.game.gameOverScreen, 5);
    }

    @Test
    void platformPatrolsAroundItsStartAndCarriesThePlayer() {
        Harness h = level1();
        PlatformEntity platform = h.actors(PlatformEntity.class).get(0);
        // Over 300 frames the platform swings 48 pixels to either side of its start at x 1072,
        // with 2 pixels of tolerance.
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (int i = 0; i < 300; i++) {
            h.frame();
            min = Math.min(min, platform.getX());
            max = Math.max(max, platform.getX());
        }
        assertEquals(1072 - 48, min, 2);
        assertEquals(1072 + 48, max, 2);

        // A player set 20 pixels above the platform rides it: after 10 frames to land, its
        // movement over 40 frames matches the platform's within 6 pixels and exceeds 10 pixels,
        // and the player stays alive.
        h.placePlayer(platform.getX(), platform.getY() + 20);
        h.frames(10);
        float playerStart = h.player().getX(), platformStart = platform.getX();
        h.frames(40);
        assertEquals(platform.getX() - platformStart, h.player().getX() - playerStart, 6);
        assertTrue(Math.abs(h.player().getX() - playerStart) > 10);
        assertTrue(h.player().isAlive());

        // A platform built from a hand-made map object, with direction left and distance 48 and in
        // its own world, has a negative x speed after a single act.
        MapObject left = new MapObject();
        for (String key : new String[] {"x", "y", "width", "height"}) left.getProperties().put(key, 320f);
        left.getProperties().put("direction", "left");
        left.getProperties().put("distance", 48);
        PlatformEntity leftward = new PlatformEntity(new World(new Vector2(0, -9.81f), true), null, left, null);
        leftward.act(0);
        assertTrue(leftward.getVelocity().x < 0);
    }

    @Test
    void theClockRunningOutShowsGameOverAndRetryCountsOneSecondATick() {
        // On level 2 a clock set to 2 runs out within 4 seconds of real time and opens game over.
        Harness h = Harness.atMenu().play(2);
        h.game.gameScreen.setLvlTimerValue(2);
        h.until(() -> h.game.getScreen() == h.game.gameOverScreen, 4);
        h.press("Retry");
        // After Retry, 2.5 seconds of real frames lower the clock by at most 3, so it counts
        // seconds and not frames; a count per frame at about 60 frames a second would fall by
        // around 150.
        h.frames(2);
        int start = h.clock();
        h.seconds(2.5);
        assertTrue(start - h.clock() <= 3, "the clock fell from " + start + " to " + h.clock());
    }

    @Test
    void reachingTheFinishCompletesTheLevel() {
        Harness h = level1();
        // Walking right from x 1800 reaches the finish and shows the level complete screen with a
        // score of 0.
        h.placePlayer(1800, 60);
        h.held.add(Keys.D);
        h.until(() -> h.game.getScreen() == h.game.lvlCompleteScreen, 5);
        assertTrue(h.hasLabel("SCORE: 0"));

        h.press("Menu");
        h.play(1);
        h.frames(60);
        // On a fresh level 1, a damaged player put at x 1900 loses a life within 2 seconds, and
        // the game screen stays.
        h.player().setX(1900);
        h.player().setDamaged(true);
        h.frames(1);
        h.until(() -> h.lives() == 2, 2);
        assertSame(h.game.gameScreen, h.game.getScreen());
    }

    @Test
    void gameOverShowsTheScoreAndRetryOrMenu() {
        Harness h = level1();
        // With 700 points and no lives left, one fall opens game over, which shows that score;
        // Retry returns to the game screen with 3 lives and a score of 0.
        h.game.gameScreen.setScore(700);
        h.game.gameScreen.setLivesRemain(0);
        h.placePlayer(-100, 60);
        h.until(() -> h.game.getScreen() == h.game.gameOverScreen, 5);
        assertTrue(h.hasLabel("SCORE: 700"));
        h.press("Retry");
        assertSame(h.game.gameScreen, h.game.getScreen());
        assertEquals(3, h.lives());
        assertEquals(0, h.game.gameScreen.getScore());
        // Game over on level 2 must leave the game over music undisposed, and Menu goes back to
        // the menu with the level reset to 1.
        h.game.gameScreen.setLvl(2);
        h.game.gameScreen.setLivesRemain(0);
        h.frames(1);
        h.placePlayer(-100, 60);
        h.until(() -> h.game.getScreen() == h.game.gameOverScreen, 5);
        verify(h.game.getManager().get("audio/gameover.mp3", Music.class), never()).dispose();
        h.press("Menu");
        assertSame(h.game.menuScreen, h.game.getScreen());
        assertEquals(1, h.game.gameScreen.getLvl());
    }

    @Test
    void levelCompleteNextAlternatesTheLevelsAndMenuLeaves() {
        Harness h = level1();
        h.game.gameScreen.setScore(200);
        // A tap of UP opens the level complete screen directly, showing the score set just before;
        // Next then alternates the level, 1 to 2 and 2 back to 1, and Menu leaves for the menu.
        h.tap(Keys.UP);
        h.frames(1);
        assertSame(h.game.lvlCompleteScreen, h.game.getScreen());
        assertTrue(h.hasLabel("SCORE: 200"));
        h.press("Next");
        assertEquals(2, h.game.gameScreen.getLvl());
        h.frames(1);
        h.tap(Keys.UP);
        h.frames(1);
        h.press("Next");
        assertEquals(1, h.game.gameScreen.getLvl());
        h.frames(1);
        h.tap(Keys.UP);
        h.frames(1);
        h.press("Menu");
        assertSame(h.game.menuScreen, h.game.getScreen());
    }

    @Test
    void gameKeysLeaveMuteAndShowTheDebugView() {
        Harness h = level1();
        // K turns on the debug view, and M sets the music volume to 0.
        h.tap(Keys.K);
        assertTrue((Boolean) Harness.field(h.game.gameScreen, "debugMode"));
        h.tap(Keys.M);
        assertEquals(0f, h.game.optionsScreen.getBgVolumeValue());
        // UP is tapped in the same frame as Escape, and the result is the menu screen.
        h.tapped.add(Keys.UP);
        h.tap(Keys.ESCAPE);
        h.frames(1);
        assertSame(h.game.menuScreen, h.game.getScreen());
    }

    @Test
    void onScreenButtonsMoveJumpAndLeave() {
        // Unchecking the first check box on the options screen turns the desktop mode off, and it
        // stays off once a level starts.
        Harness h = Harness.atMenu();
        h.press("Options");
        h.actors(CheckBox.class).get(0).setChecked(false);
        assertFalse(h.game.gameScreen.isDesktopVersion());
        h.press("Go to menu");
        h.play(1);
        h.frames(60);
        assertFalse(h.game.gameScreen.isDesktopVersion());
        float start = h.player().getX();
        // Holding the right arrow for 30 frames, then letting 0.2 seconds run, carries the player
        // more than 30 pixels right; the left arrow held for 20 frames carries it more than 20
        // pixels left.
        Harness.touch(h.button("->"), true);
        h.frames(30);
        Harness.touch(h.button("->"), false);
        h.seconds(0.2);
        assertTrue(h.player().getX() > start + 30);
        start = h.player().getX();
        Harness.touch(h.button("<-"), true);
        h.frames(20);
        Harness.touch(h.button("<-"), false);
        assertTrue(h.player().getX() < start - 20);
        Harness.touch(h.button("Jump"), true);
        h.frames(2);
        assertTrue(h.player().getBody().getLinearVelocity().y > 1f);
        Harness.touch(h.button("Jump"), false);
        // Right after the Escape frame the game screen is still shown; the X button then leads to
        // the menu within two frames.
        h.tap(Keys.ESCAPE);
        assertSame(h.game.gameScreen, h.game.getScreen());
        Harness.touch(h.button("X"), true);
        h.frames(2);
        assertSame(h.game.menuScreen, h.game.getScreen());
    }

    @Test
    void levelsOtherThanTwoUseTheFirstMapAndItsClock() {
        Harness h = level1();
        // A level number of 3 builds the level 1 layout: a clock of 180, two player zones, an
        // Elements layer and blocks.
        Lvl other = new Lvl(h.game, new World(new Vector2(0, -9.81f), true), 3);
        assertEquals(180, other.getTime());
        assertEquals(2, other.playerZones.size());
        assertNotNull(other.getRenderer().getMap().getLayers().get("Elements"));
        assertFalse(other.blockList.isEmpty());
    }
}
