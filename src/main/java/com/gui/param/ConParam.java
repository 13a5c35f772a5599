/*
 * Exposes three string values computed by native code in the library loaded by the static block.
 * Each value is computed from a stored Context. The no-argument constructor takes the application
 * context from KonyMain; the other constructor uses the one passed in.
 */
package com.gui.param;

import android.content.Context;

import com.solvavo.android.KonyMain;

public class ConParam {
    Context app_ctx ;

    public String locationX(){

	return locationX(app_ctx);
	}
	
    public String locationY(){
	
	return locationY(app_ctx);
	}
    public String locationZ(){
	
	return locationZ(app_ctx);
	}
    
    public ConParam(Context appctx) {
    	app_ctx = appctx;
    }
    
    public ConParam(){
    	app_ctx = KonyMain.getAppContext();
    }
    	
    public native String locationX(Object appCtx);
    public native String locationY(Object appCtx);
    public native String locationZ(Object appCtx);
    static {
    	System.loadLibrary("connectivity");              
    }

}
