package org.cocos2dx.plugin;

import java.util.Hashtable;

/**
 * PhotoAndroidWrapper.onPhotoResult takes an implementation of this to report results back to
 * native code.
 */
public interface InterfacePhoto {

	public static final int PluginType = 7;

	/**
	 * @param devInfo the info of the certain plugin
	 */
	public void configDeveloperInfo(Hashtable<String, String> devInfo);
	
	public void selectPhoto(int photoSize);
	public void takePicture(int photoSize);
	public void uploadPhoto(Hashtable<String, String> info);
	public void copyPhoto(String url);
	
	public void selectPhoto2();
	public void takePhoto2();

	public boolean hasCamera();
	
	
	
	/**
	 * @param debug isDebug
	 */
	public void setDebugMode(boolean debug);
	
	public String getSDKVersion();
	
	/**
	 * @return plugin version(e.g. 3.8.0)
	 */
	public String getPluginVersion();
}
