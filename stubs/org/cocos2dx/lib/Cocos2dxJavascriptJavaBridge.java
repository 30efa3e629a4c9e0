package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the game engine's script bridge: no script engine here, so it logs the script.
 */
public class Cocos2dxJavascriptJavaBridge {

    public static int evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", script);
        return 0;
    }
}
