package com.raldara.ms.ui.business;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.baseactivity.WebActivity;
import com.raldara.ms.ui.entity.IndexedItems;
import com.raldara.ms.ui.entity.IndexedList;
import com.raldara.ms.ui.entity.NameValue;
import com.raldara.ms.ui.entity.SubscribeItem;
import com.raldara.ms.ui.request.CancelServiceQuery;
import com.raldara.ms.ui.request.OrderService;
import com.raldara.ms.ui.request.QueryLdService;
import com.raldara.ms.ui.request.RelationQueryService;
import com.raldara.ms.ui.util.HandlerDataListener;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;
import com.raldara.ms.ui.view.ExpandableHeaderLayout;
import com.raldara.ms.ui.view.OptionListDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Call-reminder screen for a user who has the business: sets the reminder state by SMS, looks
 * up missed calls of the last days, offers related businesses and unsubscribes. Request results
 * reach CallReminderUnsubscribeResultHandler: 100 order, 101 missed calls, 104 related
 * businesses, 105 unsubscribe, each negated on failure.
 */
public class CallReminderUnsubscribeActivity extends BjBaseActivity {

    /** A reminder state offered in the list, with the SMS instruction that sets it. */
    static final class SceneItem {
        String label;
        String instruction;
        boolean selected;
    }

    String bizCode, titleText, subscribeText, unsubscribeText, subscribeSuccessMsg, unsubscribeSuccessMsg;
    private String name, serialNo, detailUrl;
    final List<SceneItem> sceneList = new ArrayList<SceneItem>();
    SceneAdapter sceneAdapter;
    TextView rangeText;
    String selectedRange;
    String pendingText;
    SubscribeItem selectedItem;
    final IndexedItems recordResult = new IndexedItems();
    final IndexedList businessDetail = new IndexedList();
    final Vector businessList = new Vector();
    /** loads still running under the progress dialog */
    int rangeDays = 1;
    private ScrollView scrollView;

    private final Handler handler = new Handler(new CallReminderUnsubscribeResultHandler(this));

    class SceneAdapter extends BaseAdapter {
        public int getCount() {
            return sceneList.size();
        }

        public Object getItem(int position) {
            return sceneList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        void setChecked(int position, boolean checked) {
            sceneList.get(position).selected = checked;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView == null ? new TextView(CallReminderUnsubscribeActivity.this) : (TextView) convertView;
            SceneItem item = sceneList.get(position);
            row.setText(item.label);
            row.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
            row.setPadding(ScreenDimens.dimen10 * 2, ScreenDimens.dimen10, ScreenDimens.dimen10 * 2, ScreenDimens.dimen10);
            row.setBackgroundColor(Color.WHITE);
            row.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.selected ? R.drawable.list_select_icon : R.drawable.list_unselect_icon, 0);
            return row;
        }
    }

    /** "最近3天" gives 3; a text without a number gives 0. */
    int parseRangeDays(String range) {
        String digits = range == null ? "" : range.replaceAll("[^0-9]", "");
        return digits.length() == 0 ? 0 : Integer.parseInt(digits);
    }

    String findInstruction(String label) {
        for (SceneItem scene : sceneList) {
            if (scene.label.equals(label)) {
                return scene.instruction;
            }
        }
        return null;
    }

    final void showRangeDialog() {
        List<String> ranges = new ArrayList<String>();
        for (String range : getResources().getStringArray(R.array.call_reminder_ranges)) {
            ranges.add(range);
        }
        new OptionListDialog(this, "请选择查询的时间范围", ranges, new ReminderItemClickListener(this), "确定",
                new ResetHintClickListener(this), "取消", new CallReminderRangeCancelListener(this)).show();
    }

    /** Missed calls of the last days; the result comes as 101. */
    final void loadRecords(int days) {
        DialogUtil.showProgress(this, new CallReminderRecordProgressListener(this), null);
        new QueryLdService(this, recordResult, new HandlerDataListener(handler, 101)).queryByType(days);
    }

    final void openCallRecords() {
        StringBuilder text = new StringBuilder();
        for (Object record : recordResult.items) {
            text.append(((NameValue) record).name).append("  ").append(((NameValue) record).value).append('\n');
        }
        DialogUtil.showMessageDialog(this, "未接来电查询", text.toString().trim(), "确定",
                new CallReminderRecordsOkListener(this), null, null);
    }

    /** Orders a related business; the result comes as 100. */
    final void orderProduct(String code) {
        DialogUtil.showProgress(this, new CallReminderOrderProgressListener(this), null);
        new OrderService(this, new HandlerDataListener(handler, 100), String.valueOf(0), code, "", 0).requestOrder();
    }

    /** Unsubscribes this business; the result comes as 105. */
    final void reloadData() {
        DialogUtil.showProgress(this, null, null);
        new CancelServiceQuery(this, new HandlerDataListener(handler, 105), serialNo, bizCode, 1).startQuery();
    }

    final void openDetailPage() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("title", "业务详情");
        intent.putExtra("url", detailUrl);
        startActivity(intent);
    }

    private TextView addButton(LinearLayout parent, String text, View.OnClickListener listener) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundResource(R.drawable.monthon);
        button.setOnClickListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenDimens.scaleTable[164], ScreenDimens.scaleTable[64]);
        params.setMargins(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
        parent.addView(button, params);
        return button;
    }

    private TextView addCaption(LinearLayout parent, String text) {
        TextView caption = new TextView(this);
        caption.setText(text);
        caption.setTextColor(ScreenDimens.colorBlueMid);
        caption.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        caption.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
        caption.setBackgroundColor(ScreenDimens.colorPinkLight);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, ScreenDimens.dimen12Scaled, 0, 0);
        parent.addView(caption, params);
        return caption;
    }

    /** Builds the page again from the current data; called after each load. */
    final void buildContent() {
        if (scrollView == null) {
            scrollView = new ScrollView(this);
            scrollView.setBackgroundColor(ScreenDimens.colorGreyLight2);
            addContentView(scrollView);
        }
        scrollView.removeAllViews();
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled * 2, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled * 2);
        scrollView.addView(content);

        addCaption(content, "您已订购该业务!  详情 >").setOnClickListener(new ReloadClickListener(this));

        addCaption(content, "来电提醒状态设置");
        ListView scenes = new ListView(this);
        scenes.setAdapter(sceneAdapter);
        scenes.setOnItemClickListener(new CallReminderItemClickListener(this));
        content.addView(scenes, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenDimens.scaleTable[90] * sceneList.size()));
        addButton(content, "设置", new SendSmsConfirmClickListener(this));

        addCaption(content, "未接来电查询");
        LinearLayout query = new LinearLayout(this);
        query.setBackgroundColor(Color.WHITE);
        content.addView(query);
        rangeText = new TextView(this);
        rangeText.setHint(selectedRange == null ? "请选择查询的时间范围" : selectedRange);
        rangeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        rangeText.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
        rangeText.setOnClickListener(new CallReminderRefreshClickListener(this));
        query.addView(rangeText, new LinearLayout.LayoutParams(0, -2, 1));
        addButton(query, "查询", new CallReminderQueryClickListener(this));

        ExpandableHeaderLayout related = new ExpandableHeaderLayout(this);
        related.setTitle("订购了该业务的用户还订购了");
        related.setExpanded(false);
        content.addView(related);
        if (businessList.size() == 0) {
            related.setVisibility(View.GONE);
        }
        for (Object object : businessList) {
            SubscribeItem item = (SubscribeItem) object;
            LinearLayout row = (LinearLayout) getLayoutInflater().inflate(R.layout.subscribe_item, null);
            ((TextView) row.findViewById(R.id.textView_name)).setText(item.name);
            ((TextView) row.findViewById(R.id.textView_fee)).setText(Html.fromHtml("<font color=\"#a1a1a1\">资费:</font><font color=\"#0194dc\">" + item.feeDesc + "</font>"));
            ((TextView) row.findViewById(R.id.textView_info)).setText(item.desc);
            TextView orderButton = (TextView) row.findViewById(R.id.imageView1);
            orderButton.setText("立即订购");
            orderButton.setTextColor(Color.WHITE);
            orderButton.setTag(item);
            orderButton.setOnClickListener(new CallReminderUnsubscribeClickListener(this));
            related.addContentView(row);
        }

        TextView unsubscribeButton = new TextView(this);
        unsubscribeButton.setText("退订业务");
        unsubscribeButton.setTextColor(Color.WHITE);
        unsubscribeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen42);
        unsubscribeButton.setGravity(Gravity.CENTER);
        unsubscribeButton.setBackgroundResource(R.drawable.loginbtn);
        unsubscribeButton.setOnClickListener(new SelectItemClickListener(this));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenDimens.dimen76);
        params.setMargins(ScreenDimens.dimen10, ScreenDimens.dimen12Scaled, ScreenDimens.dimen10, 0);
        content.addView(unsubscribeButton, params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        bizCode = intent.getStringExtra("bizcode");
        serialNo = intent.getStringExtra("no");
        detailUrl = "http://detail-host.example:12065/detail/" + bizCode + ".html";
        titleText = getString(R.string.client_msg_yewu_title);
        subscribeText = getString(R.string.client_msg_yewu_dinggou_text);
        unsubscribeText = getString(R.string.client_msg_yewu_tuiding_text);
        subscribeSuccessMsg = getString(R.string.client_msg_yewu_dinggou_success);
        unsubscribeSuccessMsg = getString(R.string.client_msg_yewu_tuiding_success);
        String[] labels = getResources().getStringArray(R.array.call_reminder_scenes);
        String[] instructions = getResources().getStringArray(R.array.call_reminder_instructions);
        for (int i = 0; i < labels.length; i++) {
            SceneItem scene = new SceneItem();
            scene.label = labels[i];
            scene.instruction = instructions[i];
            scene.selected = i == 0;
            sceneList.add(scene);
        }
        sceneAdapter = new SceneAdapter();
        setTitle(name, false);
        buildContent();

        DialogUtil.showProgress(this, null, null);
        new RelationQueryService(this, businessDetail, new HandlerDataListener(handler, 104)).query(bizCode);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(WebtrendsTracker.paramSiN, bizCode);
        params.put(WebtrendsTracker.paramSiX, "20");
        WebtrendsTracker.trackButtonClick(params);
    }
}
