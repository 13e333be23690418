/*
 * Dialog base that gives the window a centered, rounded-corner look with a fallback animation, and
 * swallows exceptions from show and dismiss. It can host a ProgressDialog that is created lazily
 * and reused. The progress methods post their work to the UI thread through AppUtils. The progress
 * dialog appears only while this dialog is showing, and dismissing it drops the instance.
 */
package com.obreno.library.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;

import com.obreno.library.R;
import com.obreno.library.utils.AppUtils;

public class BaseDialog extends Dialog {
  private ProgressDialog mProgressDialog;

  public BaseDialog(Context context) {
    super(context, R.style.dialog_style);
  }

  public BaseDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Outside touches do not close the dialog, but the back key still cancels it.
    setCanceledOnTouchOutside(false);
    setCancelable(true);
    // Window setup runs only when the window and its attributes exist; a non-zero theme animation
    // is kept, otherwise dialogAnim is used.
    if (getWindow() != null && getWindow().getAttributes() != null) {
      getWindow().getAttributes().gravity = Gravity.CENTER;
      getWindow().setBackgroundDrawable(AppUtils.getDrawable(R.drawable.bg_dialog_corners));
      boolean hasWindowAnimation = getWindow().getAttributes().windowAnimations != 0;
      if (!hasWindowAnimation) {
        getWindow().setWindowAnimations(R.style.dialogAnim);
      }
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }


  /**
   * Returns false when there is no window or show throws, so callers can tell whether the dialog
   * appeared; show() below does the same but only prints the error.
   */
  public boolean showWithResult() {
    if (getWindow() == null) {
      return false;
    }
    try {
      super.show();
      return true;
    } catch (Throwable t) {
      return false;
    }
  }

  @Override
  public void show() {
    if (getWindow() == null) {
      return;
    }
    try {
      super.show();
    } catch (Throwable t){
      t.printStackTrace();
    }
  }

  @Override
  public void dismiss() {
    try {
      super.dismiss();
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }

  private void showInputMethodPicker() {
    try {
      InputMethodManager imManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      imManager.showInputMethodPicker();
    } catch (Exception e) {
    }
  }

  public void showProgressDialog(String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
    AppUtils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Checked when the runnable runs, so a request made while this dialog is not showing is
        // silently dropped.
        if (!isShowing()) {
          return;
        }
        if (mProgressDialog == null) {
          // Created once and reused; each call resets the message, the cancel flags and the
          // listener.
          mProgressDialog = new ProgressDialog(getContext());
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.setCanceledOnTouchOutside(cancelable);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.setOnCancelListener(cancelListener);
        mProgressDialog.show();
      }
    });
  }

  public void dismissProgressDialog() {
    AppUtils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (mProgressDialog != null) {
          mProgressDialog.dismiss();
          // Cleared so that the next show builds a fresh ProgressDialog.
          mProgressDialog = null;
        }
      }
    });
  }

  public void showProgressDialog(String message) {
    showProgressDialog(message, true);
  }

  /**
   * Resolves the string through the dialog's context; overloads without these arguments default to
   * cancelable true and a null cancel listener.
   */
  public void showProgressDialog(int strResId, boolean cancelable) {
    showProgressDialog(getContext().getString(strResId), cancelable);
  }

  public void showProgressDialog(String message, boolean cancelable) {
    showProgressDialog(message, cancelable, null);
  }

}
