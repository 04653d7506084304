// Stand-in for com.appsflyer.AppsFlyerConversionListener (af-android-sdk; kept with the AppsFlyer
// stand-in, see AppsFlyerLib). Used only as the declared type of init's listener parameter.
package com.appsflyer;

public interface AppsFlyerConversionListener {
}
