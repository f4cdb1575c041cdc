// Stand-in for Google's User Messaging Platform (UMP) SDK, not usable here: the parameters of a
// consent information request (the code sets none).
package com.google.android.ump;

public class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
