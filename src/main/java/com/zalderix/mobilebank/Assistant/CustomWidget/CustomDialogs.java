/*
 * Builds and shows the app's dialogs from static methods, each creating a new Dialog on the given
 * Context, sizing its window to full width and content height, centering it, filling its views and
 * calling show(). The message dialogs share one layout and differ only in button color, icon, text
 * and whether back press closes them. The loading dialog is kept in a static field so other code
 * can close it later. The session-expired dialog sends the user to SignInActivity and needs the
 * Context to be an Activity. A last helper shows a plain platform AlertDialog with a title, a
 * message and one OK button.
 */
package com.zalderix.mobilebank.Assistant.CustomWidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zalderix.mobilebank.R;
import com.zalderix.mobilebank.View.SignInActivity;

/**
 * Static helpers that build and show the app's dialogs. Each one inflates R.layout.dialog or
 * R.layout.loading_dialog, so every id looked up below must exist in that layout. Otherwise the
 * assignment or the later call throws.
 */
public class CustomDialogs {

    /**
     * Null until ShowLoadingDialog first runs, and after that it always refers to the dialog from
     * the latest call; callers dismiss the loading dialog through this field once their work is
     * done.
     */
    public static Dialog loadingDialog;

    /**
     * Shows R.layout.dialog with its default icon and button color, since, unlike the other
     * variants, it changes neither; setCancelable(true) lets the back key close it as well as the
     * button.
     */
    public static void ShowWarningDialog(final Context context, String dialog_text) {
        final Dialog dialog_warning = new Dialog(context, R.style.MaterialDialogBox);
        dialog_warning.setContentView(R.layout.dialog);
        dialog_warning.setCancelable(true);
        // MATCH_PARENT width with WRAP_CONTENT height makes the dialog span the screen width and
        // grow only as tall as the message needs; each dialog method repeats this sizing.
        dialog_warning.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog_warning.getWindow().setGravity(Gravity.CENTER);
        //---------------------------------------------------------------------------------------
        CustomTextView tv_dialog = dialog_warning.findViewById(R.id.dialogmsg);
        CustomButton btn_dialog = dialog_warning.findViewById(R.id.dialog_button);
        //---------------------------------------------------------------------------------------
        btn_dialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // cancel() also runs any cancel listener before dismissing; none is set, so the
                // caller gets no signal when the user closes the dialog.
                dialog_warning.cancel();
            }
        });
        //---------------------------------------------------------------------------------------
        tv_dialog.setText(dialog_text);
        // The message is set before show(), so the first layout pass already measures the final
        // text for the WRAP_CONTENT height.
        dialog_warning.show();
    }

    /**
     * Success variant of the warning dialog: a green button and a check icon replace the layout
     * defaults, and back press still closes it.
     */
    public static void ShowConfirmDialog(final Context context, String dialog_text) {
        final Dialog dialog_warning = new Dialog(context, R.style.MaterialDialogBox);
        dialog_warning.setContentView(R.layout.dialog);
        dialog_warning.setCancelable(true);
        dialog_warning.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog_warning.getWindow().setGravity(Gravity.CENTER);
        //---------------------------------------------------------------------------------------
        ImageView img_dialog = dialog_warning.findViewById(R.id.dialogpic);
        CustomTextView tv_dialog = dialog_warning.findViewById(R.id.dialogmsg);
        CustomButton btn_dialog = dialog_warning.findViewById(R.id.dialog_button);
        //---------------------------------------------------------------------------------------
        btn_dialog.setBackgroundColor(context.getResources().getColor(R.color.green));
        img_dialog.setImageResource(R.drawable.ic_checked);
        //---------------------------------------------------------------------------------------
        btn_dialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog_warning.cancel();
            }
        });
        //---------------------------------------------------------------------------------------
        tv_dialog.setText(dialog_text);
        dialog_warning.show();
    }

    /**
     * Error variant: a red button and a cancel icon; otherwise it behaves like the confirm dialog,
     * including closing on back press.
     */
    public static void ShowErrorDialog(final Context context, String dialog_text) {
        final Dialog dialog_warning = new Dialog(context, R.style.MaterialDialogBox);
        dialog_warning.setContentView(R.layout.dialog);
        dialog_warning.setCancelable(true);
        dialog_warning.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog_warning.getWindow().setGravity(Gravity.CENTER);
        //---------------------------------------------------------------------------------------
        ImageView img_dialog = dialog_warning.findViewById(R.id.dialogpic);
        CustomTextView tv_dialog = dialog_warning.findViewById(R.id.dialogmsg);
        CustomButton btn_dialog = dialog_warning.findViewById(R.id.dialog_button);
        //---------------------------------------------------------------------------------------
        btn_dialog.setBackgroundColor(context.getResources().getColor(R.color.red));
        img_dialog.setImageResource(R.drawable.ic_cancel);
        //---------------------------------------------------------------------------------------
        btn_dialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog_warning.cancel();
            }
        });
        //---------------------------------------------------------------------------------------
        tv_dialog.setText(dialog_text);
        dialog_warning.show();
    }

    /**
     * Not cancelable, so neither back press nor the user can close it; it stays on screen until
     * code dismisses loadingDialog. It takes no text parameter.
     */
    public static void ShowLoadingDialog(final Context context) {
        // Each call replaces the field; if an earlier loading dialog is still showing, it stays
        // showing, and the field no longer refers to it.
        loadingDialog = new Dialog(context, R.style.MaterialLoadingDialog);
        loadingDialog.setContentView(R.layout.loading_dialog);
        loadingDialog.setCancelable(false);
        loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingDialog.getWindow().setGravity(Gravity.CENTER);
        //---------------------------------------------------------------------------------------
        ImageView img_dialog = loadingDialog.findViewById(R.id.loading_dialog);
        CustomTextView tv_dialog = loadingDialog.findViewById(R.id.dialogmsg);
        //---------------------------------------------------------------------------------------
        img_dialog.startAnimation(AnimationUtils
                .loadAnimation(context, R.anim.rotate));
        // Fixed message under the rotating image, started before show() so the image is already
        // spinning when the dialog appears.
        tv_dialog.setText("\u062f\u0631 \u062d\u0627\u0644 \u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a...");
        loadingDialog.show();
    }

    /**
     * Network-failure variant with fixed text, a yellow button and a cloud-failure icon;
     * setCancelable(false) makes its button the only way to close it.
     */
    public static void ShowNetworkDialog(final Context context) {
        final Dialog dialog_warning = new Dialog(context, R.style.MaterialDialogBox);
        dialog_warning.setContentView(R.layout.dialog);
        dialog_warning.setCancelable(false);
        dialog_warning.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog_warning.getWindow().setGravity(Gravity.CENTER);
        //---------------------------------------------------------------------------------------
        ImageView img_dialog = dialog_warning.findViewById(R.id.dialogpic);
        CustomTextView tv_dialog = dialog_warning.findViewById(R.id.dialogmsg);
        CustomButton btn_dialog = dialog_warning.findViewById(R.id.dialog_button);
        //---------------------------------------------------------------------------------------
        btn_dialog.setBackgroundColor(context.getResources().getColor(R.color.yello));
        img_dialog.setImageResource(R.drawable.ic_cloud_fail);
        //---------------------------------------------------------------------------------------
        btn_dialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog_warning.cancel();
            }
        });
        //---------------------------------------------------------------------------------------
        tv_dialog.setText("\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0634\u0628\u06a9\u0647 \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u0645\u06cc \u0628\u0627\u0634\u062f. \u0644\u0637\u0641\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f.");
        dialog_warning.show();
    }

    /**
     * Not cancelable. Its button dismisses the dialog, leaves for SignInActivity and finishes the
     * current screen.
     */
    public static void ShowUserSessionExpiredDialog(final Context context) {
        final Dialog dialog_warning = new Dialog(context, R.style.MaterialDialogBox);
        dialog_warning.setContentView(R.layout.dialog);
        dialog_warning.setCancelable(false);
        dialog_warning.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog_warning.getWindow().setGravity(Gravity.CENTER);
        //---------------------------------------------------------------------------------------
        ImageView img_dialog = dialog_warning.findViewById(R.id.dialogpic);
        CustomTextView tv_dialog = dialog_warning.findViewById(R.id.dialogmsg);
        CustomButton btn_dialog = dialog_warning.findViewById(R.id.dialog_button);
        //---------------------------------------------------------------------------------------
        btn_dialog.setBackgroundColor(context.getResources().getColor(R.color.pink));
        img_dialog.setImageResource(R.drawable.ic_hourglass_finishing);
        //---------------------------------------------------------------------------------------
        btn_dialog.setText("\u0628\u0627\u0632\u06af\u0634\u062a \u0628\u0647 \u0635\u0641\u062d\u0647 \u0648\u0631\u0648\u062f");
        // The button label is replaced with fixed text before the handler is attached, and this
        // handler does more than close the dialog.
        btn_dialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(context, SignInActivity.class);
                // CLEAR_TASK together with NEW_TASK empties the current task and starts
                // SignInActivity as its new root, so back navigation cannot reach the screens
                // opened during the expired session.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(i);
                // Dismissed before finish(), so the dialog window goes away while its activity
                // still exists; the cast that follows throws ClassCastException when the context
                // is not an Activity, such as an application context.
                dialog_warning.dismiss();
                ((Activity) context).finish();
            }
        });
        //---------------------------------------------------------------------------------------
        tv_dialog.setText("\u0632\u0645\u0627\u0646 \u0627\u0631\u062a\u0628\u0627\u0637 \u0634\u0645\u0627 \u0628\u0627 \u0628\u0631\u0646\u0627\u0645\u0647 \u0645\u0646\u0642\u0636\u06cc \u0634\u062f\u0647 \u0627\u0633\u062a. \u0644\u0637\u0641\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u0648\u0627\u0631\u062f \u0634\u0648\u06cc\u062f.");
        dialog_warning.show();
    }

    /**
     * Takes the Context as its last argument, unlike the other helpers, and uses the default
     * AlertDialog theme rather than R.style.MaterialDialogBox.
     */
    public static void presentMessageDialog(String title, String message, Context context) {
        AlertDialog messageDialog = new AlertDialog.Builder(context)
                .setTitle(title).setMessage(message)
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {

                    // Empty on purpose: AlertDialog dismisses itself after one of its buttons is
                    // clicked, so pressing OK just closes the dialog.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        messageDialog.show();
    }
}
