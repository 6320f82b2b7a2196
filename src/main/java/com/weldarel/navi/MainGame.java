package com.weldarel.navi;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * The Game every screen receives; they all draw with its batcher.
 */
public class MainGame extends Game {
    public SpriteBatch batcher;

    @Override
    public void create() {
        batcher = new SpriteBatch();
        // Settings makes its prefs when first touched, so only now that Gdx.app exists.
        Settings.load();
        Assets.load();
        setScreen(new MainMenuScreen(this));
    }

    @Override
    public void dispose() {
        super.dispose();
        batcher.dispose();
    }
}
