package signblock;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedHashMap;
import java.util.Map;

import signerror.SignatureBlockNotFoundException;

/**
 * Reads the APK Signing Block: it sits right before the zip central directory and ends with its
 * size and the magic "APK Sig Block 42"; its body is a list of uint64-length-prefixed id-value
 * pairs (all little endian).
 */
public final class ApkSignatureParser {

    public static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    public static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    /**
     * The id-value pairs of the signing block, without its size fields and magic.
     */
    public static ByteBuffer findSigningBlock(File apk) throws IOException, SignatureBlockNotFoundException {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long centralDirOffset = ByteBuffer.wrap(readAt(file, findEndOfCentralDir(file) + 16, 4)).order(ByteOrder.LITTLE_ENDIAN).getInt() & 0xffffffffL;
            if (centralDirOffset < 32) {
                throw new SignatureBlockNotFoundException("APK too small for an APK Signing Block");
            }
            ByteBuffer footer = ByteBuffer.wrap(readAt(file, centralDirOffset - 24, 24)).order(ByteOrder.LITTLE_ENDIAN);
            long size = footer.getLong();
            if (footer.getLong() != MAGIC_LO || footer.getLong() != MAGIC_HI) {
                throw new SignatureBlockNotFoundException("No APK Signing Block before the central directory");
            }
            if (size < 24 || size > centralDirOffset - 8) {
                throw new SignatureBlockNotFoundException("APK Signing Block size out of range: " + size);
            }
            long blockStart = centralDirOffset - size - 8;
            ByteBuffer block = ByteBuffer.wrap(readAt(file, blockStart, (int) (size + 8))).order(ByteOrder.LITTLE_ENDIAN);
            if (block.getLong(0) != size) {
                throw new SignatureBlockNotFoundException("APK Signing Block sizes differ");
            }
            block.position(8);
            block.limit((int) size - 24 + 8);
            return block.slice().order(ByteOrder.LITTLE_ENDIAN);
        }
    }

    /**
     * Each pair's value by its id; each value is a view into the block.
     */
    public static Map<Integer, ByteBuffer> readIdValues(ByteBuffer pairs) throws SignatureBlockNotFoundException {
        Map<Integer, ByteBuffer> values = new LinkedHashMap<>();
        pairs.order(ByteOrder.LITTLE_ENDIAN);
        while (pairs.remaining() >= 8) {
            long length = pairs.getLong();
            if (length < 4 || length > pairs.remaining()) {
                throw new SignatureBlockNotFoundException("APK Signing Block pair length out of range: " + length);
            }
            int id = pairs.getInt();
            ByteBuffer value = ByteBuffer.wrap(pairs.array(), pairs.arrayOffset() + pairs.position(), (int) length - 4).slice();
            values.put(id, value);
            pairs.position(pairs.position() + (int) length - 4);
        }
        return values;
    }

    /**
     * Offset of the End of Central Directory record, searched back from the end over the longest
     * comment a zip may have.
     */
    public static long findEndOfCentralDir(RandomAccessFile file) throws IOException {
        long length = file.length();
        if (length < 22) {
            throw new IOException("Not a zip file");
        }
        int tail = (int) Math.min(length, 22 + 0xffff);
        ByteBuffer buffer = ByteBuffer.wrap(readAt(file, length - tail, tail)).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = tail - 22; i >= 0; i--) {
            if (buffer.getInt(i) == 0x06054b50 && (buffer.getShort(i + 20) & 0xffff) == tail - 22 - i) {
                return length - tail + i;
            }
        }
        throw new IOException("No End of Central Directory record");
    }

    public static byte[] readAt(RandomAccessFile file, long offset, int count) throws IOException {
        byte[] bytes = new byte[count];
        file.seek(offset);
        file.readFully(bytes);
        return bytes;
    }
}
