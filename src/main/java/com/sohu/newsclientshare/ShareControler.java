/*
 * Keeps one shared controller that decides which share targets to offer and which content each
 * target gets. enable/disable calls set or clear static WeChat, Alipay and QQ handles, and a null
 * handle hides that app's menu items. Each share overload stores either one entity or a
 * per-channel map, picks menu ids (a fixed common list or a caller list filtered by enabled apps),
 * turns them into LayerEntity items and shows an icon grid dialog. eventShareClick, attached to
 * every item, resolves the entity for the tapped type, hands it to ShareUtil.share and logs the
 * click. getInstance(Context) must run before the no-argument getInstance.
 */
package com.sohu.newsclientshare;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.IAPApi;
import com.sohu.newsclientshare.apiparams.ShareUtil;
import com.sohu.newsclientshare.apiparams.wxapi.QWeiXin;
import com.sohu.newsclientshare.models.ShareEntity;
import com.sohu.newsclientshare.utils.DialogFragmentUtils;
import com.sohu.newsclientshare.utils.LayerEntity;
import com.sohu.newsclientshare.utils.LogHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareControler {

	private static ShareControler mInstance;

	/**
	 * Static, so enabling an app applies to every caller; a null handle means that app's items are
	 * left out of menus.
	 */
	private static IWXAPI mWechartApi = null;
	private static IAPApi mAlipayApi = null;
	public static Tencent mQQApi = null;

	/**
	 * Entity for single-content shares; in channel mode it is reset to null and filled in on each
	 * click.
	 */
	ShareEntity mEntiryToShare;
	/**
	 * Per-channel entities keyed by SHARE_ITEM_* id; it stays empty in single-content mode, which
	 * is what the click handler checks.
	 */
	HashMap<Integer, ShareEntity> mMapToShare = new HashMap<Integer, ShareEntity>();
	Context mContext;

	/**
	 * 微信朋友圈
	 */
	public static final int SHARE_ITEM_WECHART_FRIEND_CIRCLE = 2;
	/**
	 * 微信好友
	 */
	public static final int SHARE_ITEM_WECHART_FRIEND = 3;
	/**
	 * QQ好友
	 */
	public static final int SHARE_ITEM_QQ = 4;
	/**
	 * QQ空间
	 */
	public static final int SHARE_ITEM_QQ_ZONE = 5;
	/**
	 * 复制链接
	 */
	public static final int SHARE_ITEM_COPY_LINK = 6;
	/**
	 * 微博
	 */
	public static final int SHARE_ITEM_WEIBO = 1;
	/**
	 * SNS分享
	 */
	public static final int SHARE_ITEM_SOHU_SNS = 7;
	/**
	 * 支付宝好友
	 */
	public static final int SHARE_ITEM_ALIPAY  = 8;
	/**
	 * 支付宝生活圈
	 */
	public static final int SHARE_ITEM_ALIPAY_CIRCLE  = 9;

	// 渠道分享时，点击项没有对应内容则按此顺序选取要分享的内容
	static final int[] SHARE_ENTRY_SEQUENCE = {SHARE_ITEM_WECHART_FRIEND,
		SHARE_ITEM_WECHART_FRIEND_CIRCLE,
		SHARE_ITEM_QQ,
		SHARE_ITEM_QQ_ZONE,
		SHARE_ITEM_ALIPAY,
		SHARE_ITEM_ALIPAY_CIRCLE,
		SHARE_ITEM_WEIBO,
		SHARE_ITEM_SOHU_SNS,
		SHARE_ITEM_COPY_LINK};

	/**
	 * Maps a SHARE_ITEM_* id to its title and icon resources; any other id returns null, which
	 * getIconList uses to drop unknown ids. Only known items get the click listener.
	 */
	private static LayerEntity createIconListItem(int type, View.OnClickListener listener) {
		LayerEntity item = new LayerEntity();
		item.type = type;
		switch (type) {
		case SHARE_ITEM_WEIBO:
			item.titleRes = R.string.ncs_share_sina_weibo;
			item.iconRes = R.drawable.ncs_btn_weibo;
			break;
		case SHARE_ITEM_WECHART_FRIEND_CIRCLE:
			item.titleRes = R.string.ncs_share_wechart_friends_circle;
			item.iconRes = R.drawable.ncs_btn_friendcircle;
			break;
		case SHARE_ITEM_WECHART_FRIEND:
			item.titleRes = R.string.ncs_share_wechart;
			item.iconRes = R.drawable.ncs_btn_wechart;
			break;
		case SHARE_ITEM_QQ:
			item.titleRes = R.string.ncs_share_qq;
			item.iconRes = R.drawable.ncs_btn_qq;
			break;
		case SHARE_ITEM_QQ_ZONE:
			item.titleRes = R.string.ncs_share_qq_zone;
			item.iconRes = R.drawable.ncs_btn_qzone;
			break;
		case SHARE_ITEM_COPY_LINK:
			item.titleRes = R.string.ncs_share_cope_link;
			item.iconRes = R.drawable.ncs_btn_copylink;
			break;
		case SHARE_ITEM_SOHU_SNS:
			item.titleRes = R.string.ncs_share_sohu_sns;
			item.iconRes = R.drawable.ncs_btn_sohu_sns;
			break;
		case SHARE_ITEM_ALIPAY:
			item.titleRes = R.string.ncs_share_alipay;
			item.iconRes = R.drawable.ncs_btn_alipay;
			break;
		case SHARE_ITEM_ALIPAY_CIRCLE:
			item.titleRes = R.string.ncs_share_alipay_life_circle;
			item.iconRes = R.drawable.ncs_btn_alipay_circle;
			break;
		default:
			return null;
		}
		item.listener = listener;
		return item;
	}

	/**
	 * 通用分享
	 * 显示微信朋友圈、微信好友、qq、qq空间、复制链接、支付宝好友、支付宝生活圈
	 */
	private static int[] getCommonShareMenuIds() {
		// Order is fixed: WeChat circle, WeChat friend, Alipay, Alipay circle, QQ, QQ Zone, then
		// copy link, which is always added; Weibo and SNS never appear. Example: with only QQ
		// enabled the result is {4, 5, 6}.
		ArrayList<Integer> shareItems = new ArrayList<Integer>();
		//如果使能了微信，则显示微信朋友圈、微信好友
		if (mWechartApi != null) {
			shareItems.add(SHARE_ITEM_WECHART_FRIEND_CIRCLE);
			shareItems.add(SHARE_ITEM_WECHART_FRIEND);
		}
		//如果使能了支付宝，则显示支付宝好友、支付宝生活圈
		if (mAlipayApi != null) {
			shareItems.add(SHARE_ITEM_ALIPAY);
			shareItems.add(SHARE_ITEM_ALIPAY_CIRCLE);
		}

		if (mQQApi != null) {
			shareItems.add(SHARE_ITEM_QQ);
			shareItems.add(SHARE_ITEM_QQ_ZONE);
		}
		shareItems.add(SHARE_ITEM_COPY_LINK);			

		int array[] = new int[shareItems.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = shareItems.get(i);
		}
		return array;
	}

	/**
	 * 自定义调用分享 
	 * 过滤掉未使能的应用
	 */
	private static int[] getCustomShareMenuIds(int[] from) {
		// Keeps the caller's order and drops the ids of disabled apps; the SNS id is removed
		// whatever is enabled. Example: {1, 3, 7, 6} with WeChat disabled gives {1, 6}.
		ArrayList<Integer> idList = new ArrayList<Integer>();
		for(Integer id : from){
			idList.add(id);
		}
		//如果没有使能微信就去掉朋友圈和朋友
		if(mWechartApi == null  && idList.contains(SHARE_ITEM_WECHART_FRIEND)){
			// Removal goes by position, so only the first copy of a repeated id is dropped.
			idList.remove(idList.indexOf(SHARE_ITEM_WECHART_FRIEND));
		}
		if(mWechartApi == null  && idList.contains(SHARE_ITEM_WECHART_FRIEND_CIRCLE)){
			idList.remove(idList.indexOf(SHARE_ITEM_WECHART_FRIEND_CIRCLE));
		}

		//去掉SNS分享项
		if(idList.contains(SHARE_ITEM_SOHU_SNS)){
			idList.remove(idList.indexOf(SHARE_ITEM_SOHU_SNS));
		}
		//如果没有使能qq，就去掉qq和qq空间
		if(mQQApi == null  && idList.contains(SHARE_ITEM_QQ_ZONE)){
			idList.remove(idList.indexOf(SHARE_ITEM_QQ_ZONE));
		}
		if(mQQApi == null  && idList.contains(SHARE_ITEM_QQ)){
			idList.remove(idList.indexOf(SHARE_ITEM_QQ));
		}
		//如果没有使能支付宝，就去掉支付宝朋友和支付宝生活圈
		if (mAlipayApi == null && idList.contains(SHARE_ITEM_ALIPAY)) {
			idList.remove(idList.indexOf(SHARE_ITEM_ALIPAY));
		}
		if (mAlipayApi == null && idList.contains(SHARE_ITEM_ALIPAY_CIRCLE)) {
			idList.remove(idList.indexOf(SHARE_ITEM_ALIPAY_CIRCLE));
		}

		int array[] = new int[idList.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = idList.get(i);
		}
		return array;
	}

	/**
	 * 把资源id转换为dialog对象
	 * @param listener
	 * @param from
	 * @return
	 */
	private static List<LayerEntity> getIconList(View.OnClickListener listener, int[] from) {
		// Null or empty input yields null rather than an empty list.
		if (from == null || from.length == 0) {
			return null;
		}
		List<LayerEntity> idList = new ArrayList<LayerEntity>();
		// Unknown ids are skipped, so the list may be shorter than the input.
		for (int id : from) {
			LayerEntity item = createIconListItem(id, listener);
			if (item != null) {
				idList.add(item);
			}
		}
		return idList;
	}

	/**
	 * 私有构造，建议传入application的context
	 */
	private ShareControler(Context context) {
		mContext = context;
	}

	public static ShareControler getInstance() {
		// Returns null until getInstance(Context) has created the instance.
		return mInstance;
	}

	public static ShareControler getInstance(Context context){
		// Created on first call; later calls ignore their context and keep the first application
		// context.
		if (mInstance == null) {
			mInstance = new ShareControler(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * 使能微信分享，不使能则不会显示
	 * @param wx_appid
	 */
	public void enableWechartShare(String wx_appid) {
		// Registers the app id first, so the API fetched next is the registered one; that handle
		// is then shared by all menus.
		QWeiXin.getInstance(mContext.getApplicationContext()).register(wx_appid);
		mWechartApi = QWeiXin.getInstance(mContext.getApplicationContext()).getWXAPI();
	}

	/**
	 * 非微信分享，不会显示微信好友、微信朋友圈
	 */
	public void disableWechartShare() {
		mWechartApi = null;
	}
	
	/**
	 * 使能支付宝分享，不使能则不会显示
	 * @param ali_appid
	 */
	public void enableAlipayShare(String ali_appid) {
		mAlipayApi = APAPIFactory.createZFBApi(mContext.getApplicationContext(), ali_appid, false);
	}

	/**
	 * 非支付宝分享
	 */
	public void disableAlipayShare() {
		mAlipayApi = null;
	}

	/**
	 * 使能QQ分享，不使能则不会显示
	 * @param qq_appid
	 */
	public void enableQQShare(String qq_appid) {
		// The handle built here is what QQZoneShareActivity later reads through getQQApi.
		mQQApi = Tencent.createInstance(qq_appid, mContext.getApplicationContext());
	}

	public void disableQQShare() {
		mQQApi = null;
	}

	/**
	 * 通用分享：显示已使能的微信、支付宝、QQ选项及复制链接
	 * @param ctx
	 * @param entity
	 */
	public void share(Activity ctx, ShareEntity entity) {
		// Returns without a dialog if the activity is missing or finishing. Clearing the map puts
		// the click handler in single-content mode, so every tapped item shares this entity.
		if (entity == null || ctx == null || ctx.isFinishing()) {
			return;
		}
		mMapToShare.clear();
		mEntiryToShare = entity;
		int[] mShareMenuType = getCommonShareMenuIds();

		DialogFragmentUtils.showIconGridDialog(ctx, R.string.ncs_share_title_default,R.drawable.ncs_btn_close, null, getIconList(eventShareClick, mShareMenuType));
	}

	/**
	 * 不同渠道显示不同图
	 * @param ctx
	 * @param entity
	 */
	public void share(Activity ctx, Map<Integer, ShareEntity> entity) {
		if (entity == null || entity.size() == 0 || ctx == null || ctx.isFinishing()) {
			return;
		}
		// Channel mode: the single entity is dropped and the entries are copied, so later changes
		// to the caller's map do not reach the open dialog.
		mEntiryToShare = null;
		mMapToShare.clear();
		mMapToShare.putAll(entity);
		int[] mShareMenuType = getCommonShareMenuIds();
		DialogFragmentUtils.showIconGridDialog(ctx, R.string.ncs_share_title_default,R.drawable.ncs_btn_close, null, getIconList(eventShareClick, mShareMenuType));
	}

	/**
	 * 自定义
	 * @param ctx
	 * @param shareMenuIds
	 * @param entity
	 */
	public void share(Activity ctx, int[] shareMenuIds, ShareEntity entity) {
		// Unlike the channel overloads, an empty id array is accepted; getIconList then hands the
		// dialog a null list.
		if (entity == null || ctx == null || ctx.isFinishing()) {
			return;
		}
		mMapToShare.clear();
		mEntiryToShare = entity;
		int[] removeIds = getCustomShareMenuIds(shareMenuIds);
		DialogFragmentUtils.showIconGridDialog(ctx, R.string.ncs_share_title_default,R.drawable.ncs_btn_close, null, getIconList(eventShareClick, removeIds));
	}

	/**
	 * 渠道分享
	 * @param ctx
	 * @param shareMenuIds
	 * @param entity
	 */
	public void share(Activity ctx, int[] shareMenuIds, Map<Integer, ShareEntity> entity) {
		if (entity == null || entity.size() == 0 || ctx == null || ctx.isFinishing()) {
			return;
		}
		mEntiryToShare = null;
		mMapToShare.clear();
		mMapToShare.putAll(entity);
		// The same filter applies, so an entry for a disabled app cannot be tapped directly but
		// can still be picked through the fallback order.
		int[] removeIds = getCustomShareMenuIds(shareMenuIds);
		DialogFragmentUtils.showIconGridDialog(ctx, R.string.ncs_share_title_default,R.drawable.ncs_btn_close, null, getIconList(eventShareClick, removeIds));
	}

	/**
	 * Shared by every dialog item; each view's tag must be the LayerEntity built for it. In
	 * channel mode the tapped type's entity is used, else the first id of SHARE_ENTRY_SEQUENCE
	 * present in the map. Example: map {4: A, 1: B} and a tap on copy link (6): 6 is absent, the
	 * sequence tries 3, 2, then 4, so A is shared.
	 */
	private View.OnClickListener eventShareClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				LayerEntity entity = (LayerEntity) v.getTag();
				if(mMapToShare != null && mMapToShare.size() > 0){//分渠道分享
					if(!mMapToShare.containsKey(entity.type)){
						for(int Id : SHARE_ENTRY_SEQUENCE){
							if(mMapToShare.containsKey(Id)){
								mEntiryToShare = mMapToShare.get(Id);
								break;
							}
						}
					}else{
						mEntiryToShare = mMapToShare.get(entity.type);
					}
				}
				// With no entity set nothing is shared or logged; any exception, such as a tag of
				// another type, is printed and swallowed.
				if(mEntiryToShare != null){
					ShareUtil.share(mContext, entity.type, mEntiryToShare);
					LogHelper.uploadClkLog(v.getContext(), mEntiryToShare.channelId, mEntiryToShare.contentUrl, "16", String.valueOf(entity.type), mEntiryToShare.p1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	

	public IWXAPI getWechartApi() {
		return mWechartApi;
	}
	
	public IAPApi getAlipayApi() {
		return mAlipayApi;
	}

	public Tencent getQQApi() {
		return mQQApi;
	}

	/**
	 * Always the application context, the one stored at creation.
	 */
	public Context getResContext() {
		return mContext.getApplicationContext();
	}
	
}
