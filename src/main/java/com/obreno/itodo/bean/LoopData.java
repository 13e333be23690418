package com.obreno.itodo.bean;

import java.util.List;

public class LoopData {
    public String localLoopId;
    public int loopNumber;
    /**
     * 0 正常
     * 1 循环头
     * 2 循环尾
     */
    public int loopStatus;
    public List<Long> loopTimes;
}
