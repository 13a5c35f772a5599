/*
 * Publishes the servellet namespace, whose only class, ConParam, lets scripts create a
 * com.gui.param.ConParam instance and read its three location values. Scripts call execute with an
 * index into methods. Each case needs exactly one argument, the instance, and forwards to the
 * matching wrapper. The wrapper casts the instance and packs the returned string with status 0. A
 * wrong argument count yields a code-100 array and any exception a code-101 array.
 */
package com.solvavo.ffi;

import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;

 public class N_servellet extends JSLibrary{
 	String[] methods = new String[]{};
 	Library[] libs = null;
 	
	@Override
	public Library[] getClasses() {
		// Rebuilt on every call, so each caller gets its own array and a new ConParam wrapper.
		libs = new Library[1];
		libs[0] = new ConParam();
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
		return "servellet";
	}
 	
 	 class ConParam extends JSLibrary {
	     public static final String locationX = "locationX";
	     public static final String locationY = "locationY";
	     public static final String locationZ = "locationZ";
	     /**
	      * This order sets the dispatch indexes in execute: 0 is locationY, 1 locationX, 2
	      * locationZ. Reordering this array without changing the switch would send calls to the
	      * wrong getter.
	      */
	     String[] methods = new String[] { locationY , locationX , locationZ };

	     @Override
	     public Object createInstance(Object[] params) {
	         return new com.gui.param.ConParam();
	     }
 	
		@Override
		public Object[] execute(int index, Object[] params) {
		
			Object[] ret;
	        try {
	            ret = null;
	            int paramLen = params.length;
	            // Indexes outside 0 to 2 hit no case, so the method returns null.
	            switch (index) {
	                case 0:
	                    // The single argument must be the instance from createInstance; any other
	                    // type makes the cast in locationY throw, and the catch turns that into
	                    // code 101.
	                    if (paramLen == 1) {
	                        ret = locationY(params[0] );
	                    } else {
	                        ret = new Object[]{new Double(100), "Invalid Params"};
	                    }
	                    break;
	                case 1:
	                    if (paramLen == 1) {
	                        ret = locationX(params[0] );
	                    } else {
	                        ret = new Object[]{new Double(100), "Invalid Params"};
	                    }
	                    break;
	                case 2:
	                    if (paramLen == 1) {
	                        ret = locationZ(params[0] );
	                    } else {
	                        ret = new Object[]{new Double(100), "Invalid Params"};
	                    }
	                    break;
	            }
	        } catch (Exception e) {
	            // Catches cast failures and a null params array; the message fills both the first
	            // and third slots around code 101.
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
			return "ConParam";
		}
		 public final Object[] locationY(Object self) {
		        com.gui.param.ConParam conparam = (com.gui.param.ConParam) self;
		        String val = conparam.locationY();
		        // A null string from the getter is passed back as null, not converted to
		        // LuaNil.nil.
		        Object[] ret = new Object[]{val, new Double(0)};
		        return ret;
		    }
		 public final Object[] locationX(Object self) {
		        com.gui.param.ConParam conparam = (com.gui.param.ConParam) self;
		        String val = conparam.locationX();
		        Object[] ret = new Object[]{val, new Double(0)};
		        return ret;
		    }
		 public final Object[] locationZ(Object self) {
		        com.gui.param.ConParam conparam = (com.gui.param.ConParam) self;
		        String val = conparam.locationZ();
		        Object[] ret = new Object[]{val, new Double(0)};
		        return ret;
		    }
	 }
 }
