package com.obreno.itodo.bean;

public class SubToDoItem {
    public long id;
    public String title;
    public boolean hasFinished;
    public long finishedTime;
    public long createdTime;
}
