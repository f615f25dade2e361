package com.em.remote_sensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.Window;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static final String VALUES = "Command: 1\nx: 1.000000\ny:2.000000\nz:3.000000\n"
			+ "AzimuthAngle:10.000000\nPitchAngle:20.000000\nAngle:30.000000\nTemperature:21.500000\n"
			+ "Latitude:45.50000\nLongitude:16.25000";
	private static final String REPORT = "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>"
			+ "<r><h><objid>7</objid><cid>2</cid>"
			+ "<sm>1.000000;2.000000;3.000000</sm><so>10.000000;20.000000;30.000000;3</so>"
			+ "<tmp>21.500000</tmp><gps>45.500000;16.250000</gps></h></r>\u001a\u0000"
			+ System.lineSeparator();

	private Application app;
	private SensorManager sensorManager;
	private Sensor magnetic;
	private Sensor orientation;
	private Sensor temperature;
	private Intent settingsIntent;

	@Before
	public void addSensors() {
		app = RuntimeEnvironment.getApplication();
		sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		magnetic = addSensor(Sensor.TYPE_MAGNETIC_FIELD);
		orientation = addSensor(Sensor.TYPE_ORIENTATION);
		temperature = addSensor(Sensor.TYPE_TEMPERATURE);
	}

	@Test
	public void launcherStartsMainActivityWithItsViewsListenersAndMenus() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(),
				app.getPackageManager().resolveActivity(launch, 0).activityInfo.name);

		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_CUSTOM_TITLE));
		assertEquals("Read", activity.btnRead.getText().toString());
		assertEquals("Settings", activity.btnSettings.getText().toString());
		assertEquals(R.id.textViewSettingsPort, activity.textHW.getId());
		assertEquals(R.id.textViewInfoID, activity.textViewInfo.getId());
		assertListeners(activity, true);
		assertEquals(1, shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
		assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
		assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));
	}

	// The values shown follow the locale; the report keeps a decimal point.
	@Test
	@Config(qualifiers = "de-rDE")
	public void readShowsTheReadingsAndSendsTheReport() throws Exception {
		try (ServerSocket server = listen()) {
			MainActivity activity = start();
			configure(activity, "127.0.0.1", server.getLocalPort(), 7, 20);
			giveReadings(activity);

			activity.btnRead.performClick();

			assertEquals(VALUES.replace('.', ','), activity.textHW.getText().toString());
			assertEquals(REPORT, receive(server));
			assertTrue(status(activity).matches("Last connection: \\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d:\\d\\d"));
		}
	}

	@Test
	public void everyReportPeriodOfSensorEventsSendsAReport() throws Exception {
		try (ServerSocket server = listen()) {
			MainActivity activity = start();
			configure(activity, "127.0.0.1", server.getLocalPort(), 7, 6);
			String before = activity.textHW.getText().toString();

			giveReadings(activity);
			assertEquals(before, activity.textHW.getText().toString());
			sendSensorEvents();

			assertEquals(VALUES, activity.textHW.getText().toString());
			assertEquals(REPORT, receive(server));
		}
	}

	@Test
	public void aReportWhereNothingListensShowsTheError() throws Exception {
		int port;
		try (ServerSocket closed = listen()) {
			port = closed.getLocalPort();
		}
		MainActivity activity = start();
		configure(activity, "127.0.0.1", port, 7, 20);

		activity.btnRead.performClick();

		assertEquals("1. Error connecting to: 127.0.0.1", status(activity));
	}

	@Test
	public void settingsAreFilledSavedAndStandAfterARestart() {
		SettingsActivity first = openSettings(start());
		assertFields(first, "", "707", "0", "20");
		assertTrue(first.onCreateOptionsMenu(new RoboMenu(first)));

		configure(start(), "127.0.0.1", 7070, 5, 3);

		assertFields(openSettings(start()), "127.0.0.1", "7070", "5", "3");
	}

	@Test
	public void rejectedInputOrLeavingSettingsByBackKeepsTheOldSettings() {
		MainActivity activity = start();
		configure(activity, "127.0.0.1", 7070, 5, 3);
		SettingsActivity settings = openSettings(activity);
		for (String port : new String[] { "", "70000" }) {
			settings.editPort.setText(port);
			settings.findViewById(R.id.buttonSettingsOK).performClick();
			assertFalse(settings.isFinishing());
		}

		settings.onBackPressed();
		shadowOf(activity).receiveResult(settingsIntent, shadowOf(settings).getResultCode(),
				shadowOf(settings).getResultIntent());

		assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
		assertFields(openSettings(start()), "127.0.0.1", "7070", "5", "3");
	}

	@Test
	public void screenOffRegistersTheListenersAgainUnderAWakeLockTillDestroy() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.pause();

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();

		assertListeners(controller.get(), true);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		controller.destroy();
		assertListeners(controller.get(), false);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
		assertTrue(shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
	}

	@Test
	public void pauseUnregistersAndResumeRegistersTheListeners() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

		controller.pause();
		assertListeners(controller.get(), false);
		controller.resume();
		assertListeners(controller.get(), true);
	}

	private Sensor addSensor(int type) {
		Sensor sensor = ShadowSensor.newInstance(type);
		shadowOf(sensorManager).addSensor(sensor);
		return sensor;
	}

	private LocationManager locationManager() {
		return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
	}

	private MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void assertListeners(MainActivity activity, boolean registered) {
		assertEquals(registered, shadowOf(sensorManager).hasListener(activity, magnetic));
		assertEquals(registered, shadowOf(sensorManager).hasListener(activity, orientation));
		assertEquals(registered, shadowOf(sensorManager).hasListener(activity, temperature));
	}

	private SettingsActivity openSettings(MainActivity activity) {
		activity.btnSettings.performClick();
		settingsIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
	}

	private void configure(MainActivity activity, String ip, int port, int objectId, int period) {
		SettingsActivity settings = openSettings(activity);
		settings.editIP.setText(ip);
		settings.editPort.setText(Integer.toString(port));
		settings.editObjectID.setText(Integer.toString(objectId));
		settings.editReportPeriod.setText(Integer.toString(period));
		settings.findViewById(R.id.buttonSettingsOK).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		shadowOf(activity).receiveResult(settingsIntent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
	}

	private void assertFields(SettingsActivity settings, String ip, String port, String objectId, String period) {
		assertEquals(ip, settings.editIP.getText().toString());
		assertEquals(port, settings.editPort.getText().toString());
		assertEquals(objectId, settings.editObjectID.getText().toString());
		assertEquals(period, settings.editReportPeriod.getText().toString());
	}

	// Three sensor events, an accuracy change and a GPS fix.
	private void giveReadings(MainActivity activity) {
		sendSensorEvents();
		activity.onAccuracyChanged(orientation, 3);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(45.5);
		fix.setLongitude(16.25);
		shadowOf(locationManager()).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void sendSensorEvents() {
		sendEvent(magnetic, 1f, 2f, 3f);
		sendEvent(orientation, 10f, 20f, 30f);
		sendEvent(temperature, 21.5f);
	}

	private void sendEvent(Sensor sensor, float... values) {
		shadowOf(sensorManager).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).setTimestamp(1).build());
	}

	private static ServerSocket listen() throws Exception {
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		server.setSoTimeout(10000);
		return server;
	}

	private static String receive(ServerSocket server) throws Exception {
		try (Socket socket = server.accept(); InputStream in = socket.getInputStream()) {
			socket.setSoTimeout(10000);
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	// The report thread posts its status to the paused main looper.
	private static String status(MainActivity activity) throws InterruptedException {
		String before = activity.textViewInfo.getText().toString();
		for (int i = 0; i < 1000 && before.equals(activity.textViewInfo.getText().toString()); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity.textViewInfo.getText().toString();
	}
}
