// Stand-in for com.codbking.widget.genview.WheelGeneralAdapter (codbking wheel view): the items
// of a wheel, shown as text in the GenWheelText's look.
package com.codbking.widget.genview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class WheelGeneralAdapter {
    private final Context mContext;
    private final GenWheelText mGenView;
    private final List<String> mData = new ArrayList<>();

    public WheelGeneralAdapter(Context context, GenWheelText genView) {
        mContext = context;
        mGenView = genView != null ? genView : new GenWheelText(1, 16, 0xFF444444);
    }

    public void setData(List<?> data) {
        mData.clear();
        for (Object o : data) {
            mData.add(String.valueOf(o));
        }
    }

    public int getItemsCount() {
        return mData.size();
    }

    public String getItemText(int index) {
        return index >= 0 && index < mData.size() ? mData.get(index) : "";
    }

    public GenWheelText getGenView() {
        return mGenView;
    }
}
