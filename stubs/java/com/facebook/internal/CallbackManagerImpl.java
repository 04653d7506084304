// Stand-in for com.facebook.internal.CallbackManagerImpl (facebook-core, see com.facebook.FacebookException).
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Only callbacks registered on this instance answer; the SDK's static callbacks are absent.
 */
public final class CallbackManagerImpl implements CallbackManager {
    // The SDK's request code for login results (0xface + offset 0).
    public static final int LOGIN_REQUEST_CODE = 0xface;

    private final Map<Integer, Callback> callbacks = new HashMap<>();

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }
}
