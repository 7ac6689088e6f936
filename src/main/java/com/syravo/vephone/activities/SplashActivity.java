/*
 * The launch screen plays a logo animation, then either moves on to the main or login screen or
 * first asks for privacy consent. The stored flag KEY_PRIVACY_AGREEMENT_FIRST decides which.
 * AppInitializer.init runs only once consent exists: at animation end if it was already stored, or
 * in onPrivacyAgreed, which also stores it. AccountManager.isLoggedIn picks the next screen in
 * both paths. onPause cancels a running animation.
 */
package com.syravo.vephone.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.syravo.vephone.R;
import com.syravo.wabase.ui.BaseActivity;

import app.update.AppInitializer;
import app.util.PrefsManager;
import app.ui.dialog.MessageDialog;

import app.net.AccountManager;

import compat.ColorResolver;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends BaseActivity {

    public AnimatorSet animatorSet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        playLogoAnimation(findViewById(R.id.logoImageView));
    }

    public final void playLogoAnimation(View view) {
        // The scale animators pulse the logo from 1.5 to 1.6 and back to 1.5.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1.5f, 1.6f, 1.5f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1.5f, 1.6f, 1.5f);
        // The swing shrinks by 3 degrees each time (15, 12, 9, 6, 3), returning to 0 between
        // swings. Its 21 keyframes give 20 segments of 30 ms across the 600 ms run.
        ObjectAnimator rotationAnimator =
                ObjectAnimator.ofFloat(view, "rotation", 0f, 15f, 0f, -15f, 0f, 12f, 0f, -12f, 0f, 9f, 0f, -9f, 0f, 6f, 0f, -6f, 0f, 3f, 0f, -3f, 0f);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, rotationAnimator);
        animatorSet.setDuration(600);
        animatorSet.setInterpolator(new LinearInterpolator());
        // Counting the delay, the logo is on screen for about 800 ms before the end listener
        // fires.
        animatorSet.setStartDelay(200);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The flag defaults to false, so the first launch always shows the consent dialog.
                if (PrefsManager.getInstance().getBoolean("KEY_PRIVACY_AGREEMENT_FIRST", false)) {
                    AppInitializer.init(SplashActivity.this);
                    startActivity(new Intent(
                            SplashActivity.this,
                            AccountManager.getInstance().isLoggedIn() ? MainActivity.class : AccountPswActivity.class));
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    // Finishing removes the splash from the back stack, so Back does not return to
                    // it.
                    finish();
                } else {
                    showPrivacyDialog();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }
        });
        animatorSet.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (animatorSet != null && animatorSet.isRunning()) {
            // Android's Animator.cancel also delivers onAnimationEnd, so pausing mid-animation
            // still moves on or shows the dialog.
            animatorSet.cancel();
        }
    }

    public final void showPrivacyDialog() {
        // The first listener handles refusal and the second handles agreement.
        MessageDialog dialog = new MessageDialog(this,
                "用户协议与隐私政策",
                "不同意",
                "同意并继续",
                (dialogInterface, which) -> SplashActivity.onPrivacyRefused(dialogInterface, which),
                (dialogInterface, which) -> onPrivacyAgreed(dialogInterface, which));

        SpannableString spannableString =
                new SpannableString(
                        "感谢您使用示例云服务APP。我们非常重视您的个人信息和隐私保护。"
                                + "为了更好的保障您的个人权益，在使用本产品前请务必阅读《隐私政策》和《用户协议》内的所有条款。"
                                + "需要您同意后再才能使用我们的产品和服务!");
        // 58-64 为《隐私政策》，65-71 为《用户协议》
        spannableString.setSpan(new ClickSpan(v -> openPrivacyPolicy(v)), 58, 64, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The span offsets are fixed numbers, so any change to the message text means recounting
        // them; the end index of setSpan is exclusive.
        spannableString.setSpan(new ClickSpan(v -> openUserAgreement(v)), 65, 71, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.getMessageView().setText(spannableString);
        // Without LinkMovementMethod, taps never reach the ClickableSpan.onClick handlers.
        dialog.getMessageView().setMovementMethod(LinkMovementMethod.getInstance());
        dialog.show(false);
    }

    public static void onPrivacyRefused(DialogInterface dialogInterface, int which) {
        // Refusing ends the whole process, not just this activity.
        System.exit(0);
    }

    private void onPrivacyAgreed(DialogInterface dialogInterface, int which) {
        AppInitializer.init(this);
        // Storing the flag means later launches skip the dialog and initialise at animation end
        // instead.
        PrefsManager.getInstance().putBoolean("KEY_PRIVACY_AGREEMENT_FIRST", true);
        startActivity(new Intent(
                this,
                AccountManager.getInstance().isLoggedIn() ? MainActivity.class : AccountPswActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // The dialog is dismissed before finish, so it is not left attached to a finishing
        // activity.
        dialogInterface.dismiss();
        finish();
    }

    private void openPrivacyPolicy(View view) {
        WebViewActivity.start(this, getString(R.string.privacy_policy), "https://www.service.example/webapp/plain-text/privacy");
    }

    private void openUserAgreement(View view) {
        WebViewActivity.start(this, getString(R.string.user_agreement), "https://www.service.example/webapp/plain-text/user-agreement");
    }

    /**
     * A clickable span that passes taps to the given listener and draws its text in the primary
     * colour with no underline.
     */
    public class ClickSpan extends ClickableSpan {

        public final View.OnClickListener listener;

        public ClickSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(ColorResolver.getColor(SplashActivity.this, R.color.colorPrimary));
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }
    }

}
