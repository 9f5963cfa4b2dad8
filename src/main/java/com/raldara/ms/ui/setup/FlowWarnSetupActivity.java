/*
 * Shows two groups of checkbox images, one for time options and one for flow options, and keeps
 * the selected option ids as strings in orderList. onCreate must run its steps in order: build the
 * lists, bind the views, style them, then mark the boxes from orderList with resetOptions before
 * the loader starts. Each checkbox carries an Integer tag; checkOption matches that tag against an
 * id, and resetOptions repaints every box from orderList. joinPendingOrders and joinServerOrders
 * compare orderList with the ids in BjApplication.flowWarnQueryResult.items and return the ids
 * only one side has, joined by commas.
 */
package com.raldara.ms.ui.setup;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.aspire.util.AspLog;
import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.request.FlowWarnLoader;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FlowWarnSetupActivity extends BjBaseActivity
{
    private TextView bottomTitle = null;
    private TextView saveButton = null;
    private View setupItem1 = null;
    private View timeView = null;
    private TextView itemTitle = null;
    View itemArrow = null;

    private View timeOption1 = null;
    private View timeOption2 = null;
    private View timeOption3 = null;
    /**
     * Point images beside the three time options. checkOption turns one green when id 27, 28 or 29
     * is checked, and resetOptions turns all three gray.
     */
    View timeCircle1 = null;
    View timeCircle2 = null;
    View timeCircle3 = null;
    private TextView timeTitle1 = null;
    private TextView timeTitle2 = null;
    private TextView timeTitle3 = null;
    private ImageView timeCheck1 = null;
    private ImageView timeCheck2 = null;
    private ImageView timeCheck3 = null;
        
    /**
     * Set by bindViews to the flowwarncontent view. The local named contentView in onCreate is the
     * whole inflated layout and does not touch this field.
     */
    View contentView = null;
    
    private View setupItem2 = null;
    
    private View flowView = null;
    private TextView flowItemTitle = null;
    View flowArrow = null;
    
    View flowContent = null;
    
    private View flowOption1 = null;
    private View flowOption2 = null;
    private View flowOption3 = null;
    
    private TextView flowSubtitle1 = null;
    private TextView flowSubtitle2 = null;
    
    private ImageView flowCheck1;
    private ImageView flowCheck2;
    private ImageView flowCheck3;
    private ImageView flowCheck4;
    private ImageView flowCheck5;
    private ImageView flowCheck6;
    private ImageView flowCheck7;
    private ImageView flowCheck8;
    
    private TextView flowTitle1 = null;
    private TextView flowTitle2 = null;
    private TextView flowTitle3 = null;
    private TextView flowTitle4 = null;
    private TextView flowTitle5 = null;
    private TextView flowTitle6 = null;
    private TextView flowTitle7 = null;
    private TextView flowTitle8 = null;
    
    /**
     * Selected option ids as Strings. resetOptions parses each one with Integer.valueOf, so a
     * non-empty entry must be numeric.
     */
    List orderList = null;
    private HttpService.DataListener orderCallback = null;
    Handler handler = null;
    private View.OnClickListener cancelListener = null;
    FlowWarnLoader orderLoader = null;
    /**
     * Set to true by showMessage and never cleared in this class.
     */
    boolean errorShown = false;
    /**
     * The "isorder" intent extra, or -1 when it is absent. Only the value 1 makes onCreate show
     * the warning dialog.
     */
    private int isOrder;
    
    /**
     * The eleven checkbox images in bind order: the three time checks first, then the eight flow
     * checks. Each carries an Integer tag set in bindViews.
     */
    private List checkViews = null;
    private View.OnClickListener optionClickListener = null;
    
    HttpService.DataListener statusCallback = null;
    private View.OnTouchListener itemTouchListener = null;
    
    private TextView topTitle = null;
    
    /**
     * Notice shown in the dialog that onCreate opens when isOrder is 1.
     */
    private String warningText = "您已订购数据流量门限免提醒服务，无法收到流量提醒短信。如需要收到提醒，请先回复“KTSJTX”恢复数据流量提醒服务，再选择您需要的提醒档位。";
    
    // Checks the box whose tag equals the option id; time options also light their indicator point.
    private void checkOption(int optionId)
    {
        Integer flowId = 0;
        ImageView v;
        
        // With no checkbox bound there is nothing to mark, so an id is ignored when this runs
        // before bindViews fills the list.
        if (checkViews.size() <= 0)
        {
            return;
        }
        
        Iterator iterator = checkViews.iterator();
        
        while(iterator.hasNext())
        {
            v = (ImageView) iterator.next();
            
            // Entries are skipped rather than failing. One case is a findViewById that returned
            // null, though bindViews would already have thrown on the setTag call for that view.
            if (v == null)
            {
                AspLog.i(pageSimpleName, "v is null");
                continue;
            }
            
            if (v.getTag() == null)
            {
                AspLog.i(pageSimpleName, "v.getTag() is null");
                continue;
            }
            
            // The cast needs an Integer tag; bindViews sets every tag through Integer.valueOf.
            flowId = (Integer)v.getTag();
            
            AspLog.i(pageSimpleName, "" + flowId);
            
            // The tag and the id are compared as int values. For example, optionId 43 matches
            // flowCheck3 and turns only its box on, with no point change, because 43 is not a time
            // id.
            if (flowId.intValue() == optionId)
            {
                v.setImageResource(R.drawable.checkbox_on);
                // Only the time ids 27, 28 and 29, which bindViews puts on timeCheck1 to
                // timeCheck3, also light the matching point image.
                if (optionId == 27)
                {
                    ((ImageView) timeCircle1).setImageResource(R.drawable.greenpoint);
                }
                else if (optionId == 28)
                {
                    ((ImageView) timeCircle2).setImageResource(R.drawable.greenpoint);
                }
                else if (optionId == 29)
                {
                    ((ImageView) timeCircle3).setImageResource(R.drawable.greenpoint);
                }
                
                // Stops at the first box whose tag matches. A later box with a duplicate tag would
                // stay off.
                break;
            }
        }
    }
    
    /**
     * Looks up every view from the inflated layout, tags each checkbox with its option id, fills
     * checkViews and attaches the listeners that receive this activity. It must run before
     * getStatusBarHeight and resetOptions, which use these fields.
     */
    private void bindViews(View view)
    {
        // Emptying the list first means a second call rebinds the boxes instead of appending
        // duplicate entries.
        checkViews.clear();
        itemTouchListener = new FlowWarnItemTouchListener(this);
        optionClickListener = new FlowWarnItemClickListener(this);
        
        topTitle = (TextView) view.findViewById(R.id.flowwarntoptitle);
        bottomTitle = (TextView) view.findViewById(R.id.flowwarnsetupbottomtitle2);
        saveButton = (TextView) view.findViewById(R.id.flowwarnsave);
        
        saveButton.setOnClickListener(new FlowWarnSaveListener(this));
                
        setupItem1 = view.findViewById(R.id.flowwarnsetup_item1);
        timeView = view.findViewById(R.id.flowwarntime);
        itemTitle = (TextView) view.findViewById(R.id.flowwarnitemtitle);
        itemArrow = view.findViewById(R.id.flowwarnarrow);
        
        timeOption1 = view.findViewById(R.id.flowwarntime1);
        timeOption2 = view.findViewById(R.id.flowwarntime2);
        timeOption3 = view.findViewById(R.id.flowwarntime3);
        
        timeCircle1 = view.findViewById(R.id.flowwarntimecir1);
        timeCircle2 = view.findViewById(R.id.flowwarntimecir2);
        timeCircle3 = view.findViewById(R.id.flowwarntimecir3);
        
        timeTitle1 = (TextView) view.findViewById(R.id.flowwarntimetitle1);
        timeTitle2 = (TextView) view.findViewById(R.id.flowwarntimetitle2);
        timeTitle3 = (TextView) view.findViewById(R.id.flowwarntimetitle3);
        
        timeCheck1 = (ImageView) view.findViewById(R.id.flowwarntimecheck1);
        timeCheck2 = (ImageView) view.findViewById(R.id.flowwarntimecheck2);
        timeCheck3 = (ImageView) view.findViewById(R.id.flowwarntimecheck3);
        
        // These tags are the ids that strings in orderList must equal, after parsing, for
        // checkOption to tick the box.
        timeCheck1.setTag(Integer.valueOf(27));
        timeCheck2.setTag(Integer.valueOf(28));
        timeCheck3.setTag(Integer.valueOf(29));
        
        checkViews.add(timeCheck1);
        checkViews.add(timeCheck2);
        checkViews.add(timeCheck3);
        
        contentView = view.findViewById(R.id.flowwarncontent);
        
        timeView.setOnClickListener(new FlowWarnPackageToggleListener(this));
        
        setupItem2 = view.findViewById(R.id.flowwarnsetup_item2);
        flowView = view.findViewById(R.id.flowwarnflow);
        flowItemTitle = (TextView) view.findViewById(R.id.flowwarnitemflowtitle);
        flowArrow = view.findViewById(R.id.flowwarnflowarrow);
        flowContent = view.findViewById(R.id.flowwarnflowcontent);
        
        flowOption1 = view.findViewById(R.id.flowwarnflow1);
        flowOption2 = view.findViewById(R.id.flowwarnflow2);
        flowOption3 = view.findViewById(R.id.flowwarnflow3);
        
        flowSubtitle1 = (TextView) view.findViewById(R.id.flowwarnflowsubtitle1);
        flowSubtitle2 = (TextView) view.findViewById(R.id.flowwarnflowsubtitle2);
        
        flowCheck1 = (ImageView) view.findViewById(R.id.flowwarnflowcheck1);
        flowCheck2 = (ImageView) view.findViewById(R.id.flowwarnflowcheck2);
        flowCheck3 = (ImageView) view.findViewById(R.id.flowwarnflowcheck3);
        flowCheck4 = (ImageView) view.findViewById(R.id.flowwarnflowcheck4);
        flowCheck5 = (ImageView) view.findViewById(R.id.flowwarnflowcheck5);
        flowCheck6 = (ImageView) view.findViewById(R.id.flowwarnflowcheck6);
        flowCheck7 = (ImageView) view.findViewById(R.id.flowwarnflowcheck7);
        flowCheck8 = (ImageView) view.findViewById(R.id.flowwarnflowcheck8);
        
        flowTitle1 = (TextView) view.findViewById(R.id.flowwarnflowtitle1);
        flowTitle2 = (TextView) view.findViewById(R.id.flowwarnflowtitle2);
        flowTitle3 = (TextView) view.findViewById(R.id.flowwarnflowtitle3);
        flowTitle4 = (TextView) view.findViewById(R.id.flowwarnflowtitle4);
        flowTitle5 = (TextView) view.findViewById(R.id.flowwarnflowtitle5);
        flowTitle6 = (TextView) view.findViewById(R.id.flowwarnflowtitle6);
        flowTitle7 = (TextView) view.findViewById(R.id.flowwarnflowtitle7);
        flowTitle8 = (TextView) view.findViewById(R.id.flowwarnflowtitle8);
        
        // The flow ids do not follow the order of the views. flowCheck2 carries 59 and flowCheck5
        // carries 58, so match by tag and not by position.
        flowCheck1.setTag(Integer.valueOf(42));
        flowCheck2.setTag(Integer.valueOf(59));
        flowCheck3.setTag(Integer.valueOf(43));
        flowCheck4.setTag(Integer.valueOf(44));
        flowCheck5.setTag(Integer.valueOf(58));
        flowCheck6.setTag(Integer.valueOf(61));
        flowCheck7.setTag(Integer.valueOf(62));
        flowCheck8.setTag(Integer.valueOf(63));
        
        checkViews.add(flowCheck1);
        checkViews.add(flowCheck2);
        checkViews.add(flowCheck3);
        checkViews.add(flowCheck4);
        checkViews.add(flowCheck5);
        checkViews.add(flowCheck6);
        checkViews.add(flowCheck7);
        checkViews.add(flowCheck8);

        flowView.setOnClickListener(new FlowPackageToggleListener(this));

        // The same touch listener instance is shared by all eleven checkboxes, time and flow
        // alike.
        Iterator iterator = checkViews.iterator();
        
        while(iterator.hasNext())
        {
            ((ImageView) iterator.next()).setOnTouchListener(itemTouchListener);
        }
        
    }
    
    /**
     * Replaces the contents of to with the elements of from, casting each to String, so a
     * non-String element throws ClassCastException.
     */
    void copyList(List from, List to)
    {
        Iterator iterator;
        String str;
        
        // Because to is cleared before from is read, passing the same list as both arguments
        // leaves it empty.
        to.clear();
        
        iterator = from.iterator();
        
        while(iterator.hasNext())
        {
            str = (String) iterator.next();
            to.add(str);
        }
    }
    
    /**
     * Applies text sizes, colors, margins, view sizes and rounded backgrounds to the views bound
     * in bindViews, using values scaled through ScreenDimens.scaleToScreen. Every field it touches
     * must already be bound.
     */
    private void getStatusBarHeight()
    {    
        topTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        topTitle.setTextColor(Color.parseColor("#333333"));
        // The cast assumes topTitle sits in a LinearLayout. A different parent type in the layout
        // file throws ClassCastException here.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) topTitle.getLayoutParams();
        lp.leftMargin = ScreenDimens.scaleToScreen(10);
        lp.rightMargin = ScreenDimens.scaleToScreen(10);
        lp.topMargin = ScreenDimens.scaleToScreen(0);
        topTitle.setLayoutParams(lp);
        
        bottomTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(21));
        bottomTitle.setTextColor(Color.parseColor("#778599"));
        
        saveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(34));
        ScreenDimens.setViewSize(saveButton, ScreenDimens.scaleToScreen(664), ScreenDimens.scaleToScreen(76));
        
        LinearLayout.LayoutParams lp0 = (LinearLayout.LayoutParams) bottomTitle.getLayoutParams();
        lp0.leftMargin = ScreenDimens.scaleToScreen(5);
        lp0.topMargin = ScreenDimens.scaleToScreen(15);
        bottomTitle.setLayoutParams(lp0);
        
        saveButton.setTextColor(Color.WHITE);
        saveButton.setBackgroundResource(R.drawable.loginbtn);
        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) saveButton.getLayoutParams();
        lp1.leftMargin = ScreenDimens.scaleToScreen(18);
        lp1.topMargin = ScreenDimens.scaleToScreen(20);
        saveButton.setLayoutParams(lp1);
        
        setupItem1.setPadding(1, 1, 1, 1);
        // The padding of 1 on each side keeps the children inside the outline colored d7d7d7 that
        // this rounded background draws.
        ScreenDimens.setRoundedBackground(setupItem1, Color.WHITE, ScreenDimens.scaleToScreen(10), ScreenDimens.scaleToScreen(10), ScreenDimens.scaleToScreen(10), ScreenDimens.scaleToScreen(10), Color.parseColor("#d7d7d7"), 0x01);
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) setupItem1.getLayoutParams();
        lp2.topMargin = ScreenDimens.scaleToScreen(10);
        setupItem1.setLayoutParams(lp2);
        
        ScreenDimens.setViewSize(timeView, LayoutParams.MATCH_PARENT, ScreenDimens.scaleToScreen(87));
        // The header is passed radius values only in the first two corner arguments, while
        // timeOption3 below gets them only in the next two.
        ScreenDimens.setRoundedBackground(timeView, Color.parseColor("#f7f7f7"), ScreenDimens.scaleToScreen(10), ScreenDimens.scaleToScreen(10), 0, 0, 0, 0x01);
        timeView.setPadding(0, 0, ScreenDimens.scaleToScreen(37), 0);
        
        itemTitle.setTextColor(Color.parseColor("#333333"));
        itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(34));
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) itemTitle.getLayoutParams();
        rlp.leftMargin = ScreenDimens.scaleToScreen(37);
        itemTitle.setLayoutParams(rlp);
        
        ScreenDimens.setViewSize(itemArrow, ScreenDimens.scaleToScreen(26), ScreenDimens.scaleToScreen(17));
        
        //timeContent
        ScreenDimens.setViewSize(timeOption1, LayoutParams.MATCH_PARENT, ScreenDimens.scaleToScreen(95));
        ScreenDimens.setViewSize(timeOption2, LayoutParams.MATCH_PARENT, ScreenDimens.scaleToScreen(95));
        ScreenDimens.setViewSize(timeOption3, LayoutParams.MATCH_PARENT, ScreenDimens.scaleToScreen(95));
        
        timeOption1.setBackgroundColor(Color.WHITE);
        timeOption2.setBackgroundColor(Color.WHITE);
        timeOption3.setBackgroundColor(Color.WHITE);
        
        ScreenDimens.setRoundedBackground(timeOption3, Color.WHITE, 0, 0, ScreenDimens.scaleToScreen(10), ScreenDimens.scaleToScreen(10), 0, 0x01);

        timeOption1.setPadding(0, 0, ScreenDimens.scaleToScreen(37), 0);
        timeOption2.setPadding(0, 0, ScreenDimens.scaleToScreen(37), 0);
        timeOption3.setPadding(0, 0, ScreenDimens.scaleToScreen(37), 0);
        
        ScreenDimens.setViewSize(timeCircle1, ScreenDimens.scaleToScreen(14), ScreenDimens.scaleToScreen(14));
        ScreenDimens.setViewSize(timeCircle2, ScreenDimens.scaleToScreen(14), ScreenDimens.scaleToScreen(14));
        ScreenDimens.setViewSize(timeCircle3, ScreenDimens.scaleToScreen(14), ScreenDimens.scaleToScreen(14));
        
        // Here LayoutParams is RelativeLayout.LayoutParams, as the import declares, so the time
        // points must sit in a RelativeLayout.
        RelativeLayout.LayoutParams rlp1 = (LayoutParams) timeCircle1.getLayoutParams();
        rlp1.leftMargin = ScreenDimens.scaleToScreen(37);
        timeCircle1.setLayoutParams(rlp1);
        
        RelativeLayout.LayoutParams rlp2 = (LayoutParams) timeCircle2.getLayoutParams();
        rlp2.leftMargin = ScreenDimens.scaleToScreen(37);
        timeCircle2.setLayoutParams(rlp2);
        
        RelativeLayout.LayoutParams rlp3 = (LayoutParams) timeCircle3.getLayoutParams();
        rlp3.leftMargin = ScreenDimens.scaleToScreen(37);
        timeCircle3.setLayoutParams(rlp3);
        
        timeTitle1.setTextColor(0xff333333);
        timeTitle1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(30));
        RelativeLayout.LayoutParams rlp4 = (LayoutParams) timeTitle1.getLayoutParams();
        // The titles start 68 scaled units in, to the right of the points, which have a 37-unit
        // margin and a 14-unit width.
        rlp4.leftMargin = ScreenDimens.scaleToScreen(68);
        timeTitle1.setLayoutParams(rlp4);
        
        timeTitle2.setTextColor(0xff333333);
        timeTitle2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(30));
        RelativeLayout.LayoutParams rlp5 = (LayoutParams) timeTitle2.getLayoutParams();
        rlp5.leftMargin = ScreenDimens.scaleToScreen(68);
        timeTitle2.setLayoutParams(rlp5);
        
        timeTitle3.setTextColor(0xff333333);
        timeTitle3.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(30));
        RelativeLayout.LayoutParams rlp6 = (LayoutParams) timeTitle3.getLayoutParams();
        rlp6.leftMargin = ScreenDimens.scaleToScreen(68);
        timeTitle3.setLayoutParams(rlp6);
        
        ScreenDimens.setViewSize(timeCheck1, ScreenDimens.scaleToScreen(40), ScreenDimens.scaleToScreen(40));
        ScreenDimens.setViewSize(timeCheck2, ScreenDimens.scaleToScreen(40), ScreenDimens.scaleToScreen(40));
        ScreenDimens.setViewSize(timeCheck3, ScreenDimens.scaleToScreen(40), ScreenDimens.scaleToScreen(40));
        
        setupItem2.setPadding(1, 1, 1, 1);
        ScreenDimens.setRoundedBackground(setupItem2, Color.WHITE, ScreenDimens.scaleToScreen(10), ScreenDimens.scaleToScreen(10), ScreenDimens.scaleToScreen(10), ScreenDimens.scaleToScreen(10), Color.parseColor("#d7d7d7"), 0x01);
        LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) setupItem2.getLayoutParams();
        // The second group sits 15 scaled units below the first, while the first has a 10-unit top
        // margin.
        lp3.topMargin = ScreenDimens.scaleToScreen(15);
        setupItem2.setLayoutParams(lp3);
        
        ScreenDimens.setViewSize(flowView, LayoutParams.MATCH_PARENT, ScreenDimens.scaleToScreen(87));
        ScreenDimens.setRoundedBackground(flowView, Color.parseColor("#f7f7f7"), ScreenDimens.scaleToScreen(10), ScreenDimens.scaleToScreen(10), 0, 0, 0, 0x01);
        flowView.setPadding(0, 0, ScreenDimens.scaleToScreen(37), 0);
        
        flowItemTitle.setTextColor(Color.parseColor("#333333"));
        flowItemTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(34));
        RelativeLayout.LayoutParams rlp7 = (RelativeLayout.LayoutParams) flowItemTitle.getLayoutParams();
        rlp7.leftMargin = ScreenDimens.scaleToScreen(37);
        flowItemTitle.setLayoutParams(rlp7);
        
        ScreenDimens.setViewSize(flowArrow, ScreenDimens.scaleToScreen(26), ScreenDimens.scaleToScreen(17));
        
        //flowContent
        ScreenDimens.setViewSize(flowOption1, LayoutParams.MATCH_PARENT, ScreenDimens.scaleToScreen(95));
        ScreenDimens.setViewSize(flowOption2, LayoutParams.MATCH_PARENT, ScreenDimens.scaleToScreen(95));
        ScreenDimens.setViewSize(flowOption3, LayoutParams.MATCH_PARENT, ScreenDimens.scaleToScreen(95));
        
        flowOption1.setBackgroundColor(Color.WHITE);
        flowOption2.setBackgroundColor(Color.WHITE);
        flowOption3.setBackgroundColor(Color.WHITE);
        
        ScreenDimens.setRoundedBackground(flowOption3, Color.WHITE, 0, 0, ScreenDimens.scaleToScreen(10), ScreenDimens.scaleToScreen(10), 0, 0x01);

        // Unlike the time options, the flow options are padded on both sides, because their checks
        // and titles are laid out inside each row.
        flowOption1.setPadding(ScreenDimens.scaleToScreen(37), 0, ScreenDimens.scaleToScreen(37), 0);
        flowOption2.setPadding(ScreenDimens.scaleToScreen(37), 0, ScreenDimens.scaleToScreen(37), 0);
        flowOption3.setPadding(ScreenDimens.scaleToScreen(37), 0, ScreenDimens.scaleToScreen(37), 0);
        
        flowSubtitle1.setTextColor(0xff333333);
        flowSubtitle1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(30));
        flowSubtitle2.setTextColor(0xff333333);
        flowSubtitle2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(30));
        
        // The subtitles sit in a LinearLayout, unlike the time titles, which sit in a
        // RelativeLayout; a mismatch in the layout file throws ClassCastException.
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) flowSubtitle1.getLayoutParams();
        llp.leftMargin = ScreenDimens.scaleToScreen(37);
        llp.topMargin = ScreenDimens.scaleToScreen(12);
        flowSubtitle1.setLayoutParams(llp);
        
        LinearLayout.LayoutParams llp1 = (LinearLayout.LayoutParams) flowSubtitle2.getLayoutParams();
        llp1.leftMargin = ScreenDimens.scaleToScreen(37);
        llp1.topMargin = ScreenDimens.scaleToScreen(12);
        flowSubtitle2.setLayoutParams(llp1);
        
        ScreenDimens.setViewSize(flowCheck1, ScreenDimens.scaleToScreen(40), ScreenDimens.scaleToScreen(40));
        ScreenDimens.setViewSize(flowCheck2, ScreenDimens.scaleToScreen(40), ScreenDimens.scaleToScreen(40));
        ScreenDimens.setViewSize(flowCheck3, ScreenDimens.scaleToScreen(40), ScreenDimens.scaleToScreen(40));
        ScreenDimens.setViewSize(flowCheck4, ScreenDimens.scaleToScreen(40), ScreenDimens.scaleToScreen(40));
        ScreenDimens.setViewSize(flowCheck5, ScreenDimens.scaleToScreen(40), ScreenDimens.scaleToScreen(40));
        ScreenDimens.setViewSize(flowCheck6, ScreenDimens.scaleToScreen(40), ScreenDimens.scaleToScreen(40));
        ScreenDimens.setViewSize(flowCheck7, ScreenDimens.scaleToScreen(40), ScreenDimens.scaleToScreen(40));
        ScreenDimens.setViewSize(flowCheck8, ScreenDimens.scaleToScreen(40), ScreenDimens.scaleToScreen(40));
        
        flowTitle1.setTextColor(Color.parseColor("#a9a9a9"));
        flowTitle2.setTextColor(Color.parseColor("#a9a9a9"));
        flowTitle3.setTextColor(Color.parseColor("#a9a9a9"));
        flowTitle4.setTextColor(Color.parseColor("#a9a9a9"));
        flowTitle5.setTextColor(Color.parseColor("#a9a9a9"));
        flowTitle6.setTextColor(Color.parseColor("#a9a9a9"));
        flowTitle7.setTextColor(Color.parseColor("#a9a9a9"));
        flowTitle8.setTextColor(Color.parseColor("#a9a9a9"));
        
        flowTitle1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(24));
        flowTitle2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(24));
        flowTitle3.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(24));
        flowTitle4.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(24));
        flowTitle5.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(24));
        flowTitle6.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(24));
        flowTitle7.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(24));
        flowTitle8.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(24));
        
        // Only flowCheck2, flowCheck5 and flowCheck7 get a left offset (238, 238 and 250 units),
        // and only flowCheck3 and flowCheck8 get a right margin. The other checks keep the
        // positions the layout gives them.
        RelativeLayout.LayoutParams rlp11 = (RelativeLayout.LayoutParams) flowCheck2.getLayoutParams();
        rlp11.leftMargin = ScreenDimens.scaleToScreen(238);
        flowCheck2.setLayoutParams(rlp11);

        RelativeLayout.LayoutParams rlp13 = (RelativeLayout.LayoutParams) flowCheck5.getLayoutParams();
        rlp13.leftMargin = ScreenDimens.scaleToScreen(238);
        flowCheck5.setLayoutParams(rlp13);

        RelativeLayout.LayoutParams rlp15 = (RelativeLayout.LayoutParams) flowCheck7.getLayoutParams();
        rlp15.leftMargin = ScreenDimens.scaleToScreen(250);
        flowCheck7.setLayoutParams(rlp15);

        RelativeLayout.LayoutParams rlp12 = (RelativeLayout.LayoutParams) flowCheck3.getLayoutParams();
        rlp12.rightMargin = ScreenDimens.scaleToScreen(14);
        flowCheck3.setLayoutParams(rlp12);

        RelativeLayout.LayoutParams rlp16 = (RelativeLayout.LayoutParams) flowCheck8.getLayoutParams();
        rlp16.rightMargin = ScreenDimens.scaleToScreen(14);
        flowCheck8.setLayoutParams(rlp16);
    }

    /**
     * Turns every point gray and every checkbox off, then checks each id in orderList, so the
     * screen always matches the list, not an earlier state.
     */
    final void resetOptions()
    {
        
        ((ImageView) timeCircle1).setImageResource(R.drawable.graypoint);
        ((ImageView) timeCircle2).setImageResource(R.drawable.graypoint);
        ((ImageView) timeCircle3).setImageResource(R.drawable.graypoint);
        
        Iterator iterator = checkViews.iterator();
        while(iterator.hasNext())
        {
            ((ImageView) iterator.next()).setImageResource(R.drawable.checkbox_off);
        }
        
        // An empty orderList leaves every box off.
        if (orderList.size() > 0)
        {
            iterator = orderList.iterator();
            while(iterator.hasNext())
            {
                String id = (String) iterator.next();
                
                // Blank entries are skipped. A non-numeric entry would make Integer.valueOf throw
                // NumberFormatException, and a number with no matching tag checks nothing.
                if (id == null || id.equals(""))
                {
                    continue;
                }
                
                checkOption(Integer.valueOf(id).intValue());
            }
        }
    }
    
    // Comma-joined ids selected locally that the server does not have yet.
    final String joinPendingOrders()
    {
        // Joins the ids in orderList that are absent from the server items, keeping the order of
        // orderList.
        String ids = "";
        
        Iterator iterator = orderList.iterator();
        
        // Trace with orderList ["27","43","59"] and server items ["43"]: "27" is missing there, so
        // ids becomes "27"; "43" is found, so ids stays "27"; "59" is missing, so ids becomes
        // "27,59". An empty orderList returns "".
        for (; iterator.hasNext();)
        {
            String id = (String) iterator.next();
            
            AspLog.i(pageSimpleName, "mOrderList:" + id);
            
            // indexOf compares with equals, so "027" would not match "27". An id repeated in
            // orderList is added once for each time it appears.
            if(BjApplication.flowWarnQueryResult.items.indexOf(id) == -1)
            {
                // The comma goes in only after the first kept id, so the result never starts or
                // ends with one.
                if (!ids.equals(""))
                {
                    id = ids + "," + id;
                }
            }
            else
            {
                // Setting id back to ids lets the shared assignment below keep the string
                // unchanged for an id the server already has.
                id = ids;
            }
            
            ids = id;
        }
        
        return ids;
    }
    
    // Comma-joined ids the server has that are no longer selected locally.
    final String joinServerOrders()
    {
        // Mirror of joinPendingOrders with the two lists swapped. For server items ["43","44"] and
        // orderList ["43"] the result is "44", and an empty server list gives "".
        String ids = "";
        
        Iterator iterator = BjApplication.flowWarnQueryResult.items.iterator();
        
        for (; iterator.hasNext();)
        {
            String id = (String) iterator.next();
            
            AspLog.i(pageSimpleName, "g_QueryFlowWarnSetupEnity.info:" + id);
            
            // An id the server has but orderList lacks is kept, with the same comma rule as in
            // joinPendingOrders.
            if(orderList.indexOf(id) == -1)
            {                
                if (!ids.equals(""))
                {
                    id = ids + "," + id;
                }
            }
            else
            {
                id = ids;
            }
            
            ids = id;
        }
        
        return ids;
    }
    
    /**
     * Marks that an error was shown, closes the dialog opened through DialogUtil, and shows the
     * message as a short toast. It is synchronized on the activity, so concurrent callers run one
     * at a time.
     */
    public synchronized void showMessage(String message)
    {
        errorShown = true;
        DialogUtil.dismissDialog();
        
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        String t = null;
        
        t = getIntent().getStringExtra("title");
        // A missing or empty "title" extra falls back to the default title.
        if (t == null || t.equals(""))
        {
            setTitle("流量提醒设置", false);
        }
        else
        {
            setTitle(getIntent().getStringExtra("title"), false);
        }
        
        // This local is the whole inflated page. It shadows the contentView field, which bindViews
        // sets to a child view.
        View contentView = getLayoutInflater().inflate(R.layout.flowwarn_setup, null);
        // LayoutParams here is RelativeLayout.LayoutParams, because of the import.
        contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentView.setPadding(ScreenDimens.scaleToScreen(10), ScreenDimens.scaleToScreen(10), ScreenDimens.scaleToScreen(10), ScreenDimens.scaleToScreen(10));
        
        addContentView(contentView);
        
        isOrder = getIntent().getIntExtra("isorder", -1);
        // Only when the launching intent passes isorder 1 does the warning appear; it opens before
        // the lists are built and the views styled.
        if (isOrder == 1)
        {
            DialogUtil.showDialog(this, getResources().getString(R.string.tip_tishi), warningText, getResources().getString(R.string.tip_confirm), new FlowWarnNoopClickListener(this), null, null);
        }
        
        // Both lists must exist before bindViews clears and fills checkViews and before
        // resetOptions reads orderList; otherwise those calls throw NullPointerException.
        orderList = new ArrayList();
        checkViews = new ArrayList();
        bindViews(contentView);
        // Styling runs after bindViews because it dereferences the views found there.
        getStatusBarHeight();
        // orderList is still empty here, so this call only sets every point to gray and every box
        // to off.
        resetOptions();
        
        // The handler, the two data callbacks and the cancel listener each receive this activity.
        // The order callback is passed to the loader.
        handler = new FlowWarnHandler(this);
        orderCallback = new FlowWarnLoadCallback(this);
        statusCallback = new FlowWarnSettingCallback(this);
        orderLoader = new FlowWarnLoader(this,orderCallback);
        cancelListener = new FlowWarnCancelListener(this);
        
        // The load starts last, after every view, list and callback it might touch has been
        // created.
        orderLoader.load();
        
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning true with no items added leaves the options menu empty.
        return true;
    }

}
