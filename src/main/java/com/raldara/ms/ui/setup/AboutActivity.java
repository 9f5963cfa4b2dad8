/*
 * Builds the about screen. onCreate sets the title and inflates the about layout into the base
 * activity's content area. initViews then looks up the views and restyles them in code, and the
 * share and help rows get click listeners built with this activity. The version line shows "V"
 * followed by the installed package's versionName.
 */
package com.raldara.ms.ui.setup;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.baseactivity.WebActivity;
import com.raldara.ms.ui.util.FileLogger;

public class AboutActivity extends BjBaseActivity {
    private static final String TAG = AboutActivity.class.getSimpleName();


    private TextView versionView;
    /**
     * Assigned in initViews and read in onCreate to attach a click listener, so it stays null
     * until initViews has run.
     */
    private RelativeLayout shareLayout;
    private RelativeLayout helpLayout;
    private LinearLayout contentLayout;

    /**
     * Every size here is passed in pixels from ScreenDimens, so text sizes use COMPLEX_UNIT_PX and
     * are not scaled again by screen density. All lookups read the layout that onCreate adds just
     * before calling this.
     */
    private void initViews() {
        Resources rec = getResources();

        int textColorBlue = rec.getColor(R.color.about_text_blue);
        int textColorGray = rec.getColor(R.color.setup_text_gray);
        int textColorBlack = rec.getColor(R.color.setup_text_black);

        versionView = (TextView) findViewById(R.id.textView_version);
        versionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(24));
        versionView.setTextColor(textColorGray);
        // Shows the version string that getStatusBarHeight builds, not a height.
        versionView.setText(getStatusBarHeight());

        TextView info = (TextView) findViewById(R.id.textView_info);
        info.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(40));
        info.setTextColor(textColorBlue);

        contentLayout = (LinearLayout) findViewById(R.id.linearlayout);
        contentLayout.setBackgroundColor(ScreenDimens.colorLightGrey);
        contentLayout.setPadding(ScreenDimens.dimen12Scaled, 0, ScreenDimens.dimen12Scaled, 0);

        LinearLayout linearlayout = (LinearLayout) findViewById(R.id.linearlayout1);
        // Reuses the params inflated from XML so the row's other LinearLayout settings stay intact
        // and only the top margin changes, to twice dimen12Scaled. setLayoutParams applies the
        // change to the view.
        LinearLayout.LayoutParams linearlayoutLayoutParams = (LinearLayout.LayoutParams) linearlayout.getLayoutParams();
        linearlayoutLayoutParams.setMargins(0, ScreenDimens.dimen12Scaled * 2, 0, 0);
        linearlayout.setLayoutParams(linearlayoutLayoutParams);
        // Passes white as the fill and the same default radius for all four corners, followed by
        // the gray text color and 1.
        ScreenDimens.setRoundedBackground(linearlayout,
                Color.WHITE,
                ScreenDimens.defaultCornerRadius,
                ScreenDimens.defaultCornerRadius,
                ScreenDimens.defaultCornerRadius,
                ScreenDimens.defaultCornerRadius,
                textColorGray,
                1);

        shareLayout = (RelativeLayout) findViewById(R.id.relativelayout1);
        shareLayout.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
        // Fresh LinearLayout params replace the ones from XML, so any margin or weight given to
        // this row in the layout file is dropped. Only a 2-pixel bottom margin is kept.
        LinearLayout.LayoutParams relativelayoutLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        relativelayoutLayoutParams.bottomMargin = 2;
        shareLayout.setLayoutParams(relativelayoutLayoutParams);
        TextView htmltextview = (TextView) findViewById(R.id.textView_share);
        htmltextview.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(30));
        htmltextview.setTextColor(textColorBlack);


        helpLayout = (RelativeLayout) findViewById(R.id.relativelayout4);
        helpLayout.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
        TextView helpTextView = (TextView) findViewById(R.id.textView_help);
        helpTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(30));
        helpTextView.setTextColor(textColorBlack);

        //缩放LOGO icon
        ImageView imageView = (ImageView) findViewById(R.id.imageView_icon);
        int imageSize = (int) (ScreenDimens.getScreenWidth(this) * 170 / 720);
        ViewGroup.LayoutParams imageLayoutParams = imageView.getLayoutParams();
        // Both logo sides are read from ScreenDimens.scaleTable at index 170, so that table needs
        // at least 171 entries.
        imageLayoutParams.width = ScreenDimens.scaleTable[170];
        imageLayoutParams.height = ScreenDimens.scaleTable[170];
        imageView.setLayoutParams(imageLayoutParams);

        ImageView qrImageView = (ImageView) findViewById(R.id.imageView_qr_code_icon);
        ViewGroup.LayoutParams qrImageLayoutParams = qrImageView.getLayoutParams();
        // Index 225 is read here, so scaleTable must hold at least 226 entries or this throws
        // ArrayIndexOutOfBoundsException.
        qrImageLayoutParams.width = ScreenDimens.scaleTable[225];
        qrImageLayoutParams.height = ScreenDimens.scaleTable[225];
        qrImageView.setLayoutParams(qrImageLayoutParams);


        TextView qrInfoTextView = (TextView) findViewById(R.id.textView_qt_code_info);
        qrInfoTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(32));
        qrInfoTextView.setTextColor(Color.BLACK);

    }

    /**
     * Looks up the package by its fixed name and prefixes its versionName with "V". If the lookup
     * throws, the stack trace is printed and the result is just "V". A null versionName would give
     * "Vnull" by string concatenation.
     */
    private String getStatusBarHeight() {
        FileLogger.info(TAG, "getVersionInfo");
        String ver = "";
        try {
      PackageInfo packInfo=getPackageManager().getPackageInfo("com.raldara.ms.ui",0);
        ver = packInfo.versionName;    
        } catch (Exception e) {
        	e.printStackTrace();
            }
        return "V" + ver ;
    }

    @Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setTitle("关于", false);
    LayoutInflater factory = this.getLayoutInflater();
    int id = R.layout.activity_about;
    View rootView = factory.inflate(id, null);
    // Inflating with a null parent leaves the root without layout params, so match-parent
    // RelativeLayout params are set on it here.
    rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    addContentView(rootView);

    // Must come after addContentView, since initViews finds its views in the content just added.
    initViews();

    // Attached only after initViews, because shareLayout and helpLayout are null before it runs.
    shareLayout.setOnClickListener(new AboutShareClickListener(this));
    helpLayout.setOnClickListener(new AboutHelpClickListener(this));
}
    //打开帮助
    final void openHelp() {
        // Passes two extras to WebActivity: "url", taken from BjApplication.urlConfig for key 15,
        // and "title".
        Intent intent = new Intent(this, WebActivity.class);

        intent.putExtra("url", BjApplication.urlConfig.urlFor(15));
        intent.putExtra("title", "帮助");

        startActivity(intent);
    }


    //好友推荐
    final void openFriendsShare() {
        // Starts FriendsShareActivity with no extras.
        Intent it = new Intent(this, FriendsShareActivity.class);
        startActivity(it);
    }


}
