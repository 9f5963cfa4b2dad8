/*
 * Runnable that creates the owner's HttpService and sends a GET for its requestUrl, but only while
 * httpTask is still null, so a second run sends nothing.
 */
package com.raldara.ms.ui.request;

final class MessageReadRequestStarter
  implements Runnable
{
  final MessageReadService owner;

  MessageReadRequestStarter(MessageReadService owner)
  {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (this.owner.httpTask == null) {
      this.owner.httpTask = new HttpService(this.owner);
      this.owner.httpTask.doGet(this.owner.requestUrl);
    }
  }
}
