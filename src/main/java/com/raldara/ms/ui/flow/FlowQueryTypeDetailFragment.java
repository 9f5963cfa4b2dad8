/*
 * Fragment that shows the details of one data plan type: a title, description, remaining/total
 * progress bar, query time and a set of pictures chosen by type id. onCreateView inflates the
 * layout, binds every view, scales sizes and margins in applyLayout, and then fills content in
 * showType. Plan data is read from BjApplication.dataPlan, where the first item whose type matches
 * is used.
 */
package com.raldara.ms.ui.flow;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.entity.DataPlan;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.LineProgress;

public  final class FlowQueryTypeDetailFragment extends Fragment {

    /**
     * The simple class name, used as the log tag.
     */
    private String tag = this.getClass().getSimpleName();
    /**
     * Set by newInstance and read once in onCreateView to choose which plan item to show.
     */
    private int type = 0;
    private View rootView = null;
    private TextView timeView = null;
    private ImageView bigPicView = null;
    private LineProgress progressBar = null;
    private TextView titleView = null;
    private TextView descView = null;
    private ImageView pic1View = null;
    private ImageView pic2View = null;
    private ImageView pic3View = null;
    private ImageView helpView = null;
    private ImageView lineView = null;
    private LinearLayout pic3Layout = null;
    private String[] planDescriptions = new String[]{
            "在2G/3G/4G网络、全时段、国内均通用",
            "在2G/3G/4G网络、全时段、北京本地使用",
            "在4G网络、全时段、北京本地使用",
            "北京本地晚23:00-次日7:00,2G/3G/4G网络通用",
            "套餐外流量内容待定",
            "3G专属、定向使用、2G/3G网络通用",
            "北京本地晚21:00-次日7:00,2G/3G/4G网络通用",
    };

    /**
     * Integer.valueOf throws NumberFormatException for a null or non-numeric type string.
     */
    public static FlowQueryTypeDetailFragment newInstance(String type) {
        FlowQueryTypeDetailFragment f = new FlowQueryTypeDetailFragment();
        f.type = Integer.valueOf(type);
        return f;
    }

    /**
     * Needs the views bound in onCreateView. Each cast to RelativeLayout.LayoutParams assumes that
     * view's parent in the XML is a RelativeLayout; otherwise it throws ClassCastException.
     */
    public void applyLayout() {
        /**
         * big pic
         */
        ScreenDimens.setViewSize(bigPicView,
                ScreenDimens.scaleToScreen(322),
                ScreenDimens.scaleToScreen(322));
        /**
         * pic1-3
         */
        ScreenDimens.setViewSize(pic1View,
                ScreenDimens.scaleToScreen(60),
                ScreenDimens.scaleToScreen(60));
        ScreenDimens.setViewSize(pic2View,
                ScreenDimens.scaleToScreen(60),
                ScreenDimens.scaleToScreen(60));
        ScreenDimens.setViewSize(pic3View,
                ScreenDimens.scaleToScreen(60),
                ScreenDimens.scaleToScreen(60));
        /**
         * help button
         */
        ScreenDimens.setViewSize(helpView,
                ScreenDimens.scaleToScreen(49),
                ScreenDimens.scaleToScreen(49));

        /** line progress size */
        ScreenDimens.setViewSize(progressBar,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenDimens.scaleToScreen(130));


        /** title */
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ScreenDimens.dimen40);
        // The params are read, changed and set back, because setLayoutParams is what makes the
        // view apply the new margin.
        ViewGroup.LayoutParams titleParam = titleView.getLayoutParams();
        ((RelativeLayout.LayoutParams) titleParam).topMargin = ScreenDimens
                .scaleToScreen(40);
        titleView.setLayoutParams(titleParam);
        ViewGroup.LayoutParams helpParam = helpView.getLayoutParams();
        ((RelativeLayout.LayoutParams) helpParam).topMargin = ScreenDimens
                .scaleToScreen(40);
        ((RelativeLayout.LayoutParams) helpParam).rightMargin = ScreenDimens
                .scaleToScreen(32);
        helpView.setLayoutParams(helpParam);
        ViewGroup.LayoutParams bigPicParam = bigPicView.getLayoutParams();
        ((RelativeLayout.LayoutParams) bigPicParam).topMargin = ScreenDimens
                .scaleToScreen(50);
        bigPicView.setLayoutParams(bigPicParam);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ScreenDimens.dimen30);
        ViewGroup.LayoutParams descParam = descView.getLayoutParams();
        ((RelativeLayout.LayoutParams) descParam).topMargin = ScreenDimens
                .scaleToScreen(50);
        ((RelativeLayout.LayoutParams) descParam).leftMargin = ScreenDimens
                .scaleToScreen(30);
        ((RelativeLayout.LayoutParams) descParam).rightMargin = ScreenDimens
                .scaleToScreen(30);
        descView.setLayoutParams(descParam);

        ViewGroup.LayoutParams pickParam = pic3Layout.getLayoutParams();
        ((RelativeLayout.LayoutParams) pickParam).topMargin = ScreenDimens
                .scaleToScreen(40);
        pic3Layout.setLayoutParams(pickParam);

        ViewGroup.LayoutParams lineParam = lineView.getLayoutParams();
        ((RelativeLayout.LayoutParams) lineParam).topMargin = ScreenDimens
                .scaleToScreen(250);
        lineView.setLayoutParams(lineParam);
        /**
         * progress bar value
         * */
        progressBar.setBarThickness(ScreenDimens.scaleToScreen(20));
        progressBar.setStyle(1);
        progressBar.setLabelTextSize(ScreenDimens.scaleToScreen(24));
        progressBar.setValueTextSize(ScreenDimens.scaleToScreen(34));
        progressBar.setLabelColor(Color.parseColor("#434040"));
        ViewGroup.LayoutParams progressParam = progressBar.getLayoutParams();
        ((RelativeLayout.LayoutParams) progressParam).topMargin = ScreenDimens
                .scaleToScreen(50);
        progressBar.setLayoutParams(progressParam);

        /**
         * timer view
         */
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ScreenDimens.scaleToScreen(22));
        ViewGroup.LayoutParams timeParam = timeView.getLayoutParams();

        // Screens 480 pixels wide or less get a 20-unit top margin above the time, and wider
        // screens get 40.
        if (ScreenDimens.getScreenWidth(getActivity()) <= 480) {
            ((RelativeLayout.LayoutParams) timeParam).topMargin = ScreenDimens
                    .scaleToScreen(20);
        } else {
            ((RelativeLayout.LayoutParams) timeParam).topMargin = ScreenDimens
                    .scaleToScreen(40);
        }
        timeView.setLayoutParams(timeParam);
    }

    /**
     * Searches dataPlan.planItems linearly and takes the first item whose type equals typeid, so
     * any later duplicates are ignored. dataPlan and planItems must be non-null.
     */
    public void showType(int typeid) {
        DataPlan.PlanItem typedata = null;
        for (int i = 0; i < BjApplication.dataPlan.planItems.size(); i++) {
            if (((DataPlan.PlanItem) BjApplication.dataPlan.planItems.get(i)).type == typeid) {
                typedata = (DataPlan.PlanItem) BjApplication.dataPlan.planItems
                        .get(i);
                break;
            }
        }
        // If no item matches, it logs and returns, leaving the views as inflated and showing no
        // plan data.
        if (typedata == null) {
            FileLogger.info(tag, "typedata==null");
            return;
        }

        // These views are made visible before the content is filled.
        pic3Layout.setVisibility(View.VISIBLE);
        pic1View.setVisibility(View.VISIBLE);
        pic2View.setVisibility(View.VISIBLE);
        pic3View.setVisibility(View.VISIBLE);
        descView.setVisibility(View.VISIBLE);

        titleView.setText(typedata.name);
        descView.setText(typedata.unit);
        // The plan's amount is the bar maximum and its count the current progress; the log below
        // labels them total and remain.
        progressBar.setMax((long) typedata.amount);
        progressBar.setProgress((long) typedata.count);
        // The label reads "query time:" followed by dataPlan.planName passed through
        // formatDateTime.
        timeView.setText("查询时间:"
                + CommonUtils.formatDateTime(BjApplication.dataPlan.planName));

        FileLogger.info(tag, "typedata.total=" + typedata.amount
                + ",typedata.remain=" + typedata.count);

        // Type ids 1, 2 and 3 keep the description on one line and differ only in pictures. Type
        // 4, type 5 and all other ids wrap the description.
        if (typeid == 1) {
            bigPicView.setImageResource(R.drawable.flowquerytypedetailbigpicchn);
            pic1View.setImageResource(R.drawable.flowquerytypechpic1);
            pic2View.setImageResource(R.drawable.flowquerytypechpic2);
            pic3View.setImageResource(R.drawable.flowquerytypechpic3);
        } else if (typeid == 2) {
            bigPicView
                    .setImageResource(R.drawable.flowquerytypedetailbigpiclocal);
            pic1View.setImageResource(R.drawable.flowquerytypechpic1);
            pic2View.setImageResource(R.drawable.flowquerytypechpic2);
            pic3View.setImageResource(R.drawable.flowquerytypechpic4);
        } else if (typeid == 3) {
            bigPicView.setImageResource(R.drawable.flowquerytypedetailbigpic4g);
            pic1View.setImageResource(R.drawable.flowquerytypechpic5);
            pic2View.setImageResource(R.drawable.flowquerytypechpic2);
            pic3View.setImageResource(R.drawable.flowquerytypechpic4);
        } else if (typeid == 4) {
            String unitText = typedata.unit;
            // Splits the text after its 19th character; for example, a 25-character unit becomes
            // 19 characters, a newline, then 6. A unit shorter than 19 characters throws
            // StringIndexOutOfBoundsException, and a null unit throws NullPointerException.
            unitText = unitText.substring(0, 19) + "\n" + unitText.substring(19);
            descView.setText(unitText);

            bigPicView
                    .setImageResource(R.drawable.flowquerytypedetailbigpicfree);
            pic1View.setImageResource(R.drawable.flowquerytypechpic1);
            pic2View.setImageResource(R.drawable.flowquerytypechpic6);
            pic3View.setImageResource(R.drawable.flowquerytypechpic4);
        } else if (typeid == 5) {
            String unitText = typedata.unit;
            unitText = unitText.substring(0, 19) + "\n" + unitText.substring(19);
            descView.setText(unitText);

            bigPicView.setImageResource(R.drawable.high);
            pic1View.setImageResource(R.drawable.flowquerytypechpic1);
            pic2View.setImageResource(R.drawable.flowquerytypechpic6);
            pic3View.setImageResource(R.drawable.flowquerytypechpic4);
        } else {
            // Unlike types 4 and 5, this branch skips null or empty units, but a non-empty unit
            // still needs at least 19 characters.
            if (typedata.unit != null && !typedata.unit.equals("")) {
                String unitText = typedata.unit;
                unitText = unitText.substring(0, 19) + "\n" + unitText.substring(19);
                descView.setText(unitText);
            }
            bigPicView.setImageResource(R.drawable.high);
            pic1View.setImageResource(R.drawable.flowquerytypechpic1);
            pic2View.setImageResource(R.drawable.flowquerytypechpic6);
            pic3View.setImageResource(R.drawable.flowquerytypechpic4);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without the container, so the root keeps default layout params when the
        // fragment is attached.
        rootView = inflater.inflate(R.layout.flowquerytypedetail, null);

        timeView = (TextView) rootView
                .findViewById(R.id.flowquerytypedetailtime);
        bigPicView = (ImageView) rootView
                .findViewById(R.id.flowquerytypedetailbigpic);
        helpView = (ImageView) rootView
                .findViewById(R.id.flowquerytypedetailhelp);
        progressBar = (LineProgress) rootView
                .findViewById(R.id.flowquerydetailprogress);
        titleView = (TextView) rootView.findViewById(R.id.flowquerytypetext1);
        descView = (TextView) rootView.findViewById(R.id.flowquerytypetext2);
        pic1View = (ImageView) rootView.findViewById(R.id.flowquerytypeimg1);
        pic2View = (ImageView) rootView.findViewById(R.id.flowquerytypeimg2);
        pic3View = (ImageView) rootView.findViewById(R.id.flowquerytypeimg3);
        lineView = (ImageView) rootView.findViewById(R.id.flowqueryline);
        pic3Layout = (LinearLayout) rootView
                .findViewById(R.id.flowquerytype3pic);

        // The help listener gets the fragment itself.
        helpView.setOnClickListener(new FlowDescClickListener(this));

        // Order matters: applyLayout and showType both use the fields bound just above, so neither
        // may run before them.
        applyLayout();

        showType(type);

        return rootView;
    }

}
