/*
 * Lets the user edit the server address, port, object ID and report period received as intent
 * extras, and on the save button returns them to the caller with RESULT_OK. Numbers go back as int
 * extras under the same keys they came in with.
 */
package com.em.remote_sensors;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

public class SettingsActivity extends Activity implements View.OnClickListener {

	Button btnSave;
	public EditText editIP;
	public EditText editPort;
	public EditText editObjectID;
	public EditText editReportPeriod;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			setContentView(R.layout.activity_settings);
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);

			btnSave = (Button) findViewById(R.id.buttonSettingsOK);
			btnSave.setOnClickListener(this);
			
			editIP = (EditText) findViewById(R.id.editTextSettingsIP);
			editPort = (EditText) findViewById(R.id.editTextSettingsPort);
			editObjectID = (EditText) findViewById(R.id.editTextSettingsObjectID);
			editReportPeriod = (EditText) findViewById(R.id.editSettingsRepotPeriod);
			
			// getExtras is used without a null check, so this activity must be started with these
			// extras, as MainActivity does. A missing int key reads as 0.
			String strTmp = getIntent().getExtras().getString("ServerIPAddress");
			editIP.setText(strTmp);
			
			int nTmp = getIntent().getExtras().getInt("ServerPort");
			editPort.setText(Integer.toString(nTmp));
			
			nTmp = getIntent().getExtras().getInt("ObjectID");
			editObjectID.setText(Integer.toString(nTmp));
			
			nTmp = getIntent().getExtras().getInt("ReportPeriod");
			editReportPeriod.setText(Integer.toString(nTmp));
		}

		@Override
		public void onClick(View view) {
			Intent output = new Intent();
			
			// The address is returned exactly as typed, with no format check.
			String strTmp = editIP.getText().toString();
			output.putExtra( "ServerIPAddress", strTmp);
			
			// An empty or non-numeric field, or a port that a socket can't take, is rejected and
			// the screen stays; the valid range of the period is not checked.
			try
			{
				int nTmp = Integer.parseInt(editPort.getText().toString());
				// For example, 70000 fails this test and 707 passes it.
				if( nTmp < 0 || nTmp > 65535 )
				{
					return;
				}
				output.putExtra( "ServerPort", nTmp);
				
				// Parsing stops at the first bad field, and the partly filled Intent is dropped
				// because setResult is never reached.
				nTmp = Integer.parseInt(editReportPeriod.getText().toString());
				output.putExtra( "ReportPeriod", nTmp);
				
				nTmp = Integer.parseInt(editObjectID.getText().toString());
				output.putExtra( "ObjectID", nTmp);
			}
			catch( NumberFormatException e )
			{
				return;
			}
			
			// After finish, the Intent reaches the caller's onActivityResult with the request code
			// it used.
			setResult(RESULT_OK, output);      
            finish();	
		}

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.settings, menu);
			return true;
	    }
}
