/*
 * Turns the system's close-system-dialogs broadcast into Home and recent-apps callbacks.
 * setOnHomePressedListener must come before startWatch, because it creates the receiver that
 * startWatch registers. The isWatching flag pairs the two calls, so repeated starts register once
 * and stops without a start do nothing. The receiver reads mListener when each broadcast arrives,
 * so swapping the listener while watching takes effect at once.
 */
package com.belmevik.library.appOpenAd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.belmevik.library.utils.Logger;

/**
 * Tells Home presses ("homekey") and recent-apps presses ("recentapps", the long press) between
 * startWatch and stopWatch, from the system's ACTION_CLOSE_SYSTEM_DIALOGS broadcast.
 */
public class HomeWatcher {

    private static final String TAG = "HomeWatcher";
    /**
     * The extra key the broadcast carries, and the two reason values that are acted on.
     */
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    private Context mContext;
    private IntentFilter mFilter;
    private OnHomePressedListener mListener;
    private InnerReceiver mReceiver;
    private boolean isWatching = false;

    public HomeWatcher(Context context) {
        mContext = context;
        mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    /**
     * The receiver is created only on the first call; later calls only replace the listener.
     */
    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
        if (mReceiver == null) {
            mReceiver = new InnerReceiver();
        }
    }

    public void startWatch() {
        // Without a prior setOnHomePressedListener, mReceiver is null and nothing is registered.
        if (mReceiver != null && !isWatching) {
            // From API 33 a receiver must state whether other apps may reach it; the system
            // broadcast arrives either way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(mReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(mReceiver, mFilter);
            }
            isWatching = true;
        }
    }

    /**
     * Only a registered receiver is unregistered; the screen calls this on every stop.
     */
    public void stopWatch() {
        if (mReceiver != null && isWatching) {
            mContext.unregisterReceiver(mReceiver);
            isWatching = false;
        }
    }

    class InnerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // A broadcast with no reason, or arriving with no listener, is ignored; other
                // reasons are logged but trigger no callback.
                if (reason != null && mListener != null) {
                    Logger.e(TAG, "action:" + intent.getAction() + ",reason:" + reason);
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        mListener.onHomePressed();
                    } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                        mListener.onHomeLongPressed();
                    }
                }
            }
        }
    }

    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();
    }
}
