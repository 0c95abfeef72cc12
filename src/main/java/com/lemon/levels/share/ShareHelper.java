/*
 * Builds and launches share intents for a score or for the game, optionally attaching a PNG from
 * the external cache directory. A score image is rendered from the board view with the score drawn
 * above it, and it is rewritten to one fixed file on every share. The game image is copied once
 * from assets and reused while that file exists. Image failures produce a null Uri, which
 * shareText handles by sending plain text.
 */
package com.lemon.levels.share;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;

import com.lemon.levels.App;
import com.lemon.levels.AppLog;
import com.lemon.levels.R;
import com.lemon.levels.view.FontLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShareHelper {

    private static Bitmap renderScoreImage(int score, View boardView) {
        // Example: a 400x400 board gives a 100 px header and a 420x510 bitmap, with 10 px margins
        // at the left, right and bottom.
        int headerHeight = (int) (boardView.getHeight() * 0.25);
        int width = boardView.getWidth() + 20;
        // RGB_565 has no alpha channel, so the background colour is painted over the whole bitmap
        // first.
        Bitmap scoreBitmap = Bitmap.createBitmap(width, boardView.getHeight() + headerHeight + 10, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(scoreBitmap);

        Resources resources = App.getInstance().getResources();
        canvas.drawColor(resources.getColor(R.color.bg_main));
        // Save and restore keep the translation from shifting the score text drawn afterwards.
        canvas.save();
        // Places the board below the header and 10 px in from the left edge.
        canvas.translate(10, headerHeight);
        boardView.draw(canvas);
        canvas.restore();

        Paint paint = new Paint();
        paint.setColor(resources.getColor(R.color.dark_text));
        paint.setStyle(Paint.Style.FILL);
        Typeface face = FontLoader.getTypeface();
        if (face != null) {
            paint.setTypeface(face);
        }

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize((float) (headerHeight * 0.7));

        int lineCenter = width / 2;
        // Ascent is negative, so subtracting half of descent plus ascent centres the text
        // vertically in the header; in the 400 px example the text size is 70 and the baseline
        // sits just below y=50.
        int baseline = (int) (headerHeight / 2 - ((paint.descent() + paint.ascent()) / 2));
        canvas.drawText(String.valueOf(score), lineCenter, baseline, paint);
        return scoreBitmap;
    }

    public static Uri getShareImageUri() {
        File directory = App.getInstance().getExternalCacheDir();
        File file = new File(directory, "GetCrystalSharing.png");

        // The asset is copied only when the file is absent. A failed copy deletes the file, so the
        // next call tries again, and this call returns null.
        if (!file.exists() && !copyAssetToFile("share_image.png", file)) {
            return null;
        }

        return Uri.fromFile(file);
    }

    private static Uri saveScoreBitmap(Bitmap scoreBitmap) {
        long startTime = System.currentTimeMillis();
        File directory = App.getInstance().getExternalCacheDir();
        // Every score share overwrites this same file.
        File file = new File(directory, "GetCrystalScoreSharing.png");
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            scoreBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            AppLog.logException(e);
            Analytics.sendEventWithLabel(Analytics.categoryShare, Analytics.errorShareImage, Analytics.actionScore);
            // A null result makes the share go out as plain text without an image.
            return null;
        } finally {
            IoUtils.closeQuietly(fos);
            IoUtils.closeQuietly(bos);
        }

        // Logs the elapsed milliseconds for writing the PNG.
        AppLog.log("Score image is saved [ " + (System.currentTimeMillis() - startTime) + "");
        return Uri.fromFile(file);
    }

    public static void shareScore(Activity activity, int score, Uri scoreImageUri) {
        String text = activity.getString(R.string.share_score, score,
                                         " https://play.google.com/store/apps/details?id=com.lemon.levels&referrer=utm_source%3Dsharing");
        shareText(activity, text, scoreImageUri);
    }

    public static void shareScore(Activity activity, int score, View boardView) {
        Uri scoreImageUri = null;
        // Without a board view no image is rendered and only text is shared.
        if (boardView != null) {
            scoreImageUri = saveScoreBitmap(renderScoreImage(score, boardView));
        }

        shareScore(activity, score, scoreImageUri);
    }

    public static void shareGame(Activity activity, Uri promoImageUri) {
        String text = activity.getString(R.string.share_game,
                                         " https://play.google.com/store/apps/details?id=com.lemon.levels&referrer=utm_source%3Dsharing");
        shareText(activity, text, promoImageUri);
    }

    public static void shareText(Activity activity, String text, Uri imageUri) {
        try {
            final Intent intent = new Intent(Intent.ACTION_SEND);
            // A null Uri selects a plain text share; otherwise the PNG goes in EXTRA_STREAM and
            // the text still rides along in EXTRA_TEXT.
            if (imageUri == null) {
                intent.setType("text/plain");
            } else {
                intent.setType("image/png");
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            }
            intent.putExtra(Intent.EXTRA_TEXT, text);

            // Any exception from launching the chooser is logged and swallowed.
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_game_chooser)));
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
    }

    private static boolean copyAssetToFile(String assetName, File file) {
        long startTime = System.currentTimeMillis();
        InputStream is = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        try {
            is = App.getInstance().getAssets().open(assetName);
            bis = new BufferedInputStream(is);
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            byte[] buffer = new byte[1024];
            int len;
            // Copies through a 1 KB buffer; read returns -1 at the end of the stream, which ends
            // the loop.
            while ((len = bis.read(buffer)) > 0) {
                bos.write(buffer, 0, len);
            }
            bos.flush();
        } catch (IOException e) {
            AppLog.logException(e);
            Analytics.sendEventWithLabel(Analytics.categoryShare, Analytics.errorShareImage, Analytics.actionGame);
            // Removing the partial file keeps getShareImageUri from reusing a truncated image on
            // later calls.
            file.delete();
            return false;
        } finally {
            IoUtils.closeQuietly(fos);
            IoUtils.closeQuietly(bos);
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(bis);
        }

        AppLog.log("Promo image is saved [ " + (System.currentTimeMillis() - startTime) + "");
        return true;
    }

}
