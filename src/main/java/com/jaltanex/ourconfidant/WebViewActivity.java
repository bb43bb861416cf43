/*
 * Loads one page into a WebView beneath a header text, taking both from the starting intent. A
 * back image behaves like the system back, and the Calligraphy wrapper supplies the fonts.
 */
package com.jaltanex.ourconfidant;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows the page of extra "URL" under the header of extra "Title".
 */
public class WebViewActivity extends AppCompatActivity {

    private ImageView ivBack;
    private TextView tvHeader;
    private WebView wvPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        ivBack = (ImageView) findViewById(R.id.web_view_iv_back);
        tvHeader = (TextView) findViewById(R.id.web_view_tv_header);
        wvPage = (WebView) findViewById(R.id.web_view_wv_page);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // A missing Title extra gives null, which TextView shows as empty text.
        tvHeader.setText(getIntent().getStringExtra("Title"));
        // Links and redirects open inside this screen rather than in a browser.
        wvPage.setWebViewClient(new WebViewClient());
        // The page loads after the client is set, so even the first redirect stays inside the
        // WebView.
        wvPage.loadUrl(getIntent().getStringExtra("URL"));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
