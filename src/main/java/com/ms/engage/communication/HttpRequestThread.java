/*
 * Runs HTTP exchanges on background threads and hands each outcome to a ResponseHandler as a
 * HashMap with string keys. Each entry point stores the target url and callback in instance fields
 * and installs a new default CookieManager. It then starts a worker thread that reads url and may
 * rewrite it while following 301/302 responses. Attachment downloads return the open response
 * stream, POST requests return the body decoded by ResponseDecoder (or an empty map for type 276),
 * and redirect lookups return the first page body or Location header. Errors are caught inside the
 * worker and reported as errorMessage and gotResponse entries rather than thrown.
 */
package com.ms.engage.communication;

import android.os.Build;
import android.util.Log;

import com.ms.engage.Engage;
import com.ms.engage.callback.ResponseHandler;
import com.ms.engage.utils.EngageUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;

import javax.net.ssl.SSLException;

import app.net.TlsCompat;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;

/*
 * Provides wrappers for sending HTTP Request
 */
public class HttpRequestThread extends Thread {
	/**
	 * Used only by postRequest workers; each loop pass replaces it and its finally block
	 * disconnects it.
	 */
	private HttpURLConnection connection;
	private ResponseHandler callback;
	/**
	 * Written by each entry point before its worker starts and rewritten by the worker on each
	 * followed redirect. A second call on the same instance while a worker runs would change the
	 * URL that worker fetches next.
	 */
	private String url;
	private String[] params;
    private int requestType;
	/**
	 * Aborted by cancelDownload when non-null.
	 */
	public HttpGet httpGet = null;
	Thread downloadThread = null;
	/**
	 * Volatile because cancelDownload sets it on the caller's thread while the download worker
	 * reads it in its catch blocks.
	 */
	private volatile boolean cancelled;
	/**
	 * Holds the newest download connection, including one opened for a redirect, so cancelDownload
	 * can disconnect it from another thread.
	 */
	private volatile HttpURLConnection downloadConnection;
	
	/**
	 * Static, so the tag picked by any constructor applies to the log output of every instance.
	 */
	private static String logTag = "CM";
	/**
	 * Values stored under gotResponse by the postRequest worker, public so receivers can compare
	 * against them.
	 */
	public static String exceptionStatus = "exception";
	public static String hostExceptionStatus = "host_exception";
	public static String hostExceptionMessage = "Entered domain URL is incorrect. Please try again. If you are unsure what to enter here please read our login help section.";
	public static String successStatus = "success";
		
	public HttpRequestThread(){
		// Without a running PushService there is no context to consult, so the tag stays as it
		// was.
		if(PushService.getInstance()!=null){
			logTag = EngageUtils.selectByDebuggable(PushService.getInstance().getApplicationContext(), "CommunicationManager", "CM");
		}
	}

	/**
	 * Fetches downloadUrl with GET on a new thread and gives the callback the response stream
	 * rather than the body. The receiver owns and must read or close that stream.
	 */
	private void startAttachmentDownload(String downloadUrl, ResponseHandler handler) {
		Log.d(logTag,"sendRequestForAttachmentDownload() - begin");
		this.url = downloadUrl;
    	this.callback = handler;
    	// Replaces the process-wide default cookie handler on every call, dropping cookies it
    	// held. The session travels in an explicit Cookie header instead.
    	CookieHandler.setDefault(new CookieManager());
    	downloadThread = new Thread(this) {
    		
			@Override
			public void run() {
				HashMap<String, Object> result = new HashMap<String, Object>();
				try {
					URL originURL = null;
					int redirects = 0;
					// Follows up to 20 301/302 redirects until another response code arrives
					while (true) {	
						HttpURLConnection connection;
						URL mURL = new URL(url);
						if (originURL == null)
							originURL = mURL;
						if(url.startsWith("https://"))
							connection = TlsCompat.openTlsConnection(url);
						else {
							connection = (HttpURLConnection) mURL.openConnection();
						}
						downloadConnection = connection;
						connection.setRequestMethod("GET");
						connection.setDoInput(true);
						connection.setConnectTimeout(40 * 1000);
						connection.setReadTimeout(40 * 1000);
						connection.setInstanceFollowRedirects(false);
						if (EngageUtils.getSessionCookie() != null && sameOrigin(originURL, mURL)) {
					        connection.setRequestProperty("Cookie", EngageUtils.getSessionCookie());
				        }
						if (Build.VERSION.SDK_INT < 14) {
							 connection.setDoOutput(true);
						}
						int iResponseCode = connection.getResponseCode();
						// A 200 result carries the open stream and its declared length, which is
						// -1 when the server sends no Content-Length.
						if(iResponseCode == 200){
							InputStream stream = connection.getInputStream();
							result.put("inputstream", stream);
							result.put("streamLength", (long)connection.getContentLength());
							break;
						}else if(iResponseCode == 400){
							// For a 400 the body comes from getErrorStream, because
							// HttpURLConnection's getInputStream throws for error codes.
							InputStream stream = connection.getErrorStream();
							result.put("response_code", iResponseCode +"");
							result.put("inputstream", stream);
							result.put("streamLength", (long)connection.getContentLength());
							break;
						}else if (iResponseCode == 301 || iResponseCode == 302) {
							// The 21st redirect throws, and the IOException handler below reports
							// it as "No data network available".
							if (++redirects > 20)
								throw new IOException("Too many redirects: " + url);
							url = new URL(mURL, connection.getHeaderField("Location")).toString();
						} else {
							// Here response_code holds an Integer, while the 400 branch stores a
							// String, so receivers must handle both types.
							result.put("response_code", iResponseCode);
							break;
						}
					}
				}catch(SSLException SSLe){
					Log.e(logTag,"sendRequestForAttachmentDownload:SSLE");
					// After cancelDownload disconnects the connection, the blocked call fails
					// here. The cancelled flag lets the receiver tell that apart from a real
					// network failure.
					if(cancelled)
						result.put("gotResponse", "cancelled");
					result.put("errorMessage", "sslException");
				}catch (ClientProtocolException cpe) {
					Log.e(logTag,"sendRequestForAttachmentDownload:CPE");
					if(cancelled)
						result.put("gotResponse", "cancelled");
					cpe.printStackTrace();
					result.put("errorMessage", "No data network available");
		        } catch (IOException ioe) {
		        	Log.e(logTag,"sendRequestForAttachmentDownload:IOE");
		        	if(cancelled)
						result.put("gotResponse", "cancelled");
		        	ioe.printStackTrace();
		        	result.put("errorMessage", "No data network available");
		        } catch(Exception e){
		        	Log.e(logTag,"sendRequestForAttachmentDownload:E");
		        	if(cancelled)
						result.put("gotResponse", "cancelled");
		        	e.printStackTrace();
		        	result.put("errorMessage", "Network connection error");
		        }
				finally {
					// Runs on every path, so the callback fires exactly once per download, even
					// after a cancel.
					if(callback!=null)
						callback.onResponse(result);
				}
				Log.d(logTag,"sendRequestForAttachmentDownload() - end");
			}
		};
		downloadThread.start();
    }
	private static boolean sameOrigin(URL origin, URL target) {
		return target.getHost().equalsIgnoreCase(origin.getHost())
				&& (target.getProtocol().equalsIgnoreCase(origin.getProtocol())
						|| target.getProtocol().equalsIgnoreCase("https"));
	}

	/**
	 * Sets the flag first so the worker's catch blocks see it, then tears down whatever the
	 * request is blocked on.
	 */
	public void cancelDownload() {
		Log.v("CommunicationManager", "cancelDownload--START");
		cancelled = true;
		if(httpGet!=null){
			httpGet.abort();
		}
		if(downloadConnection!=null)
			downloadConnection.disconnect();
		if(downloadThread!=null)
			downloadThread.interrupt();
		Log.v("CommunicationManager", "cancelDownload--END");
	}
	
	/*
	 * Sends a GET request to a path
	 */
	public void downloadAttachment(String path	, ResponseHandler callback) {
			// Encodes only spaces; for example "a b.pdf" becomes "a%20b.pdf", and other unsafe
			// characters pass through unchanged.
			startAttachmentDownload(path.replaceAll(" ", "%20"), callback);
	}
    /*
	 * Sends a POST request to a path with a set of parameters
	 */
    public void sendRequest(String path, ResponseHandler callback, int type, String[] param, Object extraInfo) {
    	try {
    		// params and requestType are instance fields read later by the worker thread, so they
    		// must be set before postRequest starts it.
    		params = param;
    		requestType = type;
    		postRequest(path.replaceAll(" ", "%20"), callback, extraInfo);
    	}catch(Exception e){
    			e.printStackTrace();
        }
    }

    /**
     * Posts to path on a new thread, following up to 20 redirects with a fresh connection each
     * time. It always calls the callback with a map that also carries requestType and extraInfo.
     */
    public void postRequest(String path	, ResponseHandler handler, final Object extraInfo) {
    	this.url = path;
    	this.callback = handler;
    	CookieHandler.setDefault(new CookieManager());
    	Thread requestThread = new Thread(this) {
    		@Override
    		public void run() {
    			HashMap<String, Object> result = null;
    			URL originURL = null;
    			int redirects = 0;
    			try {			    
    				while (true) {
    					try {
    						URL mURL = new URL(url);
    						if (originURL == null)
    							originURL = mURL;
    						if (mURL.getProtocol().equalsIgnoreCase("https")) {
    							connection = TlsCompat.openTlsConnection(url);
    						} else {
    							connection = (HttpURLConnection) mURL.openConnection();
    						}
    						connection.setRequestMethod("POST");	
    						// Request type 276 sends extraInfo as a JSON body without the session cookie
    						if(Engage.sessionId!=null && Engage.sessionId.trim().length()> 0 && requestType != 276 && sameOrigin(originURL, mURL))
                                connection.setRequestProperty("Cookie", "_felix_session_id=" + Engage.sessionId);
    						connection.setDoInput(true);						
    						connection.setDoOutput(true);
    						connection.setConnectTimeout(30 * 1000);
    						connection.setReadTimeout(30 * 1000);
    						byte[] body;
    		
    						// Other request types send the XML that XmlRequestEncoder builds from
    						// the type and params.
    						if(requestType != 276)
    							body = XmlRequestEncoder.getInstance().encodeRequest(requestType, params).getBytes();
    						else{
    							// extraInfo must be a String for type 276; anything else throws
    							// ClassCastException, which the Throwable handler reports as
    							// "Network connection error".
    							body = ((String) extraInfo).getBytes();
    							connection.setRequestProperty("Content-Type","application/json");
    						}
    			    		OutputStream os = connection.getOutputStream();
    			    		os.write(body);
    			    		os.flush();
    			    		os.close();
						
						final int responseCode = connection.getResponseCode();
						Log.i(logTag, "sendRequest() :: responseCode()----" + responseCode);
						if (responseCode == 301 || responseCode == 302) {
							if (++redirects > 20)
								throw new IOException("Too many redirects: " + url);
					        url = new URL(mURL, connection.getHeaderField("Location")).toString();
				        } else {
				        	// For status codes of 400 and above getInputStream throws, so those
				        	// reach the IOException handler instead of the decoder.
				        	InputStream in=connection.getInputStream();
                            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
                            StringBuffer str = new StringBuffer();
                            while(true) {
                                int ch=reader.read();
                                if(ch==-1)
                                    break;
                                else{
                                    str.append((char)ch);
                                }
                            }
                            reader.close();
                            
                        	
                        	String responseData = str.toString();
				        	Log.d(logTag, "sendRequest() ::  run() :: Response data value - " + responseData);
                
                            if(requestType != 276){
                            	// The decoded text is turned back into UTF-8 bytes because
                            	// ResponseDecoder parses an InputStream.
                            	byte[] utf8Bytes = responseData.getBytes("UTF-8");
                            	ByteArrayInputStream bis = new ByteArrayInputStream(utf8Bytes);    		    
                            	result = new ResponseDecoder().parse(bis, 0);
                            }else{
                            	result = new HashMap<String, Object>();
                            }
                            result.put("gotResponse", successStatus);
                            break;
                        } 
    				}catch(SocketTimeoutException ste){
    					Log.e(logTag,"sendRequest:STE");
    					ste.printStackTrace();
    					result = new HashMap<String, Object>();
    					result.put("errorMessage", "Server is not reachable");
    					result.put("gotResponse", exceptionStatus);
    					break;
    				}catch(UnknownHostException uhe){
    		        	Log.e(logTag,"UHE");
    		        	uhe.printStackTrace();
    		        	result = new HashMap<String, Object>();
    		        	result.put("errorMessage", hostExceptionMessage);
    		        	result.put("gotResponse", hostExceptionStatus);
    		        	break;
            	    }catch (IOException ioe) {
            	        Log.e(logTag,"sendRequest:IOE");
            	        ioe.printStackTrace();
            	        result = new HashMap<String, Object>();
            	        result.put("errorMessage", "No data network available");
            	        result.put("gotResponse", exceptionStatus);
            	        break;
            	    }catch (Throwable te) {
            	    	Log.e(logTag,"sendRequest:TH");
            	    	te.printStackTrace();
            	    	result = new HashMap<String, Object>();
            	    	result.put("errorMessage", "Network connection error");
            	    	result.put("gotResponse", exceptionStatus);
            	    	break;
            	    }finally{
            	    	// Disconnects after every pass, including redirects, so each hop's
            	    	// connection is released before the next one opens.
            	    	if (connection != null)
            	    		connection.disconnect();
            	    }
                }
						
			}finally{
    			// Adds the request type and extraInfo to every outcome so one receiver can route
    			// replies for several requests.
    			result.put("requestType", requestType);
    			result.put("extraInfo",extraInfo);
    			if(callback!=null)
    				callback.onResponse(result);
    		}
    	 }
    	};
    	requestThread.start();
    }
    
    /*
     * Handles a redirection request
     */
    public void sendRedirectRequest(final String extra_info, final String extraInfo, final String path, ResponseHandler handler) {
    	// The session goes only to the company's own server over https; other links are fetched without it.
    	final boolean ownServer = path.startsWith("https://") && EngageUtils.isEngageLink(path, true);
    	if(!ownServer){
    		this.url = path;
    	}
    	else if(path.contains("?")){
    		this.url = path +"&_felix_session_id=" + Engage.sessionId;
    	}
    	else{
            this.url = path +"?_felix_session_id=" + Engage.sessionId;
    	}
    		
		Log.d("CommManager: onCreate", "sendRequestForRedirection path is short url -- "+ path);
	    	
    	this.callback = handler;
    	CookieHandler.setDefault(new CookieManager());
    	Thread requestThread = new Thread() {
    		@Override
    		public void run() {
    			// Any status other than 200, 301 or 302 leaves this map empty when it reaches the
    			// callback.
    			HashMap<String, Object> result = new HashMap<String, Object>();
    			try{
    					HttpURLConnection connection;
    					if(url.startsWith("https://"))
    						connection = TlsCompat.openTlsConnection(url, false);
    					else{
					        URL mURL = new URL(url);
					        connection = (HttpURLConnection) mURL.openConnection();
					        // setFollowRedirects is static, so this turns off automatic redirects
					        // for every HttpURLConnection the process creates afterwards.
					        HttpURLConnection.setFollowRedirects(false);
    					}
        				connection.setRequestMethod("GET");			
        				connection.setDoInput(true);	
        				connection.setConnectTimeout(40 * 1000);
        				connection.setReadTimeout(40 * 1000);
        				connection.setInstanceFollowRedirects(false);
        				if (Build.VERSION.SDK_INT < 14) {
        					 connection.setDoOutput(true);
        				}
        				
        				if (ownServer && EngageUtils.getSessionCookie() != null) {
    				        connection.setRequestProperty("Cookie", EngageUtils.getSessionCookie());
    			        }
        				final int responseCode = connection.getResponseCode();
        				if(responseCode == 200){
						        InputStream in = connection.getInputStream();
						        BufferedReader rd = new BufferedReader(new InputStreamReader(in));
						        try {
						        String inputLine = "";
						        StringBuffer str   = new StringBuffer(1024);
						        // readLine drops line breaks, so lines are joined with no
						        // separator.
						        while ((inputLine = rd.readLine()) != null) {
								str   = str.append(inputLine);
						        }
						        Log.d("CommManager:gotresponse", "Response from server -- " + str.toString());
						        // Under these keys the body is stored as response_code and the
						        // fetched URL under the key "200".
						        result.put("response_code", str.toString());
						        result.put("200", url);
							result.put("extraInfo",extraInfo);
							result.put("extra_info",extra_info);
						        } finally {
						        in.close();
						        rd.close();
						        connection.disconnect();
						        }
						}else if(responseCode == 301 || responseCode == 302){
							    // The Location value is passed on unresolved, so a relative
							    // redirect reaches the receiver as a relative path.
							    url = connection.getHeaderField("Location");
							    result.put("response_code", "");
							    result.put("200", url);
							    result.put("extraInfo",extraInfo);
							    result.put("extra_info",extra_info);
				        		Log.e("CommManager:gotresponse", "Redirected url is -- "+ url);
					    }
			    }catch(SSLException SSLe){
		        	Log.e(logTag,"sendRequestForRedirection:SSLE");
		        	result.put("errorMessage", "sslException"); 
		        }catch (ClientProtocolException cpe) {
		        	Log.e(logTag,"sendRequestForRedirection:CPE");
		        	cpe.printStackTrace();
		        	result.put("errorMessage", "No data network available");
			    } catch (IOException ioe) {
			        Log.e(logTag,"sendRequestForRedirection:IOE");
			        ioe.printStackTrace();
			        result.put("errorMessage", "No data network available");
			    } catch(Exception e){
			    	Log.e(logTag,"sendRequestForRedirection:E");
			    	e.printStackTrace();
			    	result.put("errorMessage", "Network connection error");
			    }finally{
				// Called on every path with the same result map, whether it holds a page, a
				// redirect target, an error message or nothing.
				if(callback!=null)
					callback.onResponse(result);
    		}
    			Log.d(logTag,"sendRequestForRedirection() - end");
    	 }
    	};
    	requestThread.start();
    }
}
