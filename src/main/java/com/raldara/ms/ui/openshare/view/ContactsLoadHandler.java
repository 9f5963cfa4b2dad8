/*
 * Drives the phone-number filtering flow on the fragment by message code. Code 198910, which
 * ContactCacheListener sends after filling unusedList, may show a reminder dialog and start a
 * request. Code 198909 starts a request. Code 198912 counts a retry and either requests again or
 * ends the flow. Code 198911 ends the flow: it closes the loading dialog, applies the fragment's
 * dateTimeEntity result and appends its entries to the stored misdns preference. The fragment's
 * fields are the shared state, and activitySelect decides whether results are applied; every
 * 198911 resets it to false.
 */
package com.raldara.ms.ui.openshare.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.openshare.SelectionContactActivity;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.ConfirmDialog;

/**
 * 处理联系人加载、重试及号码查询结果的消息
 */
final class ContactsLoadHandler extends Handler {
    final SelectContactListFragment fragment;

    ContactsLoadHandler(SelectContactListFragment selectContactListFragment) {
        fragment = selectContactListFragment;
    }

    @Override
    public void handleMessage(Message message) {
        // popNaviIndex works as a retry counter. For example, with pageSize 3 and popNaviIndex 2,
        // this message makes it 3 and sends 198911 instead of another requestPhoneFilter.
        if (message.what == 198912) {
            fragment.popNaviIndex = (1 + fragment.popNaviIndex);
            if (fragment.popNaviIndex >= fragment.pageSize) {
                fragment.uiHandler.sendEmptyMessage(198911);
            } else {
                FileLogger.debug("SelectContactListFragment", "re try :" + fragment.popNaviIndex);


                fragment.requestPhoneFilter();
            }
        }


        if (message.what == 198910) {
            // With no collected phone numbers there is nothing to query, so neither the dialog nor
            // a request runs.
            if ((fragment.unusedList == null) || (fragment.unusedList.size() == 0))
                return;

            // checkable is cleared below whether or not the dialog was shown, so this block runs
            // once until something sets checkable back to true.
            if (fragment.checkable) {

                ConfirmDialog remindDialog = new ConfirmDialog();

                // is_first_in defaults to true and picks the first-time text;
                // RemindStartClickListener stores false when its button is clicked.
                String info = fragment.prefs.getBoolean("is_first_in", true) ? fragment.getResources().getString(R.string.sm_share_remind_content) : fragment.getResources()
                        .getString(R.string.sm_share_remind_content_sec);


                // Hosts whose intent carries web_type 10087 get no dialog, but checkable is still
                // cleared.
                if (fragment.getActivity().getIntent().getIntExtra("web_type", 0) != 10087) {

                    remindDialog.show(fragment.getActivity(), fragment.getResources().getString(R.string.sm_share_remind_title), info, fragment.getResources().getString(
                            R.string.sm_share_remind_left_button), new RemindStartClickListener(this), fragment
                            .getResources().getString(R.string.sm_share_remind_right_button), new RemindRightClickListener(this), null, true,
                            false);
                }

                fragment.checkable = false;
            }
            if ((fragment.unusedList == null) || (fragment.unusedList.size() == 0))
                return;

            // Without activitySelect the request is left to the dialog's start button, which sets
            // the flag and sends 198909.
            if (fragment.activitySelect) {
                fragment.requestPhoneFilter();
            }
        }


        // Skipped until a cache update has stored chosenContacts.
        if ((message.what == 198909) && (fragment.chosenContacts != null)) {
            fragment.requestPhoneFilter();
        }


        if (message.what == 198911) {


            // The loading dialog may be absent or already closed, so it is checked before
            // dismissing.
            if ((fragment.loadingView != null) && (fragment.loadingView.isShowing())) {
                fragment.loadingView.dismiss();
            }

            // If the waiting dialog was cancelled, activitySelect is false and a late result only
            // logs here; the misdns preference below is still updated.
            if (fragment.activitySelect) {
                if ((fragment.dateTimeEntity.kind == 0) && (fragment.dateTimeEntity.entries != null)) {
                    FileLogger.debug("SelectContactListFragment", "fileterPhoneEntity.phones " + fragment.dateTimeEntity.entries.size());

                    com.raldara.ms.ui.BjApplication.getMisdnsList().addAll(fragment.dateTimeEntity.entries);
                }


                // Saved as last_update_time so the status text below, and later runs, can read it
                // back.
                if (fragment.dateTimeEntity.formatted != null) {

                    fragment.prefs.edit().putString("last_update_time", fragment.dateTimeEntity.formatted).commit();
                }


                // The status tip needs a SelectionContactActivity host, kind 0 and a dateTime
                // longer than one character. lastUpdateTime is read from prefs, so when formatted
                // was null an earlier run's value is used.
                if ((fragment.getActivity() instanceof com.raldara.ms.ui.openshare.SelectionContactActivity) && (fragment.dateTimeEntity.kind == 0) && (fragment.dateTimeEntity.dateTime
                        .length() > 1)) {

                    com.raldara.ms.ui.openshare.SelectionContactActivity activity = (com.raldara.ms.ui.openshare.SelectionContactActivity) fragment.getActivity();


                    String lastUpdateTime = fragment.prefs.getString("last_update_time", null);

                    if (lastUpdateTime == null)

                        activity.setStatusText(null);

                    else {

                        // The tip places lastUpdateTime between two fixed text parts and is shown
                        // both as status text and as a toast.
                        String tipMessage = "\u6E29\u99A8\u63D0\u793A\uFF1A\n\u622A\u81F3" + lastUpdateTime + "\uFF0C\u4F7F\u7528\u8FC7\u793A\u4F8B\u5BA2\u6237\u7AEF\u7684\u597D\u53CB\u5DF2\u7ECF\u5728\u4E0B\u9762\u4E3A\u60A8\u6807\u8BB0\u597D\u4E86\u54E6~";

                        activity.setStatusText(tipMessage);


                        if (fragment.getActivity() != null) {
                            Toast.makeText(fragment.getActivity(), "" + tipMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                // A non-zero kind shows the common client message and overwrites
                // dateTimeEntity.message with it. Kind 0 with an empty dateTime shows the same
                // text, but with a different click listener.
                if (fragment.dateTimeEntity.kind != 0) {

                    ConfirmDialog notifyDialog = new ConfirmDialog();


                    fragment.dateTimeEntity.message = ("" + fragment.getString(R.string.client_msg_common));


                    notifyDialog.show(fragment.getActivity(), "\u6E29\u99A8\u63D0\u9192", "" + fragment.dateTimeEntity.message, "\u786E\u5B9A", new NoticeConfirmClickListener(
                            this), null, null, null, true, false);
                } else if ((fragment.dateTimeEntity.kind == 0) && (fragment.dateTimeEntity.dateTime.length() == 0)) {

                    String errorMessage = "" + fragment.getString(R.string.client_msg_common);



                    ConfirmDialog notifyDialog = new ConfirmDialog();
                    notifyDialog.show(fragment.getActivity(), "\u6E29\u99A8\u63D0\u9192", "" + errorMessage, "\u786E\u5B9A", new MisdnsNoticeClickListener(
                            this), null, null, null, true, false);
                }


                // Redraws the visible rows against the updated data without replacing the adapter.
                fragment.listView.getListView().invalidateViews();
            } else {
                FileLogger.debug("SelectContactListFragment", "over");
            }

            FileLogger.debug("SelectContactListFragment", "bj app= " + com.raldara.ms.ui.BjApplication.getMisdnsList().size());

            // Entries are joined with commas; for example [a, b, c] gives "a,b,c", and the i + 1
            // check stops a trailing comma.
            StringBuffer buffer = new StringBuffer();
            if (fragment.dateTimeEntity.entries != null) {
                for (int i = 0; i < fragment.dateTimeEntity.entries.size(); i++) {

                    buffer.append((String) fragment.dateTimeEntity.entries.get(i));
                    if (i + 1 != fragment.dateTimeEntity.entries.size()) {
                        buffer.append(",");
                    }
                }


                FileLogger.debug("SelectContactListFragment", buffer.toString());
            }


            // A saved value is prepended with a comma, so the preference grows with each finished
            // run. A saved "x" with entries [a, b] becomes "x,a,b"; with null entries the buffer
            // is empty and the result is "x,".
            String	misdns = fragment.prefs.getString("misdns", null);

            if (misdns != null) {

                buffer.insert(0, misdns + ",");
            }



            fragment.prefs.edit().putString("misdns", buffer.toString()).commit();

            // Ends the run: a later 198910 starts no request until the flag is set again.
            fragment.activitySelect = false;
        }

    }
}
