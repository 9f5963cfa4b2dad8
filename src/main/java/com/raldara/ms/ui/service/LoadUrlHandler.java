/*
 * Handler behind BroadIntroFragment's loading. Message 0 dismisses the loading dialog, and any
 * other value loads the fragment's url into its web view.
 */
package com.raldara.ms.ui.service;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.view.DialogUtil;

final class LoadUrlHandler extends Handler {
  final BroadIntroFragment fragment;

  LoadUrlHandler(BroadIntroFragment fragment) {
  super();
  this.fragment = fragment;
  }

  public void handleMessage(Message message) {
  if (message.what == 0) {
  DialogUtil.dismissLoading();
  return;
  }
  // Requires webView to be set already, which initViews does before posting message 1.
  fragment.webView.loadUrl(fragment.url);
  }
}
