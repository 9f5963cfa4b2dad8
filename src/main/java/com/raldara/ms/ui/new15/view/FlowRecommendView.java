/*
 * Shows a recommendation as grey text followed by the url in an underlined link-coloured span, and
 * hides itself when the text is empty.
 */
package com.raldara.ms.ui.new15.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.raldara.ms.ui.util.AppLog;

public class FlowRecommendView extends TextView{
	public int textColor = Color.parseColor("#7d8084");
	public int linkColor = Color.parseColor("#2b729a");
	
	public String shortText;
	
	public FlowRecommendView(Context context) {
		super(context);
		initStyle();
	}
	
	public FlowRecommendView(Context context,AttributeSet attrs) {
		super(context,attrs);
		initStyle();
	}
	
	private void initStyle(){
		this.setTextColor(textColor);
		this.setBackgroundColor(Color.WHITE);
	}

	public void setRecommend(CharSequence text, String url) {
		// A null url becomes empty rather than the text "null", which leaves the link span empty.
		if(url==null) {
			url = "";
		}
		AppLog.log("flowre","text = " + text);
		// The cast requires an Activity context, otherwise it throws ClassCastException; w is only
		// logged.
		ActivityUtil.adjustForActivity((Activity) this.getContext());
		int w = ScreenSize.width * 45 / 72;
		AppLog.log("tag","w="+w+"");
			if (text==null || text.length()==0) {
				this.setVisibility(GONE);
			}else{
			this.setVisibility(VISIBLE);
			shortText = "" + text;
			shortText = shortText + " ";
			// The added trailing space is counted; e.g. 40 characters become 41, which are cut to
			// 30 plus "... ", 34 characters in all.
			if (shortText.length() > 30) {
				shortText = shortText.substring(0, 30) + "... ";
			}
			
			
			this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			
			String allText = shortText + url;
			SpannableString sp = new SpannableString(allText);
			// The span runs from the end of shortText to the end, covering exactly the url.
			sp.setSpan(new ForegroundColorSpan(linkColor), shortText.length(),
					allText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new UnderlineSpan(), shortText.length(),
					allText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.setText(sp);
			AppLog.log("billview", "w= " + w);
			}
	}
}
