package com.qq.e.comm.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Part of the ad SDK stand-in: the plain placeholder that each stand-in ad shows, a solid colour
 * with the word 广告 in white, and the main looper that the stand-ins answer on.
 */
public class AdPlaceholder extends TextView {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    public static final AdError NO_AD = new AdError(4001, "ad SDK not started");

    public AdPlaceholder(Context context, int color) {
        super(context);
        setText("广告");
        setTextColor(Color.WHITE);
        setTextSize(20);
        setGravity(Gravity.CENTER);
        setPadding(48, 48, 48, 48);
        setBackgroundColor(color);
    }
}
