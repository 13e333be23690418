/*
 * Bottom-anchored dialog that lets the user pick one GIF from a row of tiles while a larger view
 * previews it. The caller passes beans through setGifList either before or after the view exists:
 * setGifList and onViewCreated each call setData once the other half is ready, which builds one
 * GifChooseItemView per bean inside GifChooseListView and selects index 0. Selections come back
 * through mOnItemSelectedListener, which loads the chosen raw resource into mGifView and records
 * currentItemBean. Confirm hands that bean to the optional callback and then dismisses.
 */
package com.obreno.library.gifchoose;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obreno.library.R;
import com.obreno.library.base.CollectionUtils;
import com.obreno.library.widget.GifView;

import java.util.List;

public class GifChooseFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Bean at the current selection; it stays null until the first posted selection runs, so a
     * confirm before then passes null to the callback.
     */
    private GifChooseItemBean currentItemBean;

    private TextView cancel;
    private TextView confirm;

    private GifChooseListView mGifList;

    private GifView mGifView;

    private OnGifChooseCallback mOnGifChooseCallback;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the dialog's content is set, because the window rejects feature requests
        // made after that.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_gif_choose, container);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        WindowManager.LayoutParams contentParams = dialog.getWindow().getAttributes();
        // Sets the window's show and hide animation style before the dialog is first shown.
        contentParams.windowAnimations = R.style.dialogAnim;
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Covers setGifList being called before the view existed: the list was stored then and is
        // laid out now that mGifList has been found.
        if (list != null) {
            setData();
        }
    }

    private void initViews(View view) {
        mGifList = view.findViewById(R.id.gif_list);
        mGifView = view.findViewById(R.id.gif_view);
        cancel = view.findViewById(R.id.cancel);
        confirm = view.findViewById(R.id.confirm);

        mGifList.setOnItemSelectedListener(mOnItemSelectedListener);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    /**
     * Beans behind the tiles; child i of mGifList is built from list.get(i), which the selection
     * listener relies on when it indexes the list.
     */
    private List<GifChooseItemBean> list;

    public void setGifList(List<GifChooseItemBean> list) {
        this.list = list;
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        // With an attached activity the tiles are built now; otherwise onViewCreated builds them
        // later from the stored list.
        if (getActivity() != null) {
            setData();
        }
    }

    private void setData() {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        // Appends one tile per bean in list order; children already in mGifList are not removed.
        for (GifChooseItemBean bean : list) {
            GifChooseItemView itemView = new GifChooseItemView(getActivity());
            itemView.setData(bean);
            mGifList.addView(itemView);
        }
        // The selection is posted by the list view, so the preview and currentItemBean are set on
        // a later pass of the main loop, not before this returns.
        mGifList.setSelectedItemIndex(0);
    }


    GifChooseListView.OnItemSelectedListener mOnItemSelectedListener = new GifChooseListView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            // The bean's id is a raw resource id, used here for the full preview and in
            // GifChooseItemView for the thumbnail frame.
            mGifView.setMovieResource(list.get(index).id);
            currentItemBean = list.get(index);
        }
    };


    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, once the dialog window exists. The transparent background leaves only
        // the layout's own drawing visible, and full width with wrap-content height at BOTTOM pins
        // the dialog to the screen's lower edge.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final android.view.WindowManager.LayoutParams attributes = window.getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            dismiss();
        } else if (v.getId() == R.id.confirm) {
            // The callback is optional; confirm dismisses whether or not one is set.
            if (mOnGifChooseCallback != null) {
                mOnGifChooseCallback.onConfirm(currentItemBean);
            }
            dismiss();
        }
    }

    public void setOnGifChooseCallback(OnGifChooseCallback onGifChooseCallback) {
        mOnGifChooseCallback = onGifChooseCallback;
    }


    public interface OnGifChooseCallback {
        void onConfirm(GifChooseItemBean item);
    }

}
