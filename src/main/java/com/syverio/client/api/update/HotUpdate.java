/*
 * Keeps encrypted channel and data packages, plus a properties config file, in app-private
 * directories and refreshes them from a server. copyFileFromAsserts seeds the encrypted copies
 * from assets and records their names, and deCryptPwdDir writes decrypted copies whose MD5 hashes
 * feed the version fields that sendPostBodyMessage signs into the request body. httpPostParse
 * posts that body; on the success code it downloads each offered package to a temp directory,
 * checks its MD5, copies it into the encrypted directory, records the new name, and then merges
 * any "sdkconfig" values into the properties file. The data version, handler and handler thread
 * are static state set by callers. The callback reschedules a retry through the handler on the
 * token-expired code, and in every other case quits the handler thread if one is set.
 */
package com.syverio.client.api.update;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.syverio.client.api.SDKFactory;
import com.syverio.client.api.utils.AesUtil;
import com.syverio.client.api.utils.DownLoadFileUtils;
import com.syverio.client.api.utils.HttpUtils;
import com.syverio.client.api.utils.IHttpExecuteCallback;
import com.syverio.client.api.utils.MD5Util;
import com.syverio.client.api.utils.XGHelpUtils;
import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.api.utils.XGLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热更新：
 * 分为apk包的热更新和assets夹值配置文件的热更新
 *
 */
public class HotUpdate {

	/**
	 * 服务器链接
	 */
	private static final String POST_URL = "https://updates.example:18888/query-update-version";
	/**
	 * 成功标识：服务器返回-成功
	 */
	private static final String CODE_SUCCESS = "0";
	/**
	 * token过期标识：服务器返回
	 */
	private static final String ERR_TOKEN_OVER = "5";
	/**
	 * 加密的密钥
	 */
	private static final String DEFAULT_KEY = "YOUR_FILE_AES_KEY";

	/**
	 * Data package version sent inside the dataVersion request field, and used as the data file
	 * number when the reply gives none; null until setDataVersion is called.
	 */
	private static String dataVersion = null;

	/**
	 * 重新请求的延迟时间
	 */
	private static final int POST_DELAY_TIME = 60*1000*5;//5分钟

	/**
	 * Used only to schedule the delayed retry on the token-expired code; while it is null no retry
	 * is scheduled.
	 */
	private static UpdateHandler updateHandler = null;
	/**
	 * Message code that UpdateHandler answers by running httpPostParse.
	 */
	public static final int POST_MESSAGE = 1;

	/**
	 * 消息传递
	 * 
	 *
	 */
	public static class UpdateHandler extends Handler {

		private Context mContext = null;

		/**
		 * Binding to the given looper makes handleMessage, and so the HTTP request, run on that
		 * looper's thread.
		 */
		public UpdateHandler(Context context, Looper looper) {
			super(looper);
			mContext = context;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages with any other code are ignored.
			if(msg.what == POST_MESSAGE) {
				XGLog.d("send http request");
				httpPostParse(mContext);
			}
		}
	}

	/**
	 * httpPostParse quits this thread once a reply has been handled, except on the token-expired
	 * code, where the thread has to stay alive to deliver the retry.
	 */
	private static HandlerThread handlerThread = null;

	public static void setDataVersion(String dataVersion) {
		HotUpdate.dataVersion = dataVersion;
	}

	public static void setHandler(UpdateHandler updateHandler) {
		HotUpdate.updateHandler = updateHandler;
	}

	public static void setHandlerThread(HandlerThread ht) {
		HotUpdate.handlerThread = ht;
	}

	public static String getDataVersion() {
		return dataVersion;
	}

	public static UpdateHandler getHandler() {
		return updateHandler;
	}

	public static HandlerThread getHandlerThread() {
		return handlerThread;
	}

	/**
	 * 将assets目录中data和channel加密包拷贝至预定义的目录中
	 *
	 */
	public static void copyFileFromAsserts(Context context) {

		try {
			// list("") lists the assets root. A name that matches several patterns takes only the
			// first matching branch, so channel wins over data.
			for(String fileName : context.getAssets().list("")) {
				/**
				 * 依次完成拷贝操作
				 */
				if(XGHelpUtils.isExitFile(fileName, "channel")) {
					// Recording the asset name lets later steps find the same file name in both
					// the encrypted and the plain directory.
					XGHelpUtils.saveAppName(context, "channel", fileName);
					File dstPath = XGHelpUtils.getXGFile(context, "syverio-pwd", fileName);
					SDKFactory.copyFromAssets(context, fileName, dstPath);
				} else if(XGHelpUtils.isExitFile(fileName, "data")) {
					XGHelpUtils.saveAppName(context, "data", fileName);
					File dstPath = XGHelpUtils.getXGFile(context, "syverio-pwd", fileName);
					SDKFactory.copyFromAssets(context, fileName, dstPath);
				} else if(XGHelpUtils.isExitFile(fileName, "sdk_config.properties")) {
					// The properties file goes straight into the plain directory, not the
					// encrypted one, and no name is recorded for it.
					File dstPath = XGHelpUtils.getXGFile(context, "syverio", fileName);
					SDKFactory.copyFromAssets(context, fileName, dstPath);
				}
			}
		} catch (IOException e) {
			// A listing failure skips every copy and is not rethrown.
			XGLog.e("can not list assets dir", e);
		}
	}


	/**
	 * 解密
	 *
	 * @param context-上下文参数
	 *
	 */
	public static void deCryptPwdDir(Context context) {
		// These names are saved by copyFileFromAsserts or by a finished update, so one of those
		// must have run first.
		String channelName = XGHelpUtils.getAppName(context, "channel");
		String dataName = XGHelpUtils.getAppName(context, "data");
		try {
			// Each file in the encrypted directory is decrypted to the same name in the plain
			// directory; if the channel step throws, the data file is not decrypted either.
			AesUtil.decryptFile(DEFAULT_KEY, XGHelpUtils.getXGDir(context, "syverio-pwd").getAbsolutePath() + File.separator + channelName, XGHelpUtils.getXGDir(context, "syverio").getAbsolutePath() + File.separator + channelName);
			AesUtil.decryptFile(DEFAULT_KEY, XGHelpUtils.getXGDir(context, "syverio-pwd").getAbsolutePath() + File.separator + dataName, XGHelpUtils.getXGDir(context, "syverio").getAbsolutePath() + File.separator + dataName);
		} catch (Exception e) {
			e.printStackTrace();
			XGLog.e("exception is", e);
		}

	}

	/**
	 * 将删除data-channel文件
	 * @param context
	 */
	public static void deleteSyverioFile(Context context) {
		XGLog.d("deleteSyverioFile");
		// Only the decrypted copies in the plain directory are removed; the encrypted sources
		// stay, so deCryptPwdDir can recreate them.
		String channelName = XGHelpUtils.getAppName(context, "channel");
		String dataName = XGHelpUtils.getAppName(context, "data");
		File channelFile = XGHelpUtils.getXGFile(context, "syverio", channelName);
		if(channelFile.exists()) {
			channelFile.delete();
		}
		File dataFile = XGHelpUtils.getXGFile(context, "syverio", dataName);
		if(dataFile.exists()) {
			dataFile.delete();
		}
	}

	/**
	 * Builds the channelVersion field: SDK version, build numbers and the MD5 of the decrypted
	 * channel file, as JSON encrypted with the app key. A JSON error stops adding the remaining
	 * fields, but what was added is still encrypted; an encryption error returns null.
	 */
	public static String getAESChannelVersion(Context context) {
		String aesChannelVersion = null;

		String channelName = XGHelpUtils.getAppName(context, "channel");
		File file = XGHelpUtils.getXGFile(context, "syverio", channelName);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sdkVersion", XGInfo.getValue("sdkVersion"));
			jsonObject.put("orginalBuilderNumber", XGInfo.loadFromAssertGetBuildNumber(context));
			jsonObject.put("buildNumber", XGInfo.getXGBuildNumber());
			jsonObject.put("fileMd5", MD5Util.md5(file));
		} catch (JSONException e) {
			XGLog.e("The aesChannelVersion Json exception is", e);
		}

		try {
			aesChannelVersion = AesUtil.encrypt(jsonObject.toString(), XGInfo.getXGAppKey());
		} catch (Exception e) {
			XGLog.e("The aesChannelVersion exception is", e);
		}

		return aesChannelVersion;
	}

	/**
	 * Same scheme for the dataVersion field, from the current data version and the decrypted data
	 * file's MD5; null if encryption fails.
	 */
	public static String getAESDataVersion(Context context) {
		String aesDataVersion = null;

		String dataName = XGHelpUtils.getAppName(context, "data");
		File file = XGHelpUtils.getXGFile(context, "syverio", dataName);
		JSONObject jsonObject = new JSONObject();
		try {
			// JSONObject.put with a null value removes the key, so an unset data version leaves
			// the "version" key absent.
			jsonObject.put("version", getDataVersion());
			jsonObject.put("fileMd5", MD5Util.md5(file));
		} catch (JSONException e) {
			XGLog.e("jsonException is", e);
		}

		try {
			aesDataVersion = AesUtil.encrypt(jsonObject.toString(), XGInfo.getXGAppKey());
		} catch (Exception e) {
			XGLog.e("exception is", e);
		}

		return aesDataVersion;
	}

	/**
	 * 获取AES加密后的sdk_config.properties配置信息
	 *
	 * @param context上下文参数
	 */
	public static String getProperConfigAES(Context context) {
		// Snapshots the current config values as JSON encrypted with the app key, for the
		// "properties" request field; any exception gives null.
		String properConfigString = null;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("XgPlanId", XGInfo.getXGPlanId());
			jsonObject.put("payappkey", XGInfo.getXGAppKey());
			jsonObject.put("XgAuthUrl", XGInfo.getXGAuthUrl());
			jsonObject.put("sdkVersion", XGInfo.getValue("sdkVersion"));
			jsonObject.put("XgBuildNumber", XGInfo.getXGBuildNumber());
			jsonObject.put("XgOrientation", XGInfo.getValue("XgOrientation", "1"));
			jsonObject.put("cpid", XGInfo.getValue("cpid"));
			jsonObject.put("XgAppKey", XGInfo.getValue("XgAppKey"));
			jsonObject.put("XgDataUrl", XGInfo.getValue("XgDataUrl"));
			jsonObject.put("XgRechargeUrl", XGInfo.getValue("XgRechargeUrl"));
			jsonObject.put("XgPortalUrl", XGInfo.getValue("XgPortalUrl"));
			jsonObject.put("XgAppId", XGInfo.getXGAppId());
			/**
			 * AES加密
			 */
			properConfigString = AesUtil.encrypt(jsonObject.toString(), XGInfo.getXGAppKey());
		} catch (JSONException e) {
			XGLog.e("json exception is", e);
		} catch (Exception e) {
			XGLog.e("exception is ", e);
		}

		return properConfigString;
	}

	/**
	 * 完成服务器的请求
	 */
	public static void httpPostParse(final Context context) {
		/**
		 * 发送Post请求
		 */
		HttpUtils.executeHttpPost(POST_URL, sendPostBodyMessage(context), true, new IHttpExecuteCallback() {
			@Override
			public void callback(int status, String body) {
				// A non-200 status skips all parsing and goes straight to quitting the thread.
				if(status == HttpURLConnection.HTTP_OK) {
					try {
						JSONObject responseBodyObject = new JSONObject(body);
						// A missing "code" throws JSONException, which the outer catch logs before
						// the thread is quit.
						String code_result = responseBodyObject.getString("code");
						XGLog.d("1111 The code_result is-->" + code_result);
						switch (code_result) {
							case CODE_SUCCESS :
								/**
								 *  1、解密data数据信息，得到channelVersion和dataVersion中的fileMd5及请求地址信息--fileUrl
								 *  2、根据请求地址下载文件，并校验其md5
								 *  3、校验通过后替换xgsdk-pwd目录中的旧文件，并保存新的文件名
								 */
								/**
								 * 获取data-->
								 */
								JSONObject dataObject = null;
								// The data field is itself AES-encrypted with the app key. A
								// decrypt or parse failure leaves dataObject null, and the case
								// then breaks without touching any file.
								String data_result = responseBodyObject.getString("data");
								try {
									/**
									 * AES解密
									 */
									String dataString = AesUtil.decrypt(data_result, XGInfo.getXGAppKey());
									dataObject = new JSONObject(dataString);
									XGLog.d("2222 The dataObject is-->"+dataObject);
								} catch (Exception e) {
									XGLog.e("exception is", e);
								}

								UpdateFileObject channelUpdateObject = null, dataUpdateObject = null;
								if(dataObject != null) {
									// Both descriptors come from the decrypted payload: the
									// channel one from "channelVersion", numbered by
									// "buildNumber", and the data one from "dataVersion", numbered
									// by "version".
									channelUpdateObject = new UpdateFileObject().parseJsonObject(dataObject, "channelVersion", "fileMd5", "fileUrl","buildNumber");
									XGLog.d("7777 The channelUpdateObject is-->"+channelUpdateObject);
									dataUpdateObject = new UpdateFileObject().parseJsonObject(dataObject, "dataVersion", "fileMd5", "fileUrl","version");
									XGLog.d("8888 The channelUpdateObject of number is-->"+channelUpdateObject.getNumber());
									// Falling back to the current build number gives the file name
									// and the later config merge a number to use.
									if(channelUpdateObject.getNumber() == null) {
										channelUpdateObject.setNumber(XGInfo.getXGBuildNumber());
									}
								} else {
									break;
								}

								XGLog.d("9999 The channelUpdateObject.getUrl() is-->"+channelUpdateObject.getUrl());
								// A null or empty URL means no channel update is offered.
								if (!(channelUpdateObject.getUrl() == null || "".equals(channelUpdateObject.getUrl()))) {
									try {
										// The number picks the file name, used alike in the temp
										// and encrypted directories; for example, number 12 gives
										// a name ending in channel-12.apk.
										DownLoadFileUtils.downLoadFromUrl(channelUpdateObject .getUrl(),"syverio-channel-"+channelUpdateObject.getNumber()+".apk",XGHelpUtils.getXGDir(context, "temp").getAbsolutePath());
										File upgradeChannelFile = new File(XGHelpUtils.getXGDir(context, "temp"), "syverio-channel-"+channelUpdateObject.getNumber()+".apk");
										XGLog.d("10101010 The upgradeChannelFile.exists() of number is-->"+upgradeChannelFile.exists());
										if (upgradeChannelFile.exists()) {
											String channelFileMd5 = MD5Util.md5(upgradeChannelFile);
											XGLog.d("1111 channelFileMd5 is-->" + channelFileMd5);
											XGLog.d("2222 channelMd5 is-->" + channelUpdateObject.getMd5());
											// A missing server MD5 or a mismatch leaves the
											// current channel file and its recorded name
											// unchanged.
											if (channelUpdateObject.getMd5() != null && channelUpdateObject.getMd5().equalsIgnoreCase(channelFileMd5)) {
												XGLog.d("3333 copy channel");
												// The old name is read before the new one is saved,
												// so the previous file can still be found. It is
												// deleted only when its name differs, so a re-sent
												// number does not delete the file just copied.
												String oldChannelName = XGHelpUtils.getAppName(context, "channel");
												File oldChannelFile = new File(XGHelpUtils.getXGDir(context, "syverio-pwd"), oldChannelName);

												//copy the upgradeChannelFile
												if (XGHelpUtils.copyFile(XGHelpUtils.getXGDir(context, "temp") + File.separator +  "syverio-channel-"+channelUpdateObject.getNumber()+".apk",
														XGHelpUtils.getXGDir(context, "syverio-pwd") + File.separator + "syverio-channel-"+channelUpdateObject.getNumber()+".apk")) {
													//delete the oldChannelFile once the new one is in place
													if (oldChannelFile.exists() && !oldChannelName.equals("syverio-channel-"+channelUpdateObject.getNumber()+".apk")) {
														oldChannelFile.delete();
													}
													//save the name of the new channel file
													XGHelpUtils.saveAppName(context, "channel", "syverio-channel-"+channelUpdateObject.getNumber()+".apk");
												}
											}
										}
										//删除该文件
										upgradeChannelFile.delete();
									} catch (Exception e) {
										e.printStackTrace();
										XGLog.e("exception is", e);
									}
								}

								// The data package falls back to dataVersion for its number, just
								// as the channel package fell back to the build number.
								if(dataUpdateObject.getNumber() == null)
								{
									dataUpdateObject.setNumber(dataVersion);
								}

								XGLog.d("11111112 The dataUpdateObject.getUrl() is-->"+dataUpdateObject.getUrl());
								if (!(dataUpdateObject.getUrl() == null || "".equals(dataUpdateObject.getUrl()))) {
									try {
										// Same download, MD5 check, copy and rename steps as for
										// the channel package, with data-<number>.apk names.
										DownLoadFileUtils.downLoadFromUrl(dataUpdateObject.getUrl(),"syverio-data-"+dataUpdateObject.getNumber()+".apk",XGHelpUtils.getXGDir(context, "temp").getAbsolutePath());
										File upgradeDataFile = new File(XGHelpUtils.getXGDir(context, "temp"), "syverio-data-"+dataUpdateObject.getNumber()+".apk");
										if (upgradeDataFile.exists()) {
											String dataFileMd5 = MD5Util.md5(upgradeDataFile);
											XGLog.d("4444 dataFileMd5 is-->" + dataFileMd5);
											XGLog.d("5555 dataMd5 is-->" + dataUpdateObject.getMd5());
											// equalsIgnoreCase returns false for a null argument,
											// so a missing server MD5 is rejected here as well.
											if (dataFileMd5.equalsIgnoreCase(dataUpdateObject.getMd5())) {
												XGLog.d("6666 dataMd5 is copy");
												String oldDataName = XGHelpUtils.getAppName(context, "data");
												File oldDataFile = new File(XGHelpUtils.getXGDir(context, "syverio-pwd"), oldDataName);

												//copy the upgradeDataFile
												if (XGHelpUtils.copyFile(XGHelpUtils.getXGDir(context, "temp") + File.separator +  "syverio-data-"+dataUpdateObject.getNumber()+".apk",
														XGHelpUtils.getXGDir(context, "syverio-pwd") + File.separator + "syverio-data-"+dataUpdateObject.getNumber()+".apk")) {
													//delete the oldDataFile once the new one is in place
													if (oldDataFile.exists() && !oldDataName.equals("syverio-data-"+dataUpdateObject.getNumber()+".apk")) {
														oldDataFile.delete();
													}
													//save the name of the new data file
													XGHelpUtils.saveAppName(context, "data", "syverio-data-"+dataUpdateObject.getNumber()+".apk");
												}

											}
										}
										//删除该文件
										upgradeDataFile.delete();
									} catch (Exception e) {
										// A failure here is logged and does not stop the config
										// merge below.
										XGLog.e("exception is", e);
									}
								}

								//解析出配置文件的信息，如能解析到需要更新配置文件sdk_config.properties的值
								JSONObject sdkConfigObject = dataObject.optJSONObject("sdkconfig");
								XGLog.d("The sdkConfigObject2222 is-->"+sdkConfigObject);
								// The merge runs whenever the payload has an "sdkconfig" object,
								// even when neither package was replaced, and it writes the
								// channel number as XgBuildNumber.
								if(channelUpdateObject.getNumber() != null && sdkConfigObject != null) {
									saveConfigFileValue(context, sdkConfigObject, channelUpdateObject.getNumber());
								}

								break;
							case ERR_TOKEN_OVER :
								// The retry goes out after POST_DELAY_TIME (5 minutes). Returning
								// here skips the thread quit below, because the thread's looper
								// must still be running to deliver the retry.
								if(getHandler() != null) {
									//5分钟后重新请求
									updateHandler.sendEmptyMessageDelayed(HotUpdate.POST_MESSAGE, POST_DELAY_TIME);
								}
								return;
							// Any other code changes nothing, and the thread is then quit.
							default:
								break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						XGLog.e("exception is", e);
					}
				}
				/**
				 * 退出HandlerThread子线程
				 */
				if(getHandlerThread() != null) {
					// quit() stops the looper, so messages still queued on it are not delivered.
					getHandlerThread().quit();
				}
			}
		});

	}

	/**
	 * 修改sdk_config.properties值
	 *
	 * @param context上下文参数
	 */
	private static void saveConfigFileValue(Context context, JSONObject sdkConfigObject, String buildNumber) {
		// Reads the existing properties file, overlays each key of sdkConfigObject, and writes the
		// whole set back to the same file; keys absent from the JSON keep their old values. If the
		// file cannot be opened, nothing is written.
		if(context != null && sdkConfigObject != null) {
			String key = null;
			String value = null;

			Properties properties = new Properties();
			FileInputStream inputStream = null;
			FileOutputStream outputStream = null;
			try {
				inputStream = new FileInputStream(context.getDir("syverio", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "sdk_config.properties");
				properties.load(inputStream);
				// The input is closed before the same file is opened for writing; the close in
				// finally runs again.
				inputStream.close();
				Iterator<String> ite = sdkConfigObject.keys();
				while(ite.hasNext()){
					key = ite.next();
					try {
						// A key whose value cannot be read is skipped, and the other keys are
						// still applied.
						value = sdkConfigObject.getString(key);
						if(value != null){
							// XgBuildNumber always takes the buildNumber argument, not the
							// server's value; for example, {"XgBuildNumber":"7"} with buildNumber
							// "9" stores 9.
							if("XgBuildNumber".equals(key))//修改版本号
							{
								properties.setProperty(key, buildNumber);
							}
							else
							{
								properties.setProperty(key, value);
							}
						} else {
							continue;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Opening the output truncates the file, so this comes only after every key is
				// merged; store also writes a comment header and a timestamp line.
				outputStream = new FileOutputStream(context.getDir("syverio", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "sdk_config.properties");
				properties.store(outputStream, "save revise the sdk_config.properties");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if(inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 创建上传信息
	 *
	 * @param context 上下文
	 * @return 请求体JSON字符串
	 */
	public static String sendPostBodyMessage(Context context) {
		// Returns null when context is null.
		String strMessage = null;
		if(context != null) {
			// The fields keep their insertion order. The signature is computed over this list
			// before "sign" itself is added, so sign covers every field but itself.
			List<NameValuePair> params = new LinkedList<NameValuePair>();
			XGHelpUtils.addParam(params, "type", "query-update-version");
			XGHelpUtils.addParam(params, "xgVersion", XGInfo.getXGVersion());
			XGHelpUtils.addParam(params, "xgAppId", XGInfo.getXGAppId());
			XGHelpUtils.addParam(params, "channelId", XGInfo.getChannelId());
			XGHelpUtils.addParam(params, "planId", XGInfo.getXGPlanId());
			XGHelpUtils.addParam(params, "deviceId", XGInfo.getXGDeviceId());
			XGLog.d("The deviceId is-->"+XGInfo.getXGDeviceId());
			XGHelpUtils.addParam(params, "deviceModel", Build.MODEL);
			XGLog.d("The deviceModel is-->"+Build.MODEL);
			XGHelpUtils.addParam(params, "osType", "Android");
			XGHelpUtils.addParam(params, "osVersion", XGHelpUtils.getAndroidSDKVersion());
			XGLog.d("The osVersion is-->"+XGHelpUtils.getAndroidSDKVersion());
			// Each of these three fields is AES-encrypted JSON, and each can be null if building
			// it failed.
			XGHelpUtils.addParam(params, "properties", getProperConfigAES(context));//sdk_config.properties符合条件的内容
			XGHelpUtils.addParam(params, "channelVersion", getAESChannelVersion(context));//channel版本号信息：版本号及之前下载的文件的md5
			XGHelpUtils.addParam(params, "dataVersion", getAESDataVersion(context));
			/**
			 * 返回数据域
			 */
			JSONObject sendMessageJsonObject = null;
			try {
				String sign = XGHelpUtils.getSign(params);
				sendMessageJsonObject = new JSONObject();
				// The JSON body is built from the same list, so it carries exactly the signed
				// fields plus "sign".
				for(NameValuePair param : params) {
					sendMessageJsonObject.put(param.getName(), param.getValue());
				}
				sendMessageJsonObject.put("sign", sign);
			} catch (Exception e) {
				e.printStackTrace();
			}

			strMessage = sendMessageJsonObject.toString();
		}

		return strMessage;
	}
}
