/*
 * Renders a dashboard of the user's plan usage, bill balance, points, subscribed and trial
 * services, plus a paged grid of recommended services, choosing sizes, colours and backgrounds by
 * ScreenDimens.themeType 0 or 1. onCreateView builds the root view and one request object per
 * section, each wired to a DataLoadListener that forwards its type code to the handler on success,
 * or the code plus 10 on error. getStatusBarHeight, called from loadData and setUserVisibleHint,
 * starts a request for each section whose DataCache entry is empty and then calls refreshAll.
 * refreshAll redraws every panel from the cache and from the fields filled by setUsage,
 * setBalance, setOrderedAndTaste and setBusinessList. An empty cache string under a section's
 * cacheKey is the shared "no data" signal, which switches that panel to placeholders and reload
 * click handlers.
 */
package com.raldara.ms.ui.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BaseListFragment;
import com.raldara.ms.ui.entity.ContentItem;
import com.raldara.ms.ui.entity.TraceEntity;
import com.raldara.ms.ui.request.BalanceService;
import com.raldara.ms.ui.request.BizListRequest;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.MyBizService;
import com.raldara.ms.ui.request.MyScoreRequest;
import com.raldara.ms.ui.request.Query139EmailRequest;
import com.raldara.ms.ui.request.QueryFetionRequest;
import com.raldara.ms.ui.request.QueryPackageService;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.view.SvrCirProgress;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.cache.util.DataCache;

public class MyMobileFragment extends BaseListFragment {

	/**
	 * Shared formatter whose pattern writes year, month, day, hour and minute, each followed by
	 * its Chinese unit character.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
	/**
	 * Number of sections (plan, balance, points, services) whose cache was empty when
	 * getStatusBarHeight last ran, so a request was sent. In theme 1 a non-zero value collapses
	 * those panels to height 0 and keeps refreshAll from starting the slide-in animations.
	 */
	int pendingCount;
	/**
	 * Set once the loading indicator has been shown, so that repeated getStatusBarHeight calls do
	 * not show it again.
	 */
	public boolean loading = false;

	/**
	 * Filled from string resources in onCreateView and read by pickMessage, so pickMessage returns
	 * null until a fragment has created its view.
	 */
	public static String noNetworkMsg = null;
	public static String commonErrorMsg = null;

	private View rootView;
	/**
	 * Output object of usageLoader; its count becomes the badge number on the business2 icon.
	 */
	private TraceEntity usageEntity;
	/**
	 * Output object of orderLoader; its icon string, parsed as an integer, becomes the badge
	 * number on the business7 icon.
	 */
	private ContentItem bizEntity;
	/**
	 * Section loaders. Each exposes a cacheKey, and a non-empty DataCache string under that key
	 * means the section has data to show.
	 */
	QueryPackageService comboData;
	MyScoreRequest scoreData;
	private BalanceService balanceData;
	MyBizService businessData;
	private BizListRequest recommendData;
	/**
	 * Holds OrderItem elements: refreshBusiness casts each entry it reads, so the list must be
	 * non-null and contain only OrderItem.
	 */
	private List orderedList;
	List tasteList;
	/**
	 * Zero-based page of the recommendation grid; page n shows businessItems n*4 to n*4+3.
	 */
	int pageIndex;

	Query139EmailRequest usageLoader;
	private QueryFetionRequest orderLoader;

	/**
	 * Receives the what codes posted by DataLoadListener: 1 to 5, 21 and 22 on success, and the
	 * same codes plus 10 on error.
	 */
	private final Handler handler = new ServiceMessageHandler(this);

	/**
	 * Defaults of 0 used out of 100 let the progress rings draw an empty ring before setUsage
	 * supplies real values.
	 */
	private int voiceUsed = 0;
	private int voiceTotal = 100;
	private int flowUsed = 0;
	private int flowTotal = 100;
	private int smsUsed = 0;
	private int smsTotal = 100;
	private int mmsUsed = 0;
	private int mmsTotal = 100;
	/**
	 * Placeholder text for the balance and spend values until setBalance replaces them.
	 */
	private String balanceText = "--";
	private String paidText = "--";
	private int scoreValue = 0;

	public static final int colorAccent = ScreenDimens.colorBlueNav;
	public static final int colorHigh = ScreenDimens.colorBlueNav;
	/**
	 * Display density and pixel width, captured in onCreateView from the default display.
	 */
	public static float density;
	public static int screenWidth2;

	/**
	 * Draws rawBitmap onto a new square bitmap as wide as the source (a taller source is squashed
	 * to fit) and paints a red count badge in the top-right corner. A zero count returns the
	 * source bitmap itself rather than a copy. Counts of 10 and above are shown as "9+". loadIcon
	 * only passes counts above zero.
	 */
	public static Bitmap addBadge(Bitmap rawBitmap, int num) {
		if (num == 0)
			return rawBitmap;
		// The source width sets both sides of the output, so every badge coordinate below is a
		// fraction of this one size.
		final int size = rawBitmap.getWidth();

		// 创建一个正方形的目标图片
		final Bitmap targetBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		// 将目标图片应用到画布，这样draw上去的东西就会在图片上了
		final Canvas canvas = new Canvas(targetBitmap);
		// Dithering and bitmap filtering smooth the scaled copy of the source.
		final Paint p = new Paint();
		// 开启抗抖动和位图过滤选项
		p.setDither(true);
		p.setFilterBitmap(true);
		// 创建原始图片的Rect
		final Rect src = new Rect(0, 0, rawBitmap.getWidth(), rawBitmap.getHeight());
		// 创建目标图片的Rect
		final Rect dst = new Rect(0, 0, size, size);

		// 将原始图片缩放画到目标画布上
		canvas.drawBitmap(rawBitmap, src, dst, p);

		// 初始化角标画笔
		final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		// 先将画笔设置为红色
		badgePaint.setColor(Color.RED);
		// 圆的半径
		final int radius = size / 4;
		// 在右上角画一个圆形，圆心(size * 3 / 4, radius)
		canvas.drawCircle(size * 3 / 4, radius, radius, badgePaint);
		// 设置画笔颜色为白色，用于显示数字
		badgePaint.setColor(Color.WHITE);

		// 计算文本尺寸
		if (num >= 10) {
			// Two-character text scales with the icon, for example size 80 gives 20px. Single
			// digits use a fixed 20px whatever the icon size.
			badgePaint.setTextSize(size / 4);
		} else {
			badgePaint.setTextSize(20);
		}

		// 将文本对齐方式设置为居中对齐
		badgePaint.setTextAlign(Paint.Align.CENTER);
		// 使用默认的粗体字
		badgePaint.setTypeface(Typeface.DEFAULT_BOLD);
		// Font metrics are read after size and typeface are set, because both change top and
		// bottom.
		final Paint.FontMetrics fontMetrics = badgePaint.getFontMetrics();

		// top is negative (above the baseline) and bottom positive. Their difference is the full
		// text box height used to centre the text.
		final float top = fontMetrics.top;
		final float bottom = fontMetrics.bottom;
		// 计算使文字在圆内垂直居中的baseline
		final float baseLineY = radius - (bottom - top) / 2.0F - top;

		if (num >= 10) {
			// Text is centred horizontally on the circle centre x = size*3/4 because of the CENTER
			// alignment set above.
			canvas.drawText("9+", size * 3 / 4, baseLineY, badgePaint);
		} else {
			canvas.drawText(String.valueOf(num), size * 3 / 4, baseLineY, badgePaint);
		}
		return targetBitmap;
	}

	/**
	 * Adapts a loader callback to a handler message, so the fragment reacts on the handler's
	 * thread. The error's ret and msg are dropped: only type + 10 is sent. For example, type 3
	 * posts 3 on finish and 13 on error.
	 */
	private class DataLoadListener implements HttpService.DataListener {
		private final int type;

		public DataLoadListener(int type) {
			this.type = type;
		}

		@Override
		public void loadDataError(int ret, String msg) {
			handler.sendEmptyMessage(type + 10);
		}

		@Override
		public void loadDataFinish() {
			handler.sendEmptyMessage(type);
		}
	}

	/**
	 * Chooses the text to show for a result code. 10002 always gives the common message. Codes
	 * above 10000 keep msg unless it is null or empty. Codes from 100 to 10000 give the no-network
	 * message, and codes below 100 give the common message. For example, 10005 with "x" returns
	 * "x", 404 returns noNetworkMsg, and 10000 also returns noNetworkMsg because it is not above
	 * 10000.
	 */
	public static final String pickMessage(int code, String msg) {
		if (code == 10002) {
			msg = commonErrorMsg;
		} else if (code > 10000) {
			if (msg == null || msg.length() <= 0) {
				msg = commonErrorMsg;
			}
		} else if (code >= 100) {
			msg = noNetworkMsg;
		} else {
			msg = commonErrorMsg;
		}
		return msg;
	}

	/**
	 * Wraps text in a font tag for Html.fromHtml, writing the colour's low 24 bits as six
	 * lowercase hex digits. The alpha byte is dropped, so 0xFFFF4B8B becomes "#ff4b8b". text is
	 * inserted as-is, so any markup it contains is interpreted too.
	 */
	public static String wrapWithColor(String text, int color) {
		final String[] colStr = {// color string
		"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };
		return "<font color=\"#" + colStr[color >> 20 & 0xF] + colStr[color >> 16 & 0xF] + colStr[color >> 12 & 0xF]
				+ colStr[color >> 8 & 0xF] + colStr[color >> 4 & 0xF] + colStr[color & 0xF] + "\">" + text + "</font>";
	}

	/**
	 * Edits the view's existing LayoutParams and sets them back so the change triggers a new
	 * layout. The view must already have params, for example from inflation, or getLayoutParams
	 * returns null.
	 */
	public static final void setWidth(View view, int width) {
		final ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = width;
		view.setLayoutParams(params);
	}

	public static final void setHeight(View view, int height) {
		final ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = height;
		view.setLayoutParams(params);
	}

	/**
	 * Sets width and height in one setLayoutParams call instead of two separate layout requests.
	 */
	public static final void setSize(View view, int width, int height) {
		final ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = width;
		params.height = height;
		view.setLayoutParams(params);
	}

	/**
	 * Adds a count badge only to the business7 and business2 icons, taking the count from
	 * bizEntity.icon and usageEntity.count. Every other resource, a zero or negative count, and
	 * any drawable that is not a BitmapDrawable fall back to the plain resource.
	 */
	private void loadIcon(ImageView imageView, int resId) {
		int num = 0;
		if (resId == R.drawable.business7) {
			try {
				// A non-numeric icon string leaves num at 0, so the icon is shown without a badge.
				num = Integer.parseInt(bizEntity.icon);
			} catch (final NumberFormatException e) {
			}
		} else if (resId == R.drawable.business2) {
			num = usageEntity.count;
		}
		if (num > 0) {
			final Drawable drawable = this.getResources().getDrawable(resId);
			if (drawable instanceof BitmapDrawable) {
				imageView.setImageBitmap(addBadge(((BitmapDrawable) drawable).getBitmap(), num));
			} else {
				imageView.setImageResource(resId);
			}
		} else {
			imageView.setImageResource(resId);
		}
	}

	/**
	 * Colours a usage value by integer percentage used*100/total: 50 and above gives the accent
	 * colour, 20 to 49 gives orange, and below 20 gives pink. For example, used 30 of 100 gives
	 * 30, which is orange. A total of 0 or less counts as 0 percent and gives pink.
	 */
	private void setUsageColor(TextView textView, int total, int used) {
		final int rate = total > 0 ? used * 100 / total : 0;
		final int color = rate >= 50 ? colorAccent : rate >= 20 ? 0xFFFF9C28 : 0xFFFF4B8B;
		textView.setTextColor(color);
	}

	/**
	 * Lays out the plan panel: frame, card, title, lookup arrow and four progress rings with their
	 * label and value texts. All click handlers and value texts depend on whether the plan cache
	 * is empty.
	 */
	final void refreshCombo() {
		// 套餐
		final FrameLayout comboLayout = (FrameLayout) rootView.findViewById(R.id.mycomboframe);
		// Theme 0 uses a grey flat background with content-sized height. Theme 1 uses a
		// fixed-height image background.
		if (ScreenDimens.themeType == 0) {
			setHeight(comboLayout, ViewGroup.LayoutParams.WRAP_CONTENT);
			comboLayout.setBackgroundColor(ScreenDimens.colorLightGrey);
		} else if (ScreenDimens.themeType == 1) {
			setHeight(comboLayout, ScreenDimens.scaleTable[318]);
			comboLayout.setBackgroundResource(R.drawable.mymobile1);
		}

		final LinearLayout combo = (LinearLayout) rootView.findViewById(R.id.mycombolayout);

		// The card's parent must be a LinearLayout for this cast; its padding insets the card
		// inside the themed frame.
		final LinearLayout comboFrame = (LinearLayout) combo.getParent();
		if (ScreenDimens.themeType == 0) {
			comboFrame.setPadding(0, 0, 0, 0);
			setHeight(combo, ViewGroup.LayoutParams.WRAP_CONTENT);
			combo.setBackgroundResource(R.drawable.mymobile_background);
		} else if (ScreenDimens.themeType == 1) {
			comboFrame.setPadding(ScreenDimens.dimen10, ScreenDimens.scaleTable[30], ScreenDimens.dimen10, 0);
			// While requests are pending in theme 1, the card is collapsed to 0.
			// startWaveAnimations later restores the same scaleTable[286] height and slides it in.
			setHeight(combo, pendingCount > 0 ? 0 : ScreenDimens.scaleTable[286]);
			combo.setBackgroundResource(R.drawable.mymobile_combo);
		}

		final String cache = DataCache.get(this.getActivity()).getAsString(comboData.cacheKey);
		final boolean isNoData = cache == null || cache.length() == 0;
		// With no cached plan data, tapping the card triggers a load instead of opening the plan
		// list.
		if (isNoData) {
			// 套餐
			combo.setOnClickListener(new LoadDataClickListener(this));
		} else {
			// 套餐
			combo.setOnClickListener(new ComboListOpenClickListener(this));
		}

		final ImageView comboImage = (ImageView) rootView.findViewById(R.id.comboimage);
		if (ScreenDimens.themeType == 0) {
			// Theme 0 hides the title image by giving it zero width rather than changing its
			// visibility.
			setWidth(comboImage, 0);
		} else if (ScreenDimens.themeType == 1) {
			setSize(comboImage, ScreenDimens.scaleTable[43], ScreenDimens.scaleTable[40]);
			comboImage.setImageResource(R.drawable.comboimage);
		}

		final int width = ScreenDimens.scaleTable[155];
		final int height = ScreenDimens.scaleTable[47];
		final TextView comboTitle = (TextView) rootView.findViewById(R.id.combo);
		setSize(comboTitle, width, height);
		if (ScreenDimens.themeType == 0) {
			comboTitle.setBackgroundResource(R.drawable.mymobile_blue);
			comboTitle.setTextColor(Color.WHITE);
		} else if (ScreenDimens.themeType == 1) {
			comboTitle.setBackgroundColor(Color.WHITE);
			comboTitle.setTextColor(ScreenDimens.colorGreenDark);
		}
		comboTitle.setText("我的套餐");
		comboTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[28]);

		final LinearLayout lookup = (LinearLayout) rootView.findViewById(R.id.lookuplayout);
		lookup.setPadding(ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[18], ScreenDimens.scaleTable[22], ScreenDimens.scaleTable[18]);
		// The lookup arrow follows the same rule as the card: reload when empty, open when cached.
		if (isNoData) {
			// 套餐
			lookup.setOnClickListener(new ComboReloadClickListener(this));
		} else {
			// 套餐
			lookup.setOnClickListener(new ComboOpenClickListener(this));
		}
		setSize((ImageView) rootView.findViewById(R.id.lookup), ScreenDimens.scaleTable[26], ScreenDimens.scaleTable[32]);

		final LinearLayout progresses = (LinearLayout) rootView.findViewById(R.id.progresses);
		setHeight(progresses, ScreenDimens.scaleTable[214]);
		// The index moves down as dimen12 grows, so 29 - dimen12 must stay a valid scaleTable
		// index.
		final int paddings = ScreenDimens.scaleTable[29 - ScreenDimens.dimen12];
		if (ScreenDimens.themeType == 0) {
			progresses.setPadding(paddings, ScreenDimens.scaleTable[20], paddings,
					ScreenDimens.scaleTable[0]);
		} else if (ScreenDimens.themeType == 1) {
			progresses.setPadding(paddings, ScreenDimens.scaleTable[12], paddings,
					ScreenDimens.scaleTable[8]);
		}

		final int width3 = ScreenDimens.scaleTable[108];
		final int width4 = ScreenDimens.scaleTable[165];
		// The same ring setup repeats for voice, data, SMS and MMS. The ring's max is the total
		// and its progress is the used value from setUsage.
		SvrCirProgress cirProgress = (SvrCirProgress) rootView.findViewById(R.id.voice);
		setSize(cirProgress, width3, width3);
		cirProgress.setMax(voiceTotal);
		cirProgress.setText("语音");
		cirProgress.setTextSize(ScreenDimens.scaleTable[22]);
		cirProgress.setProgress(voiceUsed);
		cirProgress.setStrokeWidth(ScreenDimens.scaleTable[9]);

		final TextView comboItem1 = (TextView) rootView.findViewById(R.id.voice2);
		setWidth(comboItem1, width4);
		// The label depends only on whether the total is positive, not on whether data has been
		// loaded.
		comboItem1.setText(voiceTotal > 0 ? "剩余" : "总量");
		comboItem1.setTextColor(0xFF8C8C8C);
		comboItem1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[22]);
		comboItem1.setPadding(ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[5], ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[5]);

		final TextView comboItem2 = (TextView) rootView.findViewById(R.id.voice3);
		setWidth(comboItem2, width4);
		setUsageColor(comboItem2, voiceTotal, voiceUsed);
		// With no cached data the value shows "--". Its colour still comes from the default 0 of
		// 100, which is pink.
		comboItem2.setText(isNoData ? "--" : voiceUsed + "分钟");
		comboItem2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[22]);
		comboItem2.setPadding(ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[5], ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[5]);

		cirProgress = (SvrCirProgress) rootView.findViewById(R.id.flow);
		setSize(cirProgress, width3, width3);
		cirProgress.setMax(flowTotal);
		cirProgress.setText("流量");
		cirProgress.setTextSize(ScreenDimens.scaleTable[22]);
		cirProgress.setProgress(flowUsed);
		cirProgress.setStrokeWidth(ScreenDimens.scaleTable[9]);

		final TextView comboItem4 = (TextView) rootView.findViewById(R.id.flow2);
		setWidth(comboItem4, width4);
		comboItem4.setText(flowTotal > 0 ? "剩余" : "总量");
		comboItem4.setTextColor(0xFF8C8C8C);
		comboItem4.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[22]);
		comboItem4.setPadding(ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[5], ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[5]);

		final TextView comboItem5 = (TextView) rootView.findViewById(R.id.flow3);
		setWidth(comboItem5, width4);
		setUsageColor(comboItem5, flowTotal, flowUsed);
		// Data volume is formatted by CommonUtils as a number followed by a unit chosen from the
		// same value.
		comboItem5.setText(isNoData ? "--" : CommonUtils.formatSizeWithUnit(flowUsed) + CommonUtils.sizeUnit(flowUsed));
		comboItem5.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[22]);
		comboItem5.setPadding(ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[5], ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[5]);

		cirProgress = (SvrCirProgress) rootView.findViewById(R.id.sms);
		setSize(cirProgress, width3, width3);
		cirProgress.setMax(smsTotal);
		cirProgress.setText("短信");
		cirProgress.setTextSize(ScreenDimens.scaleTable[22]);
		cirProgress.setProgress(smsUsed);
		cirProgress.setStrokeWidth(ScreenDimens.scaleTable[9]);

		final TextView comboItem7 = (TextView) rootView.findViewById(R.id.sms2);
		setWidth(comboItem7, width4);
		comboItem7.setText(smsTotal > 0 ? "剩余" : "总量");
		comboItem7.setTextColor(0xFF8C8C8C);
		comboItem7.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[22]);
		comboItem7.setPadding(ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[5], ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[5]);

		final TextView comboItem8 = (TextView) rootView.findViewById(R.id.sms3);
		setWidth(comboItem8, width4);
		setUsageColor(comboItem8, smsTotal, smsUsed);
		comboItem8.setText(isNoData ? "--" : smsUsed + "条");
		comboItem8.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[22]);
		comboItem8.setPadding(ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[5], ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[5]);

		cirProgress = (SvrCirProgress) rootView.findViewById(R.id.mms);
		setSize(cirProgress, width3, width3);
		cirProgress.setMax(mmsTotal);
		cirProgress.setText("彩信");
		cirProgress.setTextSize(ScreenDimens.scaleTable[22]);
		cirProgress.setProgress(mmsUsed);
		cirProgress.setStrokeWidth(ScreenDimens.scaleTable[9]);

		final TextView comboItem10 = (TextView) rootView.findViewById(R.id.mms2);
		setWidth(comboItem10, width4);
		comboItem10.setText(mmsTotal > 0 ? "剩余" : "总量");
		comboItem10.setTextColor(0xFF8C8C8C);
		comboItem10.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[22]);
		comboItem10.setPadding(ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[5], ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[5]);

		final TextView comboItem11 = (TextView) rootView.findViewById(R.id.mms3);
		setWidth(comboItem11, width4);
		setUsageColor(comboItem11, mmsTotal, mmsUsed);
		comboItem11.setText(isNoData ? "--" : mmsUsed + "条");
		comboItem11.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[22]);
		comboItem11.setPadding(ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[5], ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[5]);
	}

	/**
	 * Lays out the bill panel and writes the balance and monthly spend lines. Unlike the other
	 * panels, its click handler opens the bill whatever the cache holds.
	 */
	final void refreshBalance() {
		// 余额账单
		final FrameLayout balanceLayout = (FrameLayout) this.rootView.findViewById(R.id.layout2frame);
		if (ScreenDimens.themeType == 0) {
			setHeight(balanceLayout, ScreenDimens.scaleTable[186]);
			balanceLayout.setBackgroundColor(ScreenDimens.colorLightGrey);
		} else if (ScreenDimens.themeType == 1) {
			setHeight(balanceLayout, ScreenDimens.scaleTable[186]);
			balanceLayout.setBackgroundResource(R.drawable.mymobile2);
		}

		final LinearLayout balance = (LinearLayout) this.rootView.findViewById(R.id.layout2);
		if (ScreenDimens.themeType == 0) {
			setHeight(balance, ScreenDimens.scaleTable[186]);
			balance.setPadding(ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[12], ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[12]);
		} else if (ScreenDimens.themeType == 1) {
			setHeight(balance, ScreenDimens.scaleTable[186]);
			balance.setPadding(ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[12], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[12]);
		}

		final LinearLayout mymobileLayout = (LinearLayout) this.rootView.findViewById(R.id.mybalancelayout);
		// The width index is reduced by one and a half times dimen12. For example, dimen12 = 12
		// gives scaleTable[342].
		setSize(mymobileLayout, ScreenDimens.scaleTable[360 - ScreenDimens.dimen12 - ScreenDimens.dimen12 / 2], ViewGroup.LayoutParams.MATCH_PARENT);
		if (ScreenDimens.themeType == 0) {
			mymobileLayout.setBackgroundResource(R.drawable.mymobile_background);
		} else if (ScreenDimens.themeType == 1) {
			// Collapsed while requests are pending in theme 1. startWaveAnimations restores it to
			// WRAP_CONTENT.
			setHeight(mymobileLayout, pendingCount > 0 ? 0 : ViewGroup.LayoutParams.MATCH_PARENT);
			mymobileLayout.setBackgroundResource(R.drawable.mymobile_2);
		}

		final String cache = DataCache.get(this.getActivity()).getAsString(balanceData.cacheKey);
		mymobileLayout.setOnClickListener(new BillOpenClickListener(this));

		final ImageView balanceImage = (ImageView) this.rootView.findViewById(R.id.balanceimage);
		if (ScreenDimens.themeType == 0) {
			setWidth(balanceImage, 0);
		} else if (ScreenDimens.themeType == 1) {
			setSize(balanceImage, ScreenDimens.scaleTable[43], ScreenDimens.scaleTable[40]);
			balanceImage.setImageResource(R.drawable.comboimage);
		}

		final int width = ScreenDimens.scaleTable[155];
		final int height = ScreenDimens.scaleTable[47];
		final TextView mybalance = (TextView) this.rootView.findViewById(R.id.mybalance);
		setSize(mybalance, width, height);
		// Left indent of the two value lines, set by theme.
		int paddingl=0;
		if (ScreenDimens.themeType == 0) {
			paddingl=ScreenDimens.scaleTable[20];
			mybalance.setBackgroundResource(R.drawable.mymobile_blue);
			mybalance.setTextColor(Color.WHITE);
		} else if (ScreenDimens.themeType == 1) {
			paddingl=ScreenDimens.scaleTable[48];
			mybalance.setBackgroundColor(Color.WHITE);
			mybalance.setTextColor(ScreenDimens.colorGreenDark);
		}
		mybalance.setText("我的账单");
		mybalance.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[28]);

		final LinearLayout lookup2 = (LinearLayout) this.rootView.findViewById(R.id.lookup2layout);
		lookup2.setPadding(ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[18], ScreenDimens.scaleTable[22], ScreenDimens.scaleTable[18]);
		setSize((ImageView) this.rootView.findViewById(R.id.lookup2), ScreenDimens.scaleTable[26], ScreenDimens.scaleTable[32]);

		TextView item2 = (TextView) this.rootView.findViewById(R.id.balance);
		String html = wrapWithColor("账户余额：", 0xFF333333);
		// Three cases share one cache string: empty shows "--", the literal "-99998" shows a "no
		// data" phrase, and anything else shows balanceText.
		if (cache == null || cache.length() == 0) {
			html += wrapWithColor("--", 0xFFFF4B8B);
		} else if ("-99998".equals(cache)) {
			html += wrapWithColor("暂无数据", 0xFFFF4B8B);
		} else {
			html += wrapWithColor(this.balanceText, 0xFFFF4B8B);
		}
		// The label and value carry different colours, so the line is built as HTML and parsed
		// into styled text.
		item2.setText(Html.fromHtml(html));
		item2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[24]);
		item2.setPadding(paddingl, ScreenDimens.scaleTable[10], ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[0]);
		item2.setCompoundDrawablePadding(ScreenDimens.scaleTable[8]);

		// The spend line reuses the same TextView variable and the same cache test, so both lines
		// always show the same case.
		item2 = (TextView) this.rootView.findViewById(R.id.paid);
		html = wrapWithColor("本月消费：", 0xFF333333);
		if (cache == null || cache.length() == 0) {
			html += wrapWithColor("--", 0xFFFF4B8B);
		} else if ("-99998".equals(cache)) {
			html += wrapWithColor("暂无数据", 0xFFFF4B8B);
		} else {
			html += wrapWithColor(this.paidText, 0xFFFF4B8B);
		}
		item2.setText(Html.fromHtml(html));
		item2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[24]);
		item2.setPadding(paddingl, ScreenDimens.scaleTable[5], ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[0]);
		item2.setCompoundDrawablePadding(ScreenDimens.scaleTable[8]);

		// Fixed horizontal gap between the bill and points cards.
		setWidth((LinearLayout) this.rootView.findViewById(R.id.spacelayout), ScreenDimens.scaleTable[12]);
	}

	/**
	 * Lays out the points card. Its click handler and value depend on the points cache and on
	 * whether BjApplication.app.noNetworkMsg equals one fixed string. That field belongs to the
	 * application object, not to this class's static noNetworkMsg.
	 */
	final void refreshScore() {
		// 我的积分
		final LinearLayout scoreLayout = (LinearLayout) this.rootView.findViewById(R.id.myscorelayout);
		if (ScreenDimens.themeType == 0) {
			setHeight(scoreLayout, ViewGroup.LayoutParams.MATCH_PARENT);
			scoreLayout.setBackgroundResource(R.drawable.mymobile_background);
		} else if (ScreenDimens.themeType == 1) {
			// Collapsed while requests are pending in theme 1, like the bill card.
			setHeight(scoreLayout, pendingCount > 0 ? 0 : ViewGroup.LayoutParams.MATCH_PARENT);
			scoreLayout.setBackgroundResource(R.drawable.mymobile_2);
		}

		final String cache = DataCache.get(this.getActivity()).getAsString(this.scoreData.cacheKey);
		final boolean isNoData = cache == null || cache.length() == 0;
		// Empty cache gives a query handler. Otherwise the points page handler is used, unless the
		// application string matches, in which case a no-op handler is attached.
		if (isNoData) {
			scoreLayout.setOnClickListener(new ComboQueryClickListener(this));
		} else if (!"神州行".equals(BjApplication.app.noNetworkMsg)) {
			scoreLayout.setOnClickListener(new ScoreClickListener(this));
		} else {
			scoreLayout.setOnClickListener(new NoopClickListener(this));
		}

		final ImageView scoreImage = (ImageView) rootView.findViewById(R.id.scoreimage);
		if (ScreenDimens.themeType == 0) {
			setWidth(scoreImage, 0);
		} else if (ScreenDimens.themeType == 1) {
			setSize(scoreImage, ScreenDimens.scaleTable[43], ScreenDimens.scaleTable[40]);
			scoreImage.setImageResource(R.drawable.comboimage);
		}

		final int width = ScreenDimens.scaleTable[155];
		final int height = ScreenDimens.scaleTable[47];
		final TextView mymark = (TextView) rootView.findViewById(R.id.myscore);
		setSize(mymark, width, height);
		int paddingl=0;
		if (ScreenDimens.themeType == 0) {
			mymark.setBackgroundResource(R.drawable.mymobile_blue);
			mymark.setTextColor(Color.WHITE);
			paddingl=ScreenDimens.scaleTable[20];
		} else if (ScreenDimens.themeType == 1) {
			mymark.setBackgroundColor(Color.WHITE);
			mymark.setTextColor(ScreenDimens.colorGreenDark);
			paddingl=ScreenDimens.scaleTable[48];
		}
		mymark.setText("我的积分");
		mymark.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[28]);

		final LinearLayout lookup4 = (LinearLayout) rootView.findViewById(R.id.lookup3layout);
		lookup4.setPadding(ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[18], ScreenDimens.scaleTable[22], ScreenDimens.scaleTable[18]);
		setSize((ImageView) rootView.findViewById(R.id.lookup3), ScreenDimens.scaleTable[26], ScreenDimens.scaleTable[32]);

		final TextView scoreItem = (TextView) rootView.findViewById(R.id.score);
		String scoreTitle = wrapWithColor("可用积分：", 0xFF333333);
		// The value shows "--" in the same string-match case that disables the click, even when
		// points are cached.
		if (isNoData || "神州行".equals(BjApplication.app.noNetworkMsg)) {
			scoreTitle += wrapWithColor("--", 0xFFFF4B8B);
		} else {
			scoreTitle += wrapWithColor(String.valueOf(scoreValue) + "分", 0xFFFF4B8B);
		}
		scoreItem.setText(Html.fromHtml(scoreTitle));
		scoreItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[24]);
		scoreItem.setPadding(paddingl, ScreenDimens.scaleTable[10], ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[0]);
		scoreItem.setCompoundDrawablePadding(ScreenDimens.scaleTable[8]);
	}

	/**
	 * Lays out the services panel: the subscribed-services summary, the free-trial row, the "more"
	 * link and their click handlers, all chosen by whether the services cache is empty.
	 */
	final void refreshBusiness() {
		// 我的业务
		final FrameLayout businessLayout = (FrameLayout) this.rootView.findViewById(R.id.mybusinessframe);
		if (ScreenDimens.themeType == 0) {
			setHeight(businessLayout, ViewGroup.LayoutParams.WRAP_CONTENT);
			businessLayout.setBackgroundColor(ScreenDimens.colorLightGrey);
		} else if (ScreenDimens.themeType == 1) {
			setHeight(businessLayout, ScreenDimens.scaleTable[462]);
			businessLayout.setBackgroundResource(R.drawable.mymobile3);
		}

		final LinearLayout mybusinessView = (LinearLayout) this.rootView.findViewById(R.id.mybusinesslayout);
		final LinearLayout businessFrame = (LinearLayout) mybusinessView.getParent();
		if (ScreenDimens.themeType == 0) {
			businessFrame.setPadding(0, 0, 0, 0);
			setHeight(mybusinessView, ViewGroup.LayoutParams.WRAP_CONTENT);
			mybusinessView.setBackgroundResource(R.drawable.mymobile_background);
		} else if (ScreenDimens.themeType == 1) {
			businessFrame.setPadding(ScreenDimens.dimen10, ScreenDimens.scaleTable[30], ScreenDimens.dimen10, 0);
			// Collapsed while requests are pending in theme 1. startWaveAnimations restores it to
			// scaleTable[438], which is not the scaleTable[426] set here.
			setHeight(mybusinessView, pendingCount > 0 ? 0 : ScreenDimens.scaleTable[426]);
			mybusinessView.setBackgroundResource(R.drawable.mymobile_business);
		}

		final String cache = DataCache.get(this.getActivity()).getAsString(businessData.cacheKey);
		final boolean isNoData = cache == null || cache.length() == 0;
		// With no data, tapping the card retries the load. With data, the card is made
		// non-clickable.
		if (isNoData) {
			mybusinessView.setOnClickListener(new RefreshClickListener(this));
		} else {
			mybusinessView.setClickable(false);
		}

		setHeight((LinearLayout) rootView.findViewById(R.id.mybusinesstitlelayout), ScreenDimens.scaleTable[62]);

		final ImageView businessImage = (ImageView) rootView.findViewById(R.id.businessimage);
		if (ScreenDimens.themeType == 0) {
			setWidth(businessImage, 0);
		} else if (ScreenDimens.themeType == 1) {
			setSize(businessImage, ScreenDimens.scaleTable[43], ScreenDimens.scaleTable[40]);
			businessImage.setImageResource(R.drawable.comboimage);
		}

		final int width = ScreenDimens.scaleTable[155];
		final int height = ScreenDimens.scaleTable[47];
		final TextView mybiz = (TextView) rootView.findViewById(R.id.mybusiness);
		setSize(mybiz, width, height);
		if (ScreenDimens.themeType == 0) {
			mybiz.setBackgroundResource(R.drawable.mymobile_green);
			mybiz.setTextColor(Color.WHITE);
		} else if (ScreenDimens.themeType == 1) {
			mybiz.setBackgroundColor(Color.WHITE);
			mybiz.setTextColor(ScreenDimens.colorGreenDark);
		}
		mybiz.setText("我的业务");
		mybiz.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[28]);

		TextView item2 = (TextView) rootView.findViewById(R.id.ordered);
		final String orderedHtml = wrapWithColor("已订购", 0xFF333333);
		String html;
		// Shows the count and at most two names, then "..." when there are more. For example, [A,
		// B, C] gives "3" followed by "A、B...".
		if (isNoData) {
			html = orderedHtml + wrapWithColor("--", 0xFFFF4B8B);
			html += wrapWithColor("项业务", 0xFF333333);
		} else {
			html = orderedHtml + wrapWithColor(String.valueOf(this.orderedList.size()), 0xFFFF4B8B);
			String title = "项业务";
			if (this.orderedList.size() > 0) {
				final OrderItem item = (OrderItem) this.orderedList.get(0);
				title = "项业务：" + item.name;
			}
			if (this.orderedList.size() > 1) {
				final OrderItem item = (OrderItem) this.orderedList.get(1);
				title = title + "、" + item.name;
			}
			if (this.orderedList.size() > 2) {
				title += "...";
			}
			html += wrapWithColor(title, 0xFF333333);
		}
		item2.setText(Html.fromHtml(html));
		item2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[24]);
		item2.setPadding(ScreenDimens.scaleTable[23], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[20]);

		final LinearLayout lookup4 = (LinearLayout) rootView.findViewById(R.id.lookup4layout);
		lookup4.setPadding(ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[22], ScreenDimens.scaleTable[20]);
		final LinearLayout layout = (LinearLayout) lookup4.getParent();
		// The row holding the lookup arrow opens the services tab only when data is cached.
		if (!isNoData) {
			layout.setOnClickListener(new OpenBizTabListener(this));
		} else {
			layout.setClickable(false);
		}
		setSize((ImageView) rootView.findViewById(R.id.lookup4), ScreenDimens.scaleTable[26], ScreenDimens.scaleTable[32]);

		item2 = (TextView) this.rootView.findViewById(R.id.recommend);
		item2.setText("推荐您使用：");
		item2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[24]);
		item2.setPadding(ScreenDimens.scaleTable[23], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[20]);

		final ImageView characterView = (ImageView) rootView.findViewById(R.id.abovetaste);
		// Only theme 1 widens the decoration image above the trial row.
		if (ScreenDimens.themeType == 1) {
			setWidth(characterView, ScreenDimens.scaleTable[640]);
		}

		final LinearLayout tastelayout = (LinearLayout) rootView.findViewById(R.id.tastelayout);
		// The trial row always gets its listener, but below it is collapsed to height 0 when there
		// is no data.
		tastelayout.setOnClickListener(new OpenBizSubTabListener(this));
		int paddingl=0;
		int paddingr=0;
		if (ScreenDimens.themeType == 0) {
			paddingl=ScreenDimens.scaleTable[23];
			paddingr=ScreenDimens.scaleTable[22];
		} else if (ScreenDimens.themeType == 1) {
			paddingl=ScreenDimens.scaleTable[60];
			paddingr=ScreenDimens.scaleTable[90];
		}
		if (!isNoData) {
			setHeight(tastelayout, ViewGroup.LayoutParams.WRAP_CONTENT);
			final TextView taste = (TextView) rootView.findViewById(R.id.taste);
			// An empty trial list with cached data shows a prompt to look for more trial services
			// instead of a count.
			if (tasteList.size() > 0) {
				html = wrapWithColor("可免费体验", 0xFF333333) + wrapWithColor(String.valueOf(this.tasteList.size()), 0xFFFF4B8B);
				String title = "项业务:";
				if (tasteList.size() > 0) {
					final OrderItem item = (OrderItem) this.tasteList.get(0);
					title += item.name;
				}
				if (tasteList.size() > 1) {
					final OrderItem item = (OrderItem) this.tasteList.get(1);
					title += "、" + item.name;
				}
				if (tasteList.size() > 2) {
					title += "...";
				}
				html += wrapWithColor(title, 0xFF333333);
			} else {
				html = wrapWithColor("查询更多免费体验业务", 0xFF333333);
			}
			taste.setText(Html.fromHtml(html));
			taste.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[24]);
			taste.setPadding(paddingl, ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[10]);

			final LinearLayout lookup5 = (LinearLayout) rootView.findViewById(R.id.lookup5layout);
			lookup5.setPadding(ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[20], paddingr, ScreenDimens.scaleTable[20]);
			setSize((ImageView) rootView.findViewById(R.id.lookup5), ScreenDimens.scaleTable[26], ScreenDimens.scaleTable[32]);
		} else {
			// Hiding by zero height keeps the row in the layout while taking no space.
			setHeight(tastelayout, 0);
		}

		final TextView pageNext = (TextView) rootView.findViewById(R.id.more);
		pageNext.setText("更多信息查询及办理＞＞");
		if (ScreenDimens.themeType == 0) {
			pageNext.setBackgroundColor(ScreenDimens.colorLightGrey);
			pageNext.setTextColor(0xFF0085D0);
			pageNext.setPadding(ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[9], ScreenDimens.scaleTable[31], ScreenDimens.scaleTable[30]);
		} else if (ScreenDimens.themeType == 1) {
			pageNext.setBackgroundColor(0xFF0366A5);
			pageNext.setTextColor(Color.WHITE);
			pageNext.setPadding(ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[9], ScreenDimens.scaleTable[31], ScreenDimens.scaleTable[4]);
		}
		pageNext.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[26]);
		pageNext.setOnClickListener(new OpenMoreBizListener(this));
	}

	/**
	 * Fills the four tiles of the current recommendation page from BjApplication.businessItems.
	 * Tiles past the end of the list are squeezed to zero width. Any exception thrown while
	 * filling the tiles is swallowed, which leaves the remaining tiles and the next arrow as they
	 * were.
	 */
	final void refreshRecommend() {
		try {
			final int width = ScreenDimens.scaleTable[160];

			// Four ids per tile in order: container, icon, spacer text and title text. Tile i uses
			// entries i*4 to i*4+3.
			final int[] recommendation = { R.id.recommendation1, R.id.recommendation11, R.id.recommendation12, R.id.recommendation13,
					R.id.recommendation2, R.id.recommendation21, R.id.recommendation22, R.id.recommendation23, R.id.recommendation3,
					R.id.recommendation31, R.id.recommendation32, R.id.recommendation33, R.id.recommendation4, R.id.recommendation41,
					R.id.recommendation42, R.id.recommendation43 };
			// 业务下标
			final int startIndex = pageIndex * 4;
			// For example, pageIndex 2 with 10 items shows indices 8 and 9, and tiles 2 and 3 get
			// zero width.
			final int[] recommendationIndex = { startIndex, startIndex + 1, startIndex + 2, startIndex + 3 };
			final int black = ScreenDimens.themeType == 0 ? ScreenDimens.colorWhiteText : ScreenDimens.colorGreenDark;
			for (int i = 0; i < 4; i++) {
				final LinearLayout business = (LinearLayout) rootView.findViewById(recommendation[i * 4]);
				if (BjApplication.businessItems.size() > recommendationIndex[i]) {
					setWidth(business, width);
					business.setPadding(0, 0, 0, ScreenDimens.dimen12Scaled);
					// The listener stores the tile slot, not the item, and resolves the item from
					// pageIndex when clicked.
					business.setOnClickListener(new BusinessItemClickListener(i));

					final ImageView icon = (ImageView) rootView.findViewById(recommendation[i * 4 + 1]);
					setSize(icon, ScreenDimens.scaleTable[68], ScreenDimens.scaleTable[68]);
					loadIcon(icon, ((BusinessItem) BjApplication.businessItems.get(recommendationIndex[i])).iconRes);

					TextView info = (TextView) rootView.findViewById(recommendation[i * 4 + 2]);
					setHeight(info, ScreenDimens.scaleTable[20]);

					info = (TextView) rootView.findViewById(recommendation[i * 4 + 3]);
					setWidth(info, ScreenDimens.scaleTable[90]);
					ScreenDimens.setBackgroundStyle(info, black, true, false);
					info.setEllipsize(TextUtils.TruncateAt.END);
					info.setSingleLine();
					info.setText(((BusinessItem) BjApplication.businessItems.get(recommendationIndex[i])).title);
					info.setTextColor(Color.WHITE);
					info.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[22]);
					info.setPadding(ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[5]);
				} else {
					setWidth(business, 0);
				}
			}

			final LinearLayout pageNext = (LinearLayout) this.rootView.findViewById(R.id.nextlayout);
			pageNext.setOnClickListener(new PageNextClickListener(this));
			final ImageView pageNextImageView = (ImageView) rootView.findViewById(R.id.next);
			final LinearLayout pageLayout = (LinearLayout) pageNextImageView.getParent();
			pageLayout.setPadding(0, 0, ScreenDimens.scaleTable[20], 0);
			// The next-page arrow is shown only when there are more than four items; otherwise it
			// gets zero width.
			if (BjApplication.businessItems.size() > 4) {
				setSize(pageNextImageView, ScreenDimens.scaleTable[26], ScreenDimens.scaleTable[32]);
			} else {
				setWidth(pageNextImageView, 0);
			}
		} catch (final Exception ex) {
		}
	}

	/**
	 * Forces a full reload by blanking all five section caches, so the empty-cache checks in
	 * getStatusBarHeight request every section again.
	 */
	@Override
	protected void loadData() {
		final DataCache cleaner = DataCache.get(getActivity());
		// 套餐
		cleaner.put(comboData.cacheKey, "");
		// 余额账单
		cleaner.put(balanceData.cacheKey, "");
		// 我的积分
		cleaner.put(scoreData.cacheKey, "");
		// 我的业务
		cleaner.put(businessData.cacheKey, "");
		// 业务推荐
		cleaner.put(recommendData.cacheKey, "");

		getStatusBarHeight();
	}

	/**
	 * Fills any missing detailUrl from a fixed host and the item's bizId, stores this same list as
	 * the global item list and appends a "more" tile. The caller's list is changed in place, so
	 * passing the same list twice appends a second "more" item. Elements must all be BusinessItem
	 * or the cast fails.
	 */
	public void setBusinessList(List items) {
		for (final BusinessItem item : (List<BusinessItem>) items) {
			if (item.detailUrl == null || item.detailUrl.length() == 0) {
				item.detailUrl = "http://bizhost.example:12065" + "/detail/" + item.bizId + ".html";
			}
		}
		BjApplication.businessItems = items;
		// 更多图标
		final BusinessItem lastItem = new BusinessItem();
		lastItem.iconRes = R.drawable.plus;
		lastItem.title = "更多";
		// The "more" item must stay last, because BusinessItemClickListener treats the final index
		// as "open the full list".
		BjApplication.businessItems.add(lastItem);
	}

	public void setOrderedAndTaste(List data1, List data2) {
		orderedList = data1;
		tasteList = data2;
	}

	/**
	 * Expects at least two values: balance first, then monthly spend. String.valueOf(float) shows
	 * 10 as "10.0" and 12.5 as "12.5", each followed by the yuan sign.
	 */
	public void setBalance(float[] data) {
		this.balanceText = String.valueOf(data[0]) + "元";
		this.paidText = String.valueOf(data[1]) + "元";
	}

	/**
	 * Expects eight values as used/total pairs in the order voice, data, SMS, MMS. A total of 0
	 * makes the ring's max 0 and the label switch to the total wording.
	 */
	public void setUsage(int[] values) {
		voiceUsed = values[0];
		voiceTotal = values[1];
		flowUsed = values[2];
		flowTotal = values[3];
		smsUsed = values[4];
		smsTotal = values[5];
		mmsUsed = values[6];
		mmsTotal = values[7];
	}

	/**
	 * Sends a request for each section with an empty cache, then immediately redraws, so sections
	 * still loading show placeholders and reload handlers. The recommendation request is not
	 * counted in pendingCount. The usage request is sent on every call once usageLoader exists.
	 */
	public void getStatusBarHeight() {
		// 计数请求次数
		pendingCount = 0;
		// 套餐
		String cache = DataCache.get(this.getActivity()).getAsString(this.comboData.cacheKey);
		if (cache == null || cache.length() == 0) {
			++pendingCount;
			this.comboData.load();
		}
		// 余额
		cache = DataCache.get(this.getActivity()).getAsString(this.balanceData.cacheKey);
		if (cache == null || cache.length() == 0) {
			++pendingCount;
			this.balanceData.loadBalance();
		}
		// 积分
		cache = DataCache.get(this.getActivity()).getAsString(this.scoreData.cacheKey);
		if (cache == null || cache.length() == 0) {
			++pendingCount;
			this.scoreData.requestMyScore();
		}
		// 业务
		cache = DataCache.get(this.getActivity()).getAsString(this.businessData.cacheKey);
		if (cache == null || cache.length() == 0) {
			++pendingCount;
			this.businessData.load();
		}
		// 推荐
		cache = DataCache.get(this.getActivity()).getAsString(this.recommendData.cacheKey);
		if (cache == null || cache.length() == 0) {
			this.recommendData.request();
		}
		// The loading indicator appears only when at least one counted request was sent, and only
		// the first time.
		if (pendingCount > 0 && !loading) {
			this.showLoading("正在获取数据");
			loading = true;
		}
		refreshAll();
		if (this.usageLoader != null)
			this.usageLoader.requestQuery139Email();
	}

	/**
	 * Redraws every panel in a fixed order and then sets up the decoration. Theme 0 always hides
	 * the waves. Theme 1 starts the slide-in and wave animations only when pendingCount is zero;
	 * otherwise the theme-1 cards stay collapsed.
	 */
	public void refreshAll() {
		final LinearLayout boundaryLayout = (LinearLayout) rootView.findViewById(R.id.boundary);
		boundaryLayout.setVisibility(View.VISIBLE);
		if (ScreenDimens.themeType == 0) {
			boundaryLayout.setPadding(ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled, 0);
			boundaryLayout.setBackgroundColor(ScreenDimens.colorLightGrey);
		} else if (ScreenDimens.themeType == 1) {
			boundaryLayout.setPadding(0, 0, 0, 0);
		}

		this.refreshCombo();
		this.refreshBalance();
		this.refreshScore();
		this.refreshBusiness();
		this.refreshRecommend();
		if(ScreenDimens.themeType==0){
			hideWaves();
		}else if (ScreenDimens.themeType==1&&pendingCount==0){
			startWaveAnimations();
		}
	}

	/**
	 * Collapses the three wave strips and stops any running wave animation on them.
	 */
	private void hideWaves() {
		// 底纹，波浪与背景
		final int[] wavesLayouts = { R.id.wave1layout, R.id.wave2layout, R.id.wave3layout };
		final int[] wavesIds = { R.id.wave1, R.id.wave2, R.id.wave3 };
		int i;
		for (i = 0; i < 3; i++) {
			final LinearLayout layoutWave = (LinearLayout) rootView.findViewById(wavesLayouts[i]);
			setHeight(layoutWave, 0);
			final ImageView imageWave = (ImageView) rootView.findViewById(wavesIds[i]);
			imageWave.clearAnimation();
		}
	}

	/**
	 * Restores the heights of the four theme-1 cards and slides each up into place over 2000 ms,
	 * once. It then shows three wave strips that slide sideways back and forth without end.
	 */
	final void startWaveAnimations() {
		// 各区块滑入动画
		final int[] subLayouts = { R.id.mycombolayout, R.id.mybalancelayout, R.id.myscorelayout, R.id.mybusinesslayout };
		// These heights undo the collapse applied while requests were pending, and must match the
		// heights the refresh methods use.
		final int[] subHeights = { ScreenDimens.scaleTable[286], LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
				ScreenDimens.scaleTable[438] };
		final int[] fromYDelta = { ScreenDimens.scaleTable[280], ScreenDimens.scaleTable[160],
				ScreenDimens.scaleTable[160], ScreenDimens.scaleTable[360] };

		int i, j;
		for (i = 0; i <= 3; i++) {
			final LinearLayout layoutWave = (LinearLayout) rootView.findViewById(subLayouts[i]);
			setHeight(layoutWave, subHeights[i]);

			final Animation deviceAnim = new TranslateAnimation(0, 0, fromYDelta[i], ScreenDimens.scaleTable[0]);
			deviceAnim.setDuration(2000);
			layoutWave.startAnimation(deviceAnim);
		}

		// 底纹，波浪与背景
		final int[] wavesIds = { R.id.wave1layout, R.id.wave1, R.drawable.mymobile_wave1, R.id.wave2layout, R.id.wave2, R.drawable.mymobile_wave2,
				R.id.wave3layout, R.id.wave3, R.drawable.mymobile_wave1 };
		final int[] wavesHeights = { LinearLayout.LayoutParams.WRAP_CONTENT, ScreenDimens.scaleTable[186], LinearLayout.LayoutParams.WRAP_CONTENT };
		final int[] paddings = { ScreenDimens.scaleTable[294], ScreenDimens.scaleTable[162], ScreenDimens.scaleTable[438] };

		final int offset = ScreenDimens.scaleTable[90];

		// Strips 1 and 3 move from 0 to -offset, and strip 2 moves the opposite way, so
		// neighbouring strips move against each other; REVERSE mode swings each one back.
		final int[] fromXDelta = { 0, -offset, 0 };
		final int[] toXDelta = { -offset, 0, -offset };

		for (i = 0; i < 3; i++) {
			j = i * 3;
			final LinearLayout layoutWave = (LinearLayout) rootView.findViewById(wavesIds[j]);
			setHeight(layoutWave, wavesHeights[i]);
			layoutWave.setPadding(0, paddings[i], 0, 0);

			final ImageView imageWave = (ImageView) rootView.findViewById(wavesIds[j + 1]);
			setSize(imageWave, ScreenDimens.scaleToScreen(810), ScreenDimens.scaleTable[25]);

			imageWave.setBackgroundResource(wavesIds[j + 2]);

			final Animation deviceAnim = new TranslateAnimation(fromXDelta[i], toXDelta[i], 0, 0);
			deviceAnim.setDuration(2000);
			deviceAnim.setRepeatCount(Animation.INFINITE);
			deviceAnim.setRepeatMode(Animation.REVERSE);
			imageWave.startAnimation(deviceAnim);
		}
	}

	/**
	 * Captures the screen metrics and message strings, inflates the layout and creates every
	 * loader. It then seeds the recommendation list from the cache, or from built-in defaults when
	 * the cache is empty. It does not send any request itself; that waits for loadData or for the
	 * fragment becoming visible.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		final DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
		screenWidth2 = metrics.widthPixels;

		final Resources resources = this.getResources();
		// Loaded before any request exists, so pickMessage has text to return once callbacks
		// arrive.
		noNetworkMsg = resources.getString(R.string.client_msg_nonet);
		commonErrorMsg = resources.getString(R.string.client_msg_common);
		final View view = super.onCreateView(inflater, container, savedInstanceState);
		this.rootView = this.hostActivity.getLayoutInflater().inflate(R.layout.mymobile, null);
		addContentView(this.rootView);

		// The codes 1 to 5 passed here are the handler message codes for plan, balance, points,
		// services and recommendations.
		comboData = new QueryPackageService(this, new DataLoadListener(1));
		balanceData = new BalanceService(this, new DataLoadListener(2));
		scoreData = new MyScoreRequest(this, new DataLoadListener(3));
		businessData = new MyBizService(this, new DataLoadListener(4));
		recommendData = new BizListRequest(this, new DataLoadListener(5));
		pendingCount = 0;
		orderedList = new ArrayList();
		tasteList = new ArrayList();

		String cache = DataCache.get(hostActivity).getAsString(recommendData.cacheKey);
		if ((cache != null) && (cache.length() > 0)) {
			// If the cached JSON fails to parse, the global list keeps whatever it held before.
			try {
				// 显示缓存数据
				setBusinessList(BizListRequest.parseList(new JSONObject(cache)));
			} catch (final JSONException ex) {
			}
		} else {
			BjApplication.businessItems = new ArrayList();

			// icons and iconNames are parallel arrays and must keep the same length and order. The
			// final plus/"更多" pair acts as the "more" tile. Default items have no bizId, so
			// tapping any of them except the last does nothing.
			final int[] icons = { R.drawable.business8, R.drawable.business1, R.drawable.business5, R.drawable.business6, R.drawable.business4,
					R.drawable.business3, R.drawable.business2, R.drawable.business7, R.drawable.business9, R.drawable.plus };
			final String[] iconNames = { "和4G", "副号码", "来电提醒", "亲情通", "彩铃", "彩印", "139邮箱", "飞信", "家庭宽带", "更多" };
			for (int i = 0; i < icons.length; i++) {
				final BusinessItem item = new BusinessItem();
				item.iconRes = icons[i];
				item.title = iconNames[i];
				BjApplication.businessItems.add(item);
			}
		}
		// Each new view starts at the first recommendation page.
		pageIndex = 0;

		this.bizEntity = new ContentItem();
		this.orderLoader = new QueryFetionRequest(this.getActivity(), this.bizEntity, new DataLoadListener(21));

		this.usageEntity = new TraceEntity();
		// Starting at 0 keeps the business2 icon free of a badge until the query fills in a count.
		this.usageEntity.count = 0;
		this.usageLoader = new Query139EmailRequest(this.getActivity(), this.usageEntity, new DataLoadListener(22));

		return view;
	}

	/**
	 * Handles a tap on a recommendation tile by turning the tile slot into a list index using the
	 * page shown at click time.
	 */
	private class BusinessItemClickListener implements View.OnClickListener {
		private final int index;

		public BusinessItemClickListener(int index) {
			this.index = index;
		}

		// 处理子按钮点击
		@Override
		public void onClick(View v) {

			// For example, page 1, slot 2 gives index 6.
			final int i = MyMobileFragment.this.pageIndex * 4 + this.index;

			// 最后一项为“更多”，打开业务列表
			if (i == BjApplication.businessItems.size() - 1) {
				// The tab index 1 extra selects the tab the business activity opens on.
				final Intent intent = new Intent(MyMobileFragment.this.hostActivity, MyBizActivity.class);
				intent.putExtra("currenttab", 1);
				MyMobileFragment.this.hostActivity.startActivity(intent);
			} else {
				final BusinessItem item = (BusinessItem) BjApplication.businessItems.get(i);
				// Items without a bizId, such as the built-in defaults, are ignored. Items with
				// online == 0 show an offline toast instead of opening.
				if(item.bizId!=null){
					if(item.online==0){
						final String msg=MyMobileFragment.this.getResources().getString(R.string.client_msg_yewu_offline);
						Toast.makeText(MyMobileFragment.this.getActivity(), msg, Toast.LENGTH_SHORT).show();
					}else{
						// The selected service is passed through the shared AppState.BizState
						// fields. remark is cleared so a value from an earlier selection does not
						// carry over.
						AppState.BizState.remark = "";
						AppState.BizState.name = item.title;
						AppState.BizState.bizCode = item.bizId;
						AppState.BizState.detailUrl = item.detailUrl;
						AppState.BizState.itemType = item.pageType;
						AppState.BizState.servType = item.productId;
						final Intent intent = new Intent(MyMobileFragment.this.hostActivity, MyBizProcActivity.class);
						MyMobileFragment.this.hostActivity.startActivity(intent);
					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * One subscribed or trial service entry. Only name is read here, for the summary lines.
	 */
	public static class OrderItem {
		public String name;
		public int sortOrder;
		public int count;
		public int code;
		public String detailUrl;
		public int status;
		public String extra;
	}

	/**
	 * One recommendation tile: its icon and title for display, plus the ids, page type and detail
	 * URL copied into AppState.BizState when it is opened.
	 */
	public static class BusinessItem {
		public String title;
		public int iconRes;
		public String bizId=null;
		public int productId;
		public int pageType;
		public String detailUrl;
		public int online;
	}

	/**
	 * This callback can arrive before onCreateView, so a reload runs only once the view and
	 * loaders exist. It also runs again every time the fragment becomes visible.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint() && this.rootView != null && this.comboData != null) {
			this.getStatusBarHeight();
		}
	}

}
