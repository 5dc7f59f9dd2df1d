// Stand-in for Firebase Remote Config's settings, which no registry here serves: the app builds
// the default settings and nothing reads them.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
