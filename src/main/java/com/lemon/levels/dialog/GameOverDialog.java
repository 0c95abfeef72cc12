/*
 * Shows a non-cancelable game-over dialog with the last score and either a new-record message or
 * the previous best. Its arguments carry both scores, and button presses are forwarded to the
 * hosting activity through GameOverListener.
 */
package com.lemon.levels.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.lemon.levels.R;
import com.lemon.levels.share.Analytics;

public class GameOverDialog extends DialogFragment implements View.OnClickListener {

    /**
     * The two scores go into the fragment arguments so they survive recreation of the dialog.
     */
    public static void showGameOver(FragmentManager fm, int newResult, int oldResult) {
        DialogFragment dialog = new GameOverDialog();

        Bundle args = new Bundle();
        args.putInt("new_score", newResult);
        args.putInt("best_score", oldResult);

        dialog.setArguments(args);
        dialog.show(fm, "game_over_dialog");
    }

    @Override
    public void onClick(View view) {
        FragmentActivity activity = getActivity();
        // Clicks are dropped when the dialog is detached or when the host does not implement
        // GameOverListener.
        if (activity != null && activity instanceof GameOverListener) {
            switch (view.getId()) {
                case R.id.ok:
                    ((GameOverListener) activity).onOkClicked();
                    break;
                case R.id.top:
                    ((GameOverListener) activity).onTopScoresClicked();
                    break;
                case R.id.share_btn:
                    Analytics.sendEventWithLabel(Analytics.categoryShare, Analytics.labelShareButton, Analytics.actionScore);

                    // Shares the score of the finished game from the arguments, not the best
                    // score.
                    int score = getArguments().getInt("new_score");
                    ((GameOverListener) activity).onShareScore(score);
                    break;
            }

        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        @SuppressLint("InflateParams")
        View contentView = View.inflate(getActivity(), R.layout.dialog_game_over, null);

        View bestScoreMsg = contentView.findViewById(R.id.best_score_msg);
        View bestScoreBlock = contentView.findViewById(R.id.best_score_block);

        int newResult = getArguments().getInt("new_score");
        int oldResult = getArguments().getInt("best_score");

        TextView scoreView = contentView.findViewById(R.id.score);
        scoreView.setText(String.valueOf(newResult));

        // A strict comparison means a tie is not a record: 1500 against a best of 1500 shows the
        // best block with 1500.
        if (newResult > oldResult) {
            bestScoreMsg.setVisibility(View.VISIBLE);
            bestScoreBlock.setVisibility(View.GONE);
        } else {
            bestScoreMsg.setVisibility(View.GONE);
            bestScoreBlock.setVisibility(View.VISIBLE);

            TextView bestScoreView = contentView.findViewById(R.id.best_score);
            bestScoreView.setText(String.valueOf(oldResult));
        }

        Dialog result = new Dialog(getActivity(), R.style.GameOverDialog);
        result.setContentView(contentView);

        // Not cancelable, so the player must leave through one of the three buttons.
        setCancelable(false);

        result.findViewById(R.id.ok).setOnClickListener(this);
        result.findViewById(R.id.top).setOnClickListener(this);
        result.findViewById(R.id.share_btn).setOnClickListener(this);

        return result;
    }
}
