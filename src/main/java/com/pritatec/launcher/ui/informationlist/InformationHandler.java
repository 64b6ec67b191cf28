/*
 * Receives feed results on the main looper and merges them into the owning InformationListView's
 * list, paging counters and saved refresh time. Every message first ends both the pull-to-refresh
 * and load-more animations. Messages 2 and 4 carry a result array, message 0 carries a string
 * resource id to show as a toast, and other codes are ignored.
 */
package com.pritatec.launcher.ui.informationlist;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pritatec.launcher.R;
import com.pritatec.launcher.ui.cardview.ArticleItem;
import com.pritatec.launcher.util.ToastUtil;

import java.util.List;

/** 资讯页面消息处理 */
class InformationHandler extends Handler {

	InformationHandler(InformationListView informationListView, Looper pLooper) {
		super(pLooper);
		this.owner = informationListView;
	}

	final InformationListView owner;

	@Override
	public void handleMessage(Message pMsg) {
		owner.listView.stopLoadMore();
		owner.listView.stopRefresh();
		switch (pMsg.what) {
		// 列表数据：{列表, 最新 id, 条数, 最旧 id, 是否加载更多}
		case 2:
		case 4: {
			Object[] resultobject = (Object[]) pMsg.obj;
			List<ArticleItem> response = (List<ArticleItem>) resultobject[0];
			Long newestId = (Long) resultobject[1];
			Integer pageSize = (Integer) resultobject[2];
			Long oldestId = (Long) resultobject[3];
			boolean loadMore = (Boolean) resultobject[4];
			// Null entries keep the current values, so a partial result does not reset the cursors
			// used by onRefresh and onLoadMore.
			if (oldestId != null) {
				owner.oldestId = oldestId;
			}
			if (newestId != null) {
				owner.newestId = newestId;
			}
			if (pageSize != null) {
				owner.pageSize = pageSize;
			}
			if (response != null) {
				if (loadMore) {
					owner.items.addAll(response);
				} else {
					// A refresh puts the new items in front of the old ones: with [A, B] shown and
					// [C, D] received, the list becomes [C, D, A, B]. The received list itself
					// becomes the owner's list.
					response.addAll(owner.items);
					owner.adapter.setItems(response);
					owner.items = response;
					owner.updateTime = System.currentTimeMillis();
					// Saved under the per-category key so that the header can show the refresh age
					// later.
					owner.prefs.edit().putLong(owner.updateTimeKey, owner.updateTime).commit();
				}
				owner.adapter.notifyDataSetChanged();
			} else if (loadMore == true) {
				owner.listView.setPullLoadEnable(false);
			} else {
				ToastUtil.showToastRes(owner.getContext(), R.string.broswer_informationlist_refresh_tips).show();
			}
		}
			break;
		// obj 为提示文字的资源 id
		case 0:
			ToastUtil.showToastRes(owner.getContext(), ((Integer) pMsg.obj).intValue()).show();
			break;
		default:
			break;
		}
	}
}
