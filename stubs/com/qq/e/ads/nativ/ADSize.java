package com.qq.e.ads.nativ;

/**
 * Stand-in for the ad SDK's ad size, in dp; -2 is "wrap content".
 */
public class ADSize {
    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
