/*
 * A ListView adapter over a Vector of SelectableItem. Each row is built in code as a fixed-width
 * label with a check icon aligned to the right, and reused rows get their views back from a
 * ViewHolder stored in the tag. setSelected changes the item in place and does not refresh the
 * list, so the caller must call notifyDataSetChanged to redraw. Every element must be a
 * SelectableItem, or the casts throw ClassCastException.
 */
package com.raldara.ms.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;

import java.util.Vector;

/**
 * A list view adapter to show selectable items.
 *
 */
public class SelectableListAdapter extends BaseAdapter {

    private Context context;

    /**
     * The caller's Vector is kept by reference, so later changes to it show up in getCount and
     * getView.
     */
    private Vector items;

    public SelectableListAdapter(Context context, Vector items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Set an item to be selected.
     * @param position the index of the item
     * @param checked true to select the item
     */
    public void setSelected(int position, boolean checked) {
        // An index outside the Vector throws ArrayIndexOutOfBoundsException from Vector.get.
        SelectableItem item = (SelectableItem)items.get(position);
        item.checked = checked;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position, so ids change if items are reordered.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        SelectableItem item = (SelectableItem)items.get(position);
        ViewHolder viewHolder;
        
        // New row views are built only when the list has no recycled view to pass in.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LinearLayout cellLayout = new LinearLayout(context);
            RelativeLayout content = new RelativeLayout(context);
            content.setPadding(ScreenDimens.dimen10*2, ScreenDimens.dimen10, ScreenDimens.dimen10*2, ScreenDimens.dimen10);
            cellLayout.addView(content);
            convertView = cellLayout;

            {
                TextView label = new TextView(context);
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
                // The label width is fixed at scaleTable[550], which leaves room for the icon on
                // the right.
                content.addView(label, new RelativeLayout.LayoutParams(ScreenDimens.scaleTable[550], LayoutParams.WRAP_CONTENT));

                ImageView check = new ImageView(context);
                if(position == 0)
                {
                	check.setBackgroundResource(R.drawable.list_select_icon);
                }
                else            
                {
                	check.setBackgroundResource(R.drawable.list_unselect_icon);
                }
                RelativeLayout.LayoutParams checkLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                checkLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                content.setBackgroundColor(Color.WHITE);
                content.addView(check, checkLp);

                viewHolder.label = label;
                viewHolder.checkIcon = check;
                
            }
            // Storing the holder in the tag lets a recycled row skip the findViewById calls and
            // the rebuild.
            convertView.setTag(viewHolder);
        }
        else{
        	viewHolder = (ViewHolder)convertView.getTag();
        }

        // The text and color are set on every call because a recycled row may have shown another
        // item.
        viewHolder.label.setText(item.text);
        viewHolder.label.setTextColor(android.graphics.Color.BLACK);
        
        // Both branches set the icon, so a recycled row never keeps the previous item's checked
        // state.
        if (item.checked) {	            
        	viewHolder.checkIcon.setBackgroundResource(R.drawable.list_select_icon);
        } 
        else {
        	viewHolder.checkIcon.setBackgroundResource(R.drawable.list_unselect_icon);
        }
        
 
        return convertView;
    }
    

	/**
	 * A ViewHolder records the views of a row. When convertView is not null,
	 * it is reused directly and its ViewHolder is read from the tag, so the
	 * child views do not have to be created again.
	 * 
	 */
	public final class ViewHolder {
		public ImageView checkIcon;
		public TextView label;
	}
}
