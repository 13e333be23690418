package com.obreno.itodo;

import com.obreno.itodo.bean.ToDoItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MockData {
    public static Map<Integer,List<ToDoItem>> getMainMockData(){
        Map<Integer,List<ToDoItem>> map = new HashMap<>();

        List<ToDoItem> list = new ArrayList<ToDoItem>();
        ToDoItem d;
        for (int i=0;i<5;i++){
            d = new ToDoItem();
            d.setTitle("itemData1.");
            d.setIu(ToDoItem.IMPORTANTANDURGENT);
            d.setDetail("itemData1.detail");
            list.add(d);
        }
        final List<ToDoItem> listNOTU = new ArrayList<ToDoItem>();
        for (int i=0;i<5;i++){
            d = new ToDoItem();
            d.setTitle("itemData2.");
            d.setIu(ToDoItem.IMPORTANT);
            d.setDetail("itemData2.detail");
            listNOTU.add(d);
        }
        final List<ToDoItem> listUNOT = new ArrayList<ToDoItem>();
        for (int i=0;i<5;i++){
            d = new ToDoItem();
            d.setTitle("itemData3.");
            d.setIu(ToDoItem.URGENT);
            d.setDetail("itemData3.detail");
            listUNOT.add(d);
        }
        final List<ToDoItem> listNOT = new ArrayList<ToDoItem>();
        for (int i=0;i<5;i++){
            d = new ToDoItem();
            d.setTitle("itemData4.");
            d.setIu(ToDoItem.NONE);
            d.setDetail("itemData4.detail");
            listNOT.add(d);
        }

        // Each key matches the priority set on the items in its list; IMPORTANT, for example, maps
        // to the five itemData2. items.
        map.put(ToDoItem.IMPORTANTANDURGENT,list);
        map.put(ToDoItem.IMPORTANT,listNOTU);
        map.put(ToDoItem.URGENT,listUNOT);
        map.put(ToDoItem.NONE,listNOT);
        return map;
    }

}
