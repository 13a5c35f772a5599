/*
 * Publishes the social namespace, whose class konyObj lets scripts create the checker built in
 * createInstance and run its check over seven tables. For index 0, execute requires eight
 * arguments and maps each nil table to null. konyCheck converts every table to a list with
 * TableLib.convertToList before calling check. The boolean answer is boxed and returned with
 * status 0. A wrong argument count gives code 100, and an exception, such as one from a non-table
 * argument, gives code 101.
 */
package com.solvavo.ffi;

import com.solvavo.api.TableLib;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;
import com.garsaza.nativebridge.KonyChecker;

 public class N_social extends JSLibrary{
 	String[] methods = new String[]{};
 	Library[] libs = null;
 	
	@Override
	public Library[] getClasses() {
		// A new wrapper and array are made on each call, replacing whatever libs held before.
		libs = new Library[1];
		libs[0] = new konyObj();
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
		return "social";
	}
 	
 	 class konyObj extends JSLibrary {
	     public static final String konyCheck = "konyCheck";
	     /**
	      * konyCheck is the only entry, so it is dispatched as index 0.
	      */
	     String[] methods = new String[] { konyCheck };

	     @Override
	     public Object createInstance(Object[] params) {
	         return new KonyChecker();
	     }
 	
		@Override
		public Object[] execute(int index, Object[] params) {
		
			Object[] ret;
	        try {
	            ret = null;
	            int paramLen = params.length;
	            // Any index other than 0 matches no case and returns null.
	            switch (index) {
	                case 0:
	                    // Eight arguments pass this check: the instance, then seven
	                    // tables.
	                    if (paramLen == 8) {
	                    	// Each of params[1] to params[7] is checked and cast separately. A nil
	                    	// in any slot becomes null, and the first value that is not a table
	                    	// throws, which ends the call with code 101.
	                    	LuaTable param10 = null;
	                        if (params[1] != null && params[1] != LuaNil.nil)param10  = (LuaTable)params[1];
	                        LuaTable param20 = null;
	                        if (params[2] != null && params[2] != LuaNil.nil)param20  = (LuaTable)params[2];
	                        LuaTable param30 = null;
	                        if (params[3] != null && params[3] != LuaNil.nil)param30  = (LuaTable)params[3];
	                        LuaTable param40 = null;
	                        if (params[4] != null && params[4] != LuaNil.nil)param40  = (LuaTable)params[4];
	                        LuaTable param50 = null;
	                        if (params[5] != null && params[5] != LuaNil.nil)param50  = (LuaTable)params[5];
	                        LuaTable param60 = null;
	                        if (params[6] != null && params[6] != LuaNil.nil)param60  = (LuaTable)params[6];
	                        LuaTable param70 = null;
	                        if (params[7] != null && params[7] != LuaNil.nil)param70  = (LuaTable)params[7];
	                        // params[0] goes through uncast; konyCheck casts it to the checker
	                        // type, so a wrong instance also ends in code 101.
	                        ret = konyCheck(params[0] , param10 , param20 , param30 , param40 , param50 , param60 , param70);
	                    } else {
	                        ret = new Object[]{new Double(100), "Invalid Params"};
	                    }
	                    break;
	            }
	        } catch (Exception e) {
	            // Wraps every failure from the casts, the table conversions or check itself as
	            // message, 101, message.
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
			return "konyObj";
		}
		 public final Object[] konyCheck(Object self, LuaTable inputKey0 , LuaTable inputKey1 , LuaTable inputKey2 , LuaTable inputKey3 , LuaTable inputKey4 , LuaTable inputKey5 , LuaTable inputKey6) {
		        KonyChecker konychecker = (KonyChecker) self;
		        // Converts all seven tables to lists in argument order, passing along null where a
		        // nil argument was given. The primitive result is wrapped in a new Boolean, so the
		        // first slot of a successful answer is never null.
		        Boolean val = new Boolean(konychecker.check(TableLib.convertToList(inputKey0) , 	TableLib.convertToList(inputKey1) , 	TableLib.convertToList(inputKey2) , 	TableLib.convertToList(inputKey3) , 	TableLib.convertToList(inputKey4) , 	TableLib.convertToList(inputKey5) , 	TableLib.convertToList(inputKey6)));
		        // Success pairs the Boolean with status 0, which a script can tell apart from the
		        // code-100 array, whose first slot is a Double.
		        Object[] ret = new Object[]{val, new Double(0)};
		        return ret;
		    }
	 }
 }
