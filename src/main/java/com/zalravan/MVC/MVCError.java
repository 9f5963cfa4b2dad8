package com.zalravan.MVC;

/**
 * Negative codes are errors and 0 is success; EngineManager returns -103, -200 and -202 from this
 * table.
 */
public class MVCError {
	//***************************Error Code******************************
	// User Error Code	
	////////////////////////////////////////////////////////////////////
	//
	public static final int MFE_SUCCESS					= 0;	///* No error 
	/**
	 * EngineManager also uses -1 for a connect failure and a "#*#" result.
	 */
	public static final int MFE_ERROR_TIMEOUT				= -1;
	public static final int MFE_ERROR_DATATOOLITTLE		= -2;	//* The data received is too little
	public static final int MFE_ERROR_DATATOOLONG			= -3;	//* The data received is too long
	public static final int MFE_ERROR_NORESULT       		= -4;  //* No recognition result
	public static final int MFE_ERROR_NOSPEECH           	= -202;  ///* No speech valid
	public static final int MFE_ERROR_SPEECHTOOSHORT		= -201;	// //Recording time too short 
	// --->> Internal Error Code
	public static final int MFE_ERROR_PARAMKEYERROR		= -200;	//* Parameter keys error
	public static final int MFE_VAD_INIT_ERROR                     = -120;//* Initialize the VAD failed 
	public static final int MFE_SEND_TOOMORE_DATA_ONCE      = -118;///* The data sent exceeds the receiving buffer once
	public static final int MFE_PARAMRANGE_ERR				= -109;//* The value of parameter is out of valid range
	public static final int MFE_MEMALLOC_ERR				= -107;//* Allocate memory error 
	public static final int MFE_POINTER_ERR				= -103;//* invalid pointer 
	public static final int MFE_STATE_ERR					= -102;//* Illegal sequence 
	public static final int MFE_ERROR_UNKNOWN				= -100;//* Unknow Error
}
