/*
 * Mutable holder for one page of apps plus its error state; GAME and APP are type constants.
 */
package com.pritatec.launcher.market.bean;

import java.util.List;

public class MarketPackage {
	public static final int GAME = 0;
	public static final int APP = 1;
	public int total_num;
	public int return_num;
	public List<RecommendApp> list;
	public boolean isError;
	public int errorType;
	public int page_index;
	public int position;

}
