/*
 * Runs one network request on the executing thread. If a network is connected, it passes the
 * request and the ImageTarget listener to the ResponseManager singleton, together with a parser,
 * sender, encoder and decoder that each loader builds for itself. Otherwise it writes an offline
 * error into the request's result and calls the listener's setSlot instead. A missing request or a
 * cleared context makes run return without touching the listener.
 */
package com.ms.engage.download;

import android.content.Context;

import com.ms.engage.communication.JsonMapParser;
import com.ms.engage.communication.RequestSender;
import com.ms.engage.communication.ResponseDecoder;
import com.ms.engage.communication.XmlRequestEncoder;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.utils.EngageUtils;

import app.core.comm.Parser;
import app.core.comm.Sender;
import app.image.ImageTarget;
import app.core.net.ResponseManager;

import java.lang.ref.SoftReference;

public class ResponseLoader implements Runnable{
	NetworkRequest request;
	SoftReference<Context> contextRef;
	private Parser parser;
	private Sender requestSender;
	private XmlRequestEncoder requestEncoder;
	private ResponseDecoder responseReader;
	ImageTarget listener;
	public ResponseLoader(NetworkRequest request,SoftReference<Context> contextRef,ImageTarget listener) {
		this.request = request;
		this.contextRef = contextRef;
		this.parser = new JsonMapParser();
		this.requestSender = new RequestSender();
		this.requestEncoder = new XmlRequestEncoder();
		this.responseReader = new ResponseDecoder();
		this.listener = listener;
	}

	@Override
	public void run() {
		// The context is held softly, so the garbage collector may have cleared it by the time run
		// executes.
		if (request == null || contextRef == null || contextRef.get() == null) {
			return;
		}
		
		this.listener.setWorker(Thread.currentThread());
		
		if(EngageUtils.isNetworkConnected(contextRef.get()))
		{ 
			ResponseManager.getInstance(parser, requestSender, requestEncoder, responseReader, contextRef).sendRequest(request,this.listener);
				
		}
		else
		{
			// Airplane mode gives "In Airplane mode"; any other offline state gives "No data
			// network available".
			String errorMsg = EngageUtils.isAirplaneModeOn(contextRef.get()) ? "In Airplane mode" : "No data network available";
			request.result.responseMap.put("gotResponse", errorMsg);
			request.result.setError(null, errorMsg, true);
			this.listener.setSlot(this.listener, 10);
		}
	}

}
