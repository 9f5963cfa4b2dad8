/*
 * Click listener that finishes the activity hosting a BroadIntroFragment; the fragment uses it for
 * its loading dialog.
 */
package com.raldara.ms.ui.service;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
  final BroadIntroFragment fragment;

  FinishClickListener(BroadIntroFragment fragment) {
  this.fragment = fragment;
  }

  public void onClick(View view) {
  fragment.getActivity().finish();
  }
}
