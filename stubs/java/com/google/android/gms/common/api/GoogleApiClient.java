// Stand-in for com.google.android.gms.common.api.GoogleApiClient (play-services-base; see
// play-services-auth in GoogleSignInAccount). Only its connection-failure callback type is used.
// ConnectionResult itself is the real class from play-services-basement (a dependency of play-services-tasks).
package com.google.android.gms.common.api;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;

public abstract class GoogleApiClient {
    public interface OnConnectionFailedListener {
        void onConnectionFailed(@NonNull ConnectionResult connectionResult);
    }
}
