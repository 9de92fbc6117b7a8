package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest and its Builder: an empty request that the AdView
 * stand-in takes and ignores.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
