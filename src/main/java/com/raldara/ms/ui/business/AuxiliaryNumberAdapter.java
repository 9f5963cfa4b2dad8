/*
 * Feeds a list of FlowUsage records into a list view, one card per record, and builds each card's
 * views in code instead of inflating a layout. getView builds a card only when no recycled view is
 * offered and keeps the card's child views in a ViewHolder stored as the view's tag. It then
 * rebinds the label, name and switch image for the given position. The delete button and the
 * switch carry the row position as their tag, and new listeners that receive this adapter are
 * attached on every bind, so a handler can read the row from the clicked view's tag.
 */
package com.raldara.ms.ui.business;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.Dimens;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.entity.EmptyEntity;
import com.raldara.ms.ui.entity.FlowUsage;
import com.raldara.ms.ui.entity.Sequence;
import com.raldara.ms.ui.entity.ValueEntity;
import com.raldara.ms.ui.request.HttpService;

public class AuxiliaryNumberAdapter extends BaseAdapter {

    /**
     * Caches the child views of one card, so a recycled card can be rebound without searching its
     * view tree.
     */
    public final class ViewHolder {
        public TextView numberText;
        public TextView infoText;
        public ImageView switchView;
        public TextView disturbText;
        public TextView deleteButton;
    }

    static final String TAG = AuxiliaryNumberAdapter.class.getSimpleName();

    /**
     * Holds the last position passed to getView; each bind overwrites it, so it reflects the most
     * recently bound row and not necessarily a touched one.
     */
    private int position;

    EmptyEntity options;

    boolean hidden;

    /**
     * Source of rows; getCount reports zero while it is null, and getView casts each entry of its
     * items to FlowUsage.
     */
    Sequence list;

    ValueEntity bindings;

    HttpService.DataListener listener;

    /**
     * Used to create every view and to read colors, so it must be set before the first getView
     * call.
     */
    Context context;

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int getCount() {
        return list != null ? list.items.size(): 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        setPosition(position);
        // A null convertView means there is no card to recycle, so a new card is built and its
        // holder attached as the tag; otherwise the holder is read back from the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            LinearLayout linearLayout_total = new LinearLayout(context);
            linearLayout_total.setOrientation(LinearLayout.VERTICAL);
            linearLayout_total.setPadding(2, 5, 2, 5);

            LinearLayout linearLayout_sub = new LinearLayout(context);
            linearLayout_sub.setOrientation(LinearLayout.VERTICAL);
            // Resources.getColor(int) is the deprecated overload, which is why getView suppresses
            // deprecation warnings.
            int modify_user_pwd_bk_green = context.getResources().getColor(R.color.modify_user_pwd_bk_green);
            int modify_user_pwd_text_gray = context.getResources().getColor(R.color.modify_user_pwd_text_gray);

            RelativeLayout linearLayout_inner_top = new RelativeLayout(context);
            linearLayout_inner_top.setPadding(Dimens.itemPadding, Dimens.itemPadding, Dimens.itemPadding, Dimens.itemPadding);
            TextView textView_number = new TextView(context);
            // The info text below is placed RIGHT_OF this id, so the id must be on the view before
            // the card is laid out. The sample texts set here are replaced on every bind.
            textView_number.setId(R.id.textView_info);
            textView_number.setText("副号码1");
            textView_number.setTextColor(modify_user_pwd_bk_green);
            textView_number.setTextSize(ScreenDimens.dimen26);
            textView_number.getPaint().setFakeBoldText(true);
            holder.numberText = textView_number;
            linearLayout_inner_top.addView(holder.numberText);

            TextView textView_info = new TextView(context);
            textView_info.setText("13800138000");
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params1.addRule(RelativeLayout.RIGHT_OF, R.id.textView_info);
            params1.leftMargin = ScreenDimens.dimen12Scaled;
            textView_info.setTextSize(ScreenDimens.dimen24);
            holder.infoText = textView_info;
            linearLayout_inner_top.addView(holder.infoText, params1);

            TextView textView_button = new TextView(context);
            textView_button.setText("删除");
            textView_button.setTextColor(modify_user_pwd_bk_green);
            textView_button.setGravity(Gravity.CENTER);

            textView_button.getPaint().setFakeBoldText(true);
            textView_button.setBackgroundResource(R.drawable.busi_auxi_num_del_button);
            holder.deleteButton = textView_button;

            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Pins the delete button to the right edge of the top block, whatever the width of the
            // two texts.
            params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            linearLayout_inner_top.addView(holder.deleteButton, params2);

            // Rounds the top block with the default radius in the first two corner arguments and
            // zero in the last two. The bottom block passes them the other way round, with the
            // same outline color and a width of 1.
            ScreenDimens.setRoundedBackground(linearLayout_inner_top,
                    Color.WHITE,
                    ScreenDimens.defaultCornerRadius,
                    ScreenDimens.defaultCornerRadius,
                    0f, 0f,
                    ScreenDimens.colorPinkLight,
                    1
            );
            linearLayout_sub.addView(linearLayout_inner_top);

            RelativeLayout linearLayout_inner_bottom = new RelativeLayout(context);
            linearLayout_inner_bottom.setPadding(Dimens.itemPadding, Dimens.itemPadding, Dimens.itemPadding, Dimens.itemPadding);
            int auxi_number_add_list_item_background = context.getResources().getColor(R.color.auxi_number_add_list_item_background);
            TextView textView_anti_disturb = new TextView(context);
            textView_anti_disturb.setText("免打扰");
            textView_anti_disturb.setTextColor(modify_user_pwd_text_gray);
            textView_anti_disturb.setGravity(Gravity.CENTER_VERTICAL);
            textView_anti_disturb.setTextSize(ScreenDimens.dimen26);
            holder.disturbText = textView_anti_disturb;
            linearLayout_inner_bottom.addView(holder.disturbText);

            ImageView imageView = new ImageView(context);
            imageView.setBackgroundResource(R.drawable.business_auxi_num_turn_on);
            holder.switchView = imageView;

            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            linearLayout_inner_bottom.addView(holder.switchView, params3);
            ScreenDimens.setRoundedBackground(linearLayout_inner_bottom,
                    auxi_number_add_list_item_background,
                    0f, 0f,
                    ScreenDimens.defaultCornerRadius,
                    ScreenDimens.defaultCornerRadius,
                    ScreenDimens.colorPinkLight,
                    1
            );
            linearLayout_sub.addView(linearLayout_inner_bottom);
            linearLayout_total.addView(linearLayout_sub);

            // The outer vertical layout becomes the recycled row, so the holder must be tagged on
            // it and not on an inner block.
            convertView = linearLayout_total;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rebinding runs for new and recycled cards alike. For position 0 the label becomes 副号1,
        // and for position 2 it becomes 副号3.
        FlowUsage flowUsage = (FlowUsage) list.items.get(position);
        String num = "副号";
        num += Integer.toString(position + 1);
        holder.numberText.setText(num);
        holder.infoText.setText(flowUsage.name);
        // A total of 2 shows the off image; 1 and every other value, including 0, show the on
        // image.
        if (flowUsage.total == 1) {
            holder.switchView.setBackgroundResource(R.drawable.business_auxi_num_turn_on);
        } else if (flowUsage.total == 2) {
            holder.switchView.setBackgroundResource(R.drawable.business_auxi_num_turn_off);
        } else {
            holder.switchView.setBackgroundResource(R.drawable.business_auxi_num_turn_on);
        }
        // The position tag is needed because recycled cards move between rows; it is refreshed on
        // each bind, so it always matches the row now shown.
        holder.deleteButton.setTag(position);
        holder.deleteButton.setOnClickListener(new AuxiliaryNumberDeleteDialogListener(this));
        holder.switchView.setTag(position);
        holder.switchView.setOnClickListener(new AuxNumToggleListener(this));
        return convertView;
    }
}
