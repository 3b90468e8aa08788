/*
 * Stand-in for the Cocos2d-x engine's activity, which no registry serves and which is not rebuilt
 * here. It is a plain Activity; with no GL thread in this host, runOnGLThread runs the Runnable
 * at once.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(final Runnable runnable) {
        runnable.run();
    }
}
