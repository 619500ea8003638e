/*
 * Turns a range of UTF-8 bytes into a String, reading from a byte array or, when a ByteBuffer has
 * no accessible backing array, through absolute ByteBuffer reads. Both decoders first check bounds
 * and then run a tight loop over leading ASCII. A general loop then picks one-, two-, three- or
 * four-byte handling from each lead byte and rejects sequences cut off by the end of the range.
 * Byte classification and character assembly are left to DecodeUtil.
 */
package app.flatbuffers;

import java.nio.ByteBuffer;

/**
 * Decodes UTF-8 encoded data from arrays and {@link ByteBuffer}s into {@link String} instances.
 *
 * <p>Truncated multi-byte sequences throw an {@link IllegalArgumentException}.
 */
public final class Utf8Safe extends Utf8 {

    public static String decodeBytes(byte[] buffer, int offset, int len) {
        // OR-ing the three ints is negative exactly when one of them is, so a single test rejects
        // a negative offset, a negative len or a range past the array end; e.g. length 10, offset
        // 8, len 4 gives 10-8-4 = -2 and throws.
        if ((offset | len | buffer.length - offset - len) < 0) {
            throw new ArrayIndexOutOfBoundsException(
                    String.format("buffer length=%d, index=%d, size=%d", buffer.length, offset, len));
        }
        int end = offset + len;
        // Each input byte yields at most one char, and a four-byte sequence yields two, so len
        // chars are always enough.
        char[] tmp = new char[len];

        int started = 0;

        // Leading ASCII run; stops at the first byte >= 0x80 (i.e. non-ASCII).
        while (offset < end) {
            byte b = buffer[offset];
            if (!DecodeUtil.isOneByte(b)) {
                break;
            }
            offset++;
            DecodeUtil.handleOneByte(b, tmp, started++);
        }

        int in = offset;
        int out = started;

        while (in < end) {
            byte b = buffer[in++];
            if (DecodeUtil.isOneByte(b)) {
                DecodeUtil.handleOneByte(b, tmp, out++);

                // consume the following ASCII bytes directly
                while (in < end) {
                    b = buffer[in];
                    if (!DecodeUtil.isOneByte(b)) {
                        break;
                    }
                    in++;
                    DecodeUtil.handleOneByte(b, tmp, out++);
                }
            } else if (DecodeUtil.isTwoBytes(b)) {
                // A two-byte lead needs one more byte in range; with end 5 and in already 5 after
                // reading the lead, decoding stops with an exception.
                if (in >= end) {
                    throw new IllegalArgumentException("Invalid UTF-8");
                }
                DecodeUtil.handleTwoBytes(b, buffer[in++], tmp, out++);
            } else if (DecodeUtil.isThreeBytes(b)) {
                // A three-byte lead needs two more bytes, so in must stay below end - 1.
                if (in >= end - 1) {
                    throw new IllegalArgumentException("Invalid UTF-8");
                }
                DecodeUtil.handleThreeBytes(b, buffer[in++], buffer[in++], tmp, out++);
            } else {
                // Every lead byte not matched above is handled as four-byte and needs three more
                // bytes.
                if (in >= end - 2) {
                    throw new IllegalArgumentException("Invalid UTF-8");
                }
                DecodeUtil.handleFourBytes(
                        b,
                        buffer[in++],
                        buffer[in++],
                        buffer[in++],
                        tmp,
                        out++);
                // A four-byte sequence encodes a code point above the 16-bit range, which takes
                // two UTF-16 chars, so out advances twice.
                out++;
            }
        }
        return new String(tmp, 0, out);
    }


    /**
     * Same algorithm as decodeBytes, but it reads with absolute get(index), which leaves the
     * buffer's position untouched, and it checks the range against limit().
     */
    public static String decodeBuffer(ByteBuffer buffer, int offset, int len) {
        if ((offset | len | buffer.limit() - offset - len) < 0) {
            throw new ArrayIndexOutOfBoundsException(String.format("buffer limit=%d, index=%d, limit=%d", buffer.limit(), offset, len));
        }
        int end = offset + len;
        char[] tmp = new char[len];

        int started = 0;

        while (offset < end) {
            byte b = buffer.get(offset);
            if (!DecodeUtil.isOneByte(b)) {
                break;
            }
            offset++;
            DecodeUtil.handleOneByte(b, tmp, started++);
        }

        int in = offset;
        int out = started;

        while (in < end) {
            byte b = buffer.get(in++);
            if (DecodeUtil.isOneByte(b)) {
                DecodeUtil.handleOneByte(b, tmp, out++);

                // consume the following ASCII bytes directly
                while (in < end) {
                    b = buffer.get(in);
                    if (!DecodeUtil.isOneByte(b)) {
                        break;
                    }
                    in++;
                    DecodeUtil.handleOneByte(b, tmp, out++);
                }
            } else if (DecodeUtil.isTwoBytes(b)) {
                if (in >= end) {
                    throw new IllegalArgumentException("Invalid UTF-8");
                }
                DecodeUtil.handleTwoBytes(b, buffer.get(in++), tmp, out++);
            } else if (DecodeUtil.isThreeBytes(b)) {
                if (in >= end - 1) {
                    throw new IllegalArgumentException("Invalid UTF-8");
                }
                DecodeUtil.handleThreeBytes(b, buffer.get(in++), buffer.get(in++), tmp, out++);
            } else {
                if (in >= end - 2) {
                    throw new IllegalArgumentException("Invalid UTF-8");
                }
                DecodeUtil.handleFourBytes(
                        b,
                        buffer.get(in++),
                        buffer.get(in++),
                        buffer.get(in++),
                        tmp,
                        out++);
                out++;
            }
        }
        return new String(tmp, 0, out);
    }

    @Override
    public String decodeUtf8(ByteBuffer buffer, int offset, int length) {
        // arrayOffset is added because offset is a buffer index while decodeBytes indexes the
        // backing array; for a slice starting at array index 16, buffer index 0 maps to array
        // index 16.
        if (buffer.hasArray()) {
            int baseOff = offset + buffer.arrayOffset();
            return decodeBytes(buffer.array(), baseOff, length);
        }
        return decodeBuffer(buffer, offset, length);
    }
}
