// Stand-in for com.facebook.GraphRequest (facebook-core, see FacebookException). There is no Graph API
// here: a /me request answers, on the main looper, with the requested fields ("fields" parameter, else
// the name) of the stand-in login's test profile.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        String fields = parameters.getString("fields", "name");
        Log.d("GraphRequest", "GET /me?fields=" + fields + " with token " + accessToken.getToken());
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = new JSONObject();
            try {
                // Only name and email get fixed test values and any other field is left out,
                // whereas the SDK asks the Graph API for the account's real profile.
                for (String field : fields.split(",")) {
                    if (field.trim().equals("name")) {
                        me.put("name", "Test User");
                    } else if (field.trim().equals("email")) {
                        me.put("email", "test.user@mail.example");
                    }
                }
            } catch (JSONException e) {
                throw new FacebookException(e.getMessage());
            }
            callback.onCompleted(me, new GraphResponse(me));
        });
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
