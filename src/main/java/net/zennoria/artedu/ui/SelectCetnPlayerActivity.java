/*
 * Lets the user pick one player from a list that a caller hands in as a JSON array string under
 * "players". The list is parsed once into the players field, and that same list backs the adapter,
 * so a clicked position indexes straight into it. A pick returns RESULT_OK with the chosen player
 * serialized back to JSON under "player". Cancel only finishes, which leaves the result as
 * canceled.
 */
package net.zennoria.artedu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ActivityCetnPlayer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_select_cetn_player)
public class SelectCetnPlayerActivity extends BaseActivity {


    @ViewInject(R.id.listView)
    ListView playerListView;

    @ViewInject(R.id.btn_cancel)
    LinearLayout cancelButton;

    List<ActivityCetnPlayer> players;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String playersString = intentExtras.getString("players");

        // A missing or malformed string fails here, before any view is set up.
        players = JSON.parseArray(playersString, ActivityCetnPlayer.class);

        PlayerAdapter adapter = new PlayerAdapter(this, R.layout.layout_select_player, players);

        playerListView.setAdapter(adapter);

        playerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ActivityCetnPlayer cetnPlayer = players.get(i);
                Intent intent = new Intent();
                // Re-serialized so the caller reads the same JSON form it sent.
                intent.putExtra("player", JSON.toJSONString(cetnPlayer));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * Caches the name view of each row so that reused rows skip findViewById.
     */
    class ViewHolder {
        TextView nameText;
    }

    class PlayerAdapter extends ArrayAdapter<ActivityCetnPlayer> {

        private int layoutResId;
        /**
         * Kept as the same list object passed in, so getCount and getItem read the activity's data
         * directly.
         */
        private List<ActivityCetnPlayer> players;

        public PlayerAdapter(@NonNull Context context, int resource, @NonNull List<ActivityCetnPlayer> objects) {
            super(context, resource, objects);
            layoutResId = resource;
            players = objects;
        }

        @Override
        public int getCount() {
            return players.size();
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            ViewHolder viewHolder;

            // A new row is inflated only when the list has none to recycle, and the holder rides
            // on it as a tag.
            if (convertView == null) {
                // Inflated with a null parent, so the list supplies the row's layout params.
                convertView = LayoutInflater.from(getContext()).inflate(layoutResId, null);

                viewHolder = new ViewHolder();
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.textview);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ActivityCetnPlayer item = getItem(position);

            viewHolder.nameText.setText(item.name);

            return convertView;
        }

        @Override
        public ActivityCetnPlayer getItem(int position) {
            return players.get(position);
        }

        @Override
        public long getItemId(int i) {
            // Uses the position as the id, since the player objects supply no id here.
            return i;
        }
    }
}
