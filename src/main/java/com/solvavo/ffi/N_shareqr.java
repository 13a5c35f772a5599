/*
 * Publishes the shareqr namespace with one class, ShareClass, that lets scripts create an SC
 * instance and call testStart on it with a callback. execute sends index 0 to testStart after
 * checking for exactly two arguments and turning a nil callback into null. testStart returns the
 * script nil marker with status 0, so the call itself hands the script no value.
 */
package com.solvavo.ffi;

import com.example.qr_readerexample.SC;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;

 public class N_shareqr extends JSLibrary{
 	String[] methods = new String[]{};
 	Library[] libs = null;
 	
	@Override
	public Library[] getClasses() {
		libs = new Library[1];
		libs[0] = new ShareClass();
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
		return "shareqr";
	}
 	
 	 class ShareClass extends JSLibrary {
	     public static final String testStart = "testStart";
	     /**
	      * Only testStart is listed, so index 0 is the only index that does work; any other index
	      * returns null.
	      */
	     String[] methods = new String[] { testStart };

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
	                    // Two arguments: the instance, then the callback.
	                    if (paramLen == 2) {
	                    	Function fun0 = null;
	                        // Both null and LuaNil.nil become null, so sc.testStart is handed null
	                        // when no callback is given. A non-Function value throws and yields
	                        // code 101.
	                        if (params[1] != null && params[1] != LuaNil.nil)fun0  = (Function)params[1];
	                        ret = testStart(params[0] , fun0);
	                    } else {
	                        ret = new Object[]{new Double(100), "Invalid Params"};
	                    }
	                    break;
	            }
	        } catch (Exception e) {
	            // The exception message appears in the first and third slots with code 101 between
	            // them.
	            ret = new Object[]{e.getMessage(), new Double(101), e.getMessage()};
	        }
	        return ret;
			
		}

		@Override
		public String[] getMethods() {
			return methods;
		}

		@Override
		public String getNameSpace() {
			return "ShareClass";
		}
		 public final Object[] testStart(Object self, Function inputKey0) {
		        SC sc = (SC) self;
		        sc.testStart(inputKey0);
		        // Returns LuaNil.nil rather than Java null as the value, followed by status 0.
		        Object[] ret = new Object[]{LuaNil.nil, new Double(0)};
		        return ret;
		    }	
	}
 }
