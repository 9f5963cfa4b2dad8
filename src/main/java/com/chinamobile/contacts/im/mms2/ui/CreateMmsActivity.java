/*
 * Drives a compose screen that gathers recipients and message content and hands the actual sending
 * to the shared send view and the base activity. Launch extras pick the conversation and the first
 * recipients. Raw contact IDs from the contact selector are merged into the recipients editor,
 * which holds the recipients; the recipient list below it is repopulated from the editor's parsed
 * input. Background contact lookups report back through mMainHandler on the main thread. Recipient
 * edits reach checkForTooManyRecipients through the shared text watcher, and onMsending closes the
 * screen shortly after a send.
 */
package com.chinamobile.contacts.im.mms2.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldara.ms.ui.R;
import com.chinamobile.contacts.im.Main;
import com.chinamobile.contacts.im.contacts.ContactSelectionActivity;
import com.chinamobile.contacts.im.contacts.data.ContactsCache;
import com.chinamobile.contacts.im.contacts.model.Contact;
import com.chinamobile.contacts.im.contacts.model.SimpleContact;
import com.chinamobile.contacts.im.mms2.data.ContactList;
import com.chinamobile.contacts.im.mms2.data.Conversation;
import com.chinamobile.contacts.im.mms2.data.MmsPersister;
import com.chinamobile.contacts.im.mms2.data.WorkingMessage;
import com.chinamobile.contacts.im.mms2.model.MmsConfig;
import com.chinamobile.contacts.im.mms2.utils.GroupsSendUtils;
import com.chinamobile.contacts.im.mms2.utils.ThreadPoolMms;
import com.chinamobile.contacts.im.mms2.view.RecipientList;
import com.chinamobile.contacts.im.mms2.view.RecipientListAdapter;
import com.chinamobile.contacts.im.mms2.view.RecipientsAdapter;
import com.chinamobile.contacts.im.mms2.view.RecipientsEditor;
import com.chinamobile.contacts.im.mms2.view.ScrollViewRecipient;
import com.chinamobile.contacts.im.mms2.view.SentMmsView;
import com.chinamobile.contacts.im.mms2.view.UsContactView;
import com.chinamobile.contacts.im.utils.ApplicationUtils;
import com.chinamobile.contacts.im.utils.LogUtils;
import com.chinamobile.contacts.im.view.BaseDialog;
import com.chinamobile.contacts.im.view.ProgressDialog;
import com.chinamobile.contacts.im.view.actionbar.IcloudActionBar;
import com.chinamobile.contacts.im.view.actionbar.IcloudActionBarPopAdapter;
import com.chinamobile.contacts.im.view.actionbar.IcloudActionBarPopNavi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This is the main UI for:
 * 1. Composing a new SMS/MMS message or editing draft SMS/MMS message.
 * 2. Send message
 * 3. Forward message.
 */
public class CreateMmsActivity extends MmsBaseActivity
        implements View.OnClickListener, Animation.AnimationListener,
        Contact.UpdateListener, GroupsSendUtils.GroupsSendListener,
        RecipientListAdapter.RecipientChangeListener,
        RecipientsEditor.RecipicentsLayoutChanged,
        IcloudActionBarPopNavi.OnPopNaviItemClickListener {
    /**
     * Intent extra keys. THREAD_ID is read as a long with -1 meaning no thread, and TEL may hold
     * either one string or a string list.
     */
    public static final String THREAD_ID = "threadid";
    public static final String TEL = "sendto";
    public static final String NUMBERS = "group_numbers";
    private ImageButton mVoiceBtn;
    private Button mAddRecipient;
    private TextView mContactNumbers;
    private TextView mGroupTips;
    private LinearLayout top;
    UsContactView us_contact;
    final ContactList tempContactList = new ContactList();
    private LinearLayout recipients_subject_linear;
    /**
     * Request code for the contact selector; its successful result is the only one passed to
     * asyncLoadRecipients.
     */
    private static final int REQUEST_CODE_ADD_RECIPIENT = 19;
    public static final int REQUEST_CODE_SELECT_BACKGROUND = 999;
    /**
     * Dismissed at the start of processGroupsSend; the loading dialog progressDialog and the
     * bulk-sending dialog sendingPd are separate instances.
     */
    private ProgressDialog mSendingDialog;
    private final int GET_RECIPIENTS_SINGLE_NUMBER = 28;
    private final int GET_RECIPIENTS_MULTI_NUMBER = 29;
    private final int GET_RECIPIENTS_GROUPS_NOT_MOBIE_NUMBER = 30;
    private final int GET_RECIPIENTS_GROUPS_RECENT = 31;
    private IcloudActionBar mIca;
    private IcloudActionBarPopNavi callPopNavi;
    private IcloudActionBarPopAdapter callNaviAdapter;
    /**
     * The same map instance is handed to UsContactView on every refresh in initUsContact.
     */
    final HashMap usually_map = new HashMap();
    /**
     * Created with the activity on the main thread; used for deferred UI work such as the post in
     * initEdit and the delayed finish in onMsending.
     */
    final Handler mhHandler = new Handler();
    /**
     * Titles for the drop-down navigation: entry 0 is shown in quick group mode, entry 1 in SMS
     * mode.
     */
    private final ArrayList mCallLogFilterList = new ArrayList();
    /**
     * Shown by Update when 50 or more contacts arrive and dismissed in onMsending; it is built
     * once and reused afterwards.
     */
    private ProgressDialog sendingPd;
    int toastConvertInfo = 0;
    /**
     * Display height cached by the option-view callback on first use; it stays 0 until then, which
     * is also what getBgHeigth returns before that.
     */
    private int windowHeight;

    /**
     * Set from the "onlyQuickSend" extra; when true, onCreate may preload a draft and open the
     * contact selector at once.
     */
    private boolean onlyQuickSend;
    /**
     * Contacts that the group-send result dialog sends through the regular path via
     * sendGroupsForOtherContacts; it is cleared when a network-status message arrives.
     */
    ContactList forOtherContactList;

    /**
     * Each extra is added only when it carries a value, so a null sendto or a threadId of -1
     * leaves it out. getLongExtra in initData falls back to the same -1 sentinel.
     */
    public static Intent createNewIntent(Context context, String sendto, long threadId) {
        Intent intent = new Intent(context, CreateMmsActivity.class);
        if (sendto != null) {
            intent.putExtra(TEL, sendto);
        }
        if (threadId != -1) {
            intent.putExtra(THREAD_ID, threadId);
        }
        return intent;
    }

    /**
     * Applies the background chosen by the send view to the recipients scroll view.
     */
    @Override
    public void onChangedParentBackgroundResource(int resId) {
        mScrollView.setBackgroundResource(resId);
    }

    @Override
    public void Update(long contactId) {

    }

    /**
     * After the base handling, a list of 50 or more contacts shows the sending dialog. The dialog
     * is built once, shown again only if it is hidden, and dismissed in onMsending.
     */
    @Override
    public void Update(ContactList list) {
        super.Update(list);
        if (list.size() >= 50) {
            if (sendingPd == null) {
                sendingPd = new ProgressDialog(this, getString(R.string.sending_message));
                sendingPd.show();
            } else if (!sendingPd.isShowing()) {
                sendingPd.show();
            }
        }
    }

    private static final int REQUESTLOGIN_GROUP = 1021;

    /**
     * The send view sees every result first. A cancelled selector closes the screen only when
     * onCreate opened it on its own for a quick send with no recipients. A successful
     * REQUESTLOGIN_GROUP switches to quick group mode. Null data ends handling, except for request
     * code 11, which still reaches the switch. A successful selector result clears noSaveDraft,
     * which toContactsSelector had set, and then loads the chosen contacts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mSentMmsView.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            if (requestCode == REQUEST_CODE_ADD_RECIPIENT && isLaunchSeletor) {
                finish();
            }
            return;
        }
        if (requestCode == REQUESTLOGIN_GROUP) {
            mIca.setNavigationDropDownTitle((CharSequence) (mCallLogFilterList.get(0)));
            setQuickGroupMode();
            return;
        }
        if (data == null && requestCode != 11) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_ADD_RECIPIENT:
                noSaveDraft = false;
                isLaunchSeletor = false;
                if (resultCode == RESULT_OK) {
                    asyncLoadRecipients(data);
                }
                break;
        }
    }

    /**
     * Loading dialog created in initUi; asyncLoadRecipients shows it and the 0x8100 message
     * dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * Raw contact IDs from the latest selection. asyncLoadRecipients removes those already
     * present, and the loader thread reads whatever remains.
     */
    ArrayList ids;

    /**
     * Send group SMS
     */
    private void sendGroupForNumbers(String[] numbers) {
        // Nothing happens for a null or empty array, or before the editor exists. Contacts are
        // resolved off the main thread, and message 0 then carries the list to mMainHandler, which
        // calls addRecipients on the main thread.
        if (numbers == null || numbers.length <= 0 || mRecipientsEditor == null) {
            return;
        }
        ThreadPoolMms.getOrCreateCacheMmsThread().execute(new Runnable() {

            @Override
            public void run() {
                ContactList contacts = new ContactList();
                for (String s : numbers) {
                    Contact contact = Contact.get(s);
                    contacts.add(contact);
                }
                android.os.Message m = mMainHandler.obtainMessage(0, contacts);
                mMainHandler.sendMessage(m);
            }
        });

    }


    @SuppressLint("NewApi")
    private void initData(Intent fromIntent) {
        Main.mExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // Load the contacts cache before the UI needs it.
                ContactsCache.getInstance();
            }
        });
        // The key "tel" is read first. TEL ("sendto") holds a single number or a list and is only
        // checked as a fallback.
        String sendto = fromIntent.getStringExtra("tel");
        if (sendto == null) {
            sendto = fromIntent.getStringExtra(TEL);
        }
        if (sendto == null) {
            // A list under TEL is used only when no string was found, and only its first entry is
            // taken.
            List<String> sendtoNumbers = fromIntent.getStringArrayListExtra(TEL);
            if (sendtoNumbers != null) {
                sendto = sendtoNumbers.get(0);
            }
            if (sendto != null) {
                // Drops the first five characters of that entry, so an entry of length 16 becomes
                // 11 characters long. The entry must have at least five characters for substring
                // to succeed.
                sendto = sendto.substring(5, sendto.length());
            }
        }
        // -1 is the same "no thread" sentinel that createNewIntent leaves out.
        long threadId = fromIntent.getLongExtra(THREAD_ID, -1);
        mWorkingMessage = WorkingMessage.createEmpty(this);

        Uri intentData = fromIntent.getData();

        // The conversation source is chosen in priority order: a number, then a thread ID, then
        // the intent's data URI. Otherwise a new conversation is created, optionally seeded with
        // the NUMBERS array through sendGroupForNumbers.
        if (sendto != null) {
            mConversation = Conversation.get(this,
                    ContactList.getByNumbers(sendto, true, true),
                    false);
            // The number goes into the editor first, and the list is rebuilt from the editor's
            // parsed input. The empty builder only triggers the watcher, which ignores its
            // argument and rechecks the recipient count.
            mRecipientsEditor.inputRecipient(sendto);
            mRecipientList.populate(mRecipientsEditor.constructContactsFromInput());
            mRecipientsWatcher.afterTextChanged(new SpannableStringBuilder(""));
            hideUsuallySendContact();
        } else if (threadId != -1) {
            mConversation = Conversation.get(this, threadId, true);
        } else if (intentData != null) {
            mConversation = Conversation.get(this, intentData, false);
            ContactList contactList = mConversation.getRecipients();
            // Each recipient is typed into the editor and the list is rebuilt after every one;
            // with no recipients, only the count check runs.
            if (!contactList.isEmpty()) {
                for (Contact c : contactList) {
                    mRecipientsEditor.inputRecipient(c.getNumber());
                    mRecipientList.populate(mRecipientsEditor.constructContactsFromInput());
                }
            } else {
                mRecipientsWatcher.afterTextChanged(new SpannableStringBuilder(""));
            }
            hideUsuallySendContact();
        } else {
            mConversation = Conversation.createNew(this);
            String[] groupNumbers = fromIntent.getStringArrayExtra(NUMBERS);
            if (groupNumbers != null && groupNumbers.length != 0) {
                sendGroupForNumbers(groupNumbers);
            }
        }
        // Forwarding may replace mWorkingMessage, and a draft is loaded only when
        // handleForwardedMessage returns false. setConversation has to come last so it binds
        // whichever working message ends up current.
        isForward = handleForwardedMessage();
        if (!isForward) {
            loadDraft();
        }
        // Update the working message to the initial state of the new conversation
        mWorkingMessage.setConversation(mConversation);
        mSentMmsView.onCreate();
    }

    /**
     * Returns false unless the "forwarded_message" extra is set. With a "msg_uri", the stored
     * message is loaded; if that fails it falls back to the cached one and clears the persister's
     * slideshow, and returns false if neither exists. The "subject" extra is applied only on this
     * path. Without a URI, the "sms_body" text goes into the working message. A true result makes
     * initData skip the draft.
     */
    private boolean handleForwardedMessage() {
        Intent intent = getIntent();
        if (!intent.getBooleanExtra("forwarded_message", false)) {
            return false;
        }
        Uri uri = intent.getParcelableExtra("msg_uri");

        if (uri != null) {
            mWorkingMessage = WorkingMessage.load(this, uri);
            if (mWorkingMessage == null) {
                mWorkingMessage = WorkingMessage.loadFromCache(this);
                if (mWorkingMessage == null) {
                    return false;
                }
                MmsPersister.setSlideshowModel(null);
            }
            mWorkingMessage
                    .setSubject(intent.getStringExtra("subject"), false);
        } else {
            mWorkingMessage.setText(intent.getStringExtra("sms_body"));
        }

        return true;
    }

    /**
     * Makes sure the recipient list exists before hiding the frequent-contacts view. For a
     * forward, this sets a 50-line limit on the text field while onResume sets 2. Because initEdit
     * posts this method when recipients exist, it then runs after onResume and the 50-line limit
     * wins.
     */
    final void hideUsuallySendContact() {
        initRecipientList();
        us_contact.hideUsuallySendContact(mRecipientsEditor, mRecipientList);
        if (isForward) {
            mSentMmsView.mEditText.setMaxLines(50);
        }
    }

    /**
     * A view must have focus here, since the window token is taken from getCurrentFocus().
     */
    private void hideSoft() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Builds the list only once; later calls return at once, so the many callers can invoke it
     * freely. The new list is filled from the editor's current input.
     */
    private void initRecipientList() {
        if (mRecipientList != null)
            return;
        ContactList list = mRecipientsEditor.constructContactsFromInput();

        mRecipientList = (RecipientList) findViewById(R.id.recipients_list);
        RecipientListAdapter adapter = new RecipientListAdapter(CreateMmsActivity.this);
        adapter.setRecipientChangeListener(this);
        mRecipientList.setAdapter(adapter);
        mRecipientList.populate(list);
        mRecipientList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the first row removes a recipient. The recipient leaves both the
                // adapter and the editor, and the list is rebuilt from the editor so the two
                // agree.
                if (position == 0) {
                    final Contact c = (Contact) ((ListView) parent).getAdapter().getItem(position);
                    if (c != null) {
                        ((RecipientListAdapter) ((ListView) parent).getAdapter())
                                .removeRecipient(c);
                        mRecipientsEditor.deleteRecipient(c.getNumber());
                        mRecipientList.populate(mRecipientsEditor.constructContactsFromInput());
                    }
                }
            }

        });
        // Registered again here because initRecipientsEditor registers mRecipientList before this
        // method has created it on the first pass.
        mRecipientsEditor.setOnRecipientsEditorChanged(mRecipientList);

    }

    /**
     * Is launch selector
     */
    private boolean isLaunchSeletor = false;

    /**
     * Views must exist before initData writes recipients into them, so the layout, UI, frequent
     * contacts and action bar are set up first. Raw contact IDs in the launch intent go through
     * asyncLoadRecipients just like a selector result. The listener added here is removed in
     * onDestroy. In quick-send mode with no recipients and no "notSelectContacts" extra, the
     * selector opens at once, and isLaunchSeletor makes a cancel close the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_mms);
        onlyQuickSend = getIntent().getBooleanExtra("onlyQuickSend", false);
        mScrollView = (ScrollViewRecipient) findViewById(R.id.recipients_scroll_view);
        initUi();
        initUsContact();
        initActionBar();

        initData(getIntent());
        asyncLoadRecipients(getIntent());
        Contact.addListener(this);

        // "initEditText" is applied first, so a "quickSendDraft" in quick-send mode overwrites it.
        String initText = getIntent().getStringExtra("initEditText");
        if (initText != null) {
            mSentMmsView.mEditText.setText(initText);
        }
        if (onlyQuickSend) {
            String s = getIntent().getStringExtra("quickSendDraft");
            if (s != null) {
                mSentMmsView.mEditText.setText(s);
            }
            ContactList list = mRecipientList.getRecipients();
            if ((list == null || list.size() <= 0)
                    && !getIntent().getBooleanExtra("notSelectContacts", false)) {
                isLaunchSeletor = true;
                toContactsSelector();
            }
        }
        ApplicationUtils.updateConfig(this);
    }

    final private boolean status = true;

    /**
     * A discarded working message is revived when it is worth saving. Otherwise the draft is
     * reloaded, unless working recipients exist and the conversation has no thread yet (thread ID
     * 0). The message is then rebound to the conversation and the attachment editor is refreshed.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // The conversation ensures its thread ID only when oldThreadId is nonzero.
        if (oldThreadId != 0) {
            mConversation.ensureThreadId();
        }
        if (mWorkingMessage.isDiscarded()) {
            if (mWorkingMessage.isWorthSaving()) {
                mWorkingMessage.unDiscard();
            } else {
                if (mWorkingMessage.getWorkingRecipients() != null
                        && mConversation.getThreadId() == 0) {
                } else {
                    loadDraft();
                }
                mWorkingMessage.setConversation(mConversation);
                mSentMmsView.mAttachmentEditor.update(mWorkingMessage);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded content uses the forward attachment view, a two-line text field and focus on
        // the send button; otherwise the attachment editor simply shows the working message.
        if (isForward) {
            mSentMmsView.mAttachmentEditor.updateForward(mWorkingMessage);
            mSentMmsView.mEditText.setMaxLines(2);
            mSentMmsView.mSentButton.requestFocus();
        } else {
            mSentMmsView.mAttachmentEditor.update(mWorkingMessage);
        }
        initEdit();
    }

    /**
     * Init Recipient Editor.
     */
    private void initEdit() {
        // With recipients present, the frequent-contacts view is hidden through a post, so the
        // work runs after the current lifecycle call returns. With no recipients and option 0, the
        // focus handler of the editor or of the text field is called directly, so its focus-gain
        // handling runs without a real focus change.
        if (!mRecipientList.getRecipients().isEmpty()) {
            mhHandler.post(new Runnable() {

                @Override
                public void run() {
                    hideUsuallySendContact();
                }
            });
        } else if (mSentMmsView.getMmsOption() == 0) {
            if (getCurrentFocus() == mRecipientsEditor) {
                changeListener.onFocusChange(mRecipientsEditor, true);
            } else {
                mSentMmsView.mOnFocusChangeListener.onFocusChange(mSentMmsView.mEditText, true);
            }
        }
    }

    private void initRecipientsEditor() {
        ContactList contacts = new ContactList();
        // The stub is inflated on the first call. An inflated ViewStub leaves the hierarchy, so
        // later calls find null and instead look up the editor by its own ID and make it visible.
        ViewStub stub = (ViewStub) findViewById(R.id.recipients_editor_stub);
        if (stub != null) {
            mRecipientsEditor = (RecipientsEditor) stub.inflate();
        } else {
            mRecipientsEditor = (RecipientsEditor) findViewById(R.id.recipients_editor);
            mRecipientsEditor.setVisibility(View.VISIBLE);
        }

        ListView contactList = (ListView) findViewById(R.id.mms_contact_list);
        mRecipientsEditor.setOnClickListener(this);
        mRecipientsEditor.setOnFocusChangeListener(changeListener);
        mRecipientsEditor.setOnRecipientsEditorChanged(mRecipientList);

        mRecipientsEditor.setAdapter(new RecipientsAdapter(this));
        mRecipientsEditor.setListView(contactList);
        mRecipientsEditor.setContactNumberView(mContactNumbers);
        // Layout changes in the editor come back to this activity through
        // onRecipientsLayoutChanged.
        mRecipientsEditor.setOnRecipicentsLayoutChanged(CreateMmsActivity.this);
        initRecipientList();
        mAddRecipient.setVisibility(View.VISIBLE);
    }


    /**
     * Snapshots the adapter's recipients into tempContactList before the selector opens. The list
     * is cleared first, so it stays empty when no list or adapter exists; asyncLoadRecipients
     * clears it again.
     */
    private void saveTempContact() {
        tempContactList.clear();
        if (mRecipientList != null) {
            RecipientListAdapter adapter = (RecipientListAdapter) (mRecipientList.getAdapter());
            if (null != adapter) {
                tempContactList.addAll(adapter.getRecipints());
            }
        }
    }

    /**
     * Preselects the current recipients in the selector. Each number is matched to a raw contact
     * ID through the cache, numbers with no match (ID 0) are skipped, and duplicate IDs are
     * dropped, so two numbers of one contact yield one ID. The result comes back under
     * REQUEST_CODE_ADD_RECIPIENT.
     */
    private void startContactsSelectionActivity() {
        List names = mRecipientsEditor.getNumbers();
        ArrayList recipientRawIds = new ArrayList();
        LogUtils.e("lzt", "startContactsSelectionActivity:numbers=" + names);
        for (Object obj : names) {
            String n = (String) obj;
            SimpleContact c = ContactsCache.getInstance().searchContactByNumber(n);
            int id = c == null ? 0 : (int) c.getRawId();
            LogUtils.e("lzt", "startContactsSelectionActivity:n=" + n + " rawid=" + id);
            if (id != 0) {
                boolean alreadyAdded = false;
                for (Object tmpObj : recipientRawIds) {
                    int temp = ((Integer) tmpObj).intValue();
                    if (temp == id) {
                        alreadyAdded = true;
                        break;
                    }
                }
                if (!alreadyAdded) {
                    recipientRawIds.add(Integer.valueOf(id));
                }
            }
        }
        LogUtils.e("lzt", "startContactsSelectionActivity:recipientRawIds=" + recipientRawIds.size());

        String title = getResources().getString(R.string.select_recipient);
        Intent intent = ContactSelectionActivity.createIntent(getBaseContext(), title, null,
                recipientRawIds, true, null, true);
        startActivityForResult(intent, REQUEST_CODE_ADD_RECIPIENT);
    }

    /**
     * Start contacts selecting activity.
     */
    private void toContactsSelector() {
        // noSaveDraft stays true while the selector is open and is cleared only when a selection
        // returns with RESULT_OK.
        saveTempContact();
        noSaveDraft = true;
        startContactsSelectionActivity();
        mWorkingMessage.unDiscard();
    }

    @Override
    public void onClick(View v) {
        // The add button opens the selector. A tap on the recipients editor opens the option
        // layout when option 0 is set, and switches the window to pan mode if there is an
        // attachment; it then still reaches super.onClick. Only the drop-down title opens the
        // navigation popup, offset by 5 dp.
        if (v == mAddRecipient) {
            toContactsSelector();

        } else {
            if (v == mRecipientsEditor) {
                LogUtils.i("king", "mSentMmsView.getMmsOption() " + mSentMmsView.getMmsOption());
                if (mSentMmsView.getMmsOption() == 0) {
                    mSentMmsView.showMmsOptionLayout(true);
                }
                if (mWorkingMessage.hasAttachment()) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }
            }
            if (v.getId() == R.id.iab_drop_down) {
                callPopNavi.showAsDropDown(v, ApplicationUtils.dip2px(this, 5), 0);
            } else {
                super.onClick(v);
            }
        }
    }

    /**
     * Merges a selection into the editor. A recipient whose raw ID is still selected stays, and
     * that ID is removed from ids. A recipient with a known raw ID that was not reselected is
     * deleted, and numbers with no raw ID are left untouched. Only the remaining IDs are loaded on
     * a new thread and posted as 0x8100. Example: the editor holds A (ID 5) and B (ID 7) and the
     * selection is [5, 9]; index 0 goes into alreadyTemp, B is deleted, ids becomes [9], and only
     * contact 9 is loaded.
     */
    private void asyncLoadRecipients(Intent data) {
        if (data != null) {
            ids = data.getIntegerArrayListExtra(ContactSelectionActivity.RAW_CONTACT_ID_LIST_KEY);
            // An absent or empty ID list ends the method here, before any dialog is shown.
            if (ids == null || ids.isEmpty()) {
                return;
            }
            if (null != progressDialog && !progressDialog.isShowing()) {

                progressDialog.show();
            }
            List historyListTemp = mRecipientsEditor.getNumbers();
            List alreadyTemp = new ArrayList();
            List unselectTemp = new ArrayList();
            if (mRecipientsEditor != null && mRecipientList != null) {
                if (null != ids && ids.size() > 0) {
                    for (Object obj : historyListTemp) {
                        String n = (String) obj;
                        SimpleContact c = ContactsCache.getInstance().searchContactByNumber(n);
                        int id = c == null ? 0 : (int) c.getRawId();
                        if (id != 0) {
                            boolean nphoneFlag = false;
                            for (int i = 0, size = ids.size(); i < size; i++) {

                                int selectID = ((Integer) ids.get(i)).intValue();
                                if (selectID == id) {
                                    nphoneFlag = true;
                                    boolean alreadyStored = false;
                                    for (Object inObj : alreadyTemp) {
                                        int inTemp = ((Integer) inObj).intValue();
                                        if (inTemp == i) {
                                            alreadyStored = true;
                                            break;
                                        }
                                    }
                                    if (!alreadyStored) {
                                        // Keep the indices in descending order so removal below
                                        // does not shift the remaining ones.
                                        int act = 0;
                                        while (act < alreadyTemp.size()
                                                && ((Integer) alreadyTemp.get(act)).intValue() >= i) {
                                            act++;
                                        }
                                        // Example: with alreadyTemp [3, 1] and i = 2, act stops at
                                        // 1 and the list becomes [3, 2, 1].
                                        alreadyTemp.add(act, Integer.valueOf(i));
                                    }
                                    break;
                                }
                            }

                            if (!nphoneFlag) {
                                unselectTemp.add(n);
                            }
                        }
                    }
                }
            }
            int len = 0;
            for (Object iniObj : alreadyTemp) {
                int index = ((Integer) iniObj).intValue();
                // The Integer is unboxed to int, so this removes by position rather than by value;
                // the descending order keeps the later positions valid.
                ids.remove(index);
                len++;
            }

            mRecipientsEditor.deleteRecipients(unselectTemp);
            tempContactList.clear();
            new Thread(new Runnable() {

                @Override
                public void run() {
                    ArrayList<Contact> cList = Contact.loadFromRawConcactIdsSync(ids);
                    mMainHandler.sendMessage(mMainHandler.obtainMessage(0x8100,
                            cList));
                }
            }).start();

        }
    }

    /**
     * Created on the main thread together with the activity, so every case runs on the UI thread
     * whichever thread sent the message.
     */
    final Handler mMainHandler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // contacts loaded from the selector
                case 0x8100:
                    if (null != msg.obj) {
                        // The list is built here first in case no earlier step has created it.
                        initRecipientList();
                        addRecipients((List<Contact>) msg.obj);
                        if (null != progressDialog && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    break;
                // network status checked
                case 0x8101:
                    // A non-empty forOtherContactList is dropped first, and the send runs only
                    // when the status flag is true.
                    boolean status = msg.getData().getBoolean("status");
                    Object obj = msg.obj;
                    if (null != forOtherContactList && !forOtherContactList.isEmpty()) {
                        forOtherContactList = null;
                    }
                    showNetStatusUI(status, (ContactList) obj);
                    if (status && mSentMmsView != null) {
                        mSentMmsView.performSend();
                    }
                    break;
                // Message 0 is posted by sendGroupForNumbers with the built contacts.
                case 0:
                    addRecipients((List<Contact>) msg.obj);
                    break;
                // show a toast, then recheck the recipient count
                case 0x8102:
                    // There is no break here: after the toast, control falls into 0x8103 so the
                    // count is rechecked as well.
                    Toast.makeText(CreateMmsActivity.this, (String) (msg.obj),
                            Toast.LENGTH_LONG).show();
                // recheck the recipient count
                case 0x8103:
                    checkForTooManyRecipients();
                    break;
            }
        }
    };

    /**
     * Puts the loaded contacts into the recipients editor and shows them in the recipient list.
     */
    private void addRecipients(List<Contact> contacts) {
        // Each number is typed into the editor, and the list is rebuilt once from the editor's
        // parsed input after the loop.
        for (Contact c : contacts) {
            mRecipientsEditor.inputRecipient(c.getNumber());
        }
        mRecipientList.populate(mRecipientsEditor.constructContactsFromInput());
        hideUsuallySendContact();
    }

    /**
     * A limit of Integer.MAX_VALUE from MmsConfig means no limit and skips the warning, but the
     * group tips still update. Example with a limit of 20: a count of 21 warns, further edits that
     * stay at 21 are silent, 22 warns again, and dropping back to 21 warns once more because the
     * count changed.
     */
    final void checkForTooManyRecipients() {
        final int recipientLimit = MmsConfig.getRecipientLimit();
        final int recipientCount = recipientCount();
        if (recipientLimit != Integer.MAX_VALUE) {
            final boolean tooMany = recipientCount > recipientLimit;
            if (recipientCount != mLastRecipientCount) {
                // Don't warn the user on every character they type when they're
                // well past the recipient limit, plus we don't want to keep
                // popping up the toast.
                mLastRecipientCount = recipientCount;
                if (tooMany) {
                    String tooManyStr = getString(R.string.too_many_recipients, recipientCount,
                            recipientLimit);
                    Toast.makeText(CreateMmsActivity.this, tooManyStr, Toast.LENGTH_LONG).show();
                }
            }
        }
        showTipsForGroups();
    }

    /**
     * Counts what the editor reports, not the rows of the list.
     */
    private int recipientCount() {
        return mRecipientsEditor.getRecipientCount();
    }

    private ScrollViewRecipient mScrollView;

    /**
     * Init UI
     */
    private void initUi() {
        // The editor and the list are created before the send view receives references to them and
        // to the watcher, so both sides act on the same objects. Focus on the send view scrolls to
        // the bottom and hides the list and the frequent contacts. Both dialogs are built here
        // once and reused.
        mContactNumbers = (TextView) findViewById(R.id.contact_numbers);
        mAddRecipient = (Button) findViewById(R.id.add_recipients);
        mAddRecipient.setOnClickListener(this);

        mSentMmsView = (SentMmsView) findViewById(R.id.sent_mms);

        us_contact = (UsContactView) findViewById(R.id.us);

        initRecipientsEditor();
        initRecipientList();
        mSentMmsView.mRecipientsWatcher = mRecipientsWatcher;
        mSentMmsView.mRecipientsEditor = mRecipientsEditor;
        mSentMmsView.mRecipientList = mRecipientList;
        mSentMmsView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean hasFocus) {
                if (hasFocus) {
                    mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    mRecipientList.setVisibility(View.GONE);
                    us_contact.setVisibility(View.GONE);
                }
            }
        });

        mSentMmsView.mRecipientsEditor.setOptionViewGone(new RecipientsEditor.OptionViewGone() {

            @Override
            public void onOptionViewGone() {
                // The window height is read once and cached. If the list is visible and at least a
                // third of the window tall, it scrolls to the top-area height, or to the scroll
                // view's own height when the top area is taller than the window. A shorter visible
                // list scrolls to the top-area height minus two thirds of
                // ApplicationUtils.bgHeight. Example: a window of 1800, a list of 700 and a top
                // area of 400 give scrollTo(0, 400). With the list hidden, a scroll view no taller
                // than the window goes back to the top.
                if (windowHeight == 0) {
                    windowHeight = getWindowManager().getDefaultDisplay().getHeight();
                }
                int height = windowHeight;
                if (mRecipientList.getVisibility() == View.VISIBLE) {
                    int topHeight = getTopHeight();
                    if (mRecipientList.getHeight() >= height / 3) {
                        if (topHeight > height) {
                            mScrollView.scrollTo(0, mScrollView.getHeight());
                        } else {
                            mScrollView.scrollTo(0, topHeight);
                        }
                    } else {
                        mScrollView.scrollTo(0, topHeight - 2 * ApplicationUtils.bgHeight / 3);
                    }
                } else {
                    if (mScrollView.getHeight() <= height)
                        mScrollView.scrollTo(0, 0);
                }
            }
        });

        // Gives the list the same watcher, whose afterTextChanged rechecks the recipient count.
        mRecipientList.setRecipientsWatcher(mRecipientsWatcher);

        progressDialog = new ProgressDialog(this, "正在加载...");

        mSendingDialog = new ProgressDialog(this, "正在发送…");

        recipients_subject_linear = (LinearLayout) this.findViewById(R.id.recipients_subject_linear);
        top = (LinearLayout) findViewById(R.id.top);
    }

    private int topHeight;

    /**
     * Returns the cached display height, which is 0 until the option-view callback first runs.
     */
    public int getBgHeigth() {
        return windowHeight;
    }

    final void showNetStatusUI(final boolean status, final ContactList forOtherContactList) {
    }

    /**
     * The positive button closes the screen; doNegative sends forOtherContactList through the
     * regular path.
     */
    final BaseDialog.ButtonListener groupsResultDialogListener = new BaseDialog.ButtonListener() {

        @Override
        public void OnPositiveButtonClickListener(String content) {
            finish();
        }

        public void doNegative() {
            sendGroupsForOtherContacts(forOtherContactList);
        }

    };

    @Override
    public void RecipientChanged(ContactList recipients) {
        // Any recipient change refreshes the frequent-contacts view.
        initUsContact();
    }

    @Override
    public void doGroupsResponse(final String result) {
    }

    @Override
    public void doGroupsException(int resultCode) {
    }

    @Override
    public void doGroupsRequest(String serviceId) {

    }

    private void processGroupsCount(String result) {

    }

    /**
     * Process group MM text message.
     *
     * @param result HTTP result
     */
    private void processGroupsSend(String result) {
        // A body containing "result" is checked before one containing "error". Under "result", an
        // empty or literal "null" success_count shows the success dialog; its text depends on
        // whether forOtherContactList has entries, and its listener then closes the screen or
        // continues. Under "error", a null object or a "Parse error" message falls to the generic
        // failure dialog; otherwise the server's message is shown. A null body, or one with
        // neither key, also ends in the generic failure.
        boolean hasError = false;
        mSendingDialog.dismiss();
        if (result != null && result.contains("result")) {
            result = GroupsSendUtils.parseJsonData(result, "result");
            String success_count = GroupsSendUtils.parseJsonData(result, "success_count");
            if (TextUtils.isEmpty(success_count) || "null".equals(success_count)) {
                GroupsSendUtils.showGroupsResultDialog(CreateMmsActivity.this,
                        "发送成功", null != forOtherContactList
                                && !forOtherContactList.isEmpty() ? "短信已发送成功"
                                + ", 确定后发送非中国移动号码"
                                : "短信已发送成功", true,
                        groupsResultDialogListener);
            } else {
                String msg = "已成功发送至" + success_count + "个收件人";
                if (null != forOtherContactList && !forOtherContactList.isEmpty()) {
                    String fullMsg = msg + ", 确定后发送非中国移动号码";
                }
            }
        } else if (result != null && result.contains("error")) {
            result = GroupsSendUtils.parseJsonData(result, "error");
            String error_message = GroupsSendUtils.parseJsonData(result, "message");
            if (null == result || "Parse error".equals(error_message)) {
                hasError = true;
            } else {
                GroupsSendUtils.showGroupsResultDialog(CreateMmsActivity.this, "发送失败",
                        error_message, false);
            }
        } else {
            hasError = true;
        }
        if (hasError) {
            GroupsSendUtils.showGroupsResultDialog(CreateMmsActivity.this, "发送失败",
                    "当前网络不稳定，请检查设置后重试！", false);
        }
    }

    final void sendGroupsForOtherContacts(ContactList contactList) {
        // Does nothing for an empty list; otherwise the list becomes the working recipients and
        // the send view's confirmation step runs.
        if (!contactList.isEmpty()) {
            mWorkingMessage.setWorkingRecipients(contactList);
            mSentMmsView.confirmSendMessageIfNeeded(false);
        }
    }

    /**
     * Send group message.
     *
     * @param c       Contacts's List
     * @param content Content
     */
    private void sendGroupsForMobilContacts(ContactList c, String content) {

        // Recipient numbers are trimmed first, and no usable number shows a toast. This activity
        // is registered as the listener before the request starts, so the doGroups callbacks reach
        // it.
        List contacts = preGroupsSendContacts(c);

        if (contacts == null || contacts.isEmpty()) {
            Toast.makeText(this, "你未添加群发短信的收件人", Toast.LENGTH_SHORT).show();
            return;
        }
        GroupsSendUtils.getInstance(this).setGroupsHttpListener(CreateMmsActivity.this);
        GroupsSendUtils.getInstance(CreateMmsActivity.this).onLoadData(
                1, contacts,
                content);
    }

    /**
     * Returns null for an empty list; otherwise one string per contact, cut to its last 11
     * characters. A 14-character number loses its first three characters, and shorter ones pass
     * unchanged.
     */
    private List preGroupsSendContacts(ContactList c) {
        List contacts = null;

        if (!c.isEmpty()) {
            contacts = new ArrayList();
            for (Contact contact : c) {
                String number = contact.getNumber();
                int length = number.length();
                if (length > 11) {
                    number = number.substring(length - 11);
                }
                contacts.add(number);
            }
            if (contacts.isEmpty()) {
                contacts = null;
            }
        }
        return contacts;
    }

    private void initActionBar() {
        // The back control is wired to this activity, and the drop-down title starts as a fixed
        // label.
        mIca = getIcloudActionBar();
        mIca.setNavigationMode(3);
        mIca.setDisplayAsUpTitle(" ");
        mIca.setDisplayAsUpTitleIBActionVisibility(View.GONE);
        mIca.setDisplayAsUpTitleIBMoreVisibility(View.GONE);
        mIca.setDisplayAsUpSubTitleVisibility(View.GONE);
        mIca.setDisplayAsUpBack(0, this);
        mIca.setNavigationDropDownTitle("新信息");
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Recomputes and stores the combined height of the top bar, action bar, editor and subject
     * row; before layout, each of these heights is 0.
     */
    public int getTopHeight() {
        topHeight = top.getHeight() + mIca.getHeight() + mRecipientsEditor.getHeight()
                + recipients_subject_linear.getHeight();
        return topHeight;
    }

    @Override
    public void fullScroll(int direction) {
        mScrollView.fullScroll(direction);
    }

    /**
     * The toast work is handed to the UI thread. With MMS on and a message that needs MMS, nothing
     * is shown. With MMS on and a message that does not need it, the corrupted-image toast
     * appears. With MMS off, the converted-to-SMS toast appears.
     */
    @Override
    public void onProtocolChanged(final boolean mmsEnable) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mmsEnable) {
                    if (mWorkingMessage.requiresMms()) {
                        // Nothing need update.
                        return;
                    }

                    Toast.makeText(CreateMmsActivity.this, R.string.corrupted_image_message,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // mms -> sms
                    Toast.makeText(CreateMmsActivity.this, R.string.converted_to_sms,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onAttachmentChanged() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onRecipientsLayoutChanged(int messageType, int recipientsTextHeight) {
        ViewGroup.LayoutParams params = mScrollView.getLayoutParams();
        params.height = recipientsTextHeight;
        mScrollView.setLayoutParams(params);
        mScrollView.invalidate();
        mScrollView.setMeasureAllChildren(false);
    }

    /**
     * Only focus gain acts: the keyboard is kept visible for the window, requested for the editor,
     * and the frequent-contacts view is shown. Losing focus changes nothing.
     */
    private final View.OnFocusChangeListener changeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if (hasFocus) {
                CreateMmsActivity.this.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(mRecipientsEditor,
                        InputMethodManager.SHOW_IMPLICIT);

                us_contact.setVisibility(View.VISIBLE);
            }
        }
    };
    RecipientList mRecipientList;
    RecipientsEditor mRecipientsEditor;

    @Override
    public void onRecipientItemClick(boolean isShow) {
        LogUtils.e("test", "dd:" + isShow);
        // Shows the frequent-contacts view when isShow is false and hides it when isShow is true.
        if (!isShow) {
            us_contact.setVisibility(View.VISIBLE);
        } else {
            us_contact.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollChanged(boolean isSmallChanged) {
        LogUtils.e("test", "onScrollChanged:" + isSmallChanged);
        // Passes the flag on, so the scroll view decides whether to recompute its scroll layout.
        mScrollView.needComputeScrollLayout(isSmallChanged);
    }

    @Override
    public void onDestroy() {
        // Unregisters before teardown, matching the addListener in onCreate, so no Contact updates
        // reach a destroyed activity.
        Contact.removeListener(this);
        if (mSentMmsView != null) {
            mSentMmsView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onMsending(long threadId) {
        // The bulk-sending dialog from Update is closed before the base handling runs, and the
        // screen finishes 100 ms later through mhHandler.
        if (sendingPd != null && sendingPd.isShowing()) {
            sendingPd.dismiss();
        }
        super.onMsending(threadId);
        mhHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                finish();
            }
        }, 100);
    }

    @Override
    public void onUpdate() {
        // Nothing happens until the list exists. runOnUiThread runs the rebuild at once on the UI
        // thread, or posts it there when called from any other thread.
        if (mRecipientList != null) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mRecipientList.populate(mRecipientsEditor.constructContactsFromInput());
                }
            });
        }
    }


    private void initUsContact() {
        us_contact.showUsuallySendContact(mRecipientsEditor, mRecipientsWatcher, usually_map);
    }

    /**
     * Only afterTextChanged acts, and it ignores its argument, so callers pass an empty builder
     * just to force a recount.
     */
    final TextWatcher mRecipientsWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            checkForTooManyRecipients();
        }

    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void OnPopNaviClick(int position) {
        // Only position 1 does anything, switching to SMS mode; other positions are ignored.
        switch (position) {
            case 1:
                setSmsMode();
                break;
        }

    }

    private void setQuickGroupMode() {
        // Quick group mode refuses a message with an attachment: it shows a toast and falls back
        // to SMS mode. Otherwise the send view's add control is hidden and the title is taken from
        // entry 0. The two modes together need mCallLogFilterList to hold at least two titles.
        if (mWorkingMessage != null && mWorkingMessage.hasAttachment()) {
            Toast.makeText(CreateMmsActivity.this,
                    "快速群发暂不支持语音/图片发送，请删除相应内容后重试！"
                    , Toast.LENGTH_SHORT).show();
            setSmsMode();
            return;
        }
        mSentMmsView.setVisibilyAdd(View.GONE);
        mIca.setNavigationDropDownTitle((CharSequence) mCallLogFilterList.get(0));
        showTipsForGroups();
    }

    private void setSmsMode() {
        // Takes the title from entry 1 and shows the send view's add control again.
        mIca.setNavigationDropDownTitle((CharSequence) mCallLogFilterList.get(1));
        mSentMmsView.setVisibilyAdd(View.VISIBLE);
        showTipsForGroups();
    }

    private void showTipsForGroups() {
    }
}
