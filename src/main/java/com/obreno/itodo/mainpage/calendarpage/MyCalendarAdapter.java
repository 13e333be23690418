/*
 * Draws one calendar day cell: the day number, the Chinese calendar day text, and four dots that
 * show which importance/urgency categories have items that day. Items are queried straight from
 * DBController for each cell without sorting, and text colours are fixed ARGB values rather than
 * styles.
 */
package com.obreno.itodo.mainpage.calendarpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obreno.itodo.R;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.database.DBController;
import com.obreno.library.calendar.CaledarAdapter;
import com.obreno.library.calendar.CalendarBean;

import java.util.List;

public class MyCalendarAdapter implements CaledarAdapter {
    Context mContext;
    public MyCalendarAdapter(Context c){
        mContext = c;
    }

    @Override
    public View getView(View convertView, ViewGroup parentView, CalendarBean bean) {
        if(convertView==null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_calendar,null);
        }
        TextView textView = convertView.findViewById(R.id.text);
        TextView chinaTextView = convertView.findViewById(R.id.chinaText);

        View dot_one = convertView.findViewById(R.id.dot_one);
        View dot_two = convertView.findViewById(R.id.dot_two);
        View dot_three = convertView.findViewById(R.id.dot_three);
        View dot_four = convertView.findViewById(R.id.dot_four);
        textView.setText(bean.day+"");
        chinaTextView.setText(bean.chinaDay);

        // A nonzero mothFlag dims the day number to the same grey as the Chinese day text;
        // otherwise it is opaque white.
        if(bean.mothFlag!=0){
            textView.setTextColor(0xff9299a1);
        } else {
            textView.setTextColor(0xffffffff);
        }

        chinaTextView.setTextColor(0xff9299a1);

        boolean a1=false,a2=false,a3=false,a4=false;

        // One query per cell each time it is drawn. Only the Iu values matter here, so no sorting
        // is applied.
        List<ToDoItem>dataList = DBController.newInstance().queryToDoItemByDayInCalendar(bean.year,bean.moth,bean.day);
        // Each item sets at most one flag, and any other Iu value sets none.
        for(ToDoItem item:dataList){
            if(item.getIu()==ToDoItem.IMPORTANTANDURGENT){
                a1 = true;
            } else if(item.getIu()==ToDoItem.IMPORTANT){
                a2 = true;
            } else if(item.getIu()==ToDoItem.URGENT){
                a3 = true;
            } else if(item.getIu()==ToDoItem.NONE){
                a4 = true;
            }
        }
        // Hidden dots use INVISIBLE, so each keeps its slot and the visible ones stay in fixed
        // positions.
        if(a1){
            dot_one.setVisibility(View.VISIBLE);
        } else {
            dot_one.setVisibility(View.INVISIBLE);
        }
        if(a2){
            dot_two.setVisibility(View.VISIBLE);
        } else {
            dot_two.setVisibility(View.INVISIBLE);
        }
        if(a3){
            dot_three.setVisibility(View.VISIBLE);
        } else {
            dot_three.setVisibility(View.INVISIBLE);
        }
        if(a4){
            dot_four.setVisibility(View.VISIBLE);
        } else {
            dot_four.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    public void refresh(){

    }
}
