package com.obreno.itodo.score;

/**
 * 积分兑换管理类
 */
public class ScoreExchangeManager {

}
