/*
 * Runnable that makes the fragment's list view focusable in touch mode before requesting focus; in
 * touch mode a view lacking that setting cannot take focus.
 */
package com.raldara.ms.ui.openshare.view;

/**
 * 让联系人列表视图获取焦点
 */
final class FocusRequestTask implements Runnable {
    final SelectContactListFragment fragment;

    FocusRequestTask(SelectContactListFragment selectContactListFragment) {
        fragment = selectContactListFragment;
    }

    @Override
    public void run() {
        fragment.listView.setFocusableInTouchMode(true);
        fragment.listView.requestFocus();
    }
}
