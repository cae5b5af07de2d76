package com.ralrefen.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

/**
 * Shown while the asset manager loads what MainGame.create() queued. Once every asset has loaded,
 * it hands over to MainGame.finishLoading(), which builds the screens and shows the menu.
 */
public class LoadingScreen extends BaseScreen {

	public LoadingScreen(MainGame game) {
		super(game);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// update() loads a part of the queue on each frame and is true once all of it has loaded.
		if (game.getManager().update()) {
			game.finishLoading();
		}
	}
}
