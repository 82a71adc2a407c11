/*
 * Runs one HTTPS GET request and returns its status code and body as an HttpResponse. The params
 * map, held by reference, is encoded into the query string only when execute runs. Headers must be
 * added through addHeader before execute, or they are not sent. addHeader returns this so calls
 * can be chained.
 */
package http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import logging.Logger;

import checks.Preconditions;

/**
 * Helper class for simpler network requests.
 * <p>
 * Supports GET requests.
 */
public class HttpGetRequest {

    private final String url;
    private final Map params;
    private final Map headers;

    public HttpGetRequest(String url, Map params){
        this.url = url;
        this.params = params;
        headers = new HashMap<>();
    }

    /**
     * Only the values are URL-encoded, not the keys, and a null value gives "key=". For example,
     * {q:"a b", x:null} becomes "q=a+b&x=", in map iteration order.
     */
    private String encodeParams(Map params) throws UnsupportedEncodingException{
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String,String>> it = params.entrySet().iterator();
        // An empty map gives "", which appendQuery treats as no query at all.
        if (!it.hasNext()) return "";
        Map.Entry<String,String> kv = it.next();
        sb.append(kv.getKey()).append("=")
                .append(kv.getValue() != null ? URLEncoder.encode(kv.getValue(), "UTF-8") : "");
        while (it.hasNext()) {
            kv = it.next();
            sb.append("&").append(kv.getKey()).append("=")
                    .append(kv.getValue() != null ? URLEncoder.encode(kv.getValue(), "UTF-8") : "");
        }
        return sb.toString();
    }

    private String appendQuery(String url, Map params) throws UnsupportedEncodingException{
        String query = encodeParams(params);
        if (query.isEmpty()) return url;
        if (url.contains("?")){
            return url + (url.endsWith("&")?query:("&" + query));
        }
        else{
            return url + "?" + query;
        }
    }

    private String readStream(InputStream stream) throws IOException {
        // The body is always decoded as UTF-8 and read in 8192-char chunks until read returns -1.
        Reader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        char[] rawBuffer = new char[8192];
        StringBuilder buffer = new StringBuilder();
        for (int readSize; (readSize = reader.read(rawBuffer)) != -1;) {
            buffer.append(rawBuffer, 0, readSize);
        }
        return buffer.toString();
    }

    public HttpResponse execute() throws IOException {
        Preconditions.check();
        InputStream is = null;
        HttpsURLConnection conn = null;
        String buffer = null;
        int responseCode = -1;
        try {
            // The query is built on each call, so changes to the params map before execute take
            // effect.
            String thisUrl = appendQuery(url, params);
            Logger.getLogger().log("GET Request URL: " + thisUrl);
            URL url = new URL(thisUrl);
            // The cast means the URL must use https; any other scheme fails here with a
            // ClassCastException.
            conn = (HttpsURLConnection) url.openConnection();
            // Connecting and each read time out after 10 seconds.
            conn.setReadTimeout(10000 /* milliseconds */);
            conn.setConnectTimeout(10000 /* milliseconds */);
            conn.setRequestMethod("GET");
            for (Map.Entry<String, String> property : (Set<Map.Entry<String, String>>) headers.entrySet()){
                conn.addRequestProperty(property.getKey(), property.getValue());
            }
            conn.connect();
            // For error statuses getInputStream throws an IOException, which propagates after the
            // finally block cleans up.
            responseCode = conn.getResponseCode();
            is = conn.getInputStream();

            // Convert the InputStream into a string
            if (is != null){
                buffer = readStream(is);
            }
        } finally {
            // Makes sure that the InputStream is closed after the app is
            // finished using it.
            if (is != null) {
                // The stream is closed before the disconnect, even when an exception is thrown.
                is.close();
            }
            // Close an existing connection if available
            if (conn != null) {
                conn.disconnect();
            }
        }
        return new HttpResponse(responseCode,buffer);
    }

    public HttpGetRequest addHeader(String key, String value){
        headers.put(key,value);
        return this;
    }
}
