/*
 * Runnable that writes searchText back into the search bar, with the cursor at its end, when the
 * constructor flag is true or the list view holds no contacts; otherwise the bar keeps its text.
 */
package com.raldara.ms.ui.openshare.view;

/**
 * 在需要时或列表为空时恢复搜索栏文字
 */
final class SearchTextResetTask implements Runnable {
    final SelectContactListFragment fragment;
    private final boolean showInSearchBar;

    SearchTextResetTask(SelectContactListFragment selectContactListFragment, boolean flag) {
        fragment = selectContactListFragment;
        showInSearchBar = flag;
    }

    @Override
    public void run() {
        if (showInSearchBar || fragment.listView.getContacts().isEmpty()) {
            fragment.searchBar.setText(fragment.searchText);
            fragment.searchBar.setSelection(fragment.searchText.length());
        }
    }
}
