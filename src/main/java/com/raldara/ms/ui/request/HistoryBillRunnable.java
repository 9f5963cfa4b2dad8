/*
 * Runnable that logs the owner's request URL, then stores a new HttpService on the owner and sends
 * a GET for that URL, so the response returns to the HistoryBillQuery.
 */
package com.raldara.ms.ui.request;

import com.raldara.ms.ui.util.FileLogger;

final class HistoryBillRunnable
  implements Runnable
{
  final HistoryBillQuery owner;

  HistoryBillRunnable(HistoryBillQuery owner)
  {
    this.owner = owner;
  }

  @Override
  public void run() {
    FileLogger.info("historyBillHE", this.owner.requestUrl);
    FileLogger.info("historyBillHE", "the Url is:" + this.owner.requestUrl);
    this.owner.request = new HttpService(this.owner);
    this.owner.request.doGet(this.owner.requestUrl);
  }
}
