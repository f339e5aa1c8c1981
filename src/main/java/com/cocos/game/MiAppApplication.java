package com.cocos.game;

import androidx.multidex.MultiDexApplication;

/**
 * Extends MultiDexApplication so classes spread over several dex files can load.
 */
public class MiAppApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();

    }


}
