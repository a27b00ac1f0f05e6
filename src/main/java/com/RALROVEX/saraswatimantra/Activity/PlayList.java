/*
 * Shows the songs stored through DataHelper, lets the user open PlayerScreen at a chosen row,
 * delete rows, and open a store page, with a banner ad and an interstitial ad. It copies stored
 * names into MainActivity.player_playlist, so MainActivity.onCreate must have created that list
 * first; AdapterClass takes its row count from that shared list. Each getView call reloads the
 * stored list and rebuilds the shared one, so rows follow DataHelper's current order. The row
 * position is passed to PlayerScreen as the "index" extra. An empty playlist shows a dialog whose
 * OK closes this screen.
 */
package com.RALROVEX.saraswatimantra.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.RALROVEX.saraswatimantra.Model_class.Songs_Model_Class;
import com.RALROVEX.saraswatimantra.R;
import com.RALROVEX.saraswatimantra.other.DataHelper;
import com.RALROVEX.saraswatimantra.other.GlobalClass;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class PlayList extends AppCompatActivity {
    DataHelper data_helper;
    /**
     * Replaced by each DataHelper call; rows read song names from it by position.
     */
    ArrayList<Songs_Model_Class> playlist;
    ListView play_listView;

    TextView playlist_txt;
    ImageButton backButton;
    TextView title;

    ProgressDialog pDialog;

    /**
     * The instance that the delete handler re-attaches; the adapter set in onCreate is a separate
     * new AdapterClass.
     */
    AdapterClass adapterClass;
    private AdView mAdView;
    Button more;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_list);

        title = (TextView) findViewById(R.id.title_txt);
        playlist_txt = (TextView) findViewById(R.id.fav_txt);
        backButton = (ImageButton) findViewById(R.id.back_btn_img);
        more = (Button) findViewById(R.id.more);

        more.setVisibility(View.VISIBLE);

        adapterClass = new AdapterClass();
        playlist = new ArrayList<Songs_Model_Class>();

        play_listView = (ListView) findViewById(R.id.playlist);

        data_helper = new DataHelper(this);
        // Clears the old list and the shared name list before both are reloaded from DataHelper.
        playlist.clear();
        MainActivity.player_playlist.clear();
        playlist = data_helper.getDataFromDB();

        // Created once here; shown when a row is tapped and dismissed in onStop once PlayerScreen
        // covers this screen, or at once when there is no network.
        pDialog = new ProgressDialog(PlayList.this);
        pDialog.setCancelable(false);
        pDialog.setMessage("Wait...");
        // Shows the interstitial only if one has finished loading, otherwise starts loading a new
        // one; the store page opens in both cases.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitial();
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developers"));
                startActivity(intent);
            }
        });

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();

        mAdView.loadAd(adRequest);

        title.setText("Playlist");
        backButton.setBackgroundResource(R.drawable.backbutton);

        for (int i = 0; i < playlist.size(); i++) {
            Log.i("1111111111111111", "2222222222222222222222222222 " + playlist.get(i).getSong_name());
        }

        playlist_txt.setVisibility(View.INVISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // With nothing stored, the dialog's OK both dismisses it and finishes the screen; touching
        // outside is disabled so it cannot be closed that way.
        if (playlist.size() == 0) {
            final Dialog dialog_msg = new Dialog(PlayList.this);
            dialog_msg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_msg.setContentView(R.layout.alert_dialog);

            TextView txt_msg = (TextView) dialog_msg.findViewById(R.id.txt_message);
            txt_msg.setText("Playlist is Empty. Click ok and select some songs to be played.");

            Button btn_ok = (Button) dialog_msg.findViewById(R.id.btn_ok);

            dialog_msg.show();

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_msg.dismiss();
                    finish();
                }
            });
            dialog_msg.setCanceledOnTouchOutside(false);
        } else {
            // Fills the shared name list whose size getCount returns; it stays in DataHelper
            // order, so a row position matches a position in that list.
            for (int i = 0; i < playlist.size(); i++) {
                MainActivity.player_playlist.add(playlist.get(i).getSong_name());
            }
        }

        play_listView.setAdapter(new AdapterClass());
        play_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The progress dialog stays up while PlayerScreen starts and is removed in onStop.
                pDialog.show();
                if (GlobalClass.isNetworkAvailable(PlayList.this)) {
                    Intent i = new Intent(PlayList.this, PlayerScreen.class);
                    // The tapped row position is the index PlayerScreen receives; with stored [A,
                    // B, C], tapping the second row passes 1.
                    i.putExtra("index", position);
                    startActivity(i);
                } else {
                    pDialog.dismiss();
                    AlertMethod(PlayList.this, "Internet connection is not available please enable internet connection and try again.");
                }
            }
        });

        // Create the InterstitialAd and set the adUnitId (defined in values/strings.xml).
        mInterstitialAd = newInterstitialAd();
        // Starts loading at creation so an ad may be ready by the time More is tapped.
        loadInterstitial();
    }

    /**
     * Builds a fresh interstitial with the ad unit id from strings; its listener callbacks do
     * nothing, so after an ad closes, a new one is made only when showInterstitial next finds none
     * loaded.
     */
    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {

            }
        });
        return interstitialAd;
    }

    private void showInterstitial() {
        // Show the ad if it's ready, otherwise create and load a new one.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            mInterstitialAd = newInterstitialAd();
            loadInterstitial();
        }
    }

    /**
     * Requests an ad into whatever mInterstitialAd currently holds, so newInterstitialAd must be
     * assigned first.
     */
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Unlike the static MainActivity.AlertMethod, OK here also finishes this screen, so a network
     * error on a tap returns the user to the previous screen.
     */
    void AlertMethod(final Context context, String error_msg) {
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
                PlayList.this.finish();
            }
        });
    }

    /**
     * Row count comes from the shared name list, while getItem and getItemId both return the
     * position itself.
     */
    public class AdapterClass extends BaseAdapter {
        ViewHolder viewHolder;

        @Override
        public int getCount() {
            return MainActivity.player_playlist.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            // Both branches inflate a new row and a new holder on every call, so the passed-in
            // view is never reused and the viewHolder field always refers to the row built last.
            if (viewHolder == null) {
                viewHolder = new ViewHolder();
                LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.custom_list_row, viewGroup, false);
                viewHolder.songName = (TextView) view.findViewById(R.id.song_name);
                viewHolder.delete = (Button) view.findViewById(R.id.delete_from_playlist);
                viewHolder.songNameLayout = (LinearLayout) view.findViewById(R.id.song_name_layout);
            } else {
                viewHolder = new ViewHolder();
                LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.custom_list_row, viewGroup, false);
                viewHolder.songName = (TextView) view.findViewById(R.id.song_name);
                viewHolder.delete = (Button) view.findViewById(R.id.delete_from_playlist);
                viewHolder.songNameLayout = (LinearLayout) view.findViewById(R.id.song_name_layout);
            }
            // Reloads the stored list and rebuilds the shared name list on every row, so the count
            // from getCount and the names read below come from the same fresh data.
            playlist.clear();
            MainActivity.player_playlist.clear();
            playlist = data_helper.getDataFromDB();
            for (int j = 0; j < playlist.size(); j++) {
                MainActivity.player_playlist.add(playlist.get(j).getSong_name());
            }

            // The row layout and the name text start PlayerScreen with the same position as the
            // ListView item click, so a tap works wherever it lands on the row.
            viewHolder.songNameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pDialog.show();
                    if (GlobalClass.isNetworkAvailable(PlayList.this)) {
                        Intent intent = new Intent(PlayList.this, PlayerScreen.class);
                        intent.putExtra("index", i);
                        startActivity(intent);
                    } else {
                        pDialog.dismiss();
                        AlertMethod(PlayList.this, "Internet connection is not available please enable internet connection and try again.");
                    }
                }
            });
            // Position i must be below playlist's size; the refill just above keeps it equal to
            // the count getCount returned.
            viewHolder.songName.setText(playlist.get(i).getSong_name());

            viewHolder.songName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pDialog.show();
                    if (GlobalClass.isNetworkAvailable(PlayList.this)) {
                        Intent intent = new Intent(PlayList.this, PlayerScreen.class);
                        intent.putExtra("index", i);
                        startActivity(intent);
                    } else {
                        pDialog.dismiss();
                        AlertMethod(PlayList.this, "Internet connection is not available please enable internet connection and try again.");
                    }
                }
            });

            viewHolder.delete.setText("");
            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Deletes the name at position i in a freshly loaded list; with stored [A, B,
                    // C], delete on the second row removes B.
                    ArrayList<Songs_Model_Class> savedSongs = data_helper.getDataFromDB();

                    data_helper.delete_data(savedSongs.get(i).getSong_name());
                    // Re-attaching and notifying makes the ListView rebuild its rows, and each
                    // rebuilt row reloads from DataHelper, so B no longer appears.
                    play_listView.setAdapter(adapterClass);
                    adapterClass.notifyDataSetChanged();

                    playlist.clear();
                    MainActivity.player_playlist.clear();
                    playlist = data_helper.getDataFromDB();
                    // The last delete leaves nothing stored, so the same empty-playlist dialog as
                    // in onCreate is shown and OK closes the screen.
                    if (playlist.size() == 0) {
                        final Dialog dialog_msg = new Dialog(PlayList.this);
                        dialog_msg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog_msg.setContentView(R.layout.alert_dialog);

                        TextView txt_msg = (TextView) dialog_msg.findViewById(R.id.txt_message);
                        txt_msg.setText("Playlist is Empty. Click ok and select some songs to be played.");

                        Button btn_ok = (Button) dialog_msg.findViewById(R.id.btn_ok);

                        dialog_msg.show();

                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog_msg.dismiss();
                                PlayList.this.finish();
                            }
                        });
                        dialog_msg.setCanceledOnTouchOutside(false);
                    } else {
                        // Otherwise the shared name list is refilled so getCount matches what is
                        // now stored.
                        for (int i = 0; i < playlist.size(); i++) {
                            MainActivity.player_playlist.add(playlist.get(i).getSong_name());
                        }
                    }

                }
            });

            return view;
        }

        /**
         * Holds the three views of one inflated row; the listeners set in getView reach them
         * through this holder.
         */
        class ViewHolder {
            TextView songName;
            LinearLayout songNameLayout;
            Button delete;
        }
    }

    /**
     * Removes the progress dialog shown on a row tap once another screen has covered this one, so
     * it is gone when the user comes back.
     */
    @Override
    protected void onStop() {
        super.onStop();
        pDialog.dismiss();
    }
}
