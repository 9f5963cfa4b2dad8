/*
 * Shows one bill period as a vertical list: an optional heading, one card per communication bill
 * with a resource table, and a block of extra text lines. The data comes from newInstance and is
 * kept across recreation through onSaveInstanceState. onCreateView inflates the root, restores any
 * saved values and calls renderContent. That method clears the values layout, rebuilds everything,
 * and ends with renderOtherInfos. The lists are raw: communications must hold
 * MyBillActivity.BillInfo objects and otherInfos must hold Strings, or the casts during rendering
 * fail.
 */
package com.raldara.ms.ui.service;

import android.annotation.SuppressLint;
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
import com.raldara.ms.ui.util.FileLogger;

import java.io.Serializable;
import java.util.List;

/**
 * The annotation silences the lint check against a fragment constructor with arguments. When the
 * framework recreates the fragment it uses the public no-argument constructor, so only the saved
 * Bundle brings the data back.
 */
@SuppressLint("ValidFragment")
public class MyBillHistoryFragment extends Fragment {
    /**
     * Set in onCreateView; renderContent looks up its values container, so rendering cannot happen
     * before the view exists.
     */
    private View rootView;

    private String title;

    /**
     * Raw list of MyBillActivity.BillInfo, one card each; null or empty draws no cards.
     */
    private List communications;

    /**
     * Raw list of Strings shown below the cards after full-width conversion; null or empty skips
     * the whole block.
     */
    private List otherInfos;

    /**
     * Needed when the framework recreates the fragment; the fields then stay null until
     * onCreateView restores them from the saved Bundle.
     */
    public MyBillHistoryFragment() {
    }

    private MyBillHistoryFragment(String title, List communications, List otherInfos) {
        this.title = title;
        this.communications = communications;
        this.otherInfos = otherInfos;
    }

    /**
     * The values are stored straight into fields, not into fragment arguments, so after recreation
     * only onSaveInstanceState preserves them.
     */
    public static MyBillHistoryFragment newInstance(String title, List communications, List otherInfos) {
        return new MyBillHistoryFragment(title, communications, otherInfos);
    }

    /**
     * Maps ASCII text to full-width form. A space becomes U+3000 (12288), and every other char
     * below 127 is shifted up by 65248, so 'A' (65) becomes 65313 and '5' (53) becomes 65301.
     * Chars from 127 up are kept, and a null argument throws NullPointerException.
     */
    public static String toFullWidth(String original) {

        char[] arr = original.toCharArray();
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] == ' ') {
                arr[i] = (char) 12288;
                continue;
            }
            if (arr[i] < 127) {
                arr[i] += 65248;
            }
        }

        return new String(arr);
    }

    /**
     * Decides whether a bill's table is drawn. More than one entry always counts, a single entry
     * counts only if its name, value1 or value2 is non-empty, and an empty list never does.
     * Example: one entry whose three fields are all null or empty gives false.
     */
    private static boolean hasSubItemValues(MyBillActivity.BillInfo bill) {
        boolean hasValues = false;

        if (bill.entries.size() > 1) {
            hasValues = true;
        } else if (bill.entries.size() == 1) {
            MyBillActivity.BillInfo.BillEntry entry = (MyBillActivity.BillInfo.BillEntry) bill.entries.get(0);

            if ((entry.name != null && entry.name.length() > 0)
                    || (entry.value1 != null && entry.value1.length() > 0)
                    || (entry.value2 != null && entry.value2.length() > 0)) {
                hasValues = true;
            }
        }

        return hasValues;
    }

    public void renderContent() {
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.values);
        // Cleared first so a repeated call replaces the previous content instead of appending to
        // it.
        layout.removeAllViews();

        // The heading appears only for a non-null, non-empty title.
        if (title != null && title.length() > 0) {
            TextView nameTV = new TextView(getActivity());
            nameTV.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            nameTV.setText(title);
            nameTV.setTextColor(ScreenDimens.colorBlueMid);
            nameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[30]);
            nameTV.setPadding(ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20],
                    ScreenDimens.scaleTable[20]);
            layout.addView(nameTV);
        }
        FileLogger.info("mybill3", "0 == 1" + communications);
        if (communications != null && communications.size() > 0) {
            for (com.raldara.ms.ui.service.MyBillActivity.BillInfo com : (List<com.raldara.ms.ui.service.MyBillActivity.BillInfo>) communications) {
                // Empty spacer, scaleTable[20] pixels tall, placed before each card, including
                // before the first one.
                LinearLayout splitViewLayout = new LinearLayout(getActivity());
                splitViewLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ScreenDimens.scaleTable[20]));
                layout.addView(splitViewLayout);

                // Inflated with a null parent, so the XML layout params of the item's root are not
                // applied; addView later gives it default params.
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.mybillhistoryitem, null);

                FrameLayout titleLayout = (FrameLayout) v.findViewById(R.id.titlelayout);
                titleLayout.setBackgroundColor(ScreenDimens.colorPinkLight);
                TextView nameTV2 = (TextView) v.findViewById(R.id.title);
                nameTV2.setText(com.title);
                nameTV2.setTextColor(ScreenDimens.colorBlueMid);
                nameTV2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[30]);
                nameTV2.setPadding(ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20],
                        ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20]);

                LinearLayout valuesLayout = (LinearLayout) v.findViewById(R.id.values);
                // The values container is forced to wrap its content, so its height follows the
                // number of rows added below.
                MyMobileFragment.setHeight(valuesLayout, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Without sub-item values the card shows only its title bar.
                if (hasSubItemValues(com)) {
                    // Header row reusing the entry layout: the name cell stays empty, and the two
                    // value cells get fixed column labels in dark grey.
                    View subItemView = LayoutInflater.from(getActivity())
                            .inflate(R.layout.mybillhistorysubitem3, null);

                    TextView nameTV = (TextView) subItemView.findViewById(R.id.name);
                    MyMobileFragment.setWidth(nameTV, ScreenDimens.scaleTable[225]);

                    TextView valueTV1 = (TextView) subItemView.findViewById(R.id.v1);
                    MyMobileFragment.setWidth(valueTV1, ScreenDimens.scaleTable[225]);
                    valueTV1.setText("包含资源");
                    valueTV1.setTextColor(ScreenDimens.colorDarkGrey);
                    valueTV1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[28]);

                    TextView valueTV2 = (TextView) subItemView.findViewById(R.id.v2);
                    valueTV2.setText("实际使用");
                    valueTV2.setTextColor(ScreenDimens.colorDarkGrey);
                    valueTV2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[28]);
                    valuesLayout.addView(subItemView);

                    // One row per entry, in list order, with both values in the accent color; a
                    // single qualifying entry gives exactly one row under the header.
                    for (MyBillActivity.BillInfo.BillEntry e : (List<MyBillActivity.BillInfo.BillEntry>) com.entries) {
                        subItemView = LayoutInflater.from(getActivity()).inflate(R.layout.mybillhistorysubitem3, null);
                        nameTV = (TextView) subItemView.findViewById(R.id.name);
                        MyMobileFragment.setWidth(nameTV, ScreenDimens.scaleTable[225]);
                        nameTV.setText(e.name);
                        nameTV.setTextColor(ScreenDimens.colorDarkGrey);
                        nameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[28]);

                        valueTV1 = (TextView) subItemView.findViewById(R.id.v1);
                        MyMobileFragment.setWidth(valueTV1, ScreenDimens.scaleTable[225]);
                        valueTV1.setText(e.value1);
                        valueTV1.setTextColor(MyMobileFragment.colorAccent);
                        valueTV1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[28]);

                        valueTV2 = (TextView) subItemView.findViewById(R.id.v2);
                        valueTV2.setText(e.value2);
                        valueTV2.setTextColor(MyMobileFragment.colorAccent);
                        valueTV2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[28]);

                        valuesLayout.addView(subItemView);
                    }
                }

                layout.addView(v);
                // Divider after each card.
                ImageView line = new ImageView(getActivity());
                line.setBackgroundResource(R.drawable.mymobile_line);
                layout.addView(line);
            }
        }

        // The other-info block is appended even when there are no cards.
        renderOtherInfos(layout);
    }

    /**
     * Appends to l a header row with a fixed label, then a divider, then one line per otherInfos
     * element in order, each passed through toFullWidth. Nothing is added when the list is null or
     * empty, and each element must be a String.
     */
    public void renderOtherInfos(LinearLayout l) {
        FileLogger.info("mybill3", "" + otherInfos);
        if (otherInfos != null && otherInfos.size() > 0) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.mybillhistorysubitem, null);
            TextView tv = (TextView) v.findViewById(R.id.value);

            tv.setText("手机实际使用资源（包含套餐外）");
            tv.setTextColor(ScreenDimens.colorBlueMid);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[28]);
            tv.setPadding(ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20], 0, ScreenDimens.scaleTable[20]);
            tv.setGravity(Gravity.LEFT);

            l.addView(v);
            ImageView line = new ImageView(getActivity());
            line.setBackgroundResource(R.drawable.mymobile_line);
            l.addView(line);
            for (int i = 0; i < otherInfos.size(); i++) {
                TextView tv2 = new TextView(getActivity());
                tv2.setLayoutParams(
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                tv2.setTextColor(ScreenDimens.colorDarkGrey);
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[28]);
                // Zero bottom padding leaves consecutive lines separated only by the top padding
                // of the next one.
                tv2.setPadding(ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20], 0);
                tv2.setText(toFullWidth((String) otherInfos.get(i)));
                l.addView(tv2);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so the container supplies no layout params for this root.
        rootView = inflater.inflate(R.layout.mybillhistory3, null);

        // Only non-null saved values overwrite the fields, so values passed to newInstance stay
        // when the Bundle lacks them.
        if (savedInstanceState != null) {
            if (savedInstanceState.getString("title") != null) {
                title = savedInstanceState.getString("title");
            }
            if (savedInstanceState.getSerializable("communications") != null) {
                communications = (List) savedInstanceState.getSerializable("communications");
            }
            if (savedInstanceState.getSerializable("otherInfos") != null) {
                otherInfos = (List) savedInstanceState.getSerializable("otherInfos");
            }
        }

        // Rendering runs on every view creation, so a recreated view is rebuilt from the current
        // fields.
        renderContent();

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both lists must be Serializable (ArrayList is) for these casts to succeed; null lists
        // pass through the cast.
        outState.putString("title", title);
        outState.putSerializable("otherInfos", (Serializable) otherInfos);
        outState.putSerializable("communications", (Serializable) communications);
    }

}
