/*
 * Options screen: two sliders set the background music and sound effect volumes as fractions from
 * 0 to 1. A checkbox passes its state to game.gameScreen.setDesktopVersion, and a button returns
 * to the menu. The slider listeners keep bgVolumeValue, soundVolumeValue and their percentage
 * labels in sync, and other screens read these fields through the getters. muteUnmuteAll lets the
 * M key, here or on the menu, toggle both volumes between 0 and 1. Layout and listeners are set up
 * in show, while the constructor only creates the widgets and their defaults.
 */
package com.ralrefen.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.ralrefen.game.fonts.SmartFontGenerator;

public class OptionsScreen extends BaseScreen {

	private Stage stage;
	private Skin skin;
	private Image title;
	private TextButton apply, cancel;
	private Label bgLabel, soundLabel, bgLabelValue, soundLabelValue;
	private Slider bgVol, soundVol;
	private CheckBox version;
	
	private Label versionLabel, controlInfo;
	
	private float bgVolumeValue, soundVolumeValue; // 0->0%	  1->100%
	
	public OptionsScreen(final MainGame game) {
		super(game);
		stage = new Stage(new FitViewport(640, 480));
		skin = new Skin(Gdx.files.internal("skin/uiskin.json"));
		
		title = new Image(game.getManager().get("options.png", Texture.class));
		apply = new TextButton("Go to menu", skin);
		bgLabel = new Label("Background music", skin);
		soundLabel = new Label("Sound effects", skin);
		
		bgLabelValue = new Label("100%", skin);
		soundLabelValue = new Label("100%", skin);
		
		// Range 0 to 1 in steps of 0.1, so slider values serve directly as volume fractions and
		// display as multiples of 10%.
		bgVol = new Slider(0f, 1f, 0.1f, false, skin);
		soundVol = new Slider(0f, 1f, 0.1f, false, skin);
		
		version = new CheckBox("", skin);
		versionLabel = new Label("Desktop version ", skin);
		
		controlInfo = new Label("Controls: \nA: move to left, D: move to right\nW or Spacebar: for jump and Esc: for go to menu.", skin);
		bgVolumeValue = 1f;
		soundVolumeValue = 1f;
		
		// 100 is above the slider maximum, so the slider clamps it to 1. No listener is attached
		// yet, so the stored volumes and labels are not touched.
		bgVol.setValue(100f);
		soundVol.setValue(100f);
		
		// Checked before any listener exists, so the game screen is not told about this initial
		// state.
		version.setChecked(true);
		
	}

	@Override
	public void show() {
		
		
		FileHandle defaultFont = Gdx.files.internal("fonts/BERNHC.ttf");
		SmartFontGenerator fontGen = new SmartFontGenerator();
		BitmapFont font = fontGen.createFont(defaultFont, "Bernard MT Condensed", 73);
		Label.LabelStyle style = new Label.LabelStyle();
		style.font = font;
		
		apply.setSize(200f, 50f);
		apply.setPosition(Constants.INITIAL_BUTTON_POS_X, Constants.INITIAL_BUTTON_POS_Y);
		
		bgLabel.setSize(100f, 10f);
		// Rows are placed relative to the Go to menu button: background volume at +175, sound at
		// +125, the checkbox at +75 and the control help 75 below. Each value label sits 250 right
		// of its slider, at x = 500.
		bgLabel.setPosition(50f, apply.getY() + 175f);
		
		bgVol.setSize(200f, 10f);
		bgVol.setPosition(250f, apply.getY() + 175f);
		
		bgLabelValue.setSize(50f, 10f);
		bgLabelValue.setPosition(bgVol.getX() + 250f, apply.getY() + 175f);
		
		soundLabel.setSize(100f, 10f);
		soundLabel.setPosition(50f, apply.getY() + 125f);
		
		soundVol.setSize(200f, 10f);
		soundVol.setScaleY(1.5f);
		soundVol.setPosition(250f, apply.getY() + 125f);
		
		soundLabelValue.setSize(50f, 10f);
		soundLabelValue.setPosition(soundVol.getX() + 250f, apply.getY() + 125f);
		
		title.setPosition(0, stage.getHeight() - title.getHeight());
		
		bgVol.addCaptureListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Stores the fraction and shows it as a whole percentage; for example, 0.7 formats
				// with no decimals as "70%".
				bgVolumeValue = bgVol.getValue();
				bgLabelValue.setText(String.format("%.0f", bgVolumeValue * 100f) + "%");
			}
		});
		
		soundVol.addCaptureListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				soundVolumeValue = soundVol.getValue();
				soundLabelValue.setText(String.format("%.0f", soundVolumeValue * 100f) + "%");
			}
		});
		
		apply.addCaptureListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				
				game.setScreen(game.menuScreen);
				
			}
		});
		
		versionLabel.setSize(20f, 20f);
		versionLabel.setPosition(50f, apply.getY() + 75f);
		
		version.setSize(20f, 20f);
		version.setPosition(250f, apply.getY() + 75f);
		version.addCaptureListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if(getVersion().isChecked()) {
					game.gameScreen.setDesktopVersion(true);
				} else {
					game.gameScreen.setDesktopVersion(false);
				}
				
			}
		});
		
		controlInfo.setSize(200f, 50f);
		controlInfo.setPosition(50f, apply.getY() - 75f);
		
		stage.addActor(apply);
		stage.addActor(title);
		stage.addActor(bgVol);
		stage.addActor(soundVol);
		stage.addActor(bgLabel);
		stage.addActor(soundLabel);
		stage.addActor(bgLabelValue);
		stage.addActor(soundLabelValue);
		stage.addActor(versionLabel);
		stage.addActor(version);
		stage.addActor(controlInfo);
		font.dispose();
		
		// This stage receives input only while shown; hide clears it.
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void hide() {
		Gdx.input.setInputProcessor(null);

	}

	@Override
	public void dispose() {
		stage.dispose();
		skin.dispose();

	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if(Gdx.input.isKeyJustPressed(Keys.M)) {
			// Applies the new background volume to the menu music, which is still playing while
			// this screen is open.
			muteUnmuteAll();
			game.menuScreen.getBgMusic().setVolume(getBgVolumeValue());
		}
		stage.act();
		stage.draw();
	}
	
	/**
	 * Funkcija koja mute-uje sve tj iskljucuje pozadinsku i zvukove efekata, ako su vec iskljuceni ukljucuje
	 */
	public void muteUnmuteAll() {
		// Only the background volume decides the direction. Any nonzero value mutes both volumes,
		// and zero restores both to 1, so a sound volume of 0.4 with the music at 0 becomes 1.
		if(getBgVolumeValue() != 0) {
			this.setBgVolumeValue(0f);
			this.setSoundVolumeValue(0f);
			bgLabelValue.setText("0%");
			// Once show has attached the listener, setValue fires it, and the listener writes the
			// same value and label again.
			bgVol.setValue(bgVolumeValue);
			soundLabelValue.setText("0%");
			soundVol.setValue(soundVolumeValue);
		} else {
			this.setBgVolumeValue(1f);
			this.setSoundVolumeValue(1f);
			bgLabelValue.setText("100%");
			bgVol.setValue(bgVolumeValue);
			soundLabelValue.setText("100%");
			soundVol.setValue(soundVolumeValue);
		}
	}

	/**
	 * 
	 * @return Vraca stvarnu vrednost volume slidera koja uzima vrednosti od 0 do 1.
	 */
	public float getBgVolumeValue() {
		// The menu feeds this directly into Music.setVolume, which uses the same 0 to 1 scale.
		return bgVolumeValue;
	}

	public void setBgVolumeValue(float bgVolumeValue) {
		this.bgVolumeValue = bgVolumeValue;
	}

	public float getSoundVolumeValue() {
		return soundVolumeValue;
	}

	public void setSoundVolumeValue(float soundVolumeValue) {
		this.soundVolumeValue = soundVolumeValue;
	}

	public CheckBox getVersion() {
		return version;
	}

	public void setVersion(CheckBox version) {
		this.version = version;
	}
	

}
