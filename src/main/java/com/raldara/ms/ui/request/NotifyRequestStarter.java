package com.raldara.ms.ui.request;

final class NotifyRequestStarter
  implements Runnable
{
  final NotifyRequest owner;
  final String url;

  NotifyRequestStarter(NotifyRequest paramNotifyRequest, String paramString)
  {
    this.owner = paramNotifyRequest;
    this.url = paramString;
  }

  /**
   * Stores the loader on the owner so the owner can see that a network request is in progress.
   */
  @Override
  public void run() {
    this.owner.loader = new HttpService(this.owner);
    this.owner.loader.doGet(this.url);
  }
}
