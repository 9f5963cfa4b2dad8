/*
 * Streams a JSON-RPC request body into an HTTP entity, either as plain bytes or through a gzip
 * stream. createRPCJsonBody picks the body text from the action code. For action 11 it builds a
 * contact/list request from the Auth values and the paging fields. Every other action sends the
 * supplied JSONObject as it is. When compressing with a file, writeTo splices the file's bytes
 * into the body's params object under an "items" key. The gzip stream stays in a field so close()
 * can finish it after writeTo returns. setContactManager attaches an optional, weakly held manager
 * that receives logging output.
 */
package com.chinamobile.icloud.im.sync.platform;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.util.LogUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.zip.GZIPOutputStream;

import org.apache.http.entity.ContentProducer;
import org.json.JSONObject;

public final class SyncContactJsonProducer implements ContentProducer{
	private Auth auth;
	/**
	 * Passed to createRPCJsonBody on each writeTo call. Only 11 generates its own body; 22 and
	 * every other value fall back to jsobj, or to an empty string when jsobj is null.
	 */
	private int action = 0;
	/**
	 * offset and len are read only by action 11. A len of zero or less leaves out the count field.
	 */
	private int offset;
	private int len;
	/**
	 * Held weakly, so the producer does not keep the manager alive. Logging stops without error
	 * once the manager is collected or if none was set.
	 */
	private WeakReference<ContactManager> weak_ctm;
	private JSONObject jsobj;
	/**
	 * Chunk size in bytes for copying the file into the gzip stream.
	 */
	private final int MAX_SIZE = 1024;
    private VCardProperty property;
	/**
	 * Set only on the compressed path and kept so that close() can finish the gzip data after
	 * writeTo.
	 */
	private GZIPOutputStream out;
	private boolean compress = false;
	/**
	 * Set only by the two File constructors. It selects the splicing path when compressing; the
	 * uncompressed path never reads the file.
	 */
	private boolean isFile = false;
	private File file = null;
    LogUtils log = new LogUtils();
	
    public SyncContactJsonProducer(Auth auth,int action,boolean compress){
    	this.auth = auth;
    	this.action = action;
    	this.compress = compress;
    }
    
    public SyncContactJsonProducer(Auth auth,int action,boolean compress,int offset,int len){
    	this.auth = auth;
    	this.action = action;
    	this.compress = compress;
    	this.offset = offset;
    	this.len = len;
    }
    
    public SyncContactJsonProducer(Auth auth,int action,boolean compress,VCardProperty property){
    	this.auth = auth;
    	this.action = action;
    	this.compress = compress;
    	this.property = property;
    }
    
    public SyncContactJsonProducer(Auth auth,int action,boolean compress,File file){
    	this.auth = auth;
    	this.action = action;
    	this.compress = compress;
    	this.file = file;
    	this.isFile = true;
    }
	
	public SyncContactJsonProducer(Auth auth,int action,boolean compress,JSONObject jsobj){		
		this.auth = auth;
    	this.action = action;
    	this.compress = compress;
		this.jsobj = jsobj;
	}
	
	public SyncContactJsonProducer(Auth auth,int action,boolean compress,JSONObject jsobj,File file){		
		this.auth = auth;
    	this.action = action;
    	this.compress = compress;
    	this.file = file;
		this.jsobj = jsobj;
		this.isFile = true;
	}
	
	/**
	 * Returns the body text as a String for writeTo to encode; the StringBuffer is local, so
	 * nothing carries over between calls.
	 */
	private String createRPCJsonBody(int action){
		StringBuffer buf = new StringBuffer();
		buf.setLength(0);
		switch(action){
			case 11:
				//list contacts	
				buf.append("{");
				buf.append("\"jsonrpc\":\"2.0\",\"method\":");
				buf.append("\"contact/list\"");
				buf.append(",\"params\":{\"session\":\""+auth.getSession()+"\",\"mac\":\""+auth.getDeviceId()+"\"");
				buf.append(",\"offset\":\""+offset+"\"");
				if(len > 0)
					buf.append(",\"count\":\""+len+"\"");
				buf.append(",\"from\":\""+auth.getChannelId()+"\"");
				buf.append(",\"version\":\""+ContactManager.getSdkVersion()+"\"");				
				buf.append(",\"client_id\":\"4\"}");				
				// The request id is the current time in milliseconds as a string, so it differs on
				// every writeTo call.
				buf.append(",\"id\":\""+System.currentTimeMillis()+"\"");
				buf.append("}");
				
				// A supplied jsobj replaces the whole generated list request, including its
				// session, offset and id.
				if(jsobj != null){
					buf.setLength(0);
					buf.append(jsobj.toString());
					
				}
				
				break;
			case 22:
				if(jsobj != null){
					buf.append(jsobj.toString());
				}
				break;
			default:
				if(jsobj != null){
					return jsobj.toString();
				}			
				break;
		}
		
		return buf.toString();
	}
	
	/**
	 * Forwards the raw object, which may be a String or a byte array, only while the weakly held
	 * manager still exists.
	 */
	private void writeLog(Object obj){
		if(weak_ctm != null && weak_ctm.get() != null)
			weak_ctm.get().writeToLogJson(obj, 0);
	}
	
	/**
	 * Closing a GZIPOutputStream writes the gzip trailer and also closes the wrapped entity
	 * stream. Nulling the field makes a second call do nothing.
	 */
	public void close(){
		if (out != null) {
			try {
				out.close();
				out = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public boolean getCompressStatus(){
		return compress;
	}
	
	/**
	 * Returns this so it can be chained onto a constructor call.
	 */
	public SyncContactJsonProducer setContactManager(ContactManager ctm){
		weak_ctm = new WeakReference<ContactManager>(ctm);
		return this;
	}
	
	@Override
	public void writeTo(OutputStream outstream) throws IOException {		
		String buf = createRPCJsonBody(action);		
		if(compress){
			if(isFile){
				out = new GZIPOutputStream(new BufferedOutputStream(outstream));				
				if(file != null){
					// The marker `"params":{` is 10 characters long. With the body
					// {"m":1,"params":{"a":1}}, head ends at that brace, then "items":{, the file
					// bytes, "}," and the tail "a":1}} follow. That gives
					// "params":{"items":{…},"a":1}}.
					int index = buf.indexOf("\"params\":{");
					// If the marker is absent, index is -1 and the head is empty.
					byte[] head = index != -1 ? buf.subSequence(0, index+10).toString().getBytes() : new byte[0];
					writeLog(head);		
					if(index != -1){
						out.write(head);
						//get items
						byte[] params = "\"items\":{".getBytes();
						out.write(params);
						writeLog(params);
					}
					 try {
						 if(file.exists()){
							 FileInputStream in = new FileInputStream(file);
							 
							 byte[] buffer = new byte[MAX_SIZE];
							 int len =0;				
							 // Each pass copies exactly the count that read returned, so a short
							 // final read writes no stale bytes.
							 while((len = in.read(buffer)) != -1){
								 out.write(buffer,0,len);		
								 writeLog(buffer);
							 }						
							 in.close();						
						 }else{
							 writeLog("数据文件不存在..");
						 }
					 } catch (Exception e) {
						 e.printStackTrace();
					 }
					
					 byte[] params = "},".getBytes();
					 out.write(params);
					 writeLog(params);
					 byte[] tail = (index != -1 ? buf.substring(index+10) : buf).getBytes();
					 writeLog(tail);
					 out.write(tail);
				}
			}else{
				out = new GZIPOutputStream(new BufferedOutputStream(outstream));
				out.write(buf.getBytes());
			}			
			// flush does not end the gzip data; close() must be called after writeTo to write the
			// trailer.
			out.flush();
		}else{
			
			// Bodies of 1024*1024 characters or more are logged only as a short notice.
			if(buf.length() < 1024*1024)
				log.i(buf);
			else
				log.i("log so large...");
			
			outstream.write(buf.getBytes());			
		}
		outstream.flush();
	}
	
}
