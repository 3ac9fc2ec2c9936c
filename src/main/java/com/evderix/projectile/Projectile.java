/*
 * Builds HTTP requests through a chained API and sends them on one shared Volley RequestQueue.
 * draw stores a Projectile around a ProjectileConfig and start returns it. method and target then
 * open a ProjectileBuilder, and response returns a Request whose fire fills in defaults and
 * enqueues a ProjectileRequest. When the builder is created, it resolves the target against the
 * config's endpoint and records each "{name}" placeholder. After that, param calls substitute
 * placeholders, query calls collect query-string pairs and body calls fill a JSON object. The
 * config needs a context before the first draw, because the queue is built then, and draw must
 * come before start.
 */
package com.evderix.projectile;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.Volley;
import com.evderix.projectile.enums.Method;
import com.evderix.projectile.enums.Priority;
import com.evderix.projectile.observer.ResponseListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Projectile {

    /**
     * Set only by draw, so start throws until draw has run at least once.
     */
    private static Projectile sInstance;
    private ProjectileConfig config;
    /**
     * Static so it outlives later draw calls, and built from the application context of whichever
     * config is drawn first.
     */
    private static RequestQueue sRequestQueue;
    /**
     * Compared ignoring case in initDefaultValues, so a config-wide header named "Authorization"
     * or "AUTHORIZATION" is also left out when noActiveAuth is used.
     */
    private final String AUTHORIZATION = "authorization";

    private Projectile(ProjectileConfig config) {
        if (config == null)
            throw new IllegalStateException("Config cannot be null");

        this.config = config;

        // The context is checked only while no queue exists, so a config drawn later without a
        // context is accepted and reuses the first queue.
        if (sRequestQueue == null) {
            if (config.getContext() == null)
                throw new IllegalStateException("Before call initialize in ProjectileConfig for set context");

            sRequestQueue = Volley.newRequestQueue(config.getContext().getApplicationContext());

        }
    }

    public static void draw(final ProjectileConfig config) {
        // Replaces the previous instance; the request queue built by the first call is kept for
        // every later one. Builders obtained earlier keep the old instance.
        sInstance = new Projectile(config);
    }

    /**
     * Volley's queue schedules the request and performs it off the calling thread.
     */
    private void addRequest(final ProjectileRequest request) {
        sRequestQueue.add(request);
    }

    public static Projectile start() {
        if (sInstance == null)
            throw new IllegalStateException("Before call draw Projectile");

        return sInstance;
    }

    /**
     * Rejects null here, so a builder reached through this path always has a method, and the GET
     * fallback in initDefaultValues does not apply to it.
     */
    public Target method(final Method method) {
        if (method == null)
            throw new IllegalStateException("Method cannot be null");

        return new Target(method);
    }

    /**
     * Inner class, so each Target and builder is bound to the Projectile returned by start(). A
     * builder made before a later draw keeps using that older instance's config.
     */
    public class Target {
        private Method mMethod;

        public Target(Method mMethod) {
            this.mMethod = mMethod;
        }

        /**
         * An empty target is not rejected here; it falls through to the endpoint, so the request
         * goes to the endpoint itself.
         */
        public ProjectileBuilder target(final String mTarget) {
            if (mTarget == null)
                throw new IllegalStateException("target cannot be null");

            return new ProjectileBuilder(mTarget, mMethod);
        }
    }

    public class ProjectileBuilder {
        private boolean defaultHeader;
        private Method mMethod;
        private Priority mPriority;
        /**
         * mUrl is the working URL that param calls rewrite; oldUrl keeps the resolved template
         * with its braces, for the log only.
         */
        private String mUrl, oldUrl;
        private Object mTag;
        private Map<String, String> mHeaders;
        /**
         * Maps each placeholder name to the text that currently stands for it; at construction
         * that text is the name itself.
         */
        private Map<String, String> mParams;
        private JSONObject mBody;
        private Map<String, String> mQuery;
        private ResponseListener mListener;
        private int mNetworkTimeout;
        private RetryPolicy mRetryPolicy;
        private int mRetryCount;
        private float mBackoffMultiplier;
        private boolean mShouldCache;
        private boolean activeAuth;
        /**
         * Character positions of every "{" and "}" in the resolved URL, in ascending order.
         */
        private ArrayList<Integer> indexLeft, indexRight;

        /**
         * Zero values for timeout, retry count and backoff mean "not set"; initDefaultValues
         * replaces them when the request fires.
         */
        public ProjectileBuilder(final String mPostUrl, Method mMethod) {
            mBody = new JSONObject();
            defaultHeader = true;
            indexLeft = new ArrayList<>();
            indexRight = new ArrayList<>();

            this.mMethod = mMethod;
            mNetworkTimeout = 0;
            mRetryCount = 0;
            mBackoffMultiplier = 0f;
            mShouldCache = true;
            mHeaders = new HashMap<>();
            mParams = new HashMap<>();
            mQuery = new HashMap<>();
            activeAuth = true;

            // Stored with capital letters, while header() lowercases its names, so
            // header("Content-Type", x) adds a separate "content-type" entry instead of replacing
            // this one.
            mHeaders.put("Content-Type", "application/json");

            builderTarget(mPostUrl);
        }

        /**
         * Example: target "/users/{id}/posts/{pid}" with an endpoint that ends in "/" gives mUrl =
         * endpoint + "users/{id}/posts/{pid}" and mParams {id=id, pid=pid}.
         */
        private void builderTarget(String mPostUrl) {
            int start;

            //Check if url start with slash and remove it
            if (mPostUrl.startsWith("/"))
                mPostUrl = mPostUrl.substring(1);

            // Any target beginning with "http" is used as an absolute URL; the endpoint always
            // ends in "/", which is why the leading slash was stripped above.
            if (!mPostUrl.startsWith("http")) {
                final String endPoint = config.getEndPoint();

                if (endPoint == null || endPoint.equals(""))
                    throw new IllegalStateException("Before call set endPoint in ProjectileConfig");

                mUrl = config.getEndPoint().concat(mPostUrl);
            } else
                mUrl = mPostUrl;


            oldUrl = mUrl;
            start = mUrl.indexOf("{");
            // Each search starts one past the last hit, so every "{" is found once, including
            // adjacent ones.
            while (start >= 0) {
                indexLeft.add(start);
                start = start + 1;
                start = mUrl.indexOf("{", start);
            }

            start = mUrl.indexOf("}");
            while (start >= 0) {
                indexRight.add(start);
                start = start + 1;
                start = mUrl.indexOf("}", start);
            }

            // Only the counts are compared. Braces pair by order, so the i-th "{" goes with the
            // i-th "}". For "{a}{b}" this gives the pairs (0,2) and (3,5), and the names a and b.
            if (indexLeft.size() != indexRight.size())
                throw new IllegalStateException("Url malformed");

            for (int i = 0; i < indexLeft.size(); i++) {
                String p = mUrl.substring(indexLeft.get(i) + 1, indexRight.get(i));
                // A template like "{id}/{id}" throws here, because the second name is already a
                // key.
                if (mParams.containsKey(p))
                    throw new IllegalStateException("Url malformed, two equal values for @params");

                mParams.put(p, p);
            }
        }

        public ProjectileBuilder noDefaultHeaders() {
            return noDefaultHeaders(false);
        }

        /**
         * The argument becomes defaultHeader as given, so passing true keeps the config's default
         * headers; the no-argument form passes false.
         */
        public ProjectileBuilder noDefaultHeaders(boolean defaultHeader) {
            this.defaultHeader = defaultHeader;
            return this;
        }

        public ProjectileBuilder noActiveAuth() {
            return noActiveAuth(false);
        }

        /**
         * As above, the argument is stored as given; false leaves out only the config's
         * authorization header, and all other default headers stay.
         */
        public ProjectileBuilder noActiveAuth(boolean activeAuth) {
            this.activeAuth = activeAuth;
            return this;
        }

        public ProjectileBuilder priority(Priority mPriority) {
            this.mPriority = mPriority;
            return this;
        }

        /**
         * Null or blank names and values are ignored. The name is stored in lower case, so a later
         * call with the same name in any case replaces the value.
         */
        public ProjectileBuilder header(final String name, final String value) {
            if (name != null && value != null && !name.trim().isEmpty() && !value.trim().isEmpty()) {
                if (mHeaders == null)
                    mHeaders = new HashMap<>();

                mHeaders.put(name.toLowerCase(), value);
            }

            return this;
        }

        /**
         * The numeric and boolean overloads store the value's toString form; a second call with
         * the same name replaces the first value.
         */
        public ProjectileBuilder query(final String name, final boolean b) {
            if (name != null && !name.trim().isEmpty()) {
                String value = Boolean.toString(b);

                if (mQuery == null)
                    mQuery = new HashMap<>();

                mQuery.put(name, value);
            }

            return this;
        }

        public ProjectileBuilder query(final String name, final int i) {
            if (name != null && !name.trim().isEmpty()) {
                String value = Integer.toString(i);

                if (mQuery == null)
                    mQuery = new HashMap<>();

                mQuery.put(name, value);
            }

            return this;
        }

        public ProjectileBuilder query(final String name, final long l) {
            if (name != null && !name.trim().isEmpty()) {
                String value = Long.toString(l);

                if (mQuery == null)
                    mQuery = new HashMap<>();

                mQuery.put(name, value);
            }

            return this;
        }

        public ProjectileBuilder query(final String name, final float f) {
            if (name != null && !name.trim().isEmpty()) {
                String value = Float.toString(f);

                if (mQuery == null)
                    mQuery = new HashMap<>();

                mQuery.put(name, value);
            }

            return this;
        }

        public ProjectileBuilder query(final String name, final double d) {
            if (name != null && !name.trim().isEmpty()) {
                String value = Double.toString(d);

                if (mQuery == null)
                    mQuery = new HashMap<>();

                mQuery.put(name, value);
            }

            return this;
        }

        /**
         * Only this overload drops blank values; the other query overloads always store a value.
         */
        public ProjectileBuilder query(final String name, final String value) {
            if (name != null && value != null && !name.trim().isEmpty() && !value.trim().isEmpty()) {
                if (mQuery == null)
                    mQuery = new HashMap<>();

                mQuery.put(name, value);
            }

            return this;
        }

        /**
         * Each entry goes through query(String, String), so null or blank values in the map are
         * skipped.
         */
        public ProjectileBuilder queries(Map<String, String> queries) {
            if (queries != null && !queries.isEmpty())
                for (final String key : queries.keySet())
                    query(key, queries.get(key));

            return this;
        }

        /**
         * Only names recorded as placeholders at construction have any effect; other names are
         * ignored without error. The stored text is wrapped as the regex "\{text\}" and every
         * occurrence is replaced.
         */
        public ProjectileBuilder param(final String name, final boolean b) {
            if (name != null && !name.trim().isEmpty()) {
                String value = Boolean.toString(b);

                if (mParams.containsKey(name)) {
                    final String target = "\\{".concat(mParams.get(name)).concat("\\}");
                    mUrl = mUrl.replaceAll(target, value);

                    // Stores the substituted text, so the log's Params shows the values used.
                    mParams.put(name, String.valueOf(b));
                }

            }

            return this;
        }

        public ProjectileBuilder param(final String name, final int i) {
            if (name != null && !name.trim().isEmpty()) {
                String value = Integer.toString(i);

                if (mParams.containsKey(name)) {
                    final String target = "\\{".concat(mParams.get(name)).concat("\\}");
                    mUrl = mUrl.replaceAll(target, value);

                    mParams.put(name, String.valueOf(i));
                }
            }

            return this;
        }

        public ProjectileBuilder param(final String name, final long l) {
            if (name != null && !name.trim().isEmpty()) {
                String value = Long.toString(l);

                if (mParams.containsKey(name)) {
                    final String target = "\\{".concat(mParams.get(name)).concat("\\}");
                    mUrl = mUrl.replaceAll(target, value);

                    mParams.put(name, String.valueOf(l));
                }
            }

            return this;
        }

        public ProjectileBuilder param(final String name, final float f) {
            if (name != null && !name.trim().isEmpty()) {
                String value = Float.toString(f);

                if (mParams.containsKey(name)) {
                    final String target = "\\{".concat(mParams.get(name)).concat("\\}");
                    mUrl = mUrl.replaceAll(target, value);

                    mParams.put(name, String.valueOf(f));
                }
            }

            return this;
        }

        public ProjectileBuilder param(final String name, final double d) {
            if (name != null && !name.trim().isEmpty()) {
                String value = Double.toString(d);

                if (mParams.containsKey(name)) {
                    final String target = "\\{".concat(mParams.get(name)).concat("\\}");
                    mUrl = mUrl.replaceAll(target, value);

                    mParams.put(name, String.valueOf(d));
                }
            }

            return this;
        }

        public ProjectileBuilder param(final String name, final String value) {
            if (name != null && value != null && !name.trim().isEmpty() && !value.trim().isEmpty()) {
                if (mParams.containsKey(name)) {
                    final String target = "\\{".concat(mParams.get(name)).concat("\\}");
                    // quoteReplacement makes "$" and "\" in the value insert literally; the
                    // numeric overloads pass their text unquoted, since their toString forms hold
                    // neither character.
                    mUrl = mUrl.replaceAll(target, Matcher.quoteReplacement(value));

                    mParams.put(name, value);
                }
            }

            return this;
        }

        /**
         * Each entry goes through param(String, String), so blank values and unknown names are
         * skipped.
         */
        public ProjectileBuilder params(Map<String, String> queries) {
            if (queries != null && !queries.isEmpty())
                for (final String key : queries.keySet())
                    param(key, queries.get(key));

            return this;
        }

        /**
         * All keyed body calls add to the current JSON object, and a repeated key replaces its
         * earlier value.
         */
        public ProjectileBuilder body(final String key, final boolean b) {
            if (key != null && !key.trim().isEmpty()) {
                if (mBody == null)
                    mBody = new JSONObject();

                try {
                    mBody.put(key, b);
                } catch (JSONException e) {
                }
            }

            return this;
        }

        public ProjectileBuilder body(final String key, final int i) {
            if (key != null && !key.trim().isEmpty()) {
                if (mBody == null)
                    mBody = new JSONObject();

                try {
                    mBody.put(key, i);
                } catch (JSONException e) {
                }
            }

            return this;
        }

        public ProjectileBuilder body(final String key, final long l) {
            if (key != null && !key.trim().isEmpty()) {
                if (mBody == null)
                    mBody = new JSONObject();

                try {
                    mBody.put(key, l);
                } catch (JSONException e) {
                }
            }

            return this;
        }

        public ProjectileBuilder body(final String key, final float f) {
            if (key != null && !key.trim().isEmpty()) {
                if (mBody == null)
                    mBody = new JSONObject();

                try {
                    // The float widens to double for JSONObject.put, so 0.1f is stored as
                    // 0.10000000149011612.
                    mBody.put(key, f);
                } catch (JSONException e) {
                }
            }

            return this;
        }

        public ProjectileBuilder body(final String key, final double d) {
            if (key != null && !key.trim().isEmpty()) {
                if (mBody == null)
                    mBody = new JSONObject();

                try {
                    // JSONObject rejects NaN and infinite doubles with JSONException; it is caught
                    // here, so the key is left out without notice.
                    mBody.put(key, d);
                } catch (JSONException e) {
                }
            }

            return this;
        }

        public ProjectileBuilder body(final String key, final String value) {
            // Unlike query and param, a blank string value is kept; only a null value is skipped.
            if (key != null && value != null && !key.trim().isEmpty()) {
                if (mBody == null)
                    mBody = new JSONObject();

                try {
                    mBody.put(key, value);
                } catch (JSONException e) {
                }
            }

            return this;
        }

        public ProjectileBuilder body(final String key, final JSONObject value) {
            if (key != null && value != null && !key.trim().isEmpty()) {
                if (mBody == null)
                    mBody = new JSONObject();

                try {
                    mBody.put(key, value);
                } catch (JSONException e) {
                }
            }

            return this;
        }

        public ProjectileBuilder body(final String key, final JSONArray value) {
            if (key != null && value != null && !key.trim().isEmpty()) {
                if (mBody == null)
                    mBody = new JSONObject();

                try {
                    mBody.put(key, value);
                } catch (JSONException e) {
                }
            }

            return this;
        }

        /**
         * Replaces the whole body, so keys added earlier are lost. Later keyed body calls write
         * into the object passed here.
         */
        public ProjectileBuilder body(JSONObject body) {
            if (body == null)
                throw new IllegalStateException("Body cannot be null");

            this.mBody = body;
            return this;
        }

        /**
         * In milliseconds; 0 means 10000 at fire time.
         */
        public ProjectileBuilder timeout(final int mNetworkTimeout) {
            this.mNetworkTimeout = mNetworkTimeout;
            return this;
        }

        /**
         * When a policy is given, timeout, retryCount and backoffMultiplier are not used to build
         * one and appear only in the log.
         */
        public ProjectileBuilder retryPolicy(RetryPolicy mRetryPolicy) {
            this.mRetryPolicy = mRetryPolicy;
            return this;
        }

        public ProjectileBuilder retryCount(final int mRetryCount) {
            this.mRetryCount = mRetryCount;
            return this;
        }

        public ProjectileBuilder backoffMultiplier(final float mMulti) {
            this.mBackoffMultiplier = mMulti;
            return this;
        }

        public ProjectileBuilder shouldCache(final boolean mShouldCache) {
            this.mShouldCache = mShouldCache;
            return this;
        }

        /**
         * A null listener is accepted here but makes fire throw. Each Request shares this
         * builder's state.
         */
        public Request response(ResponseListener mListener) {
            this.mListener = mListener;
            return new Request();
        }

        public class Request {

            /**
             * initDefaultValues must come first. Until it runs, priority and retry policy may be
             * null and the URL still lacks its query string. showLog comes last so the log shows
             * the final values.
             */
            public void fire() {
                initDefaultValues();
                addRequest(new ProjectileRequest(
                        mMethod.getValue(),
                        mUrl,
                        mBody,
                        mHeaders,
                        mListener,
                        getPriority(mPriority.getValue()),
                        mRetryPolicy,
                        mTag,
                        mShouldCache,
                        config.isActiveLog(),
                        config.getTAGResponse()));

                showLog();
            }

            /**
             * Maps the library's Priority to Volley's by numeric value; any value other than LOW,
             * NORMAL or HIGH becomes IMMEDIATE.
             */
            private com.android.volley.Request.Priority getPriority(int value) {
                if (value == Priority.LOW.getValue())
                    return com.android.volley.Request.Priority.LOW;
                else if (value == Priority.NORMAL.getValue())
                    return com.android.volley.Request.Priority.NORMAL;
                else if (value == Priority.HIGH.getValue())
                    return com.android.volley.Request.Priority.HIGH;
                return com.android.volley.Request.Priority.IMMEDIATE;
            }

            /**
             * Writes the defaults into the builder's own fields, so a second fire on the same
             * builder finds them already set.
             */
            private void initDefaultValues() {

                if (mListener == null)
                    throw new IllegalStateException("You must set a response listener before you fire your request!");

                if (mUrl == null || mUrl.equals(""))
                    throw new IllegalStateException("Your target url cannot be null for the request");

                if (mMethod == null)
                    mMethod = Method.GET;

                if (mPriority == null)
                    mPriority = Priority.NORMAL;

                if (mTag == null)
                    mTag = generator();

                // With all three left at zero, the policy below is DefaultRetryPolicy(10000, 1,
                // 1.0f).
                if (mNetworkTimeout == 0)
                    mNetworkTimeout = 10000;

                if (mRetryCount == 0)
                    mRetryCount = 1;

                if (mBackoffMultiplier == 0f)
                    mBackoffMultiplier = 1.0f;

                if (mRetryPolicy == null)
                    mRetryPolicy = new DefaultRetryPolicy(mNetworkTimeout, mRetryCount, mBackoffMultiplier);

                // Config headers are added after the builder's own headers, so a config header
                // with exactly the same key overwrites the builder's value. Keys that differ only
                // in case are kept as two entries.
                if (defaultHeader)
                    for (Map.Entry<String, String> entry : config.getDefaultHeader().entrySet()) {
                        if (entry.getKey().equalsIgnoreCase(AUTHORIZATION) && !activeAuth)
                            continue;

                        mHeaders.put(entry.getKey(), entry.getValue());
                    }

                // Merges any query string already in the URL into mQuery, then rebuilds the URL
                // from its path and every pair.
                mUrl = addQueryParams(mUrl, mQuery);

                // oldUrl gets the query only when logging is on, since only the log reads it.
                if (config.isActiveLog())
                    oldUrl = addQueryParams(oldUrl, mQuery);
            }

            /**
             * Example: target "items?page=2&x" with mQuery {page=5}. The pairs from the URL give
             * page (already set, kept at 5) and x (added with ""). The result is "items?" followed
             * by page=5 and x= joined with "&".
             */
            private String addQueryParams(String target, Map<String, String> mQuery) {
                StringTokenizer mToken = new StringTokenizer(target, "\\?");
                String url = mToken.nextToken();

                if (mToken.hasMoreTokens()) {
                    String urlQ = mToken.nextToken();
                    mToken = new StringTokenizer(urlQ, "&");
                    while (mToken.hasMoreTokens()) {
                        // A key without a value, or with an empty one, gets an empty value. Text
                        // after a second "=" is dropped. Values in the URL are already encoded, so
                        // they are decoded here (as UTF-8, Android's default charset) and encoded
                        // again with the builder's below.
                        StringTokenizer mSubToken = new StringTokenizer(mToken.nextToken(), "=");
                        String key = mSubToken.nextToken();
                        String value = mSubToken.hasMoreTokens() ? URLDecoder.decode(mSubToken.nextToken()) : "";

                        // A value set on the builder wins over the same key in the URL. The map is
                        // changed in place, so the merged pairs also show in the log's Query.
                        if (!mQuery.containsKey(key))
                            mQuery.put(key, value);
                    }
                }

                // first decides between "?" and "&" and turns false after the first pair.
                boolean first = true;
                for (Map.Entry<String, String> entry : mQuery.entrySet()) {
                    try {
                        if (entry.getValue() == null)
                            continue;

                        url = url + (first ? "?" : "&");
                        // Values are encoded as given, so "a+b" or "50%" reach the server as they
                        // are. Keys are appended as given. Pair order follows the HashMap, not the
                        // order of the calls.
                        url = url + entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    first = false;
                }
                return url;
            }

            /**
             * Uses a millisecond timestamp, so requests fired in the same millisecond get equal
             * tags.
             */
            private String generator() {
                return "REQUEST-" + System.currentTimeMillis();
            }
        }

        /**
         * This method is used for show request
         */
        private void showLog() {
            // Logs through the config's request tag, only when the config's logging is on.
            if (config.isActiveLog())
                Log.d(config.getTAGRequest(), this.toString());
        }

        @Override
        public String toString() {
            // Reads mPriority.getValue(), so it expects fire to have set a priority; before that,
            // with no priority given, it throws NullPointerException.
            return "ProjectileBuilder{" +
                    "\nPreURL='" + oldUrl + "\'" +
                    "\nURL='" + mUrl + '\'' +
                    ", \nMethod=" + mMethod +
                    ", \nPriority=" + mPriority.getValue() +
                    ", \nHeaders=" + mHeaders +
                    ", \nParams=" + mParams +
                    ", \nQuery=" + mQuery +
                    ", \nBody=" + ProjectileConfig.jsonLog(mBody.toString()) +
                    ", \nNetworkTimeout=" + mNetworkTimeout +
                    ", \nRetryPolicy=" + mRetryPolicy +
                    ", \nRetryCount=" + mRetryCount +
                    ", \nBackoffMultiplier=" + mBackoffMultiplier +
                    ", \nShouldCache=" + mShouldCache +
                    ", \nactiveAuth=" + activeAuth +
                    "}";
        }
    }
}
