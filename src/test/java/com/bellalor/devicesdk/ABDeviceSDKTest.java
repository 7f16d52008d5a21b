/*
 * Checks ABDeviceSDK's OAID lookup. With no device-id service bound, the async answer is an empty
 * string. Once Robolectric maps the service component to a fake Binder, the answer is the string
 * that Binder replies with.
 */
package com.bellalor.devicesdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ABDeviceSDKTest {
  private static final String DESCRIPTOR = "com.zui.deviceidservice.IDeviceidInterface";

  private final Application app = RuntimeEnvironment.getApplication();
  private final List<String> answers = new ArrayList<>();

  /**
   * The looper is idled so the callback has landed before the test reads answers. answers
   * accumulates across calls, so the second lookup is at index 1.
   */
  private void readOaid() {
    ABDeviceSDK.getInstance().init(app);
    ABDeviceSDK.getInstance().getOAIDAsync(answers::add);
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test public void oaidIsReadFromTheDeviceIdServiceOrEmptyWithout() {
    readOaid();
    assertEquals("", answers.get(0));

    Binder service = new Binder() {
      @Override protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        // Throws unless the caller wrote this interface token first, as an AIDL proxy does.
        data.enforceInterface(DESCRIPTOR);
        reply.writeNoException();
        reply.writeString("oaid-1");
        return true;
      }
    };
    ComponentName name = new ComponentName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
    // From here on, binding an intent with this component connects to the Binder above.
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(name), name, service);
    readOaid();
    assertEquals("oaid-1", answers.get(1));
  }
}
