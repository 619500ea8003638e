package app.flatbuffers;

import java.nio.ByteBuffer;

/**
 * Decodes UTF-8 from a ByteBuffer, as FlatBuffers tables store their strings. DecodeUtil holds
 * the byte tests and the handlers that turn one to four bytes into chars; a malformed sequence
 * throws IllegalArgumentException.
 */
public abstract class Utf8 {
    private static Utf8 defaultInstance;

    public abstract String decodeUtf8(ByteBuffer buffer, int offset, int length);

    public static Utf8 getDefault() {
        if (defaultInstance == null) {
            defaultInstance = new Utf8Safe();
        }
        return defaultInstance;
    }

    static final class DecodeUtil {
        /** 0xxxxxxx: ASCII. */
        static boolean isOneByte(byte b) {
            return b >= 0;
        }

        /** Below 1110xxxx: a two-byte lead (a stray continuation byte lands here too and fails). */
        static boolean isTwoBytes(byte b) {
            return b < (byte) 0xE0;
        }

        /** 1110xxxx: a three-byte lead. */
        static boolean isThreeBytes(byte b) {
            return b < (byte) 0xF0;
        }

        static void handleOneByte(byte b, char[] out, int pos) {
            out[pos] = (char) b;
        }

        static void handleTwoBytes(byte b1, byte b2, char[] out, int pos) {
            // C0 and C1 would encode ASCII in two bytes (overlong).
            if (b1 < (byte) 0xC2 || isNotTrailingByte(b2)) {
                throw invalid();
            }
            out[pos] = (char) (((b1 & 0x1F) << 6) | trailingByteValue(b2));
        }

        static void handleThreeBytes(byte b1, byte b2, byte b3, char[] out, int pos) {
            if (isNotTrailingByte(b2)
                    // E0 below A0 is overlong; ED from A0 on encodes a surrogate.
                    || (b1 == (byte) 0xE0 && b2 < (byte) 0xA0)
                    || (b1 == (byte) 0xED && b2 >= (byte) 0xA0)
                    || isNotTrailingByte(b3)) {
                throw invalid();
            }
            out[pos] = (char) (((b1 & 0x0F) << 12) | (trailingByteValue(b2) << 6) | trailingByteValue(b3));
        }

        /** Writes the code point's surrogate pair at pos and pos + 1. */
        static void handleFourBytes(byte b1, byte b2, byte b3, byte b4, char[] out, int pos) {
            int lead = b1 & 0xFF;
            if (lead < 0xF0 || lead > 0xF4
                    || isNotTrailingByte(b2)
                    // F0 below 90 is overlong; F4 from 90 on is past U+10FFFF.
                    || (lead == 0xF0 && (b2 & 0xFF) < 0x90)
                    || (lead == 0xF4 && (b2 & 0xFF) >= 0x90)
                    || isNotTrailingByte(b3) || isNotTrailingByte(b4)) {
                throw invalid();
            }
            int codePoint = ((lead & 0x07) << 18) | (trailingByteValue(b2) << 12)
                    | (trailingByteValue(b3) << 6) | trailingByteValue(b4);
            out[pos] = Character.highSurrogate(codePoint);
            out[pos + 1] = Character.lowSurrogate(codePoint);
        }

        /** Continuation bytes are 10xxxxxx, -128 to -65 as a signed byte. */
        private static boolean isNotTrailingByte(byte b) {
            return b > (byte) 0xBF;
        }

        private static int trailingByteValue(byte b) {
            return b & 0x3F;
        }

        private static IllegalArgumentException invalid() {
            return new IllegalArgumentException("Invalid UTF-8");
        }
    }
}
