/*
 * Shows one points-exchange item and, when the user has enough points, an exchange button.
 * onCreate reads the item id and the user's score from the Intent, starts a ScoreLoader for that
 * id, and shows the loading dialog only when nothing is cached for it. DetailLoadCallback turns
 * loader results into Handler messages: what 1 on finish, and what 2 with the error text.
 * setDetails fills the item strings, and buildDetailView must run after it, because it renders
 * those strings and decides on the button.
 */
package com.raldara.ms.ui.serve;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjBaseFragmentActivity;
import com.raldara.ms.ui.Dimens;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.account.BaseLoader;
import com.raldara.ms.ui.account.ScoreLoader;
import com.raldara.ms.ui.view.AlertDialogs;

import org.storage.cache.CacheManager;

/**
 * 积分兑换商品详情界面
 */
public class ScoreDetailActivity extends BjBaseFragmentActivity {
	/** 数据加载回调 */
	private class DetailLoadCallback implements BaseLoader.BillCallback {
		public DetailLoadCallback() {
		}

		public void loadDataError(int errorCode, String responseCode) {
			String errorMsg = PackageButtonStyler.getErrorMessage(errorCode, responseCode);
			if (handler != null) {
				Message message = new Message();
				message.what = 2;
				message.obj = errorMsg;
				handler.sendMessage(message);
			}
		}

		public void loadDataFinish() {
			if (handler != null) {
				handler.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * The user's available points, taken from the "Score" Intent extra, or 0 when the extra is
	 * absent. buildDetailView compares this value against points.
	 */
	private int score;
	/** 数据加载器 */
	private ScoreLoader loader;
	/** 是否正在加载 */
	private boolean loading;
	/** 选项ID */
	String scoreId;
	/** 选择项名称 */
	private String itemName = "";
	/** 品牌 */
	private String brand = "";
	/** 积分数量 */
	private String points = "";
	/** 内容 */
	private String content = "";
	/** 扩展1 */
	String extra1 = "";
	/** 扩展2 */
	String extra2 = "";
	/** 消息处理器 */
	Handler handler = new DetailMessageHandler(this);

	/**
	 * The loading flag stops a second dialog from opening while one is already showing.
	 * hideLoading clears the flag.
	 */
	private void showLoading() {
		if (!loading) {
			loading = true;
			AlertDialogs.showLoading(this, new ScoreRetryListener(this),
					null);
		}
	}

	final void hideLoading() {
		if (loading) {
			loading = false;
			AlertDialogs.dismissLoading();
		}
	}

	/**
	 * Renders the strings set by setDetails, so if setDetails has not run, every text is empty. A
	 * setTextSize unit of 0 is TypedValue.COMPLEX_UNIT_PX, so text sizes are taken from Dimens as
	 * raw pixels.
	 */
	final void buildDetailView() {
		this.updateTitle(itemName, false);
		LayoutInflater inflater = this.getLayoutInflater();
		View contentLayout = inflater.inflate(R.layout.scoreserviceitemdetail,
				null);
		this.addContent(contentLayout);

		LinearLayout boundary = (LinearLayout) contentLayout
				.findViewById(R.id.boundary);
		boundary.setPadding(Dimens.pagePadding, Dimens.sizes[20], Dimens.pagePadding,
				Dimens.sizes[20]);

		TextView logo = (TextView) contentLayout.findViewById(R.id.logo);
		PackageButtonStyler.setSize(
				logo, Dimens.sizes[200],
				Dimens.sizes[200]);
		logo.setBackgroundResource(R.drawable.mybillbg);
		Drawable logoFlow = this.getResources().getDrawable(
				R.drawable.logoflow);
		logoFlow.setBounds(0, 0, Dimens.sizes[104],
				Dimens.sizes[111]);
		logo.setCompoundDrawables(null, logoFlow, null, null);
		logo.setText(itemName);
		logo.setTextColor(Dimens.logoTextColor);
		logo.setTextSize(0,
				Dimens.sizes[24]);
		logo.setPadding(1, 3, 1, 1);

		LinearLayout spaceLayout = (LinearLayout) contentLayout
				.findViewById(R.id.spacelayout);
		PackageButtonStyler.setHeight(
				spaceLayout, Dimens.sizes[40]);
		LinearLayout background = (LinearLayout) contentLayout
				.findViewById(R.id.background);
		Dimens.setRoundBackground(background, Color.WHITE,
				Dimens.sizes[10], Dimens.sizes[10],
				Dimens.sizes[10], Dimens.sizes[10], -2565928, 1);

		TextView title = (TextView) contentLayout.findViewById(R.id.title);
		PackageButtonStyler.setHeight(title, Dimens.sizes[108]);
		Dimens.setRoundBackground(title, -460552, Dimens.sizes[10],
				Dimens.sizes[10], 0, 0, -2565928, 1);
		title.setText(itemName);
		title.setTextColor(Dimens.textColorDark);
		title.setTextSize(0, Dimens.titleTextSize);
		title.setGravity(Gravity.CENTER_VERTICAL);
		title.setPadding(Dimens.sizes[20], 0, Dimens.sizes[0], 0);

		TextView brandView = (TextView) contentLayout.findViewById(R.id.brand);
		// A single drawable instance, with fixed bounds of sizes[12], is reused as the bullet for
		// the brand, score and description lines.
		Drawable drawable = this.getResources().getDrawable(
				R.drawable.greenpoint);
		drawable.setBounds(0, 0, Dimens.sizes[12], Dimens.sizes[12]);
		brandView.setCompoundDrawables(drawable, null, null, null);
		brandView.setCompoundDrawablePadding(Dimens.sizes[12]);
		// The label and the value each go through colorText, gray for the label and dark for the
		// value, and the joined string is parsed by Html.fromHtml.
		brandView.setText(Html.fromHtml(PackageButtonStyler
				.colorText("\u9002\u7528\u54c1\u724c\uff1a", Dimens.textColorGray)
				+ PackageButtonStyler.colorText(brand, Dimens.textColorDark)));
		brandView.setTextSize(0, Dimens.contentTextSize);
		brandView.setPadding(Dimens.sizes[20], Dimens.sizes[30],
				Dimens.sizes[0], Dimens.sizes[0]);

		TextView score = (TextView) contentLayout.findViewById(R.id.score);
		score.setCompoundDrawables(drawable, null, null, null);
		score.setCompoundDrawablePadding(Dimens.sizes[12]);
		score.setText(Html.fromHtml(PackageButtonStyler
				.colorText("\u79ef    \u5206    \u503c\uff1a", Dimens.textColorGray)
				+ PackageButtonStyler.colorText(points, Dimens.textColorDark)));
		score.setTextSize(0, Dimens.contentTextSize);
		score.setPadding(Dimens.sizes[20], Dimens.sizes[0], Dimens.sizes[0],
				Dimens.sizes[0]);

		TextView desc = (TextView) contentLayout.findViewById(R.id.desc);
		desc.setCompoundDrawables(drawable, null, null, null);
		desc.setCompoundDrawablePadding(Dimens.sizes[12]);
		desc.setText("\u79ef\u5206\u4ea7\u54c1\u8bf4\u660e\uff1a");
		desc.setTextColor(Dimens.textColorGray);
		desc.setTextSize(0, Dimens.contentTextSize);
		desc.setPadding(Dimens.sizes[20], Dimens.sizes[0], Dimens.sizes[0],
				Dimens.sizes[0]);
		desc.setMaxLines(18);

		TextView contentView = (TextView) contentLayout
				.findViewById(R.id.content);
		// Eight leading spaces indent the first line of the description text.
		contentView.setText("        " + content);
		contentView.setTextColor(Dimens.textColorDark);
		contentView.setTextSize(0, Dimens.contentTextSize);
		contentView.setPadding(Dimens.sizes[44], Dimens.sizes[0],
				Dimens.sizes[20], Dimens.sizes[30]);

		TextView more = (TextView) contentLayout.findViewById(R.id.more);
		// The width index into Dimens.sizes is 720 minus twice pageMargin. With a pageMargin of
		// 20, it reads sizes[680].
		PackageButtonStyler.setSize(
				more,
				Dimens.sizes[720 - Dimens.pageMargin * 2],
				Dimens.sizes[90]);
		more.setText("\u7acb\u5373\u5151\u6362");
		more.setTextSize(0, Dimens.buttonTextSize);
		int spoint = 0;
		// A points string that is not a whole number leaves spoint at 0. The button then shows for
		// any score of 0 or more, including the default score of 0.
		try {
			spoint = Integer.parseInt(this.points);
		} catch (NumberFormatException e) {
		}

		// Example: with a score of 500, points "300" shows the button with its click listener,
		// while points "800" collapses the button to height 0 and attaches no listener.
		if (this.score >= spoint) {
			more.setBackgroundResource(R.drawable.bigbutton_off);
			more.setOnClickListener(new ExchangeClickListener(this));
		} else {
			PackageButtonStyler.setHeight(more, 0);
		}
	}

	/**
	 * Expects at least six elements, in the order name, brand, points, content, extra1, extra2. A
	 * shorter array throws ArrayIndexOutOfBoundsException partway through, after the earlier
	 * fields have already been replaced.
	 */
	public void setDetails(String[] details) {
		itemName = details[0];
		brand = details[1];
		points = details[2];
		content = details[3];
		extra1 = details[4];
		extra2 = details[5];
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = this.getIntent();
		// If the "ScoreId" extra is missing, this is null, and the null is passed on to the loader
		// as is.
		scoreId = intent.getStringExtra("ScoreId");
		score = intent.getIntExtra("Score", 0);

		loader = new ScoreLoader(this, new DetailLoadCallback(), scoreId);
		CacheManager cacheManager = CacheManager.getInstance(this);
		// A non-empty cached string under this loader's key skips the dialog. The load still runs
		// either way.
		String data = cacheManager.getString(loader.cacheKey);
		if (data == null || data.length() == 0) {
			showLoading();
		}
		loader.load(scoreId);

		// shareContainer is inherited and may be null, so it is checked before it is made visible.
		if (this.shareContainer != null) {
			this.shareContainer.setVisibility(View.VISIBLE);
		}
	}
}
