package app.flatbuffers;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Table {
    public int bb_pos;
    public ByteBuffer bb;
    // Re-init the internal state with an external buffer {@code ByteBuffer} and an
    // offset within.
    public void __init(int _i, ByteBuffer _bb) {
        bb = _bb;
        if (bb != null) {
            bb_pos = _i;
            // The object starts with a signed int that is subtracted to find its vtable. For
            // example, bb_pos 100 holding 12 puts the vtable at 88.
            int offset = bb_pos - bb.getInt(bb_pos);
            vtable = offset;
            // The first short of a vtable is its size in bytes.
            vtableSize = bb.getShort(offset);
        } else {
            bb_pos = 0;
            vtable = 0;
            vtableSize = 0;
        }
    }


    // An offset into the vtable within the buffer.
    public int vtable;
    // The size of the vtable.
    public int vtableSize;
    // Decoder used for strings stored in the buffer.
    public Utf8 utf8 = Utf8.getDefault();

    // Look up a field in the vtable, return an offset into the object, or 0 if the
    // field is not present.
    public int __offset(int vtableOffset) {
        // Slots past the vtable's size were never written, so those fields read as absent (0).
        return vtableOffset < vtableSize ? bb.getShort(vtable + vtableOffset) : 0;
    }


    // Retrieve the relative offset stored at "offset"
    public int __indirect(int offset) {
        return offset + bb.getInt(offset);
    }


    // Create a {@code String} from UTF-8 data stored inside the flatbuffer.
    // This allocates a new string and converts to wide chars upon each access.
    public String __string(int offset) {
        return __string(offset, bb, utf8);
    }

    // Static version of __string without requiring the class to be instantiated first.
    public static String __string(int offset, ByteBuffer bb, Utf8 utf8) {
        // The stored int is relative to its own position. The target starts with a 4-byte length,
        // followed by the bytes.
        offset += bb.getInt(offset);
        return utf8.decodeUtf8(bb, offset + 4, bb.getInt(offset));
    }


    // Look up a field in the vtable and return the buffer offset.
    public int __vector(int offset) {
        offset += bb_pos;
        // offset is relative to bb_pos. The stored int points at the vector's length field.
        return offset + bb.getInt(offset) + 4;  // data starts after the length
    }


    // Look up a field in the vtable and return the length of the vector.
    public int __vector_len(int offset) {
        offset += bb_pos;
        offset += bb.getInt(offset);
        return bb.getInt(offset);
    }


    // Get a ByteBuffer containing the vector.
    public ByteBuffer __vector_as_bytebuffer(int vector_offset, int elem_size) {
        int o = __offset(vector_offset);
        if (o == 0) return null;
        // A duplicate, so changing position and limit leaves the shared buffer's state alone.
        ByteBuffer bb = this.bb.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        int vectorstart = __vector(o);
        ((Buffer) bb).position(vectorstart);
        ((Buffer) bb).limit(vectorstart + __vector_len(o) * elem_size);
        return bb;
    }


    // Checks whether the 4-character file identifier of the buffer equals ident.
    public static boolean __has_identifier(ByteBuffer bb, String ident) {
        // A wrong-length ident throws instead of returning false.
        if (ident.length() != 4) {
            throw new AssertionError("FlatBuffers: file identifier must be length 4");
        }
        for (int i = 0; i < 4; i++) {
            // The identifier sits after the 4-byte root offset. Each byte is compared as a char,
            // so only chars below 256 can match.
            if (ident.charAt(i) != (char) bb.get(bb.position() + 4 + i)) return false;
        }
        return true;
    }
}
