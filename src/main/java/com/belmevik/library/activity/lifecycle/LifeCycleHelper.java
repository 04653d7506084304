/*
 * A caller creates the helper with an activity and calls registerGameReciever. That registers a
 * receiver for ACTION_GAME_START and, when the activity is a LifecycleOwner, subscribes this
 * helper so that ON_DESTROY runs unregisterGameReciever. For any other activity, the caller has to
 * call unregisterGameReciever itself.
 */
package com.belmevik.library.activity.lifecycle;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.belmevik.library.utils.Logger;

/**
 * Ties the game receiver to an activity's lifecycle: while the activity lives, a game start
 * (sent by the quiz room) finishes it; the receiver is dropped when the activity is destroyed.
 */
public class LifeCycleHelper implements LifecycleObserver {

    public static final String ACTION_GAME_START = "com.belmevik.library.GAME_START";
    private static final String TAG = "LifeCycleHelper";

    private final Activity activity;
    private BroadcastReceiver gameReceiver;

    public LifeCycleHelper(Activity activity) {
        this.activity = activity;
    }

    public void registerGameReciever() {
        gameReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Logger.d(TAG, "game started, closing " + activity.getClass().getSimpleName());
                activity.finish();
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_GAME_START);
        // From API 33 onward, a receiver registered at runtime must declare whether it is
        // exported. RECEIVER_NOT_EXPORTED limits it to broadcasts from this app, such as the
        // package-scoped one the quiz room sends.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(gameReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(gameReceiver, filter);
        }
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void unregisterGameReciever() {
        // The null check and the reset let this run more than once without unregistering the
        // receiver twice.
        if (gameReceiver != null) {
            activity.unregisterReceiver(gameReceiver);
            gameReceiver = null;
        }
    }
}
