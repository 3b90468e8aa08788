/*
 * Stand-in for the Cocos2d-x engine's JavaScript bridge, which no registry serves and which is not
 * rebuilt here. There is no JavaScript engine: evalString writes the script it is given to the
 * log, so a run can read what the game's JavaScript would receive.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static int evalString(String value) {
        Log.i("Cocos2dxJavascriptJavaBridge", value);
        return 0;
    }
}
