/* Stand-in for the plug-in framework type com.atlassian.plugin.webresource.util.HashBuilder: only the members the plug-ins use. */
package com.atlassian.plugin.webresource.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 of the strings added, as lowercase hex. */
public class HashBuilder {
    private final MessageDigest digest;

    public HashBuilder() {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public HashBuilder add(String value) {
        if (value != null) {
            digest.update(value.getBytes(StandardCharsets.UTF_8));
        }
        return this;
    }

    public String build() {
        StringBuilder out = new StringBuilder();
        for (byte b : digest.digest()) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }
}
