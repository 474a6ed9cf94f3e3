/*
 * Checks the Base64, MD5-hex and URL encoders the request signature is built from, against known
 * values and against java.util.Base64. A second test calls md5Hex concurrently, to show that
 * results do not depend on other threads calling it at the same time.
 */
package app.sdk.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

/** The encoders the request signature rests on. */
public class CodecTest {

    @Test
    public void encodesLikeTheStandard() throws Exception {
        // Three input bytes give four chars with no padding. One byte gives two '=' and two bytes
        // give one '='.
        assertEquals("TWFu", Base64.encode("Man".getBytes("UTF-8")));
        assertEquals("TQ==", Base64.encode("M".getBytes("UTF-8")));
        assertEquals("TWE=", Base64.encode("Ma".getBytes("UTF-8")));
        // Bytes of 0x80 and above are negative in Java, so they would show up wrongly if sign
        // extension leaked into the encoder. Prefixes of length 1 to 7 cover every padding case.
        byte[] high = {(byte) 0xff, (byte) 0xfe, (byte) 0x80, 0x7f, (byte) 0xc3, (byte) 0x9f, (byte) 0xf0};
        for (int n = 1; n <= high.length; n++) {
            byte[] b = java.util.Arrays.copyOf(high, n);
            assertEquals(java.util.Base64.getEncoder().encodeToString(b), Base64.encode(b));
        }
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CodecUtils.md5Hex("abc"));
        // A space becomes '+', '&' becomes %26, and non-ASCII text is percent-encoded as UTF-8.
        assertEquals("a+b%26%E4%B8%AD", CodecUtils.urlEncode("a b&中"));
    }

    @Test
    public void md5HexFromManyThreads() throws Exception {
        List<Callable<Boolean>> tasks = new ArrayList<>();
        for (int t = 0; t < 4; t++) {
            String text = "thread" + t;
            // The expected digest is computed on the test thread first. Each task then repeats the
            // call 5000 times on its own thread and fails on the first mismatch.
            String expected = CodecUtils.md5Hex(text);
            tasks.add(() -> {
                for (int i = 0; i < 5000; i++) if (!expected.equals(CodecUtils.md5Hex(text))) return false;
                return true;
            });
        }
        ExecutorService pool = Executors.newFixedThreadPool(4);
        for (Future<Boolean> f : pool.invokeAll(tasks)) assertTrue(f.get());
        pool.shutdown();
    }
}
