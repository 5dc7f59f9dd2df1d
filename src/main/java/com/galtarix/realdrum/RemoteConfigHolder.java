/*
 * Process-wide, lazily created single holder for one FirebaseRemoteConfig reference.
 * EnableMultiDex.onCreate sets it and the apply methods read it. getRemoteConfig returns null
 * until setRemoteConfig has been called.
 */
package com.galtarix.realdrum;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class RemoteConfigHolder {
    private static RemoteConfigHolder instance;
    private FirebaseRemoteConfig remoteConfig;

    public static RemoteConfigHolder getInstance() {
        if (instance == null) {
            instance = new RemoteConfigHolder();
        }
        return instance;
    }

    public FirebaseRemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    public void setRemoteConfig(FirebaseRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }
}
