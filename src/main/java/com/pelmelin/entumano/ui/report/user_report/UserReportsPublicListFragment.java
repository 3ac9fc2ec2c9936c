/*
 * Tab page listing the public reports, working the same way as the private page. When its view is
 * created, it reads the list from the host activity, shows or hides the empty-state layout, and
 * attaches a UserReportsAdapter. The host must be a UserReportsActivity and implement
 * OnDetailReportListener, which onAttach checks.
 */
package com.pelmelin.entumano.ui.report.user_report;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.model.Publication;
import com.pelmelin.entumano.ui.base.BaseFragment;

import java.util.List;

public class UserReportsPublicListFragment extends BaseFragment {

    private static final String TAG = "UserReportsPublicListFragment";

    @BindView(R.id.reports_recycler_view)
    RecyclerView userReportsRecyclerView;

    @BindView(R.id.empty_reports_list)
    FrameLayout emptyReportsList;

    private Context context;
    private UserReportsAdapter userReportsAdapter;

    /**
     * UserReportsActivity implements this alongside the private fragment's matching interface.
     */
    public interface OnDetailReportListener{
        void detailReport(Publication publication);
    }

    private OnDetailReportListener onDetailReportListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host activity is cached for the layout manager and the adapter, whose click handler
        // casts it back to UserReportsActivity.
        context = getActivity();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try{
            // A host without the listener makes attach fail with a descriptive ClassCastException.
            onDetailReportListener = (OnDetailReportListener)getActivity();
        }catch(ClassCastException ex){
            throw new ClassCastException(ex.toString() + " must implement Listener");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reports_list, container, false);
        // Binding must come first, because createRecyclerView reads the bound recycler and
        // empty-state views.
        ButterKnife.bind(this,view);
        createRecyclerView();

        userReportsRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        return view;
    }

    public void createRecyclerView(){

        userReportsRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        // organiceReports fills this list before the fragment exists, since loadFragments runs
        // only after the split.
        List<Publication> publicReports= ((UserReportsActivity) getActivity()).obtainPublicReports();

        // For example, when every report is private this list is empty, so the empty-state layout
        // is shown.
        if(publicReports.isEmpty()){
            emptyReportsList.setVisibility(View.VISIBLE);
        }
        else{
            emptyReportsList.setVisibility(View.GONE);
        }

        // The adapter holds the activity's own list instance.
        userReportsAdapter = new UserReportsAdapter(context, publicReports);
        userReportsRecyclerView.setAdapter(userReportsAdapter);

    }
}
