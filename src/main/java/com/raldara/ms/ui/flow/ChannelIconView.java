/*
 * Builds a vertical tile with an icon above a centered caption for one SettingRecord, sized
 * through ScreenDimens and DensityUtil. The icon is picked from the record's level, falling back
 * to a generic icon chosen by the channel type, and the caption is the record's note. Taps go to
 * an ItemClickListener created with this view, which can reach the stored record and callback
 * through their package-private fields.
 */
package com.raldara.ms.ui.flow;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.entity.SettingsList;
import com.raldara.ms.ui.util.DensityUtil;

public class ChannelIconView extends LinearLayout {
	
	private ImageView iconView = null ;
	private TextView nameView = null ;
	private Context context = null;
	private OnClickListener clickListener = null ;
	/**
	 * Channel category passed as channeltype; setIcon uses it only when the level matches no
	 * specific icon.
	 */
	private int type = 0 ;
	SettingsList.SettingRecord channel = null ;
	FlowQueryUseDialog.PackageActionListener callback = null ;
	
	public ChannelIconView(Context context,SettingsList.SettingRecord channel , FlowQueryUseDialog.PackageActionListener callback , int channeltype) {
		super(context);
		this.context = context ;
		this.channel = channel ;
		this.type = channeltype ;
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = DensityUtil.dpToPx(getContext(), 15.0F);
		params.rightMargin = DensityUtil.dpToPx(getContext(), 15.0F);
		setLayoutParams(params);
		setOrientation(VERTICAL);
		iconView = new ImageView(context);
		LayoutParams imagparams = new LayoutParams(ScreenDimens.scaleToScreen(120), ScreenDimens.scaleToScreen(120));
		imagparams.gravity = Gravity.CENTER ;
		iconView.setLayoutParams(imagparams);
		nameView = new TextView(context);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26d );
		nameView.setTextColor(ScreenDimens.colorDarkGrey);
		LayoutParams nameparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nameparams.gravity = Gravity.CENTER ;
		nameparams.topMargin = ScreenDimens.scaleToScreen(12);
		nameView.setLayoutParams(nameparams);
		// channel must be non-null here, since its level and note are read before anything else
		// touches it.
		setIcon(iconView, this.type , this.channel.level);
		nameView.setText(this.channel.note);
		addView(iconView);
		addView(nameView);
		this.callback = callback ;
		creatClickListener();
		setOnClickListener(clickListener);
	}
	
	/**
	 * Called once by the constructor; calling it again only replaces the field, and the view keeps
	 * the listener set earlier unless setOnClickListener is called again.
	 */
	public void  creatClickListener() {
		clickListener = new ItemClickListener(this);
	}
	
	/**
	 * level takes precedence over type: level 22 shows qqmusic whatever the type, while level 0
	 * with type 3 reaches the else branch and shows pubspeak.
	 */
	public void setIcon(ImageView iconView , int type , int level ) {
		
		int iconResource = R.drawable.pubweibo ;
		if(level==11)  iconResource = R.drawable.sinaweibo ;
		else if(level==12) iconResource = R.drawable.txweibo ;
		else if(level==21) iconResource = R.drawable.kugomusic ;
		else if(level==22) iconResource = R.drawable.qqmusic ;
		else if(level==31) iconResource = R.drawable.feixin ;
		else if(level==32) iconResource = R.drawable.qq ;
		else if(level==33) iconResource = R.drawable.weixin ;
		else if(level==40) iconResource = R.drawable.fhsp ;
		else if(level==41) iconResource = R.drawable.youku ;
		else if(level==42) iconResource = R.drawable.pps ;
		else if(level==43) iconResource = R.drawable.qiy ;
		else if(level==51) iconResource = R.drawable.gaodemap ;
		else if(level==52) iconResource = R.drawable.baidumap ;
		else if(level==53) iconResource = R.drawable.googlemap ;
		else if(level==61) iconResource = R.drawable.andgame ;
		else {
			// A type outside 1 to 6 keeps the initial pubweibo drawable, the same result as type
			// 1.
			if(type == 1)  iconResource = R.drawable.pubweibo ;
			else if(type == 2) iconResource = R.drawable.pubmusic ;
			else if(type == 3) iconResource = R.drawable.pubspeak ;
			else if(type == 4) iconResource = R.drawable.pubtv ;
			else if(type == 5) iconResource = R.drawable.pubmap ;
			else if(type == 6) iconResource = R.drawable.pubgame ;
			
		}
		
		// The drawable is loaded through the context passed to the constructor, not through
		// getContext().
		iconView.setImageDrawable(context.getResources().getDrawable(iconResource));

	}
}
