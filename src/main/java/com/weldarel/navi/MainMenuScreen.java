/*
 * Shows the main menu: each render runs update, which tests a new tap against the play,
 * high-scores and sound regions, and then draw paints the background, the two-button image and the
 * sound icon. Play and high scores replace this screen with a new one; the sound region flips
 * Settings.soundEnabled, which draw reads to pick the icon.
 */
package com.weldarel.navi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public class MainMenuScreen extends ScreenAdapter {
    MainGame game;
    private Camera camera;
    private Viewport viewport;
    float menuX;
    float menuY;
    Rectangle playBounds;
    Rectangle highscoresBounds;
    Rectangle soundBounds;
    Vector3 touchPoint;

    public MainMenuScreen(MainGame game) {
        this.game = game;
        camera = new OrthographicCamera();
        viewport = new StretchViewport(Assets.GAME_WORLD_WIDTH,Assets.GAME_WORLD_HEIGHT,camera);
        viewport.apply();
        camera.position.set(Assets.GAME_WORLD_WIDTH/2,Assets.GAME_WORLD_HEIGHT/2,0);

        menuX = Utils.coordinateX(Assets.mainMenuButtons); // For dynamic location in the center (X) and the middle (Y) of the screen
        menuY = Utils.coordinateY(Assets.mainMenuButtons);

        // The 360 by 144 button image is split into two 72 high halves, play on top and high
        // scores below, matching the size draw uses.
        playBounds = new Rectangle(menuX,menuY + 72,360,72);
        highscoresBounds = new Rectangle(menuX,menuY,360,72);
        soundBounds = new Rectangle(0,0,128,128); // sound button sits in the bottom left corner
        touchPoint = new Vector3();
    }

    public void update() {
        if (Gdx.input.justTouched()) {
            camera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

            if (playBounds.contains(touchPoint.x, touchPoint.y)) {
                Assets.playSound(Assets.soundClick);
                game.setScreen(new GameScreen(game));
                // Returns after switching screens so no other region is tested for the same tap.
                return;
            }

            if (highscoresBounds.contains(touchPoint.x, touchPoint.y)) {
                Assets.playSound(Assets.soundClick);
                game.setScreen(new HighscoresScreen(game));
                return;
            }

            if (soundBounds.contains(touchPoint.x, touchPoint.y)) {
                // The click plays before the toggle, so switching sound off still clicks and
                // switching it on is silent.
                Assets.playSound(Assets.soundClick);
                Settings.soundEnabled = !Settings.soundEnabled;
            }
        }
    }

    public void draw() {
        GL20 gl = Gdx.gl;
        gl.glClearColor(0, 1, 0, 1);
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();
        game.batcher.setProjectionMatrix(camera.combined);

        // The background is drawn with blending off; blending is turned back on for the buttons
        // and icon.
        game.batcher.disableBlending();
        game.batcher.begin();
        game.batcher.draw(Assets.background, 0, 0);
        game.batcher.end();

        game.batcher.enableBlending();
        game.batcher.begin();
        game.batcher.draw(Assets.mainMenuButtons, menuX, menuY, 360, 144);
        game.batcher.draw(Settings.soundEnabled ? Assets.soundOn : Assets.soundOff, 0, 0, 128, 128);
        game.batcher.end();
    }

    @Override
    public void render(float delta) {
        update();
        draw();
    }

    @Override
    public void pause() {
        // Writes the high score table whenever the app pauses on this screen.
        Settings.save();
    }

    @Override
    public void resize(int width, int height) {
        viewport.update(width, height);
        camera.position.set(Assets.GAME_WORLD_WIDTH/2,Assets.GAME_WORLD_HEIGHT/2,0);
    }
}
