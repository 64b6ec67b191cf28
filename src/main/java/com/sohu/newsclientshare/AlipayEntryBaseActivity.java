/*
 * Receives a share request through its launch Intent, copies the extras into an AliEntity and
 * sends one Alipay share request through the API held by ShareControler. The request is an image,
 * a web page with a local or downloaded thumbnail, or text. onCreate first gives the Intent to the
 * Alipay API with mAPAPIEventHandler, then getAliIntent picks one send method by which flag extra
 * is non-null and finishes the activity. Each send method builds its message on a new worker
 * thread, scales a thumbnail and calls sendReq, so the activity may already be finishing when the
 * request goes out. Intents that arrive later through onNewIntent are also passed to the API, and
 * responses reach onResp, which shows a toast and finishes.
 */
package com.sohu.newsclientshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alipay.share.sdk.openapi.APImageObject;
import com.alipay.share.sdk.openapi.APMediaMessage;
import com.alipay.share.sdk.openapi.APWebPageObject;
import com.alipay.share.sdk.openapi.BaseReq;
import com.alipay.share.sdk.openapi.BaseResp;
import com.alipay.share.sdk.openapi.IAPAPIEventHandler;
import com.alipay.share.sdk.openapi.SendMessageToZFB;
import com.sohu.newsclientshare.apiparams.ShareUtil;
import com.sohu.newsclientshare.core.inter.BasicConfig;
import com.sohu.newsclientshare.models.ShareItemBean;
import com.sohu.newsclientshare.models.alifriend.AliEntity;
import com.sohu.newsclientshare.utils.CustomToast;
import com.sohu.newsclientshare.utils.ImageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class AlipayEntryBaseActivity extends Activity {

	/**
	 * Edge in pixels of the square thumbnail sent with image shares; sources of any aspect ratio
	 * are stretched to 150x150.
	 */
	private static final int THUMB_SIZE = 150;
	/**
	 * Edge of the square thumbnail for web-page and text shares, before imageZoom may shrink it
	 * further.
	 */
	private static final int WEB_THUMB_SIZE = 100;

	/**
	 * Receives the Alipay API callbacks for Intents passed to handleIntent; only responses are
	 * acted on.
	 */
	private IAPAPIEventHandler mAPAPIEventHandler = new IAPAPIEventHandler() {
		@Override
		public void onReq(BaseReq req) {
		}

		@Override
		public void onResp(BaseResp resp) {
			// 0 shows the success toast, -2 the cancel message, -4 the deny warning, and -3 or any
			// other code the unknown-result warning; every branch then finishes the activity
			// unless it is already finishing.
			switch (resp.errCode) {
			case -4:
				CustomToast.showWarning(AlipayEntryBaseActivity.this,
						R.string.ncs_share_result_deny).show();
				if (!isFinishing())
					finishView();
				break;
			case -3:
				CustomToast.showWarning(AlipayEntryBaseActivity.this,
						R.string.ncs_share_result_unknown).show();
				if (!isFinishing())
					finishView();
				break;
			case -2:
				CustomToast.showMessage(AlipayEntryBaseActivity.this,
						R.string.ncs_share_result_cancel).show();
				if (!isFinishing())
					finishView();
				break;
			case 0:
				CustomToast.showFinish(AlipayEntryBaseActivity.this,
						R.string.ncs_share_result_success).show();
				if (!isFinishing())
					finishView();
				break;
			default:
				CustomToast.showWarning(AlipayEntryBaseActivity.this,
						R.string.ncs_share_result_unknown).show();
				if (!isFinishing())
					finishView();
				break;
			}
		}
	};
	/**
	 * Set to this activity in onCreate; the worker threads use it for resources and strings, so it
	 * must be assigned before getAliIntent starts any send.
	 */
	Context mContext;

	/**
	 * Encodes bmp as JPEG at quality 100 and returns the bytes; with needRecycle true the bitmap
	 * is recycled, so callers must not use it again. Every send method builds its thumbData with
	 * this.
	 */
	final byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
		if (needRecycle)
			bmp.recycle();

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Appends the current time in milliseconds to type, e.g. "img" at 12345 ms gives "img12345"; a
	 * null type gives just the digits, and two calls in the same millisecond with the same type
	 * give the same id.
	 */
	final String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	public static boolean isLogin = false;
	/**
	 * Filled from the Intent extras in getAliIntent and read by the worker threads for the title
	 * and source type.
	 */
	AliEntity entity;

	/**
	 * Guard so repeated calls from getAliIntent and onResp do nothing once the activity is
	 * finishing.
	 */
	final void finishView() {
		if (!isFinishing()) {
			finish();
		}
	}

	private ShareItemBean itemBean = null;

	/**
	 * Copies the share extras into entity only when the "aps" extra is present; otherwise entity
	 * is left as created in onCreate.
	 */
	private void getAliIntent() {

		Intent intent = getIntent();
		Bitmap bitmap = null;
		if (intent != null && intent.getStringExtra("aps") != null) {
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
			entity.setSendMusicAndText(intent.getStringExtra("sendMusicAndText"));
			entity.setSendVideo(intent.getStringExtra("sendVideo"));
			entity.setVideoUrl(intent.getStringExtra("videoUrl"));
			entity.setSendImage(intent.getStringExtra("sendImage"));
			entity.setImageByte(intent.getByteArrayExtra("imageByte"));

			entity.setTitle(intent.getStringExtra("titleOfGroup"));
			
			entity.setJsonShareRead(intent.getStringExtra("jsonShareRead"));
			entity.setShareSourceID(intent.getStringExtra("shareSourceID"));
			 itemBean = ShareUtil.readShareRead(intent.getStringExtra("jsonShareRead"));
		}

		// One branch runs, chosen by the first non-null flag in this order: local image and text,
		// image, remote image and text, text, music and text (sent as plain text), video (only a
		// toast). With no flag the activity just finishes. finishView runs right after each send
		// starts, while its worker thread is still building the request.
		if (entity.getSendLocalImageAndText() != null) {
			ShareItemBean shareItemBean = ShareUtil.readShareRead(entity
					.getJsonShareRead());
			// The title parsed from jsonShareRead becomes the message title; it stays null when
			// parsing yields no item.
			String nickName = null;
			if(shareItemBean != null){
			  nickName = shareItemBean.title;
			}
			sendLocalImageAndText(entity.getContent(), entity.getFilePath(),
					entity.getContentUrl(), nickName, entity.isSendToGroup());
			finishView();
		} else if (entity.getSendImage() != null) {
			// Image bytes from the Intent take priority; when absent, bitmap stays null and
			// sendImage falls back to filePath or imgUrl.
			if (entity.getImageByte() != null) {
				bitmap = ImageUtil.Bytes2Bimap(entity.getImageByte());
			}
			sendImage(bitmap, entity.getImgUrl(), entity.getFilePath(),
					entity.isSendToGroup());
			finishView();
		} else if (entity.getSendRemoteImageAndText() != null) {

			sendRemoteImageAndText(entity.getContent(), entity.getImgUrl(),
					entity.getContentUrl(), entity.isSendToGroup());
			finishView();
		} else if (entity.getSendText() != null) {
			sendText(entity.getContent(), entity.getContentUrl(),
					entity.isSendToGroup());
			finishView();
		} else if (entity.getSendMusicAndText() != null) {
			sendText(entity.getContent(), entity.getContentUrl(),
                  entity.isSendToGroup());
			finishView();
		} else if (entity.getSendVideo() != null) {
			CustomToast.showWarning(this,
					R.string.ncs_share_error_alipay_unsupport).show();
			finishView();
		} else {
			finishView();
		}
	}

	/**
	 * Picks a bundled placeholder thumbnail: "live" gives the live drawable, "14" the video
	 * drawable, and anything else, including null or empty, the normal drawable. Decoding needs
	 * mContext, so this only works after onCreate.
	 */
	final Bitmap getBitmapBySourcetype(String sourcetype) {
		Bitmap bmp;
		if (!TextUtils.isEmpty(sourcetype)) {
				if ("live".equals(sourcetype)) {
					bmp = BitmapFactory.decodeResource(
							mContext.getResources(), R.drawable.ncs_share_live);
				} else if ("14".equals(sourcetype)) {
					bmp = BitmapFactory.decodeResource(
							mContext.getResources(),
							R.drawable.ncs_share_video);
				} else{
					bmp = BitmapFactory.decodeResource(
							mContext.getResources(),
							R.drawable.ncs_share_normal);
				}
			} else {
				bmp = BitmapFactory.decodeResource(mContext.getResources(),
						R.drawable.ncs_share_normal);
			}
		return bmp;
	}

	/**
	 * Both sides are divided by the square root of the size ratio because the byte count grows
	 * roughly with area. Example: 80 KB gives ratio 4, so a 100x100 bitmap becomes 50x50. b.length
	 * / 1024 is integer division, so anything below 21504 bytes counts as at most 20 and is
	 * returned unchanged.
	 */
	final Bitmap imageZoom(Bitmap bitMap) {
		// 图片允许最大空间 单位：KB
		double maxSize = 20.00;
		// 将bitmap放至数组中，意在bitmap的大小（与实际读取的原文件要大）
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitMap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] b = baos.toByteArray();
		// 将字节换成KB
		double mid = b.length / 1024;
		// 判断bitmap占用空间是否大于允许最大空间 如果大于则压缩 小于则不压缩
		if (mid > maxSize) {
			// 获取bitmap大小 是允许最大大小的多少倍
			double i = mid / maxSize;
			// 开始压缩 此处用到平方根 将宽带和高度压缩掉对应的平方根倍
			// （1.保持刻度和高度和原bitmap比率一致，压缩后也达到了最大大小占用空间的大小）
			bitMap = zoomImage(bitMap, bitMap.getWidth() / Math.sqrt(i),
					bitMap.getHeight() / Math.sqrt(i));
		}
		return bitMap;
	}

	/***
	 * 图片的缩放方法
	 * 
	 * @param bgimage
	 *            ：源图片资源
	 * @param newWidth
	 *            ：缩放后宽度
	 * @param newHeight
	 *            ：缩放后高度
	 */
	private Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
		// 获取这个图片的宽和高
		float width = bgimage.getWidth();
		float height = bgimage.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算宽高缩放率
		float scaleWidth = ((float) newWidth) / width;
		// Each factor is target over current size, e.g. 100 px to 50 px gives 0.5; width and
		// height are scaled separately, so unequal factors would change the aspect ratio.
		float scaleHeight = ((float) newHeight) / height;
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);
		// The source bitmap is not recycled here, so the caller decides what to free.
		Bitmap bitmap = Bitmap
				.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix,
						true);
		return bitmap;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, which follows.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		RelativeLayout mMainView = new RelativeLayout(this);
		// An empty, fully transparent full-screen view keeps the activity invisible while it
		// forwards the share.
		mMainView.setBackgroundColor(0x00000000);
		mMainView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		this.setContentView(mMainView);
		mContext = this;
		// mContext and entity must exist before getAliIntent, which fills entity and starts worker
		// threads that read both.
		entity = new AliEntity();
		// The launch Intent goes to the Alipay API first, so a response carried by it reaches
		// onResp.
		ShareControler.getInstance().getAlipayApi()
				.handleIntent(getIntent(), mAPAPIEventHandler);
		getAliIntent();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new Intent; getAliIntent is not run again, so a new
		// Intent only delivers Alipay callbacks.
		setIntent(intent);
		ShareControler.getInstance().getAlipayApi()
				.handleIntent(intent, mAPAPIEventHandler);
	}

	/**
	 * Runs on a worker thread because one branch opens a network stream. A given bitmap is sent as
	 * raw image data with no thumbnail; otherwise, with no imgUrl but a filePath, the file is sent
	 * by path with a 150x150 thumbnail; otherwise imgUrl is sent as the path. isSendToGroup
	 * selects the timeline scene, else the session scene. Any exception, including a failed
	 * decode, is printed and nothing is sent.
	 */
	public void sendImage(final Bitmap bitmap, final String imgUrl,
			final String filePath, final boolean isSendToGroup) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Bitmap imagebitmap = bitmap;
					APImageObject imgObj = new APImageObject();
					if (bitmap != null) {
						imgObj.imageData = imgObj.BMPToByteArray(imagebitmap,
								true);
						APMediaMessage mediaMessage = new APMediaMessage();
						mediaMessage.mediaObject = imgObj;

						SendMessageToZFB.Req req = new SendMessageToZFB.Req();
						req.transaction = buildTransaction("img");
						req.message = mediaMessage;
						req.scene = isSendToGroup ? SendMessageToZFB.Req.APSceneTimeline
								: SendMessageToZFB.Req.APSceneSession;
						ShareControler.getInstance().getAlipayApi()
								.sendReq(req);
						
					} else {
						if (imgUrl == null && filePath != null) {
							// 发送本地图片
							imgObj.imagePath = filePath;
							APMediaMessage mediaMessage = new APMediaMessage();
							mediaMessage.mediaObject = imgObj;

							final Bitmap bmp = BitmapFactory
									.decodeFile(filePath);
							Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp,
									THUMB_SIZE, THUMB_SIZE, true);
							// createScaledBitmap can hand back the same object when the size
							// already matches, and recycling it then would destroy the thumbnail
							// before it is encoded.
							if (bmp != thumbBmp) {
								bmp.recycle();
							}
							mediaMessage.thumbData = bmpToByteArray(thumbBmp,
									true);

							SendMessageToZFB.Req req = new SendMessageToZFB.Req();
							req.transaction = buildTransaction("img");
							req.message = mediaMessage;
							req.scene = isSendToGroup ? SendMessageToZFB.Req.APSceneTimeline
									: SendMessageToZFB.Req.APSceneSession;
							ShareControler.getInstance().getAlipayApi()
									.sendReq(req);
						} else {
							// 发送网络上的图片
							imgObj.imagePath = imgUrl;
							APMediaMessage mediaMessage = new APMediaMessage();
							mediaMessage.mediaObject = imgObj;

							// This branch sends imgUrl as the image path. The thumbnail is
							// decoded from filePath when that yields a bitmap, otherwise it is
							// downloaded from imgUrl.
							Bitmap bmp = filePath != null ? BitmapFactory
									.decodeFile(filePath) : null;
							if (bmp == null) {
								InputStream is = new URL(imgUrl).openStream();
								try {
									bmp = BitmapFactory.decodeStream(is);
								} finally {
									// The stream is closed in finally even when decoding throws.
									is.close();
								}
							}
							Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp,
									THUMB_SIZE, THUMB_SIZE, true);
							if (bmp != thumbBmp) {
								bmp.recycle();
							}
							mediaMessage.thumbData = bmpToByteArray(thumbBmp,
									true);
							SendMessageToZFB.Req req = new SendMessageToZFB.Req();
							req.transaction = buildTransaction("img");
							req.message = mediaMessage;
							req.scene = isSendToGroup ? SendMessageToZFB.Req.APSceneTimeline
									: SendMessageToZFB.Req.APSceneSession;
							ShareControler.getInstance().getAlipayApi()
									.sendReq(req);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public void sendLocalImageAndText(final String content,
			final String filePath, final String contentUrl,
			final String title, final boolean isSendToGroup) {
		// A missing file is reported on the calling thread and nothing is sent; a null filePath
		// passes and uses a source-type placeholder instead.
		if (filePath != null && !new File(filePath).exists()) {
			CustomToast.showWarning(mContext,
					R.string.ncs_share_error_file_not_exsit).show();
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					APWebPageObject webPageObject = new APWebPageObject();
					// An empty or null contentUrl is replaced with BasicConfig.welcomeUrl as the
					// page link.
					if (TextUtils.isEmpty(contentUrl)) {
						webPageObject.webpageUrl = BasicConfig.welcomeUrl;
					} else {
						webPageObject.webpageUrl = contentUrl;
					}
					APMediaMessage mediaMessage = new APMediaMessage();
					mediaMessage.mediaObject = webPageObject;
					mediaMessage.description = content;
					// Group shares use the content as title; otherwise the given title, then the
					// entity's group title, then the module name.
					if (isSendToGroup) {
						mediaMessage.title = content;
					} else {
						if (title != null) {
							mediaMessage.title = title;
						} else {
							mediaMessage.title = TextUtils.isEmpty(entity
									.getTitle()) ? mContext
									.getString(R.string.ncs_module_name)
									: entity.getTitle();
						}
					}
					final Bitmap bmp;
					if (filePath != null) {
						bmp = BitmapFactory.decodeFile(filePath);
					} else {
						bmp = getBitmapBySourcetype(entity.getShareSourceType());
					}
					// The thumbnail is scaled to 100x100 and then passed through imageZoom to stay
					// near 20 KB.
					Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp,
							WEB_THUMB_SIZE, WEB_THUMB_SIZE, true);
					Bitmap thumbBmp1 = imageZoom(thumbBmp);
					// bmp is kept only when imageZoom returned that very object, which requires
					// both the scaling and the zoom to return it unchanged.
					if (bmp != thumbBmp1) {
						bmp.recycle();
					}
					mediaMessage.thumbData = bmpToByteArray(thumbBmp1, true);
					SendMessageToZFB.Req req = new SendMessageToZFB.Req();
					req.transaction = buildTransaction("webpage");
					req.message = mediaMessage;
					req.scene = isSendToGroup ? 1 : 0;
					ShareControler.getInstance().getAlipayApi().sendReq(req);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Downloads imgUrl on the worker thread for the thumbnail; a null URL, a failed download or an
	 * undecodable image leads to the source-type placeholder. The title falls back like
	 * sendLocalImageAndText, but without a caller-supplied title.
	 */
	public void sendRemoteImageAndText(final String content,
			final String imgUrl, final String contentUrl,
			final boolean isSendToGroup) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					APMediaMessage mediaMessage = new APMediaMessage();
					APWebPageObject webPageObject = new APWebPageObject();
					if (TextUtils.isEmpty(contentUrl)) {
						webPageObject.webpageUrl = BasicConfig.welcomeUrl;
					} else {
						webPageObject.webpageUrl = contentUrl;
					}
					mediaMessage.mediaObject = webPageObject;
					mediaMessage.description = content;
					if (isSendToGroup) {
						mediaMessage.title = content;
					} else {
						mediaMessage.title = TextUtils.isEmpty(entity
								.getTitle()) ? mContext
								.getString(R.string.ncs_module_name) : entity
								.getTitle();
					}
					Bitmap bmp = null;
					// The download runs on this worker thread, since Android forbids network
					// access on the main thread. thumbUrl is set only when the image at a given URL
					// was read.
					if (imgUrl != null) {
						// Only IOException is caught here, so a failed download falls through to
						// the placeholder; other exceptions end the send in the outer catch.
						try {
							URL url = new URL(imgUrl);
							InputStream is = url.openStream();
							try {
								bmp = BitmapFactory.decodeStream(is); // 把流转化为Bitmap图片
							} finally {
								is.close();
							}
							mediaMessage.thumbUrl = imgUrl;
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (bmp == null) {
						bmp = getBitmapBySourcetype(entity
								.getShareSourceType());
					}
					Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp,
							WEB_THUMB_SIZE, WEB_THUMB_SIZE, true);
					Bitmap thumbBmp1 = imageZoom(thumbBmp);
					if (bmp != thumbBmp1) {
						bmp.recycle();
					}
					mediaMessage.thumbData = bmpToByteArray(thumbBmp1, true);
					SendMessageToZFB.Req req = new SendMessageToZFB.Req();
					req.transaction = buildTransaction("webpage");
					req.message = mediaMessage;
					req.scene = isSendToGroup ? 1 : 0;
					ShareControler.getInstance().getAlipayApi().sendReq(req);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Null or empty content returns at once without sending; the thumbnail is always the
	 * source-type placeholder at 100x100, with no imageZoom step.
	 */
	public void sendText(final String content, final String contentUrl,
			final boolean isSendToGroup) {
		 if(TextUtils.isEmpty(content))return;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					APMediaMessage mediaMessage = new APMediaMessage();
					APWebPageObject webPageObject = new APWebPageObject();
					if (TextUtils.isEmpty(contentUrl)) {
						webPageObject.webpageUrl = BasicConfig.welcomeUrl;
					} else {
						webPageObject.webpageUrl = contentUrl;
					}
					mediaMessage.mediaObject = webPageObject;
					mediaMessage.description = content;
					if (isSendToGroup) {
						mediaMessage.title = content;
					} else {
						mediaMessage.title = TextUtils.isEmpty(entity
								.getTitle()) ? mContext
								.getString(R.string.ncs_module_name) : entity
								.getTitle();
					}
					final Bitmap bmp;
					bmp = getBitmapBySourcetype(entity.getShareSourceType());
					Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp,
							WEB_THUMB_SIZE, WEB_THUMB_SIZE, true);
					if (bmp != thumbBmp) {
						bmp.recycle();
					}

					mediaMessage.thumbData = bmpToByteArray(thumbBmp, true);
					SendMessageToZFB.Req req = new SendMessageToZFB.Req();
					req.transaction = buildTransaction("webpage");
					req.message = mediaMessage;
					req.scene = isSendToGroup ? 1 : 0;
					ShareControler.getInstance().getAlipayApi().sendReq(req);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
