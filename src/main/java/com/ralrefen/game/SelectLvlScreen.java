/*
 * Builds the level-selection menu on a 640x480 scene2d stage from a title image, level labels,
 * image buttons that start a level and a button back to the main menu. Each play button stops the
 * menu music, writes the chosen level and the starting lives into the shared game screen, then
 * switches to it, so the game screen takes its setup from those setters rather than from
 * arguments. show hands input to the stage and starts the looping music at the volume held by the
 * options screen, and hide releases input. render clears the screen, handles the M, UP and DOWN
 * keys, then updates and draws the stage.
 */
package com.ralrefen.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.ralrefen.game.fonts.SmartFontGenerator;

public class SelectLvlScreen extends BaseScreen {

    /**
     * Taken from the game's asset manager in the constructor, so the track must already be loaded
     * there before this screen is built.
     */
    private Music bgMusic;

    private Stage stage;
    private Skin skin;
    private TextButton back;
    /**
     * All four labels get the same generated style; index 3 holds the Coming soon text.
     */
    private Label[] labels;
    /**
     * Every button is built from the drawable of playImg, so they share one texture.
     */
    private ImageButton[] playBtn;
    private Image playImg;
    private Image menuTitle;

    public SelectLvlScreen(final MainGame game) {

        super(game);

        // Load the music
        bgMusic = game.getManager().get("audio/bgmenu.mp3");

        // Initializing the components
        stage = new Stage(new FitViewport(640, 480));
        skin = new Skin(Gdx.files.internal("skin/uiskin.json"));
        back = new TextButton("Back to menu", skin);
        labels = new Label[4];
        playBtn = new ImageButton[3];
        playImg = new Image(game.getManager().get("playBtn.png", Texture.class));
        playBtn[0] = new ImageButton(playImg.getDrawable());
        playBtn[1] = new ImageButton(playImg.getDrawable());
        playBtn[2] = new ImageButton(playImg.getDrawable());
        labels[0] = new Label("Level 1", skin);
        labels[1] = new Label("Level 2", skin);
        labels[2] = new Label("Level 3", skin);
        labels[3] = new Label("Coming soon", skin);
        menuTitle = new Image(game.getManager().get("selectLvl.png", Texture.class));

        // Set the font style
        SmartFontGenerator fontGen = new SmartFontGenerator();
        FileHandle defaultFont = Gdx.files.internal("fonts/BERNHC.ttf");
        // This font belongs to this screen and is freed in dispose through the style of labels[0].
        BitmapFont font = fontGen.createFont(defaultFont, "Bernard MT Condensed", 50);
        Label.LabelStyle style1 = new Label.LabelStyle();
        style1.font = font;

        // Initializing the input listener for the play buttons
        playBtn[0].addCaptureListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The music is stopped before switching so it does not carry into the level; this
                // button sets no timer value, so level 1 starts with whatever timer value the game
                // screen already holds.
                bgMusic.stop();
                game.gameScreen.setLvl(1);
                game.gameScreen.setLivesRemain(Constants.CHARACTER_LIFES);
                game.setScreen(game.gameScreen);
            }
        });

        playBtn[1].addCaptureListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                bgMusic.stop();
                game.gameScreen.setLvl(2);
                // Only the level 2 button sets a timer value; the level 3 button below also leaves
                // it as it was.
                game.gameScreen.setLvlTimerValue(30);
                game.gameScreen.setLivesRemain(Constants.CHARACTER_LIFES);
                game.setScreen(game.gameScreen);
            }
        });

        playBtn[2].addCaptureListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                bgMusic.stop();
                game.gameScreen.setLvl(3);
                game.gameScreen.setLivesRemain(Constants.CHARACTER_LIFES);
                game.setScreen(game.gameScreen);
            }
        });

        // Back button listener
        back.addCaptureListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Unlike the play buttons, this one does not stop the music, so it keeps looping
                // into the menu screen.
                game.setScreen(game.menuScreen);
            }
        });

        // Set the position and size and color
        menuTitle.setPosition(0, stage.getHeight() - menuTitle.getHeight() - 50);
        // The resize comes after setPosition, so the y offset above used the image's size before
        // this call, not 200.
        menuTitle.setSize(600, 200);
        menuTitle.setColor(Color.WHITE);

        // With the 640x480 stage the buttons sit at x = 320 + 50 = 370 and at y = 240, 180 and
        // 120, which puts the rows 60 pixels apart.
        playBtn[0].setSize(64, 45);
        playBtn[0].setPosition(
                (stage.getWidth() / 2) + 50,
                (stage.getHeight() / 2) - 0);

        playBtn[1].setSize(64, 45);
        playBtn[1].setPosition(
                (stage.getWidth() / 2) + 50,
                (stage.getHeight() / 2) - 50 - 10);

        playBtn[2].setSize(64, 45);
        playBtn[2].setPosition(
                (stage.getWidth() / 2) + 50,
                (stage.getHeight() / 2) - 100 - 20);

        labels[0].setColor(1, 1, 1, 1);
        labels[0].setSize(50, 50);
        labels[0].setStyle(style1);
        // x uses the title's width of 600: 300 minus the 50-wide label and the 64-wide button
        // gives 186, placing each label left of its button on the same row.
        labels[0].setPosition(
                (menuTitle.getWidth() / 2) - labels[0].getWidth() - playBtn[0].getWidth(),
                (stage.getHeight() / 2) - 0);

        labels[1].setColor(1, 1, 1, 1);
        labels[1].setSize(50, 50);
        labels[1].setStyle(style1);
        labels[1].setPosition(
                (menuTitle.getWidth() / 2) - labels[1].getWidth() - playBtn[1].getWidth(),
                (stage.getHeight() / 2) - 50 - 10);

        labels[2].setColor(1, 1, 1, 1);
        labels[2].setSize(50, 50);
        labels[2].setStyle(style1);
        labels[2].setPosition(
                (menuTitle.getWidth() / 2) - labels[2].getWidth() - playBtn[2].getWidth(),
                (stage.getHeight() / 2) - 100 - 20);

        back.setSize(200, 50);
        // Centred on the title's midpoint: x = 300 - 100 = 200, and y = 240 - 190 = 50, below the
        // three rows.
        back.setPosition(
                (menuTitle.getWidth() / 2) - (back.getWidth() / 2),
                (stage.getHeight() / 2) - 150 - 40);

        labels[3].setColor(255, 0, 0, 1);
        labels[3].setSize(50, 50);
        labels[3].setStyle(style1);
        // Same coordinates as playBtn[2], x 370 and y 120.
        labels[3].setPosition(
                (stage.getWidth() / 2) + 50,
                (stage.getHeight() / 2) - 100 - 20);

        // The stage draws its actors in the order they are added, so later actors appear on top of
        // earlier ones.
        stage.addActor(labels[3]);
        stage.addActor(menuTitle);
        stage.addActor(playBtn[0]);
        stage.addActor(playBtn[1]);
        stage.addActor(labels[0]);
        stage.addActor(labels[1]);
        stage.addActor(labels[2]);
        stage.addActor(back);

        // Set the music loop and volume
        bgMusic.setVolume(1.0f);
        // These values are set once; show replaces the volume every time the screen appears.
        bgMusic.setLooping(true);

    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);

        // Set the volume and play the music
        bgMusic.setVolume(game.optionsScreen.getBgVolumeValue() );
        // Keeps a track that is already playing going instead of restarting it.
        if (!bgMusic.isPlaying()) {
            bgMusic.play();
        }

        // Setting the screen default to not fullscreen
        Gdx.graphics.setWindowedMode(640, 480);

    }

    @Override
    public void hide() {
        // Clears the stage as input processor so its buttons stop reacting once the screen is
        // left.
        Gdx.input.setInputProcessor(null);
    }

    @Override
    public void dispose() {
        stage.dispose();
        skin.dispose();
        // All four labels use style1, so disposing this one font frees the font of every label.
        labels[0].getStyle().font.dispose();
        bgMusic.dispose();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Keyboard listeners for turn bg music on or off
        if (Gdx.input.isKeyJustPressed(Input.Keys.M)) {
            // Mute state lives in the options screen, and the volume is read back from it so this
            // track follows the toggle at once.
            game.optionsScreen.muteUnmuteAll();
            bgMusic.setVolume(game.optionsScreen.getBgVolumeValue());
        }
        // Keyboard listeners for changing the level
        if (Gdx.input.isKeyJustPressed(Input.Keys.UP)) {
            // Changes the shared game screen's level without leaving this screen; a later play
            // button click overwrites it with that button's own level.
            game.gameScreen.setLvl(game.gameScreen.getLvl() + 1);
        }
        if (Gdx.input.isKeyJustPressed(Input.Keys.DOWN)) {
            game.gameScreen.setLvl(game.gameScreen.getLvl() - 1);
        }

        stage.act();
        stage.draw();

    }

    public Music getBgMusic() {
        return bgMusic;
    }

    /**
     * Replaces the track used by show, render and dispose; the looping and volume set in the
     * constructor are not applied to the new one.
     */
    public void setBgMusic(Music bgMusic) {
        this.bgMusic = bgMusic;
    }

}
