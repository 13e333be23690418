/*
 * Feeds the widget's list of finished to-do items. The host asks the service for a factory, and
 * the factory reads the finished items from DBController into mList. Each row is built by
 * NotFinishedListService.getToDoItemLayout, so both widget lists share one row layout.
 */
package com.obreno.itodo.widget.finishAndTime;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.database.DBController;

import java.util.List;

/**
 * Supplies the widget list rows for finished to-do items; rows look and click like those of
 * NotFinishedListService.
 */
public class FinishedListService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new ListRemoteViewsFactory(getApplicationContext());
    }

    public static class ListRemoteViewsFactory implements RemoteViewsFactory {
        private final Context mContext;
        private List<ToDoItem> mList;

        public ListRemoteViewsFactory(Context context) {
            mContext = context;
            // Loading here keeps mList from being null, so getCount works even if the host asks
            // before its first onDataSetChanged call.
            onDataSetChanged();
        }

        @Override
        public void onCreate() {
        }

        @Override
        public void onDataSetChanged() {
            // Replaces the whole list; getCount and getViewAt read the new one afterwards.
            mList = DBController.newInstance().queryFinishedToDoList();
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            // An index outside the current list gives null instead of throwing.
            if (position < 0 || position >= mList.size()) {
                return null;
            }
            return NotFinishedListService.getToDoItemLayout(mContext, mList.get(position), position);
        }

        @Override
        public RemoteViews getLoadingView() {
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, and hasStableIds says so: an id does not follow its item when the
            // list changes.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }
    }
}
