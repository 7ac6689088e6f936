package cg.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

public final class CgProtocolMsgCommon {

    private CgProtocolMsgCommon() {
    }

    public enum MsgDeviceType
            implements Internal.EnumLite {
        MsgDevicePlugin(0),
        MsgDeviceUnplug(1),
        MsgDeviceControl(2),
        MsgDeviceState(3),
        UNRECOGNIZED(-1),
        ;

        public static final int MsgDevicePlugin_VALUE = 0;
        public static final int MsgDeviceUnplug_VALUE = 1;
        public static final int MsgDeviceControl_VALUE = 2;
        public static final int MsgDeviceState_VALUE = 3;

        @java.lang.Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new java.lang.IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @java.lang.Deprecated
        public static MsgDeviceType valueOf(int value) {
            return forNumber(value);
        }

        public static MsgDeviceType forNumber(int value) {
            switch (value) {
                case 0:
                    return MsgDevicePlugin;
                case 1:
                    return MsgDeviceUnplug;
                case 2:
                    return MsgDeviceControl;
                case 3:
                    return MsgDeviceState;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<MsgDeviceType>
        internalGetValueMap() {
            return internalValueMap;
        }

        private static final Internal.EnumLiteMap<
                MsgDeviceType> internalValueMap =
                new Internal.EnumLiteMap<MsgDeviceType>() {
                    @java.lang.Override
                    public MsgDeviceType findValueByNumber(int number) {
                        return MsgDeviceType.forNumber(number);
                    }
                };

        public static Internal.EnumVerifier
        internalGetVerifier() {
            return MsgDeviceTypeVerifier.INSTANCE;
        }

        public static final class MsgDeviceTypeVerifier implements
                Internal.EnumVerifier {
            public static final Internal.EnumVerifier INSTANCE = new MsgDeviceTypeVerifier();

            private MsgDeviceTypeVerifier() {
            }

            @java.lang.Override
            public boolean isInRange(int number) {
                return MsgDeviceType.forNumber(number) != null;
            }
        }

        private final int value;

        private MsgDeviceType(int value) {
            this.value = value;
        }
    }

    public enum DeviceType
            implements Internal.EnumLite {
        DeviceMicrophone(0),
        DeviceCamera(1),
        DeviceKeyboard(2),
        DeviceMouse(3),
        DeviceGC(4),
        DeviceTouchScreen(5),
        DeviceHeadset(100),
        DeviceDisplay(101),
        UNRECOGNIZED(-1),
        ;

        public static final int DeviceMicrophone_VALUE = 0;
        public static final int DeviceCamera_VALUE = 1;
        public static final int DeviceKeyboard_VALUE = 2;
        public static final int DeviceMouse_VALUE = 3;
        public static final int DeviceGC_VALUE = 4;
        public static final int DeviceTouchScreen_VALUE = 5;
        public static final int DeviceHeadset_VALUE = 100;
        public static final int DeviceDisplay_VALUE = 101;

        @java.lang.Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new java.lang.IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @java.lang.Deprecated
        public static DeviceType valueOf(int value) {
            return forNumber(value);
        }

        public static DeviceType forNumber(int value) {
            switch (value) {
                case 0:
                    return DeviceMicrophone;
                case 1:
                    return DeviceCamera;
                case 2:
                    return DeviceKeyboard;
                case 3:
                    return DeviceMouse;
                case 4:
                    return DeviceGC;
                case 5:
                    return DeviceTouchScreen;
                case 100:
                    return DeviceHeadset;
                case 101:
                    return DeviceDisplay;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<DeviceType>
        internalGetValueMap() {
            return internalValueMap;
        }

        private static final Internal.EnumLiteMap<
                DeviceType> internalValueMap =
                new Internal.EnumLiteMap<DeviceType>() {
                    @java.lang.Override
                    public DeviceType findValueByNumber(int number) {
                        return DeviceType.forNumber(number);
                    }
                };

        public static Internal.EnumVerifier
        internalGetVerifier() {
            return DeviceTypeVerifier.INSTANCE;
        }

        public static final class DeviceTypeVerifier implements
                Internal.EnumVerifier {
            public static final Internal.EnumVerifier INSTANCE = new DeviceTypeVerifier();

            private DeviceTypeVerifier() {
            }

            @java.lang.Override
            public boolean isInRange(int number) {
                return DeviceType.forNumber(number) != null;
            }
        }

        private final int value;

        private DeviceType(int value) {
            this.value = value;
        }
    }

    public interface DeviceStateOrBuilder extends
            MessageLiteOrBuilder {

        @java.lang.Override
        MessageLite getDefaultInstanceForType();

        int getIndex();

        int getTypeValue();

        DeviceType getType();

        boolean getEnabled();

        @java.lang.Override
        boolean isInitialized();
    }

    public static final class DeviceState extends
            GeneratedMessageLite<
                    DeviceState, DeviceState.Builder> implements
            DeviceStateOrBuilder {
        private DeviceState() {
        }

        public static final int INDEX_FIELD_NUMBER = 1;
        private int index_;

        @java.lang.Override
        public int getIndex() {
            return index_;
        }

        private void setIndex(int value) {

            index_ = value;
        }

        private void clearIndex() {

            index_ = 0;
        }

        public static final int TYPE_FIELD_NUMBER = 2;
        private int type_;

        @java.lang.Override
        public int getTypeValue() {
            return type_;
        }

        @java.lang.Override
        public DeviceType getType() {
            DeviceType result = DeviceType.forNumber(type_);
            return result == null ? DeviceType.UNRECOGNIZED : result;
        }

        private void setTypeValue(int value) {
            type_ = value;
        }

        private void setType(DeviceType value) {
            Objects.requireNonNull(value);
            type_ = value.getNumber();
        }

        private void clearType() {
            type_ = 0;
        }

        public static final int ENABLED_FIELD_NUMBER = 3;
        private boolean enabled_;

        @java.lang.Override
        public boolean getEnabled() {
            return enabled_;
        }

        private void setEnabled(boolean value) {

            enabled_ = value;
        }

        private void clearEnabled() {

            enabled_ = false;
        }

        public static DeviceState parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static DeviceState parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DeviceState parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static DeviceState parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DeviceState parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static DeviceState parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DeviceState parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static DeviceState parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DeviceState parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static DeviceState parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DeviceState parseDelimitedFrom(java.io.InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static DeviceState parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(DeviceState prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @java.lang.Override
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new DeviceState();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "index_",
                            "type_",
                            "enabled_",
                    };
                    String info =
                            "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u000f" +
                                    "\u0002\f\u0003\u0007";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<DeviceState> parser = PARSER;
                    if (parser == null) {
                        synchronized (DeviceState.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<DeviceState>(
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


        private static final DeviceState DEFAULT_INSTANCE;
        private static volatile Parser<DeviceState> PARSER;

        static {
            DeviceState defaultInstance = new DeviceState();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    DeviceState.class, defaultInstance);
        }

        public static DeviceState getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<DeviceState> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<
                DeviceState, Builder>
                implements
                DeviceStateOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @java.lang.Override
            public int getIndex() {
                return instance.getIndex();
            }

            public Builder setIndex(int value) {
                copyOnWrite();
                instance.setIndex(value);
                return this;
            }

            public Builder clearIndex() {
                copyOnWrite();
                instance.clearIndex();
                return this;
            }

            @java.lang.Override
            public int getTypeValue() {
                return instance.getTypeValue();
            }

            public Builder setTypeValue(int value) {
                copyOnWrite();
                instance.setTypeValue(value);
                return this;
            }

            @java.lang.Override
            public DeviceType getType() {
                return instance.getType();
            }

            public Builder setType(DeviceType value) {
                copyOnWrite();
                instance.setType(value);
                return this;
            }

            public Builder clearType() {
                copyOnWrite();
                instance.clearType();
                return this;
            }

            @java.lang.Override
            public boolean getEnabled() {
                return instance.getEnabled();
            }

            public Builder setEnabled(boolean value) {
                copyOnWrite();
                instance.setEnabled(value);
                return this;
            }

            public Builder clearEnabled() {
                copyOnWrite();
                instance.clearEnabled();
                return this;
            }
        }

    }


    public interface DeviceControlCameraOrBuilder extends
            MessageLiteOrBuilder {

        @java.lang.Override
        MessageLite getDefaultInstanceForType();

        int getWidth();

        int getHeight();

        int getId();

        @java.lang.Override
        boolean isInitialized();
    }

    public static final class DeviceControlCamera extends
            GeneratedMessageLite<
                    DeviceControlCamera, DeviceControlCamera.Builder> implements
            DeviceControlCameraOrBuilder {
        private DeviceControlCamera() {
        }

        public static final int WIDTH_FIELD_NUMBER = 1;
        private int width_;

        @java.lang.Override
        public int getWidth() {
            return width_;
        }

        private void setWidth(int value) {

            width_ = value;
        }

        private void clearWidth() {

            width_ = 0;
        }

        public static final int HEIGHT_FIELD_NUMBER = 2;
        private int height_;

        @java.lang.Override
        public int getHeight() {
            return height_;
        }

        private void setHeight(int value) {

            height_ = value;
        }

        private void clearHeight() {

            height_ = 0;
        }

        public static final int ID_FIELD_NUMBER = 3;
        private int id_;

        @java.lang.Override
        public int getId() {
            return id_;
        }

        private void setId(int value) {

            id_ = value;
        }

        private void clearId() {

            id_ = 0;
        }

        public static DeviceControlCamera parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static DeviceControlCamera parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DeviceControlCamera parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static DeviceControlCamera parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DeviceControlCamera parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static DeviceControlCamera parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DeviceControlCamera parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static DeviceControlCamera parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DeviceControlCamera parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static DeviceControlCamera parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DeviceControlCamera parseDelimitedFrom(java.io.InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static DeviceControlCamera parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(DeviceControlCamera prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @java.lang.Override
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new DeviceControlCamera();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "width_",
                            "height_",
                            "id_",
                    };
                    String info =
                            "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u000f" +
                                    "\u0002\u000f\u0003\u000f";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<DeviceControlCamera> parser = PARSER;
                    if (parser == null) {
                        synchronized (DeviceControlCamera.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<DeviceControlCamera>(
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


        private static final DeviceControlCamera DEFAULT_INSTANCE;
        private static volatile Parser<DeviceControlCamera> PARSER;

        static {
            DeviceControlCamera defaultInstance = new DeviceControlCamera();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    DeviceControlCamera.class, defaultInstance);
        }

        public static DeviceControlCamera getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<DeviceControlCamera> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<
                DeviceControlCamera, Builder>
                implements
                DeviceControlCameraOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @java.lang.Override
            public int getWidth() {
                return instance.getWidth();
            }

            public Builder setWidth(int value) {
                copyOnWrite();
                instance.setWidth(value);
                return this;
            }

            public Builder clearWidth() {
                copyOnWrite();
                instance.clearWidth();
                return this;
            }

            @java.lang.Override
            public int getHeight() {
                return instance.getHeight();
            }

            public Builder setHeight(int value) {
                copyOnWrite();
                instance.setHeight(value);
                return this;
            }

            public Builder clearHeight() {
                copyOnWrite();
                instance.clearHeight();
                return this;
            }

            @java.lang.Override
            public int getId() {
                return instance.getId();
            }

            public Builder setId(int value) {
                copyOnWrite();
                instance.setId(value);
                return this;
            }

            public Builder clearId() {
                copyOnWrite();
                instance.clearId();
                return this;
            }
        }

    }


    public interface DeviceControlMicrophoneOrBuilder extends
            MessageLiteOrBuilder {

        int getFormatValue();

        CgProtocolDef.AudioSampleFormatType getFormat();

        int getRate();

        int getChannels();

        int getChannelLayoutValue();

        CgProtocolDef.AudioChannelLayoutType getChannelLayout();

        @java.lang.Override
        MessageLite getDefaultInstanceForType();

        @java.lang.Override
        boolean isInitialized();
    }

    public static final class DeviceControlMicrophone extends
            GeneratedMessageLite<
                    DeviceControlMicrophone, DeviceControlMicrophone.Builder> implements
            DeviceControlMicrophoneOrBuilder {
        private DeviceControlMicrophone() {
        }

        public static final int FORMAT_FIELD_NUMBER = 1;
        private int format_;

        @java.lang.Override
        public int getFormatValue() {
            return format_;
        }

        @java.lang.Override
        public CgProtocolDef.AudioSampleFormatType getFormat() {
            CgProtocolDef.AudioSampleFormatType result = CgProtocolDef.AudioSampleFormatType.forNumber(format_);
            return result == null ? CgProtocolDef.AudioSampleFormatType.UNRECOGNIZED : result;
        }

        private void setFormatValue(int value) {
            format_ = value;
        }

        private void setFormat(CgProtocolDef.AudioSampleFormatType value) {
            Objects.requireNonNull(value);
            format_ = value.getNumber();
        }

        private void clearFormat() {
            format_ = 0;
        }

        public static final int RATE_FIELD_NUMBER = 2;
        private int rate_;

        @java.lang.Override
        public int getRate() {
            return rate_;
        }

        private void setRate(int value) {

            rate_ = value;
        }

        private void clearRate() {

            rate_ = 0;
        }

        public static final int CHANNELS_FIELD_NUMBER = 3;
        private int channels_;

        @java.lang.Override
        public int getChannels() {
            return channels_;
        }

        private void setChannels(int value) {

            channels_ = value;
        }

        private void clearChannels() {

            channels_ = 0;
        }

        public static final int CHANNEL_LAYOUT_FIELD_NUMBER = 4;
        private int channelLayout_;

        @java.lang.Override
        public int getChannelLayoutValue() {
            return channelLayout_;
        }

        @java.lang.Override
        public CgProtocolDef.AudioChannelLayoutType getChannelLayout() {
            CgProtocolDef.AudioChannelLayoutType result = CgProtocolDef.AudioChannelLayoutType.forNumber(channelLayout_);
            return result == null ? CgProtocolDef.AudioChannelLayoutType.UNRECOGNIZED : result;
        }

        private void setChannelLayoutValue(int value) {
            channelLayout_ = value;
        }

        private void setChannelLayout(CgProtocolDef.AudioChannelLayoutType value) {
            Objects.requireNonNull(value);
            channelLayout_ = value.getNumber();
        }

        private void clearChannelLayout() {
            channelLayout_ = 0;
        }

        public static DeviceControlMicrophone parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static DeviceControlMicrophone parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DeviceControlMicrophone parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static DeviceControlMicrophone parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DeviceControlMicrophone parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static DeviceControlMicrophone parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DeviceControlMicrophone parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static DeviceControlMicrophone parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DeviceControlMicrophone parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static DeviceControlMicrophone parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DeviceControlMicrophone parseDelimitedFrom(java.io.InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static DeviceControlMicrophone parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(DeviceControlMicrophone prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @java.lang.Override
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new DeviceControlMicrophone();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "format_",
                            "rate_",
                            "channels_",
                            "channelLayout_",
                    };
                    String info =
                            "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\f" +
                                    "\u0002\u000f\u0003\u000f\u0004\f";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<DeviceControlMicrophone> parser = PARSER;
                    if (parser == null) {
                        synchronized (DeviceControlMicrophone.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<DeviceControlMicrophone>(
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


        private static final DeviceControlMicrophone DEFAULT_INSTANCE;
        private static volatile Parser<DeviceControlMicrophone> PARSER;

        static {
            DeviceControlMicrophone defaultInstance = new DeviceControlMicrophone();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    DeviceControlMicrophone.class, defaultInstance);
        }

        public static DeviceControlMicrophone getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<DeviceControlMicrophone> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<
                DeviceControlMicrophone, Builder>
                implements
                DeviceControlMicrophoneOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @java.lang.Override
            public int getFormatValue() {
                return instance.getFormatValue();
            }

            public Builder setFormatValue(int value) {
                copyOnWrite();
                instance.setFormatValue(value);
                return this;
            }

            @java.lang.Override
            public CgProtocolDef.AudioSampleFormatType getFormat() {
                return instance.getFormat();
            }

            public Builder setFormat(CgProtocolDef.AudioSampleFormatType value) {
                copyOnWrite();
                instance.setFormat(value);
                return this;
            }

            public Builder clearFormat() {
                copyOnWrite();
                instance.clearFormat();
                return this;
            }

            @java.lang.Override
            public int getRate() {
                return instance.getRate();
            }

            public Builder setRate(int value) {
                copyOnWrite();
                instance.setRate(value);
                return this;
            }

            public Builder clearRate() {
                copyOnWrite();
                instance.clearRate();
                return this;
            }

            @java.lang.Override
            public int getChannels() {
                return instance.getChannels();
            }

            public Builder setChannels(int value) {
                copyOnWrite();
                instance.setChannels(value);
                return this;
            }

            public Builder clearChannels() {
                copyOnWrite();
                instance.clearChannels();
                return this;
            }

            @java.lang.Override
            public int getChannelLayoutValue() {
                return instance.getChannelLayoutValue();
            }

            public Builder setChannelLayoutValue(int value) {
                copyOnWrite();
                instance.setChannelLayoutValue(value);
                return this;
            }

            @java.lang.Override
            public CgProtocolDef.AudioChannelLayoutType getChannelLayout() {
                return instance.getChannelLayout();
            }

            public Builder setChannelLayout(CgProtocolDef.AudioChannelLayoutType value) {
                copyOnWrite();
                instance.setChannelLayout(value);
                return this;
            }

            public Builder clearChannelLayout() {
                copyOnWrite();
                instance.clearChannelLayout();
                return this;
            }
        }

    }


    public interface DeviceControlOrBuilder extends
            MessageLiteOrBuilder {

        @java.lang.Override
        MessageLite getDefaultInstanceForType();

        int getTypeValue();

        DeviceType getType();

        boolean getEnable();

        ByteString getParams();

        @java.lang.Override
        boolean isInitialized();
    }

    public static final class DeviceControl extends
            GeneratedMessageLite<
                    DeviceControl, DeviceControl.Builder> implements
            DeviceControlOrBuilder {
        private DeviceControl() {
            params_ = ByteString.EMPTY;
        }

        public static final int TYPE_FIELD_NUMBER = 1;
        private int type_;

        @java.lang.Override
        public int getTypeValue() {
            return type_;
        }

        @java.lang.Override
        public DeviceType getType() {
            DeviceType result = DeviceType.forNumber(type_);
            return result == null ? DeviceType.UNRECOGNIZED : result;
        }

        private void setTypeValue(int value) {
            type_ = value;
        }

        private void setType(DeviceType value) {
            Objects.requireNonNull(value);
            type_ = value.getNumber();
        }

        private void clearType() {
            type_ = 0;
        }

        public static final int ENABLE_FIELD_NUMBER = 2;
        private boolean enable_;

        @java.lang.Override
        public boolean getEnable() {
            return enable_;
        }

        private void setEnable(boolean value) {

            enable_ = value;
        }

        private void clearEnable() {

            enable_ = false;
        }

        public static final int PARAMS_FIELD_NUMBER = 3;
        private ByteString params_;

        @java.lang.Override
        public ByteString getParams() {
            return params_;
        }

        private void setParams(ByteString value) {
            Objects.requireNonNull(value);

            params_ = value;
        }

        private void clearParams() {

            params_ = getDefaultInstance().getParams();
        }

        public static DeviceControl parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static DeviceControl parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DeviceControl parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static DeviceControl parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DeviceControl parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static DeviceControl parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DeviceControl parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static DeviceControl parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DeviceControl parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static DeviceControl parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DeviceControl parseDelimitedFrom(java.io.InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static DeviceControl parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(DeviceControl prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @java.lang.Override
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new DeviceControl();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "type_",
                            "enable_",
                            "params_",
                    };
                    String info =
                            "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\f" +
                                    "\u0002\u0007\u0003\n";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<DeviceControl> parser = PARSER;
                    if (parser == null) {
                        synchronized (DeviceControl.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<DeviceControl>(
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


        private static final DeviceControl DEFAULT_INSTANCE;
        private static volatile Parser<DeviceControl> PARSER;

        static {
            DeviceControl defaultInstance = new DeviceControl();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    DeviceControl.class, defaultInstance);
        }

        public static DeviceControl getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<DeviceControl> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<
                DeviceControl, Builder>
                implements
                DeviceControlOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @java.lang.Override
            public int getTypeValue() {
                return instance.getTypeValue();
            }

            public Builder setTypeValue(int value) {
                copyOnWrite();
                instance.setTypeValue(value);
                return this;
            }

            @java.lang.Override
            public DeviceType getType() {
                return instance.getType();
            }

            public Builder setType(DeviceType value) {
                copyOnWrite();
                instance.setType(value);
                return this;
            }

            public Builder clearType() {
                copyOnWrite();
                instance.clearType();
                return this;
            }

            @java.lang.Override
            public boolean getEnable() {
                return instance.getEnable();
            }

            public Builder setEnable(boolean value) {
                copyOnWrite();
                instance.setEnable(value);
                return this;
            }

            public Builder clearEnable() {
                copyOnWrite();
                instance.clearEnable();
                return this;
            }

            @java.lang.Override
            public ByteString getParams() {
                return instance.getParams();
            }

            public Builder setParams(ByteString value) {
                copyOnWrite();
                instance.setParams(value);
                return this;
            }

            public Builder clearParams() {
                copyOnWrite();
                instance.clearParams();
                return this;
            }
        }

    }


    public interface DeviceInfoDisplayOrBuilder extends
            MessageLiteOrBuilder {

        int getFormatValue();

        CgProtocolDef.VideoPixelFormatType getFormat();

        int getRangeValue();

        CgProtocolDef.VideoColorRangeType getRange();

        int getSpaceValue();

        CgProtocolDef.VideoColorSpaceType getSpace();

        int getBitdepth();

        int getWidth();

        int getHeight();

        int getFpsNom();

        int getFpsDen();

        @java.lang.Override
        MessageLite getDefaultInstanceForType();

        @java.lang.Override
        boolean isInitialized();
    }

    public static final class DeviceInfoDisplay extends
            GeneratedMessageLite<
                    DeviceInfoDisplay, DeviceInfoDisplay.Builder> implements
            DeviceInfoDisplayOrBuilder {
        private DeviceInfoDisplay() {
        }

        public static final int FORMAT_FIELD_NUMBER = 1;
        private int format_;

        @java.lang.Override
        public int getFormatValue() {
            return format_;
        }

        @java.lang.Override
        public CgProtocolDef.VideoPixelFormatType getFormat() {
            CgProtocolDef.VideoPixelFormatType result = CgProtocolDef.VideoPixelFormatType.forNumber(format_);
            return result == null ? CgProtocolDef.VideoPixelFormatType.UNRECOGNIZED : result;
        }

        private void setFormatValue(int value) {
            format_ = value;
        }

        private void setFormat(CgProtocolDef.VideoPixelFormatType value) {
            Objects.requireNonNull(value);
            format_ = value.getNumber();
        }

        private void clearFormat() {
            format_ = 0;
        }

        public static final int RANGE_FIELD_NUMBER = 2;
        private int range_;

        @java.lang.Override
        public int getRangeValue() {
            return range_;
        }

        @java.lang.Override
        public CgProtocolDef.VideoColorRangeType getRange() {
            CgProtocolDef.VideoColorRangeType result = CgProtocolDef.VideoColorRangeType.forNumber(range_);
            return result == null ? CgProtocolDef.VideoColorRangeType.UNRECOGNIZED : result;
        }

        private void setRangeValue(int value) {
            range_ = value;
        }

        private void setRange(CgProtocolDef.VideoColorRangeType value) {
            Objects.requireNonNull(value);
            range_ = value.getNumber();
        }

        private void clearRange() {
            range_ = 0;
        }

        public static final int SPACE_FIELD_NUMBER = 3;
        private int space_;

        @java.lang.Override
        public int getSpaceValue() {
            return space_;
        }

        @java.lang.Override
        public CgProtocolDef.VideoColorSpaceType getSpace() {
            CgProtocolDef.VideoColorSpaceType result = CgProtocolDef.VideoColorSpaceType.forNumber(space_);
            return result == null ? CgProtocolDef.VideoColorSpaceType.UNRECOGNIZED : result;
        }

        private void setSpaceValue(int value) {
            space_ = value;
        }

        private void setSpace(CgProtocolDef.VideoColorSpaceType value) {
            Objects.requireNonNull(value);
            space_ = value.getNumber();
        }

        private void clearSpace() {
            space_ = 0;
        }

        public static final int BITDEPTH_FIELD_NUMBER = 4;
        private int bitdepth_;

        @java.lang.Override
        public int getBitdepth() {
            return bitdepth_;
        }

        private void setBitdepth(int value) {

            bitdepth_ = value;
        }

        private void clearBitdepth() {

            bitdepth_ = 0;
        }

        public static final int WIDTH_FIELD_NUMBER = 5;
        private int width_;

        @java.lang.Override
        public int getWidth() {
            return width_;
        }

        private void setWidth(int value) {

            width_ = value;
        }

        private void clearWidth() {

            width_ = 0;
        }

        public static final int HEIGHT_FIELD_NUMBER = 6;
        private int height_;

        @java.lang.Override
        public int getHeight() {
            return height_;
        }

        private void setHeight(int value) {

            height_ = value;
        }

        private void clearHeight() {

            height_ = 0;
        }

        public static final int FPS_NOM_FIELD_NUMBER = 7;
        private int fpsNom_;

        @java.lang.Override
        public int getFpsNom() {
            return fpsNom_;
        }

        private void setFpsNom(int value) {

            fpsNom_ = value;
        }

        private void clearFpsNom() {

            fpsNom_ = 0;
        }

        public static final int FPS_DEN_FIELD_NUMBER = 8;
        private int fpsDen_;

        @java.lang.Override
        public int getFpsDen() {
            return fpsDen_;
        }

        private void setFpsDen(int value) {

            fpsDen_ = value;
        }

        private void clearFpsDen() {

            fpsDen_ = 0;
        }

        public static DeviceInfoDisplay parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static DeviceInfoDisplay parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DeviceInfoDisplay parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static DeviceInfoDisplay parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DeviceInfoDisplay parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static DeviceInfoDisplay parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DeviceInfoDisplay parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static DeviceInfoDisplay parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DeviceInfoDisplay parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static DeviceInfoDisplay parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DeviceInfoDisplay parseDelimitedFrom(java.io.InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static DeviceInfoDisplay parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(DeviceInfoDisplay prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @java.lang.Override
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new DeviceInfoDisplay();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "format_",
                            "range_",
                            "space_",
                            "bitdepth_",
                            "width_",
                            "height_",
                            "fpsNom_",
                            "fpsDen_",
                    };
                    String info =
                            "\u0000\b\u0000\u0000\u0001\b\b\u0000\u0000\u0000\u0001\f" +
                                    "\u0002\f\u0003\f\u0004\u000f\u0005\u000f\u0006\u000f\u0007\u000f" +
                                    "\b\u000f";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<DeviceInfoDisplay> parser = PARSER;
                    if (parser == null) {
                        synchronized (DeviceInfoDisplay.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<DeviceInfoDisplay>(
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


        private static final DeviceInfoDisplay DEFAULT_INSTANCE;
        private static volatile Parser<DeviceInfoDisplay> PARSER;

        static {
            DeviceInfoDisplay defaultInstance = new DeviceInfoDisplay();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    DeviceInfoDisplay.class, defaultInstance);
        }

        public static DeviceInfoDisplay getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<DeviceInfoDisplay> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<
                DeviceInfoDisplay, Builder>
                implements
                DeviceInfoDisplayOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @java.lang.Override
            public int getFormatValue() {
                return instance.getFormatValue();
            }

            public Builder setFormatValue(int value) {
                copyOnWrite();
                instance.setFormatValue(value);
                return this;
            }

            @java.lang.Override
            public CgProtocolDef.VideoPixelFormatType getFormat() {
                return instance.getFormat();
            }

            public Builder setFormat(CgProtocolDef.VideoPixelFormatType value) {
                copyOnWrite();
                instance.setFormat(value);
                return this;
            }

            public Builder clearFormat() {
                copyOnWrite();
                instance.clearFormat();
                return this;
            }

            @java.lang.Override
            public int getRangeValue() {
                return instance.getRangeValue();
            }

            public Builder setRangeValue(int value) {
                copyOnWrite();
                instance.setRangeValue(value);
                return this;
            }

            @java.lang.Override
            public CgProtocolDef.VideoColorRangeType getRange() {
                return instance.getRange();
            }

            public Builder setRange(CgProtocolDef.VideoColorRangeType value) {
                copyOnWrite();
                instance.setRange(value);
                return this;
            }

            public Builder clearRange() {
                copyOnWrite();
                instance.clearRange();
                return this;
            }

            @java.lang.Override
            public int getSpaceValue() {
                return instance.getSpaceValue();
            }

            public Builder setSpaceValue(int value) {
                copyOnWrite();
                instance.setSpaceValue(value);
                return this;
            }

            @java.lang.Override
            public CgProtocolDef.VideoColorSpaceType getSpace() {
                return instance.getSpace();
            }

            public Builder setSpace(CgProtocolDef.VideoColorSpaceType value) {
                copyOnWrite();
                instance.setSpace(value);
                return this;
            }

            public Builder clearSpace() {
                copyOnWrite();
                instance.clearSpace();
                return this;
            }

            @java.lang.Override
            public int getBitdepth() {
                return instance.getBitdepth();
            }

            public Builder setBitdepth(int value) {
                copyOnWrite();
                instance.setBitdepth(value);
                return this;
            }

            public Builder clearBitdepth() {
                copyOnWrite();
                instance.clearBitdepth();
                return this;
            }

            @java.lang.Override
            public int getWidth() {
                return instance.getWidth();
            }

            public Builder setWidth(int value) {
                copyOnWrite();
                instance.setWidth(value);
                return this;
            }

            public Builder clearWidth() {
                copyOnWrite();
                instance.clearWidth();
                return this;
            }

            @java.lang.Override
            public int getHeight() {
                return instance.getHeight();
            }

            public Builder setHeight(int value) {
                copyOnWrite();
                instance.setHeight(value);
                return this;
            }

            public Builder clearHeight() {
                copyOnWrite();
                instance.clearHeight();
                return this;
            }

            @java.lang.Override
            public int getFpsNom() {
                return instance.getFpsNom();
            }

            public Builder setFpsNom(int value) {
                copyOnWrite();
                instance.setFpsNom(value);
                return this;
            }

            public Builder clearFpsNom() {
                copyOnWrite();
                instance.clearFpsNom();
                return this;
            }

            @java.lang.Override
            public int getFpsDen() {
                return instance.getFpsDen();
            }

            public Builder setFpsDen(int value) {
                copyOnWrite();
                instance.setFpsDen(value);
                return this;
            }

            public Builder clearFpsDen() {
                copyOnWrite();
                instance.clearFpsDen();
                return this;
            }
        }

    }


    public interface DeviceInfoHeadsetOrBuilder extends
            MessageLiteOrBuilder {

        int getFormatValue();

        CgProtocolDef.AudioSampleFormatType getFormat();

        int getRate();

        int getChannels();

        int getChannelLayoutValue();

        CgProtocolDef.AudioChannelLayoutType getChannelLayout();

        @java.lang.Override
        MessageLite getDefaultInstanceForType();

        @java.lang.Override
        boolean isInitialized();
    }

    public static final class DeviceInfoHeadset extends
            GeneratedMessageLite<
                    DeviceInfoHeadset, DeviceInfoHeadset.Builder> implements
            DeviceInfoHeadsetOrBuilder {
        private DeviceInfoHeadset() {
        }

        public static final int FORMAT_FIELD_NUMBER = 1;
        private int format_;

        @java.lang.Override
        public int getFormatValue() {
            return format_;
        }

        @java.lang.Override
        public CgProtocolDef.AudioSampleFormatType getFormat() {
            CgProtocolDef.AudioSampleFormatType result = CgProtocolDef.AudioSampleFormatType.forNumber(format_);
            return result == null ? CgProtocolDef.AudioSampleFormatType.UNRECOGNIZED : result;
        }

        private void setFormatValue(int value) {
            format_ = value;
        }

        private void setFormat(CgProtocolDef.AudioSampleFormatType value) {
            Objects.requireNonNull(value);
            format_ = value.getNumber();
        }

        private void clearFormat() {
            format_ = 0;
        }

        public static final int RATE_FIELD_NUMBER = 2;
        private int rate_;

        @java.lang.Override
        public int getRate() {
            return rate_;
        }

        private void setRate(int value) {

            rate_ = value;
        }

        private void clearRate() {

            rate_ = 0;
        }

        public static final int CHANNELS_FIELD_NUMBER = 3;
        private int channels_;

        @java.lang.Override
        public int getChannels() {
            return channels_;
        }

        private void setChannels(int value) {

            channels_ = value;
        }

        private void clearChannels() {

            channels_ = 0;
        }

        public static final int CHANNEL_LAYOUT_FIELD_NUMBER = 4;
        private int channelLayout_;

        @java.lang.Override
        public int getChannelLayoutValue() {
            return channelLayout_;
        }

        @java.lang.Override
        public CgProtocolDef.AudioChannelLayoutType getChannelLayout() {
            CgProtocolDef.AudioChannelLayoutType result = CgProtocolDef.AudioChannelLayoutType.forNumber(channelLayout_);
            return result == null ? CgProtocolDef.AudioChannelLayoutType.UNRECOGNIZED : result;
        }

        private void setChannelLayoutValue(int value) {
            channelLayout_ = value;
        }

        private void setChannelLayout(CgProtocolDef.AudioChannelLayoutType value) {
            Objects.requireNonNull(value);
            channelLayout_ = value.getNumber();
        }

        private void clearChannelLayout() {
            channelLayout_ = 0;
        }

        public static DeviceInfoHeadset parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static DeviceInfoHeadset parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DeviceInfoHeadset parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static DeviceInfoHeadset parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DeviceInfoHeadset parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static DeviceInfoHeadset parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DeviceInfoHeadset parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static DeviceInfoHeadset parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DeviceInfoHeadset parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static DeviceInfoHeadset parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DeviceInfoHeadset parseDelimitedFrom(java.io.InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static DeviceInfoHeadset parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(DeviceInfoHeadset prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @java.lang.Override
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new DeviceInfoHeadset();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "format_",
                            "rate_",
                            "channels_",
                            "channelLayout_",
                    };
                    String info =
                            "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\f" +
                                    "\u0002\u000f\u0003\u000f\u0004\f";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<DeviceInfoHeadset> parser = PARSER;
                    if (parser == null) {
                        synchronized (DeviceInfoHeadset.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<DeviceInfoHeadset>(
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


        private static final DeviceInfoHeadset DEFAULT_INSTANCE;
        private static volatile Parser<DeviceInfoHeadset> PARSER;

        static {
            DeviceInfoHeadset defaultInstance = new DeviceInfoHeadset();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    DeviceInfoHeadset.class, defaultInstance);
        }

        public static DeviceInfoHeadset getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<DeviceInfoHeadset> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<
                DeviceInfoHeadset, Builder>
                implements
                DeviceInfoHeadsetOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @java.lang.Override
            public int getFormatValue() {
                return instance.getFormatValue();
            }

            public Builder setFormatValue(int value) {
                copyOnWrite();
                instance.setFormatValue(value);
                return this;
            }

            @java.lang.Override
            public CgProtocolDef.AudioSampleFormatType getFormat() {
                return instance.getFormat();
            }

            public Builder setFormat(CgProtocolDef.AudioSampleFormatType value) {
                copyOnWrite();
                instance.setFormat(value);
                return this;
            }

            public Builder clearFormat() {
                copyOnWrite();
                instance.clearFormat();
                return this;
            }

            @java.lang.Override
            public int getRate() {
                return instance.getRate();
            }

            public Builder setRate(int value) {
                copyOnWrite();
                instance.setRate(value);
                return this;
            }

            public Builder clearRate() {
                copyOnWrite();
                instance.clearRate();
                return this;
            }

            @java.lang.Override
            public int getChannels() {
                return instance.getChannels();
            }

            public Builder setChannels(int value) {
                copyOnWrite();
                instance.setChannels(value);
                return this;
            }

            public Builder clearChannels() {
                copyOnWrite();
                instance.clearChannels();
                return this;
            }

            @java.lang.Override
            public int getChannelLayoutValue() {
                return instance.getChannelLayoutValue();
            }

            public Builder setChannelLayoutValue(int value) {
                copyOnWrite();
                instance.setChannelLayoutValue(value);
                return this;
            }

            @java.lang.Override
            public CgProtocolDef.AudioChannelLayoutType getChannelLayout() {
                return instance.getChannelLayout();
            }

            public Builder setChannelLayout(CgProtocolDef.AudioChannelLayoutType value) {
                copyOnWrite();
                instance.setChannelLayout(value);
                return this;
            }

            public Builder clearChannelLayout() {
                copyOnWrite();
                instance.clearChannelLayout();
                return this;
            }
        }

    }


    public interface DeviceInfoGCOrBuilder extends
            MessageLiteOrBuilder {

        @java.lang.Override
        MessageLite getDefaultInstanceForType();

        int getIndex();

        @java.lang.Override
        boolean isInitialized();
    }

    public static final class DeviceInfoGC extends
            GeneratedMessageLite<
                    DeviceInfoGC, DeviceInfoGC.Builder> implements
            DeviceInfoGCOrBuilder {
        private DeviceInfoGC() {
        }

        public static final int INDEX_FIELD_NUMBER = 1;
        private int index_;

        @java.lang.Override
        public int getIndex() {
            return index_;
        }

        private void setIndex(int value) {

            index_ = value;
        }

        private void clearIndex() {

            index_ = 0;
        }

        public static DeviceInfoGC parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static DeviceInfoGC parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DeviceInfoGC parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static DeviceInfoGC parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DeviceInfoGC parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static DeviceInfoGC parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DeviceInfoGC parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static DeviceInfoGC parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DeviceInfoGC parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static DeviceInfoGC parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DeviceInfoGC parseDelimitedFrom(java.io.InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static DeviceInfoGC parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(DeviceInfoGC prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @java.lang.Override
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new DeviceInfoGC();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "index_",
                    };
                    String info =
                            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u000f";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<DeviceInfoGC> parser = PARSER;
                    if (parser == null) {
                        synchronized (DeviceInfoGC.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<DeviceInfoGC>(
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


        private static final DeviceInfoGC DEFAULT_INSTANCE;
        private static volatile Parser<DeviceInfoGC> PARSER;

        static {
            DeviceInfoGC defaultInstance = new DeviceInfoGC();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    DeviceInfoGC.class, defaultInstance);
        }

        public static DeviceInfoGC getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<DeviceInfoGC> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<
                DeviceInfoGC, Builder>
                implements
                DeviceInfoGCOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @java.lang.Override
            public int getIndex() {
                return instance.getIndex();
            }

            public Builder setIndex(int value) {
                copyOnWrite();
                instance.setIndex(value);
                return this;
            }

            public Builder clearIndex() {
                copyOnWrite();
                instance.clearIndex();
                return this;
            }
        }

    }


    public interface DeviceInfoCameraOrBuilder extends
            MessageLiteOrBuilder {

        int getFormatValue();

        CgProtocolDef.VideoPixelFormatType getFormat();

        int getRangeValue();

        CgProtocolDef.VideoColorRangeType getRange();

        int getSpaceValue();

        CgProtocolDef.VideoColorSpaceType getSpace();

        int getBitdepth();

        int getWidth();

        int getHeight();

        int getFpsNom();

        int getFpsDen();

        @java.lang.Override
        MessageLite getDefaultInstanceForType();

        @java.lang.Override
        boolean isInitialized();
    }

    public static final class DeviceInfoCamera extends
            GeneratedMessageLite<
                    DeviceInfoCamera, DeviceInfoCamera.Builder> implements
            DeviceInfoCameraOrBuilder {
        private DeviceInfoCamera() {
        }

        public static final int FORMAT_FIELD_NUMBER = 1;
        private int format_;

        @java.lang.Override
        public int getFormatValue() {
            return format_;
        }

        @java.lang.Override
        public CgProtocolDef.VideoPixelFormatType getFormat() {
            CgProtocolDef.VideoPixelFormatType result = CgProtocolDef.VideoPixelFormatType.forNumber(format_);
            return result == null ? CgProtocolDef.VideoPixelFormatType.UNRECOGNIZED : result;
        }

        private void setFormatValue(int value) {
            format_ = value;
        }

        private void setFormat(CgProtocolDef.VideoPixelFormatType value) {
            Objects.requireNonNull(value);
            format_ = value.getNumber();
        }

        private void clearFormat() {
            format_ = 0;
        }

        public static final int RANGE_FIELD_NUMBER = 2;
        private int range_;

        @java.lang.Override
        public int getRangeValue() {
            return range_;
        }

        @java.lang.Override
        public CgProtocolDef.VideoColorRangeType getRange() {
            CgProtocolDef.VideoColorRangeType result = CgProtocolDef.VideoColorRangeType.forNumber(range_);
            return result == null ? CgProtocolDef.VideoColorRangeType.UNRECOGNIZED : result;
        }

        private void setRangeValue(int value) {
            range_ = value;
        }

        private void setRange(CgProtocolDef.VideoColorRangeType value) {
            Objects.requireNonNull(value);
            range_ = value.getNumber();
        }

        private void clearRange() {
            range_ = 0;
        }

        public static final int SPACE_FIELD_NUMBER = 3;
        private int space_;

        @java.lang.Override
        public int getSpaceValue() {
            return space_;
        }

        @java.lang.Override
        public CgProtocolDef.VideoColorSpaceType getSpace() {
            CgProtocolDef.VideoColorSpaceType result = CgProtocolDef.VideoColorSpaceType.forNumber(space_);
            return result == null ? CgProtocolDef.VideoColorSpaceType.UNRECOGNIZED : result;
        }

        private void setSpaceValue(int value) {
            space_ = value;
        }

        private void setSpace(CgProtocolDef.VideoColorSpaceType value) {
            Objects.requireNonNull(value);
            space_ = value.getNumber();
        }

        private void clearSpace() {
            space_ = 0;
        }

        public static final int BITDEPTH_FIELD_NUMBER = 4;
        private int bitdepth_;

        @java.lang.Override
        public int getBitdepth() {
            return bitdepth_;
        }

        private void setBitdepth(int value) {

            bitdepth_ = value;
        }

        private void clearBitdepth() {

            bitdepth_ = 0;
        }

        public static final int WIDTH_FIELD_NUMBER = 5;
        private int width_;

        @java.lang.Override
        public int getWidth() {
            return width_;
        }

        private void setWidth(int value) {

            width_ = value;
        }

        private void clearWidth() {

            width_ = 0;
        }

        public static final int HEIGHT_FIELD_NUMBER = 6;
        private int height_;

        @java.lang.Override
        public int getHeight() {
            return height_;
        }

        private void setHeight(int value) {

            height_ = value;
        }

        private void clearHeight() {

            height_ = 0;
        }

        public static final int FPS_NOM_FIELD_NUMBER = 7;
        private int fpsNom_;

        @java.lang.Override
        public int getFpsNom() {
            return fpsNom_;
        }

        private void setFpsNom(int value) {

            fpsNom_ = value;
        }

        private void clearFpsNom() {

            fpsNom_ = 0;
        }

        public static final int FPS_DEN_FIELD_NUMBER = 8;
        private int fpsDen_;

        @java.lang.Override
        public int getFpsDen() {
            return fpsDen_;
        }

        private void setFpsDen(int value) {

            fpsDen_ = value;
        }

        private void clearFpsDen() {

            fpsDen_ = 0;
        }

        public static DeviceInfoCamera parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static DeviceInfoCamera parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DeviceInfoCamera parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static DeviceInfoCamera parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DeviceInfoCamera parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static DeviceInfoCamera parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DeviceInfoCamera parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static DeviceInfoCamera parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DeviceInfoCamera parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static DeviceInfoCamera parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DeviceInfoCamera parseDelimitedFrom(java.io.InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static DeviceInfoCamera parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(DeviceInfoCamera prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @java.lang.Override
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new DeviceInfoCamera();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "format_",
                            "range_",
                            "space_",
                            "bitdepth_",
                            "width_",
                            "height_",
                            "fpsNom_",
                            "fpsDen_",
                    };
                    String info =
                            "\u0000\b\u0000\u0000\u0001\b\b\u0000\u0000\u0000\u0001\f" +
                                    "\u0002\f\u0003\f\u0004\u000f\u0005\u000f\u0006\u000f\u0007\u000f" +
                                    "\b\u000f";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<DeviceInfoCamera> parser = PARSER;
                    if (parser == null) {
                        synchronized (DeviceInfoCamera.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<DeviceInfoCamera>(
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


        private static final DeviceInfoCamera DEFAULT_INSTANCE;
        private static volatile Parser<DeviceInfoCamera> PARSER;

        static {
            DeviceInfoCamera defaultInstance = new DeviceInfoCamera();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    DeviceInfoCamera.class, defaultInstance);
        }

        public static DeviceInfoCamera getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<DeviceInfoCamera> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<
                DeviceInfoCamera, Builder>
                implements
                DeviceInfoCameraOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @java.lang.Override
            public int getFormatValue() {
                return instance.getFormatValue();
            }

            public Builder setFormatValue(int value) {
                copyOnWrite();
                instance.setFormatValue(value);
                return this;
            }

            @java.lang.Override
            public CgProtocolDef.VideoPixelFormatType getFormat() {
                return instance.getFormat();
            }

            public Builder setFormat(CgProtocolDef.VideoPixelFormatType value) {
                copyOnWrite();
                instance.setFormat(value);
                return this;
            }

            public Builder clearFormat() {
                copyOnWrite();
                instance.clearFormat();
                return this;
            }

            @java.lang.Override
            public int getRangeValue() {
                return instance.getRangeValue();
            }

            public Builder setRangeValue(int value) {
                copyOnWrite();
                instance.setRangeValue(value);
                return this;
            }

            @java.lang.Override
            public CgProtocolDef.VideoColorRangeType getRange() {
                return instance.getRange();
            }

            public Builder setRange(CgProtocolDef.VideoColorRangeType value) {
                copyOnWrite();
                instance.setRange(value);
                return this;
            }

            public Builder clearRange() {
                copyOnWrite();
                instance.clearRange();
                return this;
            }

            @java.lang.Override
            public int getSpaceValue() {
                return instance.getSpaceValue();
            }

            public Builder setSpaceValue(int value) {
                copyOnWrite();
                instance.setSpaceValue(value);
                return this;
            }

            @java.lang.Override
            public CgProtocolDef.VideoColorSpaceType getSpace() {
                return instance.getSpace();
            }

            public Builder setSpace(CgProtocolDef.VideoColorSpaceType value) {
                copyOnWrite();
                instance.setSpace(value);
                return this;
            }

            public Builder clearSpace() {
                copyOnWrite();
                instance.clearSpace();
                return this;
            }

            @java.lang.Override
            public int getBitdepth() {
                return instance.getBitdepth();
            }

            public Builder setBitdepth(int value) {
                copyOnWrite();
                instance.setBitdepth(value);
                return this;
            }

            public Builder clearBitdepth() {
                copyOnWrite();
                instance.clearBitdepth();
                return this;
            }

            @java.lang.Override
            public int getWidth() {
                return instance.getWidth();
            }

            public Builder setWidth(int value) {
                copyOnWrite();
                instance.setWidth(value);
                return this;
            }

            public Builder clearWidth() {
                copyOnWrite();
                instance.clearWidth();
                return this;
            }

            @java.lang.Override
            public int getHeight() {
                return instance.getHeight();
            }

            public Builder setHeight(int value) {
                copyOnWrite();
                instance.setHeight(value);
                return this;
            }

            public Builder clearHeight() {
                copyOnWrite();
                instance.clearHeight();
                return this;
            }

            @java.lang.Override
            public int getFpsNom() {
                return instance.getFpsNom();
            }

            public Builder setFpsNom(int value) {
                copyOnWrite();
                instance.setFpsNom(value);
                return this;
            }

            public Builder clearFpsNom() {
                copyOnWrite();
                instance.clearFpsNom();
                return this;
            }

            @java.lang.Override
            public int getFpsDen() {
                return instance.getFpsDen();
            }

            public Builder setFpsDen(int value) {
                copyOnWrite();
                instance.setFpsDen(value);
                return this;
            }

            public Builder clearFpsDen() {
                copyOnWrite();
                instance.clearFpsDen();
                return this;
            }
        }

    }


    public interface DeviceInfoMicrophoneOrBuilder extends
            MessageLiteOrBuilder {

        int getFormatValue();

        CgProtocolDef.AudioSampleFormatType getFormat();

        int getRate();

        int getChannels();

        int getChannelLayoutValue();

        CgProtocolDef.AudioChannelLayoutType getChannelLayout();

        @java.lang.Override
        MessageLite getDefaultInstanceForType();

        @java.lang.Override
        boolean isInitialized();
    }

    public static final class DeviceInfoMicrophone extends
            GeneratedMessageLite<
                    DeviceInfoMicrophone, DeviceInfoMicrophone.Builder> implements
            DeviceInfoMicrophoneOrBuilder {
        private DeviceInfoMicrophone() {
        }

        public static final int FORMAT_FIELD_NUMBER = 1;
        private int format_;

        @java.lang.Override
        public int getFormatValue() {
            return format_;
        }

        @java.lang.Override
        public CgProtocolDef.AudioSampleFormatType getFormat() {
            CgProtocolDef.AudioSampleFormatType result = CgProtocolDef.AudioSampleFormatType.forNumber(format_);
            return result == null ? CgProtocolDef.AudioSampleFormatType.UNRECOGNIZED : result;
        }

        private void setFormatValue(int value) {
            format_ = value;
        }

        private void setFormat(CgProtocolDef.AudioSampleFormatType value) {
            Objects.requireNonNull(value);
            format_ = value.getNumber();
        }

        private void clearFormat() {
            format_ = 0;
        }

        public static final int RATE_FIELD_NUMBER = 2;
        private int rate_;

        @java.lang.Override
        public int getRate() {
            return rate_;
        }

        private void setRate(int value) {

            rate_ = value;
        }

        private void clearRate() {

            rate_ = 0;
        }

        public static final int CHANNELS_FIELD_NUMBER = 3;
        private int channels_;

        @java.lang.Override
        public int getChannels() {
            return channels_;
        }

        private void setChannels(int value) {

            channels_ = value;
        }

        private void clearChannels() {

            channels_ = 0;
        }

        public static final int CHANNEL_LAYOUT_FIELD_NUMBER = 4;
        private int channelLayout_;

        @java.lang.Override
        public int getChannelLayoutValue() {
            return channelLayout_;
        }

        @java.lang.Override
        public CgProtocolDef.AudioChannelLayoutType getChannelLayout() {
            CgProtocolDef.AudioChannelLayoutType result = CgProtocolDef.AudioChannelLayoutType.forNumber(channelLayout_);
            return result == null ? CgProtocolDef.AudioChannelLayoutType.UNRECOGNIZED : result;
        }

        private void setChannelLayoutValue(int value) {
            channelLayout_ = value;
        }

        private void setChannelLayout(CgProtocolDef.AudioChannelLayoutType value) {
            Objects.requireNonNull(value);
            channelLayout_ = value.getNumber();
        }

        private void clearChannelLayout() {
            channelLayout_ = 0;
        }

        public static DeviceInfoMicrophone parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static DeviceInfoMicrophone parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DeviceInfoMicrophone parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static DeviceInfoMicrophone parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DeviceInfoMicrophone parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static DeviceInfoMicrophone parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DeviceInfoMicrophone parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static DeviceInfoMicrophone parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DeviceInfoMicrophone parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static DeviceInfoMicrophone parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DeviceInfoMicrophone parseDelimitedFrom(java.io.InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static DeviceInfoMicrophone parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(DeviceInfoMicrophone prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @java.lang.Override
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new DeviceInfoMicrophone();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "format_",
                            "rate_",
                            "channels_",
                            "channelLayout_",
                    };
                    String info =
                            "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\f" +
                                    "\u0002\u000f\u0003\u000f\u0004\f";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<DeviceInfoMicrophone> parser = PARSER;
                    if (parser == null) {
                        synchronized (DeviceInfoMicrophone.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<DeviceInfoMicrophone>(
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


        private static final DeviceInfoMicrophone DEFAULT_INSTANCE;
        private static volatile Parser<DeviceInfoMicrophone> PARSER;

        static {
            DeviceInfoMicrophone defaultInstance = new DeviceInfoMicrophone();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    DeviceInfoMicrophone.class, defaultInstance);
        }

        public static DeviceInfoMicrophone getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<DeviceInfoMicrophone> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<
                DeviceInfoMicrophone, Builder>
                implements
                DeviceInfoMicrophoneOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @java.lang.Override
            public int getFormatValue() {
                return instance.getFormatValue();
            }

            public Builder setFormatValue(int value) {
                copyOnWrite();
                instance.setFormatValue(value);
                return this;
            }

            @java.lang.Override
            public CgProtocolDef.AudioSampleFormatType getFormat() {
                return instance.getFormat();
            }

            public Builder setFormat(CgProtocolDef.AudioSampleFormatType value) {
                copyOnWrite();
                instance.setFormat(value);
                return this;
            }

            public Builder clearFormat() {
                copyOnWrite();
                instance.clearFormat();
                return this;
            }

            @java.lang.Override
            public int getRate() {
                return instance.getRate();
            }

            public Builder setRate(int value) {
                copyOnWrite();
                instance.setRate(value);
                return this;
            }

            public Builder clearRate() {
                copyOnWrite();
                instance.clearRate();
                return this;
            }

            @java.lang.Override
            public int getChannels() {
                return instance.getChannels();
            }

            public Builder setChannels(int value) {
                copyOnWrite();
                instance.setChannels(value);
                return this;
            }

            public Builder clearChannels() {
                copyOnWrite();
                instance.clearChannels();
                return this;
            }

            @java.lang.Override
            public int getChannelLayoutValue() {
                return instance.getChannelLayoutValue();
            }

            public Builder setChannelLayoutValue(int value) {
                copyOnWrite();
                instance.setChannelLayoutValue(value);
                return this;
            }

            @java.lang.Override
            public CgProtocolDef.AudioChannelLayoutType getChannelLayout() {
                return instance.getChannelLayout();
            }

            public Builder setChannelLayout(CgProtocolDef.AudioChannelLayoutType value) {
                copyOnWrite();
                instance.setChannelLayout(value);
                return this;
            }

            public Builder clearChannelLayout() {
                copyOnWrite();
                instance.clearChannelLayout();
                return this;
            }
        }

    }


    public interface DeviceOrBuilder extends
            MessageLiteOrBuilder {

        @java.lang.Override
        MessageLite getDefaultInstanceForType();

        int getIndex();

        int getTypeValue();

        DeviceType getType();

        String getName();

        ByteString
        getNameBytes();

        int getVid();

        int getPid();

        boolean getState();

        ByteString getInfo();

        @java.lang.Override
        boolean isInitialized();
    }

    public static final class Device extends
            GeneratedMessageLite<
                    Device, Device.Builder> implements
            DeviceOrBuilder {
        private Device() {
            name_ = "";
            info_ = ByteString.EMPTY;
        }

        public static final int INDEX_FIELD_NUMBER = 1;
        private int index_;

        @java.lang.Override
        public int getIndex() {
            return index_;
        }

        private void setIndex(int value) {

            index_ = value;
        }

        private void clearIndex() {

            index_ = 0;
        }

        public static final int TYPE_FIELD_NUMBER = 2;
        private int type_;

        @java.lang.Override
        public int getTypeValue() {
            return type_;
        }

        @java.lang.Override
        public DeviceType getType() {
            DeviceType result = DeviceType.forNumber(type_);
            return result == null ? DeviceType.UNRECOGNIZED : result;
        }

        private void setTypeValue(int value) {
            type_ = value;
        }

        private void setType(DeviceType value) {
            Objects.requireNonNull(value);
            type_ = value.getNumber();
        }

        private void clearType() {
            type_ = 0;
        }

        public static final int NAME_FIELD_NUMBER = 3;
        private String name_;

        @java.lang.Override
        public String getName() {
            return name_;
        }

        @java.lang.Override
        public ByteString
        getNameBytes() {
            return ByteString.copyFromUtf8(name_);
        }

        private void setName(
                String value) {
            Objects.requireNonNull(value);

            name_ = value;
        }

        private void clearName() {

            name_ = getDefaultInstance().getName();
        }

        private void setNameBytes(
                ByteString value) {
            Objects.requireNonNull(value);
            checkByteStringIsUtf8(value);

            name_ = value.toStringUtf8();
        }

        public static final int VID_FIELD_NUMBER = 4;
        private int vid_;

        @java.lang.Override
        public int getVid() {
            return vid_;
        }

        private void setVid(int value) {

            vid_ = value;
        }

        private void clearVid() {

            vid_ = 0;
        }

        public static final int PID_FIELD_NUMBER = 5;
        private int pid_;

        @java.lang.Override
        public int getPid() {
            return pid_;
        }

        private void setPid(int value) {

            pid_ = value;
        }

        private void clearPid() {

            pid_ = 0;
        }

        public static final int STATE_FIELD_NUMBER = 6;
        private boolean state_;

        @java.lang.Override
        public boolean getState() {
            return state_;
        }

        private void setState(boolean value) {

            state_ = value;
        }

        private void clearState() {

            state_ = false;
        }

        public static final int INFO_FIELD_NUMBER = 8;
        private ByteString info_;

        @java.lang.Override
        public ByteString getInfo() {
            return info_;
        }

        private void setInfo(ByteString value) {
            Objects.requireNonNull(value);

            info_ = value;
        }

        private void clearInfo() {

            info_ = getDefaultInstance().getInfo();
        }

        public static Device parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static Device parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Device parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static Device parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Device parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static Device parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Device parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static Device parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Device parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static Device parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Device parseDelimitedFrom(java.io.InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Device parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(Device prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @java.lang.Override
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new Device();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "index_",
                            "type_",
                            "name_",
                            "vid_",
                            "pid_",
                            "state_",
                            "info_",
                    };
                    String info =
                            "\u0000\u0007\u0000\u0000\u0001\b\u0007\u0000\u0000\u0000\u0001\u000f\u0002" +
                                    "\f\u0003\u0208\u0004\u000f\u0005\u000f\u0006\u0007\b\n";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<Device> parser = PARSER;
                    if (parser == null) {
                        synchronized (Device.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<Device>(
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


        private static final Device DEFAULT_INSTANCE;
        private static volatile Parser<Device> PARSER;

        static {
            Device defaultInstance = new Device();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    Device.class, defaultInstance);
        }

        public static Device getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Device> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<
                Device, Builder>
                implements
                DeviceOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @java.lang.Override
            public int getIndex() {
                return instance.getIndex();
            }

            public Builder setIndex(int value) {
                copyOnWrite();
                instance.setIndex(value);
                return this;
            }

            public Builder clearIndex() {
                copyOnWrite();
                instance.clearIndex();
                return this;
            }

            @java.lang.Override
            public int getTypeValue() {
                return instance.getTypeValue();
            }

            public Builder setTypeValue(int value) {
                copyOnWrite();
                instance.setTypeValue(value);
                return this;
            }

            @java.lang.Override
            public DeviceType getType() {
                return instance.getType();
            }

            public Builder setType(DeviceType value) {
                copyOnWrite();
                instance.setType(value);
                return this;
            }

            public Builder clearType() {
                copyOnWrite();
                instance.clearType();
                return this;
            }

            @java.lang.Override
            public String getName() {
                return instance.getName();
            }

            @java.lang.Override
            public ByteString
            getNameBytes() {
                return instance.getNameBytes();
            }

            public Builder setName(
                    String value) {
                copyOnWrite();
                instance.setName(value);
                return this;
            }

            public Builder clearName() {
                copyOnWrite();
                instance.clearName();
                return this;
            }

            public Builder setNameBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setNameBytes(value);
                return this;
            }

            @java.lang.Override
            public int getVid() {
                return instance.getVid();
            }

            public Builder setVid(int value) {
                copyOnWrite();
                instance.setVid(value);
                return this;
            }

            public Builder clearVid() {
                copyOnWrite();
                instance.clearVid();
                return this;
            }

            @java.lang.Override
            public int getPid() {
                return instance.getPid();
            }

            public Builder setPid(int value) {
                copyOnWrite();
                instance.setPid(value);
                return this;
            }

            public Builder clearPid() {
                copyOnWrite();
                instance.clearPid();
                return this;
            }

            @java.lang.Override
            public boolean getState() {
                return instance.getState();
            }

            public Builder setState(boolean value) {
                copyOnWrite();
                instance.setState(value);
                return this;
            }

            public Builder clearState() {
                copyOnWrite();
                instance.clearState();
                return this;
            }

            @java.lang.Override
            public ByteString getInfo() {
                return instance.getInfo();
            }

            public Builder setInfo(ByteString value) {
                copyOnWrite();
                instance.setInfo(value);
                return this;
            }

            public Builder clearInfo() {
                copyOnWrite();
                instance.clearInfo();
                return this;
            }
        }

    }


    public interface StateActiveOrBuilder extends
            MessageLiteOrBuilder {

        boolean getActive();

        @java.lang.Override
        MessageLite getDefaultInstanceForType();

        @java.lang.Override
        boolean isInitialized();
    }

    public static final class StateActive extends
            GeneratedMessageLite<
                    StateActive, StateActive.Builder> implements
            StateActiveOrBuilder {
        private StateActive() {
        }

        public static final int ACTIVE_FIELD_NUMBER = 1;
        private boolean active_;

        @java.lang.Override
        public boolean getActive() {
            return active_;
        }

        private void setActive(boolean value) {

            active_ = value;
        }

        private void clearActive() {

            active_ = false;
        }

        public static StateActive parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static StateActive parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static StateActive parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static StateActive parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static StateActive parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static StateActive parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static StateActive parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static StateActive parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static StateActive parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static StateActive parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static StateActive parseDelimitedFrom(java.io.InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static StateActive parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(StateActive prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @java.lang.Override
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new StateActive();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "active_",
                    };
                    String info =
                            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0007";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<StateActive> parser = PARSER;
                    if (parser == null) {
                        synchronized (StateActive.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<StateActive>(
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


        private static final StateActive DEFAULT_INSTANCE;
        private static volatile Parser<StateActive> PARSER;

        static {
            StateActive defaultInstance = new StateActive();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    StateActive.class, defaultInstance);
        }

        public static StateActive getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<StateActive> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<
                StateActive, Builder>
                implements
                StateActiveOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @java.lang.Override
            public boolean getActive() {
                return instance.getActive();
            }

            public Builder setActive(boolean value) {
                copyOnWrite();
                instance.setActive(value);
                return this;
            }

            public Builder clearActive() {
                copyOnWrite();
                instance.clearActive();
                return this;
            }
        }

    }


    public interface StateEndOrBuilder extends
            MessageLiteOrBuilder {

        long getCode();

        @java.lang.Override
        MessageLite getDefaultInstanceForType();

        String getMsg();

        ByteString
        getMsgBytes();

        @java.lang.Override
        boolean isInitialized();
    }

    public static final class StateEnd extends
            GeneratedMessageLite<
                    StateEnd, StateEnd.Builder> implements
            StateEndOrBuilder {
        private StateEnd() {
            msg_ = "";
        }

        public static final int CODE_FIELD_NUMBER = 1;
        private long code_;

        @java.lang.Override
        public long getCode() {
            return code_;
        }

        private void setCode(long value) {

            code_ = value;
        }

        private void clearCode() {

            code_ = 0L;
        }

        public static final int MSG_FIELD_NUMBER = 2;
        private String msg_;

        @java.lang.Override
        public String getMsg() {
            return msg_;
        }

        @java.lang.Override
        public ByteString
        getMsgBytes() {
            return ByteString.copyFromUtf8(msg_);
        }

        private void setMsg(
                String value) {
            Objects.requireNonNull(value);

            msg_ = value;
        }

        private void clearMsg() {

            msg_ = getDefaultInstance().getMsg();
        }

        private void setMsgBytes(
                ByteString value) {
            Objects.requireNonNull(value);
            checkByteStringIsUtf8(value);

            msg_ = value.toStringUtf8();
        }

        public static StateEnd parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static StateEnd parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static StateEnd parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static StateEnd parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static StateEnd parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static StateEnd parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static StateEnd parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static StateEnd parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static StateEnd parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static StateEnd parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static StateEnd parseDelimitedFrom(java.io.InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static StateEnd parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(StateEnd prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @java.lang.Override
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new StateEnd();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "code_",
                            "msg_",
                    };
                    String info =
                            "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0010" +
                                    "\u0002\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<StateEnd> parser = PARSER;
                    if (parser == null) {
                        synchronized (StateEnd.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<StateEnd>(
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


        private static final StateEnd DEFAULT_INSTANCE;
        private static volatile Parser<StateEnd> PARSER;

        static {
            StateEnd defaultInstance = new StateEnd();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    StateEnd.class, defaultInstance);
        }

        public static StateEnd getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<StateEnd> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<
                StateEnd, Builder>
                implements
                StateEndOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @java.lang.Override
            public long getCode() {
                return instance.getCode();
            }

            public Builder setCode(long value) {
                copyOnWrite();
                instance.setCode(value);
                return this;
            }

            public Builder clearCode() {
                copyOnWrite();
                instance.clearCode();
                return this;
            }

            @java.lang.Override
            public String getMsg() {
                return instance.getMsg();
            }

            @java.lang.Override
            public ByteString
            getMsgBytes() {
                return instance.getMsgBytes();
            }

            public Builder setMsg(
                    String value) {
                copyOnWrite();
                instance.setMsg(value);
                return this;
            }

            public Builder clearMsg() {
                copyOnWrite();
                instance.clearMsg();
                return this;
            }

            public Builder setMsgBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setMsgBytes(value);
                return this;
            }
        }

    }


    public interface StateBeginOrBuilder extends
            MessageLiteOrBuilder {

        long getCode();

        @java.lang.Override
        MessageLite getDefaultInstanceForType();

        String getMsg();

        ByteString
        getMsgBytes();

        @java.lang.Override
        boolean isInitialized();
    }

    public static final class StateBegin extends
            GeneratedMessageLite<
                    StateBegin, StateBegin.Builder> implements
            StateBeginOrBuilder {
        private StateBegin() {
            msg_ = "";
        }

        public static final int CODE_FIELD_NUMBER = 1;
        private long code_;

        @java.lang.Override
        public long getCode() {
            return code_;
        }

        private void setCode(long value) {

            code_ = value;
        }

        private void clearCode() {

            code_ = 0L;
        }

        public static final int MSG_FIELD_NUMBER = 2;
        private String msg_;

        @java.lang.Override
        public String getMsg() {
            return msg_;
        }

        @java.lang.Override
        public ByteString
        getMsgBytes() {
            return ByteString.copyFromUtf8(msg_);
        }

        private void setMsg(
                String value) {
            Objects.requireNonNull(value);

            msg_ = value;
        }

        private void clearMsg() {

            msg_ = getDefaultInstance().getMsg();
        }

        private void setMsgBytes(
                ByteString value) {
            Objects.requireNonNull(value);
            checkByteStringIsUtf8(value);

            msg_ = value.toStringUtf8();
        }

        public static StateBegin parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static StateBegin parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static StateBegin parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static StateBegin parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static StateBegin parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static StateBegin parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static StateBegin parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static StateBegin parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static StateBegin parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static StateBegin parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static StateBegin parseDelimitedFrom(java.io.InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static StateBegin parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(StateBegin prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @java.lang.Override
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new StateBegin();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "code_",
                            "msg_",
                    };
                    String info =
                            "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0010" +
                                    "\u0002\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<StateBegin> parser = PARSER;
                    if (parser == null) {
                        synchronized (StateBegin.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<StateBegin>(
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


        private static final StateBegin DEFAULT_INSTANCE;
        private static volatile Parser<StateBegin> PARSER;

        static {
            StateBegin defaultInstance = new StateBegin();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    StateBegin.class, defaultInstance);
        }

        public static StateBegin getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<StateBegin> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<
                StateBegin, Builder>
                implements
                StateBeginOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @java.lang.Override
            public long getCode() {
                return instance.getCode();
            }

            public Builder setCode(long value) {
                copyOnWrite();
                instance.setCode(value);
                return this;
            }

            public Builder clearCode() {
                copyOnWrite();
                instance.clearCode();
                return this;
            }

            @java.lang.Override
            public String getMsg() {
                return instance.getMsg();
            }

            @java.lang.Override
            public ByteString
            getMsgBytes() {
                return instance.getMsgBytes();
            }

            public Builder setMsg(
                    String value) {
                copyOnWrite();
                instance.setMsg(value);
                return this;
            }

            public Builder clearMsg() {
                copyOnWrite();
                instance.clearMsg();
                return this;
            }

            public Builder setMsgBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setMsgBytes(value);
                return this;
            }
        }

    }


    public interface HeartBeatOrBuilder extends
            MessageLiteOrBuilder {

        boolean getClient();

        @java.lang.Override
        MessageLite getDefaultInstanceForType();

        long getTs();

        @java.lang.Override
        boolean isInitialized();
    }

    public static final class HeartBeat extends
            GeneratedMessageLite<
                    HeartBeat, HeartBeat.Builder> implements
            HeartBeatOrBuilder {
        private HeartBeat() {
        }

        public static final int CLIENT_FIELD_NUMBER = 1;
        private boolean client_;

        @java.lang.Override
        public boolean getClient() {
            return client_;
        }

        private void setClient(boolean value) {

            client_ = value;
        }

        private void clearClient() {

            client_ = false;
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

        public static HeartBeat parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static HeartBeat parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static HeartBeat parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static HeartBeat parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static HeartBeat parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static HeartBeat parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static HeartBeat parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static HeartBeat parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static HeartBeat parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static HeartBeat parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static HeartBeat parseDelimitedFrom(java.io.InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static HeartBeat parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(HeartBeat prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @java.lang.Override
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new HeartBeat();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "client_",
                            "ts_",
                    };
                    String info =
                            "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0007" +
                                    "\u0002\u0010";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<HeartBeat> parser = PARSER;
                    if (parser == null) {
                        synchronized (HeartBeat.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<HeartBeat>(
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


        private static final HeartBeat DEFAULT_INSTANCE;
        private static volatile Parser<HeartBeat> PARSER;

        static {
            HeartBeat defaultInstance = new HeartBeat();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    HeartBeat.class, defaultInstance);
        }

        public static HeartBeat getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<HeartBeat> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<
                HeartBeat, Builder>
                implements
                HeartBeatOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @java.lang.Override
            public boolean getClient() {
                return instance.getClient();
            }

            public Builder setClient(boolean value) {
                copyOnWrite();
                instance.setClient(value);
                return this;
            }

            public Builder clearClient() {
                copyOnWrite();
                instance.clearClient();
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
        }

    }


    public interface RawStringOrBuilder extends
            MessageLiteOrBuilder {

        @java.lang.Override
        MessageLite getDefaultInstanceForType();

        String getStr();

        ByteString
        getStrBytes();

        @java.lang.Override
        boolean isInitialized();
    }

    public static final class RawString extends
            GeneratedMessageLite<
                    RawString, RawString.Builder> implements
            RawStringOrBuilder {
        private RawString() {
            str_ = "";
        }

        public static final int STR_FIELD_NUMBER = 1;
        private String str_;

        @java.lang.Override
        public String getStr() {
            return str_;
        }

        @java.lang.Override
        public ByteString
        getStrBytes() {
            return ByteString.copyFromUtf8(str_);
        }

        private void setStr(
                String value) {
            Objects.requireNonNull(value);

            str_ = value;
        }

        private void clearStr() {

            str_ = getDefaultInstance().getStr();
        }

        private void setStrBytes(
                ByteString value) {
            Objects.requireNonNull(value);
            checkByteStringIsUtf8(value);

            str_ = value.toStringUtf8();
        }

        public static RawString parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static RawString parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RawString parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static RawString parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RawString parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static RawString parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RawString parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static RawString parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static RawString parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static RawString parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static RawString parseDelimitedFrom(java.io.InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static RawString parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(RawString prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @java.lang.Override
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new RawString();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "str_",
                    };
                    String info =
                            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<RawString> parser = PARSER;
                    if (parser == null) {
                        synchronized (RawString.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<RawString>(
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


        private static final RawString DEFAULT_INSTANCE;
        private static volatile Parser<RawString> PARSER;

        static {
            RawString defaultInstance = new RawString();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    RawString.class, defaultInstance);
        }

        public static RawString getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<RawString> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<
                RawString, Builder>
                implements
                RawStringOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @java.lang.Override
            public String getStr() {
                return instance.getStr();
            }

            @java.lang.Override
            public ByteString
            getStrBytes() {
                return instance.getStrBytes();
            }

            public Builder setStr(
                    String value) {
                copyOnWrite();
                instance.setStr(value);
                return this;
            }

            public Builder clearStr() {
                copyOnWrite();
                instance.clearStr();
                return this;
            }

            public Builder setStrBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setStrBytes(value);
                return this;
            }
        }

    }


    public interface RawBinaryOrBuilder extends
            MessageLiteOrBuilder {

        ByteString getBin();

        @java.lang.Override
        MessageLite getDefaultInstanceForType();

        @java.lang.Override
        boolean isInitialized();
    }

    public static final class RawBinary extends
            GeneratedMessageLite<
                    RawBinary, RawBinary.Builder> implements
            RawBinaryOrBuilder {
        private RawBinary() {
            bin_ = ByteString.EMPTY;
        }

        public static final int BIN_FIELD_NUMBER = 1;
        private ByteString bin_;

        @java.lang.Override
        public ByteString getBin() {
            return bin_;
        }

        private void setBin(ByteString value) {
            Objects.requireNonNull(value);

            bin_ = value;
        }

        private void clearBin() {

            bin_ = getDefaultInstance().getBin();
        }

        public static RawBinary parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static RawBinary parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RawBinary parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static RawBinary parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RawBinary parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static RawBinary parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RawBinary parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static RawBinary parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static RawBinary parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static RawBinary parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static RawBinary parseDelimitedFrom(java.io.InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static RawBinary parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(RawBinary prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @java.lang.Override
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new RawBinary();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "bin_",
                    };
                    String info =
                            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\n";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<RawBinary> parser = PARSER;
                    if (parser == null) {
                        synchronized (RawBinary.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<RawBinary>(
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


        private static final RawBinary DEFAULT_INSTANCE;
        private static volatile Parser<RawBinary> PARSER;

        static {
            RawBinary defaultInstance = new RawBinary();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    RawBinary.class, defaultInstance);
        }

        public static RawBinary getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<RawBinary> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<
                RawBinary, Builder>
                implements
                RawBinaryOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @java.lang.Override
            public ByteString getBin() {
                return instance.getBin();
            }

            public Builder setBin(ByteString value) {
                copyOnWrite();
                instance.setBin(value);
                return this;
            }

            public Builder clearBin() {
                copyOnWrite();
                instance.clearBin();
                return this;
            }
        }

    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public enum MsgStateType
            implements Internal.EnumLite {
        MsgStateBegin(0),
        MsgStateEnd(1),
        MsgStateActive(2),
        UNRECOGNIZED(-1),
        ;

        public static final int MsgStateBegin_VALUE = 0;
        public static final int MsgStateEnd_VALUE = 1;
        public static final int MsgStateActive_VALUE = 2;

        @java.lang.Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new java.lang.IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @java.lang.Deprecated
        public static MsgStateType valueOf(int value) {
            return forNumber(value);
        }

        public static MsgStateType forNumber(int value) {
            switch (value) {
                case 0:
                    return MsgStateBegin;
                case 1:
                    return MsgStateEnd;
                case 2:
                    return MsgStateActive;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<MsgStateType>
        internalGetValueMap() {
            return internalValueMap;
        }

        private static final Internal.EnumLiteMap<
                MsgStateType> internalValueMap =
                new Internal.EnumLiteMap<MsgStateType>() {
                    @java.lang.Override
                    public MsgStateType findValueByNumber(int number) {
                        return MsgStateType.forNumber(number);
                    }
                };

        public static Internal.EnumVerifier
        internalGetVerifier() {
            return MsgStateTypeVerifier.INSTANCE;
        }

        public static final class MsgStateTypeVerifier implements
                Internal.EnumVerifier {
            public static final Internal.EnumVerifier INSTANCE = new MsgStateTypeVerifier();

            private MsgStateTypeVerifier() {
            }

            @java.lang.Override
            public boolean isInRange(int number) {
                return MsgStateType.forNumber(number) != null;
            }
        }

        private final int value;

        private MsgStateType(int value) {
            this.value = value;
        }
    }

    public enum MsgHeartBeatType
            implements Internal.EnumLite {
        MsgHeartBeatDefault(0),
        UNRECOGNIZED(-1),
        ;

        public static final int MsgHeartBeatDefault_VALUE = 0;

        @java.lang.Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new java.lang.IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @java.lang.Deprecated
        public static MsgHeartBeatType valueOf(int value) {
            return forNumber(value);
        }

        public static MsgHeartBeatType forNumber(int value) {
            switch (value) {
                case 0:
                    return MsgHeartBeatDefault;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<MsgHeartBeatType>
        internalGetValueMap() {
            return internalValueMap;
        }

        private static final Internal.EnumLiteMap<
                MsgHeartBeatType> internalValueMap =
                new Internal.EnumLiteMap<MsgHeartBeatType>() {
                    @java.lang.Override
                    public MsgHeartBeatType findValueByNumber(int number) {
                        return MsgHeartBeatType.forNumber(number);
                    }
                };

        public static Internal.EnumVerifier
        internalGetVerifier() {
            return MsgHeartBeatTypeVerifier.INSTANCE;
        }

        public static final class MsgHeartBeatTypeVerifier implements
                Internal.EnumVerifier {
            public static final Internal.EnumVerifier INSTANCE = new MsgHeartBeatTypeVerifier();

            private MsgHeartBeatTypeVerifier() {
            }

            @java.lang.Override
            public boolean isInRange(int number) {
                return MsgHeartBeatType.forNumber(number) != null;
            }
        }

        private final int value;

        private MsgHeartBeatType(int value) {
            this.value = value;
        }
    }

    public enum MsgRawType
            implements Internal.EnumLite {
        MsgRawBinary(0),
        MsgRawString(1),
        UNRECOGNIZED(-1),
        ;

        public static final int MsgRawBinary_VALUE = 0;
        public static final int MsgRawString_VALUE = 1;

        @java.lang.Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new java.lang.IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @java.lang.Deprecated
        public static MsgRawType valueOf(int value) {
            return forNumber(value);
        }

        public static MsgRawType forNumber(int value) {
            switch (value) {
                case 0:
                    return MsgRawBinary;
                case 1:
                    return MsgRawString;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<MsgRawType>
        internalGetValueMap() {
            return internalValueMap;
        }

        private static final Internal.EnumLiteMap<
                MsgRawType> internalValueMap =
                new Internal.EnumLiteMap<MsgRawType>() {
                    @java.lang.Override
                    public MsgRawType findValueByNumber(int number) {
                        return MsgRawType.forNumber(number);
                    }
                };

        public static Internal.EnumVerifier
        internalGetVerifier() {
            return MsgRawTypeVerifier.INSTANCE;
        }

        public static final class MsgRawTypeVerifier implements
                Internal.EnumVerifier {
            public static final Internal.EnumVerifier INSTANCE = new MsgRawTypeVerifier();

            private MsgRawTypeVerifier() {
            }

            @java.lang.Override
            public boolean isInRange(int number) {
                return MsgRawType.forNumber(number) != null;
            }
        }

        private final int value;

        private MsgRawType(int value) {
            this.value = value;
        }
    }
}
