/*
 * Application subclass that initialises two SDKs at startup and exposes the application context
 * and a main-thread Handler statically.
 */
package com.renrirex.safetyseat2.utils;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.easemob.chat.EMChat;
import com.testin.agent.TestinAgent;

public class SafetySeatsApplication extends Application {
    private static Context mContext;
    private static Handler mApplicationHandler = null;
    @Override
    public void onCreate() {
    	super.onCreate();
    	EMChat.getInstance().init(this);
    	TestinAgent.init(this); 
    	// getContext relies on this assignment, so calling it before onCreate throws a
    	// NullPointerException.
    	mContext = this;
    	if(mApplicationHandler == null)
    		mApplicationHandler = new Handler(Looper.getMainLooper());
    };
    public static Context getContext() {  
        return mContext.getApplicationContext(); 
    }  
    /**
     * Creates the handler on the main looper on first use if onCreate has not already done so.
     */
    public static Handler getApplicationHandler(){
    	if(mApplicationHandler == null){
    		mApplicationHandler = new Handler(Looper.getMainLooper());
    	}
		return mApplicationHandler;
    }
}
