/*
 * Builds one block of a package usage list: a title bar with an arrow and, under it, one progress
 * row per package item showing remaining and total amounts. Rows and separator images go into
 * progressLayout in item order. layoutType picks the padding and corner rounding so that stacked
 * blocks read as one card. The title bar gets a PackageToggleListener that is handed this view,
 * and arrowButton and progressLayout are package-private so code in the same package can reach
 * them.
 */
package com.raldara.ms.ui.flow;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.entity.PackageList;
import com.raldara.ms.ui.view.LineProgress;

import java.util.Vector;

public class FlowQueryPackageView extends LinearLayout {
    private LinearLayout packageLayout = null;
    private Context context = null;
    private LinearLayout rootView = null;
    private TextView titleView = null;
    ImageView arrowButton = null;
    LinearLayout progressLayout = null;
    private LineProgress progressBar = null;
    private OnClickListener clickListener = null;
    private View titleLayout = null;
    private View extraView = null;
    /**
     * 0 marks the top block, 2 the bottom block, and any other value a middle block; see the
     * branches at the end of initViews.
     */
    private int layoutType = 1;
    private LayoutInflater inflater;
    private ImageView lineView = null;
    private PackageList.PackageGroup packageData = null;

    /**
     * All child views are built right here, so data must be non-null with its name and items set
     * before construction.
     */
    public FlowQueryPackageView(Context context, PackageList.PackageGroup data, int type) {
        super(context);
        this.context = context;
        this.layoutType = type;
        this.packageData = data;
        initViews();
    }

    private void initViews() {
        inflater = LayoutInflater.from(context);
        // The layout is inflated without a parent, so its root layout params are ignored; it is
        // added at the end with explicit MATCH_PARENT/WRAP_CONTENT params.
        rootView = (LinearLayout) inflater.inflate(R.layout.flowquerypackageitem, null);
        titleView = (TextView) rootView.findViewById(R.id.flowquerypackagetitle);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen30);
        titleView.setTextColor(ScreenDimens.colorTitleBlue);
        arrowButton = (ImageView) rootView.findViewById(R.id.flowquerypackagebtn);
        progressLayout = (LinearLayout) rootView.findViewById(R.id.flowquerypackageprogresslayout);
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.flowquerypackagetitlelayout);
        //set height
        ScreenDimens.setViewSize(titleLayout, LayoutParams.MATCH_PARENT, ScreenDimens.scaleToScreen(80));
        // The title starts with the up arrow; any later change of arrow is left to the click
        // listener attached below.
        arrowButton.setImageResource(R.drawable.flowquerypackageupbtn);
        titleView.setText(packageData.name);
        // A 1-based row counter, compared with items.size() to spot the last row.
        int i = 0;

        // The unchecked cast assumes items holds only PackageItem entries. Any other element
        // fails with ClassCastException during iteration.
        for (PackageList.PackageItem apack : (Vector<PackageList.PackageItem>) packageData.items) {
            i++;
            LinearLayout subLayout = new LinearLayout(context);
            // Each row wrapper is 136 scaled units high, and the bar inside it is vertically
            // centred.
            LayoutParams pp = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenDimens.scaleToScreen(136));
            pp.gravity = Gravity.CENTER_VERTICAL;
            subLayout.setLayoutParams(pp);
            LineProgress bar = new LineProgress(context);

            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenDimens.scaleToScreen(136));
            linearParams.gravity = Gravity.CENTER_VERTICAL;
            linearParams.leftMargin = ScreenDimens.scaleToScreen(30);
            linearParams.rightMargin = ScreenDimens.scaleToScreen(30);
            linearParams.topMargin = 0;
            linearParams.bottomMargin = 0;
            bar.setLayoutParams(linearParams);
            bar.setStyle(4);
            bar.setTitle(apack.name);
            bar.setLabelColor(ScreenDimens.colorDarkGrey);
            bar.setLabelTextSize(ScreenDimens.scaleTable[26]);
            // The unit text reads "(remaining: text, total: description)", taken from the item's
            // text and description fields.
            bar.setUnit("(剩余:" + apack.text + " 总量:" + apack.description + ")");
            bar.setUnitColor(ScreenDimens.colorGreyMid);
            bar.setValueTextSize(ScreenDimens.scaleTable[24]);
            bar.setBarThickness(ScreenDimens.scaleToScreen(12));
            // This overrides the 136-unit height set a few lines above with a 70-unit one, keeping
            // the 30-unit side margins only if setViewSize preserves the margins.
            ScreenDimens.setViewSize(bar, LayoutParams.MATCH_PARENT, ScreenDimens.scaleToScreen(70));
            // The fill amount comes from the item's price field.
            bar.setPercent(apack.price);
            subLayout.addView(bar);
            progressLayout.addView(subLayout);

            // no separator after the last item of the bottom group
            if (layoutType != 2 || i != packageData.items.size()) {
                ImageView imageview = new ImageView(context);
                LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                imageview.setLayoutParams(imageParams);
                imageview.setImageResource(R.drawable.linex);
                imageview.setScaleType(ImageView.ScaleType.FIT_XY);
                progressLayout.addView(imageview);
            }

        }

        if (layoutType == 0) {
            // Top block: a 1-unit inset on the left, top and right with no bottom inset, plus a
            // rounded light-grey background on the title bar.
            setPadding(ScreenDimens.scaleToScreen(1), ScreenDimens.scaleToScreen(1), ScreenDimens.scaleToScreen(1), 0);
            ScreenDimens.setRoundedBackground(titleLayout, Color.parseColor("#f7f7f7"), ScreenDimens.scaleToScreen(10), ScreenDimens.scaleToScreen(10), 0, 0, Color.parseColor("#f7f7f7"), 1);
        } else if (layoutType == 2) {
            // Bottom block: the inset moves to the bottom instead of the top, and the rounded
            // white background goes on the rows area.
            setPadding(ScreenDimens.scaleToScreen(1), 0, ScreenDimens.scaleToScreen(1), ScreenDimens.scaleToScreen(1));

            ScreenDimens.setRoundedBackground(progressLayout, Color.WHITE, 0, 0, ScreenDimens.scaleToScreen(10), ScreenDimens.scaleToScreen(10), Color.WHITE, 1);
        } else {
            // Middle blocks keep only the side insets, so they join flush with the blocks above
            // and below.
            setPadding(ScreenDimens.scaleToScreen(1), 0, ScreenDimens.scaleToScreen(1), 0);
        }


        // Only the title bar reacts to taps; the rows have no listener of their own.
        clickListener = new PackageToggleListener(this);
        titleLayout.setOnClickListener(clickListener);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(linearParams);
        this.addView(rootView, linearParams);

    }
}
