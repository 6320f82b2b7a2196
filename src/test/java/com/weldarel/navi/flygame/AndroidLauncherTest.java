/*
 * Creates AndroidLauncher under Robolectric and checks that it becomes Gdx.app with a MainGame as
 * listener. instrumentedPackages lets Robolectric instrument the libGDX Android backend so the
 * shadow of AndroidGraphics applies.
 */
package com.weldarel.navi.flygame;

import static org.junit.Assert.*;

import android.app.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.weldarel.navi.MainGame;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = AndroidLauncherTest.ShadowAndroidGraphics.class)
public class AndroidLauncherTest {
    /** Robolectric has no EGL to ask for OpenGL ES 2.0. */
    @Implements(AndroidGraphics.class)
    public static class ShadowAndroidGraphics {
        @Implementation
        protected boolean checkGL20() {
            // A true answer lets initialize go on past the OpenGL ES 2.0 check.
            return true;
        }
    }

    @Test
    public void launchHandsMainGameToLibgdx() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).create().get();
        assertSame(launcher, Gdx.app);
        assertTrue(launcher.getApplicationListener() instanceof MainGame);
    }
}
