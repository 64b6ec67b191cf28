package com.pritatec.launcher.pay.entity;

import java.util.List;

/**
 * The wallet as the server answers it: the coin balance, its worth in yuan and the cash records.
 */
public class WalletInfo {
    public boolean success;
    public String message;
    public int mi_coin;
    public float rmb;
    public List<CashRecordInfo> records;
}
