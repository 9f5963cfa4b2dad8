/*
 * Holds one parsed reply: its type, content text, a flag for a further record, and at most one
 * call and one plugin node, each with a command name and an ordered argument list. The two node
 * classes are inner, not static, so they are created only through CreateCall and CreatePlugin,
 * each of which replaces any node made before.
 */
package com.zalravan.Semantic.xml;

import java.util.ArrayList;
import java.util.List;

public class xiaoResult {

	public int type;
	
	public boolean bNextRecord=false;

	public String mContent = "";

	public CallCmd call = null;

	public PluginNode plugin= null;

	public int iError = 0;
	

	public void CreateCall(){
		call = new CallCmd();
	}
	
	public void CreatePlugin(){
		plugin = new PluginNode(null);
	}
	
	public class CallCmd {
	 private String callCmd;
	 /**
	  * Created eagerly, so getArgs never returns null for a call node.
	  */
	 private List<String> args = new ArrayList<String>();
	 public void addArg(String arg)
	 {
	 if (args == null) {
		 args = new ArrayList<String>();
	 }
	 this.args.add(arg);
	 }
	 public List<String> getArgs() {
	 return this.args;
	 }
	 public String getCallCmd() {
	 return this.callCmd;
	 }
	 public void setCallCmd(String callCmd) {
	 this.callCmd = callCmd;
	 }
	}
	
	public class PluginNode {
		 private String cmd;
		 private String id;
		 /**
		  * Stays null until the first addArg, so getArgs returns null for a plugin without
		  * arguments and callers must check for that.
		  */
		 private List<String> args;
		 public PluginNode(String cmd) {
		 this.cmd = cmd;
		 }

		 public void addArg(String arg) {
			 if (this.args == null) {
				 this.args = new ArrayList<String>();
			 }
			 this.args.add(arg);
		 }

		 public List<String> getArgs(){
			 return this.args;
		 }

		 public String getCmd() {
			 return this.cmd;
		 }

		 public String getId() {
			 return this.id;
		 }

		 public void setCmd(String cmd) {
			 this.cmd = cmd;
		 }

		 public void setId(String id) {
			 this.id = id;
		 }
	}
	
}
