/*
 * Fetches one month's history bill and fills the pages of a MyBillActivity. startQuery builds a
 * signed URL for the month and starts a HistoryBillRunnable thread; onData parses the reply, and
 * onError forwards failures. parseStream stores "result" in the static
 * MyBillActivity.currentYearIndex. On 0 it builds account bills, points records, cost groups,
 * communication entries and other info, then pushes them to the activity under callbackId.
 * sortKeysByPosition orders the points keys by where they appear in the raw response text.
 */
package com.raldara.ms.ui.request;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.service.MyBillActivity;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryBillQuery implements HttpService.HttpCallback {
    /**
     * The key combines the configured prefix with the month, so month 3 gives the prefix plus
     * "historyBillHE3".
     */
    public final String cacheKey;
    String requestUrl;
    HttpService request = null;
    private final MyBillActivity activity;
    private final HttpService.DataListener listener;
    private final int callbackId;
    private int month;
    private final int stateId;

    public HistoryBillQuery(MyBillActivity activity, HttpService.DataListener listener, int callbackId, int month, int stateId) {
        this.cacheKey = BjApplication.appConfig.keyPrefix + "historyBillHE" + month;
        this.activity = activity;
        this.listener = listener;
        this.callbackId = callbackId;
        this.month = month;
        this.stateId = stateId;
        // The constructor updates the activity's current page and history origin before any
        // request is started.
        activity.setCurrentPage(stateId);
        activity.setHistoryOrg(callbackId);
    }

    /**
     * Orders the keys of the object by where they appear in the raw JSON text.
     */
    public static JSONArray sortKeysByPosition(JSONObject object, String ignore) {
        // A null object throws here, outside the try, and parseStream's surrounding catch turns
        // that into a null points list.
        JSONArray keys = object.names();
        try {
            List positionList = new ArrayList();

            int[] position;
            int i;
            // isNull is true for an index past the end, so this loop visits every key.
            for(i = 0; !keys.isNull(i); ++i) {
                String json = (String) keys.get(i);
                // A key's position is the index of the quoted key in the raw text; a key not found
                // there gets -1 and ranks first.
                positionList.add(Integer.valueOf(ignore.indexOf("\"" + json + "\"")));
            }

            position = new int[positionList.size()];

            int temp;
            int j;
            for(i = 0; i < positionList.size(); ++i) {
                temp = (Integer)positionList.get(i);
                // A key's rank is the number of positions smaller than its own, so positions [40,
                // 10, 25] give ranks [2, 0, 1].
                int cnt = 0;

                for(j = 0; j < positionList.size(); ++j) {
                    if((Integer)positionList.get(j) < temp) {
                        ++cnt;
                    }
                }

                position[i] = cnt;
            }

            JSONArray sortedKeys = new JSONArray();

            // Keys are emitted in rank order; for the example above the output is keys 1, 2, 0.
            for(temp = 0; temp < positionList.size(); ++temp) {
                for(j = 0; j < positionList.size(); ++j) {
                    if(position[j] == temp) {
                        sortedKeys.put(keys.get(j));
                        break;
                    }
                }
            }

            return sortedKeys;
        } catch (Exception ex) {
            // Any failure falls back to the keys in the order names() returned them.
            return keys;
        }
    }

    private void parseStream(InputStream inStream) throws IOException, JSONException {
        String response = HttpService.readStream(inStream);
        FileLogger.info("historyBillHE", "the content is : " + response);
        FileLogger.info("HttpService", "historyBillHE---------" + response);
        JSONObject rootObj = new JSONObject(response);
        // The result code goes into a static field of MyBillActivity, so the activity sees the
        // latest status even on error replies.
        MyBillActivity.currentYearIndex = rootObj.getInt("result");
        if(MyBillActivity.currentYearIndex == 0) {
            Object bills;
            try {
                // If "account" is missing, accounts is null and the loop throws a
                // NullPointerException, which this JSONException catch does not handle; onData
                // then reports code 10002.
                JSONArray accounts = rootObj.optJSONArray("account");
                bills = new ArrayList();

                for(int index = 0; !accounts.isNull(index); ++index) {
                    JSONObject json = (JSONObject)accounts.get(index);
                    MyBillActivity.MonthlyBill item = new MyBillActivity.MonthlyBill();
                    item.accountName = json.optString("acountname");
                    // balances holds, in order, balance, lastbalance, income and value, and each
                    // is 0 when absent.
                    item.balances = new float[4];
                    item.balances[0] = (float)json.optDouble("balance", 0.0D);
                    item.balances[1] = (float)json.optDouble("lastbalance", 0.0D);
                    item.balances[2] = (float)json.optDouble("income", 0.0D);
                    item.balances[3] = (float)json.optDouble("value", 0.0D);
                    item.history = new ArrayList();
                    JSONArray his = json.optJSONArray("checkhistory");

                    // checkhistory is optional, and a missing array gives an empty history list.
                    for(int i = 0; his != null && !his.isNull(i); ++i) {
                        item.history.add((String)his.get(i));
                    }

                    ((List)bills).add(item);
                }
            } catch (JSONException ex) {
                // One malformed account entry discards the whole list and leaves bills null.
                bills = null;
            }

            try {
                Object pointsList;
                try {
                    pointsList = new MyBillActivity.BillList();
                    ((MyBillActivity.BillList)pointsList).records = new ArrayList();
                    JSONObject jfInfo = rootObj.optJSONObject("jfinfo");
                    // Passing the raw response makes the records follow the order in which the
                    // jfinfo keys appear in the text.
                    JSONArray keys = sortKeysByPosition(jfInfo, response);

                    for(int i = 0; !keys.isNull(i); ++i) {
                        MyBillActivity.BillRecord record = new MyBillActivity.BillRecord();
                        record.key = (String)keys.get(i);
                        record.value = jfInfo.optString(record.key);
                        ((MyBillActivity.BillList)pointsList).records.add(record);
                    }
                } catch (Exception ex) {
                    // Any failure, including a missing jfinfo object, leaves pointsList null.
                    pointsList = null;
                }

                // With no bills and no points, no page data is pushed, but the page is still reset
                // and loadDataFinish still runs below.
                if((bills == null || ((List)bills).size() == 0) && pointsList == null) {
                    HttpService unused = this.request;
                } else {
                    // costdetail and every feetotal, fee and detail field are required: a missing
                    // one throws JSONException, and the catch below shows the "no bill data this
                    // month" title instead.
                    JSONArray costArray = rootObj.getJSONArray("costdetail");
                    ArrayList amount = new ArrayList();

                    for(int groupIndex = 0; !costArray.isNull(groupIndex); ++groupIndex) {
                        JSONObject bill = (JSONObject)costArray.get(groupIndex);
                        MyBillActivity.BillGroup group = new MyBillActivity.BillGroup();
                        MyBillActivity.BillGroup.Charge spendingTotal = new MyBillActivity.BillGroup.Charge();
                        JSONObject summaryObj = bill.getJSONObject("feetotal");
                        spendingTotal.name = summaryObj.getString("name");
                        spendingTotal.value = (float)summaryObj.getDouble("value");
                        group.total = spendingTotal;
                        group.summaries = new ArrayList();
                        JSONArray summaryArray = bill.getJSONArray("fee");

                        for(int charges = 0; !summaryArray.isNull(charges); ++charges) {
                            JSONObject feeObj = (JSONObject)summaryArray.get(charges);
                            MyBillActivity.BillSummary summary = new MyBillActivity.BillSummary();
                            summary.name = feeObj.getString("name");
                            summary.value = (float)feeObj.getDouble("value");
                            JSONArray detailArray = feeObj.getJSONArray("detail");
                            summary.amounts = new ArrayList();

                            for(int detailIndex = 0; !detailArray.isNull(detailIndex); ++detailIndex) {
                                JSONObject detailObj = (JSONObject)detailArray.get(detailIndex);
                                MyBillActivity.BillSummary.Amount detail = new MyBillActivity.BillSummary.Amount();
                                detail.name = detailObj.getString("name");
                                detail.value = (float)detailObj.getDouble("value");
                                summary.amounts.add(detail);
                            }

                            group.summaries.add(summary);
                        }

                        amount.add(group);
                    }

                    // communication and other_info are optional, and each loop below stops at once
                    // when its array is null.
                    String commString = rootObj.optString("communication_string");
                    JSONArray commArray = rootObj.optJSONArray("communication");
                    ArrayList otherInfo = new ArrayList();
                    JSONArray otherInfoArray = rootObj.optJSONArray("other_info");

                    for(int otherIndex = 0; otherInfoArray != null && !otherInfoArray.isNull(otherIndex); ++otherIndex) {
                        String info = (String)otherInfoArray.get(otherIndex);
                        FileLogger.info("other_info", info + "");
                        otherInfo.add(info);
                    }

                    ArrayList billInfos = new ArrayList();

                    for(int commIndex = 0; commArray != null && !commArray.isNull(commIndex); ++commIndex) {
                        JSONObject commObj = (JSONObject)commArray.get(commIndex);
                        MyBillActivity.BillInfo billInfo = new MyBillActivity.BillInfo();
                        billInfo.title = commObj.optString("title");
                        billInfo.entries = new ArrayList();
                        // A communication entry without an info array throws a
                        // NullPointerException here, which escapes to onData as code 10002.
                        JSONArray infoArray = commObj.optJSONArray("info");

                        for(int entryIndex = 0; !infoArray.isNull(entryIndex); ++entryIndex) {
                            JSONObject entryObj = (JSONObject)infoArray.get(entryIndex);
                            MyBillActivity.BillInfo.BillEntry entry = new MyBillActivity.BillInfo.BillEntry();
                            entry.name = entryObj.optString("name");
                            entry.value1 = entryObj.optString("v1");
                            entry.value2 = entryObj.optString("v2");
                            billInfo.entries.add(entry);
                        }

                        billInfos.add(billInfo);
                    }

                    // Bills are passed only while the request field is set, and the other four
                    // page setters run regardless.
                    if(this.request != null) {
                        this.activity.setPageBills(this.callbackId, (List)bills);
                    }

                    this.activity.setPageInfo(this.callbackId, (MyBillActivity.BillList)pointsList);
                    this.activity.setPageTotals(this.callbackId, amount);
                    this.activity.setPageSummary(this.callbackId, commString, billInfos);
                    this.activity.setPageEntries(this.callbackId, commString, otherInfo);
                }
            } catch (JSONException ex) {
                this.activity.setPageTitle(this.callbackId, "该月没有账单数据");
            }

            // The page is reset to stateId and loadDataFinish is sent for both the filled outcome
            // and the empty-month outcome.
            this.activity.setCurrentPage(this.stateId);
            this.listener.loadDataFinish();
        } else {
            // A nonzero result reports code 10001 with the server's errmsg, which is empty when
            // absent.
            String errorMessage = rootObj.optString("errmsg");
            this.listener.loadDataError(10001, errorMessage);
        }

    }

    public void startQuery() {
        HashMap params = new HashMap();
        params.put("month", month + "");
        FileLogger.info("MyBillHistoryService", "month==" + month);
        // The month, as decimal text, is the only signed parameter.
        requestUrl = HttpService.buildSignedUrl("/app/historyBillHE", (Map) params);
        (new Thread(new HistoryBillRunnable(this))).start();
    }

    @Override
    public void onError(int errorCode, String desc) {
        this.listener.loadDataError(errorCode, desc);
    }

    @Override
    public void onData(InputStream inStream) {
        try {
            // Exceptions not caught inside parseStream, such as read errors or a missing "result",
            // become code 10002; the stream is closed afterwards either way.
            this.parseStream(inStream);
        } catch (Exception e) {
            e.printStackTrace();
            this.listener.loadDataError(10002, "history bill Error parsing xml.");
        }

        try {
            inStream.close();
        } catch (IOException ignored) {
        }

    }

    /**
     * Aborts the stored HttpService when one is set; an exception from abort is printed and not
     * rethrown.
     */
    public void cancelRequest() {
        if(this.request != null) {
            try {
                this.request.abort();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
