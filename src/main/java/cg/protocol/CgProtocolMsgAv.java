package cg.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

public final class CgProtocolMsgAv {
    private CgProtocolMsgAv() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
    }

    public enum AVVideoFormatLevelType implements Internal.EnumLite {

        AVVideoFormatLevelNone(0),

        AVVideoFormatLevel360p30r3000(1),

        AVVideoFormatLevel480p30r4000(2),

        AVVideoFormatLevel540p30r4000(3),

        AVVideoFormatLevel576p30r4000(4),

        AVVideoFormatLevel576p60r4000(5),

        AVVideoFormatLevel720p30r4000(6),

        AVVideoFormatLevel720p60r4000(7),

        AVVideoFormatLevel720p30r5000(8),

        AVVideoFormatLevel720p60r5000(9),

        AVVideoFormatLevel720p30r6000(10),

        AVVideoFormatLevel720p60r6000(11),

        AVVideoFormatLevel720p30r8000(12),

        AVVideoFormatLevel720p60r8000(13),

        AVVideoFormatLevel1080p30r4000(14),

        AVVideoFormatLevel1080p60r4000(15),

        AVVideoFormatLevel1080p30r5000(16),

        AVVideoFormatLevel1080p60r5000(17),

        AVVideoFormatLevel1080p30r6000(18),

        AVVideoFormatLevel1080p60r6000(19),

        AVVideoFormatLevel1080p30r8000(20),

        AVVideoFormatLevel1080p60r8000(21),

        AVVideoFormatLevel1080p30r10000(22),

        AVVideoFormatLevel1080p60r10000(23),

        AVVideoFormatLevel1080p30r12000(24),

        AVVideoFormatLevel1080p60r12000(25),

        AVVideoFormatLevel1440p30r8000(26),

        AVVideoFormatLevel1440p60r8000(27),

        AVVideoFormatLevel1440p30r10000(28),

        AVVideoFormatLevel1440p60r10000(29),

        AVVideoFormatLevel1440p30r12000(30),

        AVVideoFormatLevel1440p60r12000(31),

        AVVideoFormatLevel1440p30r14000(32),

        AVVideoFormatLevel1440p60r14000(33),

        AVVideoFormatLevel1440p30r16000(34),

        AVVideoFormatLevel1440p60r16000(35),

        AVVideoFormatLevel1440p30r18000(36),

        AVVideoFormatLevel1440p60r18000(37),

        AVVideoFormatLevel1440p30r20000(38),

        AVVideoFormatLevel1440p60r20000(39),

        AVVideoFormatLevel2160p30r20000(40),

        AVVideoFormatLevel2160p60r20000(41),

        AVVideoFormatLevel2160p30r25000(42),

        AVVideoFormatLevel2160p60r25000(43),

        AVVideoFormatLevel2160p30r30000(44),

        AVVideoFormatLevel2160p60r30000(45),

        AVVideoFormatLevel2160p30r35000(46),

        AVVideoFormatLevel2160p60r35000(47),

        AVVideoFormatLevel2160p30r40000(48),

        AVVideoFormatLevel2160p60r40000(49),
        UNRECOGNIZED(-1),
        ;

        public static final int AVVideoFormatLevelNone_VALUE = 0;

        public static final int AVVideoFormatLevel360p30r3000_VALUE = 1;

        public static final int AVVideoFormatLevel480p30r4000_VALUE = 2;

        public static final int AVVideoFormatLevel540p30r4000_VALUE = 3;

        public static final int AVVideoFormatLevel576p30r4000_VALUE = 4;

        public static final int AVVideoFormatLevel576p60r4000_VALUE = 5;

        public static final int AVVideoFormatLevel720p30r4000_VALUE = 6;

        public static final int AVVideoFormatLevel720p60r4000_VALUE = 7;

        public static final int AVVideoFormatLevel720p30r5000_VALUE = 8;

        public static final int AVVideoFormatLevel720p60r5000_VALUE = 9;

        public static final int AVVideoFormatLevel720p30r6000_VALUE = 10;

        public static final int AVVideoFormatLevel720p60r6000_VALUE = 11;

        public static final int AVVideoFormatLevel720p30r8000_VALUE = 12;

        public static final int AVVideoFormatLevel720p60r8000_VALUE = 13;

        public static final int AVVideoFormatLevel1080p30r4000_VALUE = 14;

        public static final int AVVideoFormatLevel1080p60r4000_VALUE = 15;

        public static final int AVVideoFormatLevel1080p30r5000_VALUE = 16;

        public static final int AVVideoFormatLevel1080p60r5000_VALUE = 17;

        public static final int AVVideoFormatLevel1080p30r6000_VALUE = 18;

        public static final int AVVideoFormatLevel1080p60r6000_VALUE = 19;

        public static final int AVVideoFormatLevel1080p30r8000_VALUE = 20;

        public static final int AVVideoFormatLevel1080p60r8000_VALUE = 21;

        public static final int AVVideoFormatLevel1080p30r10000_VALUE = 22;

        public static final int AVVideoFormatLevel1080p60r10000_VALUE = 23;

        public static final int AVVideoFormatLevel1080p30r12000_VALUE = 24;

        public static final int AVVideoFormatLevel1080p60r12000_VALUE = 25;

        public static final int AVVideoFormatLevel1440p30r8000_VALUE = 26;

        public static final int AVVideoFormatLevel1440p60r8000_VALUE = 27;

        public static final int AVVideoFormatLevel1440p30r10000_VALUE = 28;

        public static final int AVVideoFormatLevel1440p60r10000_VALUE = 29;

        public static final int AVVideoFormatLevel1440p30r12000_VALUE = 30;

        public static final int AVVideoFormatLevel1440p60r12000_VALUE = 31;

        public static final int AVVideoFormatLevel1440p30r14000_VALUE = 32;

        public static final int AVVideoFormatLevel1440p60r14000_VALUE = 33;

        public static final int AVVideoFormatLevel1440p30r16000_VALUE = 34;

        public static final int AVVideoFormatLevel1440p60r16000_VALUE = 35;

        public static final int AVVideoFormatLevel1440p30r18000_VALUE = 36;

        public static final int AVVideoFormatLevel1440p60r18000_VALUE = 37;

        public static final int AVVideoFormatLevel1440p30r20000_VALUE = 38;

        public static final int AVVideoFormatLevel1440p60r20000_VALUE = 39;

        public static final int AVVideoFormatLevel2160p30r20000_VALUE = 40;

        public static final int AVVideoFormatLevel2160p60r20000_VALUE = 41;

        public static final int AVVideoFormatLevel2160p30r25000_VALUE = 42;

        public static final int AVVideoFormatLevel2160p60r25000_VALUE = 43;

        public static final int AVVideoFormatLevel2160p30r30000_VALUE = 44;

        public static final int AVVideoFormatLevel2160p60r30000_VALUE = 45;

        public static final int AVVideoFormatLevel2160p30r35000_VALUE = 46;

        public static final int AVVideoFormatLevel2160p60r35000_VALUE = 47;

        public static final int AVVideoFormatLevel2160p30r40000_VALUE = 48;

        public static final int AVVideoFormatLevel2160p60r40000_VALUE = 49;

        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                    "Can't get the number of an unknown enum value.");
            }
            return value;
        }


        @Deprecated
        public static AVVideoFormatLevelType valueOf(int value) {
            return forNumber(value);
        }

        public static AVVideoFormatLevelType forNumber(int value) {
            switch (value) {
                case 0: return AVVideoFormatLevelNone;
                case 1: return AVVideoFormatLevel360p30r3000;
                case 2: return AVVideoFormatLevel480p30r4000;
                case 3: return AVVideoFormatLevel540p30r4000;
                case 4: return AVVideoFormatLevel576p30r4000;
                case 5: return AVVideoFormatLevel576p60r4000;
                case 6: return AVVideoFormatLevel720p30r4000;
                case 7: return AVVideoFormatLevel720p60r4000;
                case 8: return AVVideoFormatLevel720p30r5000;
                case 9: return AVVideoFormatLevel720p60r5000;
                case 10: return AVVideoFormatLevel720p30r6000;
                case 11: return AVVideoFormatLevel720p60r6000;
                case 12: return AVVideoFormatLevel720p30r8000;
                case 13: return AVVideoFormatLevel720p60r8000;
                case 14: return AVVideoFormatLevel1080p30r4000;
                case 15: return AVVideoFormatLevel1080p60r4000;
                case 16: return AVVideoFormatLevel1080p30r5000;
                case 17: return AVVideoFormatLevel1080p60r5000;
                case 18: return AVVideoFormatLevel1080p30r6000;
                case 19: return AVVideoFormatLevel1080p60r6000;
                case 20: return AVVideoFormatLevel1080p30r8000;
                case 21: return AVVideoFormatLevel1080p60r8000;
                case 22: return AVVideoFormatLevel1080p30r10000;
                case 23: return AVVideoFormatLevel1080p60r10000;
                case 24: return AVVideoFormatLevel1080p30r12000;
                case 25: return AVVideoFormatLevel1080p60r12000;
                case 26: return AVVideoFormatLevel1440p30r8000;
                case 27: return AVVideoFormatLevel1440p60r8000;
                case 28: return AVVideoFormatLevel1440p30r10000;
                case 29: return AVVideoFormatLevel1440p60r10000;
                case 30: return AVVideoFormatLevel1440p30r12000;
                case 31: return AVVideoFormatLevel1440p60r12000;
                case 32: return AVVideoFormatLevel1440p30r14000;
                case 33: return AVVideoFormatLevel1440p60r14000;
                case 34: return AVVideoFormatLevel1440p30r16000;
                case 35: return AVVideoFormatLevel1440p60r16000;
                case 36: return AVVideoFormatLevel1440p30r18000;
                case 37: return AVVideoFormatLevel1440p60r18000;
                case 38: return AVVideoFormatLevel1440p30r20000;
                case 39: return AVVideoFormatLevel1440p60r20000;
                case 40: return AVVideoFormatLevel2160p30r20000;
                case 41: return AVVideoFormatLevel2160p60r20000;
                case 42: return AVVideoFormatLevel2160p30r25000;
                case 43: return AVVideoFormatLevel2160p60r25000;
                case 44: return AVVideoFormatLevel2160p30r30000;
                case 45: return AVVideoFormatLevel2160p60r30000;
                case 46: return AVVideoFormatLevel2160p30r35000;
                case 47: return AVVideoFormatLevel2160p60r35000;
                case 48: return AVVideoFormatLevel2160p30r40000;
                case 49: return AVVideoFormatLevel2160p60r40000;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<AVVideoFormatLevelType>
                internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                AVVideoFormatLevelType> internalValueMap =
                  new Internal.EnumLiteMap<AVVideoFormatLevelType>() {
                    @Override
                    public AVVideoFormatLevelType findValueByNumber(int number) {
                      return AVVideoFormatLevelType.forNumber(number);
                    }
                  };

        public static Internal.EnumVerifier internalGetVerifier() {
            return AVVideoFormatLevelTypeVerifier.INSTANCE;
        }

        public static final class AVVideoFormatLevelTypeVerifier implements 
                Internal.EnumVerifier {
            public static final Internal.EnumVerifier INSTANCE =
                    new AVVideoFormatLevelTypeVerifier();

            private AVVideoFormatLevelTypeVerifier() {
            }

            @Override
            public boolean isInRange(int number) {
                return AVVideoFormatLevelType.forNumber(number) != null;
            }
        }

        private final int value;

        private AVVideoFormatLevelType(int value) {
            this.value = value;
        }

    }

    public enum MsgAVOutputType implements Internal.EnumLite {

        MsgAVOutputAudioParams(0),

        MsgAVOutputAudioFormatLevel(1),

        MsgAVOutputAudio(2),

        MsgAVOutputVideoParams(10),

        MsgAVOutputVideoFormatLevel(11),

        MsgAVOutputVideo(12),

        MsgAVOutputVideoSceneChange(13),

        MsgAVOutputVideoStreamingParameter(14),
        UNRECOGNIZED(-1),
        ;


        public static final int MsgAVOutputAudioParams_VALUE = 0;

        public static final int MsgAVOutputAudioFormatLevel_VALUE = 1;

        public static final int MsgAVOutputAudio_VALUE = 2;

        public static final int MsgAVOutputVideoParams_VALUE = 10;

        public static final int MsgAVOutputVideoFormatLevel_VALUE = 11;

        public static final int MsgAVOutputVideo_VALUE = 12;

        public static final int MsgAVOutputVideoSceneChange_VALUE = 13;

        public static final int MsgAVOutputVideoStreamingParameter_VALUE = 14;

        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                    "Can't get the number of an unknown enum value.");
            }
            return value;
        }


        @Deprecated
        public static MsgAVOutputType valueOf(int value) {
            return forNumber(value);
        }

        public static MsgAVOutputType forNumber(int value) {
            switch (value) {
                case 0: return MsgAVOutputAudioParams;
                case 1: return MsgAVOutputAudioFormatLevel;
                case 2: return MsgAVOutputAudio;
                case 10: return MsgAVOutputVideoParams;
                case 11: return MsgAVOutputVideoFormatLevel;
                case 12: return MsgAVOutputVideo;
                case 13: return MsgAVOutputVideoSceneChange;
                case 14: return MsgAVOutputVideoStreamingParameter;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<MsgAVOutputType>
                internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                MsgAVOutputType> internalValueMap =
                  new Internal.EnumLiteMap<MsgAVOutputType>() {
                    @Override
                    public MsgAVOutputType findValueByNumber(int number) {
                      return MsgAVOutputType.forNumber(number);
                    }
                  };

        public static Internal.EnumVerifier internalGetVerifier() {
            return MsgAVOutputTypeVerifier.INSTANCE;
        }

        public static final class MsgAVOutputTypeVerifier implements 
                Internal.EnumVerifier {
            public static final Internal.EnumVerifier INSTANCE =
                    new MsgAVOutputTypeVerifier();

            private MsgAVOutputTypeVerifier() {
            }

            @Override
            public boolean isInRange(int number) {
                return MsgAVOutputType.forNumber(number) != null;
            }
        }

        private final int value;

        private MsgAVOutputType(int value) {
            this.value = value;
        }

    }

    public enum MsgAVInputType implements Internal.EnumLite {

        MsgAVInputAudio(0),

        MsgAVInputVideo(1),
        UNRECOGNIZED(-1),
        ;


        public static final int MsgAVInputAudio_VALUE = 0;

        public static final int MsgAVInputVideo_VALUE = 1;

        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                    "Can't get the number of an unknown enum value.");
            }
            return value;
        }


        @Deprecated
        public static MsgAVInputType valueOf(int value) {
            return forNumber(value);
        }

        public static MsgAVInputType forNumber(int value) {
            switch (value) {
                case 0: return MsgAVInputAudio;
                case 1: return MsgAVInputVideo;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<MsgAVInputType>
                internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                MsgAVInputType> internalValueMap =
                  new Internal.EnumLiteMap<MsgAVInputType>() {
                    @Override
                    public MsgAVInputType findValueByNumber(int number) {
                      return MsgAVInputType.forNumber(number);
                    }
                  };

        public static Internal.EnumVerifier internalGetVerifier() {
            return MsgAVInputTypeVerifier.INSTANCE;
        }

        public static final class MsgAVInputTypeVerifier implements 
                Internal.EnumVerifier {
            public static final Internal.EnumVerifier INSTANCE =
                    new MsgAVInputTypeVerifier();

            private MsgAVInputTypeVerifier() {
            }

            @Override
            public boolean isInRange(int number) {
                return MsgAVInputType.forNumber(number) != null;
            }
        }

        private final int value;

        private MsgAVInputType(int value) {
            this.value = value;
        }

    }

    public interface AVTSOrBuilder extends MessageLiteOrBuilder{

        long getGbts();


        long getGpts();


        long getGsts();


        long getLrts();


        long getLcts();


        long getLets();


        long getLdts();


        long getLsts();


        long getTrts();


        long getTcts();


        long getTsts();

        @Override
        MessageLite getDefaultInstanceForType();

        @Override
        boolean isInitialized();

    }

    public  static final class AVTS extends
                GeneratedMessageLite<
                        AVTS, AVTS.Builder> implements AVTSOrBuilder {
        private AVTS() {
        }
        public static final int GBTS_FIELD_NUMBER = 1;
        private long gbts_;

        @Override
        public long getGbts() {
            return gbts_;
        }

        private void setGbts(long value) {

            gbts_ = value;
        }

        private void clearGbts() {

            gbts_ = 0L;
        }

        public static final int GPTS_FIELD_NUMBER = 2;
        private long gpts_;

        @Override
        public long getGpts() {
            return gpts_;
        }

        private void setGpts(long value) {

            gpts_ = value;
        }

        private void clearGpts() {

            gpts_ = 0L;
        }

        public static final int GSTS_FIELD_NUMBER = 3;
        private long gsts_;

        @Override
        public long getGsts() {
            return gsts_;
        }

        private void setGsts(long value) {

            gsts_ = value;
        }

        private void clearGsts() {

            gsts_ = 0L;
        }

        public static final int LRTS_FIELD_NUMBER = 4;
        private long lrts_;

        @Override
        public long getLrts() {
            return lrts_;
        }

        private void setLrts(long value) {

            lrts_ = value;
        }

        private void clearLrts() {

            lrts_ = 0L;
        }

        public static final int LCTS_FIELD_NUMBER = 5;
        private long lcts_;

        @Override
        public long getLcts() {
            return lcts_;
        }

        private void setLcts(long value) {

            lcts_ = value;
        }

        private void clearLcts() {

            lcts_ = 0L;
        }

        public static final int LETS_FIELD_NUMBER = 6;
        private long lets_;

        @Override
        public long getLets() {
            return lets_;
        }

        private void setLets(long value) {

            lets_ = value;
        }

        private void clearLets() {

            lets_ = 0L;
        }

        public static final int LDTS_FIELD_NUMBER = 7;
        private long ldts_;

        @Override
        public long getLdts() {
            return ldts_;
        }

        private void setLdts(long value) {

            ldts_ = value;
        }

        private void clearLdts() {

            ldts_ = 0L;
        }

        public static final int LSTS_FIELD_NUMBER = 8;
        private long lsts_;

        @Override
        public long getLsts() {
            return lsts_;
        }

        private void setLsts(long value) {

            lsts_ = value;
        }

        private void clearLsts() {

            lsts_ = 0L;
        }

        public static final int TRTS_FIELD_NUMBER = 9;
        private long trts_;

        @Override
        public long getTrts() {
            return trts_;
        }

        private void setTrts(long value) {

            trts_ = value;
        }

        private void clearTrts() {

            trts_ = 0L;
        }

        public static final int TCTS_FIELD_NUMBER = 10;
        private long tcts_;

        @Override
        public long getTcts() {
            return tcts_;
        }

        private void setTcts(long value) {

            tcts_ = value;
        }

        private void clearTcts() {

            tcts_ = 0L;
        }

        public static final int TSTS_FIELD_NUMBER = 11;
        private long tsts_;

        @Override
        public long getTsts() {
            return tsts_;
        }

        private void setTsts(long value) {

            tsts_ = value;
        }

        private void clearTsts() {

            tsts_ = 0L;
        }

        public static CgProtocolMsgAv.AVTS parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static CgProtocolMsgAv.AVTS parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static CgProtocolMsgAv.AVTS parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static CgProtocolMsgAv.AVTS parseFrom(
                InputStream in)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, in);
        }
        public static CgProtocolMsgAv.AVTS parseFrom(
                CodedInputStream in)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, in);
        }

        public static CgProtocolMsgAv.AVTS parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CgProtocolMsgAv.AVTS parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CgProtocolMsgAv.AVTS parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CgProtocolMsgAv.AVTS parseFrom(
                InputStream in,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, in, extensionRegistry);
        }
        public static CgProtocolMsgAv.AVTS parseFrom(
                CodedInputStream in,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, in, extensionRegistry);
        }

        public static CgProtocolMsgAv.AVTS parseDelimitedFrom(
                InputStream in)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, in);
        }
        public static CgProtocolMsgAv.AVTS parseDelimitedFrom(
                InputStream in,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, in, extensionRegistry);
        }


        @Override
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new AVTS();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                        "gbts_",
                        "gpts_",
                        "gsts_",
                        "lrts_",
                        "lcts_",
                        "lets_",
                        "ldts_",
                        "lsts_",
                        "trts_",
                        "tcts_",
                        "tsts_",
                    };
                    String info =
                        "\u0000\u000b\u0000\u0000\u0001\u000b\u000b\u0000\u0000" +
                        "\u0000\u0001\u0010\u0002\u0010\u0003\u0010\u0004\u0010\u0005\u0010" +
                        "\u0006\u0010\u0007\u0010\b\u0010\t\u0010\n\u0010\u000b\u0010";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<CgProtocolMsgAv.AVTS> parser
                            = PARSER;
                    if (parser == null) {
                        synchronized (CgProtocolMsgAv.AVTS.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<
                                            CgProtocolMsgAv.AVTS>(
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



        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(CgProtocolMsgAv.AVTS prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }


        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        CgProtocolMsgAv.AVTS, Builder>
                implements
                CgProtocolMsgAv.AVTSOrBuilder {

            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public long getGbts() {
                return instance.getGbts();
            }

            public Builder setGbts(long value) {
                copyOnWrite();
                instance.setGbts(value);
                return this;
            }

            public Builder clearGbts() {
                copyOnWrite();
                instance.clearGbts();
                return this;
            }


            @Override
            public long getGpts() {
                return instance.getGpts();
            }

            public Builder setGpts(long value) {
                copyOnWrite();
                instance.setGpts(value);
                return this;
            }

            public Builder clearGpts() {
                copyOnWrite();
                instance.clearGpts();
                return this;
            }


            @Override
            public long getGsts() {
                return instance.getGsts();
            }

            public Builder setGsts(long value) {
                copyOnWrite();
                instance.setGsts(value);
                return this;
            }

            public Builder clearGsts() {
                copyOnWrite();
                instance.clearGsts();
                return this;
            }


            @Override
            public long getLrts() {
                return instance.getLrts();
            }

            public Builder setLrts(long value) {
                copyOnWrite();
                instance.setLrts(value);
                return this;
            }

            public Builder clearLrts() {
                copyOnWrite();
                instance.clearLrts();
                return this;
            }


            @Override
            public long getLcts() {
                return instance.getLcts();
            }

            public Builder setLcts(long value) {
                copyOnWrite();
                instance.setLcts(value);
                return this;
            }

            public Builder clearLcts() {
                copyOnWrite();
                instance.clearLcts();
                return this;
            }


            @Override
            public long getLets() {
                return instance.getLets();
            }

            public Builder setLets(long value) {
                copyOnWrite();
                instance.setLets(value);
                return this;
            }

            public Builder clearLets() {
                copyOnWrite();
                instance.clearLets();
                return this;
            }


            @Override
            public long getLdts() {
                return instance.getLdts();
            }

            public Builder setLdts(long value) {
                copyOnWrite();
                instance.setLdts(value);
                return this;
            }

            public Builder clearLdts() {
                copyOnWrite();
                instance.clearLdts();
                return this;
            }


            @Override
            public long getLsts() {
                return instance.getLsts();
            }

            public Builder setLsts(long value) {
                copyOnWrite();
                instance.setLsts(value);
                return this;
            }

            public Builder clearLsts() {
                copyOnWrite();
                instance.clearLsts();
                return this;
            }


            @Override
            public long getTrts() {
                return instance.getTrts();
            }

            public Builder setTrts(long value) {
                copyOnWrite();
                instance.setTrts(value);
                return this;
            }

            public Builder clearTrts() {
                copyOnWrite();
                instance.clearTrts();
                return this;
            }


            @Override
            public long getTcts() {
                return instance.getTcts();
            }

            public Builder setTcts(long value) {
                copyOnWrite();
                instance.setTcts(value);
                return this;
            }

            public Builder clearTcts() {
                copyOnWrite();
                instance.clearTcts();
                return this;
            }


            @Override
            public long getTsts() {
                return instance.getTsts();
            }

            public Builder setTsts(long value) {
                copyOnWrite();
                instance.setTsts(value);
                return this;
            }

            public Builder clearTsts() {
                copyOnWrite();
                instance.clearTsts();
                return this;
            }

        }

        private static final CgProtocolMsgAv.AVTS DEFAULT_INSTANCE;
        static {
            AVTS defaultInstance = new AVTS();
            GeneratedMessageLite.registerDefaultInstance(AVTS.class, defaultInstance);
            DEFAULT_INSTANCE = defaultInstance;
        }

        public static CgProtocolMsgAv.AVTS getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }


        private static volatile com.google.protobuf.Parser<
                CgProtocolMsgAv.AVTS> PARSER;

        public static com.google.protobuf.Parser<
                CgProtocolMsgAv.AVTS> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    public interface AVVideoParamsOrBuilder extends MessageLiteOrBuilder{

        int getFormatValue();

        CgProtocolDef.VideoCodecType getFormat();


        int getWidth();


        int getHeight();


        int getFpsNom();


        int getFpsDen();


        int getRangeValue();

        CgProtocolDef.VideoColorRangeType getRange();


        int getSpaceValue();

        CgProtocolDef.VideoColorSpaceType getSpace();


        int getNpl();


        int getBitdepth();


        int getBitrate();

        @Override
        MessageLite getDefaultInstanceForType();

        @Override
        boolean isInitialized();

    }

    public  static final class AVVideoParams extends
                GeneratedMessageLite<
                        AVVideoParams, AVVideoParams.Builder> implements AVVideoParamsOrBuilder {
        private AVVideoParams() {
        }
        public static final int FORMAT_FIELD_NUMBER = 1;
        private int format_;

        @Override
        public int getFormatValue() {
            return format_;
        }

        @Override
        public CgProtocolDef.VideoCodecType getFormat() {
            CgProtocolDef.VideoCodecType result = CgProtocolDef.VideoCodecType.forNumber(format_);
            return result == null ? CgProtocolDef.VideoCodecType.UNRECOGNIZED : result;
        }

        private void setFormatValue(int value) {
            format_ = value;
        }

        private void setFormat(CgProtocolDef.VideoCodecType value) {
            Objects.requireNonNull(value);
            format_ = value.getNumber();
        }

        private void clearFormat() {

            format_ = 0;
        }

        public static final int WIDTH_FIELD_NUMBER = 2;
        private int width_;

        @Override
        public int getWidth() {
            return width_;
        }

        private void setWidth(int value) {

            width_ = value;
        }

        private void clearWidth() {

            width_ = 0;
        }

        public static final int HEIGHT_FIELD_NUMBER = 3;
        private int height_;

        @Override
        public int getHeight() {
            return height_;
        }

        private void setHeight(int value) {

            height_ = value;
        }

        private void clearHeight() {

            height_ = 0;
        }

        public static final int FPS_NOM_FIELD_NUMBER = 4;
        private int fpsNom_;

        @Override
        public int getFpsNom() {
            return fpsNom_;
        }

        private void setFpsNom(int value) {

            fpsNom_ = value;
        }

        private void clearFpsNom() {

            fpsNom_ = 0;
        }

        public static final int FPS_DEN_FIELD_NUMBER = 5;
        private int fpsDen_;

        @Override
        public int getFpsDen() {
            return fpsDen_;
        }

        private void setFpsDen(int value) {

            fpsDen_ = value;
        }

        private void clearFpsDen() {

            fpsDen_ = 0;
        }

        public static final int RANGE_FIELD_NUMBER = 6;
        private int range_;

        @Override
        public int getRangeValue() {
            return range_;
        }

        @Override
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

        public static final int SPACE_FIELD_NUMBER = 7;
        private int space_;

        @Override
        public int getSpaceValue() {
            return space_;
        }

        @Override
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

        public static final int NPL_FIELD_NUMBER = 8;
        private int npl_;

        @Override
        public int getNpl() {
            return npl_;
        }

        private void setNpl(int value) {

            npl_ = value;
        }

        private void clearNpl() {

            npl_ = 0;
        }

        public static final int BITDEPTH_FIELD_NUMBER = 9;
        private int bitdepth_;

        @Override
        public int getBitdepth() {
            return bitdepth_;
        }

        private void setBitdepth(int value) {

            bitdepth_ = value;
        }

        private void clearBitdepth() {

            bitdepth_ = 0;
        }

        public static final int BITRATE_FIELD_NUMBER = 10;
        private int bitrate_;

        @Override
        public int getBitrate() {
            return bitrate_;
        }

        private void setBitrate(int value) {

            bitrate_ = value;
        }

        private void clearBitrate() {

            bitrate_ = 0;
        }

        public static CgProtocolMsgAv.AVVideoParams parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static CgProtocolMsgAv.AVVideoParams parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static CgProtocolMsgAv.AVVideoParams parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static CgProtocolMsgAv.AVVideoParams parseFrom(
                InputStream in)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, in);
        }
        public static CgProtocolMsgAv.AVVideoParams parseFrom(
                CodedInputStream in)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, in);
        }

        public static CgProtocolMsgAv.AVVideoParams parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CgProtocolMsgAv.AVVideoParams parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CgProtocolMsgAv.AVVideoParams parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CgProtocolMsgAv.AVVideoParams parseFrom(
                InputStream in,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, in, extensionRegistry);
        }
        public static CgProtocolMsgAv.AVVideoParams parseFrom(
                CodedInputStream in,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, in, extensionRegistry);
        }

        public static CgProtocolMsgAv.AVVideoParams parseDelimitedFrom(
                InputStream in)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, in);
        }
        public static CgProtocolMsgAv.AVVideoParams parseDelimitedFrom(
                InputStream in,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, in, extensionRegistry);
        }


        @Override
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new AVVideoParams();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                        "format_",
                        "width_",
                        "height_",
                        "fpsNom_",
                        "fpsDen_",
                        "range_",
                        "space_",
                        "npl_",
                        "bitdepth_",
                        "bitrate_",
                    };
                    String info =
                        "\u0000\n\u0000\u0000\u0001\n\n\u0000\u0000\u0000\u0001\f\u0002\u000f" +
                        "\u0003\u000f\u0004\u000f\u0005\u000f\u0006\f\u0007\f\b\u000f\t\u000f" +
                        "\n\u000f";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<CgProtocolMsgAv.AVVideoParams> parser
                            = PARSER;
                    if (parser == null) {
                        synchronized (CgProtocolMsgAv.AVVideoParams.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<
                                            CgProtocolMsgAv.AVVideoParams>(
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



        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(CgProtocolMsgAv.AVVideoParams prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }


        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        CgProtocolMsgAv.AVVideoParams, Builder>
                implements
                CgProtocolMsgAv.AVVideoParamsOrBuilder {

            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public int getFormatValue() {
                return instance.getFormatValue();
            }

            public Builder setFormatValue(int value) {
                copyOnWrite();
                instance.setFormatValue(value);
                return this;
            }


            @Override
            public CgProtocolDef.VideoCodecType getFormat() {
                return instance.getFormat();
            }

            public Builder setFormat(CgProtocolDef.VideoCodecType value) {
                copyOnWrite();
                instance.setFormat(value);
                return this;
            }

            public Builder clearFormat() {
                copyOnWrite();
                instance.clearFormat();
                return this;
            }


            @Override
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


            @Override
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


            @Override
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


            @Override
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


            @Override
            public int getRangeValue() {
                return instance.getRangeValue();
            }

            public Builder setRangeValue(int value) {
                copyOnWrite();
                instance.setRangeValue(value);
                return this;
            }


            @Override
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


            @Override
            public int getSpaceValue() {
                return instance.getSpaceValue();
            }

            public Builder setSpaceValue(int value) {
                copyOnWrite();
                instance.setSpaceValue(value);
                return this;
            }


            @Override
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


            @Override
            public int getNpl() {
                return instance.getNpl();
            }

            public Builder setNpl(int value) {
                copyOnWrite();
                instance.setNpl(value);
                return this;
            }

            public Builder clearNpl() {
                copyOnWrite();
                instance.clearNpl();
                return this;
            }


            @Override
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


            @Override
            public int getBitrate() {
                return instance.getBitrate();
            }

            public Builder setBitrate(int value) {
                copyOnWrite();
                instance.setBitrate(value);
                return this;
            }

            public Builder clearBitrate() {
                copyOnWrite();
                instance.clearBitrate();
                return this;
            }

        }

        private static final CgProtocolMsgAv.AVVideoParams DEFAULT_INSTANCE;
        static {
            AVVideoParams defaultInstance = new AVVideoParams();
            GeneratedMessageLite.registerDefaultInstance(AVVideoParams.class, defaultInstance);
            DEFAULT_INSTANCE = defaultInstance;
        }

        public static CgProtocolMsgAv.AVVideoParams getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }


        private static volatile com.google.protobuf.Parser<
                CgProtocolMsgAv.AVVideoParams> PARSER;

        public static com.google.protobuf.Parser<
                CgProtocolMsgAv.AVVideoParams> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    public interface AVVideoFrameOrBuilder extends MessageLiteOrBuilder{

        boolean hasParams();

        AVVideoParams getParams();


        boolean hasTs();

        AVTS getTs();


        ByteString getData();

        @Override
        MessageLite getDefaultInstanceForType();

        @Override
        boolean isInitialized();
    }

    public  static final class AVVideoFrame extends
                GeneratedMessageLite<
                        AVVideoFrame, AVVideoFrame.Builder> implements AVVideoFrameOrBuilder {
        private AVVideoFrame() {
            data_ = ByteString.EMPTY;
        }
        public static final int PARAMS_FIELD_NUMBER = 1;
        private AVVideoParams params_;

        @Override
        public boolean hasParams() {
            return params_ != null;
        }

        @Override
        public AVVideoParams getParams() {
            return params_ == null ? AVVideoParams.getDefaultInstance() : params_;
        }

        private void setParams(AVVideoParams value) {
            Objects.requireNonNull(value);
            params_ = value;

        }

        private void setParams(AVVideoParams.Builder builderForValue) {
            params_ = builderForValue.build();
        }

        private void mergeParams(AVVideoParams value) {
            Objects.requireNonNull(value);
            if (params_ != null &&
                    params_ != AVVideoParams.getDefaultInstance()) {
                params_ =
                    AVVideoParams.newBuilder(params_).mergeFrom(value).buildPartial();
            } else {
                params_ = value;
            }

        }

        private void clearParams() {  params_ = null;

        }

        public static final int TS_FIELD_NUMBER = 2;
        private AVTS ts_;

        @Override
        public boolean hasTs() {
            return ts_ != null;
        }

        @Override
        public AVTS getTs() {
            return ts_ == null ? AVTS.getDefaultInstance() : ts_;
        }

        private void setTs(AVTS value) {
            Objects.requireNonNull(value);
            ts_ = value;

        }

        private void setTs(AVTS.Builder builderForValue) {
            ts_ = builderForValue.build();
        }

        private void mergeTs(AVTS value) {
            Objects.requireNonNull(value);
            if (ts_ != null &&
                    ts_ != AVTS.getDefaultInstance()) {
                ts_ =
                    AVTS.newBuilder(ts_).mergeFrom(value).buildPartial();
            } else {
                ts_ = value;
            }

        }

        private void clearTs() {  ts_ = null;

        }

        public static final int DATA_FIELD_NUMBER = 3;
        private ByteString data_;

        @Override
        public ByteString getData() {
            return data_;
        }

        private void setData(ByteString value) {
            Objects.requireNonNull(value);
            data_ = value;
        }

        private void clearData() {

            data_ = getDefaultInstance().getData();
        }

        public static CgProtocolMsgAv.AVVideoFrame parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static CgProtocolMsgAv.AVVideoFrame parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static CgProtocolMsgAv.AVVideoFrame parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static CgProtocolMsgAv.AVVideoFrame parseFrom(
                InputStream in)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, in);
        }
        public static CgProtocolMsgAv.AVVideoFrame parseFrom(
                CodedInputStream in)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, in);
        }

        public static CgProtocolMsgAv.AVVideoFrame parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CgProtocolMsgAv.AVVideoFrame parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CgProtocolMsgAv.AVVideoFrame parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CgProtocolMsgAv.AVVideoFrame parseFrom(
                InputStream in,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, in, extensionRegistry);
        }
        public static CgProtocolMsgAv.AVVideoFrame parseFrom(
                CodedInputStream in,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, in, extensionRegistry);
        }

        public static CgProtocolMsgAv.AVVideoFrame parseDelimitedFrom(
                InputStream in)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, in);
        }
        public static CgProtocolMsgAv.AVVideoFrame parseDelimitedFrom(
                InputStream in,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, in, extensionRegistry);
        }


        @Override
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new AVVideoFrame();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                        "params_",
                        "ts_",
                        "data_",
                    };
                    String info =
                        "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001" +
                        "\t\u0002\t\u0003\n";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<CgProtocolMsgAv.AVVideoFrame> parser
                            = PARSER;
                    if (parser == null) {
                        synchronized (CgProtocolMsgAv.AVVideoFrame.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<
                                            CgProtocolMsgAv.AVVideoFrame>(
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



        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(CgProtocolMsgAv.AVVideoFrame prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }


        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        CgProtocolMsgAv.AVVideoFrame, Builder>
                implements
                CgProtocolMsgAv.AVVideoFrameOrBuilder {

            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public boolean hasParams() {
                return instance.hasParams();
            }

            @Override
            public AVVideoParams getParams() {
                return instance.getParams();
            }

            public Builder setParams(AVVideoParams value) {
                copyOnWrite();
                instance.setParams(value);
                return this;
            }

            public Builder setParams(
                    AVVideoParams.Builder builderForValue) {
                copyOnWrite();
                instance.setParams(builderForValue);
                return this;
            }

            public Builder mergeParams(AVVideoParams value) {
                copyOnWrite();
                instance.mergeParams(value);
                return this;
            }

            public Builder clearParams() {
                copyOnWrite();
                instance.clearParams();
                return this;
            }


            @Override
            public boolean hasTs() {
                return instance.hasTs();
            }

            @Override
            public AVTS getTs() {
                return instance.getTs();
            }

            public Builder setTs(AVTS value) {
                copyOnWrite();
                instance.setTs(value);
                return this;
            }

            public Builder setTs(
                    AVTS.Builder builderForValue) {
                copyOnWrite();
                instance.setTs(builderForValue);
                return this;
            }

            public Builder mergeTs(AVTS value) {
                copyOnWrite();
                instance.mergeTs(value);
                return this;
            }

            public Builder clearTs() {
                copyOnWrite();
                instance.clearTs();
                return this;
            }


            @Override
            public ByteString getData() {
                return instance.getData();
            }

            public Builder setData(ByteString value) {
                copyOnWrite();
                instance.setData(value);
                return this;
            }

            public Builder clearData() {
                copyOnWrite();
                instance.clearData();
                return this;
            }

        }

        private static final CgProtocolMsgAv.AVVideoFrame DEFAULT_INSTANCE;
        static {
            AVVideoFrame defaultInstance = new AVVideoFrame();
            GeneratedMessageLite.registerDefaultInstance(AVVideoFrame.class, defaultInstance);
            DEFAULT_INSTANCE = defaultInstance;
        }

        public static CgProtocolMsgAv.AVVideoFrame getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }


        private static volatile com.google.protobuf.Parser<
                CgProtocolMsgAv.AVVideoFrame> PARSER;

        public static com.google.protobuf.Parser<
                CgProtocolMsgAv.AVVideoFrame> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    public interface AVVideoFormatLevelOrBuilder extends MessageLiteOrBuilder{

        int getLevel();

        @Override
        MessageLite getDefaultInstanceForType();

        @Override
        boolean isInitialized();

    }

    public  static final class AVVideoFormatLevel extends
                GeneratedMessageLite<
                        AVVideoFormatLevel, AVVideoFormatLevel.Builder> implements AVVideoFormatLevelOrBuilder {
        private AVVideoFormatLevel() {
        }
        public static final int LEVEL_FIELD_NUMBER = 1;
        private int level_;

        @Override
        public int getLevel() {
            return level_;
        }

        private void setLevel(int value) {

            level_ = value;
        }

        private void clearLevel() {

            level_ = 0;
        }

        public static CgProtocolMsgAv.AVVideoFormatLevel parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static CgProtocolMsgAv.AVVideoFormatLevel parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static CgProtocolMsgAv.AVVideoFormatLevel parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static CgProtocolMsgAv.AVVideoFormatLevel parseFrom(
                InputStream in)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, in);
        }
        public static CgProtocolMsgAv.AVVideoFormatLevel parseFrom(
                CodedInputStream in)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, in);
        }

        public static CgProtocolMsgAv.AVVideoFormatLevel parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CgProtocolMsgAv.AVVideoFormatLevel parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CgProtocolMsgAv.AVVideoFormatLevel parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CgProtocolMsgAv.AVVideoFormatLevel parseFrom(
                InputStream in,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, in, extensionRegistry);
        }
        public static CgProtocolMsgAv.AVVideoFormatLevel parseFrom(
                CodedInputStream in,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, in, extensionRegistry);
        }

        public static CgProtocolMsgAv.AVVideoFormatLevel parseDelimitedFrom(
                InputStream in)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, in);
        }
        public static CgProtocolMsgAv.AVVideoFormatLevel parseDelimitedFrom(
                InputStream in,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, in, extensionRegistry);
        }


        @Override
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new AVVideoFormatLevel();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                        "level_",
                    };
                    String info =
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001" +
                        "\u000f";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<CgProtocolMsgAv.AVVideoFormatLevel> parser
                            = PARSER;
                    if (parser == null) {
                        synchronized (CgProtocolMsgAv.AVVideoFormatLevel.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<
                                            CgProtocolMsgAv.AVVideoFormatLevel>(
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



        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(CgProtocolMsgAv.AVVideoFormatLevel prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }


        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        CgProtocolMsgAv.AVVideoFormatLevel, Builder>
                implements
                CgProtocolMsgAv.AVVideoFormatLevelOrBuilder {

            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public int getLevel() {
                return instance.getLevel();
            }

            public Builder setLevel(int value) {
                copyOnWrite();
                instance.setLevel(value);
                return this;
            }

            public Builder clearLevel() {
                copyOnWrite();
                instance.clearLevel();
                return this;
            }

        }

        private static final CgProtocolMsgAv.AVVideoFormatLevel DEFAULT_INSTANCE;
        static {
            AVVideoFormatLevel defaultInstance = new AVVideoFormatLevel();
            GeneratedMessageLite.registerDefaultInstance(AVVideoFormatLevel.class, defaultInstance);
            DEFAULT_INSTANCE = defaultInstance;
        }

        public static CgProtocolMsgAv.AVVideoFormatLevel getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }


        private static volatile com.google.protobuf.Parser<
                CgProtocolMsgAv.AVVideoFormatLevel> PARSER;

        public static com.google.protobuf.Parser<
                CgProtocolMsgAv.AVVideoFormatLevel> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    public interface AVVideoFormatLevelRespOrBuilder extends MessageLiteOrBuilder{

        boolean getOk();


        int getLevelFrom();


        int getLevelTo();


        boolean hasParams();

        AVVideoParams getParams();


        int getResult();

        @Override
        MessageLite getDefaultInstanceForType();

        @Override
        boolean isInitialized();

    }

    public  static final class AVVideoFormatLevelResp extends
                GeneratedMessageLite<
                        AVVideoFormatLevelResp, AVVideoFormatLevelResp.Builder> implements AVVideoFormatLevelRespOrBuilder {
        private AVVideoFormatLevelResp() {
        }
        public static final int OK_FIELD_NUMBER = 1;
        private boolean ok_;

        @Override
        public boolean getOk() {
            return ok_;
        }

        private void setOk(boolean value) {

            ok_ = value;
        }

        private void clearOk() {

            ok_ = false;
        }

        public static final int LEVEL_FROM_FIELD_NUMBER = 2;
        private int levelFrom_;

        @Override
        public int getLevelFrom() {
            return levelFrom_;
        }

        private void setLevelFrom(int value) {

            levelFrom_ = value;
        }

        private void clearLevelFrom() {

            levelFrom_ = 0;
        }

        public static final int LEVEL_TO_FIELD_NUMBER = 3;
        private int levelTo_;

        @Override
        public int getLevelTo() {
            return levelTo_;
        }

        private void setLevelTo(int value) {

            levelTo_ = value;
        }

        private void clearLevelTo() {

            levelTo_ = 0;
        }

        public static final int PARAMS_FIELD_NUMBER = 4;
        private AVVideoParams params_;

        @Override
        public boolean hasParams() {
            return params_ != null;
        }

        @Override
        public AVVideoParams getParams() {
            return params_ == null ? AVVideoParams.getDefaultInstance() : params_;
        }

        private void setParams(AVVideoParams value) {
            Objects.requireNonNull(value);
            params_ = value;

        }

        private void setParams(AVVideoParams.Builder builderForValue) {
            params_ = builderForValue.build();
        }

        private void mergeParams(AVVideoParams value) {
            Objects.requireNonNull(value);
            if (params_ != null &&
                    params_ != AVVideoParams.getDefaultInstance()) {
                params_ =
                    AVVideoParams.newBuilder(params_).mergeFrom(value).buildPartial();
            } else {
                params_ = value;
            }

        }

        private void clearParams() {  params_ = null;

        }

        public static final int RESULT_FIELD_NUMBER = 5;
        private int result_;

        @Override
        public int getResult() {
            return result_;
        }

        private void setResult(int value) {

            result_ = value;
        }

        private void clearResult() {

            result_ = 0;
        }

        public static CgProtocolMsgAv.AVVideoFormatLevelResp parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static CgProtocolMsgAv.AVVideoFormatLevelResp parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static CgProtocolMsgAv.AVVideoFormatLevelResp parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static CgProtocolMsgAv.AVVideoFormatLevelResp parseFrom(
                InputStream in)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, in);
        }
        public static CgProtocolMsgAv.AVVideoFormatLevelResp parseFrom(
                CodedInputStream in)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, in);
        }

        public static CgProtocolMsgAv.AVVideoFormatLevelResp parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CgProtocolMsgAv.AVVideoFormatLevelResp parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CgProtocolMsgAv.AVVideoFormatLevelResp parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CgProtocolMsgAv.AVVideoFormatLevelResp parseFrom(
                InputStream in,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, in, extensionRegistry);
        }
        public static CgProtocolMsgAv.AVVideoFormatLevelResp parseFrom(
                CodedInputStream in,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, in, extensionRegistry);
        }

        public static CgProtocolMsgAv.AVVideoFormatLevelResp parseDelimitedFrom(
                InputStream in)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, in);
        }
        public static CgProtocolMsgAv.AVVideoFormatLevelResp parseDelimitedFrom(
                InputStream in,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, in, extensionRegistry);
        }


        @Override
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new AVVideoFormatLevelResp();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                        "ok_",
                        "levelFrom_",
                        "levelTo_",
                        "params_",
                        "result_",
                    };
                    String info =
                        "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001" +
                        "\u0007\u0002\u000f\u0003\u000f\u0004\t\u0005\u000f";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<CgProtocolMsgAv.AVVideoFormatLevelResp> parser
                            = PARSER;
                    if (parser == null) {
                        synchronized (CgProtocolMsgAv.AVVideoFormatLevelResp.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<
                                            CgProtocolMsgAv.AVVideoFormatLevelResp>(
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



        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(CgProtocolMsgAv.AVVideoFormatLevelResp prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }


        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        CgProtocolMsgAv.AVVideoFormatLevelResp, Builder>
                implements
                CgProtocolMsgAv.AVVideoFormatLevelRespOrBuilder {

            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public boolean getOk() {
                return instance.getOk();
            }

            public Builder setOk(boolean value) {
                copyOnWrite();
                instance.setOk(value);
                return this;
            }

            public Builder clearOk() {
                copyOnWrite();
                instance.clearOk();
                return this;
            }


            @Override
            public int getLevelFrom() {
                return instance.getLevelFrom();
            }

            public Builder setLevelFrom(int value) {
                copyOnWrite();
                instance.setLevelFrom(value);
                return this;
            }

            public Builder clearLevelFrom() {
                copyOnWrite();
                instance.clearLevelFrom();
                return this;
            }


            @Override
            public int getLevelTo() {
                return instance.getLevelTo();
            }

            public Builder setLevelTo(int value) {
                copyOnWrite();
                instance.setLevelTo(value);
                return this;
            }

            public Builder clearLevelTo() {
                copyOnWrite();
                instance.clearLevelTo();
                return this;
            }


            @Override
            public boolean hasParams() {
                return instance.hasParams();
            }

            @Override
            public AVVideoParams getParams() {
                return instance.getParams();
            }

            public Builder setParams(AVVideoParams value) {
                copyOnWrite();
                instance.setParams(value);
                return this;
            }

            public Builder setParams(
                    AVVideoParams.Builder builderForValue) {
                copyOnWrite();
                instance.setParams(builderForValue);
                return this;
            }

            public Builder mergeParams(AVVideoParams value) {
                copyOnWrite();
                instance.mergeParams(value);
                return this;
            }

            public Builder clearParams() {
                copyOnWrite();
                instance.clearParams();
                return this;
            }


            @Override
            public int getResult() {
                return instance.getResult();
            }

            public Builder setResult(int value) {
                copyOnWrite();
                instance.setResult(value);
                return this;
            }

            public Builder clearResult() {
                copyOnWrite();
                instance.clearResult();
                return this;
            }

        }

        private static final CgProtocolMsgAv.AVVideoFormatLevelResp DEFAULT_INSTANCE;
        static {
            AVVideoFormatLevelResp defaultInstance = new AVVideoFormatLevelResp();
            GeneratedMessageLite.registerDefaultInstance(AVVideoFormatLevelResp.class, defaultInstance);
            DEFAULT_INSTANCE = defaultInstance;
        }

        public static CgProtocolMsgAv.AVVideoFormatLevelResp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }


        private static volatile com.google.protobuf.Parser<
                CgProtocolMsgAv.AVVideoFormatLevelResp> PARSER;

        public static com.google.protobuf.Parser<
                CgProtocolMsgAv.AVVideoFormatLevelResp> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    public interface AVVideoStreamingParameterOrBuilder extends MessageLiteOrBuilder{

        int getWidth();


        int getHeight();


        int getFrameRate();


        int getMaxKbps();


        int getMinKbps();

        @Override
        MessageLite getDefaultInstanceForType();

        @Override
        boolean isInitialized();

    }

    public  static final class AVVideoStreamingParameter extends
                GeneratedMessageLite<
                        AVVideoStreamingParameter, AVVideoStreamingParameter.Builder> implements AVVideoStreamingParameterOrBuilder {
        private AVVideoStreamingParameter() {
        }
        public static final int WIDTH_FIELD_NUMBER = 1;
        private int width_;

        @Override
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

        @Override
        public int getHeight() {
            return height_;
        }

        private void setHeight(int value) {

            height_ = value;
        }

        private void clearHeight() {

            height_ = 0;
        }

        public static final int FRAME_RATE_FIELD_NUMBER = 3;
        private int frameRate_;

        @Override
        public int getFrameRate() {
            return frameRate_;
        }

        private void setFrameRate(int value) {

            frameRate_ = value;
        }

        private void clearFrameRate() {

            frameRate_ = 0;
        }

        public static final int MAX_KBPS_FIELD_NUMBER = 4;
        private int maxKbps_;

        @Override
        public int getMaxKbps() {
            return maxKbps_;
        }

        private void setMaxKbps(int value) {

            maxKbps_ = value;
        }

        private void clearMaxKbps() {

            maxKbps_ = 0;
        }

        public static final int MIN_KBPS_FIELD_NUMBER = 5;
        private int minKbps_;

        @Override
        public int getMinKbps() {
            return minKbps_;
        }

        private void setMinKbps(int value) {

            minKbps_ = value;
        }

        private void clearMinKbps() {

            minKbps_ = 0;
        }

        public static CgProtocolMsgAv.AVVideoStreamingParameter parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static CgProtocolMsgAv.AVVideoStreamingParameter parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static CgProtocolMsgAv.AVVideoStreamingParameter parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static CgProtocolMsgAv.AVVideoStreamingParameter parseFrom(
                InputStream in)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, in);
        }
        public static CgProtocolMsgAv.AVVideoStreamingParameter parseFrom(
                CodedInputStream in)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, in);
        }

        public static CgProtocolMsgAv.AVVideoStreamingParameter parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CgProtocolMsgAv.AVVideoStreamingParameter parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CgProtocolMsgAv.AVVideoStreamingParameter parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CgProtocolMsgAv.AVVideoStreamingParameter parseFrom(
                InputStream in,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, in, extensionRegistry);
        }
        public static CgProtocolMsgAv.AVVideoStreamingParameter parseFrom(
                CodedInputStream in,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, in, extensionRegistry);
        }

        public static CgProtocolMsgAv.AVVideoStreamingParameter parseDelimitedFrom(
                InputStream in)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, in);
        }
        public static CgProtocolMsgAv.AVVideoStreamingParameter parseDelimitedFrom(
                InputStream in,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, in, extensionRegistry);
        }


        @Override
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new AVVideoStreamingParameter();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                        "width_",
                        "height_",
                        "frameRate_",
                        "maxKbps_",
                        "minKbps_",
                    };
                    String info =
                        "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001" +
                        "\u000f\u0002\u000f\u0003\u000f\u0004\u000f\u0005\u000f";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<CgProtocolMsgAv.AVVideoStreamingParameter> parser
                            = PARSER;
                    if (parser == null) {
                        synchronized (CgProtocolMsgAv.AVVideoStreamingParameter.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<
                                            CgProtocolMsgAv.AVVideoStreamingParameter>(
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



        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(CgProtocolMsgAv.AVVideoStreamingParameter prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }


        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        CgProtocolMsgAv.AVVideoStreamingParameter, Builder>
                implements
                CgProtocolMsgAv.AVVideoStreamingParameterOrBuilder {

            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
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


            @Override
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


            @Override
            public int getFrameRate() {
                return instance.getFrameRate();
            }

            public Builder setFrameRate(int value) {
                copyOnWrite();
                instance.setFrameRate(value);
                return this;
            }

            public Builder clearFrameRate() {
                copyOnWrite();
                instance.clearFrameRate();
                return this;
            }


            @Override
            public int getMaxKbps() {
                return instance.getMaxKbps();
            }

            public Builder setMaxKbps(int value) {
                copyOnWrite();
                instance.setMaxKbps(value);
                return this;
            }

            public Builder clearMaxKbps() {
                copyOnWrite();
                instance.clearMaxKbps();
                return this;
            }


            @Override
            public int getMinKbps() {
                return instance.getMinKbps();
            }

            public Builder setMinKbps(int value) {
                copyOnWrite();
                instance.setMinKbps(value);
                return this;
            }

            public Builder clearMinKbps() {
                copyOnWrite();
                instance.clearMinKbps();
                return this;
            }

        }

        private static final CgProtocolMsgAv.AVVideoStreamingParameter DEFAULT_INSTANCE;
        static {
            AVVideoStreamingParameter defaultInstance = new AVVideoStreamingParameter();
            GeneratedMessageLite.registerDefaultInstance(AVVideoStreamingParameter.class, defaultInstance);
            DEFAULT_INSTANCE = defaultInstance;
        }

        public static CgProtocolMsgAv.AVVideoStreamingParameter getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }


        private static volatile com.google.protobuf.Parser<
                CgProtocolMsgAv.AVVideoStreamingParameter> PARSER;

        public static com.google.protobuf.Parser<
                CgProtocolMsgAv.AVVideoStreamingParameter> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    public interface AVVideoStreamingParameterRespOrBuilder extends MessageLiteOrBuilder{

        int getResult();


        int getWidth();


        int getHeight();


        int getFrameRate();


        int getMaxKbps();


        int getMinKbps();

        @Override
        MessageLite getDefaultInstanceForType();

        @Override
        boolean isInitialized();

    }

    public  static final class AVVideoStreamingParameterResp extends
                GeneratedMessageLite<
                        AVVideoStreamingParameterResp, AVVideoStreamingParameterResp.Builder> implements AVVideoStreamingParameterRespOrBuilder {
        private AVVideoStreamingParameterResp() {
        }
        public static final int RESULT_FIELD_NUMBER = 1;
        private int result_;

        @Override
        public int getResult() {
            return result_;
        }

        private void setResult(int value) {

            result_ = value;
        }

        private void clearResult() {

            result_ = 0;
        }

        public static final int WIDTH_FIELD_NUMBER = 2;
        private int width_;

        @Override
        public int getWidth() {
            return width_;
        }

        private void setWidth(int value) {

            width_ = value;
        }

        private void clearWidth() {

            width_ = 0;
        }

        public static final int HEIGHT_FIELD_NUMBER = 3;
        private int height_;

        @Override
        public int getHeight() {
            return height_;
        }

        private void setHeight(int value) {

            height_ = value;
        }

        private void clearHeight() {

            height_ = 0;
        }

        public static final int FRAME_RATE_FIELD_NUMBER = 4;
        private int frameRate_;

        @Override
        public int getFrameRate() {
            return frameRate_;
        }

        private void setFrameRate(int value) {

            frameRate_ = value;
        }

        private void clearFrameRate() {

            frameRate_ = 0;
        }

        public static final int MAX_KBPS_FIELD_NUMBER = 5;
        private int maxKbps_;

        @Override
        public int getMaxKbps() {
            return maxKbps_;
        }

        private void setMaxKbps(int value) {

            maxKbps_ = value;
        }

        private void clearMaxKbps() {

            maxKbps_ = 0;
        }

        public static final int MIN_KBPS_FIELD_NUMBER = 6;
        private int minKbps_;

        @Override
        public int getMinKbps() {
            return minKbps_;
        }

        private void setMinKbps(int value) {

            minKbps_ = value;
        }

        private void clearMinKbps() {

            minKbps_ = 0;
        }

        public static CgProtocolMsgAv.AVVideoStreamingParameterResp parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static CgProtocolMsgAv.AVVideoStreamingParameterResp parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static CgProtocolMsgAv.AVVideoStreamingParameterResp parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static CgProtocolMsgAv.AVVideoStreamingParameterResp parseFrom(
                InputStream in)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, in);
        }
        public static CgProtocolMsgAv.AVVideoStreamingParameterResp parseFrom(
                CodedInputStream in)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, in);
        }

        public static CgProtocolMsgAv.AVVideoStreamingParameterResp parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CgProtocolMsgAv.AVVideoStreamingParameterResp parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CgProtocolMsgAv.AVVideoStreamingParameterResp parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CgProtocolMsgAv.AVVideoStreamingParameterResp parseFrom(
                InputStream in,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, in, extensionRegistry);
        }
        public static CgProtocolMsgAv.AVVideoStreamingParameterResp parseFrom(
                CodedInputStream in,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, in, extensionRegistry);
        }

        public static CgProtocolMsgAv.AVVideoStreamingParameterResp parseDelimitedFrom(
                InputStream in)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, in);
        }
        public static CgProtocolMsgAv.AVVideoStreamingParameterResp parseDelimitedFrom(
                InputStream in,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, in, extensionRegistry);
        }


        @Override
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new AVVideoStreamingParameterResp();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                        "result_",
                        "width_",
                        "height_",
                        "frameRate_",
                        "maxKbps_",
                        "minKbps_",
                    };
                    String info =
                        "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0000\u0000\u0001" +
                        "\u000f\u0002\u000f\u0003\u000f\u0004\u000f\u0005\u000f\u0006\u000f";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<CgProtocolMsgAv.AVVideoStreamingParameterResp> parser
                            = PARSER;
                    if (parser == null) {
                        synchronized (CgProtocolMsgAv.AVVideoStreamingParameterResp.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<
                                            CgProtocolMsgAv.AVVideoStreamingParameterResp>(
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



        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(CgProtocolMsgAv.AVVideoStreamingParameterResp prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }


        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        CgProtocolMsgAv.AVVideoStreamingParameterResp, Builder>
                implements
                CgProtocolMsgAv.AVVideoStreamingParameterRespOrBuilder {

            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public int getResult() {
                return instance.getResult();
            }

            public Builder setResult(int value) {
                copyOnWrite();
                instance.setResult(value);
                return this;
            }

            public Builder clearResult() {
                copyOnWrite();
                instance.clearResult();
                return this;
            }


            @Override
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


            @Override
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


            @Override
            public int getFrameRate() {
                return instance.getFrameRate();
            }

            public Builder setFrameRate(int value) {
                copyOnWrite();
                instance.setFrameRate(value);
                return this;
            }

            public Builder clearFrameRate() {
                copyOnWrite();
                instance.clearFrameRate();
                return this;
            }


            @Override
            public int getMaxKbps() {
                return instance.getMaxKbps();
            }

            public Builder setMaxKbps(int value) {
                copyOnWrite();
                instance.setMaxKbps(value);
                return this;
            }

            public Builder clearMaxKbps() {
                copyOnWrite();
                instance.clearMaxKbps();
                return this;
            }


            @Override
            public int getMinKbps() {
                return instance.getMinKbps();
            }

            public Builder setMinKbps(int value) {
                copyOnWrite();
                instance.setMinKbps(value);
                return this;
            }

            public Builder clearMinKbps() {
                copyOnWrite();
                instance.clearMinKbps();
                return this;
            }

        }

        private static final CgProtocolMsgAv.AVVideoStreamingParameterResp DEFAULT_INSTANCE;
        static {
            AVVideoStreamingParameterResp defaultInstance = new AVVideoStreamingParameterResp();
            GeneratedMessageLite.registerDefaultInstance(AVVideoStreamingParameterResp.class, defaultInstance);
            DEFAULT_INSTANCE = defaultInstance;
        }

        public static CgProtocolMsgAv.AVVideoStreamingParameterResp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }


        private static volatile com.google.protobuf.Parser<
                CgProtocolMsgAv.AVVideoStreamingParameterResp> PARSER;

        public static com.google.protobuf.Parser<
                CgProtocolMsgAv.AVVideoStreamingParameterResp> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    public interface AVAudioParamsOrBuilder extends MessageLiteOrBuilder{

        int getFormatValue();

        CgProtocolDef.AudioCodecType getFormat();


        int getRate();


        int getChannels();


        int getChannelLayoutValue();

        CgProtocolDef.AudioChannelLayoutType getChannelLayout();


        int getSamples();


        int getBitrate();

        @Override
        MessageLite getDefaultInstanceForType();

        @Override
        boolean isInitialized();

    }

    public  static final class AVAudioParams extends
                GeneratedMessageLite<
                        AVAudioParams, AVAudioParams.Builder> implements AVAudioParamsOrBuilder {
        private AVAudioParams() {
        }
        public static final int FORMAT_FIELD_NUMBER = 1;
        private int format_;

        @Override
        public int getFormatValue() {
            return format_;
        }

        @Override
        public CgProtocolDef.AudioCodecType getFormat() {
            CgProtocolDef.AudioCodecType result = CgProtocolDef.AudioCodecType.forNumber(format_);
            return result == null ? CgProtocolDef.AudioCodecType.UNRECOGNIZED : result;
        }

        private void setFormatValue(int value) {
            format_ = value;
        }

        private void setFormat(CgProtocolDef.AudioCodecType value) {
            Objects.requireNonNull(value);
            format_ = value.getNumber();
        }

        private void clearFormat() {

            format_ = 0;
        }

        public static final int RATE_FIELD_NUMBER = 2;
        private int rate_;

        @Override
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

        @Override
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

        @Override
        public int getChannelLayoutValue() {
            return channelLayout_;
        }

        @Override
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

        public static final int SAMPLES_FIELD_NUMBER = 5;
        private int samples_;

        @Override
        public int getSamples() {
            return samples_;
        }

        private void setSamples(int value) {

            samples_ = value;
        }

        private void clearSamples() {

            samples_ = 0;
        }

        public static final int BITRATE_FIELD_NUMBER = 6;
        private int bitrate_;

        @Override
        public int getBitrate() {
            return bitrate_;
        }

        private void setBitrate(int value) {

            bitrate_ = value;
        }

        private void clearBitrate() {

            bitrate_ = 0;
        }

        public static CgProtocolMsgAv.AVAudioParams parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static CgProtocolMsgAv.AVAudioParams parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static CgProtocolMsgAv.AVAudioParams parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static CgProtocolMsgAv.AVAudioParams parseFrom(
                InputStream in)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, in);
        }
        public static CgProtocolMsgAv.AVAudioParams parseFrom(
                CodedInputStream in)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, in);
        }

        public static CgProtocolMsgAv.AVAudioParams parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CgProtocolMsgAv.AVAudioParams parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CgProtocolMsgAv.AVAudioParams parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CgProtocolMsgAv.AVAudioParams parseFrom(
                InputStream in,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, in, extensionRegistry);
        }
        public static CgProtocolMsgAv.AVAudioParams parseFrom(
                CodedInputStream in,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, in, extensionRegistry);
        }

        public static CgProtocolMsgAv.AVAudioParams parseDelimitedFrom(
                InputStream in)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, in);
        }
        public static CgProtocolMsgAv.AVAudioParams parseDelimitedFrom(
                InputStream in,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, in, extensionRegistry);
        }


        @Override
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new AVAudioParams();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                        "format_",
                        "rate_",
                        "channels_",
                        "channelLayout_",
                        "samples_",
                        "bitrate_",
                    };
                    String info =
                        "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0000\u0000\u0001" +
                        "\f\u0002\u000f\u0003\u000f\u0004\f\u0005\u000f\u0006\u000f";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<CgProtocolMsgAv.AVAudioParams> parser
                            = PARSER;
                    if (parser == null) {
                        synchronized (CgProtocolMsgAv.AVAudioParams.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<
                                            CgProtocolMsgAv.AVAudioParams>(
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



        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(CgProtocolMsgAv.AVAudioParams prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }


        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        CgProtocolMsgAv.AVAudioParams, Builder>
                implements
                CgProtocolMsgAv.AVAudioParamsOrBuilder {

            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public int getFormatValue() {
                return instance.getFormatValue();
            }

            public Builder setFormatValue(int value) {
                copyOnWrite();
                instance.setFormatValue(value);
                return this;
            }


            @Override
            public CgProtocolDef.AudioCodecType getFormat() {
                return instance.getFormat();
            }

            public Builder setFormat(CgProtocolDef.AudioCodecType value) {
                copyOnWrite();
                instance.setFormat(value);
                return this;
            }

            public Builder clearFormat() {
                copyOnWrite();
                instance.clearFormat();
                return this;
            }


            @Override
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


            @Override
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


            @Override
            public int getChannelLayoutValue() {
                return instance.getChannelLayoutValue();
            }

            public Builder setChannelLayoutValue(int value) {
                copyOnWrite();
                instance.setChannelLayoutValue(value);
                return this;
            }


            @Override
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


            @Override
            public int getSamples() {
                return instance.getSamples();
            }

            public Builder setSamples(int value) {
                copyOnWrite();
                instance.setSamples(value);
                return this;
            }

            public Builder clearSamples() {
                copyOnWrite();
                instance.clearSamples();
                return this;
            }


            @Override
            public int getBitrate() {
                return instance.getBitrate();
            }

            public Builder setBitrate(int value) {
                copyOnWrite();
                instance.setBitrate(value);
                return this;
            }

            public Builder clearBitrate() {
                copyOnWrite();
                instance.clearBitrate();
                return this;
            }

        }

        private static final CgProtocolMsgAv.AVAudioParams DEFAULT_INSTANCE;
        static {
            AVAudioParams defaultInstance = new AVAudioParams();
            GeneratedMessageLite.registerDefaultInstance(AVAudioParams.class, defaultInstance);
            DEFAULT_INSTANCE = defaultInstance;
        }

        public static CgProtocolMsgAv.AVAudioParams getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }


        private static volatile com.google.protobuf.Parser<
                CgProtocolMsgAv.AVAudioParams> PARSER;

        public static com.google.protobuf.Parser<
                CgProtocolMsgAv.AVAudioParams> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    public interface AVAudioFrameOrBuilder extends MessageLiteOrBuilder{

        boolean hasParams();

        AVAudioParams getParams();


        boolean hasTs();

        AVTS getTs();


        ByteString getData();

        @Override
        MessageLite getDefaultInstanceForType();

        @Override
        boolean isInitialized();
    }

    public  static final class AVAudioFrame extends
                GeneratedMessageLite<
                        AVAudioFrame, AVAudioFrame.Builder> implements AVAudioFrameOrBuilder {
        private AVAudioFrame() {
            data_ = ByteString.EMPTY;
        }
        public static final int PARAMS_FIELD_NUMBER = 1;
        private AVAudioParams params_;

        @Override
        public boolean hasParams() {
            return params_ != null;
        }

        @Override
        public AVAudioParams getParams() {
            return params_ == null ? AVAudioParams.getDefaultInstance() : params_;
        }

        private void setParams(AVAudioParams value) {
            Objects.requireNonNull(value);
            params_ = value;

        }

        private void setParams(AVAudioParams.Builder builderForValue) {
            params_ = builderForValue.build();
        }

        private void mergeParams(AVAudioParams value) {
            Objects.requireNonNull(value);
            if (params_ != null &&
                    params_ != AVAudioParams.getDefaultInstance()) {
                params_ =
                    AVAudioParams.newBuilder(params_).mergeFrom(value).buildPartial();
            } else {
                params_ = value;
            }

        }

        private void clearParams() {  params_ = null;

        }

        public static final int TS_FIELD_NUMBER = 2;
        private AVTS ts_;

        @Override
        public boolean hasTs() {
            return ts_ != null;
        }

        @Override
        public AVTS getTs() {
            return ts_ == null ? AVTS.getDefaultInstance() : ts_;
        }

        private void setTs(AVTS value) {
            Objects.requireNonNull(value);
            ts_ = value;

        }

        private void setTs(AVTS.Builder builderForValue) {
            ts_ = builderForValue.build();
        }

        private void mergeTs(AVTS value) {
            Objects.requireNonNull(value);
            if (ts_ != null &&
                    ts_ != AVTS.getDefaultInstance()) {
                ts_ =
                    AVTS.newBuilder(ts_).mergeFrom(value).buildPartial();
            } else {
                ts_ = value;
            }

        }

        private void clearTs() {  ts_ = null;

        }

        public static final int DATA_FIELD_NUMBER = 3;
        private ByteString data_;

        @Override
        public ByteString getData() {
            return data_;
        }

        private void setData(ByteString value) {
            Objects.requireNonNull(value);
            data_ = value;
        }

        private void clearData() {

            data_ = getDefaultInstance().getData();
        }

        public static CgProtocolMsgAv.AVAudioFrame parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static CgProtocolMsgAv.AVAudioFrame parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static CgProtocolMsgAv.AVAudioFrame parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static CgProtocolMsgAv.AVAudioFrame parseFrom(
                InputStream in)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, in);
        }
        public static CgProtocolMsgAv.AVAudioFrame parseFrom(
                CodedInputStream in)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, in);
        }

        public static CgProtocolMsgAv.AVAudioFrame parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CgProtocolMsgAv.AVAudioFrame parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CgProtocolMsgAv.AVAudioFrame parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CgProtocolMsgAv.AVAudioFrame parseFrom(
                InputStream in,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, in, extensionRegistry);
        }
        public static CgProtocolMsgAv.AVAudioFrame parseFrom(
                CodedInputStream in,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, in, extensionRegistry);
        }

        public static CgProtocolMsgAv.AVAudioFrame parseDelimitedFrom(
                InputStream in)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, in);
        }
        public static CgProtocolMsgAv.AVAudioFrame parseDelimitedFrom(
                InputStream in,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, in, extensionRegistry);
        }


        @Override
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new AVAudioFrame();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                        "params_",
                        "ts_",
                        "data_",
                    };
                    String info =
                        "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001" +
                        "\t\u0002\t\u0003\n";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<CgProtocolMsgAv.AVAudioFrame> parser
                            = PARSER;
                    if (parser == null) {
                        synchronized (CgProtocolMsgAv.AVAudioFrame.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<
                                            CgProtocolMsgAv.AVAudioFrame>(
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



        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(CgProtocolMsgAv.AVAudioFrame prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }


        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        CgProtocolMsgAv.AVAudioFrame, Builder>
                implements
                CgProtocolMsgAv.AVAudioFrameOrBuilder {

            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public boolean hasParams() {
                return instance.hasParams();
            }

            @Override
            public AVAudioParams getParams() {
                return instance.getParams();
            }

            public Builder setParams(AVAudioParams value) {
                copyOnWrite();
                instance.setParams(value);
                return this;
            }

            public Builder setParams(
                    AVAudioParams.Builder builderForValue) {
                copyOnWrite();
                instance.setParams(builderForValue);
                return this;
            }

            public Builder mergeParams(AVAudioParams value) {
                copyOnWrite();
                instance.mergeParams(value);
                return this;
            }

            public Builder clearParams() {
                copyOnWrite();
                instance.clearParams();
                return this;
            }


            @Override
            public boolean hasTs() {
                return instance.hasTs();
            }

            @Override
            public AVTS getTs() {
                return instance.getTs();
            }

            public Builder setTs(AVTS value) {
                copyOnWrite();
                instance.setTs(value);
                return this;
            }

            public Builder setTs(
                    AVTS.Builder builderForValue) {
                copyOnWrite();
                instance.setTs(builderForValue);
                return this;
            }

            public Builder mergeTs(AVTS value) {
                copyOnWrite();
                instance.mergeTs(value);
                return this;
            }

            public Builder clearTs() {
                copyOnWrite();
                instance.clearTs();
                return this;
            }


            @Override
            public ByteString getData() {
                return instance.getData();
            }

            public Builder setData(ByteString value) {
                copyOnWrite();
                instance.setData(value);
                return this;
            }

            public Builder clearData() {
                copyOnWrite();
                instance.clearData();
                return this;
            }

        }

        private static final CgProtocolMsgAv.AVAudioFrame DEFAULT_INSTANCE;
        static {
            AVAudioFrame defaultInstance = new AVAudioFrame();
            GeneratedMessageLite.registerDefaultInstance(AVAudioFrame.class, defaultInstance);
            DEFAULT_INSTANCE = defaultInstance;
        }

        public static CgProtocolMsgAv.AVAudioFrame getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }


        private static volatile com.google.protobuf.Parser<
                CgProtocolMsgAv.AVAudioFrame> PARSER;

        public static com.google.protobuf.Parser<
                CgProtocolMsgAv.AVAudioFrame> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


}
