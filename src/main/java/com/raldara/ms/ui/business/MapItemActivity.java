/*
 * Lists the spots of BjApplication.selectedSection, one row each, inside a padded ScrollView built
 * entirely in code. Each row shows the spot name and two detail lines. The second detail line is
 * opening hours for type 0 and coverage for every other type. The row's spot goes to
 * MapItemClickListener when it is tapped. The section must be set before this activity starts; if
 * it is null, onCreate throws.
 */
package com.raldara.ms.ui.business;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.entity.MapInfo.MapSpot;

/**
 * 地图条目界面
 *
 */
public class MapItemActivity extends BjBaseActivity {
    /**
     * Same "maptype" extra as the section list, defaulting to 0. Here it only picks the second
     * detail line.
     */
    int mapType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapType = getIntent().getIntExtra("maptype", 0);

        // The title and spots come from BjApplication.selectedSection, which MapItemOpenListener
        // sets before it starts this activity.
        setTitle(BjApplication.selectedSection.name, false);
        ScrollView scrollView = new ScrollView(this);
        scrollView.setPadding(ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled);
        scrollView.setVerticalScrollBarEnabled(false);
        LinearLayout itemsLayout = new LinearLayout(this);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        ScreenDimens.setBackgroundStyle(itemsLayout, Color.WHITE, true, true);
        scrollView.addView(itemsLayout);
        // First-row flag: a divider goes before every spot except the first.
        int n = 0;
        View view;
        for (MapSpot spot : BjApplication.selectedSection.spots) {
            if (n != 0) { // 第一个条目不用分割线
                view = new View(this);
                view.setBackgroundColor(ScreenDimens.colorGreyBorder);
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                itemsLayout.addView(view); // 分割线
            }
            n = 1;
            LinearLayout itemLinearLayout = new LinearLayout(this);
            // RelativeLayout.LayoutParams are used because the column's parent r is a
            // RelativeLayout. The width is fixed from scaleTable at index 630, not MATCH_PARENT.
            itemLinearLayout.setLayoutParams(new RelativeLayout.LayoutParams(ScreenDimens.scaleTable[630], LayoutParams.WRAP_CONTENT));
            itemLinearLayout.setOrientation(LinearLayout.VERTICAL);
            itemLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
            TextView textView1 = new TextView(this);
            textView1.setText(spot.name);
            textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
            textView1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // Long names stay on one line. Marquee scrolling only runs while the view is selected
            // or focused; otherwise the text is cut.
            textView1.setSingleLine();
            textView1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView1.setTextColor(ScreenDimens.colorDarkGrey);
            TextView textView2 = new TextView(this);
            // Type 0 shows "营业时间" (spot.time); types 1 and 2 show "覆盖范围" (spot.scale). Through
            // string concatenation, a null field appears as the text "null".
            if (mapType == 0)
                textView2.setText("地址：" + spot.address + "\n营业时间：" + spot.time);
            else
                textView2.setText("地址：" + spot.address + "\n覆盖范围：" + spot.scale);
            textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24);
            textView2.setTextColor(ScreenDimens.colorGreyText);
            textView2.setPadding(0, 0, 0, 0);

            itemLinearLayout.addView(textView1);
            itemLinearLayout.addView(textView2);
            ImageView rightArrow = new ImageView(this);
            rightArrow.setBackgroundResource(R.drawable.arrow);
            LayoutParams wc = new LayoutParams(ScreenDimens.scaleToScreen(26), ScreenDimens.scaleToScreen(26));
            wc.addRule(RelativeLayout.CENTER_VERTICAL);
            wc.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightArrow.setLayoutParams(wc);
            RelativeLayout r = new RelativeLayout(this);

            r.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10,
                    ScreenDimens.dimen10, ScreenDimens.dimen10);
            r.addView(itemLinearLayout);
            r.addView(rightArrow);
            r.setTag(spot);
            // The listener gets the spot directly, and the tag holds the same object.
            r.setOnClickListener(new MapItemClickListener(this, spot));
            itemsLayout.addView(r);
        }
        // The ScrollView is attached as content only after every row is built.
        addContentView(scrollView);
        setRightVisibility(1);

    }


}
