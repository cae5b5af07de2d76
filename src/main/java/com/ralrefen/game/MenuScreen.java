/*
 * Main menu: a 640x480 stage holds a background, a title image and four buttons. Their listeners
 * switch the game to the story, options or credits screen, or quit the application. Sibling
 * screens are looked up through the MainGame fields only when needed. Because show reads the
 * volume from game.optionsScreen and render changes the level on game.gameScreen, both must be
 * built before this screen is shown. The menu music loops and is stopped only when going to
 * credits.
 */
package com.ralrefen.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.FitViewport;

public class MenuScreen extends BaseScreen{

	private Music bgMusic;
	private Stage stage;
	private Skin skin;
	private TextButton play, options, credits, exit;
	private Image menuTitle, optionsImg, menuBg;
	/**
	 * @param game, MainGame objekat koji ima referencu
	 * @see MainGame
	 */
	public MenuScreen(final MainGame game) {
		super(game);
		bgMusic = game.getManager().get("audio/bgmenu.mp3");
		stage = new Stage(new FitViewport(640, 480));
		skin = new Skin(Gdx.files.internal("skin/uiskin.json"));
		play = new TextButton("Play", skin);
		options = new TextButton("Options", skin);
		credits = new TextButton("Credits", skin);
		exit = new TextButton("Exit", skin);
		menuTitle = new Image(game.getManager().get("menu.png", Texture.class));
		optionsImg = new Image(game.getManager().get("options.png", Texture.class));
		menuBg = new Image(game.getManager().get("menubg.png", Texture.class));
		
		//Sve ove anonimne funkcije sluze za promenu ekrana na dugmice
		play.addCaptureListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.setScreen(game.storyScreen);				
			}
		});
		
		options.addCaptureListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.setScreen(game.optionsScreen);				
			}
		});
		
		credits.addCaptureListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// After this stop, show plays the track again when the menu returns, since it only
				// plays when nothing is playing.
				bgMusic.stop();
				game.setScreen(game.creditsScreen);				
			}
		});
		
		exit.addCaptureListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Gdx.app.exit();
			}
		});
		
		menuBg.setPosition(0, 0);
		// Y uses the image's original texture height, because setSize runs on the next line and
		// stretches the title to 600x200.
		menuTitle.setPosition(0, stage.getHeight() - menuTitle.getHeight() - 75f);
		menuTitle.setSize(600f, 200f);
		menuTitle.setColor(Color.WHITE);
		play.setSize(200f, 50f);
		play.setPosition(Constants.INITIAL_BUTTON_POS_X, Constants.INITIAL_BUTTON_POS_Y);
				
		options.setSize(200f, 50f);
		options.setPosition(Constants.INITIAL_BUTTON_POS_X, Constants.INITIAL_BUTTON_POS_Y - play.getHeight() - Constants.BUTTON_SEPARATOR);
		
		credits.setSize(200f, 50f);
		// Buttons stack downward, 50 units each: options sits one height plus BUTTON_SEPARATOR
		// below play, and credits sits two heights plus a fixed 20 below play.
		credits.setPosition(Constants.INITIAL_BUTTON_POS_X, Constants.INITIAL_BUTTON_POS_Y - (play.getHeight() * 2) - 20f);
		
		exit.setSize(50f, 25f);
		// Top-right corner with a 10-unit margin: x = 640 - 50 - 10 = 580 and y = 480 - 25 - 10 =
		// 445.
		exit.setPosition(stage.getWidth() - exit.getWidth() - 10f, stage.getHeight() - exit.getHeight() - 10f);
		stage.addActor(menuBg);
		stage.addActor(menuTitle);
		stage.addActor(play);
		stage.addActor(options);
		stage.addActor(credits);
		stage.addActor(exit);
		
		bgMusic.setVolume(1f);
		bgMusic.setLooping(true);
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(stage);
		// The volume is read again on every show, so changes made on the options screen apply when
		// returning here.
		bgMusic.setVolume(game.optionsScreen.getBgVolumeValue());
		if(!bgMusic.isPlaying()) {
			bgMusic.play();
		}
		Gdx.graphics.setWindowedMode(640, 480);

	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// M toggles mute through the options screen and then pushes the resulting volume onto this
		// music, because the toggle only changes stored values and sliders.
		if(Gdx.input.isKeyJustPressed(Keys.M)) {
			game.optionsScreen.muteUnmuteAll();
			bgMusic.setVolume(game.optionsScreen.getBgVolumeValue());
		}
		//Namestanje kontrola
		if(Gdx.input.isKeyJustPressed(Keys.UP)) {
			// Up and Down shift the game screen's level by one per key press.
			game.gameScreen.setLvl(game.gameScreen.getLvl() + 1);
		}
		if(Gdx.input.isKeyJustPressed(Keys.DOWN)) {
			game.gameScreen.setLvl(game.gameScreen.getLvl() - 1);
		}
		stage.act();
		stage.draw();

	}

	@Override
	public void hide() {
		// Clearing the processor stops this stage from taking input while another screen is
		// active; show sets it again.
		Gdx.input.setInputProcessor(null);

	}

	@Override
	public void dispose() {
		stage.dispose();
		skin.dispose();
		bgMusic.dispose();
	}

	public Music getBgMusic() {
		return bgMusic;
	}

	public void setBgMusic(Music bgMusic) {
		this.bgMusic = bgMusic;
	}

}
