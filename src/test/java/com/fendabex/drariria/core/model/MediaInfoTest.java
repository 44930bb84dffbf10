package com.fendabex.drariria.core.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaInfoTest {

    @Test
    public void networkNameDecidesFamilyPolicy() {
        MediaInfo.NetworkMeta meta = new MediaInfo.NetworkMeta();
        meta.setNetworkName("admob");
        assertTrue(meta.isAllowedFamilyPolicy());
        meta.setNetworkName("pangle");
        assertFalse(meta.isAllowedFamilyPolicy());
    }
}
