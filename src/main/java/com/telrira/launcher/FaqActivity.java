/*
 * Fetches a JSON array of question and answer objects from a fixed address on a worker thread and
 * builds one expandable card per object on the main thread. A spinner shows during the fetch. An
 * empty array or any failure replaces it with an error text. Each card starts with its answer
 * hidden and toggles it on tap, and the cards fade in one after another.
 */
package com.telrira.launcher;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class FaqActivity extends AppCompatActivity {

    private static final String FAQ_URL =
        "https://api.faqhost.example/launcher/faq.json";

    private LinearLayout container;
    private ProgressBar  progress;
    private TextView     tvError;
    /**
     * Single-thread executor, so only one fetch runs at a time.
     */
    private ExecutorService executor;
    private Handler      mainHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        container    = findViewById(R.id.faq_container);
        progress     = findViewById(R.id.faq_progress);
        tvError      = findViewById(R.id.tv_faq_error);
        executor     = Executors.newSingleThreadExecutor();
        mainHandler  = new Handler(Looper.getMainLooper());

        findViewById(R.id.btn_faq_back).setOnClickListener(v -> finish());
        loadFaq();
    }

    private void loadFaq() {
        progress.setVisibility(View.VISIBLE);
        executor.execute(() -> {
            try {
                URL url = new URL(FAQ_URL);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // An 8 s connect limit and an 8 s read limit. A timeout throws and shows the error
                // text.
                conn.setConnectTimeout(8000);
                conn.setReadTimeout(8000);
                StringBuilder sb = new StringBuilder();
                try (BufferedReader r = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()))) {
                    String line;
                    while ((line = r.readLine()) != null) sb.append(line);
                } finally {
                    conn.disconnect();
                }

                // Parsed on the worker thread. Text that is not a JSON array throws here and goes
                // to the error branch, not the empty branch.
                JSONArray arr = new JSONArray(sb.toString());
                mainHandler.post(() -> {
                    progress.setVisibility(View.GONE);
                    if (arr.length() == 0) {
                        tvError.setText("FAQ әзірше бос");
                        tvError.setVisibility(View.VISIBLE);
                        return;
                    }
                    for (int i = 0; i < arr.length(); i++) {
                        // An element that is not an object is skipped. Its index is still used for
                        // the delay, so later cards keep their place in the stagger.
                        try { addFaqItem(arr.getJSONObject(i), i); }
                        catch (Exception ignored) {}
                    }
                });

            } catch (Exception e) {
                mainHandler.post(() -> {
                    progress.setVisibility(View.GONE);
                    tvError.setText("FAQ жүктелмеді\n" + e.getMessage());
                    tvError.setVisibility(View.VISIBLE);
                });
            }
        });
    }

    private void addFaqItem(JSONObject obj, int index) throws Exception {
        // A missing key shows as empty text, not as an error.
        String question = obj.optString("question", "");
        String answer   = obj.optString("answer", "");

        // attachToRoot is false, so the container's layout params apply but the view is added only
        // by the addView call below.
        View item = LayoutInflater.from(this)
            .inflate(R.layout.item_faq_card, container, false);

        ((TextView) item.findViewById(R.id.tv_faq_question)).setText(question);
        TextView tvAnswer = item.findViewById(R.id.tv_faq_answer);
        tvAnswer.setText(answer);
        tvAnswer.setVisibility(View.GONE);

        // Тапқан сайын ашылады
        item.setOnClickListener(v -> {
            // The current visibility is the only toggle state. The arrow angle follows it: 180
            // when open and 0 when closed.
            boolean isVisible = tvAnswer.getVisibility() == View.VISIBLE;
            tvAnswer.setVisibility(isVisible ? View.GONE : View.VISIBLE);
            // Стрелка айналасы
            View arrow = item.findViewById(R.id.tv_faq_arrow);
            arrow.animate().rotation(isVisible ? 0 : 180).setDuration(200).start();
        });

        // Алғашқы анимация
        item.setAlpha(0f);
        item.setTranslationY(24f);
        item.animate().alpha(1f).translationY(0f)
            .setStartDelay(index * 60L).setDuration(300).start();

        container.addView(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown lets a fetch already in progress run to the end. It only stops new tasks from
        // being accepted.
        if (executor != null) executor.shutdown();
    }
}
