package com.ralrefen.game.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.ralrefen.game.MainGame;

/**
 * Starts the game in a 640x480 desktop window.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Platformer");
		config.setWindowedMode(640, 480);
		// The game screen steps its physics a fixed 1/60 s per frame, so frames are capped at 60.
		config.setForegroundFPS(60);
		new Lwjgl3Application(new MainGame(), config);
	}
}
