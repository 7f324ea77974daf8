// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig): one config value; a missing
// key reads as "".
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {
    private final String value;

    FirebaseRemoteConfigValue(String value) {
        this.value = value;
    }

    public String asString() {
        return value == null ? "" : value;
    }
}
