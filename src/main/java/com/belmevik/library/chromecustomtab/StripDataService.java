/*
 * Binds to the custom tabs service of a browser that supports it, calls warmup once connected,
 * then stops itself. The connection field serves as the "already binding" mark, so a second start
 * while bound does nothing. When the service is destroyed, it unbinds the connection if one is
 * still held.
 */
package com.belmevik.library.chromecustomtab;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import com.belmevik.library.utils.Logger;

/**
 * Warms up the browser that serves Chrome custom tabs, so the web quiz opened later through
 * CustomChromeTab starts faster. Stops itself once the browser answered (or none exists).
 */
public class StripDataService extends Service {
    private static final String TAG = "StripDataService";
    private CustomTabsServiceConnection connection;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (connection != null) {
            // A repeat start during a pending or live binding is ignored.
            return START_NOT_STICKY;
        }
        String packageName = CustomTabsClient.getPackageName(this, null);
        if (packageName == null) {
            Logger.d(TAG, "no custom tabs browser");
            stopSelf();
            return START_NOT_STICKY;
        }
        connection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                // warmup is called with flags 0; its boolean result is only logged.
                Logger.d(TAG, "warmup " + client.warmup(0L));
                stopSelf();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                stopSelf();
            }
        };
        if (!CustomTabsClient.bindCustomTabsService(this, packageName, connection)) {
            // Reset so onDestroy does not unbind a connection that was never bound.
            connection = null;
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopSelf from the callbacks leads here, which releases the binding.
        if (connection != null) {
            unbindService(connection);
            connection = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
