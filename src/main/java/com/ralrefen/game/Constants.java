/*
 * Gathers the tuning values shared across the game: animation timing, player movement and jump
 * impulse, lives, level timer, scoring rewards, player size, contact direction vectors and menu
 * button layout.
 */
package com.ralrefen.game;

import com.badlogic.gdx.math.Vector2;

/**
 * All the constants that will be used across the whole project
 */
public class Constants {
    /**
     * Each animation frame lasts one sixth of a second, so an animation plays six frames per
     * second.
     */
    public static final float DEFAULT_FRAME_DURATION = 1f/6f;
    public static final float PIXELS_IN_METER = 100;
    /**
     * Works out to 100 * 0.0001 = 0.01 per step.
     */
    public static final float PLAYER_SPEED = PIXELS_IN_METER * 0.0001f;
    public static final float PLAYER_SPEED_LIMIT = 2.0f;
    public static final float IMPULSE_JUMP = 0.25f;
    public static final int CHARACTER_LIFES = 3;
    public static final int LEVEL_TIME = 180;
    public static final int TIME_FOR_OXYGEN = 15;
    public static final int SCORE_FOR_WATER = 100;

    public static final float PLAYER_WIDTH = 32;
    public static final float PLAYER_HEIGHT = 32;

    public static final Vector2 CONTACT_UP = new Vector2(0, 1);
    public static final Vector2 CONTACT_DOWN = new Vector2(0, -1);
    public static final Vector2 CONTACT_LEFT = new Vector2(-1, 0);
    public static final Vector2 CONTACT_RIGHT = new Vector2(1, 0);

    public static final float BUTTON_SEPARATOR = 10;
    public static final float INITIAL_BUTTON_POS_Y = 150;
    public static final float INITIAL_BUTTON_POS_X = 200;
    public static final float DEBUG_RENDER_AJUST_VALUE = 0.158f;
    public static final int STARTING_LEVEL = 1;
}
