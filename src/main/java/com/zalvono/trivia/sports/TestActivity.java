/*
 * Shows the activity_without_registerations layout and, when btnNext is tapped, starts the
 * Belmevik flow directly with a fixed sample phone number, email address and English as the
 * language. It calls getInstance without a check, relying on BelmevikApplication having already
 * run Belmevik.initialize.
 */
package com.zalvono.trivia.sports;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.belmevik.library.Belmevik;

public class TestActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_without_registerations);
        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Belmevik.getInstance().startBelmevik("5550100100", "test.user@mail.example", Belmevik.BelmevikLanguage.ENGLISH);
            }
        });
    }
}
