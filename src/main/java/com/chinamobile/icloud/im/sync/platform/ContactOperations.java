/*
 * Turns a server-side RawContact into ContentProviderOperations for the Android contacts provider
 * and appends them to a shared BatchOperation instead of running them. A helper instance is made
 * either for a new raw contact or for an existing raw contact id. The new-contact constructor
 * queues the RawContacts insert at once and remembers its batch index; the existing-contact
 * constructor queues nothing. The add methods then refill one shared ContentValues buffer and
 * queue a Data insert through addInsertOp for each item that passes its check, linking the row to
 * the raw contact by back-reference or by id. The update methods queue updates against a
 * caller-supplied Uri through addUpdateOp. addContact chains these steps, and updateContact first
 * queues a delete of the contact's non-photo data rows so the re-added rows replace them.
 */
package com.chinamobile.icloud.im.sync.platform;

import android.annotation.SuppressLint;
import android.content.ContentProviderOperation;
import android.content.ContentProviderOperation.Builder;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.SipAddress;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.chinamobile.icloud.im.sync.model.ComingCallShowKind;
import com.chinamobile.icloud.im.sync.model.EmailKind;
import com.chinamobile.icloud.im.sync.model.EventKind;
import com.chinamobile.icloud.im.sync.model.GroupMembershipKind;
import com.chinamobile.icloud.im.sync.model.IdentityKind;
import com.chinamobile.icloud.im.sync.model.ImKind;
import com.chinamobile.icloud.im.sync.model.NoteKind;
import com.chinamobile.icloud.im.sync.model.OrganizationKind;
import com.chinamobile.icloud.im.sync.model.PhoneKind;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.model.RelationKind;
import com.chinamobile.icloud.im.sync.model.SipAddressKind;
import com.chinamobile.icloud.im.sync.model.StructuredNameKind;
import com.chinamobile.icloud.im.sync.model.StructuredPostalKind;
import com.chinamobile.icloud.im.sync.model.WebsiteKind;
import com.chinamobile.icloud.im.sync.util.HttpUtils;

import java.util.List;

/**
 * Class for managing contacts sync related operations
 */
public class ContactOperations {

    /**
     * Scratch buffer shared by every add and update method. Each method clears it before filling
     * it, and addInsertOp or addUpdateOp build from whatever it holds at that moment, so a method
     * must finish filling it before queuing.
     */
    private final ContentValues mValues;
    private final Context mContext;
    /**
     * Receives every operation built here. Its size at construction time becomes the
     * back-reference index for a new contact.
     */
    private final BatchOperation mBatchOperation;
    /**
     * Id of an existing raw contact, written into each data row's RAW_CONTACT_ID. It stays 0 for
     * new contacts, which use mBackReference instead.
     */
    private long mRawContactId;
    /**
     * Index in mBatchOperation of the RawContacts insert queued by the new-contact constructor.
     * For example, with 5 operations already queued, the insert lands at index 5 and every data
     * row points back to result 5.
     */
    private int mBackReference;
    /**
     * Chooses how addInsertOp links data rows: by back-reference when true, by mRawContactId when
     * false.
     */
    private boolean mIsNewContact;
    /**
     * When true, every Uri built through addInsertOp and addUpdateOp carries the sync-adapter
     * query parameter.
     */
    private boolean mIsSyncOperation;
    /**
     * Yield flag handed to the next operation built by addInsertOp or addUpdateOp. It starts true
     * and is cleared after the first such operation.
     */
    private boolean mIsYieldAllowed;

    /**
     * Adds the caller-is-syncadapter parameter to the specified Uri.
     *
     * @param uri
     * @param syncOperation
     * @return
     */
    private static Uri addCallerIsSyncAdapterParameter(Uri uri, boolean syncOperation) {
        // With caller_is_syncadapter=true, the contacts provider treats the change as coming from
        // a sync adapter, so the rows it touches are not marked dirty for upload. When
        // syncOperation is false, the Uri is returned unchanged.
        if (syncOperation) {
            return uri.buildUpon().appendQueryParameter(
                    ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
        }
        return uri;
    }

    /**
     * @param context
     * @param serverRawContact    用来保存待添加的信息的实体类
     * @param batchOperation      用来保存联系人操作的批处理对象
     */
    public static void addContact(Context context, RawContact serverRawContact,  BatchOperation batchOperation) {
        // Passes a null account name, so the constructor clears its values and queues the
        // RawContacts insert without them. The data rows queued by addOperation come after that
        // insert in the batch and reference it by index.
        ContactOperations contactOp = ContactOperations.createNewContact(context,
                serverRawContact.getServerContactId(), null, true, batchOperation);

        // addOperation queues the name row first and the call-show rows last, in the fixed order
        // of its chain. getStructuredName and every list getter must return non-null, because each
        // add method calls methods on its argument without a null check.
        addOperation(serverRawContact, contactOp);
    }

    /**
     * 1、添加ContentProviderOperation
     */
    private void addInsertOp() {
        // An existing contact needs its raw contact id in each data row. It is added to the shared
        // buffer here, after the caller has filled the row's own columns.
        if (!mIsNewContact) {
            mValues.put(RawContacts.Data.RAW_CONTACT_ID, mRawContactId);
        }
        ContentProviderOperation.Builder builder = newInsertCpo(
                ContactsContract.Data.CONTENT_URI, mIsSyncOperation,
                mIsYieldAllowed);
        builder.withValues(mValues);
        // For a new contact the raw contact id is unknown until the batch runs, so the id column
        // takes the result of the RawContacts insert at mBackReference.
        // GroupMembership.RAW_CONTACT_ID names the same raw_contact_id column that every data row
        // has, so the link works for all mimetypes.
        if (mIsNewContact) {
            builder.withValueBackReference(
                    ContactsContract.CommonDataKinds.GroupMembership.RAW_CONTACT_ID,
                    mBackReference);
        }
        // Only the first operation built through this helper uses the initial yield flag. Every
        // later data row from this instance is queued without a yield point, so one contact's rows
        // stay together between yields.
        mIsYieldAllowed = false;
        mBatchOperation.add(builder.build());
    }

    /**
     * 3、添加联系人信息
     * @param serverRawContact  用来保存待添加的信息的实体类
     * @param contactOp 联系人操作
     */
    public static void addOperation(RawContact serverRawContact,
            ContactOperations contactOp) {
        //处理姓名
        contactOp.addName(serverRawContact.getStructuredName())
                // 邮箱
                .addEmail(serverRawContact.getEmails())
                // 时间
                .addEvent(serverRawContact.getEvents())
                // 组
                .addGroupMembership(serverRawContact.getGroups())
                // 身份证件
                .addIdentity(serverRawContact.getIdentitys())
                // 即时信息
                .addIm(serverRawContact.getIms())
                // 备注
                .addNote(serverRawContact.getNotes())
                // 组织
                .addOrganization(serverRawContact.getOrganizations())
                    // 关系
                .addRelation(serverRawContact.getRelations())
                // SIP
                .addSipAddress(serverRawContact.getSipAddress())
                // 邮政地址
                .addStructuredPostal(serverRawContact.getStructuredPostals())
                // 手机号码
                .addPhone(serverRawContact.getPhones())
                // 网址
                .addWebsite(serverRawContact.getWebsites())
                .addAvatar(serverRawContact.getAvatarUrl())
                // 来电秀
                .addComingCallShow(serverRawContact.getComingCallShow());
        }

    /**
     * 4、完成更新操作
     * @param rawContactUri
     */
    private void addUpdateOp(Uri rawContactUri) {
        // Uses the caller's Uri as given, with no raw contact id or back-reference added, so the
        // Uri must already point at the row to change. The values are whatever the calling update
        // method left in mValues.
        ContentProviderOperation.Builder builder = newUpdateCpo(rawContactUri,
                mIsSyncOperation, mIsYieldAllowed).withValues(mValues);
        mIsYieldAllowed = false;
        mBatchOperation.add(builder.build());
    }

    /**
     * 5、创建新的联系人操作
     * @param context
     * @param serverId
     * @param accountName
     * @param isSyncOperation
     * @return  联系人操作
     */
    public static ContactOperations createNewContact(Context context,
            long serverId, String accountName, boolean isSyncOperation,
            BatchOperation batchOperation) {
        // Thin factory over the new-contact constructor. Calling it already queues the RawContacts
        // insert into batchOperation.
        return new ContactOperations(context, serverId, accountName,
                isSyncOperation, batchOperation);
    }

    /**
     * 6、删除列表中的联系人
     * @param context    上下文
     * @param rawContactId   联系人id
     * @param batchOperation
     */
    public static void deleteContact(Context context, long rawContactId,
            BatchOperation batchOperation) {
        // Built as a sync-adapter call with yield allowed in every case. With the sync-adapter
        // parameter, the provider removes the raw contact instead of only flagging it deleted.
        batchOperation.add(newDeleteCpo(
                ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId),
                true, true).build());
    }

    /**
     * 7、联系人操作删除
     * @param uri
     * @param isSyncOperation
     * @param isYieldAllowed
     * @return
     */
    public static Builder newDeleteCpo(Uri uri, boolean isSyncOperation,
            boolean isYieldAllowed) {
        // The three builder factories differ only in the kind of operation. Each routes the Uri
        // through addCallerIsSyncAdapterParameter and sets the yield flag, and leaves values and
        // selection to the caller.
        return ContentProviderOperation
                .newDelete(addCallerIsSyncAdapterParameter(uri, isSyncOperation))
                .withYieldAllowed(isYieldAllowed);
    }

    /**
     * 8、联系人操作插入
     * @param uri
     * @param isSyncOperation
     * @param isYieldAllowed
     * @return
     */
    public static Builder newInsertCpo(Uri uri, boolean isSyncOperation,
            boolean isYieldAllowed) {
        return ContentProviderOperation
                .newInsert(addCallerIsSyncAdapterParameter(uri, isSyncOperation))
                .withYieldAllowed(isYieldAllowed);
    }

    /**
     * 7、联系人操作更新
     * @param uri
     * @param isSyncOperation
     * @param isYieldAllowed
     * @return
     */
    public static Builder newUpdateCpo(Uri uri, boolean isSyncOperation,
            boolean isYieldAllowed) {
        return ContentProviderOperation
                .newUpdate(addCallerIsSyncAdapterParameter(uri, isSyncOperation))
                .withYieldAllowed(isYieldAllowed);
    }

    /**
     * 8、更改联系人信息：先删除除头像外的数据，再重新添加
     * @param context
     * @param currentServerRawContact
     * @param batchOperation
     */
    public static void updateContact(Context context,
            RawContact currentServerRawContact, BatchOperation batchOperation) {
        // The existing-contact helper queues nothing when created, so the delete added next is
        // ahead of every insert in the batch. That delete matches rows whose raw contact id equals
        // getContactId and whose mimetype is not the photo type, which keeps stored photos.
        ContactOperations contactOp = ContactOperations.updateExistingContact(context,
                currentServerRawContact.getContactId(), true, batchOperation);
        //添加删除指令
        batchOperation.add(
            ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI
            		.buildUpon()
                    .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build())
                    .withSelection(
                            RawContacts.Data.RAW_CONTACT_ID + "=? and "  + RawContacts.Data.MIMETYPE + "!=?", 
                            new String[]{String.valueOf(currentServerRawContact.getContactId()), 
                                    ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE}

            ).build());
          
        // Re-adds every data row from the server copy. The batch applies in order, so these rows
        // are written after the old ones have been removed.
        addOperation(currentServerRawContact, contactOp);
    }

    /**
     * 9、更新现有联系人
     * @param context      上下文
     * @param rawContactId  联系人
     * @param isSyncOperation
     * @param batchOperation
     * @return 返回的联系人操作
     */
    public static ContactOperations updateExistingContact(Context context,
            long rawContactId, boolean isSyncOperation,
            BatchOperation batchOperation) {
        // Unlike the new-contact path, no operation is queued here. Data rows are tied to
        // rawContactId directly in addInsertOp.
        return new ContactOperations(context, rawContactId, isSyncOperation, batchOperation);
    }

    /** 10
     * 以空地址更新头像
     * @param serverRawContact
     * @param localRawContact
     * @param contactOp
     */
    public static void updateOperation(RawContact serverRawContact,
            RawContact localRawContact, ContactOperations contactOp) {
        contactOp.updateAvatar("", null);
    }

    /** 11
     * 添加头像(已实现)
     * @param avatarUrl
     * @return  联系人操作
     */
    public ContactOperations addAvatar(String avatarUrl) {
        // A null URL skips the photo, and when downloadAvatar returns null nothing is queued
        // either.
        if (avatarUrl != null) {
            byte[] bytes = HttpUtils.downloadAvatar(avatarUrl);
            if (bytes != null) {
            	//先清空，后存储
            	mValues.clear();
                mValues.put(Photo.PHOTO, bytes);
                mValues.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
                // The buffer holds exactly the photo and mimetype here, so the count is 2 and the
                // insert runs whenever bytes came back.
                int existingCount = mValues.size();

                // 添加大尺寸的photo
                if (existingCount > 0) {
                    addInsertOp();
                }
            }

        }
        return this;
    }

    /** 12
     * 添加邮箱(已实现)
     * @param emails
     *            包含邮箱信息的列表
     * @return 联系人操作
     */
    public ContactOperations addEmail(List<EmailKind> emails) {
        // The list must not be null, and an empty list queues nothing. Each address becomes its
        // own row. The buffer is cleared before the check, so a skipped entry with an empty
        // address leaves nothing behind for the next one.
        if (!emails.isEmpty()) {
            int size = emails.size();
            for (int i = 0; i < size; i++) {
                EmailKind email = emails.get(i);
                mValues.clear();
                if (!TextUtils.isEmpty(email.getAddress())) {
                    mValues.put(Email.DATA, email.getAddress());
                    mValues.put(Email.TYPE, email.getType());
                    mValues.put(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
                    addInsertOp();
                }
            }
        }
        return this;
    }

    /** 13
     * 添加事件(已实现)
     * @param events     事件列表
     * @return  联系人操作
     */
    public ContactOperations addEvent(List<EventKind> events) {
        // Each non-empty value becomes one Event row with START_DATE and TYPE. The size check
        // after three puts passes whenever the value was non-empty.
        if (!events.isEmpty()) {
            int size = events.size();
            for (int i = 0; i < size; i++) {
                EventKind event = events.get(i);
                mValues.clear();
                if (!TextUtils.isEmpty(event.getValue())) {
                    mValues.put(
                            ContactsContract.CommonDataKinds.Event.START_DATE,
                            event.getValue());
                    mValues.put(
                            ContactsContract.CommonDataKinds.Event.TYPE,
                            event.getType());
                    mValues.put(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);

                    int existingCount = mValues.size();

                    if (existingCount > 0) {
                        addInsertOp();
                    }
                }
            }
        }
        return this;
    }

    /** 14
     * 添加组(已实现)
     * @param groups
     *            需要添加的组信息
     * @return 联系人操作
     */
    public ContactOperations addGroupMembership(List<GroupMembershipKind> groups) {
        // The group id -1 produces no row; any other id becomes a GROUP_ROW_ID membership row. For
        // example, ids 4, -1 and 7 queue two rows.
        if (!groups.isEmpty()) {
            int size = groups.size();
            for (int i = 0; i < size; i++) {
                GroupMembershipKind group = groups.get(i);
                mValues.clear();
                // 跳过无效的groupId
                if (group.getGroupId() != -1) {
                    mValues.clear();
                    mValues.put(GroupMembership.GROUP_ROW_ID, group.getGroupId());
                    mValues.put(Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE);
                    int existingCount = mValues.size();
                    if (existingCount > 0) {
                        addInsertOp();
                    }
                }
            }
        }
        return this;
    }

    /**
     * 添加身份证件(已实现)
     * @param identitys     证件列表
     * @return  联系人操作
     */
    public ContactOperations addIdentity(List<IdentityKind> identitys) {
        // IDENTITY is required and NAMESPACE is optional. A row has three columns with a namespace
        // and two without, and both counts pass the size check.
        if (!identitys.isEmpty()) {
            int size = identitys.size();
            for (int i = 0; i < size; i++) {
                IdentityKind identity = identitys.get(i);
                mValues.clear();
                if (!TextUtils.isEmpty(identity.getValue())) {
                    mValues.put(
                            ContactsContract.CommonDataKinds.Identity.IDENTITY,
                            identity.getValue());

                    // An empty namespace is left out of the row entirely rather than stored as an
                    // empty string.
                    if (!TextUtils.isEmpty(identity.getNamespace())) {
                        mValues.put(
                                ContactsContract.CommonDataKinds.Identity.NAMESPACE,
                                identity.getNamespace());
                    }
                    mValues.put(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Identity.CONTENT_ITEM_TYPE);

                    int existingCount = mValues.size();
                    if (existingCount > 0) {
                        addInsertOp();
                    }
                }
            }
        }
        return this;
    }

    /**
     * 添加即时信息(已实现)
     * @param ims
     * @return 联系人操作
     */
    public ContactOperations addIm(List<ImKind> ims) {
        // IM rows store the value and the protocol. Entries with an empty value are skipped.
        if (!ims.isEmpty()) {
            int size = ims.size();
            for (int i = 0; i < size; i++) {
                ImKind im = ims.get(i);
                mValues.clear();
                if (!TextUtils.isEmpty(im.getValue())) {
                    mValues.put(Im.DATA, im.getValue());
                    mValues.put(Im.PROTOCOL, im.getProtocol());
                    mValues.put(Data.MIMETYPE, Im.CONTENT_ITEM_TYPE);
                    addInsertOp();
                }
            }
        }
        return this;
    }

    /**
     * 添加姓名(已实现)
     * @param structuredName  姓名列表
     * @return 联系人操作
     */
    public ContactOperations addName(StructuredNameKind structuredName) {

        // Clearing first matters because the previous method may have left values behind. All name
        // parts share one StructuredName row, and MIMETYPE is set again each time a part is
        // present.
        mValues.clear();
        if (!TextUtils.isEmpty(structuredName.getValue())) {
            mValues.put(CommonDataKinds.StructuredName.DISPLAY_NAME,
                    structuredName.getValue());
            mValues.put(Data.MIMETYPE,
                    CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        }
        if (!TextUtils.isEmpty(structuredName.getGivenName())) {
            mValues.put(
                    ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                    structuredName.getGivenName());
            mValues.put(Data.MIMETYPE,
                    CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        }
        if (!TextUtils.isEmpty(structuredName.getFamilyName())) {
            mValues.put(
                    ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
                    structuredName.getFamilyName());
            mValues.put(Data.MIMETYPE,
                    CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        }
        if (!TextUtils.isEmpty(structuredName.getPrefix())) {
            mValues.put(
                    ContactsContract.CommonDataKinds.StructuredName.PREFIX,
                    structuredName.getPrefix());
            mValues.put(Data.MIMETYPE,
                    CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        }
        if (!TextUtils.isEmpty(structuredName.getMiddleName())) {
            mValues.put(
                    ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME,
                    structuredName.getMiddleName());
            mValues.put(Data.MIMETYPE,
                    CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        }
        if (!TextUtils.isEmpty(structuredName.getSuffix())) {
            mValues.put(
                    ContactsContract.CommonDataKinds.StructuredName.SUFFIX,
                    structuredName.getSuffix());
            mValues.put(Data.MIMETYPE,
                    CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        }
        if (!TextUtils.isEmpty(structuredName.getPhoneticGivenName())) {
            mValues.put(
                    ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME,
                    structuredName.getPhoneticGivenName());
            mValues.put(Data.MIMETYPE,
                    CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        }
        if (!TextUtils.isEmpty(structuredName.getPhoneticMiddleName())) {
            mValues.put(
                    ContactsContract.CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME,
                    structuredName.getPhoneticMiddleName());
            mValues.put(Data.MIMETYPE,
                    CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        }
        if (!TextUtils.isEmpty(structuredName.getPhoneticFamilyName())) {
            mValues.put(
                    ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME,
                    structuredName.getPhoneticFamilyName());
            mValues.put(Data.MIMETYPE,
                    CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        }
        // The row is queued only if at least one part was non-empty. For example, a family name
        // alone gives FAMILY_NAME plus MIMETYPE, size 2. If every part is empty, the size is 0 and
        // no name row is queued.
        if (mValues.size() > 0) {
            addInsertOp();
        }
        // The nickname goes in its own Nickname row, queued after the name row. It is added even
        // when every name part was empty.
        if (!TextUtils.isEmpty(structuredName.getNickName())) {
            addNickname(structuredName);
        }
        return this;
    }

    /**
     * 添加昵称(已实现)
     * @param structuredName
     * @return 联系人操作
     */
    public ContactOperations addNickname(StructuredNameKind structuredName) {
        // There is no emptiness check here; addName calls this method only for a non-empty
        // nickname.
        mValues.clear();
        mValues.put(CommonDataKinds.Nickname.NAME, structuredName.getNickName());
        mValues.put(Data.MIMETYPE, Nickname.CONTENT_ITEM_TYPE);
        int existingCount = mValues.size();
        if (existingCount > 0) {
            addInsertOp();
        }
        return this;
    }

    /**
     * 添加备注(已实现)
     * @param notes        备注列表
     * @return  联系人操作
     */
    public ContactOperations addNote(List<NoteKind> notes) {
        // One Note row is queued for each non-empty note; empty notes are skipped.
        if (!notes.isEmpty()) {
            int size = notes.size();
            for (int i = 0; i < size; i++) {
                NoteKind note = notes.get(i);

                mValues.clear();

                if (!TextUtils.isEmpty(note.getValue())) {
                    mValues.put(Note.NOTE, note.getValue());
                    mValues.put(Data.MIMETYPE, Note.CONTENT_ITEM_TYPE);
                    int existingCount = mValues.size();
                    if (existingCount > 0) {
                        addInsertOp();
                    }
                }
            }
        }
        return this;
    }

    /**
     * 添加组织信息(已实现)
     * @param organizations 组织信息
     * @return 联系人操作
     */
    public ContactOperations addOrganization(
            List<OrganizationKind> organizations) {
        // Returns early on an empty list. No item is checked for emptiness: COMPANY, MIMETYPE and
        // TYPE are put for every organization, so each entry yields a row even if all its text
        // fields are empty.
        if (organizations.isEmpty()) {
            return this;
        }
        int size = organizations.size();
        for (int i = 0; i < size; i++) {
            OrganizationKind organization = organizations.get(i);
            mValues.clear();
        
            mValues.put(Organization.COMPANY, organization.getCompany());
            
            mValues.put(Organization.MIMETYPE,
                    Organization.CONTENT_ITEM_TYPE);
            
            // Each optional text column below is written only when it is non-empty, so empty
            // strings never reach the provider as values.
            if (!TextUtils.isEmpty(organization.getLabel())) {

                mValues.put(Organization.LABEL,
                        organization.getLabel());
            }
            mValues.put(Organization.TYPE, organization.getType());
           
            if (!TextUtils.isEmpty(organization.getTitle())) {
                mValues.put(Organization.TITLE, organization.getTitle());
            }
            if (!TextUtils.isEmpty(organization.getDepartment())) {
                mValues.put(Organization.DEPARTMENT,
                        organization.getDepartment());
            }
            if (!TextUtils.isEmpty(organization.getJobDescription())) {
                mValues.put(Organization.JOB_DESCRIPTION,
                        organization.getJobDescription());
            }
            if (!TextUtils.isEmpty(organization.getSymbol())) {
                mValues.put(Organization.SYMBOL, organization.getSymbol());
            }
            if (!TextUtils.isEmpty(organization.getPhoneticName())) {
                mValues.put(Organization.PHONETIC_NAME,
                        organization.getPhoneticName());
            }
            if (!TextUtils.isEmpty(organization.getOfficeLocation())) {
                mValues.put(Organization.OFFICE_LOCATION,
                        organization.getOfficeLocation());
            }
            if (!TextUtils.isEmpty(organization.getPhoneticNameStyle())) {
                // The phonetic name style column is given by its raw column name string rather
                // than a constant.
                mValues.put("phonetic_name_style",
                        organization.getPhoneticNameStyle());
            }

            int existingCount = mValues.size();
            if (existingCount > 0) {
                addInsertOp();
            }
        }
        return this;
    }

    /**
     * 添加联系人电话(已实现)
     * @param phones 电话信息列表
     * @return ContactOperations  联系人操作
     */
    public ContactOperations addPhone(List<PhoneKind> phones) {
        // One Phone row is queued for each entry whose number is non-empty; the rest are skipped.
        if (!phones.isEmpty()) {
            int size = phones.size();
            for (int i = 0; i < size; i++) {
                PhoneKind phone = phones.get(i);
                mValues.clear();
                if (!TextUtils.isEmpty(phone.getNumber())) {
                    mValues.put(Phone.NUMBER, phone.getValue());
                    mValues.put(Phone.TYPE, phone.getType());
                    mValues.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                    // The major flag is stored in the generic DATA10 column as 1 or 0.
                    mValues.put(Data.DATA10, phone.isMajor() ? 1 : 0);
                    int existingCount = mValues.size();
                    if (existingCount > 0) {
                        addInsertOp();
                    }
                }
            }
        }
        return this;
    }

    /** 
     * 添加配置文件ID
     * @param  profileContactId
     * @return 联系人操作
     */
    public ContactOperations addProfileAction(long profileContactId) {
        mValues.clear();
        // A profileContactId of 0 queues nothing. Otherwise a row of the custom profile mimetype
        // is queued, with the id in DATA1 and the two fixed labels in DATA2 and DATA3.
        if (profileContactId != 0) {
            mValues.put(RawContacts.Data.DATA1, profileContactId);
            mValues.put(RawContacts.Data.DATA2, "Sample profile");
            mValues.put(RawContacts.Data.DATA3, "View Profile");
            mValues.put(Data.MIMETYPE,
                    "vnd.android.cursor.item/vnd.samplesyncadapter.profile");
            int existingCount = mValues.size();
			if (existingCount > 0) {
				addInsertOp();
			}
        }
        return this;
    }

    /**
     * 添加关系框
     *
     * @param relations
     * @return 联系人操作
     */
    @SuppressLint("NewApi")
	public ContactOperations addRelation(List<RelationKind> relations) {
        // One Relation row holding NAME is queued for each non-empty value; empty values are
        // skipped.
        if (!relations.isEmpty()) {
            int size = relations.size();
            for (int i = 0; i < size; i++) {
                RelationKind relation = relations.get(i);

                // 清空旧值
                mValues.clear();
                if (!TextUtils.isEmpty(relation.getValue())) {
                    mValues.put(
                            ContactsContract.CommonDataKinds.Relation.NAME,
                            relation.getValue());
                    mValues.put(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE);

                    // 需要插入的键值对数
                    int existingCount = mValues.size();
                    if (existingCount > 0) {
                        addInsertOp();
                    }
                }
            }
        }
        return this;
    }

    /**
     * 添加SIP地址
     * @param sipAddress
     * @return
     */
    public ContactOperations addSipAddress(List<SipAddressKind> sipAddress) {
        // One SipAddress row with address and type is queued for each non-empty value.
        if (!sipAddress.isEmpty()) {
            int size = sipAddress.size();
            for (int i = 0; i < size; i++) {

                SipAddressKind sipAddr = sipAddress.get(i);

                // 清空旧值
                mValues.clear();
                if (!TextUtils.isEmpty(sipAddr.getValue())) {
                    mValues.put(SipAddress.SIP_ADDRESS, sipAddr.getValue());
                    mValues.put(SipAddress.TYPE, sipAddr.getType());
                    mValues.put(Data.MIMETYPE, SipAddress.CONTENT_ITEM_TYPE);
                    int existingCount = mValues.size();
                    if (existingCount > 0) {
                        addInsertOp();
                    }
                }
            }
        }
        return this;
    }

    /**
     * 添加邮政地址
     *
     * @param structuredPostals
     *            包含了邮政地址的列表
     * @return 联系人操作
     */
    public ContactOperations addStructuredPostal(
            List<StructuredPostalKind> structuredPostals) {
        // Every address part is optional and is written only when non-empty.
        if (!structuredPostals.isEmpty()) {
            int size = structuredPostals.size();
            for (int i = 0; i < size; i++) {
                StructuredPostalKind postal = structuredPostals.get(i);

                // 清空旧值
                mValues.clear();
                if (!TextUtils.isEmpty(postal.getValue())) {
                    mValues.put(StructuredPostal.FORMATTED_ADDRESS,
                            postal.getValue());
                }
                if (!TextUtils.isEmpty(postal.getLabel())) {
                    mValues.put(StructuredPostal.LABEL, postal.getLabel());
                }
              
                if (!TextUtils.isEmpty(postal.getStreet())) {
                    mValues.put(StructuredPostal.STREET, postal.getStreet());
                }
                if (!TextUtils.isEmpty(postal.getPobox())) {
                    mValues.put(StructuredPostal.POBOX, postal.getPobox());
                }
                if (!TextUtils.isEmpty(postal.getNeighborhood())) {
                    mValues.put(StructuredPostal.NEIGHBORHOOD,
                            postal.getNeighborhood());
                }
                if (!TextUtils.isEmpty(postal.getCity())) {
                    mValues.put(StructuredPostal.CITY, postal.getCity());
                }
                if (!TextUtils.isEmpty(postal.getRegion())) {
                    mValues.put(StructuredPostal.REGION, postal.getRegion());
                }
                if (!TextUtils.isEmpty(postal.getPostcode())) {
                    mValues.put(StructuredPostal.POSTCODE, postal.getPostcode());
                }
                if (!TextUtils.isEmpty(postal.getCountry())) {
                    mValues.put(StructuredPostal.COUNTRY, postal.getCountry());
                }
                if(!TextUtils.isEmpty(postal.getValue())){
                	
                }
                // TYPE and MIMETYPE are put without any check, so the buffer has at least 2
                // entries. Every postal item therefore produces a row, even one whose text fields
                // are all empty.
                mValues.put(StructuredPostal.TYPE, postal.getType());
                mValues.put(Data.MIMETYPE,
                        StructuredPostal.CONTENT_ITEM_TYPE);
                int existingCount = mValues.size();
                if (existingCount > 0) {
                    addInsertOp();
                }
            }
        }
        return this;
    }

    /**
     * 添加网址
     * @param websites
     * @return
     */
    public ContactOperations addWebsite(List<WebsiteKind> websites) {
        // One Website row with URL and TYPE is queued for each non-empty URL.
        if (!websites.isEmpty()) {
            int size = websites.size();
            for (int i = 0; i < size; i++) {
                WebsiteKind website = websites.get(i);
                // 清空旧值
                mValues.clear();
                if (!TextUtils.isEmpty(website.getUrl())) {
                    mValues.put(Website.URL, website.getUrl());
                    mValues.put(Website.TYPE, website.getType());
                    mValues.put(Data.MIMETYPE, Website.CONTENT_ITEM_TYPE);
                	int existingCount = mValues.size();
         			 if (existingCount > 0) {
         				addInsertOp();
                    }
                }
            }
        }
        return this;
    }

    /**
     * Queues one row per non-empty value, using a custom mimetype, the value in DATA1 and the
     * fixed string "0" in DATA2. Empty values are skipped, and an empty list queues nothing.
     */
    @SuppressLint("NewApi")
	public ContactOperations addComingCallShow(List<ComingCallShowKind> comingCallShows) {
        if (!comingCallShows.isEmpty()) {
            int size = comingCallShows.size();
            for (int i = 0; i < size; i++) {
                ComingCallShowKind comingCallShow = comingCallShows.get(i);
                mValues.clear();
                if(!TextUtils.isEmpty(comingCallShow.getValue())){
                	
                	 
                    mValues.put(
                            Data.DATA1,
                            comingCallShow.getValue());
                    
                    mValues.put(Data.DATA2, "0");
        			   
                    mValues.put(
                            ContactsContract.Data.MIMETYPE,
                            "vnd.android.cursor.item/comingcall.style");
                    
                    int existingCount = mValues.size();
         			 if (existingCount > 0) {
         				addInsertOp();
                    }
                }

                   
            }
        }
        return this;
    }
    
    

    /**
     * 修改头像
     * @param avatarUrl
     * @param uri
     * @return
     */
    public ContactOperations updateAvatar(String avatarUrl, Uri uri) {
        // Follows the same download-and-check path as addAvatar. It queues a Data insert through
        // addInsertOp, linked to the contact in the same way as the other inserts.
        if (avatarUrl != null) {
            byte[] bytes = HttpUtils.downloadAvatar(avatarUrl);
            if (bytes != null) {
                mValues.clear();
                mValues.put(Photo.PHOTO, bytes);
                mValues.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
                int existingCount = mValues.size();

                // 添加大尺寸的photo
                if (existingCount > 0) {
                    addInsertOp();
                }
            }

        }
        return this;
    }

    /**
     * 更新dirty值
     * @param dirtyFlag
     *            当前的dirty标识位
     * @param uri
     *            此次操作对应的uri
     * @return 联系人操作
     */
    public ContactOperations updateDirtyFlag(boolean dirtyFlag, Uri uri) {
        // The provider stores DIRTY as an integer, so the boolean is mapped to 1 or 0 and written
        // to the row at the given Uri.
        int flag = dirtyFlag ? 1 : 0;
        mValues.clear();
        mValues.put(RawContacts.DIRTY, flag);
        // 只有存在键值对的时候才会执行
        if (mValues.size() > 0) {
            addUpdateOp(uri);
        }
        return this;
    }
    
    /**
     * 修改email
     * @param newEmail
     * @param email
     * @param uri
     * @return
     */
    public ContactOperations updateEmail(String newEmail, String email,
            Uri uri) {
        // TextUtils.equals treats two nulls as equal, so nothing is queued when both values are
        // null or identical. Otherwise DATA is set to newEmail, which may itself be null.
        if (!TextUtils.equals(email, newEmail)) {
            mValues.clear();
            mValues.put(Email.DATA, newEmail);

            int existingCount = mValues.size();
            if (existingCount > 0) {
                addUpdateOp(uri);
            }
        }
        return this;
    }
    
    /**
     * 修改名字
     * @param uri
     *            此次操作对应的uri
     * @param currentGivenName
     * @param currentFamilyName
     * @param currentDisplayName
     * @param newGivenName
     * @param newFamilyName
     * @param newDisplayName
     * @return 联系人操作
     */
    public ContactOperations updateName(Uri uri, String currentGivenName,
            String currentFamilyName, String currentDisplayName,
            String newGivenName, String newFamilyName, String newDisplayName) {
        mValues.clear();
        // A non-empty new display name wins: only DISPLAY_NAME is compared and written. Otherwise
        // given and family names are compared separately. For example, current A/B to new A/C with
        // an empty display name updates FAMILY_NAME only, and no change at all queues nothing.
        if (TextUtils.isEmpty(newDisplayName)) {
            if (!TextUtils.equals(currentGivenName, newGivenName)) {
                mValues.put(StructuredName.GIVEN_NAME, newGivenName);
            }
            if (!TextUtils.equals(currentFamilyName, newFamilyName)) {
                mValues.put(StructuredName.FAMILY_NAME, newFamilyName);
            }
        } else {
            if (!TextUtils.equals(currentDisplayName, newDisplayName)) {
                mValues.put(StructuredName.DISPLAY_NAME, newDisplayName);
            }
        }
        // 只有存在键值对的时候才会执行
        if (mValues.size() > 0) {
            addUpdateOp(uri);
        }
        return this;
    }

    /**
     * 修改电话号码
     * @param number
     * @param newNumber
     * @param uri
     * @return
     */
    public ContactOperations updatePhone(String number, String newNumber,
            Uri uri) {
        // Queues an update of NUMBER only when the number changed. A change from null to a value
        // counts, but null to null does not.
        if (!TextUtils.equals(newNumber, number)) {

            mValues.clear();
            mValues.put(Phone.NUMBER, newNumber);

            int existingCount = mValues.size();
            if (existingCount > 0) {
                addUpdateOp(uri);
            }
        }
        return this;
    }

    /**
   
     * 更新配置文件
     * @param sampleProfileId
     * @param uri
     * @return
     */
    public ContactOperations updateProfileAction(Integer sampleProfileId,
            Uri uri) {
        // 清空旧值
        mValues.clear();
        // sampleProfileId is put even when it is null, so the buffer has size 1 and this method
        // queues a DATA1 update on every call.
        mValues.put(RawContacts.Data.DATA1, sampleProfileId);
        if (mValues.size() > 0) {
                addUpdateOp(uri);
            }

        return this;
    }

    /**
     * 更新服务器Id
     * @param serverId
     *            服务器返回的id值
     * @param uri
     *            此次操作对应的uri
     * @return 联系人操作
     */
    public ContactOperations updateServerId(long serverId, Uri uri) {
        // Writes the server id into SOURCE_ID of the row at the given Uri. The single put makes
        // the size check pass on every call.
        mValues.clear();
        mValues.put(RawContacts.SOURCE_ID, serverId);
        // 只有存在键值对的时候才会执行
        if (mValues.size() > 0) {
            addUpdateOp(uri);
        }
        return this;
    }

    /**
     * Base constructor shared by the other two. It creates a fresh buffer, allows yield for the
     * first operation, and sets no raw contact link.
     */
    public ContactOperations(Context context, boolean isSyncOperation,
            BatchOperation batchOperation) {
        this.mValues = new ContentValues();
        this.mIsYieldAllowed = true;
        this.mIsSyncOperation = isSyncOperation;
        this.mContext = context;
        this.mBatchOperation = batchOperation;
    }

    /**
     * Used when adding a new contact for creating a new sample contact entry
     * @param context
     * @param serverId  
     * @param accountName
     * @param isSyncOperation
     * @param batchOperation  
     */
    public ContactOperations(Context context, long serverId, String accountName,
            boolean isSyncOperation, BatchOperation batchOperation) {
        this(context, isSyncOperation, batchOperation);
        // Read before the RawContacts insert is added, so it equals that insert's index in the
        // batch.
        mBackReference = mBatchOperation.size();
        mIsNewContact = true;
        // Source id and account are the only values in the buffer when the RawContacts insert is
        // built.
        mValues.put(RawContacts.SOURCE_ID, serverId);
        mValues.put(RawContacts.ACCOUNT_TYPE, "com.example.android.samplesync");
        mValues.put(RawContacts.ACCOUNT_NAME, accountName);
        // With a null account name the buffer is emptied, so the RawContacts insert carries no
        // source id or account values.
        if(null == accountName) {
        	mValues.clear();
        }
        // This insert allows yield regardless of mIsYieldAllowed. Like the data rows, it carries
        // the sync-adapter parameter when isSyncOperation is true.
        final ContentProviderOperation.Builder builder = newInsertCpo(
                RawContacts.CONTENT_URI, mIsSyncOperation, true).withValues(mValues);
        mBatchOperation.add(builder.build());
    }

    /**
     * Used when updating an existing contact, we need the raw contact id to update the
     * correct raw contact
     * @param context
     * @param rawContactId
     * @param isSyncOperation
     * @param batchOperation
     */
    public ContactOperations(Context context, long rawContactId,
            boolean isSyncOperation, BatchOperation batchOperation) {
        this(context, isSyncOperation, batchOperation);
        // Existing contacts link their data rows by id, not by back-reference.
        mIsNewContact = false;
        mRawContactId = rawContactId;
    }

}
