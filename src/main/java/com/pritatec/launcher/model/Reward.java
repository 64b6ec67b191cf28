/*
 * Holds counts of user actions and an install day as one reward record. AppPref saves it as Gson
 * JSON, so the field names are the stored keys.
 */
package com.pritatec.launcher.model;

//行为奖励
public class Reward {

	public int changeWallpaperTimes;

	public int cleanTimes;

	public long installDay;

	public int getChangeWallpaperTimes() {
		return changeWallpaperTimes;
	}

	public int getCleanTimes() {
		return cleanTimes;
	}

	public long getInstallDay() {
		return installDay;
	}

	public void setChangeWallpaperTimes(int changeWallpaperTimes) {
		this.changeWallpaperTimes = changeWallpaperTimes;
	}

	public void setCleanTimes(int cleanTimes) {
		this.cleanTimes = cleanTimes;
	}

	public void setInstallDay(long installDay) {
		this.installDay = installDay;
	}
}
