// Stand-in for the AppLovin MAX SDK (served, but under Robolectric its init never ends and every ad load throws):
// what init hands to its listener.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
