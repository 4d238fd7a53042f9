/*
 * Performs blocking HTTP POSTs with Apache HttpClient and returns the response text through a
 * buffer the caller supplies, not through a return value. Each method builds its own
 * DefaultHttpClient with the same connect and read timeouts, and shuts its connection manager down
 * in finally. getHttpMetaFile posts with no body, and getHttpEntity posts a multipart entity;
 * KitMultiPartUpload uses getHttpEntity. Failures are printed rather than thrown, so a caller can
 * only tell that something failed from an empty or partial buffer.
 */
package com.evtaza.SDK.net;

import com.evtaza.SDK.Mylog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class KitHttpRequest {
	/**
	 * Milliseconds; 60000 gives 60 seconds, applied both to opening the connection and to each
	 * wait for response data.
	 */
	private final int TIMEOUT = 60000;
	/**
	 * getHttpEntity sets this by exception type: 1 for encoding, 2 for protocol and 3 for I/O
	 * errors. A successful call does not reset it, so it keeps the code of the last failure on
	 * this instance.
	 */
	private int mnResultStatus = 0;

	/**
	 * Sends a POST with no body and appends the response, decoded line by line, to szReturnBuffer.
	 * An exception partway through leaves whatever was already appended in the buffer.
	 */
	public void getHttpMetaFile(String metaUrl, StringBuffer szReturnBuffer) {
		HttpClient client = new DefaultHttpClient();
		HttpParams params = client.getParams();

		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);

		try {
			HttpPost post = new HttpPost(metaUrl);
			Mylog.d("BPHttpRequest", "getHttpMetaFile metaUrl: " + metaUrl);
			HttpResponse response = client.execute(post);
			HttpEntity entity = response.getEntity();

			// Decodes using the charset named in the response's Content-Type, or the HTTP default if none is named.
			String charset = EntityUtils.getContentCharSet(entity);
			if (charset == null) {
				charset = HTTP.DEFAULT_CONTENT_CHARSET;
			}
			// readLine drops line terminators, so a body of "a\nb" is appended as "ab".
			BufferedReader inBufferReader = new BufferedReader(new InputStreamReader(entity.getContent(), charset));
			String line = "";

			while ((line = inBufferReader.readLine()) != null) {
				szReturnBuffer.append(line);
			}
			inBufferReader.close();
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			
		} catch (IOException e) {
			e.printStackTrace();
			
		} finally {
			// Each call owns its client, so shutting it down here releases that call's connections
			// whether the request succeeded or threw.
			client.getConnectionManager().shutdown();
			
		}

		return;
	}

      
    /**
     * Posts reqEntity to url and appends the whole response body, decoded by EntityUtils.toString.
     * Nothing is appended unless toString returns, so on any caught exception sb is left as it
     * was.
     */
    public void getHttpEntity(String url, MultipartEntity reqEntity, StringBuilder sb){
        HttpClient client = new DefaultHttpClient();
        HttpParams params = client.getParams();

        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT);
        HttpEntity resEntity;

          try{
              HttpPost post = new HttpPost(url);
              
              post.setHeader("Connection", "Keep-Alive");
              post.setHeader("Accept-Charset", KitConstant.charset);
              post.setHeader("ENCTYPE", "multipart/form-data");
              
              post.setEntity(reqEntity);
              HttpResponse response = client.execute(post);
              resEntity = response.getEntity();
              sb.append(EntityUtils.toString(resEntity));
              
          } catch (UnsupportedEncodingException e) {
        	  mnResultStatus = 1;
              e.printStackTrace();
          } catch (ClientProtocolException e) {
        	  mnResultStatus = 2;
              e.printStackTrace();
          } catch (IOException e) {
        	  mnResultStatus = 3;
              e.printStackTrace();
          } finally {
              client.getConnectionManager().shutdown();
          }
      }
}
