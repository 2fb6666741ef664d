package com.telrira.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    private AnimatorSet master;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        View rootView   = findViewById(R.id.splash_root);
        TextView tvGothic = findViewById(R.id.tv_splash_wizzi);
        TextView tvModern = findViewById(R.id.tv_splash_mobile);
        View lineLeft   = findViewById(R.id.splash_line_left);
        View lineRight  = findViewById(R.id.splash_line_right);
        View glowView   = findViewById(R.id.splash_glow);
        TextView tvSub  = findViewById(R.id.tv_splash_sub);

        // This is posted so the views are measured first. lineLeft.getWidth() must be non-zero for
        // its pivot.
        rootView.post(() -> startSplashAnimation(
                rootView, tvGothic, tvModern, lineLeft, lineRight, glowView, tvSub));
    }

    /**
     * Each animator's start delay and duration set the timeline, and all of them are started
     * together.
     */
    private void startSplashAnimation(
            View root,
            TextView tvGothic, TextView tvModern,
            View lineLeft, View lineRight,
            View glowView, TextView tvSub) {

        // Начальные состояния
        tvGothic.setAlpha(0f); tvGothic.setScaleX(0.85f); tvGothic.setScaleY(0.85f); tvGothic.setTranslationY(40f);
        tvModern.setAlpha(0f); tvModern.setScaleX(0.85f); tvModern.setScaleY(0.85f); tvModern.setTranslationY(40f);
        // With the pivot at the right edge the left line grows leftward. The right line's pivot at
        // 0 makes it grow rightward, so the two spread apart.
        lineLeft.setAlpha(0f);  lineLeft.setScaleX(0f); lineLeft.setPivotX(lineLeft.getWidth());
        lineRight.setAlpha(0f); lineRight.setScaleX(0f); lineRight.setPivotX(0f);
        glowView.setAlpha(0f); glowView.setScaleX(0.6f); glowView.setScaleY(0.6f);
        tvSub.setAlpha(0f); tvSub.setTranslationY(50f);

        // 1. tv_splash_wizzi — появление (0–900 мс)
        ObjectAnimator gothicFade = ObjectAnimator.ofPropertyValuesHolder(tvGothic,
                PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0.85f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.85f, 1f),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 40f, 0f));
        gothicFade.setDuration(900);
        gothicFade.setInterpolator(new DecelerateInterpolator(1.5f));

        // 2. tv_splash_mobile — появление (200–1100 мс)
        ObjectAnimator modernFade = ObjectAnimator.ofPropertyValuesHolder(tvModern,
                PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0.85f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.85f, 1f),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 40f, 0f));
        modernFade.setDuration(900);
        modernFade.setStartDelay(200);
        modernFade.setInterpolator(new DecelerateInterpolator(1.5f));

        // 3. Свечение (пульсация с 400 мс, повторяется до ухода экрана)
        ObjectAnimator glowInOut = ObjectAnimator.ofPropertyValuesHolder(glowView,
                PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 0.7f),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0.6f, 1.2f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.6f, 1.2f));
        glowInOut.setDuration(1500);
        glowInOut.setStartDelay(400);
        // With REVERSE, each 1500 ms pass alternates between growing and shrinking.
        glowInOut.setRepeatCount(ObjectAnimator.INFINITE);
        // Because this repeats forever, the master set never ends by itself. Navigation therefore
        // hangs off outRoot and not off master.
        glowInOut.setRepeatMode(ObjectAnimator.REVERSE);
        glowInOut.setInterpolator(new AccelerateDecelerateInterpolator());

        // 4. Левая линия — выезд (700–1300 мс)
        ObjectAnimator lineLeftAnim = ObjectAnimator.ofPropertyValuesHolder(lineLeft,
                PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f));
        lineLeftAnim.setDuration(600);
        lineLeftAnim.setStartDelay(700);
        lineLeftAnim.setInterpolator(new DecelerateInterpolator());

        // 5. Правая линия — выезд (700–1300 мс, одновременно с левой)
        ObjectAnimator lineRightAnim = ObjectAnimator.ofPropertyValuesHolder(lineRight,
                PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f));
        lineRightAnim.setDuration(600);
        lineRightAnim.setStartDelay(700);
        lineRightAnim.setInterpolator(new DecelerateInterpolator());

        // 6. tv_splash_sub — появление (900–1600 мс)
        ObjectAnimator subFade = ObjectAnimator.ofPropertyValuesHolder(tvSub,
                PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 50f, 0f));
        subFade.setDuration(700);
        subFade.setStartDelay(900);
        subFade.setInterpolator(new DecelerateInterpolator(1.5f));

        // 7. Уход всего с экрана (2800–3300 мс)
        ObjectAnimator outRoot = ObjectAnimator.ofPropertyValuesHolder(root,
                PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.15f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.15f));
        outRoot.setDuration(500);
        outRoot.setStartDelay(2800);
        outRoot.setInterpolator(new AccelerateDecelerateInterpolator());

        outRoot.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The endless glow has to be stopped here, or it keeps running after the screen
                // fades out.
                glowInOut.cancel();
                // Cancelling at destroy also ends this, and a destroyed splash opens nothing.
                if (!isDestroyed()) goToMain();
            }
        });

        master = new AnimatorSet();
        master.playTogether(gothicFade, modernFade, glowInOut, lineLeftAnim, lineRightAnim, subFade, outRoot);
        master.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The endless glow keeps the set running, so it is cancelled when the splash goes away.
        if (master != null) master.cancel();
    }

    private void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Finishing the activity removes the splash, so Back from the main screen does not return
        // to it.
        finish();
    }
}
