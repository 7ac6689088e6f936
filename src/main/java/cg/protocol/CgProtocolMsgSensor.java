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

public final class CgProtocolMsgSensor {
    private CgProtocolMsgSensor() {}

    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    // 温度计数据
    public static final class SensorDataTemprature
            extends GeneratedMessageLite<
            SensorDataTemprature, SensorDataTemprature.Builder> implements
            // @@protoc_insertion_point(message_implements:cg.protocol.SensorDataTemprature)
            SensorDataTempratureOrBuilder {
        private SensorDataTemprature() {
        }

        private static volatile Parser<SensorDataTemprature> PARSER;

        public static final int DEGREE_FIELD_NUMBER = 1;
        private int degree_;

        @Override
        public int getDegree() {
            return degree_;
        }

        private void setDegree(int value) {
            degree_ = value;
        }

        private void clearDegree() {
            degree_ = 0;
        }

        public static SensorDataTemprature parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static SensorDataTemprature parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(SensorDataTemprature prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }


        @Override
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SensorDataTemprature();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "degree_",
                    };
                    String info =
                            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u000f";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<SensorDataTemprature> parser = PARSER;
                    if (parser == null) {
                        synchronized (SensorDataTemprature.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<SensorDataTemprature>(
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
        private static final SensorDataTemprature DEFAULT_INSTANCE;
        static {
            SensorDataTemprature defaultInstance = new SensorDataTemprature();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    SensorDataTemprature.class, DEFAULT_INSTANCE);
        }

        public static SensorDataTemprature parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static SensorDataTemprature parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SensorDataTemprature parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SensorDataTemprature parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static SensorDataTemprature parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SensorDataTemprature parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static SensorDataTemprature parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static SensorDataTemprature parseFrom(CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static SensorDataTemprature parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SensorDataTemprature parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static SensorDataTemprature getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<SensorDataTemprature> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        SensorDataTemprature, Builder> implements
                // @@protoc_insertion_point(builder_implements:cg.protocol.SensorDataTemprature)
                SensorDataTempratureOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public int getDegree() {
                return instance.getDegree();
            }

            public Builder setDegree(int value) {
                copyOnWrite();
                instance.setDegree(value);
                return this;
            }
            public Builder clearDegree() {
                copyOnWrite();
                instance.clearDegree();
                return this;
            }
            // @@protoc_insertion_point(builder_scope:cg.protocol.SensorDataTemprature)
        }
    }

    public interface SensorDataTempratureOrBuilder extends MessageLiteOrBuilder {
        @Override
        MessageLite getDefaultInstanceForType();

        int getDegree();

        @Override
        boolean isInitialized();
    }

    // 照度计数据
    public static final class SensorDataLight
            extends GeneratedMessageLite<
            SensorDataLight, SensorDataLight.Builder> implements
            // @@protoc_insertion_point(message_implements:cg.protocol.SensorDataLight)
            SensorDataLightOrBuilder {
        private SensorDataLight() {
        }

        private static volatile Parser<SensorDataLight> PARSER;

        public static final int LUMINANCE_FIELD_NUMBER = 1;
        private int luminance_;

        @Override
        public int getLuminance() {
            return luminance_;
        }

        private void setLuminance(int value) {
            luminance_ = value;
        }

        private void clearLuminance() {
            luminance_ = 0;
        }

        public static SensorDataLight parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static SensorDataLight parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(SensorDataLight prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }


        @Override
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SensorDataLight();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "luminance_",
                    };
                    String info =
                            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u000f";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<SensorDataLight> parser = PARSER;
                    if (parser == null) {
                        synchronized (SensorDataLight.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<SensorDataLight>(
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
        private static final SensorDataLight DEFAULT_INSTANCE;
        static {
            SensorDataLight defaultInstance = new SensorDataLight();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    SensorDataLight.class, DEFAULT_INSTANCE);
        }

        public static SensorDataLight parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static SensorDataLight parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SensorDataLight parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SensorDataLight parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static SensorDataLight parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SensorDataLight parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static SensorDataLight parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static SensorDataLight parseFrom(CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static SensorDataLight parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SensorDataLight parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static SensorDataLight getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<SensorDataLight> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        SensorDataLight, Builder> implements
                // @@protoc_insertion_point(builder_implements:cg.protocol.SensorDataLight)
                SensorDataLightOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public int getLuminance() {
                return instance.getLuminance();
            }

            public Builder setLuminance(int value) {
                copyOnWrite();
                instance.setLuminance(value);
                return this;
            }
            public Builder clearLuminance() {
                copyOnWrite();
                instance.clearLuminance();
                return this;
            }
            // @@protoc_insertion_point(builder_scope:cg.protocol.SensorDataLight)
        }
    }

    public interface SensorDataLightOrBuilder extends MessageLiteOrBuilder {
        @Override
        MessageLite getDefaultInstanceForType();

        int getLuminance();

        @Override
        boolean isInitialized();
    }

    // 气压计数据
    public static final class SensorDataPressure
            extends GeneratedMessageLite<
            SensorDataPressure, SensorDataPressure.Builder> implements
            // @@protoc_insertion_point(message_implements:cg.protocol.SensorDataPressure)
            SensorDataPressureOrBuilder {
        private SensorDataPressure() {
        }

        private static volatile Parser<SensorDataPressure> PARSER;

        public static final int PRESSURE_FIELD_NUMBER = 1;
        private int pressure_;

        public int getPressure() {
            return pressure_;
        }

        private void setPressure(int value) {
            pressure_ = value;
        }

        private void clearPressure() {

            pressure_ = 0;
        }

        public static SensorDataPressure parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static SensorDataPressure parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(SensorDataPressure prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }


        @Override
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SensorDataPressure();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "pressure_",

                    };
                    String info =
                            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u000f";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<SensorDataPressure> parser = PARSER;
                    if (parser == null) {
                        synchronized (SensorDataPressure.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<SensorDataPressure>(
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
        private static final SensorDataPressure DEFAULT_INSTANCE;
        static {
            SensorDataPressure defaultInstance = new SensorDataPressure();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    SensorDataPressure.class, DEFAULT_INSTANCE);
        }

        public static SensorDataPressure parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static SensorDataPressure parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SensorDataPressure parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SensorDataPressure parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static SensorDataPressure parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SensorDataPressure parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static SensorDataPressure parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static SensorDataPressure parseFrom(CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static SensorDataPressure parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SensorDataPressure parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static SensorDataPressure getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<SensorDataPressure> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        SensorDataPressure, Builder> implements
                // @@protoc_insertion_point(builder_implements:cg.protocol.SensorDataPressure)
                SensorDataPressureOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public int getPressure() {
                return instance.getPressure();
            }
            
            public Builder setPressure(int value) {
                copyOnWrite();
                instance.setPressure(value);
                return this;
            }
            public Builder clearPressure() {
                copyOnWrite();
                instance.clearPressure();
                return this;
            }
            // @@protoc_insertion_point(builder_scope:cg.protocol.SensorDataPressure)
        }
    }

    public interface SensorDataPressureOrBuilder extends MessageLiteOrBuilder {
        @Override
        MessageLite getDefaultInstanceForType();

        int getPressure();

        @Override
        boolean isInitialized();
    }

    // 高度计数据
    public static final class SensorDataAltitude
            extends GeneratedMessageLite<
            SensorDataAltitude, SensorDataAltitude.Builder> implements
            // @@protoc_insertion_point(message_implements:cg.protocol.SensorDataAltitude)
            SensorDataAltitudeOrBuilder {
        private SensorDataAltitude() {
        }

        private static volatile Parser<SensorDataAltitude> PARSER;

        public static final int PRECISION_FIELD_NUMBER = 1;
        private int precision_;

        public int getPrecision() {
            return precision_;
        }

        private void setPrecision(int value) {
            precision_ = value;
        }

        private void clearPrecision() {


            precision_ = 0;
        }

        public static final int ALTITUDE_FIELD_NUMBER = 2;
        private int altitude_;

        public int getAltitude() {
            return altitude_;
        }

        private void setAltitude(int value) {
            altitude_ = value;
        }

        private void clearAltitude() {


            altitude_ = 0;
        }

        public static final int ACCURACY_FIELD_NUMBER = 3;
        private int accuracy_;

        public int getAccuracy() {
            return accuracy_;
        }

        private void setAccuracy(int value) {
            accuracy_ = value;
        }

        private void clearAccuracy() {

            accuracy_ = 0;
        }

        public static SensorDataAltitude parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static SensorDataAltitude parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(SensorDataAltitude prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }


        @Override
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SensorDataAltitude();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "precision_",
                            "altitude_",
                            "accuracy_",
                    };
                    String info =
                            "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u000f\u0002\u000f\u0003\u000f";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<SensorDataAltitude> parser = PARSER;
                    if (parser == null) {
                        synchronized (SensorDataAltitude.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<SensorDataAltitude>(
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
        private static final SensorDataAltitude DEFAULT_INSTANCE;
        static {
            SensorDataAltitude defaultInstance = new SensorDataAltitude();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    SensorDataAltitude.class, DEFAULT_INSTANCE);
        }

        public static SensorDataAltitude parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static SensorDataAltitude parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SensorDataAltitude parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SensorDataAltitude parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static SensorDataAltitude parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SensorDataAltitude parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static SensorDataAltitude parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static SensorDataAltitude parseFrom(CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static SensorDataAltitude parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SensorDataAltitude parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static SensorDataAltitude getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<SensorDataAltitude> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        SensorDataAltitude, Builder> implements
                // @@protoc_insertion_point(builder_implements:cg.protocol.SensorDataAltitude)
                SensorDataAltitudeOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public int getPrecision() {
                return instance.getPrecision();
            }
            
            public Builder setPrecision(int value) {
                copyOnWrite();
                instance.setPrecision(value);
                return this;
            }
            public Builder clearPrecision() {
                copyOnWrite();
                instance.clearPrecision();
                return this;
            }

            @Override
            public int getAltitude() {
                return instance.getAltitude();
            }
            
            public Builder setAltitude(int value) {
                copyOnWrite();
                instance.setAltitude(value);
                return this;
            }
            public Builder clearAltitude() {
                copyOnWrite();
                instance.clearAltitude();
                return this;
            }

            @Override
            public int getAccuracy() {
                return instance.getAccuracy();
            }
            
            public Builder setAccuracy(int value) {
                copyOnWrite();
                instance.setAccuracy(value);
                return this;
            }
            public Builder clearAccuracy() {
                copyOnWrite();
                instance.clearAccuracy();
                return this;
            }
            // @@protoc_insertion_point(builder_scope:cg.protocol.SensorDataAltitude)
        }
    }

    public interface SensorDataAltitudeOrBuilder extends MessageLiteOrBuilder {
        int getAccuracy();

        int getAltitude();

        @Override
        MessageLite getDefaultInstanceForType();

        int getPrecision();

        @Override
        boolean isInitialized();
    }

    // 计步器
    public static final class SensorDataPedometer
            extends GeneratedMessageLite<
            SensorDataPedometer, SensorDataPedometer.Builder> implements
            // @@protoc_insertion_point(message_implements:cg.protocol.SensorDataPedometer)
            SensorDataPedometerOrBuilder {
        private SensorDataPedometer() {
        }

        private static volatile Parser<SensorDataPedometer> PARSER;

        public static final int TS_BEGIN_FIELD_NUMBER = 1;
        private long tsBegin_;

        @Override
        public long getTsBegin() {
            return tsBegin_;
        }

        private void setTsBegin(long value) {
            tsBegin_ = value;
        }

        private void clearTsBegin() {
            tsBegin_ = 0L;
        }

        public static final int TS_END_FIELD_NUMBER = 2;
        private long tsEnd_;

        @Override
        public long getTsEnd() {
            return tsEnd_;
        }

        private void setTsEnd(long value) {
            tsEnd_ = value;
        }

        private void clearTsEnd() {
            tsEnd_ = 0L;
        }

        public static final int STEPS_FIELD_NUMBER = 3;
        private int steps_;

        public int getSteps() {
            return steps_;
        }

        private void setSteps(int value) {
            steps_ = value;
        }

        private void clearSteps() {
            steps_ = 0;
        }

        public static final int DISTANCE_FIELD_NUMBER = 4;
        private int distance_;

        @Override
        public int getDistance() {
            return distance_;
        }

        private void setDistance(int value) {
            distance_ = value;
        }

        private void clearDistance() {
            distance_ = 0;
        }

        public static final int PACE_AVG_FIELD_NUMBER = 5;
        private int paceAvg_;

        @Override
        public int getPaceAvg() {
            return paceAvg_;
        }

        private void setPaceAvg(int value) {
            paceAvg_ = value;
        }

        private void clearPaceAvg() {
            paceAvg_ = 0;
        }

        public static final int PACE_CUR_FIELD_NUMBER = 6;
        private int paceCur_;

        public int getPaceCur() {
            return paceCur_;
        }

        private void setPaceCur(int value) {
            paceCur_ = value;
        }

        private void clearPaceCur() {
            paceCur_ = 0;
        }

        public static final int CADENCE_FIELD_NUMBER = 7;
        private int cadence_;

        @Override
        public int getCadence() {
            return cadence_;
        }

        private void setCadence(int value) {
            cadence_ = value;
        }

        private void clearCadence() {
            cadence_ = 0;
        }


        public static final int FLOOR_ASC_FIELD_NUMBER = 8;
        private int floorAsc_;

        @Override
        public int getFloorAsc() {
            return floorAsc_;
        }

        private void setFloorAsc(int value) {
            floorAsc_ = value;
        }

        private void clearFloorAsc() {
            floorAsc_ = 0;
        }


        public static final int FLOOR_DSC_FIELD_NUMBER = 9;
        private int floorDsc_;

        @Override
        public int getFloorDsc() {
            return floorDsc_;
        }

        private void setFloorDsc(int value) {
            floorDsc_ = value;
        }

        private void clearFloorDsc() {
            floorDsc_ = 0;
        }



        public static SensorDataPedometer parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static SensorDataPedometer parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(SensorDataPedometer prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }


        @Override
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SensorDataPedometer();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "tsBegin_",
                            "tsEnd_",
                            "steps_",
                            "distance_",
                            "paceAvg_",
                            "paceCur_",
                            "cadence_",
                            "floorAsc_",
                            "floorDsc_",
                    };
                    String info =
                            "\u0000\u0009\u0000\u0000\u0001\u0009\u0009\u0000\u0000\u0000\u0001\u0010\u0002\u0010\u0003\u000f\u0004\u000f\u0005\u000f\u0006\u000f\u0007\u000f\u0008\u000f\u0009\u000f";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<SensorDataPedometer> parser = PARSER;
                    if (parser == null) {
                        synchronized (SensorDataPedometer.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<SensorDataPedometer>(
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
        private static final SensorDataPedometer DEFAULT_INSTANCE;
        static {
            SensorDataPedometer defaultInstance = new SensorDataPedometer();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    SensorDataPedometer.class, DEFAULT_INSTANCE);
        }

        public static SensorDataPedometer parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static SensorDataPedometer parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SensorDataPedometer parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SensorDataPedometer parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static SensorDataPedometer parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SensorDataPedometer parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static SensorDataPedometer parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static SensorDataPedometer parseFrom(CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static SensorDataPedometer parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SensorDataPedometer parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static SensorDataPedometer getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<SensorDataPedometer> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        cg.protocol.CgProtocolMsgSensor.SensorDataPedometer, Builder> implements    
                // @@protoc_insertion_point(builder_implements:cg.protocol.SensorDataPedometer)
                SensorDataPedometerOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public long getTsBegin() {
                return instance.getTsBegin();
            }
            
            public Builder setTsBegin(long value) {
                copyOnWrite();
                instance.setTsBegin(value);
                return this;
            }
            public Builder clearTsBegin() {
                copyOnWrite();
                instance.clearTsBegin();
                return this;
            }

            @Override
            public long getTsEnd() {
                return instance.getTsEnd();
            }
            
            public Builder setTsEnd(long value) {
                copyOnWrite();
                instance.setTsEnd(value);
                return this;
            }
            public Builder clearTsEnd() {
                copyOnWrite();
                instance.clearTsEnd();
                return this;
            }

            @Override
            public int getSteps() {
                return instance.getSteps();
            }
            
            public Builder setSteps(int value) {
                copyOnWrite();
                instance.setSteps(value);
                return this;
            }
            public Builder clearSteps() {
                copyOnWrite();
                instance.clearSteps();
                return this;
            }

            @Override
            public int getDistance() {
                return instance.getDistance();
            }
            
            public Builder setDistance(int value) {
                copyOnWrite();
                instance.setDistance(value);
                return this;
            }
            public Builder clearDistance() {
                copyOnWrite();
                instance.clearDistance();
                return this;
            }

            @Override
            public int getPaceAvg() {
                return instance.getPaceAvg();
            }
            
            public Builder setPaceAvg(int value) {
                copyOnWrite();
                instance.setPaceAvg(value);
                return this;
            }
            public Builder clearPaceAvg() {
                copyOnWrite();
                instance.clearPaceAvg();
                return this;
            }

            @Override
            public int getPaceCur() {
                return instance.getPaceCur();
            }
            
            public Builder setPaceCur(int value) {
                copyOnWrite();
                instance.setPaceCur(value);
                return this;
            }
            public Builder clearPaceCur() {
                copyOnWrite();
                instance.clearPaceCur();
                return this;
            }

            @Override
            public int getCadence() {
                return instance.getCadence();
            }
            
            public Builder setCadence(int value) {
                copyOnWrite();
                instance.setCadence(value);
                return this;
            }
            public Builder clearCadence() {
                copyOnWrite();
                instance.clearCadence();
                return this;
            }

            @Override
            public int getFloorAsc() {
                return instance.getFloorAsc();
            }

            public Builder setFloorAsc(int value) {
                copyOnWrite();
                instance.setFloorAsc(value);
                return this;
            }

            public Builder clearFloorAsc() {
                copyOnWrite();
                instance.clearFloorAsc();
                return this;
            }

            @Override
            public int getFloorDsc() {
                return instance.getFloorDsc();
            }

            public Builder setFloorDsc(int value) {
                copyOnWrite();
                instance.setFloorDsc(value);
                return this;
            }

            public Builder clearFloorDsc() {
                copyOnWrite();
                instance.clearFloorDsc();
                return this;
            }
            // @@protoc_insertion_point(builder_scope:cg.protocol.SensorDataPedometer)
        }
    }

    public interface SensorDataPedometerOrBuilder extends MessageLiteOrBuilder {
        int getCadence();

        @Override
        MessageLite getDefaultInstanceForType();

        int getDistance();

        int getFloorAsc();

        int getFloorDsc();

        int getPaceAvg();

        int getPaceCur();

        int getSteps();

        long getTsBegin();

        long getTsEnd();

        @Override
        boolean isInitialized();
    }

    // 接近传感器
    public static final class SensorDataProximity
            extends GeneratedMessageLite<
            SensorDataProximity, SensorDataProximity.Builder> implements
            // @@protoc_insertion_point(message_implements:cg.protocol.SensorDataProximity)
            SensorDataProximityOrBuilder {
        private SensorDataProximity() {
        }

        private static volatile Parser<SensorDataProximity> PARSER;

        public static final int STATE_FIELD_NUMBER = 1;
        private boolean state_;

        public boolean getState() {
            return state_;
        }

        private void setState(boolean value) {
            state_ = value;
        }

        private void clearState() {

            state_ = false;
        }


        public static SensorDataProximity parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static SensorDataProximity parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(SensorDataProximity prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }


        @Override
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SensorDataProximity();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "state_",
                    };
                    String info =
                            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0007";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<SensorDataProximity> parser = PARSER;
                    if (parser == null) {
                        synchronized (SensorDataProximity.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<SensorDataProximity>(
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
        private static final SensorDataProximity DEFAULT_INSTANCE;
        static {
            SensorDataProximity defaultInstance = new SensorDataProximity();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    SensorDataProximity.class, DEFAULT_INSTANCE);
        }

        public static SensorDataProximity parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static SensorDataProximity parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SensorDataProximity parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SensorDataProximity parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static SensorDataProximity parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SensorDataProximity parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static SensorDataProximity parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static SensorDataProximity parseFrom(CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static SensorDataProximity parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SensorDataProximity parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static SensorDataProximity getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<SensorDataProximity> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        cg.protocol.CgProtocolMsgSensor.SensorDataProximity, Builder> implements
                // @@protoc_insertion_point(builder_implements:cg.protocol.SensorDataProximity)
                SensorDataProximityOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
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
            // @@protoc_insertion_point(builder_scope:cg.protocol.SensorDataProximity)
        }
    }

    public interface SensorDataProximityOrBuilder extends MessageLiteOrBuilder {
        @Override
        MessageLite getDefaultInstanceForType();

        boolean getState();

        @Override
        boolean isInitialized();
    }

    // 磁场
    public static final class SensorDataMagnetic
            extends GeneratedMessageLite<
            SensorDataMagnetic, SensorDataMagnetic.Builder> implements
            // @@protoc_insertion_point(message_implements:cg.protocol.SensorDataMagnetic)
            SensorDataMagneticOrBuilder {
        private SensorDataMagnetic() {
        }

        private static volatile Parser<SensorDataMagnetic> PARSER;

        public static final int X_FIELD_NUMBER = 1;
        private float x_;

        public float getX() {
            return x_;
        }

        private void setX(float value) {
            x_ = value;
        }

        private void clearX() {

            x_ = 0F;
        }

        public static final int Y_FIELD_NUMBER = 2;
        private float y_;

        public float getY() {
            return y_;
        }

        private void setY(float value) {
            y_ = value;
        }

        private void clearY() {

            y_ = 0F;
        }

        public static final int Z_FIELD_NUMBER = 3;
        private float z_;

        public float getZ() {
            return z_;
        }

        private void setZ(float value) {
            z_ = value;
        }

        private void clearZ() {

            z_ = 0F;
        }

        public static SensorDataMagnetic parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static SensorDataMagnetic parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(SensorDataMagnetic prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }


        @Override
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SensorDataMagnetic();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "x_",
                            "y_",
                            "z_",
                    };
                    String info =
                            "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0001\u0002\u0001\u0003\u0001";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<SensorDataMagnetic> parser = PARSER;
                    if (parser == null) {
                        synchronized (SensorDataMagnetic.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<SensorDataMagnetic>(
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
        private static final SensorDataMagnetic DEFAULT_INSTANCE;
        static {
            SensorDataMagnetic defaultInstance = new SensorDataMagnetic();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    SensorDataMagnetic.class, DEFAULT_INSTANCE);
        }

        public static SensorDataMagnetic parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static SensorDataMagnetic parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SensorDataMagnetic parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SensorDataMagnetic parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static SensorDataMagnetic parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SensorDataMagnetic parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static SensorDataMagnetic parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static SensorDataMagnetic parseFrom(CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static SensorDataMagnetic parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SensorDataMagnetic parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static SensorDataMagnetic getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<SensorDataMagnetic> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        cg.protocol.CgProtocolMsgSensor.SensorDataMagnetic, Builder> implements
                // @@protoc_insertion_point(builder_implements:cg.protocol.SensorDataMagnetic)
                SensorDataMagneticOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public float getX() {
                return instance.getX();
            }
            
            public Builder setX(float value) {
                copyOnWrite();
                instance.setX(value);
                return this;
            }
            public Builder clearX() {
                copyOnWrite();
                instance.clearX();
                return this;
            }

            @Override
            public float getY() {
                return instance.getY();
            }
            
            public Builder setY(float value) {
                copyOnWrite();
                instance.setY(value);
                return this;
            }
            public Builder clearY() {
                copyOnWrite();
                instance.clearY();
                return this;
            }

            @Override
            public float getZ() {
                return instance.getZ();
            }
            
            public Builder setZ(float value) {
                copyOnWrite();
                instance.setZ(value);
                return this;
            }
            public Builder clearZ() {
                copyOnWrite();
                instance.clearZ();
                return this;
            }
            // @@protoc_insertion_point(builder_scope:cg.protocol.SensorDataMagnetic)
        }
    }

    public interface SensorDataMagneticOrBuilder extends MessageLiteOrBuilder {
        @Override
        MessageLite getDefaultInstanceForType();

        float getX();

        float getY();

        float getZ();

        @Override
        boolean isInitialized();
    }

    // 陀螺仪
    public static final class SensorDataGyro
            extends GeneratedMessageLite<
            SensorDataGyro, SensorDataGyro.Builder> implements
            // @@protoc_insertion_point(message_implements:cg.protocol.SensorDataGyro)
            SensorDataGyroOrBuilder {
        private SensorDataGyro() {
        }

        private static volatile Parser<SensorDataGyro> PARSER;

        public static final int X_FIELD_NUMBER = 1;
        private float x_;

        public float getX() {
            return x_;
        }

        private void setX(float value) {
            x_ = value;
        }

        private void clearX() {

            x_ = 0F;
        }

        public static final int Y_FIELD_NUMBER = 2;
        private float y_;

        public float getY() {
            return y_;
        }

        private void setY(float value) {
            y_ = value;
        }

        private void clearY() {

            y_ = 0F;
        }

        public static final int Z_FIELD_NUMBER = 3;
        private float z_;

        public float getZ() {
            return z_;
        }

        private void setZ(float value) {
            z_ = value;
        }

        private void clearZ() {
            z_ = 0F;
        }

        public static SensorDataGyro parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static SensorDataGyro parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(SensorDataGyro prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }


        @Override
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SensorDataGyro();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "x_",
                            "y_",
                            "z_",
                    };
                    String info =
                            "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0001\u0002\u0001\u0003\u0001";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<SensorDataGyro> parser = PARSER;
                    if (parser == null) {
                        synchronized (SensorDataGyro.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<SensorDataGyro>(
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
        private static final SensorDataGyro DEFAULT_INSTANCE;
        static {
            SensorDataGyro defaultInstance = new SensorDataGyro();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    SensorDataGyro.class, DEFAULT_INSTANCE);
        }

        public static SensorDataGyro parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static SensorDataGyro parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SensorDataGyro parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SensorDataGyro parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static SensorDataGyro parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SensorDataGyro parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static SensorDataGyro parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static SensorDataGyro parseFrom(CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static SensorDataGyro parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SensorDataGyro parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static SensorDataGyro getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<SensorDataGyro> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        cg.protocol.CgProtocolMsgSensor.SensorDataGyro, Builder> implements
                // @@protoc_insertion_point(builder_implements:cg.protocol.SensorDataGyro)
                SensorDataGyroOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public float getX() {
                return instance.getX();
            }
            
            public Builder setX(float value) {
                copyOnWrite();
                instance.setX(value);
                return this;
            }
            public Builder clearX() {
                copyOnWrite();
                instance.clearX();
                return this;
            }

            @Override
            public float getY() {
                return instance.getY();
            }
            
            public Builder setY(float value) {
                copyOnWrite();
                instance.setY(value);
                return this;
            }
            public Builder clearY() {
                copyOnWrite();
                instance.clearY();
                return this;
            }

            @Override
            public float getZ() {
                return instance.getZ();
            }
            
            public Builder setZ(float value) {
                copyOnWrite();
                instance.setZ(value);
                return this;
            }
            public Builder clearZ() {
                copyOnWrite();
                instance.clearZ();
                return this;
            }
            // @@protoc_insertion_point(builder_scope:cg.protocol.SensorDataGyro)
        }
    }

    public interface SensorDataGyroOrBuilder extends MessageLiteOrBuilder {
        @Override
        MessageLite getDefaultInstanceForType();

        float getX();

        float getY();

        float getZ();

        @Override
        boolean isInitialized();
    }

    // 方向传感器数据
    public static final class SensorDataAttitude
            extends GeneratedMessageLite<
            SensorDataAttitude, SensorDataAttitude.Builder> implements
            // @@protoc_insertion_point(message_implements:cg.protocol.SensorDataAttitude)
            SensorDataAttitudeOrBuilder {
        private SensorDataAttitude() {
        }

        private static volatile Parser<SensorDataAttitude> PARSER;

        public static final int X_FIELD_NUMBER = 1;
        private float x_;

        public float getX() {
            return x_;
        }

        private void setX(float value) {
            x_ = value;
        }

        private void clearX() {

            x_ = 0F;
        }

        public static final int Y_FIELD_NUMBER = 2;
        private float y_;

        public float getY() {
            return y_;
        }

        private void setY(float value) {
            y_ = value;
        }

        private void clearY() {

            y_ = 0F;
        }

        public static final int Z_FIELD_NUMBER = 3;
        private float z_;

        public float getZ() {
            return z_;
        }

        private void setZ(float value) {
            z_ = value;
        }

        private void clearZ() {
            z_ = 0F;
        }

        public static SensorDataAttitude parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static SensorDataAttitude parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(SensorDataAttitude prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }


        @Override
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SensorDataAttitude();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "x_",
                            "y_",
                            "z_",
                    };
                    String info =
                            "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0001\u0002\u0001\u0003\u0001";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<SensorDataAttitude> parser = PARSER;
                    if (parser == null) {
                        synchronized (SensorDataAttitude.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<SensorDataAttitude>(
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
        private static final SensorDataAttitude DEFAULT_INSTANCE;
        static {
            SensorDataAttitude defaultInstance = new SensorDataAttitude();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    SensorDataAttitude.class, DEFAULT_INSTANCE);
        }

        public static SensorDataAttitude parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static SensorDataAttitude parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SensorDataAttitude parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SensorDataAttitude parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static SensorDataAttitude parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SensorDataAttitude parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static SensorDataAttitude parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static SensorDataAttitude parseFrom(CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static SensorDataAttitude parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SensorDataAttitude parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static SensorDataAttitude getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<SensorDataAttitude> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        cg.protocol.CgProtocolMsgSensor.SensorDataAttitude, Builder> implements
                // @@protoc_insertion_point(builder_implements:cg.protocol.SensorDataAttitude)
                SensorDataAttitudeOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public float getX() {
                return instance.getX();
            }
            
            public Builder setX(float value) {
                copyOnWrite();
                instance.setX(value);
                return this;
            }
            public Builder clearX() {
                copyOnWrite();
                instance.clearX();
                return this;
            }

            @Override
            public float getY() {
                return instance.getY();
            }
            
            public Builder setY(float value) {
                copyOnWrite();
                instance.setY(value);
                return this;
            }
            public Builder clearY() {
                copyOnWrite();
                instance.clearY();
                return this;
            }

            @Override
            public float getZ() {
                return instance.getZ();
            }
            
            public Builder setZ(float value) {
                copyOnWrite();
                instance.setZ(value);
                return this;
            }
            public Builder clearZ() {
                copyOnWrite();
                instance.clearZ();
                return this;
            }
            // @@protoc_insertion_point(builder_scope:cg.protocol.SensorDataAttitude)
        }
    }

    public interface SensorDataAttitudeOrBuilder extends MessageLiteOrBuilder {
        @Override
        MessageLite getDefaultInstanceForType();

        float getX();

        float getY();

        float getZ();

        @Override
        boolean isInitialized();
    }

    // 重力数据
    public static final class SensorDataGravity
            extends GeneratedMessageLite<
            SensorDataGravity, SensorDataGravity.Builder> implements
            // @@protoc_insertion_point(message_implements:cg.protocol.SensorDataGravity)
            SensorDataGravityOrBuilder {
        private SensorDataGravity() {
        }

        private static volatile Parser<SensorDataGravity> PARSER;

        public static final int X_FIELD_NUMBER = 1;
        private float x_;

        public float getX() {
            return x_;
        }

        private void setX(float value) {
            x_ = value;
        }

        private void clearX() {

            x_ = 0F;
        }

        public static final int Y_FIELD_NUMBER = 2;
        private float y_;

        public float getY() {
            return y_;
        }

        private void setY(float value) {
            y_ = value;
        }

        private void clearY() {

            y_ = 0F;
        }

        public static final int Z_FIELD_NUMBER = 3;
        private float z_;

        public float getZ() {
            return z_;
        }

        private void setZ(float value) {
            z_ = value;
        }

        private void clearZ() {
            z_ = 0F;
        }

        public static SensorDataGravity parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static SensorDataGravity parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(SensorDataGravity prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }


        @Override
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SensorDataGravity();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "x_",
                            "y_",
                            "z_",
                    };
                    String info =
                            "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0001\u0002\u0001\u0003\u0001";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<SensorDataGravity> parser = PARSER;
                    if (parser == null) {
                        synchronized (SensorDataGravity.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<SensorDataGravity>(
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
        private static final SensorDataGravity DEFAULT_INSTANCE;
        static {
            SensorDataGravity defaultInstance = new SensorDataGravity();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    SensorDataGravity.class, DEFAULT_INSTANCE);
        }

        public static SensorDataGravity parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static SensorDataGravity parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SensorDataGravity parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SensorDataGravity parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static SensorDataGravity parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SensorDataGravity parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static SensorDataGravity parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static SensorDataGravity parseFrom(CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static SensorDataGravity parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SensorDataGravity parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static SensorDataGravity getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<SensorDataGravity> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        cg.protocol.CgProtocolMsgSensor.SensorDataGravity, Builder> implements
                // @@protoc_insertion_point(builder_implements:cg.protocol.SensorDataGravity)
                SensorDataGravityOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public float getX() {
                return instance.getX();
            }
            
            public Builder setX(float value) {
                copyOnWrite();
                instance.setX(value);
                return this;
            }
            public Builder clearX() {
                copyOnWrite();
                instance.clearX();
                return this;
            }

            @Override
            public float getY() {
                return instance.getY();
            }
            
            public Builder setY(float value) {
                copyOnWrite();
                instance.setY(value);
                return this;
            }
            public Builder clearY() {
                copyOnWrite();
                instance.clearY();
                return this;
            }

            @Override
            public float getZ() {
                return instance.getZ();
            }
            
            public Builder setZ(float value) {
                copyOnWrite();
                instance.setZ(value);
                return this;
            }
            public Builder clearZ() {
                copyOnWrite();
                instance.clearZ();
                return this;
            }
            // @@protoc_insertion_point(builder_scope:cg.protocol.SensorDataGravity)
        }
    }

    public interface SensorDataGravityOrBuilder extends MessageLiteOrBuilder {
        @Override
        MessageLite getDefaultInstanceForType();

        float getX();

        float getY();

        float getZ();

        @Override
        boolean isInitialized();
    }

    // 加速度数据
    public static final class SensorDataAcceleration
            extends GeneratedMessageLite<
            SensorDataAcceleration, SensorDataAcceleration.Builder> implements
            // @@protoc_insertion_point(message_implements:cg.protocol.SensorDataAcceleration)
            SensorDataAccelerationOrBuilder {
        private SensorDataAcceleration() {
        }

        private static volatile Parser<SensorDataAcceleration> PARSER;

        public static final int X_FIELD_NUMBER = 1;
        private float x_;

        public float getX() {
            return x_;
        }

        private void setX(float value) {
            x_ = value;
        }

        private void clearX() {

            x_ = 0F;
        }

        public static final int Y_FIELD_NUMBER = 2;
        private float y_;

        public float getY() {
            return y_;
        }

        private void setY(float value) {
            y_ = value;
        }

        private void clearY() {

            y_ = 0F;
        }

        public static final int Z_FIELD_NUMBER = 3;
        private float z_;

        public float getZ() {
            return z_;
        }

        private void setZ(float value) {
            z_ = value;
        }

        private void clearZ() {
            z_ = 0F;
        }

        public static SensorDataAcceleration parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static SensorDataAcceleration parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(SensorDataAcceleration prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }


        @Override
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SensorDataAcceleration();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "x_",
                            "y_",
                            "z_",
                    };
                    String info =
                            "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0001\u0002\u0001\u0003\u0001";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<SensorDataAcceleration> parser = PARSER;
                    if (parser == null) {
                        synchronized (SensorDataAcceleration.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<SensorDataAcceleration>(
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
        private static final SensorDataAcceleration DEFAULT_INSTANCE;
        static {
            SensorDataAcceleration defaultInstance = new SensorDataAcceleration();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    SensorDataAcceleration.class, DEFAULT_INSTANCE);
        }

        public static SensorDataAcceleration parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static SensorDataAcceleration parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SensorDataAcceleration parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SensorDataAcceleration parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static SensorDataAcceleration parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SensorDataAcceleration parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static SensorDataAcceleration parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static SensorDataAcceleration parseFrom(CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static SensorDataAcceleration parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SensorDataAcceleration parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static SensorDataAcceleration getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<SensorDataAcceleration> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        cg.protocol.CgProtocolMsgSensor.SensorDataAcceleration, Builder> implements
                // @@protoc_insertion_point(builder_implements:cg.protocol.SensorDataAcceleration)
                SensorDataAccelerationOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public float getX() {
                return instance.getX();
            }
            
            public Builder setX(float value) {
                copyOnWrite();
                instance.setX(value);
                return this;
            }
            public Builder clearX() {
                copyOnWrite();
                instance.clearX();
                return this;
            }

            @Override
            public float getY() {
                return instance.getY();
            }
            
            public Builder setY(float value) {
                copyOnWrite();
                instance.setY(value);
                return this;
            }
            public Builder clearY() {
                copyOnWrite();
                instance.clearY();
                return this;
            }

            @Override
            public float getZ() {
                return instance.getZ();
            }
            
            public Builder setZ(float value) {
                copyOnWrite();
                instance.setZ(value);
                return this;
            }
            public Builder clearZ() {
                copyOnWrite();
                instance.clearZ();
                return this;
            }
            // @@protoc_insertion_point(builder_scope:cg.protocol.SensorDataAcceleration)
        }
    }

    public interface SensorDataAccelerationOrBuilder extends MessageLiteOrBuilder {
        @Override
        MessageLite getDefaultInstanceForType();

        float getX();

        float getY();

        float getZ();

        @Override
        boolean isInitialized();
    }

    // GPS 定位数据
    public static final class SensorDataLocation
            extends GeneratedMessageLite<
            SensorDataLocation, SensorDataLocation.Builder> implements
            // @@protoc_insertion_point(message_implements:cg.protocol.SensorDataLocation)
            SensorDataLocationOrBuilder {
        private SensorDataLocation() {
        }

        private static volatile Parser<SensorDataLocation> PARSER;

        public static final int LONGITUDE_FIELD_NUMBER = 1;
        private float longitude_;

        public float getLongitude() {
            return longitude_;
        }

        private void setLongitude(float value) {
            longitude_ = value;
        }

        private void clearLongitude() {

            longitude_ = 0F;
        }

        public static final int LATITUDE_FIELD_NUMBER = 2;
        private float latitude_;

        public float getLatitude() {
            return latitude_;
        }

        private void setLatitude(float value) {
            latitude_ = value;
        }

        private void clearLatitude() {
            latitude_ = 0F;
        }

        public static SensorDataLocation parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static SensorDataLocation parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(SensorDataLocation prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }


        @Override
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SensorDataLocation();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "longitude_",
                            "latitude_",
                    };
                    String info =
                            "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0001\u0002\u0001";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<SensorDataLocation> parser = PARSER;
                    if (parser == null) {
                        synchronized (SensorDataLocation.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<SensorDataLocation>(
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
        private static final SensorDataLocation DEFAULT_INSTANCE;
        static {
            SensorDataLocation defaultInstance = new SensorDataLocation();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    SensorDataLocation.class, DEFAULT_INSTANCE);
        }

        public static SensorDataLocation parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static SensorDataLocation parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SensorDataLocation parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SensorDataLocation parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static SensorDataLocation parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SensorDataLocation parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static SensorDataLocation parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static SensorDataLocation parseFrom(CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static SensorDataLocation parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SensorDataLocation parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static SensorDataLocation getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<SensorDataLocation> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        cg.protocol.CgProtocolMsgSensor.SensorDataLocation, Builder> implements
                // @@protoc_insertion_point(builder_implements:cg.protocol.SensorDataLocation)
                SensorDataLocationOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public float getLongitude() {
                return instance.getLongitude();
            }
            
            public Builder setLongitude(float value) {
                copyOnWrite();
                instance.setLongitude(value);
                return this;
            }
            public Builder clearLongitude() {
                copyOnWrite();
                instance.clearLongitude();
                return this;
            }

            @Override
            public float getLatitude() {
                return instance.getLatitude();
            }
            
            public Builder setLatitude(float value) {
                copyOnWrite();
                instance.setLatitude(value);
                return this;
            }
            public Builder clearLatitude() {
                copyOnWrite();
                instance.clearLatitude();
                return this;
            }
            // @@protoc_insertion_point(builder_scope:cg.protocol.SensorDataLocation)
        }
    }

    public interface SensorDataLocationOrBuilder extends MessageLiteOrBuilder {
        @Override
        MessageLite getDefaultInstanceForType();

        float getLatitude();

        float getLongitude();

        @Override
        boolean isInitialized();
    }

    // 传感器数据上报格式
    public static final class SensorData
            extends GeneratedMessageLite<
            SensorData, SensorData.Builder> implements
            // @@protoc_insertion_point(message_implements:cg.protocol.SensorData)
            SensorDataOrBuilder {
        private SensorData() {
            data_ = com.google.protobuf.ByteString.EMPTY;
        }

        private static volatile Parser<SensorData> PARSER;

        public static final int TYPE_FIELD_NUMBER = 1;
        private int type_;

        @Override
        public int getTypeValue() {
            return type_;
        }

        @Override
        public SensorType getType() {
            SensorType result = SensorType.forNumber(type_);
            return result == null ? SensorType.UNRECOGNIZED : result;
        }

        private void setTypeValue(int value) {
                type_ = value;
        }

        private void setType(cg.protocol.CgProtocolMsgSensor.SensorType value) {
            Objects.requireNonNull(value);
            type_ = value.getNumber();

        }

        private void clearType() {

            type_ = 0;
        }

        public static final int DATA_FIELD_NUMBER = 2;
        private com.google.protobuf.ByteString data_;

        @Override
        public com.google.protobuf.ByteString getData() {
            return data_;
        }

        private void setData(com.google.protobuf.ByteString value) {
            Objects.requireNonNull(value);
            data_ = value;
        }

        private void clearData() {

            data_ = getDefaultInstance().getData();
        }

        public static SensorData parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static SensorData parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(cg.protocol.CgProtocolMsgSensor.SensorData prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }


        @Override
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new cg.protocol.CgProtocolMsgSensor.SensorData();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "type_",
                            "data_",
                    };
                    String info =
                            "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001" +
                                    "\f\u0002\n";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<cg.protocol.CgProtocolMsgSensor.SensorData> parser = PARSER;
                    if (parser == null) {
                        synchronized (cg.protocol.CgProtocolMsgSensor.SensorData.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<cg.protocol.CgProtocolMsgSensor.SensorData>(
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
        private static final cg.protocol.CgProtocolMsgSensor.SensorData DEFAULT_INSTANCE;
        static {
            cg.protocol.CgProtocolMsgSensor.SensorData defaultInstance = new cg.protocol.CgProtocolMsgSensor.SensorData();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    cg.protocol.CgProtocolMsgSensor.SensorData.class, DEFAULT_INSTANCE);
        }

        public static cg.protocol.CgProtocolMsgSensor.SensorData parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static cg.protocol.CgProtocolMsgSensor.SensorData parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static cg.protocol.CgProtocolMsgSensor.SensorData parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static cg.protocol.CgProtocolMsgSensor.SensorData parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static cg.protocol.CgProtocolMsgSensor.SensorData parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static cg.protocol.CgProtocolMsgSensor.SensorData parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static cg.protocol.CgProtocolMsgSensor.SensorData parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static cg.protocol.CgProtocolMsgSensor.SensorData parseFrom(CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static cg.protocol.CgProtocolMsgSensor.SensorData parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static cg.protocol.CgProtocolMsgSensor.SensorData parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static cg.protocol.CgProtocolMsgSensor.SensorData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<cg.protocol.CgProtocolMsgSensor.SensorData> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        cg.protocol.CgProtocolMsgSensor.SensorData, Builder> implements
                // @@protoc_insertion_point(builder_implements:cg.protocol.SensorData)
                cg.protocol.CgProtocolMsgSensor.SensorDataOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public int getTypeValue() {
                return instance.getTypeValue();
            }

            public Builder setTypeValue(int value) {
                copyOnWrite();
                instance.setTypeValue(value);
                return this;
            }

            @Override
            public SensorType getType() {
                return instance.getType();
            }

            public Builder setType(SensorType value) {
                copyOnWrite();
                instance.setType(value);
                return this;
            }

            public Builder clearType() {
                copyOnWrite();
                instance.clearType();
                return this;
            }

            @Override
            public com.google.protobuf.ByteString getData() {
                return instance.getData();
            }
            
            public Builder setData(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setData(value);
                return this;
            }
            public Builder clearData() {
                copyOnWrite();
                instance.clearData();
                return this;
            }
            // @@protoc_insertion_point(builder_scope:cg.protocol.SensorData)
        }
    }

    public interface SensorDataOrBuilder extends MessageLiteOrBuilder {
        ByteString getData();

        @Override
        MessageLite getDefaultInstanceForType();

        SensorType getType();

        int getTypeValue();

        @Override
        boolean isInitialized();
    }

    // 传感器控制格式
    public static final class SensorControl
            extends GeneratedMessageLite<
            SensorControl, SensorControl.Builder> implements
            // @@protoc_insertion_point(message_implements:cg.protocol.SensorControl)
            SensorControlOrBuilder {
        private SensorControl() {
        }

        private static volatile Parser<SensorControl> PARSER;

        public static final int TYPE_FIELD_NUMBER = 1;
        private int type_;

        @Override
        public int getTypeValue() {
            return type_;
        }

        @Override
        public SensorType getType() {
            SensorType result = SensorType.forNumber(type_);
            return result == null ? SensorType.UNRECOGNIZED : result;
        }

        private void setTypeValue(int value) {
            type_ = value;
        }

        private void setType(cg.protocol.CgProtocolMsgSensor.SensorType value) {
            Objects.requireNonNull(value);
            type_ = value.getNumber();

        }

        private void clearType() {

            type_ = 0;
        }

        public static final int STATE_FIELD_NUMBER = 2;
        private boolean state_;

        public boolean getState() {
            return state_;
        }

        private void setState(boolean value) {
            state_ = value;
        }

        private void clearState() {

            state_ = false;
        }

        public static SensorControl parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static SensorControl parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(SensorControl prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }


        @Override
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SensorControl();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "type_",
                            "state_",
                    };
                    String info =
                            "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001" +
                                    "\f\u0002\u0007";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<SensorControl> parser = PARSER;
                    if (parser == null) {
                        synchronized (SensorControl.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<SensorControl>(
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
        private static final SensorControl DEFAULT_INSTANCE;
        static {
            SensorControl defaultInstance = new SensorControl();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    SensorControl.class, DEFAULT_INSTANCE);
        }

        public static SensorControl parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static SensorControl parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SensorControl parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SensorControl parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static SensorControl parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SensorControl parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static SensorControl parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static SensorControl parseFrom(CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static SensorControl parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SensorControl parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static SensorControl getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<SensorControl> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        cg.protocol.CgProtocolMsgSensor.SensorControl, Builder> implements
                // @@protoc_insertion_point(builder_implements:cg.protocol.SensorControl)
                cg.protocol.CgProtocolMsgSensor.SensorControlOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public int getTypeValue() {
                return instance.getTypeValue();
            }

            public Builder setTypeValue(int value) {
                copyOnWrite();
                instance.setTypeValue(value);
                return this;
            }

            @Override
            public SensorType getType() {
                return instance.getType();
            }

            public Builder setType(SensorType value) {
                copyOnWrite();
                instance.setType(value);
                return this;
            }

            public Builder clearType() {
                copyOnWrite();
                instance.clearType();
                return this;
            }

            @Override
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
            // @@protoc_insertion_point(builder_scope:cg.protocol.SensorControl)
        }
    }

    public interface SensorControlOrBuilder extends MessageLiteOrBuilder {
        @Override
        MessageLite getDefaultInstanceForType();

        boolean getState();

        SensorType getType();

        int getTypeValue();

        @Override
        boolean isInitialized();
    }

    public enum SensorType
            implements Internal.EnumLite {
        SensorLocation(0),
        SensorAcceleration(1),
        SensorGravity(2),
        SensorAttitude(3),
        SensorGyro(4),
        SensorMagnetic(5),
        SensorProximity(6),
        SensorPedometer(7),
        SensorAltitude(8),
        SensorPressure(9),
        SensorLight(10), // 照度计
        SensorTemprature(11), // 温度计
        UNRECOGNIZED(-1),
        ;

        public static final int SensorLocation_VALUE = 0;
        public static final int SensorAcceleration_VALUE = 1;
        public static final int SensorGravity_VALUE = 2;
        public static final int SensorAttitude_VALUE = 3;
        public static final int SensorGyro_VALUE = 4;
        public static final int SensorMagnetic_VALUE = 5;
        public static final int SensorProximity_VALUE = 6;
        public static final int SensorPedometer_VALUE = 7;
        public static final int SensorAltitude_VALUE = 8;
        public static final int SensorPressure_VALUE = 9;
        public static final int SensorLight_VALUE = 10;
        public static final int SensorTemprature_VALUE = 11;


        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static SensorType valueOf(int value) {
            return forNumber(value);
        }

        public static SensorType forNumber(int value) {
            switch (value) {
                case 0: return SensorLocation;
                case 1: return SensorAcceleration;
                case 2: return SensorGravity;
                case 3: return SensorAttitude;
                case 4: return SensorGyro;
                case 5: return SensorMagnetic;
                case 6: return SensorProximity;
                case 7: return SensorPedometer;
                case 8: return SensorAltitude;
                case 9: return SensorPressure;
                case 10: return SensorLight;
                case 11: return SensorTemprature;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<SensorType>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                SensorType> internalValueMap =
                new Internal.EnumLiteMap<SensorType>() {
                    @Override
                    public cg.protocol.CgProtocolMsgSensor.SensorType findValueByNumber(int number) {
                        return cg.protocol.CgProtocolMsgSensor.SensorType.forNumber(number);
                    }
                };

        public static Internal.EnumVerifier
        internalGetVerifier() {
            return cg.protocol.CgProtocolMsgSensor.SensorType.SensorTypeVerifier.INSTANCE;
        }

        public static final class SensorTypeVerifier implements Internal.EnumVerifier {
            public static final Internal.EnumVerifier INSTANCE = new cg.protocol.CgProtocolMsgSensor.SensorType.SensorTypeVerifier();

            private SensorTypeVerifier() {
            }

            @Override
            public boolean isInRange(int number) {
                return cg.protocol.CgProtocolMsgSensor.SensorType.forNumber(number) != null;
            }
        };

        private final int value;

        private SensorType(int value) {
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:cg.protocol.SensorType)
    }

    public enum MsgSensorType
            implements Internal.EnumLite {
        // 控制传感器
        MsgSensorControl(0),
        /* 从传感器获得信息*/
        MsgSensorData(1),
        UNRECOGNIZED(-1),
        ;


        /**
         * <code>MsgSensorControl = 0;</code>
         */
        public static final int MsgSensorControl_VALUE = 0;
        /**
         * <pre>
         * 从传感器获得信息
         * </pre>
         *
         * <code>MsgSensorData = 1;</code>
         */
        public static final int MsgSensorData_VALUE = 1;


        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static MsgSensorType valueOf(int value) {
            return forNumber(value);
        }

        public static MsgSensorType forNumber(int value) {
            switch (value) {
                case 0: return MsgSensorControl;
                case 1: return MsgSensorData;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<MsgSensorType>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                MsgSensorType> internalValueMap =
                new Internal.EnumLiteMap<MsgSensorType>() {
                    @Override
                    public cg.protocol.CgProtocolMsgSensor.MsgSensorType findValueByNumber(int number) {
                        return cg.protocol.CgProtocolMsgSensor.MsgSensorType.forNumber(number);
                    }
                };

        public static Internal.EnumVerifier
        internalGetVerifier() {
            return cg.protocol.CgProtocolMsgSensor.MsgSensorType.MsgSensorTypeVerifier.INSTANCE;
        }

        public static final class MsgSensorTypeVerifier implements Internal.EnumVerifier {
            public static final Internal.EnumVerifier INSTANCE = new cg.protocol.CgProtocolMsgSensor.MsgSensorType.MsgSensorTypeVerifier();

            private MsgSensorTypeVerifier() {
            }

            @Override
            public boolean isInRange(int number) {
                return cg.protocol.CgProtocolMsgSensor.MsgSensorType.forNumber(number) != null;
            }
        };

        private final int value;

        private MsgSensorType(int value) {
            this.value = value;
        }

    }
}
