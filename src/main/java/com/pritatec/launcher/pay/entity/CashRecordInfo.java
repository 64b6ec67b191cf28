/*
 * Holds one cash record as five private values, each reached only through its getter and setter.
 * The setters store what they are given with no range or sign checks. Nothing here links the
 * values to each other or derives one from another.
 */
package com.pritatec.launcher.pay.entity;

public class    CashRecordInfo {

    private float rmb;

    private int mi_coin;

    private long time;

    private int audit;

    private int settlement;

    public void setRmb(float rmb) {
        this.rmb = rmb;
    }

    public float getRmb() {
        return this.rmb;
    }

    public void setMi_coin(int mi_coin) {
        this.mi_coin = mi_coin;
    }

    public int getMi_coin() {
        return this.mi_coin;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return this.time;
    }

    public void setAudit(int audit) {
        this.audit = audit;
    }

    public int getAudit() {
        return this.audit;
    }

    public void setSettlement(int settlement) {
        this.settlement = settlement;
    }

    public int getSettlement() {
        return this.settlement;
    }

}
