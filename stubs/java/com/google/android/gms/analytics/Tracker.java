// Stand-in for com.google.android.gms.analytics.Tracker (play-services-analytics, see GoogleAnalytics):
// used only as a field type.
package com.google.android.gms.analytics;

public class Tracker {
    private Tracker() {
    }
}
