package com.pritatec.launcher.market;

/**
 * The states of a market download button, in the order of the texts of R.array.market_button.
 */
public enum ProgressState {
    P_DownLoad, P_Loading, P_Install, P_Open
}
