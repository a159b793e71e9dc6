// Stand-in for the ad network's banner view, written for this project: no ad service is reached.
// It can be inflated from layouts and has only the load call the screens make.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import unnamed.AdRequestSpec;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    /** Loads a banner: the stand-in shows a plain "Ad" placeholder. */
    public void loadAd(AdRequestSpec request) {
        setText("Ad");
    }
}
