/*
 * Shows nearby contents both on a map and in a horizontal list. onCreate sets up the toolbar, a
 * ContentCtrl, the map fragment with its listener, the article-card controller and a list adapter
 * that reads the contents field. loadContents fetches the contents around a centre point and
 * pushes the response to the map and the list. Choosing a content, either from a list row
 * (onClick) or by id (showArticle), moves the camera and binds the article card while hiding the
 * list. onBack hides the card and shows the list again.
 */
package it.qualebex.qualebex.ui.map;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import app.callbacks.ChannelMapHolder2;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.CoreController;

import java.util.ArrayList;
import java.util.List;

/**
 * Canale mappa: i contenuti vicini alla zona inquadrata, sulla mappa e in lista
 */
public class ChannelMapActivity extends PermissionsActivity implements ChannelMapViewCtrl.ActionListener, MapListHolder.OnClickListener {

    public ContentCtrl contentCtrl;
    public ChannelMapFragment mapFragment;
    public ChannelMapViewCtrl viewCtrl;
    public RecyclerView listView;
    /**
     * Replaced wholesale by each successful load; the adapter reads the field on every call, so it
     * always sees the latest list.
     */
    public List<ContentDetails> contents = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_map);

        CNToolbar.build(this).showBack().setTitle(R.string.map_title);

        contentCtrl = new ContentCtrl(this);

        mapFragment = new ChannelMapFragment();
        // The listener is assigned before the fragment is committed.
        mapFragment.mapListener = new ChannelMapHolder2(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.channel_map_container, mapFragment).commit();

        viewCtrl = new ChannelMapViewCtrl(findViewById(R.id.channel_map_article), this);

        listView = findViewById(R.id.channel_map_list);
        // Horizontal, non-reversed layout.
        listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        listView.setAdapter(new RecyclerView.Adapter<MapListHolder>() {
            @Override
            public int getItemCount() {
                return contents.size();
            }

            @NonNull
            @Override
            public MapListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new MapListHolder(parent);
            }

            @Override
            public void onBindViewHolder(@NonNull MapListHolder holder, int position) {
                holder.bind(contents.get(position), ChannelMapActivity.this);
            }
        });
    }

    /**
     * Carica i contenuti intorno al centro della mappa
     */
    public void loadContents(LatLng center) {
        contentCtrl.getMap(center.latitude, center.longitude, new CoreController.ParsedResponse<List<ContentDetails>>() {
            @Override
            public void onSuccess(List<ContentDetails> response) {
                // The response becomes the new backing list before both views are refreshed, so
                // the map and the list show the same items.
                contents = response;
                mapFragment.setContents(response);
                listView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {
                // The server message is ignored, and a fixed error string is shown instead.
                Toast.makeText(getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Mostra la scheda dell'articolo con l'id indicato
     */
    public void showArticle(String id, boolean moveCamera) {
        // Linear search by id; when no content matches, nothing changes on screen.
        for (ContentDetails details : contents) {
            if (id.equals(details.getId())) {
                viewCtrl.bind(details);
                listView.setVisibility(View.GONE);
                if (moveCamera) {
                    // The card is already bound, so loadItem is called with showDetails false only
                    // to move the camera.
                    loadItem(details, false);
                }
                return;
            }
        }
    }

    @Override
    public void loadItem(ContentDetails details, boolean showDetails) {
        mapFragment.markerClicked = true;
        // The camera centres on the content's location even when showDetails is false.
        mapFragment.moveCamera(details.getLocation());
        if (showDetails) {
            viewCtrl.bind(details);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBack() {
        // Undoes what loadItem and showArticle do: the card is hidden and the list shown.
        viewCtrl.hide();
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(ContentDetails content) {
        // A list row tap both moves the camera and opens the card.
        loadItem(content, true);
    }
}
