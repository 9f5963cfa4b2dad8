/*
 * Writes the body of a line-based sync request for an HTTP entity: a "BEGIN[[" header of key=value
 * lines, an optional payload section, and a closing "]]END". createPostBuffer builds that header
 * from Auth and from the action code, with mVerify switching several actions to an init command.
 * writeTo sends verify requests, and any action other than 2, 3, 4 and 5, as UTF-8 text, adding a
 * JSON or MAP section for actions 13, 14, 15 and 20. For actions 2 to 5 without verify it gzips
 * the header, the file's raw contents and the terminator. createPostBufferEx builds a longer
 * alternative header that writeTo does not call.
 */
package com.chinamobile.icloud.im.sync.platform;

import android.text.TextUtils;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.apache.http.entity.ContentProducer;
import org.json.JSONArray;

public class SyncContentProducer implements ContentProducer {

	/**
	 * Which field is read depends on mAction: mFile supplies the gzip payload for actions 2 to 5,
	 * mContact is the JSON text for 13 and 15, and mData becomes a JSON array for 14.
	 */
	private File mFile;
	private List<?> mData;
	private Auth mAuth;
	private int mAction;
	private String mContact;
	/**
	 * When true, actions 2, 4 and 5 send cmd=init instead of their data command, and writeTo takes
	 * the text path even for actions 2 to 5.
	 */
	private boolean mVerify;
	private static final int IO_BUFFER_SIZE = 4096;
	private VCardProperty property;
    private boolean isData = false;
    LogUtils log = new LogUtils();
	/**
	 * Base constructor. The File, String, List and boolean constructors call it, then set their
	 * one payload field.
	 */
	public SyncContentProducer(int action,Auth auth){
		this.mAction = action;
		this.mAuth = auth;
	}
	
	/**
	 * Action 20 needs this constructor, because writeTo dereferences property to write the MAP
	 * section.
	 */
	public SyncContentProducer(int action,Auth auth,VCardProperty property){
		this.property = property;
		this.mAction = action;
		this.mAuth = auth;
	}
	
	public SyncContentProducer(int action,Auth auth,File file){
		this(action,auth);
		mFile = file;		
	}
	
	public SyncContentProducer(int action,Auth auth,String data){
		this(action,auth);
		mContact = data;		
	}
	
	public SyncContentProducer(int action,Auth auth,List<?> data){
		this(action,auth);
		mData = data;		
	}
	
	public SyncContentProducer(int action, Auth auth,boolean isverify)
	{
		this(action,auth);
		mVerify = isverify;
	}
	
	/**
	 * Returns the header text, which ends with an empty line. Action codes with no case here, such
	 * as 15, get only the common lines and the session line.
	 */
	public String createPostBuffer(int type, Auth auth) {
		StringBuffer buf = new StringBuffer();
		buf.append("BEGIN[[" + '\n');
		buf.append("user_id=").append(auth.getUserId() + "\n");
		buf.append("client_id=4\n");
		buf.append("device_id=").append(auth.getDeviceId() + '\n');
		// A null channel id gives a bare "from=" line, so the line count stays the same.
		buf.append("from=").append(auth.getChannelId() == null ? "\n" : auth.getChannelId() + '\n');		
		
		switch (type) {
		// Type 2 example: mVerify true gives action=sync and cmd=init; false gives action=sync and
		// cmd=send_data.
		case 2:
			if (mVerify) {
				buf.append("action=").append("sync" + '\n');
				buf.append("cmd=init" + '\n');
			} else {
				buf.append("action=").append("sync" + '\n');
				buf.append("cmd=send_data" + '\n');
			}
			break;
		// Type 3 ignores mVerify. With enableSync true it writes action=qsync, sync_sign,
		// enable_sync=1, sync_token and cmd=send_data, in that order.
		case 3:
			buf.append("action=").append("qsync" + '\n');
			buf.append("sync_sign=").append(auth.getSyncSn() == null ? "\n" : auth.getSyncSn() + '\n');
			buf.append("enable_sync=").append((auth.getEnableSync() ? 1 : 0) + "\n");
			buf.append("sync_token=").append(auth.getToken() == null ? "\n" : auth.getToken() + '\n');
			buf.append("cmd=send_data" + '\n');
			break;
		case 4:
			if (mVerify) {
				buf.append("action=").append("sync" + '\n');
				buf.append("cmd=init" + '\n');
			} else {
				buf.append("action=").append("upload" + '\n');
				buf.append("cmd=send_data" + '\n');
			}
			break;
		case 5:
			if (mVerify) {
				buf.append("action=").append("sync" + '\n');
				buf.append("cmd=init" + '\n');
			} else {
				buf.append("action=").append("download" + '\n');
				buf.append("cmd=send_data" + '\n');
			}
			break;
		// Type 11 writes an update line and an action line but no cmd line.
		case 11:
			buf.append("update=ClearDiff").append("\n");
			buf.append("action=queryMcloud").append("\n");
			break;
		case 13:
			// Types 13 and 14 write an empty action and cmd, each on its own line.
			buf.append("action=\n");
			buf.append("cmd=\n");
			break;
		case 14:
			buf.append("action=\n");
			buf.append("cmd=\n");
			break;
		// Types 20 and 21 both carry the sync token. 20 acknowledges with cmd=send_data, while 21
		// starts an init.
		case 20:
			buf.append("action=ack\n");
			buf.append("cmd=send_data\n");
			buf.append("sync_token=").append(auth.getToken() == null ? "\n" : auth.getToken() + '\n');
			break;
		case 21:
			buf.append("action=").append("sync\n");
			buf.append("sync_token=").append(auth.getToken() == null ? "\n" : auth.getToken() + '\n');
			buf.append("cmd=init" + '\n');
			break;
		}
		// Only one session line is written: the contact session when it is non-empty, otherwise
		// the plain session.
		if(!TextUtils.isEmpty(auth.getmContact_session())){
			buf.append("mcontact_session=").append(auth.getmContact_session()).append("\n");
		}else{
			buf.append("session=").append(auth.getSession() + '\n');
		}
		
		// The extra newline leaves an empty line that ends the header block.
		buf.append('\n');
		log.i(buf.toString());
		return buf.toString();
	}
	/**
	 * Unlike createPostBuffer, this header has a device and account section, adds the cmd line for
	 * every type from mVerify, and may write both session lines. Each session line is followed by
	 * an empty line.
	 */
	public String createPostBufferEx(int type, Auth auth) {
        StringBuilder buf = new StringBuilder();
		
		buf.append("BEGIN[[").append("\n");
		buf.append("user_id_139=").append(auth.getUserId()).append("\n");
		buf.append("user_id=").append(auth.getUserId()).append("\n");
		buf.append("user=").append(auth.getUsername()).append("\n");
		buf.append("imei=").append(auth.getImei()).append("\n");
		buf.append("brand=").append(android.os.Build.BRAND).append("\n");
		buf.append("model=").append(android.os.Build.MODEL).append("\n");
		buf.append("os=").append(android.os.Build.VERSION.RELEASE).append("\n");
		buf.append("type=android_beta").append("\n");
		buf.append("platform=mcontact").append("\n");
		buf.append("client_id=4").append("\n");
		buf.append("version=").append(ContactManager.getInstance().getVersion()).append("\n");
		buf.append("from=").append(ContactManager.getInstance().getFrom()).append("\n");
		// uuid is omitted when the device id is null, and syncSn appears only for auto-sync
		// accounts.
		if (auth.getDeviceId() != null)
			buf.append("uuid=").append(auth.getDeviceId()).append("\n");
		
		if (auth.isAutoSync()) {
			buf.append("syncSn=").append(auth.getSyncSn()).append("\n");
		}
		// A null token or aoi_token is written as an empty value, not the text "null".
		buf.append("token=").append(auth.getToken() == null ? "" : auth.getToken()).append("\n");
		buf.append("aoi_token=").append(auth.getAoiToken() == null ? "" : auth.getAoiToken()).append("\n");
		buf.append("sendSms=no").append("\n");

		switch (type) {
		case 3:{
				buf.append("update=noClearDiff").append("\n");
				buf.append("action=qsyncMcloud").append("\n");
				buf.append("enableSync=").append(auth.getEnableSync()).append("\n");
			}
			break;
		case 2:{
				buf.append("update=noClearDiff").append("\n");
				buf.append("action=syncMcloud").append('\n');			
			}
			break;
		case 5:{
				buf.append("update=ClearDiff").append("\n");
				buf.append("action=downloadMcloud").append("\n");
			}
			break;
		case 4:{
				buf.append("update=ClearDiff").append("\n");
				buf.append("action=uploadMcloud").append("\n");
			}
			break;
		case 11:{
				buf.append("update=ClearDiff").append("\n");
				buf.append("action=queryMcloud").append("\n");
			}
			break;
		case 14:{
				buf.append("update=ClearDiff").append("\n");
				buf.append("action=deleteMcloud").append("\n");
			}
			break;
		case 15:{
				buf.append("update=ClearDiff").append("\n");
				buf.append("action=replace").append("\n");
			}
			break;
		case 13:{
				buf.append("update=noClearDiff").append("\n");
				buf.append("action=upload").append("\n");
			}
			break;
		case 20:{
				buf.append("action=ack").append("\n");
			}
			break;
		}
		buf.append("cmd=").append(mVerify ? "init" : "send_data").append("\n");
		
		if(!TextUtils.isEmpty(auth.getSession())){
			buf.append("session=").append(auth.getSession()).append("\n").append("\n");
		}
		if(!TextUtils.isEmpty(auth.getmContact_session())){
			buf.append("mcontact_session=").append(auth.getmContact_session()).append("\n").append("\n");			
		}
		
		return buf.toString();
	}
	
	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		log.i("writeTo:");		
		// Text path: verify requests and all actions except 2, 3, 4 and 5. For example, action 20
		// always comes here, while action 4 comes here only when mVerify is true.
		if (mVerify || (mAction != 2 && mAction != 5 && mAction != 4 && mAction != 3)) {
			OutputStreamWriter writer = new OutputStreamWriter(outstream,
					"UTF-8"); 
			writer.write(createPostBuffer(mAction, mAuth)); 
			// Each JSON section is "BEGIN:JSON", the JSON text, a newline, "END:JSON" and a
			// newline. It is written only when its payload field is non-null.
			if (mAction == 13
					&& mContact != null) {
				if (mContact != null) {
					writer.write("BEGIN:JSON");
					writer.write(mContact);
					writer.write("\n");
					writer.write("END:JSON");
					writer.write("\n");
				}
			}
			else if (mAction == 14
					&& mData != null) {
				if (mData != null) {
					writer.write("BEGIN:JSON");		
					// The List passed to the constructor is converted to a JSON array of its
					// elements.
					JSONArray array = new JSONArray(
							mData);
					writer.write(array.toString());
					writer.write("\n");
					writer.write("END:JSON");
					writer.write("\n");
				}
			}else if (mAction == 15) {
				if (mContact != null) {
					writer.write("BEGIN:JSON");
					writer.write(mContact);
					writer.write("\n");
					writer.write("END:JSON");
					writer.write("\n");
				}
			} else if(mAction == 20){
				writer.write("BEGIN:MAP\n");
				if(property.getNewContacts()!=null)
				for(RawContact rawContact:property.getNewContacts()){
					String mapItem = rawContact.getMApItem();
					log.i(mapItem);
					writer.write(rawContact.getMApItem());
				}
				if(property.getUpdateContacts()!=null)
				for(RawContact rawContact:property.getUpdateContacts()){
					writer.write(rawContact.getMApItem());
				}
				if(property.getDeleteContacts()!=null)
				for(RawContact rawContact:property.getDeleteContacts()){
					writer.write(rawContact.getMApItem());
				}
				writer.write("END:MAP\n");
			}
 
			writer.write("]]END");
			// The writer is flushed but not closed, so the entity stream stays open for the
			// caller.
			writer.flush();
		} else {
			// Gzip path, used only for actions 2 to 5 without verify. With no file set, neither
			// the header nor the terminator is written.
			GZIPOutputStream out = new GZIPOutputStream(
					new BufferedOutputStream(outstream));

			if (mFile != null) {
				// getBytes() here uses the platform default charset, while the text path always
				// encodes UTF-8.
				out.write(createPostBuffer(mAction, mAuth).getBytes());
				FileInputStream in = new FileInputStream(mFile);

				BufferedInputStream reader = null;
				// The buffer is sized to the byte count available when the file is opened; an
				// empty file adds no bytes between the header and "]]END".
				if (in.available() > 0) {
					byte buffer[] = new byte[in.available()];
					int i = in.available();
					reader = new BufferedInputStream(in, i);
					int l = 0;
					while ((l = reader.read(buffer, 0, i)) != -1) {
						out.write(buffer, 0, l);
					}
				}
				out.write("]]END".getBytes());
				if (reader != null)
					reader.close();
				out.flush();
				// Closing finishes the gzip data and also closes the entity stream.
				out.close();
			}
		}

	}

}
