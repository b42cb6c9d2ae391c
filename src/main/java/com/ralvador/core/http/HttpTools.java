/*
 * Builds HTTP requests and queues them on one lazily created Volley request queue, backed by
 * OkHttp3Stack, a FlowMonitorNetwork and a disk cache. request() fills URL placeholders, appends
 * form params and builds a multipart request that carries the text params and the uploaded files.
 * It parses the reply with fastjson into the caller's class and hands success or failure to
 * HttpUtils together with the HttpCallback. RequestParams holds a request's query, form, multipart
 * and header maps, a tag, and a weak reference to the activity that made it. Queued requests get a
 * tag and a timestamp header, and the tag lets cancelAll drop them.
 */
package com.ralvador.core.http;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley2.Cache;
import com.android.volley2.Request;
import com.android.volley2.RequestQueue;
import com.android.volley2.Response;
import com.android.volley2.cache.DiskBasedCache;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.MultiPartRequest;
import com.android.volley2.request.SimpleMultiPartRequest;
import com.ralvador.core.AppCore;
import com.ralvador.news.BaseDqdActivity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.Lang;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class HttpTools {

  /**
   * Created by the first getRequestQueue call and reused after that.
   */
  private RequestQueue requestQueue;

  /**
   * params must not be null, since its maps are read directly. Both outcomes end in HttpUtils, and
   * the error path passes the raw url rather than the completed one.
   */
  public static<T> void request(final String url, final RequestParams params,
                                final Map<String, File> uploads, final Class<T> clazz, final HttpCallback<T> callback) {
    // The URL is built in two steps, with queryParams going to replacePlaceholders and formParams
    // to appendParams; the body carries only params.params and uploads.
    String nurl = HttpUtils.replacePlaceholders(url, params.queryParams);
    final String completeUrl = HttpUtils.appendParams(nurl, params.formParams);
    HttpUtils.logRequest(completeUrl, params);
    SimpleMultiPartRequest request =new SimpleMultiPartRequest(completeUrl,
        new Response.Listener<String>() {
          @Override
          public void onResponse(String response) {
            try {
              // On a JSON parse failure the stack trace is printed and the failure goes to
              // deliverError.
              T rsp = JSON.parseObject(response, clazz);
              HttpUtils.deliverResponse(params, rsp, callback);
            } catch (JSONException e) {
              ThrowableExtension.printStackTrace(e);
              HttpUtils.deliverError(url, params, new VolleyError(e), callback);
            }
          }
        },
        new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError volleyError) {
            HttpUtils.deliverError(url, params, volleyError, callback);
          }
        });

    request.setOnProgressListener(new Response.ProgressListener() {
      @Override
      public void onProgress(long transferredBytes, long totalSize) {
        HttpUtils.logMessage("onProgress:" + transferredBytes + "\t" + totalSize);
        // Percent sent: 512 of 2048 bytes gives 512 * 100 / 2048 = 25. The product is computed as
        // a long before the int cast.
        callback.onProgress((int) (transferredBytes * 100 / totalSize));
      }
    });
    request.addHeaders(params.headers);

    // Keys or values that are null or empty are skipped, so no empty part is sent.
    if(params.params!= null && params.params.isEmpty() == false){
      Iterator<String> ki = params.params.keySet().iterator();
      while(ki.hasNext()){
        String key = ki.next();
        if(TextUtils.isEmpty(key)){
          continue;
        }
        String value = params.params.get(key);
        if(TextUtils.isEmpty(value)){
          continue;
        }
        request.addMultipartParam(key, "text/*", value);
      }
    }
    // 有上传文件加入
    if(uploads!=null && uploads.isEmpty() == false){
      Iterator<String> ki = uploads.keySet().iterator();
      // Each file goes under its map key with a generated name built from {{p, a counter and }},
      // then a dot and the suffix. The counter starts at 1 in iteration order, so the second file
      // gets {{p2}}.
      int index = 1;
      while(ki.hasNext()){
        String key = ki.next();
        File f = uploads.get(key);
        String path = f.getAbsolutePath();
        String suffix = AppUtils.getFileSuffix(path);
        if(TextUtils.isEmpty(path)){
          continue;
        }
        request.addFile(new MultiPartRequest.UploadFile(path,
                key, "{{p"+(index++)+"}}." + suffix, "image/*", "UTF-8"));

      }
    }
    // Goes through add(request, tag), so an empty tag becomes http-all and the timestamp header is
    // added.
    HttpTools.getInstance().add(request, params.tag);
  }

  /**
   * The JVM builds INSTANCE on the first getInstance call, and class-initialisation locking makes
   * sure it is created only once.
   */
  private static final class InstanceHolder{
    private static final HttpTools INSTANCE = new HttpTools();
  }

  private HttpTools(){
  }

  public static HttpTools getInstance(){
    return InstanceHolder.INSTANCE;
  }

  public interface HttpCallback<T>{

    abstract public void onProgress(int progress);

    abstract public void onFinish(boolean success, T result, ErrorEntity error);

  }

  /**
   * Both methods do nothing, so callers override only the one they need.
   */
  public static abstract class EmptyCallback<T> implements HttpCallback<T>{
    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onFinish(boolean success, T result, ErrorEntity error) {

    }
  }

  public static class RequestParams{
    private WeakReference<Object> contextRef;
    /**
     * Defaults to the creation time in milliseconds; forActivity replaces it with the activity's
     * request tag.
     */
    public String tag = "" + System.currentTimeMillis();
    /**
     * All four maps are Hashtables, which reject null keys and values, so addParam with a null
     * name or value throws NullPointerException.
     */
    public Map<String,String> queryParams = new Hashtable<String,String>();
    public Map<String,String> formParams = new Hashtable<String,String>();
    public Map<String,String> params = new Hashtable<String,String>();
    public Map<String,String> headers = new Hashtable<String,String>();

    /**
     * True when no context was attached, false once the referenced object has been
     * garbage-collected, and true for a live Activity.
     */
    public boolean isContextAlive(){
      boolean alive = true;
      if(contextRef != null){
        if(contextRef.get() == null){
          alive = false;
        }else{
          if(contextRef.get() instanceof Activity){
          }else if(contextRef.get() instanceof Fragment){
            alive = Lang.isAlive(((android.support.v4.app.Fragment)contextRef.get()));
          }else{
            if(contextRef == null || contextRef.get() == null){
              alive = false;
            }
          }
        }
      }
      return alive;
    }

    /**
     * Uses the activity's request tag, so cancelAll with that tag drops its pending requests. The
     * activity is held weakly so these params do not keep it alive, and its headers are merged in.
     */
    public static RequestParams forActivity(BaseDqdActivity context){
      RequestParams params = new RequestParams();
      params.tag = context.getRequestTag();
      params.contextRef = new WeakReference<Object>(context);
      params.addHeaders(context.getHeader());
      return params;
    }

    /**
     * Private, so code outside HttpTools gets instances only through forActivity.
     */
    private RequestParams(){}

    public RequestParams addParam(String name, String value){
      params.put(name, value);
      return this;
    }

    public RequestParams addHeaders(Map<String,String> hs){
      headers = merge(headers, hs);
      return this;
    }

    /**
     * Writes m2's entries into m1 itself rather than into a copy, turning null values into empty
     * strings. A null m1 becomes a new HashMap, and a null or empty m2 returns m1 unchanged.
     * Example: m1 {a=1} with m2 {a=2, b=null} gives {a=2, b=}.
     */
    private Map<String,String> merge(Map<String,String> m1, Map<String,String> m2){
      Map<String,String> ret = m1;
      if(ret == null)
        ret = new HashMap<String,String>();
      if(m2 == null || m2.isEmpty()){
        return ret;
      }

      Set<Entry<String,String>> s2 = m2.entrySet();
      Iterator<Entry<String,String>> i2 = s2.iterator();
      while(i2.hasNext()){
        Entry<String,String> e = i2.next();
        ret.put(e.getKey(), Lang.orDefault(e.getValue(), ""));
      }
      return ret;
    }
  }

  /**
   * Builds and starts the queue on first use, with its disk cache in the volley folder under the
   * app's cache dir.
   */
  public RequestQueue getRequestQueue(){
    if(requestQueue == null){
      OkHttp3Stack stack = new OkHttp3Stack();
      Context context = AppCore.getApplication();
      File cacheDir = new File(context.getCacheDir(), "volley");
      // 20 MB disk cache
      Cache cache = new DiskBasedCache(cacheDir, 20971520);
      FlowMonitorNetwork network = new FlowMonitorNetwork(stack);
      RequestQueue queue = new RequestQueue(cache, network);
      queue.start();
      requestQueue = queue;
    }
    return requestQueue;
  }

  /**
   * Returns the cached body for this key whatever its age, or null when there is no entry.
   */
  public byte[] getCachedBytes(String url) {
    byte[] ret = null;
    Cache cache = getRequestQueue().getCache();
    if (cache!= null) {
      Cache.Entry entry = cache.get(url);
      if (entry != null) {
        ret = entry.data;
      }
    }
    return ret;
  }

  /**
   * 只有在指定时间内的缓存才生效
   * @param valideMills 有效毫秒
   */
  public byte[] getCachedBytes(String url, long valideMills){
    byte[] ret = null;
    Cache cache = getRequestQueue().getCache();
    if(cache!= null){
      Cache.Entry entry = cache.get(url);
      if(entry!=null){
        // Fresh while now is at most cacheTime + valideMills. With cacheTime 1000 and valideMills
        // 500, a read at 1500 returns data and one at 1501 returns null.
        if(System.currentTimeMillis() <= entry.cacheTime + valideMills)
          ret = entry.data;
      }
    }
    return ret;
  }
  /**
   * Clears the disk cache by queuing a ClearCacheRequest, so the clearing happens on the queue
   * rather than during this call. Its completion callback does nothing.
   */
  public void invalidateCache(){
    Cache cache = getRequestQueue().getCache();
    if(cache != null)
      add(new com.android.volley2.request.ClearCacheRequest(cache, new Runnable() {
        @Override
        public void run() {
        }
      }));
  }
  public <T> void add(Request<T> request, String tag) {
    // set the default tag if tag is empty
    request.setTag(TextUtils.isEmpty(tag) ? "http-all" : tag);
    // Each request added here carries its enqueue time in milliseconds as a header.
    request.addHeader("header-for-sensor", "" + System.currentTimeMillis());
    com.android.volley2.VolleyLog.d("Adding request to queue: %s", request.getUrl());
    getRequestQueue().add(request);
  }

  /** Same as add(request, tag). */
  public <T> void addRequest(Request<T> request, String tag) {
    add(request, tag);
  }

  /**
   * Always uses the http-all tag and, unlike add(request, tag), writes no debug log.
   */
  public <T> void add(Request<T> request) {
    request.setTag("http-all");
    request.addHeader("header-for-sensor", "" + System.currentTimeMillis());
    getRequestQueue().add(request);
  }

  /**
   * Does nothing before the queue exists and does not create it; it cancels pending requests whose
   * tag matches.
   */
  public void cancelAll(Object tag) {
    if (requestQueue != null) {
      requestQueue.cancelAll(tag);
    }
  }
}
