/*
 * Shows a three-page rating prompt. The first page asks like or dislike; a like slides in a page
 * offering to rate, skip or postpone, and a dislike slides in a page offering to send feedback by
 * email. Every choice is reported to analytics, and cancelling or postponing sets a counter in
 * CounterHelper to different values. Page visibility is saved in the instance state, so a
 * recreated dialog reopens on the same page.
 */
package com.lemon.levels.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ShareCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lemon.levels.App;
import com.lemon.levels.AppLog;
import com.lemon.levels.R;
import com.lemon.levels.share.Analytics;
import com.lemon.levels.share.CounterHelper;

public class FeedbackDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = DialogFragment.class.getSimpleName();

    /**
     * Package-visible so PageHideListener can hide it after the slide animation.
     */
    View pageOne;
    private View pageTwo;
    private View pageThree;

    public static DialogFragment showFeedbackDialog(FragmentManager fm) {
        DialogFragment dialog = new FeedbackDialog();
        dialog.show(fm, TAG);

        return dialog;
    }

    /**
     * Opens the store page for this app's package. If starting it throws, the exception goes to
     * logException, whose body is empty, so nothing else happens.
     */
    private void openMarket() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + App.getInstance().getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Both animations run together for 400 ms: the incoming page moves from one page height above
     * into place while page one moves down by its own height, and then PageHideListener makes page
     * one invisible. Heights are read at call time, so the pages must already be laid out.
     */
    private void slideIn(View page) {
        //set start position outside the parent view
        page.setTranslationY(-page.getHeight());

        //set visibility
        page.setVisibility(View.VISIBLE);

        //create animator
        ObjectAnimator animator = ObjectAnimator.ofFloat(page, View.TRANSLATION_Y, 0);
        animator.setDuration(400);
        animator.setInterpolator(new FastOutSlowInInterpolator());

        ObjectAnimator pageOneAnimator = ObjectAnimator.ofFloat(pageOne, View.TRANSLATION_Y, pageOne.getHeight());
        pageOneAnimator.setDuration(400);
        pageOneAnimator.setInterpolator(new FastOutSlowInInterpolator());

        //run animation
        AnimatorSet set = new AnimatorSet();
        set.playTogether(pageOneAnimator, animator);

        set.addListener(new PageHideListener(this));

        set.start();
    }

    /**
     * Builds a mail intent of type message/rfc822 with a fixed recipient and subject; any failure
     * to start it is passed to logException and otherwise ignored.
     */
    private void sendFeedbackEmail() {
        try {
            ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(getActivity());
            builder.setType("message/rfc822");
            builder.addEmailTo("feedback@app.example");
            builder.setSubject("User's feedback");

            startActivity(builder.getIntent());

        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * A back press or outside touch counts as a cancel. It is reported as its own event and calls
     * setCounterToFive, whereas the later button calls setCounterToThree.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        Analytics.sendEvent(Analytics.screenFeedback, Analytics.dialogCanceled);

        CounterHelper.setCounterToFive();
    }

    @Override
    public void onClick(View view) {
        // Each branch sends an analytics event first. The two page-one buttons switch pages and
        // keep the dialog open, while every other button dismisses it.
        switch (view.getId()) {
            case R.id.like_btn:
                Analytics.sendEventWithLabel(Analytics.screenFeedback, Analytics.dialogLikeDislike, Analytics.actionLike);
                slideIn(pageTwo);
                break;
            case R.id.dislike_btn:
                Analytics.sendEventWithLabel(Analytics.screenFeedback, Analytics.dialogLikeDislike, Analytics.actionDislike);
                slideIn(pageThree);
                break;
            case R.id.not_rate_btn:
                Analytics.sendEventWithLabel(Analytics.screenFeedback, Analytics.dialogRate, Analytics.actionNotRate);
                dismiss();
                break;
            case R.id.later_btn:
                Analytics.sendEventWithLabel(Analytics.screenFeedback, Analytics.dialogRate, Analytics.actionLater);
                CounterHelper.setCounterToThree();
                dismiss();
                break;
            case R.id.rate_btn:
                Analytics.sendEventWithLabel(Analytics.screenFeedback, Analytics.dialogRate, Analytics.actionRate);
                openMarket();
                dismiss();
                break;
            case R.id.not_send_feedback_btn:
                Analytics.sendEventWithLabel(Analytics.screenFeedback, Analytics.dialogReport, Analytics.actionNotSendReport);
                dismiss();
                break;
            case R.id.send_feedback_btn:
                Analytics.sendEventWithLabel(Analytics.screenFeedback, Analytics.dialogReport, Analytics.actionSendReport);
                sendFeedbackEmail();
                dismiss();
                break;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.FeedbackDialog);

        @SuppressLint("InflateParams")
        View contentView = View.inflate(getActivity(), R.layout.dialog_feedback, null);
        dialog.setContentView(contentView);

        // Window attributes are changed after setContentView so the dialog wraps its content,
        // stays centred and draws with hardware acceleration.
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

        wmlp.gravity = Gravity.CENTER;
        wmlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        wmlp.flags = wmlp.flags | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;

        dialog.getWindow().setAttributes(wmlp);

        pageOne = contentView.findViewById(R.id.page1);
        pageTwo = contentView.findViewById(R.id.page2);
        pageThree = contentView.findViewById(R.id.page3);

        //bind listeners
        pageOne.findViewById(R.id.like_btn).setOnClickListener(this);
        pageOne.findViewById(R.id.dislike_btn).setOnClickListener(this);

        pageTwo.findViewById(R.id.not_rate_btn).setOnClickListener(this);
        pageTwo.findViewById(R.id.later_btn).setOnClickListener(this);
        pageTwo.findViewById(R.id.rate_btn).setOnClickListener(this);

        pageThree.findViewById(R.id.send_feedback_btn).setOnClickListener(this);
        pageThree.findViewById(R.id.not_send_feedback_btn).setOnClickListener(this);

        // Restores the visibility constants saved in onSaveInstanceState. Without them, page one
        // starts visible and the other two invisible, which slideIn relies on to reveal one of
        // them.
        if (savedInstanceState != null) {
            pageOne.setVisibility(savedInstanceState.getInt("visibility_page_1"));
            pageTwo.setVisibility(savedInstanceState.getInt("visibility_page_2"));
            pageThree.setVisibility(savedInstanceState.getInt("visibility_page_3"));
        } else {
            pageOne.setVisibility(View.VISIBLE);
            pageTwo.setVisibility(View.INVISIBLE);
            pageThree.setVisibility(View.INVISIBLE);
        }

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each page's visibility is stored as an int constant so onCreateDialog can apply it
        // directly.
        outState.putInt("visibility_page_1", pageOne.getVisibility());
        outState.putInt("visibility_page_2", pageTwo.getVisibility());
        outState.putInt("visibility_page_3", pageThree.getVisibility());
    }
}
