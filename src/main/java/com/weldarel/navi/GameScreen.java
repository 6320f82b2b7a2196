/*
 * Runs one round of the side-scrolling game: each render calls update, which reads taps,
 * integrates velocity and position, moves the camera, recycles the five rocks, checks collisions
 * and counts score, and then drawWorld paints that state. gameState goes from Start to Running on
 * the first tap, to GameOver on any hit, and back to Start through the play-again button, which
 * also calls resetWorld. Update and draw share naviPosition, the camera position, groundOffsetX
 * and the rock list.
 */
package com.weldarel.navi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public class GameScreen extends ScreenAdapter {

    /**
     * Added to the velocity scaled by deltaTime: the vertical speed drops by 900 per second at any
     * frame rate.
     */
    private static final float GRAVITY = -900f;
    /**
     * A tap sets the velocity to (200, 300) outright rather than adding to it, so every jump
     * starts the same however fast navi was falling.
     */
    private static final float NAVI_JUMP_IMPULSE = 300f;
    private static final float NAVI_VELOCITY_X = 200f;
    private static final float NAVI_START_X = 50.0f;
    private static final float NAVI_START_Y = 240.0f;
    /**
     * The hitbox is a 60 by 60 square offset 40 right and 20 up from the sprite's bottom-left
     * corner.
     */
    private static final float NAVI_SAFE_AREA_LEFT = 40.0f;
    private static final float NAVI_SAFE_AREA_BOTTOM = 20.0f;
    private static final float NAVI_SAFE_AREA_WIDTH = 60.0f;
    private static final float NAVI_SAFE_AREA_HEIGHT = 60.0f;
    /**
     * These loosen the ground and ceiling test: navi may sink 60 units into the ground and rise 80
     * into the ceiling before it counts as a hit.
     */
    private static final float NAVI_SAFE_MARGIN_TOP = 80.0f;
    private static final float NAVI_SAFE_MARGIN_BOTTOM = 60.0f;

    enum GameState { Start, Running, GameOver }
    float groundOffsetX = 0;
    float runTimeLightsNavisY = 0;
    Vector2 acceleration = new Vector2(0,460);
    float accelerationStepY = 0;

    static class Rock {
        Vector2 position = new Vector2();
        TextureRegion image; // because rock and rockDown
        boolean counted; // whether this rock was already added to the score
        public Rock (float x, float y,TextureRegion image) {
            position.x = x;
            position.y = y;
            this.image = image;
        }
    }

    MainGame game;
    OrthographicCamera camera;
    OrthographicCamera uiCamera;
    private Viewport viewport;
    Vector3 touchPoint;

    Vector2 naviPosition = new Vector2();
    Vector2 naviVelocity = new Vector2();
    float naviStateTime = 0;
    float pollenStateTime = 0;

    Vector2 gravity = new Vector2();
    Array<Rock> rocks = new Array<Rock>();

    boolean pollenAniStarted = false;
    GameState gameState = GameState.Start;

    int score = 0;

    Rectangle naviBounds = new Rectangle(); // for overlap check with rocks
    Rectangle rockBounds = new Rectangle();
    Rectangle playAgainBounds;

    /**
     * The play-again bounds take a centred position from the button texture but a fixed 360 by 72
     * size, matching how drawWorld draws it.
     */
    public GameScreen(MainGame game) {
        this.game = game;

        camera = new OrthographicCamera();
        viewport = new StretchViewport(Assets.GAME_WORLD_WIDTH,Assets.GAME_WORLD_HEIGHT,camera);
        viewport.apply();
        camera.position.set(Assets.GAME_WORLD_WIDTH/2,Assets.GAME_WORLD_HEIGHT/2,0);

        uiCamera = new OrthographicCamera();
        uiCamera.setToOrtho(false, Assets.GAME_WORLD_WIDTH, Assets.GAME_WORLD_HEIGHT);
        uiCamera.update();

        float xCoord = Utils.coordinateX(Assets.playAgainButton);
        float yCoord = Utils.coordinateY(Assets.playAgainButton);
        playAgainBounds = new Rectangle(xCoord,yCoord,360,72);

        touchPoint = new Vector3();
        resetWorld();
    }

    private void resetWorld() {
        score = 0;
        groundOffsetX = 0;
        naviPosition.set(NAVI_START_X, NAVI_START_Y);
        naviVelocity.set(0,0);
        gravity.set(0,GRAVITY);
        camera.position.x = Assets.GAME_WORLD_WIDTH/2;

        runTimeLightsNavisY = 0;

        rocks.clear();
        // Five rocks start 200 apart at x = 700, 900, ..., 1500, each randomly hanging from the
        // top as rockDown or standing on the bottom; the top y uses rock's height because the flip
        // keeps the size.
        for (int i = 0; i < 5; i++) {
            boolean rockOrRockDown = MathUtils.randomBoolean();
            rocks.add(new Rock(i * 200 + 700,
                    rockOrRockDown ? Assets.GAME_WORLD_HEIGHT - Assets.rock.getRegionHeight() : 0,
                    rockOrRockDown ? Assets.rockDown : Assets.rock));
        }
    }

    private void saveScores() {
        // Only a score above the fifth stored one changes the table; for example, 4 against {10,
        // 8, 5, 3, 1} gives {10, 8, 5, 4, 3}, which is then flushed.
        if (score > Settings.highscores[4]) {
            Settings.addScore(score);
            Settings.save();
        }
    }

    public void update(float deltaTime) {
        // Caps the step at 0.1 s; after a 0.5 s stall navi would otherwise move 100 units sideways
        // in one step, enough to pass a 20 wide rock hitbox with no overlap in any frame.
        if (deltaTime > 0.1f)
            deltaTime = 0.1f;

        naviStateTime += deltaTime;
        runTimeLightsNavisY += deltaTime/4.0f;
        accelerationStepY = acceleration.cpy().scl(deltaTime).y;

        if (Gdx.input.justTouched()) {
            uiCamera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

            // These are checked in sequence, so the tap that leaves Start also gives the first
            // jump; during GameOver a tap matters only inside the play-again button.
            if (gameState == GameState.Start) gameState = GameState.Running;
            if (gameState == GameState.Running) {
                naviVelocity.set(NAVI_VELOCITY_X, NAVI_JUMP_IMPULSE);
                pollenAniStarted = true;
            }
            if (gameState == GameState.GameOver && playAgainBounds.contains(touchPoint.x, touchPoint.y)) {
                Assets.playSound(Assets.soundClick);
                gameState = GameState.Start;
                resetWorld();
            }
        }

        // No gravity in Start, and resetWorld zeroes the velocity, so navi hovers at its start
        // point until the first tap.
        if (gameState != GameState.Start)
            naviVelocity.mulAdd(gravity, deltaTime);

        // This still runs after a hit: x velocity is zero, but gravity keeps pulling, so navi
        // drops.
        naviPosition.mulAdd(naviVelocity, deltaTime); // naviPosition = naviPosition + naviVelocity * deltaTime;

        // Check if it's time to scroll the background (the same for camera)
        // 400 - distance from middle of the screen (camera) to the right edge of the screen
        camera.position.x = naviPosition.x + 350;
        // The ground shifts right by its width once the camera is more than width + 400 past
        // groundOffsetX, meaning the screen's left edge has passed the first piece; with a 900
        // wide ground that happens at camera x = offset + 1300.
        if (camera.position.x - groundOffsetX > Assets.ground.getRegionWidth() + 400 ) {
            groundOffsetX += Assets.ground.getRegionWidth();
        }

        naviBounds.set(naviPosition.x + NAVI_SAFE_AREA_LEFT,
                naviPosition.y + NAVI_SAFE_AREA_BOTTOM,
                NAVI_SAFE_AREA_WIDTH,
                NAVI_SAFE_AREA_HEIGHT);
        for (Rock r: rocks) {
            // A rock that has gone fully off the left edge jumps 1000 ahead (five rocks times
            // 200), so the gaps stay 200; it picks a new side and can be scored again.
            if (camera.position.x - r.position.x > r.image.getRegionWidth() + 400) {
                boolean rockOrRockDown = MathUtils.randomBoolean();
                r.position.x += 5 * 200;
                r.position.y = rockOrRockDown ? Assets.GAME_WORLD_HEIGHT - Assets.rock.getRegionHeight() : 0;
                r.image = rockOrRockDown ? Assets.rockDown : Assets.rock;
                r.counted = false;
            }

            // -10 for non-ideal height of bounding rectangle in a rock texture
            rockBounds.set(r.position.x + (r.image.getRegionWidth() - 30)/2 + 20,
                    r.position.y, 20, r.image.getRegionHeight() - 10);
            if (naviBounds.overlaps(rockBounds)) {
                // Sound and score saving happen only on the frame that enters GameOver; later
                // overlaps while navi falls repeat neither.
                if (gameState != GameState.GameOver) {
                    Assets.playSound(Assets.soundCollision);
                    saveScores();
                }
                gameState = GameState.GameOver;
                naviVelocity.x = 0;
            }

            // A rock counts once its left edge is behind navi's left edge, and only once per
            // placement.
            if (r.position.x < naviPosition.x && !r.counted) {
                score++;
                r.counted = true;
            }
        }

        // Collision with ground or ceiling
        if (naviPosition.y < Assets.ground.getRegionHeight() - NAVI_SAFE_MARGIN_BOTTOM ||
                naviPosition.y + Assets.navi.getKeyFrames()[0].getRegionHeight() > Assets.GAME_WORLD_HEIGHT - Assets.ground.getRegionHeight() + NAVI_SAFE_MARGIN_TOP) {
            // A ground hit happens when y drops below ground height minus 60, and a ceiling hit
            // when navi's top exceeds 480 minus ground height plus 80; with a 100 tall ground that
            // means y under 40 or a top over 460.
            if (gameState != GameState.GameOver) {
                Assets.playSound(Assets.soundCollision);
                saveScores();
            }
            gameState = GameState.GameOver;
            naviVelocity.x = 0;
        }
    }

    /**
     * Four batch passes switch between the game and UI cameras, which also sets the layers:
     * background and ground, then light effects, then rocks, ceiling, navi and pollen, then
     * overlays.
     */
    private void drawWorld() {
        camera.update();
        game.batcher.setProjectionMatrix(camera.combined);
        game.batcher.begin();

        // World textures are drawn with the game camera, UI with a separate ui camera
        game.batcher.draw(Assets.background,camera.position.x - Assets.background.getWidth() / 2,0);
        game.batcher.draw(Assets.backgroundLightNavi,camera.position.x - Assets.background.getWidth() / 2, naviPosition.y - 240);
        game.batcher.draw(Assets.ground,groundOffsetX, 0);
        game.batcher.draw(Assets.ground,groundOffsetX + Assets.ground.getRegionWidth(),0);

        game.batcher.end();

        // UI
        game.batcher.setProjectionMatrix(uiCamera.combined);
        game.batcher.begin();
        // With t = runTimeLightsNavisY the layers move 150t across and 150t - 480 vertically; the
        // reset past 960 comes at t = 9.6, which is 38.4 s because t grows at a quarter of elapsed
        // time.
        float y_Navis = runTimeLightsNavisY * 150 - Assets.GAME_WORLD_HEIGHT;
        float x_Navis = runTimeLightsNavisY * 150;
        if(y_Navis > 960 )
            runTimeLightsNavisY = 0;

        game.batcher.draw(Assets.lightEffectNavis1, x_Navis - 500, -y_Navis);
        game.batcher.draw(Assets.lightEffectNavis1, -x_Navis + 500, -y_Navis + Assets.GAME_WORLD_HEIGHT);
        game.batcher.draw(Assets.lightEffectNavis2, -x_Navis + 500, y_Navis);
        game.batcher.draw(Assets.lightEffectNavis2, x_Navis - 500, y_Navis - Assets.GAME_WORLD_HEIGHT);

        game.batcher.end();

        game.batcher.setProjectionMatrix(camera.combined);
        game.batcher.begin();

        // for all rocks...
        for (Rock rock: rocks) {
            game.batcher.draw(rock.image, rock.position.x, rock.position.y);
        }

        // for ceiling
        game.batcher.draw(Assets.ceiling, groundOffsetX, Assets.GAME_WORLD_HEIGHT - Assets.ceiling.getRegionHeight());
        game.batcher.draw(Assets.ceiling, groundOffsetX + Assets.ceiling.getRegionWidth(), Assets.GAME_WORLD_HEIGHT - Assets.ceiling.getRegionHeight());

        // naviStateTime grows in every state, so this animation loops before the first tap and
        // after a hit.
        game.batcher.draw(Assets.navi.getKeyFrame(naviStateTime), // Assets.navi is an Animation object
                        naviPosition.x, naviPosition.y);

        if (pollenAniStarted) {
            // This is drawn 10 left and 20 below navi and timed with the unclamped Gdx.graphics
            // delta, not update's capped step.
            game.batcher.draw(Assets.pollenAnimation.getKeyFrame(pollenStateTime),
                    naviPosition.x - 10, naviPosition.y - 20);
            // Advances 1.2 times as fast as real time, so an 0.88 s pass takes about 0.73 s. A new
            // tap during playback does not restart it.
            pollenStateTime += Gdx.graphics.getDeltaTime() * 1.2f; // because of pollen jump animation
            if (Assets.pollenAnimation.isAnimationFinished(pollenStateTime)) {
                pollenAniStarted = false;
                pollenStateTime = 0.0f;
            }
        }

        game.batcher.end();

        game.batcher.setProjectionMatrix(uiCamera.combined);
        game.batcher.begin();

        if (gameState == GameState.Start) {
            float x = Utils.coordinateX(Assets.ready);
            float y = Utils.coordinateY(Assets.ready);
            game.batcher.draw(Assets.ready, x, y);
        }

        if (gameState == GameState.GameOver) {
            float x = Utils.coordinateX(Assets.gameOver);
            float y = Utils.coordinateY(Assets.gameOver);
            game.batcher.draw(Assets.gameOver, x, y + 100);

            float xCoord = Utils.coordinateX(Assets.playAgainButton);
            float yCoord = Utils.coordinateY(Assets.playAgainButton);
            game.batcher.draw(Assets.playAgainButton, xCoord, yCoord, 360, 72);
            // The best score is slot 0 of the table that saveScores may have just updated.
            Assets.fontBestScore.draw(game.batcher,"BEST SCORE: " + Settings.highscores[0], 320, 160);
        }

        if (gameState == GameState.GameOver || gameState == GameState.Running) {
            game.batcher.draw(Assets.rupee,740,420);
            Assets.font.draw(game.batcher, "" + score, 720, 440);
        }

        game.batcher.end();
    }

    @Override
    public void render(float delta) {
        update(delta);
        drawWorld();
    }

    @Override
    public void resize(int width, int height) {
        viewport.update(width, height);
        camera.position.set(Assets.GAME_WORLD_WIDTH/2,Assets.GAME_WORLD_HEIGHT/2,0);
    }

}
