package cg.protocol;

public final class CgProtocolMsgVr {
  private CgProtocolMsgVr() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  // VRBtnType - 按键位掩码
  public enum VRBtnType implements com.google.protobuf.Internal.EnumLite {
    VRBtnNone(0),
    VRBtnSystem(1),
    VRBtnMenu(2),
    VRBtnStickClick(4),
    VRBtnButtonAX(8),
    VRBtnButtonBY(16),
    VRBtnVolumeUp(32),
    VRBtnVolumeDown(64),
    UNRECOGNIZED(-1),
    ;
    public static final int VRBtnNone_VALUE = 0;
    public static final int VRBtnSystem_VALUE = 1;
    public static final int VRBtnMenu_VALUE = 2;
    public static final int VRBtnStickClick_VALUE = 4;
    public static final int VRBtnButtonAX_VALUE = 8;
    public static final int VRBtnButtonBY_VALUE = 16;
    public static final int VRBtnVolumeUp_VALUE = 32;
    public static final int VRBtnVolumeDown_VALUE = 64;
    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }
    @java.lang.Deprecated
    public static VRBtnType valueOf(int value) {
      return forNumber(value);
    }
    public static VRBtnType forNumber(int value) {
      switch (value) {
        case 0: return VRBtnNone;
        case 1: return VRBtnSystem;
        case 2: return VRBtnMenu;
        case 4: return VRBtnStickClick;
        case 8: return VRBtnButtonAX;
        case 16: return VRBtnButtonBY;
        case 32: return VRBtnVolumeUp;
        case 64: return VRBtnVolumeDown;
        default: return null;
      }
    }
    public static com.google.protobuf.Internal.EnumLiteMap<VRBtnType>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        VRBtnType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<VRBtnType>() {
            public VRBtnType findValueByNumber(int number) {
              return VRBtnType.forNumber(number);
            }
          };
    public static com.google.protobuf.Internal.EnumVerifier
        internalGetVerifier() {
      return VRBtnTypeVerifier.INSTANCE;
    }
    public static final class VRBtnTypeVerifier implements
        com.google.protobuf.Internal.EnumVerifier {
      public static final com.google.protobuf.Internal.EnumVerifier INSTANCE = new VRBtnTypeVerifier();
      private VRBtnTypeVerifier() {
      }
      @java.lang.Override
      public boolean isInRange(int number) {
        return VRBtnType.forNumber(number) != null;
      }
    }
    private final int value;
    private VRBtnType(int value) {
      this.value = value;
    }
  }
  // VRDevType - 设备类型
  public enum VRDevType implements com.google.protobuf.Internal.EnumLite {
    VRDevHmd(0),
    VRDevLeftCtrl(1),
    VRDevRightCtrl(2),
    UNRECOGNIZED(-1),
    ;
    public static final int VRDevHmd_VALUE = 0;
    public static final int VRDevLeftCtrl_VALUE = 1;
    public static final int VRDevRightCtrl_VALUE = 2;
    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }
    @java.lang.Deprecated
    public static VRDevType valueOf(int value) {
      return forNumber(value);
    }
    public static VRDevType forNumber(int value) {
      switch (value) {
        case 0: return VRDevHmd;
        case 1: return VRDevLeftCtrl;
        case 2: return VRDevRightCtrl;
        default: return null;
      }
    }
    public static com.google.protobuf.Internal.EnumLiteMap<VRDevType>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        VRDevType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<VRDevType>() {
            public VRDevType findValueByNumber(int number) {
              return VRDevType.forNumber(number);
            }
          };
    public static com.google.protobuf.Internal.EnumVerifier
        internalGetVerifier() {
      return VRDevTypeVerifier.INSTANCE;
    }
    public static final class VRDevTypeVerifier implements
        com.google.protobuf.Internal.EnumVerifier {
      public static final com.google.protobuf.Internal.EnumVerifier INSTANCE = new VRDevTypeVerifier();
      private VRDevTypeVerifier() {
      }
      @java.lang.Override
      public boolean isInRange(int number) {
        return VRDevType.forNumber(number) != null;
      }
    }
    private final int value;
    private VRDevType(int value) {
      this.value = value;
    }
  }
  // MsgVRType - 消息类型枚举
  public enum MsgVRType implements com.google.protobuf.Internal.EnumLite {
    MsgVRData(0),
    MsgVRVibration(1),
    UNRECOGNIZED(-1),
    ;
    public static final int MsgVRData_VALUE = 0;
    public static final int MsgVRVibration_VALUE = 1;
    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }
    @java.lang.Deprecated
    public static MsgVRType valueOf(int value) {
      return forNumber(value);
    }
    public static MsgVRType forNumber(int value) {
      switch (value) {
        case 0: return MsgVRData;
        case 1: return MsgVRVibration;
        default: return null;
      }
    }
    public static com.google.protobuf.Internal.EnumLiteMap<MsgVRType>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        MsgVRType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<MsgVRType>() {
            public MsgVRType findValueByNumber(int number) {
              return MsgVRType.forNumber(number);
            }
          };
    public static com.google.protobuf.Internal.EnumVerifier
        internalGetVerifier() {
      return MsgVRTypeVerifier.INSTANCE;
    }
    public static final class MsgVRTypeVerifier implements
        com.google.protobuf.Internal.EnumVerifier {
      public static final com.google.protobuf.Internal.EnumVerifier INSTANCE = new MsgVRTypeVerifier();
      private MsgVRTypeVerifier() {
      }
      @java.lang.Override
      public boolean isInRange(int number) {
        return MsgVRType.forNumber(number) != null;
      }
    }
    private final int value;
    private MsgVRType(int value) {
      this.value = value;
    }
  }
  // VRGestureBit - 手势位标志
  public enum VRGestureBit implements com.google.protobuf.Internal.EnumLite {
    VRGesture_None(0),
    VRGesture_COMPUTED(1),
    VRGesture_VALID(2),
    VRGesture_INDEX_PINCHING(4),
    VRGesture_MIDDLE_PINCHING(8),
    VRGesture_RING_PINCHING(16),
    VRGesture_LITTLE_PINCHING(32),
    VRGesture_SYSTEM_GESTURE(64),
    VRGesture_DOMINANT_HAND(128),
    VRGesture_MENU_PRESSED(256),
    UNRECOGNIZED(-1),
    ;
    public static final int VRGesture_None_VALUE = 0;
    public static final int VRGesture_COMPUTED_VALUE = 1;
    public static final int VRGesture_VALID_VALUE = 2;
    public static final int VRGesture_INDEX_PINCHING_VALUE = 4;
    public static final int VRGesture_MIDDLE_PINCHING_VALUE = 8;
    public static final int VRGesture_RING_PINCHING_VALUE = 16;
    public static final int VRGesture_LITTLE_PINCHING_VALUE = 32;
    public static final int VRGesture_SYSTEM_GESTURE_VALUE = 64;
    public static final int VRGesture_DOMINANT_HAND_VALUE = 128;
    public static final int VRGesture_MENU_PRESSED_VALUE = 256;
    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }
    @java.lang.Deprecated
    public static VRGestureBit valueOf(int value) {
      return forNumber(value);
    }
    public static VRGestureBit forNumber(int value) {
      switch (value) {
        case 0: return VRGesture_None;
        case 1: return VRGesture_COMPUTED;
        case 2: return VRGesture_VALID;
        case 4: return VRGesture_INDEX_PINCHING;
        case 8: return VRGesture_MIDDLE_PINCHING;
        case 16: return VRGesture_RING_PINCHING;
        case 32: return VRGesture_LITTLE_PINCHING;
        case 64: return VRGesture_SYSTEM_GESTURE;
        case 128: return VRGesture_DOMINANT_HAND;
        case 256: return VRGesture_MENU_PRESSED;
        default: return null;
      }
    }
    public static com.google.protobuf.Internal.EnumLiteMap<VRGestureBit>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        VRGestureBit> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<VRGestureBit>() {
            public VRGestureBit findValueByNumber(int number) {
              return VRGestureBit.forNumber(number);
            }
          };
    public static com.google.protobuf.Internal.EnumVerifier
        internalGetVerifier() {
      return VRGestureBitVerifier.INSTANCE;
    }
    public static final class VRGestureBitVerifier implements
        com.google.protobuf.Internal.EnumVerifier {
      public static final com.google.protobuf.Internal.EnumVerifier INSTANCE = new VRGestureBitVerifier();
      private VRGestureBitVerifier() {
      }
      @java.lang.Override
      public boolean isInRange(int number) {
        return VRGestureBit.forNumber(number) != null;
      }
    }
    private final int value;
    private VRGestureBit(int value) {
      this.value = value;
    }
  }
  // SEI 数据结构：统计数据
  public static final class VRSeiStatistics extends
      com.google.protobuf.GeneratedMessageLite<
          VRSeiStatistics, VRSeiStatistics.Builder> implements
      VRSeiStatisticsOrBuilder {
    private VRSeiStatistics() {
    }
    public static final int FRAME_INDEX_FIELD_NUMBER = 1;
    private long frameIndex_;
    @java.lang.Override
    public long getFrameIndex() {
      return frameIndex_;
    }
    private void setFrameIndex(long value) {
      frameIndex_ = value;
    }
    private void clearFrameIndex() {
      frameIndex_ = 0L;
    }
    public static final int TS_FIELD_NUMBER = 2;
    private long ts_;
    @java.lang.Override
    public long getTs() {
      return ts_;
    }
    private void setTs(long value) {
      ts_ = value;
    }
    private void clearTs() {
      ts_ = 0L;
    }
    public static final int GAME_RENDER_FIELD_NUMBER = 3;
    private int gameRender_;
    @java.lang.Override
    public int getGameRender() {
      return gameRender_;
    }
    private void setGameRender(int value) {
      gameRender_ = value;
    }
    private void clearGameRender() {
      gameRender_ = 0;
    }
    public static final int DRIVER_RENDER_FIELD_NUMBER = 4;
    private int driverRender_;
    @java.lang.Override
    public int getDriverRender() {
      return driverRender_;
    }
    private void setDriverRender(int value) {
      driverRender_ = value;
    }
    private void clearDriverRender() {
      driverRender_ = 0;
    }
    public static final int ENCODE_FIELD_NUMBER = 5;
    private int encode_;
    @java.lang.Override
    public int getEncode() {
      return encode_;
    }
    private void setEncode(int value) {
      encode_ = value;
    }
    private void clearEncode() {
      encode_ = 0;
    }
    public static VRSeiStatistics parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static VRSeiStatistics parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VRSeiStatistics parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static VRSeiStatistics parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VRSeiStatistics parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static VRSeiStatistics parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VRSeiStatistics parseFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static VRSeiStatistics parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static VRSeiStatistics parseDelimitedFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static VRSeiStatistics parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static VRSeiStatistics parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static VRSeiStatistics parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(VRSeiStatistics prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          VRSeiStatistics, Builder> implements
        VRSeiStatisticsOrBuilder {
      // Construct using CgProtocolMsgVr.VRSeiStatistics.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
      @java.lang.Override
      public long getFrameIndex() {
        return instance.getFrameIndex();
      }
      public Builder setFrameIndex(long value) {
        copyOnWrite();
        instance.setFrameIndex(value);
        return this;
      }
      public Builder clearFrameIndex() {
        copyOnWrite();
        instance.clearFrameIndex();
        return this;
      }
      @java.lang.Override
      public long getTs() {
        return instance.getTs();
      }
      public Builder setTs(long value) {
        copyOnWrite();
        instance.setTs(value);
        return this;
      }
      public Builder clearTs() {
        copyOnWrite();
        instance.clearTs();
        return this;
      }
      @java.lang.Override
      public int getGameRender() {
        return instance.getGameRender();
      }
      public Builder setGameRender(int value) {
        copyOnWrite();
        instance.setGameRender(value);
        return this;
      }
      public Builder clearGameRender() {
        copyOnWrite();
        instance.clearGameRender();
        return this;
      }
      @java.lang.Override
      public int getDriverRender() {
        return instance.getDriverRender();
      }
      public Builder setDriverRender(int value) {
        copyOnWrite();
        instance.setDriverRender(value);
        return this;
      }
      public Builder clearDriverRender() {
        copyOnWrite();
        instance.clearDriverRender();
        return this;
      }
      @java.lang.Override
      public int getEncode() {
        return instance.getEncode();
      }
      public Builder setEncode(int value) {
        copyOnWrite();
        instance.setEncode(value);
        return this;
      }
      public Builder clearEncode() {
        copyOnWrite();
        instance.clearEncode();
        return this;
      }
    }
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    @java.lang.Override
    public final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new VRSeiStatistics();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            // Field names and encoded field layout for the lite runtime
            java.lang.Object[] objects = new java.lang.Object[] {
              "frameIndex_",
              "ts_",
              "gameRender_",
              "driverRender_",
              "encode_",
            };
            java.lang.String info =
                "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0002\u0002" +
                "\u0002\u0003\u0004\u0004\u0004\u0005\u0004";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<VRSeiStatistics> parser = PARSER;
          if (parser == null) {
            synchronized (VRSeiStatistics.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<VRSeiStatistics>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final CgProtocolMsgVr.VRSeiStatistics DEFAULT_INSTANCE;
    static {
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = new VRSeiStatistics();
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        VRSeiStatistics.class, DEFAULT_INSTANCE);
    }
    public static CgProtocolMsgVr.VRSeiStatistics getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    private static volatile com.google.protobuf.Parser<VRSeiStatistics> PARSER;
    public static com.google.protobuf.Parser<VRSeiStatistics> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  public interface VRSeiStatisticsOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
    @java.lang.Override
    com.google.protobuf.MessageLite getDefaultInstanceForType();
    long getFrameIndex();
    long getTs();
    int getGameRender();
    int getDriverRender();
    int getEncode();
    @java.lang.Override
    boolean isInitialized();
  }
  // SEI 数据结构：帧对应的 HMD 位姿
  public static final class VRSeiFramePose extends
      com.google.protobuf.GeneratedMessageLite<
          VRSeiFramePose, VRSeiFramePose.Builder> implements
      VRSeiFramePoseOrBuilder {
    private VRSeiFramePose() {
    }
    public static final int FRAME_INDEX_FIELD_NUMBER = 1;
    private long frameIndex_;
    @java.lang.Override
    public long getFrameIndex() {
      return frameIndex_;
    }
    private void setFrameIndex(long value) {
      frameIndex_ = value;
    }
    private void clearFrameIndex() {
      frameIndex_ = 0L;
    }
    public static final int HMD_POSE_FIELD_NUMBER = 2;
    private VRPose hmdPose_;
    @java.lang.Override
    public boolean hasHmdPose() {
      return hmdPose_ != null;
    }
    @java.lang.Override
    public VRPose getHmdPose() {
      return hmdPose_ == null ? VRPose.getDefaultInstance() : hmdPose_;
    }
    private void setHmdPose(VRPose value) {
      value.getClass();
      hmdPose_ = value;
    }
    private void mergeHmdPose(VRPose value) {
      value.getClass();
      if (hmdPose_ != null &&
          hmdPose_ != VRPose.getDefaultInstance()) {
        hmdPose_ =
          VRPose.newBuilder(hmdPose_).mergeFrom(value).buildPartial();
      } else {
        hmdPose_ = value;
      }
    }
    private void clearHmdPose() {
      hmdPose_ = null;
    }
    public static VRSeiFramePose parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static VRSeiFramePose parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VRSeiFramePose parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static VRSeiFramePose parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VRSeiFramePose parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static VRSeiFramePose parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VRSeiFramePose parseFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static VRSeiFramePose parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static VRSeiFramePose parseDelimitedFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static VRSeiFramePose parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static VRSeiFramePose parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static VRSeiFramePose parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(VRSeiFramePose prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          VRSeiFramePose, Builder> implements
        VRSeiFramePoseOrBuilder {
      // Construct using CgProtocolMsgVr.VRSeiFramePose.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
      @java.lang.Override
      public long getFrameIndex() {
        return instance.getFrameIndex();
      }
      public Builder setFrameIndex(long value) {
        copyOnWrite();
        instance.setFrameIndex(value);
        return this;
      }
      public Builder clearFrameIndex() {
        copyOnWrite();
        instance.clearFrameIndex();
        return this;
      }
      @java.lang.Override
      public boolean hasHmdPose() {
        return instance.hasHmdPose();
      }
      @java.lang.Override
      public VRPose getHmdPose() {
        return instance.getHmdPose();
      }
      public Builder setHmdPose(VRPose value) {
        copyOnWrite();
        instance.setHmdPose(value);
        return this;
      }
      public Builder setHmdPose(
          VRPose.Builder builderForValue) {
        copyOnWrite();
        instance.setHmdPose(builderForValue.build());
        return this;
      }
      public Builder mergeHmdPose(VRPose value) {
        copyOnWrite();
        instance.mergeHmdPose(value);
        return this;
      }
      public Builder clearHmdPose() {
        copyOnWrite();
        instance.clearHmdPose();
        return this;
      }
    }
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    @java.lang.Override
    public final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new VRSeiFramePose();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
          // Field names and encoded field layout for the lite runtime
          java.lang.Object[] objects = new java.lang.Object[] {
              "frameIndex_",
              "hmdPose_",
          };
          java.lang.String info =
              "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0002\u0002" +
              "\t";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<VRSeiFramePose> parser = PARSER;
          if (parser == null) {
            synchronized (VRSeiFramePose.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<VRSeiFramePose>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final CgProtocolMsgVr.VRSeiFramePose DEFAULT_INSTANCE;
    static {
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = new VRSeiFramePose();
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
          VRSeiFramePose.class, DEFAULT_INSTANCE);
    }
    public static CgProtocolMsgVr.VRSeiFramePose getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    private static volatile com.google.protobuf.Parser<VRSeiFramePose> PARSER;
    public static com.google.protobuf.Parser<VRSeiFramePose> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  public interface VRSeiFramePoseOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
    @java.lang.Override
    com.google.protobuf.MessageLite getDefaultInstanceForType();
    long getFrameIndex();
    boolean hasHmdPose();
    VRPose getHmdPose();
    @java.lang.Override
    boolean isInitialized();
  }
  public static final class VRVibration extends
      com.google.protobuf.GeneratedMessageLite<
          VRVibration, VRVibration.Builder> implements
      VRVibrationOrBuilder {
    private VRVibration() {
    }
    public static final int DEV_FIELD_NUMBER = 1;
    private int dev_;
    @java.lang.Override
    public int getDevValue() {
      return dev_;
    }
    @java.lang.Override
    public VRDevType getDev() {
      VRDevType result = VRDevType.forNumber(dev_);
      return result == null ? VRDevType.UNRECOGNIZED : result;
    }
    private void setDevValue(int value) {
      dev_ = value;
    }
    private void setDev(VRDevType value) {
      dev_ = value.getNumber();
    }
    private void clearDev() {
      dev_ = 0;
    }
    public static final int DURATION_FIELD_NUMBER = 2;
    private int duration_;
    @java.lang.Override
    public int getDuration() {
      return duration_;
    }
    private void setDuration(int value) {
      duration_ = value;
    }
    private void clearDuration() {
      duration_ = 0;
    }
    public static final int FREQUENCY_FIELD_NUMBER = 3;
    private float frequency_;
    @java.lang.Override
    public float getFrequency() {
      return frequency_;
    }
    private void setFrequency(float value) {
      frequency_ = value;
    }
    private void clearFrequency() {
      frequency_ = 0F;
    }
    public static final int AMPLITUDE_FIELD_NUMBER = 4;
    private float amplitude_;
    @java.lang.Override
    public float getAmplitude() {
      return amplitude_;
    }
    private void setAmplitude(float value) {
      amplitude_ = value;
    }
    private void clearAmplitude() {
      amplitude_ = 0F;
    }
    public static VRVibration parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static VRVibration parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VRVibration parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static VRVibration parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VRVibration parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static VRVibration parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VRVibration parseFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static VRVibration parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static VRVibration parseDelimitedFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static VRVibration parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static VRVibration parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static VRVibration parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(VRVibration prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          VRVibration, Builder> implements
        VRVibrationOrBuilder {
      // Construct using CgProtocolMsgVr.VRVibration.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
      @java.lang.Override
      public int getDevValue() {
        return instance.getDevValue();
      }
      public Builder setDevValue(int value) {
        copyOnWrite();
        instance.setDevValue(value);
        return this;
      }
      @java.lang.Override
      public VRDevType getDev() {
        return instance.getDev();
      }
      public Builder setDev(VRDevType value) {
        copyOnWrite();
        instance.setDev(value);
        return this;
      }
      public Builder clearDev() {
        copyOnWrite();
        instance.clearDev();
        return this;
      }
      @java.lang.Override
      public int getDuration() {
        return instance.getDuration();
      }
      public Builder setDuration(int value) {
        copyOnWrite();
        instance.setDuration(value);
        return this;
      }
      public Builder clearDuration() {
        copyOnWrite();
        instance.clearDuration();
        return this;
      }
      @java.lang.Override
      public float getFrequency() {
        return instance.getFrequency();
      }
      public Builder setFrequency(float value) {
        copyOnWrite();
        instance.setFrequency(value);
        return this;
      }
      public Builder clearFrequency() {
        copyOnWrite();
        instance.clearFrequency();
        return this;
      }
      @java.lang.Override
      public float getAmplitude() {
        return instance.getAmplitude();
      }
      public Builder setAmplitude(float value) {
        copyOnWrite();
        instance.setAmplitude(value);
        return this;
      }
      public Builder clearAmplitude() {
        copyOnWrite();
        instance.clearAmplitude();
        return this;
      }
    }
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    @java.lang.Override
    public final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new VRVibration();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
          // Field names and encoded field layout for the lite runtime
          java.lang.Object[] objects = new java.lang.Object[] {
              "dev_",
              "duration_",
              "frequency_",
              "amplitude_",
          };
          java.lang.String info =
              "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\f\u0002\u0004" +
              "\u0003\u0001\u0004\u0001";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<VRVibration> parser = PARSER;
          if (parser == null) {
            synchronized (VRVibration.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<VRVibration>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final CgProtocolMsgVr.VRVibration DEFAULT_INSTANCE;
    static {
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = new VRVibration();
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
          VRVibration.class, DEFAULT_INSTANCE);
    }
    public static CgProtocolMsgVr.VRVibration getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    private static volatile com.google.protobuf.Parser<VRVibration> PARSER;
    public static com.google.protobuf.Parser<VRVibration> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  public interface VRVibrationOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
    @java.lang.Override
    com.google.protobuf.MessageLite getDefaultInstanceForType();
    int getDevValue();
    VRDevType getDev();
    int getDuration();
    float getFrequency();
    float getAmplitude();
    @java.lang.Override
    boolean isInitialized();
  }
  public static final class VRData extends
      com.google.protobuf.GeneratedMessageLite<
          VRData, VRData.Builder> implements
      VRDataOrBuilder {
    private VRData() {
    }
    public static final int TS_FIELD_NUMBER = 1;
    private long ts_;
    @java.lang.Override
    public long getTs() {
      return ts_;
    }
    private void setTs(long value) {
      ts_ = value;
    }
    private void clearTs() {
      ts_ = 0L;
    }
    public static final int HMD_FIELD_NUMBER = 2;
    private VRHmd hmd_;
    @java.lang.Override
    public boolean hasHmd() {
      return hmd_ != null;
    }
    @java.lang.Override
    public VRHmd getHmd() {
      return hmd_ == null ? VRHmd.getDefaultInstance() : hmd_;
    }
    private void setHmd(VRHmd value) {
      value.getClass();
      hmd_ = value;
    }
    private void mergeHmd(VRHmd value) {
      value.getClass();
      if (hmd_ != null &&
          hmd_ != VRHmd.getDefaultInstance()) {
        hmd_ =
          VRHmd.newBuilder(hmd_).mergeFrom(value).buildPartial();
      } else {
        hmd_ = value;
      }
    }
    private void clearHmd() {
      hmd_ = null;
    }
    public static final int CTRL_LEFT_FIELD_NUMBER = 3;
    private VRController ctrlLeft_;
    @java.lang.Override
    public boolean hasCtrlLeft() {
      return ctrlLeft_ != null;
    }
    @java.lang.Override
    public VRController getCtrlLeft() {
      return ctrlLeft_ == null ? VRController.getDefaultInstance() : ctrlLeft_;
    }
    private void setCtrlLeft(VRController value) {
      value.getClass();
      ctrlLeft_ = value;
    }
    private void mergeCtrlLeft(VRController value) {
      value.getClass();
      if (ctrlLeft_ != null &&
          ctrlLeft_ != VRController.getDefaultInstance()) {
        ctrlLeft_ =
          VRController.newBuilder(ctrlLeft_).mergeFrom(value).buildPartial();
      } else {
        ctrlLeft_ = value;
      }
    }
    private void clearCtrlLeft() {
      ctrlLeft_ = null;
    }
    public static final int CTRL_RIGHT_FIELD_NUMBER = 4;
    private VRController ctrlRight_;
    @java.lang.Override
    public boolean hasCtrlRight() {
      return ctrlRight_ != null;
    }
    @java.lang.Override
    public VRController getCtrlRight() {
      return ctrlRight_ == null ? VRController.getDefaultInstance() : ctrlRight_;
    }
    private void setCtrlRight(VRController value) {
      value.getClass();
      ctrlRight_ = value;
    }
    private void mergeCtrlRight(VRController value) {
      value.getClass();
      if (ctrlRight_ != null &&
          ctrlRight_ != VRController.getDefaultInstance()) {
        ctrlRight_ =
          VRController.newBuilder(ctrlRight_).mergeFrom(value).buildPartial();
      } else {
        ctrlRight_ = value;
      }
    }
    private void clearCtrlRight() {
      ctrlRight_ = null;
    }
    public static VRData parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static VRData parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VRData parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static VRData parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VRData parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static VRData parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VRData parseFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static VRData parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static VRData parseDelimitedFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static VRData parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static VRData parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static VRData parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(VRData prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          VRData, Builder> implements
        VRDataOrBuilder {
      // Construct using CgProtocolMsgVr.VRData.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
      @java.lang.Override
      public long getTs() {
        return instance.getTs();
      }
      public Builder setTs(long value) {
        copyOnWrite();
        instance.setTs(value);
        return this;
      }
      public Builder clearTs() {
        copyOnWrite();
        instance.clearTs();
        return this;
      }
      @java.lang.Override
      public boolean hasHmd() {
        return instance.hasHmd();
      }
      @java.lang.Override
      public VRHmd getHmd() {
        return instance.getHmd();
      }
      public Builder setHmd(VRHmd value) {
        copyOnWrite();
        instance.setHmd(value);
        return this;
      }
      public Builder setHmd(
          VRHmd.Builder builderForValue) {
        copyOnWrite();
        instance.setHmd(builderForValue.build());
        return this;
      }
      public Builder mergeHmd(VRHmd value) {
        copyOnWrite();
        instance.mergeHmd(value);
        return this;
      }
      public Builder clearHmd() {
        copyOnWrite();
        instance.clearHmd();
        return this;
      }
      @java.lang.Override
      public boolean hasCtrlLeft() {
        return instance.hasCtrlLeft();
      }
      @java.lang.Override
      public VRController getCtrlLeft() {
        return instance.getCtrlLeft();
      }
      public Builder setCtrlLeft(VRController value) {
        copyOnWrite();
        instance.setCtrlLeft(value);
        return this;
      }
      public Builder setCtrlLeft(
          VRController.Builder builderForValue) {
        copyOnWrite();
        instance.setCtrlLeft(builderForValue.build());
        return this;
      }
      public Builder mergeCtrlLeft(VRController value) {
        copyOnWrite();
        instance.mergeCtrlLeft(value);
        return this;
      }
      public Builder clearCtrlLeft() {
        copyOnWrite();
        instance.clearCtrlLeft();
        return this;
      }
      @java.lang.Override
      public boolean hasCtrlRight() {
        return instance.hasCtrlRight();
      }
      @java.lang.Override
      public VRController getCtrlRight() {
        return instance.getCtrlRight();
      }
      public Builder setCtrlRight(VRController value) {
        copyOnWrite();
        instance.setCtrlRight(value);
        return this;
      }
      public Builder setCtrlRight(
          VRController.Builder builderForValue) {
        copyOnWrite();
        instance.setCtrlRight(builderForValue.build());
        return this;
      }
      public Builder mergeCtrlRight(VRController value) {
        copyOnWrite();
        instance.mergeCtrlRight(value);
        return this;
      }
      public Builder clearCtrlRight() {
        copyOnWrite();
        instance.clearCtrlRight();
        return this;
      }
    }
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    @java.lang.Override
    public final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new VRData();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
          // Field names and encoded field layout for the lite runtime
          java.lang.Object[] objects = new java.lang.Object[] {
              "ts_",
              "hmd_",
              "ctrlLeft_",
              "ctrlRight_",
          };
          java.lang.String info =
              "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0002\u0002" +
              "\t\u0003\t\u0004\t";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<VRData> parser = PARSER;
          if (parser == null) {
            synchronized (VRData.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<VRData>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final CgProtocolMsgVr.VRData DEFAULT_INSTANCE;
    static {
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = new VRData();
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
          VRData.class, DEFAULT_INSTANCE);
    }
    public static CgProtocolMsgVr.VRData getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    private static volatile com.google.protobuf.Parser<VRData> PARSER;
    public static com.google.protobuf.Parser<VRData> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  public interface VRDataOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
    @java.lang.Override
    com.google.protobuf.MessageLite getDefaultInstanceForType();
    long getTs();
    boolean hasHmd();
    VRHmd getHmd();
    boolean hasCtrlLeft();
    VRController getCtrlLeft();
    boolean hasCtrlRight();
    VRController getCtrlRight();
    @java.lang.Override
    boolean isInitialized();
  }
  public static final class VRHmd extends
      com.google.protobuf.GeneratedMessageLite<
          VRHmd, VRHmd.Builder> implements
      VRHmdOrBuilder {
    private VRHmd() {
    }
    public static final int POSE_FIELD_NUMBER = 1;
    private VRPose pose_;
    @java.lang.Override
    public boolean hasPose() {
      return pose_ != null;
    }
    @java.lang.Override
    public VRPose getPose() {
      return pose_ == null ? VRPose.getDefaultInstance() : pose_;
    }
    private void setPose(VRPose value) {
      value.getClass();
      pose_ = value;
    }
    private void mergePose(VRPose value) {
      value.getClass();
      if (pose_ != null &&
          pose_ != VRPose.getDefaultInstance()) {
        pose_ =
          VRPose.newBuilder(pose_).mergeFrom(value).buildPartial();
      } else {
        pose_ = value;
      }
    }
    private void clearPose() {
      pose_ = null;
    }
    public static final int SENSOR_FIELD_NUMBER = 2;
    private VRSensor sensor_;
    @java.lang.Override
    public boolean hasSensor() {
      return sensor_ != null;
    }
    @java.lang.Override
    public VRSensor getSensor() {
      return sensor_ == null ? VRSensor.getDefaultInstance() : sensor_;
    }
    private void setSensor(VRSensor value) {
      value.getClass();
      sensor_ = value;
    }
    private void mergeSensor(VRSensor value) {
      value.getClass();
      if (sensor_ != null &&
          sensor_ != VRSensor.getDefaultInstance()) {
        sensor_ =
          VRSensor.newBuilder(sensor_).mergeFrom(value).buildPartial();
      } else {
        sensor_ = value;
      }
    }
    private void clearSensor() {
      sensor_ = null;
    }
    public static VRHmd parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static VRHmd parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VRHmd parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static VRHmd parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VRHmd parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static VRHmd parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VRHmd parseFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static VRHmd parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static VRHmd parseDelimitedFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static VRHmd parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static VRHmd parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static VRHmd parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(VRHmd prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          VRHmd, Builder> implements
        VRHmdOrBuilder {
      // Construct using CgProtocolMsgVr.VRHmd.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
      @java.lang.Override
      public boolean hasPose() {
        return instance.hasPose();
      }
      @java.lang.Override
      public VRPose getPose() {
        return instance.getPose();
      }
      public Builder setPose(VRPose value) {
        copyOnWrite();
        instance.setPose(value);
        return this;
      }
      public Builder setPose(
          VRPose.Builder builderForValue) {
        copyOnWrite();
        instance.setPose(builderForValue.build());
        return this;
      }
      public Builder mergePose(VRPose value) {
        copyOnWrite();
        instance.mergePose(value);
        return this;
      }
      public Builder clearPose() {
        copyOnWrite();
        instance.clearPose();
        return this;
      }
      @java.lang.Override
      public boolean hasSensor() {
        return instance.hasSensor();
      }
      @java.lang.Override
      public VRSensor getSensor() {
        return instance.getSensor();
      }
      public Builder setSensor(VRSensor value) {
        copyOnWrite();
        instance.setSensor(value);
        return this;
      }
      public Builder setSensor(
          VRSensor.Builder builderForValue) {
        copyOnWrite();
        instance.setSensor(builderForValue.build());
        return this;
      }
      public Builder mergeSensor(VRSensor value) {
        copyOnWrite();
        instance.mergeSensor(value);
        return this;
      }
      public Builder clearSensor() {
        copyOnWrite();
        instance.clearSensor();
        return this;
      }
    }
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    @java.lang.Override
    public final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new VRHmd();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
          // Field names and encoded field layout for the lite runtime
          java.lang.Object[] objects = new java.lang.Object[] {
              "pose_",
              "sensor_",
          };
          java.lang.String info =
              "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\t\u0002" +
              "\t";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<VRHmd> parser = PARSER;
          if (parser == null) {
            synchronized (VRHmd.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<VRHmd>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final CgProtocolMsgVr.VRHmd DEFAULT_INSTANCE;
    static {
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = new VRHmd();
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
          VRHmd.class, DEFAULT_INSTANCE);
    }
    public static CgProtocolMsgVr.VRHmd getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    private static volatile com.google.protobuf.Parser<VRHmd> PARSER;
    public static com.google.protobuf.Parser<VRHmd> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  public interface VRHmdOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
    @java.lang.Override
    com.google.protobuf.MessageLite getDefaultInstanceForType();
    boolean hasPose();
    VRPose getPose();
    boolean hasSensor();
    VRSensor getSensor();
    @java.lang.Override
    boolean isInitialized();
  }
  // Controller 设备结构体
  public static final class VRController extends
      com.google.protobuf.GeneratedMessageLite<
          VRController, VRController.Builder> implements
      VRControllerOrBuilder {
    private VRController() {
    }
    public static final int VALID_FIELD_NUMBER = 1;
    private boolean valid_;
    @java.lang.Override
    public boolean getValid() {
      return valid_;
    }
    private void setValid(boolean value) {
      valid_ = value;
    }
    private void clearValid() {
      valid_ = false;
    }
    public static final int POSE_FIELD_NUMBER = 2;
    private VRPose pose_;
    @java.lang.Override
    public boolean hasPose() {
      return pose_ != null;
    }
    @java.lang.Override
    public VRPose getPose() {
      return pose_ == null ? VRPose.getDefaultInstance() : pose_;
    }
    private void setPose(VRPose value) {
      value.getClass();
      pose_ = value;
    }
    private void mergePose(VRPose value) {
      value.getClass();
      if (pose_ != null &&
          pose_ != VRPose.getDefaultInstance()) {
        pose_ =
          VRPose.newBuilder(pose_).mergeFrom(value).buildPartial();
      } else {
        pose_ = value;
      }
    }
    private void clearPose() {
      pose_ = null;
    }
    public static final int SENSOR_FIELD_NUMBER = 3;
    private VRSensor sensor_;
    @java.lang.Override
    public boolean hasSensor() {
      return sensor_ != null;
    }
    @java.lang.Override
    public VRSensor getSensor() {
      return sensor_ == null ? VRSensor.getDefaultInstance() : sensor_;
    }
    private void setSensor(VRSensor value) {
      value.getClass();
      sensor_ = value;
    }
    private void mergeSensor(VRSensor value) {
      value.getClass();
      if (sensor_ != null &&
          sensor_ != VRSensor.getDefaultInstance()) {
        sensor_ =
          VRSensor.newBuilder(sensor_).mergeFrom(value).buildPartial();
      } else {
        sensor_ = value;
      }
    }
    private void clearSensor() {
      sensor_ = null;
    }
    public static final int BUTTONS_FIELD_NUMBER = 4;
    private VRCtrlButton buttons_;
    @java.lang.Override
    public boolean hasButtons() {
      return buttons_ != null;
    }
    @java.lang.Override
    public VRCtrlButton getButtons() {
      return buttons_ == null ? VRCtrlButton.getDefaultInstance() : buttons_;
    }
    private void setButtons(VRCtrlButton value) {
      value.getClass();
      buttons_ = value;
    }
    private void mergeButtons(VRCtrlButton value) {
      value.getClass();
      if (buttons_ != null &&
          buttons_ != VRCtrlButton.getDefaultInstance()) {
        buttons_ =
          VRCtrlButton.newBuilder(buttons_).mergeFrom(value).buildPartial();
      } else {
        buttons_ = value;
      }
    }
    private void clearButtons() {
      buttons_ = null;
    }
    public static VRController parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static VRController parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VRController parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static VRController parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VRController parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static VRController parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VRController parseFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static VRController parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static VRController parseDelimitedFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static VRController parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static VRController parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static VRController parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(VRController prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          VRController, Builder> implements
        VRControllerOrBuilder {
      // Construct using CgProtocolMsgVr.VRController.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
      @java.lang.Override
      public boolean getValid() {
        return instance.getValid();
      }
      public Builder setValid(boolean value) {
        copyOnWrite();
        instance.setValid(value);
        return this;
      }
      public Builder clearValid() {
        copyOnWrite();
        instance.clearValid();
        return this;
      }
      @java.lang.Override
      public boolean hasPose() {
        return instance.hasPose();
      }
      @java.lang.Override
      public VRPose getPose() {
        return instance.getPose();
      }
      public Builder setPose(VRPose value) {
        copyOnWrite();
        instance.setPose(value);
        return this;
      }
      public Builder setPose(
          VRPose.Builder builderForValue) {
        copyOnWrite();
        instance.setPose(builderForValue.build());
        return this;
      }
      public Builder mergePose(VRPose value) {
        copyOnWrite();
        instance.mergePose(value);
        return this;
      }
      public Builder clearPose() {
        copyOnWrite();
        instance.clearPose();
        return this;
      }
      @java.lang.Override
      public boolean hasSensor() {
        return instance.hasSensor();
      }
      @java.lang.Override
      public VRSensor getSensor() {
        return instance.getSensor();
      }
      public Builder setSensor(VRSensor value) {
        copyOnWrite();
        instance.setSensor(value);
        return this;
      }
      public Builder setSensor(
          VRSensor.Builder builderForValue) {
        copyOnWrite();
        instance.setSensor(builderForValue.build());
        return this;
      }
      public Builder mergeSensor(VRSensor value) {
        copyOnWrite();
        instance.mergeSensor(value);
        return this;
      }
      public Builder clearSensor() {
        copyOnWrite();
        instance.clearSensor();
        return this;
      }
      @java.lang.Override
      public boolean hasButtons() {
        return instance.hasButtons();
      }
      @java.lang.Override
      public VRCtrlButton getButtons() {
        return instance.getButtons();
      }
      public Builder setButtons(VRCtrlButton value) {
        copyOnWrite();
        instance.setButtons(value);
        return this;
      }
      public Builder setButtons(
          VRCtrlButton.Builder builderForValue) {
        copyOnWrite();
        instance.setButtons(builderForValue.build());
        return this;
      }
      public Builder mergeButtons(VRCtrlButton value) {
        copyOnWrite();
        instance.mergeButtons(value);
        return this;
      }
      public Builder clearButtons() {
        copyOnWrite();
        instance.clearButtons();
        return this;
      }
    }
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    @java.lang.Override
    public final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new VRController();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
          // Field names and encoded field layout for the lite runtime
          java.lang.Object[] objects = new java.lang.Object[] {
              "valid_",
              "pose_",
              "sensor_",
              "buttons_",
          };
          java.lang.String info =
              "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0007\u0002" +
              "\t\u0003\t\u0004\t";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<VRController> parser = PARSER;
          if (parser == null) {
            synchronized (VRController.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<VRController>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final CgProtocolMsgVr.VRController DEFAULT_INSTANCE;
    static {
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = new VRController();
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
          VRController.class, DEFAULT_INSTANCE);
    }
    public static CgProtocolMsgVr.VRController getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    private static volatile com.google.protobuf.Parser<VRController> PARSER;
    public static com.google.protobuf.Parser<VRController> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  public interface VRControllerOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
    @java.lang.Override
    com.google.protobuf.MessageLite getDefaultInstanceForType();
    boolean getValid();
    boolean hasPose();
    VRPose getPose();
    boolean hasSensor();
    VRSensor getSensor();
    boolean hasButtons();
    VRCtrlButton getButtons();
    @java.lang.Override
    boolean isInitialized();
  }
  // Controller 按键结构体
  public static final class VRCtrlButton extends
      com.google.protobuf.GeneratedMessageLite<
          VRCtrlButton, VRCtrlButton.Builder> implements
      VRCtrlButtonOrBuilder {
    private VRCtrlButton() {
    }
    public static final int BTNS_FIELD_NUMBER = 1;
    private int btns_;
    @java.lang.Override
    public int getBtns() {
      return btns_;
    }
    private void setBtns(int value) {
      btns_ = value;
    }
    private void clearBtns() {
      btns_ = 0;
    }
    public static final int JS_X_FIELD_NUMBER = 2;
    private int jsX_;
    @java.lang.Override
    public int getJsX() {
      return jsX_;
    }
    private void setJsX(int value) {
      jsX_ = value;
    }
    private void clearJsX() {
      jsX_ = 0;
    }
    public static final int JS_Y_FIELD_NUMBER = 3;
    private int jsY_;
    @java.lang.Override
    public int getJsY() {
      return jsY_;
    }
    private void setJsY(int value) {
      jsY_ = value;
    }
    private void clearJsY() {
      jsY_ = 0;
    }
    public static final int TRIGGER_FIELD_NUMBER = 4;
    private int trigger_;
    @java.lang.Override
    public int getTrigger() {
      return trigger_;
    }
    private void setTrigger(int value) {
      trigger_ = value;
    }
    private void clearTrigger() {
      trigger_ = 0;
    }
    public static final int GRIP_FIELD_NUMBER = 5;
    private int grip_;
    @java.lang.Override
    public int getGrip() {
      return grip_;
    }
    private void setGrip(int value) {
      grip_ = value;
    }
    private void clearGrip() {
      grip_ = 0;
    }
    public static final int GESTURE_FIELD_NUMBER = 6;
    private int gesture_;
    @java.lang.Override
    public int getGesture() {
      return gesture_;
    }
    private void setGesture(int value) {
      gesture_ = value;
    }
    private void clearGesture() {
      gesture_ = 0;
    }
    public static VRCtrlButton parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static VRCtrlButton parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VRCtrlButton parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static VRCtrlButton parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VRCtrlButton parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static VRCtrlButton parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VRCtrlButton parseFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static VRCtrlButton parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static VRCtrlButton parseDelimitedFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static VRCtrlButton parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static VRCtrlButton parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static VRCtrlButton parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(VRCtrlButton prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          VRCtrlButton, Builder> implements
        VRCtrlButtonOrBuilder {
      // Construct using CgProtocolMsgVr.VRCtrlButton.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
      @java.lang.Override
      public int getBtns() {
        return instance.getBtns();
      }
      public Builder setBtns(int value) {
        copyOnWrite();
        instance.setBtns(value);
        return this;
      }
      public Builder clearBtns() {
        copyOnWrite();
        instance.clearBtns();
        return this;
      }
      @java.lang.Override
      public int getJsX() {
        return instance.getJsX();
      }
      public Builder setJsX(int value) {
        copyOnWrite();
        instance.setJsX(value);
        return this;
      }
      public Builder clearJsX() {
        copyOnWrite();
        instance.clearJsX();
        return this;
      }
      @java.lang.Override
      public int getJsY() {
        return instance.getJsY();
      }
      public Builder setJsY(int value) {
        copyOnWrite();
        instance.setJsY(value);
        return this;
      }
      public Builder clearJsY() {
        copyOnWrite();
        instance.clearJsY();
        return this;
      }
      @java.lang.Override
      public int getTrigger() {
        return instance.getTrigger();
      }
      public Builder setTrigger(int value) {
        copyOnWrite();
        instance.setTrigger(value);
        return this;
      }
      public Builder clearTrigger() {
        copyOnWrite();
        instance.clearTrigger();
        return this;
      }
      @java.lang.Override
      public int getGrip() {
        return instance.getGrip();
      }
      public Builder setGrip(int value) {
        copyOnWrite();
        instance.setGrip(value);
        return this;
      }
      public Builder clearGrip() {
        copyOnWrite();
        instance.clearGrip();
        return this;
      }
      @java.lang.Override
      public int getGesture() {
        return instance.getGesture();
      }
      public Builder setGesture(int value) {
        copyOnWrite();
        instance.setGesture(value);
        return this;
      }
      public Builder clearGesture() {
        copyOnWrite();
        instance.clearGesture();
        return this;
      }
    }
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    @java.lang.Override
    public final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new VRCtrlButton();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
          // Field names and encoded field layout for the lite runtime
          java.lang.Object[] objects = new java.lang.Object[] {
              "btns_",
              "jsX_",
              "jsY_",
              "trigger_",
              "grip_",
              "gesture_",
          };
          java.lang.String info =
              "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0000\u0000\u0001\u0004\u0002" +
              "\u0004\u0003\u0004\u0004\u0004\u0005\u0004\u0006\u0004";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<VRCtrlButton> parser = PARSER;
          if (parser == null) {
            synchronized (VRCtrlButton.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<VRCtrlButton>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final CgProtocolMsgVr.VRCtrlButton DEFAULT_INSTANCE;
    static {
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = new VRCtrlButton();
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
          VRCtrlButton.class, DEFAULT_INSTANCE);
    }
    public static CgProtocolMsgVr.VRCtrlButton getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    private static volatile com.google.protobuf.Parser<VRCtrlButton> PARSER;
    public static com.google.protobuf.Parser<VRCtrlButton> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  public interface VRCtrlButtonOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
    @java.lang.Override
    com.google.protobuf.MessageLite getDefaultInstanceForType();
    int getBtns();
    int getJsX();
    int getJsY();
    int getTrigger();
    int getGrip();
    int getGesture();
    @java.lang.Override
    boolean isInitialized();
  }
  // 传感器数据：线速度、角速度、加速度、角加速度
  public static final class VRSensor extends
      com.google.protobuf.GeneratedMessageLite<
          VRSensor, VRSensor.Builder> implements
      VRSensorOrBuilder {
    private VRSensor() {
    }
    public static final int VEL_FIELD_NUMBER = 1;
    private VRVector3d vel_;
    @java.lang.Override
    public boolean hasVel() {
      return vel_ != null;
    }
    @java.lang.Override
    public VRVector3d getVel() {
      return vel_ == null ? VRVector3d.getDefaultInstance() : vel_;
    }
    private void setVel(VRVector3d value) {
      value.getClass();
      vel_ = value;
    }
    private void mergeVel(VRVector3d value) {
      value.getClass();
      if (vel_ != null &&
          vel_ != VRVector3d.getDefaultInstance()) {
        vel_ =
          VRVector3d.newBuilder(vel_).mergeFrom(value).buildPartial();
      } else {
        vel_ = value;
      }
    }
    private void clearVel() {
      vel_ = null;
    }
    public static final int AGL_VEL_FIELD_NUMBER = 2;
    private VRVector3d aglVel_;
    @java.lang.Override
    public boolean hasAglVel() {
      return aglVel_ != null;
    }
    @java.lang.Override
    public VRVector3d getAglVel() {
      return aglVel_ == null ? VRVector3d.getDefaultInstance() : aglVel_;
    }
    private void setAglVel(VRVector3d value) {
      value.getClass();
      aglVel_ = value;
    }
    private void mergeAglVel(VRVector3d value) {
      value.getClass();
      if (aglVel_ != null &&
          aglVel_ != VRVector3d.getDefaultInstance()) {
        aglVel_ =
          VRVector3d.newBuilder(aglVel_).mergeFrom(value).buildPartial();
      } else {
        aglVel_ = value;
      }
    }
    private void clearAglVel() {
      aglVel_ = null;
    }
    public static final int ACC_FIELD_NUMBER = 3;
    private VRVector3d acc_;
    @java.lang.Override
    public boolean hasAcc() {
      return acc_ != null;
    }
    @java.lang.Override
    public VRVector3d getAcc() {
      return acc_ == null ? VRVector3d.getDefaultInstance() : acc_;
    }
    private void setAcc(VRVector3d value) {
      value.getClass();
      acc_ = value;
    }
    private void mergeAcc(VRVector3d value) {
      value.getClass();
      if (acc_ != null &&
          acc_ != VRVector3d.getDefaultInstance()) {
        acc_ =
          VRVector3d.newBuilder(acc_).mergeFrom(value).buildPartial();
      } else {
        acc_ = value;
      }
    }
    private void clearAcc() {
      acc_ = null;
    }
    public static final int AGL_ACC_FIELD_NUMBER = 4;
    private VRVector3d aglAcc_;
    @java.lang.Override
    public boolean hasAglAcc() {
      return aglAcc_ != null;
    }
    @java.lang.Override
    public VRVector3d getAglAcc() {
      return aglAcc_ == null ? VRVector3d.getDefaultInstance() : aglAcc_;
    }
    private void setAglAcc(VRVector3d value) {
      value.getClass();
      aglAcc_ = value;
    }
    private void mergeAglAcc(VRVector3d value) {
      value.getClass();
      if (aglAcc_ != null &&
          aglAcc_ != VRVector3d.getDefaultInstance()) {
        aglAcc_ =
          VRVector3d.newBuilder(aglAcc_).mergeFrom(value).buildPartial();
      } else {
        aglAcc_ = value;
      }
    }
    private void clearAglAcc() {
      aglAcc_ = null;
    }
    public static VRSensor parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static VRSensor parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VRSensor parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static VRSensor parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VRSensor parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static VRSensor parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VRSensor parseFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static VRSensor parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static VRSensor parseDelimitedFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static VRSensor parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static VRSensor parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static VRSensor parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(VRSensor prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          VRSensor, Builder> implements
        VRSensorOrBuilder {
      // Construct using CgProtocolMsgVr.VRSensor.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
      @java.lang.Override
      public boolean hasVel() {
        return instance.hasVel();
      }
      @java.lang.Override
      public VRVector3d getVel() {
        return instance.getVel();
      }
      public Builder setVel(VRVector3d value) {
        copyOnWrite();
        instance.setVel(value);
        return this;
      }
      public Builder setVel(
          VRVector3d.Builder builderForValue) {
        copyOnWrite();
        instance.setVel(builderForValue.build());
        return this;
      }
      public Builder mergeVel(VRVector3d value) {
        copyOnWrite();
        instance.mergeVel(value);
        return this;
      }
      public Builder clearVel() {
        copyOnWrite();
        instance.clearVel();
        return this;
      }
      @java.lang.Override
      public boolean hasAglVel() {
        return instance.hasAglVel();
      }
      @java.lang.Override
      public VRVector3d getAglVel() {
        return instance.getAglVel();
      }
      public Builder setAglVel(VRVector3d value) {
        copyOnWrite();
        instance.setAglVel(value);
        return this;
      }
      public Builder setAglVel(
          VRVector3d.Builder builderForValue) {
        copyOnWrite();
        instance.setAglVel(builderForValue.build());
        return this;
      }
      public Builder mergeAglVel(VRVector3d value) {
        copyOnWrite();
        instance.mergeAglVel(value);
        return this;
      }
      public Builder clearAglVel() {
        copyOnWrite();
        instance.clearAglVel();
        return this;
      }
      @java.lang.Override
      public boolean hasAcc() {
        return instance.hasAcc();
      }
      @java.lang.Override
      public VRVector3d getAcc() {
        return instance.getAcc();
      }
      public Builder setAcc(VRVector3d value) {
        copyOnWrite();
        instance.setAcc(value);
        return this;
      }
      public Builder setAcc(
          VRVector3d.Builder builderForValue) {
        copyOnWrite();
        instance.setAcc(builderForValue.build());
        return this;
      }
      public Builder mergeAcc(VRVector3d value) {
        copyOnWrite();
        instance.mergeAcc(value);
        return this;
      }
      public Builder clearAcc() {
        copyOnWrite();
        instance.clearAcc();
        return this;
      }
      @java.lang.Override
      public boolean hasAglAcc() {
        return instance.hasAglAcc();
      }
      @java.lang.Override
      public VRVector3d getAglAcc() {
        return instance.getAglAcc();
      }
      public Builder setAglAcc(VRVector3d value) {
        copyOnWrite();
        instance.setAglAcc(value);
        return this;
      }
      public Builder setAglAcc(
          VRVector3d.Builder builderForValue) {
        copyOnWrite();
        instance.setAglAcc(builderForValue.build());
        return this;
      }
      public Builder mergeAglAcc(VRVector3d value) {
        copyOnWrite();
        instance.mergeAglAcc(value);
        return this;
      }
      public Builder clearAglAcc() {
        copyOnWrite();
        instance.clearAglAcc();
        return this;
      }
    }
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    @java.lang.Override
    public final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new VRSensor();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
          // Field names and encoded field layout for the lite runtime
          java.lang.Object[] objects = new java.lang.Object[] {
              "vel_",
              "aglVel_",
              "acc_",
              "aglAcc_",
          };
          java.lang.String info =
              "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\t\u0002" +
              "\t\u0003\t\u0004\t";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<VRSensor> parser = PARSER;
          if (parser == null) {
            synchronized (VRSensor.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<VRSensor>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final CgProtocolMsgVr.VRSensor DEFAULT_INSTANCE;
    static {
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = new VRSensor();
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
          VRSensor.class, DEFAULT_INSTANCE);
    }
    public static CgProtocolMsgVr.VRSensor getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    private static volatile com.google.protobuf.Parser<VRSensor> PARSER;
    public static com.google.protobuf.Parser<VRSensor> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  public interface VRSensorOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
    @java.lang.Override
    com.google.protobuf.MessageLite getDefaultInstanceForType();
    boolean hasVel();
    VRVector3d getVel();
    boolean hasAglVel();
    VRVector3d getAglVel();
    boolean hasAcc();
    VRVector3d getAcc();
    boolean hasAglAcc();
    VRVector3d getAglAcc();
    @java.lang.Override
    boolean isInitialized();
  }
  public static final class VRPose extends
      com.google.protobuf.GeneratedMessageLite<
          VRPose, VRPose.Builder> implements
      VRPoseOrBuilder {
    private VRPose() {
    }
    public static final int ROT_FIELD_NUMBER = 1;
    private VRQuat rot_;
    @java.lang.Override
    public boolean hasRot() {
      return rot_ != null;
    }
    @java.lang.Override
    public VRQuat getRot() {
      return rot_ == null ? VRQuat.getDefaultInstance() : rot_;
    }
    private void setRot(VRQuat value) {
      value.getClass();
      rot_ = value;
    }
    private void mergeRot(VRQuat value) {
      value.getClass();
      if (rot_ != null &&
          rot_ != VRQuat.getDefaultInstance()) {
        rot_ =
          VRQuat.newBuilder(rot_).mergeFrom(value).buildPartial();
      } else {
        rot_ = value;
      }
    }
    private void clearRot() {
      rot_ = null;
    }
    public static final int POS_FIELD_NUMBER = 2;
    private VRVector3d pos_;
    @java.lang.Override
    public boolean hasPos() {
      return pos_ != null;
    }
    @java.lang.Override
    public VRVector3d getPos() {
      return pos_ == null ? VRVector3d.getDefaultInstance() : pos_;
    }
    private void setPos(VRVector3d value) {
      value.getClass();
      pos_ = value;
    }
    private void mergePos(VRVector3d value) {
      value.getClass();
      if (pos_ != null &&
          pos_ != VRVector3d.getDefaultInstance()) {
        pos_ =
          VRVector3d.newBuilder(pos_).mergeFrom(value).buildPartial();
      } else {
        pos_ = value;
      }
    }
    private void clearPos() {
      pos_ = null;
    }
    public static VRPose parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static VRPose parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VRPose parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static VRPose parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VRPose parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static VRPose parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VRPose parseFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static VRPose parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static VRPose parseDelimitedFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static VRPose parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static VRPose parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static VRPose parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(VRPose prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          VRPose, Builder> implements
        VRPoseOrBuilder {
      // Construct using CgProtocolMsgVr.VRPose.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
      @java.lang.Override
      public boolean hasRot() {
        return instance.hasRot();
      }
      @java.lang.Override
      public VRQuat getRot() {
        return instance.getRot();
      }
      public Builder setRot(VRQuat value) {
        copyOnWrite();
        instance.setRot(value);
        return this;
      }
      public Builder setRot(
          VRQuat.Builder builderForValue) {
        copyOnWrite();
        instance.setRot(builderForValue.build());
        return this;
      }
      public Builder mergeRot(VRQuat value) {
        copyOnWrite();
        instance.mergeRot(value);
        return this;
      }
      public Builder clearRot() {
        copyOnWrite();
        instance.clearRot();
        return this;
      }
      @java.lang.Override
      public boolean hasPos() {
        return instance.hasPos();
      }
      @java.lang.Override
      public VRVector3d getPos() {
        return instance.getPos();
      }
      public Builder setPos(VRVector3d value) {
        copyOnWrite();
        instance.setPos(value);
        return this;
      }
      public Builder setPos(
          VRVector3d.Builder builderForValue) {
        copyOnWrite();
        instance.setPos(builderForValue.build());
        return this;
      }
      public Builder mergePos(VRVector3d value) {
        copyOnWrite();
        instance.mergePos(value);
        return this;
      }
      public Builder clearPos() {
        copyOnWrite();
        instance.clearPos();
        return this;
      }
    }
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    @java.lang.Override
    public final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new VRPose();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
          // Field names and encoded field layout for the lite runtime
          java.lang.Object[] objects = new java.lang.Object[] {
              "rot_",
              "pos_",
          };
          java.lang.String info =
              "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\t\u0002" +
              "\t";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<VRPose> parser = PARSER;
          if (parser == null) {
            synchronized (VRPose.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<VRPose>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final CgProtocolMsgVr.VRPose DEFAULT_INSTANCE;
    static {
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = new VRPose();
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
          VRPose.class, DEFAULT_INSTANCE);
    }
    public static CgProtocolMsgVr.VRPose getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    private static volatile com.google.protobuf.Parser<VRPose> PARSER;
    public static com.google.protobuf.Parser<VRPose> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  public interface VRPoseOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
    @java.lang.Override
    com.google.protobuf.MessageLite getDefaultInstanceForType();
    boolean hasRot();
    VRQuat getRot();
    boolean hasPos();
    VRVector3d getPos();
    @java.lang.Override
    boolean isInitialized();
  }
  // 四元数表示的旋转
  public static final class VRQuat extends
      com.google.protobuf.GeneratedMessageLite<
          VRQuat, VRQuat.Builder> implements
      VRQuatOrBuilder {
    private VRQuat() {
    }
    public static final int W_FIELD_NUMBER = 1;
    private double w_;
    @java.lang.Override
    public double getW() {
      return w_;
    }
    private void setW(double value) {
      w_ = value;
    }
    private void clearW() {
      w_ = 0D;
    }
    public static final int X_FIELD_NUMBER = 2;
    private double x_;
    @java.lang.Override
    public double getX() {
      return x_;
    }
    private void setX(double value) {
      x_ = value;
    }
    private void clearX() {
      x_ = 0D;
    }
    public static final int Y_FIELD_NUMBER = 3;
    private double y_;
    @java.lang.Override
    public double getY() {
      return y_;
    }
    private void setY(double value) {
      y_ = value;
    }
    private void clearY() {
      y_ = 0D;
    }
    public static final int Z_FIELD_NUMBER = 4;
    private double z_;
    @java.lang.Override
    public double getZ() {
      return z_;
    }
    private void setZ(double value) {
      z_ = value;
    }
    private void clearZ() {
      z_ = 0D;
    }
    public static VRQuat parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static VRQuat parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VRQuat parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static VRQuat parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VRQuat parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static VRQuat parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VRQuat parseFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static VRQuat parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static VRQuat parseDelimitedFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static VRQuat parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static VRQuat parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static VRQuat parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(VRQuat prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          VRQuat, Builder> implements
        VRQuatOrBuilder {
      // Construct using CgProtocolMsgVr.VRQuat.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
      @java.lang.Override
      public double getW() {
        return instance.getW();
      }
      public Builder setW(double value) {
        copyOnWrite();
        instance.setW(value);
        return this;
      }
      public Builder clearW() {
        copyOnWrite();
        instance.clearW();
        return this;
      }
      @java.lang.Override
      public double getX() {
        return instance.getX();
      }
      public Builder setX(double value) {
        copyOnWrite();
        instance.setX(value);
        return this;
      }
      public Builder clearX() {
        copyOnWrite();
        instance.clearX();
        return this;
      }
      @java.lang.Override
      public double getY() {
        return instance.getY();
      }
      public Builder setY(double value) {
        copyOnWrite();
        instance.setY(value);
        return this;
      }
      public Builder clearY() {
        copyOnWrite();
        instance.clearY();
        return this;
      }
      @java.lang.Override
      public double getZ() {
        return instance.getZ();
      }
      public Builder setZ(double value) {
        copyOnWrite();
        instance.setZ(value);
        return this;
      }
      public Builder clearZ() {
        copyOnWrite();
        instance.clearZ();
        return this;
      }
    }
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    @java.lang.Override
    public final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new VRQuat();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
          // Field names and encoded field layout for the lite runtime
          java.lang.Object[] objects = new java.lang.Object[] {
              "w_",
              "x_",
              "y_",
              "z_",
          };
          java.lang.String info =
              "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0000\u0002" +
              "\u0000\u0003\u0000\u0004\u0000";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<VRQuat> parser = PARSER;
          if (parser == null) {
            synchronized (VRQuat.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<VRQuat>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final CgProtocolMsgVr.VRQuat DEFAULT_INSTANCE;
    static {
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = new VRQuat();
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
          VRQuat.class, DEFAULT_INSTANCE);
    }
    public static CgProtocolMsgVr.VRQuat getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    private static volatile com.google.protobuf.Parser<VRQuat> PARSER;
    public static com.google.protobuf.Parser<VRQuat> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  public interface VRQuatOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
    @java.lang.Override
    com.google.protobuf.MessageLite getDefaultInstanceForType();
    double getW();
    double getX();
    double getY();
    double getZ();
    @java.lang.Override
    boolean isInitialized();
  }
  // 三维向量
  public static final class VRVector3d extends
      com.google.protobuf.GeneratedMessageLite<
          VRVector3d, VRVector3d.Builder> implements
      VRVector3dOrBuilder {
    private VRVector3d() {
    }
    public static final int X_FIELD_NUMBER = 1;
    private double x_;
    @java.lang.Override
    public double getX() {
      return x_;
    }
    private void setX(double value) {
      x_ = value;
    }
    private void clearX() {
      x_ = 0D;
    }
    public static final int Y_FIELD_NUMBER = 2;
    private double y_;
    @java.lang.Override
    public double getY() {
      return y_;
    }
    private void setY(double value) {
      y_ = value;
    }
    private void clearY() {
      y_ = 0D;
    }
    public static final int Z_FIELD_NUMBER = 3;
    private double z_;
    @java.lang.Override
    public double getZ() {
      return z_;
    }
    private void setZ(double value) {
      z_ = value;
    }
    private void clearZ() {
      z_ = 0D;
    }
    public static VRVector3d parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static VRVector3d parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VRVector3d parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static VRVector3d parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VRVector3d parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static VRVector3d parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VRVector3d parseFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static VRVector3d parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static VRVector3d parseDelimitedFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static VRVector3d parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static VRVector3d parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static VRVector3d parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(VRVector3d prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          VRVector3d, Builder> implements
        VRVector3dOrBuilder {
      // Construct using CgProtocolMsgVr.VRVector3d.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
      @java.lang.Override
      public double getX() {
        return instance.getX();
      }
      public Builder setX(double value) {
        copyOnWrite();
        instance.setX(value);
        return this;
      }
      public Builder clearX() {
        copyOnWrite();
        instance.clearX();
        return this;
      }
      @java.lang.Override
      public double getY() {
        return instance.getY();
      }
      public Builder setY(double value) {
        copyOnWrite();
        instance.setY(value);
        return this;
      }
      public Builder clearY() {
        copyOnWrite();
        instance.clearY();
        return this;
      }
      @java.lang.Override
      public double getZ() {
        return instance.getZ();
      }
      public Builder setZ(double value) {
        copyOnWrite();
        instance.setZ(value);
        return this;
      }
      public Builder clearZ() {
        copyOnWrite();
        instance.clearZ();
        return this;
      }
    }
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    @java.lang.Override
    public final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new VRVector3d();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
          // Field names and encoded field layout for the lite runtime
          java.lang.Object[] objects = new java.lang.Object[] {
              "x_",
              "y_",
              "z_",
          };
          java.lang.String info =
              "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0000\u0002" +
              "\u0000\u0003\u0000";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<VRVector3d> parser = PARSER;
          if (parser == null) {
            synchronized (VRVector3d.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<VRVector3d>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final CgProtocolMsgVr.VRVector3d DEFAULT_INSTANCE;
    static {
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = new VRVector3d();
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
          VRVector3d.class, DEFAULT_INSTANCE);
    }
    public static CgProtocolMsgVr.VRVector3d getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    private static volatile com.google.protobuf.Parser<VRVector3d> PARSER;
    public static com.google.protobuf.Parser<VRVector3d> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  public interface VRVector3dOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
    @java.lang.Override
    com.google.protobuf.MessageLite getDefaultInstanceForType();
    double getX();
    double getY();
    double getZ();
    @java.lang.Override
    boolean isInitialized();
  }
}
