package com.pritatec.launcher.market.bean;

import com.kk.framework.download.DownloadInfo;
import com.pritatec.launcher.util.FileUtils;

import java.io.Serializable;

/**
 * One app of the market's lists (the server's recommend_app entries), with its download task
 * (dInfo) once one is made or found.
 */
public class RecommendApp implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;
	public String name;
	public String icon;
	public String url;
	public String package_full_name;
	public String describe;
	public int type;
	/** 0 games, 1 apps; with sub_types 1 a games entry only opens its details page. */
	public int types;
	public int sub_types;
	public int priority;
	public int download_count;
	public DownloadInfo dInfo = new DownloadInfo();

	/** Fills the download task from this app: source URL, the package and its target file. */
	public void initMarketInfo() {
		if (dInfo == null) {
			dInfo = new DownloadInfo();
		}
		dInfo.url = url;
		dInfo.package_name = package_full_name;
		dInfo.file_path = FileUtils.appDir + "/apk/" + package_full_name + ".apk";
	}
}
