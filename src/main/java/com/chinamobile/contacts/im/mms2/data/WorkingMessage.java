package com.chinamobile.contacts.im.mms2.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony.Mms;
import android.provider.Telephony.Sms;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.chinamobile.contacts.im.mms2.interfaces.WorkingMessageCallback;
import com.chinamobile.contacts.im.mms2.model.MediaModel;
import com.chinamobile.contacts.im.mms2.model.MmsConfig;
import com.chinamobile.contacts.im.mms2.model.SlideModel;
import com.chinamobile.contacts.im.mms2.model.SlideshowModel;
import com.chinamobile.contacts.im.mms2.ui.MmsBaseActivity;
import com.chinamobile.contacts.im.utils.LogUtils;
import com.chinamobile.contacts.im.view.ProgressDialog;
import com.google.android.mms.ContentType;
import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.pdu.SendReq;

import java.util.ArrayList;

/**
 * The message being composed: its text, its attachment (which makes it a multimedia message),
 * its conversation and recipients. It sends itself, and keeps itself as a draft of its thread
 * until it is sent or discarded.
 */
public class WorkingMessage {
    private static final String TAG = "WorkingMessage";

    public static final int TEXT = 0;
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;
    public static final int AUDIO = 3;

    public static final int OK = 0;
    public static final int UNKNOWN_ERROR = -1;
    public static final int MESSAGE_SIZE_EXCEEDED = -2;
    public static final int UNSUPPORTED_TYPE = -3;

    private static final String SMS_DRAFT_SELECTION = Sms.THREAD_ID + "=? AND " + Sms.TYPE + "=" + Sms.MESSAGE_TYPE_DRAFT;

    final MmsBaseActivity mActivity;
    final ContentResolver mContentResolver;
    Conversation mConversation;
    Uri mMessageUri;
    SlideshowModel mSlideshow;
    long oldThread;
    ProgressDialog progressDialog;
    boolean mmsDraft;
    boolean smsDraft;

    private final MessageStatusListener mStatusListener;
    private WorkingMessageCallback mCallback;
    private CharSequence mText;
    private String mSubject;
    private int mAttachmentType = TEXT;
    private String mWorkingRecipients;
    private boolean mDiscarded;

    /** Told how composing and sending go. */
    public interface MessageStatusListener {
        void onProtocolChanged(boolean mms);

        void onAttachmentChanged();

        void onPreMessageSent();

        void onMessageSent();

        void onMaxPendingMessagesReached();

        void onAttachmentError(int error);

        void onMsending(long threadId);
    }

    private WorkingMessage(MmsBaseActivity activity) {
        mActivity = activity;
        mContentResolver = activity.getContentResolver();
        mStatusListener = activity;
    }

    public static WorkingMessage createEmpty(MmsBaseActivity activity) {
        return new WorkingMessage(activity);
    }

    /** The stored multimedia message at uri, or null when it can't be read. */
    public static WorkingMessage load(MmsBaseActivity activity, Uri uri) {
        try {
            WorkingMessage msg = new WorkingMessage(activity);
            msg.setSlideshow(SlideshowModel.createFromMessageUri(activity, uri));
            msg.mMessageUri = uri;
            return msg;
        } catch (MmsException e) {
            LogUtils.e(TAG, "load " + uri + ": " + e);
            return null;
        }
    }

    /** The multimedia message composed last in this process, or null. */
    public static WorkingMessage loadFromCache(MmsBaseActivity activity) {
        SlideshowModel slideshow = MmsPersister.getSlideshowModel();
        if (slideshow == null) {
            return null;
        }
        WorkingMessage msg = new WorkingMessage(activity);
        msg.setSlideshow(slideshow);
        return msg;
    }

    /** An empty message that fills itself with the thread's draft in the background. */
    public static WorkingMessage loadDraft(MmsBaseActivity activity, Conversation conv) {
        WorkingMessage msg = new WorkingMessage(activity);
        msg.oldThread = conv.getThreadId();
        if (conv.getThreadId() > 0) {
            new Thread(new DraftLoadTask(msg, conv, activity)).start();
        }
        return msg;
    }

    /** Reads the thread's text draft, or else its multimedia draft; true when one was found. */
    boolean loadFromConversation(Conversation conv) {
        long threadId = conv.getThreadId();
        Cursor c = null;
        try {
            c = mContentResolver.query(Sms.CONTENT_URI, new String[] { Sms.BODY }, SMS_DRAFT_SELECTION,
                    new String[] { String.valueOf(threadId) }, null);
            if (c != null && c.moveToFirst()) {
                mText = c.getString(0);
                return true;
            }
            close(c);
            c = mContentResolver.query(Mms.Draft.CONTENT_URI, new String[] { Mms._ID, Mms.SUBJECT },
                    Mms.THREAD_ID + "=?", new String[] { String.valueOf(threadId) }, null);
            if (c != null && c.moveToFirst()) {
                mMessageUri = ContentUris.withAppendedId(Mms.Draft.CONTENT_URI, c.getLong(0));
                mSubject = c.getString(1);
                setSlideshow(SlideshowModel.createFromMessageUri(mActivity, mMessageUri));
                return true;
            }
        } catch (MmsException e) {
            mActivity.runOnUiThread(new MmsLoadErrorNotice(this));
        } catch (Exception e) {
            LogUtils.e(TAG, "draft of thread " + threadId + ": " + e);
        } finally {
            close(c);
        }
        return false;
    }

    private static void close(Cursor c) {
        if (c != null && !c.isClosed()) {
            c.close();
        }
    }

    private void setSlideshow(SlideshowModel slideshow) {
        mSlideshow = slideshow;
        mAttachmentType = TEXT;
        for (SlideModel slide : slideshow) {
            MediaModel media = slide.getMedia();
            if (media != null) {
                mAttachmentType = media.isImage() ? IMAGE : media.isVideo() ? VIDEO : AUDIO;
            }
            if (slide.getText() != null && mText == null) {
                mText = slide.getText().getText();
            }
        }
    }

    public void setConversation(Conversation conv) {
        mConversation = conv;
    }

    public void setWorkingMessageCallback(WorkingMessageCallback callback) {
        mCallback = callback;
    }

    public void setProgressDialog(ProgressDialog dialog) {
        progressDialog = dialog;
    }

    public void setText(CharSequence text) {
        mText = text;
    }

    public CharSequence getText() {
        return mText;
    }

    public boolean hasText() {
        return mText != null && TextUtils.getTrimmedLength(mText) > 0;
    }

    public void setSubject(String subject, boolean notify) {
        mSubject = subject;
    }

    public void setWorkingRecipients(ContactList recipients) {
        mWorkingRecipients = recipients == null ? null : recipients.serialize();
    }

    public String getWorkingRecipients() {
        return mWorkingRecipients;
    }

    public boolean hasAttachment() {
        return mAttachmentType > TEXT;
    }

    public boolean hasSlideshow() {
        return mSlideshow != null && mSlideshow.size() > 1;
    }

    public int getAttachmentType() {
        return mAttachmentType;
    }

    public SlideshowModel getSlideshow() {
        return mSlideshow;
    }

    /** A message with an attachment or a subject has to go as a multimedia message. */
    public boolean requiresMms() {
        return hasAttachment() || !TextUtils.isEmpty(mSubject);
    }

    /**
     * Sets (type IMAGE, VIDEO or AUDIO) or removes (TEXT) the attachment. With append the media
     * goes on a new slide, else it replaces the current one. Returns OK or an error code.
     */
    public int setAttachment(int type, Uri dataUri, boolean append, boolean notify) {
        boolean wasMms = requiresMms();
        int result = OK;
        if (type == TEXT) {
            mSlideshow = null;
            if (mMessageUri != null) {
                asyncDelete(mMessageUri, null, null, true);
            }
            mMessageUri = null;
            mAttachmentType = TEXT;
        } else {
            String contentType = mActivity.getContentResolver().getType(dataUri);
            if (contentType == null) {
                contentType = type == IMAGE ? ContentType.IMAGE_JPEG : type == VIDEO ? ContentType.VIDEO_3GPP
                        : ContentType.AUDIO_AMR;
            }
            if (mSlideshow == null) {
                mSlideshow = SlideshowModel.createNew(mActivity);
            }
            SlideModel slide = mSlideshow.get(mSlideshow.size() - 1);
            MediaModel oldMedia = null;
            boolean addedSlide = false;
            if (append && slide.getMedia() != null) {
                slide = new SlideModel();
                mSlideshow.add(slide);
                addedSlide = true;
            } else if (slide.getMedia() != null) {
                oldMedia = slide.getMedia();
                slide.remove(oldMedia);
            }
            MediaModel media = new MediaModel(mActivity, contentType, dataUri.getLastPathSegment(), dataUri);
            slide.add(media);
            if (mSlideshow.getCurrentMessageSize() > MmsConfig.getMaxMessageSize()) {
                slide.remove(media);
                if (oldMedia != null) {
                    slide.add(oldMedia);
                }
                if (addedSlide) {
                    mSlideshow.remove(slide);
                }
                result = MESSAGE_SIZE_EXCEEDED;
            } else {
                mAttachmentType = type;
                MmsPersister.setSlideshowModel(mSlideshow);
            }
        }
        if (notify) {
            mStatusListener.onAttachmentChanged();
        }
        if (wasMms != requiresMms()) {
            mStatusListener.onProtocolChanged(requiresMms());
        }
        return result;
    }

    /** Drops the attachment and keeps the text, as a text message. */
    public void switchSms() {
        setAttachment(TEXT, null, false, true);
    }

    public boolean isWorthSaving() {
        return hasText() || hasAttachment() || !TextUtils.isEmpty(mSubject);
    }

    public boolean isDiscarded() {
        return mDiscarded;
    }

    public void unDiscard() {
        mDiscarded = false;
    }

    /** Gives the message up: its drafts are deleted and nothing more is saved. */
    public void discard() {
        if (mDiscarded) {
            return;
        }
        mDiscarded = true;
        if (mMessageUri != null) {
            asyncDelete(mMessageUri, null, null, true);
        }
        if (mConversation != null) {
            asyncDeleteDraftSmsMessage(mConversation, false);
            mConversation.setDraftState(false);
        }
    }

    private void syncTextToSlideshow() {
        if (mSlideshow == null) {
            mSlideshow = SlideshowModel.createNew(mActivity);
        }
        SlideModel slide = mSlideshow.get(0);
        MediaModel text = slide.getText();
        if (text == null) {
            slide.add(0, new MediaModel(mText == null ? "" : mText.toString()));
        } else {
            text.setText(mText == null ? "" : mText.toString());
        }
    }

    private void takeWorkingRecipients() {
        if (mWorkingRecipients != null) {
            mConversation.setRecipients(ContactList.getByNumbers(mWorkingRecipients, false, true));
            mWorkingRecipients = null;
        }
    }

    private SendReq makeSendReq(Conversation conv) {
        SendReq req = new SendReq();
        EncodedStringValue[] to = EncodedStringValue.encodeStrings(conv.getRecipients().getNumbers(true));
        if (to != null) {
            req.setTo(to);
        }
        if (!TextUtils.isEmpty(mSubject)) {
            req.setSubject(new EncodedStringValue(mSubject));
        }
        req.setDate(System.currentTimeMillis() / 1000L);
        return req;
    }

    /** Saves the message as a multimedia draft now and returns its uri, or null on failure. */
    public Uri saveAsMms(boolean notify) {
        takeWorkingRecipients();
        syncTextToSlideshow();
        PduPersister persister = PduPersister.getPduPersister(mActivity);
        SendReq req = makeSendReq(mConversation);
        if (mMessageUri == null) {
            mMessageUri = createDraftMmsMessage(persister, req, mSlideshow, mConversation, notify);
        } else {
            updateDraftMmsMessage(mMessageUri, persister, mSlideshow, req);
        }
        return mMessageUri;
    }

    /** Keeps the message as the draft of its thread, in the background. */
    public void saveDraft() {
        if (mDiscarded || !isWorthSaving()) {
            return;
        }
        takeWorkingRecipients();
        if (requiresMms()) {
            syncTextToSlideshow();
            new Thread(new MmsDraftSaveTask(this, mConversation, PduPersister.getPduPersister(mActivity),
                    makeSendReq(mConversation))).start();
            mmsDraft = true;
        } else {
            new Thread(new SmsDraftSaveTask(this, mConversation, mText.toString())).start();
            smsDraft = true;
        }
    }

    Uri createDraftMmsMessage(PduPersister persister, SendReq sendReq, SlideshowModel slideshow,
            Conversation conv, boolean createThreadId) {
        try {
            sendReq.setBody(slideshow.toPduBody());
            return persister.persist(sendReq, Mms.Draft.CONTENT_URI, createThreadId, false, null);
        } catch (Exception e) {
            LogUtils.e(TAG, "draft not saved: " + e);
            return null;
        }
    }

    void updateDraftMmsMessage(Uri uri, PduPersister persister, SlideshowModel slideshow, SendReq sendReq) {
        try {
            persister.updateHeaders(uri, sendReq);
            persister.updateParts(uri, slideshow.toPduBody(), null);
        } catch (Exception e) {
            LogUtils.e(TAG, "draft " + uri + " not updated: " + e);
        }
    }

    void updateDraftSmsMessage(long threadId, String contents) {
        if (threadId <= 0 || TextUtils.isEmpty(contents)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(Sms.THREAD_ID, threadId);
        values.put(Sms.BODY, contents);
        values.put(Sms.TYPE, Sms.MESSAGE_TYPE_DRAFT);
        if (mContentResolver.update(Sms.CONTENT_URI, values, SMS_DRAFT_SELECTION,
                new String[] { String.valueOf(threadId) }) <= 0) {
            mContentResolver.insert(Sms.CONTENT_URI, values);
        }
        oldThread = threadId;
    }

    void deleteDraftSmsMessage(long threadId) {
        mContentResolver.delete(Sms.CONTENT_URI, SMS_DRAFT_SELECTION, new String[] { String.valueOf(threadId) });
    }

    void asyncDeleteDraftSmsMessage(Conversation conv, boolean deleteUri) {
        long threadId = conv.getThreadId();
        if (threadId > 0) {
            asyncDelete(Sms.CONTENT_URI, SMS_DRAFT_SELECTION, new String[] { String.valueOf(threadId) }, deleteUri);
        }
    }

    private void asyncDelete(Uri uri, String selection, String[] selectionArgs, boolean deleteUri) {
        new Thread(new DraftDeleteTask(this, uri, selection, selectionArgs, deleteUri)).start();
    }

    private void showProgress(boolean show) {
        if (progressDialog != null) {
            mActivity.runOnUiThread(new ProgressDialogToggle(this, show));
        }
    }

    /**
     * Sends the message to the conversation's recipients (or recipientsInUI when it has none) in
     * the background; the message is then spent.
     */
    public void send(String recipientsInUI) {
        takeWorkingRecipients();
        Conversation conv = mConversation;
        if (requiresMms()) {
            syncTextToSlideshow();
            SendReq sendReq = makeSendReq(conv);
            new Thread(new MmsSendTask(this, mSlideshow, conv, mMessageUri,
                    PduPersister.getPduPersister(mActivity), sendReq)).start();
        } else {
            new Thread(new SmsSendTask(this, conv, mText == null ? "" : mText.toString(), recipientsInUI)).start();
        }
        mDiscarded = true;
    }

    void preSendSmsWorker(Conversation conv, String msgText, String recipientsInUI) {
        mStatusListener.onPreMessageSent();
        showProgress(true);
        long threadId = conv.ensureThreadId();
        String recipients = conv.getRecipients().isEmpty() ? recipientsInUI : conv.getRecipients().serialize();
        sendSmsWorker(msgText, recipients, threadId);
        deleteDraftSmsMessage(threadId);
        showProgress(false);
        mStatusListener.onMessageSent();
        mStatusListener.onMsending(threadId);
        if (mCallback != null) {
            mCallback.Update(threadId);
        }
    }

    /** Sends the text to each number and files a copy in the sent box of the thread. */
    private void sendSmsWorker(String msgText, String semiSepRecipients, long threadId) {
        MultiSimCardAccessor accessor = MultiSimCardAccessor.getInstance(mActivity);
        for (String number : TextUtils.isEmpty(semiSepRecipients) ? new String[0] : semiSepRecipients.split(";")) {
            ArrayList<String> parts = SmsManager.getDefault().divideMessage(msgText);
            accessor.sendSms(number, parts, null, null, null, 0);
            ContentValues values = new ContentValues();
            values.put(Sms.ADDRESS, number);
            values.put(Sms.BODY, msgText);
            values.put(Sms.DATE, System.currentTimeMillis());
            values.put(Sms.READ, 1);
            values.put(Sms.TYPE, Sms.MESSAGE_TYPE_SENT);
            if (threadId > 0) {
                values.put(Sms.THREAD_ID, threadId);
            }
            mContentResolver.insert(Sms.Sent.CONTENT_URI, values);
        }
    }

    void sendMmsWorker(Conversation conv, Uri mmsUri, PduPersister persister, SlideshowModel slideshow,
            SendReq sendReq) {
        mStatusListener.onPreMessageSent();
        showProgress(true);
        long threadId = conv.ensureThreadId();
        if (mmsUri == null) {
            mmsUri = createDraftMmsMessage(persister, sendReq, slideshow, conv, true);
            if (mmsUri == null) {
                mStatusListener.onAttachmentError(UNKNOWN_ERROR);
                showProgress(false);
                return;
            }
        } else {
            updateDraftMmsMessage(mmsUri, persister, slideshow, sendReq);
        }
        try {
            if (mmsUri != null) {
                persister.move(mmsUri, Mms.Outbox.CONTENT_URI);
                MultiSimCardAccessor.getInstance(mActivity).sendMms(sendReq, (int) threadId);
            }
        } catch (MmsException e) {
            LogUtils.e(TAG, "not sent: " + e);
            mStatusListener.onAttachmentError(UNKNOWN_ERROR);
            showProgress(false);
            return;
        }
        deleteDraftSmsMessage(threadId);
        showProgress(false);
        mStatusListener.onMessageSent();
        mStatusListener.onMsending(threadId);
    }
}
