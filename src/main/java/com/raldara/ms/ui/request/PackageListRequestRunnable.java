/*
 * Runnable that, when run, fetches its stored url through a new HttpService.
 */
package com.raldara.ms.ui.request;

final class PackageListRequestRunnable
  implements Runnable
{
  final PackageListService owner;
  final String url;

  PackageListRequestRunnable(PackageListService service, String url)
  {
    this.owner = service;
    this.url = url;
  }

  public void run()
  {
    // Unlike the other request runnables here, this calls doGetWithFlag with the flag set true.
    new HttpService(this.owner).doGetWithFlag(this.url, true);
  }
}
