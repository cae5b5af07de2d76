/*
 * Shows the game-over page on a 640x480 stage, with a title image, the final score, Retry and Menu
 * buttons, and its own music. The constructor creates the actors and wires the buttons. show
 * builds the score font, reads the current score from the game screen, lays everything out and
 * takes input. hide stops the music and releases that font, so each show must be followed by hide
 * before the next show. Retry restarts the same level with full lives and zero score, while Menu
 * resets the level and lives and returns to the menu.
 */
package com.ralrefen.game;

import com.badlogic.gdx.Gdx;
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

public class GameOverScreen extends BaseScreen {

    private Stage stage = new Stage(new FitViewport(640,480));
    // Skin
    private Skin skin = new Skin(Gdx.files.internal("skin/uiskin.json"));

    // Primary buttons
    private Image gameover;
    private TextButton retry ;
    private TextButton menu ;
    private Music bgMusic;
    private Label score;

    private int finalScore;

    public GameOverScreen(MainGame game){
        super(game);
        this.gameover = new Image(game.getManager().get("gameover.png", Texture.class));
        this.retry = new TextButton("Retry",skin);
        this.menu = new TextButton("Menu",skin);
        this.bgMusic = game.getManager().get("audio/gameover.mp3");
        this.score = new Label("SCORE", skin);


        this.retry.addCaptureListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Switch actor that is receiving inputs
                game.gameScreen.setLivesRemain(Constants.CHARACTER_LIFES);
                // The level is left unchanged, so retrying replays the level that was lost.
                game.gameScreen.setScore(0);
                game.setScreen(game.gameScreen);
            }
        });

        this.menu.addCaptureListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Switch actor that is receiving inputs
                game.gameScreen.setLvl(Constants.STARTING_LEVEL);
                // The score is not reset here; only Retry clears it.
                game.gameScreen.setLivesRemain(Constants.CHARACTER_LIFES);
                game.setScreen(game.menuScreen);
            }
        });

    }

    @Override
    public void show() {
        // Get font object
        SmartFontGenerator fontGen = new SmartFontGenerator();
        FileHandle defaultFont = Gdx.files.internal("fonts/BERNHC.ttf");
        BitmapFont font = fontGen.createFont(defaultFont, "Bernard MT Condensed", 73);

        // Create and initialize label style
        Label.LabelStyle style1 = new Label.LabelStyle();
        style1.font = font;

        // The score is copied when the screen opens, so later changes to the game screen's score
        // are not shown until the next show.
        this.setFinalScore(game.gameScreen.getScore());

        gameover.setPosition(25,stage.getHeight()-gameover.getHeight());
        this.score.setColor(1,1,1,1);
        this.score.setSize(300,10);
        this.score.setStyle(style1);
        this.score.setText("SCORE: " + Integer.toString(this.getFinalScore()));
        // Centers the 300-wide label: x = 320 - 150 = 170 and y = 240 + 25 = 265.
        this.score.setPosition(stage.getWidth()/2 - score.getWidth()/2,stage.getHeight()/2 + 25);
        this.retry.setSize(200,50);
        this.retry.setPosition(Constants.INITIAL_BUTTON_POS_X,Constants.INITIAL_BUTTON_POS_Y);
        this.menu.setSize(200,50);
        // Places Menu one button height plus the separator below Retry: y = 150 - 50 - 10 = 90.
        this.menu.setPosition(Constants.INITIAL_BUTTON_POS_X,Constants.INITIAL_BUTTON_POS_Y-this.menu.getHeight()-Constants.BUTTON_SEPARATOR);
        this.stage.addActor(gameover);
        this.stage.addActor(this.retry);
        this.stage.addActor(this.menu);
        this.stage.addActor(this.score);

        Gdx.input.setInputProcessor(this.stage);
        bgMusic.setVolume(game.optionsScreen.getBgVolumeValue());
        if (!bgMusic.isPlaying())bgMusic.play();

        // Skip to 640 480 resolution
        Gdx.graphics.setWindowedMode(640,480);

    }

    @Override
    public void hide() {
        Gdx.input.setInputProcessor(null);
        bgMusic.stop();
        score.getStyle().font.dispose();
    }

    @Override
    public void dispose() {
        stage.dispose();
        skin.dispose();
        // The font is not disposed here because hide already released it.
        bgMusic.dispose();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act();
        stage.draw();
    }

    public int getFinalScore() {
        return finalScore;
    }

    public void setFinalScore(int finalScore) {
        this.finalScore = finalScore;
    }
}
