package yes.util;

/**
 * Base64 decoding, and streams that decode (InputStream) or encode (OutputStream) what passes
 * through them. The callers pass DECODE to the input stream and ENCODE to the output stream.
 */
public class Base64 {

    public static final int ENCODE = 1;
    public static final int DECODE = 0;

    public static byte[] decode(String text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }

    /** Reads Base64 text from the stream it wraps and gives the decoded bytes. */
    public static class InputStream extends java.io.FilterInputStream {
        public InputStream(java.io.InputStream in, int mode) {
            super(java.util.Base64.getMimeDecoder().wrap(in));
        }
    }

    /** Writes the bytes it is given to the stream it wraps as Base64 text. */
    public static class OutputStream extends java.io.FilterOutputStream {
        public OutputStream(java.io.OutputStream out, int mode) {
            super(java.util.Base64.getMimeEncoder().wrap(out));
        }

        @Override
        public void write(byte[] b, int off, int len) throws java.io.IOException {
            out.write(b, off, len);
        }
    }
}
