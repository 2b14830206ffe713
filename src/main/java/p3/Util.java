package p3;

import java.nio.charset.Charset;

public final class Util {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    // Compares byteCount bytes of both arrays starting at the given offsets.
    public static boolean arrayRangeEquals(byte[] left, int leftOffset, byte[] right, int rightOffset, int byteCount) {
        for (int index = 0; index < byteCount; index++) {
            if (left[index + leftOffset] != right[index + rightOffset]) {
                return false;
            }
        }
        return true;
    }

    // Throws if the range [offset, offset + byteCount) does not fit in size.
    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        // The single OR test rejects a negative offset or byteCount. Writing size - offset <
        // byteCount avoids overflowing offset + byteCount.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
        }
    }
}
