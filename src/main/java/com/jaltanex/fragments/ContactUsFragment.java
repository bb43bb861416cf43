/*
 * Builds a contact screen from the comma-separated email and phone strings held on AboutActivity's
 * static details. initializeVariable, called from onViewCreated, splits each string and adds one
 * black text view per entry to the matching container. Each of those views gets a click handler
 * that opens a mail chooser or the dialer for its own entry. Two further rows act as shortcuts:
 * the call row dials the first number, and the email row addresses all listed emails at once. Any
 * exception during setup is printed and stops the rest of the setup.
 */
package com.jaltanex.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaltanex.ourconfidant.AboutActivity;
import com.jaltanex.ourconfidant.R;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;

public class ContactUsFragment extends Fragment {
    private Context mContext;

    private TextView tvNumber;
    private TextView tvEmail;
    private LinearLayout llCall;
    private LinearLayout llEmail;
    private RestService mRestService = null;
    private int userId = 0;
    private final int STORAGE_PERMISSION = 1;
    private final int CAMERA_PERMISSION = 2;
    private final int CALL_PERMISSION = 3;
    private final int MICROPHONE_PERMISSION = 4;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_contact, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        try {
            initializeVariable(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeVariable(View view) {
        try {
            mContext = getActivity();
            mRestService = new RestService(mContext);

            llCall = (LinearLayout) view.findViewById(R.id.contact_ll_call);
            llEmail = (LinearLayout) view.findViewById(R.id.contact_ll_email);
            tvNumber = (TextView) view.findViewById(R.id.contact_tv_number);
            tvEmail = (TextView) view.findViewById(R.id.contact_tv_email);

            LinearLayout tvtxt_email = (LinearLayout) view.findViewById(R.id.contact_txt_email);
            LinearLayout tvtxt_number = (LinearLayout) view.findViewById(R.id.contact_txt_number);

            String email[];
            String phone[];

            email = AboutActivity.sDigiMedDtls.getEmailAddress().split(",");
            for (int i = 0; i < email.length; i++) {
                LinearLayout.LayoutParams Paramrparams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Declared final so the click listener below can read this view's own text at
                // click time.
                final TextView tv = new TextView(mContext);
                tv.setLayoutParams(Paramrparams);

                tv.setText("" + email[i]);
                tv.setTextColor(Color.parseColor("#000000"));

                tv.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.putExtra(Intent.EXTRA_EMAIL,
                                new String[]{tv.getText().toString()});
                        // The message/rfc822 type limits the chooser to apps that handle email
                        // messages.
                        emailIntent.setType("message/rfc822");
                        startActivity(Intent.createChooser(emailIntent,
                                "Choose an Email client :"));
                    }
                });
                tvtxt_email.addView(tv);
            }

            // Unlike the call row below, these phone entries are not trimmed before the tel: URI
            // is built from their text.
            phone = AboutActivity.sDigiMedDtls.getContactNumber().split(",");
            for (int i = 0; i < phone.length; i++) {
                LinearLayout.LayoutParams Paramrparams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                final TextView tv = new TextView(mContext);
                tv.setLayoutParams(Paramrparams);

                tv.setText("" + phone[i]);
                tv.setTextColor(Color.parseColor("#000000"));

                tv.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+tv.getText().toString()));
                        startActivity(callIntent);
                    }
                });
                tvtxt_number.addView(tv);
            }


            llCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When this check returns false, the click has no effect in this handler.
                    if (Helper.isCallPermissionGranted(mContext)) {
                        // This passes the first entry of the comma-separated contact string.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+AboutActivity.sDigiMedDtls.getContactNumber().split(",")[0].trim()));
                        // trim() drops spaces left by the split, so " 12345" dials 12345.
                        startActivity(callIntent);
                    }
                }
            });

            llEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The whole email string is split again at click time, so changes to the
                    // shared details after setup are picked up here but not in the per-entry
                    // views.
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    // Each comma-separated address goes in as its own recipient entry.
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, AboutActivity.sDigiMedDtls.getEmailAddress().split(","));
                    emailIntent.setType("message/rfc822");
                    startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
