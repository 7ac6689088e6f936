/*
 * Signs one OpenAPI request. A Builder collects the keys, scope, method, path, query, headers and
 * payload. build() fixes the timestamp once, so every later getHeaders() call signs with that same
 * X-Date. The instance keeps a reference to the Builder and to the maps handed to it, not a copy.
 * Changing them after build() therefore alters the next signature but not its timestamp.
 * getHeaders() does all the work on each call: it canonicalises the headers and query, hashes,
 * derives the key and formats the Authorization value.
 */
package com.volcengine.cloudcore.common.net.auth;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs an OpenAPI request with the version-4 HMAC-SHA256 scheme: a canonical request of the
 * method, path, sorted query, signed headers and payload hash; a string to sign with the date,
 * region and service scope; and a key derived from the secret through date, region, service and
 * "request". {@link #getHeaders()} gives the {@code X-Date} and {@code Authorization} headers.
 */
public class AWSV4Auth {

    private static final String ALGORITHM = "HMAC-SHA256";
    private static final String TERMINATOR = "request";

    private final Builder mBuilder;
    /**
     * Basic UTC timestamp such as yyyyMMdd'T'HHmmss'Z', 16 characters. mDate is its first eight
     * characters, the day used in the scope and the first key step.
     */
    private final String mXDate;
    private final String mDate;

    private AWSV4Auth(Builder builder) {
        mBuilder = builder;
        // Locale.US keeps the digits ASCII on any device. The UTC zone is needed because 'Z' is a
        // literal in the pattern; without setTimeZone, local time would be printed under a Z
        // suffix.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        mXDate = format.format(new Date());
        mDate = mXDate.substring(0, 8);
    }

    public static class Builder {
        private final String accessKey;
        private final String secretKey;
        private String regionName;
        private String serviceName;
        private String httpMethodName;
        private String canonicalURI = "/";
        /**
         * A TreeMap sorts keys in natural String order, which gives the sorted canonical query.
         * The setter stores the caller's map itself.
         */
        private TreeMap<String, String> queryParameters = new TreeMap<>();
        private TreeMap<String, String> awsHeaders = new TreeMap<>();
        private String payload = "";

        public Builder(String accessKey, String secretKey) {
            this.accessKey = accessKey;
            this.secretKey = secretKey;
        }

        public Builder regionName(String regionName) {
            this.regionName = regionName;
            return this;
        }

        public Builder serviceName(String serviceName) {
            this.serviceName = serviceName;
            return this;
        }

        public Builder httpMethodName(String httpMethodName) {
            this.httpMethodName = httpMethodName;
            return this;
        }

        public Builder canonicalURI(String canonicalURI) {
            this.canonicalURI = canonicalURI;
            return this;
        }

        public Builder queryParameters(TreeMap<String, String> queryParameters) {
            this.queryParameters = queryParameters;
            return this;
        }

        public Builder awsHeaders(TreeMap<String, String> awsHeaders) {
            this.awsHeaders = awsHeaders;
            return this;
        }

        public Builder payload(String payload) {
            // A null payload becomes "", so hashing never meets null and an empty body hashes as
            // zero bytes.
            this.payload = payload == null ? "" : payload;
            return this;
        }

        public AWSV4Auth build() {
            return new AWSV4Auth(this);
        }
    }

    /**
     * @return the headers to add to the request: {@code X-Date} and {@code Authorization}.
     */
    public Map<String, String> getHeaders() {
        // A fresh TreeMap is built so the lowercased names sort correctly. Names that differ only
        // in case collapse to one entry, and the last one iterated wins. A null value throws on
        // trim().
        TreeMap<String, String> headers = new TreeMap<>();
        for (Map.Entry<String, String> entry : mBuilder.awsHeaders.entrySet()) {
            headers.put(entry.getKey().toLowerCase(Locale.US), entry.getValue().trim());
        }
        // Added after the caller's headers, so it replaces any caller-supplied x-date, and it is
        // always among the signed headers.
        headers.put("x-date", mXDate);

        StringBuilder canonicalHeaders = new StringBuilder();
        StringBuilder signedHeaders = new StringBuilder();
        // Example: {Host: h} plus x-date t gives canonical headers "host:h\nx-date:t\n" and signed
        // headers "host;x-date".
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            canonicalHeaders.append(entry.getKey()).append(':').append(entry.getValue()).append('\n');
            if (signedHeaders.length() > 0) {
                signedHeaders.append(';');
            }
            signedHeaders.append(entry.getKey());
        }
        // canonicalHeaders already ends in '\n', so the extra '\n' leaves the blank line the
        // scheme expects before the signed-header list.
        String canonicalRequest = mBuilder.httpMethodName + '\n'
                + mBuilder.canonicalURI + '\n'
                + canonicalQuery() + '\n'
                + canonicalHeaders + '\n'
                + signedHeaders + '\n'
                + hex(sha256(mBuilder.payload.getBytes(StandardCharsets.UTF_8)));
        String scope = mDate + '/' + mBuilder.regionName + '/' + mBuilder.serviceName + '/' + TERMINATOR;
        String stringToSign = ALGORITHM + '\n' + mXDate + '\n' + scope + '\n'
                + hex(sha256(canonicalRequest.getBytes(StandardCharsets.UTF_8)));
        // Each HMAC keys the next step: secret, then day, then region, then service, then
        // "request". The same inputs on the same UTC day always give the same key.
        byte[] key = hmac(mBuilder.secretKey.getBytes(StandardCharsets.UTF_8), mDate);
        key = hmac(key, mBuilder.regionName);
        key = hmac(key, mBuilder.serviceName);
        key = hmac(key, TERMINATOR);
        String signature = hex(hmac(key, stringToSign));

        // Only these two headers are returned. The request must also carry every header named in
        // SignedHeaders with the same values, or a recomputed signature will differ.
        Map<String, String> result = new HashMap<>();
        result.put("X-Date", mXDate);
        result.put("Authorization", ALGORITHM + " Credential=" + mBuilder.accessKey + '/' + scope
                + ", SignedHeaders=" + signedHeaders + ", Signature=" + signature);
        return result;
    }

    private String canonicalQuery() {
        StringBuilder query = new StringBuilder();
        // Keys are visited in TreeMap order, which compares the raw keys before encoding. Each key
        // and value is then percent-encoded.
        for (Map.Entry<String, String> entry : mBuilder.queryParameters.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return query.toString();
    }

    /**
     * Percent-encodes everything but the unreserved characters A-Z a-z 0-9 - _ . ~.
     */
    private static String encode(String value) {
        StringBuilder out = new StringBuilder();
        // Works on UTF-8 bytes. Every byte of 0x80 or above falls outside the ASCII ranges and is
        // escaped on its own, for example a space becomes %20 and é becomes %C3%A9. A null value
        // encodes as "".
        for (byte b : (value == null ? "" : value).getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xff);
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '_' || c == '.' || c == '~') {
                out.append(c);
            } else {
                out.append('%').append(String.format("%02X", b & 0xff));
            }
        }
        return out.toString();
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hmac(byte[] key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // For a negative byte, %02x prints its unsigned value, so -1 becomes "ff" and every
            // byte gives exactly two lowercase digits.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
