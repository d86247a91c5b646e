/*
 * Checks that building a TlsClientProtocol over empty input and output streams throws, and that
 * the thrown object is of the class Exception itself.
 */
package org.bouncycastle.crypto.tls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import org.junit.jupiter.api.Test;

class TlsClientProtocolTest {

    // Construction fails with the plain checked Exception, so callers fall back.
    @Test
    void constructionThrows() {
        Exception thrown = assertThrows(Exception.class, () -> new TlsClientProtocol(
                new ByteArrayInputStream(new byte[0]), new ByteArrayOutputStream(), new SecureRandom()));
        // assertThrows also accepts any subclass, so this line pins the exact class.
        assertEquals(Exception.class, thrown.getClass());
    }
}
