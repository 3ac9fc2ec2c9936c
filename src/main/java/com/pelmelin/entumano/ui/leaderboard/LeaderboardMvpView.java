/*
 * Callback the presenter uses to hand a loaded Leaderboard to the screen for display.
 */
package com.pelmelin.entumano.ui.leaderboard;

import com.pelmelin.entumano.data.model.Leaderboard;
import com.pelmelin.entumano.ui.base.MvpView;

public interface LeaderboardMvpView extends MvpView {


    void printLeaderboard(Leaderboard leaderboard);

}
