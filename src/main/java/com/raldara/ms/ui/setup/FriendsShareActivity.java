/*
 * Builds a scrolling page of share-text cards, each showing one message with a share button under
 * it. onCreate reads the optional "bizname" extra and builds the page container first. It then
 * fills shareItems, either with five default app texts of type "share" when the extra is absent,
 * or with three texts of type "share_intent" that embed the business name. getStatusBarHeight then
 * turns each item into a card inside pageContentLayout, so it needs both the container and the
 * filled shareItems already in place.
 */
package com.raldara.ms.ui.setup;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.entity.ShareText;
import com.raldara.ms.ui.entity.ItemsWrapper;
import com.raldara.ms.ui.request.HttpService;

import java.util.Vector;

//好友分享页面。
public class FriendsShareActivity extends BjBaseActivity {

	private static final String TAG = FriendsShareActivity.class
			.getSimpleName();

	private ScrollView scrollView;
	private LinearLayout pageContentLayout;
	/**
	 * Replaced by whichever fill method runs; the card builder reads its items vector.
	 */
	private ItemsWrapper shareItems;

	private final boolean shareEnabled = true;

	/**
	 * Starts as an empty string, but loadBizName may overwrite it with null, which selects the
	 * default texts.
	 */
	private String bizName = "";

	/**
	 * Creates a fresh wrapper holding three texts that concatenate bizName into fixed sentences;
	 * for example "X" yields "星河通信的X业务，…" as the first text.
	 */
	private void fillBizShareTexts(String bizName) {

		shareItems = new ItemsWrapper();

		ShareText item = new ShareText();
		item.name = "name";
		item.content = "星河通信的" + bizName + "业务，用着挺不错的，强力推荐！";
		item.type = "share_intent";
		shareItems.items.add(item);

		item = new ShareText();
		item.name = "name";
		item.content = "好东西要大家分享！我最近新开通了星河通信的" + bizName
				+ "业务，又好用又实惠，你也赶紧开通吧！";
		item.type = "share_intent";
		shareItems.items.add(item);

		item = new ShareText();
		item.name = "name";
		item.content = "Hi，我一直在用星河通信的" + bizName + "业务，真的挺实用的，你也开能一个用用吧～";
		item.type = "share_intent";
		shareItems.items.add(item);
	}

	/**
	 * 为每条分享文案生成一个带分享按钮的卡片
	 */
	void getStatusBarHeight() {
		// Resets the counter and adds one per card built, so three business texts leave it at 4.
		itemIndex = 1;

		// The cast assumes items holds only ShareText objects; only types "share" and
		// "share_intent" become cards and any other item is skipped.
		for (ShareText item : (Vector<ShareText>) shareItems.items) {
			if (item.type.equals("share") || item.type.equals("share_intent")) {
				ShareText shareItem = item;
				LinearLayout itemLayout = new LinearLayout(this);
				itemLayout.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				linearLayoutParams.setMargins(0, ScreenDimens.dimen12Scaled, 0,
						0);
				itemLayout.setLayoutParams(linearLayoutParams);
				pageContentLayout.addView(itemLayout);

				int grayColor = getResources().getColor(
						R.color.retrieve_pwd_bk_gray);

				TextView tvContent = new TextView(this);
				tvContent.setText(shareItem.content);
				tvContent.setPadding(ScreenDimens.dimen10,
						ScreenDimens.dimen10, ScreenDimens.dimen10,
						ScreenDimens.dimen10);
				tvContent.setGravity(android.view.Gravity.LEFT);
				// The size is given in raw pixels from ScreenDimens, so it is not scaled again by
				// the user's font setting.
				tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						ScreenDimens.dimen26);
				itemLayout.addView(tvContent);

				ImageView dashLine = new ImageView(this);
				Drawable drawable = getResources().getDrawable(
						R.drawable.flowbackline);
				dashLine.setBackgroundDrawable(drawable);
				itemLayout.addView(dashLine);

				RelativeLayout rlBottom = new RelativeLayout(this);
				rlBottom.setPadding(ScreenDimens.dimen10,
						ScreenDimens.dimen12Scaled, ScreenDimens.dimen10,
						ScreenDimens.dimen12Scaled);
				TextView tvShareButton = new TextView(this);
				Drawable shareDrawable = getResources().getDrawable(
						R.drawable.setup_share);
				tvShareButton.setBackgroundDrawable(shareDrawable);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				rlBottom.addView(tvShareButton, params);
				// The button's tag is the card's ShareText, so a handler given only the clicked
				// view can reach that card's text.
				tvShareButton.setTag(item);
				tvShareButton
						.setOnClickListener(new FriendsShareClickListener(this));

				itemLayout.addView(rlBottom);

				int frameColor = getResources().getColor(
						R.color.setup_friends_share_frame_gray);

				// The frame is a transparent fill with a 2 px stroke and 10 px corner radius,
				// drawn behind each card.
				GradientDrawable gd = new GradientDrawable();
				gd.setColor(Color.TRANSPARENT);
				gd.setCornerRadius(10);
				gd.setStroke(2, frameColor);

				itemLayout.setBackgroundDrawable(gd);

				itemIndex++;
			}

		}
	}

	/**
	 * Builds a fresh wrapper with five fixed app-promotion texts, all of type "share".
	 */
	private void fillDefaultShareTexts() {
		shareItems = new ItemsWrapper();

		ShareText item = new ShareText();
		item.name = "name";
		item.content = "星河通信手机营业厅，随时随地查话费、查流量、办业务，还能了解星河通信最新优惠活动资讯等。我用了一段时间，感觉特别好用，强力推荐！http://app.example";
		item.type = "share";
		shareItems.items.add(item);

		item = new ShareText();
		item.name = "name";
		item.content = "Hi，我最近安装了星河通信手机营业厅，可以随时查询自己订了哪些业务，还能主动推荐适合我的业务，推荐的业务都还挺不错的。你也装一个看看适合你的业务有哪些吗？下载地址http://app.example";
		item.type = "share";

		shareItems.items.add(item);

		item = new ShareText();
		item.name = "name";
		item.content = "我最近装了个星河通信手机营业厅，还真是挺方便的，有些常用业务，你订了以后就能直接引导你去一键使用，再也不用硬背那些短信指令了！推荐你也用用！ http://app.example";
		item.type = "share";

		shareItems.items.add(item);

		item = new ShareText();
		item.name = "name";
		item.content = "还在为高额的上网流量费而发愁吗？装个星河通信手机营业厅吧，不仅能随时随地查询话音、短信、流量等套餐资源的剩余情况，还能对套餐内每日流量使用情况进行监控，还能在你流量快用完的时候提醒你去订购叠加包，真的挺好用的！你也赶紧装一个吧http://app.example";
		item.type = "share";

		shareItems.items.add(item);

		item = new ShareText();
		item.name = "name";
		item.content = "好东西要大家分享，我最近装了个星河通信手机营业厅，真是挺不错的，我最喜欢里面的免费体验功能，在正式订购某项业务前可以先试用一段时间看看是不是真的好用，这样就不用担心花钱订了自己并不需要的业务了！http://app.example";
		item.type = "share";

		shareItems.items.add(item);

	}

	/**
	 * 读取传入的bizname
	 */
	private void loadBizName() {
		Intent intent = getIntent();
		// getStringExtra yields null when the extra is missing, which makes onCreate pick the
		// default texts.
		bizName = intent.getStringExtra("bizname");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("好友分享", false);

		loadBizName();

		scrollView = new ScrollView(this);
		pageContentLayout = new LinearLayout(this);
		pageContentLayout.setOrientation(LinearLayout.VERTICAL);
		pageContentLayout.setPadding(0, ScreenDimens.dimen12Scaled, 0,
				ScreenDimens.dimen12Scaled);
		int bgColor = getResources().getColor(R.color.retrieve_pwd_bk_gray);
		pageContentLayout.setBackgroundColor(bgColor);
		// This call replaces the padding set just above, leaving 20 px left, right and bottom and
		// none on top.
		pageContentLayout.setPadding(20, 0, 20, 20);
		scrollView.addView(pageContentLayout);
		addContentView(scrollView);

		// Only a null name takes the default path; an empty string still produces business texts
		// with a blank name.
		if (bizName == null) {
			fillDefaultShareTexts();
		} else {
			fillBizShareTexts(bizName);

		}

		// Must come after the container exists and shareItems is filled, or the loop has nothing
		// to read or nowhere to add cards.
		getStatusBarHeight();

	}

	int itemIndex = 1;

	// 好友分享界面回调
	private final HttpService.DataListener shareListener = new FriendsShareDataCallback(
			this);

	final Handler handler = new FriendsShareHandler(this);
}
