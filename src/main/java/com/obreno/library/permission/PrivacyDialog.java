/*
 * Shows the bundled privacy text in a modal that back press and outside taps cannot dismiss,
 * leaving two exits: confirm, which notifies the listener and closes the dialog, or cancel, which
 * ends the whole process. onCreate loads the text and wires the buttons; show then sizes the
 * window to four fifths of the stored screen size.
 */
package com.obreno.library.permission;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obreno.library.R;
import com.obreno.library.base.BaseConfig;
import com.obreno.library.base.BaseDialog;
import com.obreno.library.utils.AppUtils;

import skin.support.content.res.SkinCompatResources;

public class PrivacyDialog extends BaseDialog {

    /**
     * Optional; when left null, confirming just closes the dialog.
     */
    private OnConfirmListener onConfirmListener;

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public PrivacyDialog(Context context) {
        super(context);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);

        TextView privacyView = findViewById(R.id.privacy_content);
        // The text comes from a raw resource read line by line; on a read failure it shows
        // whatever was read, possibly an empty string.
        privacyView.setText(AppUtils.getRawTxtFileContent(getContext(), R.raw.privacy));

        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm();
                }
                dismiss();
            }
        });

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining terminates the process outright instead of closing the dialog.
                System.exit(0);
            }
        });


        int startColor = SkinCompatResources.getColor(getContext(), R.color.colorMain);
        int colors[] = {startColor, startColor};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        float radius = BaseConfig.dp2px(getContext(), 10);
        // Corner radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the bottom-right corner is rounded, by 10 dp.
        gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, 0, 0});
        findViewById(R.id.ok).setBackgroundDrawable(gradientDrawable);
    }

    //提供自定义的dialog宽度
    @Override
    public void show() {
        super.show();
        if (getWindow() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                getWindow().setElevation(0);
            }
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Set after super.show, once the window exists; for example, a stored width of 1080
            // gives 4 * 1080 / 5 = 864 pixels.
            lp.width = 4 * BaseConfig.width / 5;
            lp.height = 4 * BaseConfig.height / 5;
            getWindow().setAttributes(lp);
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
