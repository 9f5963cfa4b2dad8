/*
 * Runnable that sends a GET for the given URL with a fresh HttpService whose callback is the
 * PushMsgService owner.
 */
package com.raldara.ms.ui.request;

final class PushMsgRequestStarter
  implements Runnable
{
  final PushMsgService owner;
  final String url;

  PushMsgRequestStarter(PushMsgService owner, String url)
  {
    this.owner = owner;
    this.url = url;
  }

  @Override
  public void run() {
    new HttpService(this.owner).doGet(this.url);
  }
}
