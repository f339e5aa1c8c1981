package com.cocos.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos engine's game activity: a plain Activity. The engine, its renderer and
 * its surface are not rebuilt.
 */
public class CocosActivity extends Activity {
}
