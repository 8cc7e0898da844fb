/*
 * Tests MidiControllers against a fake system MIDI service under Robolectric. startApp installs a
 * real MidiManager whose IMidiManager binder is a delegating proxy onto MidiService, so device
 * lookup, opening and listener registration land in plain Java methods the test can inspect. An
 * opened device hands back a proxy onto DeviceServer, and ShadowMidiOutputPort replaces the port
 * built from it, recording connected receivers and the close in static fields. Because that static
 * state is shared by every test and the shadow, startApp resets it before each test. A test
 * connects, lets the looper run, pushes raw MIDI bytes into the app's receiver, then disconnects
 * and checks that everything was released.
 */
package app.midi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.midi.IMidiDeviceListener;
import android.media.midi.IMidiDeviceOpenCallback;
import android.media.midi.IMidiDeviceServer;
import android.media.midi.IMidiManager;
import android.media.midi.MidiDeviceInfo;
import android.media.midi.MidiManager;
import android.media.midi.MidiOutputPort;
import android.media.midi.MidiReceiver;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import note.NoteListener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.ReflectionHelpers;
import start.Dart;

/**
 * Robolectric has no MIDI service: the test gives the real MidiManager one (a USB keyboard with
 * one output port) and stands in for the port's pipe (ShadowMidiOutputPort: what the app
 * connects to it is what the keyboard's bytes reach).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MidiControllerTest.ShadowMidiOutputPort.class)
public class MidiControllerTest {
  /**
   * Receivers the app connected to the shadowed port. The list is static because Robolectric
   * creates the shadow instance, so the test cannot hand it a reference. In the USB test, index 0
   * is the app's receiver.
   */
  static final List<MidiReceiver> connected = new ArrayList<>();
  /**
   * Set when the app closes the output port and reset in startApp.
   */
  static boolean portClosed;
  /**
   * JUnit builds a new test object for each test, so the listeners and the open count start empty
   * every time.
   */
  private final MidiService service = new MidiService();
  private Dart dart;

  /** The system's MIDI service with one USB keyboard. */
  public static class MidiService {
    /**
     * Listeners registered through the binder. The USB test expects exactly one while connected
     * and none after disconnect.
     */
    final List<IMidiDeviceListener> listeners = new ArrayList<>();
    /**
     * Counts openDevice calls. The Bluetooth test checks that it stays 0.
     */
    int opened;

    /**
     * Every query returns the same single USB device: id 1, no input ports and one output port
     * named keys. No Bluetooth device is ever listed.
     */
    public MidiDeviceInfo[] getDevices() {
      return new MidiDeviceInfo[] {new MidiDeviceInfo(MidiDeviceInfo.TYPE_USB, 1, 0, 1,
          new String[0], new String[] {"keys"}, new Bundle(), false,
          MidiDeviceInfo.PROTOCOL_UNKNOWN)};
    }

    /**
     * Counts the open, then replies at once through the callback with a DeviceServer-backed proxy
     * and a fresh Binder token. The device therefore opens without any real service.
     */
    public void openDevice(IBinder token, MidiDeviceInfo info, IMidiDeviceOpenCallback callback)
        throws Exception {
      opened++;
      callback.onDeviceOpened(
          ReflectionHelpers.createDelegatingProxy(IMidiDeviceServer.class, new DeviceServer()),
          new Binder());
    }

    public void registerListener(IBinder token, IMidiDeviceListener listener) {
      listeners.add(listener);
    }

    public void unregisterListener(IBinder token, IMidiDeviceListener listener) {
      listeners.remove(listener);
    }
  }

  /**
   * Opening an output port returns an empty FileDescriptor, which the shadow port never touches.
   */
  public static class DeviceServer {
    public FileDescriptor openOutputPort(IBinder token, int portNumber) {
      return new FileDescriptor();
    }
  }

  @Implements(MidiOutputPort.class)
  public static class ShadowMidiOutputPort {
    /**
     * Ignores the server, token and descriptor, so the port works without a real pipe.
     */
    @Implementation
    protected void __constructor__(IMidiDeviceServer server, IBinder token, FileDescriptor fd,
        int portNumber) {}

    /**
     * Recording the receiver lets the test feed bytes straight into whatever the app attached.
     */
    @Implementation
    public void onConnect(MidiReceiver receiver) {
      connected.add(receiver);
    }

    @Implementation
    public void onDisconnect(MidiReceiver receiver) {
      connected.remove(receiver);
    }

    /**
     * Only records the close. The USB test asserts that the close happens on disconnect.
     */
    @Implementation
    public void close() {
      portClosed = true;
    }
  }

  @Before
  public void startApp() {
    // Static state outlives a test, so it is cleared before Dart.start().
    connected.clear();
    portClosed = false;
    dart = Dart.start();
    // Replaces the MIDI service on the activity's base context after start-up and before any test
    // calls connect.
    ShadowContextImpl context = Shadow.extract(dart.activity().getBaseContext());
    context.setSystemService(Context.MIDI_SERVICE,
        new MidiManager(ReflectionHelpers.createDelegatingProxy(IMidiManager.class, service)));
  }

  @Test
  public void usbKeyboardNotesReachTheListenerUntilDisconnect() throws IOException {
    List<String> heard = new ArrayList<>();
    // Slot 1 with port 0 and a callback that overrides nothing. The next assertion shows slot 1 is
    // the primary slot.
    MidiControllers.INSTANCE.connect(dart.activity(), 1, 0, new MidiManager.DeviceCallback() {});
    // Lets queued main-looper work run, so the open callback and the port connection finish before
    // the checks.
    dart.idle(20);
    assertTrue(MidiControllers.INSTANCE.getPrimaryConnected());
    // The manager registered exactly one device listener through the fake service.
    assertEquals(1, service.listeners.size());
    MidiControllers.INSTANCE.attachListener(1, new NoteListener() {
      @Override
      public void onNoteOn(int note, int velocity) {
        heard.add("on " + note + " " + velocity);
      }

      @Override
      public void onNoteOff(int note) {
        heard.add("off " + note);
      }
    });

    // note on 60, (running status) note on 64, a clock tick, note off 60, note on 64 at velocity 0
    byte[] keys = {(byte) 0x90, 60, 100, 64, 90, (byte) 0xF8, (byte) 0x80, 60, 0, (byte) 0x90, 64, 0};
    // Trace of the buffer: 0x90 60 100 gives on 60 100. Then 64 90 reuses status 0x90 and gives on
    // 64 90. 0xF8 yields nothing, and 0x80 60 0 gives off 60. Finally 0x90 64 0 is reported as off
    // 64, so velocity 0 counts as a note off.
    connected.get(0).send(keys, 0, keys.length);
    assertEquals(List.of("on 60 100", "on 64 90", "off 60", "off 64"), heard);

    // Disconnecting must undo every step: the primary flag, the receiver on the port, the port
    // itself and the device listener.
    MidiControllers.INSTANCE.disconnect(1);
    assertFalse(MidiControllers.INSTANCE.getPrimaryConnected());
    assertTrue(connected.isEmpty());
    assertTrue(portClosed);
    assertTrue(service.listeners.isEmpty());
  }

  @Test
  public void noBluetoothDeviceLeavesTheSlotUnconnected() {
    // Slot 3 with a null callback. The service lists only a USB device, so nothing matches and
    // openDevice must never run.
    MidiControllers.INSTANCE.connect(dart.activity(), 3, 0, null);
    dart.idle(20);
    assertFalse(MidiControllers.INSTANCE.getSecondaryConnected());
    assertEquals(0, service.opened);
  }
}
