/*
 * Plays MainGame through its screens by faking taps and rendering frames one at a time, then
 * checks screens, game state, scores, saved preferences and how often each sound played. The
 * application, fake GL, graphics and input are set up once and shared as static state, while each
 * test starts a fresh MainGame with cleared preferences, default scores and counting sounds. tap
 * sets a pending touch and renders one frame; play, fly and fallToGameOver build on it to start a
 * run, steer past rocks and crash.
 */
package com.weldarel.navi;

import static org.junit.Assert.*;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs MainGame on libGDX's headless backend with a GL that answers 0, in an 800x480 window at 60
 * frames per second, and taps at window points (y down).
 */
public class MainGameTest {
    /**
     * Tests compare against these and only ever use clones, because Settings.addScore changes the
     * array it holds.
     */
    static final int[] DEFAULT_SCORES = {10, 8, 5, 3, 1};
    static final Tap input = new Tap();
    static MainGame game;
    static int clicks, collisions;
    /**
     * Static, so a test that changes it for one frame must set it back to 1/60.
     */
    static float delta = 1 / 60f;

    static class Tap extends MockInput {
        int x, y;
        boolean pending;

        /**
         * A tap is reported once and then cleared, so exactly one frame sees it.
         */
        @Override public boolean justTouched() { boolean touched = pending; pending = false; return touched; }
        @Override public int getX() { return x; }
        @Override public int getY() { return y; }
    }

    @BeforeClass
    public static void startApplication() {
        // The empty listener means the backend's own loop renders nothing; frames come only from
        // game.render in the tests.
        new HeadlessApplication(new ApplicationAdapter() {});
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    // Nonzero handles make GL objects look created, and the status queries below
                    // report success so shaders compile and link.
                    if (name.startsWith("glGen") || name.startsWith("glCreate")) return 1;
                    if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                        int pname = (Integer) args[1];
                        ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                    }
                    Class<?> type = method.getReturnType();
                    // Every other call gives its type's zero, or null for void and object results.
                    return type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : type == float.class ? (Object) 0f : null;
                });
        Gdx.graphics = new MockGraphics() {
            @Override public int getWidth() { return 800; }
            @Override public int getHeight() { return 480; }
            @Override public float getDeltaTime() { return delta; }
        };
        Gdx.input = input;
    }

    /** A first start: no saved preferences, sound on. */
    @Before
    public void startGame() {
        // Clearing and flushing the preferences makes each test a first start.
        Gdx.app.getPreferences("PrefHighScores").clear();
        Gdx.app.getPreferences("PrefHighScores").flush();
        // Settings is static, so the scores of the previous test would remain without this.
        Settings.highscores = DEFAULT_SCORES.clone();
        Settings.soundEnabled = true;
        game = new MainGame();
        game.create();
        // The counting sounds go in after create and the counters are zeroed, so clicks count from
        // the menu onwards.
        Assets.soundClick = countingSound(true);
        Assets.soundCollision = countingSound(false);
        clicks = collisions = 0;
    }

    static Sound countingSound(boolean click) {
        return (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[]{Sound.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("play")) {
                        if (click) clicks++; else collisions++;
                    }
                    // play returns a long, so it answers 0L; a null could not be unboxed.
                    return method.getReturnType() == long.class ? (Object) 0L : null;
                });
    }

    static void tap(int x, int y) {
        input.x = x;
        input.y = y;
        input.pending = true;
        game.render();
    }

    static GameScreen play() {
        // Window point (400, 204) presses the menu's play button; the cast fails if another screen
        // opened.
        tap(400, 204);
        return (GameScreen) game.getScreen();
    }

    /** Flies the given number of frames, tapping above a standing rock and below a hanging one. */
    static void fly(GameScreen play, int frames) {
        for (int i = 0; i < frames; i++) {
            GameScreen.Rock next = null;
            for (GameScreen.Rock r : play.rocks) {
                // Picks the nearest rock whose right edge, x + 65, is still ahead of the player's
                // x + 40.
                if (r.position.x + 65 > play.naviPosition.x + 40 && (next == null || r.position.x < next.position.x)) next = r;
            }
            // Below a standing rock the player is kept above 180 by tapping, below a hanging one
            // only above 60, so it passes under.
            if (play.naviPosition.y < (next.image == Assets.rock ? 180 : 60)) tap(10, 10);
            else game.render();
            // The camera must stay 350 units ahead of the player on every frame.
            assertEquals(play.naviPosition.x + 350, play.camera.position.x, 0.001f);
        }
    }

    static void fallToGameOver(GameScreen play) {
        // Renders without tapping for at most 120 frames, two seconds at 60 fps, so the player
        // falls and crashes.
        for (int i = 0; i < 120 && play.gameState != GameScreen.GameState.GameOver; i++) game.render();
        assertEquals(GameScreen.GameState.GameOver, play.gameState);
    }

    @Test
    public void startShowsTheMenuAndWritesTheDefaultScores() {
        assertTrue(game.getScreen() instanceof MainMenuScreen);
        assertArrayEquals(DEFAULT_SCORES, Settings.highscores);
        // Key highscore#2 holds index 2, the third score, which is 5 by default.
        assertEquals(5, Gdx.app.getPreferences("PrefHighScores").getInteger("highscore#2"));
    }

    @Test
    public void playStartsOnTheFirstTapAndScoresEachRockPassed() {
        GameScreen play = play();
        game.render();
        assertEquals(GameScreen.GameState.Start, play.gameState);
        // Until the first tap the player waits at height 240.
        assertEquals(240, play.naviPosition.y, 0);

        tap(10, 10);
        assertEquals(GameScreen.GameState.Running, play.gameState);
        assertTrue(play.naviPosition.y > 240);
        float speedY = play.naviVelocity.y, pollenTime = play.pollenStateTime;
        delta = 1 / 30f;
        game.render();
        delta = 1 / 60f;
        // One frame of 1/30 s lowers the vertical speed by 30, a gravity of 900 per second.
        assertEquals(speedY - 30, play.naviVelocity.y, 0.01f);
        assertEquals(pollenTime + 0.04f, play.pollenStateTime, 0.0001f);
        fly(play, 60 * 12);

        assertEquals(GameScreen.GameState.Running, play.gameState);
        // Rocks start at 700 and stand 200 apart, so at x 1150 the rocks at 700, 900 and 1100 are
        // passed: 450 / 200 + 1 = 3.
        assertEquals((int) (play.naviPosition.x - 700) / 200 + 1, play.score);
        float last = 0;
        for (GameScreen.Rock r : play.rocks) {
            // Rocks more than 80 units left of the view's left edge, camera x − 400, must have
            // been removed.
            assertTrue(r.position.x > play.camera.position.x - 400 - 80);
            last = Math.max(last, r.position.x);
        }
        assertTrue(last > 1500);
        // Only the play button clicked; flap taps make no click.
        assertEquals(1, clicks);
    }

    @Test
    public void crashEndsTheRunOnceAndSavesAHighscore() {
        GameScreen play = play();
        tap(10, 10);
        fly(play, 60 * 10);
        fallToGameOver(play);
        // Ten more frames after GameOver show the crash sound and score saving happen once.
        for (int i = 0; i < 10; i++) game.render();

        assertEquals(1, collisions);
        assertTrue(play.score > 5);
        // The new score is inserted at index 2 and the last entry, 1, drops out.
        assertArrayEquals(new int[]{10, 8, play.score, 5, 3}, Settings.highscores);
        assertEquals(play.score, Gdx.app.getPreferences("PrefHighScores").getInteger("highscore#2"));
    }

    @Test
    public void playAgainLaysTheWorldAfreshAndOtherTapsDoNothing() {
        GameScreen play = play();
        tap(10, 10);
        fly(play, 60 * 4);
        fallToGameOver(play);

        // A tap away from the restart point leaves the game over.
        tap(100, 400);
        assertEquals(GameScreen.GameState.GameOver, play.gameState);
        tap(400, 240);
        assertEquals(GameScreen.GameState.Start, play.gameState);
        assertEquals(0, play.score);
        assertEquals(240, play.naviPosition.y, 0);
        // Restarting lays five rocks afresh at 700, 900, 1100, 1300 and 1500.
        for (int i = 0; i < 5; i++) assertEquals(700 + 200 * i, play.rocks.get(i).position.x, 0);
        assertEquals(2, clicks);
    }

    @Test
    public void menuTapAwayFromButtonsChangesNothing() {
        Object menu = game.getScreen();
        tap(700, 100);
        assertSame(menu, game.getScreen());
        assertTrue(Settings.soundEnabled);
        assertEquals(0, clicks);
    }

    @Test
    public void highscoresOpensAndBackReturns() {
        tap(400, 276);
        assertTrue(game.getScreen() instanceof HighscoresScreen);
        tap(700, 100);
        assertTrue(game.getScreen() instanceof HighscoresScreen);
        tap(400, 430);
        assertTrue(game.getScreen() instanceof MainMenuScreen);
        assertEquals(2, clicks);
    }

    @Test
    public void soundOffSilencesClicksAndCrashes() {
        // Turning sound off still clicks once; turning it on is silent, and the third tap turns it
        // off again with a click.
        tap(64, 416);
        assertFalse(Settings.soundEnabled);
        assertEquals(1, clicks);
        tap(64, 416);
        assertTrue(Settings.soundEnabled);
        assertEquals(1, clicks);

        tap(64, 416);
        assertEquals(2, clicks);
        GameScreen play = play();
        tap(10, 10);
        fallToGameOver(play);
        tap(400, 240);
        assertEquals(2, clicks);
        assertEquals(0, collisions);
        // A run ended right after its first tap scores 0, below the lowest default 1, so the table
        // is unchanged.
        assertArrayEquals(DEFAULT_SCORES, Settings.highscores);
    }

    @Test
    public void savedHighscoreIsLoadedOnTheNextStart() {
        Settings.addScore(7);
        Settings.save();
        Settings.highscores = DEFAULT_SCORES.clone();
        // A new create reloads the scores that save wrote to the preferences, replacing the
        // defaults set just before.
        new MainGame().create();
        assertArrayEquals(new int[]{10, 8, 7, 5, 3}, Settings.highscores);
    }

    @Test
    public void addScoreKeepsOrderDropsTheLastAndPutsTiesBelow() {
        Settings.addScore(6);
        assertArrayEquals(new int[]{10, 8, 6, 5, 3}, Settings.highscores);
        Settings.addScore(10);
        assertArrayEquals(new int[]{10, 10, 8, 6, 5}, Settings.highscores);
        // A score equal to the last entry is not inserted at all.
        Settings.addScore(5);
        assertArrayEquals(new int[]{10, 10, 8, 6, 5}, Settings.highscores);
    }
}
