/*
 * Sends one POST request built from the constructor's request type and parameters, then reconciles
 * the server reply with locally held chat conversations. doInBackground checks connectivity, opens
 * a plain or TLS connection carrying the session cookie, writes the encoded body and reads the
 * whole response. It then calls parseResponse when the JSON status is accepted, or
 * removeInvalidConversations otherwise. Both paths find conversations through getConversation,
 * which tries the in-memory cache, then the database, then TeamsCache. Results go back through the
 * DataCallback that the constructor's Context must implement. onPreExecute installs a new default
 * CookieManager before the request runs.
 */
package com.ms.engage.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.ms.engage.callback.DataCallback;
import com.ms.engage.database.ConversationTable;
import com.ms.engage.database.PulseDatabaseHelper;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.communication.RequestSender;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.utils.NetWorkInfoUtility;
import app.chat.Book;
import app.chat.Record;
import app.net.TlsCompat;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The AsyncTask argument passed to doInBackground is ignored; everything the request needs is
 * captured by the constructor.
 */
public class ConversationSyncTask extends AsyncTask<String, Integer, Boolean> {

	private Context context;
	private URL url;
	private String requestUrl;
	private int requestType;
	public String result = "success";
	private String[] requestParams = null;
	/**
	 * Stays null unless a parsed response contains invalidConversation; then it holds the labels
	 * of the affected conversations, separated by commas, and is passed to onDataReceived.
	 */
	private StringBuffer invalidIds = null;
	View view;
	private Vector<Record> conversations;
	private ArrayList<String> conversationIdList;
	private DataCallback callback;
	/**
	 * Conversation id mapped to its message list; parseResponse removes the entries of invalid
	 * conversations, updates matching messages in place and hands the map to onDataReceived.
	 */
	private Hashtable<String, ArrayList<ChatMessage>> conversationMap;

	public ConversationSyncTask(Context context, String requestUrl, int requestType, String[] param, Vector<Record> conversations, ArrayList<String> conversationIdList, String attachmentId, Hashtable<String, ArrayList<ChatMessage>> conversationMap, Handler handler) {
		this.context = context;
		view = null;
		this.requestUrl = requestUrl;
		this.requestType = requestType;
		requestParams = param;
		this.conversations = conversations;
		this.conversationIdList = conversationIdList;
		// The context is cast to DataCallback, so a Context that does not implement it makes
		// construction throw ClassCastException.
		this.callback = (DataCallback)context;
		this.conversationMap = conversationMap;
	}

	/**
	 * Copies server attachment fields onto the message's sender record. Each value is built as ""
	 * + map.get(...), so a missing or JSON-null field becomes the text "null". shortURL, preview
	 * and video URLs are copied only when they are neither "null" nor empty; id, mlink, fileName
	 * and contentType are copied as they are. Example: {"id": 42} gives the key "42".
	 */
	private void applyAttachmentInfo(ChatMessage message, HashMap map) {
		message.sender.key = "" + map.get("id");

		String shortURL = "" + map.get("shortURL");
		if (!shortURL.equalsIgnoreCase("null") && shortURL.length() != 0)
			message.sender.shortUrl = "" + map.get("shortURL");

		message.attachmentPath = "" + map.get("mlink");

		//file name
		message.sender.fileName = "" + map.get("fileName");
		message.sender.contentType = "" + map.get("contentType");


		//thumbnail image preview
		String previewUrl = "" + map.get("previewURL2");
		if (!previewUrl.equalsIgnoreCase("null") && previewUrl.length() != 0)
			message.sender.previewUrl = previewUrl;

		if (map.containsKey("videoURLMobile")) {
			String videoURLMobile = "" + map.get("videoURLMobile");
			if (videoURLMobile.length() != 0 && !videoURLMobile.equalsIgnoreCase("null"))
				message.sender.videoUrl = videoURLMobile;
		}

		message.sender.uploadState = 2;

		// Only a message without local attachment bytes gets retryCount2 reset to 2 and a fresh
		// timestamp.
		if (message.attachmentBytes == null || message.attachmentBytes.isEmpty()) {
			message.retryCount2 = 2;
			message.timestamp = System.currentTimeMillis();
		}

		// The key was set from the server id at the top of this method, so the record is
		// registered under that id.
		EngageCache.recordMap.put(message.sender.key, message.sender);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static void toList(ArrayList list, JSONArray array) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			Object value = array.get(i);
			if (value instanceof JSONObject) {
				HashMap map = new HashMap();
				toMap(map, (JSONObject) value);
				list.add(map);
			} else
				list.add(value);
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static void toMap(HashMap map, JSONObject object) throws JSONException {

		for (Iterator<String> keys = object.keys(); keys.hasNext();) {
			String key = keys.next();
			Object value = object.get(key);
			if (value instanceof JSONArray) {
				ArrayList list = new ArrayList();
				toList(list, (JSONArray) value);
				value = list;
			} else if (value instanceof JSONObject) {
				HashMap nestedMap = new HashMap();
				toMap(nestedMap, (JSONObject) value);
				value = nestedMap;
			} else if (value == null || "null".equals(value) || value.equals(null))
				value = null;
			map.put(key, value);
		}
	}

	/**
	 * Runs when the server rejects the request. It removes each sent clientMsgId from its
	 * conversation's pending requests and then calls onDataChanged. Any exception is swallowed, so
	 * malformed parameters also skip the notification.
	 */
	private void removeInvalidConversations() {
		try {
			// Wrapping the text in brackets lets one JSON object, or several separated by commas,
			// parse as an array; an element that is not an object fails the HashMap cast below.
			JSONArray json = new JSONArray("[" + requestParams[0] + "]");
			ArrayList attachment = new ArrayList();
			toList(attachment, json);
			for (int i = 0; i < attachment.size(); i++) {

				HashMap map = (HashMap)attachment.get(i);
				String cid = (String) map.get("conversationId");

				String clientMsgId = (String) map.get("clientMsgId");
				Book mConversation = getConversation(cid);

				if(mConversation != null)
				{
					mConversation.requests.remove(clientMsgId);
					// If the removed message was the current request and more than one request
					// remains, the last one becomes current and requestAt moves to its seq.
					// Example: with 3 requests left, index 2 becomes current.
					if(mConversation.currentRequest != null && mConversation.currentRequest.key.equals(clientMsgId) && mConversation.requests.size() > 1)
					{
						mConversation.currentRequest = mConversation.requests.get(mConversation.requests.size() - 1);
						mConversation.requestAt(mConversation.currentRequest.seq);
					}
				}

			}

			callback.onDataChanged();
		}catch(Exception e){

		}
	}

	@SuppressWarnings("unchecked")
	protected Boolean doInBackground(String... arg0) {
		Log.d("CopyFileRunnable", "run() : START");

		try {
			// A cancelled thread stops before any network work; the InterruptedException lands in
			// the Throwable catch and the method returns false.
			if (Thread.interrupted()) {
				throw new InterruptedException();
			}

			HttpURLConnection connection = null;
			boolean found = NetWorkInfoUtility.isNetworkAvailable(context);

			Log.d("CopyFileRunnable", "run() :  CONNECTABLE flag :  " + found);

			if (!found) {
				onNoConnection();
				return false;
			}

			Log.d("CopyFileRunnable", "run() : url " + requestUrl);


			// Spaces become '+' so the URL parses; for example "a b" becomes "a+b".
			requestUrl = requestUrl.replaceAll(" ", "+");

			url = new URL(requestUrl);
			if (requestUrl.startsWith("https"))
				connection = TlsCompat.openTlsConnection(requestUrl);
			else
				connection = (HttpURLConnection) url.openConnection();

			if(EngageUtils.getSessionCookie() != null){
				connection.setRequestProperty("Cookie", EngageUtils.getSessionCookie());
			}

			Log.e("url is", requestUrl);
			connection.setDoInput(true);

			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setDoOutput(true);

			connection.setRequestProperty("Content-Type", "text/plain");
			// Waits up to 180 seconds for response data; no connect timeout is set here.
			connection.setReadTimeout(180 * 1000);
			connection.setRequestMethod("POST");

			String requestMessage = null;

			// The body is RequestSender's encoding of requestType and requestParams, sent as
			// text/plain in the platform default charset.
			requestMessage = RequestSender.getInstance().encode(requestType, requestParams, new Object());

			byte[] requestMsgBytes = requestMessage.getBytes();

			OutputStream outputStream = null;
			InputStream inputStream = null;
			int responseCode;
			String responseStr;
			try {
				// getting outputStream of the connection
				outputStream = connection.getOutputStream();
				outputStream.write(requestMsgBytes);
				outputStream.flush();

				// getting the response code
				responseCode = connection.getResponseCode();
				Log.i("CopyFileRunnable", "sendRequest() :: responseCode()----" + responseCode);

				if (Thread.interrupted()) {
					throw new InterruptedException();
				}

				inputStream = connection.getInputStream();

				int ch;
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				// Bytes are collected first and decoded as UTF-8 once the response is complete.
				while ((ch = inputStream.read()) != -1) {
					b.write(ch);
				}

				responseStr = b.toString("UTF-8");
			} finally {
				if (outputStream != null)
					outputStream.close();
				if (inputStream != null)
					inputStream.close();
				connection.disconnect();
			}

			Log.d("CopyFileRunnable==>", responseStr);

			// HttpURLConnection throws from getInputStream for codes 400 and above, so only other
			// codes below 400 that are not 200 reach the else branch.
			if(responseCode == HttpURLConnection.HTTP_OK){
				String status = FileUtility.getJsonStatus(responseStr);
				// Only a status of "200" or "true" (any case) is parsed; any other status rolls
				// back through removeInvalidConversations.
				if(status.equals("200") || status.equalsIgnoreCase("true")){
					parseResponse(responseStr);
				}else{
					removeInvalidConversations();
				}

			}else{
				removeInvalidConversations();
			}
			HashMap<String,String> info = new HashMap<String,String>();
			info.put("gotResponse", result);

			Log.d("CopyFileRunnable", "run() : END");
			return true;

		} catch (Throwable e) {
			Log.e("CopyFileRunnable", "run() : failed", e);
		}
		return false;
	}

	/**
	 * Does nothing here; it is protected, so a subclass can react to the missing network before
	 * doInBackground returns false.
	 */
	protected void onNoConnection() {
		return;
	}

	@SuppressWarnings("unchecked")
	public void parseResponse(String response) {


		try {
			JSONObject jsonObject = new JSONObject(response);

			if(jsonObject.has("invalidConversation")){

				JSONArray invalidConversation;
				if(jsonObject.get("invalidConversation") != null){
					invalidConversation = (JSONArray)jsonObject.get("invalidConversation");

					ArrayList invalidArray = new ArrayList();
					toList(invalidArray, invalidConversation);

					invalidIds = new StringBuffer();
					ArrayList<String> conversationids = new ArrayList<String>();
					for (int i = 0; i <= invalidArray.size() - 1; i++) {
						HashMap map = (HashMap) invalidArray.get(i);

						// A missing conversationId becomes the text "null" here.
						String cid = map.get("conversationId")+"";


						String clientMsgId = map.get("clientMsgId")+"";

						// Keeps ids unique in first-seen order, so entries for conversations A, A,
						// B with labels "Team" and "Ops" give "Team,Ops".
						if(!conversationids.contains(cid)) {
							conversationids.add(cid);
						}

						Book mConversation = getConversation(cid);

						if(mConversation != null)
						{
							mConversation.requests.remove(clientMsgId);
							conversationMap.remove(mConversation.conversationId);
							if(mConversation.currentRequest != null && mConversation.currentRequest.key.equals(clientMsgId) && mConversation.requests.size() > 1)
							{
								mConversation.currentRequest = mConversation.requests.get(mConversation.requests.size() - 1);
								mConversation.requestAt(mConversation.currentRequest.seq);
							}

						}
					}

					for(int i = 0; i < conversationids.size(); i++){
						Book conversation = getConversation(conversationids.get(i));
						if(conversation == null)
							continue;
						if(invalidIds.length() == 0){
							invalidIds.append(conversation.label);
						}else{
							invalidIds.append(",");
							invalidIds.append(conversation.label);
						}
					}
				}


			}
			// get throws JSONException when "conversations" is absent, which skips onDataReceived.
			JSONArray conversations = (JSONArray)jsonObject.get("conversations");
			ArrayList conversationList = new ArrayList();
			toList(conversationList, conversations);
			HashMap<String,Object> attachmentMap = new HashMap<String,Object>();
			for (int i = 0; i <= conversationList.size() - 1; i++) {
				HashMap conversationInfo = (HashMap) conversationList.get(i);
				String cid = conversationInfo.get("conversationId")+"";
				Book mConversation = getConversation(cid);
				if(mConversation != null)
				{
					ArrayList attachment = (ArrayList) conversationInfo.get("attachments");
					ArrayList successList = new ArrayList();
					for (int k = 0; k < attachment.size(); k++) {
						String messageId = null;
						HashMap map = (HashMap) attachment.get(k);
						HashMap attachmentObj = (HashMap) map.get("attachment");

						// messageId stays null when msgId is absent or JSON null, because toMap
						// stored it as null.
						if (map.get("msgId") != null) {
							messageId =""+ map.get("msgId");
						}

						if (map.get("clientMsgId") != null) {
							String eqmId = map.get("clientMsgId")+"";
							// The server id is set before addDataToDB, so the stored row carries
							// it; the attachment fields are applied after the write.
							ChatMessage pendingMessage = (ChatMessage) mConversation.findRequest(eqmId);
							if (pendingMessage != null) {
								pendingMessage.messageId = messageId;
								EngageUtils.addDataToDB(pendingMessage, mConversation.conversationId, context);
								applyAttachmentInfo(pendingMessage, attachmentObj);
							} else {
								// With no pending request, messages in conversationMap whose
								// messageId equals the client id (ignoring case) are updated; a
								// missing list counts as empty.
								ArrayList<ChatMessage> teamsConversation = conversationMap.get(cid);
								int size = teamsConversation == null ? 0 : teamsConversation.size();
								for (int j = 0; j < size; j++) {
									ChatMessage message = teamsConversation.get(j);
									if(message.messageId.equalsIgnoreCase(eqmId)) {
										applyAttachmentInfo(message, attachmentObj);
									}
								}
							}

						}
					}

					attachmentMap.put(cid, successList);

				}


			}
			callback.onDataReceived(conversationMap, invalidIds);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	protected void onProgressUpdate(Integer... progress) {

	}

	/**
	 * Looks in ConversationCache first, then loads from the database, then asks TeamsCache;
	 * returns null when none has the id. The database is opened per lookup and closed in finally,
	 * and a load error just falls through to TeamsCache.
	 */
	Book getConversation(String cid)
	{
		Book conversation = ConversationCache.getInstance().getConversation(cid);
		if(conversation == null)
		{
			SQLiteDatabase database = null;
			try {
				database = new PulseDatabaseHelper(context).getReadableDatabase();
				conversation = ConversationTable.loadConversation(database,context,cid);
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				if(database != null)
					database.close();
			}

		}
		if(conversation == null)
		{
			conversation = TeamsCache.findConversation(cid);
		}
		return conversation;
	}

	/**
	 * Runs on the UI thread before doInBackground and replaces the process-wide default cookie
	 * handler with an empty CookieManager.
	 */
	protected void onPreExecute() {
		super.onPreExecute();

		CookieManager cookieManager = new CookieManager();
		CookieHandler.setDefault(cookieManager);
	}

}
