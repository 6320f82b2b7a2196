package com.weldarel.navi;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Utils {
    /**
     * Bottom-left corner that centres the region in the 800x480 world. A 360-wide button gets 400
     * - 180 = 220.
     */
    public static float coordinateX(TextureRegion tr) {
        // These are dynamic coordinates, so a button will be auto-centered if its texture changes
        // 400 is Assets.GAME_WORLD_WIDTH / 2;
        return 400 - tr.getRegionWidth()/2;
    }

    public static float coordinateY(TextureRegion tr) {
        // 240 is Assets.GAME_WORLD_HEIGHT / 2;
        return 240 - tr.getRegionHeight()/2;
    }
}
