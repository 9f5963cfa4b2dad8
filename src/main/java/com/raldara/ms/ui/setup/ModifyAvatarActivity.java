/*
 * Lets the user pick one of eight built-in avatars. onCreate sets the title from the "subtitle"
 * extra or a default, inflates the layout, and then calls getStatusBarHeight. That method binds
 * and sizes the views, shows the avatar saved for the current user, fills the grid and attaches
 * the listeners. selectedIndex, replacedAvatar and adapter are package-private so the listener
 * classes here can reach them. Every avatar index points into avatarResIds, with -1 meaning none.
 */
package com.raldara.ms.ui.setup;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.util.UserPrefs;
import com.raldara.ms.ui.view.CircleImageView;
import com.raldara.ms.ui.view.GridViewInScrollView;

public class ModifyAvatarActivity extends BjBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String subTitle = getIntent().getStringExtra("subtitle");
		// isEmpty treats both null and "" as missing, so either falls back to the default title.
		if (TextUtils.isEmpty(subTitle))
			setTitle("修改头像", false);
		else
			setTitle(subTitle, false);
		LayoutInflater inflater = getLayoutInflater();
		addContentView(inflater.inflate(R.layout.activity_modify_avatar, null));

		// The view lookups inside need the layout inflated and added first.
		getStatusBarHeight();
	}

	/**
	 * Starts at -1, the same "nothing chosen" value that showAvatar and the saved preference use.
	 */
	int selectedIndex = -1;
	/**
	 * The modify and cancel buttons share this one listener instance.
	 */
	private View.OnClickListener clickListener16 = new ModifyAvatarButtonListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new AvatarItemClickListener(this);

	private void getStatusBarHeight() {
		currentAvatar = (CircleImageView) findViewById(R.id.ci_current);
		replacedAvatar = (CircleImageView) findViewById(R.id.ci_replaced);
		avatarGrid = (GridViewInScrollView) findViewById(R.id.gv_avatar);
		modifyButton = (Button) findViewById(R.id.bt_modify);
		cancelButton = (Button) findViewById(R.id.bt_cancel);
		avatarContainer = (LinearLayout) findViewById(R.id.ll_avatar);

		// Both avatars are square, 160 design units scaled to the screen.
		ScreenDimens.setViewSize(currentAvatar, ScreenDimens.scaleToScreen(160), ScreenDimens.scaleToScreen(160));
		ScreenDimens.setViewSize(replacedAvatar, ScreenDimens.scaleToScreen(160), ScreenDimens.scaleToScreen(160));
		ScreenDimens.setViewSize(modifyButton, ViewGroup.LayoutParams.MATCH_PARENT, ScreenDimens.scaleToScreen(100));
		ScreenDimens.setViewSize(cancelButton, ViewGroup.LayoutParams.MATCH_PARENT, ScreenDimens.scaleToScreen(100));
		ScreenDimens.setViewSize(avatarContainer, ViewGroup.LayoutParams.MATCH_PARENT, ScreenDimens.scaleToScreen(280));
		modifyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(32));
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(32));
		// The cast assumes the button sits in a LinearLayout; the margin is set on that existing
		// params object.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) modifyButton.getLayoutParams();
		layoutParams.setMargins(0, ScreenDimens.scaleToScreen(50), 0, 0);
		// The saved index is stored per user under "ModifyAvatarActivity" plus the user number; -1
		// when nothing is saved.
		showAvatar(UserPrefs.getIntValue(this, "ModifyAvatarActivity" + BjApplication.userInfo.misdn, -1));
		// The preview starts as the default image, whatever avatar is saved.
		replacedAvatar.setImageResource(R.drawable.avatar_default);


		adapter = new AvatarAdapter();
		avatarGrid.setAdapter(adapter);
		avatarGrid.setOnItemClickListener(itemClickListener);
		modifyButton.setOnClickListener(clickListener16);
		cancelButton.setOnClickListener(clickListener16);
	}

	/**
	 * -1 shows the default image; any other value must lie in 0 to 7, so a saved 2 shows
	 * avatar3_normal and a value out of that range throws.
	 */
	private void showAvatar(int index) {
		if (index == -1){
			currentAvatar.setImageResource(R.drawable.avatar_default);
		} else {
			currentAvatar.setImageResource(avatarResIds[index]);
		}
	}

	private CircleImageView currentAvatar;
	CircleImageView replacedAvatar;
	private GridViewInScrollView avatarGrid;
	private Button modifyButton;
	private Button cancelButton;
	private LinearLayout avatarContainer;

	/**
	 * Reports one cell per entry of avatarResIds, returns the resource id as the item and the
	 * position as its id.
	 */
	class AvatarAdapter extends BaseAdapter {

		private AvatarAdapter() {
		}

		@Override
		public int getCount() {
			return avatarResIds.length;
		}

		@Override
		public Object getItem(int position) {
			return avatarResIds[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh cell on each call instead of reusing convertView.
			View itemView = getLayoutInflater().inflate(R.layout.item_avatar, null);
			ImageView ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
			ImageView ivAvatarBg = (ImageView) itemView.findViewById(R.id.iv_avatar_bg);
			ivAvatar.setBackgroundResource(avatarResIds[position]);
			// The background image is hidden in every cell.
			ivAvatarBg.setVisibility(View.GONE);

			return itemView;
		}
	}

	AvatarAdapter adapter;
	
	/**
	 * A grid position and a saved index both point into this array, so changing its order changes
	 * which avatar a stored index shows.
	 */
	public static int[] avatarResIds = new int[] { R.drawable.avatar1_normal, R.drawable.avatar2_normal,
		R.drawable.avatar3_normal, R.drawable.avatar4_normal, R.drawable.avatar5_normal,
		R.drawable.avatar6_normal, R.drawable.avatar7_normal, R.drawable.avatar8_normal };

}
