/*
 * Shows every Model row in a RecyclerView and opens the chosen one in MainFragment, in the detail
 * pane when the activity has one and otherwise in the list's own container. Each time its view is
 * made it also takes back the activity's toolbar, drawer, search view and start button, since
 * MainFragment changes them. The adapter is rebuilt from the database on every updateUI, so saves
 * made elsewhere appear only when updateUI runs or the view is made again.
 */
package com.jalvadex.diary;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;

/**
 * The list of all entries, a title and mood image a row. A tap opens the entry in MainFragment;
 * butStart makes a new entry and opens it.
 */
public class MainListFragment extends Fragment {
    private RecyclerView mRecyclerView;

    public static MainListFragment newInstance() {
        return new MainListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // MainFragment puts a back arrow on the toolbar and hides the start button and the search
        // view on phones; the list brings the drawer toggle and both views back.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        DrawerLayout drawer = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        // A new toggle on each view creation; syncState puts the drawer icon on the toolbar in
        // place of MainFragment's back arrow.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                getActivity(), drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        getActivity().findViewById(R.id.search_view).setVisibility(View.VISIBLE);
        FloatingActionButton butStart = (FloatingActionButton) getActivity().findViewById(R.id.butStart);
        butStart.setVisibility(View.VISIBLE);
        butStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved first so Sugar assigns an id, then the id is copied into mid and saved
                // again; Model needs mid to equal the id, and the detail screen finds entries by
                // mid.
                Model model = new Model();
                model.title = getString(R.string.kosn);
                model.mdate = new Date();
                // Smile "1" selects asset img1.png as the starting mood.
                model.smile = "1";
                model.save();
                model.mid = model.getId().intValue();
                model.save();
                // The list is refreshed before opening, so on a large screen the new row is
                // already there beside it.
                updateUI();
                openMain(model.mid);
            }
        });

        // The layout's root is the RecyclerView itself, inflated without attaching and returned as
        // the fragment's view.
        mRecyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_main_list, container, false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        updateUI();
        return mRecyclerView;
    }

    /**
     * Reads all rows again and sets a new adapter instead of notifying the old one.
     */
    private void updateUI() {
        mRecyclerView.setAdapter(new MainListAdapter(Model.listAll(Model.class)));
    }

    /** Opens the entry beside the list on large screens, in place of the list on phones. */
    private void openMain(int mid) {
        boolean twoPane = getActivity().findViewById(R.id.detail_fragment_container) != null;
        // Replace drops whatever the container held: the empty pane or an earlier entry on large
        // screens, the list itself on phones.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(twoPane ? R.id.detail_fragment_container : R.id.fragmentContainer, MainFragment.newInstance(mid))
                .commit();
    }

    private class MainListAdapter extends RecyclerView.Adapter<MainListHolder> {
        private final List<Model> mModels;

        MainListAdapter(List<Model> models) {
            mModels = models;
        }

        @Override
        public MainListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MainListHolder(LayoutInflater.from(getActivity()).inflate(R.layout.list_item_main, parent, false));
        }

        @Override
        public void onBindViewHolder(MainListHolder holder, int position) {
            holder.bindMain(mModels.get(position));
        }

        @Override
        public int getItemCount() {
            return mModels.size();
        }
    }

    private class MainListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView mTitle;
        private final ImageView mSmile;
        private Model mModel;

        MainListHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mTitle = (TextView) itemView.findViewById(R.id.list_item_title);
            mSmile = (ImageView) itemView.findViewById(R.id.list_item_smile);
        }

        /**
         * mModel is kept for the click handler, so a recycled holder opens the row it shows now.
         */
        void bindMain(Model model) {
            mModel = model;
            mTitle.setText(model.title);
            // The same mood image MainFragment shows: asset "img" + smile + ".png".
            try (InputStream in = getActivity().getAssets().open("img" + model.smile + ".png")) {
                // The stream closes with the try block; a missing asset is only logged, and the
                // ImageView keeps its previous drawable.
                mSmile.setImageDrawable(Drawable.createFromStream(in, null));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View v) {
            openMain(mModel.mid);
        }
    }
}
