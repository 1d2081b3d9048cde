// Stand-in for the AppLovin MAX SDK (served, but under Robolectric its init never ends and every ad load throws):
// a load or display error.
package com.applovin.mediation;

public class MaxError {

    private final int code;
    public MaxError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
