package com.raldara.ms.ui.request;

/**
 * Runnable that sends a GET for the given URL through a fresh HttpService whose callback is the
 * owning CommunityRequest.
 */
final class CommunityRequestStarter
  implements Runnable
{
  final CommunityRequest owner;
  final String url;

  CommunityRequestStarter(CommunityRequest owner, String url)
  {
    this.owner = owner;
    this.url = url;
  }

  @Override
  public void run() {
    new HttpService(this.owner).doGet(this.url);
  }
}
