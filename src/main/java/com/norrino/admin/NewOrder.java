/*
 * Runs the form for entering a new delivery order. A keyword search fills in the store,
 * postal-code searches and geocoding fill in addresses and coordinates, and the submit button
 * posts every field to the server as a EUC-KR encoded form. Each network call runs in an AsyncTask
 * whose onPostExecute updates widgets or opens a popup. Coordinates, the selected store id and the
 * search-result arrays are public static fields, so they outlive each task and other classes can
 * read them. Submitting first starts geocoding of the start address and, when that address is
 * non-empty, sends the order only after that lookup finishes.
 */
package com.norrino.admin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Each instance records itself in thisActivity when created. Most actions that leave the screen
 * call finish(), so the form is closed rather than kept behind the next screen.
 */
public class NewOrder extends Activity  {
	/**
	 * Id passed to showDialog and matched in onCreateDialog to build the time picker.
	 */
	static final int TIME_DIALOG_ID = 0;
	/**
	 * Chosen reservation time as a 24-hour hour and minute; it starts at the current time and is
	 * shown on btnTime as HH:MM.
	 */
	private int mHour, mMinute;
	/**
	 * value_11 becomes the product type posted as order_product, including bracketed prefixes from
	 * cb14 and cb15; value_14 holds cb15's text.
	 */
	String value_11 = "";
	String value_14 = "";
	/**
	 * URL-encoded address from the last GPS button tap; the submit handler reads it to decide
	 * whether it must wait for geocoding.
	 */
	String findAddress = "";
	/**
	 * Set by submit when a start address exists; geoPointTask's onPostExecute clears it and then
	 * starts SendPost.
	 */
	boolean submitAfterGeo = false;
	public static String zipcode = "";
	/**
	 * zipFindChk is "1" or "2" depending on which postal-code button started the search; it
	 * chooses value_07 or value_08 as the keyword and is sent to the server unchanged.
	 */
	public static String zipFindChk = "";
	
	/**
	 * Start and arrival coordinates as "lat,lng" text. Both are posted with the order and used for
	 * the distance, and GPS_POINT is also set from a store picked by the keyword search.
	 */
	public static String GPS_POINT = "";
	public static String GPS_POINT2 = "";
	/**
	 * Set to "1" or "2" by the GPS buttons before a lookup, so that getGeoPoint knows which point
	 * to overwrite.
	 */
	private static String GPS_CHK = "";
	
	/**
	 * Id of the selected store; it is posted as store_id and also placed in the notice sent after
	 * a successful submit.
	 */
	public static String s_store_id = "";
	
	EditText ed04,ed06,ed10;
	
	CheckBox  cb01,cb02,cb03,cb04,cb05,cb06,cb07,cb08,cb09,cb10,cb11,cb12,cb13,cb14,cb15,cb17,cbGroupOrder,cbStoreCard;
	
	CheckBox pb01,pb02,pb03;
	
	public static EditText ed01,ed02,ed03,ed05,edKeyword;
	
	/**
	 * Toggled between "0" and "1" by btnSection and posted as order_section.
	 */
	String order_section = "0";
	
	Button btnFind,btnSection,btnTime,btnSubmit;
	public static Button btnGPS,btnGPS2,btnZipFind,btnZipFind2;
	
	EditText value_07,value_08;
	NodeList nodelist,nodelist_zipcode;  
	/**
	 * Parallel arrays, where index i of every store array describes the same result element; the
	 * postal-code arrays work the same way. They are rebuilt on every search and are public static
	 * so code outside this class can read them.
	 */
	public  static String[] str_comid,str_comname,str_gps,str_comaddr,str_comhtel,str_zipcode,str_zipcode_addr1,str_zipcode_addr2,str_zipcode_addr3,str_zipcode_addr4,str_zipcode_addr5,str_zipcode_address;
	Integer numResults = 0,numResults_zipcode = 0;
	
    /**
     * Set in onCreate; geoPointTask uses it as the context for its toast.
     */
    static Activity thisActivity = null;
    
    /**
     * Distance between the start and arrival points in meters, or 0.0 when either point cannot be
     * parsed; posted as order_length.
     */
    Double OrderLength = 0.0;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admin1_new_order);
		
		thisActivity = this;
		
		MainActivity.MainTitle = "NewOrder";
		MainActivity.CurrentPage = 0;
		
		Button btnTop1 = (Button)findViewById(R.id.btnTop1);
		Button btnTop2 = (Button)findViewById(R.id.btnTop2);
		Button btnTop3 = (Button)findViewById(R.id.btnTop3);
		Button btnTop4 = (Button)findViewById(R.id.btnTop4);
		
		// Each top button leaves the form. The first reloads the main screen; the others open
		// another screen with FLAG_ACTIVITY_CLEAR_TOP, which clears anything above an existing
		// instance of that screen in the task. All of them then close this form.
		btnTop1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.btnReload.performClick();
				finish();
			}
		});
		
		btnTop2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(NewOrder.this, RiderManager.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});
		
		btnTop3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(NewOrder.this, StoreManager.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});
		
		btnTop4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(NewOrder.this, CompanyInfo.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});
		
		edKeyword = (EditText)findViewById(R.id.edKeyword);
		ed01 = (EditText)findViewById(R.id.ed01);
		ed02 = (EditText)findViewById(R.id.ed02);
		ed03 = (EditText)findViewById(R.id.ed03);
		ed04 = (EditText)findViewById(R.id.ed04);
		ed05 = (EditText)findViewById(R.id.ed05);
		ed06 = (EditText)findViewById(R.id.ed06);
		ed10 = (EditText)findViewById(R.id.ed10);
		value_07 = (EditText)findViewById(R.id.value_07);
		value_08 = (EditText)findViewById(R.id.value_08);
		
		btnFind = (Button)findViewById(R.id.btnFind);
		btnSection = (Button)findViewById(R.id.btnSection);
		btnGPS = (Button)findViewById(R.id.btnGPS);
		btnGPS2 = (Button)findViewById(R.id.btnGPS2);
		btnTime = (Button)findViewById(R.id.btnTime);
		btnSubmit = (Button)findViewById(R.id.btnSubmit);
		
		cb01 = (CheckBox)findViewById(R.id.cb01);
		cb02 = (CheckBox)findViewById(R.id.cb02);
		cb03 = (CheckBox)findViewById(R.id.cb03);
		cb04 = (CheckBox)findViewById(R.id.cb04);
		cb05 = (CheckBox)findViewById(R.id.cb05);
		cb06 = (CheckBox)findViewById(R.id.cb06);
		cb07 = (CheckBox)findViewById(R.id.cb07);
		cb08 = (CheckBox)findViewById(R.id.cb08);
		cb09 = (CheckBox)findViewById(R.id.cb09);
		cb10 = (CheckBox)findViewById(R.id.cb10);
		cb11 = (CheckBox)findViewById(R.id.cb11);
		cb12 = (CheckBox)findViewById(R.id.cb12);
		cb13 = (CheckBox)findViewById(R.id.cb13);
		cb14 = (CheckBox)findViewById(R.id.cb14);
		cb15 = (CheckBox)findViewById(R.id.cb15);
		cb17 = (CheckBox)findViewById(R.id.cb17);
		
		pb01 = (CheckBox)findViewById(R.id.pb01);
		pb02 = (CheckBox)findViewById(R.id.pb02);
		pb03 = (CheckBox)findViewById(R.id.pb03);
		
		cbGroupOrder = (CheckBox)findViewById(R.id.cbGroupOrder);
		cbStoreCard = (CheckBox)findViewById(R.id.cbStoreCard);
		
		// get the current time
        final Calendar c = Calendar.getInstance();
        // updateDisplay writes to btnTime, so these assignments and that call must stay after the
        // findViewById calls above.
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        
        // display the current time
        updateDisplay();
        
		btnSection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ( order_section.equalsIgnoreCase("0") ) {
					order_section = "1";
				} else {
					order_section = "0";
				}
			}
                    
		});
		
		btnTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first call makes showDialog invoke onCreateDialog with this id; the activity
				// keeps that dialog and reuses it on later calls.
				showDialog(TIME_DIALOG_ID);
			}
                    
		});
		
		btnFind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The store lookup runs off the UI thread, and DownloadXML reads edKeyword's
					// text only when the task runs.
					new DownloadXML().execute();
			} catch (Exception e) {
			}
			}
                    
		});
		
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//오더 상품 선택 옵션
				if ( cb11.isChecked() ) {
					// Takes the text of whichever box in the cb11/cb12/cb13/cb17 group is checked.
					// If none is checked, value_11 keeps its previous value, which is empty at
					// first.
					value_11 = cb11.getText().toString();
				} else if ( cb12.isChecked() ) {
					value_11 = cb12.getText().toString();
				} else if ( cb13.isChecked() ) {
					value_11 = cb13.getText().toString();
				} else if ( cb17.isChecked() ) {
					value_11 = cb17.getText().toString();
				}
				
				// Prefixes are added in this order. With cb12 text X, cb14 text Y and cb15 text Z,
				// the result is "[Z] [Y] X".
				if ( cb14.isChecked() ) {
					String v14 = cb14.getText().toString();
					value_11 = "[" + v14 + "] " + value_11;
				}
				
				if ( cb15.isChecked() ) {
					value_14 = cb15.getText().toString();
					value_11 = "[" + value_14 + "] " + value_11;
				}
				
				// performClick runs btnGPS's listener synchronously, so findAddress is already set
				// from ed02 and the start-address lookup has started before the check below. Only
				// the start point is geocoded here; GPS_POINT2 is set only by an earlier tap on
				// btnGPS2.
				btnGPS.performClick();
				try {
					// with a start address, the order goes once its coordinates are found
					if (findAddress.length() != 0)
						submitAfterGeo = true;
					else
						new SendPost().execute();
				} catch (Exception e) {
				}
			}
                    
		});
		
		btnZipFind = (Button)findViewById(R.id.btnZipFind);
		btnZipFind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A search needs at least two characters. zipFindChk tells the task and the server
				// which address field the search is for.
				if(value_07.getText().toString().length()>1){
					zipFindChk = "1";
					try {
						new DownloadXMLZipcode().execute();
					} catch (Exception e) {
					}
				}
			}
                    
		});
		
		btnZipFind2 = (Button)findViewById(R.id.btnZipFind2);
		btnZipFind2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same as btnZipFind, but for value_08, marked "2".
				if(value_08.getText().toString().length()>1){
					zipFindChk = "2";
					try {
						new DownloadXMLZipcode().execute();
					} catch (Exception e) {
					}
				}
			}
                    
		});
		
		btnGPS.setOnClickListener(new View.OnClickListener() {
			@Override
				public void onClick(View view) {
					
					// Encodes the trimmed address for the query string. An empty field starts no
					// lookup and leaves GPS_POINT unchanged.
					findAddress = URLEncoder.encode(ed02.getText().toString().trim());
					
					if(findAddress.length()!=0) {
						GPS_CHK = "1";
						try {
							new geoPointTask().execute(findAddress);
						} catch (Exception e) {
							
						}
					}
				}
		});
		
		btnGPS2.setOnClickListener(new View.OnClickListener() {
			@Override
				public void onClick(View view) {
					
					// Arrival-address counterpart of btnGPS; the result is written to GPS_POINT2.
					findAddress = URLEncoder.encode(ed03.getText().toString().trim());
					
					if(findAddress.length()!=0) {
						GPS_CHK = "2";
						try {
							new geoPointTask().execute(findAddress);
						} catch (Exception e) {
							
						}
					}
				}
		});
		
		// cb01 to cb03 act as a radio group for receipt_type. A tap toggles the box before the
		// listener runs, and the listener sets the tapped box back to checked, so exactly one box
		// stays checked. pb01 to pb03 below work the same way for order_buy_type.
		cb01.setChecked(true);
		cb01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cb01.setChecked(true);
				cb02.setChecked(false);
				cb03.setChecked(false);
			}
                    
		});
		
		cb02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cb01.setChecked(false);
				cb02.setChecked(true);
				cb03.setChecked(false);
			}
                    
		});
		
		cb03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cb01.setChecked(false);
				cb02.setChecked(false);
				cb03.setChecked(true);
			}
                    
		});
		
		// cb05 to cb10 choose operating_time through CheckRequestTime. None of them is checked at
		// start, so the order may carry no operating_time at all.
		cb05.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckRequestTime(1);
			}
                    
		});
		
		cb06.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckRequestTime(2);
			}
                    
		});
		
		cb07.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckRequestTime(3);
			}
                    
		});
		
		cb08.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckRequestTime(4);
			}
                    
		});
		
		cb09.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckRequestTime(5);
			}
                    
		});
		
		cb10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckRequestTime(6);
			}
                    
		});
		
		// cb11, cb12, cb13 and cb17 form the product group that the submit handler reads.
		cb11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cb11.setChecked(true);
				cb12.setChecked(false);
				cb13.setChecked(false);
				cb17.setChecked(false);
			}
                    
		});
		
		cb12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cb11.setChecked(false);
				cb12.setChecked(true);
				cb13.setChecked(false);
				cb17.setChecked(false);
			}
                    
		});
		
		cb13.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cb11.setChecked(false);
				cb12.setChecked(false);
				cb13.setChecked(true);
				cb17.setChecked(false);
			}
                    
		});
		
		// Because the listener sets the box back to checked after the tap's toggle, a tap can
		// check cb14 but never clear it. cb15 behaves the same way.
		cb14.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cb14.setChecked(true);
			}
                    
		});
		
		cb15.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cb15.setChecked(true);
			}
                    
		});
		
		cb17.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cb11.setChecked(false);
				cb12.setChecked(false);
				cb13.setChecked(false);
				cb17.setChecked(true);
			}
                    
		});
		
		pb01.setChecked(true);
		pb01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pb01.setChecked(true);
				pb02.setChecked(false);
				pb03.setChecked(false);
			}
                    
		});
		
		pb02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pb01.setChecked(false);
				pb02.setChecked(true);
				pb03.setChecked(false);
			}
                    
		});
		
		pb03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pb01.setChecked(false);
				pb02.setChecked(false);
				pb03.setChecked(true);
			}
                    
		});
	}
	
	/**
	 * Checks the box numbered a (1 for cb05 through 6 for cb10) and clears the other five; any
	 * other value changes nothing. For example, CheckRequestTime(3) leaves only cb07 checked.
	 */
	private void CheckRequestTime(int a) {
		if ( a == 1 ) {
			cb05.setChecked(true);
			cb06.setChecked(false);
			cb07.setChecked(false);
			cb08.setChecked(false);
			cb09.setChecked(false);
			cb10.setChecked(false);
		} else if ( a == 2 ) {
			cb05.setChecked(false);
			cb06.setChecked(true);
			cb07.setChecked(false);
			cb08.setChecked(false);
			cb09.setChecked(false);
			cb10.setChecked(false);
		} else if ( a == 3 ) {
			cb05.setChecked(false);
			cb06.setChecked(false);
			cb07.setChecked(true);
			cb08.setChecked(false);
			cb09.setChecked(false);
			cb10.setChecked(false);
		} else if ( a == 4 ) {
			cb05.setChecked(false);
			cb06.setChecked(false);
			cb07.setChecked(false);
			cb08.setChecked(true);
			cb09.setChecked(false);
			cb10.setChecked(false);
		} else if ( a == 5 ) {
			cb05.setChecked(false);
			cb06.setChecked(false);
			cb07.setChecked(false);
			cb08.setChecked(false);
			cb09.setChecked(true);
			cb10.setChecked(false);
		} else if ( a == 6 ) {
			cb05.setChecked(false);
			cb06.setChecked(false);
			cb07.setChecked(false);
			cb08.setChecked(false);
			cb09.setChecked(false);
			cb10.setChecked(true);
		}
	}
	
	/**
	 * Returns the text of the first sTag element under eElement, or an empty string when that
	 * element has no child node. For example, <comname>Shop</comname> gives "Shop". Every result
	 * must contain the tag: without it, item(0) returns null and the call throws
	 * NullPointerException.
	 */
	private static String getNode(String sTag, Element eElement) {
		NodeList nlList= eElement.getElementsByTagName(sTag).item(0).getChildNodes();
		Node nValue = nlList.item(0);
		return nValue == null ? "" : nValue.getNodeValue();
	}
	
	/**
	 * Shows the chosen time as zero-padded 24-hour HH:MM; for example, hour 9 and minute 5 give
	 * "09:05".
	 */
	private void updateDisplay() {
		btnTime.setText(
                    new StringBuilder()
                            .append(pad(mHour)).append(":")
                            .append(pad(mMinute)));
    }
	
	/**
	 * Values of 10 and above are returned as they are, and smaller ones get a leading zero: 7
	 * gives "07", 12 gives "12".
	 */
	private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

	/**
	 * Stores the picked hour and minute and refreshes btnTime. The text on btnTime is what submit
	 * posts as reservation_date when cb04 is checked.
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener =
		new TimePickerDialog.OnTimeSetListener() {
		    @Override
		    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		        mHour = hourOfDay;
		        mMinute = minute;
		        updateDisplay();
		    }
	};
	
	@Override
	protected Dialog onCreateDialog(int id) {
	    switch (id) {
	    case TIME_DIALOG_ID:
	        // The false argument makes the picker use 12-hour AM/PM mode, while updateDisplay
	        // still shows the stored 24-hour value.
	        return new TimePickerDialog(this,
	                mTimeSetListener, mHour, mMinute, false);
	    }
	    // Any other id gets no dialog.
	    return null;
	}
	
	/**
	 * Sends the caller's address to the geocoding service with a GET and returns the JSON reply.
	 * Network errors are swallowed and leave the text empty. Empty or non-JSON text makes the
	 * parse throw JSONException, which is caught, so the method then returns an empty JSONObject
	 * rather than null. The call does blocking network I/O and must run off the main thread, as it
	 * does in geoPointTask.
	 */
	public static JSONObject getLocationInfo(String address) {
        StringBuilder stringBuilder = new StringBuilder();
            String s_url = "http://apis.daum.net/local/geo/addr2coord?apikey=YOUR_API_KEY&output=json&q=" + address;
            
            // the api key is masked before logging
            Log.d("s_url", s_url.replaceAll("apikey=[^&]*", "apikey=***"));
            HttpGet httpGet = new HttpGet(s_url);
            HttpClient client = new DefaultHttpClient();
            HttpResponse response;
            
            
            try {
                response = client.execute(httpGet);
                HttpEntity entity = response.getEntity();
                InputStream stream = entity.getContent();
                int b;
                while ((b = stream.read()) != -1) {
                	
                    stringBuilder.append((char) b);
                	
                }
            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject = new JSONObject(stringBuilder.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonObject;
    	}
	
	/**
	 * Writes the first match's lat and lng as "lat,lng" into GPS_POINT or GPS_POINT2, chosen by
	 * GPS_CHK; for example, lat 37.5 and lng 127.0 give "37.5,127.0". A reply with no channel or
	 * item, an empty item list, or the empty object from a failed fetch throws JSONException. That
	 * exception is caught, so both points keep their previous values.
	 */
	public static void getGeoPoint(JSONObject jsonObject) {

            Double lon = new Double(0);
            Double lat = new Double(0);
            
            try {
            		
            		JSONArray subArray =  jsonObject.getJSONObject("channel").getJSONArray("item");
            		if ( GPS_CHK == "1" ) {
            			GPS_POINT = subArray.getJSONObject(0).getString("lat").toString() + "," + subArray.getJSONObject(0).getString("lng").toString();
            		} else if ( GPS_CHK == "2" ) {
            			GPS_POINT2 = subArray.getJSONObject(0).getString("lat").toString() + "," + subArray.getJSONObject(0).getString("lng").toString();
                		
            		}
            		
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }
	
	/**
	 * Same lookup as getNode, used for the postal-code results.
	 */
	private static String getNodeZipcode(String sTag, Element eElement) {
		NodeList nlList= eElement.getElementsByTagName(sTag).item(0).getChildNodes();
		Node nValue = nlList.item(0);
		return nValue == null ? "" : nValue.getNodeValue();
	}
	
	/**
	 * Shows a modal message that cannot be cancelled. Its single button sets Intro.Login_Check to
	 * "1", reloads the main screen and closes this form, so a failed submit also ends the form.
	 */
	private void goAlert(String strTitle, String strMsg) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		 
		alert.setTitle(strTitle);
		 
		alert.setMessage(strMsg);
		 
		alert.setCancelable(false);
		 
		alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
		 
		@Override
		public void onClick(DialogInterface dialog, int id) {
		 
		dialog.dismiss();
		
		Intro.Login_Check = "1";
		MainActivity.btnReload.performClick();
		finish();
		 
		}
		 
		});
		 
		alert.show();
	}
	
	/**
	 * Searches postal codes using value_07 or value_08, chosen by zipFindChk. It then fills the
	 * postal-code arrays on the UI thread and opens PopupZipcode.
	 */
	private class DownloadXMLZipcode extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected void onPreExecute() {
		    super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
		
			    try {
			    	// The query carries admin_type=3, the login id, the encoded keyword and
			    	// zipFindChk.
			    	String s_url = Intro.TUrl + "/xml/m_zipcode_s.php?admin_type=3";
				
			    	s_url    += "&id=" + Intro.LOGIN_ID;
				if ( zipFindChk.equalsIgnoreCase("1") ) {
					s_url    += "&keyword=" + URLEncoder.encode(value_07.getText().toString().trim());
					s_url    += "&zipFindChk=" + zipFindChk;
				} else {
					s_url    += "&keyword=" + URLEncoder.encode(value_08.getText().toString().trim());
					s_url    += "&zipFindChk=" + zipFindChk;
				}
			
			URL url = new URL(s_url);
		                
		        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		        DocumentBuilder db = dbf.newDocumentBuilder();
		        // Parses the XML straight from the connection stream. Any failure is only logged
		        // and leaves nodelist_zipcode as it was.
		        Document doc = db.parse(new InputSource(url.openStream()));
		        doc.getDocumentElement().normalize();
		        nodelist_zipcode = doc.getElementsByTagName("result");
			    } catch (Exception e) {
			    	Log.e("Error", "" + e.getMessage());
			    	e.printStackTrace();
			    }
			    
				return null;
		    }
		
		@Override
		protected void onPostExecute(Void args) {
			// download failed: no list to pick from
			if (nodelist_zipcode == null)
				return;
			// The arrays are sized to the result count before they are filled. Zero results
			// therefore give empty arrays and still open the popup.
			numResults_zipcode = nodelist_zipcode.getLength();
		        Log.d("우편번호 데이터 수",""+numResults_zipcode);
		        str_zipcode = new String[numResults_zipcode];
		        str_zipcode_addr1 = new String[numResults_zipcode];
		        str_zipcode_addr2 = new String[numResults_zipcode];
		        str_zipcode_addr3 = new String[numResults_zipcode];
		        str_zipcode_addr4 = new String[numResults_zipcode];
		        str_zipcode_addr5 = new String[numResults_zipcode];
		        str_zipcode_address = new String[numResults_zipcode];
		        for (int temp = 0; temp < nodelist_zipcode.getLength(); temp++) {
		            Node nNode = nodelist_zipcode.item(temp);
		            if (nNode.getNodeType() == Node.ELEMENT_NODE) {
		            
		                Element eElement = (Element) nNode;
		                str_zipcode[temp] = getNodeZipcode("zipcode", eElement).trim();
		                str_zipcode_addr1[temp] = getNodeZipcode("addr02", eElement).trim();
		                str_zipcode_addr2[temp] = getNodeZipcode("addr04", eElement).trim();
		                str_zipcode_addr3[temp] = getNodeZipcode("addr09", eElement).trim();
		                str_zipcode_addr4[temp] = getNodeZipcode("addr12", eElement).trim();
		                str_zipcode_addr5[temp] = getNodeZipcode("addr16", eElement).trim();
		                
		                // Joins the five address parts with single spaces, so an empty part leaves
		                // a doubled space. For example, parts A, B, empty, D and E give "A B  D
		                // E".
		                str_zipcode_address[temp] = str_zipcode_addr1[temp] + " " + str_zipcode_addr2[temp] + " " + str_zipcode_addr3[temp] + " " + str_zipcode_addr4[temp] + " " + str_zipcode_addr5[temp];
		                
		                Log.d("넘어온값",str_zipcode_address[temp]);
		            }
		        }
			    // the popup lists the arrays filled above
			    Intent i = new Intent(NewOrder.this, PopupZipcode.class);
			    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    startActivity(i);
		}
	}
	
    /**
     * Geocodes one address in the background. Then, on the UI thread, it computes OrderLength from
     * both points and sends the order if submit is waiting.
     */
    private class geoPointTask extends AsyncTask<String, Void, Void> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected Void doInBackground(String... params) {
                    
                    // getLocationInfo's network call needs this background thread. getGeoPoint
                    // writes the static point fields that onPostExecute reads afterwards.
                    getGeoPoint(getLocationInfo(params[0].replaceAll("\n", " ")));
                    return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                    
                   if ( GPS_CHK == "1" ) {
                	   
                   }
                    
                   // The distance needs both points. When GPS_POINT2 is empty, "".split(",")
                   // yields one element, so index 1 throws and the catch sets OrderLength to 0.0.
                   // Only an empty GPS_POINT shows the toast.
                   if(GPS_POINT.length() > 0) {
                	   try {
                	   String s_lat = GPS_POINT.split(",")[0];
                	   String s_lon = GPS_POINT.split(",")[1];
                	   double s_lat_d = Double.parseDouble(s_lat);
                	   double s_lon_d = Double.parseDouble(s_lon);
                	   
     				   String e_lat = GPS_POINT2.split(",")[0];
     				   String e_lon = GPS_POINT2.split(",")[1];
     				   double e_lat_d = Double.parseDouble(e_lat);
     				   double e_lon_d = Double.parseDouble(e_lon);
     				   
     				   OrderLength = distance(s_lat_d,s_lon_d,e_lat_d,e_lon_d);
     				   
     				   // distance returns kilometers, and this converts to meters; for example,
     				   // 1.25 km becomes 1250.0.
     				   OrderLength = OrderLength * 1000;
     				   
     				   double o_div = OrderLength/1000;
     				   String.format("%.2f", o_div);
                	   } catch(Exception e) {    
                		   OrderLength = 0.0;
                	   }
                    } else {
                    	Toast.makeText(thisActivity, "GPS좌표를 가져오지 못했습니다.", Toast.LENGTH_LONG).show();        	
                    }
                   // Clearing the flag first means a waiting submit is sent only once. SendPost
                   // runs even when the lookup failed, using whatever GPS_POINT then holds.
                   if (submitAfterGeo) {
                	   submitAfterGeo = false;
                	   new SendPost().execute();
                   }
            }
    }
    
    /**
     * Posts a notice for the current store to the server's broadcast script, then reloads the main
     * screen and closes the form.
     */
    private class SendPostGCM extends AsyncTask<Void,Void,String> 
    {        
        @Override
        protected String doInBackground(Void... unused) 
        {
            String content = executeClient();
            return content;
        }
       
        @Override
       	protected void onPostExecute( String result )
       	{
           MainActivity.btnReload.performClick();
       	   finish();
       	}
       
    	public String executeClient() 
    	{
	    	// Builds the fields admin_tel, mode, store_id and message. The 5000 ms connection and
	    	// read timeouts below limit how long the background thread blocks.
	    	ArrayList<NameValuePair> post = new ArrayList<NameValuePair>();
	    	
	    	String admin_tel = Intro.MyPhoneNumber;
	    	
	        post.add(new BasicNameValuePair("admin_tel", admin_tel));
	        post.add(new BasicNameValuePair("mode", "up"));
	        post.add(new BasicNameValuePair("store_id", s_store_id));
	        post.add(new BasicNameValuePair("message", "신규 배송건이 있습니다. 확인하십시오."));
	        
	        // 서버에 전달할 값들을 모두 post에 담았다면 이제 Post방식으로 서버에 전달한다.
	        HttpClient client = new DefaultHttpClient();
	        HttpParams params = client.getParams();
	        HttpConnectionParams.setConnectionTimeout(params, 5000);
	        HttpConnectionParams.setSoTimeout(params, 5000);
	        String s_url = Intro.TUrl + "/gcm_send_all_admin_message.php";
	        
	        HttpPost httpPost = new HttpPost(s_url);
	
	        try
	        {
	            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(post, "euc-kr");
	            httpPost.setEntity(entity);
	
	            client.execute(httpPost);
	            
	            // Returns the charset of the request body it built, not anything from the reply. A
	            // non-null result therefore means only that the request completed without an
	            // exception.
	            return EntityUtils.getContentCharSet(entity);
	        }
	        catch(ClientProtocolException e) 
	        { 
	           e.printStackTrace(); 
	        } 
	        catch(IOException e) 
	        { 
	           e.printStackTrace(); 
	        }
	        
	        return null;	
	    }
    }
    
    /**
     * Posts the order and reacts to the outcome. An exception means failure, and a reply body of
     * "NO" in any letter case means the monthly contract call limit would be exceeded. Anything
     * else counts as success.
     */
    private class SendPost extends AsyncTask<Void,Void,String> 
    {        
    	/**
    	 * Reply body from the server. executeClient stores it on the background thread, and
    	 * onPostExecute reads it afterwards.
    	 */
    	String result_call = "";
    	
        @Override
        protected String doInBackground(Void... unused) 
        {
            String content = executeClient();
            return content;
        }
       
        @Override
       	protected void onPostExecute( String result )
       	{
        	// Both failure branches go through goAlert, which closes the form once its message is
        	// dismissed.
        	if(result == null) {
        		goAlert("에러", " 신규 접수에 실패하였습니다. ");
        	} else if(result_call.equalsIgnoreCase("NO") ) {
        		goAlert("에러", " 월 계약콜수를 초과 할 수 없습니다. ");
        	} else {
        		
        		try {
        			// Builds a pipe-separated notice and hands it to MainActivity. For example,
        			// store 12, login a and groups g give "MESG|12|ALL|4|12||a|g". Any failure
        			// here is ignored, so the success toast and navigation still run.
        			String msg = "MESG";
            		  msg += "|"+s_store_id;
        		  msg += "|ALL";
        		  msg += "|4";
        		  msg += "|"+s_store_id;
        		  msg += "|";
        		  msg += "|"+Intro.LOGIN_ID;
        		  msg += "|"+Intro.KEY_GROUPS;
        		  
        		  ((MainActivity)MainActivity.mContext).sendMessage(msg);
        		} catch (Exception e) {
        			
        		}
        		
        		
        		Toast.makeText(NewOrder.this, "신규 접수처리 되었습니다.", Toast.LENGTH_LONG).show();
        		
        		// Switches the main screen to its first top tab and closes this form.
        		MainActivity.btnMainTop1.performClick();
        		finish();
        	}
       	}
       
    	/**
    	 * Collects every form field into name/value pairs and posts them EUC-KR encoded with 5000
    	 * ms timeouts, keeping the reply body in result_call. It returns the request body's
    	 * charset, so a non-null result means only that no exception occurred.
    	 */
    	public String executeClient() 
    	{
	    	ArrayList<NameValuePair> post = new ArrayList<NameValuePair>();
	    	
	    	String s = Intro.MyPhoneNumber;
	    	
	        post.add(new BasicNameValuePair("mod", "i"));
	        post.add(new BasicNameValuePair("admin_id", Intro.LOGIN_ID));
	        post.add(new BasicNameValuePair("store_id", s_store_id));
	        
	        // receipt_type is 0, 1 or 2 for cb01, cb02 or cb03. The radio handlers keep exactly
	        // one box checked, so a value is always sent. order_buy_type below maps pb01 to pb03
	        // to 1 to 3 in the same way.
	        if ( cb01.isChecked() ) {
	        	post.add(new BasicNameValuePair("receipt_type", "0"));
	        } else if ( cb02.isChecked() ) {
	        	post.add(new BasicNameValuePair("receipt_type", "1"));
	        } else if ( cb03.isChecked() ) {
	        	post.add(new BasicNameValuePair("receipt_type", "2"));
	        }
	        
	        if ( pb01.isChecked() ) {
	        	post.add(new BasicNameValuePair("order_buy_type", "1"));
	        } else if ( pb02.isChecked() ) {
	        	post.add(new BasicNameValuePair("order_buy_type", "2"));
	        } else if ( pb03.isChecked() ) {
	        	post.add(new BasicNameValuePair("order_buy_type", "3"));
	        }
	        
	        post.add(new BasicNameValuePair("start_custom", ed01.getText().toString()));	//등록지
	        post.add(new BasicNameValuePair("start_custom_addr", ed02.getText().toString()));	//등록 주소
	        post.add(new BasicNameValuePair("start_custom_position", GPS_POINT));	//등록 출발좌표
	        post.add(new BasicNameValuePair("arrive_custom", ed03.getText().toString()));	//도착지
	        post.add(new BasicNameValuePair("arrive_custom_position", GPS_POINT2));	//등록 도착좌표
	        post.add(new BasicNameValuePair("arrive_custom_detail_info", ed04.getText().toString()));	//등록 상세주소
	        post.add(new BasicNameValuePair("em_tel", ed05.getText().toString()));	//긴급처리 번호
	        post.add(new BasicNameValuePair("product_fee", ed10.getText().toString()));	//상품 금액
	        
	        post.add(new BasicNameValuePair("reservation_date",""));	//예약
	        
	        if ( cb04.isChecked() ) {
	        	post.add(new BasicNameValuePair("reservation_date",btnTime.getText().toString()));	//예약
	        } else {
	        	post.add(new BasicNameValuePair("reservation_date",""));	//예약
	        }
	        
	        post.add(new BasicNameValuePair("delivery_memo", ed06.getText().toString()));	//전달사항
	        post.add(new BasicNameValuePair("order_section", order_section));
	        post.add(new BasicNameValuePair("order_product", value_11));	//상품유형
	        
	        // Each checked box from cb05 to cb10 adds operating_time in minutes: 5, 10, 15, 20, 0
	        // and 30 respectively. CheckRequestTime keeps at most one box checked, and with none
	        // checked the field is left out.
	        if ( cb05.isChecked() ) {
	        	post.add(new BasicNameValuePair("operating_time", "5"));	//운행 소요시간
	        }
	        
	        if ( cb06.isChecked() ) {
	        	post.add(new BasicNameValuePair("operating_time", "10"));	//운행 소요시간
	        }
	        
	        if ( cb07.isChecked() ) {
	        	post.add(new BasicNameValuePair("operating_time", "15"));	//운행 소요시간
	        }
	        
	        if ( cb08.isChecked() ) {
	        	post.add(new BasicNameValuePair("operating_time", "20"));	//운행 소요시간
	        }
	        
	        if ( cb09.isChecked() ) {
	        	post.add(new BasicNameValuePair("operating_time", "0"));	//운행 소요시간
	        }
	        
	        if ( cb10.isChecked() ) {
	        	post.add(new BasicNameValuePair("operating_time", "30"));	//운행 소요시간
	        }
	        
	        if ( cbGroupOrder.isChecked() ) {
                post.add(new BasicNameValuePair("group_order", "1"));
            } else {
            	post.add(new BasicNameValuePair("group_order", "0"));
            }
	        
	        
	        if ( cbStoreCard.isChecked() ) {
	        	post.add(new BasicNameValuePair("store_card", "1"));
	        } else {
	        	post.add(new BasicNameValuePair("store_card", "0"));
	        }
	        
	        // Sent in meters as Double.toString gives it, for example "1250.0". It is 0.0 if
	        // geocoding has not produced two parsable points.
	        post.add(new BasicNameValuePair("order_length", OrderLength.toString()));
	        
	        // 서버에 전달할 값들을 모두 post에 담았다면 이제 Post방식으로 서버에 전달한다.
	        HttpClient client = new DefaultHttpClient();
	        HttpParams params = client.getParams();
	        HttpConnectionParams.setConnectionTimeout(params, 5000);
	        HttpConnectionParams.setSoTimeout(params, 5000);
	        String s_url = Intro.TUrl + "/xml/m_orders_i.php";

	       HttpPost httpPost = new HttpPost(s_url);
	
	        try
	        {
	            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(post, "euc-kr");
	            httpPost.setEntity(entity);
	
	            HttpResponse httpresponse = client.execute(httpPost);
	            HttpEntity resEntity = httpresponse.getEntity(); 
	            
	            // Reads the whole reply body. onPostExecute compares it with "NO" exactly apart
	            // from case, so surrounding whitespace would not match.
	            result_call = EntityUtils.toString(resEntity).toString();
	            
	            
	            return EntityUtils.getContentCharSet(entity);
	        }
	        catch(ClientProtocolException e) 
	        { 
	           e.printStackTrace(); 
	        } 
	        catch(IOException e) 
	        { 
	           e.printStackTrace(); 
	        }
	        
	        return null;	
	    }
    }
    
    //검색어로 매장 properties 셋팅을 위한 검색
	private class DownloadXML extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected void onPreExecute() {
		    super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
		
			    try {
			    		// Searches stores for the logged-in admin by the trimmed, URL-encoded
			    		// keyword. The reply's result elements are stored in nodelist, and any
			    		// failure is only logged.
			    		String s_url    =  Intro.TUrl +  "/xml/m_company_s.php?admin_id=" + Intro.LOGIN_ID + "&sch_values=" + URLEncoder.encode(edKeyword.getText().toString().trim());
			    		Log.d("URL===>",s_url);
			    		URL url = new URL(s_url);
		                
			            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			            DocumentBuilder db = dbf.newDocumentBuilder();
			            Document doc = db.parse(new InputSource(url.openStream()));
			            doc.getDocumentElement().normalize();
			            
			            nodelist = doc.getElementsByTagName("result");
			    } catch (Exception e) {
			    	Log.e("Error", "" + e.getMessage());
			    	e.printStackTrace();
			    }
			    
				return null;
		}
		
		@Override
		protected void onPostExecute(Void args) {
		// download failed: no store to fill in
		if (nodelist == null)
			return;
		// Fills the parallel store arrays, then acts on the count. Zero results change nothing on
		// screen. One result fills the keyword, the start name and address, the store id and
		// GPS_POINT directly, and more than one opens PopupStore.
		numResults = nodelist.getLength();
        Log.d("=========>",""+numResults);
        str_comid = new String[numResults];
        str_comname = new String[numResults];
        str_gps = new String[numResults];
        str_comaddr = new String[numResults];
        str_comhtel = new String[numResults];
        for (int temp = 0; temp < nodelist.getLength(); temp++) {
            Node nNode = nodelist.item(temp);
            if (nNode.getNodeType() == Node.ELEMENT_NODE) {
            
                Element eElement = (Element) nNode;
                str_comid[temp] = getNode("comid", eElement).trim();
                str_comname[temp] = getNode("comname", eElement).trim();
                str_gps[temp] = getNode("gps", eElement).trim();
                str_comaddr[temp] = getNode("comaddr", eElement).trim();
                str_comhtel[temp] = getNode("comhtel", eElement).trim();
                Log.d("넘어온값",str_comname[temp]);
            }
        }
        
        if(numResults==1){
        	edKeyword.setText(str_comname[0]);
        	ed01.setText(str_comname[0]);
        	s_store_id = str_comid[0];
        	// Seeds the start point from the store's stored coordinates. Submit geocodes ed02
        	// again, and a successful lookup replaces this value.
        	GPS_POINT = str_gps[0];
        	ed02.setText(str_comaddr[0]);
		} else if(numResults>1){
			Intent i = new Intent(NewOrder.this, PopupStore.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
		}

    }

    /**
     * Great-circle distance in kilometers by the spherical law of cosines. The central angle in
     * degrees times 60 gives nautical miles, times 1.1515 gives statute miles, and times 1.609344
     * gives kilometers. For example, two points one degree of latitude apart on the same meridian
     * give theta 0 and an angle of 1 degree, which is 69.09 miles or about 111.19 km.
     */
    private double distance(double lat1, double lon1, double lat2, double lon2) {

        double theta = lon1 - lon2; 
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1))  * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta)); 
        dist = Math.acos(dist); 
        dist = rad2deg(dist); 
        dist = dist * 60 * 1.1515; 
        dist = dist * 1.609344;
        return dist ;
    }



    // This function converts decimal degrees to radians  
    private  double deg2rad(double deg) { 
    return (deg * Math.PI / 180.0); 
    } 

    // This function converts radians to decimal degrees 
    private  double rad2deg(double rad) { 
    return (rad * 180 / Math.PI); 
    } 
}
