package com.welletor;

import static com.welletor.CryptoEngineStatusCode.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

public class CryptoEngineTest {

    private final CryptoEngine engine = new CryptoEngine();

    @Test
    public void opensAndReleases() {
        assertEquals(STATUS_ERR_NO_DEVICE, engine.Dmt_Deivce_Status());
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
        assertArrayEquals(sn, again);
        assertFalse(Arrays.equals(sn, new byte[16]));
        engine.Dmt_Get_SDK_Version(version);
        assertEquals("1.0.0", new String(version));
    }

    @Test
    public void drawsRandomBytes() {
        byte[] a = new byte[33], b = new byte[33];
        engine.Dmt_Get_Random(a, 32);
        engine.Dmt_Get_Random(b, 32);
        assertEquals(0, a[32]);
        assertFalse(Arrays.equals(a, b));
    }
}
