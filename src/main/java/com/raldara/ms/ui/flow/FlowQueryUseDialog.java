/*
 * Dialog that lists client apps for one setting group, under a short line of text chosen by the
 * group id. onCreate inflates and sizes the views, builds the close button listener and the action
 * listener, then calls populate, which adds one ChannelIconView per record. openEntry launches a
 * record's app when the package named by record.name is installed; otherwise it opens WebActivity
 * on the record's url.
 */
package com.raldara.ms.ui.flow;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.WebActivity;
import com.raldara.ms.ui.entity.SettingsList;

import java.util.Vector;

public class FlowQueryUseDialog extends Dialog {

    private LinearLayout rootLayout = null;
    private SettingsList.SettingGroup data = null;
    private TextView descView = null;
    private LinearLayout contentLayout = null;
    private PackageActionListener listener = null;
    /**
     * Set to this in onCreate, so it stays null until the dialog is first created.
     */
    FlowQueryUseDialog self = null;
    private LinearLayout titleLayout = null;
    private LinearLayout descLayout = null;
    private ImageView logoView = null;
    private TextView titleView = null;
    private ImageView closeView = null;
    private Context context;

    /**
     * Only stores its arguments; no views exist until onCreate runs when the dialog is shown.
     */
    public FlowQueryUseDialog(Context context, int theme, SettingsList.SettingGroup data) {
        super(context, theme);
        this.context = context;
        this.data = data;
    }

    /**
     * Receives the record whose icon was tapped.
     */
    public interface PackageActionListener {
        void onEntryOpen(SettingsList.SettingRecord record);
    }

    /**
     * Must run after onCreate has bound descView and contentLayout and created the listener. Each
     * call appends icons, so calling it twice duplicates them.
     */
    public void populate() {
        String text = null;
        // Ids 1 to 6 each get a line saying everyone is using these clients for that activity. Any
        // other id leaves text null, and setText then shows empty text.
        if (data.id == 1) {//微博
            text = "亲,大家都在用这些客户端刷微博哦";
        } else if (data.id == 2) {//音乐
            text = "亲,大家都在用这些客户端听音乐哦";
        } else if (data.id == 3) {//聊天
            text = "亲,大家都在用这些客户端聊天哦";
        } else if (data.id == 4) {//视频
            text = "亲,大家都在用这些客户端看视频哦";
        } else if (data.id == 5) {//地图
            text = "亲,大家都在用这些客户端看地图哦";
        } else if (data.id == 6) {//游戏
            text = "亲,大家都在用这个客户端玩游戏哦";
        }
        descView.setText(text);
        // The unchecked cast assumes items holds only SettingRecord entries; anything else fails
        // with ClassCastException here.
        for (SettingsList.SettingRecord record : (Vector<SettingsList.SettingRecord>) data.items) {
            // Each icon gets the same listener and the group id, so its taps go back through that
            // listener.
            ChannelIconView item = new ChannelIconView(context, record, listener, data.id);
            contentLayout.addView(item);
        }
    }

    /**
     * record.name is used as a package name, record.value as the fallback URL and record.note as
     * the page title.
     */
    public void openEntry(SettingsList.SettingRecord record) {
        if (isInstalled(record.name)) {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent();
            intent = packageManager.getLaunchIntentForPackage(record.name);
            // A package can count as installed yet have no launch activity, so a null intent means
            // the tap does nothing.
            if (intent != null) {
                context.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("url", record.value);
            intent.putExtra("title", record.note);
            context.startActivity(intent);
        }

    }

    /**
     * Null or empty keys return false. Otherwise the result depends only on whether
     * getApplicationInfo throws NameNotFoundException.
     */
    public boolean isInstalled(String vendorKey) {
        if (vendorKey != null && !"".equals(vendorKey)) {
            boolean installed = true;
            try {
                // GET_UNINSTALLED_PACKAGES also matches packages removed with their data kept,
                // which is one case where openEntry gets no launch intent.
                context.getPackageManager().getApplicationInfo(vendorKey, PackageManager.GET_UNINSTALLED_PACKAGES);

            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
            return installed;
        } else {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, then attached by setContentView. The cast at the next step
        // assumes the dialog's content frame gives it FrameLayout params.
        rootLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.flowqueryusedialog, null);
        setContentView(rootLayout);
        // Tapping outside the dialog closes it, in addition to the close button.
        setCanceledOnTouchOutside(true);
        //set large content container
        ViewGroup.LayoutParams rootParams = rootLayout.getLayoutParams();
        ((FrameLayout.LayoutParams) rootParams).width = ScreenDimens.scaleToScreen(600);
        ((FrameLayout.LayoutParams) rootParams).height = ScreenDimens.scaleToScreen(390);
        // Fixes the dialog body at 600 by 390 scaled units.
        rootLayout.setLayoutParams(rootParams);
        //title layout
        titleLayout = (LinearLayout) this.findViewById(R.id.flowqueryusedialogtitlelayout);
        titleLayout.setBackgroundColor(Color.parseColor("#0085d0"));
        logoView = (ImageView) this.findViewById(R.id.flowqueryusedialoglogo);
        ScreenDimens.setViewSize(logoView, ScreenDimens.scaleToScreen(56), ScreenDimens.scaleToScreen(56));
        titleView = (TextView) this.findViewById(R.id.flowqueryuserdialogtitle);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen32b);
        //desc layout
        descLayout = (LinearLayout) this.findViewById(R.id.flowqueryusedialogdesclayout);
        // Gives the description 40 scaled units of space above and below.
        descLayout.setPadding(0, ScreenDimens.scaleToScreen(40), 0, ScreenDimens.scaleToScreen(40));
        descView = (TextView) this.findViewById(R.id.flowqueryusedialogdesc);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen28);
        descView.setTextColor(ScreenDimens.colorDarkGrey);
        //content
        contentLayout = (LinearLayout) this.findViewById(R.id.flowqueryusedialogcontent);
        //close button
        closeView = (ImageView) this.findViewById(R.id.flowqueryusedialogclose);
        // set size
        ScreenDimens.setViewSize(closeView, ScreenDimens.scaleToScreen(45), ScreenDimens.scaleToScreen(45));
        ViewGroup.LayoutParams tparams = closeView.getLayoutParams();
        ((RelativeLayout.LayoutParams) tparams).rightMargin = ScreenDimens.scaleToScreen(10);
        closeView.setLayoutParams(tparams);

        closeView.setOnClickListener(new FlowDialogDismissListener(this));
        self = this;
        // The listener must exist before populate runs, because every ChannelIconView gets this
        // reference at construction.
        listener = new FlowDialogResultListener(this);
        populate();
    }
}
