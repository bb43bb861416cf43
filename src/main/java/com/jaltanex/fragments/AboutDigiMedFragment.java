/*
 * Shows an about page whose text comes from the static details object on AboutActivity, and offers
 * three links that open WebViewActivity with a title and a URL. The text is read in onCreateView,
 * before the view exists, and is rendered in onViewCreated after initializeVariable has bound the
 * text views and attached the click listeners. Exceptions while binding or rendering are caught
 * and printed, which leaves the page partly filled instead of crashing.
 */
package com.jaltanex.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaltanex.ourconfidant.AboutActivity;
import com.jaltanex.ourconfidant.R;
import com.jaltanex.ourconfidant.WebViewActivity;

public class AboutDigiMedFragment extends Fragment {
    TextView tvAboutDigimed;
    TextView tvTerms;
    TextView tvPrivacyPolicy;
    TextView tvProductTerms;
    String abouttext;
    private Context mContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reads the about text from the static details held by AboutActivity, so that activity
        // must have filled them before this fragment creates its view.
        abouttext = AboutActivity.sDigiMedDtls.getAboutText();
        View v = inflater.inflate(R.layout.fragment_about, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        try {
            initializeVariable(view);
            // Each "/n" or "/t" sequence becomes two HTML line breaks before Html.fromHtml parses
            // the text; for example, "A/nB" renders as A, a blank line, then B.
            tvAboutDigimed.setText(Html.fromHtml(abouttext.replace("/n", "<br><br>").replace("/t", "<br><br>")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeVariable(View view) {
        try {
            mContext = getActivity();
            tvAboutDigimed = (TextView) view.findViewById(R.id.fragment_about_tv_about);
            tvTerms = (TextView) view.findViewById(R.id.fragment_about_tv_terms);
            tvPrivacyPolicy = (TextView) view.findViewById(R.id.fragment_about_tv_privacy);
            tvProductTerms = (TextView) view.findViewById(R.id.fragment_about_tv_productterms);

            tvProductTerms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mContext is the hosting activity captured above. The product-terms link and
                    // the terms link both reuse the terms title string but point at different
                    // pages.
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("Title", "" + mContext.getResources().getString(R.string.about_tv_terms_tv));
                    intent.putExtra("URL", "http://203.0.113.10/AppAPI/ProductTnC.html");
                    startActivity(intent);
                }
            });

            tvTerms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("Title", "" + mContext.getResources().getString(R.string.about_tv_terms_tv));
                    intent.putExtra("URL", "http://203.0.113.10/AppAPI/TermsandConditions.html");
                    startActivity(intent);
                }
            });

            tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the two terms links, the privacy link takes its title from its own
                    // string resource.
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("Title", "" + mContext.getResources().getString(R.string.about_tv_privacy_tv));
                    intent.putExtra("URL", "http://203.0.113.10/AppAPI/PrivacyPolicy.html");
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
