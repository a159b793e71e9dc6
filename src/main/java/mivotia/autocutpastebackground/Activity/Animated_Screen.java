package mivotia.autocutpastebackground.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import mivotia.autocutpastebackground.R;

import unnamed.BaseActivity;

public class Animated_Screen extends BaseActivity {

    // Variable Declaration...
    private final int splashDelayMillis = 1000;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.animated_screen_activity);
        // Open the main screen after a short delay

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Start your app main activity
                Intent mainIntent = new Intent(Animated_Screen.this, MainActivity.class);
                startActivity(mainIntent);

                // close this activity
                finish();
            }
        }, splashDelayMillis);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash before the delay ends cancels the main screen's start.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
