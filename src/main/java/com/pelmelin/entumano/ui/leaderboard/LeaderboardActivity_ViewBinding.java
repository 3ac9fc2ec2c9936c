/*
 * Looks up the five @BindView views of LeaderboardActivity by id and stores them in its fields,
 * and unbind clears them again. Construction must follow setting the content view, since every
 * lookup is required.
 */
package com.pelmelin.entumano.ui.leaderboard;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmelin.entumano.R;

public class LeaderboardActivity_ViewBinding implements Unbinder {
  private LeaderboardActivity target;

  public LeaderboardActivity_ViewBinding(LeaderboardActivity target) {
    // With only the activity given, lookups search its window's decor view, which holds the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  public LeaderboardActivity_ViewBinding(LeaderboardActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.leaderboard_toolbar, "field 'mToolbar'", Toolbar.class);
    target.tableEmptyLayout = Utils.findRequiredViewAsType(source, R.id.table_empty_layout, "field 'tableEmptyLayout'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.leaderboardCountries = Utils.findRequiredViewAsType(source, R.id.countries_leaderboard_spinner, "field 'leaderboardCountries'", Spinner.class);
    target.leaderboardDates = Utils.findRequiredViewAsType(source, R.id.dates_leaderboard_spinner, "field 'leaderboardDates'", Spinner.class);
  }

  @Override
  public void unbind() {
    LeaderboardActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.tableEmptyLayout = null;
    target.mRecyclerView = null;
    target.leaderboardCountries = null;
    target.leaderboardDates = null;
  }
}
