package com.raldara.ms.ui.baseactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.util.DensityUtil;

import java.util.List;
import java.util.Map;

/**
 * Rows come from maps holding title, isread and status; getItem and getItemId return null and 0.
 */
public class AnnouncementAdapter extends BaseAdapter
{

	private Context context;
	private List items;

	public AnnouncementAdapter(Context context, List items)
	{
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	// 每行：标题、未读标记和箭头
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holdView = null;
		if (convertView == null)
		{
			holdView = new ViewHolder();
			RelativeLayout layout = new RelativeLayout(context);
			convertView = layout;
			layout.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);

			TextView titleView = new TextView(context);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen32b);
			titleView.setTextColor(R.color.grey);
			titleView.setSingleLine();
			titleView.setEllipsize(TextUtils.TruncateAt.END);
			// RIGHT_OF in newIcon's layout params refers to this id, so the two must match.
			titleView.setId(100);
			titleView.setGravity(Gravity.CENTER_VERTICAL);
			titleView.setMaxWidth(ScreenDimens.scaleTable[550]);
			layout.addView(titleView);
			titleView.getLayoutParams().height = DensityUtil.dip2px(context, 30.0F);

			ImageView newIcon = new ImageView(context);
			// Visibility set here is overwritten below on every bind, so only the isread check
			// further down decides what shows.
			if (((Integer) ((Map) items.get(position)).get("status")).intValue() != 5)
			{
				if (((Integer) ((Map) items.get(position)).get("isread")).intValue() == 0)
				{
					newIcon.setBackgroundResource(R.drawable.announcement_new_btn);
				}
				else
				{
					newIcon.setVisibility(View.GONE);
				}
			}
			else
			{
				newIcon.setVisibility(View.GONE);
			}
			android.widget.RelativeLayout.LayoutParams newParams = new android.widget.RelativeLayout.LayoutParams(
					ScreenDimens.scaleTable[72], ScreenDimens.scaleTable[32]);
			newParams.addRule(RelativeLayout.RIGHT_OF, 100);
			newParams.addRule(RelativeLayout.CENTER_VERTICAL);
			newParams.leftMargin = ScreenDimens.dimen12Scaled;
			layout.addView(newIcon, newParams);

			ImageView arrowIcon = new ImageView(context);
			arrowIcon.setBackgroundResource(R.drawable.arrow);
			android.widget.RelativeLayout.LayoutParams arrowParams = new android.widget.RelativeLayout.LayoutParams(
					ScreenDimens.scaleToScreen(26), ScreenDimens.scaleToScreen(26));
			arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
			layout.addView(arrowIcon, arrowParams);

			holdView.titleView = titleView;
			holdView.arrowIcon = arrowIcon;
			holdView.newIcon = newIcon;
			convertView.setTag(holdView);
		}
		else
		{
			holdView = (ViewHolder) convertView.getTag();
		}

		Map<String, Object> map = (Map<String, Object>) items.get(position);
		String title = (String) map.get("title");
		int isRead = (Integer) map.get("isread");

		holdView.titleView.setText(title);

		// Treats isread 0 or 2 as unread; INVISIBLE keeps the row layout steady.
		if (isRead == 0 || isRead == 2)
		{
			holdView.newIcon.setVisibility(View.VISIBLE);
		}
		else
		{
			holdView.newIcon.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	public final class ViewHolder
	{
		public TextView titleView;
		public ImageView arrowIcon;
		public ImageView newIcon;
	}
}
