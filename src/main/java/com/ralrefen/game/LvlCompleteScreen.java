/*
 * Shows the level-complete page on a 640x480 stage, with a congratulations image, the running
 * score, Next and Menu buttons, and a completion sound that plays once. As on the game-over page,
 * show builds a fresh font, reads the score from the game screen and lays out the actors. hide
 * stops the sound and releases that font, so show and hide must alternate. Both buttons stop the
 * sound before switching screens.
 */
package com.ralrefen.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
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

public class LvlCompleteScreen extends BaseScreen {

    private Stage stage = new Stage(new FitViewport(640,480));
    // Skin
    private Skin skin = new Skin(Gdx.files.internal("skin/uiskin.json"));

    // Primary buttons
    private Image congrats;
    private TextButton next ;
    private TextButton menu ;
    /**
     * This is a Sound rather than Music, so it plays once per show instead of looping.
     */
    private Sound completedSound;
    private Label score;

    private int finalScore;

    public LvlCompleteScreen(MainGame game){
        super(game);
        this.congrats = new Image(game.getManager().get("congratulations.png", Texture.class));
        this.next = new TextButton("Next",skin);
        this.menu = new TextButton("Menu",skin);
        this.completedSound = game.getManager().get("audio/lvl_completed.mp3");
        this.score = new Label("SCORE", skin);


        this.next.addCaptureListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                completedSound.stop();
                // Levels alternate: from level 2 Next goes back to 1, and from any other level n
                // it goes to n + 1, so the order runs 1, 2, 1.
                if(game.gameScreen.getLvl() == 2) {
                    game.gameScreen.setLvl(game.gameScreen.getLvl()-1);
                }else
                    game.gameScreen.setLvl(game.gameScreen.getLvl()+1);
                // Score and lives are not touched, so the score carries into the next level.
                game.setScreen(game.gameScreen);
            }
        });

        this.menu.addCaptureListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                completedSound.stop();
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

        this.setFinalScore(game.gameScreen.getScore());

        this.score.setColor(1,1,1,1);
        this.score.setSize(300,10);
        this.score.setStyle(style1);
        this.score.setText("SCORE: " + Integer.toString(this.getFinalScore()));
        // Centers the 300-wide label at x = 170 and places it at y = 265, the same layout as the
        // game-over page.
        this.score.setPosition(stage.getWidth()/2 - score.getWidth()/2,stage.getHeight()/2 + 25);

        congrats.setPosition(25,stage.getHeight()-congrats.getHeight());
        this.next.setSize(200,50);
        this.next.setPosition(Constants.INITIAL_BUTTON_POS_X,Constants.INITIAL_BUTTON_POS_Y);
        this.menu.setSize(200,50);
        // y = 150 - 50 - 10 = 90, which is one button height plus the separator below Next.
        this.menu.setPosition(Constants.INITIAL_BUTTON_POS_X,Constants.INITIAL_BUTTON_POS_Y-this.menu.getHeight()-Constants.BUTTON_SEPARATOR);
        this.stage.addActor(congrats);
        this.stage.addActor(this.next);
        this.stage.addActor(this.menu);
        this.stage.addActor(this.score);

        Gdx.input.setInputProcessor(this.stage);
        // Plays at the options background volume; the returned sound id is not kept, and hide
        // stops every instance.
        completedSound.play(game.optionsScreen.getBgVolumeValue());

        // Skip to 640 480 resolution
        Gdx.graphics.setWindowedMode(640,480);

    }

    @Override
    public void hide() {
        Gdx.input.setInputProcessor(null);
        completedSound.stop();
        score.getStyle().font.dispose();
    }

    @Override
    public void dispose() {
        stage.dispose();
        // The sound comes from the asset manager and the font was released in hide, so only the
        // stage and skin are freed.
        skin.dispose();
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
