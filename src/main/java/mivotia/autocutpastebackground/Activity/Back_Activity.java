/*
 * Shows a full-screen exit page with an optional banner ad and, when back is pressed, a modal exit
 * dialog instead of leaving right away. The dialog's yes button opens SharedData.appUrl and
 * finishes. The no button finishes and ends the process. The page banner and the dialog banner
 * each load only when isNetworkAvailable reports a connection.
 */
package mivotia.autocutpastebackground.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.gms.ads.AdView;

import mivotia.autocutpastebackground.R;

import unnamed.AdRequestSpec;
import unnamed.BaseActivity;
import unnamed.SharedData;

public class Back_Activity extends BaseActivity {

    private Dialog exitDialog;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Without a connection the adView field stays null and the page banner never loads.
        if (isNetworkAvailable()) {
            adView = (AdView) findViewById(R.id.adView);
            AdRequestSpec adRequest = new AdRequestSpec.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    @Override
    public void onBackPressed() {
        // A new dialog is built on each back press and replaces the reference held in exitDialog.
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exit_dialog);
        // Not cancelable, so back or an outside touch cannot close it; only the two buttons end
        // it.
        exitDialog.setCancelable(false);
        // A transparent window background lets the exit_dialog layout's own shape show without the
        // default dialog frame.
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // This adView lives inside the dialog layout and is separate from the field bound in
        // onCreate.
        AdView adView = (AdView) exitDialog.findViewById(R.id.adView);


        if (isNetworkAvailable()) {
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(new AdRequestSpec.Builder().build());
        } else {
            adView.setVisibility(View.GONE);
        }

        Button yesBtn = (Button) exitDialog.findViewById(R.id.btn_yes);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SharedData.appUrl)));
                finish();
                exitDialog.dismiss();
            }
        });

        Button noBtn = (Button) exitDialog.findViewById(R.id.btn_no);
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                System.exit(0);
                exitDialog.dismiss();
            }
        });

        exitDialog.show();
    }

    // InterNet Check...
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network yields null, which counts as offline; a network that is still
        // connecting already counts as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
