/*
 * Shows a title-less screen with two buttons and forwards the user to one of two next screens.
 * onCreate inflates the layout, then initView repositions the button row and routes both buttons
 * to this activity's onClick, which starts the chosen activity and finishes this one so Back does
 * not return here.
 */
package com.raldara.ms.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raldara.ms.ui.mainpage.VisitorPrefectureActivity;

public class SplashToChooseActivity extends Activity implements View.OnClickListener {

    /**
     * Dispatches on the clicked view's id; any other id falls through the switch and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tovisitor_btn:
            startActivity(new Intent(SplashToChooseActivity.this,VisitorPrefectureActivity.class));
            finish();
            break;
        case R.id.toapp_btn:
            startActivity(new Intent(SplashToChooseActivity.this,Splash22Activity.class));
            finish();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the framework rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splashtwobtn);
        initView();
    }

    private void initView(){
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.lin_splash_btn);
        // The cast assumes the row's parent is a RelativeLayout; the rules centre the row
        // horizontally and pin it to the bottom, lifted by the scaled height at index 150.
        RelativeLayout.LayoutParams  layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.setMargins(0, 0, 0, Dimens.scaledHeights[150]);
        linearLayout.setLayoutParams(layoutParams);
        Button tovisitorBtn = (Button) findViewById(R.id.tovisitor_btn);
        tovisitorBtn.setOnClickListener(this);
        Button toappBtn = (Button) findViewById(R.id.toapp_btn);
        toappBtn.setOnClickListener(this);
    }
}
