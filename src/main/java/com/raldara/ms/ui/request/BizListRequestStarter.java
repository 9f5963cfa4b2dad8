/*
 * Runnable that creates the owner's HTTP loader and sends a GET for its requestUrl. If a loader
 * already exists it does nothing, so repeated runs send one request.
 */
package com.raldara.ms.ui.request;

final class BizListRequestStarter
  implements Runnable
{
  final BizListRequest owner;

  BizListRequestStarter(BizListRequest owner)
  {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (this.owner.loader == null) {
      this.owner.loader = new HttpService(this.owner);
      this.owner.loader.doGet(this.owner.requestUrl);
    }
  }
}
