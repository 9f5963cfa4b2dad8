/*
 * Runnable that sends a GET for the given URL with a fresh HttpService that reports back to the
 * SetFetionService owner.
 */
package com.raldara.ms.ui.request;

final class SetFetionRequestStarter
  implements Runnable
{
  final SetFetionService owner;
  final String url;

  SetFetionRequestStarter(SetFetionService owner, String url)
  {
    this.owner = owner;
    this.url = url;
  }

  @Override
  public void run() {
    new HttpService(this.owner).doGet(this.url);
  }
}
