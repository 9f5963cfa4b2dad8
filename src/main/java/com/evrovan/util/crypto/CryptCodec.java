/*
 * Codec that hands encode to Encryption.encryptCommon and decode to Encryption.decryptCommon,
 * adding no logic of its own.
 */
package com.evrovan.util.crypto;

import com.evrovan.hmt.sdk.lib.Encryption;
import com.evrovan.util.codec.BaseCodec;

public final class CryptCodec extends BaseCodec {
    public CryptCodec() {
        super();
    }

    @Override
    public final byte[] decode(byte[] data) {
        return Encryption.decryptCommon(data);
    }

    @Override
    public final byte[] encode(byte[] data) {
        return Encryption.encryptCommon(data);
    }
}
