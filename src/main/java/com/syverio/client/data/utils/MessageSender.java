/*
 * Collects analytics messages on disk and posts them to a server over HTTP in batches. send stamps
 * each JSONObject with an id, a timestamp, a token, the session id and a sequence number, then
 * queues it. The sender thread started by startHeartbeat writes the queue into a msg_ file, one
 * JSON per line, and ships that file as one batch once 50 lines are written or six seconds have
 * passed since the last send. Batches go through a one-thread executor, and a failed or rejected
 * post becomes a resend_ file that a second thread retries. onEnterGame, onStart, onStop and
 * onLogoutFinish set the session flags that the sender thread checks on every pass.
 */
package com.syverio.client.data.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.syverio.client.api.entity.RoleInfo;
import com.syverio.client.api.utils.XGLog;
import com.syverio.client.data.XGDataAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MessageSender用于缓存数据，并发送数据的线程
 * 缓存方式：消息先写入缓存文件末尾，累计50条或距上次发送超过6秒时批量发送
 * 发送失败的数据保存为 resend_ 文件，由重发线程定期重新发送，发送成功后删除
 * 发送端对数据先做加密，再用post方式提交到服务器
 * 若加密不成功，数据将不被加密直接进行传送
 * */
public class MessageSender implements Runnable {
	
	private static final String MSG_SEND_THREAD_NAME = "syverio-data-sender";
	
	private static final String MSG_RESEND_THREAD_NAME = "syverio-data-resender";
	
	/**
	 * startHeartbeat sorts files left in the cache directory by these two prefixes.
	 */
	private static final String MSG_CACHE_PREFIX = "msg_";

	private static final String RESEND_FILE_PREFIX = "resend_";
	
	private static final String CACHE_DIR_NAME = "syverio-data";
	
	private static final int HTTP_TIMEOUT = 30000;

	/**
	 * SimpleDateFormat is not thread-safe, so every use synchronizes on this instance; callers of
	 * send and the sender thread format dates concurrently.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
	
	/**
	 * Milliseconds a non-empty batch may wait in the cache file before run sends it.
	 */
	private static final long SEND_DURATION = 6000L;

	public static final MessageSender instance = new MessageSender();

	/**
	 * putAttributes increments this for queued messages and heartbeats alike, so both share one
	 * rising sequence that starts at 1.
	 */
	private static AtomicLong seqNo = new AtomicLong();

	/**
	 * Unbounded, so offer in send never blocks or fails; any thread fills it and only the sender
	 * thread drains it.
	 */
	private LinkedBlockingQueue<JSONObject> queue = new LinkedBlockingQueue<JSONObject>();
	/**
	 * Fed by startHeartbeat and by saveForResend on the executor thread; drained by the resend
	 * thread.
	 */
	private LinkedBlockingQueue<File> resendQueue = new LinkedBlockingQueue<File>();

	private ThreadPoolExecutor httpExecutor;
	private Thread workThread;
	private Thread resendThread;
	/**
	 * Start of the six-second window, reset by each sendCachedMsg.
	 */
	private long lastTime = System.currentTimeMillis();
	private long lastHeartBeatTime = System.currentTimeMillis();
	/**
	 * Holds -1 when no stop was recorded while in game; onStart treats any value <= 0 as "never
	 * stopped".
	 */
	private long lastStopTime = -1;
	/**
	 * Null until onEnterGame; org.json removes a key whose put value is null, so messages sent
	 * before that carry no onlineSessionId.
	 */
	private String heartbeatSessionId = null;

	private volatile boolean isRunning = false;
	private volatile boolean isStarted = false;
	private volatile boolean isEnterGame = false;
	private static boolean debug = false;
	private static boolean isEncrypt = true;

	private RoleInfo roleInfo = null;
	
	private String networkType = null;

	private File cacheDir;
	/**
	 * Null means the next queue2File starts a new msg_ file named by the current time.
	 */
	private File currentCacheFile;
	private MessageFilter messageFilter = null;

	public synchronized RoleInfo getRoleInfo() {
		return roleInfo;
	}

	public synchronized void setRoleInfo(RoleInfo roleInfo) {
		this.roleInfo = roleInfo;
	}

	// TODO:该类的线程安全应该再考虑
	public void initMessageFilter(Context context, String url, String appId) {
		// queue2File consults whatever filter is set here for every message it drains.
		messageFilter = new MessageFilter(context, url, appId);
		
	}

	/**
	 * 补充公共属性后放入发送队列，由发送线程写入缓存文件
	 * */
	public static void send(JSONObject msgContent) {
		// putAttributes mutates the caller's object; if it throws, the message is logged and
		// dropped rather than queued.
		try {
			putAttributes(msgContent);
			// Messages sent before startHeartbeat stay in the queue until the sender thread
			// starts.
			instance.queue.offer(msgContent);
		} catch (Exception e) {
			XGLog.e("send msg failed", e);
		}
	}

	private static void putAttributes(JSONObject msgContent) throws JSONException {
		String msgId = UUID.randomUUID().toString();
		msgContent.put("msgId", msgId);
		synchronized (DATE_FORMAT) {
			msgContent.put("timestamp", DATE_FORMAT.format(new Date()));
		}
		msgContent.put("xgAuthToken", XGDataConfig.getAuthToken());

		msgContent.put("onlineSessionId", instance.heartbeatSessionId);

		// The first message stamped after process start gets msgSeq 1.
		long seq = seqNo.incrementAndGet();
		msgContent.put("msgSeq", seq);

		if(debug) {
			XGLog.d("TOSEND SEQNO:" + seq + "msgId:" + msgId + "msgType:" + msgContent.getString("msgType"));
		}
	}

	public static void startHeartbeat(final Context applicationContext) {
		// Later calls only log a warning, so the directory, the threads and the executor are
		// created once.
		if (!instance.isStarted) {
			instance.isStarted = true;
			XGLog.i("start syverio data sender");
			instance.cacheDir = applicationContext.getDir(CACHE_DIR_NAME, Context.MODE_PRIVATE);
			
			// Send thread
			instance.workThread = new Thread(instance, MSG_SEND_THREAD_NAME);
			
			// Resend thread
			instance.resendThread = new Thread(new Runnable() {
				@Override
				public void run() {
					while (true) {
						try {
							// The loop pauses before its first pass, so resend_ files queued at
							// startup wait one full pause.
							Util.threadSleep(200 * 1000);
							instance.resendAll();
						} catch (Throwable e) {
							XGLog.e("error when resend thread", e);
						}
					}
				}
			}, MSG_RESEND_THREAD_NAME);
			
			// Http executor : 单线程，等待队列为容量100的 ArrayBlockingQueue
			instance.httpExecutor = new ThreadPoolExecutor(0, 1, 10, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(100));
			
			/**
			 * RESEND_FILE_PREFIX 开头的文件是发送失败、等待重发的数据
			 * MSG_CACHE_PREFIX   开头的文件是尚未发送的消息缓存
			 * */
			File[] files = instance.cacheDir.listFiles();
			// Only the last msg_ file visited becomes current, and listFiles gives no fixed order.
			for (File file : files) {
				if (file.getName().startsWith(RESEND_FILE_PREFIX)) {
					instance.resendQueue.offer(file);
				} else if (file.getName().startsWith(MSG_CACHE_PREFIX)) {
					instance.currentCacheFile = file;
				}
			}

			// Started after currentCacheFile is set, so the sender thread appends to the leftover
			// file first.
			instance.workThread.start();
			instance.resendThread.start();
		} else {
			XGLog.w("[DataMonitor] syverio data sender has been started");
		}
	}

	/**
	 * 在成功进入游戏时候需要调用该方法，生成新的心跳会话并发送心跳
	 * */
	public static void onEnterGame(RoleInfo roleInfo) {
		// isEnterGame stays true until onLogoutFinish, so repeated calls neither create a new
		// session nor send another heartbeat.
		if (instance.isEnterGame) {
			XGLog.w("role has enter the game.");
			return;
		}
		instance.isEnterGame = true;
		instance.setRoleInfo(roleInfo);
		// The session id is set before sendHeartbeat so the heartbeat carries it.
		instance.heartbeatSessionId = UUID.randomUUID().toString();
		instance.sendHeartbeat();

	}

	/** 任务成功时更新角色信息 */
	public static void onMissionSuccess(RoleInfo roleInfo, String missionId, String missionName, String ext) {
		instance.setRoleInfo(roleInfo);
	}

	/**
	 *  1.启动发送消息的线程
	 *  2.已进入游戏且停止超过30秒（或从未停止）时，开始新的心跳会话并发送心跳
	 * */
	public static void onStart(Context applicationContext) {
		startHeartbeat(applicationContext);

		// 如果已经进入游戏、发送心跳
		if (instance.isEnterGame && 
		   (instance.lastStopTime <= 0 
		   || (System.currentTimeMillis() - instance.lastStopTime) > 30 * 1000)) {
			instance.heartbeatSessionId = UUID.randomUUID().toString();
			instance.sendHeartbeat();
		}
		// Set after the heartbeat check, so the run loop's periodic heartbeat starts only from
		// here.
		instance.isRunning = true;
	}

	public static void refreshNetworkType(Context applicationContext) {
		// prepareMsgHeader reads this into every batch header; it stays null until this is called.
		instance.networkType = NetworkUtil.getNetworkTypeName(applicationContext);
	}

	public static void onLogoutFinish() {
		instance.isEnterGame = false;
		instance.setRoleInfo(null);
	}

	/**
	 * 记录停止时间，供 onStart 判断是否开始新的心跳会话
	 * */
	public static void onStop() {
		instance.isRunning = false;
		if (instance.isEnterGame) {
			// onStart measures the 30-second gap from this time.
			instance.lastStopTime = System.currentTimeMillis();
		} else {
			instance.lastStopTime = -1;
		}
	}

	@Override
	public void run() {
		int batchSize =  50;
		int receiveCount = 0;
		
		while (true) {
			try {
				// 距上次心跳超过300秒，且游戏在运行并已进入游戏
				if ((System.currentTimeMillis() - lastHeartBeatTime) > 5 * 60 * 1000 
				    && isRunning && isEnterGame) {
					sendHeartbeat();
				}

				/*
				 * 把队列的消息写到缓存文件里去, receiveCount 是累计写入的条数，
				 * 达到 batchSize 时立即发送
				 * */
				receiveCount += queue2File(batchSize);
				if (receiveCount >= batchSize) {
					sendCachedMsg();
					receiveCount = 0;
					// Skips the one-second sleep so a backlog drains without pausing.
					continue;
				}
				
				// Math.abs keeps a clock that moves backwards from stalling the send; for example,
				// 3 lines written and 6000 ms since lastTime sends those 3.
				if ((Math.abs(System.currentTimeMillis() - lastTime) >= SEND_DURATION) && receiveCount > 0) {
					sendCachedMsg();
					receiveCount = 0;
				}
			} catch (Throwable e) {
				XGLog.e("[DataMonitor] send thread has error", e);
			}
			
			// Reached after caught errors as well, so a failing pass still waits before retrying.
			Util.threadSleep(1000);
		}
	}

	/**
	 * 将消息队列里的消息写到缓存文件中,并过滤消息
	 * */
	private int queue2File(int batchSize) throws IOException {
		int receiveCount = 0;
		if (currentCacheFile == null) {
			currentCacheFile = new File(cacheDir, MSG_CACHE_PREFIX + System.currentTimeMillis());
		}

		FileWriter fw = null;
		try {
			// Append mode lets several passes add to the same file until sendCachedMsg moves on to
			// a new one.
			fw = new FileWriter(currentCacheFile, true);

			while (true) {
				JSONObject msgContent = queue.poll();
				if (msgContent == null) {
					break;
				}
				
				
				if (messageFilter != null) {
					try {
						// Excluded messages are not counted; if the filter throws, the message is
						// still written.
						if(messageFilter.exclude(msgContent)) {
						   continue;
						}
					} catch(Exception e) {
						XGLog.e("filter msg failed", e);
					}
				}
				writeMsgToCache(fw, msgContent);
				
				// Stops after batchSize writes; the rest of the queue waits for the next pass.
				if (++receiveCount < batchSize) {
					continue;
				}
				break;
			}
		} finally {
			Util.close(fw);
		}
		return receiveCount;
	}

	/**
	 * 每条消息占一行写入缓存文件
	 * */
	private void writeMsgToCache(Writer fw, JSONObject msgContent) throws IOException {
		// org.json escapes newlines inside strings, so each message stays on one line and
		// readLines can split them back apart.
		fw.write(msgContent.toString());
		fw.write("\n");
		fw.flush();
	}

	private void sendCachedMsg() {
		// Reset even when there is no file, which restarts the six-second window.
		lastTime = System.currentTimeMillis();
		if (currentCacheFile != null) {
			sendMsgBucketFromCache(currentCacheFile);
			// Cleared so the next queue2File starts a fresh file instead of resending lines
			// already read.
			currentCacheFile = null;
		}
	}

	public void resendAll() {
		while (true) {
			// Stops at the first failure and puts that file back at the tail for the next round;
			// each file sent without an exception is deleted.
			File file = resendQueue.poll();
			if (file == null) {
				break;
			}
			try {
				reloadAndSend(file);
			} catch (Exception e) {
				resendQueue.offer(file);
				break;
			}
			Util.delete(file);
		}
	}

	/**
	 * 读取缓存文件中的消息，打包异步发送，之后删除缓存文件
	 * */
	private void sendMsgBucketFromCache(File cacheFile) {
		try {
			List<String> messageLines = Util.readLines(cacheFile);
			// The file is still deleted in finally, whether it was empty, unreadable or handed
			// off.
			if (messageLines.isEmpty()) {
				return;
			}
			JSONObject bucket = buildBatchJsonMsg(messageLines);
			// The batch is passed on as bytes, so deleting the cache file afterwards does not
			// touch the pending send.
			sendMsgAsync(bucket.toString().getBytes());
		} catch (Exception e) {
			XGLog.e("[DataMonitor] read cached msg from file failed", e);
		} finally {
			if (!Util.delete(cacheFile)) {
				XGLog.e("[DataMonitor] delete cache file failed, file name is " + cacheFile.getAbsolutePath());
			}
		}
	}
	
	/** 用来构造消息头，和消息内容 */
	public JSONObject buildBatchJsonMsg (List<String> messageLines) throws JSONException, FileNotFoundException, IOException {
	
		// Builds {"head": header, "content": [messages]}; lines that fail to parse are logged and
		// skipped, not sent.
		JSONObject bucket = new JSONObject();

		JSONObject batchHeader = new JSONObject();
		prepareMsgHeader(batchHeader);
		bucket.put("head", batchHeader);

		JSONArray batchContent = new JSONArray();
		for (String line : messageLines) {
			try { 
				JSONObject content = new JSONObject(line);
				batchContent.put(content);
				
				if(debug) {
					XGLog.d("SENDED SEQNO:" + content.getString("msgSeq") + "msgId:" + content.getString("msgId"));
				}
				
				
			} catch (JSONException e) {
				XGLog.e("[DataMonitor] parse json from cache file failed", e);
			} 
		}
		bucket.put("content", batchContent);
		return bucket;
	}

	
	private void sendMsgAsync(final byte[] bucket) {
		try {
			httpExecutor.execute(new Runnable() {
				@Override
				public void run() {
					try {
						sendMsgEncrypted(bucket);
					} catch (Exception e) {
						XGLog.e("post statistics data failed", e);
						// Runs on the executor thread; the same bytes go to a resend file.
						saveForResend(bucket);
					}
				}
			});
		} catch (RejectedExecutionException e) {
			// Runs on the calling thread when the executor's queue is full.
			saveForResend(bucket);
		}
	}

	private void sendMsgEncrypted(byte[] bucket) throws Exception {
		if (bucket != null) {
			if (isEncrypt) {
				// A null result from the encryptor makes the batch go out in plain form, and the
				// crypto flag in the URL tells the server which form it got.
				byte[] securityBucket = EncryptUtil.encryptNoException(bucket, getKey());
				if (securityBucket == null) {
					sendMsgByHttp(bucket, getSendDataUrl(bucket, false));
				} else {
					sendMsgByHttp(securityBucket, getSendDataUrl(securityBucket, true));
				}
			} else {
				sendMsgByHttp(bucket, getSendDataUrl(bucket, false));
			}
		}
	}


	private String getKey() {
		String appId = XGDataConfig.getXGAppId();
		// The same key signs the URL in getSendDataUrl and encrypts the body.
		return MD5Util.md5(appId + "YOUR_SIGN_SALT").toLowerCase();
	}

	private void sendMsgByHttp(byte[] body, String url) throws Exception {
		try {
			String ret = HttpUtil.httpPost(body, url, HTTP_TIMEOUT);
			XGLog.i("[DataMonitor] post statistics data success, ret is " + ret);
		} catch (Exception e) {
			XGLog.e("[DataMonitor] post statistics data failed.", e);
			// Rethrown so sendMsgAsync or resendAll can keep the data for another attempt.
			throw e;
		}
	}
	
	public String getSendDataUrl(byte[] message, boolean encrypt) throws Exception {
		// The signature covers exactly the bytes posted: the encrypted body when encrypt is true,
		// otherwise the plain one.
		String sign = SHA1Util.HmacSHA1Encrypt(message, getKey());
		
		// Example result: <base>/bisdk/batchpush?appId=A&sign=S&crypto=1&platform=android.
		String url = XGDataConfig.getXGDataUrl() + "/bisdk/batchpush?appId=" + XGDataConfig.getXGAppId() + "&sign=" + sign;
		if (encrypt) {
			url += "&crypto=1&platform=android";
		} else {
			url += "&crypto=0&platform=android";
		}
		return url;
	}

	private File saveForResend(byte[] bucket) {
		// The millisecond time and a random UUID keep two failures in the same millisecond from
		// sharing a name.
		File file = new File(cacheDir, RESEND_FILE_PREFIX + System.currentTimeMillis() + "_" + UUID.randomUUID());
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file, false);
			fos.write(bucket);
			fos.flush();
			// Queued only after the write succeeds; on IOException the File is still returned but
			// never queued.
			resendQueue.offer(file);
		} catch (IOException e) {
			XGLog.e("[DataMonitor] writer file failed", e);
		} finally {
			Util.close(fos);
		}
		return file;
	}

	private void reloadAndSend(File file) throws Exception {
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(file);
			// Reads the whole file with one read call; a short read returns without throwing, so
			// resendAll deletes that file too.
			byte[] sendData = new byte[(int) file.length()];
			final int bytesRead = fin.read(sendData);
			if (bytesRead != file.length()) {
				XGLog.e("[DataMonitor] failed to read file, file name is " + file.getAbsolutePath());
				return;
			}
			// Resend files hold the plain batch, so each attempt encrypts and signs again.
			sendMsgEncrypted(sendData);
		} finally {
			Util.close(fin);
		}
	}

	private void sendHeartbeat() {
		try {
			if (roleInfo == null) {
				XGLog.e("roleInfo is null.");
				return;
			}
			// A one-message batch posted directly, without passing through the queue, the filter
			// or the cache file.
			JSONObject bucket = new JSONObject();

			JSONObject batchHeader = new JSONObject();
			prepareMsgHeader(batchHeader);
			bucket.put("head", batchHeader);

			JSONArray batchContent = new JSONArray();

			JSONObject heartbeatMsg = new JSONObject();
			heartbeatMsg.put("msgType", "device.heartbeat");
			XGDataAgent.putRoleInfo(heartbeatMsg, getRoleInfo());
			putAttributes(heartbeatMsg);

			batchContent.put(heartbeatMsg);
			bucket.put("content", batchContent);

			if (debug) {
				XGLog.d("MMSG:" + bucket.toString());
			}

			sendMsgAsync(bucket.toString().getBytes());
			// Recorded when the batch is handed to the executor, not when the post succeeds.
			lastHeartBeatTime = System.currentTimeMillis();
		} catch (Exception e) {
			XGLog.e("[DataMonitor] send heartbeat failed", e);
		}
	}

	private void prepareMsgHeader(JSONObject header) throws JSONException {
		// Each batch gets its own id and timestamp, separate from the ids of the messages inside
		// it.
		header.put("batchDataId", UUID.randomUUID().toString());
		synchronized (DATE_FORMAT) {
			header.put("batchTimestamp", DATE_FORMAT.format(new Date()));
		}
		header.put("datasource", "client");
		header.put("channel", XGDataConfig.getChannelId());
		header.put("deviceId", XGDataEnviroment.getDeviceId());
		header.put("os", "android");
		header.put("osVersion", Build.VERSION.RELEASE);
		header.put("deviceBrand", Build.BRAND);
		header.put("deviceModel", Build.MODEL);
		header.put("packageName", XGDataEnviroment.getPackageName());
		header.put("appVersion", XGDataEnviroment.getAppVersion());
		header.put("appVersionCode", XGDataEnviroment.getAppVersionCode());
		header.put("appId", XGDataConfig.getXGAppId());
		header.put("buildNumber", XGDataConfig.getXGBuildNumber());
		header.put("msgVersion", "2.0");
		header.put("xgVersion", getXgVersion());

		header.put("sdkVersion", XGDataConfig.getValue("sdkVersion"));
		header.put("deviceScreen", XGDataEnviroment.getScreenSize());
		// A null value here or from XGDataEnviroment drops that key from the header.
		header.put("network", instance.networkType);
		header.put("xgDataVersion", getXgDataVersion());
		
		// 合并 XG 配置，已有的键不覆盖
		Map<String, String> xgConfigs = XGDataConfig.getXgConfigs();
		// Fixed keys were put first, so these three maps only fill keys still missing; for a key
		// present in more than one map, the earlier map wins.
		if(xgConfigs != null) {
			for(Map.Entry<String, String> attributePair: xgConfigs.entrySet()) {
				if(!header.has(attributePair.getKey())) {
					header.put(attributePair.getKey(), attributePair.getValue());
				}
			}
		}
		
		// 合并持久化配置，已有的键不覆盖
		Map<String, String> persistenceConfigs = XGDataConfig.getPersistenceConfigs();
		if(persistenceConfigs != null) {
			for(Map.Entry<String,String> configPair: persistenceConfigs.entrySet()) {
				if(!header.has(configPair.getKey())) {
					header.put(configPair.getKey(), configPair.getValue());
				}
			}
		}
		
		// Put after the first two maps, so these overwrite any same-named keys taken from them,
		// but custom attributes cannot replace them.
		header.put("imei", XGDataEnviroment.getImei());
		header.put("mac", XGDataEnviroment.getMac());
		header.put("uuid", XGDataEnviroment.getUUID());
		header.put("androidId", XGDataEnviroment.getAndroidId());
		header.put("serial", XGDataEnviroment.getSerial());
		String xgAdChannelId = XGDataConfig.getXgAdChannelId();
		// Added only when non-empty; a value already taken from a config map stays when this one
		// is empty.
		if (!TextUtils.isEmpty(xgAdChannelId)) {
			header.put("xgAdChannelId", xgAdChannelId);
		}
		
		
		// 合并自定义公共属性
		Map<String,String> customCommonAttributes = XGDataConfig.getCustomCommonAttributes();
		if(customCommonAttributes != null) {
			for(Map.Entry<String,String> configPair:customCommonAttributes.entrySet()) {
				// 已有的键不覆盖
				if(!header.has(configPair.getKey())) {
					header.put(configPair.getKey(), configPair.getValue());
				}
			}
		}
	}
	
	
	private Object getXgDataVersion() {
		return XGDataAgent.XGDATA_VERSION;
	}

	
	private String getXgVersion() {
		String xgVersion = XGDataConfig.getXGVersion();
		try {
			// The reflected value is preferred; if the lookup throws, the value from the
			// configuration is returned.
			xgVersion = (String) RefectUtil.getStaticProperty("com.syverio.client.api.IXGSDK", "XGVERSION");
		} catch (Exception e) {
			// 获取失败时使用配置中的版本
			XGLog.w("Warn when get xgVersion from IXGSDK.");
		}
		return xgVersion;
	}

	public static void setDebug(boolean debug) {
		MessageSender.debug = debug;
	}

}
