package com.telrira.launcher;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Главный экран: открывается после заставки и открывает остальные экраны.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btn_servers).setOnClickListener(v ->
                startActivity(new Intent(this, ServerActivity.class)));
        findViewById(R.id.btn_faq).setOnClickListener(v ->
                startActivity(new Intent(this, FaqActivity.class)));
    }
}
