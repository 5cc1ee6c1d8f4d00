/*
 * Base class for the network fragments, giving default no-op key and Internet callbacks that
 * subclasses override, a shared finishing test and access to the application's network helper.
 */
package com.amazon.tv.oobe.fragments.network;

import android.app.Activity;
import android.app.Fragment;
import android.view.KeyEvent;

import com.amazon.tv.oobe.NetworkHelper;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.fragments.NetworkPage;

/**
 * Superclass for the other network fragments.
 */
public class NetworkSubPage extends Fragment
{
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return false;
    }
    
    
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return false;
    }
    
    
    /**
     * Returns true if this fragment, its parent network page or the activity is detached, missing
     * or finishing; the parent must be a NetworkPage.
     */
    protected boolean isFinishing() 
    {
    	Fragment parent = this.getParentFragment();
    	Activity currentActivity = this.getActivity();
    	
    	if (isDetached() == true) return true;
    	if (parent == null) return true;
    	if (parent.isDetached() == true) return true;
    	if (((NetworkPage)parent).isFinishing() == true) return true;
    	if (currentActivity == null) return true;
    	if (currentActivity.isFinishing() == true) return true;
    	
    	return false;
    }
    
    
    public boolean onInternetUp()
    {
        return false;
    }

    public void onInternetDown()
    {
    }
    
    /**
     * Looked up through the application singleton on each call.
     */
    public NetworkHelper getNetworkHelper()
    {
        OOBEApplication app = OOBEApplication.getInstance();
        return app.getNetworkHelper();
    }
}
