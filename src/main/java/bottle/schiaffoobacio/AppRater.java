/*
 * Decides on each launch whether to ask the user to rate the app, keeping a launch count, the
 * first-launch time and an opt-out flag in the private preferences file "apprater". app_launched
 * updates these values. Once both thresholds are met, it passes its still-open editor to
 * showRateDialog, whose buttons can set the opt-out flag and commit it. showRateDialog first calls
 * riempiVariabili, which fills the static dialog texts from string resources.
 */
package bottle.schiaffoobacio;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRater {
    private final static String APP_PNAME = "bottle.schiaffoobacio";// Package Name
    private final static int DAYS_UNTIL_PROMPT = 1;// Min number of days
    private final static int LAUNCHES_UNTIL_PROMPT = 2;// Min number of
    // launches

    private static String title;
    private static String rate_dialog;
    private static String ok;
    private static String cancel;
    private static String no;

    public static void app_launched(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Once OK or No has set this flag, nothing is counted or shown again.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means no first launch has been recorded, so the current time becomes the
        // start point and is written with this launch.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // One day is 1 * 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int. Example: a
            // second launch 25 hours after the first gives count 2 and enough elapsed time, so the
            // dialog opens, and it opens again on every later launch until the flag is set.
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                showRateDialog(mContext, editor);
            }
        }

        // show() returns without waiting for a choice, so this commit saves the counter and date
        // first, and the button handlers later commit the flag through the same editor.
        editor.commit();
    }

    public static void riempiVariabili(Context mContext){
        title = mContext.getString(R.string.rate_dialog_title);
        rate_dialog = mContext.getString(R.string.rate_dialog_message);
        ok = mContext.getString(R.string.rate_dialog_ok);
        cancel = mContext.getString(R.string.rate_dialog_cancel);
        no = mContext.getString(R.string.rate_dialog_no);
    }

    /**
     * Builds the message and three buttons in code. If editor is null, the buttons still close the
     * dialog but save nothing.
     */
    public static void showRateDialog(final Context mContext,
                                      final SharedPreferences.Editor editor) {
        riempiVariabili(mContext);
        final Dialog dialog = new Dialog(mContext);
        dialog.setTitle(title);
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        TextView tv = new TextView(mContext);
        tv.setText(rate_dialog);
        tv.setTextSize(20);
        tv.setPadding(30, 30, 30, 30);
        ll.addView(tv);
        Button b1 = new Button(mContext);
        b1.setText(ok);
        b1.setPadding(60, 30, 60, 30);
        b1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + APP_PNAME)));
                } catch (ActivityNotFoundException e) {
                }
                // The flag is set even when no app could open the market: URI and the error was
                // ignored.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        ll.addView(b1);
        Button b2 = new Button(mContext);
        b2.setPadding(60, 30, 60, 30);
        b2.setText(cancel);
        b2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Cancel only closes the dialog, so the prompt returns on the next qualifying
                // launch.
                dialog.dismiss();
            }
        });
        ll.addView(b2);
        Button b3 = new Button(mContext);
        b3.setPadding(60, 30, 60, 30);
        b3.setText(no);
        b3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        ll.addView(b3);

        dialog.setContentView(ll);
        dialog.show();
    }
}
