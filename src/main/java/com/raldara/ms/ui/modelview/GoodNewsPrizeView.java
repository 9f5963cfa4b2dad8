/*
 * Shows a pair of rounded prize images side by side from an inflated layout. setData binds the
 * group's first two children to the left and right images. Each image gets a click listener
 * carrying its index and the source tag passed at construction.
 */
package com.raldara.ms.ui.modelview;

import android.content.Context;
import android.widget.LinearLayout;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.new5.BusinessInfoEntity;
import com.raldara.ms.ui.entity.new5.ClickActionHandler;
import com.raldara.ms.ui.entity.new5.NewsItem;
import com.raldara.ms.ui.util.FileLogger;

public class GoodNewsPrizeView extends LinearLayout{
	
	private  String tag;{
		tag =getClass().getSimpleName();
	}
	BusinessInfoEntity group;

	Context context;

	private String sourceTag;
	
	private UIImageViewWithCorner leftImage;
	
	private UIImageViewWithCorner rightImage;
	
	

	public GoodNewsPrizeView(Context context,String sourceTag) {
		super(context);
		this.context = context;
		this.sourceTag=sourceTag;
		initViews();
		
		
	}

	

	private void initViews() {
		// Inflates into this view itself, so imageButton1 and imageButton2 are found among its own
		// descendants.
		inflate(getContext(), R.layout.item_goodnews_prizeimgbtn, this);
		leftImage=(UIImageViewWithCorner) findViewById(R.id.imageButton1);
		rightImage=(UIImageViewWithCorner)findViewById(R.id.imageButton2);
		
	}

	public void setData(BusinessInfoEntity group) {
		this.group = group;
		
		FileLogger.info("TAG", "isnumber=" 
	+ this.group.children.size());
		// Only a group with exactly two children is bound; any other count leaves both images as
		// they were.
		if (null == this.group || null == this.group
				|| 2 != this.group.children.size()) {
			return;
		}
		//左图
		
		leftImage.bindNews((NewsItem)this.group.children.get(0), 12, R.drawable.dis_banner_placeholder, R.drawable.dis_banner_netoff);
		bindClickListener(leftImage, 0,sourceTag);
		//右图
		
		rightImage.bindNews((NewsItem)this.group.children.get(1), 12, R.drawable.dis_banner_placeholder, R.drawable.dis_banner_netoff);
		bindClickListener(rightImage, 1,sourceTag);
		
		
			

	}
	
	/**
	 * Each image gets its own new ClickActionHandler, so the two listeners never share one handler
	 * instance.
	 */
	public void bindClickListener(final UIImageViewWithCorner imageView, int i, String sourceTag) {
		final ClickActionHandler handler = new ClickActionHandler(
				context);
		imageView.setOnClickListener(new PrizeImageClickListener(this, i, handler,sourceTag,
				imageView));

	}

}
