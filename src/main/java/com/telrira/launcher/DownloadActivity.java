/*
 * Downloads an APK from the URL passed in the launching intent into the app cache directory, using
 * one worker thread, and shows progress, a pulsing percentage and rotating description text while
 * it runs. The worker posts progress updates to the main-thread handler, and then posts either a
 * success result, which returns the file name, or an error banner. The running flag is shared by
 * the description loop, the read loop and both result callbacks. Clearing it in onDestroy or after
 * a result stops the loops and stops a second outcome from being reported.
 */
package com.telrira.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadActivity extends AppCompatActivity {

    /**
     * Intent keys. The URL and file name are read from the launching intent, and the file name is
     * sent back in the result intent on success.
     */
    public static final String EXTRA_APK_URL  = "apk_url";
    public static final String EXTRA_APK_NAME = "apk_name";
    public static final int    REQUEST_CODE   = 3001;

    private TextView    tvDesc, tvProgress, tvPercent, tvWarning;
    private ProgressBar progressBar;
    private Handler     handler;
    private ExecutorService executor;
    private ObjectAnimator percentPulseAnim;
    /**
     * Index into DESCRIPTIONS of the text now shown. It is changed only after a fade-out ends.
     */
    private int    descIndex = 0;
    /**
     * Cleared exactly once, by onDestroy or by whichever result callback runs first. After that,
     * the rotation stops reposting and the download loop breaks.
     */
    private boolean running  = true;

    private static final String[] DESCRIPTIONS = {
        "Alatau RP — Қазақстандағы үздік рөлдік жоба\nқазақстандық қала атмосферасымен",
        "Тірі көшелерді, дүкендерді,\nкөліктер мен жүздеген ойыншыларды зерттеңіз",
        "Өз жолыңды таңда: бизнесмен, қылмыскер\nнемесе тәртіп сақшысы — шешім сенде",
        "Шынайы экономика, жұмыс, бизнес\nжәне әр сессияда өз тарихың",
        "Alatau RP қауымдастығына қосыл\nжәне қазір өз тарихыңды бастай ғой",
        "Үлкен ашық әлем сені күтуде\nәр бұрышында жаңа мүмкіндіктер",
        "Достарыңмен бірге ойна\nжәне өз командаңды құр",
        "Қала өміріне толық ен\nшынайы RP атмосферасын сезін",
        "Жұмыс істе, табыс тап\nжәне армандаған өмірді құр",
        "Жүздеген ойыншы — бір әлем\nбәрі онлайн, бәрі тірі",
        "Көліктерді сатып ал, тюнинг жаса\nжәне қалада өзіңді көрсет",
        "Заңды бұз немесе сақта\nтаңдау тек сенің қолыңда",
        "Әр күн — жаңа оқиға\nәр шешім — жаңа тағдыр",
        "RP әлемінде өз орныңды тап\nжәне бәріне дәлелде",
        "Жаңа достар, жаңа мүмкіндіктер\nбәрі осы жерде",
        "Сенің тарихың дәл осы жерден басталады\nAlatau RP-пен бірге",
        "Картада зерттелмеген жерлер көп\nбәрін ашып көр",
        "Қалада өз бизнесіңді аш\nжәне бай бол",
        "Шынайы өмірге жақын ойын\nмаксималды реализм",
        "Экшн, драма және RP\nбәрі бір ойында",
        "Сен жай ойыншы емессің\nсен — осы әлемнің бөлігі",
        "Өз арманыңды ойын ішінде жүзеге асыр\nбәрі мүмкін",
        "Alatau RP — бұл тек жоба емес\nбұл толық бір өмір"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        tvDesc      = findViewById(R.id.tv_dl_description);
        tvProgress  = findViewById(R.id.tv_dl_progress);
        tvPercent   = findViewById(R.id.tv_dl_percent);
        tvWarning   = findViewById(R.id.tv_dl_warning);
        progressBar = findViewById(R.id.dl_progress_bar);

        // Handler on the main looper, so that posts from the worker thread can touch views.
        handler  = new Handler(Looper.getMainLooper());
        executor = Executors.newSingleThreadExecutor();

        String url = getIntent().getStringExtra(EXTRA_APK_URL);
        String name = getIntent().getStringExtra(EXTRA_APK_NAME);

        prepareEntranceAnimation();

        tvDesc.setText(DESCRIPTIONS[0]);
        // The first rotation happens 3.5 s after start, so the initial text gets a full display
        // period.
        handler.postDelayed(rotateDesc, 3500);

        // Called after the views are hidden for the entrance animation, so early progress posts
        // update views that are still fading in.
        startDownload(url, name);
    }

    private void prepareEntranceAnimation() {
        View[] views = {tvDesc, progressBar, tvPercent, tvProgress};
        // The views start invisible and 40 px lower. This stops them flashing at full opacity
        // before the posted animation runs.
        for (View v : views) { v.setAlpha(0f); v.setTranslationY(40f); }

        // Posted to the view so the animation starts after the first layout pass, not during
        // onCreate.
        tvDesc.post(() -> {
            AnimatorSet entrance = new AnimatorSet();
            for (int i = 0; i < views.length; i++) {
                View v = views[i];
                ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(v,
                    PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f),
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 40f, 0f));
                anim.setDuration(600);
                // Staggered by 150 ms per view. The fourth view starts at 450 ms and ends at 1050
                // ms.
                anim.setStartDelay(i * 150L);
                anim.setInterpolator(new DecelerateInterpolator(1.5f));
                // Each call adds one more animator to the set, so all four run in one set, each
                // with its own delay.
                entrance.playTogether(anim);
            }
            entrance.start();
            // The pulse starts together with the entrance, not after it ends.
            startPercentPulse();
        });
    }

    private void startPercentPulse() {
        percentPulseAnim = ObjectAnimator.ofPropertyValuesHolder(tvPercent,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.1f));
        percentPulseAnim.setDuration(800);
        // With infinite REVERSE repeats, the percentage grows to 110% and shrinks back every 1.6 s
        // until it is cancelled in a result callback or in onDestroy.
        percentPulseAnim.setRepeatCount(ObjectAnimator.INFINITE);
        percentPulseAnim.setRepeatMode(ObjectAnimator.REVERSE);
        percentPulseAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        percentPulseAnim.start();
    }

    private void animateDescChange() {
        ObjectAnimator fadeOut = ObjectAnimator.ofPropertyValuesHolder(tvDesc,
            PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f),
            PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f, -30f));
        fadeOut.setDuration(400);
        fadeOut.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator a) {
                // Wraps after the last entry. With 23 entries, index 22 becomes (22+1)%23 = 0.
                descIndex = (descIndex + 1) % DESCRIPTIONS.length;
                tvDesc.setText(DESCRIPTIONS[descIndex]);
                // Jumps to 30 px below so the new text rises in, while the old text left upward to
                // -30 px.
                tvDesc.setTranslationY(30f);
                ObjectAnimator fadeIn = ObjectAnimator.ofPropertyValuesHolder(tvDesc,
                    PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f),
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 30f, 0f));
                fadeIn.setDuration(400);
                fadeIn.setInterpolator(new DecelerateInterpolator());
                fadeIn.start();
            }
        });
        fadeOut.start();
    }

    private final Runnable rotateDesc = new Runnable() {
        @Override public void run() {
            // Returning without reposting ends the loop for good once running is false.
            if (!running) return;
            animateDescChange();
            // Reposts every 3500 ms. Each 800 ms fade-out and fade-in cycle fits inside one
            // period.
            handler.postDelayed(this, 3500);
        }
    };

    private void startDownload(String url, String name) {
        executor.execute(() -> {
            try {
                File cacheDir = getCacheDir();
                // Before the new download, clears earlier APKs left in the cache whose names start
                // with "telrira". listFiles may return null, which is why it is checked.
                File[] old = cacheDir.listFiles();
                if (old != null) for (File f : old)
                    if (f.getName().startsWith("telrira") && f.getName().endsWith(".apk"))
                        f.delete();

                File outFile = new File(cacheDir, name);
                // Resolves both paths canonically, so a name containing ".." or separators that
                // points outside the cache directory fails here, before any network access.
                if (!isInsideDir(cacheDir, outFile))
                    throw new IOException("Invalid file name: " + name);
                // This blocks on the worker thread. If it returns normally because running was
                // cleared, the success post below does nothing.
                downloadFile(url, outFile);
                handler.post(() -> {
                    // After onDestroy the loop just broke off: a destroyed screen reports nothing.
                    if (!running) return;
                    running = false;
                    if (percentPulseAnim != null) percentPulseAnim.cancel();
                    Intent result = new Intent();
                    result.putExtra(EXTRA_APK_NAME, name);
                    setResult(RESULT_OK, result);
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                });

            } catch (Exception e) {
                // Any exception, including a rejected file name, bad URL or I/O failure, ends up
                // here. The message is shown for 3.5 s before the screen closes with
                // RESULT_CANCELED.
                handler.post(() -> {
                    if (!running) return;
                    running = false;
                    if (percentPulseAnim != null) percentPulseAnim.cancel();

                    // Set to transparent before it is made visible, so the fade-in starts from
                    // nothing instead of flashing.
                    tvWarning.setAlpha(0f);
                    tvWarning.setVisibility(View.VISIBLE);

                    tvWarning.setText("Жүктеу қатесі:\n" + e.getMessage());
                    tvWarning.setTextColor(0xFFFF4444);

                    ObjectAnimator.ofFloat(tvWarning, View.ALPHA, 0f, 1f)
                        .setDuration(400).start();
                    handler.postDelayed(() -> {
                        setResult(RESULT_CANCELED);
                        finish();
                    }, 3500);
                });
            }
        });
    }

    private void downloadFile(String urlStr, File outFile) throws IOException {
        URL url = new URL(urlStr);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        conn.connect();

        // -1 when the server sends no length. In that case the progress block below never runs,
        // and the bar and texts keep their layout values.
        long total = conn.getContentLength();
        try (InputStream in = conn.getInputStream();
             FileOutputStream out = new FileOutputStream(outFile)) {
            byte[] buf = new byte[8192];
            long downloaded = 0;
            int len;
            int lastPct = -1;
            long lastUpdateTime = 0;

            while ((len = in.read(buf)) != -1) {
                // Checked after each read, so a cancel takes effect within one buffer of up to 8
                // KB. The bytes read in that pass are not written.
                if (!running) break;
                downloaded += len;
                out.write(buf, 0, len);

                if (total > 0) {
                    // Multiplied before dividing, in long, to keep precision. For example, 5 MB of
                    // 20 MB gives 5242880*100/20971520 = 25.
                    int pct = (int)((downloaded * 100) / total);
                    long now = System.currentTimeMillis();
                    // Posts only when the whole percent changes or more than 100 ms have passed
                    // since the last post. This keeps the main queue from filling with a post for
                    // every 8 KB buffer.
                    if (pct != lastPct || now - lastUpdateTime > 100) {
                        lastPct = pct;
                        lastUpdateTime = now;
                        // Built on the worker thread. The lambda captures the final pct and text,
                        // so later loop passes do not change what is shown.
                        String sizeText = fmt(downloaded) + " / " + fmt(total);
                        handler.post(() -> {
                            progressBar.setProgress(pct);
                            tvPercent.setText(pct + "%");
                            tvProgress.setText(sizeText);
                        });
                    }
                }
            }
            out.flush();
        } finally {
            // Runs after the try-with-resources has closed both streams, and also on failure.
            conn.disconnect();
        }
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        // The separator is appended so that a sibling such as "cache2" does not pass a prefix
        // check against "cache".
        String dirPath = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * Uses binary units with one decimal place. 1023 gives "1023 B", 1536 gives "1.5 KB", and
     * 3145728 gives "3.0 MB".
     */
    private String fmt(long b) {
        if (b < 1024) return b + " B";
        if (b < 1024*1024) return String.format("%.1f KB", b/1024.0);
        return String.format("%.1f MB", b/(1024.0*1024));
    }

    /**
     * Because super is not called, back never closes this screen. It ends only through finish() in
     * a result callback or through system destruction.
     */
    @Override public void onBackPressed() { /* жүктеу кезінде кері бос */ }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        running = false;
        if (percentPulseAnim != null) percentPulseAnim.cancel();
        handler.removeCallbacks(rotateDesc);
        // shutdownNow interrupts the worker. The running flag, already cleared above, also ends
        // the read loop at its next pass.
        if (executor != null) executor.shutdownNow();
    }
}
