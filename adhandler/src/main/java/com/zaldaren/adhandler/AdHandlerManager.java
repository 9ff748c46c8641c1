package com.zaldaren.adhandler;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.zaldaren.adhandler.adapters.AdHandlerAdapter;
import com.zaldaren.adhandler.obj.Adnetwork;
import com.zaldaren.adhandler.obj.Extra;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an AdHandler configuration downloaded from the server.
 *
 */

public class AdHandlerManager {
  private String mName, mVersion, mWidth, mHeight, mUserAgent;
  private static long mConfigExpireTimeout = 20 * 60 * 1000;
  private static String mServerAddress = "http://ad2.zaldaren.com";

  private WeakReference<Context> mContextReference;

  public static final int CONNECTION_TIMEOUT = 10000;
  public static final int SOCKET_TIMEOUT = 150;
  
  public Extra extra;
  private List<Adnetwork> networks;
  private Iterator<Adnetwork> rollover;
  
  private List<Adnetwork> interNetworks;
  private Iterator<Adnetwork> interRollover;

  public AdHandlerManager(WeakReference<Context> context, String name, int width, int height, String version) {
    mName = name;
    mVersion = version;
    mContextReference = context;
    mWidth = Integer.toString(width);
    mHeight = Integer.toString(height);
  }
  
  public AdHandlerManager(WeakReference<Context> context, String name, int width, int height, String version, String textColor) {
    mName = name;
    mVersion = version;
    mContextReference = context;
    mWidth = Integer.toString(width);
    mHeight = Integer.toString(height);
  }

  /**
   * Sets the expiration time on cached configurations. Set this to -1 to prevent any caching
   * at all for testing purposes.
   */
  public static void setConfigExpireTimeout(long configExpireTimeout) {
    mConfigExpireTimeout = configExpireTimeout;
  }

  /**
   * Sets the ad server's address (scheme, host and port, no trailing slash) used for the config
   * and the app info post.
   */
  public static void setServerAddress(String serverAddress) {
    mServerAddress = serverAddress;
  }

  public static String getServerAddress() {
    return mServerAddress;
  }

  /**
   * Fetches the ad network configuration from the server, or from the cache if available.
   */
  public void fetchConfig() {
    Context context = mContextReference.get();
    if (context == null) {
      return;
    }

    SharedPreferences prefs = context.getSharedPreferences(mName, Context.MODE_PRIVATE);
    String configString = prefs.getString("xim_config", null);
    long timestamp = prefs.getLong("xim_timestamp", -1);
    
    Log.d("main", "Preferencess:" + mName + " (XIM_CONFIG):" + " \"" + configString + "\", \"" + "(XIM_TIMESTAMP):" + timestamp);
    
    if (configString == null || mConfigExpireTimeout == -1 // no cache, or caching disabled
      || System.currentTimeMillis() >= timestamp + mConfigExpireTimeout) { // config expired
      Log.i("main", "No config found, fetching new");
      DefaultHttpClient httpClient = new DefaultHttpClient();
      String url = String.format("%s/ad.php?width=%s&height=%s&platform=android&name=%s&version=%s&libversion=%s", mServerAddress, mWidth, mHeight, Uri.encode(mName), Uri.encode(mVersion), "2.2");
      HttpGet httpGet = new HttpGet(url);
      if (mUserAgent != null) {
        httpGet.setHeader("User-Agent", mUserAgent);
      }
      
      try {
        HttpResponse response = httpClient.execute(httpGet);
        HttpEntity entity = response.getEntity();
        // Only a successful answer is cached; an error page is not a config.
        if (entity != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
          InputStream is = entity.getContent();
          configString = convertStreamToString(is);
          SharedPreferences.Editor editor = prefs.edit();
          editor.putString("xim_config", configString);
          editor.putLong("xim_timestamp", System.currentTimeMillis());
          editor.commit();
        }
      }
      catch (ClientProtocolException e) {
        Log.e("main", "Caught ClientProtocolException in fetchConfig()", e);
      }
      catch (IOException e) {
        Log.e("main", "Caught IOException in fetchConfig()", e);
      }
    }

    parseConfigurationString(configString);
  }

  public Extra getExtra() {
    return extra;
  }
  
  /**
   * Returns the interstitial round-robin set of network configs to iterate after
   * calling resetInterstitialRollover. Returns null when done.
   */
  public Adnetwork getInterstitialRollover() {
    if (interRollover == null) {
      return null;
    }

    Adnetwork nextRation = null;
    if (interRollover.hasNext()) {
      nextRation = interRollover.next();
    }
    return nextRation;
  }

  /**
   * Resets the interstitial rollover iterator.
   */
  public void resetInterstitialRollover() {
    if (interNetworks != null) {
      interRollover = interNetworks.iterator();
    }
  }
  
  /**
   * Prepare interstitial ad stored in adapter
   * @param activityReference Activity that will be used to display ad
   * @param n If not null, will fetch new ad from passed config; if null, nothing is prepared.
   * @param handler If not null then try to inform as much as possible
   */
  public void prepareInterstitialAd(WeakReference<Activity> activityReference, Adnetwork n, Handler handler) {
    
    Activity activity = activityReference.get();
    if (n != null) {
      AdHandlerData.interstitialAdapter = AdHandlerAdapter.getAdapter(activity, n, handler);
      if (AdHandlerData.interstitialAdapter != null) {
        AdHandlerData.interstitialAdapter.prepareInterstitialAd();
      }
    }
  }

  /**
   * Returns the first network config and advances the rollover iterator. Returns null when no
   * networks were parsed.
   */
  public Adnetwork getNetwork() {
    if (networks == null) {
      return null;
    }

    Iterator<Adnetwork> i = networks.iterator();
    Adnetwork network = null;
    if (i.hasNext()) {
      network = i.next();      
    }
    if(rollover != null && rollover.hasNext()) {
      rollover.next();
    }
    return network;
  }
  
  /**
   * Returns the round-robin set of network configs to iterate after
   * calling resetRollover. Returns null when done.
   */
  public Adnetwork getRollover() {
    if (rollover == null) {
      return null;
    }

    Adnetwork nextRation = null;
    if (rollover.hasNext()) {
      nextRation = rollover.next();
      Log.d("main", "NEXT IS  " + nextRation.id);
    }
    return nextRation;
  }

  /**
   * Resets the rollover iterator.
   */
  public void resetRollover() {
    if (networks != null) {
      rollover = networks.iterator();
    }
  }
  
  /*
   * Function for convert inputstream into string
   */
  private String convertStreamToString(InputStream is) {
    BufferedReader reader = new BufferedReader(new InputStreamReader(is), 8192);
    StringBuilder sb = new StringBuilder();
    
    String line = null;
    try {
      while ((line = reader.readLine()) != null) {
        sb.append(line + "\n");
      }
    }
    catch(IOException e) {
      Log.e("main", "Caught IOException in convertStreamToString()", e);
      return null;
    }
    finally {
      try {
        is.close();
      }
      catch(IOException e) {
        Log.e("main", "Caught IOException in convertStreamToString()", e);
        return null;
      }
    }
    return sb.toString();
  }
  
  private void parseConfigurationString(String configString) {
    if (configString == null) {
      return;
    }
    
    Extra previousExtra = extra;
    try {
      JSONObject jobject = new JSONObject(configString);
      parseExtraJson(jobject.getJSONObject("extra"));
      parseNetworksJson(jobject.getJSONArray("networks"));
      parseInterstitialNetworksJson(jobject.getJSONArray("inetworks"));
    }
    catch (JSONException e) {
      Log.e("main", "Unable to parse response from JSON. This may or may not be fatal.", e);
      // Extra settings parsed before the failing part are kept.
      if (extra == previousExtra) {
        extra = new Extra();
      }
    }
  }
  
  private void parseExtraJson(JSONObject jsonObj) {
    Extra extra = new Extra();
    
    try {
      extra.fullscreenAd = jsonObj.getBoolean("fullscreen_ad");
      extra.refreshRate = jsonObj.getInt("refresh_rate");
      extra.testMode = jsonObj.getBoolean("test_mode");
    }
    catch(JSONException e) {
      Log.e("main", "Exception in parsing config.extra JSON. This may or may not be fatal.", e);
    }
    this.extra = extra;
  }
  
  private void parseNetworksJson(JSONArray jsonObj) {
    List<Adnetwork> rations = new ArrayList<Adnetwork>();
    Adnetwork ration = null;
    JSONObject json = null;
    
    // An entry that lacks a field is skipped; the entries after it are still read.
    for (int i = 0; i < jsonObj.length(); i++) {
      try {
        json = jsonObj.getJSONObject(i);
        if (json != null) {
          ration = new Adnetwork();
          ration.id = json.getInt("id");
          ration.priority = json.getInt("priority");
          ration.keywords = json.getString("keywords");
          // we need to get useful keys depending on id to use in adapters
          // each id may contain different data in param1 & param2
          switch(ration.id) {
          case 101: // AdMob
            ration.param1 = json.getString("param1");
            break;
          case 103: // InMobi
            ration.param1 = json.getString("param1");
            break;
          case 120: // Jumptap
            ration.param1 = json.getString("param1");
            ration.param2 = json.getString("param2");
            break;
          case 110: // Mobgold
            ration.param1 = json.getString("param1");
            break;
          case 109: // Greystripe
            ration.param1 = json.getString("param1");
            break;
          case 105: // Belmetix
            ration.param1 = null;
            break;
          case 107: // Zaldaren
            ration.param1 = json.getString("param1");
            break;
          case 102: // Millennial Media
            ration.param1 = json.getString("param1");
            break;
          case 104: // Smaato
            ration.param1 = json.getString("param1");
            ration.param2 = json.getString("param2");
            break;
          default:
            Log.w("main", "Don't know how to fetch key for unexpected ration type: " + ration.id);
            continue;
          }
          rations.add(ration);
        }
      }
      catch (JSONException e) {
        Log.e("main", "JSONException in parsing config.rations JSON. " + "This may or may not be fatal.", e);
      }
    }
    Collections.sort(rations);
    
    this.networks = rations;
    rollover = networks.iterator();
  }
  
  private void parseInterstitialNetworksJson(JSONArray jsonObj) {
    List<Adnetwork> rations = new ArrayList<Adnetwork>();
    Adnetwork ration = null;
    JSONObject json = null;
    
    // An entry that lacks a field is skipped; the entries after it are still read.
    for (int i = 0; i < jsonObj.length(); i++) {
      try {
        json = jsonObj.getJSONObject(i);
        if (json != null) {
          ration = new Adnetwork();
          ration.id = json.getInt("id");
          ration.priority = json.getInt("priority");
          // we need to get useful keys depending on id to use in adapters
          // each id may contain different data in param1 & param2
          switch(ration.id) {
          case 101: // AdMob
            ration.param1 = json.getString("param1");
            break;
          case 109: // Greystripe
            ration.param1 = json.getString("param1");
            break;
          case 105: // Belmetix
            ration.param1 = null;
            break;
          case 102: // Millennial Media
            ration.param1 = json.getString("param1");
            break;
          default:
            Log.w("main", "Don't know how to fetch key for unexpected ration type: " + ration.id);
            continue;
          }
          rations.add(ration);
        }
      }
      catch (JSONException e) {
        Log.e("main", "JSONException in parsing config.rations JSON. " + "This may or may not be fatal.", e);
      }
    }
    Collections.sort(rations);
    
    this.interNetworks = rations;
    interRollover = interNetworks.iterator();
  }
  
  public Adnetwork getNetworkById(int id) {
    if(networks == null) {
      return null;
    }

    Iterator<Adnetwork> i = networks.iterator();
    while(i.hasNext()) {
      Adnetwork j = i.next();
      if(j.id == id) {
        return j;
      }
    }
    
    return null;
  }
  
  public Adnetwork getInterNetworkById(int id) {
    if(interNetworks == null) {
      return null;
    }

    Iterator<Adnetwork> i = interNetworks.iterator();
    while(i.hasNext()) {
      Adnetwork j = i.next();
      if(j.id == id) {
        return j;
      }
    }
    
    return null;
  }
  
  public void setVersion(String version) {
    mVersion = version;
  }
  
  public void setName(String name) {
    mName = name;
  }
  
  public void setUserAgent(String userAgent) {
    mUserAgent = userAgent;
  }
}
