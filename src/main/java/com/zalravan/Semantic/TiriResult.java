/*
 * Data holder for a semantic reply whose argument list is created only when needed.
 */
package com.zalravan.Semantic;

import java.util.ArrayList;
import java.util.List;

public class TiriResult {
	public	boolean		bNextRecord =	false;
	public	int			tType		=	-1;
	public	String		tsReply		=	"";		// "text reply"
	public	String		tsCall		=	"";	// "command"
	public	String		tsContent	=	null;
	public	List<String> tvArg		= null;
	
	public	int			tErrorID	=	0;
	public	String		tsErrorMsg	=	null;
	
	public void AddArg( String sArg )
	{
		// The list is created on the first AddArg.
		if( tvArg == null )
			tvArg = new ArrayList<String>();
			
		tvArg.add( sArg );
	}
	
	public List<String> getArgs()
	{
		// Null covers both no arguments added and an empty list.
		if(tvArg == null || tvArg.size() == 0)
			return null;
		else
			return tvArg;
	}
}
