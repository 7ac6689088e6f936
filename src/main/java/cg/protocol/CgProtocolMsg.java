/*
 * Maps the protocol's message-type codes to the MsgType enum, implementing protobuf lite's
 * Internal.EnumLite: each constant stores its number, forNumber converts a number back, and the
 * shared EnumLiteMap and the MsgTypeVerifier singleton both delegate to forNumber. The numbers are
 * not contiguous, running 0 to 10 and then 66 and 100, so lookup is an explicit switch rather than
 * an ordinal. The class cannot be instantiated, and its registerAllExtensions leaves the registry
 * unchanged.
 */
package cg.protocol;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;

public final class CgProtocolMsg {
  private CgProtocolMsg() {}

  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  /**
   * Thirteen message types plus UNRECOGNIZED; numbers in the gaps, such as 11 to 65 and 67 to 99,
   * decode to null.
   */
  public enum MsgType implements Internal.EnumLite {
    /**
     * <code>MsgRaw = 0;</code>
     */
    MsgRaw(0),
    /**
     * <code>MsgHeartBeat = 1;</code>
     */
    MsgHeartBeat(1),
    /**
     * <code>MsgState = 2;</code>
     */
    MsgState(2),
    /**
     * <code>MsgDevice = 3;</code>
     */
    MsgDevice(3),
    /**
     * <code>MsgAVInput = 4;</code>
     */
    MsgAVInput(4),
    /**
     * <code>MsgAVOutput = 5;</code>
     */
    MsgAVOutput(5),
    /**
     * <code>MsgInput = 6;</code>
     */
    MsgInput(6),
    /**
     * <code>MsgOutput = 7;</code>
     */
    MsgOutput(7),
    /**
     * <code>MsgSensors = 8;</code>
     */
    MsgSensors(8),
    /**
     * <code>MsgXR = 9;</code>
     */
    MsgXR(9),
    /**
     * <code>MsgIME = 10;</code>
     */
    MsgIME(10),
    /**
     * <code>MsgBusiness = 66;</code>
     */
    MsgBusiness(66),
    /**
     * <code>MsgVR = 100;</code>
     */
    MsgVR(100),
    /**
     * Holds -1, which matches no case, so forNumber never returns it and getNumber throws for it.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>MsgRaw = 0;</code>
     */
    public static final int MsgRaw_VALUE = 0;
    /**
     * <code>MsgHeartBeat = 1;</code>
     */
    public static final int MsgHeartBeat_VALUE = 1;
    /**
     * <code>MsgState = 2;</code>
     */
    public static final int MsgState_VALUE = 2;
    /**
     * <code>MsgDevice = 3;</code>
     */
    public static final int MsgDevice_VALUE = 3;
    /**
     * <code>MsgAVInput = 4;</code>
     */
    public static final int MsgAVInput_VALUE = 4;
    /**
     * <code>MsgAVOutput = 5;</code>
     */
    public static final int MsgAVOutput_VALUE = 5;
    /**
     * <code>MsgInput = 6;</code>
     */
    public static final int MsgInput_VALUE = 6;
    /**
     * <code>MsgOutput = 7;</code>
     */
    public static final int MsgOutput_VALUE = 7;
    /**
     * <code>MsgSensors = 8;</code>
     */
    public static final int MsgSensors_VALUE = 8;
    /**
     * <code>MsgXR = 9;</code>
     */
    public static final int MsgXR_VALUE = 9;
    /**
     * <code>MsgIME = 10;</code>
     */
    public static final int MsgIME_VALUE = 10;
    /**
     * <code>MsgBusiness = 66;</code>
     */
    public static final int MsgBusiness_VALUE = 66;
    /**
     * <code>MsgVR = 100;</code>
     */
    public static final int MsgVR_VALUE = 100;
    /**
     * Must match the _VALUE constant and the case label; the switch uses literal numbers, so
     * changing a code means changing all three places.
     */
    private final int value;

    private MsgType(int value) {
      this.value = value;
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static MsgType valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Example: forNumber(66) gives MsgBusiness, while forNumber(11) or forNumber(99) falls to
     * default and gives null.
     */
    public static MsgType forNumber(int value) {
      switch (value) {
        case 0: return MsgRaw;
        case 1: return MsgHeartBeat;
        case 2: return MsgState;
        case 3: return MsgDevice;
        case 4: return MsgAVInput;
        case 5: return MsgAVOutput;
        case 6: return MsgInput;
        case 7: return MsgOutput;
        case 8: return MsgSensors;
        case 9: return MsgXR;
        case 10: return MsgIME;
        case 66: return MsgBusiness;
        case 100: return MsgVR;
        default: return null;
      }
    }

    public static Internal.EnumLiteMap<MsgType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Lookup is just forNumber, so the map reports the same gaps as null.
     */
    private static final Internal.EnumLiteMap<
        MsgType> internalValueMap =
          new Internal.EnumLiteMap<MsgType>() {
            public MsgType findValueByNumber(int number) {
              return MsgType.forNumber(number);
            }
          };

    public static Internal.EnumVerifier
        internalGetVerifier() {
      return MsgTypeVerifier.INSTANCE;
    }

    public static final class MsgTypeVerifier implements Internal.EnumVerifier {
      public static final Internal.EnumVerifier
          INSTANCE = new MsgTypeVerifier();
      private MsgTypeVerifier() {}
      /**
       * In range means exactly the thirteen listed numbers: isInRange(100) is true, isInRange(65)
       * is false.
       */
      public boolean isInRange(int number) {
        return MsgType.forNumber(number) != null;
      }
    }

    public final int getNumber() {
      // UNRECOGNIZED throws rather than exposing -1.
      if (this == UNRECOGNIZED) {
        throw new IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

  }


}
