package com.raldara.ms.ui.request;

final class PushMsgRequestStarter
  implements Runnable
{
  final PushMsgService owner;
  final String url;

  PushMsgRequestStarter(PushMsgService paramPushMsgService, String paramString)
  {
    this.owner = paramPushMsgService;
    this.url = paramString;
  }

  /**
   * A new HttpService is built for each run.
   */
  @Override
  public void run() {
    new HttpService(this.owner).doGet(this.url);
  }
}
