/*
 * Holds the sound flag and a five-slot high score table kept in descending order under keys
 * highscore#0 to highscore#4; load writes the defaults 10, 8, 5, 3, 1 when the store is empty.
 */
package com.weldarel.navi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Settings {
    public static boolean soundEnabled = true;
    public static int[] highscores = new int[]{10,8,5,3,1};
    public static Preferences prefs = Gdx.app.getPreferences("PrefHighScores");

    public static void load() {
        if (prefs.get().size() <= 0) {
            save();
        }
        else {
            for (int i = 0; i < 5; i++) {
                highscores[i] = prefs.getInteger("highscore#" + i, 0);
            }
        }
    }

    public static void save() {
        for (int i = 0; i < 5; i++) {
            prefs.putInteger("highscore#" + i, highscores[i]);
        }
        prefs.flush();
    }

    public static void addScore(int score) {
        for (int i = 0; i < 5; i++) {
            // Ties go below the equal entry: adding 8 to {10, 8, 5, 3, 1} gives {10, 8, 8, 5, 3}.
            if (highscores[i] < score) {
                for (int j = 4; j > i; j--) {
                    highscores[j] = highscores[j - 1];
                }
                highscores[i] = score;
                break;
            }
        }
    }
}
