/*
 * The view contract for this screen: one callback receives the whole report list and the other
 * receives a single fetched report.
 */
package com.pelmelin.entumano.ui.report.user_report;

import com.pelmelin.entumano.data.model.Publication;
import com.pelmelin.entumano.ui.base.MvpView;

import java.util.List;

public interface UserReportsMvpView extends MvpView {

    void organiceReports(List<Publication> reports);

    void printUserReportData(Publication report);

}
