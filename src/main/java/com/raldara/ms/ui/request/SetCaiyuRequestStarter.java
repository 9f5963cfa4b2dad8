/*
 * Runnable that sends a GET for the given URL with a fresh HttpService that reports back to the
 * SetCaiyuService owner.
 */
package com.raldara.ms.ui.request;

final class SetCaiyuRequestStarter
  implements Runnable
{
  final SetCaiyuService owner;
  final String url;

  SetCaiyuRequestStarter(SetCaiyuService owner, String url)
  {
    this.owner = owner;
    this.url = url;
  }

  @Override
  public void run() {
    new HttpService(this.owner).doGet(this.url);
  }
}
