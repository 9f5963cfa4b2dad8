/*
 * Handles the combo view's load results on its handler. Both codes first hide the home fragment's
 * progress bar, which HjtClickListener shows before it requests the family fusion data. Code 1
 * shows the error text from ComboDataListener as a toast, or a fixed fallback when that text is
 * empty. Code 0 checks BjApplication.familyFusionInfo: a result of 0 opens NewAndFamilyEndActivity
 * with the fusion fields as extras, and any other result shows a toast.
 */
package com.raldara.ms.ui.modelview;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.BjMainActivity;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.service.new5.NewAndFamilyEndActivity;

final class ComboHandler extends Handler {

    final UIComboGroupView comboView;

    ComboHandler(UIComboGroupView comboAndFaView) {
        this.comboView = comboAndFaView;
    }

    @Override
    public void handleMessage(Message message) {
        this.comboView.getResources().getString(R.string.client_msg_common);
        switch (message.what) {
            case 1: {

                ((BjMainActivity) this.comboView.context).getHomeFragment().getProgressBar().setVisibility(View.GONE);

                String s = (String) message.obj;
                String msg = TextUtils.isEmpty(s) ? "获取数据有点儿慢,请稍后再试...." : s;
                Toast.makeText(this.comboView.getContext(), msg,
                        Toast.LENGTH_SHORT).show();

                break;
            }
            case 0: {
                ((BjMainActivity) this.comboView.context).getHomeFragment().getProgressBar().setVisibility(View.GONE);
                // familyFusionInfo is the shared object that HjtClickListener passes to
                // FirstFamilyFusionService. Only result 0 leads to the detail screen.
                if (BjApplication.familyFusionInfo.result == 0) {

                    Intent intent = new Intent();
                    intent.putExtra("status", BjApplication.familyFusionInfo.status);
                    intent.putExtra("mainfree", BjApplication.familyFusionInfo.mainFree);
                    intent.putExtra("subfree", BjApplication.familyFusionInfo.subFree);
                    intent.putExtra("subcount", BjApplication.familyFusionInfo.subCount);
                    intent.putExtra("subscribe_status",
                            BjApplication.familyFusionInfo.subscribeStatus);
                    intent.putExtra("bizcode", BjApplication.familyFusionInfo.bizCode);
                    intent.putExtra("detailurl", BjApplication.familyFusionInfo.detailUrl);
                    intent.setClass(this.comboView.getContext(),
                            NewAndFamilyEndActivity.class);
                    this.comboView.getContext().startActivity(intent);

                } else {
                    // When the message came from ComboDataListener's sendEmptyMessage, obj is null
                    // and the fallback text is shown.
                    String s = (String) message.obj;
                    String msg = TextUtils.isEmpty(s) ? "获取数据有点儿慢,请稍后再试...." : s;
                    Toast.makeText(this.comboView.getContext(), msg,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                break;
        }
    }
}
