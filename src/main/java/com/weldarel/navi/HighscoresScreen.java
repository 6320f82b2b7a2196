/*
 * Shows the five stored highscores over the background and returns to the main menu when the Back
 * button is tapped. Each render handles input in update first, which may switch screens, and then
 * draws, so the frame of a tap is still drawn by this screen. Touch tests and drawing share one
 * camera over a fixed world size, so tapped points and backBounds are in the same world units.
 */
package com.weldarel.navi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Lists the five highscores, best first, with a Back button centred at the bottom.
 */
public class HighscoresScreen extends ScreenAdapter {
    MainGame game;
    private Camera camera;
    private Viewport viewport;
    Rectangle backBounds;
    Vector3 touchPoint;

    public HighscoresScreen(MainGame game) {
        this.game = game;
        camera = new OrthographicCamera();
        // A StretchViewport fills the whole window, so camera.unproject, which maps over the full
        // window, needs no viewport bounds.
        viewport = new StretchViewport(Assets.GAME_WORLD_WIDTH,Assets.GAME_WORLD_HEIGHT,camera);
        viewport.apply();
        // Centring the camera on the world puts world point (0, 0) at the window's bottom-left
        // corner.
        camera.position.set(Assets.GAME_WORLD_WIDTH/2,Assets.GAME_WORLD_HEIGHT/2,0);

        backBounds = new Rectangle(Utils.coordinateX(Assets.backButton), 20,
                Assets.backButton.getRegionWidth(), Assets.backButton.getRegionHeight());
        touchPoint = new Vector3();
    }

    public void update() {
        if (Gdx.input.justTouched()) {
            camera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

            if (backBounds.contains(touchPoint.x, touchPoint.y)) {
                Assets.playSound(Assets.soundClick);
                game.setScreen(new MainMenuScreen(game));
            }
        }
    }

    public void draw() {
        camera.update();
        game.batcher.setProjectionMatrix(camera.combined);

        game.batcher.disableBlending();
        game.batcher.begin();
        game.batcher.draw(Assets.background, 0, 0);
        game.batcher.end();

        game.batcher.enableBlending();
        game.batcher.begin();
        // Index 0 is the best score because the array is kept descending.
        for (int i = 0; i < 5; i++) {
            // Rows run down from y 420 in steps of 60 (420, 360, 300, 240, 180) and are numbered
            // from 1.
            Assets.font.draw(game.batcher, (i + 1) + ". " + Settings.highscores[i], 340, 420 - i * 60);
        }
        game.batcher.draw(Assets.backButton, backBounds.x, backBounds.y);
        game.batcher.end();
    }

    @Override
    public void render(float delta) {
        update();
        draw();
    }

    @Override
    public void resize(int width, int height) {
        viewport.update(width, height);
        // The two-argument viewport.update leaves the camera where it is, so it is centred again
        // after every resize.
        camera.position.set(Assets.GAME_WORLD_WIDTH/2,Assets.GAME_WORLD_HEIGHT/2,0);
    }
}
