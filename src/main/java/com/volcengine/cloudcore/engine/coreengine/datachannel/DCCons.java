/*
 * Defines the fixed ids by which the data channel routes incoming packets. Each id is a Pair of
 * the top-level MsgType number and a subtype number taken from the enum of that message family.
 * All ids are computed once, when the class is initialised, through the private helper id, and the
 * class cannot be instantiated. Services pass an id to the data channel's subscribe, as
 * ClipBoardServiceImpl does. PbHelper.register stores a parser under the same pair, packing it
 * into one int key with the type in the upper 16 bits and the subtype in the lower 16.
 */
package com.volcengine.cloudcore.engine.coreengine.datachannel;

import cg.protocol.CgProtocolMsg.MsgType;
import cg.protocol.CgProtocolMsgAv;
import cg.protocol.CgProtocolMsgBusiness.MsgBusinessType;
import cg.protocol.CgProtocolMsgCommon;
import cg.protocol.CgProtocolMsgIme;
import cg.protocol.CgProtocolMsgIo.MsgOutputType;
import cg.protocol.CgProtocolMsgSensor;

import com.google.protobuf.Internal;
import com.volcengine.cloudcore.common.utils.Pair;

/**
 * Ids of the data-channel messages the SDK receives: each is the pair (message type, subtype)
 * that a packet's header carries (see {@link com.volcengine.cloudcore.common.pb.Protocol}).
 */
public final class DCCons {

    /**
     * The class only holds static ids, so no instance is ever needed.
     */
    private DCCons() {
    }

    /**
     * Accepts any protobuf enum constant and keeps only its wire number, so ids built from
     * different subtype enums all share the Pair<Integer, Integer> shape; the type number travels
     * with the subtype because separate subtype enums may reuse the same numbers.
     */
    private static Pair<Integer, Integer> id(Internal.EnumLite type, Internal.EnumLite subType) {
        // first is the type and second the subtype; PbHelper.register reads them in that order, so
        // swapping them would file the parser under a different packed key.
        return Pair.create(type.getNumber(), subType.getNumber());
    }

    // business messages (MsgBusiness)
    public static final Pair<Integer, Integer> ID_MsgBusinessAppCrossDisplays = id(MsgType.MsgBusiness,
            MsgBusinessType.MsgBusinessAppCrossDisplays);
    /**
     * Every field in this group uses MsgType.MsgBusiness as its type and differs only in its
     * MsgBusinessType subtype; no field reads another, so their textual initialisation order does
     * not matter.
     */
    public static final Pair<Integer, Integer> ID_MsgBusinessAppFramework = id(MsgType.MsgBusiness,
            MsgBusinessType.MsgBusinessAppFramework);
    public static final Pair<Integer, Integer> ID_MsgBusinessAutoRecycleTime = id(MsgType.MsgBusiness,
            MsgBusinessType.MsgBusinessAutoRecycleTime);
    public static final Pair<Integer, Integer> ID_MsgBusinessBackgroundApp = id(MsgType.MsgBusiness,
            MsgBusinessType.MsgBusinessBackgroundApp);
    public static final Pair<Integer, Integer> ID_MsgBusinessBinaryMsgChannel = id(MsgType.MsgBusiness,
            MsgBusinessType.MsgBusinessBinaryMsgChannel);
    public static final Pair<Integer, Integer> ID_MsgBusinessClipboard = id(MsgType.MsgBusiness,
            MsgBusinessType.MsgBusinessClipboard);
    public static final Pair<Integer, Integer> ID_MsgBusinessControlChange = id(MsgType.MsgBusiness,
            MsgBusinessType.MsgBusinessControlChange);
    public static final Pair<Integer, Integer> ID_MsgBusinessControlPlayerUpdate = id(MsgType.MsgBusiness,
            MsgBusinessType.MsgBusinessControlPlayerUpdate);
    public static final Pair<Integer, Integer> ID_MsgBusinessControlStart = id(MsgType.MsgBusiness,
            MsgBusinessType.MsgBusinessControlStart);
    public static final Pair<Integer, Integer> ID_MsgBusinessDisplayPolicy = id(MsgType.MsgBusiness,
            MsgBusinessType.MsgBusinessDisplayPolicy);
    public static final Pair<Integer, Integer> ID_MsgBusinessFileChannel = id(MsgType.MsgBusiness,
            MsgBusinessType.MsgBusinessFileChannel);
    public static final Pair<Integer, Integer> ID_MsgBusinessFocusWindow = id(MsgType.MsgBusiness,
            MsgBusinessType.MsgBusinessFocusWindow);
    public static final Pair<Integer, Integer> ID_MsgBusinessForwardState = id(MsgType.MsgBusiness,
            MsgBusinessType.MsgBusinessForwardState);
    public static final Pair<Integer, Integer> ID_MsgBusinessLocation = id(MsgType.MsgBusiness,
            MsgBusinessType.MsgBusinessLocation);
    public static final Pair<Integer, Integer> ID_MsgBusinessMsgChannel = id(MsgType.MsgBusiness,
            MsgBusinessType.MsgBusinessMsgChannel);
    public static final Pair<Integer, Integer> ID_MsgBusinessOrientation = id(MsgType.MsgBusiness,
            MsgBusinessType.MsgBusinessOrientation);
    public static final Pair<Integer, Integer> ID_MsgBusinessPodStatus = id(MsgType.MsgBusiness,
            MsgBusinessType.MsgBusinessPodStatus);
    public static final Pair<Integer, Integer> ID_MsgBusinessPodStreamChange = id(MsgType.MsgBusiness,
            MsgBusinessType.MsgBusinessPodStreamChange);
    public static final Pair<Integer, Integer> ID_MsgBusinessScreenRecord = id(MsgType.MsgBusiness,
            MsgBusinessType.MsgBusinessScreenRecord);
    public static final Pair<Integer, Integer> ID_MsgBusinessScreenshot = id(MsgType.MsgBusiness,
            MsgBusinessType.MsgBusinessScreenshot);
    public static final Pair<Integer, Integer> ID_MsgBusinessSessionClose = id(MsgType.MsgBusiness,
            MsgBusinessType.MsgBusinessSessionClose);
    public static final Pair<Integer, Integer> ID_MsgBusinessSessionMode = id(MsgType.MsgBusiness,
            MsgBusinessType.MsgBusinessSessionMode);
    public static final Pair<Integer, Integer> ID_MsgBusinessShield = id(MsgType.MsgBusiness,
            MsgBusinessType.MsgBusinessShield);
    public static final Pair<Integer, Integer> ID_MsgBusinessUserProfile = id(MsgType.MsgBusiness,
            MsgBusinessType.MsgBusinessUserProfile);
    public static final Pair<Integer, Integer> ID_MsgBusinessUserStatus = id(MsgType.MsgBusiness,
            MsgBusinessType.MsgBusinessUserStatus);
    public static final Pair<Integer, Integer> ID_MsgBusinessVibrator = id(MsgType.MsgBusiness,
            MsgBusinessType.MsgBusinessVibrator);
    /**
     * The field name is spelled ID_MgsBusinessCountDown, and code that subscribes to it must use
     * that spelling; its subtype is MsgBusinessCountDown.
     */
    public static final Pair<Integer, Integer> ID_MgsBusinessCountDown = id(MsgType.MsgBusiness,
            MsgBusinessType.MsgBusinessCountDown);
    /**
     * Named RestCountDown but built from the subtype MsgBusinessResetCountDown.
     */
    public static final Pair<Integer, Integer> ID_MsgBusinessRestCountDown = id(MsgType.MsgBusiness,
            MsgBusinessType.MsgBusinessResetCountDown);

    // device, media, IME, raw and sensor messages
    public static final Pair<Integer, Integer> ID_MsgDeviceControl = id(MsgType.MsgDevice,
            CgProtocolMsgCommon.MsgDeviceType.MsgDeviceControl);
    /**
     * Pairs MsgDevice with the subtype MsgDeviceState from CgProtocolMsgCommon, the same enum
     * family that also supplies the raw-string subtype.
     */
    public static final Pair<Integer, Integer> ID_MsgDeviceStatus = id(MsgType.MsgDevice,
            CgProtocolMsgCommon.MsgDeviceType.MsgDeviceState);
    /**
     * Only the video format level subtype of MsgAVOutput has an id here.
     */
    public static final Pair<Integer, Integer> ID_MsgAVOutputVideoFormatLevel = id(MsgType.MsgAVOutput,
            CgProtocolMsgAv.MsgAVOutputType.MsgAVOutputVideoFormatLevel);
    public static final Pair<Integer, Integer> ID_MsgIMEControl = id(MsgType.MsgIME,
            CgProtocolMsgIme.MsgIMEType.MsgIMEControl);
    /**
     * MsgRaw packets with subtype MsgRawString; the field name keeps the underscore before String.
     */
    public static final Pair<Integer, Integer> ID_MsgRawType_String = id(MsgType.MsgRaw,
            CgProtocolMsgCommon.MsgRawType.MsgRawString);
    /**
     * The type is MsgSensors, plural, paired with the subtype MsgSensorData.
     */
    public static final Pair<Integer, Integer> ID_MsgSensorData = id(MsgType.MsgSensors,
            CgProtocolMsgSensor.MsgSensorType.MsgSensorData);

    // output messages (MsgOutput)
    public static final Pair<Integer, Integer> ID_MsgOutputGCVibration = id(MsgType.MsgOutput,
            MsgOutputType.MsgOutputGCVibration);
    /**
     * The three MsgOutput ids share one type and take their subtypes from MsgOutputType, which is
     * imported directly.
     */
    public static final Pair<Integer, Integer> ID_MsgOutputCursorVisibility = id(MsgType.MsgOutput,
            MsgOutputType.MsgOutputCursorVisibility);
    public static final Pair<Integer, Integer> ID_MsgOutputCursorImage = id(MsgType.MsgOutput,
            MsgOutputType.MsgOutputCursorImage);
}
