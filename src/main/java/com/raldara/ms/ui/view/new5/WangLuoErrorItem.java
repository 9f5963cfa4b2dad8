/*
 * Network-error banner: inflates its layout on a fixed dark background and shows a tip whose
 * link-like part is colored and underlined. Callers attach the click action through
 * setOnTipClickListener.
 */
package com.raldara.ms.ui.view.new5;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.ProductCodes;

public class WangLuoErrorItem extends LinearLayout {

	private Context context;
	private TextView tipView;

	public WangLuoErrorItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	public WangLuoErrorItem(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	public void initView(){
		inflate(getContext(), R.layout.wangluoyichang_view, this);
		setBackgroundColor(Color.parseColor("#344051"));
		tipView = (TextView) findViewById(R.id.tv_wangluojinggao);
		SpannableString spanString = new SpannableString("网络连接异常，请点此刷新或检查您的网络设置");  
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#218dd2"));  
        // The color and underline spans cover indices 8 to 11, the four characters meant to read
        // as the tappable link; the end index is exclusive.
        spanString.setSpan(span, 8, 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        UnderlineSpan underSpan = new UnderlineSpan();
        spanString.setSpan(underSpan, 8, 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tipView.setText(spanString);  
        
	}
	
	public void setOnTipClickListener(View.OnClickListener listener){
		// Reports ProductCodes.code512410 each time a listener is attached, not each time the tip
		// is clicked.
		BjApplication.sendMessageAlt(ProductCodes.code512410);
		tipView.setOnClickListener(listener);
	}
}
