/*
 * Checks that SafeKeyGenerator hashes a key's id followed by its signature with SHA-256 and
 * returns 64 hex digits. It also checks that equal keys give the same result and that a changed
 * signature gives a different one.
 */
package com.valtetor.dm78.bean.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.bumptech.glide.signature.StringSignature;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;

public class SafeKeyGeneratorTest {

    @Test
    public void safeKeyIsTheSha256OfIdThenSignature() throws Exception {
        SafeKeyGenerator generator = new SafeKeyGenerator();
        String key = generator.getSafeKey(new OriginalKey("http://img/a.png", new StringSignature("v1")));

        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update("http://img/a.png".getBytes(StandardCharsets.UTF_8));
        digest.update("v1".getBytes(StandardCharsets.UTF_8));
        // %064x keeps the leading zero digits that BigInteger's hex form would drop, giving
        // exactly 64 characters.
        assertEquals(String.format("%064x", new BigInteger(1, digest.digest())), key);

        assertEquals(key, generator.getSafeKey(new OriginalKey("http://img/a.png", new StringSignature("v1"))));
        // Only the signature differs here, so a new signature value must give a new key.
        assertNotEquals(key, generator.getSafeKey(new OriginalKey("http://img/a.png", new StringSignature("v2"))));
    }
}
