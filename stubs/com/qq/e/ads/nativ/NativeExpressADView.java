package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.qq.e.comm.util.AdPlaceholder;

/**
 * Stand-in for the ad SDK's native express ad view: a placeholder image ad that closes when
 * tapped.
 */
public class NativeExpressADView extends AdPlaceholder {
    /** The pattern type of an image ad; 2 is a video ad, which the stand-in never serves. */
    private static final int IMAGE = 1;

    private final NativeExpressAD.NativeExpressADListener listener;
    private NativeExpressMediaListener mediaListener;

    public interface AdData {
        int getAdPatternType();
    }

    NativeExpressADView(Context context, final NativeExpressAD.NativeExpressADListener listener) {
        super(context, Color.rgb(120, 60, 150));
        this.listener = listener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClosed(NativeExpressADView.this);
            }
        });
    }

    public AdData getBoundData() {
        return new AdData() {
            @Override
            public int getAdPatternType() {
                return IMAGE;
            }
        };
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void render() {
        listener.onRenderSuccess(this);
    }

    public void destroy() {
        setOnClickListener(null);
    }
}
