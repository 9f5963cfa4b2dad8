package com.raldara.ms.ui.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.business.adapter.PoiListAdapter;
import com.raldara.ms.ui.util.AppState;

import java.util.ArrayList;

/**
 * The business halls of the last nearby search, nearest first, measured from the point given at
 * launch; a tap plans the route to the hall.
 */
public class BusinessListActivity extends BjBaseActivity {

    public static void launch(Context context, double latitude, double longitude) {
        Intent intent = new Intent(context, BusinessListActivity.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        context.startActivity(intent);
    }

    private TextView newButton(LinearLayout parent, String text) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        button.setBackgroundResource(R.drawable.monthon);
        button.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
        parent.addView(button, new LinearLayout.LayoutParams(0, -2, 1));
        return button;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(MapAreaActivity.getTitle(0), false);
        setRightVisibility(1);
        LinearLayout buttons = new LinearLayout(this);
        newButton(buttons, "地图").setOnClickListener(new BackToBusinessMainClickListener(this));
        newButton(buttons, "按区域查看").setOnClickListener(new OpenMapAreaClickListener(this));
        addContentView(buttons);

        if (AppState.itemList == null) {
            AppState.itemList = new ArrayList();
        }
        LatLng origin = new LatLng(getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0));
        ListView list = new ListView(this);
        list.setAdapter(new PoiListAdapter(this, AppState.itemList, origin));
        list.setOnItemClickListener(new PoiItemClickListener(this));
        addContentView(list);
    }
}
