/*
 * Fills one trade list row from the category at its position in BjApplication.tradeInfo.options,
 * and opens MerchantsListActivity when a cell is tapped. onFinishInflate() looks up the five cells
 * once. bindView() then stores the context and position, takes that category's sub-trade items and
 * paints the row. Both must run before a click, because onClick() uses the stored context and
 * position. Each tapped cell sends the row's trade position plus a sub-trade position, with -1 for
 * the more cell.
 */
package com.chinamobile.contacts.im.contacts.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.TradeCategory;
import com.raldara.ms.ui.entity.TitledLink;
import com.chinamobile.contacts.im.contacts.MerchantsListActivity;
import com.chinamobile.contacts.im.contacts.adapter.TradeAdapter;

import java.util.Vector;

/**
 * Row of the trade list: backgroundCell shows the trade's background, subTradeCell0..2 and
 * moreCell show up to three sub-trades plus a "more" cell.
 */
public class TradeListItem extends LinearLayout implements
        View.OnClickListener {

    /**
     * Sub-trade entries of the bound category, read as TitledLink; set by bindView().
     */
    private Vector subTradeItems;
    private int position;
    private Context mContext;

    private TextView backgroundCell, subTradeCell0, subTradeCell1, subTradeCell2, moreCell;
    private TextView[] tViews;

    public TradeListItem(Context context) {
        super(context);
    }

    public TradeListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void displayInfo() {
        // The row position also indexes TradeAdapter.bg, so a position beyond that array's length
        // throws.
        backgroundCell.setBackgroundResource(TradeAdapter.bg[position]);

        // One to three items fill that many slots in order. For example, two items fill
        // subTradeCell0 and subTradeCell1 and leave the other cells untouched. An empty list sets
        // nothing but the background.
        if (subTradeItems.size() > 0 && subTradeItems.size() < 4) {
            for (int i = 0; i < subTradeItems.size(); i++) {
                tViews[i].setText(((TitledLink) subTradeItems.get(i)).url);
                tViews[i]
                        .setBackgroundResource(R.drawable.common_list_item_bg_state);
                tViews[i].setOnClickListener(this);
            }

        } else if (subTradeItems.size() >= 4) {
            // Four or more sub-trades show only the first three; moreCell (the fourth slot) becomes
            // "更多" instead of a fourth item.
            for (int i = 0; i < 3; i++) {
                tViews[i].setText(((TitledLink) subTradeItems.get(i)).url);
                tViews[i]
                        .setBackgroundResource(R.drawable.common_list_item_bg_state);
                tViews[i].setOnClickListener(this);
            }
            moreCell.setText("更多");
            moreCell.setBackgroundResource(R.drawable.common_list_item_bg_state);
            moreCell.setOnClickListener(this);
        }
    }

    private void initView() {
        backgroundCell = (TextView) findViewById(R.id.tv1);
        subTradeCell0 = (TextView) findViewById(R.id.tv2);
        subTradeCell1 = (TextView) findViewById(R.id.tv3);
        subTradeCell2 = (TextView) findViewById(R.id.tv4);
        moreCell = (TextView) findViewById(R.id.tv5);
        // tViews holds the four slot cells only, so tViews[i] maps to sub-trade i and
        // backgroundCell is never a sub-trade cell.
        tViews = new TextView[] {
                subTradeCell0, subTradeCell1, subTradeCell2, moreCell
        };
    }

    public void bindView(Context context, int position) {
        this.mContext = context;
        this.position = position;
        subTradeItems = ((TradeCategory) BjApplication.tradeInfo.options.get(position)).items;

        displayInfo();
    }

    @Override
    public void onClick(View v) {
        // The extras tell MerchantsListActivity the entry type, this row's trade position and, for
        // a slot cell, which sub-trade was tapped.
        Intent intent = new Intent(mContext, MerchantsListActivity.class);
        intent.putExtra("type", "trade");
        intent.putExtra("trade_position", position);
        switch (v.getId()) {
            case R.id.tv2:
                intent.putExtra("subtrade_position", 0);
                break;

            case R.id.tv3:
                intent.putExtra("subtrade_position", 1);
                break;

            case R.id.tv4:
                intent.putExtra("subtrade_position", 2);
                break;

            // -1 marks the more cell rather than a sub-trade index.
            case R.id.tv5:
                intent.putExtra("subtrade_position", -1);
                break;

            // Any other id adds no subtrade_position extra.
            default:
                break;
        }
        mContext.startActivity(intent);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation finishes, so the cells are looked up here rather
        // than in the constructors.
        initView();
    }
}
