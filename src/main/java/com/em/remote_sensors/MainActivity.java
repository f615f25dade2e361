/*
 * Reads the magnetic field, orientation and temperature sensors and GPS into last-value fields.
 * After a set number of sensor events, or a Read press, it shows those values as text, builds an
 * XML report and sends it to a TCP server from a worker thread. The worker posts error or
 * last-connection text back through a main-looper Handler, which sets the status text. Server
 * address, port, object ID and period are kept in default shared preferences, edited through
 * SettingsActivity started for result, then saved and reloaded. Sensor listeners follow onResume
 * and onPause, and a screen-off receiver registers them again under a wake lock.
 */
package com.em.remote_sensors;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.util.Xml;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Locale;

import org.xmlpull.v1.XmlSerializer;

/**
 * One instance takes button clicks, sensor events and location fixes, because it implements all
 * three listener interfaces itself.
 */
@SuppressLint({ "DefaultLocale", "InlinedApi", "HandlerLeak", "Wakelock" })
public class MainActivity extends Activity implements View.OnClickListener, SensorEventListener, LocationListener {

	Button btnRead;
	Button btnSettings;
	// Shows the multi-line readout written on each report, though it is bound to the layout view
	// textViewSettingsPort.
	TextView textHW;
	// Status line for XML errors, numbered TCP errors from the worker thread and the time of the
	// last successful send.
	TextView textViewInfo;
	
	// Object ID in remote server
	int m_nObjectID;
	
	// Server parameters
	String m_strServerIPAddress;
	int m_nServerPort;
	
	// Sensor report period
	int m_nReportPeriod;
	
	// Source of the wake lock that the screen-off receiver creates.
	private PowerManager mPwrMgr;
	// Null until the first screen-off broadcast. Each broadcast releases the previous lock before
	// it creates and acquires a new one, and onDestroy releases the last one.
	private PowerManager.WakeLock mTurnBackOn;
    private BroadcastReceiver mReceiver;
	
	// sensor-related variables
    private SensorManager mSensorManager;
    // getDefaultSensor gives null for a sensor type the device lacks, so any of these three can be
    // null.
    private Sensor sensorMagnetic;
    private Sensor sensorOrientation;
    private Sensor sensorTemperature;
    
    // Maximum sensor reports until report
    int m_nMaxSensorCounter;
    
    // Actual value of reported sensor reports
    int m_nSensorCounter;
    
    // GPS listener counter
    int m_nGPSMaxSensorCounter;
    int m_nGPSCounter;
    
    // log counter
    int m_nTestCounter;
    
    // Last reported values
    float m_flLastMagneticX;
    float m_flLastMagneticY;
    float m_flLastMagneticZ;
    
    // Values 0, 1 and 2 of an orientation event, in that order.
    float m_flLastAzimuthAngle;
    float m_flLastPitchAngle;
    float m_flLastRollAngle;
    
    // Set only by onAccuracyChanged for the orientation sensor, and sent as the fourth field of
    // the so element.
    int m_nLastAccuracy;
    
    float m_flLastTemperature;
    
    // Stays 0 until the first GPS fix, so reports sent before a fix carry 0;0.
    double m_dblLastLatitude;
    double m_dblLastLongitude;
    
    // Main thread Handler for messages from worker thread
    Handler m_HandleMain;

    // TCPIP error Counter
    int		m_nTcpErrorCounter;
    
    // These defaults match the fallback values in LoadSettings, so a first run gets the same
    // numbers either way. The two GPS fields are set only here and by Clear.
    protected void InitSettings()
    {
    	m_nObjectID = 0;
    	m_strServerIPAddress = "";
    	m_nServerPort = 707;
    	m_nReportPeriod = 20;
    	// The period counts sensor events, not time: with 20, every 20th event from any of the
    	// three sensors triggers a send.
    	m_nMaxSensorCounter = m_nReportPeriod;
    	m_nGPSCounter = 0;
    	m_nGPSMaxSensorCounter = 5;
    }
    
    // Each value is stored as text and parsed with Integer.parseInt, which throws
    // NumberFormatException on non-numeric text. The stored strings must therefore stay decimal
    // integers, as SaveSettings writes them.
    protected void LoadSettings()
    {
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences (getApplicationContext());
    	
    	// load saved settings, defaults on first run
    	m_strServerIPAddress = settings.getString("serverip", "");
    	String strTmp = settings.getString("serverport","707");
    	m_nServerPort = Integer.parseInt(strTmp);
    	
    	m_nObjectID = Integer.parseInt( settings.getString("ObjectID", "0"));
    	m_nReportPeriod = Integer.parseInt( settings.getString("ReportPeriod","20"));
    	// The counter limit follows a new ReportPeriod only through this line or InitSettings.
    	m_nMaxSensorCounter = m_nReportPeriod;
    }
    
    // Writes the four settings under the same keys LoadSettings reads. commit writes
    // synchronously, so a LoadSettings call right after it, as in onActivityResult, sees the new
    // values.
    protected void SaveSettings()
    {
    	SharedPreferences settings;
    	SharedPreferences.Editor editor;
    	settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    	editor = settings.edit();
    	
    	editor.putString("serverip", m_strServerIPAddress);
    	
    	String strTmp = Integer.toString(m_nServerPort);
    	editor.putString("serverport", strTmp);
    	
    	strTmp = Integer.toString(m_nObjectID);
    	editor.putString("ObjectID", strTmp);
    	
    	strTmp = Integer.toString(m_nReportPeriod);
    	editor.putString("ReportPeriod", strTmp);
    	
    	//Apply the edits!
    	editor.commit();
    }
    
    // Zeroes the event counter, every last reading and the GPS and readout counters, so a report
    // sent before any event carries zeros. m_nTcpErrorCounter is left as it is.
    protected void Clear()
    {
    	// sensor report counter
        m_nSensorCounter = 0;
        
        // Last reported values
        m_flLastMagneticX = 0;
        m_flLastMagneticY = 0;
        m_flLastMagneticZ = 0;
        
        m_flLastAzimuthAngle = 0;
        m_flLastPitchAngle = 0;
        m_flLastRollAngle = 0;
        
        m_nLastAccuracy = 0;
        
        m_flLastTemperature = 0;
        
        m_dblLastLatitude = 0;
        m_dblLastLongitude =0;
        
        m_nGPSCounter = 0;
        
        m_nTestCounter = 0;
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTurnBackOn = null;
		
		 // requestWindowFeature has to come before setContentView, and setFeatureInt after it, for
		 // the custom title layout to apply.
		 requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		 setContentView(R.layout.activity_main);
		 getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);

		
		btnRead = (Button) findViewById(R.id.btnRead);
		btnSettings = (Button) findViewById(R.id.ButtonSettingsID);

		btnRead.setOnClickListener(this);
		btnSettings.setOnClickListener(this);
		
		textHW = (TextView) findViewById(R.id.textViewSettingsPort);
		textViewInfo = (TextView) findViewById(R.id.textViewInfoID);
		
		mPwrMgr = (PowerManager)getSystemService (POWER_SERVICE);
        
        // On screen off, the receiver removes all sensor listeners of this activity, replaces the
        // held wake lock with a newly acquired one, and registers the three sensors again. This
        // also happens while the activity is paused.
        mReceiver = new BroadcastReceiver(){
        	@Override
        	public void onReceive(Context context, Intent intent){
        	String action = intent.getAction();
        	if(action.equals(Intent.ACTION_SCREEN_OFF)){
        	mSensorManager.unregisterListener(MainActivity.this);
        	// Releasing first means the field only ever refers to one held lock. Because acquire
        	// is called with no timeout, the lock stays held until the next screen-off or
        	// onDestroy.
        	if(mTurnBackOn != null){
        	mTurnBackOn.release();
        	}
        	mTurnBackOn = mPwrMgr.newWakeLock(
        	PowerManager.SCREEN_DIM_WAKE_LOCK |   //Keep the screen on (dimmed)
        	PowerManager.ACQUIRE_CAUSES_WAKEUP, //Turn the screen back on when acquired
        	"AccelOn");
         
        	if(mTurnBackOn != null){
        	mTurnBackOn.acquire();
        	}
        	mSensorManager.registerListener(MainActivity.this, sensorMagnetic, SensorManager.SENSOR_DELAY_NORMAL);
            mSensorManager.registerListener(MainActivity.this, sensorOrientation, SensorManager.SENSOR_DELAY_NORMAL);
            mSensorManager.registerListener(MainActivity.this, sensorTemperature, SensorManager.SENSOR_DELAY_NORMAL);
        	}
        	}
        	};
		
        // Create the Handler Object using looper created on the main thread
        // in order to receive and handle messages
		m_HandleMain = new Handler(Looper.getMainLooper()) {
        @Override
            public void handleMessage(Message inputMessage) {
        		// what 1 carries an error text and what 2 a last-connection time. Both replace
        		// textViewInfo's text, and any other code is ignored. Since the Handler runs on
        		// the main looper, worker-thread messages can touch views here.
        		switch( inputMessage.what )
        		{
        		// Display Error Message
        		case 1: {
        			String strTmp = (String) inputMessage.obj;
        			textViewInfo.setText(strTmp );
        			break;
        		}
        		
        		// Display Connection Message
        		case 2: {
        			String strTmp = (String) inputMessage.obj;
        			
        			textViewInfo.setText(strTmp );

        			break;
        		}
        		
        		default:
        			break;
        		}
            }
        };

         
        // Order matters: InitSettings puts in defaults, LoadSettings then overrides them with
        // stored values, and only after that are the sensors looked up. Listeners are registered
        // later, in onResume.
        Clear();
        
        InitSettings();
        
        LoadSettings();
        
        // Register sensors
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorMagnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        sensorOrientation = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        sensorTemperature = mSensorManager.getDefaultSensor(Sensor.TYPE_TEMPERATURE);
        
        LocationManager mlocManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
        
        	// A minimum time of 0 ms and a distance of 0 m deliver every fix the provider gives to
        	// onLocationChanged, until onDestroy removes the updates.
        	mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0,0, this);

       IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
       // The receiver is registered here and unregistered in onDestroy.
       registerReceiver(mReceiver, filter);
	}

	@Override
	public void onClick(View view) {
		// A Read press produces the same report as the periodic one in onSensorChanged, but it
		// leaves m_nSensorCounter as it is, so the next periodic send is not delayed.
		int nClickedBtnID = view.getId();

		if ( nClickedBtnID ==  btnRead.getId()) {
			//Sensor event transfer
			
			m_nTestCounter++;
			
			// Uses the default locale, so the decimal separator shown here may differ from the
			// Locale.US numbers sent in the XML.
			String	strValues = String.format(
					"Command: %d\n" +
					 "x: %f\n" +
					 "y:%f\n" + 
					 "z:%f\n" +
					 "AzimuthAngle:%f\n" +
					 "PitchAngle:%f\n" +
					 "Angle:%f\n" +
					 "Temperature:%f\n" +
					 "Latitude:%.5f\n" +
					 "Longitude:%.5f",
					 m_nTestCounter,
					 m_flLastMagneticX,
					 m_flLastMagneticY,
					 m_flLastMagneticZ,
					 m_flLastAzimuthAngle,
					 m_flLastPitchAngle,
					 m_flLastRollAngle,
					 m_flLastTemperature,
					 m_dblLastLatitude,
					 m_dblLastLongitude );
			textHW.setText(strValues );
			
			// Getting sensor parameters text
			String	strXML = GetSensorXML();
			// GetSensorXML returns an empty string only when serialization threw, because a
			// successful result always ends with two appended characters.
			if( strXML.length() == 0 )
			{
				textViewInfo.setText("XNML Error!" );
				return;
			}
			// The send runs later on its own thread, so failures reach the status line only
			// through the Handler, not through this result.
			boolean bResult = SendReceiveCommand( strXML );
			if( !bResult )
			{
				return;
			}
		   
		 } 
			
		if ( nClickedBtnID ==  btnSettings.getId()) {
			   // Passes the current settings as extras under the keys SettingsActivity reads.
			   // Request code 1 is the one onActivityResult handles.
			   Intent activityIntent = new Intent( this, SettingsActivity.class);
			   activityIntent.putExtra( "ServerIPAddress", m_strServerIPAddress);
			   activityIntent.putExtra( "ServerPort", m_nServerPort);
			   activityIntent.putExtra( "ObjectID",  m_nObjectID);
			   activityIntent.putExtra( "ReportPeriod",  m_nReportPeriod);
			   startActivityForResult(activityIntent, 1);
			}

	}
	
	 @Override
     public void onActivityResult(int requestCode, int resultCode, Intent data)
     {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
        case (1) : 
        {
        	
                // Only RESULT_OK applies the values. Pressing back gives RESULT_CANCELED and
                // changes nothing.
                if (resultCode == Activity.RESULT_OK)
                {
                	m_strServerIPAddress = data.getExtras().getString("ServerIPAddress");
                	m_nServerPort = data.getExtras().getInt( "ServerPort");
                	m_nObjectID = data.getExtras().getInt("ObjectID"); 
                	m_nReportPeriod = data.getExtras().getInt("ReportPeriod");
                	SaveSettings();
                	
                	// Reloading sets m_nMaxSensorCounter to the new period, but m_nSensorCounter
                	// keeps its count: with the count at 15 and a new period of 10, the next event
                	// passes the >= test and sends at once.
                	InitSettings();
                	LoadSettings();
                }
                break;
        }
       
        }
     }
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Register sensors
		mSensorManager.registerListener(this, sensorMagnetic, SensorManager.SENSOR_DELAY_NORMAL);
        mSensorManager.registerListener(this, sensorOrientation, SensorManager.SENSOR_DELAY_NORMAL);
	    mSensorManager.registerListener(this, sensorTemperature, SensorManager.SENSOR_DELAY_NORMAL);
	}
     
	@Override
    protected void onPause()
	{
    	super.onPause();
    	 // Unregister sensors
    	mSensorManager.unregisterListener(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Release what onCreate and the screen-off receiver took
		unregisterReceiver(mReceiver);
		((LocationManager)getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
		// Listeners the screen-off receiver registered after onPause would otherwise stay attached
		// after the activity is destroyed.
		mSensorManager.unregisterListener(this);
		if(mTurnBackOn != null){
			mTurnBackOn.release();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	// Create sensor XML
 	protected String GetSensorXML()
 	{
 		// Builds r > h with objid, cid fixed at 2, sm (x;y;z), so (azimuth;pitch;roll;accuracy),
 		// tmp, and gps (lat;lon). Every number uses Locale.US, so the decimal mark is always a
 		// dot. For example, magnetic values 1.5, -2 and 30 give 1.500000;-2.000000;30.000000,
 		// because %f prints six decimals. Any exception leaves s empty.
 		XmlSerializer serializer = Xml.newSerializer();
 		StringWriter writer = new StringWriter();
 		String s = "";
 		try {
 			serializer.setOutput(writer);
 			// Passing true as the second argument writes the XML declaration with standalone set
 			// to yes.
 			serializer.startDocument("UTF-8", true);
 			serializer.startTag("", "r");

 			serializer.startTag("", "h");
			serializer.startTag("", "objid");
			String strTmp = String.format(Locale.US, "%d", m_nObjectID );
			serializer.text(strTmp );
			serializer.endTag("", "objid");
			
			serializer.startTag("", "cid");
			serializer.text("2");
			serializer.endTag("", "cid");
			
			serializer.startTag( "", "sm");
			strTmp = String.format( Locale.US, "%f;%f;%f", m_flLastMagneticX, m_flLastMagneticY, m_flLastMagneticZ );
			serializer.text(strTmp );
			serializer.endTag( "", "sm");
			
			serializer.startTag( "", "so");
			strTmp = String.format( Locale.US, "%f;%f;%f;%d", m_flLastAzimuthAngle, m_flLastPitchAngle, m_flLastRollAngle, m_nLastAccuracy );
			serializer.text(strTmp );
			serializer.endTag( "", "so");

			serializer.startTag( "", "tmp");
			strTmp = String.format( Locale.US, "%f", m_flLastTemperature );
			serializer.text(strTmp );
			serializer.endTag( "", "tmp");
			
			serializer.startTag( "", "gps");
			// Sends six decimals for the position, while the on-screen readout uses %.5f.
			strTmp = String.format( Locale.US, "%f;%f", m_dblLastLatitude, m_dblLastLongitude );
			serializer.text(strTmp );
			serializer.endTag( "", "gps");
			
			serializer.endTag("", "h"); 
			
 			serializer.endTag("", "r");
 			serializer.endDocument();
 			s = writer.toString();


 			// Terminate the message with EOF (0x1A) and NUL characters
 			s += (char)26;
 			// A successful result is therefore never empty, and that is the test callers use to
 			// detect failure.
 			s += (char)0;
 		} catch (Exception e) {
 		}

 		return s;
 	}
 	
	// Each call starts a new thread and returns at once, always true. The thread opens a new
	// connection, writes strIn plus a line separator, closes, and posts either an error (what 1)
	// or the success time (what 2) to m_HandleMain. No reply is read from the server.
	protected boolean SendReceiveCommand( final String  strIn )
 	{
 		Thread t = new Thread(){
			  public void run(){
				  // An empty string ends the thread with no status message at all.
				  if( strIn.length()	== 0 )
				  {
					  return;
				  }
				  
				  Socket socket	= null;
				  
				try{
				    // The address and port fields are read when the thread runs, not when the call
				    // was made, and the connection blocks only this worker thread.
				    socket = new Socket( m_strServerIPAddress, m_nServerPort );
				}
				catch (UnknownHostException e)
				{
				   // Each failure raises a counter that Clear and InitSettings never reset, so the
				   // third failure since start reads "3. Error connecting to: " followed by the
				   // address.
				   m_nTcpErrorCounter++;
				   e.printStackTrace();
				   String strMsg = String.format( "%d. Error connecting to: %s", m_nTcpErrorCounter, m_strServerIPAddress);
				   Message completeMessage = m_HandleMain.obtainMessage( 1, strMsg );
				   completeMessage.sendToTarget();
				   return;
				}
				catch( IOException e)
				{
					m_nTcpErrorCounter++;
					e.printStackTrace();
					String strMsg = String.format( "%d. Error connecting to: %s", m_nTcpErrorCounter, m_strServerIPAddress);
					Message completeMessage = m_HandleMain.obtainMessage( 1, strMsg );
					completeMessage.sendToTarget();
					return;
				}
				
				OutputStream out = null;
				try
				{
					out = socket.getOutputStream();
				}
				catch( IOException e)
				{
					m_nTcpErrorCounter++;
					e.printStackTrace();
					String strMsg = String.format( "%d. Error getting output stream!", m_nTcpErrorCounter );
					Message completeMessage = m_HandleMain.obtainMessage( 1, strMsg );
					completeMessage.sendToTarget();
					return;
				}
					
				// No charset is given, so the platform default encodes the XML text.
				PrintWriter output = new PrintWriter(out);
				
				// write stream
				output.println(strIn);
				output.flush(); 
				// Closing the writer also closes the socket stream. PrintWriter throws no write
				// error; checkError tells of one.
				output.close();
				if( output.checkError() )
				{
					m_nTcpErrorCounter++;
					String strMsg = String.format( "%d. Error sending data!", m_nTcpErrorCounter );
					Message completeMessage = m_HandleMain.obtainMessage( 1, strMsg );
					completeMessage.sendToTarget();
					return;
				}
				
				try
				{
					// Closing a socket's output stream also closes the socket, so the socket is
					// already closed when this close runs.
					socket.close();
				}
				catch( IOException e )
				{
					m_nTcpErrorCounter++;
					e.printStackTrace();
					String strMsg = String.format( "%d. Error sending data!", m_nTcpErrorCounter );
					Message completeMessage = m_HandleMain.obtainMessage( 1, strMsg );
					completeMessage.sendToTarget();
					return;
				}
				
				
				// Success
				Time localTime = new Time();
				localTime.setToNow();
				String strMsg = localTime.format("Last connection: %d.%m.%Y %H:%M:%S" );
				Message completeMessage = m_HandleMain.obtainMessage( 2, strMsg );
				completeMessage.sendToTarget();
				return;
			  }
			};  
			t.start();  
		
		return true;
 	}
	 
	 @Override
	 public void onSensorChanged(SensorEvent event) {
	  // Only the newest reading of each sensor is kept, and the next report reads these fields.
	  if(event.sensor == sensorMagnetic){
		  m_flLastMagneticX = event.values[0];
		  m_flLastMagneticY = event.values[1];
		  m_flLastMagneticZ = event.values[2];
	  }
	  if(event.sensor == sensorOrientation){
		  m_flLastAzimuthAngle = event.values[0];
		  m_flLastPitchAngle = event.values[1];
		  m_flLastRollAngle = event.values[2];
	  }
	  if(event.sensor == sensorTemperature){
		  m_flLastTemperature = event.values[0];
	  }
	  
	  // Every event from any registered sensor counts, so the real interval depends on how often
	  // the three sensors fire at SENSOR_DELAY_NORMAL. A period of 0 or less sends on every event,
	  // since 1 >= 0.
	  m_nSensorCounter++;
	  if( m_nSensorCounter >= m_nMaxSensorCounter )
	  {
		  m_nSensorCounter = 0;
		  
		  // The readout number is shared with Read presses, so the two kinds of report count up
		  // together.
		  m_nTestCounter++;
		  
		  String	strValues = String.format(
					"Command: %d\n" +
					 "x: %f\n" +
					 "y:%f\n" + 
					 "z:%f\n" +
					 "AzimuthAngle:%f\n" +
					 "PitchAngle:%f\n" +
					 "Angle:%f\n" +
					 "Temperature:%f\n" +
					 "Latitude:%.5f\n" +
					 "Longitude:%.5f",
					 m_nTestCounter,
					 m_flLastMagneticX,
					 m_flLastMagneticY,
					 m_flLastMagneticZ,
					 m_flLastAzimuthAngle,
					 m_flLastPitchAngle,
					 m_flLastRollAngle,
					 m_flLastTemperature,
					 m_dblLastLatitude,
					 m_dblLastLongitude );
		  
		  textHW.setText(strValues );
		  // Transfer data - start worker thread here
		  // Getting sensor parameters text
		  String	strXML = GetSensorXML();
		  if( strXML.length() == 0 )
		  {
			  textViewInfo.setText("XML Error!" );
		  }
		  else
		  {
			  SendReceiveCommand( strXML );
		  }
		     
	  }
	 }
	 
	 @Override
	 public void onAccuracyChanged(Sensor sensor, int accuracy) {
	  // Only orientation accuracy is kept. Accuracy changes from the other sensors are dropped.
	  if(sensor == sensorOrientation){
		  m_nLastAccuracy = accuracy;
	  }
	 }

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onLocationChanged(Location location) {
		// Stores the position that the next report reads, and zeroes m_nGPSCounter.
		m_dblLastLatitude = location.getLatitude();
		m_dblLastLongitude = location.getLongitude();
		
	    m_nGPSCounter = 0;
	}

}
