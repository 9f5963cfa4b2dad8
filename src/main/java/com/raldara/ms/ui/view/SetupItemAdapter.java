/*
 * Builds the rows of a settings list, one per entry of icons with the matching title, and wires
 * row 5 as the login-reminder switch. A tap on that switch goes through
 * ReminderToggleClickListener to requestRemind, whose request reports to RemindLoadCallback. That
 * callback posts to messageHandler, and SettingsMessageHandler stores the outcome in UserPrefs.
 * The package-private fields are the state those helpers share with this adapter.
 */
package com.raldara.ms.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.entity.Range;
import com.raldara.ms.ui.login.LoginDialogActivity;
import com.raldara.ms.ui.mainpage.NewOwnInfoActivity;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.SetRemindNotifyFlagService;
import com.raldara.ms.ui.request.UpdateLoginRemindMsgRequest;
import com.raldara.ms.ui.util.UserPrefs;

public class SetupItemAdapter extends BaseAdapter {
    Context context;
    private int[] icons;
    /**
     * getView indexes titles by the same position as icons, so titles needs at least as many
     * entries.
     */
    private String[] titles;
    private UpdateLoginRemindMsgRequest remindRequest = null;
    private SetRemindNotifyFlagService loginRequest = null;
    /**
     * Replaced by each requestRemind call; SettingsMessageHandler reads it when the success
     * message arrives.
     */
    com.raldara.ms.ui.entity.SelectionEntity remindEntity = null;
    Range pushEntity = null;
    HttpService.DataListener remindCallback = new RemindLoadCallback(this);
    HttpService.DataListener pushCallback = new PushLoadCallback(this);
    /**
     * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
     * that builds the adapter, which must have one.
     */
    Handler messageHandler = new SettingsMessageHandler(this);
    /**
     * Copy of the stored remind_msg_login flag, refreshed by getView for row 5 and by each switch
     * tap.
     */
    boolean remindEnabled;
    /**
     * Points at the switch of the row built most recently, since every getView call replaces it.
     */
    private ImageView toggleView;

    public SetupItemAdapter(Context context, int[] icons, String[] titles) {
        this.context = context;
        this.icons = icons;
        this.titles = titles;
    }

    /**
     * ReminderToggleClickListener passes 1 to turn reminders on and 0 to turn them off; the
     * outcome comes back through remindCallback.
     */
    final void requestRemind(int selection) {
        remindEntity = new com.raldara.ms.ui.entity.SelectionEntity();
        remindEntity.selected = selection;
        remindRequest = new UpdateLoginRemindMsgRequest(context, remindEntity, remindCallback);
        remindRequest.updateMessageState();
    }

    final void openLoginDialog(Context context, String page) {
        if (UserPrefs.getIntOrZero(context, "lastloginmodel") == 3)
        {
        }
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity; page
        // travels as the tag extra.
        Intent intent = new Intent(context, LoginDialogActivity.class);
        intent.putExtra("model", "0");
        intent.putExtra("cometype", 0);
        intent.putExtra("tag", page);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getCount() {
        return icons.length;
    }

    @Override
    public Object getItem(int position) {
        return icons[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // Always inflates a fresh row; position 4 is rendered as an empty view
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Sizes below pass through ScreenDimens.scaleToScreen, for example 100 for the row height
        // and 64 for the icon square.
        convertView = LayoutInflater.from(context).inflate(R.layout.setup_title_item_test, null);
        RelativeLayout layout_setselect = (RelativeLayout) convertView.findViewById(R.id.layout_flowwarnsetup_person);
        ScreenDimens.setViewSize(layout_setselect, LinearLayout.LayoutParams.MATCH_PARENT, ScreenDimens.scaleToScreen(100));
        layout_setselect.setPadding(ScreenDimens.scaleToScreen(20), ScreenDimens.scaleToScreen(20), ScreenDimens.scaleToScreen(20), ScreenDimens.scaleToScreen(20));
        ImageView imageView_icon = (ImageView) convertView.findViewById(R.id.imageView_icon);
        ScreenDimens.setViewSize(imageView_icon, ScreenDimens.scaleToScreen(64), ScreenDimens.scaleToScreen(64));

        toggleView = (ImageView) convertView.findViewById(R.id.imageView_turn_on_person);
        ImageView arrowview = (ImageView) convertView.findViewById(R.id.imageView_setuparrow);
        ScreenDimens.setViewSize(arrowview, ScreenDimens.scaleToScreen(26), ScreenDimens.scaleToScreen(26));
        TextView textView = (TextView) convertView.findViewById(R.id.textView_title);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(32));
        textView.setTextColor(context.getResources().getColor(R.color.item_title_img_nomale2));

        // The margin is changed on the existing params object in place; row 7 later replaces it
        // with 22.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        params.setMargins(ScreenDimens.scaleToScreen(20), 0, 0, 0);
        TextView tv_update_des = (TextView) convertView.findViewById(R.id.tv_update_des);
        View view_divider = (View) convertView.findViewById(R.id.view_divider);
        ImageView iv_red_dot = (ImageView) convertView.findViewById(R.id.iv_red_dot);

        imageView_icon.setImageResource(icons[position]);
        textView.setText(titles[position]);

        UserPrefs.getBoolean(context, "receive_msg_push", true);

        // The row inflated above is dropped, so row 4 gets no icon, title or listener.
        if (position == 4) {
            convertView = new View(context);
            return convertView;
        }

        if (position == 5) {
            // Row 5 holds the reminder switch, sized 140 by 72 before scaling, pinned right and
            // vertically centred.
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(ScreenDimens.scaleToScreen(140), ScreenDimens.scaleToScreen(72));
            rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rllp.addRule(RelativeLayout.CENTER_VERTICAL);
            toggleView.setLayoutParams(rllp);

            toggleView.setBackgroundResource(R.drawable.on_off_on);
            // Until a reminder response has succeeded, has_remind_msg_login is unset, so the
            // switch shows on and true is saved; afterwards the image follows the stored flag.
            if (!UserPrefs.isFlagSet(context, "has_remind_msg_login")) {
                toggleView.setBackgroundResource(R.drawable.on_off_on);
                UserPrefs.putBoolean(context, "remind_msg_login", true);
            } else {
                remindEnabled = UserPrefs.isFlagSet(context, "remind_msg_login");
                if (remindEnabled) {
                    toggleView.setBackgroundResource(R.drawable.on_off_on);
                } else {
                    toggleView.setBackgroundResource(R.drawable.on_off_off);
                }
            }

            // A new listener per build, holding this row's own switch so a tap flips the right
            // image.
            toggleView.setOnClickListener(new ReminderToggleClickListener(this, toggleView));
        }

        if (position == 7) {
            // Row 7 shows its divider and uses a margin of 22 instead of 20.
            view_divider.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            lp.setMargins(ScreenDimens.scaleToScreen(22), 0, 0, 0);
        }

        if (position == 11) {
            view_divider.setVisibility(View.GONE);
            // The red dot shows only when checkTimestamp is true and
            // NewOwnInfoActivity.updateChecked is false; a false check shows the other text with
            // no dot.
            final boolean check_result = BjApplication.checkTimestamp();
            if (check_result) {
                tv_update_des.setText("有新版本可更新");
                if (NewOwnInfoActivity.updateChecked) {
                    iv_red_dot.setVisibility(View.GONE);
                } else {
                    iv_red_dot.setVisibility(View.VISIBLE);
                }
            } else {
                tv_update_des.setText("已是最新版本");
                iv_red_dot.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}
