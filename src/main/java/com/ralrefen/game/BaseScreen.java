package com.ralrefen.game;

import com.badlogic.gdx.Screen;

/**
 * Base of every screen. It keeps the game, so a screen can reach the asset manager and the other
 * screens, and leaves each Screen method empty for the screens to override.
 */
public abstract class BaseScreen implements Screen {

	protected MainGame game;

	public BaseScreen(MainGame game) {
		this.game = game;
	}

	@Override
	public void show() {
	}

	@Override
	public void render(float delta) {
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
	}
}
