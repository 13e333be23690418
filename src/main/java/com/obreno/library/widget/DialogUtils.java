/*
 * Static helpers that build and show two kinds of alert dialog from inflated layouts: a warning
 * with one confirm button, and a dialog with confirm and cancel buttons. Each helper reposts
 * itself to the main thread when called from another thread, fills in the text, wires the buttons
 * so the callback runs before the dialog closes, and gives the confirm button a rounded background
 * in the skin's main colour. Only the warning checks the context first and blocks back-key
 * dismissal.
 */
package com.obreno.library.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obreno.library.R;
import com.obreno.library.base.BaseConfig;

import skin.support.content.res.SkinCompatResources;

/**
 * 对话框集合
 */
public final class DialogUtils {
    /**
     * Shows the warning with no callback, so confirm only closes it.
     */
    public static void showWarningDialog(Context context, String content){
        showWarningDialog(context, content,null);
    }

    public interface OnWarningDialogCallback {
        void onOk();
    }
    public static void showWarningDialog(Context context, String content, OnWarningDialogCallback onWarningDialogCallback){
        // The guard runs only on API 17 and above, where Activity.isDestroyed exists; on older
        // versions a null context or a finishing Activity is not caught here.
        if (Build.VERSION.SDK_INT >= 17) {
            if (context == null) {
                return;
            }
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()
                        || ((Activity) context).isDestroyed()) {
                    return;
                }
            }
        }
        // A dialog lives on the thread that shows it, and only the main thread runs its looper, so
        // a call from another thread is handed to the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The reposted call runs the context checks again on the main thread before
                    // showing.
                    showWarningDialog(context, content, onWarningDialogCallback);
                }
            });
            return;
        }
        // Inflated without a parent; setView makes the dialog the host of this view.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_warning, null);
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog_Alert)
                .setView(view)
                .create();
        TextView choseTitle = view.findViewById(R.id.tv_normal);
        choseTitle.setText(content);
        // The callback runs before dismiss, so it is called while the dialog is still showing.
        view.findViewById(R.id.confirm_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onWarningDialogCallback != null) {
                    onWarningDialogCallback.onOk();
                }
                dialog.dismiss();
            }
        });

        // The colour comes from the skin library's resources, so the button follows the active
        // skin.
        int colorMain = SkinCompatResources.getColor(context, R.color.colorMain);

        // Two equal colours give a flat fill; the gradient drawable is used here for its rounded
        // corners.
        int[] bgColors = {colorMain, colorMain};

        GradientDrawable bootBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, bgColors);
        bootBg.setCornerRadius(BaseConfig.dp2px(context, 5));

        view.findViewById(R.id.confirm_container).setBackground(bootBg);
        // Not cancelable, so the back key cannot close the warning and confirm is the only way
        // out.
        dialog.setCancelable(false);
        dialog.getWindow().setWindowAnimations(R.style.NoAnimationDialog);
        dialog.show();
    }


    public interface OnSingleDialogCallback {
        void onCancel();
        void onOk();
    }
    /**
     * Unlike the warning, this does not check for a null or finishing context before showing.
     */
    public static void showSingleDialog(Context context, String content, OnSingleDialogCallback onSingleDialogCallback){
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showSingleDialog(context, content, onSingleDialogCallback);
                }
            });
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_single, null);
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog_Alert)
                .setView(view)
                .create();
        TextView tvContent = view.findViewById(R.id.tv_normal);
        tvContent.setText(content);
        // Both buttons call their callback first and then dismiss the dialog.
        view.findViewById(R.id.cancel_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSingleDialogCallback != null) {
                    onSingleDialogCallback.onCancel();
                }
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.confirm_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSingleDialogCallback != null) {
                    onSingleDialogCallback.onOk();
                }
                dialog.dismiss();
            }
        });
        int colorMain = SkinCompatResources.getColor(context, R.color.colorMain);

        int[] bgColors = {colorMain, colorMain};

        GradientDrawable bootBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, bgColors);
        bootBg.setCornerRadius(BaseConfig.dp2px(context, 5));

        // Only the confirm button gets the coloured background; cancel keeps the one from the
        // layout.
        view.findViewById(R.id.confirm_container).setBackground(bootBg);


        // The dialog stays cancelable, so the back key can close it without either callback
        // running.
        dialog.getWindow().setWindowAnimations(R.style.NoAnimationDialog);
        dialog.show();
    }
}
