/*
 * Runs the bottom compose bar of a messaging screen: a LinearLayout that inflates its own input
 * layout, wires the text editor, send button and attachment panel, and reads and writes the shared
 * fields of its host MmsBaseActivity (mWorkingMessage, mConversation, telephone, isForward,
 * noSaveDraft). A send tap goes through isCanSend, then either hands the message to the system
 * compose screen or runs confirmSendMessageIfNeeded, which checks that the first attachment is
 * readable before sendMessage. Attachments come back through onActivityResult, which the host must
 * forward, and are then added by addImage with an asynchronous resize. init registers a local
 * broadcast receiver that onDestroy unregisters, so the host must call onDestroy.
 */
package com.chinamobile.contacts.im.mms2.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldara.ms.ui.R;
import com.chinamobile.contacts.im.call.view.CallLogsActivity;
import com.chinamobile.contacts.im.contacts.model.Contact;
import com.chinamobile.contacts.im.mms2.data.ContactList;
import com.chinamobile.contacts.im.mms2.data.WorkingMessage;
import com.chinamobile.contacts.im.mms2.interfaces.ResizeImageResultCallback;
import com.chinamobile.contacts.im.mms2.model.MediaModel;
import com.chinamobile.contacts.im.mms2.model.MmsConfig;
import com.chinamobile.contacts.im.mms2.receiver.SMSReceiver;
import com.chinamobile.contacts.im.mms2.ui.CreateMmsActivity;
import com.chinamobile.contacts.im.mms2.ui.ImageDetailActivity;
import com.chinamobile.contacts.im.mms2.ui.MmsBaseActivity;
import com.chinamobile.contacts.im.mms2.utils.CinUtils;
import com.chinamobile.contacts.im.mms2.utils.CommonTools;
import com.chinamobile.contacts.im.mms2.utils.GroupsSendUtils;
import com.chinamobile.contacts.im.mms2.utils.MessageTools;
import com.chinamobile.contacts.im.mms2.utils.MessageUtils;
import com.chinamobile.contacts.im.utils.ApplicationUtils;
import com.chinamobile.contacts.im.utils.LogUtils;
import com.chinamobile.contacts.im.view.BaseDialog;
import com.chinamobile.contacts.im.view.ProgressDialog;
import com.google.android.mms.ContentType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the click listener for every child view it wires and as the listener for its
 * option-panel and bottom-panel animations. Both constructors cast the context to MmsBaseActivity,
 * so the view can only live inside that activity.
 */
public class SentMmsView extends LinearLayout implements View.OnClickListener,
		Animation.AnimationListener {

	/**
	 * The message code that sendMessageByGroups posts to mAttachmentEditorHandler, with the
	 * recipient ContactList in msg.obj.
	 */
	private final int GET_RECIPIENTS_GROUPS_NOT_MOBIE_NUMBER = 30;

	private final String TAG = "SentMmsView";
	LinearLayout mMMS_option;
	public EditText mEditText;
	/**
	 * Field initializers run before the constructor body, so this listener exists by the time init
	 * attaches it to mEditText.
	 */
	public View.OnFocusChangeListener mOnFocusChangeListener = new InputFocusListener(this);
	private ImageView mAddPartButton;
	public Button mSentButton;
	private LinearLayout mPicture;
	private LinearLayout mPoto;
	private LinearLayout mSpeechLayout;
	private LinearLayout mSpeechLayoutLine;
	private TextView mTextCount;
	public AttachmentEditor mAttachmentEditor;
	public RecipientList mRecipientList;
	public RecipientsEditor mRecipientsEditor;
	public TextWatcher mRecipientsWatcher;

	private LinearLayout mBottomPanel;

	private InputMethodManager mInputMethodManager;

	private final boolean isGroupsSendMode = false;
	/**
	 * Flipped both by bottom-panel clicks and by every showMmsOptionLayout call, so the two share
	 * one toggle.
	 */
	private boolean isOpenGroupSelectMode;

	private Animation mAnimationIn;
	private Animation mAcimationOut;

	/**
	 * Created on the first displayFastSendMsgTab call. Only the down animation reports back to
	 * onAnimationEnd.
	 */
	private Animation mBottomPanelDown;
	private Animation mBottomPanelUp;
	private SMSReceiver sendReceiver;
	private SMSReceiver deliveryReceiver;

	/**
	 * Handed to the working message before each send in confirmSendMessageIfNeeded.
	 */
	private ProgressDialog mSendingDialog;

	private GroupsSendUtils groupsSendUtils;
	/**
	 * The host activity that holds all message and conversation state this view acts on.
	 */
	final MmsBaseActivity mContext;
	/**
	 * 彩信中是否包含有网络彩信
	 */
	boolean mIsNetMsg=false;
	/**
	 * Set in onClick just before a delayed send is posted. isCanSend refuses while it is true, so
	 * a second tap during the delay does not queue another send.
	 */
	boolean bWaitingSend = false;
	ContactList forOtherContactList;
	LinearLayout mSendRegional;
	private LinearLayout mBottomLayout;
	/**
	 * Passed as the body text when sending is handed to the system on version 19 and above.
	 */
	String mText;
	/**
	 * On system version 19 a gallery pick is kept here instead of being attached. onClick then
	 * passes it to sendMMS.
	 */
	private Uri resUri;
	
	/**
	 * Registered in init and unregistered in onDestroy.
	 */
	private BroadcastReceiver mReceiver;
	private LocalBroadcastManager mmsBroadcastManager;

	/**
	 * Launches a picker for a result and sets noSaveDraft so the host skips saving a draft while
	 * it is away. onActivityResult clears the flag. Type 0 asks for any image with GET_CONTENT
	 * under request 10. Type 1 starts the intent from MessageUtils.createMmsIntent(2) under
	 * request 11, or createMmsIntent(0) under request 101 when mIsNetMsg is set. Other types do
	 * nothing.
	 */
	private void addAttachment(int type, boolean append) {
		mContext.noSaveDraft = true;
		switch (type) {
		case 0:
			Intent intent = new Intent("android.intent.action.GET_CONTENT",
					null);

			intent.setType("image/*");
			mContext.startActivityForResult(intent, 10);
			break;
		case 1:
			if (mIsNetMsg) {
				mContext.startActivityForResult(MessageUtils.createMmsIntent(0,
						mContext), 101);

			} else {
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2 && !Build.MODEL.contains("HTC")) {

					mContext.startActivityForResult(MessageUtils.createMmsIntent(2,
							mContext), 11);
				} else {

					mContext.startActivityForResult(MessageUtils.createMmsIntent(2,
							mContext), 11);

				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Hides the option panel and records the uri as the working message's attachment of type 1. It
	 * then starts an asynchronous resize whose result reaches mResizeImageCallback through
	 * mAttachmentEditorHandler.
	 */
	private void addImage(Uri uri, boolean append) {
		mMMS_option.setVisibility(View.GONE);
		mContext.mWorkingMessage.setAttachment(1, uri, append, true);
		MessageUtils.resizeImageAsync(mContext, uri, mAttachmentEditorHandler,
				mResizeImageCallback, append);
	}

	/**
	 * Inflation constructor. It does not fetch the input method manager, which is why
	 * keyboardIsActive looks it up lazily.
	 */
	public SentMmsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Throws ClassCastException when the view is inflated outside an MmsBaseActivity.
		mContext = (MmsBaseActivity) context;
		this.init();
	}

	public SentMmsView(Context context) {
		super(context);
		mContext = (MmsBaseActivity) context;
		mInputMethodManager = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		this.init();
	}

	/**
	 * Turns recipient text that was typed but not yet committed into a recipient, then copies the
	 * editor's contacts into the working message. The whole text must be digits, optionally with
	 * prefixes the pattern allows such as +86. For example "13800138000" is committed, while "138
	 * 0013" (with a space) or a name is left alone.
	 */
	public void addTheNumberIfUserInput() {
		if (isRecipientsEditorVisible()) {
			if (!TextUtils.isEmpty(mRecipientsEditor.getText())) {
				Pattern PHONE_PATTERN = Pattern
						.compile("^((\\+86?[0-9])|(12520?[0-9])|[0-9])+$");
				Matcher mmsMatcher = PHONE_PATTERN.matcher(mRecipientsEditor
						.getText());
				if (mmsMatcher.find()) {
					String s = mRecipientsEditor.getText().toString();
					mRecipientsEditor.inputRecipient(s);
					mContext.mWorkingMessage
							.setWorkingRecipients(mRecipientsEditor
									.constructContactsFromInput());
				}

			}
		}
	}

	/** Sends the composed message once the network check passed. */
	public void performSend() {
		confirmSendMessageIfNeeded(mIsNetMsg);
	}

	public void clearEditInput() {
		mEditText.setText("");
	}

	/**
	 * Registers the host as the working-message callback and attaches the sending dialog. It then
	 * sends through one of two branches chosen by whether the recipients editor is visible. In
	 * both branches only the first media item of the first slide is checked. A text/plain item is
	 * sent directly. Any other item must have a uri whose stream opens; the stream is closed at
	 * once and the message is sent. A null uri or an IOException shows a toast, clears the
	 * attachment with setAttachment(0, null, false, true) and sends nothing.
	 */
	public void confirmSendMessageIfNeeded(boolean type) {
		mContext.mWorkingMessage.setWorkingMessageCallback(mContext);
		int contentType = mContext.mWorkingMessage.getAttachmentType();
		if (mIsNetMsg) {
			if (contentType <= 1) {
			}

		}
		mContext.mWorkingMessage.setProgressDialog(mSendingDialog);

		mMMS_option.setVisibility(View.GONE);
		// Used as both the slide index and the media index, so it always picks slide 0, item 0.
		int i = 0;
		if (!isRecipientsEditorVisible()) {
			if (mContext.mWorkingMessage.hasAttachment()) {
				MediaModel m = mContext.mWorkingMessage.getSlideshow().get(
						i).get(i);
				
				if (m != null) {
					String mimeType = m.getContentType();
					if (mimeType.equals("text/plain")) {
						sendMessage(true);
					} else {
						Uri uri = m.getUri();
						if (uri == null) {
							Toast.makeText(mContext, "附件不存在，请重新添加", Toast.LENGTH_SHORT).show();
							mContext.mWorkingMessage.setAttachment(0, null, false,true);
						} else {
							long time = System.currentTimeMillis();
							try {
								InputStream fis = getContext()
										.getContentResolver().openInputStream(uri);

								if (fis != null) {
									fis.close();
									sendMessage(true);

								} else {
									Toast.makeText(getContext(), "附件不存在，请重新添加",
											Toast.LENGTH_SHORT).show();
									mContext.mWorkingMessage.setAttachment(
											0,
											null, false,true);
								}
							} catch (IOException e) {
								Toast.makeText(getContext(), "附件不存在，请重新添加",
										Toast.LENGTH_SHORT).show();
								mContext.mWorkingMessage.setAttachment(
										0,
										null, false,true);
								e.printStackTrace();
							}
						}
					}

				} else {

					sendMessage(true);
				}
			} else {
				// With no attachment the text is sent and any forward state is cleared.
				sendMessage(true);
				mContext.isForward = false;
			}
		} else {

			// Holds whether the message requires MMS. The editor uses it to judge which recipients
			// are invalid.
			boolean hasWorkingRecipient = mContext.mWorkingMessage
					.requiresMms();
			// If any recipient is invalid nothing is sent. The toast lists the bad entries when at
			// least one valid recipient exists, and gives a general reason otherwise.
			if (mRecipientsEditor.hasInvalidRecipient(hasWorkingRecipient)) {
				if (mRecipientsEditor.hasValidRecipient(hasWorkingRecipient)) {
					String name = mRecipientsEditor
							.formatInvalidNumbers(hasWorkingRecipient);
					String message = getResourcesString(
							R.string.has_invalid_recipient, name);
					Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(mContext,
							R.string.cannot_send_message_reason,
							Toast.LENGTH_LONG).show();
				}
			} else {
				// A forwarded attachment skips the readability check and goes straight to the send
				// in the else branch, which also clears isForward.
				if (mContext.mWorkingMessage.hasAttachment()
						&& !mContext.isForward) {
					MediaModel m = mContext.mWorkingMessage.getSlideshow().get(
							i).get(i);
					if (m != null) {
						String mimeType = m.getContentType();
						if (mimeType.equals("text/plain")) {
							sendMessage(true);
						} else {
							Uri uri = m.getUri();
							if (uri == null) {
								Toast.makeText(mContext, "附件不存在，请重新添加",
										Toast.LENGTH_SHORT).show();
								mContext.mWorkingMessage.setAttachment(
										0,
										null, false,true);
							} else {
								long time = System.currentTimeMillis();

								try {
									InputStream fis = mContext
											.getContentResolver()
											.openInputStream(uri);

									if (fis != null) {

										fis.close();

										sendMessage(true);
									} else {
										Toast.makeText(mContext, "附件不存在，请重新添加",
												Toast.LENGTH_SHORT).show();
										mContext.mWorkingMessage.setAttachment(
												0,
												null,
												false,true);
									}
								} catch (IOException e) {
									Toast.makeText(mContext, "附件不存在，请重新添加",
											Toast.LENGTH_SHORT).show();
									mContext.mWorkingMessage.setAttachment(
											0,
											null, false,true);
									e.printStackTrace();

								} 

							}

						}
					} else {

						sendMessage(true);

					}
				} else {

					sendMessage(true);
					mContext.isForward = false;
				}

			}
		}
	}

	/**
	 * 輸入框滑出滑入
	 * @param isForward 是否播放上滑动画
	 */
	public void displayFastSendMsgTab(boolean isForward) {
		
		// The up animation slides the bottom layout from 30% of its own height below into place
		// over 300 ms. Only it is ever started here, and only when isForward is true.
		if (mBottomPanelUp == null) {
			mBottomPanelUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
					0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0.3F,
					Animation.RELATIVE_TO_SELF, 0);
			mBottomPanelUp.setDuration(300);
		}

		// The down animation is built with a listener so onAnimationEnd can clear the bottom
		// layout's animation, but this method never starts it.
		if (mBottomPanelDown == null) {
			mBottomPanelDown = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
					0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					0.3F);
			mBottomPanelDown.setDuration(300);
			mBottomPanelDown.setAnimationListener(this);
		}

		if (isForward) {
			mBottomLayout.startAnimation(mBottomPanelUp);
		}
	}

	/**
	 * Has three cases. A slideshow that is not being forwarded hides the text panel and shows the
	 * attachment editor. A forwarded message with an attachment just hides the panel. Otherwise
	 * the panel is shown and filled with the working text, keeping the cursor state, or cleared
	 * when the text is null.
	 */
	public void drawBottomPanel() {
		resetCounter();
		if (mContext.mWorkingMessage.hasSlideshow() && !mContext.isForward) {

			mBottomPanel.setVisibility(View.GONE);
			mAttachmentEditor.updateForward(mContext.mWorkingMessage);
			mAttachmentEditor.requestFocus();
		} else if(mContext.isForward && mContext.mWorkingMessage.hasAttachment()){
		
			mBottomPanel.setVisibility(View.GONE);
		} else {
			
			mBottomPanel.setVisibility(View.VISIBLE);
			CharSequence tempSequence = mContext.mWorkingMessage.getText();
			if (tempSequence != null) {
				mEditText.setTextKeepState(tempSequence);
			} else {
				mEditText.setText("");
			}
		}
	}

	/**
	 * Caps the editor as a fraction of the visible window frame, chosen by screen density: 2 or
	 * more gives 1/2, from 1.5 up to 2 gives 1/3, from 1 up to 1.5 gives 1/4, and anything lower
	 * gives 1/5. For example, a 1200 px frame gives 600 at density 3 and 400 at density 1.5.
	 */
	private int getEditMaxHeight() {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		Rect frame = new Rect();  
		mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		if (displayMetrics.density >= 2) {
			return frame.height() / 2;
		} else if (1.5 <= displayMetrics.density && displayMetrics.density < 2) {
			return frame.height() / 3;
		} else if (1 <= displayMetrics.density && displayMetrics.density < 1.5) {
			return frame.height() / 4;
		} else {
			return frame.height() / 5;
		}
	}

	/**
	 * Returns the add button's on-screen position as {x, y}.
	 */
	public int[] getAddLoaction() {
		int location[] = new int[2];
		mAddPartButton.getLocationOnScreen(location);
		return location;
	}

	public EditText getEditText() {
		return mEditText;
	}

	private String getResourcesString(int id, String userInfo) {
		return getResources().getString(id, userInfo);
	}

	/**
	 * An error value of 0 means success and shows nothing. Any other value posts an
	 * AttachmentErrorToast through runOnUiThread, so the method can be called from any thread.
	 */
	final void handleAddAttachmentError(final int error,
			final int resourceId) {
		if (error == 0) {
			return;
		}

		mContext.runOnUiThread(new AttachmentErrorToast(this, resourceId, error));
	}

	/**
	 * Inflates mms_buttom without a parent, looks up every child view, and only then attaches
	 * listeners. It adds the inflated root at full size. It also resets the static
	 * AttachmentEditor.isAttachmentShown, which every instance shares.
	 */
	private void init() {
		View rootView = inflate(getContext(), R.layout.mms_buttom, null);
		mAddPartButton = (ImageView) rootView.findViewById(R.id.add_mmspart_button);
		mSendRegional = (LinearLayout) rootView.findViewById(R.id.send_regional);
		mAddPartButton.setOnClickListener(this);
		// 从rootView中取得控件
		mEditText = (EditText) rootView.findViewById(R.id.embedded_text_editor);

		mSentButton = (Button) rootView.findViewById(R.id.send_button);
		mPicture = (LinearLayout) rootView.findViewById(R.id.picture);
		mPoto = (LinearLayout) rootView.findViewById(R.id.photograph);

		mSpeechLayout = (LinearLayout) rootView.findViewById(R.id.speechlayout);
		mSpeechLayoutLine = (LinearLayout) rootView.findViewById(R.id.speechlayoutline);
		mAttachmentEditor = (AttachmentEditor) rootView
				.findViewById(R.id.attachment_editor);
		// The attachment editor posts to the same handler that delivers resize results and
		// group-send messages.
		mAttachmentEditor.setHandler(mAttachmentEditorHandler);

		mTextCount = (TextView) rootView.findViewById(R.id.text_counter);

		mBottomPanel = (LinearLayout) rootView.findViewById(R.id.bottom_panel);
		mBottomLayout = (LinearLayout) rootView.findViewById(R.id.buttom);

		// 加监听事件
		mEditText.addTextChangedListener(mTextEditorWatcher);
		mEditText.setOnClickListener(this);
		mEditText.setOnFocusChangeListener(mOnFocusChangeListener);
		mSentButton.setOnClickListener(this);
		mMMS_option = (LinearLayout) rootView.findViewById(R.id.MMS_option);
		mBottomPanel.setClickable(true);
		mSpeechLayout.setClickable(true);
		this.addView(rootView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		initListener();
		mSendingDialog = new ProgressDialog(mContext, "正在发送…");
		AttachmentEditor.isAttachmentShown = false;
		mmsBroadcastManager = LocalBroadcastManager.getInstance(mContext);
		mReceiver = new RefreshAppThemeBroadcast();
		//注册广播接收器
		mmsBroadcastManager.registerReceiver(mReceiver, new IntentFilter("mmschange"));
	}

	private void initListener() {
		mPicture.setOnClickListener(this);
		mPoto.setOnClickListener(this);
	}

	/**
	 * onMeasure reads this flag to decide whether to cap the editor at 30 dp.
	 */
	public void setIsContact(boolean isContact) {
		if (isContact) {
			this.isContact = true;
		} else {
			this.isContact = false;
		}
	}

	private boolean isContact = false;

	/**
	 * Runs the pre-send checks in a fixed order, and each failing check shows a toast and returns
	 * false. The order is: a pending delayed send, replying to a number containing "Push" or
	 * "wap", an email recipient, an illegal number, empty content, then the recipient count. Note
	 * that the content check first commits any typed number through addTheNumberIfUserInput.
	 */
	final boolean isCanSend() {

		boolean isCanSend = false;
		if (bWaitingSend) {
			return false;
		}

		if (!isRecipientsEditorVisible()
				&& mContext.telephone != null
				&& (mContext.telephone.contains("Push") || mContext.telephone
						.contains("wap"))) {
			Toast.makeText(mContext, "因系统限制，无法回复推送短信", Toast.LENGTH_LONG).show();
		} else if (isEmailNumber()) {
			Toast.makeText(mContext, "和通信录暂不支持发送到邮箱", Toast.LENGTH_LONG).show();
		} else {
			String digit = isDigitForNumber();
			if (!TextUtils.isEmpty(isDigitForNumber())) {
				Toast.makeText(mContext,
						"收件人号码" + digit + "非法，请确保号码正确。", Toast.LENGTH_LONG)
						.show();
			} else {
				addTheNumberIfUserInput();
				if (!mContext.isHaveTheMessageContent()) {
					Toast.makeText(mContext, "短信内容不能为空", Toast.LENGTH_SHORT)
							.show();
				} else {
					// With no recipients, editor text that matches the email pattern gets the
					// email toast. Empty editor text, or no editor at all, gets the
					// empty-recipient toast.
					if (recipientCount() < 1) {
						// 收件人为空，判断邮箱
						if (mRecipientsEditor != null) {
							String mail = mRecipientsEditor.getText()
									.toString();
							if (!TextUtils.isEmpty(mail)) {
								String Pattern = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
								if (mail.matches(Pattern)) {
									Toast.makeText(mContext,
											"和通信录暂不支持发送到邮箱", Toast.LENGTH_LONG)
											.show();
								}
							} else {
								Toast.makeText(mContext, "收件人不能为空",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(mContext, "收件人不能为空",
									Toast.LENGTH_SHORT).show();
						}

					} else {
						// With at least one recipient, an email-like entry only shows a toast and
						// does not change the result.
						if (mRecipientsEditor != null) {
							String mail = mRecipientsEditor.getText()
									.toString();
							if (!TextUtils.isEmpty(mail)) {
								String Pattern = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
								if (mail.matches(Pattern)) {
									Toast.makeText(mContext,
											"和通信录暂不支持发送到邮箱", Toast.LENGTH_LONG)
											.show();
								}
							}
						}
						// A visible editor is enough once the count is positive. In reply mode
						// isPreparedForSending also applies the recipient limit and requires
						// content.
						if (isRecipientsEditorVisible()) {
							isCanSend = true;
						} 
						else {
							if (isPreparedForSending()) {
								isCanSend = true;
							}
						}
					}
				}
			}
		}

		return isCanSend;
	}

	/**
	 * 返回第一个号码非法的收件人，全部合法时返回null
	 */
	private String isDigitForNumber() {
		// Spaces are removed with moveSpace and hyphens are stripped before matching
		// ^(\+86)?[0-9]+$, and contacts with a null number are skipped. For example "138-0013
		// 8000" passes, while "+1 555" becomes "+1555", fails, and yields "Name(+1 555)".
		String msg=null;
		if (mRecipientsEditor != null) {
			ContactList contactList = null;
			contactList = mRecipientsEditor.constructContactsFromInput();
			for (Contact contact : contactList) {
				String pattern = "^(\\+86)?[0-9]+$";
				Pattern r = Pattern.compile(pattern);
				boolean result = false;
				String number = contact.getNumber();
				if (number != null) {
					result = r.matcher(CommonTools.getInstance()
							.moveSpace(number).replaceAll("-", "")).find();
					if (!result) {
						msg = contact.getName() + "(" + contact.getNumber() + ")";
						break;
					}
				}
			}
		}

		return msg;
	}

	public boolean isEmailNumber() {

		boolean isEmail = false;
		String mRecipients = mContext.mConversation.getRecipients().serialize();
		String[] str = mRecipients.split(";");
		for (int i = 0; i < str.length; i++) {

			if (str[i] == null) {
				continue;
			}
			String Pattern = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
			if (str[i].matches(Pattern)) {
				isEmail = true;
				break;
			}

		}
		return isEmail;
	}

	/**
	 * 是否为 GT-N7100/GT-N7108 机型
	 * @return
	 */
	public boolean isFilter() {
		String mobileType = ApplicationUtils.getMobileModel();
		if (mobileType.equals("GT-N7100") || mobileType.equals("GT-N7108")) {
			return true;
		} else {
			return false;
		}

	}

	public boolean isNetMsg() {
		return this.mIsNetMsg;
	}

	/**
	 * True only when the count is between 1 and MmsConfig.getRecipientLimit() inclusive and the
	 * message has an attachment or text.
	 */
	private boolean isPreparedForSending() {
		int recipientCount = recipientCount();
		return recipientCount > 0
				&& recipientCount <= MmsConfig.getRecipientLimit()
				&& (mContext.mWorkingMessage.hasAttachment() || mContext.mWorkingMessage
						.hasText());
	}

	/**
	 * A null editor counts as hidden, which puts callers on their reply-mode branch.
	 */
	private boolean isRecipientsEditorVisible() {
		return (null != mRecipientsEditor)
				&& (View.VISIBLE == mRecipientsEditor.getVisibility());
	}

	/**
	 * 输入框高度是否超过屏幕高度的1/4
	 * @return
	 */
	private boolean isShrinkEdit() {
		// Compares the measured editor height with the display height. For example 500 / 1920 ≈
		// 0.26 is above 0.25, so the result is true.
		if (mEditText.getMeasuredHeight() * 1.0F
				/ mContext.getWindowManager().getDefaultDisplay().getHeight()
				> 0.25D) {
			return true;
		}
		return false;

	}

	/**
	 * Fetched lazily because the inflation constructor leaves the manager null.
	 */
	private boolean keyboardIsActive() {
		if (mInputMethodManager == null) {
			mInputMethodManager = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		return mInputMethodManager.isActive();
	}

	/**
	 * The host must forward its results here. Request 10 is a gallery pick: on system version 19
	 * the uri is only stored in resUri, otherwise it is attached, and missing data shows a failure
	 * toast. Requests 11 and 101 are captures: on filtered models they relaunch through
	 * ImageDetailActivity with requestCode + 1 (12 or 102) and return. Requests 12 and 102 fall
	 * through to load the image. All other codes are ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cleared here because addAttachment set it before leaving the screen.
		mContext.noSaveDraft = false;
		switch (requestCode) {
		case 10:
			if (resultCode == Activity.RESULT_OK) {	
				if(data!=null&&data.getData()!=null){
					mContext.isForward=false;
					if(ApplicationUtils.getSystemVersion() == 19) {
						resUri = data.getData();
					} else{
						addImage(data.getData(), false);
					}
				} else{
					Toast.makeText(mContext, getResources().getString(R.string.mms_get_part_failure), Toast.LENGTH_SHORT).show();
				}
			}
			return;
		case 11:
		case 101:
			if (resultCode != Activity.RESULT_OK) {
				return;
			}
			if(isFilter()){
				mContext.startActivityForResult(new Intent(mContext, ImageDetailActivity.class), requestCode + 1);
				return;
			}
			break;
		case 12:
		case 102:
			break;
		default:
			return;
		}

		mContext.isForward = false;
		Uri uri = null;
		File pathFile = null;
		// Requests 101 and 102 read the fixed file photograph.jpg under CinUtils.getBasePath().
		// Requests 11 and 12 use the returned uri, falling back to photograph_notNet.jpg when
		// there is none.
		if (102 == requestCode || 101 == requestCode) {
			pathFile = new File(CinUtils.getBasePath()
					+ "/photograph.jpg");
			if (pathFile.exists()) {
				uri = Uri.fromFile(pathFile);
			}
		} else {
			if (data != null) {
				if (data.getData() != null) {
					uri = data.getData();
				} else {
					pathFile = new File(CinUtils.getBasePath()
							+ "/photograph_notNet.jpg");
					if (pathFile.exists()) {
						uri = Uri.fromFile(pathFile);
					} else {
						uri = null;
					}

				}
			} else {
				pathFile = new File(CinUtils.getBasePath()
						+ "/photograph_notNet.jpg");
				if (pathFile.exists()) {
					uri = Uri.fromFile(pathFile);
				} else {
					uri = null;
				}
			}
		}

		if (uri == null) {
			Toast.makeText(mContext,getResources().getString(R.string.mms_get_part_failure),Toast.LENGTH_SHORT).show();
		} else {

			String path = uri.toString();
			if (!path.contains("external")) {
				LogUtils.e("uri----", "uri path is " + uri.getPath());
				path = path.substring(path.lastIndexOf(".") + 1, path.length());
				List imageTypes = ContentType.getImageTypes();
				if (CommonTools.getInstance().isRightType(imageTypes, path)) {
					addImage(uri, false);
				} else {
					Toast.makeText(mContext,getResources().getString(R.string.mms_add_part_type_error),Toast.LENGTH_SHORT).show();
				}
			} else {
				addImage(uri, false);
			}
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Any animation other than mAnimationIn ends by hiding the option panel. It also relaxes
		// the edit box limit to the display height minus 100 px.
		if (!animation.equals(mAnimationIn)) {
			mEditText.setMaxHeight(mContext.getWindowManager()
					.getDefaultDisplay().getHeight() - 100);
			mMMS_option.setVisibility(View.GONE);
			if (mContext instanceof CreateMmsActivity) {
			}

			if (mContext.mWorkingMessage.hasAttachment()
					|| mContext.mConversation.getThreadId() > 0) {
			} else {
				mBottomPanel.setClickable(true);
			}
		}

		// After the bottom panel slides down, its animation is cleared so the layout settles at
		// its final position.
		if (animation.equals(mBottomPanelDown)) {

			mBottomLayout.clearAnimation();

		}

		// The option panel only becomes visible once the in-animation has finished, and the editor
		// is capped by getEditMaxHeight when it is taller than a quarter of the display.
		if (animation.equals(mAnimationIn)) {
			// 输入框过高时限制其最大高度
			if (isShrinkEdit()) {
				mEditText.setMaxHeight(getEditMaxHeight());
			}
			mMMS_option.setVisibility(View.VISIBLE);
			if (mContext instanceof CreateMmsActivity) {
				if (isShrinkEdit()) {
					mEditText.setMaxHeight(getEditMaxHeight());
				}
			}
		}
	}

	public void setMmsBackground(boolean mIsNetMsg2) {

	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * A single handler for every wired child. A send tap that passes isCanSend goes one of two
	 * ways. With an attachment, it sets bWaitingSend and posts a DeferredSendTask with a 1000 ms
	 * delay. Without one, it confirms immediately. Either way CallLogsActivity is started
	 * afterwards.
	 */
	@Override
	public void onClick(View v) {
		if (v == mSentButton && isCanSend()) {
			// On version 19 and above, sending from CreateMmsActivity is handed to the system,
			// and that activity is finished.
			if (ApplicationUtils.getSystemVersion() >= 19 && mContext instanceof CreateMmsActivity) {
				List<String> recipients = mRecipientsEditor.getNumbers();
				if (resUri != null) {
					sendMMS(recipients, null, mText, resUri);
				} else {
					ApplicationUtils.sendSms(mContext, recipients, mText);
				}
				((CreateMmsActivity) mContext).finish();
			} else {
				if (mContext.mWorkingMessage.hasAttachment()) {
					if (ApplicationUtils.getMobileModel() != null && ApplicationUtils.getMobileModel().contains("HTC 80")) {
						Toast.makeText(mContext, "发送彩信将以双卡双待设置中的首选网络为准.", Toast.LENGTH_LONG).show();
					}
					this.bWaitingSend = true;
					mAttachmentEditorHandler.postDelayed(new DeferredSendTask(this), 1000);
				} else {
					confirmSendMessageIfNeeded(mIsNetMsg);
				}

				if (mIsNetMsg) {
				}
			}
			Intent intent = new Intent(mContext, CallLogsActivity.class);
			mContext.startActivity(intent);
		}

		// The new toggle value is passed on, so only every other tap plays the slide-up animation.
		if (v == mBottomPanel) {
			isOpenGroupSelectMode = !isOpenGroupSelectMode;
			displayFastSendMsgTab(isOpenGroupSelectMode);
		} else if (v == mAddPartButton) {
			// Hides the soft keyboard so it does not cover the option panel that opens next.
			MessageTools.getInstance().showOrHideSoft(mContext, false);
			showMmsOptionLayout(true);
		} else if (v == mPicture) {
			 processTakePhoto();
		} else if (v == mPoto) {
			 processCamera();
		}

		// Tapping the editor while the option panel is visible runs the out-animation, which
		// closes it.
		if (v == mEditText) {
			if (mMMS_option.getVisibility() == View.VISIBLE) {
				showMmsOptionLayout(true);
			}
		}
	}

	/**
	 * Fills the editor and attachment from the launching intent.
	 */
	public void onCreate() {
		outInside();
	}

	/**
	 * Detaches the group-send listener and unregisters the receiver that init registered.
	 */
	public void onDestroy() {
		if (groupsSendUtils != null) {
			groupsSendUtils.setGroupsHttpListener(null);
		}
		mmsBroadcastManager.unregisterReceiver(mReceiver);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { // 重写该方法,达到使editTxt可随内容自动增长的效果
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Only applies inside CreateMmsActivity. A measured height below 60 px forces the editor
		// to 30 dp. Otherwise the editor is capped at 30 dp in contact mode, or by the
		// density-based cap.
		if (mContext instanceof CreateMmsActivity) {
			int toplayout = ((CreateMmsActivity) mContext).getTopHeight();
			int bghieth = ((CreateMmsActivity) mContext).getBgHeigth();
			int bottom = this.getMeasuredHeight();
			int topheight = bghieth - toplayout;
			if (bottom < 60) {
				mEditText.setHeight(ApplicationUtils.dip2px(mContext, 30));
			} else {
				if (isContact) {
					mEditText.setMaxHeight(ApplicationUtils.dip2px(mContext, 30));
				} else {
					mEditText.setMaxHeight(getEditMaxHeight());
				}
			}
		}
	}

	/**
	 * Only acts while the editor has focus.
	 */
	public void refreshSendRegionalBackground() {
		if (mEditText.isFocused()) {
			sendRegionalBackground();
		}
	}

	/**
	 * The watcher is removed before the text is cleared and re-added after drawBottomPanel, so
	 * neither the clear nor the redraw's setText reaches it. The working message is replaced with
	 * an empty one bound to the same conversation.
	 */
	public void resetMessage() {
		mAttachmentEditor.hideView();
		mEditText.requestFocus();
		mEditText.removeTextChangedListener(mTextEditorWatcher);
		TextKeyListener.clear(mEditText.getText());

		mContext.mWorkingMessage = WorkingMessage.createEmpty(mContext);
		mContext.mWorkingMessage.setConversation(mContext.mConversation);
		drawBottomPanel();
		mEditText.addTextChangedListener(mTextEditorWatcher);
	}
	
	public void sendMMS(Context context,List<String> recipients, String path, String name, String address, String ssb) {

	}
	
	/**
	 * Sends to the conversation's serialized recipients. When both the recipients editor and the
	 * list exist, both are emptied by populating them with the contact list for an empty number
	 * string. The text box is then cleared.
	 */
	public void sendMessage(boolean isClearText) {
		mContext.mWorkingMessage.send(mContext.mConversation.getRecipients().serialize());
		if (mRecipientsEditor != null && mRecipientList != null) {
			mRecipientsEditor.clearInputCache();
			ContactList list = ContactList.getByNumbers("", false, false);
			mRecipientsEditor.populate(list);
			mRecipientList.populate(list);
		}
		mEditText.setText("");
	}

	/**
	 * Focused gives the pressed background; unfocused gives the normal one.
	 */
	public void sendRegionalBackground() {
		if (!mEditText.isFocused()) {
			mSendRegional.setBackgroundResource(R.drawable.sms_input_bg);
		} else {
			mSendRegional.setBackgroundResource(R.drawable.sms_input_bg_pressed);
		}
	}


	public void setNetMsg(boolean isNetMsg) {
		mIsNetMsg = isNetMsg;
	}

	public void setSendButtonText(boolean type) {
			
	}
	
	/**
	 * Applies the default send button background and SMS hint unless type is true and init is
	 * false. Either way type is stored in mIsNetMsg.
	 */
	public void setSendUIColor(boolean type, boolean init) {
		if (!init && type ) {

		} else {
			mSentButton.setBackgroundResource(R.drawable.send_message_button_state);
			mEditText.setHint(mContext.getString(R.string.feiliao_hint_sms));
		}
		mIsNetMsg = type;
	}

	/**
	 * Joins EXTRA_TEXT and then sms_body into one string, so "hi" and "there" become "hithere". An
	 * EXTRA_STREAM that is a Uri is attached, and the text is set after the image.
	 */
	private void outInside() {
		StringBuffer text = new StringBuffer();
		String sentText = mContext.getIntent().getStringExtra(Intent.EXTRA_TEXT);
		if (!TextUtils.isEmpty(sentText)) {
			text.append(sentText);
		}

		sentText = mContext.getIntent().getStringExtra("sms_body");
		if (!TextUtils.isEmpty(sentText)) {
			text.append(sentText);
		}

		// 设置图片
		Uri uri = null;
		Bundle bundle = mContext.getIntent().getExtras();
		if (bundle != null) {
			Object object = bundle.get(Intent.EXTRA_STREAM);
			if (object instanceof Uri) {
				uri = (Uri) object;
			}
		}

		// 设置数据
		if (!TextUtils.isEmpty(text) && uri == null) {
			mEditText.setText(text.toString());

		} else if (uri != null) {
			if (TextUtils.isEmpty(text)) {

				addImage(uri, false);
			} else {

				addImage(uri, false);
				mEditText.setText(text.toString());
			}
		}
	}

	/**
	 * Keeps only the last 11 characters of each number, so "+8613800138000" becomes "13800138000".
	 * An empty contact list returns null.
	 */
	private List<String> preGroupsSendContacts(ContactList contacts) {
		List<String> list = null;
		if (!contacts.isEmpty()) {
			list = new ArrayList<String>();
			for (Contact contact : contacts) {
				String number = contact.getNumber();
				if (number.length() > 11) {
					number = number.substring(number.length() - 11);
				}
				list.add(number);
			}
			if (list.isEmpty()) {
				list = null;
			}
		}
		return list;
	}

	/**
	 * 拍照
	 */
	private void processCamera() {
		if (!CommonTools.getInstance().isSDIsVia()) {
			Toast.makeText(mContext, "请插入SD卡", Toast.LENGTH_LONG).show();
		} else {
			addAttachment(1, true);
		}

	}

	/**
	 * 从图库选择图片
	 */
	private void processTakePhoto() {
		addAttachment(0, true);
	}

	/**
	 * In CreateMmsActivity the count comes from the editor. Otherwise commas in the host's
	 * telephone string become ';' before lookup, so "13800138000,13900139000" counts 2. A null
	 * telephone gives 0.
	 */
	private int recipientCount() {
		int recipientCount = 0;
		if (mContext instanceof CreateMmsActivity) {
			recipientCount = mRecipientsEditor.getRecipientCount();
		} else if(mContext!=null && mContext.telephone!=null){
			recipientCount = ContactList.getByNumbers(
					mContext.telephone.replace(',', ';'), false, false)
					.size();
		}

		return recipientCount;
	}

	private void resetCounter() {
		mTextCount.setText("");
		mTextCount.setVisibility(View.GONE);
	}

	/**
	 * Does nothing for an empty list. Otherwise it replaces the working recipients and runs the
	 * normal confirm-and-send path.
	 */
	final void sendGroupsForOtherContacts(ContactList contacts) {
		if (!contacts.isEmpty()) {
			mContext.mWorkingMessage.setWorkingRecipients(contacts);
			confirmSendMessageIfNeeded(mIsNetMsg);
		}
	}
	
	/**
	 * Builds an ACTION_SEND for an image, with recipients joined by ';' and the text in both
	 * sms_body and EXTRA_TEXT, aimed at a fixed compose component. FLAG_ACTIVITY_NEW_TASK is
	 * added. startActivity throws ActivityNotFoundException if that component is not installed.
	 */
	private void sendMMS(List<String> reciepents, String subject, String text, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.putExtra("subject", subject);
		intent.putExtra("address", TextUtils.join(";", reciepents));
		intent.putExtra("sms_body", text);
		intent.putExtra(Intent.EXTRA_TEXT, text);

		intent.setType("image/*");
		intent.setClassName("com.android.mms", "com.android.mms.ui.ComposeMessageActivity");
		mContext.startActivity(intent);
	}

	/**
	 * 短信组发
	 */
	private void sendMessageByGroups() {
		if (ApplicationUtils.isNetworkAvailable(mContext)) {
			if (mRecipientList != null) {
				boolean otherOperatorMobile = false;
				// 组发选中名单
				ContactList groupContacts = new ContactList();
				groupContacts.addAll(mRecipientsEditor
						.constructContactsFromInput());
				Iterator<Contact> iter = groupContacts.iterator();
				while (iter.hasNext()) {
					Contact contact = iter.next();
					if (!ApplicationUtils.isCMCCPhone(contact
							.getNumber())) {
						otherOperatorMobile = true;
						break;
					}
				}

				// 只有包含非中国移动号码时才交给handler处理
				if (otherOperatorMobile) {
					Message msg = this.mAttachmentEditorHandler
							.obtainMessage(GET_RECIPIENTS_GROUPS_NOT_MOBIE_NUMBER);
					msg.obj = groupContacts;
					this.mAttachmentEditorHandler.sendMessage(msg);
				}
			}
		} else {

			GroupsSendUtils
					.showGroupsResultDialog(
							mContext,
							"发送失败",
							"当前无网络或网络不稳定，请检查设置后重试！",
							false);
		}
	}

	/**
	 * Reads the named system property through reflection on SystemProperties.get(String). Any
	 * reflection failure is printed and null is returned.
	 */
	private String simnet() {
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method m;
			m = c.getMethod("get", new Class[] { String.class });
			m.setAccessible(true);
			return (String) m.invoke(m,
					new Object[] { "persist.sys.dataprefer.simid" });
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Field initializers run in textual order before the constructor body, so this handler and the
	 * resize callback exist by the time init uses them.
	 */
	private final Handler mAttachmentEditorHandler = new AttachmentEditorHandler(this);
	private final ResizeImageResultCallback mResizeImageCallback = new ResizedImageAttacher(this);

	//广播接收器RefreshAppThemeBroadcast
	private class RefreshAppThemeBroadcast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}


	/**
	 * Expects a View visibility constant such as View.GONE.
	 */
	public void setVisibilyAdd(int piture) {

		mAddPartButton.setVisibility(piture);
	}

	/**
	 * Loads the in- and out-animations once and lets both report to onAnimationEnd. A visible
	 * panel plays the out-animation, which hides it when it ends. A hidden panel plays the
	 * in-animation, which shows it when it ends.
	 */
	public void showMmsOptionLayout(boolean isActive) {
		isOpenGroupSelectMode = !isOpenGroupSelectMode;
		if (mAnimationIn == null) {

			mAnimationIn = AnimationUtils.loadAnimation(mContext,
					R.anim.mms_part_in);
			mAnimationIn.setAnimationListener(this);
		}
		if (mAcimationOut == null) {

			mAcimationOut = AnimationUtils.loadAnimation(mContext,
					R.anim.mms_part_out);
			mAcimationOut.setAnimationListener(this);
		}

		if (mContext instanceof CreateMmsActivity) {
			if (mMMS_option.getVisibility() == View.VISIBLE) {
				mMMS_option.startAnimation(mAcimationOut);
			} else {

				mMMS_option.startAnimation(mAnimationIn);
			}

		} else {
			if (mMMS_option.getVisibility() == View.VISIBLE) {
				mMMS_option.startAnimation(mAcimationOut);
			} else {
				mMMS_option.startAnimation(mAnimationIn);
			}
		}

	}

	/**
	 * 显示或者隐藏语音输入选项
	 * @param visibility
	 */
	public void showSpeechLayout(int visibility) {
		mSpeechLayout.setVisibility(visibility);
		mSpeechLayoutLine.setVisibility(visibility);
	}
	
	/**
	 * Returns early, leaving the counter untouched, when the message needs MMS and the change did
	 * not shrink the text. Otherwise the counter is hidden for MMS, or for an SMS in one part,
	 * under 3 lines, with more than 10 characters left. For example 120 GSM characters leave 40
	 * and stay hidden, while 150 leave 10 and show "(10) / 1".
	 */
	public void updateCounter(CharSequence text, int start, int before,
			int count) {
		WorkingMessage workingMessage = mContext.mWorkingMessage;
		if (workingMessage.requiresMms()
				&& (before <= count)) {
			setSendButtonText(workingMessage.requiresMms());
			return;
		}

		// params[0]为短信条数，params[2]为当前条剩余字数
		int[] params = SmsMessage.calculateLength(text, false);

		boolean showCounter = false;
		if (workingMessage.requiresMms()
				|| (params[0] <= 1
						&& mEditText.getLineCount() < 3 && params[2] > 10)) {
		} else {
			showCounter = true;
		}

		setSendButtonText(workingMessage.requiresMms());

		if (showCounter ) {
			String textCount = "";
			if (0 < params[0]) {
				textCount = "(" + params[2] + ") / " + params[0];
			} else {
				textCount = String.valueOf(params[2]);
			}

			mTextCount.setText(textCount);
			mTextCount.setVisibility(View.VISIBLE);

		} else {
			mTextCount.setVisibility(View.GONE);
		}
	}

	/**
	 * Removed and re-added around resetMessage's clearing so programmatic clears do not reach it.
	 */
	private final TextWatcher mTextEditorWatcher = new InputTextWatcher(this);

	private final BaseDialog.ButtonListener groupsResultDialogListener = new OtherContactsSendListener(this);
	
	/**
	 * Returns the option panel's View visibility constant.
	 */
	public int getMmsOption(){
		return mMMS_option.getVisibility();
	}
}
