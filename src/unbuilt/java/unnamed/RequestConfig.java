package unnamed;

import android.os.Build;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public abstract class RequestConfig implements Serializable {
    private String cacheKey;

    private SourceConfig primaryConfig;

    private SourceConfig fallbackConfig;

    public int priority;

    private int sequence;

    public int level;

    public String label;

    private boolean enabled;

    private JSONObject options = new JSONObject();

    public final HashMap<String, Object> extras = new HashMap<>();

    private String url;

    private String requestBody;

    /**
     * 204800 = 200 * 1024.
     */
    private int maxSize = 204800;
    private int flags = 0;
    private int cacheMode = 0;

    private long expireTime;

    private boolean compressed;

    /**
     * Connect, read and call default to 10000 each; write defaults to 0.
     */
    private int connectTimeout = 10000;
    private int readTimeout = 10000;
    private int callTimeout = 10000;
    private int writeTimeout = 0;

    private int policy = 0;
    private int sourceType = 0;

    private int retryCount = 0;

    public RequestConfig(String url, SourceConfig primaryConfig, SourceConfig fallbackConfig, int policy, int sourceType) {
        this.url = url;
        this.primaryConfig = primaryConfig;
        this.fallbackConfig = fallbackConfig;
        this.policy = policy;
        this.sourceType = sourceType;
    }

    public SourceConfig getPrimaryConfig() {
        return this.primaryConfig;
    }

    public int getPolicy() {
        return this.policy;
    }

    /**
     * Fallback needs sourceType 1 and a fallback config with a non-empty url. Then, when
     * CacheSettings.mode is 2, only the API level decides (26 or later). Otherwise policy must be
     * 1.
     */
    public boolean isFallbackAllowed()
    {
        if (this.sourceType != 1) {
            return false;
        }
        SourceConfig config = this.fallbackConfig;
        if (config == null) {
            return false;
        }
        if (TextUtils.isEmpty(config.url)) {
            return false;
        }

        if (CacheSettings.mode == 2) {
            return Build.VERSION.SDK_INT >= 26;
        } else if (this.policy == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads and writes through these two methods hold this object's lock.
     */
    public synchronized Object getExtra(String key) {
        return this.extras.get(key);
    }

    public String getUrl() {
        return this.url;
    }

    public synchronized void putExtra(String key, Object value) {
        this.extras.put(key, value);
    }


    /**
     * The getters below share one order: fallback config if allowed, then primary, then a default.
     * Here the default is null.
     */
    public String getResolvedUrl() {
        if (isFallbackAllowed()) {
            return this.fallbackConfig.url;
        }
        if (this.primaryConfig != null) {
            return this.primaryConfig.url;
        }
        return null;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public long getSize() {
        if (isFallbackAllowed()) {
            return this.fallbackConfig.size;
        }
        if (this.primaryConfig != null) {
            return this.primaryConfig.size;
        }
        // With neither config the size is 0.
        return 0L;
    }

    public String getRequestBody() {
        if (isFallbackAllowed()) {
            return this.fallbackConfig.requestBody();
        }
        if (this.primaryConfig != null) {
            return this.primaryConfig.requestBody();
        }
        return null;
    }

    public SourceConfig getFallbackConfig() {
        return this.fallbackConfig;
    }

    public int getConnectTimeout() {
        return this.connectTimeout;
    }

    public int getSequence() {
        return this.sequence;
    }

    public int getReadTimeout() {
        return this.readTimeout;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public int getCallTimeout() {
        return this.callTimeout;
    }

    public int getWriteTimeout() {
        return this.writeTimeout;
    }

    public boolean isCompressed() {
        return this.compressed;
    }

    public int getResolvedMaxAge() {
        if (isFallbackAllowed()) {
            return this.fallbackConfig.maxAge();
        }
        if (this.primaryConfig != null) {
            return this.primaryConfig.maxAge();
        }
        return 0;
    }

    /**
     * storageType 0 means memory-only. With no config at all the answer is true.
     */
    public boolean isMemoryOnly() {
        if (isFallbackAllowed()) {
            return (this.fallbackConfig.storageType == 0);
        }
        if (this.primaryConfig != null) {
            return (this.primaryConfig.storageType == 0);
        }
        return true;
    }

    public float getScore() {
        // Neither config carries a score.
        return -1.0F;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
    }

    public void setCallTimeout(int callTimeout) {
        this.callTimeout = callTimeout;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getCacheSize() {
        // Gives 0 when the key is absent from options.
        return this.options.optInt("pitaya_cache_size", 0);
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
