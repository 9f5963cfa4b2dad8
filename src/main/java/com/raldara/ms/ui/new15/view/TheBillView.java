/*
 * A horizontal bar, inflated from item_the_bill_view, with a balance line and an optional ad line.
 * The balance line is a title followed by an enlarged amount; the ad line ends in an underlined
 * link. requestBill starts a HotRecommendRequest of type 4 under a new random id and keeps the
 * caller's handler. On success, loadDataFinish reports the id and, on the UI thread, clears
 * billResult and calls updateView. On error it reports the id and posts BillLoadErrorTask.
 * updateView takes the balance from billResult's item at currentIndex, and the ad from the first
 * item of the request's data.
 */
package com.raldara.ms.ui.new15.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.account.AccountManager;
import com.raldara.ms.ui.account.request.HotRecommendRequest;
import com.raldara.ms.ui.config.model.BillItem;
import com.raldara.ms.ui.config.model.BillResponse;
import com.raldara.ms.ui.config.model.HotRecommendData;
import com.raldara.ms.ui.config.model.ImgTitleItem;
import com.raldara.ms.ui.util.AppLog;
import com.raldara.ms.ui.view.AlertDialogs;

import java.beans.PropertyChangeEvent;
import java.util.UUID;

public class TheBillView extends LinearLayout implements AccountManager.BillCallback, Refreshable {
    public TextView titleView;
    public TextView adView;
    public LinearLayout leftLayout;
    public ImageButton addButton;
    public BillResponse billResult;
    /**
     * Applied as the bar background in initView.
     */
    public int backgroundColor = Color.parseColor("#8dce30");
    public String adTitle;
    HotRecommendData request;
    public String requestId;
    public Handler callback;
    public TheBillView(Context context) {
        super(context);
        initView();

    }

    public String billText = "--";

    public TheBillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        this.setOrientation(HORIZONTAL);

        // Must run before the findViewById calls, which look up children of the inflated layout.
        inflate(getContext(), R.layout.item_the_bill_view, this);
        setBackgroundColor(backgroundColor);
        titleView = (TextView) findViewById(R.id.the_bill_txt);
        adView = (TextView) findViewById(R.id.the_bill_ad);

        titleView.setTextColor(Color.parseColor("#437200"));
        adView.setTextColor(Color.parseColor("#558709"));

        titleView.setGravity(Gravity.LEFT);
        adView.setGravity(Gravity.LEFT);
        titleView.setOnClickListener(new BillTitleClickListener(this));
        addButton = (ImageButton) findViewById(R.id.money_add);

        // Any exception while attaching the add listener is swallowed, so construction continues
        // and leftLayout is still looked up.
        try {
            addButton.setOnClickListener(new BillAddClickListener(this));
        } catch (Exception ex) {
        }
        leftLayout = (LinearLayout) findViewById(R.id.left_layout_view);
    }

    /**
     * Closes any open dialog before showing the new one. The method is synchronized on this view.
     */
    public synchronized void showDialog(String info) {
        AlertDialogs.dismiss();
        AlertDialogs.show(getContext(), "提示", info, "确定", dialogClickListener, "", null);

    }

    View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    /**
     * Stores the handler for the result messages; isFirst is passed as forceRefresh. The returned
     * id comes back in those messages.
     */
    public String requestBill(Handler callback, boolean isFirst) {
        this.callback = callback;
        request = new HotRecommendData();
        request.resultCode = -1;
        request.type = 4;
        request.forceRefresh = isFirst;
        requestId = UUID.randomUUID().toString();
        HotRecommendRequest requestTask = new HotRecommendRequest(getContext(), request, this);
        requestTask.start();
        Log.d("big", requestId);
        return requestId;
    }

    @Override
    public void updateView() {
        // A missing response is replaced by a fresh BillResponse, so the code below always has an
        // object.
        if (billResult == null) {
            billResult = new BillResponse();
        }
        String titleTxt = "话费余额";
        try {
            // An index past the end wraps to 0, e.g. 3 with three items becomes 0. With an empty
            // list, get(0) throws, and the catch sets the "--元" placeholder.
            if (billResult.currentIndex >= billResult.items.size()) {
                billResult.currentIndex = 0;

            }
            BillItem item = (BillItem) billResult.items.get(billResult.currentIndex);
            titleTxt = item.title;
            this.billText = item.amount;
            if (titleTxt == null) {
                titleTxt = " ";
            }
        } catch (Exception ex) {
            billResult.balanceText = "--元";
            this.billText = "--元";
        }
        // A nonzero resultCode or an empty list forces the default title and the placeholder
        // amount.
        if (billResult.resultCode != 0 || billResult.items.size() < 1) {
            billText = "--元";
            titleTxt = "话费余额";
        }
        String titleText = titleTxt + this.billText;
        ActivityUtil.measureScreen((Activity) getContext());
        // 45/72 of the screen width, e.g. 1080 px gives 675. The text size itself is fixed at
        // 17dip.
        int w = ScreenSize.width * 45 / 72;
        int f = (int) (w / (titleText.length() + 3) / ScreenSize.density);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        AppLog.debug("tag", "w=" + w);
        String content = titleText;
        SpannableString builder = new SpannableString(content);
        float f2 = 2.2f;
        // The placeholder amount is enlarged 1.5x instead of 2.2x.
        if(billText.equals("--元")){
            f2 = 1.5f;
        }
        try {
            // Enlarges the amount, leaving its last character at normal size
            int len = billText.length() > 0 ? titleTxt.length() + billText.length() - 1 : titleTxt.length();
            builder.setSpan(new RelativeSizeSpan(f2), titleTxt.length(), len,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        titleView.setText(builder);
        // The ad line appears only for a request with resultCode 0 and at least one item. That
        // first item serves as both the click listener and an ImgTitleItem.
        if (request == null || request.resultCode != 0 || request.items.size() <= 0) {
            adView.setVisibility(TextView.GONE);
        } else {
            adView.setVisibility(TextView.VISIBLE);
            adView.setOnClickListener((View.OnClickListener) request.items.get(0));

            adTitle = ((ImgTitleItem)request.items.get(0)).title;
            adTitle = adTitle + " ";
            // A padded title longer than 17 becomes the first 12 characters of the trimmed title
            // plus "... ", e.g. a 20-character title becomes 16 characters.
            if(adTitle.length() > 17 ){
                adTitle = adTitle.trim().substring(0, 12) + "... ";
            }
            int adTextSize = (int) (w / 18/ ScreenSize.density);
            adView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            String adText = adTitle + ((ImgTitleItem)request.items.get(0)).linkText;
            SpannableString adSpannableString = new SpannableString(adText);
            // Only the link text, from the end of adTitle to the end of the string, is colored and
            // underlined.
            adSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#345900")), adTitle.length(), adText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            adSpannableString.setSpan(new UnderlineSpan(), adTitle.length(), adText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            adView.setText(adSpannableString);
            AppLog.debug("billview", "w= " + w);
        }

    }

    boolean isLoading = false;
    Handler callbackHandler = new BillHandler(this);
    AccountManager.BillCallback loadCallback = new BillLoadCallback(this);

    @Override
    public void loadDataError(int code, String reason) {
        if (callback != null) {
            Message message = new Message();
            message.what = 10086;
            BalanceInfoItem item = new BalanceInfoItem();
            item.requestId = requestId;
            item.message = "the bill 推荐位 访问成功" + reason;
            message.obj = item;
            callback.sendMessage(message);
        }
        // The error UI is handled by BillLoadErrorTask, posted to the UI thread.
        post(new BillLoadErrorTask(this));
    }

    @Override
    public void loadDataFinish() {
        Log.d("homebig", "load finish");
        if (callback != null) {
            Message message = new Message();
            message.what = 10086;
            BalanceInfoItem item = new BalanceInfoItem();
            item.requestId = requestId;
            item.message = "the bill 推荐位 访问成功";
            message.obj = item;
            callback.sendMessage(message);
        }
        post(new Runnable() {
            @Override
            public void run() {
                // Clearing billResult makes updateView start from a fresh BillResponse. The ad
                // line is then redrawn from the request's result.
                billResult = null;
                updateView();
            }
        });
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {

    }
}
