/*
 * Checks CryptoEngine through its status codes and output buffers: device state, serial number,
 * random bytes, SM3 and HMAC-SM3 in one-shot and streamed form, slot storage and raw RSA. JUnit
 * creates a new test instance for each method, so each test starts with an empty engine.
 */
package com.welletor;

import static com.welletor.CryptoEngineStatusCode.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

public class CryptoEngineTest {

    private static final byte[] ABC = "abc".getBytes();
    private final CryptoEngine engine = new CryptoEngine();

    @Test
    public void opensAndReleases() {
        engine.Dmt_Open_Deivce();
        assertEquals(RSP_STATUS_OK, engine.Dmt_Deivce_Status());
        engine.Dmt_Release_Deivce();
        assertEquals(STATUS_ERR_NO_DEVICE, engine.Dmt_Deivce_Status());
    }

    @Test
    public void readsSerialNumberAndVersions() {
        byte[] sn = new byte[16], again = new byte[16], version = new byte[5];
        engine.Dmt_Get_SN(sn);
        engine.Dmt_Get_SN(again);
        // The serial number is fixed per engine, so two reads match.
        assertArrayEquals(sn, again);
        assertFalse(Arrays.equals(sn, new byte[16]));
        engine.Dmt_Get_SDK_Version(version);
        // The version string is five bytes and exactly fills the buffer.
        assertEquals("1.0.0", new String(version));
    }

    @Test
    public void drawsRandomBytes() {
        byte[] a = new byte[33], b = new byte[33];
        engine.Dmt_Get_Random(a, 32);
        engine.Dmt_Get_Random(b, 32);
        // Only 32 bytes were requested, so the 33rd stays zero.
        assertEquals(0, a[32]);
        assertFalse(Arrays.equals(a, b));
    }

    @Test
    public void hashesSm3() {
        byte[] one = new byte[32], pieces = new byte[32];
        engine.Dmt_SM3_Hash(ABC, 3, one);
        engine.Dmt_SM3_Init();
        engine.Dmt_SM3_Update(ABC, 1);
        engine.Dmt_SM3_Update("bc".getBytes(), 2);
        engine.Dmt_SM3_Final(pieces);
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0", Hex.toHexString(one));
        // Feeding "a" and then "bc" through the stream must give the same digest as hashing "abc"
        // at once.
        assertArrayEquals(one, pieces);
        engine.Dmt_SM3_Init();
        engine.Dmt_Soft_Reset();
        // Soft reset drops the stream started by Init, so Update fails.
        assertEquals(RSP_ERROR_SM3_HASH, engine.Dmt_SM3_Update(ABC, 3));
    }

    @Test
    public void authenticatesWithHmacSm3() {
        byte[] one = new byte[32], pieces = new byte[32];
        engine.Dmt_SM3_Hmac(ABC, 3, "key".getBytes(), 3, one);
        engine.Dmt_SM3_HMAC_Init("key".getBytes(), 3);
        engine.Dmt_SM3_HMAC_Update(ABC, 1);
        engine.Dmt_SM3_HMAC_Update("bc".getBytes(), 2);
        engine.Dmt_SM3_HMAC_Final(pieces);
        assertEquals("28e63256e7c5a087b1f073265dc53092163f7b82729735d06f28f10af9d52393", Hex.toHexString(one));
        assertArrayEquals(one, pieces);
        // Final cleared the HMAC context, so Update fails until another Init.
        assertEquals(RSP_ERROR_SM3_HMAC, engine.Dmt_SM3_HMAC_Update(ABC, 3));
    }

    @Test
    public void keepsIdsAndCertificatesUntilTearDown() {
        byte[] out = new byte[3];
        int[] len = new int[1];
        engine.Dmt_Import_ID(ABC, 1, 2);
        engine.Dmt_Import_CertData(ABC, 3, 2);
        engine.Dmt_Export_ID(out, len, 1);
        // Only the first two bytes were imported, and len reports 2.
        assertEquals("ab", new String(out, 0, len[0]));
        engine.Dmt_Export_CertData(out, len, 2);
        assertEquals("abc", new String(out, 0, len[0]));
        // Slot 2 holds a certificate but no ID, because the prefixes keep them apart.
        assertEquals(RSP_ERROR_SM2_EXPORT_ID, engine.Dmt_Export_ID(out, len, 2));
        engine.Dmt_Tear_Down(0);
        assertEquals(RSP_CERT_DATA_ERROR, engine.Dmt_Export_CertData(out, len, 2));
    }

    @Test
    public void runsRawRsaWithGeneratedAndImportedKeys() {
        byte[] sealed = new byte[128], back = new byte[128];
        engine.Dmt_Gen_RSAKey(1024, 1, 65537);
        engine.Dmt_RSA_Crypto(ABC, sealed, 0, 3, 128);
        engine.Dmt_RSA_Crypto(sealed, back, 1, 128, 128);
        // Decryption pads the result to 128 bytes, so "abc" fills the last three.
        assertEquals("abc", new String(back, 125, 3));
        // A toy key at index 2, which becomes active, with modulus 3233, public exponent 17 and
        // private exponent 2753.
        engine.Dmt_Import_RSAKey(Hex.decode("0ca1"), 0, 16, 2);
        engine.Dmt_Import_RSAKey(Hex.decode("11"), 1, 8, 2);
        engine.Dmt_Import_RSAKey(Hex.decode("0ac1"), 2, 16, 2);
        engine.Dmt_RSA_Crypto(Hex.decode("41"), sealed, 0, 1, 2);
        assertEquals("0ae6", Hex.toHexString(sealed, 0, 2));
        engine.Dmt_RSA_Crypto(sealed, back, 1, 2, 2);
        // 2790^2753 mod 3233 returns 65, left-padded to two bytes.
        assertEquals("0041", Hex.toHexString(back, 0, 2));
        engine.Dmt_Import_RSAKey(Hex.decode("0ca1"), 0, 16, 3);
        // Importing a modulus at index 3 made that index active, but it has no public exponent.
        assertEquals(RSP_ERROR_INPUT_PARA, engine.Dmt_RSA_Crypto(sealed, back, 0, 2, 2));
    }
}
