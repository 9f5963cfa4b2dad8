/*
 * Fragment showing two collapsible sections, built from monthly bill records or, when there are
 * none, from a score list. newInstance passes the data through fields, and only score is saved
 * across recreation. renderSections clears and rebuilds both sections on every call. The two
 * toggle listeners flip their section's flag and call it again. The second section exists only
 * when monthly records are present.
 */
package com.raldara.ms.ui.service;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;

import java.util.List;

public class MyBillFragment extends Fragment{
    /**
     * Elements are MonthlyBill. This is set only by newInstance and is not saved, so after the
     * framework recreates the fragment it is null and the score fallback is used.
     */
    private List records;
    /**
     * Restored from saved state under the key "score". putSerializable requires BillList to be
     * Serializable.
     */
    private MyBillActivity.BillList score;
    /**
     * Both flags are set to true in onCreateView, so each newly created view starts fully
     * expanded.
     */
    private boolean incomeExpanded, expenseExpanded;
    private View rootView;

    /**
     * A public no-argument constructor is needed for the framework to recreate the fragment.
     */
    public MyBillFragment() {

    }

    /**
     * The data goes into fields rather than an arguments bundle, so records do not survive
     * recreation.
     */
    public static MyBillFragment newInstance(List records, MyBillActivity.BillList score) {
        MyBillFragment f = new MyBillFragment();
        f.records = records;
        f.score = score;
        return f;
    }

    /**
     * Flips the first section's flag and rebuilds both sections.
     */
    private class ExpenseToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            expenseExpanded = !expenseExpanded;
            renderSections();
        }

    }

    /**
     * Flips the second section's flag and rebuilds both sections.
     */
    private class IncomeToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            incomeExpanded = !incomeExpanded;
            renderSections();
        }

    }

    /**
     * Precondition: rootView is set by onCreateView. Every call re-inflates every row from
     * scratch.
     */
    public void renderSections() {

        //账户明细
        LinearLayout valuesll = (LinearLayout)rootView.findViewById(R.id.values1);
        // Clearing first keeps each toggle from adding a duplicate section below the old one.
        valuesll.removeAllViews();

        View left1 = LayoutInflater.from(getActivity()).inflate(R.layout.mybillhistoryitem, null);

        FrameLayout fl = (FrameLayout) left1.findViewById(R.id.titlelayout);
        MyMobileFragment.setHeight(fl, ScreenDimens.scaleTable[80]);
        fl.setBackgroundColor(ScreenDimens.colorPinkLight);
        fl.setOnClickListener(new ExpenseToggleListener());

        // This single test chooses the first section's content and decides whether the second
        // section exists at all.
        boolean hasBillByMonth = records != null && records.size() > 0;

        TextView title = (TextView) left1.findViewById(R.id.title);
        // The title reads account details with records, and points information without them.
        title.setText(hasBillByMonth ? "账户明细" : "积分信息");
        title.setTextColor(ScreenDimens.colorBlueMid);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[30]);
        title.setPadding(ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20]);

        ImageView arrow = (ImageView) left1.findViewById(R.id.arrow);
        MyMobileFragment.setSize(arrow, ScreenDimens.scaleTable[26], ScreenDimens.scaleTable[17]);

        LinearLayout values = (LinearLayout) left1.findViewById(R.id.values);
        // When collapsed, no rows are added and the container height is set to 0.
        if (expenseExpanded) {
            arrow.setImageResource(R.drawable.flowquerypackageupbtn);
            MyMobileFragment.setHeight(values, ViewGroup.LayoutParams.WRAP_CONTENT);

            if(hasBillByMonth) {
                for (Object obj : records) {
                    // Every element of records must be a MonthlyBill, or this cast throws.
                    MyBillActivity.MonthlyBill bill = (MyBillActivity.MonthlyBill) obj;
                    View left11 = LayoutInflater.from(getActivity()).inflate(R.layout.mybillhistorysubitem, null);
                    TextView name = (TextView) left11.findViewById(R.id.value);
                    name.setText(bill.accountName);
                    name.setTextColor(ScreenDimens.colorBlueMid);
                    name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[30]);
                    name.setPadding(ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[20]);
                    name.setGravity(Gravity.CENTER);
                    values.addView(left11);

                    // The labels are account balance, previous balance, income this period and
                    // fees deducted. They pair by index with bill.balances[0] to [3], so balances
                    // needs at least four entries.
                    String[] keys = new String[]{"账户余额", "上期结余", "本期收入",
                            "已扣费用"};
                    for (int j = 0; j < keys.length; ++j) {
                        View item1 = LayoutInflater.from(getActivity()).inflate(
                                R.layout.mybillhistorysubitem, null);
                        TextView nameLabel = (TextView) item1.findViewById(R.id.name);
                        nameLabel.setText(keys[j]);
                        nameLabel.setTextColor(ScreenDimens.colorDarkGrey);
                        nameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[28]);
                        nameLabel.setPadding(ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20]);

                        TextView value = (TextView) item1.findViewById(R.id.value);
                        // String.valueOf formats the balance whatever its element type.
                        value.setText(String.valueOf(bill.balances[j]));
                        value.setTextColor(ScreenDimens.colorBlueMid);
                        value.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[28]);
                        value.setPadding(ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20]);

                        values.addView(item1);
                    }
                }
            } else if (score != null && score.records != null && score.records.size() > 0) {
                for( int i=0; i<score.records.size(); i++ ){
                    // Each score record must be a BillRecord, shown as a key and value pair.
                    MyBillActivity.BillRecord bill = (MyBillActivity.BillRecord)score.records.get(i);
                    View item1 = LayoutInflater.from(getActivity()).inflate(R.layout.mybillhistorysubitem, null);
                    TextView nameLabel = (TextView) item1.findViewById(R.id.name);
                    nameLabel.setText(bill.key);
                    nameLabel.setTextColor(ScreenDimens.colorDarkGrey);
                    nameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[28]);
                    nameLabel.setPadding(ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20]);

                    TextView value = (TextView) item1.findViewById(R.id.value);
                    value.setText(String.valueOf(bill.value));
                    value.setTextColor(ScreenDimens.colorBlueMid);
                    value.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[28]);
                    value.setPadding(ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20]);

                    values.addView(item1);
                }
            }
        } else {
            arrow.setImageResource(R.drawable.flowquerypackagedownbtn);
            MyMobileFragment.setHeight(values, 0);
        }






        valuesll.addView(left1);

        //入账明细
        LinearLayout xfll = (LinearLayout)rootView.findViewById(R.id.values2);
        xfll.removeAllViews();

        // Without records, values2 stays empty after the clearing above.
        if( hasBillByMonth ) {
            View left = LayoutInflater.from(getActivity()).inflate(R.layout.mybillhistoryitem, null);

            FrameLayout fl2 = (FrameLayout) left.findViewById(R.id.titlelayout);
            MyMobileFragment.setHeight(fl2, ScreenDimens.scaleTable[80]);
            fl2.setBackgroundColor(ScreenDimens.colorPinkLight);
            fl2.setOnClickListener(new IncomeToggleListener());

            TextView title2 = (TextView) left.findViewById(R.id.title);
            title2.setText("入账明细");
            title2.setTextColor(ScreenDimens.colorBlueMid);
            title2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[30]);
            title2.setPadding(ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20]);

            ImageView arrow2 = (ImageView) left.findViewById(R.id.arrow);
            MyMobileFragment.setSize(arrow2, ScreenDimens.scaleTable[26], ScreenDimens.scaleTable[17]);

            LinearLayout values2 = (LinearLayout) left.findViewById(R.id.values);
            if (incomeExpanded) {
                arrow2.setImageResource(R.drawable.flowquerypackageupbtn);
                MyMobileFragment.setHeight(values2, ViewGroup.LayoutParams.WRAP_CONTENT);

                for (Object obj : records) {
                    MyBillActivity.MonthlyBill bill = (MyBillActivity.MonthlyBill) obj;
                    View left3 = LayoutInflater.from(getActivity()).inflate(R.layout.mybillhistorysubitem, null);
                    TextView name = (TextView) left3.findViewById(R.id.value);
                    name.setText(bill.accountName);
                    name.setTextColor(ScreenDimens.colorBlueMid);
                    name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[28]);
                    name.setPadding(0, ScreenDimens.scaleTable[20], 0, ScreenDimens.scaleTable[20]);
                    name.setGravity(Gravity.CENTER);
                    values2.addView(left3);

                    // Each month lists its history entries as label-only rows.
                    for (int j = 0; j < bill.history.size(); ++j) {
                        View item1 = LayoutInflater.from(getActivity()).inflate(
                                R.layout.mybillhistorysubitem, null);
                        TextView nameLabel = (TextView) item1.findViewById(R.id.name);
                        // Every history entry must be a CharSequence, or this cast throws.
                        nameLabel.setText((CharSequence) bill.history.get(j));
                        nameLabel.setTextColor(ScreenDimens.colorDarkGrey);
                        nameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[28]);
                        nameLabel.setPadding(ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20]);
                        values2.addView(item1);
                    }
                }
            } else {
                arrow2.setImageResource(R.drawable.flowquerypackagedownbtn);
                MyMobileFragment.setHeight(values2, 0);
            }
            xfll.addView(left);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.mybillhistory1, null);

        // Only score is restored; records stay as set by newInstance, or null after recreation.
        if( savedInstanceState != null && savedInstanceState.getSerializable("score") != null ){
            score = (MyBillActivity.BillList)savedInstanceState.getSerializable("score");
        }

        // Expansion state is not saved, so a recreated view always opens with both sections
        // expanded.
        incomeExpanded = true;
        expenseExpanded = true;

        renderSections();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves score, even when it is null, so the fallback list survives recreation.
        outState.putSerializable("score", score);
    }

}
