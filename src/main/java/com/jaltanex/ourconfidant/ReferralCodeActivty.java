/*
 * Shows a referral code passed in the launching intent and lets the user share it as a plain-text
 * invitation through the system share chooser. The code is read once in onCreate and read back
 * from the text view when sharing.
 */
package com.jaltanex.ourconfidant;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jaltanex.web.RestService;

public class ReferralCodeActivty extends AppCompatActivity {

    TextView txt_refercode;
    ImageView ivBack;

    Context mContext;
    int userId = 0;

    private ProgressDialog progressDialog = null;
    private RestService mRestService = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referralcode);
        mContext = ReferralCodeActivty.this;
        mRestService = new RestService(mContext);

        txt_refercode = findViewById(R.id.txt_refercode);

        ivBack = findViewById(R.id.settings_iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        // The code comes from the "Code" extra; with no extras the view keeps its layout text, and
        // a missing key gives an empty string.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            txt_refercode.setText("" + b.getString("Code", ""));
        }

    }

    /**
     * Its public View parameter matches the signature a layout onClick attribute needs; the
     * message embeds whatever the code view currently shows.
     */
    public void InviteFriends(View view) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");

        share.putExtra(Intent.EXTRA_TEXT, "Sign up with my code " + txt_refercode.getText().toString() +" to avail the offer. Download: https://play.google.com/store/apps/details?id=com.jaltanex.ourconfidant");

        // Wrapping the intent in a chooser lets the user pick the sharing app each time.
        startActivity(Intent.createChooser(share, "Share via"));

    }
}
