/*
 * Shows the activity_test__sample layout and nothing else; it keeps no state and sets no handlers.
 */
package com.jaltanex.ourconfidant;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class TestActivity_Sample extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test__sample);
    }
}
