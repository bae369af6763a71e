/*
 * Holds the app's network work in static queues of RequestWrapper entries and hands them one at a
 * time to MediaLoadManager. Each add method wraps a request, places it in one queue and then runs
 * the dispatcher. The dispatcher asks nextTransaction for a candidate, submits it, marks it as
 * that queue's current entry under the queue lock, and starts it as an upload, a download or a
 * general task depending on requestType. removeTransaction clears the current marker, removes the
 * finished entry and runs the dispatcher again, so each completion pulls the next entry. Cancel
 * and view-update methods look queued entries up by their request tag.
 */
package com.ms.engage.network;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.ms.engage.communication.MediaLoadManager;
import com.ms.engage.communication.PhotoTask;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FileItem;
import com.ms.engage.model.MailMessage;
import com.ms.engage.model.SortableEntry;
import com.ms.engage.model.ThreadModelQueue;
import com.ms.engage.model2.CallbackItem;
import com.ms.engage.model2.CallbackRequest;
import com.ms.engage.model2.ListenerRequest;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.model2.RequestWrapper;
import app.network.Request2;

import java.lang.ref.SoftReference;
import java.util.Vector;

/**
 * All queue state is static, so every caller of getInstance shares the same queues, context and
 * current markers.
 */
public class TransactionQManager{
    /**
     * Held as a SoftReference and passed to MediaLoadManager.submitModel; it stays null until init
     * runs or the chat render path falls back to the PushService context.
     */
    protected static SoftReference<Context> contextRef;
    /**
     * primaryQueue and secondaryQueue are also stored at index 0 and index 1 of transactionQueues,
     * and the rest of the class reaches them only through those indexes.
     */
    protected static ThreadModelQueue primaryQueue;
    protected static ThreadModelQueue secondaryQueue;
    protected static ThreadModelQueue uploadAttQueue;
    protected static ThreadModelQueue downloadAttQueue;
    /**
     * Takes precedence over every other queue in nextTransaction, so chat render work is never
     * delayed by queued HTTP or attachment work.
     */
    protected static ThreadModelQueue chatRenderQueue;
    /**
     * Index 0 is the primary queue and index 1 the secondary; code that calls get(1) relies on the
     * vector holding both, which is why the add methods rebuild it when it is short.
     */
    protected static Vector<ThreadModelQueue> transactionQueues;
    protected static ThreadModelQueue uploadProfileQueue;
    private static final String logTag = "e";
    protected static TransactionQManager instance;

    /**
     * The instance is created on the first call and reused afterwards; it carries no state of its
     * own beyond the static fields.
     */
    public static TransactionQManager getInstance(){
        if(instance == null)
            instance = new TransactionQManager();
        return instance;
    }

    /**
     * Must run before removeTransaction, which reads chatRenderQueue and the attachment queues
     * without null checks; each call replaces every queue with a new, empty one.
     */
    public void init(Context context){
        contextRef = new SoftReference<Context>(context);
        chatRenderQueue = new ThreadModelQueue();
        initQueues();
        uploadAttQueue = new ThreadModelQueue();
        uploadProfileQueue = new ThreadModelQueue();
        downloadAttQueue = new ThreadModelQueue();
    }


    /**
     * Any entries in the previous primary and secondary queues are dropped, because both the
     * vector and the queues are newly created.
     */
    private void initQueues(){
        transactionQueues = new Vector<ThreadModelQueue>();
        primaryQueue = new ThreadModelQueue();
        // Insertion order fixes the positions: primary at 0, then secondary at 1, matching the
        // get(0) and get(1) calls everywhere else.
        transactionQueues.insertElementAt(primaryQueue, 0);
        secondaryQueue = new ThreadModelQueue();
        transactionQueues.insertElementAt(secondaryQueue, 1);
    }

    /**
     * The wrapper argument is not used; every add path simply triggers a dispatch pass, which may
     * start this entry or another one with higher priority.
     */
    private void transactionAdded(final RequestWrapper requestWrapper){
        Log.d(logTag, "TransactionQManager :: transactionAdded() : BEGIN");
        processTransactionQ();
        Log.d(logTag, "TransactionQManager :: transactionAdded() : END");
    }

    /**
     * Starts at most one entry per call. The chosen entry is recorded as its queue's current entry
     * before the task is executed, so removeTransaction can later recognise it and clear the
     * marker.
     */
    private void processTransactionQ()
    {
        Log.d(logTag, "TransactionQManager :: processTransactionQ() : BEGIN");
        // Null when every queue is empty or has nothing ready, in which case the method only logs.
        RequestWrapper currentThreadModel = nextTransaction();
        Log.d(logTag, "TransactionQManager :: processTransactionQ() : current ThreadModel "+currentThreadModel);
        if(currentThreadModel != null)
        {
            PhotoTask currentTask = null;
            if(currentThreadModel.getRequest() !=null)
            {
                // requestType 32 marks an upload, 284 a download, and any other value goes to the
                // general task path; a submitModel result of null leaves the entry queued without
                // a current marker.
                if(currentThreadModel.getRequest().requestType == 32)
                {
                    currentTask = getCommunicationManager().submitModel(currentThreadModel, contextRef);
                    if(currentTask != null)
                    {
                        // An upload with a null tag that sits in the profile queue is marked
                        // there; every other upload, including a tagged one, is marked in the
                        // attachment upload queue. The CallbackRequest callback is then told the
                        // task id before the upload is executed.
                        if(currentThreadModel.getRequest().tag == null && uploadProfileQueue.contains(currentThreadModel)){
                            synchronized (uploadProfileQueue.lock)
                            {
                                uploadProfileQueue.current = currentThreadModel;
                            }
                        }
                        else{
                            synchronized (uploadAttQueue.lock)
                            {
                                uploadAttQueue.current = currentThreadModel;
                            }
                        }
                        ((CallbackRequest)currentThreadModel.getRequest()).requestCallback.onUploadTaskReady(currentTask, currentThreadModel.id);
                        // Executed only after the current marker is set and the callback has
                        // received the task.
                        getCommunicationManager().executeUploadTask(currentTask);
                    }
                }
                else  if(currentThreadModel.getRequest().requestType == 284)
                {
                    // Downloads are always marked in downloadAttQueue, and the ListenerRequest
                    // listener gets the task before executeDownloadTask runs, which is the cast
                    // that addFileRequest's ListenerRequest wrapper satisfies.
                    currentTask = getCommunicationManager().submitModel(currentThreadModel, contextRef);
                    if(currentTask != null)
                    {
                        synchronized (downloadAttQueue.lock)
                        {
                            downloadAttQueue.current = currentThreadModel;
                        }
                        ((ListenerRequest)currentThreadModel.getRequest()).listener2.onDownloadTaskReady(currentTask ,currentThreadModel.id);
                        getCommunicationManager().executeDownloadTask(currentTask);
                    }
                }
                else
                {
                    currentTask = getCommunicationManager().submitModel(currentThreadModel, contextRef);
                    if(currentTask != null)
                    {
                        // A general request whose wrapper already carries a response is marked in
                        // the primary queue, and otherwise in the secondary queue.
                        if(currentThreadModel.getResponse() !=null)
                        {
                            synchronized (transactionQueues.get(0).lock)
                            {
                                transactionQueues.get(0).current = currentThreadModel;
                            }
                        }
                        else
                        {
                            synchronized (transactionQueues.get(1).lock)
                            {
                                transactionQueues.get(1).current = currentThreadModel;
                            }
                        }
                        getCommunicationManager().executeCurrentTask(currentTask);
                    }
                }
            }
            else if(currentThreadModel.getResponse() !=null)
            {
                // Reached only for a wrapper with no request but a response; if init never ran,
                // the PushService application context is used, when PushService exists.
                if(contextRef == null){
                    if(PushService.getInstance() != null){
                        contextRef = new SoftReference<Context>(PushService.getInstance().getApplicationContext());
                    }
                }
                // With no context at all, nothing is submitted, currentTask stays null and the
                // entry stays queued without starting.
                if(contextRef !=null)
                    currentTask = getCommunicationManager().submitModel(currentThreadModel, contextRef);
                if(currentTask !=null){
                    synchronized (chatRenderQueue.lock)
                    {
                        chatRenderQueue.current = currentThreadModel;
                    }
                    getCommunicationManager().executeCurrentTask(currentTask);
                }
            }
        }
        Log.d(logTag, "TransactionQManager :: processTransactionQ() : END");

    }

    /**
     * Empties the primary and secondary queues and then the vector itself, so the next addHttpMsg
     * or addRoRToQueue2 call rebuilds them through initQueues; chatRenderQueue is left as it is.
     */
    public void clearQueue()
    {
        Log.d(logTag, "TransactionQManager :: clearAllTransactions() ::START ");
        // The emptiness check guards the get(0) and get(1) calls below.
        if ( transactionQueues != null && !transactionQueues.isEmpty() )
        {
            transactionQueues.get(0).clearAllTransactions();
            transactionQueues.get(1).clearAllTransactions();
            // After this, nextTransaction skips the general queues through its size check, and
            // removeTransaction skips them through its isEmpty checks.
            transactionQueues.clear();
        }
        if ( uploadAttQueue != null )
            uploadAttQueue.clear();
        if ( uploadProfileQueue != null )
            uploadProfileQueue.clear();
        if ( downloadAttQueue != null )
            downloadAttQueue.clear();
        Log.d(logTag, "TransactionQManager :: clearAllTransactions() ::END ");
    }

    /*
     * Picks the next transaction to run: chat render first, then the primary
     * and secondary queues, then uploads, downloads and profile uploads.
     */
    public RequestWrapper nextTransaction()
    {
        RequestWrapper nextModel;
        // Only the head of the chat render queue is considered; when the head is already running,
        // nextModel becomes null and the later queues are consulted instead of waiting.
        if ( chatRenderQueue != null && chatRenderQueue.size() > 0 )
        {
            nextModel = chatRenderQueue.first();
            // the running chat render transaction is not picked again
            if ( nextModel != null && nextModel.equals(chatRenderQueue.current) )
                nextModel = null;
        }
        else
        {
            nextModel = null;
        }
        // Reached only when chat render produced nothing; findReady is called under each queue's
        // own lock, one lock at a time.
        if ( transactionQueues != null && transactionQueues.size() > 0 && nextModel == null )
        {
            RequestWrapper primaryModel;
            synchronized (transactionQueues.get(0).lock)
            {
                primaryModel = transactionQueues.get(0).findReady();
            }
            RequestWrapper queueModel = null;
            // && binds tighter than ||, so the primary queue is used whenever
            // EngageCache.primaryQueueEnabled is set, and otherwise only when its next pending
            // request has requestType 4. With the flag off and a primary entry of requestType 32, the
            // secondary queue is served and the primary entry keeps waiting.
            if ( EngageCache.primaryQueueEnabled || primaryModel != null && primaryModel.getRequest() != null && primaryModel.getRequest().requestType == 4 )
                queueModel = primaryModel;
            // Falls back to the secondary queue when the primary was skipped or had nothing ready.
            if ( queueModel == null )
            {
                synchronized (transactionQueues.get(1).lock)
                {
                    queueModel = transactionQueues.get(1).findReady();
                }
            }
            nextModel = queueModel;
        }
        // The three attachment queues are tried in this fixed order and only while nothing has
        // been chosen, so a ready upload always wins over a ready download. Their findReady calls
        // are made without taking the queue locks.
        if ( nextModel == null && uploadAttQueue != null && uploadAttQueue.size() > 0 )
            nextModel = uploadAttQueue.findReady();
        if ( nextModel == null && downloadAttQueue != null && downloadAttQueue.size() > 0 )
            nextModel = downloadAttQueue.findReady();
        if ( nextModel == null && uploadProfileQueue != null && uploadProfileQueue.size() > 0 )
            nextModel = uploadProfileQueue.findReady();
        return nextModel;
    }

    /**
     * Every submit, execute, cancel and view notification in this class goes through this accessor
     * to the MediaLoadManager singleton.
     */
    protected MediaLoadManager getCommunicationManager(){
        return MediaLoadManager.getInstance();
    }

    public void shutdown(){
        MediaLoadManager.getInstance().shutdown();
        // the stopped pool takes no more work, so the next request builds a new manager
        stopCommunication();
    }

    public void startThreadExecutor(){
        // Called only for the side effect of creating the MediaLoadManager instance; the result is
        // discarded.
        MediaLoadManager.getInstance();
    }

    /**
     * Called when a transaction finishes or is interrupted. Only the first queue that contains the
     * wrapper is handled, checked in the order chat render, primary, secondary, upload, profile
     * upload, download. Each branch clears the current marker if it matches, removes the entry and
     * dispatches the next one.
     */
    public void removeTransaction(RequestWrapper origRequestWrapper)
    {
        Log.d(logTag, "TransactionQManager :: remove(model) : BEGIN - "+origRequestWrapper);

        if ( origRequestWrapper != null ){

            // Unlike the primary and secondary branches, chat render and the attachment queues
            // remove the entry after leaving the lock.
            if ( chatRenderQueue.contains( origRequestWrapper ) ) {

                synchronized (chatRenderQueue.lock)
                {
                    // Finding current transaction
                    if( origRequestWrapper.equals(chatRenderQueue.current) )
                    {
                        // Making current transaction as null
                        chatRenderQueue.current = null;
                    }
                }
                chatRenderQueue.remove(origRequestWrapper);
                processTransactionQ();
            }
            else if( !transactionQueues.isEmpty() && transactionQueues.get(0).contains(origRequestWrapper) )
            {
                synchronized (transactionQueues.get(0).lock)
                {
                    // Finding current transaction
                    if( origRequestWrapper.equals(transactionQueues.get(0).current) )
                    {
                        // Making current transaction as null
                        transactionQueues.get(0).current = null;
                    }
                    // first check model withing the queue. if it is exist then remove it.
                    transactionQueues.get(0).remove(origRequestWrapper);
                }
                // This runs after the primary lock is released, so nextTransaction can take the
                // queue locks without holding another one.
                processTransactionQ();
            }
            else if( !transactionQueues.isEmpty() && transactionQueues.get(1).contains(origRequestWrapper) )
            {
                synchronized (transactionQueues.get(1).lock)
                {
                    // Finding current transaction
                    if( origRequestWrapper.equals(transactionQueues.get(1).current) )
                    {
                        // Making current transaction as null
                        transactionQueues.get(1).current = null;
                    }
                    // first check model withing the queue. if it is exist then remove it.
                    transactionQueues.get(1).remove(origRequestWrapper);
                }
                processTransactionQ();
            }
            else if( uploadAttQueue.contains( origRequestWrapper ))
            {
                synchronized (uploadAttQueue.lock)
                {
                    // Finding current transaction
                    if( origRequestWrapper.equals(uploadAttQueue.current) )
                    {
                        // Making current transaction as null
                        uploadAttQueue.current = null;
                    }
                }
                uploadAttQueue.remove(origRequestWrapper);
                // An upload that was cancelled is put back at the tail and its flag reset, so it
                // is retried after everything queued behind it; for example, with uploads A and B
                // queued and A cancelled, the order becomes B, A.
                if(origRequestWrapper.isCancelled)
                {
                    // again add into queue
                    Log.d("", "upload attachment was interuppted so again add into queue");
                    // Re-adding happens before processTransactionQ, so the retried entry is a
                    // candidate in that same pass.
                    uploadAttQueue.add(origRequestWrapper);
                    origRequestWrapper.isCancelled = false;
                }
                processTransactionQ();
            }
            else if( uploadProfileQueue.contains( origRequestWrapper ))
            {
                synchronized (uploadProfileQueue.lock)
                {
                    // Finding current transaction
                    if( origRequestWrapper.equals(uploadProfileQueue.current) )
                    {
                        // Making current transaction as null
                        uploadProfileQueue.current = null;
                    }
                }
                uploadProfileQueue.remove(origRequestWrapper);
                if(origRequestWrapper.isCancelled)
                {
                    // again add into queue
                    Log.d("", "uploadpofile attachment was interuppted so again add into queue");
                    uploadProfileQueue.add(origRequestWrapper);
                    origRequestWrapper.isCancelled = false;
                }
                processTransactionQ();
            }
            else if( downloadAttQueue.contains( origRequestWrapper ))
            {
                synchronized (downloadAttQueue.lock)
                {
                    // Finding current transaction
                    if( origRequestWrapper.equals(downloadAttQueue.current) )
                    {
                        // Making current transaction as null
                        downloadAttQueue.current = null;
                    }
                }
                downloadAttQueue.remove(origRequestWrapper);
                if(origRequestWrapper.isCancelled)
                {
                    Log.d("", "download attachment was interuppted so again add into queue");
                    downloadAttQueue.add(origRequestWrapper);
                    origRequestWrapper.isCancelled = false;
                }
                processTransactionQ();
            }
        }
        else
        {
            // A null wrapper removes nothing but still runs a dispatch pass, which lets callers
            // simply restart the queue.
            processTransactionQ();
        }

        Log.d(logTag, "TransactionQManager :: remove(model) : END");

    }

    public void addHttpMsg(NetworkRequest networkRequest){
        Log.d(logTag, "TransactionQManager :: addHttpMsgToQueue() : BEGIN");
        // Type-4 requests are inserted at the head of the primary queue and others at the head of
        // the secondary, so the most recently added runs first.
        if(transactionQueues ==null || transactionQueues.isEmpty())
            initQueues();
        // The request's own tag is passed to the wrapper here, unlike the other add methods.
        RequestWrapper wrapper = new RequestWrapper(networkRequest,networkRequest.tag);
        if ( networkRequest.requestType == 4 ){
            synchronized (transactionQueues.get(0).lock)
            {
                transactionQueues.get(0).insertAt(0, wrapper);
            }
        }
        else{
            synchronized (transactionQueues.get(1).lock)
            {
                transactionQueues.get(1).insertAt(0, wrapper);
            }
        }
        transactionAdded(wrapper);
        Log.d(logTag, "TransactionQManager :: addHttpMsgToQueue() : END");
    }

    public void addRoRToQueue(NetworkRequest networkRequest){ addRoRToQueue2(networkRequest); }

    public void addRequest(NetworkRequest networkRequest){ addRoRToQueue2(networkRequest); }

    public void addToQueue(NetworkRequest networkRequest){ addRoRToQueue2(networkRequest); }

    public void addTransaction(NetworkRequest networkRequest){ addHttpMsg(networkRequest); }

    /**
     * Every general request from addRoRToQueue, addRequest, addToQueue and sendRequest ends here
     * and is appended at the tail of the secondary queue, so these requests keep arrival order:
     * adding A then B leaves A ahead of B.
     */
    public void addRoRToQueue2(NetworkRequest networkRequest){
        Log.d(logTag, "TransactionQManager :: addRoRToQueue() : BEGIN");
        // A vector with only one queue would fail on get(1), so it is rebuilt in that case too;
        // the rebuild discards whatever the old queues held.
        if(transactionQueues ==null || transactionQueues.isEmpty() || transactionQueues.size() == 1)
            initQueues();
        RequestWrapper wrapper = new RequestWrapper(networkRequest);
        synchronized (transactionQueues.get(1).lock)
        {
            transactionQueues.get(1).add(wrapper);
        }
        transactionAdded(wrapper);
        Log.d(logTag, "TransactionQManager :: addRoRToQueue() : END");
    }

    /**
     * Lazily creates the upload queue so uploads can be added before init.
     */
    public void addUploadAttachment(NetworkRequest networkRequest){
        Log.d(logTag, "TransactionQManager :: addUploadAttToQueue() : BEGIN");

        if ( uploadAttQueue == null ){
            uploadAttQueue = new ThreadModelQueue();
        }

        RequestWrapper wrapper = new RequestWrapper(networkRequest);
        // Attachments tagged with a SortableEntry are deduplicated by the entry's owner, so a
        // second request for the same file item is not queued.
        if(networkRequest.tag instanceof SortableEntry)
        {
            if(uploadAttQueue.containsTransaction(((SortableEntry) wrapper.getRequest().tag).owner))
            {
                Log.d(logTag, "addUploadAttToQueue() do not add it");
            }
            else{
                Log.d(logTag, "addUploadAttToQueue() add attachment: "+((SortableEntry) wrapper.getRequest().tag).owner.toString());
                uploadAttQueue.add(wrapper);
            }
        }
        else if(networkRequest.tag instanceof ChatMessage || networkRequest.tag  == null)
        {
            // Chat message uploads and untagged uploads are appended without any duplicate check.
            Log.d(logTag, "addUploadAttToQueue() add message: "+wrapper);
            uploadAttQueue.add(wrapper);
        }

        transactionAdded(wrapper);
        Log.d(logTag, "TransactionQManager :: addUploadAttToQueue() : END");

    }

    /**
     * Profile uploads are appended with no duplicate check, so the same request added twice is
     * uploaded twice.
     */
    public void addUploadProfile(NetworkRequest networkRequest){
        Log.d(logTag, "TransactionQManager :: addUploadProfileToQueue() : BEGIN");

        if ( uploadProfileQueue == null ){
            uploadProfileQueue = new ThreadModelQueue();
        }


        RequestWrapper wrapper = new RequestWrapper(networkRequest);
        Log.d(logTag, "addUploadProfileToQueue() add it: "+wrapper);
        uploadProfileQueue.add(wrapper);
        transactionAdded(wrapper);
        Log.d(logTag, "TransactionQManager :: addUploadProfileToQueue() : END");
    }

    /**
     * Thin alias that forwards to addDownloadAttachment.
     */
    public void addDownloadListener(NetworkRequest networkRequest, Object listener){ addDownloadAttachment(networkRequest, listener); }

    /**
     * A request built as a plain Request2 (not a NetworkRequest) goes to the secondary queue as a
     * NetworkRequest with the same fields.
     */
    public void sendRequest(Request2 request){
        NetworkRequest networkRequest = request instanceof NetworkRequest ? (NetworkRequest) request
                : new NetworkRequest(request.scheme, request.name, request.url, request.method, request.requestType,
                        request.parameters, request.listener, request.interceptor, request.tag, request.priority);
        addRoRToQueue2(networkRequest);
    }

    /**
     * A document download from the documents list (a FileTransferRequest): queued as a type-284
     * download of the item, followed by the request's download listener.
     */
    public void addFileRequest(Request2 request, Object item){
        // The cast requires a FileTransferRequest; any other Request2 type throws
        // ClassCastException here before anything is queued.
        com.ms.engage.model.FileTransferRequest transfer = (com.ms.engage.model.FileTransferRequest) request;
        if ( downloadAttQueue == null ){
            downloadAttQueue = new ThreadModelQueue();
        }
        // Built directly as a requestType 284 ListenerRequest so processTransactionQ takes the
        // download branch and calls the transfer's download listener.
        RequestWrapper wrapper = new RequestWrapper(new ListenerRequest(284, transfer.parameters, transfer.downloadListener, item, transfer.flags));
        synchronized (downloadAttQueue.lock)
        {
            downloadAttQueue.add(wrapper);
        }
        // The listener is also stored on the wrapper; this happens before the dispatch pass, so it
        // is in place by the time the entry can start.
        wrapper.tag = transfer.downloadListener;
        transactionAdded(wrapper);
    }

    /**
     * Only chat attachment downloads, tagged with an Object[] whose first element is the
     * ChatMessage, and mail downloads, tagged with a MailMessage, are added to the queue.
     */
    public void addDownloadAttachment(NetworkRequest networkRequest, Object listener){
        Log.d(logTag, "TransactionQManager :: addDownloadAttToQueue() : BEGIN");

        if ( downloadAttQueue == null ){
            downloadAttQueue = new ThreadModelQueue();
        }

        RequestWrapper wrapper = new RequestWrapper(networkRequest);

        if(networkRequest.tag  instanceof Object[])
        {
            // The message sender's progress is reset to 0 so the download view starts from empty.
            downloadAttQueue.add(wrapper);
            ((ChatMessage)((Object[])networkRequest.tag)[0]).sender.progress = 0;
        }
        if(networkRequest.tag  instanceof MailMessage)
        {
            Log.d(logTag, "addDownloadAttToQueue() download file: "+((MailMessage)wrapper.getRequest().tag).toString());
            downloadAttQueue.add(wrapper);
        }
        // The listener is kept on the wrapper, separate from the request's own tag that the lookup
        // methods match against.
        wrapper.tag = listener;
        transactionAdded(wrapper);
        Log.d(logTag, "TransactionQManager :: addDownloadAttToQueue() : END");
    }

    /**
     * Returns null when the download queue is empty, even if a stale current marker is still set.
     */
    public RequestWrapper currentDownload()
    {
        RequestWrapper returnThreadModel = null;
        // The size check happens outside the lock; only the read of current is synchronized.
        if ( downloadAttQueue != null && downloadAttQueue.size()  > 0 )
        {
            synchronized (downloadAttQueue.lock)
            {
                returnThreadModel = downloadAttQueue.current;
            }
        }
        return returnThreadModel;
    }

    /*
	 * Cancel attachment download if the user need to cancel the download
	 */
    public void cancelDownloadAsync(final ChatMessage message)
    {
        // Returns at once; the search runs on a background-priority thread while holding
        // EngageCache.syncLock, so it waits for any other holder of that lock.
        new Thread()
        {
            public void run()
            {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                synchronized (EngageCache.syncLock)
                {
                    try{
                        if ( downloadAttQueue != null && downloadAttQueue.size()  > 0)
                        {
                            for (int i = 0; i < downloadAttQueue.size(); i++)
                            {
                                RequestWrapper wrapper = downloadAttQueue.get(i);
                                if ( wrapper != null )
                                {
                                    Request2 request = wrapper.getRequest();
                                    if ( request != null && request.tag instanceof Object[])
                                    {
                                        // Downloads without an Object[] tag, such as mail
                                        // downloads, are skipped.
                                        Object[] params = (Object[]) request.tag;
                                        ChatMessage sent = (ChatMessage) params[0];
                                        if ( sent != null && message.equals(sent) )
                                        {
                                            // Interrupts the task stored on the message itself and
                                            // stops at the first matching queue entry.
                                            getCommunicationManager().interruptTask(message.sendTask);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }catch (Exception e) {
                        // Any exception during the search, such as a failed cast of the first tag
                        // element, is printed and swallowed, so the caller never sees a failure.
                        e.printStackTrace();
                    }
                }
            };
        }.start();
    }

    /**
     * Chat render work is appended and dispatched immediately, and nextTransaction picks it before
     * all other queues.
     */
    public void addChatRender(CallbackItem item){
        Log.d(logTag, "TransactionQManager :: addChatRenderToQueue() : BEGIN");

        if ( chatRenderQueue == null ){
            chatRenderQueue = new ThreadModelQueue();
        }
        RequestWrapper wrapper = new RequestWrapper(item);
        chatRenderQueue.add(wrapper);
        transactionAdded(wrapper);
        Log.d(logTag, "TransactionQManager :: addChatRenderToQueue() : END");
    }

    /**
     * Forwards the given task and thumbnail to MediaLoadManager only when the item matches a
     * queued download, so views for items that are not in the download queue are left alone.
     */
    public void updateDownloadView(Object item, Object downloadTask, View thumbnail)
    {
        if ( item instanceof ChatMessage )
        {
            ChatMessage message = (ChatMessage) item;
            PhotoTask task = (PhotoTask) downloadTask;

            if ( downloadAttQueue != null && downloadAttQueue.size() > 0)
            {
                for (int i = 0; i < downloadAttQueue.size(); i++)
                {
                    Object tag = downloadAttQueue.get(i).getRequest().tag;
                    if ( tag != null && tag instanceof Object[] )
                    {
                        ChatMessage sent = (ChatMessage)((Object[])tag)[0];

                        // A chat download matches when the first element of its Object[] tag
                        // equals the message; the loop stops at the first match.
                        if ( sent.equals( message ))
                        {
                            getCommunicationManager().notifyDownloadView(task,thumbnail);
                            break;
                        }
                    }
                }

            }
        }
        else if(item instanceof MailMessage)
        {

            MailMessage mailmMessage = (MailMessage) item;
            PhotoTask  task = (PhotoTask) downloadTask;

            if ( downloadAttQueue != null && downloadAttQueue.size() > 0)
            {
                for (int i = 0; i < downloadAttQueue.size(); i++)
                {
                    Object tag = downloadAttQueue.get(i).getRequest().tag;
                    if ( tag != null && tag instanceof MailMessage )
                    {
                        getCommunicationManager().notifyDownloadView(task,thumbnail);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns null when the upload queue is empty, even if a stale current marker is still set.
     */
    public RequestWrapper currentUpload()
    {
        RequestWrapper returnThreadModel = null;
        if ( uploadAttQueue != null && uploadAttQueue.size() > 0)
        {
            synchronized (uploadAttQueue.lock)
            {
                returnThreadModel = uploadAttQueue.current;
            }
        }
        return returnThreadModel;
    }

    /**
     * Cancels through the message's own sendTask once a queued upload tagged with an equal
     * ChatMessage is found.
     */
    public void cancelUploadForMessage(ChatMessage msg)
    {
        if ( uploadAttQueue != null && uploadAttQueue.size() > 0)
        {
            for (int i = 0; i < uploadAttQueue.size(); i++)
            {
                RequestWrapper wrapper = uploadAttQueue.get(i);
                if ( wrapper != null )
                {
                    Request2 request = wrapper.getRequest();
                    if ( request != null)
                    {
                        // Assumes every upload tag in the queue is a ChatMessage or null.
                        ChatMessage mesg = (ChatMessage) request.tag;
                        if ( mesg !=null)
                        {
                            if ( msg.equals( mesg ) )
                            {
                                getCommunicationManager().cancelTask(msg.sendTask);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * A file item that already has an uploader is running, so its task is cancelled; one with no
     * uploader has not started and is removed directly from the queue.
     */
    public void cancelUploadAttachment(FileItem fileItem)
    {
        if ( uploadAttQueue != null && uploadAttQueue.size() > 0)
        {
            for (int i = 0; i < uploadAttQueue.size(); i++)
            {
                RequestWrapper threadModel = uploadAttQueue.get(i);
                if ( threadModel != null )
                {
                    Request2 networkRequest = threadModel.getRequest();
                    if ( networkRequest != null)
                    {
                        SortableEntry entry = (SortableEntry) networkRequest.tag;
                        if ( entry.owner != null && entry.owner.equals( fileItem ) )
                        {
                            if ( fileItem.uploader != null )
                            {
                                getCommunicationManager().cancelTask(fileItem.uploader);
                            }
                            else
                            {
                                // Removing while iterating is followed immediately by break, so
                                // the index shift caused by the removal never affects the loop.
                                uploadAttQueue.remove(threadModel);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Matches the queued request by equality with the given one, then interrupts a download
     * already in progress or just drops one that has not started.
     */
    public void cancelDownloadAttachment(NetworkRequest networkRequest)
    {
        if ( downloadAttQueue != null && downloadAttQueue.size() > 0)
        {
            for (int i = 0; i < downloadAttQueue.size(); i++)
            {
                RequestWrapper wrapper = downloadAttQueue.get(i);
                if ( wrapper != null )
                {
                    Request2 request = wrapper.getRequest();
                    if ( request != null)
                    {
                        // Only a matching request with a non-null MailMessage tag ends the search;
                        // a match with a null tag lets the loop keep scanning.
                        if ( request.equals( networkRequest ) )
                        {
                            MailMessage mesg = (MailMessage) request.tag;
                            if ( mesg !=null)
                            {
                                if ( mesg.downloadTask != null )
                                {
                                    getCommunicationManager().interruptTask(mesg.downloadTask);
                                }
                                else
                                {
                                    downloadAttQueue.remove(wrapper);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Matches by request equality; a null argument never matches, so the call then does nothing.
     */
    public void cancelUploadMessage(NetworkRequest networkRequest)
    {
        if(uploadAttQueue!=null && uploadAttQueue.size()>0)
        {
            for (int i = 0; i < uploadAttQueue.size(); i++)
            {
                RequestWrapper wrapper = uploadAttQueue.get(i);
                if ( wrapper != null )
                {
                    Request2 request = wrapper.getRequest();
                    if ( request != null && networkRequest != null)
                    {
                        if ( request.equals( networkRequest ) )
                        {
                            ChatMessage mesg = (ChatMessage) request.tag;
                            if ( mesg !=null)
                            {
                                // A message with a sendTask is cancelled through MediaLoadManager;
                                // one without a sendTask has not started and is just taken out of
                                // the queue.
                                if ( mesg.sendTask != null )
                                {
                                    getCommunicationManager().cancelTask(mesg.sendTask);
                                }
                                else
                                {
                                    uploadAttQueue.remove(wrapper);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Matching depends on the argument type. A ChatMessage must equal a ChatMessage tag, a
     * FileItem must equal a SortableEntry's owner, and a MailMessage must equal a SortableEntry's
     * category. Only the first match is notified.
     */
    public void updateUploadView(Object arg, Object task, View thumbnail){
        if(arg instanceof ChatMessage)
        {
            ChatMessage message = (ChatMessage) arg;
            PhotoTask obj = (PhotoTask) task;


            if ( uploadAttQueue != null && uploadAttQueue.size() > 0)
            {
                for (int i = 0; i < uploadAttQueue.size(); i++)
                {
                    Object tag = uploadAttQueue.get(i).getRequest().tag;

                    if ( tag != null && tag instanceof ChatMessage )
                    {
                        ChatMessage mes = (ChatMessage)tag;
                        if ( mes.equals( message ))
                        {
                            getCommunicationManager().notifyUploadView(obj,thumbnail);
                            break;
                        }
                    }
                }
            }
        }
        else if(arg instanceof FileItem)
        {
            FileItem item = (FileItem) arg;
            PhotoTask obj = (PhotoTask) task;

            if ( uploadAttQueue != null && uploadAttQueue.size() > 0)
            {
                for (int i = 0; i < uploadAttQueue.size(); i++)
                {
                    Object tag = uploadAttQueue.get(i).getRequest().tag;
                    if ( tag != null && tag instanceof SortableEntry )
                    {
                        // A null item never matches, so no view is notified for it.
                        if (item != null && ((SortableEntry)tag).owner.equals(item))
                        {
                            getCommunicationManager().notifyUploadView(obj,thumbnail);
                            break;
                        }
                    }
                }
            }
        }
        else if(arg instanceof MailMessage)
        {
            MailMessage mailmMessage = (MailMessage) arg;
            PhotoTask  obj = (PhotoTask) task;

            if ( uploadAttQueue != null && uploadAttQueue.size() > 0)
            {
                for (int i = 0; i < uploadAttQueue.size(); i++)
                {
                    Object tag = uploadAttQueue.get(i).getRequest().tag;

                    if ( tag != null && tag instanceof SortableEntry )
                    {
                        // Mail uploads are found through the category of the SortableEntry, not
                        // its owner.
                        if (mailmMessage != null && ((SortableEntry)tag).category.equals(mailmMessage))
                        {
                            getCommunicationManager().notifyUploadView(obj,thumbnail);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Resets the shared MediaLoadManager instance; shutdown calls this right after shutting the
     * manager down.
     */
    public void stopCommunication(){
        MediaLoadManager.getInstance().reset();
    }

}
