/*
 * Bridges script calls into Java for the read namespace: the outer library publishes no functions
 * of its own and only hands out the nested Is wrapper. A script gets an instance through
 * createInstance, then calls by index into execute. execute checks the argument count, turns nil
 * markers into null, casts the rest and forwards to gM. The shape of the returned array signals
 * success or failure.
 */
package com.solvavo.ffi;

import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;

 public class N_read extends JSLibrary{
 	String[] methods = new String[]{};
 	Library[] libs = null;
 	
	@Override
	public Library[] getClasses() {
		// Each call replaces libs with a fresh one-element array holding a new wrapper.
		libs = new Library[1];
		libs[0] = new Is();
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
		return "read";
	}
 	
 	 class Is extends JSLibrary {
	     public static final String gM = "gM";
	     String[] methods = new String[] { gM };

	     @Override
	     public Object createInstance(Object[] params) {
	         return new com.konyapp.Is();
	     }
 	
		@Override
		public Object[] execute(int index, Object[] params) {
		
			Object[] ret;
	        try {
	            ret = null;
	            int paramLen = params.length;
	            // Index 0 is the position of gM in methods; any other index matches no case, so
	            // the method returns null.
	            switch (index) {
	                case 0:
	                    // Needs exactly three arguments: instance, callback, string. A wrong type
	                    // in either cast throws ClassCastException, which the catch below reports
	                    // as code 101.
	                    if (paramLen == 3) {
	                    	Function cb0 = null;
	                        if (params[1] != null && params[1] != LuaNil.nil)cb0  = (Function)params[1];
	                        String param0 = null;
	                        if (params[2] != null && params[2] != LuaNil.nil)param0  = (String)params[2];
	                        ret = gM(params[0] , cb0 , param0);
	                    } else {
	                        ret = new Object[]{new Double(100), "Invalid Params"};
	                    }
	                    break;
	            }
	        } catch (Exception e) {
	            // Failures put the message first and code 101 second, while the code-100 array
	            // leads with the code.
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
			return "Is";
		}
		 public final Object[] gM(Object self, Function inputKey0 , String inputKey1) {
		        com.konyapp.Is is = (com.konyapp.Is) self;
		        String val = com.konyapp.Is. gM(inputKey0 ,	inputKey1);
		        // Success is the result string followed by status 0.
		        Object[] ret = new Object[]{val, new Double(0)};
		        return ret;
		    }
		
		
	 }
 }
