/*
 * Builds cloud-file requests for one peer and turns their responses into calls on an
 * Event4ColorCloud listener. Each constructor fills only the fields that one kind of request
 * needs. The range constructor feeds getColorCloudList, the content-id constructor feeds
 * sendColorCloud, and the save constructor feeds both save methods; getClUserserInfo needs only
 * the peer. Every send method uses the client stored by the static initialize, which must run
 * first, and registers this object as the transaction's handler. setEvet must also be called
 * before any response arrives, and every failure path ends in failedInvoke.
 */
package com.dalnetix.cinclient.service;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cinclient.service.entity.ColorCloudFileInfo;
import com.dalnetix.cinclient.service.event.Event4ColorCloud;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* @ClassName: ColorCloud 
* @Description: 处理彩云文件 
*
* Main Flow:初始化-->设置回调对象-->调用相关业务
 */
public class ColorCloud implements CinTransactionEvent {
	
	
	/**
	 * Shared by all instances. It stays null until initialize is called, and every send method
	 * dereferences it.
	 */
	private static CinClient _client;
	/**
	 * Kept per instance; the file-save constructor sets it for that instance's save request.
	 */
	private Long packageSize=51200L;					//文件分包时一个包的大小，默认为50K
	
	public static void initialize(CinClient client) {
		_client = client;
	}
	/**
	 * Peer header tagged 2, built by every constructor. Each request adds it, and getPeerId reads
	 * its value back.
	 */
	private CinHeader peerHeader;
	private String fileName; 
	private Long fileSize; 
	private byte[] messageId;
	private Long packageCount; 
	private byte contentSortType;
	private byte contentType;
	private Long startNum; 
	private Long endNum;
	private String contentId;
	private Event4ColorCloud event;
	/**
	 * For list requests: getClUserserInfo copies nothing from here, but getColorCloudList copies
	 * contentType, contentSortType and the startNum to endNum range into its body.
	 */
	public ColorCloud(long peerId,Long startNum,Long endNum,byte contentType,byte contentSortType){
		peerHeader=new CinHeader((byte) 2,peerId);
		this.contentSortType=contentSortType;
		this.contentType=contentType;
		this.startNum=startNum;
		this.endNum=endNum;
	}
	/**
	 * contentid may be null here, but sendColorCloud calls getBytes on it, so only a non-null id
	 * can be requested.
	 */
	public ColorCloud(long peerId,String contentid){
		peerHeader=new CinHeader((byte) 2,peerId);
		this.contentId=contentid;
	}
	/**
	 * Leaves contentId null, which suits getClUserserInfo because it sends only the peer header.
	 */
	public ColorCloud(long peerId){
		this(peerId,null);
	}
	
	public ColorCloud(long peerId,byte saveType,byte[] messageid,String fileName,Long fileSize,long packageSize){
		peerHeader=new CinHeader((byte) 2,peerId);
		this.fileName=fileName;
		this.fileSize=fileSize;
		this.packageSize=packageSize;
		this.messageId=messageid;
		// Ceiling division gives the number of packages. For example, fileSize 120000 with
		// packageSize 51200 gives (120000+51199)/51200 = 3, and 102400 gives exactly 2. A null
		// fileSize fails on unboxing, and a packageSize of 0 throws ArithmeticException.
		packageCount=(fileSize+this.packageSize-1)/this.packageSize;
	}
	/**
	 * Must be set before any response, failure or timeout arrives, because every handler calls the
	 * listener directly.
	 */
	public void setEvet(Event4ColorCloud event) {
		this.event = event;
	}
	public Long getPeerId(){
		return peerHeader.getInt64();
	}
	
	/**
	 * 
	* @Title: sendColorCloud 
	* @Description: 请求彩云文件
	* @return void 返回类型
	 */
		public void sendColorCloud(){
			CinRequest download = new CinRequest((byte) 22);
			download.addHeader(peerHeader);
			// contentId is encoded with the platform default charset through String.getBytes.
			download.addHeader(new CinHeader((byte) 18,contentId.getBytes()));
			download.addHeader(new CinHeader((byte) 13, (byte) 33));
			//创建transaction并设置对应的transaction 事件
			_client.createTransaction(download,this).sendRequest();
		}

	/**
	 * 
	* @Title: getColorCloudList 
	* @Description: 获取彩云文件列表
	* @return void 返回类型    
	 */
		public void getColorCloudList(){
			CinRequest download = new CinRequest((byte) 22);
			download.addHeader(peerHeader);
			download.addHeader(new CinHeader((byte) 13, (byte) 32));
			// The range filters travel in a nested message body, not as request headers. Headers 1
			// to 4 of that body hold contentType, contentSortType, startNum and endNum.
			CinMessage body=new CinMessage((byte) 1);
			body.addHeader(new CinHeader((byte) 1, contentType));
			body.addHeader(new CinHeader((byte) 2, contentSortType));
			body.addHeader(new CinHeader((byte) 3, startNum));
			body.addHeader(new CinHeader((byte) 4, endNum));
			download.addBody(body.toBytes());
			_client.createTransaction(download,this).sendRequest();
		}
	
		public void saveFileToColorCloud(){
			sendSaveRequest((byte) 35);
		}
		
		
		public void saveImageToColorCloud(){
			sendSaveRequest((byte) 36);
		}
		
		/**
		 * Shared by both save methods, which differ only in the byte put in header 13: 35 for
		 * files, 36 for images. The body's file description comes from the save constructor's
		 * fields, including the derived packageCount.
		 */
		private void sendSaveRequest(byte eventType){
			CinRequest index = new CinRequest((byte) 22);
			index.addHeader(peerHeader);
			index.addHeader(new CinHeader((byte) 13, eventType));

			index.addHeader(new CinHeader((byte) 5,messageId));
			CinMessage file=new CinMessage((byte) 16);
			file.addHeader(new CinHeader((byte) 1,fileName));
			file.addHeader(new CinHeader((byte) 2,fileSize));
			file.addHeader(new CinHeader((byte) 3,packageSize));
			file.addHeader(new CinHeader((byte) 4,packageCount));
			index.addBody(file.toBytes());
			_client.createTransaction(index, this).sendRequest();
		}
	
		public void getClUserserInfo(){
			CinRequest index = new CinRequest((byte) 22);
			index.addHeader(peerHeader);
			index.addHeader(new CinHeader((byte) 13, (byte) 34));
			_client.createTransaction(index, this).sendRequest();
		}
	@Override
	public void onResponseReceived(CinTransaction trans) {
		// Any response code other than -128 is routed to onSendFailed, so the listener sees the
		// same failedInvoke as for a send failure.
		if (!trans.response().isResponseCode((byte) -128)) {
			onSendFailed(trans);
			return;
		}
		// The case values match the byte each send method puts into header 13: 32 for the list, 33
		// for a single file, 34 for user info, and 35 and 36 for saves.
		switch (trans.request().Event.getValue()[0]) {

		case 32:
			// A null body list yields an empty fileList, and getFileListInvoke is still called.
			List<ColorCloudFileInfo> fileList=new ArrayList<ColorCloudFileInfo>();
			ArrayList<CinBody> bodyArrays=trans.response().getBodies();
			if(bodyArrays!=null){
				for(CinBody body:bodyArrays){
					CinMessageReader reader=new CinMessageReader();
					CinMessage msg=reader.load(body.getValue());
					String contentid=null; 
					String contentName=null;
					String contentSuffix=null; 
					// A field whose header is absent keeps its default here: null for the strings
					// and 0 for the size.
					long contentSize=0;
					String updateTime=null; 
					String thumbnailURL=null; 
					String bigthumbnailURL=null; 
					String presentURL=null; 
					String uploadTime=null; 
					if(msg.getHeader((byte) 1)!=null){
						contentid=msg.getHeader((byte) 1).getString();
					}
					
					if(msg.getHeader((byte) 2)!=null){
						contentName=msg.getHeader((byte) 2).getString();
					}
					if(msg.getHeader((byte) 3)!=null){
					 contentSuffix=msg.getHeader((byte) 3).getString();
					}
					if(msg.getHeader((byte) 4)!=null){
						contentSize=msg.getHeader((byte) 4).getInt64();
					}
					if(msg.getHeader((byte) 5)!=null){
						updateTime=msg.getHeader((byte) 5).getString();
					}
					if(msg.getHeader((byte) 8)!=null){
						presentURL=msg.getHeader((byte) 8).getString();
					}
					if(msg.getHeader((byte) 9)!=null){
						uploadTime=msg.getHeader((byte) 9).getString();
					}
					// Each entry message must carry at least one body, otherwise get(0) throws.
					CinBody thumbnailBody=msg.getBodies().get(0);
					if(thumbnailBody!=null && thumbnailBody.isNotNullValue()){
					 thumbnailURL=thumbnailBody.getString();
					}
					CinBody bigThumbnailBody=msg.getBodies().get(0);
					if(bigThumbnailBody!=null && bigThumbnailBody.isNotNullValue()){
					  bigthumbnailURL=bigThumbnailBody.getString();
					}
					ColorCloudFileInfo model=new ColorCloudFileInfo();
					model.setContentId(contentid);
					model.setContentName(contentName);
					model.setContentSuffix(contentSuffix);
					model.setContentSize( new Long(contentSize));
					// updateTime and uploadTime must be numeric strings when present; a missing
					// header leaves the field unset.
					if(updateTime!=null){
						model.setUpdateTime(new Long(updateTime));
					}
					model.setThumbnailURL(thumbnailURL);
					model.setBigthumbnailURL(bigthumbnailURL);
					model.setPresentURL(presentURL);
					if(uploadTime!=null){
						model.setUploadTime( new Long(uploadTime));
					}
					fileList.add(model);
				}
			}
			event.getFileListInvoke(this, fileList);
			break;
            
		case 33:
			event.getFileInvoke(this);
            break;
		// File saves and image saves both report through saveFileInvoke.
		case 35:
			event.saveFileInvoke(this);
             break;
		case 36:
			event.saveFileInvoke(this);
             break;
		case 34:
			// A missing body is reported as a failure, not as disabled user info.
			CinBody body = trans.response().getBody();
			if(body==null){
				event.failedInvoke(this);
				return;
			}
			CinMessageReader reader=new CinMessageReader();
			CinMessage msg=reader.load(body.getValue());
			// Headers 1, 2 and 3 must all be present. The status is the first byte of header 1,
			// and only the value 1 counts as enabled.
			byte status =msg.getHeader((byte) 1).getValue()[0];
			long freeDisk =msg.getHeader((byte) 2).getInt64();
			String errorMessage =msg.getHeader((byte) 3).getString();
			boolean	isEnable = status==1;
			event.getGetUserInfoInvoke(this, isEnable,freeDisk,errorMessage);
             break;

		// Any other event byte is reported as a failure.
		default:
			event.failedInvoke(this);
		}
	}
	@Override
	public void onSendFailed(CinTransaction trans) {
		event.failedInvoke(this); 

	}
	/**
	 * A timeout reports the same failedInvoke as a send failure.
	 */
	@Override
	public void onTimeout(CinTransaction trans) {
		event.failedInvoke(this); 

	}

	
}
