/*
 * Shows the story text on a 640x480 stage, moving the label up by a fixed step each frame. It
 * switches to the level-selection screen when the text has moved far enough or when Skip is
 * pressed. show resets the scroll counter so the text starts from the bottom each time the screen
 * appears, and hide releases input.
 */
package com.ralrefen.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.ralrefen.game.fonts.SmartFontGenerator;

public class StoryScreen extends BaseScreen{

    private Music bgMusic;
    /**
     * How far the text has scrolled, in pixels; render adds 0.5 per frame rather than per second,
     * so the speed follows the frame rate.
     */
    private float counter = 0;
    /**
     * Field initialisers run before the constructor body, so the stage, skin and widgets already
     * exist when the constructor styles them.
     */
    private Stage stage = new Stage(new FitViewport(640,480));
    private Skin skin = new Skin(Gdx.files.internal("skin/uiskin.json"));
    private TextButton skip = new TextButton("Skip",skin);
    /**
     * This starting text is replaced by setText in the constructor.
     */
    private Label story = new Label("Credits",skin);


    public StoryScreen(final MainGame game) {
        super(game);

        SmartFontGenerator fontGen = new SmartFontGenerator();
        FileHandle defaultFont = Gdx.files.internal("fonts/BERNHC.ttf");
        BitmapFont font = fontGen.createFont(defaultFont, "Bernard MT Condensed", 22);
        Label.LabelStyle style1 = new Label.LabelStyle();
        style1.font = font;

        // Skip button listener: when it's clicking the screen will change to the Select lvl screen.
        skip.addCaptureListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.setScreen(game.selectLvlScreen);
            }
        });

        // Story label style and text
        story.setColor(1, 1, 1, 1);
        // The 800 height is used in render to start the text below the visible area.
        story.setSize(300,800);
        story.setStyle(style1);
        story.setText("Year 2478, the Earth suffers the most serious drought of the\n" +
                "last 150 years. Very old people remember like a dream the\n" +
                "last time it rained anything more than mud, pollution waste\n" +
                "and radioactive waste. The countries on the Earth are in\n" +
                "constant conflict for obtain last potable water reserves.\n" +
                "\n" +
                "Despite the conflicts, there are countries who thinks that\n" +
                "strength and war is not the best solution for obtain water\n" +
                "and for this reason they bet for use technology for purify\n" +
                "water from rivers and lakes. Another option for these\n" +
                "countries is obtain water from other planets or asteroids.\n" +
                "The most peaceful countries think that the quicker solution\n" +
                " at this moment is find this required resource outside the\n" +
                "Earth because purify the water is expensive and it isn't a\n" +
                "definitive solution because if don't rain water reserves\n" +
                "will disappear.\n" +
                "\n" +
                "Our protagonist named Benny is one of chosen astronauts\n" +
                "for this important mission about find and obtains water.\n" +
                "The exit to space was uneventful and he began mission using\n" +
                "his last generation spaceship. He did not imagine that by\n" +
                "chance, a loose screw, he would end up crashing into one of\n" +
                "those new planets. \n" +
                "\n" +
                "Now our hero has 2 missions, obtain the water and return to\n" +
                "home.\n");
        skip.setSize(100,25);
        skip.setPosition(0,0);

        // Only the button is added here; render attaches the story label.
        stage.addActor(skip);
    }

    @Override
    public void show() {
        // Resetting to 0 makes the text scroll from the start each time the screen is shown.
        counter = 0;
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
        // The generated font can only be reached through the label's style, so it is freed from
        // there.
        story.getStyle().font.dispose();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        //Text animation do it by moving upwards with the speed of 0.5 inside the stage
        story.setPosition(stage.getWidth()/13,100-story.getHeight()+counter);
        // Adding the label again each frame leaves a single copy on the stage, because an actor
        // has only one parent.
        stage.addActor(story);
        counter += 0.5;
        // Go to the select level screen
        if(counter >= 1116.5f) {
            game.setScreen(game.selectLvlScreen);
        }

        stage.act();
        stage.draw();
    }
}
