/*
 * Holds one package's data, a title and a list of ComboSubItem rows, and builds a collapsible
 * section view for it. createView inflates and caches the section layout; updateView must be
 * called after it, because it reads view and context. While clickable, tapping the header flips
 * expanded through ToggleExpandClickListener, and the sub-rows are inflated the first time the
 * section is shown expanded. Otherwise the header goes to PackageDetailClickListener and shows a
 * plain arrow.
 */
package com.raldara.ms.ui.service;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.view.LineProgress;

import java.util.List;

public class ComboSection {
    Context context = null;
    private View view = null;
    private View[] itemViews = null;
    private boolean clickable = true;

    public final String title;
    public final List items;

    public final String code;
    public final String subtitle;
    public final int priority;
    public int sortIndex;
    public int quota;
    public int usedCount;
    public int level;
    boolean expanded;

    public ComboSection(String title,
                 List items,
                 String subtitle,
                 int sortIndex,
                 String packageCode,
                 int packageType,
                 int total,
                 int remaining,
                 int balance) {
        this.title = title;
        this.items = items;
        this.subtitle = subtitle;
        this.sortIndex = sortIndex;
        // Parameters are stored under different field names: packageCode goes to code, packageType
        // to priority, total to quota, remaining to usedCount, and balance to level.
        this.code = packageCode;
        this.priority = packageType;
        this.quota = total;
        this.usedCount = remaining;
        this.level = balance;
        // Sections start expanded, so the first updateView builds the sub-rows.
        this.expanded = true;
    }

    /**
     * The context is kept for updateView's sub-row inflation. Because the layout is inflated only
     * when view is null, repeated calls return the same instance with its children intact.
     */
    public View createView(Context context) {
        this.context = context;
        if (this.view == null) {
            this.view = LayoutInflater.from(context).inflate(R.layout.mycomboitem,
                    null);
        }
        return view;
    }

    /**
     * Precondition: createView has run, so view and context are set.
     */
    public void updateView() {
        LinearLayout fl1 = (LinearLayout) view.findViewById(R.id.titlelayout);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(this.title);
        title.setTextColor(ScreenDimens.colorBlueNav);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen30);
        title.setPadding(ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[10]);


        ImageView arrow = (ImageView) view.findViewById(R.id.triangle);
        if( this.clickable == true )
        {
            // A new listener is attached on each call and replaces the previous one.
            fl1.setOnClickListener(new ToggleExpandClickListener(this));
            MyMobileFragment.setSize(arrow, ScreenDimens.scaleTable[26], ScreenDimens.scaleTable[17]);

            LinearLayout listview = (LinearLayout) view.findViewById(R.id.listview);
            if (this.expanded) {
                ((LinearLayout) arrow.getParent()).setPadding(ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[25], ScreenDimens.scaleTable[22], ScreenDimens.scaleTable[0]);
                arrow.setImageResource(R.drawable.flowquerypackageupbtn);
                MyMobileFragment.setHeight(listview, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The sub-row views are built only once. Collapsing sets the list height to 0
                // instead of removing the rows, and re-expanding restores WRAP_CONTENT without
                // re-inflating. Changes to items after that first build are therefore not shown.
                if (this.itemViews == null) {
                    this.itemViews = new View[this.items.size()];
                    for (int n = 0; n < this.items.size(); ++n) {
                        itemViews[n] = LayoutInflater.from(this.context).inflate(
                                R.layout.mycombosubitem, null);
                        // Each element of items must be a ComboSubItem, or this cast throws
                        // ClassCastException.
                        ComboSubItem item = (ComboSubItem) this.items.get(n);

                        LineProgress lineprogress = (LineProgress) this.itemViews[n]
                                .findViewById(R.id.lineprogress);
                        lineprogress.setStyle(4);
                        lineprogress.setTitle(item.name);
                        lineprogress.setLabelColor(ScreenDimens.colorDarkGrey);
                        lineprogress.setLabelTextSize(ScreenDimens.scaleTable[26]);
                        // Remaining and total are shown exactly as their strings are. For example,
                        // remaining "20" and total "100" give "(剩余:20 总量:100)", meaning remaining
                        // and total amount.
                        lineprogress.setUnit("(剩余:" + item.remaining + " 总量:"
                                + item.total + ")");
                        lineprogress.setUnitColor(ScreenDimens.colorGreyMid);
                        lineprogress.setValueTextSize(ScreenDimens.scaleTable[24]);
                        lineprogress
                                .setBarThickness(ScreenDimens.scaleTable[12]);
                        lineprogress.setPercent(item.progress);

                        listview.addView(this.itemViews[n]);
                    }
                }
            } else {
                ((LinearLayout) arrow.getParent()).setPadding(ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[30], ScreenDimens.scaleTable[22], ScreenDimens.scaleTable[0]);
                arrow.setImageResource(R.drawable.flowquerypackagedownbtn);
                // Collapsing hides the rows by height only; itemViews keeps them for the next
                // expand.
                MyMobileFragment.setHeight(listview, 0);
            }
        }
        else
        {
            // The non-clickable header opens package detail instead of toggling, and uses a square
            // arrow icon.
            fl1.setOnClickListener(new PackageDetailClickListener(this));
            ((LinearLayout) arrow.getParent()).setPadding(ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[21], ScreenDimens.scaleTable[22], ScreenDimens.scaleTable[0]);
            MyMobileFragment.setSize(arrow, ScreenDimens.scaleTable[26], ScreenDimens.scaleTable[26]);
            arrow.setImageResource(R.drawable.arrow);
        }
    }

    /**
     * A plain data holder. updateView reads only name, remaining, total and progress.
     */
    public static class ComboSubItem {
        public String name;
        public String unit;
        public String total;
        public String remaining;
        public float limit;
        public float used;
        public float progress;
    }
}
