package org.bouncycastle.crypto.tls;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;

/**
 * Stub replacement for Bouncy Castle TlsClientProtocol.
 * Construction always fails; the remaining methods do nothing.
 */
public class TlsClientProtocol {
    /**
     * Every construction attempt throws an undeclared checked Exception, so no caller ever holds
     * an instance on which to call the other methods.
     */
    public TlsClientProtocol(InputStream is, OutputStream os, SecureRandom sr) {
        throw sneakyThrow(new Exception());
    }
    public void connect(TlsClient client) {
    }
    public InputStream getInputStream() {
        return null;
    }
    public OutputStream getOutputStream() {
        return null;
    }
    public void close() {
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the given throwable is rethrown as is; the
        // RuntimeException return type only lets callers write "throw".
        throw (T) thrown;
    }
}
