/*
 * List adapter showing one row per FlowUsage entry for choosing a phone: name fills the number
 * text, remain fills the description, and total acts as a status that picks the label's color and
 * visibility. changeDataSource swaps the list and notifies observers, and getCount, getItem and
 * getItemId all report empty while no list is held. Rows are recycled through a ViewHolder stored
 * as each view's tag.
 */
package com.chinamobile.contacts.im.call.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.FlowUsage;

import java.util.List;

public class ChoicePhoneAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    protected List mData;

    protected boolean mDataValid;

    private Context mContext;

    public ChoicePhoneAdapter(Context context) {
        init(context, null);
    }

    /**
     * A null list marks the data invalid and calls notifyDataSetInvalidated, so zero rows are
     * shown; any non-null list, even an empty one, calls notifyDataSetChanged.
     */
    public void changeDataSource(List data) {
        if (mData != null) {
            mData = null;
        }
        mData = data;
        mDataValid = (mData != null);
        if (mDataValid) {
            notifyDataSetChanged();
        } else {
            notifyDataSetInvalidated();
        }
    }

    @Override
    public int getCount() {
        if (mDataValid && mData != null) {
            return mData.size();
        }
        return 0;
    }

    public List getDataSource() {
        return mData;
    }

    @Override
    public Object getItem(int position) {
        if (mDataValid && mData != null) {
            return mData.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an id does not follow an item when the list
        // changes.
        if (mDataValid && mData != null) {
            return position;
        }

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up the three views only for a new row; a recycled view reuses its tag
        // holder, so every view passed back in must have come from this method.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.phone_choice_list_item, null);
            holder.dndTextView = (TextView)convertView.findViewById(R.id.choicephone_check);
            holder.phoneDescView = (TextView)convertView.findViewById(R.id.phonedesc_text);
            holder.phoneTextView = (TextView)convertView.findViewById(R.id.add_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Reads the list without checking mDataValid; the list view asks only for positions below
        // getCount, which is zero while no list is held. Example: remain 3 shows as "副 3:".
        String dndTextString = String.valueOf((((FlowUsage)mData.get(position)).remain));
        String phone = ((FlowUsage)mData.get(position)).name;
        int isDnd = ((FlowUsage)mData.get(position)).total;
        holder.phoneTextView.setText(phone);
        holder.phoneDescView.setText("副 " + dndTextString + ":");
        
        // status 2 shows the highlighted label, any other status hides it
        if (isDnd == 2) {
            int colorId = mContext.getResources().getColor(R.color.dnd_normal);
            holder.dndTextView.setTextColor(colorId);
            holder.dndTextView.setVisibility(View.VISIBLE);
        } else {
            int ColorId = mContext.getResources().getColor(R.color.dialog_content_common);
            holder.dndTextView.setTextColor(ColorId);
            holder.dndTextView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Used by the constructor, so the adapter starts with no list until changeDataSource is
     * called.
     */
    void init(Context context, List data) {
        mContext = context;
        mData = data;
        mDataValid = (mData != null);
        inflater = (LayoutInflater)mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private class ViewHolder {
        TextView phoneTextView;
        TextView phoneDescView;
        TextView dndTextView;
    }
}
