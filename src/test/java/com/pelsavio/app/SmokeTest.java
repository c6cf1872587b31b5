package com.pelsavio.app;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test public void res() { assertEquals("Pelsavio", org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.app_name)); }
}
