/*
 * Runnable that stores a new HttpService on the owner as httpRequest and sends a GET for the given
 * URL, so the response returns to OperateRechargeService.
 */
package com.raldara.ms.ui.request;

final class OperateRechargeRequestStarter
  implements Runnable
{
  final OperateRechargeService owner;
  final String url;

  OperateRechargeRequestStarter(OperateRechargeService owner, String url)
  {
    this.owner = owner;
    this.url = url;
  }

  @Override
  public void run() {
    this.owner.httpRequest = new HttpService(this.owner);
    this.owner.httpRequest.doGet(this.url);
  }
}
