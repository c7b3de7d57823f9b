package com.ralderia.merchant.android;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import standin.zimg.ZimgServer;

/** A test of jobs that upload pictures: the Zimg stand-in runs beside the backend's. */
public abstract class ImageBackendTestCase extends BackendTestCase {

    protected static ZimgServer zimg;

    @BeforeClass
    public static void startZimg() {
        zimg = AppTestSupport.startZimg();
    }

    @AfterClass
    public static void stopZimg() {
        zimg.stop();
    }
}
