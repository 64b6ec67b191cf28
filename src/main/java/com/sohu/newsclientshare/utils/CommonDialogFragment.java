/*
 * Configurable dialog, shown at the bottom or centered, whose setters only store values and return
 * the fragment for chaining. onCreateView reads those fields to build the window, content and
 * buttons, so values set after it has run do not change the dialog on screen. Layout, gravity and
 * button style are packed into one int and read back through getType with the MASK constants. The
 * inflater is cloned onto ShareControler's resource context, and colors and drawables go through
 * ThemeSettingsHelper. A receiver for ACTION_DIALOG_CLOSE is registered when the dialog is created
 * or shown and removed on dismiss, so any sender of that broadcast can close it.
 */
package com.sohu.newsclientshare.utils;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.newsclientshare.R;
import com.sohu.newsclientshare.ShareControler;
import com.sohu.newsclientshare.core.inter.DialogListAdapter;

import java.util.List;

public class CommonDialogFragment extends DialogFragment {
	public static final String ACTION_DIALOG_CLOSE = "com.sohu.newsclient.action.commondialog.close";
	/**
	 * Layout types live in the low byte. onCreateView has a content branch only for
	 * TYPE_LOGIN_OR_SHARE; the other types leave the content stub uninflated.
	 */
	public static final int TYPE_CUSTOM = 0x01;
	public static final int TYPE_TEXT = 0x02;
	public static final int TYPE_IMAGE = 0x03;
	public static final int TYPE_LIST = 0x04;
	public static final int TYPE_LOGIN_OR_SHARE = 0x05;
	@Deprecated
	public static final int TYPE_AD = 0x06;
	public static final int TYPE_MUSIC = 0x07;

	/**
	 * The masks split mType into fields: bits 0-7 for layout, bits 8-11 for gravity and bits 12-15
	 * for buttons. Example: TYPE_LOGIN_OR_SHARE | GRAVITY_CENTER | BUTTON_TEXT is 0x1205, and
	 * getType(MASK_GRAVITY) on it gives 0x0200. A gravity or button field of 0 falls to the bottom
	 * and text branches in onCreateView.
	 */
	public static final int MASK_LAYOUT = 0x00FF;
	public static final int GRAVITY_CENTER = 0x0200;
	public static final int MASK_GRAVITY = 0x0F00;
	public static final int GRAVITY_BOTTOM = 0x0100;
	public static final int BUTTON_TEXT = 0x1000;
	public static final int BUTTON_IMAGE = 0x2000;
	public static final int BUTTON_CUSTOM = 0x3000;
	public static final int MASK_BUTTON = 0xF000;
	private View mDialogButtonView;
	private View mDialogView;
	private String mDialogTitle;
	private String mDialogInfo;
	private String mTextPositive;
	private String mTextNegative;
	private int mDialogImage;
	private int mImagePositive;
	private int mImageNegative;
	private Bitmap mDialogBitmap;
	/**
	 * Holds the packed type bits. It stays 0 until setType is called, which gives bottom gravity,
	 * text buttons and no content.
	 */
	private int mType;
	private List<LayerEntity> mIconGrid;
	/**
	 * When true, forces five grid columns even in portrait.
	 */
	private boolean mLandscape = false;
	private boolean mCancelable = true;
	private DialogInterface.OnClickListener mDialogInterfaceListener;
	private DialogListAdapter mListAdapter;
	private String mDialogBody;
	/**
	 * Set only while a receiver is registered; the register and unregister methods both key off
	 * whether it is null.
	 */
	BroadcastReceiver dialogCloseReciverReceiver;
	private DialogInterface.OnDismissListener mDismissListener;

	/**
	 * Sizes the list to show at most three whole rows plus half of the fourth, measuring rows
	 * unconstrained with measure(0, 0). Example with 100 px rows and 2 px dividers: five rows give
	 * 300 + 50 for half of the fourth + 3 dividers of 2 = 356, and two rows give 200 + 1 divider =
	 * 202.
	 */
	private static void adjustListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		int totalHeight = 0;
		int adapterCount = listAdapter.getCount();
		if (adapterCount > 3) {
			adapterCount = 3;
		}
		for (int i = 0; i < adapterCount; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (listAdapter.getCount() > 3) {
			View listItem = listAdapter.getView(3, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight() / 2;
			// Three dividers are counted here because the half-shown fourth row also sits below a
			// divider.
			params.height = totalHeight + (listView.getDividerHeight() * (adapterCount));
		} else {
			params.height = totalHeight + (listView.getDividerHeight() * (adapterCount - 1));
		}
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	/**
	 * The title falls back from entity.title to titleRes when it is positive, then to empty text.
	 * The icon is cleared when iconRes is not positive.
	 */
	private LinearLayout createIconListItem(LayoutInflater inflater, final LayerEntity entity) {
		LinearLayout item = (LinearLayout) inflater.inflate(R.layout.ncs_item_icontitle, null);
		ImageView icon = (ImageView) item.findViewById(R.id.icontitle_icon);
		TextView title = (TextView) item.findViewById(R.id.icontitle_title);
		if (entity == null) {
			// INVISIBLE rather than GONE keeps the blank cell's space, so the remaining icons stay
			// in their grid positions.
			item.setVisibility(View.INVISIBLE);
			item.setOnClickListener(null);
		} else {
			if (!TextUtils.isEmpty(entity.title)) {
				title.setText(entity.title);
			} else if (entity.titleRes > 0) {
				title.setText(entity.titleRes);
			} else {
				title.setText("");
			}
            ThemeSettingsHelper.setTextViewColor(inflater.getContext(), title, R.color.text2);
			if (entity.iconRes > 0) {
                ThemeSettingsHelper.setImageViewSrc(inflater.getContext(), icon, entity.iconRes);
			} else {
				icon.setImageDrawable(null);
			}
			// The view is tagged with its entity. Clicks go to entity.listener only when it is
			// set; without one, the cell ignores clicks and the dialog stays open.
			item.setTag(entity);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (entity.listener != null) {
						entity.listener.onClick(v);
					}
				}
			});
		}
		return item;
	}

	public static CommonDialogFragment newInstance() {
		return new CommonDialogFragment();
	}

	public int getType(int mask) {
		return mType & mask;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to the callback set through setOnActivityResultData; without one they are
		// dropped.
		if (null != onActivityResultData) {
			onActivityResultData.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle has no effect once the dialog has been created, so it has to run here in
		// onCreate.
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Dialog);
		// show() commits asynchronously, so the fragment has its activity only from here on.
		registerDialogCloseReciver();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
            // All later inflation uses this cloned inflater, so layouts and resources resolve
            // against ShareControler's resource context rather than the context the inflater came
            // with.
            inflater = inflater.cloneInContext(ShareControler.getInstance().getResContext());
			setCancelable(mCancelable);
			// When the dialog is not cancelable, consuming the back key keeps it from closing the
			// dialog. Otherwise every key, back included, falls through to the default handling.
			if (!mCancelable) {
                getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            return true;
                        }
                        return false;
                    }
                });
			} else {
                getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            return false;
                        }
                        return false; // 默认返回 false
                    }
                });
			}

			Window window = getDialog().getWindow();
            // 设置透明可把dialog framework的样式去掉
            window.setBackgroundDrawableResource(R.drawable.transparentColor);
			// Centered dialogs span the width inside 80 px of side padding on the decor view. Any
			// other gravity value, 0 included, gives a full-width bottom dialog with
			// DialogAnimationStyle and no padding.
			switch (getType(MASK_GRAVITY)) {
				case GRAVITY_CENTER:
					window.setGravity(Gravity.CENTER);
					window.getDecorView().setPadding(80, 0, 80, 0);
					WindowManager.LayoutParams lp = window.getAttributes();
					lp.width = WindowManager.LayoutParams.MATCH_PARENT;
					lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
					window.setAttributes(lp);
					break;
				case GRAVITY_BOTTOM:
				default:
					window.setGravity(Gravity.BOTTOM);
					window.setWindowAnimations(R.style.DialogAnimationStyle);
					window.getDecorView().setPadding(0, 0, 0, 0);
					lp = window.getAttributes();
					lp.width = WindowManager.LayoutParams.MATCH_PARENT;
					lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
					window.setAttributes(lp);
					break;
			}

			View view = inflater.inflate(R.layout.ncs_dialog_layout, container, false);
			ViewStub contentStub = (ViewStub) view.findViewById(R.id.dialog_content_part);
			switch (getType(MASK_LAYOUT)) {
				case TYPE_LOGIN_OR_SHARE:
					contentStub.setLayoutResource(R.layout.ncs_dialog_icon);
					View content = contentStub.inflate();
					TextView title = (TextView) content.findViewById(R.id.layer_title);
					if (mDialogTitle == null) {
						title.setVisibility(View.GONE);
					} else {
						title.setText(mDialogTitle);
					}
                    ThemeSettingsHelper.setTextViewColor(ShareControler.getInstance().getResContext(), title, R.color.gray3);

					GridLayout gridLayout = (GridLayout) content.findViewById(R.id.sns_icon_list);
					// There are 3 columns by default and 5 when setLandscape(true) was called or
					// the device is in landscape. Icon i goes to row i / width and column i %
					// width, so with 3 columns icon 4 lands at row 1, column 1 and icon 6 at row
					// 2, column 0. Every cell has weight 1, so the columns share the width evenly.
					int width = 3;
					if (mLandscape) {
						width = 5;
					} else {
						if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
							width = 5;
						}
					}
					// A null mIconGrid leaves the grid empty but still shows the title.
					if (null != mIconGrid) {
						int count = mIconGrid.size();
						for (int i = 0; i < count; i++) {
							GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(i / width,
									GridLayout.CENTER, 1f), GridLayout.spec(i % width, GridLayout.CENTER, 1f));
							gridLayout.addView(createIconListItem(inflater, mIconGrid.get(i)), params);
						}
					}
			}

			ViewStub buttonStub = (ViewStub) view.findViewById(R.id.dialog_button_part);
			// Button style comes from the top four bits. A value of 0, or any value without its
			// own case, falls to the text branch.
			switch (getType(MASK_BUTTON)) {
				case BUTTON_CUSTOM: {
					buttonStub.setLayoutResource(R.layout.ncs_dialog_custom);
					ViewGroup viewGroup = (ViewGroup) buttonStub.inflate();
					// Without a custom view, the inflated container stays empty. When one is
					// given, it goes in at index 0, ahead of anything the container layout already
					// holds.
					if (mDialogButtonView != null) {
						viewGroup.addView(mDialogButtonView, 0, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					}
				}
					break;
				case BUTTON_IMAGE: {
					buttonStub.setLayoutResource(R.layout.ncs_dialog_image_button);
					// With neither image set, the button area is hidden and never inflated. Once
					// any button shows, touching outside no longer closes the dialog.
					if (mImagePositive == 0 && mImageNegative == 0) {
						buttonStub.setVisibility(View.GONE);
					} else {
						View positivePart = buttonStub.inflate();
                        getDialog().setCanceledOnTouchOutside(false);
						if (mImagePositive != 0) {
							ImageButton positive = (ImageButton) positivePart.findViewById(R.id.positive_btn);
							positive.setVisibility(View.VISIBLE);
                            ThemeSettingsHelper.setViewBackgroud(ShareControler.getInstance().getResContext(), positive, R.drawable.ncs_dialog_clickable_bg);
                            ThemeSettingsHelper.setImageViewSrc(ShareControler.getInstance().getResContext(), positive, mImagePositive);
							// Clicks go first to the View listener, then to the DialogInterface
							// listener with BUTTON_POSITIVE, and otherwise to a plain dismiss.
							// Only the last option closes the dialog by itself, so the first two
							// have to dismiss it themselves.
							positive.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (mPositiveListener != null) {
										mPositiveListener.onClick(v);
									} else if (mDialogInterfaceListener != null) {
										mDialogInterfaceListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
									} else {
										dismiss();
									}
								}
							});
						}

						if (mImageNegative != 0) {
							ImageButton negative = (ImageButton) positivePart.findViewById(R.id.negative_btn);
							negative.setVisibility(View.VISIBLE);
                            ThemeSettingsHelper.setViewBackgroud(ShareControler.getInstance().getResContext(), negative, R.drawable.ncs_dialog_clickable_bg);
                            ThemeSettingsHelper.setImageViewSrc(ShareControler.getInstance().getResContext(), negative, mImageNegative);
							// Uses the same order as the positive button, but passes
							// BUTTON_NEGATIVE.
							negative.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (mNegativeListener != null) {
										mNegativeListener.onClick(v);
									} else if (mDialogInterfaceListener != null) {
										mDialogInterfaceListener.onClick(getDialog(),
												DialogInterface.BUTTON_NEGATIVE);
									} else {
										dismiss();
									}
								}
							});
						}
					}
				}
					break;
				case BUTTON_TEXT:
				default: {
					buttonStub.setLayoutResource(R.layout.ncs_dialog_text_button);
					// A null string hides its button, and with both null the whole button area is
					// hidden. An empty string still shows a blank button.
					if (mTextNegative == null && mTextPositive == null) {
						buttonStub.setVisibility(View.GONE);
					} else {
						View positivePart = buttonStub.inflate();
                        getDialog().setCanceledOnTouchOutside(false);
						if (mTextPositive != null) {
							Button positive = (Button) positivePart.findViewById(R.id.positive_btn);
							positive.setVisibility(View.VISIBLE);
                            ThemeSettingsHelper.setViewBackgroud(ShareControler.getInstance().getResContext(), positive, R.drawable.ncs_dialog_clickable_bg);
                            ThemeSettingsHelper.setButtonColor(ShareControler.getInstance().getResContext(), positive, R.color.red1);
							positive.setText(mTextPositive);
							positive.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (mPositiveListener != null) {
										mPositiveListener.onClick(v);
									} else if (mDialogInterfaceListener != null) {
										mDialogInterfaceListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
									} else {
										dismiss();
									}
								}
							});
						}

						if (mTextNegative != null) {
							Button negative = (Button) positivePart.findViewById(R.id.negative_btn);
							negative.setVisibility(View.VISIBLE);
                            ThemeSettingsHelper.setViewBackgroud(ShareControler.getInstance().getResContext(), negative, R.drawable.ncs_dialog_clickable_bg);
                            ThemeSettingsHelper.setButtonColor(ShareControler.getInstance().getResContext(), negative, R.color.text1);
							negative.setText(mTextNegative);
							negative.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (mNegativeListener != null) {
										mNegativeListener.onClick(v);
									} else if (mDialogInterfaceListener != null) {
										mDialogInterfaceListener.onClick(getDialog(),
												DialogInterface.BUTTON_NEGATIVE);
									} else {
										dismiss();
									}
								}
							});
						}
					}
				}
					break;
			}

			if (mTransparentBg) {
				// 如果要透明，则把背景放在按钮那里
                ThemeSettingsHelper.setViewBackgroud(ShareControler.getInstance().getResContext(),
                        view.findViewById(R.id.dialog_button_part), R.drawable.ncs_dialog_default_layer);
			} else {
				// 否则放在整个dialog布局上
                ThemeSettingsHelper.setViewBackgroud(ShareControler.getInstance().getResContext(), view, R.drawable.ncs_dialog_default_layer);
			}
			return view;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The receiver is removed before the dismiss listener runs, so a close broadcast sent from
		// that listener no longer reaches this dialog.
		super.onDismiss(dialog);
		unregisterDialogCloseReciver();
		if (mDismissListener != null) {
			mDismissListener.onDismiss(dialog);
		}
	}

	/**
	 * At most one receiver per dialog; sending ACTION_DIALOG_CLOSE dismisses it. A failed
	 * registration, as before the fragment is attached, clears the field so a later call retries.
	 */
	protected void registerDialogCloseReciver() {
		if (dialogCloseReciverReceiver == null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ACTION_DIALOG_CLOSE);

			dialogCloseReciverReceiver = new BroadcastReceiver() {
				@SuppressWarnings("unused")
				@Override
				public void onReceive(Context context, Intent intent) {
					final String action = intent.getAction();

					if (ACTION_DIALOG_CLOSE.equals(action)) {
						try {
							// dismiss can throw, for instance once the activity's state has been
							// saved; the catch keeps that failure inside the receiver.
							dismiss();
						} catch (Exception e) {
						}
					}
				}

			};
			try {
				// Registered on the hosting activity; unregisterDialogCloseReciver removes it
				// through getActivity as well.
				getActivity().registerReceiver(dialogCloseReciverReceiver, intentFilter);
			} catch (Exception exception) {
				dialogCloseReciverReceiver = null;
			}
		}
	}

	View.OnClickListener mPositiveListener;
	View.OnClickListener mNegativeListener;
	private OnActivityResultData onActivityResultData;

	public CommonDialogFragment setDialogBitmap(Bitmap dialogBitmap) {
		mDialogBitmap = dialogBitmap;
		return this;
	}

	public CommonDialogFragment setDialogBody(String body) {
		mDialogBody = body;
		return this;
	}

	public CommonDialogFragment setDialogButtonView(View dialogButtonView) {
		mDialogButtonView = dialogButtonView;
		return this;
	}

	/**
	 * Passing false also makes onCreateView consume the back key.
	 */
	public CommonDialogFragment setDialogCancelable(boolean cancelable) {
		mCancelable = cancelable;
		return this;
	}

	public CommonDialogFragment setDialogImage(int dialogImage) {
		mDialogImage = dialogImage;
		return this;
	}

	public CommonDialogFragment setDialogInfo(String info) {
		mDialogInfo = info;
		return this;
	}

	/**
	 * Used for a button click only when no View listener is set for that button.
	 */
	public CommonDialogFragment setDialogInterfaceListener(DialogInterface.OnClickListener onClickListener) {
		mDialogInterfaceListener = onClickListener;
		return this;
	}

	public CommonDialogFragment setDialogTitle(String title) {
		this.mDialogTitle = title;
		return this;
	}

	public CommonDialogFragment setDialogView(View dialogView, boolean transparentBg) {
		mDialogView = dialogView;
		mTransparentBg = transparentBg;
		return this;
	}

	public CommonDialogFragment setDismissListener(DialogInterface.OnDismissListener dismissListener) {
		mDismissListener = dismissListener;
		return this;
	}

	public CommonDialogFragment setIconGrid(List<LayerEntity> iconGrid) {
		this.mIconGrid = iconGrid;
		return this;
	}

	public CommonDialogFragment setImageNegative(int imageNegative) {
		mImageNegative = imageNegative;
		return this;
	}

	public CommonDialogFragment setImagePositive(int imagePositive) {
		mImagePositive = imagePositive;
		return this;
	}

	private boolean mTransparentBg = false;

	public CommonDialogFragment setLandscape(boolean landscape) {
		mLandscape = landscape;
		return this;
	}

	public CommonDialogFragment setNegativeListener(View.OnClickListener negativeListener) {
		this.mNegativeListener = negativeListener;
		return this;
	}

	public CommonDialogFragment setOnActivityResultData(OnActivityResultData onActivityResultData) {
		this.onActivityResultData = onActivityResultData;
		return this;
	}

	public CommonDialogFragment setPositiveListener(View.OnClickListener positiveListener) {
		this.mPositiveListener = positiveListener;
		return this;
	}

	/**
	 * A resource id of 0 or less, or an id that is not found, stores null, which hides the
	 * negative button.
	 */
	public CommonDialogFragment setTextNegative(Context context, int textNegativeRes) {
		try {
			if (textNegativeRes > 0) {
				mTextNegative = context.getResources().getString(textNegativeRes);
			} else {
				mTextNegative = null;
			}
		} catch (Resources.NotFoundException e) {
			mTextNegative = null;
		}
		return this;
	}

	public CommonDialogFragment setTextNegative(String textNegative) {
		mTextNegative = textNegative;
		return this;
	}

	/**
	 * A resource id of 0 or less, or an id that is not found, stores null, which hides the
	 * positive button.
	 */
	public CommonDialogFragment setTextPositive(Context context, int textPositiveRes) {
		try {
			if (textPositiveRes > 0) {
				mTextPositive = context.getResources().getString(textPositiveRes);
			} else {
				mTextPositive = null;
			}
		} catch (Resources.NotFoundException e) {
			mTextPositive = null;
		}
		return this;
	}

	public CommonDialogFragment setTextPositive(String textPositive) {
		mTextPositive = textPositive;
		return this;
	}

	/**
	 * Replaces all three fields at once, so combine the values with | in a single call.
	 */
	public CommonDialogFragment setType(int type) {
		return setType(type, 0);
	}

	/**
	 * With a positive mask, only the bits under the mask are replaced and the other fields are
	 * kept; with 0 or a negative mask, the whole value is replaced. Example: from 0x1205,
	 * setType(GRAVITY_BOTTOM, MASK_GRAVITY) clears 0x1205 to 0x1005 and then sets 0x1105.
	 */
	public CommonDialogFragment setType(int type, int typeMask) {
		if (typeMask > 0) {
			mType &= ~typeMask;
			mType |= type;
		} else {
			mType = type;
		}
		return this;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// Calling super only when the fragment is not yet added keeps a second show from adding it
		// twice. An IllegalStateException from super, as after the activity's state is saved, is
		// swallowed and the dialog is not shown.
		if (!isAdded()) {
			try {
				super.show(manager, tag);
			} catch (IllegalStateException e) {
			}
		}
		// Registration is also tried in onCreate; the null check in the register method keeps it
		// to one receiver.
		registerDialogCloseReciver();
	}

	protected void unregisterDialogCloseReciver() {
		if (dialogCloseReciverReceiver != null) {
			try {
				// Failures are ignored and the field is cleared either way, so the next register
				// call builds a new receiver.
				getActivity().unregisterReceiver(dialogCloseReciverReceiver);
			} catch (Exception exception) {
			}
			dialogCloseReciverReceiver = null;
		}
	}

	/**
	 * Callback that receives every onActivityResult delivered to this fragment.
	 */
	public interface OnActivityResultData {
		void onActivityResult(int requestCode, int resultCode, Intent data);
	}

}
