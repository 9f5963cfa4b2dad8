/*
 * Base compose screen that decides what happens to the message being edited when the user leaves,
 * and saves it as a draft when the activity stops. Back key and back-area clicks both go through
 * exitComposeMessageActivity. It reads the working message's content, the conversation's and typed
 * recipients, the device model and the OS level, then finishes, discards, or shows a warning or
 * confirm dialog. mWorkingMessage, mConversation and mSentMmsView are shared by all these paths,
 * so mSentMmsView must be set before onStart, which draws its bottom panel.
 */
package com.chinamobile.contacts.im.mms2.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.raldara.ms.ui.R;
import com.chinamobile.contacts.im.mms2.data.ContactList;
import com.chinamobile.contacts.im.mms2.data.Conversation;
import com.chinamobile.contacts.im.mms2.data.WorkingMessage;
import com.chinamobile.contacts.im.mms2.interfaces.WorkingMessageCallback;
import com.chinamobile.contacts.im.mms2.utils.CommonTools;
import com.chinamobile.contacts.im.mms2.utils.MmsUiThreads;
import com.chinamobile.contacts.im.mms2.view.SentMmsView;
import com.chinamobile.contacts.im.ui.ICloudActivity;
import com.chinamobile.contacts.im.utils.ApplicationUtils;
import com.chinamobile.contacts.im.utils.LogUtils;
import com.chinamobile.contacts.im.view.BaseDialog;
import com.chinamobile.contacts.im.view.HintsDialog;

public class MmsBaseActivity extends ICloudActivity implements
		View.OnClickListener, WorkingMessage.MessageStatusListener, WorkingMessageCallback {
	public Conversation mConversation;
	/**
	 * Set true when the user keeps the draft on exit and false when it is discarded; saveDraft
	 * discards a forwarded message unless this is true.
	 */
	public boolean mToastForDraftSave = false;
	/**
	 * Static, so the value is shared by every instance of this activity and its subclasses.
	 */
	public static boolean isSaveFromOnclick = false;

	/**
	 * Static; when true, leaving discards the message and onStop skips saving.
	 */
	public static boolean isgif = false;

	public Intent mAddContactIntent;
	public WorkingMessage mWorkingMessage; // The message currently being edited
											// in the UI
	public SentMmsView mSentMmsView;
	public boolean isForward = false;
	private final String TAG = "MmsBaseActivity";
	public long oldThreadId = 0;
	public String telephone;
	/**
	 * When true, onStop skips the draft save; onResume sets it back to false.
	 */
	public boolean noSaveDraft = false;

	/** Last recipient count observed. */
	public int mLastRecipientCount;
	/**
	 * Passed to saveDraft as isStopping, so a message not worth saving is kept rather than
	 * discarded.
	 */
	public boolean mWaitingForSubActivity = false;

	/**
	 * The exit runnable runs only when nothing is worth saving, or the sent view is a network
	 * message; otherwise one of the draft branches below handles leaving.
	 */
	private void exitComposeMessageActivity(final Runnable exit, int type,
			boolean isMMS) {
		// Discards and finishes before the checks below run.
		if (isgif) {
			notSaveDraft();
		}

		if (mWorkingMessage.isWorthSaving()
				&& (mSentMmsView == null || !mSentMmsView.isNetMsg())) {
			mSentMmsView.addTheNumberIfUserInput();
			// With no recipients typed or in the conversation, on devices that drop contactless
			// drafts, the user is asked to confirm discarding.
			if (isNeedDiscardNoContactDraft()
					&& TextUtils.isEmpty(mWorkingMessage
							.getWorkingRecipients())
					&& mConversation.getRecipients().isEmpty()) {
				showExitDialog();
			} else if (isNeedDiscardNoContactDraft()
					&& mConversation.getRecipients().isEmpty()
					&& mWorkingMessage.getWorkingRecipients() == null) {
				showExitDialog();
			} else {
				String deviceModel = ApplicationUtils.getMobileModel();

				// On HTC models the user is warned that the draft may be discarded before leaving.
				if (deviceModel.contains("htc")
						|| deviceModel.contains("HTC")) {
					saveDraftWarn();
				} else {

					// Nothing typed and no attachment: leave without prompting.
					if (!mWorkingMessage.hasAttachment()
							&& TextUtils.isEmpty(mSentMmsView.mEditText
									.getText().toString())) {
						finish();
					} else {
						// On these listed models a draft with an attachment is discarded outright;
						// on other models the draft is kept for onStop to save.
						if (mWorkingMessage.hasAttachment()
								&& (deviceModel
										.contains("HTC Sensation XE with Beats Audio Z715e")
										|| deviceModel.contains("U960D")
										|| deviceModel
												.contains("HTC Rhyme S510b") || deviceModel
											.contains("HTC 802"))) {
							notSaveDraft();
						}

						else {
							isShowsaveDraftDialog(isMMS);
						}

					}

				}
			}
		} else if (exit != null) {
			exit.run();
		}

	}

	/**
	 * True on API 17 or later, or on either listed model at any API; for example, an API 16 device
	 * whose lowercased model contains "l36h" returns true.
	 */
	private boolean isNeedDiscardNoContactDraft() {
		String mModel = ApplicationUtils.getMobileModel().toLowerCase();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
				|| mModel.contains("mi 2s") || mModel.contains("l36h")) {
			return true;
		}
		return false;
	}

	/**
	 * Restores a discarded message that has text and sets both flags so the draft counts as kept;
	 * it finishes only when isMMS is true.
	 */
	private void isShowsaveDraftDialog(boolean isMMS) {
		if (mWorkingMessage.hasText()) {
			if (mWorkingMessage.isDiscarded()) {
				mWorkingMessage.unDiscard();
			}
		}
		mToastForDraftSave = true;
		isSaveFromOnclick = true;
		if (isMMS) {
			finish();
		}
	}

	/**
	 * 舍弃草稿并退出
	 */
	final void notSaveDraft() {
		// Flags are cleared before discarding so no kept-draft state lingers, and saveDraft skips
		// a discarded message.
		mToastForDraftSave = false;
		isSaveFromOnclick = false;
		mWorkingMessage.discard();
		finish();
	}

	private void saveDraftWarn() {
		HintsDialog dialog = new HintsDialog(this, "温馨提示", "你的手机由于系统限制，信息草稿可能被舍弃");
		// Confirming leaves without discarding, so saving falls to onStop; the negative button
		// discards and leaves.
		dialog.setButton(new BaseDialog.ButtonListener() {
			@Override
			public void OnPositiveButtonClickListener(String string) {
				finish();
			}
		}, R.string.sure, R.string.cancel);

		dialog.setNegativeButton(new BaseDialog.ButtonListener() {

			@Override
			public void OnPositiveButtonClickListener(String string) {
				notSaveDraft();
			}
		});
		dialog.show();
	}

	private void showExitDialog() {

		HintsDialog dialog = new HintsDialog(this,
				getResources().getString(R.string.reminder), getResources()
						.getString(R.string.reminder_content));

		// Only the confirm button is wired: confirming discards the message and leaves.
		dialog.setButton(new BaseDialog.ButtonListener() {
			@Override
			public void OnPositiveButtonClickListener(String string) {
				notSaveDraft();
			}
		}, R.string.sure, R.string.cancel);
		dialog.show();
	}

	@Override
	public void Update(long threadId) {
	}

	@Override
	public void Update(ContactList list) {
		
	}

	/**
	 * 是否有短信内容 */
	public boolean isHaveTheMessageContent() {
		return mWorkingMessage.hasAttachment() || mWorkingMessage.hasText();
	}

	public void loadDraft() {
		// A message that already has content is not replaced by the stored draft.
		if (mWorkingMessage.isWorthSaving()) {
			LogUtils.w("MmsBase", "called with non-empty working message");
			return;
		}
		mWorkingMessage = WorkingMessage.loadDraft(this, mConversation);
	}

	@Override
	public void loadOrRefreshDraft() {
		// Posted through MmsUiThreads, because it redraws the bottom panel and attachment editor
		// from the current working message.
		MmsUiThreads.getInstance().action(this, new Runnable() {

			@Override
			public void run() {
				mSentMmsView.drawBottomPanel();
				mSentMmsView.mAttachmentEditor.update(mWorkingMessage);

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttachmentChanged() {

	}

	@Override
	public void onAttachmentError(final int error) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iab_back_area:
			exitComposeMessageActivity(new Runnable() {
				@Override
				public void run() {
					// A conversation with at most one message loses its thread id before
					// finishing.
					if (mConversation.getMessageCount() <= 1) {
						mConversation.clearThreadId();
					}
					finish();
				}
			}, 0, true);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}



	protected void processForKeyBack() {
		exitComposeMessageActivity(new Runnable() {
			@Override
			public void run() {
				if (mConversation.getMessageCount() <= 1) {
					mConversation.clearThreadId();
				}
				finish();
			}
		}, 0, true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			processForKeyBack();
			// super.onKeyDown is not called for back, so leaving is handled entirely by
			// processForKeyBack.
			return false;
		}

		return super.onKeyDown(keyCode, event);

	}

	/**
	 * 点击屏幕时隐藏输入法面板，必要时显示选项布局
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null && imm != null) {
			// Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS, so a keyboard the user opened
			// explicitly stays open.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
			// The option layout is shown only when getMmsOption returns 0.
			if (mSentMmsView.getMmsOption() == 0) {
				mSentMmsView.showMmsOptionLayout(true);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onMaxPendingMessagesReached() {

	}

	@Override
	public void onMessageSent() {

	}

	@Override
	public void onPreMessageSent() {
		// Posted to the UI thread because resetMessage changes views.
		runOnUiThread(new Runnable() {
			public void run() {
				mSentMmsView.resetMessage();
			}
		});
	}

	@Override
	public void onProtocolChanged(boolean mms) {

	}

	@Override
	public void onMsending(long threadId) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any exception from unregistering, such as for a receiver that is not registered, is
		// ignored.
		try {
			unregisterReceiver(changeSimReceiver);
		} catch (Exception e) {
		}
	}

	private BroadcastReceiver changeSimReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		noSaveDraft = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		mSentMmsView.drawBottomPanel();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Saves only when this app is the default messaging app, no skip is requested, the gif
		// flag is off, and the system version is below 19.
		if (CommonTools.getInstance().isDefaultApp(this) && !noSaveDraft
				&& !isgif && (ApplicationUtils.getSystemVersion() < 19)) {
			saveDraft(mSentMmsView, mWaitingForSubActivity);
		}
	}

	public void saveDraft(SentMmsView mSentMmsView, boolean isStopping) {
		// A discarded message is left untouched; when not stopping and not worth saving, it is
		// discarded with no save.
		if (!mWorkingMessage.isDiscarded()) {
			if (isStopping || mWorkingMessage.isWorthSaving()) {
				mSentMmsView.addTheNumberIfUserInput();
			} else {
				mWorkingMessage.discard();
				return;
			}
			if (mWorkingMessage.isWorthSaving() ) {

				mWorkingMessage.saveDraft();
			}

			// A forwarded message is discarded after saving unless the user chose to keep the
			// draft on exit.
			if (!mToastForDraftSave && isForward) {
				mWorkingMessage.discard();
			}

		}
	}

	public void toastConvertInfo(boolean toMmsConvert) {
		// The conversion toast is shown only when there is no sent view or it is not a network
		// message.
		if (mSentMmsView == null || (!mSentMmsView.isNetMsg())) {
			final int resId = toMmsConvert ? R.string.converting_to_picture_message
					: R.string.converting_to_text_message;
			Toast.makeText(MmsBaseActivity.this, resId, Toast.LENGTH_SHORT)
					.show();
		}
	}

}
