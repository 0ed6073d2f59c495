// Stand-in for Firebase Cloud Messaging's RemoteMessage (Google's push servers can't be reached here): a message's
// data, made by whoever delivers it (the host's start class or a test).
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) { this.data = Collections.unmodifiableMap(new HashMap<>(data)); }

    public Map<String, String> getData() { return data; }
}
