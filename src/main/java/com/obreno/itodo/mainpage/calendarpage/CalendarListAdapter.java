package com.obreno.itodo.mainpage.calendarpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.mainpage.fourquadrantpage.ToDoItemLayout;

import java.util.List;

/**
 * BaseAdapter over a list it does not copy. A null list makes getCount throw.
 */
public class CalendarListAdapter extends BaseAdapter {
    List<ToDoItem> mData;
    Context mContext;
    public CalendarListAdapter(Context c,List<ToDoItem> d){
        mContext = c;
        mData = d;
    }

    /**
     * Replaces the reference and redraws the list.
     */
    public void setData(List<ToDoItem> data){
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ToDoItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ToDoItemLayout tdl;
        if(convertView==null){
            tdl = new ToDoItemLayout(mContext);
        } else {
            tdl = (ToDoItemLayout) convertView;
        }
        tdl.setData(getItem(position),null);
        return tdl;
    }
}
