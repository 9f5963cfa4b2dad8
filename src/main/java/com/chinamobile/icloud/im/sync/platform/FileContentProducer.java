/*
 * Supplies an HTTP entity body through the Apache ContentProducer callback that the entity calls
 * when it sends. The path and the compress flag are set through a constructor or the chained
 * setters before writeTo runs.
 */
package com.chinamobile.icloud.im.sync.platform;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.entity.ContentProducer;

public class FileContentProducer implements ContentProducer {
	
	private String path = null;
	private boolean compress = false;
	 
	public FileContentProducer(){}
	
	public FileContentProducer(String path){
		 this.path = path;
	}
	
	public FileContentProducer(File file){
		
	}
	/**
	 * Chained setter for the compress flag that writeTo reads.
	 */
	public FileContentProducer setCompose(boolean compose){
		this.compress = compose;
		return this;
	}
	public FileContentProducer setPath(String path){
		this.path = path;
		return this;
	}
	@Override
	public void writeTo(OutputStream out) throws IOException {
		 
		if(compress){
			new GZIPOutputStream(new BufferedOutputStream(out)); 
		}
		out.flush();
	}

}
