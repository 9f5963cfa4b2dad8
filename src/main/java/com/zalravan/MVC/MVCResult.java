/*
 * Result object handed to the view, where rsltType names which part is filled. The constructor
 * allocates only the matching sub-object. "ERROR" or any other unknown type leaves both recRslt
 * and semRslt null, while a null type allocates both.
 */
package com.zalravan.MVC;

import java.util.ArrayList;
import java.util.List;

public class MVCResult {
	
	public String rsltType = null; // RecognizeRslt, SemanticRslt or ERROR
	public int error;
	
	public RecognizeResult recRslt = null;
	public SemanticResult semRslt = null;

	public MVCResult(String strRsltType){
		if(null == strRsltType){
			recRslt = new RecognizeResult();
			semRslt = new SemanticResult();
		}else if(strRsltType.equals("RecognizeRslt")){
			recRslt = new RecognizeResult();
		} else if(strRsltType.equals("SemanticRslt")){
			semRslt = new SemanticResult();
		}
	}
	
	
/**
 * Inner (non-static) classes, so instances can only be created through an enclosing MVCResult.
 */
public class RecognizeResult{
		public ArrayList<String>  textLst ;
		public ArrayList<Integer> confidenceLst ;
		
	}
	
	public class SemanticResult{		
		public int semType;					//Semantic Result Type
		public String semReply;				//Reply Text	
		public String semCallType;			//Call Function Name				
		public String semCallContent;		//Call Function Arguments
		public List<String> semArgLst;		//Label when use semCallContent		
		public int semErrorID;
		public String semErrorMsg;
		public boolean bNextRecord = false;
	}
}
