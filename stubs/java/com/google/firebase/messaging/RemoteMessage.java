// Stand-in for Firebase's RemoteMessage: the data payload is the bundle's string extras.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data = new HashMap<>();

    @SuppressWarnings("deprecation")
    public RemoteMessage(Bundle bundle) {
        if (bundle == null) return;
        for (String key : bundle.keySet()) {
            if (bundle.get(key) instanceof String) data.put(key, (String) bundle.get(key));
        }
    }

    public Map<String, String> getData() {
        return data;
    }
}
