/*
 * Builds a GET URL by appending each map entry as a key=value query pair, URL-encoding only the
 * values.
 */
package com.example.achc.achcscksapp.utils;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class HttpUtil {
    // 拼接url地址
    public static String getRequestUrl(String url, Map<String, Object> param) {
        // An empty map returns the URL unchanged; a null map throws NullPointerException here.
        if(param.size()>0){
            StringBuilder sb = new StringBuilder(url +"?");
            Iterator iterator = param.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                sb.append(key + "=");
                // A null value yields "key=" with no value, so {a:1, b:null} gives url?a=1&b=.
                if (param.get(key) == null) {
                    sb.append("&");
                } else {
                    sb.append(URLEncoder.encode(param.get(key).toString()) + "&");
                }
            }
            // Strips the trailing '&' that every pair leaves behind.
            sb.deleteCharAt(sb.length() - 1);
            url = sb.toString();
        }

        return url;

    }

    public HttpUtil() {
    }
}
