// Stand-in for the Meta Audience Network banner sizes: only the size the callers pass.
package com.facebook.ads;

public final class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
