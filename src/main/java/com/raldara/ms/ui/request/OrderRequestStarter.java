/*
 * Runnable that sends a GET for the given URL with a fresh HttpService that reports back to the
 * OrderService owner.
 */
package com.raldara.ms.ui.request;

final class OrderRequestStarter
  implements Runnable
{
  final OrderService owner;
  final String url;

  OrderRequestStarter(OrderService owner, String url)
  {
    this.owner = owner;
    this.url = url;
  }

  @Override
  public void run() {
    new HttpService(this.owner).doGet(this.url);
  }
}
