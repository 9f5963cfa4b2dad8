/*
 * Runnable that, when run, sends a GET for its stored url through HttpService.
 */
package com.raldara.ms.ui.request;

final class FhmRequestRunnable
  implements Runnable
{
  final FhmRequest owner;
  final String url;

  FhmRequestRunnable(FhmRequest request, String url)
  {
    this.owner = request;
    this.url = url;
  }

  public void run()
  {
    // Each run creates a fresh HttpService bound to the owning FhmRequest.
    new HttpService(this.owner).doGet(this.url);
  }
}
