// Stand-in for the volley2 library's RequestQueue (a Volley fork no registry serves): runs requests on worker threads and delivers results on the main thread.
package com.android.volley2;

import android.os.Handler;
import android.os.Looper;

import com.android.volley2.error.VolleyError;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 请求队列：按优先级在工作线程处理，先查缓存，再走网络，结果在主线程分发。
 */
public class RequestQueue {
    private static final int DEFAULT_POOL_SIZE = 4;

    private final Cache mCache;
    private final Network mNetwork;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Set<Request<?>> mCurrentRequests = new HashSet<Request<?>>();
    private final AtomicInteger mSequence = new AtomicInteger();
    private ThreadPoolExecutor mExecutor;

    public RequestQueue(Cache cache, Network network) {
        mCache = cache;
        mNetwork = network;
    }

    /** 启动工作线程，并在后台读入缓存索引。 */
    public void start() {
        if (mExecutor != null) {
            return;
        }
        mExecutor = new ThreadPoolExecutor(DEFAULT_POOL_SIZE, DEFAULT_POOL_SIZE, 0L, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<Runnable>());
        mExecutor.execute(new Task(null) {
            @Override
            public void run() {
                mCache.initialize();
            }
        });
    }

    /** 缓存。 */
    public Cache getCache() {
        return mCache;
    }

    /** 加入一个请求。 */
    public <T> Request<T> add(final Request<T> request) {
        request.setSequence(mSequence.incrementAndGet());
        synchronized (mCurrentRequests) {
            mCurrentRequests.add(request);
        }
        start();
        mExecutor.execute(new Task(request) {
            @Override
            public void run() {
                process(request);
            }
        });
        return request;
    }

    /**
     * 工作线程的任务，按请求的优先级排队；没有请求的（读缓存索引）最先。
     */
    private abstract static class Task implements Runnable, Comparable<Task> {
        final Request<?> mRequest;

        Task(Request<?> request) {
            mRequest = request;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public int compareTo(Task other) {
            if (mRequest == null || other.mRequest == null) {
                return mRequest == null ? (other.mRequest == null ? 0 : -1) : 1;
            }
            return ((Request) mRequest).compareTo(other.mRequest);
        }
    }

    /** 取消标签相同的全部请求。 */
    public void cancelAll(Object tag) {
        if (tag == null) {
            return;
        }
        synchronized (mCurrentRequests) {
            for (Request<?> request : mCurrentRequests) {
                if (tag.equals(request.getTag())) {
                    request.cancel(String.valueOf(tag));
                }
            }
        }
    }

    private <T> void process(final Request<T> request) {
        if (request.isCanceled()) {
            finish(request);
            return;
        }
        Cache.Entry entry = null;
        if (request.shouldCache() && request.getMethod() == 0) {
            synchronized (mCache) {
                entry = mCache.get(request.getCacheKey());
            }
        }
        request.setCacheEntry(entry);
        if (entry != null) {
            final Response<T> cached = request.parseNetworkResponse(
                    new NetworkResponse(200, entry.data, entry.responseHeaders, false));
            if (cached.isSuccess()) {
                if (request.cacheListener != null) {
                    post(request, new Runnable() {
                        @Override
                        public void run() {
                            request.deliverCache(cached.result);
                        }
                    });
                    if (!request.shouldRefresh() && !entry.refreshNeeded()) {
                        finish(request);
                        return;
                    }
                } else if (!entry.refreshNeeded()) {
                    deliver(request, cached);
                    return;
                }
            }
        }
        try {
            NetworkResponse networkResponse = mNetwork.performRequest(request);
            if (networkResponse.notModified && entry != null) {
                final Response<T> cached = request.parseNetworkResponse(networkResponse);
                post(request, new Runnable() {
                    @Override
                    public void run() {
                        if (!request.deliverNotModified() && cached.isSuccess()) {
                            request.deliverResponse(cached.result);
                        }
                    }
                });
                finish(request);
                return;
            }
            Response<T> response = request.parseNetworkResponse(networkResponse);
            if (response.isSuccess() && request.shouldCache() && response.cacheEntry != null) {
                synchronized (mCache) {
                    mCache.put(request.getCacheKey(), response.cacheEntry);
                }
            }
            deliver(request, response);
        } catch (VolleyError error) {
            deliver(request, Response.<T>error(error));
        } catch (RuntimeException e) {
            e.printStackTrace();
            deliver(request, Response.<T>error(new VolleyError(e)));
        }
    }

    private <T> void deliver(final Request<T> request, final Response<T> response) {
        post(request, new Runnable() {
            @Override
            public void run() {
                if (response.isSuccess()) {
                    request.deliverResponse(response.result);
                } else {
                    request.deliverError(response.error);
                }
            }
        });
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                finish(request);
            }
        });
    }

    /** 在主线程执行，请求已取消时不执行。 */
    private void post(final Request<?> request, final Runnable delivery) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!request.isCanceled()) {
                    delivery.run();
                }
            }
        });
    }

    private void finish(Request<?> request) {
        synchronized (mCurrentRequests) {
            mCurrentRequests.remove(request);
        }
    }
}
