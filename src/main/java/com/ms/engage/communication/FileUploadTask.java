/*
 * Uploads one file as a multipart/form-data POST on an AsyncTask and reports the outcome through a
 * ResultCallback. The constructor starts the task at once, so onPreExecute installs a cookie
 * manager and sets up the optional progress views before doInBackground runs. doInBackground
 * writes the part header, streams the file in chunks of at most 1024 bytes while publishing
 * percentages, writes the closing boundary and reads the reply into responseParams. onPostExecute
 * hands either that map or the reply body to the callback, then picks onSuccess or onFailure from
 * the result code. onCancelled notifies onCancel at most once.
 */
package com.ms.engage.communication;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.ResultCallback;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.NetWorkInfoUtility;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import app.net.TlsCompat;

/**
 * Result codes shared by the callbacks: 1 once the source is open, 2 after an HTTP 200 reply is
 * read, 3 on any failure, 4 once cancelled.
 */
public class FileUploadTask extends AsyncTask<String, Integer, Integer> {

    /**
     * The boundary goes into the Content-Type header and frames the single part; per multipart
     * rules it must not occur inside the file bytes.
     */
    private String filePath, serverUrl, boundary;
    private String lineEnd = "\r\n";
    private String twoHyphens = "--";
    private int resultCode;
    private String fileName;
    /**
     * Filled by doInBackground with "response" (the HTTP status, or "1000" when no request
     * completed), "file_path" and, on status 200, "extra_info" holding the reply body.
     */
    private Hashtable<String, String> responseParams;
    private Uri fileUri;
    private Context context;
    private Object extraInfo;
    private View view;
    /**
     * Last accepted percentage; initProgressViews shows it and onProgressUpdate replaces it
     * together with progressText.
     */
    private int progress=0;
    private String progressText="";
    private ProgressBar progressBar=null;
    private TextView progressUnit=null;
    /**
     * Compared with the view's tag in onProgressUpdate to choose between a determinate and an
     * indeterminate bar.
     */
    private String viewTag="";
    private URL url;
    private ResultCallback callback;
    /**
     * Because execute runs inside the constructor, the caller can attach a callback only
     * afterwards through setCallback, and must do so before onPostExecute or onCancelled runs,
     * since both use it directly. doInBackground reads the fields, not the strings passed to
     * execute.
     */
    public FileUploadTask(String url_str, String file_Path, String bound, String fileName, String viewTag, Context ctx, Object extraInfo, View v){

        serverUrl = url_str;
        filePath = file_Path;
        boundary = bound;
        this.context = ctx;
        this.extraInfo = extraInfo;
        this.fileName = fileName;
        this.view = v;
        // Without extraInfo the label starts as a percentage; otherwise it shows the localized
        // loading text.
        progressText = extraInfo==null?"0 %": ctx.getString(StringResourceIds.loading);
                execute(new String[]{url_str, file_Path, bound});

    }

    /**
     * Called from onPreExecute only when view is non-null, and expects that view to contain both
     * the progress bar and its unit label. The bar starts indeterminate; the cancel button is
     * shown only for uploads that carry extraInfo.
     */
    private void initProgressViews()
    {
        progressBar = (ProgressBar)view.findViewById(ViewIds.progress_bar);
        progressBar.setProgress(progress);
        progressBar.setIndeterminate(true);

        progressUnit = (TextView)view.findViewById(ViewIds.progress_bar_unit);
        progressUnit.setText(progressText);

        if(extraInfo!=null)
        {
            if(view!=null && view.findViewById(ViewIds.file_cancel_btn)!=null)
                view.findViewById(ViewIds.file_cancel_btn).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts the characters that doInBackground writes before the file bytes, so it must stay in
     * step with those writeBytes calls; writeBytes emits one byte per char, so characters equal
     * bytes. Example: boundary "abc" and fileName "a b.txt" give 7 for the boundary line, 69 for
     * the disposition line with "a_b.txt", 40 for the Content-Type line and 2 for the blank line,
     * 118 in all.
     */
    private int computeContentLength()
    {
        int contentLength=0;

        contentLength += twoHyphens.length() + boundary.length()+lineEnd.length();

        // Spaces become underscores here and again before writing, so the counted name matches the
        // written one.
        fileName=fileName.replaceAll(" ", "_");
        String str= "Content-Disposition: form-data; name=\"userfile\"; filename=\"" + fileName + "\"" + lineEnd;
        contentLength +=(str).length();

        str="Content-Type: application/octet-stream" + lineEnd;
        contentLength +=(str).length();
        contentLength +=lineEnd.length();

        return contentLength;
    }

    @Override
    protected Integer doInBackground(String... params) {
        HttpURLConnection conn = null;
        DataOutputStream dos = null;
        FileInputStream fis = null;
        BufferedReader reader;
        InputStream is;

        int bytesRead,bytesAvailable,bufferSize;
        byte[] buffer;
        long totalLength=0;
        long sum=0;
        String str;

        Log.d("UploadFileInBackground", "run() : START");

        this.responseParams = new Hashtable<String, String>();

            try
            {
                boolean isConnectable = NetWorkInfoUtility.isNetworkAvailable(context);
                Log.d("UploadFileInBackground", "run() :  CONNECTABLE flag :  " + isConnectable);
                if(!isConnectable)
                {
                    // No Internet. Stop to execute: a failure, reported by onPostExecute.
                    resultCode = 3;
                    this.responseParams.put("response", "1000");
                    this.responseParams.put("file_path", filePath);
                    return resultCode;
                }
                //###############################################################################
                //  SETTING STREAMS AND OPEN CONNECTION
                //###############################################################################
                if(filePath == null){
                    fis = (FileInputStream)context.getContentResolver().openInputStream(fileUri);
                }
                else{

                    File sourceFile = new File(filePath);
                    Log.d("UploadFileInBackground", "run() : upload file length " + sourceFile.length());
                    fis = new FileInputStream(sourceFile);
                    // totalLength is the divisor for the progress percentage.
                    totalLength = sourceFile.length();
                }

                // Code 1 is what the copy loop returns when it stops on cancellation.
                resultCode = 1;

                Log.d("UploadFileInBackground", "run() : url " + serverUrl);
                // Spaces in the URL are replaced by '+' before it is parsed.
                serverUrl = serverUrl.replaceAll(" ", "+");
                url = new URL(serverUrl);

                // HTTPS URLs are opened through TlsCompat; any other scheme uses the connection
                // from URL.openConnection.
                if(serverUrl.startsWith("https")){
                    conn=TlsCompat.openTlsConnection(serverUrl);
                }
                else{
                    conn = (HttpURLConnection) url.openConnection();
                }
                //set cookie
                String value= EngageUtils.getSessionCookie();
                if(value!=null)
                    conn.setRequestProperty("Cookie", EngageUtils.getSessionCookie());

                //###############################################################################
                //  SETTING HEADER
                //###############################################################################
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Content-Type","multipart/form-data; boundary=" + boundary);
                if(fis!=null) {
                    bytesAvailable = fis.available();
                    // Length = file bytes + trailer (CRLF, "--", boundary, "--", CRLF) + the part
                    // headers from computeContentLength. With boundary "abc", fileName "a b.txt"
                    // and 1000 file bytes: 1000 + 11 + 118 = 1129. Fixed-length streaming then
                    // requires exactly that many bytes to be written.
                    int contentLength = (bytesAvailable+lineEnd.length()+twoHyphens.length()+boundary.length()+twoHyphens.length()+lineEnd.length()+computeContentLength());
                    conn.setRequestProperty("Content-Length", contentLength+"");
                    conn.setFixedLengthStreamingMode(contentLength);

                    dos = new DataOutputStream(conn.getOutputStream());

                    dos.writeBytes(twoHyphens + boundary + lineEnd);

                    fileName=fileName.replaceAll(" ", "_");
                    Log.d("UploadFileInBackground", "run() : fileName: " + fileName);
                    str= "Content-Disposition: form-data; name=\"userfile\"; filename=\"" + fileName + "\"" + lineEnd;
                    dos.writeBytes(str);

                    str="Content-Type: application/octet-stream" + lineEnd;
                    dos.writeBytes(str);

                    dos.writeBytes(lineEnd);

                    // A cancel before any file bytes calls onCancelled directly, so the callback
                    // hears onResponse and onCancel now; the later framework call then finds code
                    // 4 and does nothing.
                    if(isCancelled())
                    {
                        resultCode = 4;
                        onCancelled();
                        return resultCode;
                    }
                    Log.d("UploadFileInBackground", "run() : Headers are written");
                    // create a buffer of maximum size
                    bufferSize = Math.min(fis.available(), 1024);
                    buffer = new byte[bufferSize];

                    // read file and write it into form...
                    bytesRead = fis.read(buffer, 0, bufferSize);

                    if(progressBar != null)
                        progressBar.setIndeterminate(false);
                    int updateProgress=0;

                    while (bytesRead > 0)
                    {
                        if(isCancelled())
                        {
                            // AsyncTask then calls onCancelled on the main thread instead of onPostExecute.
                            return resultCode;
                        }
                        dos.write(buffer, 0, bytesRead);

                        sum += bytesRead;//calculating progress of upload
                        // Percentage of bytes sent so far, e.g. 512 of 2048 gives 25.
                        updateProgress = (int) (((double)sum*1.0)/((double)totalLength*1.0) * 100);

                        publishProgress(new Integer[]{updateProgress});

                        // bytesAvailable counts down so the last read asks only for what is left:
                        // 1500 bytes are read as 1024 then 476, after which a read of 0 ends the
                        // loop.
                        bytesAvailable -= bytesRead;
                        bufferSize = Math.min(bytesAvailable, 1024);
                        bytesRead = fis.read(buffer, 0, bufferSize);
                    }
                }

                // send multipart form data necesssary after file data...
                if(dos!=null) {
                    // Closes the part and the whole body with "--" + boundary + "--".
                    dos.writeBytes(lineEnd);
                    dos.writeBytes(twoHyphens + boundary + twoHyphens
                            + lineEnd);
                    Log.d("UploadFileInBackground", "run() : File is written");
                    dos.flush();
                }
                //End of Writing Data

                if(fis!=null){
                    fis.close();
                }

                //Checking Response
                int serverResponseCode = conn.getResponseCode();

                Log.d("UploadFileInBackground", "run() : Response code : "+ serverResponseCode);
                // Only status 200 counts as success; the body is read line by line with the line
                // breaks dropped and stored under "extra_info".
                if (serverResponseCode == 200)
                {
                    is=conn.getInputStream();
                    Log.d("UploadFile -", "upload file response length " + is.available());

                    //Read response from main content stream
                    reader = new BufferedReader(new InputStreamReader(is));

                    String result;
                    StringBuilder strBuilder=new StringBuilder(2048);
                    while ((result = reader.readLine()) != null)
                    {
                        strBuilder.append(result);
                    }
                    this.responseParams.put("extra_info", strBuilder.toString());

                    Log.d("UploadFile -", "upload file response  " +strBuilder.toString() );
                    resultCode = 2;

                    is.close();
                    reader.close();
                }
                else{
                    resultCode = 3;
                }

                // Reached for any HTTP status, so "response" holds the real code whether or not it
                // was 200.
                this.responseParams.put("response", "" + serverResponseCode);
                this.responseParams.put("file_path",filePath);


            } catch (MalformedURLException ex) {
                Log.e("UploadFileInBackground", "run() : error: "+ex.getMessage(),ex);
                resultCode = 3;
                this.responseParams.put("response", "1000");
                this.responseParams.put("file_path",filePath);

            } catch (IOException ioe) {
                Log.e("UploadFileInBackground", "run() : error: "+ioe.getMessage(),ioe);
                resultCode = 3;
                this.responseParams.put("response", "1000");
                this.responseParams.put("file_path",filePath);

            }
            catch (Throwable th) {
                Log.e("UploadFileInBackground", "run() : error: "+th.getMessage(),th);
                resultCode = 3;
                this.responseParams.put("response", "1000");
                if (filePath != null)
                    this.responseParams.put("file_path",filePath);

            }
            finally {
                  // The output stream is closed on every exit path, and errors from closing are
                  // ignored.
                  try{
                      if (dos!=null){
                        dos.close();
                      }
                  }
                  catch (Exception e)
                  {}
            }


        return resultCode;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(Integer result) {

        Log.v("onPostExecute::","Upload Completed::"+result);

        String viewTag="hashtable";

        if(extraInfo!=null) {
            Log.v("onPostExecute::","extraInfo::"+extraInfo.hashCode());
            callback.onResponse(extraInfo, responseParams.get("extra_info"));
        }
        else
            callback.onResponse(responseParams,viewTag);


        if(result == 2)
        {
            Log.v("onPostExecute::","Upload Completed::extraInfo "+extraInfo);
            callback.onSuccess(extraInfo);
        }
        else if(result == 3 || result == 1 || result == 1003)
            callback.onFailure(result+"");


    }
    @Override
    protected void onProgressUpdate(Integer... values) {
        // Only 0–80 and exactly 100 are shown, so a value such as 85 is dropped and the display
        // holds its last accepted value until 100 arrives.
        if(values[0].intValue()>=0 && (values[0].intValue()<=80 || values[0].intValue()==100))
        {

            progress = values[0].intValue();
            progressText = values[0]+" %";
            if(progressBar != null && view!=null)
            {
                // If the view's tag differs from viewTag and either the tag is set or extraInfo
                // exists, the bar stays indeterminate; otherwise it shows the exact percentage.
                if(!viewTag.equals(view.getTag()) && (view.getTag()!=null || extraInfo!=null))
                {
                    progressBar.setIndeterminate(true);
                }
                else
                {
                    progressBar.setIndeterminate(false);
                    progressBar.setProgress(values[0].intValue());

                }

            }
            if(progressUnit != null)
            {
                progressUnit.setText(progressText);
            }

        }


    }

    @Override
    protected void onCancelled() {
        // The first call sets 4, so later calls notify nothing.
        if(resultCode != 4)
        {
            Log.e("onCancelled::","Upload Cancelled by Asynctask--");
            resultCode = 4;
            callback.onResponse(extraInfo, "message");
            callback.onCancel();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Sets a new process-wide default CookieManager before the background work opens its
        // connection.
        CookieManager cookieManager = new CookieManager();
        CookieHandler.setDefault(cookieManager);

        if(view!=null)
            initProgressViews();
    }
}
