/*
 * Fetches a list of song names as XML from a fixed URL on a background task and shows them in a
 * ListView. Tapping a row stores that name through DataHelper, deleting any stored entry with the
 * same name first so it ends up stored once. onCreate must run before LoadData, because it creates
 * mainList and the static lists that LoadData and PlayList use. The static player_playlist is
 * filled and read by PlayList. The Playlist text opens PlayList.
 */
package com.RALROVEX.saraswatimantra.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.RALROVEX.saraswatimantra.Model_class.Songs_Model_Class;
import com.RALROVEX.saraswatimantra.R;
import com.RALROVEX.saraswatimantra.other.DataHelper;
import com.RALROVEX.saraswatimantra.other.GlobalClass;
import com.RALROVEX.saraswatimantra.other.XMLParser;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MainActivity extends AppCompatActivity {
    ListView songslist;
    TextView title_txt;
    ImageButton backButton;
    ArrayList<String> mainList;
    ProgressDialog pDialog;
    /**
     * Tag whose elements are read from the XML; the text of each such element becomes one row.
     */
    static final String KEY_NAME = "name";
    final static String URL = "http://203.0.113.10/~example/iPhoneApplications/saraswathi_mantra/html2xmlconverter.php";
    ArrayAdapter<String> adapter;
    static DataHelper datahelper;
    /**
     * Replaced on every row tap by the list DataHelper returns, and used only to look for a stored
     * entry with the tapped name.
     */
    static ArrayList<Songs_Model_Class> playlist;
    /**
     * Shared with PlayList, which clears it and refills it with stored names in the order
     * DataHelper returns them; its size is the row count there.
     */
    public static ArrayList<String> player_playlist;
    TextView playlist_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        datahelper = new DataHelper(this);
        playlist = new ArrayList<Songs_Model_Class>();
        backButton = (ImageButton) findViewById(R.id.back_btn_img);
        title_txt = (TextView) findViewById(R.id.title_txt);
        playlist_txt = (TextView) findViewById(R.id.fav_txt);
        player_playlist = new ArrayList<String>();
        songslist = (ListView) findViewById(R.id.listView_songslist);
        mainList = new ArrayList<String>();

        backButton.setVisibility(View.INVISIBLE);

        // Without a network the task never starts, so no adapter is attached and the list stays
        // empty behind the alert.
        if (GlobalClass.isNetworkAvailable(MainActivity.this)) {
            new LoadData().execute();
        } else {
            MainActivity.AlertMethod(MainActivity.this, "Internet connection is not available please enable internet connection and try again.");
        }

        playlist_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(MainActivity.this, PlayList.class);
                MainActivity.this.startActivity(myIntent);
            }
        });

        songslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = mainList.get(position);
                // Clears the previous list before the reference is replaced by the fresh one from
                // DataHelper.
                playlist.clear();
                playlist = datahelper.getDataFromDB();
                // Remove an existing entry so the song is re-added at the end
                for (int i = 0; i < playlist.size(); i++) {
                    // If several stored entries share the name, delete_data is called once per
                    // match, each time with the same name.
                    if (name.equals(playlist.get(i).getSong_name())) {
                        datahelper.delete_data(name);
                    }
                }
                // Insert runs even when nothing was deleted, so a new name is simply added; for
                // stored [A, B] a tap on A deletes A and inserts it again.
                datahelper.insert_data(name);
                Toast.makeText(MainActivity.this, mainList.get(position) + " added to playlist", Toast.LENGTH_SHORT).show();
                // Logs each stored name after the insert; nothing else uses this list.
                ArrayList<Songs_Model_Class> savedSongs = datahelper.getDataFromDB();
                for (int i = 0; i < savedSongs.size(); i++) {
                    Songs_Model_Class f = savedSongs.get(i);
                    Log.i("***********", " Name =" + f.getSong_name());

                }
            }
        });
    }

    /**
     * Static so any screen can pass its own Context; shows a title-less dialog built from the
     * alert_dialog layout, and OK only dismisses it.
     */
    public static void AlertMethod(final Context context, String error_msg) {
        final Dialog dialog_msg = new Dialog(context);
        dialog_msg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_msg.setContentView(R.layout.alert_dialog);

        TextView txt_msg = (TextView) dialog_msg.findViewById(R.id.txt_message);
        txt_msg.setText(error_msg);

        Button btn_ok = (Button) dialog_msg.findViewById(R.id.btn_ok);

        dialog_msg.show();

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_msg.dismiss();
            }
        });
    }

    /**
     * Runs the load in order: a blocking progress dialog on the UI thread, the fetch and parse off
     * it, then the adapter is attached on the UI thread; the result is null on success or an error
     * message.
     */
    public class LoadData extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage("Wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // If the network was lost since onCreate, nothing is fetched and null is returned, so
            // onPostExecute attaches whatever adapter already exists and shows the normal hint.
            if (GlobalClass.isNetworkAvailable(MainActivity.this)) {
                // Cleared so a repeated run does not append names to the earlier ones.
                mainList.clear();
                XMLParser parser = new XMLParser();
                try {
                    String xml = parser.getXmlFromUrl(URL); // getting XML from URL
                    Document doc = parser.getDomElement(xml); // getting DOM element
                    NodeList m_nl;
                    // Matches every name element at any depth in document order; three name
                    // elements give three rows in that order.
                    m_nl = doc.getElementsByTagName(KEY_NAME);


                    for (int j = 0; j < m_nl.getLength(); j++) {
                        Element e = (Element) m_nl.item(j);
                        String column_value = e.getTextContent();
                        mainList.add(column_value);
                    }
                    // Built here over mainList but only attached in onPostExecute, because views
                    // must be touched on the UI thread.
                    adapter = new ArrayAdapter<String>(MainActivity.this, R.layout.custom_simple_row, mainList);


                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, such as an unreadable response, lands here; mainList may then
                    // hold the names added before the failure, and no adapter is built by this
                    // run.
                    return "Songs could not be loaded. Please check your internet connection and try again.";
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pDialog.dismiss();
            songslist.setAdapter(adapter);
            // s is the load error, if any, told in place of the hint.
            Toast.makeText(MainActivity.this, s == null ? "Tap a song to add in a playlist" : s, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
