/*
 * Binds a list of maps to the rows of a dialog list, one row per map, each showing up to three
 * text values. getView inflates a new row or reuses an old one and puts that row's ViewHolder in
 * the shared holder field. initControls then reads that field to fill the row, so the two must run
 * in that order. The keys array decides, by position, which map entries fill the phone number,
 * location and remark views.
 */
package com.chinamobile.contacts.im.contacts.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldara.ms.ui.R;

import java.util.HashMap;
import java.util.List;

public class DialogListAdapter extends BaseAdapter {
    private List mDataList;
    private Context mContext;
    private ViewHolder holder;
    private String[] mKeys;

    private String TAG = "DialogListAdapter";

    public DialogListAdapter(Context context, List data, String[] keys) {
        mContext = context;
        mDataList = data;

        // Keys are copied into a new array, so later changes to the caller's array do not change
        // which entries are shown.
        mKeys = new String[keys.length];
        System.arraycopy(keys, 0, mKeys, 0, keys.length);
    }

    @Override
    public HashMap getItem(int position) {
        return (HashMap) mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 1L;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            holder = new ViewHolder();

            view = View.inflate(mContext, R.layout.dialog_list_item, null);

            holder.tvPhoneNumber = (TextView) view.findViewById(R.id.phonenumber);
            holder.tvLocation = (TextView) view.findViewById(R.id.location);
            holder.tvRemark = (TextView) view.findViewById(R.id.remark);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // initControls writes through the holder field, which at this point refers to this row's
        // views.
        initControls(position);

        return view;
    }

    private class ViewHolder {
        TextView tvPhoneNumber;
        TextView tvLocation;
        TextView tvRemark;
    }

    private void initControls(int position) {
        String tempString;
        HashMap hashMap = (HashMap) mDataList.get(position);

        // Each key fills one view in order. With keys {"num","loc"}, only the phone number and
        // location views are set. The remark view keeps whatever text it had, which on a reused
        // row is the previous row's text.
        if (mKeys.length >= 1) {
            // Values are cast to String, so a non-String value throws ClassCastException.
            tempString = (String) hashMap.get(mKeys[0]);
            holder.tvPhoneNumber.setText(tempString);
        }

        if (mKeys.length >= 2) {
            tempString = (String) hashMap.get(mKeys[1]);
            holder.tvLocation.setText(tempString);
        }

        if (mKeys.length >= 3) {
            tempString = (String) hashMap.get(mKeys[2]);
            holder.tvRemark.setText(tempString);
        }
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }
}
