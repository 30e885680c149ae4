/*
 * Binds each game entry in the list to an inflated game_list_item row. The holder looks up the
 * name and result TextViews once per row view, and onBindViewHolder only rewrites their text.
 * Every row shares the single GameItemListener passed in.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talveria.myapplication.R;
import com.talveria.myapplication.e.e.GameListResponse;

import java.util.ArrayList;

import listener.GameItemListener;

/** One row a game: its name and result; a tap goes to the GameItemListener. */
public class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.GameViewHolder> {

    private final Context context;
    private final ArrayList<GameListResponse.Data> games;
    private final GameItemListener listener;

    public GameListAdapter(Context context, ArrayList<GameListResponse.Data> games, GameItemListener listener) {
        this.context = context;
        // The caller's list is stored by reference, so later changes to it reach the screen only
        // after the owner notifies the adapter.
        this.games = games;
        this.listener = listener;
    }

    @Override
    public GameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params while leaving
        // RecyclerView to attach it.
        return new GameViewHolder(LayoutInflater.from(context).inflate(R.layout.game_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(GameViewHolder holder, int position) {
        GameListResponse.Data game = games.get(position);
        holder.name.setText(game.getName());
        holder.result.setText(game.getResult());
        // The same listener goes on every row, and it opens the same screen whichever row is
        // tapped.
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    static class GameViewHolder extends RecyclerView.ViewHolder {

        final TextView name;
        final TextView result;

        GameViewHolder(View itemView) {
            super(itemView);
            // If the layout lacks either id, findViewById returns null and the setText calls in
            // onBindViewHolder throw.
            name = itemView.findViewById(R.id.rrrrr_gameName_rrrrr);
            result = itemView.findViewById(R.id.rrrrr_gameResult_rrrrr);
        }
    }
}
