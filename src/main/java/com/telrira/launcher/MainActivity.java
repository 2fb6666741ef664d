/*
 * Main menu that starts the server list and FAQ screens directly, and starts the download screen
 * for a result so that a finished download becomes an install request. The download screen gets
 * the APK address and file name as extras and, on success, returns the name. onActivityResult
 * finds that name in the cache directory, wraps the file in a FileProvider content URI and opens
 * it with the package-archive type so that the system installer takes over.
 */
package com.telrira.launcher;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Главный экран: открывается после заставки и открывает остальные экраны.
 */
public class MainActivity extends AppCompatActivity {

    private static final String APK_URL =
            "https://api.servers.example/SERVER/telrira.apk";
    private static final String APK_NAME = "telrira.apk";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btn_servers).setOnClickListener(v ->
                startActivity(new Intent(this, ServerActivity.class)));
        findViewById(R.id.btn_faq).setOnClickListener(v ->
                startActivity(new Intent(this, FaqActivity.class)));
        findViewById(R.id.btn_download).setOnClickListener(v -> {
            Intent intent = new Intent(this, DownloadActivity.class);
            intent.putExtra(DownloadActivity.EXTRA_APK_URL, APK_URL);
            intent.putExtra(DownloadActivity.EXTRA_APK_NAME, APK_NAME);
            // It is started for a result so that onActivityResult runs when the download screen
            // finishes. There, only this request code is acted on.
            startActivityForResult(intent, DownloadActivity.REQUEST_CODE);
        });
    }

    /** Hands the downloaded APK in the cache dir to the package installer. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled download, or any other request, installs nothing.
        if (requestCode != DownloadActivity.REQUEST_CODE || resultCode != RESULT_OK) return;

        File apk = new File(getCacheDir(), data.getStringExtra(DownloadActivity.EXTRA_APK_NAME));
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        // Without this grant the installer could not read the content URI.
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(install);
    }
}
