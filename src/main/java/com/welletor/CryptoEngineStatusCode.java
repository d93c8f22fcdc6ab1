/*
 * Names the int status values as constants, with zero as the success value and the other values
 * grouped by their high byte. 0x8F covers packet errors, 0x81 covers open, transport, handle and
 * buffer errors, 0x6F covers failures of named operations, and 0x6C covers flash, memory,
 * communication, input and timeout failures.
 */
package com.welletor;

public class CryptoEngineStatusCode {

    /**
     * Zero is the only value in this class that is not an error code.
     */
    public static final int RSP_STATUS_OK = 0x0000;
    /**
     * Every value fits in 16 bits and stays positive as a Java int; for example, 0x8F01 is 36609.
     */
    public static final int PKT_ERROR_HEAD = 0x8F01;
    public static final int PKT_ERROR_CMD = 0x8F02;
    public static final int PKT_ERROR_PARA = 0x8F03;
    public static final int PKT_ERROR_LEN = 0x8F04;
    public static final int PKT_ERROR_XOR = 0x8F05;
    public static final int PKT_ERROR_CRC = 0x8F06;
    /**
     * These codes run without gaps from 0x8101 to 0x8107.
     */
    public static final int STATUS_ERR_OPEN = 0x8101;
    public static final int STATUS_USB_ERROR_TRANS = 0x8102;
    public static final int STATUS_ERR_HANDLE = 0x8103;
    public static final int STATUS_USB_ERROR_ACCESS = 0x8104;
    public static final int STATUS_ERR_NO_DEVICE = 0x8105;
    public static final int STATUS_ERR_MEM_NULL = 0x8106;
    public static final int STATUS_ERR_BUF_SIZE = 0x8107;
    /**
     * 0x6F03 and 0x6F04 have no constant here, so the 0x6F codes skip from 0x6F02 to 0x6F05.
     */
    public static final int RSP_ERROR_GET_SN = 0x6F01;
    public static final int RSP_ERROR_GET_RANDOM = 0x6F02;
    public static final int RSP_ERROR_GET_VERSION = 0x6F05;
    public static final int RSP_ERROR_SM2_GEN_KEYPAIR = 0x6F06;
    public static final int RSP_ERROR_SM2_DELETE_KEYPAIR = 0x6F07;
    public static final int RSP_ERROR_SM2_IMPORT_PUBKEY = 0x6F08;
    public static final int RSP_ERROR_SM2_EXPORT_PUBKEY = 0x6F09;
    public static final int RSP_ERROR_SM2_ENCRYPT = 0x6F0A;
    public static final int RSP_ERROR_SM2_DECRYPT = 0x6F0B;
    public static final int RSP_ERROR_SM2_SIGN = 0x6F0C;
    public static final int RSP_ERROR_SM2_VERIFY = 0x6F0D;
    public static final int RSP_ERROR_SM2_IMPORT_ID = 0x6F0E;
    public static final int RSP_ERROR_SM2_EXPORT_ID = 0x6F0F;
    public static final int RSP_ERROR_SM3_HASH = 0x6F10;
    public static final int RSP_ERROR_SM4_CRYPTO = 0x6F11;
    public static final int RSP_ERROR_SM1_CRYPTO = 0x6F12;
    public static final int RSP_ERROR_SM2_KEYEXCHANGE = 0x6F13;
    public static final int RSP_ERROR_SM3_HMAC = 0x6F14;
    public static final int RSP_CERT_DATA_ERROR = 0x6F15;
    /**
     * The 0x6C codes are not contiguous: 0x6C86, 0x6C87 and 0x6C89 have no name here.
     */
    public static final int RSP_ERROR_FLASH_PROGRAM = 0x6C80;
    public static final int RSP_ERROR_MEMSPACE_READ_DATA = 0x6C81;
    public static final int RSP_ERROR_COM_SEND_FAILED = 0x6C82;
    public static final int RSP_ERROR_COM_RECV_FAILED = 0x6C83;
    public static final int RSP_ERROR_MEMORY_MALLOC = 0x6C84;
    public static final int RSP_ERROR_INPUT_PARA = 0x6C85;
    public static final int RSP_ERROR_TIMEOUT_ERR = 0x6C88;
    public static final int RSP_ERROR_WAIT_COMPLETE = 0x6C8A;
}
