/*
 * Runnable that, when run, issues a GET for its stored url.
 */
package com.raldara.ms.ui.request;

final class QueryLocationRequestRunnable
  implements Runnable
{
  final QueryLocationRequest owner;
  final String url;

  QueryLocationRequestRunnable(QueryLocationRequest request, String url)
  {
    this.owner = request;
    this.url = url;
  }

  public void run()
  {
    // A new HttpService is built around the owning QueryLocationRequest on every run.
    new HttpService(this.owner).doGet(this.url);
  }
}
