/*
 * Emulates a device command set in memory, using a boolean open flag, a random serial number fixed
 * per instance, and a string-keyed map of byte slots that holds imported IDs, certificate data and
 * RSA key parts. Streaming SM3 and HMAC-SM3 each keep one context across their Init, Update and
 * Final calls. The one-shot Hash and Hmac methods use local objects and never touch that state.
 * RSA key generation and import write slots and record the active key index, which Dmt_RSA_Crypto
 * then reads. Every method reports a status code and copies its output into a caller-provided
 * array through put.
 */
package com.welletor;

import static com.welletor.CryptoEngineStatusCode.*;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.*;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.generators.RSAKeyPairGenerator;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.*;
import org.bouncycastle.util.BigIntegers;

/**
 * Stands in for the security chip: does its work in software on Bouncy Castle, with its slots in memory. A call that
 * answers PKT_ERROR_CMD is not built.
 */
public class CryptoEngine implements CryptoEngineIntf {

    /**
     * Declared before sn because field initializers run in textual order, and random(16) needs
     * this generator to exist.
     */
    private final SecureRandom random = new SecureRandom();
    /**
     * Drawn once at construction, so every Dmt_Get_SN call on the same instance returns the same
     * 16 bytes, and Tear_Down does not change it.
     */
    private final byte[] sn = random(16);
    /**
     * Keys are a prefix plus an index, such as ID1, Cert2 or RSAN1, so IDs, certificates and RSA
     * parts with the same index never collide.
     */
    private final Map<String, byte[]> slots = new HashMap<>();
    private boolean open;
    private SM3Digest sm3;
    private HMac hmac;
    /**
     * Index of the key Dmt_RSA_Crypto uses; it is set by the latest Dmt_Gen_RSAKey or
     * Dmt_Import_RSAKey and is not reset by Tear_Down.
     */
    private int rsa;

    private byte[] random(int length) {
        byte[] data = new byte[length];
        random.nextBytes(data);
        return data;
    }

    /**
     * Copies all of data to the start of output, so output must be at least data.length long or
     * System.arraycopy throws, and bytes past that length keep their old values.
     */
    private static int put(byte[] data, byte[] output) {
        System.arraycopy(data, 0, output, 0, data.length);
        return RSP_STATUS_OK;
    }

    public int Dmt_Open_Deivce() { open = true; return RSP_STATUS_OK; }
    public int Dmt_Release_Deivce() { open = false; return RSP_STATUS_OK; }
    public int Dmt_Deivce_Status() { return open ? RSP_STATUS_OK : STATUS_ERR_NO_DEVICE; }
    public int Dmt_Get_SN(byte[] output) { return put(sn, output); }
    /**
     * A fresh array of exactly outputBytes bytes is drawn on each call, so output must hold at
     * least that many.
     */
    public int Dmt_Get_Random(byte[] output, int outputBytes) { return put(random(outputBytes), output); }
    public int Dmt_SM2_GenKeyPair(int keyIndex) { return PKT_ERROR_CMD; }
    public int Dmt_SM2_DeleteKeyPair(int keyIndex) { return PKT_ERROR_CMD; }
    public int Dmt_Import_SM2PubKey(byte[] input, int inputLen) { return PKT_ERROR_CMD; }
    public int Dmt_Export_SM2PubKey(byte[] output, int keyIndex) { return PKT_ERROR_CMD; }
    public int Dmt_SM2_Encrypt(byte[] input, byte[] output, int inputBytes, int keyIndex) { return PKT_ERROR_CMD; }
    public int Dmt_SM2_Decrypt(byte[] input, byte[] output, int inputLen, int outLen) { return PKT_ERROR_CMD; }

    public int Dmt_SM2_Sign(byte[] input, byte[] output, int inputBytes, int signedLen, int keyIndex) {
        return PKT_ERROR_CMD;
    }

    public int Dmt_SM2_Verify(byte[] srcData, byte[] signedData, int srcData_Len, int signedLen, int isSrcHash) {
        return PKT_ERROR_CMD;
    }

    public int Dmt_SM2_Sign_Digest(byte[] output, byte[] input, int index) { return PKT_ERROR_CMD; }
    public int Dmt_SM2_Verify_Digest(byte[] input, byte[] signen, int index) { return PKT_ERROR_CMD; }

    public int Dmt_SM2_KeyExchange(byte[] byCipher, int index, int nCipherLen, int IDLen, int keybytes, int keyIndex,
            int isInitiator, int pubkeyIndex, int PrvKeyIndex) {
        return PKT_ERROR_CMD;
    }

    /**
     * Keeps a copy of the first length bytes, so later changes to the caller's array don't reach
     * the slot; Arrays.copyOf pads with zeros if length exceeds the data, and importing to the
     * same slot again replaces the old value.
     */
    private int store(String slot, byte[] data, int length) {
        slots.put(slot, Arrays.copyOf(data, length));
        return RSP_STATUS_OK;
    }

    /**
     * Returns the given error code for an empty slot; otherwise it reports the stored length in
     * length[0] and copies the bytes into output.
     */
    private int load(String slot, byte[] output, int[] length, int error) {
        byte[] data = slots.get(slot);
        if (data == null) return error;
        length[0] = data.length;
        return put(data, output);
    }

    public int Dmt_Import_ID(byte[] id, int keyIndex, int len) { return store("ID" + keyIndex, id, len); }

    public int Dmt_Export_ID(byte[] id, int[] len, int index) {
        return load("ID" + index, id, len, RSP_ERROR_SM2_EXPORT_ID);
    }

    public int Dmt_Import_CertData(byte[] certData, int CertLen, int infoIndex) {
        return store("Cert" + infoIndex, certData, CertLen);
    }

    public int Dmt_Export_CertData(byte[] output, int[] resCertLen, int Index) {
        return load("Cert" + Index, output, resCertLen, RSP_CERT_DATA_ERROR);
    }

    public int Dmt_SM3_Init() { sm3 = new SM3Digest(); return RSP_STATUS_OK; }

    /**
     * Fails until Dmt_SM3_Init has been called, and fails again after Final or a reset.
     */
    public int Dmt_SM3_Update(byte[] input, int dataLength) {
        if (sm3 == null) return RSP_ERROR_SM3_HASH;
        sm3.update(input, 0, dataLength);
        return RSP_STATUS_OK;
    }

    public int Dmt_SM3_Final(byte[] output) {
        if (sm3 == null) return RSP_ERROR_SM3_HASH;
        sm3.doFinal(output, 0);
        // Clearing the context forces a new Init before the next digest, so a second Final returns
        // RSP_ERROR_SM3_HASH.
        sm3 = null;
        return RSP_STATUS_OK;
    }

    /**
     * Uses a local digest, so an SM3 stream in progress is unaffected; output needs 32 bytes.
     */
    public int Dmt_SM3_Hash(byte[] input, int dataLength, byte[] output) {
        SM3Digest digest = new SM3Digest();
        digest.update(input, 0, dataLength);
        digest.doFinal(output, 0);
        return RSP_STATUS_OK;
    }

    private static HMac hmac(byte[] keyData, int keyLength) {
        HMac mac = new HMac(new SM3Digest());
        mac.init(new KeyParameter(keyData, 0, keyLength));
        return mac;
    }

    /**
     * Replaces any HMAC stream already in progress, discarding its data.
     */
    public int Dmt_SM3_HMAC_Init(byte[] keyData, int keyLength) { hmac = hmac(keyData, keyLength); return RSP_STATUS_OK; }

    public int Dmt_SM3_HMAC_Update(byte[] dataBytes, int dataBytesLength) {
        if (hmac == null) return RSP_ERROR_SM3_HMAC;
        hmac.update(dataBytes, 0, dataBytesLength);
        return RSP_STATUS_OK;
    }

    public int Dmt_SM3_HMAC_Final(byte[] dataBytes) {
        if (hmac == null) return RSP_ERROR_SM3_HMAC;
        hmac.doFinal(dataBytes, 0);
        hmac = null;
        return RSP_STATUS_OK;
    }

    public int Dmt_SM3_Hmac(byte[] pDataBytes, int nLen, byte[] keyData, int keyLength, byte[] out) {
        HMac mac = hmac(keyData, keyLength);
        mac.update(pDataBytes, 0, nLen);
        mac.doFinal(out, 0);
        return RSP_STATUS_OK;
    }

    public int Dmt_Set_SymmetryMKey(int keyIndex, byte[] keyData, int keyLen) { return PKT_ERROR_CMD; }
    public int Dmt_SM1_Init(int keyIndex, int mode, int padding, byte[] iv) { return PKT_ERROR_CMD; }
    public int Dmt_SM1_Update(int mode, byte[] indata, int IN_LG, byte[] order) { return PKT_ERROR_CMD; }
    public int Dmt_SM1_Final(int mode) { return PKT_ERROR_CMD; }

    public int Dmt_SM1_Crypto(int keyIndex, int mode, int padding, byte[] iv, byte[] input, int inputLen, byte[] output) {
        return PKT_ERROR_CMD;
    }

    public int Dmt_SM4_Init(int keyIndex, int mode, int padding, byte[] iv) { return PKT_ERROR_CMD; }
    public int Dmt_SM4_Update(int mode, byte[] indata, int IN_LG, byte[] order) { return PKT_ERROR_CMD; }
    public int Dmt_SM4_Final(int mode) { return PKT_ERROR_CMD; }

    public int Dmt_SM4_Crypto(int keyIndex, int mode, int padding, byte[] iv, byte[] input, int inputLen, byte[] output) {
        return PKT_ERROR_CMD;
    }

    public int Dmt_Get_ChipFirmwareVersion(byte[] output) { return put("1.0".getBytes(), output); }
    public int Dmt_Get_ChipFirmwareBuild(byte[] output) { return put("1".getBytes(), output); }
    public int Dmt_Get_SDK_Version(byte[] output) { return put("1.0.0".getBytes(), output); }

    public int Dmt_Set_IDEA_MKey(int keyIndex, byte[] keyData, int keyBits, int flag) { return PKT_ERROR_CMD; }
    public int Dmt_AES_Init(int keyIndex, int mode, int padding, byte[] iv) { return PKT_ERROR_CMD; }
    public int Dmt_AES_Update(int mode, byte[] indata, int IN_LG, byte[] order) { return PKT_ERROR_CMD; }
    public int Dmt_AES_Final(int mode) { return PKT_ERROR_CMD; }

    public int Dmt_AES_Crypto(int keyIndex, int mode, int padding, byte[] iv, byte[] input, int inputLen, byte[] output) {
        return PKT_ERROR_CMD;
    }

    /**
     * LenType is the modulus size in bits, type is the public exponent, and 100 is the certainty
     * passed to the prime tests. BigInteger.toByteArray may add a leading zero byte, which
     * Dmt_RSA_Crypto ignores because it reads the parts as unsigned.
     */
    public int Dmt_Gen_RSAKey(int LenType, int keyIndex, int type) {
        RSAKeyPairGenerator generator = new RSAKeyPairGenerator();
        generator.init(new RSAKeyGenerationParameters(BigInteger.valueOf(type), random, LenType, 100));
        RSAPrivateCrtKeyParameters key = (RSAPrivateCrtKeyParameters) generator.generateKeyPair().getPrivate();
        slots.put("RSAN" + keyIndex, key.getModulus().toByteArray());
        slots.put("RSAE" + keyIndex, key.getPublicExponent().toByteArray());
        slots.put("RSAD" + keyIndex, key.getExponent().toByteArray());
        rsa = keyIndex;
        return RSP_STATUS_OK;
    }

    public int Dmt_Import_RSAKey(byte[] exp, int type, int expLengthInBits, int NIndex) {
        rsa = NIndex;
        // type picks the part: 0 stores the modulus, 1 the public exponent and 2 the private
        // exponent. expLengthInBits / 8 bytes are kept, so 16 bits keeps two bytes, and any other
        // type makes charAt throw.
        return store("RSA" + "NED".charAt(type) + NIndex, exp, expLengthInBits / 8);
    }

    public int Dmt_RSA_Crypto(byte[] indata, byte[] order, int rsaselect, int IN_LG, int opLen) {
        // rsaselect 0 pairs the active modulus with the public exponent, and 1 pairs it with the
        // private exponent.
        byte[] n = slots.get("RSAN" + rsa), exponent = slots.get("RSA" + "ED".charAt(rsaselect) + rsa);
        // Both parts must exist for the active index, so importing only a modulus under a new
        // index makes this check fail.
        if (n == null || exponent == null) return RSP_ERROR_INPUT_PARA;
        BigInteger m = new BigInteger(1, Arrays.copyOf(indata, IN_LG));
        // Raw modular exponentiation with no padding; with n 0x0ca1, e 0x11 and input 0x41, 65^17
        // mod 3233 gives 2790, or 0x0ae6.
        m = m.modPow(new BigInteger(1, exponent), new BigInteger(1, n));
        // The result is left-padded with zeros to opLen bytes, so opLen must be at least the
        // result's byte length.
        return put(BigIntegers.asUnsignedByteArray(opLen, m), order);
    }

    public int Dmt_Tear_Down(int code) {
        // Drops IDs, certificates and RSA parts, then the SM3 and HMAC streams; the open flag,
        // serial number and active RSA index stay as they were.
        slots.clear();
        return Dmt_Soft_Reset();
    }

    public int Dmt_Soft_Reset() {
        sm3 = null;
        hmac = null;
        return RSP_STATUS_OK;
    }
}
