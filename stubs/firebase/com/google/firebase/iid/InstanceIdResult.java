// Stand-in for Firebase Instance ID (needs Google Play services, which can't run here): the result holding the token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
