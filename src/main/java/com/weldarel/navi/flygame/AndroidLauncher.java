/*
 * An Android activity that, once the base onCreate has run, hands a new MainGame to libGDX to run.
 */
package com.weldarel.navi.flygame;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.weldarel.navi.MainGame;

public class AndroidLauncher extends AndroidApplication {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialize(new MainGame());
	}
}
