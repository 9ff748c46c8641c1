/*
 * Posts an accepted offer by turning a given URL into a GET request that carries the ad manager's
 * registration data and the offer's ids as query parameters, then sending it off the UI thread.
 * The delegate hears on the UI thread before the work starts, after it ends, or on cancel. Callers
 * pass the URL, Offer and AdManager to execute in that order.
 */
package com.belmetix.mobile.utilities;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.belmetix.mobile.models.Offer;
import com.belmetix.mobile.sdk.AdManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public class PostAcceptedOfferAsyncTask extends AsyncTask<Object,Void,Integer> {
	
	/**
	 * AsyncTask runs these callbacks on the UI thread.
	 */
	public interface PostAcceptedOfferDelegate {
		public void offerPosted(int results);
		public void offerPosting();
		public void offerPostCancelled();
		
	}
	
	/**
	 * Every callback dereferences this, so it must not be null.
	 */
	private PostAcceptedOfferDelegate delegate;
	public PostAcceptedOfferAsyncTask(PostAcceptedOfferDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	protected void onCancelled() {
		delegate.offerPostCancelled();
	}
	@Override
	protected void onPostExecute(Integer result) {
		delegate.offerPosted(result);
	}

	@Override
	protected void onPreExecute() {
		delegate.offerPosting();
	}
	@Override
	protected Integer doInBackground(Object... params) {
		
		// Params must hold a String, an Offer and an AdManager at indexes 0 to 2, or a cast or
		// index exception is thrown.
		String selectedOfferUrl = (String) params[0];
		Offer offer = (Offer) params[1];
		AdManager adMgr = (AdManager) params[2];
		
		int results=0;
		// A null offer skips the request, and adMgr is never touched.
		if (offer==null) {
			results = 0;
		}
		else {
			Uri baseUri = Uri.parse(selectedOfferUrl);
			Uri.Builder builder = baseUri.buildUpon();
	
			// Pairs are appended in iterator order, and appendQueryParameter encodes each key and
			// value.
			Iterator<String> valuesIter = adMgr.getRegistrationKeysIterator();
			while (valuesIter.hasNext()) {
				String key = valuesIter.next();
			    String value = adMgr.getRegistrationData(key);	// get data
		    	builder.appendQueryParameter(key, value);
			}
			builder.appendQueryParameter("pontiflexdealid", Integer.toString(offer.getDealId()))
					.appendQueryParameter("pflexoid", Integer.toString(offer.getOid()))
					.appendQueryParameter("pflexcrid", Integer.toString(offer.getCreativeId()))
					.appendQueryParameter("pflexsubsrcid", adMgr.getAppInfo().getSubSourceId());
	    
			this.sendPost(builder.build());	// send post to target
		}
		return results;
	}
	private void sendPost(Uri uri) {

		HttpParams params = new BasicHttpParams();

		DefaultHttpClient httpClient = new DefaultHttpClient(params);
        HttpGet httpGet = new HttpGet(uri.toString());
        
        // Failures are only logged, never passed to the delegate, and the response body is not
        // read.
        try {
            httpClient.execute(httpGet);
            Log.d("Belmetix SDK", "Posted offer to "+uri.toString());
        } catch (ClientProtocolException e) {
            Log.e("Belmetix SDK", "Unknow offer post client protocol", e);
        } catch (IOException e) {
        	Log.e("Belmetix SDK", "Error posting selected offers", e);
        } 
	}
	private String convertStreamToString(InputStream is) {

		StringBuffer out = new StringBuffer();
		byte[] b = new byte[4096];
		try {
			// Reads until read returns -1; text gathered before an IOException is still returned,
			// and the finally block closes the stream either way.
			for (int n; (n = is.read(b,0,4096)) != -1;) {
				out.append(new String(b,0,n));
			}
		} catch (IOException e) {
			Log.e("Belmetix SDK","IO Exception reading input stream",e);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				Log.e("Belmetix SDK","IO Exception closing input stream",e);
			}
		}
		
		return out.toString();
	}

}
