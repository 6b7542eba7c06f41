package channel;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import signblock.ApkSignatureParser;

/**
 * The channel the APK was packed for; cachedChannel holds it once read.
 */
public final class ChannelUtil {

    public static String cachedChannel;

    /**
     * The zip file comment of the End of Central Directory record, trimmed; "" when there is none.
     */
    public static String readChannelFromZipComment(File apk) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long end = ApkSignatureParser.findEndOfCentralDir(file);
            int length = ByteBuffer.wrap(ApkSignatureParser.readAt(file, end + 20, 2)).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xffff;
            return new String(ApkSignatureParser.readAt(file, end + 22, length), StandardCharsets.UTF_8).trim();
        }
    }
}
