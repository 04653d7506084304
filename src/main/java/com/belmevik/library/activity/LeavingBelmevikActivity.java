package com.belmevik.library.activity;

import android.os.Bundle;
import android.os.Handler;

import com.belmevik.library.R;

/**
 * Shown after the exit interstitial has closed the dashboard: a short goodbye, then the app
 * leaves.
 */
public class LeavingBelmevikActivity extends BelmevikActivity {

    private final Handler handler = new Handler();
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaving_belmevik);
        handler.postDelayed(finishRunnable, 2000L);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(finishRunnable);
        super.onDestroy();
    }
}
