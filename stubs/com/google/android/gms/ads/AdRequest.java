// Stand-in for the ad service's request (the real package is not served here).
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder setRequestAgent(String requestAgent) {
            // Ignores requestAgent, unlike the real builder, which keeps it.
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
