/*
 * Wraps one Volley request queue behind a lazily built singleton and offers helpers that send JSON
 * object, JSON array, Gson-mapped and string requests with caching turned off. Each helper builds
 * a request whose success listener passes the parsed body to an ICallbackEvent. Its error listener
 * turns the VolleyError into a message, and most of these listeners pick a connection-required or
 * service-unavailable string resource from the stored context. Most helpers copy Volley's default
 * headers into a TreeMap, add the session cookie saved in Settings, and tag the request so
 * cancelPending can drop it. Callers get the instance through getInstance before adding requests,
 * and every request it sends shares that queue and context.
 */
package com.raltelor.android.util;

import android.content.Context;
import android.content.res.Resources;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.GsonRequest;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;
import com.raltelor.android.RaltelorApplication;
import com.raltelor.android.R;
import com.raltelor.android.Settings;
import com.raltelor.android.interfaces.ICallbackEvent;
import com.raltelor.android.registration.RegUserProfile;
import com.welrafen.wbmdcommons.logging.Trace;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestHelper {
    /**
     * Tag set on most requests. cancelPending cancels by this value, so requests added without it
     * are not cancelled.
     */
    private static final String TAG = RequestHelper.class.getSimpleName();
    private RequestQueue mRequestQueue;
    private static RequestHelper mInstance;
    /**
     * Static, and set in the constructor from the application object. Error listeners read it to
     * load message strings, and addSessionCookie reads it to reach Settings.
     */
    private static Context mContext;
    private RequestHelper(Context context) {
        mContext = context;
        // Builds and starts the queue at construction, because mRequestQueue is still null at this
        // point.
        mRequestQueue = getRequestQueue();
    }

    /**
     * Creates the instance on the first call, using the application-wide context from
     * RaltelorApplication.get(). The method is synchronized, so concurrent first calls build only
     * one instance.
     */
    public static synchronized RequestHelper getInstance() {
        if (mInstance == null) {
            synchronized (RequestHelper.class) {
                mInstance = new RequestHelper(RaltelorApplication.get());
            }
        }
            return mInstance;
    }

    /**
     * Returns the existing queue, or builds and starts a new one when none is set, for example
     * after setRequestQueue(null).
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            synchronized (RequestHelper.class) {
                mRequestQueue = newRequestQueue(mContext);
            }
        }
        return mRequestQueue;
    }

    /**
     * Builds a queue over HurlStack with NoCache, so no response is stored or served from a cache.
     * start launches Volley's dispatcher threads, which take requests off the queue.
     */
    public static RequestQueue newRequestQueue(Context context) {
        HttpStack stack = new HurlStack();
        Network network = new BasicNetwork(stack);
        RequestQueue queue = new RequestQueue(new NoCache(), network);
        queue.start();
        return queue;
    }

    /**
     * Replaces the queue that every later add call posts to. Requests already in the old queue
     * stay there, and cancelPending no longer reaches them.
     */
    public void setRequestQueue(RequestQueue queue) {
        mRequestQueue = queue;
    }


    /**
     * Uses the JsonObjectRequest constructor that chooses the method from the body: POST when
     * params is non-null, GET otherwise. It adds no cookie and no tag, so cancelPending does not
     * cancel it.
     */
    public void addJSONObjectRequest(String url, JSONObject params, final ICallbackEvent<JSONObject, String> callback) {
        final JsonObjectRequest request = new JsonObjectRequest(url, params,
        new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if(callback != null) {
                    callback.onCompleted(jsonObject);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Fallback text used when volleyError is null. A NoConnectionError, matched by
                // exact class so subclasses don't count, takes the connection-required resource.
                // Any other error takes the service-unavailable resource.
                String errorMsg = "Internet connection required";
                Resources r =null;
                if(volleyError != null) {
                    if(volleyError.getClass().equals(NoConnectionError.class)) {
                        if (mContext != null) {
                            r = mContext.getResources();
                            if (r != null)
                                errorMsg = r.getString(R.string.error_connection_required);
                        }
                    }
                    else {
                        r = mContext.getResources();
                        if (r != null)
                           errorMsg = r.getString(R.string.error_service_unavailable);
                    }

                }
                if(callback != null) {
                    callback.onError(errorMsg);
                }
            }
        });
            // Caching is also switched off per request, matching the NoCache queue.
            request.setShouldCache(false);
            mRequestQueue.add(request);
    }
    /**
     * Same request shape as the overload above, but with the caller's retry policy. The callback
     * must be non-null, and errors reach it as volleyError.toString() rather than as a resource
     * string. This request is also untagged.
     */
    public void addJSONObjectRequest(String url, JSONObject params, RetryPolicy policy, final ICallbackEvent<JSONObject, String> callback) {
        final JsonObjectRequest request = new JsonObjectRequest(url, params,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    callback.onCompleted(jsonObject);
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    callback.onError(volleyError.toString());
                }
            });
            request.setRetryPolicy(policy);
            request.setShouldCache(false);
            mRequestQueue.add(request);

    }

    /**
     * Sends a JSON array body with the given HTTP method. The callback must be non-null, and the
     * error message it gets is the raw VolleyError text.
     */
    public void addJSONArrayRequest(int Method, String url, JSONArray params, final ICallbackEvent<JSONArray, String> callback) {
        final JsonArrayRequest request = new JsonArrayRequest(Method, url, params,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        callback.onCompleted(response);
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        callback.onError(volleyError.toString());
                    }
            }) {
                // Volley calls this while building the connection. Copying into a TreeMap lets the
                // cookie be added even though Volley's default header map is an immutable empty
                // map, and it orders the headers by key.
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = super.getHeaders();
                    Map<String, String> customHeaders = new TreeMap<String, String>();
                    customHeaders.putAll(headers);
                    try
                    {
                        // A failure while reading the cookie is dropped here, and the request goes
                        // out without it.
                        addSessionCookie(customHeaders);
                    }catch (Exception ex){}
                    return customHeaders;
                }

        };
        request.setShouldCache(false);
        request.setTag(TAG);
        mRequestQueue.add(request);
    }
    /**
     * Sends a registration body and treats only a JSON reply with status 1 as success; any other
     * reply becomes a readable error chosen by its error code. This request sends
     * isEncrypted=false and no session cookie.
     */
    public void addRegistrationRequest(final RegUserProfile profile,
                                       int Method,
                                       String url,
                                       JSONObject params,
                                       final ICallbackEvent<JSONObject, String> callback) {

        final JsonObjectRequest request = new JsonObjectRequest(Method, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // optInt returns 0 when status is missing or not numeric, so such replies
                        // take the error branch.
                        if(response.optInt("status") == 1) {
                            callback.onCompleted(response);
                        }
                        else {
                            // Worked case: a reply with status 0, errorCode 107 and
                            // errorDescription "x, password : bad" goes to getTitleForMessage and
                            // yields "Invalid Password". A missing errorCode reads as 0 and keeps
                            // the generic text.
                            int errorCode = response.optInt("errorCode", 0);
                            String error = "Error registering user";
                            if ( errorCode == 101) {
                                error = "Invalid Email Address";
                            }
                            else if ( errorCode == 107) {
                                String errorDescription = response.optString("errorDescription");
                                error = getTitleForMessage(errorDescription, profile);
                            }
                            callback.onError(error);
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                String errorMsg = "Error registering user";
                if(volleyError != null){
                     // Starts from the raw error text, then replaces it with a resource string
                     // whenever Resources is available.
                     errorMsg = volleyError.toString();

                    if(volleyError.getClass().equals(NoConnectionError.class)) {
                        if (mContext != null) {
                            Resources r = mContext.getResources();
                            if (r != null)
                                errorMsg = r.getString(R.string.error_connection_required);
                        }
                    }
                    else {
                        Resources r = mContext.getResources();
                        if (r != null)
                            errorMsg = r.getString(R.string.error_service_unavailable);
                    }
                }

                callback.onError(errorMsg);
            }
        }) {
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                Map<String, String> customHeaders = new TreeMap<>();
                customHeaders.putAll(headers);
                // Overrides any default header of the same name; no Cookie header is added on this
                // path.
                customHeaders.put("isEncrypted", "false");
                return customHeaders;

            }

        };
        request.setShouldCache(false);
        request.setTag(TAG);
        mRequestQueue.add(request);
    }

    /**
     * The listeners hold the callback only through a WeakReference, so a response that arrives
     * after the callback has been garbage-collected is dropped without notice.
     */
    public void addJSONObjectRequest(int Method, String url, JSONObject params, final ICallbackEvent<JSONObject, String> callback) {

        final WeakReference<ICallbackEvent<JSONObject, String>> mRequestCallback =
                new WeakReference<ICallbackEvent<JSONObject, String>>(callback);

        final JsonObjectRequest request = new JsonObjectRequest(Method, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if(mRequestCallback.get() != null) {
                            mRequestCallback.get().onCompleted(response);
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(mRequestCallback.get() != null)
                {
                    // An empty string is passed on when volleyError is null.
                    String errorMsg = "";
                    if(volleyError != null){
                        errorMsg = volleyError.toString();
                        if(volleyError.getClass().equals(NoConnectionError.class)) {
                            if (mContext != null) {
                                Resources r = mContext.getResources();
                                if (r != null)
                                    errorMsg = r.getString(R.string.error_connection_required);
                            }
                        }
                        else {
                            Resources r = mContext.getResources();
                            if (r != null)
                                errorMsg = r.getString(R.string.error_service_unavailable);
                        }
                    }

                    mRequestCallback.get().onError(errorMsg);
                }
            }
        }) {
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                Map<String, String> customHeaders = new TreeMap<String, String>();
                customHeaders.putAll(headers);
                try
                {
                    // A failure here is reported to the callback while headers are being built,
                    // but the request still goes out with the headers gathered so far. The same
                    // callback may therefore also get the later response or error.
                    addSessionCookie(customHeaders);
                }catch(Exception ex)
                {
                    callback.onError(ex.getMessage());
                }

                return customHeaders;
            }

        };
        request.setShouldCache(false);
        request.setTag(TAG);
        mRequestQueue.add(request);
    }

    /**
     * Maps a server error description shaped like "..., <fieldId> : ..." to a title shown to the
     * user, using the text between the first ", " and the first " :". Example: in "x, password :
     * bad", ", " is at 1 and " :" at 11, so substring(3, 11) is "password" and the result is
     * "Invalid Password". Any other shape, an empty field or an unknown field id leaves "Error
     * registering user".
     */
    private String getTitleForMessage(String message, RegUserProfile profile) {
        String errorMsg = "Error registering user";
        if (StringUtil.isNotEmpty(message)) {
            if (message.contains(", ")) {
                if (message.contains(" :")) {
                    int locationOfComma = message.indexOf(", ");
                    int locationOfColon = message.indexOf(" :");
                    // If the first " :" comes before the first ", ", the message is not parsed at
                    // all, even when a later " :" follows the comma.
                    if (locationOfColon > locationOfComma) {
                        // the field id sits between ", " and " :"
                        String fieldId = message.substring(locationOfComma + 2, locationOfColon);
                        if (StringUtil.isNotEmpty(fieldId)) {

                            if (fieldId.equalsIgnoreCase("address.countryAbbreviation")) {
                                errorMsg = "Invalid Country";
                            }
                            else if (fieldId.equalsIgnoreCase("professions.professionId")) {
                                errorMsg = "Invalid Profession";
                            }
                            else if (fieldId.equalsIgnoreCase("professions.specialtyId")) {
                                errorMsg = "Invalid Specialty";
                            }
                            else if (fieldId.equalsIgnoreCase("professions.subSpecialtyId")) {
                                errorMsg = "Invalid Other Specialties";
                            }
                            else if (fieldId.equalsIgnoreCase("professions.occupationId")) {
                                errorMsg = "Invalid Occupation";
                            }
                            else if (fieldId.equalsIgnoreCase("person.firstName")) {
                                errorMsg = "Invalid First Name";
                            }
                            else if (fieldId.equalsIgnoreCase("person.lastName")) {
                                errorMsg = "Invalid Last Name";
                            }
                            else if (fieldId.equalsIgnoreCase("person.email.address") ||
                                    fieldId.equalsIgnoreCase("userName")) {
                                errorMsg = "Invalid Email Address";
                            }
                            else if (fieldId.equalsIgnoreCase("password")) {
                                errorMsg = "Invalid Password";
                            }
                            else if (fieldId.equalsIgnoreCase("address.zipCode"))
                            {
                                // The profile argument is only checked for null; the country is
                                // read from the static RegUserProfile.getProfessionProfile(). Any
                                // country other than "us" (case ignored) gives the postal-code
                                // wording.
                                boolean isUS = false;
                                if (profile != null) {
                                    RegUserProfile.UserProfession profession =  RegUserProfile.getProfessionProfile();
                                    String country = profession.getCountry();
                                    if (StringUtil.isNotEmpty(country) &&
                                            country.equalsIgnoreCase("us")) {
                                        isUS = true;
                                        errorMsg = "Invalid Work Zip Code";
                                    }
                                }
                                if (!isUS) {
                                    errorMsg = "Invalid Work Postal Code";
                                }
                            }
                            else if (fieldId.equalsIgnoreCase("professions.medSchoolId")) {
                                errorMsg = "Invalid Medical School";
                            }
                            else if (fieldId.equalsIgnoreCase("person.dob")) {
                                errorMsg = "Invalid Year of Birth";
                            }
                            else if (fieldId.equalsIgnoreCase("professions.gradYear")) {
                                errorMsg = "Invalid Year of Graduation";
                            }
                        }
                    }
                }
            }
        }
        return errorMsg;
    }

    /**
     * Like the weakly held overload, but it keeps the callback strongly, sends no cookie and
     * reports the raw VolleyError text.
     */
    public void addJSONObjectRequestNoCookie(int Method, String url, JSONObject params, final ICallbackEvent<JSONObject, String> callback) {

        final JsonObjectRequest request = new JsonObjectRequest(Method, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if(callback != null) {
                            callback.onCompleted(response);
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(callback != null) {
                    callback.onError(volleyError.toString());
                }
            }
        });
        request.setShouldCache(false);
        request.setTag(TAG);
        mRequestQueue.add(request);
    }

    /**
     * Delegates with no body and no extra headers, passing pParseCookie on to the full overload.
     */
    public synchronized void addStringRequest(int Method, String url, boolean pParseCookie, final ICallbackEvent callbacks)
    {
        addStringRequest(Method, url, null, null, pParseCookie, callbacks);
    }

    /**
     * Fetches url with a GsonRequest built with cls. The typed response it delivers goes to
     * onCompleted, and errors get the same resource mapping as the other helpers.
     */
    public <T> void addGSONObjectRequest(String url, final Map<String, String> pHeaders, final ICallbackEvent callback, Class<T> cls)
    {
        GsonRequest<T> request = new GsonRequest<T>(url, cls, null, new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                if(callback != null) {
                    callback.onCompleted(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(callback != null) {
                    String errorMsg = "";
                    if(error != null){
                        errorMsg = error.toString();
                        if(error.getClass().equals(NoConnectionError.class)) {
                            if (mContext != null) {
                                Resources r = mContext.getResources();
                                if (r != null)
                                    errorMsg = r.getString(R.string.error_connection_required);
                            }
                        }
                        else {
                            Resources r = mContext.getResources();
                            if (r != null)
                                errorMsg = r.getString(R.string.error_service_unavailable);
                        }
                    }
                    callback.onError(errorMsg);
                }
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                Map<String, String>customHeaders = new TreeMap<String, String>();
                customHeaders.putAll(headers);
                try
                {
                    // Order matters here. The session cookie is added first, while only Volley's
                    // defaults are present, and then caller headers overwrite matching keys, so a
                    // caller Cookie replaces the session one. If the cookie lookup throws, the
                    // caller headers are skipped as well.
                    addSessionCookie(customHeaders);
                    if(pHeaders != null)
                    {
                        customHeaders.putAll(pHeaders);
                    }
                }
                catch (Exception ex)
                {
                    Trace.e(TAG, ex.getMessage());
                }
                // Set last, so it overrides any caller value for that key, and it is sent even
                // when the cookie step failed.
                customHeaders.put("content-contribType", "application/json; charset=utf-8");
                return customHeaders;
            }

        };
        request.setShouldCache(false);
        // Allows one attempt with a 5000 ms timeout plus at most one retry. With multiplier 1.0,
        // Volley adds 5000 × 1.0, so the retry waits up to 10000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
        request.setTag(TAG);
        mRequestQueue.add(request);
    }

    /**
     * Entry point without synchronization; it passes pParseCookie as false.
     */
    public void addStringRequest(int Method, String url, final Map<String, String> postParams, final Map<String, String> pHeaders,
                                    final ICallbackEvent callbacks)
    {
        addStringRequest(Method, url, postParams, pHeaders, false, callbacks);
    }
    /**
     * Synchronized on the instance, so concurrent callers build and enqueue one request at a time,
     * while results still arrive later through the callbacks. Headers follow the same order as
     * addGSONObjectRequest: the cookie first, then the caller's headers.
     */
    public synchronized void addStringRequest(int Method, String url, final Map<String, String> postParams, final Map<String, String> pHeaders, boolean pParseCookie, final ICallbackEvent callbacks)
    {
        StringRequest request = new StringRequest(Method, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s){
                        if (callbacks != null) {
                            callbacks.onCompleted(s);
                        }
                        }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(callbacks != null) {
                    String errorMsg = "";
                    if(volleyError != null){
                        errorMsg = volleyError.toString();
                        if(volleyError.getClass().equals(NoConnectionError.class)) {
                            if (mContext != null) {
                                Resources r = mContext.getResources();
                                if (r != null)
                                    errorMsg = r.getString(R.string.error_connection_required);
                            }
                        }
                        else {
                            Resources r = mContext.getResources();
                            if (r != null)
                                errorMsg = r.getString(R.string.error_service_unavailable);
                        }
                    }
                    callbacks.onError(errorMsg);
                }
            }
        })
        {
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                Map<String, String>customHeaders = new TreeMap<String, String>();
                customHeaders.putAll(headers);
                try
                {
                    addSessionCookie(customHeaders);
                    if(pHeaders != null)
                    {
                        customHeaders.putAll(pHeaders);
                    }
                }
                catch (Exception ex)
                {
                    Trace.e(TAG, ex.getMessage());
                }
                return customHeaders;
            }


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley encodes this map as a form body; a null or empty map means no body is
                // sent.
                return postParams;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Passes the response straight to StringRequest, so the body is decoded with the
                // charset named in the response headers.
                return super.parseNetworkResponse(response);
            }
        };

        request.setShouldCache(false);
        // Same timing as the Gson helper: 5000 ms, then one retry at 10000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
        request.setTag(TAG);
        mRequestQueue.add(request);
    }

    /**
     * Reads the stored cookie string (default empty) through Settings for the shared context. It
     * adds it as the Cookie header only when the string is non-empty and no Cookie key exists yet.
     * TreeMap keys are case-sensitive, so an entry named "cookie" would not block it. Exceptions
     * from Settings propagate to the header builders above, and each of them handles them
     * differently.
     */
    private final void addSessionCookie(Map<String, String> headers) throws Exception
    {
        String cookies = Settings.singleton(mContext).getSetting("pref_cookie_string", "");
        if (StringUtil.isNotEmpty(cookies) && cookies.length() > 0 && !headers.containsKey("Cookie"))
        {
            headers.put("Cookie", cookies);
        }
    }


    /**
     * Cancels only the requests in the current queue that carry TAG. Volley delivers no listener
     * calls for cancelled requests.
     */
    public void cancelPending() {
        mRequestQueue.cancelAll(TAG);
    }



}
