// Stand-in for androidx.webkit's WebViewAssetLoader (androidx is on Google's repository only, not reachable here), used by the served Cordova 10 web view client: answers requests under a domain and path from registered handlers.
package androidx.webkit;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 把 https://域名/路径前缀/... 的请求交给对应的 PathHandler。
 */
public final class WebViewAssetLoader {
    private final String mDomain;
    private final boolean mHttpAllowed;
    private final List<String> mPaths;
    private final List<PathHandler> mHandlers;

    /** 处理某个路径前缀下的请求 */
    public interface PathHandler {
        /** path 为去掉前缀后的路径；不处理时返回 null。 */
        WebResourceResponse handle(String path);
    }

    private WebViewAssetLoader(Builder builder) {
        mDomain = builder.mDomain;
        mHttpAllowed = builder.mHttpAllowed;
        mPaths = new ArrayList<String>(builder.mPaths);
        mHandlers = new ArrayList<PathHandler>(builder.mHandlers);
    }

    /** 匹配的请求交给处理器，否则返回 null。 */
    public WebResourceResponse shouldInterceptRequest(Uri url) {
        if (url == null || url.getScheme() == null) {
            return null;
        }
        boolean schemeOk = "https".equals(url.getScheme()) || (mHttpAllowed && "http".equals(url.getScheme()));
        if (!schemeOk || !mDomain.equals(url.getAuthority())) {
            return null;
        }
        String path = url.getPath() != null ? url.getPath() : "";
        for (int i = 0; i < mPaths.size(); i++) {
            if (path.startsWith(mPaths.get(i))) {
                WebResourceResponse response = mHandlers.get(i).handle(path.substring(mPaths.get(i).length()));
                if (response != null) {
                    return response;
                }
            }
        }
        return null;
    }

    /**
     * 设置域名、是否允许 http 和各路径的处理器。
     */
    public static final class Builder {
        private String mDomain = "appassets.androidplatform.net";
        private boolean mHttpAllowed;
        private final List<String> mPaths = new ArrayList<String>();
        private final List<PathHandler> mHandlers = new ArrayList<PathHandler>();

        public Builder setDomain(String domain) {
            mDomain = domain;
            return this;
        }

        public Builder setHttpAllowed(boolean httpAllowed) {
            mHttpAllowed = httpAllowed;
            return this;
        }

        /** path 须以 / 开头和结尾。 */
        public Builder addPathHandler(String path, PathHandler handler) {
            // This stub stores any path unchecked. androidx.webkit's Builder throws
            // IllegalArgumentException for a path that does not start and end with "/".
            mPaths.add(path);
            mHandlers.add(handler);
            return this;
        }

        public WebViewAssetLoader build() {
            return new WebViewAssetLoader(this);
        }
    }
}
