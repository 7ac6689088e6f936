/*
 * Maps the protocol's integer codes for video color space, color range, pixel format and codec,
 * and for audio channel layout, sample format and codec, to Java enums implementing protobuf
 * lite's Internal.EnumLite. Every enum follows one pattern: each constant stores its wire number,
 * forNumber turns a number back into a constant or null, and both the shared EnumLiteMap and the
 * EnumVerifier singleton answer by calling forNumber. UNRECOGNIZED holds -1, is never returned by
 * forNumber and throws from getNumber, so it stands for no listed number. The outer class only
 * groups these enums and cannot be instantiated.
 */
package cg.protocol;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;

public final class CgProtocolDef {
    /**
     * Private and empty, so the class serves only as a namespace for the nested enums.
     */
    private CgProtocolDef() {
    }

    /**
     * Has an empty body, so any registry passed in is left unchanged.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * Three color-space codes, 0 to 2, plus UNRECOGNIZED; a number such as 3 gives null from
     * forNumber and false from the verifier.
     */
    public enum VideoColorSpaceType implements Internal.EnumLite {
        /**
         * <code>VideoColorSpaceSDR = 0;</code>
         */
        VideoColorSpaceSDR(0),
        /**
         * <code>VideoColorSpaceHLG = 1;</code>
         */
        VideoColorSpaceHLG(1),
        /**
         * <code>VideoColorSpacePQ = 2;</code>
         */
        VideoColorSpacePQ(2),
        /**
         * Holds -1, which no case in forNumber matches, so forNumber never yields this constant
         * and getNumber refuses to report it.
         */
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>VideoColorSpaceSDR = 0;</code>
         */
        public static final int VideoColorSpaceSDR_VALUE = 0;
        /**
         * <code>VideoColorSpaceHLG = 1;</code>
         */
        public static final int VideoColorSpaceHLG_VALUE = 1;
        /**
         * <code>VideoColorSpacePQ = 2;</code>
         */
        public static final int VideoColorSpacePQ_VALUE = 2;
        /**
         * Wire number passed by the constructor; it must agree with the matching _VALUE constant
         * and the case label in forNumber, because the switch uses literal numbers rather than
         * those constants.
         */
        private final int value;

        /**
         * Each constant passes its number here once, when the enum class initializes.
         */
        private VideoColorSpaceType(int value) {
            this.value = value;
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static VideoColorSpaceType valueOf(int value) {
            // Delegates unchanged, so it shares forNumber's null for unknown numbers; this int
            // overload is separate from the enum's built-in valueOf(String).
            return forNumber(value);
        }

        /**
         * Looks up by an explicit switch rather than by ordinal, so numbers need not follow
         * declaration order; forNumber(1) returns VideoColorSpaceHLG and forNumber(-1) returns
         * null.
         */
        public static VideoColorSpaceType forNumber(int value) {
            switch (value) {
                case 0:
                    return VideoColorSpaceSDR;
                case 1:
                    return VideoColorSpaceHLG;
                case 2:
                    return VideoColorSpacePQ;
                default:
                    // Any number outside 0 to 2, including UNRECOGNIZED's own -1, lands here, so
                    // callers must handle null.
                    return null;
            }
        }

        /**
         * Returns the one shared map instance instead of building a new one on each call.
         */
        public static Internal.EnumLiteMap<VideoColorSpaceType>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Anonymous EnumLiteMap whose lookup is just forNumber, so the map and forNumber can never
         * disagree about which numbers exist.
         */
        private static final Internal.EnumLiteMap<
                VideoColorSpaceType> internalValueMap =
                new Internal.EnumLiteMap<VideoColorSpaceType>() {
                    public VideoColorSpaceType findValueByNumber(int number) {
                        return VideoColorSpaceType.forNumber(number);
                    }
                };

        public static Internal.EnumVerifier
        internalGetVerifier() {
            return VideoColorSpaceTypeVerifier.INSTANCE;
        }

        /**
         * Stateless range check; its constructor is private, so INSTANCE is the only instance the
         * shown code creates.
         */
        public static final class VideoColorSpaceTypeVerifier implements Internal.EnumVerifier {
            public static final Internal.EnumVerifier INSTANCE = new VideoColorSpaceTypeVerifier();

            private VideoColorSpaceTypeVerifier() {
            }

            public boolean isInRange(int number) {
                // True exactly when forNumber finds a constant: 0, 1 and 2 pass, while 3 or -1
                // fail.
                return VideoColorSpaceType.forNumber(number) != null;
            }
        }

        /**
         * Final, so no constant overrides it; each listed constant returns the number it was built
         * with.
         */
        public final int getNumber() {
            // UNRECOGNIZED's stored -1 is never exposed; asking for it throws
            // IllegalArgumentException, so test for UNRECOGNIZED before calling.
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

    }

    /**
     * Two range codes, 0 and 1, plus UNRECOGNIZED, using the same lookup, map and verifier
     * arrangement as the color-space enum.
     */
    public enum VideoColorRangeType implements Internal.EnumLite {
        /**
         * <code>VideoColorRangeLIMITED = 0;</code>
         */
        VideoColorRangeLIMITED(0),
        /**
         * <code>VideoColorRangeFULL = 1;</code>
         */
        VideoColorRangeFULL(1),
        /**
         * As with the other enums, -1 matches no case, so this constant is reached only by naming
         * it, never through forNumber.
         */
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>VideoColorRangeLIMITED = 0;</code>
         */
        public static final int VideoColorRangeLIMITED_VALUE = 0;
        /**
         * <code>VideoColorRangeFULL = 1;</code>
         */
        public static final int VideoColorRangeFULL_VALUE = 1;
        private final int value;

        private VideoColorRangeType(int value) {
            this.value = value;
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static VideoColorRangeType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Example: forNumber(1) gives VideoColorRangeFULL, while forNumber(2) falls to default and
         * gives null.
         */
        public static VideoColorRangeType forNumber(int value) {
            switch (value) {
                case 0:
                    return VideoColorRangeLIMITED;
                case 1:
                    return VideoColorRangeFULL;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<VideoColorRangeType>
        internalGetValueMap() {
            return internalValueMap;
        }

        private static final Internal.EnumLiteMap<
                VideoColorRangeType> internalValueMap =
                new Internal.EnumLiteMap<VideoColorRangeType>() {
                    // Passes forNumber's result through unchanged, including null for unknown
                    // numbers.
                    public VideoColorRangeType findValueByNumber(int number) {
                        return VideoColorRangeType.forNumber(number);
                    }
                };

        public static Internal.EnumVerifier
        internalGetVerifier() {
            return VideoColorRangeTypeVerifier.INSTANCE;
        }

        public static final class VideoColorRangeTypeVerifier implements Internal.EnumVerifier {
            public static final Internal.EnumVerifier INSTANCE = new VideoColorRangeTypeVerifier();

            private VideoColorRangeTypeVerifier() {
            }

            public boolean isInRange(int number) {
                // Only 0 and 1 are in range.
                return VideoColorRangeType.forNumber(number) != null;
            }
        }

        public final int getNumber() {
            // Throws for UNRECOGNIZED; the two listed constants return 0 or 1.
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

    }

    /**
     * Five pixel-format codes numbered 0 to 4 in declaration order, plus UNRECOGNIZED.
     */
    public enum VideoPixelFormatType implements Internal.EnumLite {
        /**
         * <code>VideoPixelFormatYUV420P = 0;</code>
         */
        VideoPixelFormatYUV420P(0),
        /**
         * <code>VideoPixelFormatYUV422P = 1;</code>
         */
        VideoPixelFormatYUV422P(1),
        /**
         * <code>VideoPixelFormatYUV444P = 2;</code>
         */
        VideoPixelFormatYUV444P(2),
        /**
         * <code>VideoPixelFormatYUVNV12 = 3;</code>
         */
        VideoPixelFormatYUVNV12(3),
        /**
         * <code>VideoPixelFormatYUVNV21 = 4;</code>
         */
        VideoPixelFormatYUVNV21(4),
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>VideoPixelFormatYUV420P = 0;</code>
         */
        public static final int VideoPixelFormatYUV420P_VALUE = 0;
        /**
         * <code>VideoPixelFormatYUV422P = 1;</code>
         */
        public static final int VideoPixelFormatYUV422P_VALUE = 1;
        /**
         * <code>VideoPixelFormatYUV444P = 2;</code>
         */
        public static final int VideoPixelFormatYUV444P_VALUE = 2;
        /**
         * <code>VideoPixelFormatYUVNV12 = 3;</code>
         */
        public static final int VideoPixelFormatYUVNV12_VALUE = 3;
        /**
         * <code>VideoPixelFormatYUVNV21 = 4;</code>
         */
        public static final int VideoPixelFormatYUVNV21_VALUE = 4;
        /**
         * Holds -1 only for UNRECOGNIZED, and getNumber never returns that value.
         */
        private final int value;

        private VideoPixelFormatType(int value) {
            this.value = value;
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static VideoPixelFormatType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Cases must stay in step with the constructor arguments; a constant added without a case
         * here could not be reached by number and the verifier would reject its number.
         */
        public static VideoPixelFormatType forNumber(int value) {
            switch (value) {
                case 0:
                    return VideoPixelFormatYUV420P;
                case 1:
                    return VideoPixelFormatYUV422P;
                case 2:
                    return VideoPixelFormatYUV444P;
                case 3:
                    return VideoPixelFormatYUVNV12;
                case 4:
                    return VideoPixelFormatYUVNV21;
                // Numbers 5 and above, and every negative, return null.
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<VideoPixelFormatType>
        internalGetValueMap() {
            return internalValueMap;
        }

        private static final Internal.EnumLiteMap<
                VideoPixelFormatType> internalValueMap =
                new Internal.EnumLiteMap<VideoPixelFormatType>() {
                    // Returns null for numbers outside 0 to 4, as forNumber does.
                    public VideoPixelFormatType findValueByNumber(int number) {
                        return VideoPixelFormatType.forNumber(number);
                    }
                };

        public static Internal.EnumVerifier
        internalGetVerifier() {
            return VideoPixelFormatTypeVerifier.INSTANCE;
        }

        public static final class VideoPixelFormatTypeVerifier implements Internal.EnumVerifier {
            public static final Internal.EnumVerifier INSTANCE = new VideoPixelFormatTypeVerifier();

            private VideoPixelFormatTypeVerifier() {
            }

            public boolean isInRange(int number) {
                // Example: isInRange(4) is true because forNumber(4) returns
                // VideoPixelFormatYUVNV21, while isInRange(5) is false.
                return VideoPixelFormatType.forNumber(number) != null;
            }
        }

        public final int getNumber() {
            // Throws for UNRECOGNIZED instead of returning -1.
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

    }

    /**
     * Three codec codes, 0 to 2, plus UNRECOGNIZED.
     */
    public enum VideoCodecType implements Internal.EnumLite {
        /**
         * <code>VideoCodecAVC = 0;</code>
         */
        VideoCodecAVC(0),
        /**
         * <code>VideoCodecHEVC = 1;</code>
         */
        VideoCodecHEVC(1),
        /**
         * <code>VideoCodecVVC = 2;</code>
         */
        VideoCodecVVC(2),
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>VideoCodecAVC = 0;</code>
         */
        public static final int VideoCodecAVC_VALUE = 0;
        /**
         * <code>VideoCodecHEVC = 1;</code>
         */
        public static final int VideoCodecHEVC_VALUE = 1;
        /**
         * <code>VideoCodecVVC = 2;</code>
         */
        public static final int VideoCodecVVC_VALUE = 2;
        private final int value;

        private VideoCodecType(int value) {
            this.value = value;
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static VideoCodecType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * forNumber(0) returns VideoCodecAVC, forNumber(2) returns VideoCodecVVC and forNumber(3)
         * returns null.
         */
        public static VideoCodecType forNumber(int value) {
            switch (value) {
                case 0:
                    return VideoCodecAVC;
                case 1:
                    return VideoCodecHEVC;
                case 2:
                    return VideoCodecVVC;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<VideoCodecType>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Shares forNumber's mapping, so a new case added there is picked up here without other
         * changes.
         */
        private static final Internal.EnumLiteMap<
                VideoCodecType> internalValueMap =
                new Internal.EnumLiteMap<VideoCodecType>() {
                    public VideoCodecType findValueByNumber(int number) {
                        return VideoCodecType.forNumber(number);
                    }
                };

        public static Internal.EnumVerifier
        internalGetVerifier() {
            return VideoCodecTypeVerifier.INSTANCE;
        }

        public static final class VideoCodecTypeVerifier implements Internal.EnumVerifier {
            public static final Internal.EnumVerifier INSTANCE = new VideoCodecTypeVerifier();

            private VideoCodecTypeVerifier() {
            }

            public boolean isInRange(int number) {
                // True for 0, 1 and 2 only.
                return VideoCodecType.forNumber(number) != null;
            }
        }

        public final int getNumber() {
            // The three listed constants return 0 to 2; UNRECOGNIZED throws.
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

    }

    /**
     * Nine channel-layout codes, 0 to 8, plus UNRECOGNIZED; here 0 is a real constant rather than
     * an absent value.
     */
    public enum AudioChannelLayoutType implements Internal.EnumLite {
        /**
         * Number 0 maps here, not to UNRECOGNIZED, so getNumber on this constant returns 0 without
         * throwing.
         */
        AudioChannelLayoutUnknown(0),
        AudioChannelLayoutMono(1),
        AudioChannelLayoutStereo(2),
        AudioChannelLayout2Point1(3),
        AudioChannelLayout5Point1(4),
        AudioChannelLayout5Point1Back(5),
        AudioChannelLayout7Point1(6),
        AudioChannelLayout7Point1Wide(7),
        AudioChannelLayout7Point1WideBack(8),
        /**
         * Distinct from AudioChannelLayoutUnknown: this one holds -1 and getNumber throws for it.
         */
        UNRECOGNIZED(-1),
        ;

        /**
         * These int constants repeat the constructor arguments and must be kept equal to them.
         */
        public static final int AudioChannelLayoutUnknown_VALUE = 0;
        public static final int AudioChannelLayoutMono_VALUE = 1;
        public static final int AudioChannelLayoutStereo_VALUE = 2;
        public static final int AudioChannelLayout2Point1_VALUE = 3;
        public static final int AudioChannelLayout5Point1_VALUE = 4;
        public static final int AudioChannelLayout5Point1Back_VALUE = 5;
        public static final int AudioChannelLayout7Point1_VALUE = 6;
        public static final int AudioChannelLayout7Point1Wide_VALUE = 7;
        public static final int AudioChannelLayout7Point1WideBack_VALUE = 8;
        private final int value;

        private AudioChannelLayoutType(int value) {
            this.value = value;
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static AudioChannelLayoutType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Nine cases, 0 to 8; for example forNumber(5) returns AudioChannelLayout5Point1Back.
         */
        public static AudioChannelLayoutType forNumber(int value) {
            switch (value) {
                case 0:
                    return AudioChannelLayoutUnknown;
                case 1:
                    return AudioChannelLayoutMono;
                case 2:
                    return AudioChannelLayoutStereo;
                case 3:
                    return AudioChannelLayout2Point1;
                case 4:
                    return AudioChannelLayout5Point1;
                case 5:
                    return AudioChannelLayout5Point1Back;
                case 6:
                    return AudioChannelLayout7Point1;
                case 7:
                    return AudioChannelLayout7Point1Wide;
                case 8:
                    return AudioChannelLayout7Point1WideBack;
                default:
                    // 9 or higher and any negative give null.
                    return null;
            }
        }

        public static Internal.EnumLiteMap<AudioChannelLayoutType>
        internalGetValueMap() {
            return internalValueMap;
        }

        private static final Internal.EnumLiteMap<
                AudioChannelLayoutType> internalValueMap =
                new Internal.EnumLiteMap<AudioChannelLayoutType>() {
                    public AudioChannelLayoutType findValueByNumber(int number) {
                        return AudioChannelLayoutType.forNumber(number);
                    }
                };

        public static Internal.EnumVerifier
        internalGetVerifier() {
            return AudioChannelLayoutTypeVerifier.INSTANCE;
        }

        public static final class AudioChannelLayoutTypeVerifier implements Internal.EnumVerifier {
            public static final Internal.EnumVerifier INSTANCE = new AudioChannelLayoutTypeVerifier();

            private AudioChannelLayoutTypeVerifier() {
            }

            public boolean isInRange(int number) {
                // True for 0 through 8, including 0 for AudioChannelLayoutUnknown.
                return AudioChannelLayoutType.forNumber(number) != null;
            }
        }

        public final int getNumber() {
            // Only UNRECOGNIZED throws; every other constant, AudioChannelLayoutUnknown included,
            // returns its number.
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

    }

    /**
     * Twelve sample-format codes, 0 to 11, plus UNRECOGNIZED.
     */
    public enum AudioSampleFormatType implements Internal.EnumLite {
        AudioSampleFormatU8(0),
        AudioSampleFormatS16(1),
        AudioSampleFormatS32(2),
        AudioSampleFormatFlt(3),
        AudioSampleFormatDbl(4),
        AudioSampleFormatU8p(5),
        AudioSampleFormatS16p(6),
        AudioSampleFormatS32p(7),
        AudioSampleFormatFltp(8),
        AudioSampleFormatDblp(9),
        /**
         * Numbers 10 and 11 come last in declaration; forNumber maps them by value, not by
         * position.
         */
        AudioSampleFormatS64(10),
        AudioSampleFormatS64p(11),
        UNRECOGNIZED(-1),
        ;

        public static final int AudioSampleFormatU8_VALUE = 0;
        public static final int AudioSampleFormatS16_VALUE = 1;
        public static final int AudioSampleFormatS32_VALUE = 2;
        public static final int AudioSampleFormatFlt_VALUE = 3;
        public static final int AudioSampleFormatDbl_VALUE = 4;
        public static final int AudioSampleFormatU8p_VALUE = 5;
        public static final int AudioSampleFormatS16p_VALUE = 6;
        public static final int AudioSampleFormatS32p_VALUE = 7;
        public static final int AudioSampleFormatFltp_VALUE = 8;
        public static final int AudioSampleFormatDblp_VALUE = 9;
        public static final int AudioSampleFormatS64_VALUE = 10;
        public static final int AudioSampleFormatS64p_VALUE = 11;
        private final int value;

        private AudioSampleFormatType(int value) {
            this.value = value;
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static AudioSampleFormatType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Example: forNumber(8) returns AudioSampleFormatFltp, and forNumber(12) falls to default
         * and returns null.
         */
        public static AudioSampleFormatType forNumber(int value) {
            switch (value) {
                case 0:
                    return AudioSampleFormatU8;
                case 1:
                    return AudioSampleFormatS16;
                case 2:
                    return AudioSampleFormatS32;
                case 3:
                    return AudioSampleFormatFlt;
                case 4:
                    return AudioSampleFormatDbl;
                case 5:
                    return AudioSampleFormatU8p;
                case 6:
                    return AudioSampleFormatS16p;
                case 7:
                    return AudioSampleFormatS32p;
                case 8:
                    return AudioSampleFormatFltp;
                case 9:
                    return AudioSampleFormatDblp;
                case 10:
                    return AudioSampleFormatS64;
                case 11:
                    return AudioSampleFormatS64p;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<AudioSampleFormatType>
        internalGetValueMap() {
            return internalValueMap;
        }

        private static final Internal.EnumLiteMap<
                AudioSampleFormatType> internalValueMap =
                new Internal.EnumLiteMap<AudioSampleFormatType>() {
                    public AudioSampleFormatType findValueByNumber(int number) {
                        return AudioSampleFormatType.forNumber(number);
                    }
                };

        public static Internal.EnumVerifier
        internalGetVerifier() {
            return AudioSampleFormatTypeVerifier.INSTANCE;
        }

        public static final class AudioSampleFormatTypeVerifier implements Internal.EnumVerifier {
            public static final Internal.EnumVerifier INSTANCE = new AudioSampleFormatTypeVerifier();

            private AudioSampleFormatTypeVerifier() {
            }

            public boolean isInRange(int number) {
                // True for 0 through 11 only.
                return AudioSampleFormatType.forNumber(number) != null;
            }
        }

        public final int getNumber() {
            // Throws for UNRECOGNIZED; the twelve listed constants return 0 to 11.
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

    }

    /**
     * A single codec code, 0, plus UNRECOGNIZED.
     */
    public enum AudioCodecType implements Internal.EnumLite {
        /**
         * <code>AudioCodecAAC = 0;</code>
         */
        AudioCodecAAC(0),
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>AudioCodecAAC = 0;</code>
         */
        public static final int AudioCodecAAC_VALUE = 0;
        private final int value;

        private AudioCodecType(int value) {
            this.value = value;
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static AudioCodecType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Only 0 maps to a constant; every other int, 1 included, returns null.
         */
        public static AudioCodecType forNumber(int value) {
            switch (value) {
                case 0:
                    return AudioCodecAAC;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<AudioCodecType>
        internalGetValueMap() {
            return internalValueMap;
        }

        private static final Internal.EnumLiteMap<
                AudioCodecType> internalValueMap =
                new Internal.EnumLiteMap<AudioCodecType>() {
                    public AudioCodecType findValueByNumber(int number) {
                        return AudioCodecType.forNumber(number);
                    }
                };

        public static Internal.EnumVerifier
        internalGetVerifier() {
            return AudioCodecTypeVerifier.INSTANCE;
        }

        public static final class AudioCodecTypeVerifier implements Internal.EnumVerifier {
            public static final Internal.EnumVerifier INSTANCE = new AudioCodecTypeVerifier();

            private AudioCodecTypeVerifier() {
            }

            public boolean isInRange(int number) {
                // True only for 0.
                return AudioCodecType.forNumber(number) != null;
            }
        }

        public final int getNumber() {
            // The one listed constant returns 0; UNRECOGNIZED throws.
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

    }


}
