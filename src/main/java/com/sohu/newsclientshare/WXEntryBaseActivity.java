/*
 * An activity that WeChat opens to deliver share and login results, and that other screens start
 * with share extras to build and send one WeChat message. onCreate shows an empty transparent
 * layout and passes the intent to the shared ShareControler API with the share-result handler. It
 * then reads the extras into entity and, through getWXIntent, starts exactly one send method or
 * none before finishing. Last, it creates its own IWXAPI with the subclass app id and passes the
 * intent to the login handler. Each send method builds the message on a new thread, adds a 150x150
 * thumbnail and sends it through the ShareControler API, reading the shared entity while it runs.
 */
package com.sohu.newsclientshare;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sohu.newsclient.regist.auth.Authorize;
import com.sohu.newsclient.regist.auth.WechatLoginHandler;
import com.sohu.newsclient.regist.auth.WechatTransitActivity;
import com.sohu.newsclientshare.apiparams.ShareUtil;
import com.sohu.newsclientshare.core.inter.BaseActivity;
import com.sohu.newsclientshare.core.inter.BasicConfig;
import com.sohu.newsclientshare.models.ShareItemBean;
import com.sohu.newsclientshare.models.wx.WXEntity;
import com.sohu.newsclientshare.utils.CustomToast;
import com.sohu.newsclientshare.utils.ImageUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Subclasses only supply getAppId; the handler fields, intent dispatch and message building all
 * live here.
 */
public abstract class WXEntryBaseActivity extends BaseActivity {

	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI mIWXAPI;

	// 当前被分享的内容实体类
	WXEntity entity = null;

	/**
	 * Set in onCreate only when Authorize's current handler is a WechatLoginHandler; while it is
	 * null, login responses just close the activity.
	 */
	WechatLoginHandler mLoginHandler;

	/**
	 * Parsed from the jsonShareRead extra; a successful share is reported back only when this is
	 * non-null.
	 */
	private ShareItemBean itemBean = null;

	WXEntryImpl wxEntryImpl = new WXEntryImpl(this);

	/**
	 * Every thumbnail is stretched to this width and height whatever the source's aspect ratio.
	 */
	private static final int THUMB_SIZE = 150;// 缩略图大小

	/**
	 * Receives results of share requests, which reach onCreate and onNewIntent through the
	 * ShareControler API.
	 */
	private IWXAPIEventHandler mIWXAPIEventHandler = new IWXAPIEventHandler() {

		@Override
		public void onReq(BaseReq req) {
		}

		@Override
		public void onResp(BaseResp resp) {
			// Only ERR_OK does any work; cancel, denial and every other code fall through to
			// finish.
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				if (itemBean != null) {
					// entity is created in onCreate before the intent is handed over, so it is
					// non-null here.
					ShareUtil.shareAfterRequest(itemBean,
							BasicConfig.SHARE_ERROR_SUCCEED, entity.getContent(), entity.getContentUrl());
				}
				// Only ShareDetailActivity is also finished, and H5ActivityNewsContent is notified
				// only when its ifH5HotSiteNews flag is set.
				if (mContext instanceof ShareDetailActivity) {
					((ShareDetailActivity) mContext).Share_scc();
					((ShareDetailActivity) mContext).finish();
				} else if (mContext instanceof H5ActivityNewsContent
						&& ((H5ActivityNewsContent) mContext).ifH5HotSiteNews) {
					((H5ActivityNewsContent) mContext).Share_scc();
				} else if (mContext instanceof DetailActivityNews) {
					((DetailActivityNews) mContext).Share_scc();
				} else if (mContext instanceof H5ActivityNewsContentJW) {
					((H5ActivityNewsContentJW) mContext).Share_scc();
				}
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				break;
			default:
				break;
			}
			// The activity closes after any result code.
			finish();
		}
	};

	/**
	 * Receives login (auth) traffic through this activity's own IWXAPI.
	 */
	IWXAPIEventHandler mWechatEventHandler = new IWXAPIEventHandler() {

		// 微信发送请求到第三方应用时，会回调到该方法
		@Override
		public void onReq(BaseReq req) {
			wxEntryImpl.onLoginReq(req);
		}

		@Override
		public void onResp(BaseResp resp) {
			// 当调用分享接口时，不走此处逻辑
			if (!TextUtils.isEmpty(resp.transaction))
				return;
			// 未获取accessToken不走此处逻辑
			if (mLoginHandler == null || !(resp instanceof SendAuth.Resp)) {
				finish();
				return;
			}
			// The response is handed over first; the transit flag is set and the running flag
			// cleared only after that, and then the activity closes.
			wxEntryImpl.onLoginResp(resp, mLoginHandler);
			WechatTransitActivity.isResp = true;
			mLoginHandler.isRunning = false;
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// A full-size transparent root, so this activity shows nothing over the screen underneath.
		RelativeLayout layout = new RelativeLayout(this);
		layout.setBackgroundColor(Color.TRANSPARENT);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(params);
		setContentView(layout);

		mContext = this;
		entity = new WXEntity();
		// Share results are handled first, through the shared API, and only if that API exists.
		if (ShareControler.getInstance() != null
				&& ShareControler.getInstance().getWechartApi() != null)
			ShareControler.getInstance().getWechartApi()
					.handleIntent(getIntent(), mIWXAPIEventHandler);

		// This may call finish(), but onCreate still runs to its end, so the login setup below
		// always happens.
		getWXIntent();

		if (Authorize.getInstance() != null
				&& Authorize.getInstance().getCurrentHandler() instanceof WechatLoginHandler) {
			mLoginHandler = (WechatLoginHandler) Authorize.getInstance()
					.getCurrentHandler();
		}
		// IWXAPI 是第三方app和微信通信的openapi接口
		mIWXAPI = WXAPIFactory.createWXAPI(this, getAppId(), true);
		// 将该app注册到微信
		if (mIWXAPI.isWXAppInstalled()) {
			mIWXAPI.registerApp(getAppId());
		}
		mIWXAPI.handleIntent(getIntent(), mWechatEventHandler);

		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mIWXAPI is always created in onCreate, so it is non-null here.
		mIWXAPI.detach();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes the getIntent call below return the new intent. getWXIntent is not
		// rerun, so share extras in a new intent send nothing.
		setIntent(intent);
		if (ShareControler.getInstance() != null
				&& ShareControler.getInstance().getWechartApi() != null)
			ShareControler.getInstance().getWechartApi()
					.handleIntent(getIntent(), mIWXAPIEventHandler);
		if (mIWXAPI != null) {
			mIWXAPI.handleIntent(intent, mWechatEventHandler);
		}
	}

	@Override
	protected void findView() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {

	}

	// 微信分享login
	class WXEntity2 {

		String access_token;
		String expires_in;
		String refresh_token;
		String openid;
		String scope;

	}

	/**
	 * 把bitmap装成字节数组
	 * 
	 * @param bmp
	 * @param needRecycle
	 *            传入的bitmap是否回收
	 * @return
	 */
	final byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(CompressFormat.JPEG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 生成一个不会重复的string,以区分一个独立的分享消息
	 * */
	final String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Guards against calling finish twice while the activity is already closing.
	 */
	private void finishView() {
		if (!isFinishing()) {
			finish();
		}
	}

	/**
	 * 根据sourcetype获取对应的bitmap
	 * 
	 * @param sourcetype
	 * @return
	 */
	final Bitmap getBitmapBySourcetype(String sourcetype) {
		if (!TextUtils.isEmpty(sourcetype)) {
			if ("live".equals(sourcetype)) {
				return BitmapFactory.decodeResource(mContext.getResources(),
						R.drawable.ncs_share_live);
			} else if ("14".equals(sourcetype)) {
				return BitmapFactory.decodeResource(mContext.getResources(),
						R.drawable.ncs_share_video);
			} else {
				return BitmapFactory.decodeResource(mContext.getResources(),
						R.drawable.ncs_share_normal);
			}
		} else {
			return BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.ncs_share_normal);
		}
	}

	/**
	 * 获取传过来的意图 判断具体分享哪种
	 */
	private void getWXIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.getStringExtra("wxs") != null) {
				entity.setContent(intent.getStringExtra("content"));
				entity.setImgUrl(intent.getStringExtra("imgUrl"));
				entity.setMusic(intent.getStringExtra("music"));
				entity.setContentUrl(intent.getStringExtra("contentUrl"));
				entity.setSendToGroup(intent.getBooleanExtra("isSendToGroup",
						false));
				entity.setFilePath(intent.getStringExtra("filePath"));
				entity.setSendLocalImageAndText(intent
						.getStringExtra("sendLocalImageAndText"));
				entity.setSendRemoteImageAndText(intent
						.getStringExtra("sendRemoteImageAndText"));
				entity.setSendText(intent.getStringExtra("sendText"));
				entity.setSendMusicAndText(intent
						.getStringExtra("sendMusicAndText"));
				entity.setSendVideo(intent.getStringExtra("sendVideo"));
				entity.setVideoUrl(intent.getStringExtra("videoUrl"));
				entity.setSendImage(intent.getStringExtra("sendImage"));
				entity.setImageByte(intent.getByteArrayExtra("imageByte"));
				entity.setTitle(intent.getStringExtra("titleOfGroup"));
				entity.setJsonShareRead(intent.getStringExtra("jsonShareRead"));
				entity.setShareSourceID(intent.getStringExtra("shareSourceID"));
				if (intent != null
						&& intent.hasExtra("key_sharesourcetype")) {

					entity.setShareSourceType(intent
							.getStringExtra("key_sharesourcetype"));
				}
				itemBean = ShareUtil.readShareRead(intent
						.getStringExtra("jsonShareRead"));
			}

			// The send methods start their own threads, so finishView runs at once, and those
			// threads go on reading entity and mContext after the activity starts closing.
			if (entity.getSendLocalImageAndText() != null) {
				String titleOfGroup = null;
				// For a session share, the title in jsonShareRead becomes the message title ahead
				// of entity's title.
				ShareItemBean shareItemBean = ShareUtil.readShareRead(entity
						.getJsonShareRead());
				if (shareItemBean != null) {
					titleOfGroup = shareItemBean.title;
				}

				sendLocalImageAndText(entity.getContent(), entity.getFilePath(),
						entity.getContentUrl(), entity.isSendToGroup(),
						titleOfGroup);
				finishView();
			} else if (entity.getSendImage() != null) {
				// Raw image bytes take precedence over the URL and the file path in sendImage.
				sendImage(
						(entity.getImageByte() != null) ? ImageUtil
								.Bytes2Bimap(entity.getImageByte()) : null,
						entity.getImgUrl(), entity.getFilePath(),
						entity.isSendToGroup());
				finishView();
			} else if (entity.getSendRemoteImageAndText() != null) {
				sendRemoteImageAndText(entity.getContent(),
						entity.getImgUrl(), entity.getContentUrl(),
						entity.isSendToGroup());
				finishView();
			} else if (entity.getSendText() != null) {
				sendText(entity.getContent(), entity.getContentUrl(),
						entity.isSendToGroup());
				finishView();
			} else if (entity.getSendMusicAndText() != null) {
				sendMusicAndText(entity.getContent(), entity.getMusic(),
						entity.isSendToGroup());
				finishView();
			} else if (entity.getSendVideo() != null) {
				sendVideo(entity.getContent(), entity.getVideoUrl(),
						entity.getImgUrl(), entity.isSendToGroup());
				finishView();
			} else {
				finishView();
			}
		} else {
			finishView();
		}
	}

	/**
	 * 对图片进行处理 压缩到20k以下
	 * 
	 * @param oldBitmap
	 */
	final Bitmap imageZoom(Bitmap oldBitmap) {
		// 用来存储原图生成图片
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		oldBitmap.compress(CompressFormat.JPEG, 100, baos);
		// 生成图片 kb大小
		double size = baos.toByteArray().length / 1024;
		double scale = size / 20;// 20是要生成的图片大小 压缩到20K以内
		if (scale > 1) {
			// 宽高按同一比例缩放，避免拉伸变形
			oldBitmap = zoomImage(oldBitmap, oldBitmap.getWidth() / Math.sqrt(scale),
					oldBitmap.getHeight() / Math.sqrt(scale));
		}
		return oldBitmap;
	}

	/**
	 * 分享音乐
	 * 
	 * @param contentTitle
	 * @param path
	 * @param isSendToGroup
	 */
	private void sendMusicAndText(final String contentTitle,
			final String path, final boolean isSendToGroup) {
		new Thread(new Runnable() {
			@Override
			public void run() {

				WXMusicObject music = new WXMusicObject();
				music.musicUrl = path;

				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = music;

				if (isSendToGroup) {
					msg.title = mContext.getString(R.string.ncs_module_name)
							+ ":" + contentTitle;
				} else {
					if (TextUtils.isEmpty(entity.getTitle())) {
						msg.title = mContext
								.getString(R.string.ncs_module_name);
					} else {
						msg.title = entity.getTitle();
					}

				}

				msg.description = contentTitle;

				// 通过sourcetype生成对应的cover
				Bitmap oldBm = getBitmapBySourcetype(entity
						.getShareSourceType());

				// 生成新的缩略图
				Bitmap bmp = Bitmap.createScaledBitmap(oldBm, THUMB_SIZE,
						THUMB_SIZE, true);
				// The cover is used only to make the thumbnail, so it is recycled as soon as the
				// scaled copy exists.
				oldBm.recycle();
				msg.thumbData = bmpToByteArray(bmp, true);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("music");
				req.message = msg;
				// isSendToGroup selects the timeline (Moments) scene; otherwise the message goes
				// to a chat session.
				req.scene = isSendToGroup ? SendMessageToWX.Req.WXSceneTimeline
						: SendMessageToWX.Req.WXSceneSession;
				// When the ShareControler API is missing, nothing is sent and no error is shown.
				if (ShareControler.getInstance() != null
						&& ShareControler.getInstance().getWechartApi() != null)
					ShareControler.getInstance().getWechartApi().sendReq(req);
			}
		}).start();
	}

	/**
	 * 分享视频
	 * 
	 * @param contentTitle
	 * @param videoUrl
	 * @param videoPicUrl
	 * @param isSendToGroup
	 */
	private void sendVideo(final String contentTitle, final String videoUrl,
			final String videoPicUrl, final boolean isSendToGroup) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					WXVideoObject video = new WXVideoObject();
					video.videoUrl = videoUrl;
					WXMediaMessage msg = new WXMediaMessage(video);

					if (isSendToGroup) {
						msg.title = mContext
								.getString(R.string.ncs_module_name)
								+ ":"
								+ contentTitle;
					} else {
						if (TextUtils.isEmpty(entity.getTitle())) {
							msg.title = mContext
									.getString(R.string.ncs_module_name);
						} else {
							msg.title = entity.getTitle();
						}

					}

					msg.description = contentTitle;
					Bitmap thumb = null;
					try {
						thumb = decodeUrl(videoPicUrl);
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (thumb == null) {
						thumb = getBitmapBySourcetype(entity.getShareSourceType());
					}
					// 生成新的缩略图
					Bitmap bmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE,
							THUMB_SIZE, true);
					// The scaled thumbnail is shrunk further toward 20 KB before encoding.
					bmp = imageZoom(bmp);// 压缩到20k以内

					thumb.recycle();
					msg.thumbData = bmpToByteArray(bmp, true);

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("video");
					req.message = msg;
					req.scene = isSendToGroup ? SendMessageToWX.Req.WXSceneTimeline
							: SendMessageToWX.Req.WXSceneSession;
					if (ShareControler.getInstance() != null
							&& ShareControler.getInstance().getWechartApi() != null)
						ShareControler.getInstance().getWechartApi()
								.sendReq(req);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 分享图片
	 * 
	 * @param bitmap
	 * @param imageUrl
	 * @param path
	 * @param isSendToGroup
	 */
	public void sendImage(final Bitmap bitmap, final String imageUrl,
			final String path, final boolean isSendToGroup) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					WXImageObject imgObj = null;
					Bitmap bmp = null;
					if (bitmap != null) {
						// 如果传进来的是bitmap
						imgObj = new WXImageObject(imageZoom(bitmap));
						bmp = bitmap;
					} else if (imageUrl != null && (!imageUrl.startsWith("/sdcard") && !imageUrl.startsWith("/mnt/sdcard"))) {
						bmp = decodeUrl(imageUrl);
						imgObj = new WXImageObject(imageZoom(bmp));
						imgObj.imageUrl = imageUrl;

					} else if (path != null) {
						// In the path case, the image is sent by its file path, and the decoded
						// bitmap serves only to make the thumbnail.
						imgObj = new WXImageObject();
						// 设置图片本地绝对路径
						imgObj.setImagePath(path);
						bmp = BitmapFactory.decodeFile(path);
					}

					if (bmp != null) {
						WXMediaMessage msg = new WXMediaMessage();
						msg.mediaObject = imgObj;

						// 生成新的缩略图
						Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp,
								THUMB_SIZE, THUMB_SIZE, true);
						thumbBmp = imageZoom(thumbBmp);
						// In the first branch, bmp is the caller's bitmap, so the caller's bitmap
						// is recycled here.
						bmp.recycle();

						msg.thumbData = bmpToByteArray(thumbBmp, true);
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = buildTransaction("img");
						req.message = msg;
						req.scene = isSendToGroup ? SendMessageToWX.Req.WXSceneTimeline
								: SendMessageToWX.Req.WXSceneSession;
						if (ShareControler.getInstance() != null
								&& ShareControler.getInstance().getWechartApi() != null)
							ShareControler.getInstance().getWechartApi()
									.sendReq(req);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 分享本地图片和文字
	 * 
	 * @param contentText
	 * @param filePath
	 * @param contentUrl
	 * @param isSendToGroup
	 * @param titleOfGroup
	 */
	public void sendLocalImageAndText(final String contentText,
			final String filePath, final String contentUrl,
			final boolean isSendToGroup, final String titleOfGroup) {
		if (filePath != null && !new File(filePath).exists()) {
			CustomToast.showWarning(mContext,
					R.string.ncs_share_error_file_not_exsit).show();
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					WXWebpageObject webpage = new WXWebpageObject();
					// An empty or null contentUrl falls back to BasicConfig.welcomeUrl, so the web
					// page object always has a link.
					webpage.webpageUrl = TextUtils.isEmpty(contentUrl) ? BasicConfig.welcomeUrl
							: contentUrl;

					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = webpage;
					msg.description = contentText;

					// A timeline share uses the text as the title. A chat share uses titleOfGroup,
					// then entity's title, then the module name.
					if (isSendToGroup) {
						msg.title = contentText;
					} else {
						if (titleOfGroup != null) {
							msg.title = titleOfGroup;
						} else {
							if (TextUtils.isEmpty(entity.getTitle())) {
								msg.title = mContext
										.getString(R.string.ncs_module_name);
							} else {
								msg.title = entity.getTitle();
							}
						}
					}

					// 设置缩略图
					Bitmap bmp = null;
					if (filePath != null) {
						bmp = BitmapFactory.decodeFile(filePath);
					} else {
						bmp = getBitmapBySourcetype(entity.getShareSourceType());
					}
					// 生成新的缩略图
					Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
							THUMB_SIZE, true);

					thumbBmp = imageZoom(thumbBmp);// 压缩到20k
					bmp.recycle();
					msg.thumbData = bmpToByteArray(thumbBmp, true);

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("webpage");
					req.message = msg;
					req.scene = isSendToGroup ? SendMessageToWX.Req.WXSceneTimeline
							: SendMessageToWX.Req.WXSceneSession;
					if (ShareControler.getInstance() != null
							&& ShareControler.getInstance().getWechartApi() != null)
						ShareControler.getInstance().getWechartApi()
								.sendReq(req);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 分享网络图片和文字
	 * 
	 * @param contentText
	 * @param imgUrl
	 * @param contentUrl
	 * @param isSendToGroup
	 */
	public void sendRemoteImageAndText(final String contentText,
			final String imgUrl, final String contentUrl,
			final boolean isSendToGroup) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					WXMediaMessage msg = new WXMediaMessage();

					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = TextUtils.isEmpty(contentUrl) ? BasicConfig.welcomeUrl
							: contentUrl;

					msg.description = contentText;

					msg.mediaObject = webpage;

					if (isSendToGroup) {
						msg.title = contentText;
					} else {
						if (TextUtils.isEmpty(entity.getTitle())) {
							msg.title = mContext
									.getString(R.string.ncs_module_name);
						} else {
							msg.title = entity.getTitle();
						}
					}

					// 设置缩略图
					Bitmap bmp = null;
					if (imgUrl != null) {
						try {
							bmp = decodeUrl(imgUrl);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (bmp == null) {
						bmp = getBitmapBySourcetype(entity.getShareSourceType());
					}
					// 生成新的缩略图
					Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
							THUMB_SIZE, true);

					thumbBmp = imageZoom(thumbBmp);// 压缩到20k
					bmp.recycle();
					msg.thumbData = bmpToByteArray(thumbBmp, true);

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("webpage");
					req.message = msg;
					req.scene = isSendToGroup ? SendMessageToWX.Req.WXSceneTimeline
							: SendMessageToWX.Req.WXSceneSession;
					if (ShareControler.getInstance() != null
							&& ShareControler.getInstance().getWechartApi() != null)
						ShareControler.getInstance().getWechartApi()
								.sendReq(req);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 分享文字
	 * 
	 * @param contentText
	 * @param contentUrl
	 * @param isSendToGroup
	 */
	public void sendText(final String contentText, final String contentUrl,
			final boolean isSendToGroup) {
		if (contentText != null && contentText.length() != 0) {

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {

						WXMediaMessage msg = new WXMediaMessage();

						WXWebpageObject webpage = new WXWebpageObject();
						webpage.webpageUrl = TextUtils.isEmpty(contentUrl) ? BasicConfig.welcomeUrl
								: contentUrl;
						msg.mediaObject = webpage;

						msg.description = contentText;
						if (isSendToGroup) {
							msg.title = contentText;
						} else {
							if (TextUtils.isEmpty(entity.getTitle())) {
								msg.title = mContext
										.getString(R.string.ncs_module_name);
							} else {
								msg.title = entity.getTitle();
							}

						}

						// 生成cover图
						Bitmap bmp = getBitmapBySourcetype(entity
								.getShareSourceType());
						// 生成新的缩略图
						Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp,
								THUMB_SIZE, THUMB_SIZE, true);
						bmp.recycle();

						msg.thumbData = bmpToByteArray(thumbBmp, true);
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = buildTransaction("webpage");
						req.message = msg;
						req.scene = isSendToGroup ? SendMessageToWX.Req.WXSceneTimeline
								: SendMessageToWX.Req.WXSceneSession;
						if (ShareControler.getInstance() != null
								&& ShareControler.getInstance().getWechartApi() != null)
							ShareControler.getInstance().getWechartApi()
									.sendReq(req);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	/**
	 * Used both to create this activity's IWXAPI and to register the app with WeChat.
	 */
	abstract public String getAppId();

	/**
	 * Makes a blocking network read, and every shown caller runs it on a worker thread. The stream
	 * is closed even if decoding throws, and an undecodable stream returns whatever BitmapFactory
	 * returns for it.
	 */
	private Bitmap decodeUrl(String url) throws IOException {
		InputStream in = new URL(url).openStream();
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	/**
	 * Builds a new bitmap scaled by a matrix and leaves the source to the caller. Example: a
	 * 150x150 source with newWidth and newHeight of 75 gives scale factors of 0.5 and a 75x75
	 * result.
	 */
	private Bitmap zoomImage(Bitmap bgimage, double newWidth,
			double newHeight) {
		// 获取这个图片的宽和高
		float width = bgimage.getWidth();
		float height = bgimage.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算宽高缩放率
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
				(int) height, matrix, true);
		return bitmap;
	}

}
