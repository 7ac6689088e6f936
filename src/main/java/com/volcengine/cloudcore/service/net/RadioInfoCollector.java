/*
 * Gathers the device's cellular radio state into a JSONObject for reporting. getRadioInfo gets the
 * TelephonyManager from the SDK context. If there is one, it runs fillCellLocation and then
 * fillAllCellInfo, and each of them writes one optional key into the same result object. Both
 * steps need ACCESS_FINE_LOCATION and skip their key when the permission is missing or the
 * platform returns nothing. fillAllCellInfo hands each CellInfo to a builder for its radio
 * technology, which appends one object to a shared JSONArray. The builders call newer platform
 * getters only behind Build.VERSION checks, so the keys in an entry depend on the device's API
 * level.
 */
package com.volcengine.cloudcore.service.net;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.CellIdentity;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityTdscdma;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.ClosedSubscriberGroupInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.cloudcore.common.utils.DeviceUtil;
import com.volcengine.common.SDKContext;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state, and every call queries the platform again, so each result reflects the radio at
 * the moment of that call.
 */
final class RadioInfoCollector {

    /**
     * The result can hold "cellLocation" (an object) and "cellInfoList" (an array), each present
     * only when its step succeeded. With no TelephonyManager the result is an empty object, never
     * null, and each call builds a new one.
     */
    public static JSONObject getRadioInfo() {
        JSONObject json = new JSONObject();

        // A null result here, meaning no telephony service, leads to the early return of the empty
        // object below.
        TelephonyManager manager = (TelephonyManager) SDKContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return json;
        }
        // The two steps share nothing but the output object, and each catches its own
        // JSONException, so a failure in one does not stop the other.
        fillCellLocation(manager, json);
        fillAllCellInfo(manager, json);
        return json;
    }

    private static void fillAllCellInfo(TelephonyManager manager, JSONObject json) {
        // Without the permission this returns silently, unlike fillCellLocation, which logs a
        // warning; the result then has no "cellInfoList" key.
        if (!SDKContext.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            return;
        }

        // A null list and an empty list are handled the same way: a verbose log with the device
        // description, and no "cellInfoList" key.
        List<CellInfo> cellInfoList = manager.getAllCellInfo();
        if (cellInfoList == null || cellInfoList.isEmpty()) {
            AcLog.v("NetworkService", "fillAllCellInfo: empty for " + DeviceUtil.DEVICE_INFO);
            return;
        }

        JSONArray cellInfoJson = new JSONArray();
        // One try covers the whole loop. A JSONException from any builder ends the loop and skips
        // the put below, so the result gets no "cellInfoList" at all rather than a partial one.
        try {
            // Entries keep the platform's list order. A CellInfo whose type matches no branch adds
            // nothing, so the array can be shorter than the list, and if nothing matches an empty
            // array is written.
            for (CellInfo cellInfo : cellInfoList) {
                if (cellInfo instanceof CellInfoCdma) {
                    fillCellInfoCdma((CellInfoCdma) cellInfo, cellInfoJson);
                } else if (cellInfo instanceof CellInfoGsm) {
                    fillCellInfoGsm((CellInfoGsm) cellInfo, cellInfoJson);
                } else if (cellInfo instanceof CellInfoLte) {
                    fillCellInfoLte((CellInfoLte) cellInfo, cellInfoJson);
                } else if (cellInfo instanceof CellInfoWcdma) {
                    fillCellInfoWcdma((CellInfoWcdma) cellInfo, cellInfoJson);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (cellInfo instanceof CellInfoNr) {
                        fillCellInfoNr((CellInfoNr) cellInfo, cellInfoJson);
                    } else if (cellInfo instanceof CellInfoTdscdma) {
                        fillCellInfoTdscdma((CellInfoTdscdma) cellInfo, cellInfoJson);
                    }
                }
            }
            // Written only after every entry has been built, so the stored array is complete.
            json.put("cellInfoList", cellInfoJson);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Writes "cellLocation" as an object with "type" set to "cdma" or "gsm", plus every entry of
     * the location's notifier bundle with each value turned into a string.
     */
    private static void fillCellLocation(TelephonyManager manager, JSONObject json) {
        // Repeats the caller's null check, so the method also holds up when called on its own.
        if (manager == null) {
            return;
        }
        if (!SDKContext.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            AcLog.w("NetworkService", "fillCellLocation: skip for lack of Manifest.permission.ACCESS_FINE_LOCATION permission");
            return;
        }
        try {
            JSONObject cellLocationJson = new JSONObject();
            // A null location ends the step without writing anything, not even an empty object.
            CellLocation location = manager.getCellLocation();
            if (location == null) {
                AcLog.v("NetworkService", "fillCellLocation: empty for " + DeviceUtil.DEVICE_INFO);
                return;
            }
            // Only the CDMA and GSM subclasses are read. Any other non-null CellLocation still
            // produces an empty "cellLocation" object with no "type".
            if (location instanceof CdmaCellLocation) {
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) location;
                cellLocationJson.put("type", "cdma");
                Bundle bundle = new Bundle();
                // fillInNotifierBundle copies the location's fields into the Bundle under the
                // platform's own keys, so the JSON key names come from the platform, not from this
                // code.
                cdmaCellLocation.fillInNotifierBundle(bundle);
                for (String key : bundle.keySet()) {
                    // String.valueOf stores every value as text: numbers arrive as strings, and a
                    // null value becomes the string "null".
                    cellLocationJson.put(key, String.valueOf(bundle.get(key)));
                }
            } else if (location instanceof GsmCellLocation) {
                GsmCellLocation gsmCellLocation = (GsmCellLocation) location;
                cellLocationJson.put("type", "gsm");
                Bundle bundle = new Bundle();
                gsmCellLocation.fillInNotifierBundle(bundle);
                // Same copying as the CDMA branch, with the same string conversion.
                for (String key : bundle.keySet()) {
                    cellLocationJson.put(key, String.valueOf(bundle.get(key)));
                }
            }
            // Reached for any non-null location, including one that matched neither branch.
            json.put("cellLocation", cellLocationJson);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Builds the CDMA entry: type, cellIdentity, cellSignalStrength, timeStamp and, from API 28,
     * cellConnectionStatus. Each nested object is put into the entry before it is filled. This
     * works because the entry holds a reference to that same JSONObject, so later puts show up in
     * it. A JSONException propagates to fillAllCellInfo.
     */
    private static void fillCellInfoCdma(CellInfoCdma cellInfo, JSONArray cellInfoJson) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", "cdma");

        CellIdentityCdma cellIdentity = cellInfo.getCellIdentity();
        JSONObject cellIdentityJson = new JSONObject();
        json.put("cellIdentity", cellIdentityJson);
        cellIdentityJson.put("basestationId", cellIdentity.getBasestationId());
        // Latitude and longitude are stored as the raw integers the platform reports, with no
        // conversion.
        cellIdentityJson.put("latitude", cellIdentity.getLatitude());
        cellIdentityJson.put("longitude", cellIdentity.getLongitude());
        cellIdentityJson.put("networkId", cellIdentity.getNetworkId());
        cellIdentityJson.put("systemId", cellIdentity.getSystemId());
        // The operator-name getters need API 28 (P). String.valueOf turns a missing name into the
        // text "null" instead of dropping the key.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            cellIdentityJson.put("operatorAlphaShort", String.valueOf(cellIdentity.getOperatorAlphaShort()));
            cellIdentityJson.put("operatorAlphaLong", String.valueOf(cellIdentity.getOperatorAlphaLong()));
        }

        CellSignalStrengthCdma cellSignalStrength = cellInfo.getCellSignalStrength();
        JSONObject cellSignalStrengthJson = new JSONObject();
        json.put("cellSignalStrength", cellSignalStrengthJson);
        // Signal values are copied exactly as the platform returns them, with no filtering of
        // unavailable values.
        cellSignalStrengthJson.put("asuLevel", cellSignalStrength.getAsuLevel());
        cellSignalStrengthJson.put("level", cellSignalStrength.getLevel());
        cellSignalStrengthJson.put("evdoLevel", cellSignalStrength.getEvdoLevel());
        cellSignalStrengthJson.put("cdmaLevel", cellSignalStrength.getCdmaLevel());
        cellSignalStrengthJson.put("cdmaDbm", cellSignalStrength.getCdmaDbm());
        cellSignalStrengthJson.put("cdmaEcio", cellSignalStrength.getCdmaEcio());
        cellSignalStrengthJson.put("dbm", cellSignalStrength.getDbm());
        cellSignalStrengthJson.put("evdoDbm", cellSignalStrength.getEvdoDbm());
        cellSignalStrengthJson.put("evdoSnr", cellSignalStrength.getEvdoSnr());
        cellSignalStrengthJson.put("evdoEcio", cellSignalStrength.getEvdoEcio());

        // timeStamp is the platform's long for this measurement, copied unchanged.
        json.put("timeStamp", cellInfo.getTimeStamp());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            json.put("cellConnectionStatus", cellInfo.getCellConnectionStatus());
        }
        cellInfoJson.put(json);
    }

    /**
     * Builds the GSM entry in the same layout as the CDMA one. Its fields depend on the API level:
     * on API 28, for example, the entry has mccString and mncString but no additionalPlmns or
     * rssi.
     */
    private static void fillCellInfoGsm(CellInfoGsm cellInfo, JSONArray cellInfoJson) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", "gsm");

        CellIdentityGsm cellIdentity = cellInfo.getCellIdentity();
        JSONObject cellIdentityJson = new JSONObject();
        json.put("cellIdentity", cellIdentityJson);
        // This getter needs API 30 (R); the returned Set is put as an object value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            cellIdentityJson.put("additionalPlmns", cellIdentity.getAdditionalPlmns());
        }
        cellIdentityJson.put("arfcn", cellIdentity.getArfcn());
        cellIdentityJson.put("bsic", cellIdentity.getBsic());
        cellIdentityJson.put("cid", cellIdentity.getCid());
        cellIdentityJson.put("lac", cellIdentity.getLac());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 28 the MCC and MNC are also written as strings. The int mcc and mnc below
            // are written at every level.
            cellIdentityJson.put("mccString", cellIdentity.getMccString());
            cellIdentityJson.put("mncString", cellIdentity.getMncString());
            cellIdentityJson.put("mobileNetworkOperator", cellIdentity.getMobileNetworkOperator());
            cellIdentityJson.put("operatorAlphaShort", String.valueOf(cellIdentity.getOperatorAlphaShort()));
            cellIdentityJson.put("operatorAlphaLong", String.valueOf(cellIdentity.getOperatorAlphaLong()));
        }
        cellIdentityJson.put("mcc", cellIdentity.getMcc());
        cellIdentityJson.put("mnc", cellIdentity.getMnc());
        // The primary scrambling code is stored under the key "pse", while the WCDMA builder uses
        // "psc", so readers of GSM entries must use "pse".
        cellIdentityJson.put("pse", cellIdentity.getPsc());

        CellSignalStrengthGsm cellSignalStrength = cellInfo.getCellSignalStrength();
        JSONObject cellSignalStrengthJson = new JSONObject();
        json.put("cellSignalStrength", cellSignalStrengthJson);
        cellSignalStrengthJson.put("asuLevel", cellSignalStrength.getAsuLevel());
        cellSignalStrengthJson.put("level", cellSignalStrength.getLevel());
        cellSignalStrengthJson.put("dbm", cellSignalStrength.getDbm());
        // Each signal field sits behind the API level that added its getter: rssi at 30,
        // bitErrorRate at 29, timingAdvance at 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            cellSignalStrengthJson.put("rssi", cellSignalStrength.getRssi());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            cellSignalStrengthJson.put("bitErrorRate", cellSignalStrength.getBitErrorRate());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            cellSignalStrengthJson.put("timingAdvance", cellSignalStrength.getTimingAdvance());
        }

        json.put("timeStamp", cellInfo.getTimeStamp());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            json.put("cellConnectionStatus", cellInfo.getCellConnectionStatus());
        }
        cellInfoJson.put(json);
    }

    /**
     * Builds the LTE entry in the same layout. On API 29, for example, the identity has ci, pci,
     * earfcn, tac, string MCC/MNC, operator names, bandwidth, mcc and mnc, but no additionalPlmns
     * or bands. The signal object has rsrp, rsrq, rssnr, cqi and timingAdvance, but not rssi or
     * cqiTableIndex.
     */
    private static void fillCellInfoLte(CellInfoLte cellInfo, JSONArray cellInfoJson) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", "lte");

        CellIdentityLte cellIdentity = cellInfo.getCellIdentity();
        JSONObject cellIdentityJson = new JSONObject();
        json.put("cellIdentity", cellIdentityJson);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            cellIdentityJson.put("additionalPlmns", cellIdentity.getAdditionalPlmns());
            // getBands returns an int array, which is put as it is.
            cellIdentityJson.put("bands", cellIdentity.getBands());
        }
        cellIdentityJson.put("ci", cellIdentity.getCi());
        cellIdentityJson.put("pci", cellIdentity.getPci());
        cellIdentityJson.put("earfcn", cellIdentity.getEarfcn());
        cellIdentityJson.put("tac", cellIdentity.getTac());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            cellIdentityJson.put("mccString", cellIdentity.getMccString());
            cellIdentityJson.put("mncString", cellIdentity.getMncString());
            cellIdentityJson.put("mobileNetworkOperator", cellIdentity.getMobileNetworkOperator());
            cellIdentityJson.put("operatorAlphaShort", String.valueOf(cellIdentity.getOperatorAlphaShort()));
            cellIdentityJson.put("operatorAlphaLong", String.valueOf(cellIdentity.getOperatorAlphaLong()));
            cellIdentityJson.put("bandwidth", cellIdentity.getBandwidth());
        }
        cellIdentityJson.put("mcc", cellIdentity.getMcc());
        cellIdentityJson.put("mnc", cellIdentity.getMnc());

        CellSignalStrengthLte cellSignalStrength = cellInfo.getCellSignalStrength();
        JSONObject cellSignalStrengthJson = new JSONObject();
        json.put("cellSignalStrength", cellSignalStrengthJson);
        cellSignalStrengthJson.put("asuLevel", cellSignalStrength.getAsuLevel());
        cellSignalStrengthJson.put("level", cellSignalStrength.getLevel());
        cellSignalStrengthJson.put("dbm", cellSignalStrength.getDbm());
        // cqiTableIndex needs API 31 (S), the newest gate in this class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            cellSignalStrengthJson.put("cqiTableIndex", cellSignalStrength.getCqiTableIndex());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            cellSignalStrengthJson.put("rssi", cellSignalStrength.getRssi());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            cellSignalStrengthJson.put("rsrp", cellSignalStrength.getRsrp());
            cellSignalStrengthJson.put("rsrq", cellSignalStrength.getRsrq());
            cellSignalStrengthJson.put("rssnr", cellSignalStrength.getRssnr());
            cellSignalStrengthJson.put("cqi", cellSignalStrength.getCqi());
            cellSignalStrengthJson.put("timingAdvance", cellSignalStrength.getTimingAdvance());
        }

        json.put("timeStamp", cellInfo.getTimeStamp());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            json.put("cellConnectionStatus", cellInfo.getCellConnectionStatus());
        }
        cellInfoJson.put(json);
    }

    /**
     * Builds the NR entry through the base CellIdentity and CellSignalStrength types. Only
     * operator names and the generic asuLevel, level and dbm are recorded, with no NR-specific
     * identity or signal fields.
     */
    private static void fillCellInfoNr(CellInfoNr cellInfo, JSONArray cellInfoJson) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", "nr");

        CellIdentity cellIdentity = cellInfo.getCellIdentity();
        JSONObject cellIdentityJson = new JSONObject();
        json.put("cellIdentity", cellIdentityJson);
        cellIdentityJson.put("operatorAlphaShort", String.valueOf(cellIdentity.getOperatorAlphaShort()));
        cellIdentityJson.put("operatorAlphaLong", String.valueOf(cellIdentity.getOperatorAlphaLong()));

        CellSignalStrength cellSignalStrength = cellInfo.getCellSignalStrength();
        JSONObject cellSignalStrengthJson = new JSONObject();
        json.put("cellSignalStrength", cellSignalStrengthJson);
        cellSignalStrengthJson.put("asuLevel", cellSignalStrength.getAsuLevel());
        cellSignalStrengthJson.put("level", cellSignalStrength.getLevel());
        cellSignalStrengthJson.put("dbm", cellSignalStrength.getDbm());

        json.put("timeStamp", cellInfo.getTimeStamp());
        // Needs no version check: this builder is reached only on API 29 and above, which already
        // includes this API 28 getter.
        json.put("cellConnectionStatus", cellInfo.getCellConnectionStatus());
        cellInfoJson.put(json);
    }

    /**
     * Builds the TD-SCDMA entry. Like NR, it is called only on API 29 and above, so the API 28
     * getters below need no check, while the API 30 ones still do.
     */
    private static void fillCellInfoTdscdma(CellInfoTdscdma cellInfo, JSONArray cellInfoJson) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", "tdscdma");

        CellIdentityTdscdma cellIdentity = cellInfo.getCellIdentity();
        JSONObject cellIdentityJson = new JSONObject();
        json.put("cellIdentity", cellIdentityJson);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            cellIdentityJson.put("additionalPlmns", cellIdentity.getAdditionalPlmns());
        }
        cellIdentityJson.put("cid", cellIdentity.getCid());
        cellIdentityJson.put("lac", cellIdentity.getLac());
        cellIdentityJson.put("cpid", cellIdentity.getCpid());
        cellIdentityJson.put("uarfcn", cellIdentity.getUarfcn());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // When the CSG info is null, the "closedSubscriberGroupInfo" key is left out entirely
            // rather than written as an empty object.
            ClosedSubscriberGroupInfo csgInfo = cellIdentity.getClosedSubscriberGroupInfo();
            if (csgInfo != null) {
                JSONObject csgInfoJson = new JSONObject();
                cellIdentityJson.put("closedSubscriberGroupInfo", csgInfoJson);
                // The nested object is attached before it is filled, as with the other nested
                // objects.
                csgInfoJson.put("csgIdentity", csgInfo.getCsgIdentity());
                csgInfoJson.put("csgIndicator", csgInfo.getCsgIndicator());
                csgInfoJson.put("homeNodebName", csgInfo.getHomeNodebName());
            }
        }
        cellIdentityJson.put("mccString", cellIdentity.getMccString());
        cellIdentityJson.put("mncString", cellIdentity.getMncString());
        cellIdentityJson.put("mobileNetworkOperator", cellIdentity.getMobileNetworkOperator());
        cellIdentityJson.put("operatorAlphaShort", String.valueOf(cellIdentity.getOperatorAlphaShort()));
        cellIdentityJson.put("operatorAlphaLong", String.valueOf(cellIdentity.getOperatorAlphaLong()));

        CellSignalStrengthTdscdma cellSignalStrength = cellInfo.getCellSignalStrength();
        JSONObject cellSignalStrengthJson = new JSONObject();
        json.put("cellSignalStrength", cellSignalStrengthJson);
        cellSignalStrengthJson.put("asuLevel", cellSignalStrength.getAsuLevel());
        cellSignalStrengthJson.put("level", cellSignalStrength.getLevel());
        cellSignalStrengthJson.put("dbm", cellSignalStrength.getDbm());
        cellSignalStrengthJson.put("rscp", cellSignalStrength.getRscp());

        json.put("timeStamp", cellInfo.getTimeStamp());
        json.put("cellConnectionStatus", cellInfo.getCellConnectionStatus());
        cellInfoJson.put(json);
    }

    /**
     * Builds the WCDMA entry in the same layout as GSM, with these API gates: additionalPlmns and
     * CSG info at 30, string MCC/MNC and operator names at 28, ecNo at 30, and
     * cellConnectionStatus at 28.
     */
    private static void fillCellInfoWcdma(CellInfoWcdma cellInfo, JSONArray cellInfoJson) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", "wcdma");

        CellIdentityWcdma cellIdentity = cellInfo.getCellIdentity();
        JSONObject cellIdentityJson = new JSONObject();
        json.put("cellIdentity", cellIdentityJson);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            cellIdentityJson.put("additionalPlmns", cellIdentity.getAdditionalPlmns());
        }
        cellIdentityJson.put("cid", cellIdentity.getCid());
        cellIdentityJson.put("psc", cellIdentity.getPsc());
        cellIdentityJson.put("lac", cellIdentity.getLac());
        cellIdentityJson.put("uarfcn", cellIdentity.getUarfcn());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Same null handling as in the TD-SCDMA builder: no CSG info means no key.
            ClosedSubscriberGroupInfo csgInfo = cellIdentity.getClosedSubscriberGroupInfo();
            if (csgInfo != null) {
                JSONObject csgInfoJson = new JSONObject();
                cellIdentityJson.put("closedSubscriberGroupInfo", csgInfoJson);
                csgInfoJson.put("csgIdentity", csgInfo.getCsgIdentity());
                csgInfoJson.put("csgIndicator", csgInfo.getCsgIndicator());
                csgInfoJson.put("homeNodebName", csgInfo.getHomeNodebName());
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            cellIdentityJson.put("mccString", cellIdentity.getMccString());
            cellIdentityJson.put("mncString", cellIdentity.getMncString());
            cellIdentityJson.put("mobileNetworkOperator", cellIdentity.getMobileNetworkOperator());
            cellIdentityJson.put("operatorAlphaShort", String.valueOf(cellIdentity.getOperatorAlphaShort()));
            cellIdentityJson.put("operatorAlphaLong", String.valueOf(cellIdentity.getOperatorAlphaLong()));
        }
        cellIdentityJson.put("mcc", cellIdentity.getMcc());
        cellIdentityJson.put("mnc", cellIdentity.getMnc());

        CellSignalStrengthWcdma cellSignalStrength = cellInfo.getCellSignalStrength();
        JSONObject cellSignalStrengthJson = new JSONObject();
        json.put("cellSignalStrength", cellSignalStrengthJson);
        cellSignalStrengthJson.put("asuLevel", cellSignalStrength.getAsuLevel());
        cellSignalStrengthJson.put("level", cellSignalStrength.getLevel());
        cellSignalStrengthJson.put("dbm", cellSignalStrength.getDbm());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            cellSignalStrengthJson.put("ecNo", cellSignalStrength.getEcNo());
        }

        json.put("timeStamp", cellInfo.getTimeStamp());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            json.put("cellConnectionStatus", cellInfo.getCellConnectionStatus());
        }
        cellInfoJson.put(json);
    }

    /**
     * Instances carry no state; all work is done through the static methods.
     */
    public RadioInfoCollector() {
    }
}
