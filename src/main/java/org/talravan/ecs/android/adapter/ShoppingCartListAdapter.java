/*
 * Shows cart items in a list, each row with an optional checkbox whose state is kept in a set of
 * product ids rather than in the row views. getView binds each CartItem to a recycled row through
 * a view holder, and clicks on a row's checkbox add or remove that item's productId in
 * selectedItems. notifyDataSetChanged rebuilds the shown list from the application's cart items,
 * keeping only selected ones in selected-only mode, so mode and selection changes appear only
 * after it is called.
 */
package org.talravan.ecs.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.talravan.ecs.android.IECSApplication;
import org.talravan.ecs.android.R;
import org.talravan.ecs.android.dto.CartItem;
import org.talravan.ecs.android.utils.Utils;

public class ShoppingCartListAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater inflater;
	private FinalBitmap finalBitmap;
	
	private List<CartItem> cartItems = IECSApplication.getInstance().getCartItems();
	
	private boolean isShowCheckBox = true;
	/**
	 * Keyed by productId, so a selection survives row recycling and list rebuilds, and items that
	 * share a productId are checked together.
	 */
	private HashSet<String> selectedItems = new HashSet<String>();
	
	private boolean isOnlyShowSelectedItems = false;

	public ShoppingCartListAdapter(Context context)
	{
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.finalBitmap = FinalBitmap.create(this.context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final CartItem cartItem = getItem(position);

		CartItemHolder holder = null;
		if (convertView == null)
		{
			holder = new CartItemHolder();
			convertView = inflater.inflate(R.layout.ecs_lib_item_shopping_cart, null);
			holder.vCheckBox = (CheckBox)convertView.findViewById(R.id.check_box);
			holder.vIcon = (ImageView)convertView.findViewById(R.id.icon);
			holder.vName = (TextView)convertView.findViewById(R.id.name);
			holder.vCount = (TextView)convertView.findViewById(R.id.count);
			holder.vPackageName = (TextView)convertView.findViewById(R.id.package_name);
			holder.vPrice = (TextView)convertView.findViewById(R.id.price);
			convertView.setTag(holder);
		} else
		{
			holder = (CartItemHolder)convertView.getTag();
		}

		if (this.isShowCheckBox)
		{
			holder.vCheckBox.setVisibility(View.VISIBLE);
			// The state is reset on every bind because a recycled row still shows the previous
			// item's state; setChecked does not fire the click listener.
			holder.vCheckBox.setChecked(this.selectedItems.contains(cartItem.productId));
			
			// A new listener is attached on each bind so it captures this position's cartItem, not
			// the item the recycled row showed before.
			holder.vCheckBox.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					CheckBox check = (CheckBox) v;
					if(check.isChecked())
					{
						selectedItems.add(cartItem.productId);
					}
					else
					{
						selectedItems.remove(cartItem.productId);
					}
					
				}
			});
		} else {
			holder.vCheckBox.setVisibility(View.GONE);
		}

		if (!Utils.isEmpty(cartItem.iconUrl))
		{
			this.finalBitmap.display(holder.vIcon, cartItem.iconUrl);
			holder.vIcon.setVisibility(View.VISIBLE);
		} else
		{
			// INVISIBLE keeps the icon's space in the layout, unlike GONE.
			holder.vIcon.setVisibility(View.INVISIBLE);
		}
		holder.vName.setText(cartItem.name);
		// A count of 2 is shown as 数量:2台.
		holder.vCount.setText("数量:"+cartItem.count+"台");
		holder.vPackageName.setText("套餐:"+cartItem.packageName);
		
		holder.vPrice.setText(String.valueOf(cartItem.price));
		
		return convertView;
	}

	@Override
	public int getCount()
	{
		return this.cartItems.size();
	}

	@Override
	public CartItem getItem(int location)
	{
		return this.cartItems.get(location);
	}

	@Override
	public long getItemId(int position)
	{
		// productId must parse as a decimal long, e.g. "1024" gives 1024; otherwise Long.parseLong
		// throws NumberFormatException.
		return Long.parseLong(getItem(position).productId);
	}

	public void setIsShowCheckBox(boolean isShowCheckBox)
	{
		this.isShowCheckBox = isShowCheckBox;
	}

	/**
	 * Returns the adapter's own set, so changes the caller makes decide which boxes are checked at
	 * the next bind.
	 */
	public HashSet<String> getSelectedItems()
	{
		return selectedItems;
	}

	public void setSelectedItems(HashSet<String> selectedItems)
	{
		this.selectedItems = selectedItems;
	}
	
	/**
	 * Neither this nor unselectAllItems redraws the rows; call notifyDataSetChanged afterwards.
	 */
	public void selectAllItems()
	{
		for(CartItem cartItem : cartItems)
		{
			this.selectedItems.add(cartItem.productId);
		}
	}
	
	public void unselectAllItems()
	{
		this.selectedItems.clear();
	}

	public void setIsOnlyShowSelectedItems(boolean isOnlyShowSelectedItems)
	{
		this.isOnlyShowSelectedItems = isOnlyShowSelectedItems;
	}
	
	@Override
	public void notifyDataSetChanged()
	{
		this.cartItems.clear();
	
		// Selected-only mode keeps, in their order, the application's items whose productId is in
		// selectedItems; otherwise cartItems is set back to the application's list.
		if(this.isOnlyShowSelectedItems)
		{
			for(CartItem cartItem : IECSApplication.getInstance().getCartItems())
			{
				if(this.selectedItems.contains(cartItem.productId))
				{
					this.cartItems.add(cartItem);
				}
			}
		}
		else
		{
			this.cartItems = IECSApplication.getInstance().getCartItems();
		}
		
		super.notifyDataSetChanged();
	}

	/**
	 * Holds a row's child views in the row's tag so recycled rows skip findViewById.
	 */
	private class CartItemHolder
	{
		public CheckBox vCheckBox;
		public ImageView vIcon;
		public TextView vName;
		public TextView vCount;
		public TextView vPackageName;
		public TextView vPrice;

	}
}
