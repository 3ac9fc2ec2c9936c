/*
 * Presenter for the channel subscription screen, built on the Projectile request helper.
 * requestAllChannels looks up the current user by the stored email to collect the segment IDs they
 * belong to. callReadChannels then fetches all segments, and responseAllChannels marks the user's
 * ones, drops implicit ones and hands the list to the view. subscriber and unsubscriber each send
 * a PUT for one segment and only log the result. The view is held between attachView and
 * detachView, and a list that arrives after detach is dropped.
 */
package com.pelmelin.entumano.ui.channelNotification;

import android.util.Log;

import com.pelmelin.entumano.data.DataManager;
import com.pelmelin.entumano.data.local.PreferencesStore;
import com.pelmelin.entumano.ui.base.BasePresenter;
import com.evderix.projectile.Projectile;
import com.evderix.projectile.enums.Method;
import com.evderix.projectile.observer.ResponseListener;

import java.util.ArrayList;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelPresenter extends BasePresenter<ChannelMvpView> {

    private final DataManager mDataManager;
    /**
     * Kept here so the asynchronous callbacks can check it for null after detachView.
     */
    private ChannelMvpView mMvpView;

    @Inject
    public ChannelPresenter(DataManager mDataManager) {
        super(mDataManager);
        this.mDataManager = mDataManager;
    }

    @Override
    public void attachView(ChannelMvpView mvpView) {
        super.attachView(mvpView);
        mMvpView = mvpView;
    }

    @Override
    public void detachView() {
        super.detachView();
        mMvpView = null;
    }

    /**
     * The {id} and {segment} placeholders match the param names set in projectileSubscriber.
     */
    public void subscriber(Channel channel){
        projectileSubscriber(channel, "/users/{id}/segment/{segment}/subscribe");
    }

    public void unsubscriber(Channel channel){
        projectileSubscriber(channel, "/users/{id}/segment/{segment}/unsubscribe");
    }

    private void projectileSubscriber(Channel channel, String target){
        String segmentId = channel.getId();
        // The user ID comes from stored preferences, not from the lookup made in
        // requestAllChannels.
        String userId = PreferencesStore.getInstance().getMyId();

        Log.d("RELOJ_JJ", "Peticion de subscribir " + target);
        // Both callbacks only log, so the view is not refreshed, and the Channel keeps the state
        // the view holder gave it whatever the server answers.
        Projectile.start()
                .method(Method.PUT)
                .target(target)
                .param("id", userId)
                .param("segment", segmentId)
                .response(new ResponseListener() {
                    @Override
                    public void onResponse(JSONObject result) {
                        Log.d("RELOJ_JJ", "RESPONSE OK");
                        Log.d("RELOJ_JJ", result.toString());
                    }

                    @Override
                    public void onError(JSONObject error) {
                        Log.d("RELOJ_JJ", "ERROR OK");
                        Log.d("RELOJ_JJ", error.toString());
                    }
                })
                .fire();
    }

    public void requestAllChannels(){
        // The lookup key is the stored email, sent as the userIdAppReference query value; an empty
        // email skips the whole load and the list stays empty.
        String userId = PreferencesStore.getInstance().getEmail();
        // Filled inside the response callback, so it is final to be captured by the anonymous
        // listener.
        final ArrayList<String> ourChannels = new ArrayList<>();

        if(!userId.isEmpty()) {
            Projectile.start()
                    .method(Method.GET)
                    .target("/users/")
                    .query("userIdAppReference", userId)
                    .response(new ResponseListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("RELOJ_JJ", "RESPONSE OK");
                            Log.d("RELOJ_JJ", response.toString());

                            try {
                                JSONArray array = response.getJSONArray("data");
                                // Only the first matching user is read; an empty data array leaves
                                // ourChannels empty, so every channel later shows as unsubscribed.
                                if(array.length()!=0) {
                                    JSONObject user = array.getJSONObject(0);
                                    JSONArray list = user.getJSONArray("_segments");

                                    for (int i = 0; i < list.length(); i++)
                                        ourChannels.add(list.getString(i));
                                }

                            } catch (JSONException exc) {
                                Log.d("RELOJ_JJ", exc.getLocalizedMessage());
                            }
                            // This runs after the try block, so a parse failure still loads the
                            // channel list, using the IDs gathered before the failure.
                            callReadChannels(ourChannels);
                        }

                        @Override
                        public void onError(JSONObject response) {
                            // On lookup failure nothing further is requested, so the view keeps
                            // its empty list.
                            Log.d("RELOJ_JJ", "RESPONSE NO");
                            Log.d("RELOJ_JJ", response.toString());
                        }
                    })
                    .fire();
        }
    }

    /**
     * Second request of the chain; it takes the user's segment IDs from requestAllChannels to mark
     * subscriptions.
     */
    private void callReadChannels(final ArrayList<String> myChannels){
        Projectile.start()
                .method(Method.GET)
                .target("/segments/")
                .response(new ResponseListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        responseAllChannels(response, myChannels);
                    }

                    // Errors are ignored here, so the view keeps whatever list it already shows.
                    @Override
                    public void onError(JSONObject response) {

                    }
                })
                .fire();
    }

    /**
     * For example, with ourChannels ["a"] and items {id a}, {id b, implicit true} and {id c,
     * implicit false}, the view gets a as subscribed and c as not subscribed.
     */
    private void responseAllChannels(JSONObject response, ArrayList<String> ourChannels){

        try {
            JSONArray list = response.getJSONArray("data");
            ArrayList<Channel> newList = new ArrayList<>(list.length());

            for(int i=0;i<list.length();i++){
                JSONObject object = list.getJSONObject(i);
                String name = object.getString("name");
                String channelId = object.getString("id");
                boolean isMyChannel = ourChannels.contains(channelId);
                // A channel is visible unless it has implicit set to true; a missing implicit
                // field counts as visible.
                boolean isVisible = object.has("implicit");

                if(isVisible)
                    isVisible=!object.getBoolean("implicit");
                else
                    isVisible = true;

                if(isVisible) //Filtro de los canales con implicit true
                    newList.add(new Channel(channelId, name, isMyChannel));
            }

            // Checked because this runs in a network callback that can arrive after detachView has
            // cleared the view.
            if(mMvpView!=null)
                mMvpView.printAllChannels(newList);

        } catch (JSONException exc) {
            // One malformed item, such as one missing name or id, aborts the whole list and
            // nothing is sent to the view.
            Log.d("RELOJ_JJ", exc.getLocalizedMessage());
        }
    }
}
