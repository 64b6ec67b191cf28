/*
 * Holds one list reply of recommended apps: recommend_app carries the apps, with code, return_num
 * and total_num beside it. The list starts empty, so getApps returns a non-null list until setApps
 * passes null.
 */
package com.pritatec.launcher.market.bean;

import java.util.ArrayList;
import java.util.List;

public class GameList {
	public List<RecommendApp> recommend_app = new ArrayList<RecommendApp>();
	public int code;
	public int return_num;
	public int total_num;

	public List<RecommendApp> getApps() {
		return recommend_app;
	}

	public int getCode() {
		return code;
	}

	public int getReturn_num() {
		return return_num;
	}

	public int getTotal_num() {
		return total_num;
	}

	public void setApps(List<RecommendApp> apps) {
		this.recommend_app = apps;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setReturn_num(int return_num) {
		this.return_num = return_num;
	}

	public void setTotal_num(int total_num) {
		this.total_num = total_num;
	}
}
