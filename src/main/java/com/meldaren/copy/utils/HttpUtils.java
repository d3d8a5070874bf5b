/*
 * Sends a form-encoded POST with one connection per call and returns the whole response body as
 * one string.
 */
package com.meldaren.copy.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

public class HttpUtils {

    // The response body, or "" on any failure (no server, a status other than 200).
    public static String submitPostData(String url, Map<String, String> params, String encode) {
        try {
            StringBuilder body = new StringBuilder();
            // Joins the entries as key=value with '&', each encoded in the given charset, in the
            // map's iteration order: {ch: "a b"} gives "ch=a+b", and an empty map sends an empty
            // body. A null key or value throws, which is not an IOException, so it escapes the
            // catch.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), encode)).append('=').append(URLEncoder.encode(entry.getValue(), encode));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encode);
            // The body is written and the stream closed before the status is read, because
            // getResponseCode sends the request.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(encode));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            // The "\A" delimiter makes the whole stream a single token; an empty body has no token
            // and gives "".
            try (Scanner scanner = new Scanner(connection.getInputStream(), encode).useDelimiter("\\A")) {
                return scanner.hasNext() ? scanner.next() : "";
            }
        } catch (IOException e) {
            return "";
        }
    }
}
