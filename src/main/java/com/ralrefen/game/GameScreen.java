/*
 * Runs one level of a platformer as a libGDX screen. show() loads sounds, then builds the stage,
 * the Box2D world and the HUD widgets, then loads the level map and its entities and starts a
 * countdown that ticks once per second. Each render() frame reads input, draws the map, moves the
 * camera after the player, checks the fail and finish conditions, draws the HUD and steps the
 * physics world. After the step it removes caught or defeated bodies and spawns items from struck
 * blocks. The contact listener mostly sets flags on entities and adjusts score, time and lives,
 * and bodies are created or destroyed only outside the step. Every exit from the level goes
 * through gameEnds(), which stops the clock and queues a screen switch as a stage action.
 */
package com.ralrefen.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.ralrefen.game.entities.BlockEntity;
import com.ralrefen.game.entities.EnemyEntity;
import com.ralrefen.game.entities.GroundEntity;
import com.ralrefen.game.entities.LifeEntity;
import com.ralrefen.game.entities.OxygenEntity;
import com.ralrefen.game.entities.PlatformEntity;
import com.ralrefen.game.entities.PlayerEntity;
import com.ralrefen.game.entities.SpikeEntity;
import com.ralrefen.game.entities.WaterEntity;
import com.ralrefen.game.fonts.SmartFontGenerator;

import java.util.Iterator;

/**
 * Score, lives, level number and remaining time are fields of this one screen object, and a death
 * restarts the level by showing game.gameScreen again. So show() rebuilds the stage and world,
 * while score and lives carry over from the previous play unless other code resets them.
 */
public class GameScreen extends BaseScreen {

    /**
     * This class implements an special listener for the objects collisions of the Box2D world*
     */
    private class GameContactListener implements ContactListener {

        /**
         * Method that verify if two objects are colliding, it receive a contact and two objects*
         *
         * @param object1 An object that we want to verify that is colliding
         * @param object2 An object that we want to verify that is colliding
         * @return A boolean verifying if two objects are colliding
         */
        private boolean areCollided(Contact contact, Object object1, Object object2) {
            // True when the two fixtures' user data are object1 and object2 in either order; for
            // example, fixture A tagged "enemy" with fixture B tagged "playerhead" matches
            // ("playerhead", "enemy"). Every fixture taking part in a contact must carry non-null
            // user data, because equals is called on it directly.
            return contact.getFixtureA().getUserData().equals(object1) && contact.getFixtureB().getUserData().equals(object2)
                    || contact.getFixtureA().getUserData().equals(object2) && contact.getFixtureB().getUserData().equals(object1)
                    || contact.getFixtureB().getUserData().equals(object1) && contact.getFixtureA().getUserData().equals(object2)
                    || contact.getFixtureB().getUserData().equals(object2) && contact.getFixtureA().getUserData().equals(object1);

        }

        @Override
        public void beginContact(Contact contact) {

            // worldManifold is one field shared by all callbacks and overwritten on each. Its
            // normal is compared below with constant vectors by exact equality, so only contacts
            // whose normal equals one of those vectors reach the direction-dependent branches.
            worldManifold = contact.getWorldManifold();

            /**
             * If an enemy touches the player's head, then the player is damaged.*
             */
            if (areCollided(contact, "playerhead", "enemy")) {
                // The tag match only shows that some enemy fixture is involved; this loop finds
                // the enemy by comparing its body with both fixtures' bodies before the player is
                // marked damaged.
                for (EnemyEntity enemyEntity : level.enemyList) {
                    if (contact.getFixtureA().getBody().equals(enemyEntity.getBody()) || contact.getFixtureB().getBody().equals(enemyEntity.getBody())) {
                        player.setDamaged(true);
                    }
                }
            }

            // A head contact with a block is handled only when a body in blockList matches one of
            // the two fixtures.
            if (areCollided(contact, "playerhead", "block")) {
                for (BlockEntity block : level.blockList) {
                    if (contact.getFixtureA().getBody().equals(block.getBody()) || contact.getFixtureB().getBody().equals(block.getBody())) {
                        // Only a contact whose world normal equals (-0, 1) exactly counts as a
                        // strike from below; contacts at any other normal leave the block
                        // untouched.
                        if (worldManifold.getNormal().equals(new Vector2(-0.0f, 1f))) {
                            block.hitWithHead();
                            // Plain blocks play the brick sound; blocks whose isBox() is true stay
                            // silent here unless they hold water.
                            if (!block.isBox()) {
                                normalBlockSound.play(game.optionsScreen.getSoundVolumeValue());
                            }
                            if (block.getItem().equals("water")) {
                                // The item count is read after hitWithHead() has run, so the
                                // choice between the catch sound and the empty-box sound depends
                                // on what that call left in the block.
                                if (block.getNumberOfItems() == 1) {
                                    catchWaterSound.play(game.optionsScreen.getSoundVolumeValue());
                                } else {
                                    emptyBoxSound.play(game.optionsScreen.getSoundVolumeValue());
                                }
                            }
                        }
                    }
                }
            }

            /**
             * If the player hits an enemy's head, the enemy is eliminated and the player has a new jump. For each kill is given 100 score points.
             */
            if (areCollided(contact, "player", "enemyhead")) {
                // Landing on an enemy's head sets the enemy's touched flag, which destroyBodies()
                // reads after the step to remove it. The player is also allowed to jump again, as
                // if from the ground.
                for (EnemyEntity enemyEntity : level.enemyList) {
                    if (contact.getFixtureA().getBody().equals(enemyEntity.getBody()) || contact.getFixtureB().getBody().equals(enemyEntity.getBody())) {
                        enemyEntity.setTouched(true);
                        player.setCanJump(true);
                        // 100 points are added for each enemy body that matches the contact, which
                        // in practice is the single stomped enemy.
                        setScore(getScore() + 100);
                        hitSound.play(game.optionsScreen.getSoundVolumeValue());
                    }
                }
            /**
             * If an enemy collides with the player, then the player is damaged.*
             */
            } else if (areCollided(contact, "player", "enemy")) {
                // Reached only when the contact is not a stomp. A side hit from an enemy damages
                // the player, and gameConditions() turns that into a death on a later frame.
                for (EnemyEntity enemyEntity : level.enemyList) {
                    if (contact.getFixtureA().getBody().equals(enemyEntity.getBody()) || contact.getFixtureB().getBody().equals(enemyEntity.getBody())) {
                        player.setDamaged(true);
                    }
                }
            }

            /*
              When the player collides with a spike, then the player is damaged.*
             */
            if (areCollided(contact, "player", "spike") || areCollided(contact, "playerhead", "spike")) {
                for (SpikeEntity spikeEntity : level.spikeList) {
                    if (contact.getFixtureA().getBody().equals(spikeEntity.getBody()) || contact.getFixtureB().getBody().equals(spikeEntity.getBody())) {
                        player.setDamaged(true);
                    }
                }
            }

            /**
             * If the player collides with a water drop, then it is catched. It adds 100 score points.*
             */
            if (areCollided(contact, "player", "water")) {
                // The water score is added once per contact, before the loop and whether or not a
                // body in waterList matches.
                setScore(getScore() + Constants.SCORE_FOR_WATER);

                for (WaterEntity waterEntity : level.waterList) {
                    if (contact.getFixtureA().getBody().equals(waterEntity.getBody()) || contact.getFixtureB().getBody().equals(waterEntity.getBody())) {
                        waterEntity.setCatched(true);
                        catchWaterSound.play(game.optionsScreen.getSoundVolumeValue());
                    }
                }
            }

            /**
             * If the player collides with an oxygen drop, then the power-up is activated. It adds 15 seconds to the clock.*
             */
            if (areCollided(contact, "player", "oxygen")) {
                // Time is added once per contact, before the matching oxygen body is flagged. The
                // countdown task then goes on from the larger value.
                setLvlTimerValue(getLvlTimerValue() + Constants.TIME_FOR_OXYGEN);
                for (OxygenEntity oxygenEntity : level.oxygenList) {
                    if (contact.getFixtureA().getBody().equals(oxygenEntity.getBody()) || contact.getFixtureB().getBody().equals(oxygenEntity.getBody())) {
                        oxygenEntity.setCatched(true);
                    }
                }
            }

            // Enemy against block: a normal equal to CONTACT_LEFT or CONTACT_RIGHT marks a side
            // collision, and CONTACT_UP marks the enemy as standing. A normal equal to neither
            // changes no flag. The same rule is repeated below for ground and platforms.
            if (areCollided(contact, "enemy", "block")) {
                for (BlockEntity block : level.blockList) {
                    if (contact.getFixtureA().getBody().equals(block.getBody()) || contact.getFixtureB().getBody().equals(block.getBody())) {
                        for (EnemyEntity enemy : level.enemyList) {
                            if (contact.getFixtureA().getBody().equals(enemy.getBody()) || contact.getFixtureB().getBody().equals(enemy.getBody())) {
                                if (worldManifold.getNormal().equals(Constants.CONTACT_LEFT) || worldManifold.getNormal().equals(Constants.CONTACT_RIGHT)) {
                                    enemy.setCollided(true);
                                }
                                if (worldManifold.getNormal().equals(Constants.CONTACT_UP)) {
                                    enemy.setOnFloor(true);
                                }
                            }
                        }
                    }
                }
            }
            if (areCollided(contact, "enemy", "ground")) {
                for (GroundEntity ground : level.groundList) {
                    if (contact.getFixtureA().getBody().equals(ground.getBody()) || contact.getFixtureB().getBody().equals(ground.getBody())) {
                        for (EnemyEntity enemy : level.enemyList) {
                            if (contact.getFixtureA().getBody().equals(enemy.getBody()) || contact.getFixtureB().getBody().equals(enemy.getBody())) {
                                if (worldManifold.getNormal().equals(Constants.CONTACT_LEFT) || worldManifold.getNormal().equals(Constants.CONTACT_RIGHT)) {
                                    enemy.setCollided(true);
                                }
                                if (worldManifold.getNormal().equals(Constants.CONTACT_UP)) {
                                    enemy.setOnFloor(true);
                                }
                            }
                        }
                    }
                }
            }

            if (areCollided(contact, "enemy", "platform")) {
                for (PlatformEntity platform : level.platformList) {
                    if (contact.getFixtureA().getBody().equals(platform.getBody()) || contact.getFixtureB().getBody().equals(platform.getBody())) {
                        for (EnemyEntity enemy : level.enemyList) {
                            if (contact.getFixtureA().getBody().equals(enemy.getBody()) || contact.getFixtureB().getBody().equals(enemy.getBody())) {
                                if (worldManifold.getNormal().equals(Constants.CONTACT_LEFT) || worldManifold.getNormal().equals(Constants.CONTACT_RIGHT)) {
                                    enemy.setCollided(true);
                                }
                                if (worldManifold.getNormal().equals(Constants.CONTACT_UP)) {
                                    enemy.setOnFloor(true);
                                }
                            }
                        }
                    }
                }
            }

            // Spikes differ from the other surfaces: every normal other than CONTACT_UP marks a
            // side collision, so an angled contact still turns the enemy.
            if (areCollided(contact, "enemy", "spike")) {
                for (SpikeEntity spike : level.spikeList) {
                    if (contact.getFixtureA().getBody().equals(spike.getBody()) || contact.getFixtureB().getBody().equals(spike.getBody())) {
                        for (EnemyEntity enemy : level.enemyList) {
                            if (contact.getFixtureA().getBody().equals(enemy.getBody()) || contact.getFixtureB().getBody().equals(enemy.getBody())) {
                                if (worldManifold.getNormal().equals(Constants.CONTACT_UP)) {
                                    enemy.setOnFloor(true);
                                } else {
                                    enemy.setCollided(true);
                                }
                            }
                        }
                    }
                }
            }

            /*
             * If the player collides with a live-power-up, then the power-up is activated and one live it added above the lives remain.*
             */
            if (areCollided(contact, "playerhead", "life")) {
                // A life item touched with the head is caught, gives a jump back and adds one
                // life. The else-if means the body-fixture branch is checked only when the head
                // branch did not match.
                for (LifeEntity live : level.livesList) {
                    if (contact.getFixtureB().getBody().equals(live.getBody()) || contact.getFixtureA().getBody().equals(live.getBody())) {
                        live.setCatched(true);
                        player.setCanJump(true);
                        // One life is added per matching body.
                        setLivesRemain(getLivesRemain() + 1);
                        lifeSound.play(game.optionsScreen.getSoundVolumeValue());
                    }
                }
            } else if (areCollided(contact, "player", "life")) {
                for (LifeEntity live : level.livesList) {
                    if (contact.getFixtureB().getBody().equals(live.getBody()) || contact.getFixtureA().getBody().equals(live.getBody())) {
                        live.setCatched(true);
                        player.setCanJump(true);
                        setLivesRemain(getLivesRemain() + 1);
                        lifeSound.play(game.optionsScreen.getSoundVolumeValue());
                    }
                }
            }

            // Life items use the same side and floor flags as enemies, so they can move along
            // surfaces and turn at walls.
            if (areCollided(contact, "life", "block")) {
                for (BlockEntity block : level.blockList) {
                    if (contact.getFixtureA().getBody().equals(block.getBody()) || contact.getFixtureB().getBody().equals(block.getBody())) {
                        for (LifeEntity live : level.livesList) {
                            if (contact.getFixtureA().getBody().equals(live.getBody()) || contact.getFixtureB().getBody().equals(live.getBody())) {
                                if (worldManifold.getNormal().equals(Constants.CONTACT_LEFT) || worldManifold.getNormal().equals(Constants.CONTACT_RIGHT)) {
                                    live.setCollided(true);
                                }
                                if (worldManifold.getNormal().equals(Constants.CONTACT_UP)) {
                                    live.setOnFloor(true);
                                }
                            }
                        }
                    }
                }
            }

            if (areCollided(contact, "life", "ground")) {
                for (GroundEntity ground : level.groundList) {
                    if (contact.getFixtureA().getBody().equals(ground.getBody()) || contact.getFixtureB().getBody().equals(ground.getBody())) {
                        for (LifeEntity live : level.livesList) {
                            if (contact.getFixtureA().getBody().equals(live.getBody()) || contact.getFixtureB().getBody().equals(live.getBody())) {
                                if (worldManifold.getNormal().equals(Constants.CONTACT_LEFT) || worldManifold.getNormal().equals(Constants.CONTACT_RIGHT)) {
                                    live.setCollided(true);
                                }
                                if (worldManifold.getNormal().equals(Constants.CONTACT_UP)) {
                                    live.setOnFloor(true);
                                }
                            }
                        }
                    }
                }
            }

            if (areCollided(contact, "life", "platform")) {
                for (PlatformEntity platform : level.platformList) {
                    if (contact.getFixtureA().getBody().equals(platform.getBody()) || contact.getFixtureB().getBody().equals(platform.getBody())) {
                        for (LifeEntity live : level.livesList) {
                            if (contact.getFixtureA().getBody().equals(live.getBody()) || contact.getFixtureB().getBody().equals(live.getBody())) {
                                if (worldManifold.getNormal().equals(Constants.CONTACT_LEFT) || worldManifold.getNormal().equals(Constants.CONTACT_RIGHT)) {
                                    live.setCollided(true);
                                }
                                if (worldManifold.getNormal().equals(Constants.CONTACT_UP)) {
                                    live.setOnFloor(true);
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Clears the standing flag when an enemy or life item leaves a surface.
         */
        @Override
        public void endContact(Contact contact) {

            // The manifold is read again here because the field still holds the one from the
            // previous callback.
            worldManifold = contact.getWorldManifold();
            if (areCollided(contact, "enemy", "block")) {
                for (BlockEntity block : level.blockList) {
                    // In these exit checks the surface body is matched against fixture A and the
                    // moving body against fixture B. The flag is cleared only when the manifold
                    // reports zero contact points, that is, once the shapes have separated.
                    if (contact.getFixtureA().getBody().equals(block.getBody())) {
                        for (EnemyEntity enemy : level.enemyList) {
                            if (contact.getFixtureB().getBody().equals(enemy.getBody()) && worldManifold.getNumberOfContactPoints() == 0) {
                                enemy.setOnFloor(false);
                            }
                        }
                    }
                }
            }

            if (areCollided(contact, "enemy", "ground")) {
                for (GroundEntity ground : level.groundList) {
                    if (contact.getFixtureA().getBody().equals(ground.getBody())) {
                        for (EnemyEntity enemy : level.enemyList) {
                            if (contact.getFixtureB().getBody().equals(enemy.getBody()) && worldManifold.getNumberOfContactPoints() == 0) {
                                enemy.setOnFloor(false);
                            }
                        }
                    }
                }
            }
            if (areCollided(contact, "enemy", "platform")) {
                for (PlatformEntity platform : level.platformList) {
                    if (contact.getFixtureA().getBody().equals(platform.getBody())) {
                        for (EnemyEntity enemy : level.enemyList) {
                            if (contact.getFixtureB().getBody().equals(enemy.getBody()) && worldManifold.getNumberOfContactPoints() == 0) {
                                enemy.setOnFloor(false);
                            }
                        }
                    }
                }
            }

            if (areCollided(contact, "enemy", "spike")) {
                for (SpikeEntity spike : level.spikeList) {
                    if (contact.getFixtureA().getBody().equals(spike.getBody())) {
                        for (EnemyEntity enemy : level.enemyList) {
                            if (contact.getFixtureB().getBody().equals(enemy.getBody()) && worldManifold.getNumberOfContactPoints() == 0) {
                                enemy.setOnFloor(false);
                            }
                        }
                    }
                }
            }

            if (areCollided(contact, "life", "block")) {
                for (BlockEntity block : level.blockList) {
                    if (contact.getFixtureA().getBody().equals(block.getBody())) {
                        for (LifeEntity life : level.livesList) {
                            if (contact.getFixtureB().getBody().equals(life.getBody()) && worldManifold.getNumberOfContactPoints() == 0) {
                                life.setOnFloor(false);
                            }
                        }
                    }
                }
            }

            if (areCollided(contact, "life", "platform")) {
                for (PlatformEntity platform : level.platformList) {
                    if (contact.getFixtureA().getBody().equals(platform.getBody())) {
                        for (LifeEntity life : level.livesList) {
                            if (contact.getFixtureB().getBody().equals(life.getBody()) && worldManifold.getNumberOfContactPoints() == 0) {
                                life.setOnFloor(false);
                            }
                        }
                    }
                }
            }
            if (areCollided(contact, "life", "ground")) {
                for (GroundEntity ground : level.groundList) {
                    if (contact.getFixtureA().getBody().equals(ground.getBody())) {
                        for (LifeEntity life : level.livesList) {
                            if (contact.getFixtureB().getBody().equals(life.getBody()) && worldManifold.getNumberOfContactPoints() == 0) {
                                life.setOnFloor(false);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Runs for touching contacts before the solver. It keeps standing flags set while contact
         * lasts, and for the player it restores the jump each step while resting on a surface.
         */
        @Override
        public void preSolve(Contact contact, Manifold oldManifold) {

            // Read for the life-item checks below, which use the current world manifold's point
            // count, while the enemy checks use oldManifold's point count.
            worldManifold = contact.getWorldManifold();

            if (areCollided(contact, "enemy", "block")) {
                for (BlockEntity block : level.blockList) {
                    if (contact.getFixtureA().getBody().equals(block.getBody())) {
                        for (EnemyEntity enemy : level.enemyList) {
                            // An enemy is marked as standing when the previous manifold had
                            // exactly one point. With two points, or none, the flag is left as
                            // beginContact or endContact set it.
                            if (contact.getFixtureB().getBody().equals(enemy.getBody()) && oldManifold.getPointCount() == 1) {
                                enemy.setOnFloor(true);
                            }
                        }
                    }
                }
            }
            if (areCollided(contact, "enemy", "ground")) {
                for (GroundEntity ground : level.groundList) {
                    if (contact.getFixtureA().getBody().equals(ground.getBody())) {
                        for (EnemyEntity enemy : level.enemyList) {
                            if (contact.getFixtureB().getBody().equals(enemy.getBody()) && oldManifold.getPointCount() == 1) {
                                enemy.setOnFloor(true);
                            }
                        }
                    }
                }
            }
            if (areCollided(contact, "enemy", "platform")) {
                for (PlatformEntity platform : level.platformList) {
                    if (contact.getFixtureA().getBody().equals(platform.getBody())) {
                        for (EnemyEntity enemy : level.enemyList) {
                            if (contact.getFixtureB().getBody().equals(enemy.getBody()) && oldManifold.getPointCount() == 1) {
                                enemy.setOnFloor(true);
                            }
                        }
                    }
                }
            }

            if (areCollided(contact, "enemy", "spike")) {
                for (SpikeEntity spike : level.spikeList) {
                    if (contact.getFixtureA().getBody().equals(spike.getBody())) {
                        for (EnemyEntity enemy : level.enemyList) {
                            if (contact.getFixtureB().getBody().equals(enemy.getBody()) && oldManifold.getPointCount() == 1) {
                                enemy.setOnFloor(true);
                            }
                        }
                    }
                }
            }
            if (areCollided(contact, "life", "block")) {
                for (BlockEntity block : level.blockList) {
                    if (contact.getFixtureA().getBody().equals(block.getBody())) {
                        for (LifeEntity life : level.livesList) {
                            // Life items use the current world manifold: exactly one contact point
                            // marks the item as standing.
                            if (contact.getFixtureB().getBody().equals(life.getBody()) && worldManifold.getNumberOfContactPoints() == 1) {
                                life.setOnFloor(true);
                            }
                        }
                    }
                }
            }

            if (areCollided(contact, "life", "ground")) {
                for (GroundEntity ground : level.groundList) {
                    if (contact.getFixtureA().getBody().equals(ground.getBody())) {
                        for (LifeEntity life : level.livesList) {
                            if (contact.getFixtureB().getBody().equals(life.getBody()) && worldManifold.getNumberOfContactPoints() == 1) {
                                life.setOnFloor(true);
                            }
                        }
                    }
                }
            }

            if (areCollided(contact, "life", "platform")) {
                for (PlatformEntity platform : level.platformList) {
                    if (contact.getFixtureA().getBody().equals(platform.getBody())) {
                        for (LifeEntity life : level.livesList) {
                            if (contact.getFixtureB().getBody().equals(life.getBody()) && worldManifold.getNumberOfContactPoints() == 1) {
                                life.setOnFloor(true);
                            }
                        }
                    }
                }
            }
            if (areCollided(contact, "player", "platform")) {
                for (PlatformEntity platform : level.platformList) {
                    // oldManifold's local normal must equal CONTACT_UP, which is taken here as the
                    // player resting on top of the platform.
                    if (contact.getFixtureA().getBody().equals(platform.getBody()) && oldManifold.getLocalNormal().equals(Constants.CONTACT_UP)) {
                        // A player giving no movement input takes on the platform's velocity and
                        // is carried along with it. Once the player moves, their own velocity is
                        // kept.
                        if (!player.isMoving()) {
                            player.setVelocity(platform.getVelocity());
                        }
                        // The jump is restored on every preSolve while standing, not once at
                        // landing, so it stays available for as long as contact lasts.
                        player.setCanJump(true);
                    }
                }
            }

            if (areCollided(contact, "player", "ground")) {
                for (GroundEntity ground : level.groundList) {
                    // The same upward-normal test as for platforms, without velocity transfer,
                    // gives back the jump on ground tiles.
                    if (contact.getFixtureA().getBody().equals(ground.getBody()) && oldManifold.getLocalNormal().equals(Constants.CONTACT_UP)) {
                        player.setCanJump(true);
                    }
                }
            }

            if (areCollided(contact, "player", "block")) {
                for (BlockEntity block : level.blockList) {
                    if (contact.getFixtureA().getBody().equals(block.getBody()) && oldManifold.getLocalNormal().equals(Constants.CONTACT_UP)) {
                        player.setCanJump(true);
                    }
                }
            }
        }

        /**
         * Impulses are not used; the callback exists only to complete the listener interface.
         */
        @Override
        public void postSolve(Contact contact, ContactImpulse impulse) {
        }
    }

    private FileHandle defaultFont;
    private Label.LabelStyle style1;
    private Stage stage;
    private Box2DDebugRenderer b2dr;
    /**
     * These iterators and the four entity fields further down are reassigned on every
     * destroyBodies() call and set to null in freeMemory(); they hold no state from one frame to
     * the next.
     */
    private Iterator<WaterEntity> waterIterator;
    private Iterator<OxygenEntity> oxygenIterator;
    private Iterator<EnemyEntity> enemyIterator;
    private Iterator<LifeEntity> lifeIterator;
    private OrthographicCamera camera;
    /**
     * Draws the Box2D debug view in physics units, separate from the stage camera, which works in
     * pixels.
     */
    private OrthographicCamera debugCamera;
    private OrthogonalTiledMapRenderer renderer;
    private Texture playerTexture;
    private Music bgMusic;
    private SpriteBatch spriteBatch;
    private Skin skin;
    private Sound jumpSound;
    private Sound hitSound;
    private Sound bennyDieSound;
    private Sound catchWaterSound;
    private Sound lifeSound;
    private Sound normalBlockSound;
    private Sound emptyBoxSound;
    private TextButton rightBtn;
    private TextButton leftBtn;
    private TextButton jumpBtn;
    private TextButton exitBtn;
    private Label waterScore;
    private Label oxygenTimer;
    private Label scenarioLevel;
    private World world;
    private FitViewport viewPort;
    private Lvl level;
    private TmxMapLoader loader;
    /**
     * The stage centre captured in show(). The camera returns to it while the player is in the
     * left half, and its y and z are kept when following the player.
     */
    private Vector3 position;
    private Timer timer;
    /**
     * Level number passed to loadLvl() on each show(); shown in the HUD.
     */
    private int lvl = Constants.STARTING_LEVEL;
    /**
     * Seconds left. It is decremented by the timer task, raised by oxygen pickups and reset from
     * level.getTime() on each load.
     */
    private int lvlTimerValue = Constants.LEVEL_TIME;
    private int score = 0;
    /**
     * Lives left. It is passed to the PlayerEntity on load, increased by life pickups and
     * decreased only when a death restarts the level.
     */
    private int livesRemain = Constants.CHARACTER_LIFES;
    /**
     * Shared scratch value for the contact callbacks. Each callback reads it afresh before using
     * it.
     */
    private WorldManifold worldManifold;
    private boolean debugMode;
    /**
     * Chooses keyboard controls or on-screen buttons; read from the options screen's checkbox in
     * show().
     */
    private boolean desktopVersion = false;
    /**
     * Null until loadLvl() runs and again after freeMemory(), so render() must not run between
     * hide() and the next show().
     */
    private PlayerEntity player = null;
    private WaterEntity water;
    private OxygenEntity oxygen;
    private EnemyEntity enemy;
    private LifeEntity life;
    private BitmapFont font;
    private SmartFontGenerator fontGen;

    public GameScreen(MainGame game) {
        super(game);
    }

    @Override
    public void show() {

        // Each show() resets the window to 1280 by 960 pixels.
        Gdx.graphics.setWindowedMode(1280, 960);

        // These assets must already be loaded in the shared asset manager; get() looks them up and
        // does not load them.
        jumpSound = game.getManager().get("audio/jump.mp3");
        hitSound = game.getManager().get("audio/hit_to_enemy.mp3");
        bennyDieSound = game.getManager().get("audio/benny_die.mp3");
        catchWaterSound = game.getManager().get("audio/catch_water.mp3");
        lifeSound = game.getManager().get("audio/life.mp3");
        normalBlockSound = game.getManager().get("audio/normal_brick.mp3");
        emptyBoxSound = game.getManager().get("audio/empty_box.mp3");

        // This camera is given to the stage's FitViewport in objectInstances(), so it has to exist
        // before that call. The debug camera keeps the 6.4 by 4.8 size, in physics units.
        camera = new OrthographicCamera(6.4f, 4.8f);
        debugCamera = new OrthographicCamera(6.4f, 4.8f);

        // Creates the stage, world, renderer and widgets that the following lines configure, so it
        // must come first.
        objectInstances();

        b2dr.setDrawBodies(true);
        b2dr.setDrawContacts(false);
        b2dr.setDrawVelocities(false);
        b2dr.setDrawAABBs(false);

        // Needs the stage built above. It becomes the camera's resting position.
        position = new Vector3(stage.getWidth() / 2, stage.getHeight() / 2, 0f);

        // The music set here is replaced by the level's own music inside loadLvl(). The debug view
        // starts off.
        setInitialValues();
        loadLvl(getLvl());

        // Schedules the one-second countdown task on a fresh Timer, then starts it.
        timer();
        timer.start();
        setDesktopVersion(game.optionsScreen.getVersion().isChecked());
        // Adds the touch listener that feeds the jump button into the player before input is
        // routed to the stage.
        otherListeners();
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {

        // The clear colour comes from the level's background colour array (red, green, blue) with
        // zero alpha.
        Gdx.gl.glClearColor(level.getBgColor()[0], level.getBgColor()[1], level.getBgColor()[2], 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Input is ignored once the player is dead, so keys and buttons cannot call gameEnds()
        // again during the delayed screen switch.
        if(player.isAlive()){
            handleInput();
        }

        debugCamera.update();

        // The tile map is drawn with the stage camera, so the map scrolls with the player's
        // actors.
        renderer.setView((OrthographicCamera) stage.getCamera());
        renderer.render();

        if(isDebugMode()) {
            b2dr.render(world,debugCamera.combined);
        }

        // Camera follow and the death and finish checks use flags set during the previous frame's
        // physics step.
        gameConditions();

        hud();


        // Fixed step of 1/60 s with 6 velocity and 2 position iterations, whatever delta the frame
        // had.
        world.step(1 / 60f, 6, 2);

        // Box2D forbids creating or destroying bodies while the world is stepping, so the contact
        // flags are acted on here instead of inside the listener.
        if (!world.isLocked()) {
            destroyBodies();
            createBodies();
        }

        // act() runs queued actions, including the screen switches queued by gameEnds() and the
        // timer. draw() then draws the actors and any on-screen buttons.
        stage.act();
        stage.draw();
    }

    @Override
    public void hide() {
        // Input is detached before disposal so that no stage listener fires on objects that are
        // being freed.
        Gdx.input.setInputProcessor(null);
        dispose();
    }

    @Override
    public void dispose() {
        // Bodies are detached before freeMemory() disposes the world that owns them, and the lists
        // are cleared so the Lvl object keeps no stale entities.
        player.detach();
        for (GroundEntity ground : level.groundList) {
            ground.detach();
        }
        for (WaterEntity water : level.waterList) {
            water.detach();
        }
        for (OxygenEntity oxygen : level.oxygenList) {
            oxygen.detach();
        }
        for (EnemyEntity enemy : level.enemyList) {
            enemy.detach();
        }
        level.groundList.clear();
        level.waterList.clear();
        level.oxygenList.clear();
        level.enemyList.clear();
        level.playerZones.clear();
        freeMemory();

    }

    @Override
    public void resize(int width, int height) {
        // false keeps the camera where gameConditions() put it instead of re-centring it on every
        // resize.
        stage.getViewport().update(width, height, false);
    }

    /**
     * Here are all of the objects or variables erased from the memory, including the box2D world*
     */
    private void freeMemory() {

        // Releases the stage, world, batch, map renderer, debug renderer, skin and font. A later
        // show() creates all of them anew.
        stage.dispose();
        world.dispose();
        player = null;
        position = null;
        skin.dispose();
        spriteBatch.dispose();
        renderer.dispose();
        b2dr.dispose();
        font.dispose();

        waterIterator = null;
        oxygenIterator = null;
        enemyIterator = null;
        lifeIterator = null;
        water = null;
        oxygen = null;
        enemy = null;
        life = null;

    }

    /**
     * Here are all of the objects used in this game as instances of their classes, like the skins, actors, worlds, etc. *
     */
    private void objectInstances() {

        stage = new Stage();
        // The world size is 641 by 480.00003 pixel units, fitted into the window with
        // letterboxing.
        viewPort = new FitViewport(641, 480.00003f);
        viewPort.setCamera(camera);
        stage.setViewport(viewPort);
        // Gravity of 9.81 points straight down, and bodies may sleep when at rest.
        world = new World(new Vector2(0, -9.81f), true);
        // The listener is attached before loadLvl() creates any bodies, so the first contacts are
        // already seen.
        world.setContactListener(new GameContactListener());
        spriteBatch = new SpriteBatch();
        skin = new Skin(Gdx.files.internal("skin/uiskin.json"));
        playerTexture = game.getManager().get("benny.png");
        timer = new Timer();
        loader = new TmxMapLoader();
        b2dr = new Box2DDebugRenderer();

        waterScore = new Label("Water", skin);
        oxygenTimer = new Label("Oxygen", skin);
        scenarioLevel = new Label("Level", skin);
        
        fontGen = new SmartFontGenerator();

        defaultFont = Gdx.files.internal("fonts/BERNHC.ttf");
        // A 32-pixel font is built from the bundled TTF and shared by every HUD label through
        // style1.
        font = fontGen.createFont(defaultFont, "Bernard MT Condensed", 32);
        style1 = new Label.LabelStyle();
        style1.font = font;
        rightBtn = new TextButton("->", skin);
        leftBtn = new TextButton("<-", skin);
        jumpBtn = new TextButton("Jump", skin);
        exitBtn = new TextButton("X", skin);

    }

    /**
     * Here are added to the stage all of the actors (or entities) that are in the screen of the game*
     */
    private void addActors() {

        // The player is added before the level entities, so it is drawn beneath them. Life items
        // spawned later are added on top.
        stage.addActor(player);

        for (GroundEntity ground : level.groundList) {
            stage.addActor(ground);
        }

        for (WaterEntity water : level.waterList) {
            stage.addActor(water);
        }

        for (OxygenEntity ox : level.oxygenList) {
            stage.addActor(ox);
        }

        for (BlockEntity blocks : level.blockList) {
            stage.addActor(blocks);
        }

        for (PlatformEntity platform : level.platformList) {
            stage.addActor(platform);
        }

        for (EnemyEntity enemy : level.enemyList) {
            stage.addActor(enemy);
        }

        for (SpikeEntity spike : level.spikeList) {
            stage.addActor(spike);
        }
    }

    /**
     * Set values for initial configuration of the level, these are the debug mode and the level background music*
     */
    private void setInitialValues() {
        setDebugMode(false);
        // Debug drawing always starts off; the K key toggles it on desktop.
        setBgMusic(game.getManager().get("audio/background.mp3", Music.class));
    }

    /**
     * Based on the lvl number, this method loads all of the objects of the lvl in the screen*
     *
     * @param number The actual lvl
     */
    private void loadLvl(int number) {
        // Lvl builds the map, bodies and entity lists for this number. playerZones entry 0 is the
        // spawn point, and entry 1's x is the finish line checked in gameConditions().
        level = new Lvl(game, world, number);
        renderer = level.getRenderer();
        bgMusic = level.getBgMusic();
        // The player gets the current life count, so a restart after a death starts with the
        // reduced number.
        player = new PlayerEntity(world, playerTexture, level.playerZones.get(0), getLivesRemain(), game);
        // The countdown is reset to the level's own time limit on every load.
        setLvlTimerValue(level.getTime());
        addActors();
        // Music already playing is left alone instead of being restarted.
        if (!bgMusic.isPlaying()) {
            bgMusic.play();
        }
    }

    /**
     * Schedules the countdown of the level, when it reaches zero the game is over*
     */
    private void timer() {
        // First run after 0 s, then once per second. Starting from 3, the runs at 0 s, 1 s and 2 s
        // give 2, 1 and 0, and the last one ends the game.
        timer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                lvlTimerValue--;
                // Only the exact value zero ends the level, so the count is expected to fall one
                // step at a time.
                if (lvlTimerValue == 0) {
                    // The clock is stopped as in gameEnds(), so it does not go on counting beside
                    // the one that the next show() schedules.
                    timer.stop();
                    timer.clear();
                    bgMusic.stop();
                    // The switch to the game-over screen is queued as a stage action and runs
                    // inside render() through stage.act().
                    stage.addAction(Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            game.setScreen(game.gameOverScreen);
                        }
                    }));
                }
            }
        }, 0, 1);
    }

    /**
     * This method destroy the box2D objects that have been catched by the player, or that collide with the player*
     */
    private void destroyBodies() {
        // New iterators are taken each frame because elements are removed while walking the lists.
        // Iterator.remove() is the only removal that does not break the loop.
        waterIterator = level.waterList.iterator();
        oxygenIterator = level.oxygenList.iterator();
        enemyIterator = level.enemyList.iterator();
        lifeIterator = level.livesList.iterator();

        while (waterIterator.hasNext()) {
            water = waterIterator.next();
            if (water.isCatched()) {
                // Three steps per caught item: the physics body is detached, the actor leaves the
                // stage, and the entry leaves the level list.
                water.detach();
                water.remove();
                waterIterator.remove();
            }
        }

        while (oxygenIterator.hasNext()) {
            oxygen = oxygenIterator.next();
            if (oxygen.isCatched()) {
                oxygen.detach();
                oxygen.remove();
                oxygenIterator.remove();
            }
        }

        while (enemyIterator.hasNext()) {
            enemy = enemyIterator.next();
            // Enemies leave the level when isFalling() reports them falling, or when stomped
            // (touched in beginContact).
            if (enemy.isFalling() || enemy.isTouched()) {
                enemy.detach();
                enemy.remove();
                enemyIterator.remove();
            }
        }

        while (lifeIterator.hasNext()) {
            life = lifeIterator.next();
            if (life.isCatched()) {
                life.detach();
                life.remove();
                lifeIterator.remove();
            }
        }

        // A damaged player gets a new category filter and leaves the stage. The death itself is
        // handled by gameConditions() on the next frame, which sees isDamaged().
        if (player.isDamaged()) {
            player.setCategoryFilter(MainGame.ENEMY_BIT, true);
            player.remove();
        }
    }

    /**
     * This method creates objects that are packed inside other objects like blocks*
     */
    private void createBodies() {

        Iterator<BlockEntity> it = level.blockList.iterator();

        while (it.hasNext()) {
            BlockEntity block = it.next();

            // A block yields its item once: touched is reset and the item count set to zero, so
            // later head hits spawn nothing more.
            if (block.isTouched() && block.getNumberOfItems() > 0) {
                block.setTouched(false);
                block.setNumberOfItems(0);
                if (block.getItem().equals("life")) {
                    // The life item spawns at the block's x, half the block's height above its y.
                    LifeEntity life = new LifeEntity(world, level.lifesTexture, new Vector2(block.getX(), block.getY() + block.getHeight() / 2));
                    level.livesList.add(life);
                    stage.addActor(life);
                } else if (block.getItem().equals("water")) {
                    // Water from a block is scored directly; no body is created for it.
                    setScore(getScore() + Constants.SCORE_FOR_WATER);
                }
            }
        }
    }

    /**
     * This method ends the game and moves the view to a screen depending on the option:
     * 0 goes back to the menu, 1 restarts the level or ends the game when the player dies, 2 completes the level*
     *
     * @param option The layout that wants to enter
     */
    private void gameEnds(int option) {
        // The timer is stopped and set to null, and the player is marked dead. A second call for
        // the same play, such as a fall and the finish in one frame, returns here at once.
        if (!player.isAlive()) {
            // Returns at once when the player is already dead, so a fall and a finish in the same
            // frame, or a repeated key, cannot stop the null timer or queue a second screen
            // switch.
            return;
        }
        // The timer is stopped, cleared and dropped; show() builds a new one on the next visit.
        timer.stop();
        timer.clear();
        timer = null;
        bgMusic.stop();
        // Marking the player dead stops handleInput() and the camera follow until the queued
        // switch runs.
        player.setAlive(false);
        switch (option) {
            case 0:
                stage.addAction(Actions.sequence(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        game.setScreen(game.menuScreen);
                    }
                })));
                break;
            case 1:
                // With lives left, the same screen is shown again after 0.5 s with one life fewer
                // and a fresh clock. For example, 1 life becomes 0 and the level restarts, and the
                // next death goes to game over.
                if (getLivesRemain() > 0) {
                    stage.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // game.gameScreen is expected to be this object; the values are set
                            // just before setScreen(), so show() picks them up when it reloads the
                            // level.
                            game.gameScreen.setLivesRemain(game.gameScreen.getLivesRemain() - 1);
                            game.gameScreen.setLvlTimerValue(level.getTime());
                            game.setScreen(game.gameScreen);
                        }
                    })));
                } else {
                    stage.addAction(Actions.sequence(Actions.delay(1.5f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            game.setScreen(game.gameOverScreen);
                        }
                    })));
                }
                // The death sound plays in both outcomes, when the delayed action is queued.
                bennyDieSound.play(game.optionsScreen.getSoundVolumeValue());
                break;
            case 2:
                stage.addAction(Actions.sequence(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        game.setScreen(game.lvlCompleteScreen);
                    }
                })));
                break;
        }
    }

    /**
     * This method verifies the input of the user*
     */
    private void handleInput() {


        // Jump input here only plays the sound when the player can jump; this method changes no
        // velocity. The on-screen button counts only while the player's key-pressed flag is set.
        if ((Gdx.input.isKeyJustPressed(Input.Keys.SPACE) || Gdx.input.isKeyJustPressed(Input.Keys.W) ||
                (jumpBtn.isPressed() && player.iskeyPressed())) && !player.isJumping() && player.getCanJump() && player.isAlive()) {
            jumpSound.play(game.optionsScreen.getSoundVolumeValue());

        }

        if (isDesktopVersion()) {

            // M toggles mute for everything, and the music volume is re-applied at once from the
            // options screen.
            if (Gdx.input.isKeyJustPressed(Input.Keys.M)) {
                game.optionsScreen.muteUnmuteAll();
                bgMusic.setVolume(game.optionsScreen.getBgVolumeValue());
            }

            // Escape leaves for the menu through gameEnds(0), so the timer and music stop as well.
            if (Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE)) {
                gameEnds(0);
            }


            if (Gdx.input.isKeyJustPressed(Input.Keys.K)) {
                if (isDebugMode()) {
                    setDebugMode(false);
                } else {
                    setDebugMode(true);
                }
            }

            // The Up arrow completes the level at once through gameEnds(2).
            if (Gdx.input.isKeyJustPressed(Input.Keys.UP)) {
                gameEnds(2);
            }
        } else {

            // The on-screen X button is the only exit on the touch layout.
            if (exitBtn.isPressed()) {
                gameEnds(0);
            }


        }
    }

    /**
     * This method draws the hud, or part of the graphic interface of the game*
     */
    private void hud() {


        // Labels are restyled, filled in and placed every frame, so text and position follow the
        // current values and window size.
        scenarioLevel.setColor(1, 1, 1, 1);
        scenarioLevel.setSize(300, 10);
        scenarioLevel.setStyle(style1);
        scenarioLevel.setText("Level  " + Integer.toString(getLvl()));
        // Positions are in window pixels from Gdx.graphics, not stage units, because the labels
        // are drawn with the standalone sprite batch.
        scenarioLevel.setPosition(Gdx.graphics.getWidth() / 2 - 75, Gdx.graphics.getHeight() - 100);

        waterScore.setColor(1, 1, 1, 1);
        waterScore.setSize(300, 10);
        waterScore.setStyle(style1);
        waterScore.setText("WATER " + Integer.toString(getScore()));
        waterScore.setPosition(Gdx.graphics.getWidth() - Gdx.graphics.getWidth() / 6, Gdx.graphics.getHeight() - 50);

        // Ten seconds or less shows red, 11 to 30 orange, and more than 30 green.
        if(getLvlTimerValue() <= 10){
            oxygenTimer.setColor(1, 0, 0, 1);
        }else if(getLvlTimerValue() <= 30) {
            oxygenTimer.setColor(1,0.5f,0,1);
        }else{
            oxygenTimer.setColor(0, 1, 0, 1);
        }

        oxygenTimer.setSize(300, 10);
        oxygenTimer.setStyle(style1);
        oxygenTimer.setText("OXYGEN " + Integer.toString(getLvlTimerValue()));
        oxygenTimer.setPosition(Gdx.graphics.getWidth() / 2 - 100, Gdx.graphics.getHeight() - 50);

        // Buttons are placed relative to the stage camera, so they stay fixed on screen while the
        // camera scrolls.
        if (!isDesktopVersion()) {
            leftBtn.setSize(75, 45);
            leftBtn.setPosition(stage.getCamera().position.x - 310, stage.getCamera().position.y - 230);

            rightBtn.setSize(75, 45);
            rightBtn.setPosition(stage.getCamera().position.x - 210, stage.getCamera().position.y - 230);

            jumpBtn.setSize(75, 45);
            jumpBtn.setPosition(stage.getCamera().position.x + 240, stage.getCamera().position.y - 230);

            exitBtn.setSize(20, 20);
            exitBtn.setPosition(stage.getCamera().position.x + 295, stage.getCamera().position.y + 220);
        }
        spriteBatch.begin();

        oxygenTimer.draw(spriteBatch, 1);
        waterScore.draw(spriteBatch, 1);
        scenarioLevel.draw(spriteBatch, 1);

        // One player icon per life at x = 25 + 30·i: with 3 lives they are drawn at 55, 85 and 115
        // pixels. A count of zero or less draws none.
        for (int i = 1; i <= getLivesRemain(); i++) {
            spriteBatch.draw(playerTexture, (Gdx.graphics.getWidth() - (Gdx.graphics.getWidth() - 25)) + (i * 30), Gdx.graphics.getHeight() - 50);
        }
        spriteBatch.end();

        // Adding an actor already on the stage moves it to the end of the children, so the buttons
        // stay drawn over actors added later, such as spawned life items.
        if (!isDesktopVersion()) {
            stage.addActor(leftBtn);
            stage.addActor(rightBtn);
            stage.addActor(jumpBtn);
            stage.addActor(exitBtn);
        }

    }

    /**
     * This method manage the actions of the game*
     */
    private void gameConditions() {

        // Skipped once the player is dead, so gameEnds() is not asked again and the camera stops
        // following.
        if (player.isAlive()) {

            // The camera follows the player's x only after the player passes half the stage width;
            // y and z always keep the values captured in show().
            if (player.getX() > (stage.getWidth() / 2)) {
                stage.getCamera().position.set(player.getX(), position.y, position.z);
                // The debug camera follows in physics units: the position is divided by
                // PIXELS_IN_METER and shifted by DEBUG_RENDER_AJUST_VALUE on both axes.
                debugCamera.position.set(((stage.getCamera().position.x / Constants.PIXELS_IN_METER) - Constants.DEBUG_RENDER_AJUST_VALUE),
                        ((stage.getCamera().position.y / Constants.PIXELS_IN_METER) - Constants.DEBUG_RENDER_AJUST_VALUE), 0);
            } else {
                stage.getCamera().position.set(position);
                debugCamera.position.set(((stage.getCamera().position.x / Constants.PIXELS_IN_METER) - Constants.DEBUG_RENDER_AJUST_VALUE),
                        ((stage.getCamera().position.y / Constants.PIXELS_IN_METER) - Constants.DEBUG_RENDER_AJUST_VALUE), 0);

            }

            if (player != null) {
                // A fall or damage from the last step ends the life through gameEnds(1).
                if (player.isFalling() || player.isDamaged()) {
                    gameEnds(1);
                }
                // The level is complete once the player's right edge reaches the x of the second
                // player zone.
                if (player.getX() + player.getWidth() >= level.playerZones.get(1).x) {
                    gameEnds(2);
                }
            }
        }

    }

    private void otherListeners() {

        jumpBtn.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Touching the jump button sets the player's key-pressed flag that handleInput()
                // checks. Returning false tells the stage this listener does not own the touch, so
                // its touchUp is not called.
                player.setkeyPressed(true);
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            }
        });

    }

    //------------------------------------------------------------------------//
    public Music getBgMusic() {
        return bgMusic;
    }

    private void setBgMusic(Music bgMusic) {
        this.bgMusic = bgMusic;
    }

    public int getLvl() {
        return lvl;
    }

    public void setLvl(int lvl) {
        this.lvl = lvl;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    private int getLvlTimerValue() {
        return lvlTimerValue;
    }

    /**
     * Public so that the restart action in gameEnds() can reset the clock on game.gameScreen
     * before it is shown again.
     */
    public void setLvlTimerValue(int lvlTimerValue) {
        this.lvlTimerValue = lvlTimerValue;
    }

    private boolean isDebugMode() {
        return debugMode;
    }

    private void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    private int getLivesRemain() {
        return livesRemain;
    }

    /**
     * Public so that the restart action can lower the life count before the level reloads.
     */
    public void setLivesRemain(int livesRemain) {
        this.livesRemain = livesRemain;
    }

    public boolean isDesktopVersion() {
        return desktopVersion;
    }

    /**
     * Set from the options screen in each show(); it switches the HUD and input between keyboard
     * and on-screen buttons.
     */
    public void setDesktopVersion(boolean desktopVersion) {
        this.desktopVersion = desktopVersion;
    }

    public TextButton getRightBtn() {
        return rightBtn;
    }

    public void setRightBtn(TextButton rightBtn) {
        this.rightBtn = rightBtn;
    }

    public TextButton getLeftBtn() {
        return leftBtn;
    }

    public void setLeftBtn(TextButton leftBtn) {
        this.leftBtn = leftBtn;
    }

    public TextButton getJumpBtn() {
        return jumpBtn;
    }

    public void setJumpBtn(TextButton jumpBtn) {
        this.jumpBtn = jumpBtn;
    }

    //------------------------------------------------------------------------//
}
