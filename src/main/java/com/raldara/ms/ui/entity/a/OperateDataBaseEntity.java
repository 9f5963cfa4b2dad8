/*
 * Base for menu items that carry navigation data in public fields filled from outside. Subclasses
 * call its onClick first to report the tap, then navigate with url, bizCode and the other fields,
 * often through openWebPage.
 */
package com.raldara.ms.ui.entity.a;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.UrlLauncher;
import com.raldara.ms.ui.baseactivity.WebActivity;
import com.raldara.ms.ui.util.FileLogger;

import java.io.Serializable;

import org.json.JSONArray;

public class OperateDataBaseEntity extends OperateBaseEntity implements Serializable {

    public int menuId;
    public String bizCode;
    public String pageKey;
    public int sort;
    public int isCancel;
    public int isOrder;
    public int isChange;
    public int isResub;
    public String detailUrl;
    public int kind;
    public Object extra;
    public int extra1;
    /**
     * Starts as an empty array, so it is never null on a new object.
     */
    public JSONArray arrayParams = new JSONArray();
    public String url;
    public int state;
    public int isNew;

    public OperateDataBaseEntity() {
    }

    /**
     * 打开网页
     */
    @SuppressLint("DefaultLocale")
    public void openWebPage(View v) {
        // Does nothing for an empty or null url; otherwise UrlLauncher gets the first try, and
        // only when it returns false is WebActivity started with title, url and kind as type.
        if (!TextUtils.isEmpty(url)) {

            if (!(UrlLauncher.openSysUrl(v.getContext(), url))) {
                Intent intent = new Intent(v.getContext(),
                        WebActivity.class);
                String url2 = url;

                intent.putExtra("title", title);
                intent.putExtra("url", url2);
                intent.putExtra("type", kind);
                v.getContext().startActivity(intent);
            }
        }
    }

    /**
     * Reports the tap before a subclass navigates: menuId picks a statistics code, and any menuId
     * outside 0 to 8 leaves the code empty.
     */
    @Override
    public void onClick(final View v) {
        FileLogger.debug("OperateDataBaseEntity", "默认实现方法。需要派生");
        String menuStr = "";
        switch (menuId) {
            case 0: // 营销服务
                menuStr = "40104";
                break;
            case 1:// 信息中心
                menuStr = "40210";
                break;
            case 2: // 活动抽奖
                menuStr = "40403";
                break;
            case 3: // 商城
                menuStr = "40402";
                break;
            case 4: // 网上营业厅
                menuStr = "40102";
                break;
            case 5: // 其他业务查询
                menuStr = "40103";
                break;
            case 6: // 套餐业务查询
                menuStr = "40101";
                break;
            case 7: // 其他
                menuStr = "40105";
                break;
            case 8: // 自定义
                menuStr = "41204";
                break;

        }
        // Kind 0 or 5 reports the url and any other kind the bizCode; for example menuId 3, kind 0
        // and url u send 40402 with 1|u.
        if (kind == 0 || kind == 5) {
            BjApplication.statReporter.reportWithParam(menuStr, "1|" + url);
        } else {
            BjApplication.statReporter.reportWithParam(menuStr, "2|" + bizCode);
        }
    }

}
