package org.cocos2dx.javascript;

import android.app.Activity;

/**
 * Base of the app's screens: a plain Activity.
 */
public class BaseActivity extends Activity {
}
