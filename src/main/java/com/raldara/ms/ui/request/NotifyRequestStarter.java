/*
 * Runnable that replaces the owner's loader with a new HttpService and sends a GET for the given
 * URL, without checking for an existing loader.
 */
package com.raldara.ms.ui.request;

final class NotifyRequestStarter
  implements Runnable
{
  final NotifyRequest owner;
  final String url;

  NotifyRequestStarter(NotifyRequest owner, String url)
  {
    this.owner = owner;
    this.url = url;
  }

  @Override
  public void run() {
    this.owner.loader = new HttpService(this.owner);
    this.owner.loader.doGet(this.url);
  }
}
