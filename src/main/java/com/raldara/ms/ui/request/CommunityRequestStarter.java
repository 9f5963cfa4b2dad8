package com.raldara.ms.ui.request;

final class CommunityRequestStarter
  implements Runnable
{
  final CommunityRequest owner;
  final String url;

  CommunityRequestStarter(CommunityRequest paramCommunityRequest, String paramString)
  {
    this.owner = paramCommunityRequest;
    this.url = paramString;
  }

  @Override
  public void run() {
    // Each run creates a new HttpService, so running it twice sends two requests.
    new HttpService(this.owner).doGet(this.url);
  }
}
