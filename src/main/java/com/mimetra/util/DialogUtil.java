/*
 * Builds AlertDialogs from a message, an optional title resource and button choices. Every
 * overload ends in one of three builders: the one-button createDialog with a listener and
 * cancelable flag, the OK/Cancel createConfirmDialog, or the fixed exit question in
 * createPlainDialog. The shorter overloads pass no listener and cancelable true, so their button
 * only closes the dialog. Message resource ids are turned into text with context.getString before
 * building.
 */
package com.mimetra.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.mimetra.R;

/**
 * Builds the framework's simple dialogs. A title or button id of -1 means none given: no title,
 * and the button reads OK. The caller shows the dialog.
 */
public class DialogUtil {

    public static Dialog createDialog(Context context, String message, int titleRes, int buttonRes,
                                      DialogInterface.OnClickListener listener, boolean cancelable) {
        // Tapping a positive button whose listener is null still closes the dialog; that is
        // AlertDialog's default.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable);
        if (titleRes != -1) {
            builder.setTitle(titleRes);
        }
        // For example, buttonRes -1 gives the platform's OK label; any other value is used as a
        // string resource id.
        builder.setPositiveButton(buttonRes != -1 ? buttonRes : android.R.string.ok, listener);
        return builder.create();
    }

    public static Dialog createDialog(Context context, String message, int titleRes, int buttonRes) {
        // Passing cancelable true lets the back key close the dialog.
        return createDialog(context, message, titleRes, buttonRes, null, true);
    }

    public static Dialog createDialog(Context context, int messageRes, int titleRes, int buttonRes) {
        // Turns the message resource into text, then builds exactly as the string overload does.
        return createDialog(context, context.getString(messageRes), titleRes, buttonRes);
    }

    public static Dialog createMessageDialog(Context context, String message, int titleRes, int buttonRes) {
        return createDialog(context, message, titleRes, buttonRes);
    }

    public static Dialog createMessageDialog(Context context, int messageRes, int titleRes, int buttonRes) {
        return createDialog(context, messageRes, titleRes, buttonRes);
    }

    public static Dialog buildMessageDialog(Context context, String message, int titleRes, int buttonRes) {
        return createDialog(context, message, titleRes, buttonRes);
    }

    public static Dialog createAlert(Context context, String message, int titleRes, int buttonRes) {
        return createDialog(context, message, titleRes, buttonRes);
    }

    public static Dialog createAlert(Context context, int messageRes, int titleRes, int buttonRes) {
        return createDialog(context, messageRes, titleRes, buttonRes);
    }

    public static Dialog create(Context context, String message, int titleRes, int buttonRes) {
        return createDialog(context, message, titleRes, buttonRes);
    }

    public static Dialog create(Context context, int messageRes, int titleRes, int buttonRes) {
        return createDialog(context, messageRes, titleRes, buttonRes);
    }

    public static Dialog createConfirmDialog(Context context, String message, int titleRes, int buttonRes,
                                            DialogInterface.OnClickListener listener, boolean cancelable) {
        // The listener and cancelable flag are passed through, and the dialog still has a single
        // button.
        return createDialog(context, message, titleRes, buttonRes, listener, cancelable);
    }

    /**
     * OK runs okListener, Cancel runs cancelListener (either may be null). A null message uses
     * messageRes.
     */
    public static Dialog createConfirmDialog(Context context, String message, int messageRes, int titleRes,
                                            DialogInterface.OnClickListener okListener,
                                            DialogInterface.OnClickListener cancelListener, boolean cancelable) {
        // When both are given, message is used; messageRes is read only when message is null.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message != null ? message : context.getString(messageRes))
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, okListener)
                .setNegativeButton(android.R.string.cancel, cancelListener);
        if (titleRes != -1) {
            builder.setTitle(titleRes);
        }
        return builder.create();
    }

    public static Dialog create(Context context, String message, int messageRes, int titleRes,
                                DialogInterface.OnClickListener okListener,
                                DialogInterface.OnClickListener cancelListener, boolean cancelable) {
        // Same as createConfirmDialog with the same arguments. It differs from the four-argument
        // create overloads, which give a single button.
        return createConfirmDialog(context, message, messageRes, titleRes, okListener, cancelListener, cancelable);
    }

    /**
     * The exit question: Exit runs exitListener, Cancel closes the dialog.
     */
    public static Dialog createPlainDialog(Context context, DialogInterface.OnClickListener exitListener) {
        // setCancelable is not called, so the builder's default applies and the back key closes
        // the dialog. Both strings come from the app's own R.
        return new AlertDialog.Builder(context)
                .setMessage(R.string.exit_game)
                .setPositiveButton(R.string.exit, exitListener)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * The exit question shown when there is no promo app to offer.
     */
    public static Dialog createNoPromoDialog(Context context, DialogInterface.OnClickListener exitListener) {
        // Builds the same dialog as createPlainDialog; nothing here reads any promo state.
        return createPlainDialog(context, exitListener);
    }
}
