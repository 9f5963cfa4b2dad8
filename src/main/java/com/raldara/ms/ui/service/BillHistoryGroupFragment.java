/*
 * Renders a bill history as nested, collapsible rows: a header per bill group showing its total, a
 * row per summary, and, for expanded summaries only, one line per amount. The data arrives through
 * setItems or from saved instance state, and onCreateView inflates the root layout and draws once.
 * Clicking a summary row flips that summary's own expanded flag and redraws the whole tree through
 * renderItems. The list, including those flags, is written to the Bundle under "details" and read
 * back when the view is recreated.
 */
package com.raldara.ms.ui.service;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;

import java.io.Serializable;
import java.util.List;

@SuppressLint("ValidFragment")
public class BillHistoryGroupFragment 
extends Fragment
{
    
    /**
     * Set only in onCreateView; renderItems looks up its container here, so renderItems must not
     * run before the view has been created.
     */
    private View rootView;
    /**
     * Raw list whose elements must be MyBillActivity.BillGroup, or the loop in renderItems throws
     * ClassCastException; when non-null it must also be Serializable for onSaveInstanceState.
     */
    public List items;
    
    /**
     * One instance per summary row. The flag it flips lives on the summary object, not on the
     * view, so it survives the full rebuild and is saved along with items.
     */
    private class BillItemToggleListener implements View.OnClickListener 
    {
        private final MyBillActivity.BillSummary item;
        
        public BillItemToggleListener(final MyBillActivity.BillSummary item) {
            this.item=item;
        }
        @Override
        public void onClick(final View v) {
            this.item.expanded = !this.item.expanded;
            renderItems();
        }
    }
    
    /**
     * Takes no arguments; data comes later through setItems or from restored state.
     */
    public static BillHistoryGroupFragment newInstance()
    {
        return new BillHistoryGroupFragment();
    }
    
    /**
     * Only stores the reference; nothing is drawn until renderItems runs.
     */
    public void setItems(final List items)
    {
        this.items = items;
    }
    
    /**
     * Rebuilds everything from scratch rather than patching views, so repeated calls never
     * duplicate rows. A null or empty list leaves the container empty, and the same holds for
     * groups without summaries and summaries without amounts.
     */
    public void renderItems()
    {
        final LinearLayout vlayout = (LinearLayout) rootView.findViewById(R.id.historyfee_main_layout);
        vlayout.removeAllViews();
        if (this.items != null && this.items.size()>0){
            for(final MyBillActivity.BillGroup bg: (List<MyBillActivity.BillGroup>)this.items){
                final View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.mybillhistorymainitem, null);
                final TextView paid = (TextView)view.findViewById(R.id.paid);
                // Header markup is the group total's name wrapped in dark grey followed by its
                // value wrapped in blue, then parsed with Html.fromHtml.
                paid.setText(Html.fromHtml(MyMobileFragment.wrapWithColor(bg.total.name,ScreenDimens.colorDarkGrey)+MyMobileFragment.wrapWithColor(String.valueOf(bg.total.value),ScreenDimens.colorBlueMid)));
                paid.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[28]);
                paid.setPadding(ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20]);
                
                final LinearLayout layout = (LinearLayout)view.findViewById(R.id.values);
                layout.removeAllViews();
                if (bg.summaries != null && bg.summaries.size()>0){
                    for(final MyBillActivity.BillSummary bs:(List<MyBillActivity.BillSummary>)bg.summaries){
                        final View view2 = LayoutInflater.from(this.getActivity()).inflate(R.layout.mybillhistoryitem, null);
                        final FrameLayout flayout = (FrameLayout)view2.findViewById(R.id.titlelayout);
                        flayout.setBackgroundColor(ScreenDimens.colorPinkLight);
                        // The listener gets the summary itself, so a click toggles exactly this
                        // row's state before the redraw.
                        flayout.setOnClickListener(new BillItemToggleListener(bs)); 
                        
                        final TextView title = (TextView)view2.findViewById(R.id.title);
                        // Name and value are joined with no separator; for example, name "A" and
                        // value 12 show "A12".
                        title.setText(bs.name+bs.value);
                        title.setTextColor(ScreenDimens.colorBlueMid);
                        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[30]);
                        title.setPadding(ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20]);
                        
                        final ImageView arrow = (ImageView)view2.findViewById(R.id.arrow);
                        MyMobileFragment.setSize(arrow, ScreenDimens.scaleTable[26], ScreenDimens.scaleTable[17]);
                        final LinearLayout playout = (LinearLayout)view2.findViewById(R.id.values);
                        
                        // Expanded: up arrow, the amount container wraps its content, and one
                        // subitem row is inflated per amount.
                        if(bs.expanded){
                            arrow.setImageResource(R.drawable.flowquerypackageupbtn);
                            MyMobileFragment.setHeight(playout, LinearLayout.LayoutParams.WRAP_CONTENT);
                            
                            if(bs.amounts!=null&& bs.amounts.size()>0){
                                for(final MyBillActivity.BillSummary.Amount amount:(List<MyBillActivity.BillSummary.Amount>)bs.amounts){
                                    final View view3 = LayoutInflater.from(this.getActivity()).inflate(R.layout.mybillhistorysubitem, null);
                                    final TextView mname = (TextView)view3.findViewById(R.id.name);
                                    mname.setText(amount.name);
                                    mname.setTextColor(ScreenDimens.colorDarkGrey);
                                    mname.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[28]);
                                    mname.setPadding(ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20]);
                                    
                                    final TextView mtext = (TextView)view3.findViewById(R.id.value);
                                    mtext.setText(String.valueOf(amount.value));
                                    mtext.setTextColor(ScreenDimens.colorBlueMid);
                                    mtext.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[28]);
                                    mtext.setPadding(ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20]);
                                    
                                    playout.addView(view3);
                                }
                            }
                        }else{
                            // Collapsed: down arrow, and a container height of 0 hides the area;
                            // no amount rows are inflated at all.
                            arrow.setImageResource(R.drawable.flowquerypackagedownbtn);
                            MyMobileFragment.setHeight(playout, 0);
                        }
                        layout.addView(view2);
                    }
                }
                vlayout.addView(view);
            }
        }
        
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        this.rootView = inflater.inflate(R.layout.mybillhistory2, null);
        // Restores only when a non-null list was saved, so a list already given through setItems
        // is kept on a fresh start.
        if (savedInstanceState != null && savedInstanceState.getSerializable("details")!=null){
            this.items = (List) savedInstanceState.getSerializable("details");
        }
        renderItems();
        return this.rootView;
    }
    
    @Override
    public void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Casting to Serializable lets a null list through but throws for a non-null list that is
        // not Serializable.
        outState.putSerializable("details", (Serializable)items);
    }
}
