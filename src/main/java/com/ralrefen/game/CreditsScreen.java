/*
 * Shows a credits page on a fixed 640x480 stage, with a title image, a text label and a Back
 * button, and plays the first level's music while the page is visible. The constructor builds and
 * places every actor once. show hands input to the stage and starts the music, and hide takes
 * input away and stops it. The Back button returns to the menu screen, and pressing M while the
 * page is shown toggles mute through the options screen.
 */
package com.ralrefen.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.ralrefen.game.fonts.SmartFontGenerator;

public class CreditsScreen extends BaseScreen {

    /**
     * The FitViewport keeps a 640x480 world, so every position below is in those units whatever
     * the window size.
     */
    private Stage stage = new Stage(new FitViewport(640,480));

    // Skin
    private Skin skin = new Skin(Gdx.files.internal("skin/uiskin.json"));

    // Primary Button
    private TextButton back = new TextButton("Back",skin);

    private Image title;

    private Label creditsLabel;

    private Music bgMusic;

    public CreditsScreen(MainGame game) {
        super(game);

        this.title = new Image(game.getManager().get("credits.png", Texture.class));
        this.creditsLabel = new Label("Credits",skin);
        this.bgMusic = game.getManager().get("audio/lvl1.mp3");

        // Get font object
        SmartFontGenerator fontGen = new SmartFontGenerator();
        FileHandle defaultFont = Gdx.files.internal("fonts/BERNHC.ttf");
        // This font belongs to the label style rather than the skin, and it is released in dispose
        // through the label's style.
        BitmapFont font = fontGen.createFont(defaultFont, "Bernard MT Condensed", 22);

        // Create and initialize label style
        Label.LabelStyle style1 = new Label.LabelStyle();
        style1.font = font;

        // Listeners
        back.addCaptureListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Switch actor that is receiving inputs
                game.setScreen(game.menuScreen);
            }
        });

        this.title.setPosition(0,stage.getHeight()-title.getHeight());
        this.creditsLabel.setColor(1,1,1,1);
        this.creditsLabel.setSize(300,10);
        this.creditsLabel.setStyle(style1);
        this.creditsLabel.setText(" Thank to my family for their support, to my girlfriend Lena for\n always being by my side and all who believed in me.\n\n\n Created by: Sam Example");
        // With the 300 width set above, x = 640/2 - 300 = 20 and y = 480 - 200 = 280.
        this.creditsLabel.setPosition(stage.getWidth()/2 - creditsLabel.getWidth(),stage.getHeight() - 200);
        this.back.setSize(200,50);
        this.back.setPosition(Constants.INITIAL_BUTTON_POS_X,Constants.INITIAL_BUTTON_POS_Y);

        this.stage.addActor(this.back);
        this.stage.addActor(this.title);
        this.stage.addActor(this.creditsLabel);
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
        bgMusic.setVolume(game.optionsScreen.getBgVolumeValue());
        // The track is started only if it is not already playing, since the level code uses the
        // same music asset.
        if (!bgMusic.isPlaying())bgMusic.play();
    }

    @Override
    public void hide() {
        Gdx.input.setInputProcessor(null);
        bgMusic.stop();
    }


    @Override
    public void dispose() {
        stage.dispose();
        skin.dispose();
        creditsLabel.getStyle().font.dispose();
        bgMusic.dispose();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if(Gdx.input.isKeyJustPressed(Input.Keys.M)){
            // The volume is applied again right after the toggle so that the running track takes
            // the new value at once.
            game.optionsScreen.muteUnmuteAll();
            bgMusic.setVolume(game.optionsScreen.getBgVolumeValue());
        }
        stage.act();
        stage.draw();
    }
}
