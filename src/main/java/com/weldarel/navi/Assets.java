/*
 * Loads every texture, animation, font and sound the screens use into public static fields, which
 * are null until load runs. The screen constructors read button sizes from these regions through
 * Utils, so load has to run before any screen is built. The world size constants are shared by
 * both screens' viewports and the UI camera, and playSound gates each sound on the Settings flag.
 */
package com.weldarel.navi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Assets {
    /**
     * 800 by 480 world units; Utils hard-codes 400 and 240 as the halves of these.
     */
    public final static float GAME_WORLD_WIDTH = 800;
    public final static float GAME_WORLD_HEIGHT = 480;
    public static Texture background;
    public static Texture backgroundLightNavi;
    public static Texture lightEffectNavis1;
    public static Texture lightEffectNavis2;
    public static TextureRegion mainMenuButtons;
    public static TextureRegion
            playAgainButton,
            ready,
            backButton,
            ground,
            ceiling,
            rupee,
            gameOver,
            rock,
            rockDown,
            soundOn,
            soundOff;
    public static Animation<TextureRegion> navi;
    public static BitmapFont font;

    public static BitmapFont fontBestScore;

    // POLLEN JUMP ANIMATION
    // sprite sheet with the animation frames
    private static final int FRAME_ROWS = 4;
    private static final int FRAME_COLS = 4;
    public static Texture pollenSheet;
    public static TextureRegion[] pollenFrames;
    public static Animation<TextureRegion> pollenAnimation;

    // Sounds
    public static Sound soundCollision;
    public static Sound soundClick;


    /**
     * Reads from internal files; the Texture(String) constructor used further down resolves its
     * path the same way.
     */
    public static Texture loadTexture(String file) {
        return new Texture(Gdx.files.internal(file));
    }

    public static void load(){
        background = loadTexture("background.jpg");
        backgroundLightNavi = loadTexture("background_light_navi.png");
        lightEffectNavis1 = loadTexture("bg_effect_navis_1.png");
        lightEffectNavis2 = loadTexture("bg_effect_navis_2.png");

        mainMenuButtons = new TextureRegion(new Texture("main_menu_buttons.png"));
        playAgainButton = new TextureRegion(new Texture("play_again_button.png"));
        backButton = new TextureRegion(new Texture("back_button.png"));

        Texture naviTexture1 = new Texture("navi1.png");
        // Only the first frame gets linear filtering; the other two keep the default filter.
        naviTexture1.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Texture naviTexture2 = new Texture("navi2.png");
        Texture naviTexture3 = new Texture("navi3.png");

        // Frame 2 is listed twice, so the loop plays 1, 2, 3, 2 and then 1 again without doubling
        // the end frames; at 0.05 s per frame one cycle lasts 0.2 s.
        navi = new Animation<TextureRegion>(0.05f,
                new TextureRegion(naviTexture1),
                new TextureRegion(naviTexture2),
                new TextureRegion(naviTexture3),
                new TextureRegion(naviTexture2));
        navi.setPlayMode(Animation.PlayMode.LOOP);

        pollenSheet = new Texture(Gdx.files.internal("navi_pollen_spritesheet.png"));
        // Cuts the sheet into a 4 by 4 grid using integer division, so a 512 by 512 sheet gives
        // 128 by 128 cells, and pixels past the last full cell are ignored.
        TextureRegion tmp[][] = TextureRegion.split(pollenSheet, pollenSheet.getWidth() / FRAME_COLS, pollenSheet.getHeight() / FRAME_ROWS);
        pollenFrames = new TextureRegion[FRAME_COLS * FRAME_ROWS];
        int index = 0;
        // Flattens row by row, so frames play left to right, then top to bottom.
        for (int i = 0; i < FRAME_ROWS; i++) {
            for (int j = 0; j < FRAME_COLS; j++) {
                pollenFrames[index++] = tmp[i][j];
            }
        }
        // 16 frames at 0.055 s make one 0.88 s pass; isAnimationFinished ignores the play mode,
        // which lets GameScreen detect the end of a pass.
        pollenAnimation = new Animation(0.055f, pollenFrames);
        pollenAnimation.setPlayMode(Animation.PlayMode.LOOP);

        ground = new TextureRegion(new Texture("ground.png"));
        rock = new TextureRegion(new Texture("rock.png"));
        ready = new TextureRegion(new Texture("ready.png"));
        gameOver = new TextureRegion(new Texture("gameover.png"));
        rupee = new TextureRegion(new Texture("rupees_green.png"));

        // Turning textures upside down
        ceiling = new TextureRegion(ground);
        ceiling.flip(true,true);
        rockDown = new TextureRegion(rock);
        rockDown.flip(false,true);

        soundOn = new TextureRegion(new Texture("soundOn.png"));
        soundOff = new TextureRegion(new Texture("soundOff.png"));

        font = new BitmapFont(Gdx.files.internal("Comic Sans MS Bold-36.fnt"));
        fontBestScore = new BitmapFont(Gdx.files.internal("Comic Sans MS Bold-18.fnt"));

        soundCollision = Gdx.audio.newSound(Gdx.files.internal("navi_bonk.wav"));
        soundClick = Gdx.audio.newSound(Gdx.files.internal("click_cursor.wav"));
    }

    // Plays the sound only if sound is enabled in the settings
    public static void playSound(Sound sound) {
        if (Settings.soundEnabled) sound.play(1);
    }
}
