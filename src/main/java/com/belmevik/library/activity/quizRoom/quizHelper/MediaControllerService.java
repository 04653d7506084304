/*
 * Bound service that hands its own instance to clients in the same process, so they call its
 * methods directly.
 */
package com.belmevik.library.activity.quizRoom.quizHelper;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound service; a client gets the instance through the LocalBinder.
 */
public class MediaControllerService extends Service {
    /**
     * One binder per service instance, returned to every binding client.
     */
    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public MediaControllerService getService() {
            return MediaControllerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
