/*
 * Declares the operations an engine implementation must provide, each returning an int status and
 * passing data through caller-supplied arrays instead of returned objects. The methods group into
 * lifecycle and status, device information, SM2 keys and signatures, SM3 hashing and HMAC, block
 * ciphers and RSA. Several operations appear twice: as a multi-call Init, Update and Final set,
 * and as a one-shot call whose parameters join those of Init and Update. For example,
 * Dmt_SM4_Crypto takes the keyIndex, mode, padding and iv of Dmt_SM4_Init plus an input, length
 * and output buffer.
 */
package com.welletor;

public interface CryptoEngineIntf {

    int Dmt_Open_Deivce();

    int Dmt_Release_Deivce();

    int Dmt_Deivce_Status();

    /**
     * The result comes back by the implementation writing into the passed array, since the int
     * return value is kept for the status.
     */
    int Dmt_Get_SN(byte[] output);

    int Dmt_Get_Random(byte[] output, int outputBytes);

    int Dmt_SM2_GenKeyPair(int keyIndex);

    int Dmt_SM2_DeleteKeyPair(int keyIndex);

    int Dmt_Import_SM2PubKey(byte[] input, int inputLen);

    int Dmt_Export_SM2PubKey(byte[] output, int keyIndex);

    int Dmt_SM2_Encrypt(byte[] input, byte[] output, int inputBytes, int keyIndex);

    int Dmt_SM2_Decrypt(byte[] input, byte[] output, int inputLen, int outLen);

    int Dmt_SM2_Sign(byte[] input, byte[] output, int inputBytes, int signedLen, int keyIndex);

    int Dmt_SM2_Verify(byte[] srcData, byte[] signedData, int srcData_Len, int signedLen, int isSrcHash);

    int Dmt_SM2_Sign_Digest(byte[] output, byte[] input, int index);

    int Dmt_SM2_Verify_Digest(byte[] input, byte[] signen, int index);

    int Dmt_SM2_KeyExchange(byte[] byCipher, int index, int nCipherLen, int IDLen, int keybytes, int keyIndex, int isInitiator, int pubkeyIndex, int PrvKeyIndex);

    int Dmt_Import_ID(byte[] id, int keyIndex, int len);

    /**
     * The length is an int[] so the implementation can write a value back through it; a plain int
     * argument cannot carry a result out to the caller.
     */
    int Dmt_Export_ID(byte[] id, int[] len, int index);

    int Dmt_Import_CertData(byte[] certData, int CertLen, int infoIndex);

    /**
     * Like Dmt_Export_ID, the certificate length comes back through the single-slot int[] while
     * the return value stays the status.
     */
    int Dmt_Export_CertData(byte[] output, int[] resCertLen, int Index);

    int Dmt_SM3_Init();

    int Dmt_SM3_Update(byte[] input, int dataLength);

    int Dmt_SM3_Final(byte[] output);

    int Dmt_SM3_Hash(byte[] input, int dataLength, byte[] output);

    int Dmt_SM3_HMAC_Init(byte[] keyData, int keyLength);

    int Dmt_SM3_HMAC_Update(byte[] dataBytes, int dataBytesLength);

    int Dmt_SM3_HMAC_Final(byte[] dataBytes);

    int Dmt_SM3_Hmac(byte[] pDataBytes, int nLen, byte[] keyData, int keyLength, byte[] out);

    int Dmt_Set_SymmetryMKey(int keyIndex, byte[] keyData, int keyLen);

    int Dmt_SM1_Init(int keyIndex, int mode, int padding, byte[] iv);

    /**
     * Update takes mode again, separately from the key, padding and iv given to Init.
     */
    int Dmt_SM1_Update(int mode, byte[] indata, int IN_LG, byte[] order);

    int Dmt_SM1_Final(int mode);

    int Dmt_SM1_Crypto(int keyIndex, int mode, int padding, byte[] iv, byte[] input, int inputLen, byte[] output);

    int Dmt_SM4_Init(int keyIndex, int mode, int padding, byte[] iv);

    int Dmt_SM4_Update(int mode, byte[] indata, int IN_LG, byte[] order);

    int Dmt_SM4_Final(int mode);

    int Dmt_SM4_Crypto(int keyIndex, int mode, int padding, byte[] iv, byte[] input, int inputLen, byte[] output);

    int Dmt_Get_ChipFirmwareVersion(byte[] output);

    int Dmt_Get_ChipFirmwareBuild(byte[] output);

    int Dmt_Get_SDK_Version(byte[] output);

    int Dmt_Set_IDEA_MKey(int keyIndex, byte[] keyData, int keyBits, int flag);

    int Dmt_AES_Init(int keyIndex, int mode, int padding, byte[] iv);

    int Dmt_AES_Update(int mode, byte[] indata, int IN_LG, byte[] order);

    int Dmt_AES_Final(int mode);

    int Dmt_AES_Crypto(int keyIndex, int mode, int padding, byte[] iv, byte[] input, int inputLen, byte[] output);

    int Dmt_Gen_RSAKey(int LenType, int keyIndex, int type);

    int Dmt_Import_RSAKey(byte[] exp, int type, int expLengthInBits, int NIndex);

    int Dmt_RSA_Crypto(byte[] indata, byte[] order, int rsaselect, int IN_LG, int opLen);

    int Dmt_Tear_Down(int code);

    int Dmt_Soft_Reset();
}
