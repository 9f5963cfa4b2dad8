package com.raldara.ms.ui.request;

final class SetFetionRequestStarter
  implements Runnable
{
  final SetFetionService owner;
  final String url;

  SetFetionRequestStarter(SetFetionService paramSetFetionService, String paramString)
  {
    this.owner = paramSetFetionService;
    this.url = paramString;
  }

  /**
   * Each run sends a new GET to the stored URL.
   */
  @Override
  public void run() {
    new HttpService(this.owner).doGet(this.url);
  }
}
