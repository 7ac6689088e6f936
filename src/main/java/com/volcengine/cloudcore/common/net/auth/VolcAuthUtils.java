/*
 * Produces credentials for cloud requests in two ways. createSKEY derives a key by hashing a
 * fixed-layout string with generateMD5 and then encoding the hex result with generateBase64. The
 * four generateVolcAuth methods each copy their query map (and, for POST, their header map) into a
 * sorted TreeMap. They sign it through AWSV4Auth.Builder with region cn-north-1, service ACEP or
 * veGame, and canonical URI "/". They then add the session token to the headers the signer
 * returns. No state is kept between calls.
 */
package com.volcengine.cloudcore.common.net.auth;

import android.util.Base64;

import com.volcengine.androidcloud.common.log.AcLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class VolcAuthUtils {
  /**
   * Builds "ovskey" + accountId + gameId + userId + "paas_ovs_start", takes its MD5 as lowercase
   * hex, then Base64-encodes that hex text rather than the raw digest. A null argument is
   * formatted as the text "null" and does not fail. Returns null only when MD5 is unavailable.
   */
  public static String createSKEY(String accountId, String gameId, String userId) {
    String sKey =
        String.format(
            Locale.getDefault(), "ovskey%s%s%s%s", accountId, gameId, userId, "paas_ovs_start");
    String md5Sign = generateMD5(sKey);
    return md5Sign == null ? null : generateBase64(md5Sign);
  }

  public static String generateBase64(String orgin) {
    // NO_WRAP keeps the result on one line. For the 32-character hex text from createSKEY the
    // output is 44 characters: 32 bytes make ten full 3-byte groups plus a 2-byte tail, which is
    // padded with one '='.
    return Base64.encodeToString(orgin.getBytes(), Base64.NO_WRAP);
  }

  public static String generateMD5(String text) {
    MessageDigest md5 = null;
    try {
      md5 = MessageDigest.getInstance("MD5");
      byte[] spr = md5.digest((text).getBytes());
      StringBuilder sb = new StringBuilder();
      for (byte b : spr) {
        // %02x prints each byte as two lowercase hex digits and treats negative bytes as unsigned,
        // so -1 becomes ff and 10 becomes 0a. The 16-byte MD5 digest therefore always yields 32
        // characters.
        sb.append(String.format("%02x", b));
      }

      return sb.toString();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    // Reached only when the MD5 algorithm is unavailable; createSKEY checks for this null before
    // encoding.
    return null;
  }

  public static Map<String, String> generateVolcAuthGet(
      String accessKey,
      String securityKey,
      String sessionToken,
      Map<String, String> queryParameters) {
    // Copying into a TreeMap orders the parameters by key before they reach the signer. A null map
    // or a null key makes the TreeMap constructor throw NullPointerException.
    TreeMap<String, String> sortedQuery = new TreeMap<>(queryParameters);
    AcLog.d("generateVolcAuth", sortedQuery.toString());
    AWSV4Auth aWsV4Auth =
        new AWSV4Auth.Builder(accessKey, securityKey)
            .regionName("cn-north-1")
            .serviceName("ACEP")
            .httpMethodName("GET")
            .canonicalURI("/")
            .queryParameters(sortedQuery)
            .build();

    Map<String, String> map = aWsV4Auth.getHeaders();
    // The token is added after getHeaders returns, so the signer never receives it in this call.
    map.put("X-Security-Token", sessionToken);
    return map;
  }

  public static Map<String, String> generateVolcAuthGetGame(
      String accessKey,
      String securityKey,
      String sessionToken,
      Map<String, String> queryParameters) {
    // Same steps as generateVolcAuthGet except that the service name is veGame.
    TreeMap<String, String> sortedQuery = new TreeMap<>(queryParameters);
    AcLog.d("generateVolcAuth", sortedQuery.toString());
    AWSV4Auth aWsV4Auth =
        new AWSV4Auth.Builder(accessKey, securityKey)
            .regionName("cn-north-1")
            .serviceName("veGame")
            .httpMethodName("GET")
            .canonicalURI("/")
            .queryParameters(sortedQuery)
            .build();

    Map<String, String> map = aWsV4Auth.getHeaders();
    map.put("X-Security-Token", sessionToken);
    return map;
  }

  public static Map<String, String> generateVolcAuthPost(
      String accessKey,
      String securityKey,
      String sessionToken,
      Map<String, String> queryParameters,
      Map<String, String> header,
      String payload) {
    TreeMap<String, String> sortedQuery = new TreeMap<>(queryParameters);
    // The extra headers are sorted like the query and given to the signer together with the
    // payload text, under method POST.
    TreeMap<String, String> sortedHeader = new TreeMap<>(header);
    AcLog.d("generateVolcAuth", sortedQuery.toString());
    AWSV4Auth aWsV4Auth =
        new AWSV4Auth.Builder(accessKey, securityKey)
            .regionName("cn-north-1")
            .serviceName("ACEP")
            .httpMethodName("POST")
            .canonicalURI("/")
            .queryParameters(sortedQuery)
            .awsHeaders(sortedHeader)
            .payload(payload)
            .build();

    Map<String, String> map = aWsV4Auth.getHeaders();
    map.put("X-Security-Token", sessionToken);

    return map;
  }

  public static Map<String, String> generateVolcAuthPostGame(
      String accessKey,
      String securityKey,
      String sessionToken,
      Map<String, String> queryParameters,
      Map<String, String> header,
      String payload) {
    // Same as generateVolcAuthPost but signed for service veGame; GameOpenApiTask builds its
    // headers through this variant.
    TreeMap<String, String> sortedQuery = new TreeMap<>(queryParameters);
    TreeMap<String, String> sortedHeader = new TreeMap<>(header);
    AcLog.d("generateVolcAuth", sortedQuery.toString());
    AWSV4Auth aWsV4Auth =
        new AWSV4Auth.Builder(accessKey, securityKey)
            .regionName("cn-north-1")
            .serviceName("veGame")
            .httpMethodName("POST")
            .canonicalURI("/")
            .queryParameters(sortedQuery)
            .awsHeaders(sortedHeader)
            .payload(payload)
            .build();

    Map<String, String> map = aWsV4Auth.getHeaders();
    map.put("X-Security-Token", sessionToken);

    return map;
  }
}
