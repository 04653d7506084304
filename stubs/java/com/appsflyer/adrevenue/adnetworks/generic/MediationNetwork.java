// Stand-in for com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork (AppsFlyer's ad-revenue SDK
// is not served by the package registry).
package com.appsflyer.adrevenue.adnetworks.generic;

public enum MediationNetwork {
    googleadmob
}
