/*
 * Opens one of three menu dialogs chosen by an integer code, each built with AlertDialog on the
 * given context. Invite hands a text message to the system share chooser, and feedback opens an
 * email app with the typed text.
 */
package com.belmevik.library.helper;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Menu dialogs by click code: 12 invite & earn, 19 feedback, 22 cricket point system.
 */
public class DialogHelper {

    public void openClickDialog(final Context context, int code) {
        // Any other code is ignored and no dialog is shown.
        switch (code) {
            case 12:
                showInviteDialog(context);
                break;
            case 19:
                showFeedbackDialog(context);
                break;
            case 22:
                // A null listener on OK simply closes the dialog.
                new AlertDialog.Builder(context)
                        .setTitle("Cricket Point System")
                        .setMessage("Right answer: 20 points\nWrong answer: -10 points\nNot attempted: 0 points")
                        .setPositiveButton("OK", null)
                        .show();
                break;
        }
    }

    private void showInviteDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Invite & Earn")
                .setMessage("Invite your friends to play quizzes with you and earn coins when they join.")
                .setPositiveButton("Invite", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A plain-text ACTION_SEND sent through a chooser lets the user pick any
                        // app that can share text.
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        // The store link is built from the running package name, so it points to
                        // whichever app embeds this code.
                        share.putExtra(Intent.EXTRA_TEXT, "Play quizzes and win prizes with me: https://play.google.com/store/apps/details?id=" + context.getPackageName());
                        context.startActivity(Intent.createChooser(share, "Invite via"));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void showFeedbackDialog(final Context context) {
        // The text is read when Send is pressed, not when the dialog is built.
        final EditText etFeedback = new EditText(context);
        etFeedback.setHint("Your feedback");
        new AlertDialog.Builder(context)
                .setTitle("Feedback")
                .setView(etFeedback)
                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_SENDTO with a mailto URI limits the choice to email apps; the
                        // subject and body come from the extras.
                        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@quizhost.example"));
                        email.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
                        email.putExtra(Intent.EXTRA_TEXT, etFeedback.getText().toString());
                        try {
                            context.startActivity(email);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, "No email app found", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
