/*
 * Builds a fixed-width card for one data package entry. The constructor inflates the subitem
 * layout, sizes and styles its icon and text views through ScreenDimens, attaches a
 * PackageDetailClickListener to the whole card and then calls bindData. bindData fills the value,
 * unit and price from the entry. It chooses the accent color, circle icon and label from the
 * view's own type, which the caller passes separately from the entry.
 */
package com.raldara.ms.ui.flow;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.entity.FlowQueryResult;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.FileLogger;

public class FlowPackageItemView extends LinearLayout {

	private final String logTag = getClass().getSimpleName();

	Context context = null;
	private LinearLayout container = null;
	private LayoutInflater inflater = null;
	private ImageView icon = null;
	private TextView valueText = null;
	private TextView unitText = null;
	private TextView nameText = null;
	private TextView priceText = null;
	/**
	 * Display type chosen by the caller: 0 to 3 pick a style, and anything else falls to a
	 * default. It is separate from entry.type, which bindData reads only when this is 0.
	 */
	int type = 0;

	private View.OnClickListener clickListener = null;
	FlowQueryResult.PackageEntry entry = null;
	private LinearLayout valueLayout = null;

	public FlowPackageItemView(Context context, int type, FlowQueryResult.PackageEntry pe) {
		super(context);
		this.context = context;
		this.entry = pe;
		this.type = type;

		this.inflater = LayoutInflater.from(this.context);
		// Each side gets a 3-unit scaled margin, and LinearLayout margins add up, so two
		// neighbouring cards sit 6 scaled units apart.
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParam.rightMargin = ScreenDimens.scaleToScreen(3);
		layoutParam.leftMargin = ScreenDimens.scaleToScreen(3);
		this.setLayoutParams(layoutParam);
		this.setPadding(0, 0, 0, 0);

		this.container = (LinearLayout) this.inflater.inflate(R.layout.flowaddpackagesubitem, null);

		// The container width uses the same 186 scaled units as the icon's sides set below.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenDimens.scaleToScreen(186), LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.rightMargin = 0;
		lp.leftMargin = 0;
		this.container.setLayoutParams(lp);
		this.container.setPadding(0, 0, 0, 0);

		this.icon = (ImageView) this.container.findViewById(R.id.fowaddsubcirimg);
		this.valueText = (TextView) this.container.findViewById(R.id.flowaddsubvalue);
		this.unitText = (TextView) this.container.findViewById(R.id.flowaddsubunit);
		this.nameText = (TextView) this.container.findViewById(R.id.flowaddsubpackagename);
		this.priceText = (TextView) this.container.findViewById(R.id.flowaddsubprice);
		this.nameText = (TextView) this.container.findViewById(R.id.flowaddsubpackagename);
		this.valueLayout = (LinearLayout) this.container.findViewById(R.id.flowaddsubvaluelayout);

		ScreenDimens.setViewSize(this.icon, ScreenDimens.scaleToScreen(186), ScreenDimens.scaleToScreen(186));
		ScreenDimens.setViewSize(this.valueLayout, LinearLayout.LayoutParams.MATCH_PARENT, ScreenDimens.scaleToScreen(110));
		// COMPLEX_UNIT_PX makes these sizes raw pixels, so the ScreenDimens values get no further
		// density scaling.
		this.valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen42b);
		this.unitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen32b);
		this.priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen22b);
		this.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24b);
		this.priceText.setTextColor(Color.parseColor("#666666"));
		this.nameText.setTextColor(Color.parseColor("#666666"));

		this.addView(this.container);

		// Attached to this outer layout rather than the inflated container, so a tap on a child
		// reaches it only if that child doesn't handle the click itself.
		this.clickListener = new PackageDetailClickListener(this);
		this.setOnClickListener(this.clickListener);

		// Runs last because bindData dereferences the entry stored above and every view found by
		// the lookups.
		bindData();
	}

	/**
	 * Can be called again after replacing entry or type to restyle the card in place. The value
	 * and the unit both come from entry.amount, split by CommonUtils into a number and a unit
	 * label.
	 */
	public void bindData() {
		valueText.setText(CommonUtils.formatSizeWithUnit(entry.amount));
		unitText.setText(CommonUtils.sizeUnit(entry.amount));
		FileLogger.info(logTag, "amount="+entry.amount );
		// Example: type 2 gives #fc508c text, the add icon and the top-up label whatever
		// entry.type is; only type 0 consults entry.type.
		if (this.type == 0) {
			this.valueText.setTextColor(Color.parseColor("#ff9519"));
			this.unitText.setTextColor(Color.parseColor("#ff9519"));
			this.icon.setImageResource(R.drawable.flowaddpackagecirtuijian);
			// For type 0 the label depends on the entry: type 2 reads as top-up, and any other
			// type reads as optional.
			if (entry.type == 2) {
				this.nameText.setText("加油包");
			} else {
				this.nameText.setText("可选包");
			}

		} else if (this.type == 1) {
			this.valueText.setTextColor(Color.parseColor("#0095ea"));
			this.unitText.setTextColor(Color.parseColor("#0095ea"));
			this.icon.setImageResource(R.drawable.flowaddpackagecirfree);
			this.nameText.setText("闲时包");

		} else if (this.type == 2) {
			this.valueText.setTextColor(Color.parseColor("#fc508c"));
			this.unitText.setTextColor(Color.parseColor("#fc508c"));
			this.icon.setImageResource(R.drawable.flowaddpackageciradd);
			this.nameText.setText("加油包");
		} else if (this.type == 3) {
			this.valueText.setTextColor(Color.parseColor("#3bc212"));
			this.unitText.setTextColor(Color.parseColor("#3bc212"));
			this.icon.setImageResource(R.drawable.flowaddpackagecirsel);
			this.nameText.setText("可选包");
		} else {
			this.valueText.setTextColor(Color.parseColor("#13b5b1"));
			this.unitText.setTextColor(Color.parseColor("#13b5b1"));
			this.icon.setImageResource(R.drawable.flowaddpackagecirother);
			this.nameText.setText("");
		}
		// Price is set for every type, as the entry holds it, with no formatting.
		this.priceText.setText(entry.price);
		FileLogger.info(logTag, "price=" + entry.price);
	}
}
