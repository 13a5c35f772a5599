/*
 * Publishes the wear namespace, whose class SampleClass lets scripts create an SC instance and
 * call five operations on it by index. execute checks each operation's exact argument count, maps
 * nil arguments to null, casts them and forwards to a wrapper. The wrapper calls the instance or,
 * for encode and decode, static methods on SC. Wrappers return a string or LuaNil.nil ahead of
 * status 0. A wrong argument count gives a two-slot code-100 array and an exception a code-101
 * array.
 */
package com.solvavo.ffi;

import com.wellato.AndroidWear.SC;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;

 public class N_wear extends JSLibrary{
 	String[] methods = new String[]{};
 	Library[] libs = null;
 	
	@Override
	public Library[] getClasses() {
		// Each call replaces libs with a fresh array holding a new SampleClass wrapper.
		libs = new Library[1];
		libs[0] = new SampleClass();
		return libs;
	}

	@Override
	public Object[] execute(int index, Object[] params) {
		Object[] ret = null;
		try {
			int length = params.length;
		} catch (Exception e) {
			ret = new Object[] { e.getMessage(), new Double(101), e.getMessage() };
		}
		return ret;
	}

	@Override
	public String[] getMethods() {
		return methods;
	}

	@Override
	public String getNameSpace() {
		return "wear";
	}
 	
 	 /**
 	  * Wraps com.wellato.AndroidWear.SC. The QR bridge also imports a class named SC, so the import
 	  * line decides which one createInstance builds.
 	  */
 	 class SampleClass extends JSLibrary {
	     public static final String testStart = "testStart";
	     public static final String initiGoogleApiClient = "initiGoogleApiClient";
	     public static final String callback = "callback";
	     public static final String encode = "encode";
	     public static final String decode = "decode";
	     /**
	      * Positions here are the switch indexes: 0 testStart, 1 initiGoogleApiClient, 2 callback,
	      * 3 encode, 4 decode. Changing the order without changing the switch would dispatch to
	      * the wrong wrapper.
	      */
	     String[] methods = new String[] { testStart , initiGoogleApiClient , callback , encode , decode };

	     @Override
	     public Object createInstance(Object[] params) {
	         return new SC();
	     }
 	
		@Override
		public Object[] execute(int index, Object[] params) {
		
			Object[] ret;
	        try {
	            ret = null;
	            int paramLen = params.length;
	            switch (index) {
	                case 0:
	                    // Four arguments are needed: the instance, two strings and a callback. Any
	                    // of the last three may be nil and is then passed as null.
	                    if (paramLen == 4) {
	                    	String mode0 = null;
	                        if (params[1] != null && params[1] != LuaNil.nil)mode0  = (String)params[1];
	                        String msg0 = null;
	                        if (params[2] != null && params[2] != LuaNil.nil)msg0  = (String)params[2];
	                        Function fun0 = null;
	                        if (params[3] != null && params[3] != LuaNil.nil)fun0  = (Function)params[3];
	                        ret = testStart(params[0] , mode0 , msg0 , fun0);
	                    } else {
	                    	// Built slot by slot, but the result equals the other cases' array:
	                    	// {100.0, "Invalid Params"}.
	                    	ret = new Object[2];
	                        ret[0] = new Double(100);
	                        ret[1] = "Invalid Params";

	                    }
	                    break;
	                case 1:
	                    // Takes only the instance; any extra argument is rejected with code 100
	                    // rather than ignored.
	                    if (paramLen == 1) {
	                        ret = initiGoogleApiClient(params[0] );
	                    } else {
	                    	ret = new Object[2];
	                        ret[0] = new Double(100);
	                        ret[1] = "Invalid Params";

	                    }
	                    break;
	                case 2:
	                    // Two arguments: the instance and the callback, which may be nil and then
	                    // reaches callbackFun as null.
	                    if (paramLen == 2) {
	                    	Function callbackfun2 = null;
	                        if (params[1] != null && params[1] != LuaNil.nil)callbackfun2  = (Function)params[1];
	                        ret = callback(params[0] , callbackfun2);
	                    } else {
	                    	ret = new Object[2];
	                        ret[0] = new Double(100);
	                        ret[1] = "Invalid Params";

	                    }
	                    break;
	                case 3:
	                    // Three arguments: instance, data string, then key string. A nil in either
	                    // string slot is passed on as null.
	                    if (paramLen == 3) {
	                    	String eData3 = null;
	                        if (params[1] != null && params[1] != LuaNil.nil)eData3 = (String)params[1];
	                        String secretkey3 = null;
	                        if (params[2] != null && params[2] != LuaNil.nil)secretkey3  = (String)params[2];
	                        // The instance slot still counts toward the three arguments and must
	                        // cast to SC, or the call ends with code 101.
	                        ret = encode(params[0] , eData3 , secretkey3);
	                    } else {
	                    	ret = new Object[2];
	                        ret[0] = new Double(100);
	                        ret[1] = "Invalid Params";

	                    }
	                    break;
	                case 4:
	                    // decode uses the same argument layout and count as encode.
	                    if (paramLen == 3) {
	                    	String eData4 = null;
	                        if (params[1] != null && params[1] != LuaNil.nil)eData4  = (String)params[1];
	                        String secretkey4 = null;
	                        if (params[2] != null && params[2] != LuaNil.nil)secretkey4  = (String)params[2];
	                        ret = decode(params[0] , eData4 , secretkey4);
	                    } else {
	                    	ret = new Object[2];
	                        ret[0] = new Double(100);
	                        ret[1] = "Invalid Params";

	                    }
	                    break;
	            }
	        } catch (Exception e) {
	            // Any exception, including a failed cast, becomes message, 101, message.
	            ret = new Object[]{e.getMessage(), new Double(101), e.getMessage()};
	        }
	        // An index above 4 matches no case, so the method returns null.
	        return ret;
			
		}

		@Override
		public String[] getMethods() {
			return methods;
		}

		@Override
		public String getNameSpace() {
			return "SampleClass";
		}
		 /**
		  * Exposed to scripts as testStart, but forwards to sc.testStart with mode, message and callback
		  * in that order.
		  */
		 public final Object[] testStart(Object self, String inputKey0 , String inputKey1 , Function inputKey2) {
		        SC sc = (SC) self;
		        
		        sc.testStart(inputKey0 , inputKey1 , inputKey2);
		        Object[] ret = new Object[]{LuaNil.nil, new Double(0)};
		        return ret;
		    }
		 public final Object[] initiGoogleApiClient(Object self) {
		        SC sc = (SC) self;
		        // The script-facing name initiGoogleApiClient forwards to initGoogleApiClient;
		        // scripts must use the spelling listed in methods.
		        sc.initGoogleApiClient();
		        Object[] ret = new Object[]{LuaNil.nil, new Double(0)};
		        return ret;
		    }
		 public final Object[] callback(Object self, Function inputKey0) {
		        SC sc = (SC) self;
		        // The script name callback maps to callbackFun on the instance, and the method
		        // returns nil with status 0.
		        sc.callbackFun(inputKey0);
		        Object[] ret = new Object[]{LuaNil.nil, new Double(0)};
		        return ret;
		    } 
		 public final Object[] encode(Object self, String inputKey0 , String inputKey1) {
		        SC sc = (SC) self;
		        // Static call on SC: the cast above only checks the instance type and throws
		        // ClassCastException, reported as code 101, if the slot holds something else.
		        String val = SC.encode(inputKey0 ,	inputKey1);
		        Object[] ret = new Object[]{val, new Double(0)};
		        return ret;
		    }
		 public final Object[] decode(Object self, String inputKey0 , String inputKey1) {
		        SC sc = (SC) self;
		        // Same pattern as encode. A null result string is returned as null, not
		        // LuaNil.nil.
		        String val = SC.decode(inputKey0 ,	inputKey1);
		        Object[] ret = new Object[]{val, new Double(0)};
		        return ret;
		    }
	 	    }
 }
