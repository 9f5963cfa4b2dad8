/*
 * Builds the contacts-provider queries that the sync code uses to count and read local contacts,
 * skipping raw contacts whose account type is on a filter list, and reads the contact groups not
 * marked deleted. getInstance picks a concrete subclass by platform level through reflection, and
 * that subclass supplies the abstract per-contact and per-group operations, including
 * getGroupMembers, which getGroupList relies on. The filter list lives in the static
 * SIM_SELECTION_ARGS: getSimSelectionArgs fills it with a built-in default on first use, and
 * getFilterArgs may replace it with the configured list. The selection builders emit one "?" per
 * array entry, so a query must pass the same array it built its selection from.
 */
package com.chinamobile.icloud.im.sync.data;

import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.Build;
import android.os.RemoteException;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.GroupKind;
import com.chinamobile.icloud.im.sync.model.GroupList;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.platform.VCardProperty;
import com.chinamobile.contacts.im.contacts.utils.GroupUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ContactAccessor{

	private static ContactAccessor sInstance;
	/**
	 * Shared filter array, null until getSimSelectionArgs or getFilterArgs sets it; each entry is
	 * bound to one placeholder in the selection strings.
	 */
	private static String[] SIM_SELECTION_ARGS;//本地通讯录过滤账户时使用
	/**
	 * Only ever set to true, once the model name has been seen to contain "coolpad".
	 */
	private static  boolean isCoolPad  = false;
	/**
	 * Example: a configured filter ",,a,,b," collapses to ",a,b,", loses its outer commas to
	 * become "a,b", and splits into two entries. The configured list replaces the current one only
	 * when it has more entries and the device is not a Coolpad, so a shorter list never shrinks
	 * the default.
	 */
	public static void getFilterArgs(Context mCtx){
		String	mFilter = ContactManager.getContactFilter(mCtx);
		if(!TextUtils.isEmpty(mFilter)){
			mFilter = mFilter.replaceAll(",+", ",");
			if(mFilter.startsWith(",")){
				mFilter = mFilter.replaceFirst(",", "");
			}
			if(mFilter.endsWith(",")){
				mFilter = mFilter.substring(0,mFilter.length()-1);
			}	
			String[] filterArray = mFilter.split(",");
			// Calling getSimSelectionArgs here also fills in the default list if nothing is set
			// yet, so the length comparison always has an array to compare against.
			if(filterArray != null && filterArray.length > 0 && getSimSelectionArgs().length < filterArray.length){
				if(!isCoolPad()){ //如果不是酷派手机，则赋值
					SIM_SELECTION_ARGS = filterArray;
				}
			}
		}	
	}
	/**
	 * Created on the first call and reused afterwards; platform levels below 5 get the Sdk3_4
	 * subclass and all others the Sdk5 one, and any reflection failure is rethrown as
	 * IllegalStateException.
	 */
	public static ContactAccessor getInstance() {
		if (sInstance == null) {
			String className = "com.chinamobile.icloud.im.sync.data.ContactAccessorSdk5";
			if (Integer.parseInt(Build.VERSION.SDK) < 5) {
				className = "com.chinamobile.icloud.im.sync.data.ContactAccessorSdk3_4";
			}
			try {
				@SuppressWarnings("rawtypes")
				Class clazz = Class.forName(className);
				sInstance = (ContactAccessor) clazz.asSubclass(ContactAccessor.class).newInstance();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return sInstance;
	}

	public static String getModel(){
		// Returns an empty string instead of null so callers such as isCoolPad can call string
		// methods on the result.
		return Build.MODEL==null?"":Build.MODEL;
	}
	public boolean isMeiZu(){
		return Build.MODEL.equals("M9")||Build.MODEL.equals("MX");
	}

	/**
	 * 获得过滤指定账户类型后的联系人查询条件（仅未删除的联系人）
	 * @param isContact 未使用
	 * @return
	 */
	public static String getSelectionSIM(boolean isContact,String[] selectArgs){
		// With two filter entries this yields "deleted=0 AND (account_type IS NULL  OR
		// (account_type<>? and account_type<>?))", which keeps contacts that have no account or
		// whose account type matches none of the entries; null or empty args leave only the IS
		// NULL test.
		StringBuffer sb = new StringBuffer();	
		sb.append(RawContacts.DELETED).append("=0 AND (");// DELETED 0 表示该联系人未被删除
		sb.append(RawContacts.ACCOUNT_TYPE).append(" IS NULL ");
		if(selectArgs!=null && selectArgs.length >0){
			sb.append(" OR (");
			for(int i=0;i<selectArgs.length;i++){
				if(i!=selectArgs.length-1)
					sb.append(RawContacts.ACCOUNT_TYPE).append("<>? and ");
				else
					sb.append(RawContacts.ACCOUNT_TYPE).append("<>?");
			}
			sb.append(")");
		}
		sb.append(")");
		return sb.toString();
	}

	/**
	 * 获得过滤指定账户类型后的联系人查询条件（不限制删除状态）
	 * @param isContact 未使用
	 * @return
	 */
	public static String getSelectionSIMNoDeleted(boolean isContact,String[] selectArgs){
		// Builds the same clause as getSelectionSIM but without the deleted test, so deleted raw
		// contacts match as well.
		StringBuffer sb = new StringBuffer();	
		sb.append(" (");
		sb.append(RawContacts.ACCOUNT_TYPE).append(" IS NULL ");
		if(selectArgs!=null && selectArgs.length >0){
			sb.append(" OR (");
			for(int i=0;i<selectArgs.length;i++){
				if(i!=selectArgs.length-1)
					sb.append(RawContacts.ACCOUNT_TYPE).append("<>? and ");
				else
					sb.append(RawContacts.ACCOUNT_TYPE).append("<>?");
			}
			sb.append(")");
		}
		sb.append(")");
		return sb.toString();
	}

	//过滤掉不同手机sim中的所有账户，多个使用,分割
	public static String[] getSimSelectionArgs(){

		// The default is built once; later calls return the same array until getFilterArgs
		// replaces it.
		if(SIM_SELECTION_ARGS == null){
			StringBuffer sb = new StringBuffer();

			sb.append("com.tencent.mm.account,");//微信
			sb.append("com.taobao,");//淘宝
			sb.append("cn.com.fetion.accountsync,");//飞信 
			sb.append("com.android.exchange,");//exchange邮箱 
			sb.append("com.whatsapp,");//WhatsApp
			// Coolpad devices add only their own card account to the common entries, while other
			// devices get the longer list of SIM and device-only account types.
			if(isCoolPad()){
				sb.append("com.coolpad.card.contacts");//酷派
			}else{
				sb.append("com.anddroid.contacts.sim,");
				sb.append("com.card.contacts,");
				sb.append("vnd.sec.contact.sim,");//三星
				sb.append("ztespecial_sim.com,");//中兴
				sb.append("com.android.huawei.sim,");//华为
				sb.append("com.oppo.contacts.sim,");//oppo
				sb.append("SIM Account,");
				sb.append("vnd.sec.contact.sim2,");//三星双卡
				sb.append("accounttype.hisense.contacts.card,");//海信
				sb.append("com.sonyericsson.adncontacts,");//sony 
				sb.append("sprd.com.android.account.sim,");
				sb.append("com.android.contact.sim,");
				sb.append("com.android.contacts.sim,");
				sb.append("com.android.contacts.subsim,");
				sb.append("com.android.sim,");
				sb.append("accounttype.hmct.contacts.card,");
				sb.append("accounttype.hmct.contacts.card_3g,");
				sb.append("DeviceOnly");

			}
			SIM_SELECTION_ARGS = sb.toString().split(",");
			return SIM_SELECTION_ARGS;
		}
		return SIM_SELECTION_ARGS;
	}

	//获取本地联系人数量的接口
	public int getLocalContactsCount(Context mCtx){
		// Refresh the filter first, then build the selection and its arguments from the same array
		// so the number of placeholders equals the number of arguments.
		getFilterArgs(mCtx);
		String selection = getSelectionSIM(false, ContactAccessor.getSimSelectionArgs());		
		Cursor c=mCtx.getContentResolver().query(RawContacts.CONTENT_URI, null, selection,
				ContactAccessor.getSimSelectionArgs(), null);
		int count = 0 ;
		if (c!=null) {
			// The count is of raw contact rows that pass the filter; it stays 0 when the query
			// returns no cursor.
			count = c.getCount();
			c.close();
		}
		return count;
	}

	/**
	 * Reads the group id and title from the cursor's current row, so the caller must already have
	 * moved the cursor onto a row; it then asks the subclass for that group's member raw contact
	 * ids.
	 */
	protected GroupKind getGroupFromCursor(ContentResolver resolver, Cursor cursor){
		GroupKind gKind = new GroupKind();

		int groupId = cursor.getInt(cursor.getColumnIndexOrThrow(Groups._ID));
		gKind.setGroupId(groupId);
		gKind.setName(cursor.getString(cursor.getColumnIndexOrThrow(Groups.TITLE)));

		List<Integer> groupMemberIds = getGroupMembers(resolver, groupId);
		gKind.setRawContactIdList(groupMemberIds);

		return gKind;
	}

	/**
	 * Walks every group row not marked deleted and keeps only those that GroupUtils.isDisplayGroup
	 * accepts, each with its member ids; a null cursor gives an empty list, and isAllContact is
	 * not read.
	 */
	public GroupList getGroupList(ContentResolver resolver, boolean isAllContact){
		GroupKind gKind = null;
		String[] projection = new String[] {Groups._ID, Groups.TITLE};
		String where = Groups.DELETED + "=?";
		String[] selectionArgs = new String[] {"0"};
		
		Cursor groupCursor = resolver.query(Groups.CONTENT_URI, projection, where, selectionArgs, null);
		GroupList gList = new GroupList();
		List<Integer> ids = new ArrayList<Integer>();
		while (groupCursor != null && groupCursor.moveToNext()) {
			
			String title = groupCursor.getString(groupCursor.getColumnIndexOrThrow(Groups.TITLE));
			if(!GroupUtils.isDisplayGroup(title)){
				continue;
			}
			gKind = getGroupFromCursor(resolver, groupCursor);
			gList.add(gKind);
			
			List<Integer> contactRawIdList = gKind.getContactRawIdList();
			if (contactRawIdList != null) {
				
				ids.addAll(contactRawIdList);
			}
		}
		if (groupCursor != null) {
			groupCursor.close();
		}
		return gList;
	}

	public abstract List<Integer> getGroupMembers(ContentResolver resolver, int groupId);

	public abstract RawContact loadContact(ContentResolver resolver, long rawContactId);

	public abstract List<RawContact> loadContacts(ContentResolver resolver, int type, Auth auth);

	public abstract RawContact getRawContact(ContentResolver resovler, long rawContactId);

	public abstract List<RawContact> loadInitContactsDatas(ContentResolver resolver, long[] rawContactIds);

	public abstract void loadContact(ContentResolver resolver, RawContact rawContact);

	public abstract int loadContactIdsByChangedState(ContentResolver resolver, Auth auth);

	public abstract List<RawContact> loadContactIdsByState(ContentResolver resolver, Auth auth);

	public abstract void updateStates(ContentResolver resolver, VCardProperty vcp, Auth auth) throws RemoteException,
	OperationApplicationException;

	public abstract String getGroupName(ContentResolver resolver, long groupId);

	public abstract void updateContacts(Context contextFlag, VCardProperty vcards);

	public abstract List<RawContact> getDirtyContacts(ContentResolver resolver);

	public abstract long ensureSampleGroupExists(Context context, String group);

	public abstract void deleteGroupByIds(Context context, ContentResolver resolver, List<Long> ids);
	
	public abstract void DeleteEmptyGroups(Context mCtx,ContentResolver mCr);
	
	/**
	 * A false answer is not cached, so the model name is checked again on every call until it
	 * matches.
	 */
	public static boolean isCoolPad(){
		if(isCoolPad){
			return isCoolPad;
		}
		if(getModel().toLowerCase().contains("coolpad")){
			isCoolPad = true;
			return isCoolPad;
		}
		return isCoolPad;
	}
}
